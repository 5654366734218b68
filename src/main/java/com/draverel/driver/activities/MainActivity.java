/*
 * Runs the home screen from UserManager's cached user, where a null state counts as 4 and a null
 * working state counts as 2. For state 3 it requests nearby orders, and when the working state is
 * 1 it also requests fresh user info. initData fills five local banner drawables, requests ads,
 * passes an UpdateListener and this activity to c, and resets the cache. The dispatch button goes
 * through showAuthDialog, which shows a prompt or a toast, or for state 3 sends a broadcast and
 * posts refreshRunnable; onStop removes that runnable again. Replies go to callback objects built
 * with this activity.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draverel.driver.R;
import com.draverel.driver.ad.MyAdGallery;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.BroadcastUtils;
import com.draverel.driver.utils.CacheUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.update.c;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * 1.首页主界面布局类 2.用户信息点击查看 3.广告轮播实现 4.版本更新实现
	 */
	private ImageView avatarView;
	private Button actionButton;
	User user;
	private int userState;
	private Integer userId;
	private int workingState;
	private String fromLocation;
	private String currentLocation;
	ConfirmDialog dialog;
	Intent intent;
	Bundle bundle;
	Context context;
	OrderDetailVo orderDetail;

	// 定义滚动图片控件
	MyAdGallery adGallery;
	// 定义滚动的引用点位置
	LinearLayout dotsLayout;
	/**
	 * Raw lists; initAdImages fills adImages with drawable ids boxed as Integer.
	 */
	List adImages;
	List adDots;
	private RequestParams params;
	private String url;
	private HttpRequest requestTask;
	private ConfirmListener dialogListener = new DialogCallback(this);
	private ResponseCallback userListener = new UserResponseListener(this);
	private ResponseCallback bannerListener = new BannerResponseListener(this);
	private ActionReceiver updateReceiver = new UserUpdateListener(this);
	private ResponseCallback rewardListener = new RewardResponseListener(this);
	private Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Handler on the main thread, used only to post and remove refreshRunnable.
	 */
	private Handler handler = new Handler();

	/**
	 * 司机认证的检测
	 */
	private void showAuthDialog() {
		// Example: states 0, 1, 2 and 4 show the same certification prompt, 12 shows a resubmit
		// prompt, 13 shows only a toast, 3 calls startLocationService, and any other value does
		// nothing.
		switch (userState) {
		case 0:
			dialog = new ConfirmDialog(this, "提示",
					"亲，通过认证即可抢单，赶紧去认证吧！", dialogListener);
			dialog.show();
			break;
		case 1:
			dialog = new ConfirmDialog(this, "提示",
					"亲，通过认证即可抢单，赶紧去认证吧！", dialogListener);
			dialog.show();
			break;
		case 2:
			dialog = new ConfirmDialog(this, "提示",
					"亲，通过认证即可抢单，赶紧去认证吧！", dialogListener);
			dialog.show();
			break;
		case 3:
			startLocationService();
			break;
		case 4:
			dialog = new ConfirmDialog(this, "提示",
					"亲，通过认证即可抢单，赶紧去认证吧！", dialogListener);
			dialog.show();
			break;
		case 12:
			dialog = new ConfirmDialog(this, "提示", "亲，您的认证信息提交失败，请重新认证!",
					dialogListener);
			dialog.show();
			break;
		case 13:
			ToastUtils.show("亲，正在提交您的认证请求耐心等待！");
			break;
		default:
			break;
		}
	}

	private void loadNearbyOrders() {
		fromLocation = UserManager.getInstance().getFromLocation();
		currentLocation = UserManager.getInstance().getLocation();
		params = new RequestParams();
		// The id is unboxed here, so this call needs a cached user with a non-null id. The time
		// parameter is sent as an empty string.
		params.addQueryStringParameter("user_id", UserManager.getInstance().getUser().getId().intValue()
				+ "");
		params.addQueryStringParameter("time", "");
		params.addQueryStringParameter("from", fromLocation);
		params.addQueryStringParameter("location", currentLocation);
		url = ApiUrls.ORDER_LIST;
		requestTask = new HttpRequest(this, params, url, rewardListener, false);
		requestTask.execute();
	}

	private void startLocationService() {
		// Sends the fixed action string through BroadcastUtils, then queues refreshRunnable on the
		// main thread, where onStop can remove it.
		BroadcastUtils.send(context,
				"\tcom.igexin.sdk.action.YOUR_GETUI_APP_ID");
		handler.post(refreshRunnable);
	}

	private void loadUserInfo() {
		userId = user.getId();
		// A null id skips the request entirely and leaves the cached user as it is.
		if (userId != null) {
			params = new RequestParams();
			params.addQueryStringParameter("user_id", userId + "");
			url = ApiUrls.USER_INFO;
			requestTask = new HttpRequest(context, params, url, userListener,
					false);
			requestTask.execute();
		}
	}

	private void checkNewVersion() {
		Logger.debug("MainActivity", "checkNewVersion");
		// Two false flags and an UpdateListener are set on c before c is called with this
		// activity.
		c.c(false);
		c.b(false);
		c.a(new UpdateListener(this));
		c.a(this);
	}

	private void loadAdvertisements() {
		params = new RequestParams();
		url = ApiUrls.AD_LIST;
		requestTask = new HttpRequest(context, params, url, bannerListener,
				false);
		// Only this request calls prepare() before execute(); its reply goes to bannerListener.
		requestTask.prepare();
		requestTask.execute();
	}

	private void initAdImages() {
		adImages = new ArrayList<Object>();
		adImages.add(Integer.valueOf(R.drawable.ad01));
		adImages.add(Integer.valueOf(R.drawable.ad02));
		adImages.add(Integer.valueOf(R.drawable.ad03));
		adImages.add(Integer.valueOf(R.drawable.ad04));
		adImages.add(Integer.valueOf(R.drawable.ad05));
	}

	@Override
	public void initLayout() {
		context = this;
		user = UserManager.getInstance().getUser();
		// The null default here is 4, so a user with no state gets the certification prompt when
		// dispatch is tapped.
		userState = user.getState() == null ? 4 : user.getState();
		workingState = user.getWorkingState() == null ? 2 : user
				.getWorkingState();
		// The order and user-info requests are made only for state 3, and before the layout is
		// set.
		if (userState == 3) {
			loadNearbyOrders();
			if (workingState == 1) {
				loadUserInfo();
			}
		}
		// UserUpdateListener is registered for RECEIVER_ACTION_USER_UPDATE through
		// listenBroadcastAction, which BaseActivity provides.
		listenBroadcastAction("RECEIVER_ACTION_USER_UPDATE",
				updateReceiver);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initViews() {
		avatarView = (ImageView) findViewById(R.id.main_imageview_avatar);
		actionButton = (Button) findViewById(R.id.main_button_dispatch);
		adGallery = (MyAdGallery) findViewById(R.id.main_myadgallery);
		dotsLayout = (LinearLayout) findViewById(R.id.main_adgallery_doots_linear_layout);
	}

	@Override
	public void initData() {
		initAdImages();
		loadAdvertisements();
		checkNewVersion();
		CacheUtils.reset(this);
		CacheUtils.init((Context)this);
		// Marking the user logged in here means a later LoginActivity start takes its autoLogin
		// path.
		UserManager.getInstance().setLoggedIn(true);
	}

	@Override
	public void showData() {
		// The user is read again, so the dispatch button acts on a state that changed after
		// initLayout.
		user = UserManager.getInstance().getUser();
		userState = user.getState() == null ? 4 : user.getState();
		avatarView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void goBack() {
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_imageview_avatar:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_MAIN_STRING", 8);
			intent.setClass(this, UserCenterActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// A custom animation pair replaces the default transition into the user center.
			overridePendingTransition(R.anim.left_out, R.anim.right_in);
			break;
		case R.id.main_button_dispatch:
			showAuthDialog();
			break;
		}
	}

	@Override
	protected void onStop() {
		// Stops the banner auto-scroll and drops any queued refreshRunnable so neither runs while
		// the screen is hidden; super.onStop is called last.
		adGallery.stopAutoScroll();
		handler.removeCallbacks(refreshRunnable);
		super.onStop();
	}

}
