/*
 * Shows the user agreement from the app's packaged assets in a WebView, with back navigation that
 * retraces links inside the page before leaving.
 */
package com.draverel.driver.activities;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draverel.driver.R;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;

    @Override
    public void initLayout() {
        setContentView(2130903042);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.common_back_button);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.common_webview);
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshView() {
        webView.loadUrl("file:///android_asset/agreement.html");
        webView.setWebViewClient(new AgreementWebClient(this));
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
        // Returns true to consume the key after moving back a page; with no history the superclass
        // decides.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
