/*
 * Shows the points market in a WebView: getData posts the user's phone and device IMEI to the
 * rewards endpoint, and a reply whose code is 0 carries the market URL that loadUrl opens. The
 * WebView's client keeps every navigation inside the view and shows the loading status while pages
 * load. It reveals the close icon only on a page that has back history and is not the market's
 * first page. The back key and the back icon step through web history first, and only when none is
 * left does the screen finish, opening the main screen first when the launching extra asks for it.
 */
package com.draverel.driver.ui.addservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.PhoneInfoUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccumulatePointsMarket extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private ImageView ivBack;
    private Bundle mBundle;
    private ImageView ivClose;

    /**
     * Set only from a successful rewards reply; loadUrl does nothing while it is null, and
     * onPageFinished compares each finished URL against it.
     */
    String marketUrl;
    /**
     * Holds the launcher's extra under the key AccumulatePointsMarket; setClose opens the main
     * screen before finishing only when it equals that same string.
     */
    private String tagActivity;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_accumulate_points_market);
    }

    @Override
    public void findViews() {
        ivBack = (ImageView) findViewById(R.id.activity_user_center_iv_back);
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        ivClose = (ImageView) findViewById(R.id.webview_close);
        ivClose.setOnClickListener(this);
        // Starts hidden so the close icon cannot show before any page has history.
        ivClose.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            tagActivity = mBundle.getString("AccumulatePointsMarket");
        }

        startLoadingStatus("正在加载积分商城,请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("imei", PhoneInfoUtils.getNewInstance().getIMEI());
        Xutils.Post("http://service.example/user/rewardsCenter", map, new MyCallBack<JSONObject>(){
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // Any code other than 0 is a failure and the server's msg is shown; a missing
                    // key raises JSONException, which is only printed.
                    if (result.getInt("code")==0){
                        marketUrl = result.getString("object");
                        loadUrl();
                    }else{
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("获取积分商城地址失败");
            }
        });
    }

    @Override
    public void showContent() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl() {
        if (marketUrl!=null){
            webView.loadUrl(marketUrl);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading every link in this same view and returning true keeps navigation out
                    // of an external browser and builds the back history used by the back key and
                    // setClose.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (this != null) {
                        startLoadingStatus("正在加载积分商城,请稍后...");
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The market's own page hides the icon even when it has history; e.g. after
                    // opening an item page from the market, the URL differs and canGoBack is true,
                    // so the icon appears.
                    if (marketUrl.equals(url)){
                        ivClose.setVisibility(View.INVISIBLE);
                    }else if (view.canGoBack()){
                        ivClose.setVisibility(View.VISIBLE);
                    }else{
                        ivClose.setVisibility(View.INVISIBLE);
                    }
                    stopLoadingStatus();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setClose() {
        // On an item page the back icon returns to the market rather than leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (tagActivity !=null && tagActivity.equals("AccumulatePointsMarket")) {
                startActivity(new Intent(this, MainFragmentActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.activity_user_center_iv_back:
                setClose();
                break;
            case R.id.webview_close:
                // Unlike the back icon, close leaves at once, whatever the web history.
                finish();
                break;
            default:
                break;
        }
    }
}
