/*
 * Lets the driver give the cargo owner a star rating and a comment for one order. The BaseActivity
 * init sequence finds the views, reads the order from the launching intent's extras and installs
 * the listeners. The rating listener records the star value and enables the submit button, and a
 * text watcher caps the comment at 500 characters. Submitting posts a Comment as JSON; on a zero
 * code it posts a refresh event on EventBus, sets RESULT_OK and finishes. The isAppraiseOk flag
 * blocks repeat submissions while a request is pending.
 */
package com.draverel.driver.ui.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.R;
import com.draverel.driver.beans.Comment;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextWatcher;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * <pre>
 * <p>司机对货主进行评价</p>
 * </pre>
 */
public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img;
	private RatingBar mRatingBar;
	private EditText etAppraise;
	private TextView tvInfo;
	private Intent intent;
	private Bundle mBundle;
	private OrderDetailVo orderDetailVo;
	private String orderId;
	private String appraise;
	/**
	 * Last star value from the rating bar; it stays 0 until the user picks a rating, and
	 * appraise() refuses to submit while it is 0.
	 */
	private float ratings;
	private Button btConfirm;
	private Comment comment;
	//判断评价是否正在提交
	private boolean isAppraiseOk;

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_appraise);
	}

	@Override
	public void findViews() {
		img = (ImageView) findViewById(R.id.kamo_appraise_iv_back);
		img.setOnClickListener(this);
		tvInfo = (TextView) findViewById(R.id.feed_back_activity_bt_textView);
		mRatingBar = (RatingBar) findViewById(R.id.kamo_appraise_back_activity_rating_bar);
		etAppraise = (EditText) findViewById(R.id.kamo_appraise_back_activity_et);
		btConfirm = (Button) findViewById(R.id.kamo_appraise_back_activity_bt);
	}

	@Override
	public void getData() {
		intent = this.getIntent();
		mBundle = intent.getExtras();
		if (mBundle != null) {
			// The order arrives serialized under the key "AppraiseActivity", the same key
			// AppraiseViewActivity reads.
			orderDetailVo = (OrderDetailVo) mBundle.getSerializable("AppraiseActivity");
			orderId = String.valueOf(orderDetailVo.getOrder().getId());
		}
	}

	@Override
	public void showContent() {
		etAppraise.getText().toString();
		mRatingBar.setOnRatingBarChangeListener(new MyOnRatingBarChangeListener());
		btConfirm.setOnClickListener(this);
		etAppraise.addTextChangedListener(new AppraiseTextWatcher(etAppraise));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kamo_appraise_iv_back:
				setClose();
				break;
			case R.id.kamo_appraise_back_activity_bt:
				// The flag is set before the request starts and cleared on a missing rating, a
				// non-zero server code or a network error, so a second tap while a request is
				// pending only shows a toast.
				if (!this.isAppraiseOk) {
					this.isAppraiseOk = true;
					appraise();
				} else {
					ToastUtils.showToast("您已提交请稍后!");
				}

				break;
			default:
				break;
		}
	}

	public void appraise() {
		appraise = etAppraise.getText().toString();
		// The rating is checked here as well as in the listener; clearing the flag lets the user
		// tap again after choosing stars.
		if (ratings == 0.0f) {
			ToastUtils.showToast("请选择星级评价");
			this.isAppraiseOk = false;
		} else {
			setRequest();
		}
	}

	private void setRequest() {
		comment = new Comment();
		comment.setDriverId(UserAccount.getInstance().getUser().getId());
		// orderId holds the decimal text of the order id, so parsing it gives back the same int.
		comment.setOrderId(Integer.parseInt(orderId));
		comment.setOwnerComment(appraise);
		comment.setOwnerScore(ratings);
		startLoadingStatus("正在提交评价数据，请稍后...");
		Map<String, String> map = new HashMap<String, String>();
		// The server receives the whole comment as one JSON string field, plus a type that marks
		// it as the driver's comment.
		map.put("comment", JSONObject.toJSONString(comment));
		map.put("type", String.valueOf(Comment.DRIVER));
		Xutils.Post("http://api.example/user/doComment", map, new MyCallBack<org.json.JSONObject>() {
			@Override
			public void onSuccess(org.json.JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					// A code of 0 means success; any other code shows the server's msg and allows
					// another submission.
					if (result.getInt("code") == 0) {
						ToastUtils.showToast("评价成功");
						// Other screens subscribed on EventBus use this event to reload their
						// order data.
						EventBus.getDefault().post(new Event("评价成功，刷新数据"));
						AppraiseActivity.this.setResult(RESULT_OK);
						finish();
					} else {
						AppraiseActivity.this.isAppraiseOk = false;
						ToastUtils.showToast(result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ToastUtils.showToast(ex.getMessage());
				AppraiseActivity.this.isAppraiseOk = false;
				stopLoadingStatus();
			}
		});
	}

	private class MyOnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// A zero rating makes the button grey and not clickable; any positive rating restores
			// the normal background and clickability.
			ratings = rating;
			if (ratings == 0.0f) {
				btConfirm.setClickable(false);
				btConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_sign_up_gr));
			} else {
				btConfirm.setClickable(true);
				btConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_sign_up));
			}
		}
	}

	// 处理评价内容
	private class AppraiseTextWatcher extends MyTextWatcher {
		private EditText etAppraise;
		private int editStart;
		private int editEnd;
		public AppraiseTextWatcher(EditText etAppraise) {
			this.etAppraise = etAppraise;
		}

		@Override
		public void afterTextChanged(Editable mEditable) {
			editStart = etAppraise.getSelectionStart();
			editEnd = etAppraise.getSelectionEnd();
			if (mEditable.length() == 0) {
				//tvInfo 显示还可以输入多少个字符
				tvInfo.setText("500");
			} else {
				// The counter shows the characters still allowed; for example, 120 typed
				// characters show 380.
				tvInfo.setText("" + (500 - mEditable.length()));
			}
			if (mEditable.length() > 500) {
				ToastUtils.showToast("你输入的字数已经超过了限制！");
				// Removes the range from just before the cursor to the selection end; for example,
				// typing a 501st character at the end gives start 501, so the range 500 to 501 is
				// removed, leaving 500 characters.
				mEditable.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// Setting the text runs this watcher again, but with at most 500 characters it
				// skips the deletion.
				etAppraise.setText(mEditable);
				etAppraise.setSelection(tempSelection);
			}
		}
	}

	@Override
	public void setClose() {
		finish();
	}
}
