/*
 * Splash screen that starts DownloadADService when it is not already running and plays the welcome
 * animation on the main image. Once the animation ends, it opens AdvertisingActivity and closes
 * itself.
 */
package com.draverel.driver.ui.welcome;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.service.DownloadADService;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.UserAccount;

public class WelcomeActivity extends BaseActivity {

	private ImageView iv_main;

	@Override
	public void setContentView() {
		setContentView(R.layout.kamo_welcome);
		// Starting the service only when isServiceWorked reports it absent avoids sending a repeat
		// start command on every launch.
		if (!UserAccount.isServiceWorked(this, "DownloadADService")) {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this,
					DownloadADService.class);
			this.startService(intent);
		}
	}

	@Override
	public void findViews() {
		iv_main = (ImageView) findViewById(R.id.iv_main);
		Animation splashAnim = AnimationUtils.loadAnimation(this,
				R.anim.welcome_splash);
		// Keeps the final frame so the image does not snap back before the screen closes.
		splashAnim.setFillAfter(true);
		splashAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toLogin();
			}
		});

		iv_main.startAnimation(splashAnim);
	}

	@Override
	public void getData() {

	}

	@Override
	public void showContent() {
		
	}

	@Override
	public void setClose() {
		// 关闭时退到后台
		moveTaskToBack(true);
	}

	/**
	 * Despite its name, this opens AdvertisingActivity, which then decides whether login follows.
	 */
	private void toLogin() {
		this.startActivity(new Intent(WelcomeActivity.this,
				AdvertisingActivity.class));
		finish();
	}
}
