package com.draverel.driver.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** UserActivityCenterActivity's pages open inside the WebView; away from the start page the close icon shows. */
class ActivityWebViewClient extends WebViewClient {
	private final UserActivityCenterActivity activity;
	private final String startUrl;

	ActivityWebViewClient(UserActivityCenterActivity activity, String startUrl) {
		this.activity = activity;
		this.startUrl = startUrl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.closeImage.setVisibility(startUrl.equals(url) ? View.INVISIBLE : View.VISIBLE);
	}
}
