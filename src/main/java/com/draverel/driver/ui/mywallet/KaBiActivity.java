/*
 * Shows the driver's wallet balance and opens the recharge, transaction-details and withdrawal
 * screens. findViews binds the views and reads the logged-in user's state into userCurruntState,
 * which later decides whether the details button works. getData posts the user's phone number.
 * When money, actual or remaind are present it caches them in ACache under the Wallet* keys, and
 * it shows money or 0.00. A result code of 1000 from any screen started here calls getData again,
 * so the balance is refreshed.
 */
package com.draverel.driver.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.DriverAccount;
import com.draverel.driver.beans.User;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.tixian.BankCardListActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KaBiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvNum;
    private TextView Recharge;
    private TextView transaction_DETAILS;
    private ImageView ivBack;
    private Intent mIntent;
    private TextView Reflects;
    /**
     * Stays at the int default 0 when there is no logged-in user. findViews sets it to 4 when the
     * user has a null state.
     */
    private int userCurruntState;//用户当前的状态
    private User user;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kabi);
    }

    @Override
    public void findViews() {
        tvNum = (TextView) findViewById(R.id.kabi_point);
        Recharge = (TextView) findViewById(R.id.Recharge);
        Recharge.setOnClickListener(this);
        transaction_DETAILS = (TextView) findViewById(R.id.transaction_DETAILS);
        transaction_DETAILS.setOnClickListener(this);
        Reflects = (TextView) findViewById(R.id.Reflects);
        Reflects.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        user = UserAccount.getInstance().getUser();
        if (user != null) {
            // A null state becomes 4. onClick only unlocks transaction details for state 3, so a
            // missing user (0) and an unknown state (4) both get the toast.
            userCurruntState = user.getState() == null ? 4 : user.getState();
        }
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // The account is looked up by phone number, not by user id.
        map.put("phone", UserAccount.getInstance().getUserPhone());
        // Both callbacks below stop this indicator, so it is cleared on success, on a server error
        // code and on a network failure.
        startLoadingStatus("正在获取钱包数据，请稍后...");
        Xutils.Post("http://service.example/trade/getDriverAccount", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                stopLoadingStatus();
                try {
                    if (jsonObject.getInt("code") == 0) {
                        // The payload is read twice: as a raw JSONObject, which supplies the
                        // cached strings, and as a DriverAccount bean, which supplies the
                        // emptiness checks and the displayed value.
                        JSONObject tradeObj = new JSONObject(jsonObject.getString("object"));
                        DriverAccount driverAccount = GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(), DriverAccount.class);
                        if (!MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                            // An empty or missing field skips the put, so any value cached earlier
                            // under that key stays in ACache instead of being cleared.
                            ACache.get(KamoApp.getInstance()).put("WalletMoney", tradeObj.getString("money"));
                        }
                        if (!MyTextUtil.isNullOrEmpty(driverAccount.getActual())) {
                            ACache.get(KamoApp.getInstance()).put("WalletActual", tradeObj.getString("actual"));
                        }
                        if (!MyTextUtil.isNullOrEmpty(driverAccount.getRemaind())) {
                            ACache.get(KamoApp.getInstance()).put("WalletRemaind", tradeObj.getString("remaind"));
                        }
                        // For example, a null or empty money shows "0.00", while "12.5" is shown
                        // exactly as received, with no reformatting.
                        if (MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                            tvNum.setText("0.00");
                        } else {
                            tvNum.setText(driverAccount.getMoney());
                        }
                    } else {
                        // A non-zero code leaves the balance text unchanged. If the response has
                        // no msg key, getString throws and the catch below shows the generic
                        // failure toast instead.
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("钱包数据获取失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("钱包数据获取失败" + ex.getMessage());
            }
        });
    }


    @Override
    public void showContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                setClose();
                break;
            case R.id.Recharge://充值
                mIntent = new Intent();
                mIntent.setClass(KaBiActivity.this, RechargeActivity.class);
                Bundle bundle = new Bundle();
                // Type 2 is passed to RechargeActivity. KamoRefueling passes 3 for the same
                // screen.
                bundle.putInt("type", 2);
                mIntent.putExtras(bundle);
                // Request code 1000 is not checked later; onActivityResult reacts only to result
                // code 1000.
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.transaction_DETAILS://交易明细
                // Only state 3 opens TradDetailsActivity. Every other value, including the 0 and 4
                // defaults, shows the toast.
                if (userCurruntState == 3) {
                    mIntent = new Intent();
                    mIntent.setClass(KaBiActivity.this, TradDetailsActivity.class);
                    startActivity(mIntent);
                } else {
                    ToastUtils.showToast("您还没有通过认证，没有交易明细，赶紧去认证吧！");
                }
                break;
            case R.id.Reflects://提现
                mIntent = new Intent();
                mIntent.setClass(KaBiActivity.this, BankCardListActivity.class);
                // Request code 1011 is not checked either. If the bank card screen returns result
                // code 1000, the balance is reloaded as well.
                startActivityForResult(mIntent, 1011);
                break;
            default:
                break;
        }
    }

    @Override
    public void setClose() {
        finish();
    }

    /**
     * requestCode is ignored: any returning screen whose resultCode is 1000 triggers getData, and
     * every other result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            //重新获取卡币
            getData();
        }
    }
}
