/*
 * Resets a forgotten password in two steps that share the phone input. requestCode checks the
 * number with PhoneValidator and asks for a verification code, and CodeCallback handles the reply.
 * resetPassword checks the number again, then the code and the new password, and sends them with
 * ResetPasswordCallback. toLogin opens the login screen and closes this one. A countdown timer is
 * built when the layout is set.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.PhoneValidator;
import com.draverel.driver.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 忘记密码界面
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	CountDownTimer countDownTimer;
	Button getCodeButton;
	private Button confirmButton;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private String phone;
	private String verifyCode;
	private String newPassword;
	private RequestParams requestParams;
	private String url;
	protected Intent intent;
	private HttpRequest httpRequest;

	/*** -- 网络请求对象 --- 回调方法---- */
	private ResponseCallback resetCallback = new ResetPasswordCallback(this);
	private ResponseCallback codeCallback = new CodeCallback(this);

	// 网络请求方法...获取验证码
	public void requestCode() {
		phone = phoneInput.getText().toString().trim();

		// An invalid number only shows a toast, and no request is made.
		if (!PhoneValidator.isValid(phone))
			ToastUtils.show("请输入正确的手机号码");
		else {
			requestParams = new RequestParams();
			requestParams.addQueryStringParameter("phone", phone);
			// 角色为司机
			requestParams.addQueryStringParameter("role", 1 + "");
			// type = 2,忘记密码
			requestParams.addQueryStringParameter("type", 2 + "");

			url = ApiUrls.GET_VERIFY_CODE;
			httpRequest = new HttpRequest(this, requestParams, url, codeCallback, true);
			httpRequest.send();
		}
	}

	public void startCountDown() {
		// This runs from initLayout, before initViews has found the code button, so the timer
		// object exists before any code is requested.
		Logger.log("ForgetPasswordActivity", "setDownTime");
		// 从1分钟到0分钟,间隔为1秒
		countDownTimer = new CodeCountDownTimer2(this, 60 * 1000, 1000);
	}

	// 处理用户在改界面输入的新密码...
	private void resetPassword() {
		Logger.log("ForgetPasswordActivity", "confirmNewPd");

		// The number is read again here, not reused from requestCode, since the user may have
		// edited it after asking for the code.
		phone = phoneInput.getText().toString().trim();
		// 验证手机号是否正确
		if (!PhoneValidator.isValid(phone))
			ToastUtils.show("请输入正确的手机号码");
		else {
			verifyCode = codeInput.getText().toString().trim();
			// Both values are trimmed, so the password length is counted without edge spaces:
			// "abc12" (5 characters) is too short, 6 to 12 characters pass, and 13 are too long.
			newPassword = passwordInput.getText().toString().trim();
			// 验证码是否为空
			if (TextUtils.isEmpty(verifyCode))
				ToastUtils.show("请输入验证码!");
			// 新密码为空
			else if (TextUtils.isEmpty(newPassword))
				ToastUtils.show("请输入6-12位密码!");
			// 新密码少于6 位
			else if (newPassword.length() < 6)
				ToastUtils.show("您的密码太短,请重新输入!");
			// 新密码大于12 位
			else if (newPassword.length() > 12)
				ToastUtils.show("您的密码过长,请重新输入!");
			// 满足条件
			else {
				requestParams = new RequestParams();
				//添加密码更改的参数...
				requestParams.addQueryStringParameter("phone",phone);
				requestParams.addQueryStringParameter("verify_code", verifyCode);
				// The new password goes in the request body, while the phone and the code travel
				// in the query string.
				requestParams.addBodyParameter("newPassword", newPassword);

				url = ApiUrls.RESET_PASSWORD;
				httpRequest = new HttpRequest(this, requestParams,url, resetCallback, true);
				httpRequest.send();

				Logger.log("ForgetPasswordActivity","phone=" + phone);
			}

		}

	}

	// 密码修改后,返回到登录页面
	final void toLogin() {
		Logger.log("ForgetPasswordActivity", "toLogin");
		intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_forgetpassword);
		// 创建倒计时
		startCountDown();
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.forgetpwd_header_imgbtn_back);
		phoneInput = (EditText) findViewById(R.id.forgetpwd_input_phone);
		codeInput = (EditText) findViewById(R.id.forgetpwd_input_code);
		getCodeButton = (Button) findViewById(R.id.forgetpwd_btn_code);
		passwordInput = (EditText) findViewById(R.id.forgetpwd_input_password);
		confirmButton = (Button) findViewById(R.id.forgetpwd_btn_confirm);

		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void showData() {
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_header_imgbtn_back:
			goBack();
			break;
		// 请求验证码
		case R.id.forgetpwd_btn_code:
			requestCode();
			break;
		// 确认修改密码
		case R.id.forgetpwd_btn_confirm:
			resetPassword();
			break;
		}
	}

}
