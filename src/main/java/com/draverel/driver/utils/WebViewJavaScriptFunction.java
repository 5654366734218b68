/*
 * Callback type with one method that receives a string tag.
 */
package com.draverel.driver.utils;

public interface WebViewJavaScriptFunction {
	void onJsFunctionCalled(String tag);

}
