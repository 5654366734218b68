/*
 * Shows the service fee a driver must pay to take a pushed goods order, lets the driver pick
 * wallet or WeChat payment, and then creates the order on the server. getData parses the goods
 * from the launching intent, sets the car count from an optional team phone array, and calls
 * getBalanceAndRatio, which reads the cached driver account to work out balance, ratio and total
 * and to enable the confirm button. On confirm, wallet payment goes straight to createNewOrder,
 * while WeChat goes through wxpay. WeChat then waits for a String EventBus message, confirms the
 * payment state with the server and only then creates the order. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and it reports outcomes to its caller through
 * setResult with a KamoTag value under the "TAG" extra.
 */
package com.draverel.driver.ui.orderList;

import addstation.kamo56.com.commondialog.sydialoglib.IDialog;
import addstation.kamo56.com.commondialog.sydialoglib.SYDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.DriverAccount;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.WXcon;
import com.draverel.driver.event.Event;
import com.draverel.driver.service.GetFeeService;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.WXPayUtils;
import com.draverel.driver.utils.baidu.BaiduTraceService;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.MyDialog;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both the pay-way radio group and the back and confirm clicks, so the
 * ids in onCheckedChanged and onClick must match the layout.
 */
public class PayDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Parsed from the push's goods JSON; supplies the price, service rate, payment code and goods
     * number used for the fee and the order.
     */
    Goods goods;
    /**
     * Fee in yuan. It is rounded to two decimals for one car, then multiplied by carNumber;
     * createNewOrder sends it as money, and wxpay sends it in cents.
     */
    double total;
    /**
     * Service rate as a fraction (0.02 means 2%); the goods' own rate wins over the account's
     * rate.
     */
    double ratio;
    /**
     * Order type sent to the server, set in createNewOrder: 1 for wallet, 2 for anything else.
     */
    int type;
    /**
     * Payment code from the goods, left at 0 when the goods carry none; the value 5 changes how a
     * short balance is shown.
     */
    int goodsPay;
    /**
     * POSTING mode runs this on the poster's thread. After the fee service reports success, it
     * recomputes with the current carNumber, so a team's car count is kept.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event message) {
        if (message.getStr().equals("获取服务费成功")) {
            Rlog.d("-----------收到获取服务费成功的消息");
            getBalanceAndRatio(this.carNumber);
        }
    }

    /**
     * Intent action that marks a team order; only with this action is TAG_PHONE_ARRAY read.
     */
    public static final String ACTION_TEAM = "ACTION_TEAM";
    /**
     * Extra key under which the caller puts a serialized KamoPushGoods.
     */
    public static final String TAG_GOODS = "goods";
    public static final String TAG_PHONE_ARRAY = "TAG_PHONE_ARRAY";
    /**
     * True only when the action is ACTION_TEAM and a phone array is present; it selects the batch
     * order endpoint and the comma-joined phone list.
     */
    private boolean isTeamState = false;

    RadioGroup activity_pay_way;
    Button activity_pay_sure;
    private RadioButton activity_pay_way_ali, activity_pay_way_wx;
    RadioButton activity_pay_way_wallet;
    TextView activity_pay_fee_description, activity_pay_fee_detail;
    private CheckBox insurance_radioButton;
    /**
     * Internal pay-way codes compared in onClick; they are not the type value the server receives.
     */
    final int NO_PAY = 0, WALLET_PAY = 3, WX_PAY = 1, ALI_PAY = 2;
    /**
     * Stays NO_PAY until the radio group reports a check, either from the user or from
     * setViewAccordingToBalance checking a button.
     */
    int pay_way = 0;//支付方式

    /**
     * Wallet balance in yuan from the cached account; 0 when the account has no money value.
     */
    double balance = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    public void findViews() {
        activity_pay_fee_description = findViewById(R.id.activity_pay_fee_description);
        activity_pay_fee_detail = findViewById(R.id.activity_pay_fee_detail);
        activity_pay_way = findViewById(R.id.activity_pay_way);
        activity_pay_way.setOnCheckedChangeListener(this);
        activity_pay_sure = findViewById(R.id.activity_pay_sure);
        activity_pay_sure.setOnClickListener(this);
        // Confirm stays disabled until getBalanceAndRatio finds a cached account with code 0.
        activity_pay_sure.setEnabled(false);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        activity_pay_way_wallet = findViewById(R.id.activity_pay_way_wallet);
        activity_pay_way_ali = findViewById(R.id.activity_pay_way_ali);
        activity_pay_way_wx = findViewById(R.id.activity_pay_way_wx);
        insurance_radioButton = findViewById(R.id.insurance_radioButton);
        // Keeps isCheckBox in step with the contract checkbox; confirm refuses to pay until it is
        // checked.
        insurance_radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheckBox = b;
            }
        });
        // Opens the contract screen with the same Goods object so it can show this order's terms.
        findViewById(R.id.insurance_contract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(PayDetailActivity.this, InsuranceContractActivity.class);
                bundle.putSerializable("goods", goods);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The push carries the goods as a JSON string, which the next line turns into a Goods
            // bean.
            mNewGoodsPush = (KamoPushGoods) intent.getExtras().getSerializable(TAG_GOODS);
            if (mNewGoodsPush != null) {
                goods = GsonBeanFactory.getBean(mNewGoodsPush.getGoodsJSONString(), Goods.class);
                // getPayment is a boxed value; a null leaves goodsPay at its default 0.
                if (goods.getPayment() != null) {
                    goodsPay = goods.getPayment();
                }
            } else {
                // Without push data the activity closes before any fee is computed or any view is
                // changed.
                ToastUtils.showToast("数据传递失败，请联系客服，对您造成的不便请谅解");
                finish();
                return;
            }
            Intent actionTeam = intent;
            // For a team, one fee is charged per phone: three phones give carNumber 3 and a
            // threefold total. With ACTION_TEAM but no phone array, carNumber stays 1 and
            // isTeamState stays false.
            if (ACTION_TEAM.equals(actionTeam.getAction())) {
                //如果包含返回的TAG
                if (actionTeam.getExtras().containsKey(TAG_PHONE_ARRAY)) {
                    phones = actionTeam.getExtras().getStringArray(TAG_PHONE_ARRAY);
                    carNumber = phones.length;
                    isTeamState = true;
                }
            } else {
                isTeamState = false;
                carNumber = 1;
            }
            getBalanceAndRatio(carNumber);
        }
    }

    /**
     * Reads the account JSON that another part of the app caches under "URL_GET_DRIVERACCOUNT".
     * Only code 0 counts as valid, and only then are the fee and the views set.
     */
    private void getBalanceAndRatio(int carNumber) {
        try {
            JSONObject driverAccountString = ACache.get(KamoApp.getInstance()).getAsJSONObject("URL_GET_DRIVERACCOUNT");
            if (driverAccountString != null && driverAccountString.getInt("code") == 0) {
                // "#.00" keeps exactly two decimals, e.g. 1234.5678 becomes "1234.57". Values
                // below 1 lose their leading zero (".50"), which Double.valueOf still parses as
                // 0.5.
                DecimalFormat df = new DecimalFormat("#.00");
                // Enabled before the amounts are known, so confirm works even when the load number
                // is missing below.
                activity_pay_sure.setEnabled(true);
                //获取车主的账户信息
                DriverAccount driverAccount = GsonBeanFactory.getBean(driverAccountString.getJSONObject("object").toString(), DriverAccount.class);
                //获取余额
                if (MyTextUtil.isNullOrEmpty(driverAccount.getMoney())) {
                    balance = 0.00D;
                } else {
                    balance = Double.parseDouble(driverAccount.getMoney());
                }
                //获取费率
                if (!MyTextUtil.isNullOrEmpty(goods.getServiceRate())) {
                    ratio = Double.valueOf(goods.getServiceRate());
                } else {
                    if (MyTextUtil.isNullOrEmpty(driverAccount.getRadio())) {
                        ratio = 0.00D;
                    } else {
                        ratio = Double.parseDouble(driverAccount.getRadio());
                    }
                }
                // Load number is stored as a string in shared preferences and is parsed as an int
                // for the fee.
                String loadingNumber = (String) SPUtils.get(PayDetailActivity.this, "loadingNumber", "");
                if (!MyTextUtil.isNullOrEmpty(loadingNumber)) {
                    // Worked example: ratio 0.02, price 50 and load number 30 give 30.0, formatted
                    // "30.00"; with 2 cars the total is 60.0.
                    total = Double.valueOf(df.format(ratio * goods.getPrice() * Integer.parseInt(loadingNumber))) * carNumber;
                    activity_pay_fee_detail.setText(total + "元");
                    // This first call shows the balance and enables and checks the wallet. If the
                    // fee is larger than the rounded balance, the second call switches to the
                    // short-balance state, passing the unrounded balance as text.
                    setViewAccordingToBalance(df.format(balance) + "元", null);
                    if (total > Double.valueOf(df.format(balance))) {
                        setViewAccordingToBalance(null, String.valueOf(balance));
                    }
                    // Shows the rate as a percent; 0.02 prints as 2.0.
                    activity_pay_fee_description.setText("服务费 (为总运费的" + ratio * 100.0 + "%)");
                } else {
                    // With no load number the fee is forced to 0. wxpay then refuses to charge, so
                    // only the wallet path can go on.
                    total = Double.valueOf(df.format(ratio * goods.getPrice() * 0)) * carNumber;
                    ToastUtils.showToast("吨位数据异常，请联系客服");
                }
            } else {
                // A missing or failed cache starts GetFeeService to fetch the account again and
                // closes this screen, so the driver has to reopen it.
                ToastUtils.showToast("获取用户钱包数据异常，请稍后再试...");
                startService(new Intent(PayDetailActivity.this, GetFeeService.class));
                finish();
            }
        } catch (JSONException e) {
            // On a JSON error the fee text shows failure, and the views go to the zero-balance
            // state through the null, null branch.
            activity_pay_fee_detail.setText("获取费用信息失败");
            setViewAccordingToBalance(null, null);
            e.printStackTrace();
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.activity_pay_way_wallet:
                pay_way = WALLET_PAY;
                break;
            case R.id.activity_pay_way_wx:
                pay_way = WX_PAY;
                break;
            case R.id.activity_pay_way_ali:
                pay_way = ALI_PAY;
                break;
            default:
                pay_way = NO_PAY;
                break;
        }
    }

    private boolean isCheckBox = false;

    ImageView iv_back;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.activity_pay_sure:
                // The contract check comes before the pay-way check, so an unchecked contract
                // hides the "choose a pay way" prompt.
                if (!isCheckBox) {
                    ToastUtils.showToast("请阅读并签订《示例物流承运合同》");
                } else {
                    switch (pay_way) {
                        case NO_PAY:
                            ToastUtils.showToast("请选择支付方式！");
                            break;
                        case WALLET_PAY:
                            createNewOrder();
                            break;
                        case WX_PAY:
                            wxpay();
                            break;
                        case ALI_PAY:
                            ToastUtils.showToast("正在开发中，敬请期待...");
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static so the String EventBus handler can read the order number from the last prepay
     * response after WeChat returns.
     */
    public static WXcon wXcon;

    private void wxpay() {
        // Converts yuan to cents with rounding, e.g. 12.34 * 100 = 1233.999… rounds to 1234, so
        // float error does not drop a cent.
        int monry = (int) Math.round(total * 100);
        // A zero amount sends no prepay request and asks for wallet payment instead.
        if (monry == 0) {
            ToastUtils.showToast("请选择余额支付");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", UserAccount.getInstance().getUserPhone());
            params.put("tradeType", "APP");
            params.put("goodsNo", mNewGoodsPush.getGoodsNo());
            params.put("type", "2");
            params.put("total", monry + "");
            // Records pay style "2" in the shared KamoDao static before the request is made.
            KamoDao.PAY_STYLE = "2";
            // The loading state is cleared in both onSuccess and onError.
            startLoadingStatus("正在支付，请稍后...");
            Xutils.Get("http://api.freight.example/service/preWeChatPay", params, new MyCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
                    try {
                        if (MyTextUtil.isNullOrEmpty(result)) {
                            ToastUtils.showToast("数据异常，请联系客服");
                        } else {
                            int code = result.getInt("code");
                            //判断货单状态
                            if (code == 0) {
                                // Kept in the static field so the later confirmation can send its
                                // order number.
                                wXcon = JSON.parseObject(result.getString("object"), WXcon.class);

                                if (!MyTextUtil.isNullOrEmpty(wXcon)) {
                                    // Builds the WeChat request from the server-signed prepay
                                    // fields; the timestamp is turned into a string as the builder
                                    // expects.
                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    builder.setAppId(wXcon.getAppid())
                                            .setPartnerId(wXcon.getPartnerid())
                                            .setPrepayId(wXcon.getPrePayId())
                                            .setNonceStr(wXcon.getNonceStr())
                                            .setTimeStamp(wXcon.getTimeStamp() + "")
                                            .setSign(wXcon.getSign())
                                            .build().toWXPayNotSign(KamoApp.getInstance(), wXcon.getAppid());
                                }

                            } else if (code == 412) {
                                // Code 412: the goods are taken, so the caller gets PAYDETAILERROR
                                // and this screen closes.
                                ToastUtils.showToast("货已经被抢光了，快再去挑一个货吧...");
                                intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("TAG", KamoTag.PAYDETAILERROR);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (code == 121) {
                                // Code 121: the driver already has an order in progress, so the
                                // driver is offered a jump to it.
                                orderError();
                            } else {
                                // Any other code shows the server's message text.
                                ToastUtils.showToast(result.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
    }

    /**
     * Three cases. With a non-null tip, the wallet is enabled and checked. With a null tip and
     * null balance, a zero-balance text is shown. With a null tip and a balance, that amount is
     * shown. In both null-tip cases, goodsPay 5 keeps the wallet usable and explains that the fee
     * is taken when freight is settled; otherwise the wallet is greyed out and WeChat is checked.
     */
    public void setViewAccordingToBalance(String balancetip, String balance) {
        if (balancetip == null) {
            if (balance == null) {
                if (!MyTextUtil.isNullOrEmpty(goodsPay) && goodsPay == 5) {
                    balancetip = "0元，不足以支付当前服务费，您当前货单为示例支付运费货单，服务费将在结算运费时自动扣除";
                    activity_pay_way_wallet.setClickable(true);
                    activity_pay_way_wallet.setClickable(true);
                    activity_pay_way_wallet.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    balancetip = "余额不足，请及时充值";
                    //移除余额支付
                    activity_pay_way_wallet.setClickable(false);
                    activity_pay_way_wallet.setBackgroundColor(getResources().getColor(R.color.pressed_back_hint));
                    // Checking WeChat fires onCheckedChanged, which sets pay_way to WX_PAY without
                    // a tap from the user.
                    activity_pay_way_wx.setChecked(true);
                }
            } else {
                if (!MyTextUtil.isNullOrEmpty(goodsPay) && goodsPay == 5) {
                    balancetip = balance + "元，不足以支付当前服务费，您当前货单为示例支付运费货单，服务费将在结算运费时自动扣除";
                    activity_pay_way_wallet.setClickable(true);
                    activity_pay_way_wallet.setClickable(true);
                    activity_pay_way_wallet.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    balancetip = balance + "元，不足以支付，请及时充值或选择其他支付方式";
                    //移除余额支付
                    activity_pay_way_wallet.setClickable(false);
                    activity_pay_way_wallet.setBackgroundColor(getResources().getColor(R.color.pressed_back_hint));
                    activity_pay_way_wx.setChecked(true);
                }
            }
        } else {
            //余额支付,默认选择
            activity_pay_way_wallet.setClickable(true);
            activity_pay_way_wallet.setChecked(true);
            activity_pay_way_wallet.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Both lines go into one radio label; the span starts after the first line and its
        // newline.
        SpannableString text = new SpannableString("余额支付\n" + "账户余额:" + balancetip);
        // AbsoluteSizeSpan(30) is in pixels and covers only the balance line; the "余额支付" heading
        // keeps the default size.
        text.setSpan(new AbsoluteSizeSpan(30), ("余额支付\n").length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity_pay_way_wallet.setText(text);
    }

    /**
     * onActivityResult reacts only to this request code together with RESULT_OK.
     */
    int REQUEST_CODE_PAYMENT = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // The returned "pay_result" extra picks the outcome: "success" creates the order,
            // "fail" and "cancel" show their own messages, and any other value asks the driver to
            // install the needed app.
            String payResult = data.getExtras().getString("pay_result");
            switch (payResult) {
                case "success":
                    //支付成功，创建订单
                    createNewOrder();
                    break;
                case "fail":
                    ToastUtils.showToast("支付失败，请联系客服或稍后重试...");
                    break;
                case "cancel":
                    ToastUtils.showToast("您已经取消支付");
                    break;
                default:
                    ToastUtils.showToast("请安装相应软件后重新支付");
                    break;
            }
        }
    }

    /**
     * BACKGROUND mode delivers on a background thread when the message is posted from the main
     * thread, and on the posting thread otherwise. Only the WeChat success message starts the
     * final-state check.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void EventBus(String message) {
        if (message.equals("+微信抢单支付成功+")) {
            Map<String, String> map = new HashMap<>();
            // Uses the order number from the last prepay response stored in wXcon.
            map.put("orderNo", wXcon.getOrderNo());
            Xutils.Post("http://api.freight.example/service/wxPayFinalState", map, new MyCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    try {
                        if (MyTextUtil.isNullOrEmpty(result)) {
                            ToastUtils.showToast("数据异常，请联系客服");
                        } else {
                            int code = result.getInt("code");
                            // Only a confirmed final state records payOrderNo and creates the
                            // order, so the order request carries the WeChat payment number.
                            if (code == 0) {
                                payOrderNo = wXcon.getOrderNo();
                                createNewOrder();
                            } else {
                                ToastUtils.showToast(result.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ToastUtils.showToast(ex.toString());
                }
            });
        }
    }

    /**
     * Builds the order request from shared state: pay_way chooses type, isTeamState chooses the
     * endpoint and phones, and total and payOrderNo fill the money fields. payOrderNo is only set
     * by the WeChat confirmation, so the wallet path sends whatever the field holds, null at
     * first.
     */
    private void createNewOrder() {
        Map<String, String> map = new HashMap<>();
        if (pay_way == WALLET_PAY) {
            type = 1;
        } else {
            type = 2;
        }
        // A team order sends the owner's phone separately plus every member phone in one field.
        if (isTeamState) {
            url = "http://api.freight.example/trade/batchNewOrder";
            List<String> list = Arrays.asList(phones);
            StringBuilder result = new StringBuilder();
            // flag skips the comma before the first entry, so ["a","b","c"] becomes "a,b,c".
            boolean flag = false;
            for (String string : list) {
                if (flag) {
                    result.append(",");
                } else {
                    flag = true;
                }
                result.append(string);
            }
            map.put("ownerPhone", UserAccount.getInstance().getUser().getPhone());
            map.put("phone", result.toString());
        } else {
            url = "http://api.freight.example/trade/newOrder";
            map.put("phone", UserAccount.getInstance().getUser().getPhone());
        }
        // String.valueOf prints the double as is, e.g. 60.0 becomes "60.0".
        map.put("money", String.valueOf(total));
        map.put("payOrderNo", payOrderNo);
        map.put("type", String.valueOf(type));
        map.put("goodsNo", goods.getGoodNo());
        startLoadingStatus("正在创建订单，请稍后...");
        Xutils.Post(url, map, new MyCallBack<JSONObject>() {

            @Override
            public void onSuccess(final JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // On success the order is recorded for statistics and the whole response is
                    // cached as "OrderDetailVo". GetFeeService is started again to refresh account
                    // data, location tracing is started or stopped, and a dialog that cannot be
                    // cancelled shows the server message until OK is tapped.
                    if (result.getInt("code") == 0) {
                        StatService.onEvent(PayDetailActivity.this, "Android_robOrder", "司机抢单", 1);
                        ACache.get(KamoApp.getInstance()).put("OrderDetailVo", result);
                        startService(new Intent(PayDetailActivity.this, GetFeeService.class));
                        getTraceService(result);
                        new SYDialog.Builder(PayDetailActivity.this).setDialogView(R.layout.dialog_create_order_toast)
                                .setScreenWidthP(0.9f).setGravity(Gravity.CENTER).setCancelable(false).setCancelableOutSide(false)
                                .setBuildChildListener(new IDialog.OnBuildListener() {
                                    @Override
                                    public void onBuildChildView(final IDialog iDialog, View view, int i) {
                                        TextView tvContent = view.findViewById(R.id.tv_content);
                                        try {
                                            tvContent.setText(result.getString("msg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Button btnOk = view.findViewById(R.id.btn_ok);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // OK returns PAYDETAILWORING to the caller and
                                                // closes this screen; the dialog is dismissed after
                                                // that.
                                                toOrderingActivity();
                                                iDialog.dismiss();
                                            }
                                        });
                                    }
                                }).show();
                    } else if (result.getInt("code") == 412) {
                        // Same handling as the 412 case in wxpay: the goods are gone, so the
                        // caller gets PAYDETAILERROR.
                        ToastUtils.showToast("货已经被抢光了，快再去挑一个货吧...");
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG", KamoTag.PAYDETAILERROR);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (result.getInt("code") == 121) {
                        orderError();
                    } else {
                        ToastUtils.showToast(result.getString("msg"));

                    }
                } catch (JSONException e) {
                    // A response that cannot be read is shown to the driver as a failed order.
                    e.printStackTrace();
                    ToastUtils.showToast("创建订单失败，" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("创建订单失败，" + ex.getMessage());
                stopLoadingStatus();
            }
        });
    }

    /**
     * Offers a jump to the order in progress; confirming dismisses the dialog and returns
     * PAYDETAILWORING.
     */
    public void orderError() {
        loginOutDialog = new MyDialog(PayDetailActivity.this, R.style.DialogTheme, "提示", "您有进行中的订单\n是否跳转到正在进行中订单页面？", new MyDialog.MyDialogCallBack() {
            @Override
            public void myDialogCallBackToDo() {
                loginOutDialog.dismiss();
                toOrderingActivity();
            }
        });
        loginOutDialog.show();
    }

    /**
     * Tells the caller, through the "TAG" extra, to open the in-progress orders, then closes.
     */
    private void toOrderingActivity() {
        intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("TAG", KamoTag.PAYDETAILWORING);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; it stops bus messages from reaching this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order endpoint, chosen in createNewOrder from isTeamState just before the request.
     */
    String url;
    KamoPushGoods mNewGoodsPush;
    MyDialog loginOutDialog;
    private String payOrderNo;
    private Intent intent;
    /**
     * Team member phones from the intent; set only in team mode and used for both carNumber and
     * the batch phone list.
     */
    String phones[];
    /**
     * Car count that multiplies the fee; 1 unless a team phone array sets it.
     */
    int carNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any payment can start, so neither EventBus handler can miss its
        // message.
        EventBus.getDefault().register(this);
        intent = new Intent();
    }

    /**
     * Starts location tracing only when the new order's goods have invoice info and a payment
     * equal to Goods.KAMO_PAY. Otherwise it stops tracing, but only if the "LBSTraceService"
     * service is running.
     */
    private void getTraceService(JSONObject message) {
        try {
            if (message != null && message.getString("object") != null) {
                OrderDetailVo object = JSON.parseObject(message.getString("object"), OrderDetailVo.class);
                // Comparing Integer.valueOf(KAMO_PAY).equals(...) means a null payment counts as
                // no match instead of failing on unboxing.
                if (object != null && object.getGoods() != null && !MyTextUtil.isNullOrEmpty(object.getGoods().getInvoiceInfo()) && Integer.valueOf(Goods.KAMO_PAY).equals(object.getGoods().getPayment())) {
                    BaiduTraceService.startTrace();
                } else {
                    if (UserAccount.isServiceWorked(KamoApp.getInstance(), "LBSTraceService")) {
                        BaiduTraceService.stopTrace();
                    }
                }
            } else {
                if (UserAccount.isServiceWorked(KamoApp.getInstance(), "LBSTraceService")) {
                    BaiduTraceService.stopTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
