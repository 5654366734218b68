/*
 * Confirms payment of an order from the wallet balance. getData reads "money" and "trade_no" from
 * the intent extras and shows the amount. Confirming requires the wallet option to be checked and
 * an amount to be present. It then sends the phone, money and trade_no to the consume endpoint; on
 * code 0 it opens EOrderDetailList with payDetail set to 0 and closes itself.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付确认
 *
 */

public class PayDetail extends BaseActivity implements View.OnClickListener {

    private static final String TAG ="PayDetail";

    private Button button;
    private TextView activity_pay_fee_detail;
    private String money;
    private String trade_no;
    /**
     * Rebuilt on each confirmation in setConfirmPayment.
     */
    RequestParams requestParams ;
    private ImageView iv_back;
    private Intent intent;
    private Bundle bundle;
    XUtilsHttpUtils myHttpUtil;
    RadioButton activity_pay_way_wallet;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_detail);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        button = (Button) findViewById(R.id.activity_pay_sure);
        button.setOnClickListener(this);
        activity_pay_fee_detail = (TextView) findViewById(R.id.activity_pay_fee_detail);
        activity_pay_way_wallet= (RadioButton) findViewById(R.id.activity_pay_way_wallet);
    }

    @Override
    public void getData() {
        // Without extras, money stays null and the confirm button shows the error toast instead of
        // paying.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            money= bundle.getString("money");
            trade_no=bundle.getString("trade_no");
            activity_pay_fee_detail.setText(money);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.activity_pay_sure:
                // Only balance payment is supported; any other choice shows a prompt to pick the
                // balance option.
                if (activity_pay_way_wallet.isChecked() ){
                    if (money != null) {
                        setConfirmPayment();
                    } else {
                        ToastUtils.showToast("金额有误，请联系客服！");
                    }
                }else{
                    ToastUtils.showToast("请选择余额支付！");
                }
                break;

        }
    }


    /**
     * 确认支付请求链接
     */
    private void setConfirmPayment() {
        requestParams =new RequestParams();
        // The amount and trade number are sent exactly as they arrived in the extras, without
        // parsing.
        requestParams.addQueryStringParameter("phone",UserAccount.getInstance().getUser().getPhone());
        requestParams.addQueryStringParameter("money",money);
        requestParams.addQueryStringParameter("trade_no",trade_no);
        String url="https://api.fleet.example/service/gasConsume";
        myHttpUtil=new XUtilsHttpUtils(PayDetail.this, requestParams, url, new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailureToDo(HttpException error, String msg) {
                // On failure the screen stays open, so the user can press confirm again.
                ToastUtils.showToast("网络连接失败，请稍候再试！");
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    int code=jsonObject.getInt("code");
                    if(code == 0){
                        //消费成功后跳到消费流水界面
                        Rlog.d(TAG+"  onSuccessToDo==", "onSuccessToDo");
                        ToastUtils.showToast("支付成功，正在跳转页面，请稍等...");
                        intent=new Intent();
                        bundle=new Bundle();
                        intent.setClass(PayDetail.this,EOrderDetailList.class);
                        // Passes payDetail=0 to the order list screen.
                        bundle.putInt("payDetail",0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing here means that going back from the order list does not return
                        // to the paid order.
                        finish();
                    }else{
                        // A non-zero code shows the server's msg and keeps the screen open.
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparseable reply is only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        },true, false);
        myHttpUtil.requet();

    }

}
