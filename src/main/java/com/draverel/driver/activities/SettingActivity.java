/*
 * Presents the settings menu, where onClick routes each row or button to open a sub-screen, clear
 * the cache or start logout. Logout takes two steps: the button opens a ConfirmDialog, and that
 * dialog's LogoutConfirmListener receives this activity. logoutCallback is created along with the
 * activity and kept in a package-visible field next to params, url and request. The safety row is
 * hidden during view setup.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draverel.driver.R;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.CacheUtils;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.lidroid.xutils.http.RequestParams;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private ImageView backImage;
	private Button logoutButton;
	private RelativeLayout safeLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout agreementLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout cacheLayout;
	private Intent intent;
	private ConfirmDialog confirmDialog;
	private ConfirmListener confirmListener;
	RequestParams params;
	String url;
	HttpRequest request;
	/**
	 * Created once with the activity; this class only stores it.
	 */
	ResponseCallback logoutCallback = new LogoutCallback(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(this);

		safeLayout = (RelativeLayout) findViewById(R.id.safeLayout);
		safeLayout.setOnClickListener(this);

		guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
		guideLayout.setOnClickListener(this);

		agreementLayout = (RelativeLayout) findViewById(R.id.agreementLayout);
		agreementLayout.setOnClickListener(this);

		feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(this);

		cacheLayout = (RelativeLayout) findViewById(R.id.cacheLayout);
		cacheLayout.setOnClickListener(this);
		// The safety row is set to GONE after its listener is attached, so it takes no space and
		// receives no taps, though its UserSafeActivity case stays in onClick.
		safeLayout.setVisibility(View.GONE);

	}

	@Override
	public void initData() {

	}

	@Override
	public void setViewData() {

	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.logoutButton:
			// Logout does not happen at once; it waits for the confirmation dialog.
			showExitDialog();
			break;
		case R.id.safeLayout:
			intent = new Intent();
			intent.setClass(this, UserSafeActivity.class);
			startActivity(intent);
			break;
		case R.id.guideLayout:
			intent = new Intent();
			intent.setClass(this, AppGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.agreementLayout:
			intent = new Intent();
			intent.setClass(this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.feedbackLayout:
			intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.cacheLayout:
			// Clears the cache immediately, with no confirmation step.
			CacheUtils.clearCache(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new listener and a new dialog on every call, replacing the references held in the
	 * fields.
	 */
	public void showExitDialog() {
		confirmListener = new LogoutConfirmListener(this);
		confirmDialog = new ConfirmDialog(this, "提示", "您确定要退出么？",
				confirmListener);
		confirmDialog.show();
	}
}
