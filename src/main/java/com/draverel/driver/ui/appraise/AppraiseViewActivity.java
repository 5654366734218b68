/*
 * Shows the rating and comment that the driver left for an order, without editing. getData reads
 * the order from the intent extras and at once requests the stored comment for this user, order
 * and driver type. The success callback fills the rating bar and text view, which works because
 * BaseActivity.init runs findViews before getData. showContent has nothing to do, since the views
 * are filled when the request returns.
 */
package com.draverel.driver.ui.appraise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.beans.Comment;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * <p>司机查看订单的评价</p>
 * </pre>
 */
public class AppraiseViewActivity extends
		BaseActivity implements View.OnClickListener {
	private RatingBar ratingBar;
	private ImageView ivBk;
	private TextView tvAppraise;
	private Bundle mBundle;
	private OrderDetailVo orderDetailVo;
	private String orderId;
	private Comment comment;
	private float score;
	private String appraise;

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_appview_evaluation);
	}

	@Override
	public void findViews() {
		ratingBar = (RatingBar) findViewById(R.id.kamo_appview_back_activity_rating_bar);
		tvAppraise = (TextView) findViewById(R.id.kamo_appview_back_activity_textview);
		ivBk = (ImageView) findViewById(R.id.kamo_appview_iv_back);
		ivBk.setOnClickListener(this);
	}

	@Override
	public void getData() {
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			orderDetailVo = (OrderDetailVo) mBundle.getSerializable("AppraiseActivity");
			orderId=String.valueOf(orderDetailVo.getOrder().getId());
		}
		// 请求评价数据
		requestInfo();
	}

	/**
	 * 请求评价数据
	 */
	private void requestInfo() {
		startLoadingStatus("正在获取评价信息，请稍后...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(UserAccount.getInstance().getUser().getId()));
		map.put("orderId", String.valueOf(orderId));
		// This is the same type value that AppraiseActivity sends, so the lookup targets the
		// comment the driver submitted.
		map.put("type", String.valueOf(Comment.DRIVER));
		Xutils.Post("http://api.example/user/getComment", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					if (result.getInt("code") == 0) {
						// The comment comes as a JSON string under "object" and is parsed with
						// fastjson into a Comment.
						comment = JSON.parseObject(result.getString("object"), Comment.class);
						if (comment != null) {
							// A missing score is shown as zero stars.
							if (comment.getOwnerScore() != null) {
								score = comment.getOwnerScore();
							} else {
								score = 0f;
							}
							appraise = CheckNullUtils.getString(comment
									.getOwnerComment());
							ratingBar.setRating(score);
							tvAppraise.setText(appraise);
						} else {
							// A zero code with no object means the server returned no comment for
							// this order.
							ToastUtils.showToast("评价内容为空!");
						}
					} else {
						ToastUtils.showToast(result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On a network failure only the dialog is closed; the views keep the values from
				// their layout.
				stopLoadingStatus();
			}
		});
	}

	@Override
	public void showContent() {
	}

	@Override
	public void setClose() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kamo_appview_iv_back:
				setClose();
				break;
			default:
				break;
		}
	}
}
