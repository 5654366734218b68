/*
 * Collects a receipt code typed by the driver and submits it to the server for the order handed
 * over by the previous screen. initData reads the OrderDetailVo from the launching extras, and
 * initLayout opens the soft keyboard on the code field after a delay. submitCode sends user_id,
 * order_id and the trimmed code to RECEIVED_CODE_URL, and CodeReceivedListener handles the reply.
 * Going back starts OrderDetailActivity with the same order detail and finishes this screen.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类说明:输入收货单号页面
 */

public class ReceivedCodeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in initLayout and used as the context for the request and the back
	 * Intent.
	 */
	Context context;
	User user;

	private ImageView backButton;
	private Button submitButton;
	Intent intent;
	Bundle bundle;
	OrderDetailVo orderDetail;

	private HttpRequest requestTask;
	private RequestParams requestParams;
	private String requestUrl;
	private ResponseCallback requestListener = new CodeReceivedListener(this);

	/**
	 * Keeps its previous value, initially 0, when the order detail carries no order.
	 */
	private long orderId;
	private int userId;

	// View
	EditText codeInput;

	// Data
	private String identifyCode;

	// 弹出输入frame(延迟)
	private void showKeyboardDelayed(EditText codeText) {
		final EditText codeFocus = codeText;
		// The task runs once, 500 ms later, on the Timer's own thread rather than the UI thread.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				// 有焦点后,弹出输入法
				codeFocus.setFocusable(true);
				codeFocus.setFocusableInTouchMode(true);
				codeFocus.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) codeFocus
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(codeFocus, 0);
			}
		}, 500);

	}

	// 提交收货单号
	private void submitCode() {
		// Surrounding spaces are trimmed, so input made only of spaces counts as empty and no
		// request is sent.
		identifyCode = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(identifyCode)) {
			ToastUtils.show("请输入正确收获码！");
		} else {
			// Without an order, orderId keeps its last value and that number is still sent as
			// order_id.
			if(orderDetail != null && orderDetail.getOrder() != null ){
				orderId = orderDetail.getOrder().getId();
			}
			// Relies on initData having set user.
			userId = user.getId();
			requestParams = new RequestParams();
			// userId
			requestParams.addQueryStringParameter("user_id",
					userId + "");
			// orderId
			requestParams.addQueryStringParameter("order_id", orderId + "");
			requestParams.addQueryStringParameter("identify_code",
					identifyCode);

			requestUrl = ApiUrls.RECEIVED_CODE_URL;
			requestTask = new HttpRequest(context, requestParams, requestUrl,
					requestListener, true);

			requestTask.execute();

		}

	}

	@Override
	public void initLayout() {
		this.context = this;
		setContentView(R.layout.activity_received_code);
		// Looks up the same view id that initViews stores in codeInput.
		showKeyboardDelayed((EditText) findViewById(R.id.code_edit_text_received_code_activity));
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.back_arrow_received_code_activity);
		codeInput = (EditText) findViewById(R.id.code_edit_text_received_code_activity);
		submitButton = (Button) findViewById(R.id.submit_button_received_code_activity);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		user = UserManager.getInstance().getUser();
		/* 拿到上个Activity传过来的数据 */
		intent = this.getIntent();
		bundle = intent.getExtras();
		// 判断有内容
		Logger.debug("ORDER_RECEIVED_RECIEVED_CODE", String.valueOf(bundle));
		if (bundle != null) {
			if(bundle
					.containsKey("ORDER_RECEIVED_RECIEVED_CODE")){
				// The value under this key is cast to OrderDetailVo; when the key is absent,
				// orderDetail stays null.
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_RECEIVED_RECIEVED_CODE");
			}
		}
	}

	@Override
	public void showData() {

	}

	@Override
	public void goBack() {
		/* 跳转回上个Activity */
		intent = new Intent();
		bundle = new Bundle();
		// orderDetail is passed back under a different key from the one it arrived under, even
		// when it is null.
		bundle.putSerializable("ORDER_CODE_ACTIVITY_BUNDLE", orderDetail);
		intent.putExtras(bundle);
		intent.setClass(context, OrderDetailActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button_received_code_activity:

			this.submitCode();

			break;
		case R.id.back_arrow_received_code_activity:
			this.goBack();
			break;
		default:
			break;
		}

	}
}
