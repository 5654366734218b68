/*
 * Shows a partner fuel station and lets the driver pay an entered amount, either from the wallet
 * through a password dialog or through WeChat Pay. getData reads the station id from the intent,
 * and getCooperation loads the station into oilStation, which fills the address and name. Once
 * oilStation is set, the amount watcher can compute the discounted price and xwPay can read the
 * station id. The WeChat path creates a prepay order, keeps the reply in wXcon and opens the
 * WeChat client. The result comes back as an EventBus string, which triggers a final-state query
 * by order number. The activity registers on EventBus in setContentView and unregisters in
 * onDestroy.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.OilStation;
import com.draverel.driver.beans.WXcon;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.tixian.PasswordAdministration;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.WXPayUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.PasswordDialog;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消费界面
 */
public class OilGasConsumptDetailActivity extends BaseActivity {

    /**
     * Queried by getCooperation with the user's phone plus either gasId or uuid.
     */
    String url_getCooperation = "https://api.fleet.example/service/getCooperation";
    /**
     * Intent extra key, written by startCooperationOilStationOrderDetailActivity and read in
     * getData.
     */
    public static final String KEY_STATION_UUID ="KEY_STATION_UUID";
    TextView address;
    TextView name;
    EditText money;
    EditText etDiscount;
    Button submit;
    String uuid;
    private XUtilsHttpUtils myHttpUtil;
    /**
     * Stays null until getCooperation gets code 0, so the discount watcher does nothing before the
     * station has loaded.
     */
    OilStation oilStation;
    private RadioGroup radioGroup;
    /**
     * 1 selects the wallet path and 2 the WeChat path; it starts at 1, so the wallet is used until
     * the radio group changes it.
     */
    int payState =1;
    //折扣后的金额，单位:分
    int cPrice;
    private RequestParams params;
    //微信支付的对象
    WXcon wXcon;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_coopration_oil_station_order_detail);
        // Registration here pairs with the unregister in onDestroy; it must be active before
        // WeChat posts its result string.
        EventBus.getDefault().register(this);
    }

    /**
     * Created while the activity is built, so messages run on the main thread; sending 1001 defers
     * the keyboard toggle until the current click or network callback returns.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1001){
                Rlog.d("--------需要弹出键盘");
                //强制弹出软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so it shows the keyboard
                // only if it is hidden at that moment.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    });

    @Override
    public void findViews() {
        etDiscount= (EditText) findViewById(R.id.et_discount);
        submit= (Button) findViewById(R.id.acosod_bt_submit);
        money= (EditText) findViewById(R.id.acosod_et_money);
        address= (TextView) findViewById(R.id.acosod_tv_station_address);
        name= (TextView) findViewById(R.id.acosod_tv_station_name);
        radioGroup= (RadioGroup) findViewById(R.id.activity_pay_way);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });

        //切换支付方式
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves payState unchanged.
                switch (checkedId) {
                    case R.id.activity_pay_way_wallet:
                        payState = 1;
                        break;
                    case R.id.activity_pay_way_wx:
                        payState = 2;
                        break;
                }

            }
        });

        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: an input of "100" with a discount rate of "0.95" gives 95.0, which is
                // shown as "95.00"; a cleared input also clears the discounted field.
                if (!MyTextUtil.isNullOrEmpty(s.toString())) {
                    if(s.toString()!="0" && oilStation != null){
                        try {
                            float originalPrice= Float.parseFloat(s.toString());
                            // The rate arrives as a string, so a non-numeric rate or an input such
                            // as "." throws and clears etDiscount.
                            float discount=Float.parseFloat(oilStation.getDiscountRate());
                            // formatTwoDecimals uses Locale.US, so the decimal separator is '.',
                            // and xwPay can parse the text back with Float.valueOf.
                            etDiscount.setText(formatTwoDecimals(originalPrice*discount));
                        } catch (NumberFormatException e) {
                            etDiscount.setText("");
                        }
                    }
                } else {
                    etDiscount.setText("");
                }
            }
        });
    }

    /**
     * Static launcher; the id may be a purely numeric gas id or a uuid string, and getCooperation
     * tells them apart.
     */
    public static void startCooperationOilStationOrderDetailActivity(Context context, String uuid) {
        Intent intent = new Intent();
        intent.setClass(context, OilGasConsumptDetailActivity.class);
        intent.putExtra(KEY_STATION_UUID, uuid);
        context.startActivity(intent);
    }

    @Override
    public void getData() {
        uuid = getIntent().getStringExtra(KEY_STATION_UUID);
        // A missing or empty id shows a toast and closes the screen without making any request.
        if (uuid != null && !uuid.isEmpty()) {
            getCooperation();
        }else{
            ToastUtils.showToast("程序异常，请联系客服，谢谢");
            finish();
        }
    }

    //点击支付按钮
    @Override
    public void showContent() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pay password the user is sent to set one, whichever pay method is
                // selected.
                if (MyTextUtil.isNullOrEmpty(UserAccount.getInstance().getUser().getPayPassword())) {
                    startActivity(new Intent(OilGasConsumptDetailActivity.this, PasswordAdministration.class));
                }else {
                    Message m = new Message();
                    m.what = 1001;
                    switch (payState){
                        case 1:
                            // The dialog receives the raw entered amount, not the discounted one,
                            // together with the station id; it carries out the wallet payment
                            // itself.
                            new PasswordDialog(OilGasConsumptDetailActivity.this, money.getText().toString(), uuid).show();
                            //弹出软键盘
                            handler.sendMessage(m);
                            break;
                        case 2:
                            // WeChat payment reads both the entered and the discounted amount.
                            xwPay();
                            break;
                    }
                }

            }
        });
    }

    /**
     * 微信支付
     */
    private void xwPay() {
        // Only the entered amount is checked; the discounted amount comes from etDiscount, which
        // the text watcher fills.
        if (TextUtils.isEmpty(money.getText().toString().trim())) {
            ToastUtils.showToast("请输入金额");
            return;
        } else {
            float discount =Float.valueOf(etDiscount.getText().toString().trim());
            // Rounds yuan to whole fen: a discount of 95.00 gives 9500, and the rounding absorbs
            // float error such as 0.1f*100.
            cPrice = Math.round(discount * 100f);
            float price = Float.valueOf(money.getText().toString().trim());
            int originalPrice = Math.round(price*100f);
            Map<String, String> map = new HashMap<>();// 微信支付
            map.put("phone", UserAccount.getInstance().getUserPhone());
            map.put("tradeType", "APP");
            map.put("type", "3");
            // Both prices are sent in fen: originalPrice is the undiscounted amount and total is
            // the amount charged.
            map.put("originalPrice", originalPrice+"");// 交易的价钱，单位:分
            map.put("total", cPrice + "");// 交易的价钱，单位:分
            map.put("cooperationId", oilStation.getId() + "");
            Log.d("cPricecPrice", originalPrice+"");
            Log.d("cPricecPrice", cPrice+"");

            // Sets the global pay-type flag to the same code as the "type" field before the order
            // is created.
            KamoDao.PAY_STYLE = "3";// 加油费

            // The loading state is stopped in both onSuccess and onError.
            startLoadingStatus("正在支付，请稍后...");
            Xutils.Post("https://api.fleet.example/service/preWeChatPay", map, new MyCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
                    try {
                        if (!MyTextUtil.isNullOrEmpty(result)) {
                            int code = result.getInt("code");
                            // On code 0 the "object" field is parsed into wXcon; it is kept in a
                            // field so the EventBus handler can later send its orderNo.
                            if (code == 0) {
                                // 数据返回正常
                                wXcon = JSON.parseObject(
                                        result.getString("object"), WXcon.class);
                                if (!MyTextUtil.isNullOrEmpty(wXcon)) {
                                    // 解析数据成功
                                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                    // All the WeChat request fields, including the sign, come from
                                    // the server reply and are passed through WXPayUtils
                                    // unchanged.
                                    builder.setAppId(wXcon.getAppid())
                                            .setPartnerId(
                                                    wXcon.getPartnerid())
                                            .setPrepayId(
                                                    wXcon.getPrePayId())// 微信返回的支付交易会话ID
                                            .setNonceStr(wXcon.getNonceStr())
                                            .setTimeStamp(
                                                    wXcon.getTimeStamp()
                                                            + "").setSign(
                                                    wXcon.getSign()).build().toWXPayNotSign(
                                            KamoApp.getInstance(),
                                            wXcon.getAppid());
                                }
                            } else {
                                // A non-zero code shows the server's msg, and no payment is
                                // started.
                                ToastUtils.showToast(result
                                        .getString("msg"));
                            }
                        } else {
                            ToastUtils.showToast("数据异常，请联系客服");
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed; the loading state has already been
                        // stopped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    stopLoadingStatus();
                    ToastUtils.showToast("支付失败，请联系客服,"
                            + ex.getMessage());
                }
            });
        }
    }

    @Override
    public void setClose() {
        finish();
    }

    /**
     * Example: 95.456 gives "95.46".
     */
    public static String formatTwoDecimals(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /**
     * Returns true only when every character is an ASCII digit, e.g. "12345" is true and "a1b2" is
     * false; an empty string returns true because the loop never runs.
     */
    public static boolean isNumeric(String str){
        for (int i = 0; i < str.length(); i++){
            String s = String.valueOf(str.charAt(i));
            if (!"0123456789".contains(s)){
                return false;
            }
        }
        return true;
    }

    public void getCooperation() {
        params = new RequestParams();
        params.addQueryStringParameter("phone", UserAccount.getInstance().getUser().getPhone() );

       // A purely numeric id is sent as gasId; anything else is sent as uuid.
       if(isNumeric(uuid)){
           params.addQueryStringParameter("gasId", uuid);
       }else{
           params.addQueryStringParameter("uuid", uuid);
       }

        myHttpUtil = new XUtilsHttpUtils(this, params, url_getCooperation, new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailureToDo(HttpException error, String msg) {
                ToastUtils.showToast("获取加油站信息失败：" + msg);
                // Closes the screen, because nothing can be paid without the station data.
                OilGasConsumptDetailActivity.this.finish();
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // Setting oilStation here turns on the discount calculation and gives
                        // xwPay its cooperationId.
                        oilStation=GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(),OilStation.class);
                        address.setText(oilStation.getAddress());
                        name.setText(oilStation.getCompany());

                        // Opens the keyboard once the station has loaded, so the amount can be
                        // typed right away.
                        Message m = new Message();
                        m.what = 1001;
                        //弹出软键盘
                        handler.sendMessage(m);
                    }else{
                        // With a non-zero code the screen stays open but oilStation stays null.
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("获取加油站信息失败："+e.getMessage());
                    // Unparseable station data also closes the screen.
                    OilGasConsumptDetailActivity.this.finish();
                }
            }
        }, true);

        myHttpUtil.requet();
    }



    /**
     * BACKGROUND mode runs this off the main thread when the post comes from the main thread; it
     * only matches one exact success string and ignores all others.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void EventBus(String msg) {
        if (msg.equals("+微信加油消费成功+")) {
            Map<String, String> map = new HashMap<>();
            // If no prepay order was created on this screen, the query is sent without orderNo.
            if (!MyTextUtil.isNullOrEmpty(wXcon)) {
                map.put("orderNo", wXcon.getOrderNo());
            }

            Xutils.Post("https://api.fleet.example/service/wxPayFinalState", map, new MyCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    try {
                        if (MyTextUtil.isNullOrEmpty(result)) {
                            ToastUtils.showToast("查询信息错误，请联系客服");
                        } else {
                            int code = result.getInt("code");
                            // Code 0 records a statistics event, shows a toast and closes the
                            // screen; other codes do nothing.
                            if (code == 0) {
                                StatService.onEvent(OilGasConsumptDetailActivity.this, "Android_saoCodeComeOn", "扫码加油/加气", 1);
                                ToastUtils.showToast("微信加油气消费成功");
                                OilGasConsumptDetailActivity.this.finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are only passed to the base callback; no message is shown.
                    super.onError(ex, isOnCallback);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setContentView, so the destroyed activity gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
