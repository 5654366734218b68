/*
 * Withdrawal password dialog that shows the amount and, once the password field reaches six
 * characters, closes and posts a withdrawal request. The request carries the bank card, amount,
 * remark, user phone and password. A non-cancelable progress dialog covers the request;
 * startLoadingStatus opens it and both callbacks close it through stopLoadingStatus. On success
 * the host activity gets RESULT_OK and finishes, and server code 103 opens ShowmsgAndLookpadDiolog
 * with the server message. Other codes and network errors clear the password field and show a
 * toast.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.draverel.driver.R;
import com.draverel.driver.ui.tixian.ResetPassWordActivity;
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
 * @ClassName: TiXianPasswordDialog
 * @Description: 提现密码输入
 */
public class TiXianPasswordDialog extends Dialog implements
		View.OnClickListener {

	private Activity mActivity;
	private View view;

	public TiXianPasswordDialog(Activity activity, String bankCard,
			String money, String remark) {
		super(activity);
		this.mActivity = activity;
		this.mMoney = money;
		this.mBankCard = bankCard;
		this.mRemark = remark;
	}

	private String mMoney;
	private String mRemark;
	private String mBankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.tixian_password_dialog,
				null);
		setContentView(view);
		setVeiw();
	}

	private LinearLayout linearLayout;// 控制点击空白处关闭
	private EditText at_password;// 密码
	private TextView look_password;// 查看密码
	private TextView at_et_money;// 金额
	MyProgressBar myProgressBar;

	private void setVeiw() {
		at_et_money = (TextView) findViewById(R.id.at_et_money);
		at_password = (EditText) findViewById(R.id.at_et_password);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		look_password = (TextView) findViewById(R.id.look_password);
		look_password.setOnClickListener(this);
		at_et_money.setText("¥ " + mMoney);
		linearLayout.setOnClickListener(this);
		at_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Rlog.d("输入的内容长度为" + s.length());
				// Submission starts on the edit that makes the length exactly 6, for example the
				// sixth typed digit. The text is trimmed first, so a password containing leading
				// or trailing spaces is sent shorter.
				if (s.length() == 6) {
					mPassword = s.toString().trim();
					dismiss();
					submit();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private String mPassword;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root layout acts as the tap-outside area and closes the dialog without submitting.
		case R.id.linearLayout:
			dismiss();
			break;
		case R.id.look_password:
			Intent intent = new Intent();
			intent.setClass(mActivity, ResetPassWordActivity.class);
			mActivity.startActivity(intent);
			dismiss();
			break;
		}
	}

	/**
	 * 提现申请
	 */
	private void submit() {
		// Form fields for the withdrawal request. The phone comes from the current user held by
		// UserAccount, and type is the fixed string 1.
		Map<String, String> map = new HashMap<>();
		map.put("phone", UserAccount.getInstance().getUser().getPhone());
		map.put("remark", mRemark);
		map.put("money", mMoney);
		map.put("bankCard", mBankCard);
		map.put("password", mPassword);
		map.put("type", String.valueOf("1"));
		// Shown before posting so the user cannot act while the request runs.
		startLoadingStatus("正在提现，请稍后...");
		Xutils.Post("https://api.freight.example/trade/bankTransferApply", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					// Code 0 means accepted. A statistics event is recorded, a toast confirms, and
					// the host activity is given RESULT_OK and finished so its caller can react.
					if (result.getInt("code") == 0) {

						StatService.onEvent(mActivity.getApplication(),
								"Android_driverWithdrawal", "司机体现", 1);
						dismiss();
						ToastUtils.showToast("提现申请成功，系统正在处理。");
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					} else if (result.getInt("code") == 103) {
						dismiss();
						new ShowmsgAndLookpadDiolog(mActivity,
								result.getString("msg")).show();
					} else {
						// Any other code clears the field so that a fresh six-character entry
						// submits again.
						at_password.setText("");
						ToastUtils.showToast(result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("提现申请失败" + e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Network or server failures also close the progress dialog and clear the password
				// for a retry.
				stopLoadingStatus();
				at_password.setText("");
				ToastUtils.showToast("提现申请失败" + ex.getMessage());
			}
		});
	}

	/**
	 * Replaces any earlier progress dialog so that only one is tracked; the new one cannot be
	 * cancelled with the back key.
	 */
	protected void startLoadingStatus(String message) {
		if (null != myProgressBar) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(mActivity, message);
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}

	protected void stopLoadingStatus() {
		// Cancels only a visible progress dialog; the reference is kept and replaced on the next
		// start.
		if (null != myProgressBar && myProgressBar.isShowing()) {
			myProgressBar.cancel();
		}
	}
}
