/*
 * Shows the agreement page bundled in the app's assets inside a WebView, with a back icon that
 * finishes the activity. findViews has to run before showContent, because showContent uses the
 * WebView that findViews looks up. Links tapped in the page open in the same WebView, and the Back
 * key walks back through that history before leaving.
 */
package com.draverel.driver.ui.setting;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private ImageView ivBack;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void findViews() {
        ivBack = (ImageView) findViewById(R.id.activity_user_center_iv_back);
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);

    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        webView.loadUrl("file:///android_asset/agreement.html");
        // Returning true after loading the URL keeps every followed link inside this WebView
        // instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 重写onKeyDown方法
        boolean flag;
        // Back first steps through pages opened from links. Only when the WebView has no history
        // does the key go to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_user_center_iv_back:
                setClose();
                break;
        }

    }

    @Override
    public void setClose() {
        this.finish();
    }

}
