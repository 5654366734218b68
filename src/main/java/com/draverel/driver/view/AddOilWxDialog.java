/*
 * Shows a payment password dialog with the amount. When six characters are typed, it closes itself
 * and asks the server for a WeChat prepay order. On success the returned order is parsed, posted
 * on EventBus and handed to WXPayUtils to start the payment. A progress dialog built on the host
 * activity covers the request and is stopped in both callbacks. Tapping the outer layout dismisses
 * the dialog without paying.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.OilStation;
import com.draverel.driver.beans.WXcon;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.WXPayUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOilWxDialog extends Dialog implements View.OnClickListener {
	private LinearLayout linearLayout;

	private String mPassword;

	private MyProgressBar myProgressBar;

	WXcon wXcon;

	private Activity mActivity;
	private View view;

	private TextView at_et_money;
	private String mMoney;
	private EditText at_password;
	private OilStation oilStation;
	String originalPrice;
	/**
	 * mstring is both the amount shown after the yuan sign and the total sent in the request; oil
	 * supplies the cooperation id.
	 */
	public AddOilWxDialog(Activity context,String mstring,OilStation oil,String price) {
		super(context);
		mActivity = context;
		mMoney = mstring;
		oilStation = oil;
		originalPrice = price;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws; the transparent
		// background lets the layout draw its own shape.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater localLayoutInflater = this.getLayoutInflater();
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.view = localLayoutInflater.inflate(R.layout.password_dialog, null);
		setContentView(view);
		setVeiw();
	}

	private void setVeiw() {
		at_et_money = (TextView) findViewById(R.id.at_et_money);
		at_password = (EditText) findViewById(R.id.at_et_password);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		at_et_money.setText("￥" + mMoney);
		linearLayout.setOnClickListener(this);
		at_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Rlog.d("输入的内容为" + s);
				// Submission fires when the text length reaches exactly 6, that is, on the sixth
				// character typed. The dialog is dismissed before submit; the progress dialog
				// submit opens is built on mActivity, so it still shows after this one closes.
				if (s.length() == 6) {
					mPassword = s.toString().trim();

					dismiss();
					submit();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void submit()
	{
		Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("tradeType", "APP");
        map.put("type", "3");
        map.put("password", "APP");
        map.put("total", mMoney+"");
        map.put("cooperationId", oilStation.getId()+"");

        // The progress dialog is non-cancelable, so only stopLoadingStatus in one of the two
        // callbacks below hides it.
        startLoadingStatus("正在支付，请稍后...");
		Xutils.Get("https://watchman.example/service/preWeChatPay", map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        stopLoadingStatus();
                        try {
                            // An empty response shows a contact-support toast. Code 0 means the
                            // order was created; any other code shows the server's msg text.
                            if (MyTextUtil.isNullOrEmpty(result)) {
                                ToastUtils.showToast("数据异常，请联系客服");
                            } else {
                                int code = result.getInt("code");
                                if (code == 0) {
                                    wXcon = JSON.parseObject(result.getString("object"), WXcon.class);
                                    EventBus.getDefault().post(wXcon);
	                                    if (!MyTextUtil.isNullOrEmpty(wXcon)){

                                        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                        // The builder takes the app id, partner id, prepay id,
                                        // nonce and sign from the response and the timestamp as a
                                        // string, then calls toWXPayNotSign with the application
                                        // context.
                                        builder.setAppId(wXcon.getAppid())
                                                .setPartnerId(wXcon.getPartnerid())
                                                .setPrepayId(wXcon.getPrePayId())
                                                .setNonceStr(wXcon.getNonceStr())
                                                .setTimeStamp(wXcon.getTimeStamp() + "")
                                                .setSign(wXcon.getSign())
                                                .build()
                                                .toWXPayNotSign(KamoApp.getInstance(), wXcon.getAppid());

                                    }
                                } else {
                                    ToastUtils.showToast(result.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            // JSON errors are only printed; the progress dialog is already
                            // stopped, so the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // super.onError runs first, so the shared connection toast may appear
                        // before this payment-failure toast.
                        super.onError(ex, isOnCallback);
                        stopLoadingStatus();
                        ToastUtils.showToast("支付失败，请联系客服,"+ex.getMessage());

                    }
                });
		
	
	
	}
	/**
	 * 开启对话框
	 * 
	 * @param msg
	 *            提示文字
	 */
	protected void startLoadingStatus(String msg) {
		// The previous progress dialog is dismissed and dropped, so repeated calls never stack two
		// dialogs on screen.
		if (myProgressBar != null) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}

		myProgressBar = new MyProgressBar(mActivity, msg);
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}

	/**
	 * 停止对话框
	 */
	protected void stopLoadingStatus() {
		// cancel runs only while the dialog is showing; the instance stays in the field until the
		// next startLoadingStatus replaces it.
		if (myProgressBar != null && myProgressBar.isShowing()) {
			myProgressBar.cancel();

		}
	}
}
