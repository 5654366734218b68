/*
 * Drives the phone sign-up screen. The user first asks for an SMS verification code for a phone
 * number, then submits that code with a password, an optional invite code and the device IMEI to
 * the register endpoint. Each action builds a fresh RequestParams and stores it, with the target
 * URL, in shared fields. It then hands them to an HttpRequest whose result goes to one of three
 * callback objects, each created with this activity. initLayout also builds the countdown timer,
 * and initViews routes the clickable widgets to onClick.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.ui.setting.AgreementActivity;
import com.draverel.driver.utils.DeviceUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.PhoneValidator;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set to this activity in initLayout and passed to each HttpRequest; it is null before
	 * initLayout runs.
	 */
	Context context;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	Button sendCodeButton;
	private Button registerButton;
	private CheckBox agreeCheckBox;
	private EditText inviteCodeEdit;
	private TextView agreementText;
	Button closeButton;
	private TextView versionText;
	private RequestParams params;
	private String url;
	private HttpRequest request;
	private final String TAG = "RegisterActivity";
	/**
	 * Each callback is created once per activity instance and reused for every request of its
	 * kind, and each receives this activity.
	 */
	private ResponseCallback registerCallback = new RegisterCallback(this);
	private ResponseCallback submitCallback = new RegisterSubmitCallback(this);
	private ResponseCallback sendCodeCallback = new SendCodeCallback(this);
	private String phone;
	private String verifyCode;
	private String inviteCode;
	private String password;
	private String version;
	/**
	 * Built by startCountDown with a 60000 ms span and a 1000 ms tick, which gives 60 ticks.
	 */
	CountDownTimer countDownTimer;
	Intent intent;
	Bundle bundle;

	@Override
	public void initLayout() {
		context = this;
		setContentView(R.layout.register_phone);
		startCountDown();
	}

	@Override
	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phoneEditText);
		codeEdit = (EditText) findViewById(R.id.codeEditText);
		passwordEdit = (EditText) findViewById(R.id.passwordEditText);
		sendCodeButton = (Button) findViewById(R.id.getCodeButton);
		registerButton = (Button) findViewById(R.id.registerButton);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
		registerButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		agreeCheckBox.setOnClickListener(this);
		// The agreement box starts checked, so submitRegister passes its agreement check unless
		// the user unticks it.
		agreeCheckBox.setChecked(true);

		inviteCodeEdit = (EditText) findViewById(R.id.inviteCodeEdit);
		agreementText = (TextView) findViewById(R.id.agreementTextView);
		closeButton = (Button) findViewById(R.id.closeButton);
		agreementText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.versionTextView);
	}

	@Override
	public void initData() {
		version = UserManager.getInstance().getVersionName();
	}

	@Override
	public void showData() {
		versionText.setText("版本号：" + version);
		// On top of the click listener set in initViews, the close button also gets a touch
		// listener here.
		closeButton.setOnTouchListener(new ButtonTouchListener(this));
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Routes by view id. A click on the agreement checkbox falls to the default branch,
		// because its checked state is only read later in submitRegister.
		switch (v.getId()) {
		case R.id.getCodeButton:
			sendVerifyCode();
			break;
		case R.id.registerButton:
			submitRegister();
			break;
		case R.id.closeButton:
			finish();
			break;
		case R.id.agreementTextView:
			intent = new Intent();
			intent.setClass(RegisterActivity.this, AgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the trimmed phone before any request; an invalid number only shows a toast. The
	 * query carries the fixed role and type values 1 and goes to the send-code endpoint, and
	 * sendCodeCallback handles the result.
	 */
	private void sendVerifyCode() {
		phone = phoneEdit.getText().toString().trim();
		if (!PhoneValidator.isPhoneNumber(phone)) {
			ToastUtils.show("请输入正确的手机号码");
		} else {
			params = new RequestParams();
			params.addQueryStringParameter("phone", phone);
			params.addQueryStringParameter("role", "1");
			params.addQueryStringParameter("type", "1");
			url = ApiUrls.SEND_CODE;
			request = new HttpRequest(context, params, url, sendCodeCallback,
					true);
			request.send();
		}
	}

	/**
	 * Sends the phone and the untrimmed password to the login endpoint, overwriting the shared
	 * params, url and request fields, and registerCallback receives the result.
	 */
	final void register() {
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("password", password);
		url = ApiUrls.LOGIN;
		request = new HttpRequest(context, params, url, registerCallback, true);
		request.send();
	}

	/**
	 * Checks run in order and stop at the first failure: phone format, empty code, empty password,
	 * then password length. The password must be 6 to 12 characters as typed, spaces included. A
	 * 5-character password shows the too-short toast, and a 13-character one shows the too-long
	 * toast.
	 */
	private void submitRegister() {
		verifyCode = codeEdit.getText().toString().trim();
		// Here the phone is trimmed, so the validator and the request see the same number as when
		// the code was sent.
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		if (!PhoneValidator.isPhoneNumber(phone)) {
			ToastUtils.show("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(verifyCode)) {
			ToastUtils.show("请输入验证码!");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.show("请输入6-12位密码!");
		} else if (password.length() < 6) {
			ToastUtils.show("您的密码太短,请重新输入!");
		} else if (password.length() > 12) {
			ToastUtils.show("您的密码过长,请重新输入!");
		} else {
			// The invite code is sent untrimmed and may be empty. The agreement box is read only
			// after every field check has passed.
			inviteCode = inviteCodeEdit.getText().toString();
			if (agreeCheckBox.isChecked()) {
				params = new RequestParams();
				params.addQueryStringParameter("phone", phone);
				params.addQueryStringParameter("verify_code", verifyCode);
				params.addQueryStringParameter("password", password);
				params.addQueryStringParameter("code", inviteCode);
				// The device IMEI from DeviceUtils is sent as part of the registration.
				params.addQueryStringParameter("imei", DeviceUtils.getInstance()
						.getImei());
				url = ApiUrls.REGISTER;
				request = new HttpRequest(context, params, url, submitCallback,
						true);
				request.send();
			} else {
				ToastUtils.show("请阅读软件使用协议并同意再注册");
			}
		}
	}

	/**
	 * Only constructs the timer and keeps the reference in the shared countDownTimer field.
	 */
	private void startCountDown() {
		Logger.debug(TAG, "setDownTime");
		countDownTimer = new VerifyCountDownTimer(this, 60000, 1000);
	}
}
