/*
 * Shows the rating a driver received for one order. Once the layout is set, requestComments reads
 * the order from the launching intent and builds a query from the user id, the order id and the
 * driver comment type. It sends that query through HttpRequest, and AppraiseCallback handles the
 * reply. The rating bar and text view found in initViews are left for the callback side to fill,
 * along with the package-visible rating, content and comment fields.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Comment;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 查看收到的评价
 */
public class AppraiseViewActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private Bundle bundle;
	private OrderDetailVo orderDetail;
	private long orderId;
	private ImageView backButton;
	private HttpRequest httpRequest;
	private String url;
	private RequestParams requestParams;
	private int userId;
	// 评星
	RatingBar ratingBar;
	// 文字评价
	TextView ratingText;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_appraiseview);

		// The request starts inside initLayout, which BaseActivity runs before initViews, so the
		// rating views have not been looked up yet when it is sent.
		requestComments();
	}

	private void requestComments() {
		intent = getIntent();
		bundle = intent.getExtras();
		// Without this extra, orderDetail stays null and orderId keeps its default 0, which is
		// then sent as "0".
		if (bundle != null && bundle.containsKey("ORDER_FINISH_ACTIVITY_BUNDLE")) {
			orderDetail = (OrderDetailVo) bundle.get("ORDER_FINISH_ACTIVITY_BUNDLE");
			orderId = orderDetail.getOrder().getId();
		}
		userId = UserManager.getInstance().getUser().getId();

		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("userId", userId + "");
		requestParams.addQueryStringParameter("orderId", orderId + "");
		requestParams.addQueryStringParameter("type", Comment.DRIVER + "");

		url = ApiUrls.QUERY_COMMENT;
		httpRequest = new HttpRequest(this, requestParams, url, callback, true);
		httpRequest.send();
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so this callback
	 * is already set when requestComments uses it.
	 */
	private ResponseCallback callback = new AppraiseCallback(this);

	// get the request result....
	float rating;
	String content;
	Comment comment;

	@Override
	public void initViews() {
		ratingBar = (RatingBar) findViewById(R.id.appraiseview_score_ratingbar);
		ratingText = (TextView) findViewById(R.id.appraiseview_score_text);

		backButton = (ImageView) findViewById(R.id.appraiseview_header_imgbtn_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() { }

	@Override
	public void showData() { }

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appraiseview_header_imgbtn_back:
			goBack();
			break;
		}
	}

}
