/*
 * Shows the activity-center web page for the current user's phone in a WebView and decides where
 * back navigation leads. Both the back icon and the hardware back key first step back through the
 * WebView's history. Once that history is exhausted, the back icon routes by an origin code taken
 * from the intent extras. It opens UserCenterActivity, LoginActivity or QiangOrderActivity with a
 * marker extra, or simply finishes.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.utils.UserManager;

public class UserActivityCenterActivity extends BaseActivity implements
		OnClickListener {
	private Intent intent;
	private boolean isLoggedIn;
	private Bundle extras;
	private ImageView backImage;
	private WebView webView;
	/**
	 * Set from the intent extras in initData; it stays 0 when no known key is present.
	 */
	private int origin;
	ImageView closeImage;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_useractivity_center);
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		closeImage = (ImageView) findViewById(R.id.closeImage);
		closeImage.setOnClickListener(this);
		// The close icon starts hidden but keeps its space in the layout.
		closeImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		intent = getIntent();
		extras = intent.getExtras();
		if (extras != null) {
			// Later checks overwrite earlier ones, so the user-center key (19) wins when several
			// keys are present.
			if (extras.containsKey("TAG_ACTIVITY_WELCOM_STRING")) {
				origin = 30;
			}
			if (extras.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {
				origin = 24;
			}
			if (extras.containsKey("TAG_ACTIVITY_USER_CENTER_STRING")) {
				origin = 19;
			}
		}
	}

	@Override
	public void showData() {
		// The phone from UserManager is appended as the phone query parameter of the page URL.
		String url = ApiUrls.BASE_URL + "/user/activeCenter?phone="
				+ UserManager.getInstance().getPhone();
		webView.loadUrl(url);
		// The client receives the same URL the page was loaded with.
		webView.setWebViewClient(new ActivityWebViewClient(this, url));
	}

	@Override
	public void goBack() {
		// Web history is used up first; origin routing runs only when the page cannot go back any
		// further.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Login state is read at the moment of leaving, not when the screen opened.
			isLoggedIn = UserManager.getInstance().isLoggedIn();
			switch (origin) {
			case 30:
				if (isLoggedIn) {
					intent = new Intent();
					extras = new Bundle();
					// Every outgoing intent in this method carries the int 26 under this key.
					extras.putInt(
							"TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING",
							26);
					intent.putExtras(extras);
					intent.setClass(this, UserCenterActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent = new Intent();
					extras = new Bundle();
					extras.putInt(
							"TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING",
							26);
					intent.putExtras(extras);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 24:
				intent = new Intent();
				extras = new Bundle();
				extras.putInt(
						"TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING",
						26);
				intent.putExtras(extras);
				intent.setClass(this, QiangOrderActivity.class);
				startActivity(intent);
				finish();
				break;
			// Origin 19, the default 0 and any other value just close this screen.
			default:
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps through web history first; otherwise the key goes to the
		// superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
