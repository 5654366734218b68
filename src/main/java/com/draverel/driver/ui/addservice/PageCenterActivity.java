/*
 * Shows the user's activity centre page in a WebView, addressed by the logged-in phone number.
 * showContent loads that address, keeps followed links inside the WebView and shows the loading
 * indicator while each page loads. The close icon appears only after the user moves away from the
 * start page. The back icon and back key both walk the WebView history first. When no history is
 * left, the back icon closes the screen, opening the main or login screen if the extras carried
 * the PageCenterActivity tag.
 */
package com.draverel.driver.ui.addservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.UserAccount;

public class PageCenterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private WebView webView;
	private ImageView ivClose;

	private Intent intent;
	private Bundle mBundle;
	/**
	 * Origin tag from the extras; only the value PageCenterActivity triggers the redirect in
	 * setClose.
	 */
	private String tagActivity;

	private boolean isLogin;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_center_page);

	}

	@Override
	public void findViews() {
		ivBack = (ImageView) findViewById(R.id.activity_user_center_iv_back);
		ivBack.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);

		ivClose = (ImageView) findViewById(R.id.webview_close);
		ivClose.setOnClickListener(this);
		// Stays hidden until the user navigates inside the page.
		ivClose.setVisibility(View.INVISIBLE);
	}

	@Override
	public void getData() {

		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			tagActivity = mBundle.getString("PageCenterActivity");

		}

	}

	@Override
	public void showContent() {


		// final so the client below can compare each finished page with the start address.
		final String strUrl = "http://api.example/user/activeCenter?phone=" + UserAccount.getInstance().getUserPhone();
		webView.loadUrl(strUrl);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every started load shows the indicator, and onPageFinished hides it again.
				startLoadingStatus();

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// The close icon is hidden on the start address or when there is no history, such
				// as after going back to the first page.
				if (strUrl.equals(url) || !view.canGoBack()) {
					ivClose.setVisibility(View.INVISIBLE);
				} else {
					ivClose.setVisibility(View.VISIBLE);
				}
				stopLoadingStatus();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setClose() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (tagActivity != null) {
				if (tagActivity.equals("PageCenterActivity")) {
					// Logged-in users go back to the main screen, and everyone else goes to login.
					if (UserAccount.getInstance().isLogin()) {
						startActivity(new Intent(PageCenterActivity.this, MainFragmentActivity.class));
					} else {
						startActivity(new Intent(PageCenterActivity.this, LoginActivity.class));
					}

				}
			}

			finish();


		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_user_center_iv_back:
				setClose();
				break;
			case R.id.webview_close:
				// The close icon finishes directly, skipping both the history walk and the
				// redirect in setClose.
				finish();
				break;


		}

	}

}
