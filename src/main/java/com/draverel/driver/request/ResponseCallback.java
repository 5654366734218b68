package com.draverel.driver.request;

/**
 * The answer of one HttpRequest, on the main thread: the body as text, or why there is none.
 */
public interface ResponseCallback {
	void onSuccess(String result);

	void onFailure(String msg);
}
