/*
 * Collects a six-character payment password for a fixed amount and posts a consumption request
 * with it. The amount and an identifier come from the constructor, and the amount is shown on
 * screen. Once the field holds six characters, the dialog closes and sends phone, identifier,
 * amount and password to the server. While the request runs, a non-cancelable progress dialog
 * covers the host activity. The result code then leads to a success dialog that opens the wallet,
 * a top-up offer, or a toast.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.draverel.driver.R;
import com.draverel.driver.ui.mywallet.NewWalletActivity;
import com.draverel.driver.ui.usercenter.RechargeActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码输入框
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {
	/**
	 * Host activity, used for the progress bar, the follow-up dialogs and starting the next
	 * screen, because this dialog is already dismissed when the response arrives.
	 */
	private Activity mActivity;

	private View view;

	private LinearLayout linearLayout;

	private TextView at_et_money;
	private EditText at_password;
	private String mMoney;
	private String mPassword;

	private MyProgressBar myProgressBar;

	private String uuid;

	public PasswordDialog(Activity activity, String money, String uuid) {
		super(activity);
		this.mActivity = activity;
		this.mMoney = money;
		this.uuid = uuid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = getLayoutInflater();
		// 下面这一句是设置整体布局的背景为透明的
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = inflater.inflate(R.layout.password_dialog, null);
		this.setContentView(view);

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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Rlog.d("输入的内容长度为" + s.length());
				// Submission happens on the sixth character, with no confirm button. dismiss runs
				// before submit, so later dialogs open over the activity with this one already
				// gone.
				if (s.length() == 6) {
					mPassword = s.toString().trim();
					dismiss();
					submit();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.linearLayout:
				dismiss();
				break;
		}
	}

	private void submit() {
		// Without the identifier, no request is sent and only a toast is shown.
		if (uuid == null || uuid.isEmpty()) {
			ToastUtils.showToast("程序异常请联系客服，谢谢");
			return;
		}

		Double money;
		try {
			money = Double.parseDouble(mMoney);
		} catch (NumberFormatException e) {
			ToastUtils.showToast("请输入正确的金额");
			return;
		}

		// An amount of zero or below ends the method with no request and no message.
		if (money > 0) {
			Map<String, String> body = new HashMap<>();

			body.put("phone", UserAccount.getInstance().getUser().getPhone());
			body.put("uuid", uuid);
			// The parsed Double is turned back into text, so an amount passed as "50" is sent as
			// "50.0".
			body.put("money", String.valueOf(money));
			body.put("password", mPassword);

			startLoadingStatus("正在消费，请稍后...");

			Xutils.Post("https://api.example/service/oilConsume", body, new MyCallBack<JSONObject>() {
				@Override
				public void onSuccess(JSONObject result) {
					super.onSuccess(result);
					stopLoadingStatus();
					try {
						// Code 0 means success. 411 gets an offer to open the recharge screen, and
						// any other code shows the server's msg text.
						if (result.getInt("code") == 0) {
							// 统计 扫码加油/加气 成功
							StatService.onEvent(mActivity.getApplicationContext(),
									"Android_saoCodeComeOn",
									"扫码加油/加气", 1);

							MySureDialog myDialog = new MySureDialog(mActivity, "提示", "消费成功！", new MySureDialog.MySureDialogCallBack() {
								@Override
								public void myDialogCallBackToDo() {
									Intent intent1 = new Intent(mActivity, NewWalletActivity.class);
									mActivity.startActivity(intent1);
									// The host activity is finished after the wallet opens, so
									// pressing back does not return to the payment screen.
									mActivity.finish();
								}
							});
							myDialog.show();
						} else if (result.getInt("code") == 411) {
							MyDialog myDialog = new MyDialog(mActivity, com.draverel.driver.R.style.DialogTheme, "提示", result.getString("msg") + "\n跳转至我的钱包充值再缴费？",
									new MyDialog.MyDialogCallBack() {
										@Override
										public void myDialogCallBackToDo() {
											Intent intent = new Intent();
											intent.setClass(mActivity, RechargeActivity.class);
											mActivity.startActivity(intent);
										}
									});
							myDialog.show();
						} else {
							ToastUtils.showToast(result.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("消费失败" + e.getMessage());
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					// Loading is stopped on the error path as well, otherwise the non-cancelable
					// progress dialog would stay on screen.
					stopLoadingStatus();
					ToastUtils.showToast("消费失败" + ex.getMessage());
				}
			});
		}

	}

	/**
	 * Any progress dialog still held is dismissed first, so repeated calls leave only the newest
	 * one. It is non-cancelable, so back cannot close it while the request runs.
	 */
	protected void startLoadingStatus(String msg) {
		if (myProgressBar != null) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(mActivity, msg);
		myProgressBar.setCancelable(false);
		myProgressBar.show();

	}

	protected void stopLoadingStatus() {
		// Does nothing when no progress dialog exists or it is already hidden.
		if (myProgressBar != null && myProgressBar.isShowing())
			myProgressBar.cancel();
	}
}
