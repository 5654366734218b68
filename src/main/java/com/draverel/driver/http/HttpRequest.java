package com.draverel.driver.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

/** The same request as request.HttpRequest, under the name some old screens import. */
public class HttpRequest extends com.draverel.driver.request.HttpRequest {

	public HttpRequest(Context context, RequestParams params, String url, ResponseCallback callback,
			boolean showProgress) {
		super(context, params, url, callback, showProgress);
	}
}
