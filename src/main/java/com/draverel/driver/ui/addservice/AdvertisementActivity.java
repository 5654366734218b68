/*
 * Opens a banner's link inside a WebView, titled with the banner's title. getData reads the Banner
 * from the extras under the key AdvertisementActivity, and showContent shows its title and loads
 * its href, turning a null title or href into an empty string. Links clicked on the page keep
 * loading in the same view. The back key steps back through web history until none is left, while
 * the back icon finishes at once.
 */
package com.draverel.driver.ui.addservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Banner;
import com.draverel.driver.ui.base.BaseActivity;

/**
 * 
 * 广告页面，内嵌链接页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdvertisementActivity extends BaseActivity implements View.OnClickListener{
	
	private Intent intent;
	private TextView tvTitle;
	private ImageView ivBack;
	private WebView webView;
	private Banner mBanner;
	private Bundle mBundle;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_advertisement);
	}

	@Override
	public void findViews() {
		ivBack = (ImageView) findViewById(R.id.activity_user_center_iv_back);
		ivBack.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		tvTitle = (TextView) findViewById(R.id.activity_user_center_tv_title);
	}

	@Override
	public void getData() {
		intent = getIntent();
		mBundle = intent.getExtras();
		if (mBundle != null) {
			mBanner = (Banner) mBundle.getSerializable("AdvertisementActivity");
		}
	}

	@Override
	public void showContent() {
		tvTitle.setText(mBanner.getTitle()==null?"":mBanner.getTitle());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(mBanner.getHrefUrl()==null?"":mBanner.getHrefUrl());
		webView.setWebViewClient(new WebViewClient() {  
			  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Returning true after loading in place keeps followed links inside this screen,
                // so the back key has history to step through.
                view.loadUrl(url);  
                return true;  
            }  
			  
		 });  
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_user_center_iv_back:
			setClose();
			break;
		default:
			break;
		}
	}

	@Override
	public void setClose() {
		// Unlike the back key, the back icon ignores web history.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
	    	webView.goBack();
	        return true;  
	    }
	    return super.onKeyDown(keyCode, event);  
	}
}
