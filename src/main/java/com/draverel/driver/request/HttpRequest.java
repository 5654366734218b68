/*
 * Adapts the xUtils request to the simpler ResponseCallback. A success passes on the body text, a
 * failure passes on only the message, and upload progress is dropped.
 */
package com.draverel.driver.request;

import android.content.Context;

import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * One POST of the old screens: XUtilsHttpUtils under the old name, answering a ResponseCallback.
 */
public class HttpRequest extends XUtilsHttpUtils {

	public HttpRequest(Context context, RequestParams params, String url, final ResponseCallback callback,
			boolean showProgress) {
		super(context, params, url, new MyHttpUtilsCallback() {
			@Override
			public void onSuccessToDo(ResponseInfo<String> responseInfo) {
				// Only the body text is passed on, and the caller parses it.
				callback.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailureToDo(HttpException e, String msg) {
				// The HttpException is dropped, so callers see only msg.
				callback.onFailure(msg);
			}

			@Override
			public void onLoadingToDo(long total, long current, boolean isUploading) {
			}
		}, showProgress);
	}

	/** Everything is made in the constructor. */
	public void prepare() {
	}

	/**
	 * send and execute do the same thing, since both start the one request built in the
	 * constructor.
	 */
	public void send() {
		requet();
	}

	public void execute() {
		requet();
	}
}
