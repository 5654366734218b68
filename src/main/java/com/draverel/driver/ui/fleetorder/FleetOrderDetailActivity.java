/*
 * Hosts a single OderDetailFragmentNew inside a frame layout and registers with AppManager in
 * onCreate, removing itself in onDestroy so the two calls stay paired. Both the header back image
 * and the system back key simply finish the activity.
 */
package com.draverel.driver.ui.fleetorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.orderstate.OderDetailFragmentNew;
import com.draverel.driver.utils.AppManager;

/**
 * 订单详情页面
 */
public class FleetOrderDetailActivity extends FragmentActivity{
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleet_order_detail);
		AppManager.getInstance().addActicity(this);
		//返回按钮
		iv_back=(ImageView) findViewById(R.id.kamo_fleet_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FleetOrderDetailActivity.this.finish();
			}
		});
		fragmentManager = getSupportFragmentManager();  
        // 显示订单详情 OderDetailFragmentNew 
		fragment = new OderDetailFragmentNew();
		// A new fragment is created and replaced into the frame on every onCreate, including after
		// recreation, so the frame only ever shows the latest instance.
		fragmentManager.beginTransaction().replace(R.id.activity_fleet_frameLayout,fragment).commit(); 
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
	FragmentManager fragmentManager;
	Fragment fragment;

}
