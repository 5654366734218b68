/*
 * Runs the launch screen. It hides its loading, ad and bottom layouts, then queues a
 * delayed-navigation task, plus a network-check task only when a connection is available. Taps
 * move the user on: the skip label always opens login, and the logo opens login when logged out or
 * one of two role screens when logged in with state 3. The three task objects and the handler are
 * built in field initializers and share this activity, and on destroy the two queued tasks are
 * taken off the handler.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.http.HttpRequest;
import com.draverel.driver.http.ResponseCallback;
import com.draverel.driver.utils.NetworkUtils;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private Bundle bundle;
	private LinearLayout loadingLayout;
	RelativeLayout adLayout;
	RelativeLayout bottomLayout;
	TextView titleView;
	ImageView logoView;
	private TextView skipView;
	int countdownSeconds = 5;
	String downloadUrl;
    HttpRequest updateChecker;
    RequestParams requestParams;
    File tempFile;
    
	/**
	 * 下载文件
	 * @param url
	 * @param targetFile
	 * @param resultListener
	 */
	private void downloadFile(String url, String targetFile, RequestCallBack<File> resultListener) {
        // A new HttpUtils is made for each call; the outcome of writing url into targetFile comes
        // back through resultListener.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, targetFile, resultListener);
    }
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// GONE takes the loading layout out of the layout pass, while INVISIBLE below still
		// reserves space for the ad and bottom layouts.
		loadingLayout.setVisibility(View.GONE);
		
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		titleView =  (TextView) findViewById(R.id.title_view);
		
		skipView = (TextView) findViewById(R.id.skip_view);
		// Skip and logo both report to this activity, and onClick tells them apart by view id.
		skipView.setOnClickListener(this); 
		logoView = (ImageView) findViewById(R.id.logo_view);
		logoView.setOnClickListener(this);
		adLayout.setVisibility(View.INVISIBLE);
		
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);		
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		// Both tasks are posted rather than run, so they start from the handler's queue after
		// initData returns; an offline launch queues only the navigation task.
		handler.post(delayedNavigateRunnable);
		if (NetworkUtils.isNetworkAvailable(this)) {
			handler.post(networkCheckRunnable);
		}
	}
	
	/**
	 * 导航到登录页面
	 */
	final void navigateToLogin(){
		intent = new Intent();  
		// With CLEAR_TOP, a LoginActivity already in the back stack is brought forward and the
		// activities above it are cleared, instead of a second one being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(WelcomeActivity.this, LoginActivity.class);
		
		bundle =new Bundle();
		// Every exit from this screen puts this same key with the value 30 into the extras.
		bundle.putInt("TAG_ACTIVITY_WELCOM_STRING", 30);
		intent.putExtras(bundle);
		
		startActivity(intent);
		// Finishing removes the welcome screen, so Back from the next screen does not return here.
		finish();
	}
	
	@Override
	public void refreshView() {
	}

	@Override
	public void finishPage() {
		// Sends the whole task to the background instead of finishing it, so the app keeps
		// running.
		moveTaskToBack(true);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip_view:
				navigateToLogin();
			break;
		/* logo_view */
		case R.id.logo_view:
			// 判断是否登陆
			if (UserManager.getInstance().isLoggedIn()) {
				// 如果认证通过,那么导航到后续页面
				if ((UserManager.getInstance().getUser().getState() == null ? 4
						: UserManager.getInstance().getUser().getState().intValue()) == 3) {
					// Reached only when the user state is 3, where a null state counts as 4 and
					// fails the test. Role 1 and role 2 each open their own screen with the same
					// extras and flag. Any other role, like any state other than 3, leaves the
					// user on this screen.
					switch (KamoApplication.userRole) {
					case 1:
						intent = new Intent();
						bundle = new Bundle();
						bundle.putInt("TAG_ACTIVITY_WELCOM_STRING", 30);
						intent.putExtras(bundle);

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(WelcomeActivity.this,
								AccumulatePointsMarket.class);
						startActivity(intent);
						finish();
						break;
					case 2:
						intent = new Intent();
						bundle = new Bundle();
						bundle.putInt("TAG_ACTIVITY_WELCOM_STRING", 30);
						intent.putExtras(bundle);

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(WelcomeActivity.this,
								UserActivityCenterActivity.class);
						startActivity(intent);
						finish();
						break;
					}
				}
				// Ends the logo case for a logged-in user whether or not a screen was opened
				// above.
				break;
			} else {
					navigateToLogin();
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so each helper holds this
	 * activity before any lifecycle call.
	 */
	ResponseCallback resultListener = new UpdateResponseCallback(this);
	
	Handler handler = new NavigateHandler((WelcomeActivity) this);
	
	private Runnable delayedNavigateRunnable = new DelayedNavigateTask((WelcomeActivity) this);
	
	private Runnable networkCheckRunnable = new NetworkCheckTask((WelcomeActivity) this);
	
	Runnable idleRunnable = new IdleTask((WelcomeActivity) this);
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued run of these two tasks so neither acts on the destroyed activity.
		handler.removeCallbacks(delayedNavigateRunnable);
		handler.removeCallbacks(networkCheckRunnable);
	}
}
