/*
 * Handles a WeChat top-up in two network steps linked by the wXcon field. wxPay checks the amount
 * and converts it to fen, requests a prepay order for the chosen account, stores the reply in
 * wXcon and opens WeChat with it. When the payment result comes back over EventBus, the handler
 * asks the server for the order's final state using wXcon's order number. It closes the screen
 * only when the server confirms the payment. EventBus registration in onCreate and removal in
 * onDestroy limit delivery to this screen's lifetime.
 */
package com.draverel.driver.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.WXcon;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.WXPayUtils;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge by WeChat pay. The extra int "type" names the account: 2 the wallet (卡币), 3 the fuel
 * balance. Once WeChat reports the payment and the server confirms it, the screen closes with
 * result code 1000, on which the callers reload their balance. It never returns RESULT_OK, which
 * the callers read as a scan result.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMoney;
    private TextView tvTitle;
    private int type;
    /**
     * Latest prepay reply; stays null until a prepay succeeds, and until then every pay-result
     * message is ignored.
     */
    private WXcon wXcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation, so the result message can arrive while WeChat is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.recharge_submit).setOnClickListener(this);
        etMoney = (EditText) findViewById(R.id.recharge_money);
        tvTitle = (TextView) findViewById(R.id.recharge_title);
    }

    @Override
    public void getData() {
        Bundle bundle = getIntent().getExtras();
        // Defaults to 2 (the wallet) when there are no extras or no "type" extra.
        type = bundle == null ? 2 : bundle.getInt("type", 2);
    }

    @Override
    public void showContent() {
        tvTitle.setText(type == 3 ? "加油余额充值" : "钱包充值");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.recharge_submit:
                wxPay();
                break;
        }
    }

    private void wxPay() {
        int total;
        try {
            // Yuan to fen: "12.5" becomes 1250. Empty or non-numeric input throws
            // NumberFormatException and counts as 0.
            total = (int) Math.round(Double.valueOf(etMoney.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            total = 0;
        }
        // Zero or negative totals are refused, including tiny amounts such as "0.004", which round
        // to 0 fen.
        if (total <= 0) {
            ToastUtils.showToast("请输入正确的充值金额");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("tradeType", "APP");
        map.put("type", "4");// 充值
        // The account number 2 or 3 is sent as it is, so the server credits the matching balance.
        map.put("accountType", String.valueOf(type));
        map.put("total", total + "");// 单位：分
        // Global pay style set before the request, so the shared WeChat result handler treats this
        // payment as a recharge.
        KamoDao.PAY_STYLE = "4";
        startLoadingStatus("正在支付，请稍后...");
        Xutils.Post("http://api.freight.example/service/preWeChatPay", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    if (result.getInt("code") == 0) {
                        // If "object" does not parse to a WXcon, nothing is launched; the loading
                        // state has already been stopped above.
                        wXcon = JSON.parseObject(result.getString("object"), WXcon.class);
                        if (wXcon != null) {
                            // The server-signed fields are passed through unchanged, with only the
                            // timestamp turned into text, and WeChat is opened using the
                            // application context.
                            new WXPayUtils.WXPayBuilder()
                                    .setAppId(wXcon.getAppid())
                                    .setPartnerId(wXcon.getPartnerid())
                                    .setPrepayId(wXcon.getPrePayId())
                                    .setNonceStr(wXcon.getNonceStr())
                                    .setTimeStamp(wXcon.getTimeStamp() + "")
                                    .setSign(wXcon.getSign())
                                    .build().toWXPayNotSign(KamoApp.getInstance(), wXcon.getAppid());
                        }
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("支付失败，" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("支付失败，请联系客服," + ex.getMessage());
            }
        });
    }

    /**
     * WXPayEntryActivity posts this string when WeChat reports a paid recharge (PAY_STYLE "4");
     * the server is then asked whether the order is really paid.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void EventBus(String message) {
        // Any other string on the bus is ignored, as is a success message that arrives before a
        // prepay order exists.
        if (!"+微信钱包充值成功+".equals(message) || wXcon == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", wXcon.getOrderNo());
        Xutils.Post("http://api.freight.example/service/wxPayFinalState", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    // A null result is skipped quietly; only code 0 counts as a confirmed payment.
                    if (!MyTextUtil.isNullOrEmpty(result) && result.getInt("code") == 0) {
                        ToastUtils.showToast("充值成功");
                        // The result code is set before finish so the caller receives it.
                        setResult(1000);
                        finish();
                    } else if (!MyTextUtil.isNullOrEmpty(result)) {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("查询支付结果失败，" + ex.getMessage());
            }
        });
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding or calling this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
