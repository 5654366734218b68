/*
 * Shows the app guide, a PNG image from the assets, inside a WebView, with a back icon that
 * finishes the activity. findViews must run before showContent, which loads the image into the
 * WebView that findViews found. Any link followed from the page loads in the same view.
 */
package com.draverel.driver.ui.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;

public class AppGuideActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;
    private ImageView iv_back;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.instruction_manual_activity_actionbar_iv_back:
                setClose();
                break;
        }
    }

    @Override
    public void setClose() {
        this.finish();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_instruction_manual);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.instruction_manual_activity_actionbar_iv_back);
        iv_back.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        // The URL points straight at an image file, so the WebView renders the picture itself with
        // no HTML page around it.
        webView.loadUrl("file:///android_asset/guide.png");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps navigation in this view. Back is not overridden here, so
                // the Back key does not walk the WebView history.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
