/*
 * Shows a community forum page in a WebView with back and close buttons. getData sets the start
 * URL and loadUrl loads it, enables JavaScript and installs a client that keeps link clicks inside
 * the WebView. The client shows a loading indicator for each page and shows the close button only
 * on pages away from the start URL that have history behind them. The hardware back key walks web
 * history before leaving, while the on-screen buttons finish the activity at once.
 */
package com.draverel.driver.ui.addservice;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;

public class kamoCommunityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivClose;
    private WebView webView;
    /**
     * Set in getData and compared in onPageFinished, so it must stay the start URL for the
     * close-button rule to work.
     */
    private String marketUrl;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kamo_community);
    }


    @Override
    public void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        ivClose = (ImageView)findViewById(R.id.webview_close);
        ivClose.setOnClickListener(this);
        // Hidden until a page other than the start page finishes loading.
        ivClose.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getData() {
        marketUrl = "http://shequ.yunzhijia.com/thirdapp/forum/network/572d4fa8e4b045c30f9ecc30";
        loadUrl();
    }

    @Override
    public void showContent() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl() {

        // The null guard skips everything, including JavaScript and the client, when no URL was
        // set.
        if (marketUrl != null) {
            webView.loadUrl(marketUrl);
            WebSettings wSet = webView.getSettings();
            wSet.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in the same view and returning true keeps navigation inside
                    // the WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Paired with stopLoadingStatus in onPageFinished, so each page load shows and
                    // then hides the indicator.
                    startLoadingStatus();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The close button is only shown on pages below the start page
                    if (marketUrl.equals(url)) {
                        ivClose.setVisibility(View.INVISIBLE);
                    } else {
                        if (view.canGoBack()) {
                            ivClose.setVisibility(View.VISIBLE);
                        } else {
                            ivClose.setVisibility(View.INVISIBLE);
                        }
                    }

                    stopLoadingStatus();
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key returns one page while web history exists; only then does default handling
        // run, and its result is returned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void setClose() {
        // Steps back one page when possible and finishes only when the WebView has no history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons finish directly without walking the web history, unlike the hardware
            // back key.
            case R.id.iv_back:
                finish();
                break;
            case R.id.webview_close:
                finish();
                break;
            case R.id.activity_user_center_iv_back:
                setClose();
                break;
            // Any other id also finishes the activity.
            default:
                finish();
                break;
        }

    }
}
