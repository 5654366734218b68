/*
 * Shows an activity page in a WebView with JavaScript enabled, under a fixed title. getData reads
 * the page address and an origin tag from the intent extras. showContent loads that address and
 * keeps every link the page follows inside the same WebView. The hardware back key walks the
 * WebView history before leaving, and closing opens the main screen unless the tag says the page
 * was opened from there.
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
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.MyTextUtil;

@SuppressLint("SetJavaScriptEnabled")
public class PageAdvertisementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private WebView webView;
    private TextView tvTitle;

    private Intent intent;
    private Bundle mBundle;
    /**
     * Page address; a null or empty value is loaded as an empty string.
     */
    private String Url;
    /**
     * Origin tag; only the value MainFragmentActivity skips reopening the main screen on close.
     */
    private String Tag;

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
            Url = mBundle.getString("PageAdvertisementActivity");
            Tag = mBundle.getString("AccumulatePointsMarket");
        }

    }

    @Override
    public void showContent() {
        tvTitle.setText("活动中心");
        webView.getSettings().setJavaScriptEnabled(true);

        String Strurl = MyTextUtil.isNullOrEmpty(Url) ? "" : Url;

        webView.loadUrl(Strurl);
        // Loading the link in the same view and returning true keeps navigation inside this screen
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_center_iv_back:
                // The on-screen back icon always closes, unlike the hardware back key, which steps
                // back through page history first.
                setClose();
                break;
            default:
                break;
        }

    }

    @Override
    public void setClose() {
        // 除非从主界面进入，否则返回时打开主界面
        if (Tag == null || !Tag.equals("MainFragmentActivity")) {
            startActivity(new Intent(PageAdvertisementActivity.this, MainFragmentActivity.class));
        }
        finish();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
