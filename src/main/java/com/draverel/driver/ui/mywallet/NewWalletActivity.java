/*
 * Shows the driver's wallet: the total balance, the withdrawable amount and an optional overdraft
 * credit, with actions for recharge, withdrawal, scanning and transaction details. ButterKnife
 * binds the three text fields and the click handlers right after the layout is set, and unbinds
 * them in onDestroy. getData posts the user's phone number, caches money, actual and remaind under
 * the same Wallet* keys as KaBiActivity, and fills the three views from the DriverAccount bean.
 * onActivityResult reloads on result code 1000, and on RESULT_OK it turns a scanned trade number
 * into an order detail screen.
 */
package com.draverel.driver.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.DriverAccount;
import com.draverel.driver.ui.addoilgas.EOrderDetailActivity;
import com.draverel.driver.ui.addoilgas.OilGasConsumptDetailActivity;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.tixian.BankCardListActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.RqCode.CaptureActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.PromptDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWalletActivity extends BaseActivity {


    @Bind(R.id.myMoney)
    TextView myMoney;
    @Bind(R.id.canCarry)
    TextView canCarry;
    @Bind(R.id.OverdraftPrompt)
    TextView OverdraftPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_wallet);
        // Binding has to follow setContentView: the required views are looked up in the layout
        // just inflated, and findRequiredView fails if they are not there yet.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after the base class has torn down, so a late callback touching
        // myMoney would see null.
        ButterKnife.unbind(this);
    }

    /**
     * Left empty because ButterKnife.bind in setContentView already performs the view lookups and
     * click wiring.
     */
    @Override
    public void findViews() {
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        startLoadingStatus("正在获取数据，请稍后...");
        Xutils.Post("http://service.example/trade/getDriverAccount",
                map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        stopLoadingStatus();
                        try {
                            if (jsonObject.getInt("code") == 0) {
                                // The full response is logged only when the code is 0; error
                                // responses go straight to the toast.
                                Rlog.json(jsonObject.toString());
                                DriverAccount driverAccount = GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(),
                                        DriverAccount.class);
                                if (!MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                                    // Here the cached strings come from the bean, and empty values
                                    // are skipped, so earlier cached entries stay in place.
                                    ACache.get(KamoApp.getInstance()).put("WalletMoney", driverAccount.getMoney());
                                }
                                if (!MyTextUtil.isNullOrEmpty(driverAccount.getActual())) {
                                    ACache.get(KamoApp.getInstance()).put("WalletActual", driverAccount.getActual());
                                }
                                if (!MyTextUtil.isNullOrEmpty(driverAccount.getRemaind())) {
                                    ACache.get(KamoApp.getInstance()).put("WalletRemaind", driverAccount.getRemaind());
                                }
                                if (MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                                    myMoney.setText("0.00");
                                } else {
                                    myMoney.setText(driverAccount.getMoney());
                                }
                                // For example, an actual of "150.00" shows the withdrawable label
                                // followed by "¥ 150.00". A null or empty actual shows "¥ 0.00".
                                if (MyTextUtil.isNullOrEmpty(driverAccount.getActual())) {
                                    canCarry.setText("可提现金额¥ 0.00");
                                } else {
                                    canCarry.setText("可提现金额¥ " + driverAccount.getActual());
                                }
                                // An empty credit hides the prompt. Because that same view opens
                                // the credit dialog, hiding it also removes that tap target.
                                if (MyTextUtil.isNullOrEmpty(driverAccount.getCredit())) {
                                    OverdraftPrompt.setVisibility(View.GONE);
                                } else {
                                    OverdraftPrompt.setVisibility(View.VISIBLE);
                                    // The credit string is wrapped in full-width parentheses and
                                    // shown unformatted, for example "（可透支金额：¥ 500）" for a credit
                                    // of "500".
                                    OverdraftPrompt.setText("（可透支金额：¥ " + driverAccount.getCredit() + "）");
                                }
                            } else {
                                // A non-zero code leaves all three views as they were and shows
                                // the server message.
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
    public void setClose() {
        finish();
    }

    /**
     * R.id.trading is not in this list; the no-argument overload below handles that view.
     */
    @OnClick({R.id.iv_back, R.id.OverdraftPrompt, R.id.recharge, R.id.withdrawal, R.id.RichScan})
    public void onViewClicked(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.iv_back://返回
                setClose();
                break;
            case R.id.OverdraftPrompt://信用额度
                // The dialog text is fixed in code; it does not use the credit value from the
                // server.
                new PromptDialog(NewWalletActivity.this, "提示", "信用额度处提示内容：长期拉货安途将为您提供无偿信用借款，同时您运输安途结算运费的货单时，装货后您可以到安途合作加油站透支加油，最高透支额度为当前运费费用的40%").show();

                break;
            case R.id.recharge://充值
                mIntent = new Intent();
                mIntent.setClass(NewWalletActivity.this, RechargeActivity.class);
                Bundle bundle = new Bundle();
                // Type 2 matches KaBiActivity's recharge, and the refresh below depends on
                // RechargeActivity returning result code 1000.
                bundle.putInt("type", 2);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.withdrawal://提现
                mIntent = new Intent();
                mIntent.setClass(NewWalletActivity.this, BankCardListActivity.class);
                // Request code 1011 is not inspected; a result code of 1000 from this screen would
                // also reload the wallet.
                startActivityForResult(mIntent, 1011);
                break;
            case R.id.RichScan://扫一扫
                // Request code 0 is unused; the scan result is recognised only by RESULT_OK in
                // onActivityResult.
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 is checked before RESULT_OK. Since RESULT_OK is -1, the two branches
        // never overlap.
        super.onActivityResult(requestCode, resultCode, data);
        // 充值结果
        if (resultCode == 1000) {
            //重新获取卡币
            getData();
        } else if (resultCode == RESULT_OK) {//扫码结果
            // The same kamo_ routing as KamoRefueling follows: a matching text is stripped of
            // every kamo_ and opens the station order detail; any other text is forwarded to
            // EOrderDetailActivity as trade_no.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String trade_no = bundle.getString("result");
                if (trade_no != null) {
                    Intent intent = new Intent();
                    if (trade_no.contains("kamo_")) {
                        trade_no = trade_no.replace("kamo_", "");
                        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(NewWalletActivity.this, trade_no);
                    } else {
                        intent.setClass(NewWalletActivity.this, EOrderDetailActivity.class);
                        // The scanner's bundle is reused, so EOrderDetailActivity also receives
                        // the original "result" entry.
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
        }
    }


    /**
     * Unlike KaBiActivity's details button, this opens TradDetailsActivity without checking the
     * user's state.
     */
    @OnClick(R.id.trading)
    public void onViewClicked() {
        Intent  mIntent = new Intent();
        mIntent.setClass(NewWalletActivity.this, TradDetailsActivity.class);
        startActivity(mIntent);
    }
}
