/*
 * Base xUtils callback whose default handlers only log. Subclasses override onSuccess and call
 * super.onError to keep the shared network-failure toast.
 */
package com.draverel.driver.utils.xutils3;

import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;

import org.xutils.common.Callback;

public abstract class MyCallBack<T> implements Callback.CommonCallback<T> {

	@Override
	public void onSuccess(T result) {
		Rlog.d("onSuccess");
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		Rlog.d("onError=="+ex.getMessage());
		// The null check must come first because the comparisons below would throw on a null
		// message. A "Not Found" message, a socket timeout or a connect timeout all give the same
		// connection-failed toast.
		if (ex.getMessage() !=null) {
            if (ex.getMessage().equals("Not Found")||ex.getMessage().equals("java.net.SocketTimeoutException")
                    ||(ex.getMessage().contains("org.apache.http.conn.ConnectTimeoutException"))) {
                ToastUtils.showToast("网络连接失败，请稍后再试。");
            } else if (ex.getMessage().equals("Internal Server Error")) {

            }
        }
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}

}
