/*
 * Drives the driver's waiting screen: it plays a frame animation, listens for the push-goods
 * broadcast and offers buttons to the user center, a new application, the application list and a
 * confirm dialog for ending work. Broadcasts, dialog choices and server replies are handled by
 * helper listener objects, each constructed with this activity. onResume refreshes userId from
 * UserManager before showData restarts the animation, and each lifecycle step writes a login code
 * to the application object.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.User;
import com.draverel.driver.http.HttpRequest;
import com.draverel.driver.http.ResponseCallback;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.draverel.driver.views.PushGoodsDialog;
import com.draverel.driver.views.PushGoodsDialogListener;
import com.lidroid.xutils.http.RequestParams;

public class ApplingActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView userCenterButton;
	private TextView startApplyButton;
	private RelativeLayout finishButton;
	private RelativeLayout listButton;
	private PushGoodsDialog pushDialog;
	private ConfirmDialog confirmDialog;
	Intent intent;
	Bundle bundle;
	private int statusCode;
	private User user;
	private int userId;
	private String url;
	private RequestParams params;
	private HttpRequest request;
	private ImageView animView;
	private AnimationDrawable animation;
	private KamoApplication app;
	Goods goods;

	/**
	 * 显示推送货物对话框
	 */
	void showPushGoodsDialog(Goods goods) {
		Logger.debug("ApplingActivity", "setPushGoodsDialog");
		// A null goods shows nothing.
		if (goods != null) {
			pushDialog = new PushGoodsDialog(this, goods, pushDialogListener);
			pushDialog.show();

			// Size is applied after show(), rewriting the dialog window's attributes to the
			// display's full width and height so it covers the whole screen.
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = pushDialog.getWindow().getAttributes();
			p.width = d.getWidth();
			p.height = d.getHeight();
			pushDialog.getWindow().setAttributes(p);
		}
	}
	
	/**
	 * 打开货物详情
	 */
	final void openGoodsDetail(Goods goods) {
		intent = new Intent();
		intent.setClass(this, PushGoodsDetailActivity.class);
		bundle = new Bundle();
		// The Goods is wrapped in a new KamoPushGoods before being serialized, so the detail
		// screen receives that type rather than Goods.
		bundle.putSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", new KamoPushGoods(goods));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 打开申请列表页面-响应申请列表按钮
	 */
	private void openApplyList() {
		intent = new Intent();
		intent.setClass(this, ApplingListActivity.class);
		startActivity(intent);
		// This screen finishes, unlike openUserCenter, which keeps it on the back stack and plays
		// a custom transition.
		finish();
	}
	
	/**
	 * 打开用户中心页面-响应用户中心按钮
	 */
	private void openUserCenter() {
		intent = new Intent();
		bundle = new Bundle();
		bundle.putInt("TAG_ACTIVITY_ON_APPLY_STRING", 10);
		intent.putExtras(bundle);
		intent.setClass(this, UserCenterActivity.class);
		startActivity(intent);
		overridePendingTransition(2130968592, 2130968584);
	}
	

	/**
	 * 打开开始申请页面-响应开始申请按钮
	 */
	private void openStartApply() {
		intent = new Intent();
		bundle = new Bundle();
		// Same extra as openUserCenter, 10 under the on-apply key, but here this screen finishes
		// after launching.
		bundle.putInt("TAG_ACTIVITY_ON_APPLY_STRING", 10);
		intent.putExtras(bundle);
		intent.setClass(this, StartApplyActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 发送取消申请的网络请求
	 */
	final void requestCancel() {
		Logger.debug("ApplingActivity", "requestCancel");
		params = new RequestParams();
		// userId holds the value read in the latest onResume and is concatenated into a string for
		// the query parameter.
		params.addQueryStringParameter("user_id", userId + "");
		url = ApiUrls.CANCEL_APPLY;
		request = new HttpRequest(this, params, url, responseListener, true);
		request.send();
	}
	
	/**
	 * 停止动画
	 */
	private void stopAnim() {
		Logger.debug("ApplingActivity", "stopAnim");
		// Both guards check the running state, so start and stop can be repeated without effect,
		// and a null animation before the first showData is skipped.
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
	
	/**
	 * 打开动画
	 */
	private void startAnim() {
		Logger.debug("ApplingActivity", "startAnim");
		if (animation != null && (animation.isRunning() == false)) {
			animation.start();
		}
	}
	
	@Override
	public void initLayout() {
		app = (KamoApplication) getApplication();
		setContentView(2130903043);
		// Registers actionReceiver for the push-goods action; the receiver field already exists
		// because field initializers run at construction.
		listenBroadcastAction("RECEIVER_ACTION_PUSH_GOODS", actionReceiver);
	}
	@Override
	public void initViews() {
		userCenterButton = (ImageView) findViewById(R.id.appling_user_center_button);
		startApplyButton = (TextView) findViewById(R.id.appling_start_apply_button);
		finishButton = (RelativeLayout) findViewById(R.id.appling_finish_button);
		listButton = (RelativeLayout) findViewById(R.id.appling_list_button);

		userCenterButton.setOnClickListener(this);
		startApplyButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		listButton.setOnClickListener(this);

		animView = (ImageView) findViewById(R.id.activity_appling_anim);

	}
	@Override
	public void initData() {
		intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
				// statusCode becomes 8 only when opened with the main-screen extra; otherwise it
				// stays 0.
				statusCode = 8;
				Logger.debug("ApplingActivity", ApplingActivity.class.getSimpleName() + "=" + statusCode);
			}
		}
	}
	@Override
	public void showData() {
		// A fresh AnimationDrawable is fetched on every call, and onResume calls this each time,
		// so stopAnim reaches only the most recent one.
		animation = (AnimationDrawable) getResources().getDrawable(2130968578);
		animView.setBackgroundDrawable(animation);
		startAnim();
	}
	@Override
	public void goBack() {
		// moveTaskToBack(true) sends the whole task to the background instead of finishing, so
		// this screen survives the back action.
		this.moveTaskToBack(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appling_user_center_button:
			openUserCenter();
			break;
		case R.id.appling_start_apply_button:
			openStartApply();
			break;
		case R.id.appling_list_button:
			openApplyList();
			break;
		case R.id.appling_finish_button:
			// Ending work goes through a confirmation; the user's choice is reported to
			// confirmListener.
			confirmDialog = new ConfirmDialog(this, "提示", "您确定要收工么？", confirmListener);
			confirmDialog.show();
		default:
			break;
		}
	}
	/**
	 * 广播监听器
	 */
	private ActionReceiver actionReceiver = new ApplingActionReceiver(this);
	
	/**
	 * 推送货物对话框监听器
	 */
	private PushGoodsDialogListener pushDialogListener = new ApplingPushDialogListener(this);
	
	/**
	 * 请求响应监听器
	 */
	private ResponseCallback responseListener = new ApplingResponseListener(this);
	
	/**
	 * 收工确认对话框监听器
	 */
	private ConfirmListener confirmListener = new ApplingConfirmListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The three lifecycle hooks write 301 on resume, 302 on stop and 303 on destroy, so the
		// application object holds this screen's latest stage.
		app.setLoginCode(303);
		stopAnim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setLoginCode(301);
		// getUser() must return a user here; its id is cached in userId for requestCancel.
		user = UserManager.getInstance().getUser();
		userId = user.getId();
		showData();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		app.setLoginCode(302);
	}
}
