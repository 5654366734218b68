/*
 * Base RxJava observer for ResponseBody streams from the API service. It keeps the subscription's
 * Disposable in a public field so the owner can cancel the request, and leaves onNext and
 * onComplete empty for subclasses to fill in. It turns errors into a short Chinese message shown
 * through the BaseView passed to the constructor.
 */
package com.draverel.driver.mvp.mybase;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.draverel.driver.mvp.myview.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

public class MyObserver implements Observer<ResponseBody> {

    public Disposable mDisposable;
    private BaseView baseView;

    public MyObserver(BaseView baseView) {
        this.baseView =baseView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable =d;
    }

    @Override
    public void onNext(ResponseBody value) {
    }

    @Override
    public void onError(Throwable e) {
        // Checks run top to bottom and only the first matching branch shows a message; an
        // exception that matches no listed type shows its own toString text.
        if (e instanceof HttpException) {
            baseView.showError("系统处理异常，请稍后再试。");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            baseView.showError("服务器连接失败");
        } else if (e instanceof InterruptedIOException) {
            baseView.showError("网络连接超时");
        }  else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            baseView.showError("数据解析异常");
        } else if (e instanceof SocketTimeoutException) {
            baseView.showError("网络连接超时");
        } else if (e != null) {
            baseView.showError(e.toString());
        } else {
            baseView.showError("未知错误");
        }


    }

    @Override
    public void onComplete() {

    }
}
