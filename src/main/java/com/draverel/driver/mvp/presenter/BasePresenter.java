/*
 * Gives each presenter its view, its own OkHttp client and Retrofit ApiServer, and a pool of
 * running calls. A call passed to addDisposable runs on the io scheduler and reports on the main
 * looper. detachView drops the view and cancels every call that is still being tracked.
 */
package com.draverel.driver.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.mvp.api.ApiServer;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.BaseView;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * Base of the mvp presenters: holds the view, builds the Retrofit ApiServer and runs each call on
 * a background thread, delivering its result on the main thread.
 */
public class BasePresenter<V extends BaseView> {

    /** Runs work on the Android main thread. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Uses the main Handler's post as an Executor, so each result is queued onto the main looper
     * and the observer can touch views.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    private V baseView;
    protected ApiServer apiServer;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        // Each presenter builds its own client, so the 15-second connect and read limits apply to
        // every call it makes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        apiServer = new Retrofit.Builder()
                .baseUrl(KamoApplication.route("http://api.example/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public V getBaseView() {
        return baseView;
    }

    /**
     * Subscribing starts the call. mDisposable is read only after subscribe returns, so a call is
     * tracked, and can be cancelled, only if the observer has stored it by then.
     */
    public void addDisposable(Observable<ResponseBody> observable, MyObserver observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(observer);
        if (observer.mDisposable != null) {
            compositeDisposable.add(observer.mDisposable);
        }
    }

    public void detachView() {
        // Once the pool is disposed, anything added to it later is disposed at once. getBaseView
        // returns null from this point on.
        baseView = null;
        compositeDisposable.dispose();
    }
}
