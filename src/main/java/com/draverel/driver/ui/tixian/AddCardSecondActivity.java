/*
 * Second step of binding a bank card: shows the cardholder, card number and bank passed in the
 * intent extras, then checks that the user controls the bank's reserved phone number before
 * binding. Tapping the code button calls getSmsCode, which starts a 60-second countdown on the
 * button only after the server accepts. Submitting runs two posts in sequence: submit checks the
 * SMS code, and only its success calls SubmitnformationI, which verifies the card and returns
 * RESULT_OK. The phone text watcher and the phone icon button share showTip to decide whether the
 * icon shows a help dialog or clears the field.
 */
package com.draverel.driver.ui.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.TixDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardSecondActivity extends BaseActivity {
	EditText phone;
	EditText code;
	Button getCode;
	/**
	 * Endpoints for the three posts: getSmsCode uses getCodd, submit uses VerificationCod, and
	 * SubmitnformationI uses varifyCard.
	 */
	String getCodd = "http://service.example/user/bankPhoneVerifyCode";
	String VerificationCod = "http://service.example/user/checkVerifyCode";
	String varifyCard = "http://service.example/user/verifyBankCard";
	Button submit;
	Bundle bundle;
	TextView bankCardText;
	TextView bankNameText;
	TextView Name;
	/**
	 * Filled from the extras in findViews; bankCard is sent in the final card-verification
	 * request, and bank is only displayed.
	 */
	String bankCard;
	String bank;
	Intent intent;
	ImageButton aac_ib_phone_cancel;
	TixDialog dialog;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_card_second);
	}

	@Override
	public void findViews() {
		phone=(EditText) findViewById(R.id.aac_et_phone);
		code=(EditText) findViewById(R.id.aac_et_code);
		getCode=(Button) findViewById(R.id.aac_bt_get_code);
		submit=(Button) findViewById(R.id.aac_submit);
		aac_ib_phone_cancel=(ImageButton) findViewById(R.id.aac_ib_phone_cancel);
		bankCardText=(TextView) findViewById(R.id.bankCard);
		bankNameText=(TextView) findViewById(R.id.bankName);
		Name=(TextView) findViewById(R.id.Name);
		// The timer is built here, before any click listener that could start it exists; onDestroy
		// cancels it.
		initDownTime();
		bundle=getIntent().getExtras();
		// Without extras, the three labels are never set and bankCard stays null.
		if (bundle!=null){
			String name=bundle.getString("name");
			bankCard=bundle.getString("bankCard");
			bank=bundle.getString("bank");

			// Each missing or empty value shows an error placeholder instead of leaving the label
			// with only its prefix.
			if (!MyTextUtil.isNullOrEmpty(name)){
				Name.setText("持卡人："+name);
			}else{
				Name.setText("持卡人：数据异常");
			}
			if (!MyTextUtil.isNullOrEmpty(bankCard)){
				bankCardText.setText("卡    号："+bankCard);
			}else{
				bankCardText.setText("卡    号：数据异常");
			}
			if (!MyTextUtil.isNullOrEmpty(bank)){
				bankNameText.setText("银    行："+bank);
			}else{
				bankNameText.setText("银    行：数据异常");
			}

		}


		//返回按钮
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});

		aac_ib_phone_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// showTip comes from the phone watcher below: with an empty field the icon opens
				// the reserved-phone explanation, otherwise it clears the field.
				if (showTip) {
					dialog = new TixDialog(AddCardSecondActivity.this, "手机号说明", "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号码忘记或者已停用，请联系银行客服更新处理。");
					dialog.show();
				}else{
					phone.setText("");
				}



			}
		});

		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The icon and showTip change together so the button's look always matches what a
				// click does.
				if(s.length()>0){
					aac_ib_phone_cancel.setImageDrawable(getResources().getDrawable(R.drawable.icon_delect));
					showTip = false;
				}else{
					aac_ib_phone_cancel.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_18dp));
					showTip = true;
				}



			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Text equal to the hint counts as empty, so placeholder text is never sent as a
				// phone number.
				if (MyTextUtil.isNullOrEmpty(phone.getText()) || phone.getText().toString().trim().equals(phone.getHint().toString().trim())) {
					ToastUtils.showToast("请输入银行预留手机号");
				} else {
					getSmsCode();
				}
			}
		});


	}

	private CountDownTimer countDownTimer;
	/**
	 * Starts true so a click before any typing shows the help dialog.
	 */
	private boolean showTip = true;

	public void initDownTime() {
		// Counts down 60 000 ms in 1 000 ms ticks; integer division shows whole seconds, e.g. 45
		// 900 ms left shows "(45)". The button stays unclickable during ticks and is restored with
		// its normal background in onFinish.
		countDownTimer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCode
						.setClickable(false);
				getCode.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
				getCode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.white_button_bul_pressed));


			}

			@Override
			public void onFinish() {
				getCode
						.setClickable(true);
				getCode.setText("获取验证码");
				getCode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.white_button_selector_with_border));

			}
		};

	}
	/**
	 * Sends the logged-in account's phone together with the entered reserved number; the loading
	 * indicator is stopped on both success and error.
	 */
	void getSmsCode(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", UserAccount.getInstance().getUser().getPhone());
		params.put("toVerifyPhone", phone.getText().toString());
		startLoadingStatus("正在获取验证码,请稍后...");

		Xutils.Post(getCodd, params, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					// The countdown starts only when code is 0, so a rejected or failed request
					// leaves the button clickable for a retry; a missing "code" or "msg" key lands
					// in the JSONException branch.
					if (result.getInt("code") == 0) {
						ToastUtils.showToast("验证码获取成功");
						countDownTimer.start();
					} else {
						ToastUtils.showToast(result.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("验证码获取失败" + e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				stopLoadingStatus();
				ToastUtils.showToast("验证码获取失败" + ex.getMessage());
			}


		});
	}

	/**
	 * Validates the phone, then the SMS code, each with the same empty-or-hint rule, and only then
	 * posts all three values.
	 */
	private void submit(){
		if (MyTextUtil.isNullOrEmpty(phone.getText()) || phone.getText().toString().trim().equals(phone.getHint().toString().trim())) {
			ToastUtils.showToast("请输入银行预留手机号");
		} else {
			if (MyTextUtil.isNullOrEmpty(code.getText()) || code.getText().toString().trim().equals(code.getHint().toString().trim())) {
				ToastUtils.showToast("请输入验证码");
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", UserAccount.getInstance().getUser().getPhone());
				params.put("toVerifyPhone", phone.getText().toString());
				params.put("code", code.getText().toString());
				startLoadingStatus("正在绑定银行卡，请稍后...");
				Xutils.Post(VerificationCod, params, new MyCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						stopLoadingStatus();
						try {
							// Within this class this is the only call to SubmitnformationI, so
							// card verification runs only after the code check returns 0.
							if (result.getInt("code") == 0) {
								SubmitnformationI();
							} else {
								ToastUtils.showToast(result.getString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("银行卡信息提交失败" + e.getMessage());
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						stopLoadingStatus();
						ToastUtils.showToast("银行卡信息提交失败" + ex.getMessage());
					}


				});
			}
		}
	}

	/**
	 * Third request: pairs the entered reserved phone with the card number from the extras; its
	 * loading indicator starts after submit's has already been stopped.
	 */
	void SubmitnformationI(){
		startLoadingStatus("正在验证银行卡信息，请稍后...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", UserAccount.getInstance().getUser().getPhone());
		params.put("bankPhone", phone.getText().toString());
		params.put("bankCard", bankCard);
		Xutils.Post(varifyCard, params, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					if (result.getInt("code") == 0) {
						ToastUtils.showToast("银行卡添加成功...");
						// Hands RESULT_OK back to the activity that started this one before
						// closing.
						AddCardSecondActivity.this.setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showToast(result.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("银行卡信息验证失败" + e.getMessage());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				stopLoadingStatus();
				ToastUtils.showToast("银行卡信息验证失败" + ex.getMessage());
			}
		});
	}
	@Override
	public void getData() {

	}

	@Override
	public void showContent() {

	}

	@Override
	public void setClose() {
		finish();
	}

	@Override
	public void onDestroy() {
		// Stops pending ticks so they do not update the button after the activity is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
