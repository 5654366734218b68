/*
 * Runs the driver sign-in screen, which logs in with a phone number and an SMS code; the password
 * row stays hidden. If UserManager already reports a logged-in user, initLayout never sets a
 * layout and autoLogin routes on from the cached user instead. Because no views are then inflated,
 * initView, initData, refreshView and onClick all check loggedIn first. All requests reuse the
 * params, url and requestTask fields, and their replies go to callback objects that are built with
 * this activity.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.AliasUtils;
import com.draverel.driver.utils.CacheUtils;
import com.draverel.driver.utils.DeviceUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.NetworkUtils;
import com.draverel.driver.utils.PhoneValidator;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity implements OnClickListener {
	/**
	 * 登录页面布局类
	 */
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private Button registerButton;
	private Button forgetButton;
	private ImageButton clearPhoneButton;
	private ImageButton clearPasswordButton;
	private RelativeLayout loginLayout;
	private RelativeLayout hiddenLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout codeLayout;
	private TextView versionText;
	
	private int userId;// 司机的id
	private int workingState;// 司机的工作状态
	private int userState;
	private int launchTag;
	private int goodsPages;
	protected String userPhone;
	private String phone;
	private String code;
	boolean isLoginNew;
	/**
	 * Snapshot of UserManager's logged-in flag, taken in initLayout. When it is true no layout was
	 * set, so every view field stays null and must not be touched.
	 */
	private boolean loggedIn;
	/**
	 * Built in initCountDown with a 60000 ms span and 1000 ms ticks, so a full run gives 60 ticks.
	 */
	CountDownTimer countDownTimer;
	
	String logTag = "LoginActivity";
	Context context;
	private RequestParams params;
	Intent intent;
	Bundle bundle;
	User user;
	UserVo userVo;
	protected OrderDetailVo orderDetail;
	Vehicle vehicle;
	Button getCodeButton;
	private HttpRequest requestTask;
	private String url;
	/**
	 * Each callback object and the handler are given this activity, so they keep a reference to it
	 * for as long as they live.
	 */
	private ResponseCallback loginListener = new LoginResponseListener(this);
	private ResponseCallback autoLoginListener = new AutoLoginResponseListener(this);
	Handler  handler = new LoginHandler(this);
	private ResponseCallback codeListener = new CodeResponseListener(this);
	private TextView agreementText;
	
	/**
	 * Starts QiangOrderActivity with goodsPages, isLoginNew and launch tag 7, then finishes so the
	 * login screen is dropped from the back stack.
	 */
	final void openQiangOrder() {
		intent = new Intent();
		bundle = new Bundle();
		bundle.putInt("goodsPages", goodsPages);
		bundle.putInt("TAG_ACTIVITY_LOGIN_STRING", 7);
		bundle.putBoolean("isLoginNew", isLoginNew);
		intent.putExtras(bundle);
		intent.setClass(context, QiangOrderActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Works only from UserManager's cached user. A null id becomes 0, a null state becomes 3,
	 * which skips identification, and a null working state becomes 2, which sends no info request.
	 */
	final void autoLogin() {
		UserManager.getInstance().setLoggedIn(true);
		user = UserManager.getInstance().getUser();
		userId = user.getId() == null ? 0 : user.getId();
		userState = user.getState() == null ? 3 : user.getState();
		userPhone = UserManager.getInstance().getUser().getPhone();
		CacheUtils.init(context);
		intent = new Intent();
		// setPackage limits the action intent to this app, which Android requires for starting a
		// service by action. The service starts before any routing, so it runs whichever screen
		// opens next.
		intent.setAction("com.draverel.service.UpLoadLocationService");
		intent.setPackage(context.getPackageName());
		context.startService(intent);

		AliasUtils.setAlias(userPhone);
		// Example: a cached state of 2 opens IdentificationActivity with tag 7 and finishes this
		// screen. A state of 3, or a null state defaulted to 3, falls through to the working-state
		// branch.
		if (userState == 2 || userState == 4) {
			// 打开 IdentificationActivity 认证界面
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_LOGIN_STRING", 7);
			intent.putExtras(bundle);
			intent.setClass(context, IdentificationActivity.class);
			startActivity(intent);
			finish();

		} else {
			workingState = user.getWorkingState() == null ? 2 : user
					.getWorkingState();
			// Only working state 1 refetches driver info. When offline, no request is sent and the
			// cached user is routed on as for the other working states.
			if (workingState == 1) {
				// 重新读取司机的信息
				if (NetworkUtils.isConnected(LoginActivity.this)) {
					params = new RequestParams();
					params.addQueryStringParameter("user_id", userId + "");
					url = ApiUrls.USER_INFO;
					requestTask = new HttpRequest(context, params, url,
							autoLoginListener, true);
					// The reply goes to autoLoginListener rather than to the handler, so what
					// happens after the refetch is left to that callback.
					requestTask.execute();
				} else {
					handler.sendEmptyMessage(11);
				}
			} else {
				handler.sendEmptyMessage(11);
			}
		}
	}

	
	private void requestVerifyCode() {
		// The phone is trimmed before validation, so surrounding spaces do not fail the check. An
		// invalid number only shows a toast and sends nothing.
		phone = phoneEdit.getText().toString().trim();
		if (!PhoneValidator.isValid(phone)) {
			ToastUtils.show("请输入正确的手机号码");
		} else {
			params = new RequestParams();
			params.addQueryStringParameter("phone", phone);
			params.addQueryStringParameter("role", "1");
			// role 1 and type 3 are sent as fixed query values, and the reply is handled by
			// codeListener.
			params.addQueryStringParameter("type", "3");
			url = ApiUrls.SEND_CODE;
			requestTask = new HttpRequest(context, params, url, codeListener,
					true);
			requestTask.execute();
		}
	}

	/**
	 * Opens ForgetPasswordActivity without finishing, so going back returns to this screen.
	 */
	private void openForgetPassword() {
		if (!loggedIn) {
			intent = new Intent();
			intent.setClass(context, ForgetPasswordActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens RegisterActivity without finishing, so this screen stays underneath.
	 */
	private void openRegister() {
		if (!loggedIn) {
			Logger.debug("setRegister");
			intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Checks run phone first, then code, so when both are wrong only the phone toast shows. Unlike
	 * the phone, the code is not trimmed, so a code of only spaces passes the empty check and is
	 * sent as typed.
	 */
	private void login() {
		if (!loggedIn) {
			Logger.debug(logTag, "login");
			phone = phoneEdit.getText().toString().trim();
			code = codeEdit.getText().toString();
			if (!PhoneValidator.isValid(phone)) {
				ToastUtils.show("请输入正确的手机号码");
			} else if (TextUtils.isEmpty(code)) {
				ToastUtils.show("请输入验证码");
			} else {
				params = new RequestParams();
				params.addQueryStringParameter("phone", phone);
				params.addQueryStringParameter("code", code);
				params.addQueryStringParameter("role", "1");
				// The device IMEI from DeviceUtils goes with every login request, alongside phone,
				// code and role 1.
				params.addQueryStringParameter("imei", DeviceUtils.getInstance().getImei());
				url = ApiUrls.LOGIN;
				requestTask = new HttpRequest(context, params, url, loginListener, true);
				requestTask.execute();
			}
		}
	}

	@Override
	public void initLayout() {
		Logger.debug("LoginActivity start");
		context = this;
		// Read once, before any layout, because initView, initData, refreshView and onClick all
		// branch on this value.
		loggedIn = UserManager.getInstance().isLoggedIn();
		if (loggedIn) {
			autoLogin();
		} else {
			setContentView(R.layout.activity_login);
		}
	}

	@Override
	public void initView() {
		if (!loggedIn) {
			loginLayout = (RelativeLayout) findViewById(R.id.login_layout_button);
			registerButton = (Button) findViewById(R.id.login_button_register);
			forgetButton = (Button) findViewById(R.id.login_button_forget_password);
			phoneEdit = (EditText) findViewById(R.id.login_edittext_phone);
			passwordEdit = (EditText) findViewById(R.id.login_edittext_password);
			versionText = (TextView) findViewById(R.id.tv_version);
			loginLayout.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			forgetButton.setOnClickListener(this);
			clearPhoneButton = (ImageButton) findViewById(R.id.login_imagebutton_phone);
			clearPasswordButton = (ImageButton) findViewById(R.id.login_imagebutton_password);
			clearPhoneButton.setOnClickListener(this);
			clearPasswordButton.setOnClickListener(this);
			// Both clear buttons start hidden. refreshView later gives each one to the
			// PhoneTextWatcher on its edit field.
			clearPhoneButton.setVisibility(View.GONE);
			clearPasswordButton.setVisibility(View.GONE);
			hiddenLayout = (RelativeLayout) findViewById(R.id.login_layout_hide);
			// The hidden row and the password row are gone while the code row shows. The visible
			// form is therefore phone plus SMS code, and login never reads passwordEdit.
			hiddenLayout.setVisibility(View.GONE);
			passwordLayout = (RelativeLayout) findViewById(R.id.login_layout_password);
			passwordLayout.setVisibility(View.GONE);
			codeLayout = (RelativeLayout) findViewById(R.id.login_layout_code);
			codeLayout.setVisibility(View.VISIBLE);
			codeEdit = (EditText) findViewById(R.id.login_edittext_code);
			getCodeButton = (Button) findViewById(R.id.login_button_code);
			getCodeButton.setOnClickListener(this);
			agreementText = (TextView) findViewById(R.id.tv_agreement);
			agreementText.setOnClickListener(this);
			// The countdown timer is only created here, after getCodeButton has been found;
			// nothing here starts it.
			initCountDown();
		}
	}

	@Override
	public void initData() {
		if (!loggedIn) {
			intent = getIntent();
			bundle = intent.getExtras();
			// Without extras nothing is prefilled and launchTag keeps its default of 0.
			if (bundle != null) {
				// 1.设置电话号码
				if (intent.getExtras().containsKey(
						"LOGIN_ACTIVITY_KEY")) {
					phoneEdit.setText(intent.getExtras().getString(
							"LOGIN_ACTIVITY_KEY"));
				}
				// 2.判断启动者
				if (intent.getExtras().containsKey(
						"TAG_ACTIVITY_WELCOM_STRING")) {
					launchTag = 30;
				}
				// Both keys can be present; this check runs second, so 26 overrides 30.
				if (intent
						.getExtras()
						.containsKey(
								"TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING")) {
					launchTag = 26;
				}
			}
		}
	}

	@Override
	public void refreshView() {
		if (!loggedIn) {
			versionText.setText("版本号："+UserManager.getInstance().getVersionName());
			// Each edit field gets its own PhoneTextWatcher, paired with the clear button beside
			// it.
			phoneEdit.addTextChangedListener(new PhoneTextWatcher(this,
					clearPhoneButton));
			passwordEdit.addTextChangedListener(new PhoneTextWatcher(this,
					clearPasswordButton));
		}
	}

	@Override
	public void finishPage() {
		// Back sends the whole task to the background instead of destroying this screen.
		moveTaskToBack(true);
	}
	
	public void initCountDown() {
		Logger.debug(logTag, "setDownTime");
		countDownTimer = new CodeCountDownTimer(this,
				60000L,
				1000L);
	}

	@Override
	public void onClick(View v) {
		if (!loggedIn) {
			switch (v.getId()) {
			case R.id.login_imagebutton_phone:
				phoneEdit.setText("");
				break;
			case R.id.login_imagebutton_password:
				passwordEdit.setText("");
				break;
			case R.id.login_layout_button:
				login();
				break;
			case R.id.login_button_register:
				openRegister();
				break;
			case R.id.login_button_forget_password:
				openForgetPassword();
				break;
			case R.id.login_button_code:
				requestVerifyCode();
				break;
			case R.id.tv_agreement:
				// The agreement screen opens with the same tag 7 that autoLogin and openQiangOrder
				// send, and this screen stays underneath it.
				intent = new Intent();
				intent.setClass(this, AgreementActivity.class);
				bundle = new Bundle();
				bundle.putInt("TAG_ACTIVITY_LOGIN_STRING", 7);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	}

}
