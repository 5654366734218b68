/*
 * Displays an advertisement banner passed in the launching intent: initData pulls the serialized
 * Banner, and refreshView shows its title and loads its link in a JavaScript-enabled WebView. The
 * header back button closes the screen, while the hardware back key first steps through the page
 * history.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Banner;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private Intent intent;
    private Bundle bundle;
    private TextView titleView;
    private Banner banner;

    @Override
    public void initLayout() {
        setContentView(2130903041);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.common_back_button);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.common_webview);
        titleView = (TextView) findViewById(R.id.common_title_text);
    }

    @Override
    public void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        // banner stays null unless the intent carries TAG_ACTIVITY_MAIN_STRING; refreshView reads
        // it without a check, so that extra must be present.
        if (bundle != null) {
            if (bundle.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
                banner = (Banner) bundle.getSerializable("TAG_ACTIVITY_MAIN_STRING");
            }
        }
    }

    @Override
    public void refreshView() {
        // A null title or link falls back to an empty string before reaching the views.
        String titleText = banner.getTitle() == null ? "" : banner.getTitle();
        titleView.setText(titleText);
        String url = banner.getHrefUrl() == null ? "" : banner.getHrefUrl();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new AdvertisementWebClient(this));
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_button:
                finishPage();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only while history remains; otherwise the superclass handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
