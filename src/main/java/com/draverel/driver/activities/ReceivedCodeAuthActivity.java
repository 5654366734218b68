/*
 * Shows the step after a receipt code is submitted and lets the driver go back to the order,
 * appraise it, or return to grabbing orders. initData reads the OrderDetailVo from the launching
 * extras, and each button starts another activity and then finishes this one. Back sends the
 * detail to OrderDetailActivity, appraise sends it to AppraiseActivity, and grab starts
 * QiangOrderActivity with the receive-code-auth tag.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.ui.appraise.AppraiseActivity;

/**
 * 
 * 类说明:收货审核
 */

public class ReceivedCodeAuthActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;

	Button appraiseButton;
	Button grabOrderButton;

	private Intent intent;
	private Bundle bundle;
	private OrderDetailVo orderDetail;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_received_code_auth);

	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.back_arrow_received_code_auth_activity);
		appraiseButton = (Button) findViewById(R.id.appraise_auth_button_received_code_auth_activity);
		grabOrderButton = (Button) findViewById(R.id.grab_button_received_code_auth_activity);
		backButton.setOnClickListener(this);
		appraiseButton.setOnClickListener(this);
		grabOrderButton.setOnClickListener(this);
		// Touch listeners are added on top of the click listeners, and the navigation itself stays
		// in onClick.
		appraiseButton.setOnTouchListener(new AppraiseTouchListener(this));
		grabOrderButton.setOnTouchListener(new GrabTouchListener2(this));

	}

	@Override
	public void initData() {
		/* 拿到上个Activity传过来的数据 */
		intent = this.getIntent();
		bundle = intent.getExtras();
		
		// 判断有内容
		if (bundle != null) {
			if(bundle
			.containsKey("RECEIVE_CODE_AUTH_ACTIVITY_BUNDLE")){
				// Stays null when the key is absent, and is then passed on as null by goBack and
				// by the appraise button.
				orderDetail = (OrderDetailVo) bundle
				.get("RECEIVE_CODE_AUTH_ACTIVITY_BUNDLE");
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
		bundle.putSerializable("ORDER_CODE_AUTH_ACTIVITY_BUNDLE",
				orderDetail);
		intent.putExtras(bundle);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_arrow_received_code_auth_activity:
			this.goBack();
			break;
		case R.id.appraise_auth_button_received_code_auth_activity:
			/* 跳转评价界面 */
			intent = new Intent();
			bundle = new Bundle();
			bundle.putSerializable("AppraiseActivity",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(this, AppraiseActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.grab_button_received_code_auth_activity:
			/* 跳转抢单界面 */
			intent = new Intent();
			bundle = new Bundle();
			// QiangOrderActivity sets tag 14 from this key and loads goods only when the user's
			// working state is not 1.
			bundle.putInt("TAG_ACTIVITY_RECEIVE_CODE_AUTH_STRING", 14);
			intent.putExtras(bundle);
			intent.setClass(this, QiangOrderActivity.class);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}

	}

}
