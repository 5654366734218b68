/*
 * Hosts the home screen's four tabs: each RadioGroup selection creates a new fragment and replaces
 * the frame layout's content, with the orders tab chosen by user role. On create it registers with
 * AppManager and EventBus, both undone in onDestroy, shows a cached pop-up advert at most once per
 * instance, and shows the home fragment only when started without extras. EventBus events can show
 * a prompt and drop a cached order, or retry the advert after its download. Results carrying a TAG
 * extra switch tabs by checking a radio button, and two back presses within two seconds end every
 * tracked activity and the process.
 */
package com.draverel.driver.ui.mian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.User;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.addservice.PageAdvertisementActivity;
import com.draverel.driver.ui.fleetorder.OrderStatusFragment;
import com.draverel.driver.ui.mian.MainFrame.HomepageFragment;
import com.draverel.driver.ui.mian.MainFrame.MyOrdersFragment;
import com.draverel.driver.ui.mian.MainFrame.ServicesFragment;
import com.draverel.driver.ui.mian.MainFrame.UserCenterFragment;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.AppManager;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.KamoAdvertDialog;
import com.draverel.driver.view.PromptDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainFragmentActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	RadioGroup radioGroup;
	FragmentManager fragmentManager;
	Fragment fragment;
	User user;

	Intent intent;

	Bundle mBundle;
	/**
	 * 记录上次按返回键的时间
	 */
	long temptime;

	// 弹屏广告只弹出一次
	boolean Advertising = true;

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void EventBus(Event message) {
		switch (message.getType()) {
		// Type 14 shows the event message in a prompt and removes the "OrderDetailVo" entry from
		// ACache; the string check below still runs for every event type.
		case 14:
			new PromptDialog(this, "提示", message.getMsg()).show();
			ACache.get(KamoApp.getInstance()).remove("OrderDetailVo");
			break;
		default:
			break;
		}
		if (message.getStr() != null) {
			String str = message.getStr();
			if (str.equals("弹屏广告下载成功")) {
				Rlog.d("-------首页有弹出广告下载成功");
				isAdvertising();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainframe);
		AppManager.getInstance().addActicity(this);
		EventBus.getDefault().register(this);
		isAdvertising();
		radioGroup = (RadioGroup) findViewById(R.id.activity_main_frame_radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		fragmentManager = this.getSupportFragmentManager();
		mBundle = getIntent().getExtras();
		if (mBundle == null) {
			setFragment(new HomepageFragment());
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if (checkedId == R.id.activity_main_frame_toHomePage) {
			fragment = new HomepageFragment();
		} else if (checkedId == R.id.activity_main_frame_toMyOrder) {
			// Role 7 gets OrderStatusFragment on the orders tab; every other role gets
			// MyOrdersFragment.
			if (UserAccount.getInstance().getUser().getRole() == 7)
				fragment = new OrderStatusFragment();
			else
				fragment = new MyOrdersFragment();
		} else if (checkedId == R.id.activity_main_frame_toServices) {
			fragment = new ServicesFragment();
		} else {
			// Any other checked id opens UserCenterFragment.
			fragment = new UserCenterFragment();
		}
		setFragment(fragment);
	}

	private void setFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(R.id.activity_main_frame_frameLayout, fragment)
				.commit();

	}

	@Override
	public void onBackPressed() {
		// temptime starts at 0, so the first press always shows the toast. Example: a press at t
		// followed by one at t+1500 ms exits, while one at t+2500 ms shows the toast again and
		// resets temptime.
		if ((System.currentTimeMillis() - temptime) > 2000) {
			Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			temptime = System.currentTimeMillis();
		} else {
			AppManager.getInstance().finishAllActivities();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume; PlayAdvertisingClick reads this field for the verification
		// state.
		user = UserAccount.getInstance().getUser();
	}

	/**
	 * 广告图片已缓存时弹出广告
	 */
	public void isAdvertising() {
		if (!MyTextUtil.isNullOrEmpty(KamoApp.second)) {
			File file2 = new File(KamoDao.IMAGE_CACHE_DIR + KamoApp.second);
			if (file2.exists()) {
				getPlayAdvertising(file2);
			}
		}
	}

	public void getPlayAdvertising(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Advertising is cleared only once a bitmap decodes, so a failed decode leaves a later
			// download event free to try again.
			if (bitmap != null && Advertising) {
				Advertising = false;
				new KamoAdvertDialog(this, bitmap,
						new KamoAdvertDialog.KamoAdvertDialogCallBack() {

							@Override
							public void click() {
								PlayAdvertisingClick();
							}
						}).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void PlayAdvertisingClick() {
		// 判断用户的认证状态
		int state = 0;
		// A null state is mapped to 4, which, like every value other than 3, sends the user to
		// IdentificationNewActivity.
		if (user.getState() == null) {
			state = 4;
		} else {
			state = user.getState();
		}
		intent = new Intent();
		Bundle bundle = new Bundle();
		if (state == 3) {
			// 认证通过
			if (MyTextUtil.isNullOrEmpty(KamoApp.second_href)) {
				intent.setClass(this, AccumulatePointsMarket.class);
			} else {
				intent.setClass(this, PageAdvertisementActivity.class);
				bundle.putString("PageAdvertisementActivity",
						KamoApp.second_href);
			}
			bundle.putString("AccumulatePointsMarket", "MainFragmentActivity");
			intent.putExtras(bundle);
		} else {
			intent.setClass(this, IdentificationNewActivity.class);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Rlog.d("---------onActivityResult返回---");
			if (data != null) {
				Bundle tag = data.getExtras();
				if (tag != null)
					switch (tag.getInt("TAG")) {
					// Checking a radio button fires onCheckedChanged, so these lines swap the
					// fragment too: 102 selects the first child, KamoTag.PAYDETAILWORING the
					// second.
					case 102:
						((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
						break;
					case KamoTag.PAYDETAILWORING:
						((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
						break;
					default:
						break;
					}
			}
		}
	}
}
