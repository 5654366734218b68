/*
 * Lets the user send written feedback. initViews finds the views, and initData, through bindViews,
 * also picks up the title view and attaches FeedBackWatcher to the input. Submitting trims the
 * text and refuses it when empty. Otherwise it sends the current user's phone and the text as
 * query parameters, with FeedBackCallback handling the reply.
 */
package com.draverel.driver.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	// 意见输入框
	EditText feedbackInput;
	// 提交按钮
	Button submitButton;

	TextView titleText;
	// 返回按钮
	private ImageView backButton;
	// 电话
	private String phone;
	// 意见
	private String content;
	// 请求参数...
	private RequestParams requestParams;
	// ApiUrl;
	private String url;
	// 处理网络请求
	private HttpRequest httpRequest;
	// 获取服务器返回的数据,做进一步处理
	private ResponseCallback callback = new FeedBackCallback(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initViews() {
		feedbackInput = (EditText) findViewById(R.id.feedback_text_input);
		submitButton = (Button) findViewById(R.id.feedback_btn_submit);
		submitButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.title_header_imgbtn_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		bindViews();
	}

	// 绑定组件......
	private void bindViews() {
		// Looks up the same input view that initViews already stored, because initData runs after
		// initViews in BaseActivity.initPage.
		feedbackInput = (EditText) findViewById(R.id.feedback_text_input);
		titleText = (TextView) findViewById(R.id.title_header_text_title);
		feedbackInput.getText().toString();
		// watch input text change 看反馈内容.....
		feedbackInput.addTextChangedListener(new FeedBackWatcher(this));
	}

	@Override
	public void showData() {

	}

	@Override
	public void goBack() {
		finish();
	}

	// 按钮点击事件...
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_header_imgbtn_back:
			goBack();
			break;
		case R.id.feedback_btn_submit:
			submitFeedback();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submitFeedback() {
		content = feedbackInput.getText().toString().trim();
		// Trimming first means input of only spaces or newlines counts as empty, so only a toast
		// is shown and nothing is sent.
		if (TextUtils.isEmpty(content))
			ToastUtils.show("请输入反馈信息");
		else {
			requestParams = new RequestParams();
			phone = UserManager.getInstance().getUser().getPhone();
			// 添加参数...
			requestParams.addQueryStringParameter("phone", phone);
			requestParams.addQueryStringParameter("text", content);

			url = ApiUrls.FEEDBACK;
			httpRequest = new HttpRequest(this, requestParams, url, callback, true);
			httpRequest.send();
		}

	}

}
