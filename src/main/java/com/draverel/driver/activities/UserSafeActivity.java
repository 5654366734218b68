/*
 * Changes the signed-in user's password. onClick routes the submit button to submitPasswordChange,
 * which trims the three inputs and checks them in order. The first failing check shows a toast and
 * stops. When all checks pass it sends the user's phone, the old password and the new password to
 * the update URL. The response goes to PasswordRequestCallback.
 */
package com.draverel.driver.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 修改密码
 * 
 * @description: 修改密码
 */
public class UserSafeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private String phone;
	private Button submitButton;
	private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private String oldPassword, newPassword, confirmPassword, newPasswordCopy, url;
	private RequestParams requestParams;
	private HttpRequest requestTask;
	/**
	 * Receives the result of the password-update request sent in submitPasswordChange.
	 */
	private ResponseCallback requestCallback = new PasswordRequestCallback(this);

	// 密码修改提交，编辑密码，先确保传过来的密码是正确的
	private void submitPasswordChange() {
		// Inputs are trimmed before any check, so "  123456 " counts as six characters.
		oldPassword = oldPasswordInput.getText().toString().trim();
		newPasswordCopy = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();

		// Checks run in order: old password present, then new password present and 6 to 12
		// characters, then confirmation present and equal. "abc12" stops at the too-short toast.
		if (TextUtils.isEmpty(oldPassword)) { // 验证登录密码
			ToastUtils.show("请输入密码");
		} else if (TextUtils.isEmpty(newPasswordCopy)) { // 验证密码
			ToastUtils.show("请输入6-12位密码!");
		} else if (newPasswordCopy.length() < 6) { // 验证密码
			ToastUtils.show("您的密码太短,请重新输入!");
		} else if (newPasswordCopy.length() > 12) { // 验证密码
			ToastUtils.show("您的密码过长,请重新输入!");
		} else if (TextUtils.isEmpty(confirmPassword)) { // 验证确认密码
			ToastUtils.show("请再次输入新密码");
		} else if (!confirmPassword.equals(newPasswordCopy)) { // 验证确认密码
			ToastUtils.show("两次密码输入不一致，请重新输入");
			// On a mismatch both new-password fields are cleared, while the old password is kept.
			newPasswordInput.setText("");
			confirmPasswordInput.setText("");
		} else {
			// At this point the confirmation equals the new password, so either could be sent.
			newPassword = confirmPassword;
			requestParams = new RequestParams();
			// The phone goes in the query string, and both passwords go in the request body.
			requestParams.addQueryStringParameter("phone", phone);
			requestParams.addBodyParameter("password", oldPassword);
			requestParams.addBodyParameter("newPassword", newPassword);
			url = ApiUrls.UPDATE_PASSWORD_URL;
			requestTask = new HttpRequest(this, requestParams, url, requestCallback, true);
			requestTask.send();
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_user_account_safe);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.modified_btn);
		submitButton.setOnClickListener(this);
		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password1);
		confirmPasswordInput = (EditText) findViewById(R.id.new_password2);
	}

	@Override
	public void initData() {
		// Loads the phone that submitPasswordChange later sends with the request.
		loadPhone();
	}

	/**
	 * 获取手机号
	 */
	private void loadPhone() {
		phone = UserManager.getInstance().getPhone();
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
		case R.id.img_back:
			finish();
			break;
		case R.id.modified_btn:
			submitPasswordChange();
			break;
		}
	}
}
