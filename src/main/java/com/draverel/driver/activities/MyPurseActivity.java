/*
 * Turns clicks on the wallet menu into screen launches. Each row builds a fresh Intent in the
 * shared intent field and starts its target while this screen stays open.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draverel.driver.R;
import com.draverel.driver.ui.mywallet.KaBiActivity;
import com.draverel.driver.ui.usercenter.RewordsActivity;

/**
 * Wallet menu that only links to the KaBi and rewards screens. initData and showData are empty
 * because nothing here is loaded.
 */
public class MyPurseActivity extends BaseActivity implements OnClickListener {
	private ImageView backButton;
	private RelativeLayout kaBiLayout;
	private RelativeLayout rewardsLayout;

	private Intent intent;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_my_purse);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageview_back);
		backButton.setOnClickListener(this);
		kaBiLayout = (RelativeLayout) findViewById(R.id.my_purse_layout_kabi);
		kaBiLayout.setOnClickListener(this);
		rewardsLayout = (RelativeLayout) findViewById(R.id.my_purse_layout_rewards);
		rewardsLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void showData() {

	}

	@Override
	public void goBack() {
		// Both the title back icon and this hook end here, closing only this screen.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through the switch and are ignored.
		switch (v.getId()) {
		case R.id.title_imageview_back:
			goBack();
			break;
		case R.id.my_purse_layout_kabi:
			intent = new Intent();
			intent.setClass(this, KaBiActivity.class);
			startActivity(intent);
			break;
		case R.id.my_purse_layout_rewards:
			intent = new Intent();
			intent.setClass(this, RewordsActivity.class);
			startActivity(intent);
			break;
		}
	}

}
