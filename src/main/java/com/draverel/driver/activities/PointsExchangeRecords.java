/*
 * Web screen for points exchange records whose back key steps through the WebView's history before
 * leaving. The title back icon instead finishes the screen at once, and initData and showData do
 * nothing.
 */
package com.draverel.driver.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draverel.driver.R;

public class PointsExchangeRecords extends BaseActivity implements OnClickListener{
	private ImageView backButton;
	private WebView webView;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_points_exchange_records);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.points_imageview_back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.points_webview);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void showData() {
	}

	@Override
	public void goBack() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.points_imageview_back:
			goBack();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, back moves one page back and returns true to consume the
		// key. Otherwise BaseActivity's handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
