/*
 * Collects feedback text of up to 500 characters and posts it, with the user's phone number, to
 * the feedback endpoint while a loading status is shown. findViews binds the submit button and
 * back icon. getData then calls getInfo, whose watcher uses that button, so findViews must come
 * first. The watcher enables the button only while the field holds text, shows how many characters
 * remain and cuts input past 500. A reply code of 0 opens the settings screen and finishes this
 * one; other codes, JSON errors and network errors only show a toast.
 */
package com.draverel.driver.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.usercenter.SettingActivity;
import com.draverel.driver.utils.MyTextWatcher;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText etInfo;
	private Button btConfirm;
	private ImageView ivBack;
	private TextView ettv;

	/**
	 * Holds the trimmed feedback from the latest submit attempt.
	 */
	private String text;
	private static final String TAG = "FeedBackActivity";

	/**
	 * 获取控件
	 */
	private void getInfo() {
		// Looks up the same EditText that findViews already stored, plus the label that shows the
		// remaining character count.
		etInfo = (EditText) findViewById(R.id.feed_back_activity_et);

		ettv = (TextView) findViewById(R.id.feed_back_activity_bt_textView);
		etInfo.getText().toString();
		etInfo.addTextChangedListener(new EtInfoTextWatcher());
	}

	private class EtInfoTextWatcher extends MyTextWatcher {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any content, even only spaces, enables the button; sendInfo trims the text and
			// rejects it if it is blank.
			if (s.length() > 0) {
				btConfirm.setClickable(true);
				btConfirm.setEnabled(true);
				Drawable btnTixbackground = getResources().getDrawable(R.drawable.icon_sign_up);
				btConfirm.setBackgroundDrawable(btnTixbackground);
			} else {
				btConfirm.setClickable(false);
				btConfirm.setEnabled(false);
				Drawable btnTixbackground = getResources().getDrawable(R.drawable.icon_sign_up_gr);
				btConfirm.setBackgroundDrawable(btnTixbackground);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is saved before any edit so the cursor can be put back after an
			// over-long character is cut.
			editStart = etInfo.getSelectionStart();
			editEnd = etInfo.getSelectionEnd();

			if (s.length() == 0) {
				ettv.setText(500 + "");
			} else {
				// Remaining count, e.g. 120 characters typed shows 380, and 501 shows -1 until the
				// cut below runs.
				ettv.setText(500 - s.length() + "");
			}

			if (s.length() > 500) {
				ToastUtils.showToast("你输入的字数已经超过了限制！");

				// Deletes the character just before the cursor, e.g. with editStart and editEnd
				// both 501 it removes index 500. Editing s here fires this watcher again with the
				// new length.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;

				etInfo.setText(s);
				etInfo.setSelection(tempSelection);

			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			setClose();
			break;
		case R.id.feed_back_activity_bt:
			sendInfo();
		default:
			break;
		}

	}

	/**
	 * 发送消息
	 */
	private void sendInfo() {
		text = etInfo.getText().toString().trim();

		// Because of the trim above, whitespace-only input counts as empty.
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showToast("请输入反馈信息");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", UserAccount.getInstance().getUserPhone());
			map.put("text", text);

			// Both callbacks below clear this loading status before showing any result.
			startLoadingStatus("正在提交数据，请稍后...");

			Xutils.Post("https://api.example/user/feedback", map, new MyCallBack<JSONObject>() {
				@Override
				public void onSuccess(JSONObject result) {
					super.onSuccess(result);
					// 清除LOADING动画
					stopLoadingStatus();
					try {
						// A code of 0 is success: the server's msg is shown, then a fixed success
						// toast, and the settings screen is started before this one finishes.
						if (result.getInt("code") == 0) {
							ToastUtils.showToast(result.getString("msg"));
							ToastUtils.showToast("提交成功");

							startActivity(new Intent(FeedBackActivity.this, SettingActivity.class));

							finish();
						} else {
							ToastUtils.showToast(result.getString("msg"));
						}
					} catch (JSONException e) {
						// Reached when the reply lacks a readable code or msg field.
						ToastUtils.showToast("提交信息失败" + e.getMessage());
						e.printStackTrace();
					}
				}

				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					stopLoadingStatus();
					ToastUtils.showToast("提交信息失败" + ex.getMessage());
				};

			});
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_feed_back);

	}

	@Override
	public void findViews() {
		etInfo = (EditText) findViewById(R.id.feed_back_activity_et);
		btConfirm = (Button) findViewById(R.id.feed_back_activity_bt);
		btConfirm.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void getData() {
		getInfo();
	}

	@Override
	public void showContent() {

	}

	@Override
	public void setClose() {
		finish();
	}
}
