/*
 * Shows the signed-in driver's profile summary: a status label from the user's state, name with
 * vehicle number, star rating, avatar and an unread-message badge. It links to the related
 * settings, order and wallet screens. initData copies the user and vehicle from UserManager into
 * fields, and showData then attaches click listeners and renders those fields. updateReceiver
 * keeps the badge and profile current: a message-count broadcast adds to the running count, and a
 * user-update broadcast reloads the user and re-renders. Points, activity centre and invitation
 * open only when userState is 3; otherwise an information dialog is shown. Lifecycle callbacks
 * record page codes on the application object.
 */
package com.draverel.driver.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.message.KamoMessageActivity;
import com.draverel.driver.ui.usercenter.SettingActivity;
import com.draverel.driver.ui.usercenter.UserInfoSetActivity;
import com.draverel.driver.utils.NumberFormatter;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.view.CircleImageView;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户中心，“我”
 * 
 * @description: 用户中心，显示用户相关信息
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView orderIcon;

	private RelativeLayout userInfoItem;
	private RelativeLayout identificationItem, orderFinishItem;
	private RelativeLayout messageItem, invitationItem, settingItem, purseItem, certificationItem;
	private RelativeLayout activityCenterItem, pointsLayout;
	/**
	 * messageCountView is bound in loadMessageCount rather than initViews, so the receiver's count
	 * branch depends on loadMessageCount having run.
	 */
	private TextView messageCountView, stateView, nameView;
	/**
	 * Running unread count. loadMessageCount resets it from the database, and the message-count
	 * broadcast adds to it.
	 */
	private long messageCount;
	private Button callButton;
	private KamoApplication application;
	private Activity activity;
	private CircleImageView headView;
	/**
	 * userState is 0 until initData finds a user, and showState renders 0 as the cancelled label.
	 */
	private int userState, level, workingState;
	private User user;
	/**
	 * Set only from the incoming extras in initData.
	 */
	private int sourceType;
	Intent intent;
	Bundle extras;
	private Vehicle vehicle;
	/**
	 * phone is filled from the vehicle's number, not from the user's phone.
	 */
	private String phone, headPic, userName;

	@SuppressWarnings({ "unused" })
	@Override
	public void initLayout() {
		activity = this;
		// These are the two action names that updateReceiver branches on.
		addBroadcastActions("actionKamoMsgNum", "RECEIVER_ACTION_USER_UPDATE");
		listenBroadcast(updateReceiver);
		application = (KamoApplication) getApplication();
		setContentView(R.layout.activity_user_center);
	}

	@Override
	public void initViews() {
		orderIcon = (ImageView) findViewById(R.id.btn_menu_order);
		userInfoItem = (RelativeLayout) findViewById(R.id.info_setting_layout);
		identificationItem = (RelativeLayout) findViewById(R.id.identification_layout);
		orderFinishItem = (RelativeLayout) findViewById(R.id.order_finish_layout);
		messageItem = (RelativeLayout) findViewById(R.id.message_layout);
		invitationItem = (RelativeLayout) findViewById(R.id.invation_layout);
		// The invitation row stays hidden, although showData still gives it a click listener.
		invitationItem.setVisibility(View.GONE);
		settingItem = (RelativeLayout) findViewById(R.id.setting_layout);
		callButton = (Button) findViewById(R.id.activity_main2_btn_call);
		stateView = (TextView) findViewById(R.id.user_state);
		nameView = (TextView) findViewById(R.id.user_name);
		headView = (CircleImageView) findViewById(R.id.user_head_img);
		purseItem = (RelativeLayout) findViewById(R.id.layout_my_purse);
		certificationItem = (RelativeLayout) findViewById(R.id.layout_my_certification);
		pointsLayout = (RelativeLayout) findViewById(R.id.points_layout);
		// Only these two rows get their listener here; the remaining rows get theirs in showData.
		pointsLayout.setOnClickListener(this);
		activityCenterItem = (RelativeLayout) findViewById(R.id.activity_center_layout);
		activityCenterItem.setOnClickListener(this);
	}

	@Override
	public void initData() {
		user = UserManager.getInstance().getUser();
		vehicle = UserManager.getInstance().getVehicle();
		// A missing vehicle or number gives an empty string, so showName never formats a null
		// plate.
		if (vehicle != null && vehicle.getNumber() != null) {
			phone = vehicle.getNumber();
		} else {
			phone = "";
		}
		if (user != null) {
			// A null state becomes 4, which showState renders as not verified. If user is null,
			// userState, headPic and userName keep their previous values.
			userState = user.getState() == null ? 4 : user.getState();
			headPic = user.getHeadPic();
			userName = user.getName();
		}
		intent = getIntent();
		extras = intent.getExtras();
		// The checks run in sequence and each overwrites sourceType, so the last matching key
		// wins; extras holding both the main and the Qiang keys yield 24.
		if (extras != null) {
			if (extras.containsKey("TAG_ACTIVITY_MESSAGE_STRING")) {
				sourceType = 9;
			}
			if (extras.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
				sourceType = 8;
			}
			if (extras.containsKey("TAG_ACTIVITY_ORDER_DETAIL_STRING")) {
				sourceType = 1;
			}
			if (extras.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {
				sourceType = 24;
			}
			if (extras.containsKey("TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING")) {
				sourceType = 26;
			}
		}
	}

	@Override
	public void showData() {
		// showData reads the views from initViews and the fields from initData, so both must
		// already have run.
		orderIcon.setOnClickListener(this);
		userInfoItem.setOnClickListener(this);
		identificationItem.setOnClickListener(this);
		orderFinishItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		invitationItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		callButton.setOnClickListener(this);
		purseItem.setOnClickListener(this);
		certificationItem.setOnClickListener(this);

		showState();
		showName();
		showLevel();
		showHead();
		// Besides showing the badge, this binds messageCountView for later broadcasts.
		loadMessageCount();

	}

	@Override
	public void goBack() {
		// A working state of 1 returns to OrderDetailActivity, and any other or null value (null
		// maps to 3) returns to QiangOrderActivity. Both pass 19 as the source tag and then finish
		// this screen.
		workingState = user.getWorkingState() == null ? 3 : user.getWorkingState();
		switch (workingState) {
		case 1:
			intent = new Intent();
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			intent.setClass(activity, OrderDetailActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_anim_enter, R.anim.activity_anim_out);
			finish();
			break;
		default:
			intent = new Intent();
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			intent.setClass(activity, QiangOrderActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_anim_enter, R.anim.activity_anim_out);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Reset on every click; each branch then builds its own Intent and extras.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_menu_order:
			// 返回
			goBack();
			break;
		case R.id.activity_main2_btn_call:
			// 客服电话
			callService();
			break;
		case R.id.info_setting_layout:
			// 用户信息
			intent = new Intent();
			intent.setClass(activity, UserInfoSetActivity.class);
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.identification_layout:
			// 身份认证
			intent = new Intent();
			intent.setClass(activity, IdentificationActivity.class);
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.order_finish_layout:
			// 已完成
			intent = new Intent();
			intent.setClass(activity, OrderFinishActivity.class);
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.message_layout:
			// 消息
			intent = new Intent();
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			intent.setClass(activity, KamoMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.invation_layout:
			// 邀请好友
			if (userState == 3) {
				intent = new Intent();
				intent.setClass(activity, FriendInvitationActivity.class);
				startActivity(intent);
			} else {
				// 未通过认证不能参与
				dialog = new ConfirmDialog(this, "提示", "您没有通过认证，不能邀请好友！", dialogListener);
				dialog.show();
			}
			break;
		case R.id.setting_layout:
			// 设置
			intent = new Intent();
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			intent.setClass(activity, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.points_layout:
			// 积分商城
			if (userState == 3) {
				// 只有认证过后才能参加活动
				intent = new Intent();
				extras = new Bundle();
				extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
				intent.putExtras(extras);
				intent.setClass(activity, AccumulatePointsMarket.class);
				startActivity(intent);
			} else {
				// 未通过认证不能参与
				dialog = new ConfirmDialog(this, "提示", "您没有通过认证，请先认证！", dialogListener);
				dialog.show();
			}
			break;
		case R.id.activity_center_layout:
			// 活动中心
			if (userState == 3) {
				// 只有认证过后才能参加活动
				intent = new Intent();
				extras = new Bundle();
				extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
				intent.putExtras(extras);
				intent.setClass(activity, UserActivityCenterActivity.class);
				startActivity(intent);
			} else {
				// 未通过认证不能参与
				dialog = new ConfirmDialog(this, "提示", "您没有通过认证，请先认证！", dialogListener);
				dialog.show();
			}
			break;
		case R.id.layout_my_purse:
			// 我的钱包
			intent = new Intent();
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_USER_CENTER_STRING", 19);
			intent.putExtras(extras);
			intent.setClass(activity, MyPurseActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	ConfirmDialog dialog;

	/**
	 * 显示消息个数
	 */
	private void loadMessageCount() {
		messageCountView = (TextView) findViewById(R.id.message_number);
		// Counts stored KamoMessage rows whose state column equals "1". The badge appears only for
		// a count above zero; zero hides it.
		messageCount = XUtilsDBUtils.getDBUtils(this).getCountByWhere(KamoMessage.class, "state", "1");
		if (messageCount > 0) {
			messageCountView.setVisibility(View.VISIBLE);
			messageCountView.setText("" + messageCount);
		} else {
			messageCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * 拨打客服
	 */
	private void callService() {
		// ACTION_CALL needs the CALL_PHONE permission. Without it startActivity throws
		// SecurityException, and the fallback ACTION_DIAL opens the dialer prefilled with the same
		// number, without placing the call.
		Uri uri = Uri.parse("tel:4000000000");
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		try {
			activity.startActivity(intent);
		} catch (SecurityException e) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
		}
	}

	/**
	 * 姓名和车牌号显示
	 */
	private void showName() {
		// An empty name shows the not-verified placeholder. Otherwise the name and the vehicle
		// number are each passed through NumberFormatter and joined by two spaces.
		if (TextUtils.isEmpty(userName)) {
			nameView.setText("未认证");
		} else {
			nameView.setText(NumberFormatter.format(userName) + "  " + NumberFormatter.format(phone));
		}
	}

	/**
	 * 用户头像显示
	 */
	private void showHead() {
		if (TextUtils.isEmpty(headPic)) {
			headView.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
		} else {
			// headPic is treated as a path relative to ApiUrls.IMAGE_URL; an empty value falls
			// back to the bundled default avatar.
			ImageLoader.getInstance().displayImage(ApiUrls.IMAGE_URL + headPic, headView);
		}
	}

	/**
	 * 显示星星
	 */
	private void showLevel() {
		// A null level counts as 0, which lights no stars.
		level = user.getLevel() == null ? 0 : user.getLevel();
		ImageView star1 = (ImageView) findViewById(R.id.star1);
		ImageView star2 = (ImageView) findViewById(R.id.star2);
		ImageView star3 = (ImageView) findViewById(R.id.star3);
		ImageView star4 = (ImageView) findViewById(R.id.star4);
		ImageView star5 = (ImageView) findViewById(R.id.star5);
		// The cases fall through on purpose, so a level lights that star and every lower one:
		// level 3 colours star3, star2 and star1. Values outside 1 to 5 change nothing, and stars
		// already yellow are never reset.
		switch (level) {
		case 5:
			star5.setImageDrawable(getResources().getDrawable(R.drawable.user_star_yellow));
		case 4:
			star4.setImageDrawable(getResources().getDrawable(R.drawable.user_star_yellow));
		case 3:
			star3.setImageDrawable(getResources().getDrawable(R.drawable.user_star_yellow));
		case 2:
			star2.setImageDrawable(getResources().getDrawable(R.drawable.user_star_yellow));
		case 1:
			star1.setImageDrawable(getResources().getDrawable(R.drawable.user_star_yellow));
			break;
		}
	}

	/**
	 * 状态显示
	 */
	private void showState() {
		// States 2 and 12 share the failed label, and any unlisted state leaves the previous text
		// in place.
		switch (userState) {
		case 0:
			stateView.setText("注销");
			break;
		case 1:
			stateView.setText("审核中");
			break;
		case 2:
			stateView.setText("审核失败");
			break;
		case 3:
			stateView.setText("审核成功");
			break;
		case 4:
			stateView.setText("未认证");
			break;
		case 12:
			stateView.setText("审核失败");
			break;
		case 13:
			stateView.setText("正在提交认证信息！");
			break;
		default:
			break;
		}
	}

	// 当有消息过来，更新消息条数
	private ActionReceiver updateReceiver = new ActionReceiver() {

		@Override
		public void doReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, "actionKamoMsgNum")) {
				// The extra is added as a delta. When the sum drops to zero or below, the badge is
				// hidden.
				long moreMessage = intent.getExtras().getLong("moreMessage");
				messageCount += moreMessage;
				if (messageCount > 0) {
					messageCountView.setVisibility(View.VISIBLE);
					messageCountView.setText("" + messageCount);
				} else {
					messageCountView.setVisibility(View.GONE);
				}
			} else if (TextUtils.equals(action, "RECEIVER_ACTION_USER_UPDATE")) {
				// Only the user is reloaded; vehicle and phone keep their initData values, so the
				// plate shown by showName does not change here.
				user = UserManager.getInstance().getUser();
				if (user != null) {
					userState = user.getState() == null ? 4 : user.getState();
					headPic = user.getHeadPic();
					userName = user.getName();
				}
				showState();
				showName();
				showLevel();
				showHead();
				// Re-reading the database here replaces any count accumulated from earlier message
				// broadcasts.
				loadMessageCount();
			}
		}
	};

	/**
	 * 对话框事件
	 */
	private ConfirmListener dialogListener = new ConfirmListener() {
		// Both callbacks are empty, so every ConfirmDialog on this screen is purely informational.
		@Override
		public void cancle() {
		}

		@Override
		public void confirm() {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面离开时间
		application.setPageCode(312);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面开始时间
		application.setPageCode(310);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 页面停留时间
		application.setPageCode(311);
	}
}
