/*
 * Lets the driver rate an order with stars and text and submit it once. initData takes the order
 * detail from whichever source extra is present, setting sourcePage and, for the order-detail
 * source, targetCode; refreshView attaches the rating, text and submit listeners. Submitting needs
 * a non-zero score and sends the comment as JSON to ApiUrls.COMMENT, while back navigation uses
 * sourcePage and targetCode to choose where to return.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Comment;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.http.HttpRequest;
import com.draverel.driver.http.ResponseCallback;
import com.draverel.driver.utils.ActivityCollector;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView backButton;
	private RatingBar ratingBar;
	private EditText commentEdit;
	Button submitButton;
	TextView titleView;
	private Intent intent;
	private Bundle bundle;
	private int sourcePage;
	private Integer orderId;
	private OrderDetailVo orderDetail;
	
	private Comment comment;
	float score;
	private String ownerComment;
	/**
	 * Set true as soon as submit is pressed and reset only when validation fails; it blocks repeat
	 * submits and decides whether the returned order is marked as rated.
	 */
	private boolean commented;

	private HttpRequest request;
	private String url;
	private RequestParams params;

	private int targetCode;
	private Order order;
	
	/**
	 * 发送评价的网络请求
	 */
	private void submitComment() {
		comment = new Comment();
		Logger.debug("AppraiseActivity",
				UserManager.getInstance().getUser().getId() + "id");
		comment.setDriverId(UserManager.getInstance().getUser().getId());
		comment.setOrderId(orderId);
		comment.setOwnerComment(ownerComment);
		comment.setOwnerScore(score);
		params = new RequestParams();
		// The whole Comment is serialized by fastjson into one query parameter, with
		// Comment.DRIVER sent separately as type.
		params.addQueryStringParameter("comment",
				JSONObject.toJSONString(comment));
		params.addQueryStringParameter("type",
				Comment.DRIVER + "");
		url = ApiUrls.COMMENT;
		request = new HttpRequest(this, params, url, responseListener, true);
		request.send();
	}
	
	//发送评论的
	private ResponseCallback responseListener = new AppraiseResponseListener(this);
	
	/**
	 * 打开订单详情页面
	 */
	private void openOrderDetail() {
		// Only 3056 and 3046 route anywhere; with targetCode at its default 0 this does nothing.
		switch (targetCode) {
		case 3056:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt(OrderDetailActivity.TAG_ORDER_STATE_ELEVEN, 11);
			// After a submit, the order's owner comment is overwritten with the rated marker
			// before orderDetail is passed back, so the detail screen sees it as rated.
			if (commented) {
				order = orderDetail.getOrder();
				if (order != null) {
					order.setOwnerComment("已评价");
					orderDetail.setOrder(order);
				}
			}
			bundle.putSerializable("ORDER_APPRAISE_ACTIVITY_BUNDLE",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(this, OrderDetailActivity.class);
			startActivity(intent);
			finish();
			break;
		case 3046:
			intent = new Intent();
			bundle = new Bundle();
			// Mirrors the 3056 branch with the state-eight key and value 8, matching the key that
			// set targetCode.
			bundle.putInt(OrderDetailActivity.TAG_ORDER_STATE_EIGHT, 8);
			if (commented) {
				order = orderDetail.getOrder();
				if (order != null) {
					order.setOwnerComment("已评价");
					orderDetail.setOrder(order);
				}
			}
			bundle.putSerializable("ORDER_APPRAISE_ACTIVITY_BUNDLE",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(this, OrderDetailActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initLayout() {
		setContentView(2130903047);
	}
	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.appraise_back_button);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.appraise_title_text);
		ratingBar = (RatingBar) findViewById(R.id.appraise_rating_bar);
		commentEdit = (EditText) findViewById(R.id.appraise_comment_edit);
		submitButton = (Button) findViewById(R.id.appraise_submit_button);
	}
	@Override
	public void initData() {
		intent = getIntent();
		bundle = intent.getExtras();
		// Keys are checked independently, so if several are present the last matching block wins,
		// e.g. finish plus detail extras give sourcePage 1001.
		if (bundle != null) {
			if (bundle.containsKey("ORDER_FROM_ORDER_FINISH_ACTIVITY_BUNDLE")) {
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_FROM_ORDER_FINISH_ACTIVITY_BUNDLE");
				// The id passes through its string form to build the Integer.
				orderId = new Integer(orderDetail.getOrder().getId() + "");
				sourcePage = 1002;
			}
			if (bundle.containsKey("ORDER_FROM_CODE_AUTH_ACTIVITY_BUNDLE")) {
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_FROM_CODE_AUTH_ACTIVITY_BUNDLE");
				orderId = new Integer(orderDetail.getOrder().getId() + "");
				sourcePage = 1003;
			}
			if (bundle.containsKey("ORDER_FROM_ORDER_DETAIL_ACTIVITY_BUNDLE")) {
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_FROM_ORDER_DETAIL_ACTIVITY_BUNDLE");
				orderId = new Integer(orderDetail.getOrder().getId() + "");
				sourcePage = 1001;
				// targetCode is set only in the order-detail branch; when both state keys are
				// present, 3046 wins.
				if (bundle.containsKey(OrderDetailActivity.TAG_ORDER_STATE_ELEVEN)) {
					targetCode = 3056;
				}
				if (bundle.containsKey(OrderDetailActivity.TAG_ORDER_STATE_EIGHT)) {
					targetCode = 3046;
				}
			}
		}
	}
	@Override
	public void refreshView() {
		String comment = commentEdit.getText().toString();
		// The submit listener is attached only here, so the button does nothing until refreshView
		// has run.
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		submitButton.setOnClickListener(this);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this,
				commentEdit));
	}
	@Override
	public void finishPage() {
		// sourcePage 0, from no recognised extra, leaves back doing nothing.
		switch (sourcePage) {
		case 1002:
			intent = new Intent();
			intent.setClass(this, OrderFinishActivity.class);
			startActivity(intent);
			finish();
			break;
		case 1001:
			openOrderDetail();
			break;
		case 1003:
			intent = new Intent();
			intent.setClass(this, QiangOrderActivity.class);
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_APPRAISE_STRING", 20);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			// After starting QiangOrderActivity and finishing itself, it also asks
			// ActivityCollector to finish every activity it tracks.
			ActivityCollector.getInstance().finishAll();
			break;

		default:
			break;
		}
	}
	
	public void validateAndSubmit() {
		ownerComment = commentEdit.getText().toString();
		// An exact 0.0f score means no star was chosen; commented is reset so the user can try
		// again.
		if (score == 0.0f) {
			ToastUtils.show("请选择星级评价");
			commented = false;
		} else {
			submitComment();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appraise_back_button:
			finishPage();
			break;
		case R.id.appraise_submit_button:
			// commented flips before validation, so a second tap while a request is pending shows
			// the wait message instead of sending again.
			if (!commented) {
				commented = true;
				validateAndSubmit();
			} else {
				ToastUtils.show("您已提交请稍后!");
			}
			break;
		default:
			break;
		}
	}
}
