/*
 * Shows the points market in a WebView whose address comes from a server request. initData records
 * which screen opened it through intent extras, then sends the driver's phone and IMEI to
 * ApiUrls.POINTS_MARKET with a callback built around this activity; loadWebPage loads url once it
 * is non-null. Back navigation first walks the WebView's own history, and only when none is left
 * does finishPage route to the screen chosen by pageType, while the close button leaves at once.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.http.HttpRequest;
import com.draverel.driver.http.ResponseCallback;
import com.draverel.driver.utils.DeviceUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

public class AccumulatePointsMarket extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private RequestParams requestParams;
    private HttpRequest httpRequest;
    private String apiUrl;
    private Intent intent;
    private Bundle bundle;
    /**
     * Origin code set in initData: 19, 24 or 30, or 0 when no known extra is present, in which
     * case finishPage leaves the activity open once history runs out.
     */
    private int pageType;
    ImageView closeButton;
    /**
     * Never assigned within this class, so loadWebPage loads nothing until code with package
     * access sets it.
     */
    String url;

    /**
     * Built during construction, so it already exists when initData hands it to HttpRequest.
     */
    private ResponseCallback responseListener = new PointsMarketResponseListener(this);

    /**
     * Does nothing while url is null; JavaScript is enabled and the web client attached right
     * after loadUrl is issued.
     */
    final void loadWebPage() {
        if (url != null) {
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PointsMarketWebClient(this));
        }
    }

    @Override
    public void initLayout() {
        setContentView(2130903040);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.common_back_button);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.common_webview);
        closeButton = (ImageView) findViewById(R.id.common_close_button);
        closeButton.setOnClickListener(this);
        // INVISIBLE hides the close button but keeps its layout space; nothing in this class makes
        // it visible again.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        // The checks are independent, so when several keys are present the last match wins; for
        // example welcome plus grab-order extras leave pageType at 24.
        if (bundle != null) {
            if (bundle.containsKey("TAG_ACTIVITY_WELCOM_STRING")) {
                pageType = 30;
            }
            if (bundle.containsKey("TAG_ACTIVITY_USER_CENTER_STRING")) {
                pageType = 19;
            }
            if (bundle.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {
                pageType = 24;
            }

        }
        // 发送获取url的请求
        requestParams = new RequestParams();
        // Phone and IMEI go out as query-string parameters; the reply is delivered to
        // responseListener rather than returned here.
        requestParams.addQueryStringParameter("phone", UserManager.getInstance().getPhone());
        requestParams.addQueryStringParameter("imei", DeviceUtils.getInstance().getImei());
        apiUrl = ApiUrls.POINTS_MARKET;
        httpRequest = new HttpRequest(this, requestParams, apiUrl, responseListener, true);
        httpRequest.send();

    }

    @Override
    public void refreshView() {
    }


    @Override
    public void finishPage() {
        // Stepping back inside the page history comes first, so a user three pages deep needs
        // three presses before the pageType routing runs.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            switch (pageType) {
                case 19:
                    finish();
                    break;
                // Origins 24 and 30 both pass 29 under the exchange-records key but reopen
                // different screens, QiangOrderActivity for 24 and UserCenterActivity for 30, and
                // each then finishes this one.
                case 24:
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putInt("TAG_ACTIVITY_POINTS_EXCHANGE_RECORDS_STRING", 29);
                    intent.putExtras(bundle);
                    intent.setClass(this, QiangOrderActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 30:
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putInt("TAG_ACTIVITY_POINTS_EXCHANGE_RECORDS_STRING", 29);
                    intent.putExtras(bundle);
                    intent.setClass(this, UserCenterActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_button:
                finishPage();
                break;
            // Close skips both the WebView history and the pageType routing.
            case R.id.common_close_button:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors finishPage's history step, but with no history left it falls
        // through to the superclass instead of the pageType routing.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
