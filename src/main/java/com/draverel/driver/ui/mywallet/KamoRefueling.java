/*
 * Shows the user's oil balance and offers recharge, oil transaction details and QR/barcode
 * scanning. getData posts the user id and mPage, then puts the object.oil string into the money
 * view. onActivityResult handles two result codes. RESULT_OK carries a scanned trade number: one
 * containing kamo_ opens the cooperating-station order detail, and any other opens
 * EOrderDetailActivity. Result code 1000, returned after a recharge, reloads the balance.
 */
package com.draverel.driver.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.addoilgas.EOrderDetailActivity;
import com.draverel.driver.ui.addoilgas.OilGasConsumptDetailActivity;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.RqCode.CaptureActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KamoRefueling extends BaseActivity implements View.OnClickListener {
    Intent mIntent;
    private ImageView iv_bank;
    private TextView money;
    private TextView RQ;
    private TextView Recharge;
    private TextView transaction_DETAILS;
    /**
     * Holds the last oil value received; it is written only on a successful response.
     */
    String textMoney;

    /**
     * Sent as the page parameter. Nothing in this class changes it, so every request asks for page
     * 1.
     */
    int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kamo_refueling);

    }

    @Override
    public void findViews() {
        iv_bank = (ImageView) findViewById(R.id.iv_back);
        iv_bank.setOnClickListener(this);
        money = (TextView) findViewById(R.id.refueling_money);
        RQ = (TextView) findViewById(R.id.refueling_RQ);
        RQ.setOnClickListener(this);
        Recharge = (TextView) findViewById(R.id.Recharge);
        transaction_DETAILS = (TextView) findViewById(R.id.transaction_DETAILS);
        Recharge.setOnClickListener(this);
        transaction_DETAILS.setOnClickListener(this);
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // The numeric user id is sent as a string; getDriverAccount elsewhere uses the phone
        // number instead.
        map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
        map.put("page", String.valueOf(mPage));
        Xutils.Post( "http://service.example/trade/getUserOilTrades", map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        try {
                            // A non-zero code updates neither the text nor shows a toast, so the
                            // view keeps its previous content.
                            if (result.getInt("code")==0){
                                // The oil value is shown as the raw string, with no formatting or
                                // empty check. A missing oil key throws and falls into the catch.
                                textMoney = result.getJSONObject("object").getString("oil");
                                money.setText(textMoney);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures and network errors both replace the balance with the
                            // same failure text, so the view never keeps a stale number after an
                            // error.
                            money.setText("获取余额失败");
                            ToastUtils.showToast("获取余额失败"+e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        money.setText("获取余额失败");
                        ToastUtils.showToast("获取余额失败"+ex.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (resultCode == RESULT_OK) {
            // The result code is compared against RESULT_OK first, so only the scanner's
            // successful return reaches this bundle handling. Result code 1000 is handled in the
            // branch after it.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The scanner returns the decoded text under the "result" key. A bundle without
                // that key gets the same toast as a missing bundle.
                String trade_no = bundle.getString("result");
                if (trade_no != null) {
                    Intent intent = new Intent();
                    // contains matches kamo_ anywhere in the text, and replace removes every
                    // occurrence. For example, "kamo_8841" becomes "8841" and opens the
                    // cooperating-station order detail, while a plain "8841" goes to
                    // EOrderDetailActivity.
                    if (trade_no.contains("kamo_")) {
                        trade_no = trade_no.replace("kamo_", "");
                        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(KamoRefueling.this, trade_no);
                    } else {
                        intent.setClass(KamoRefueling.this, EOrderDetailActivity.class);
                        // The scanner's own bundle is reused, so the forwarded extras carry both
                        // the original "result" entry and the new "trade_no".
                        bundle.putString("trade_no", trade_no);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast("扫码失败，请联系工作人员！");
                }
            } else {
                ToastUtils.showToast("扫码失败，请联系工作人员！");
            }
        } else if (resultCode == 1000) {
            //重新获取数据
            getData();
        }
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                setClose();
                break;
            case R.id.Recharge://充值
                mIntent = new Intent();
                mIntent.setClass(KamoRefueling.this, RechargeActivity.class);
                Bundle bundle = new Bundle();
                // Type 3 is sent here, while the wallet screens send type 2 to the same
                // RechargeActivity.
                bundle.putInt("type", 3);
                mIntent.putExtras(bundle);
                // Request code 1000 is not inspected; the refresh depends only on RechargeActivity
                // returning result code 1000.
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.transaction_DETAILS://交易明细
                mIntent = new Intent();
                mIntent.setClass(KamoRefueling.this, RefuelingDetailedActivity.class);
                startActivity(mIntent);
                break;
            case R.id.refueling_RQ://扫一扫
                // Request code 0 is not inspected either. Whatever CaptureActivity returns is
                // routed only by its result code in onActivityResult.
                startActivityForResult(new Intent(KamoRefueling.this, CaptureActivity.class), 0);
                break;
            default:
                break;
        }
    }

}
