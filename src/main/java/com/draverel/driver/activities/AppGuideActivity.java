/*
 * Shows a packaged guide image inside a WebView, closed by its own back button.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draverel.driver.R;

public class AppGuideActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;

    @Override
    public void initLayout() {
        setContentView(2130903064);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.app_guide_back_button);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.common_webview);
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshView() {
        // The PNG asset is loaded straight into the WebView, which renders the image itself; with
        // no onKeyDown override here, the hardware back key never walks WebView history.
        webView.loadUrl("file:///android_asset/guide.png");
        webView.setWebViewClient(new AppGuideWebClient(this));
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_guide_back_button:
            finishPage();
            break;

        default:
            break;
        }
    }
}
