/*
 * Shows the driver's identity-verification screen, where the driver fills in a real name and picks
 * an ID picture and a vehicle license picture. initData loads the user and vehicle from
 * UserManager and works out which screen opened this one from the launch extras. showData then
 * uses the user's state to set the status banner, prefill the name, load any stored pictures and
 * decide which views take clicks. Picked pictures come back through onActivityResult, where they
 * are shown and saved under ApiUrls.IMAGE_DIR. The submit click checks the inputs and hands them
 * on in a broadcast limited to this app's package.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.ActivityCollector;
import com.draverel.driver.utils.BitmapUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UriFileResolver;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.PhotoPickDialog;
import com.draverel.driver.views.PhotoPickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 用户身份认证界面
 */
public class IdentificationActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView backButton;

	private Button submitButton;

	private TextView nameText;

	private EditText nameEdit;

	private ImageView driverPaperView;

	private ImageView carPaperView;

	TextView grabOrderText;

	private Bundle extras;

	private Intent intent;

	private String userName;

	private User user;

	private Vehicle vehicle;

	/**
	 * Verification state copied from the user in showData. It stays 0 when the user has no state,
	 * and it picks the branch of showData's switch.
	 */
	private int authState;

	/**
	 * Server-side picture path. It is loaded by prefixing ApiUrls.IMAGE_BASE_URL, and an empty
	 * value means no picture is stored yet.
	 */
	private String driverPicPath;

	private String vehiclePicPath;

	// 启动页面的来源判断
	private int sourceTag;

	private Uri driverPaperUri;

	/**
	 * Source file of the picked ID picture. This class assigns it only under request code 14,
	 * while code 15 decodes whatever it already holds.
	 */
	File driverPaperFile;

	File carPaperFile;

	private Uri carPaperUri;

	private PhotoPickDialog photoDialog;
	
	/**
	 * Copy written by BitmapUtils.saveBitmap. It stays null until a picture decodes, and submit
	 * accepts null here only when the user already has a stored ID picture.
	 */
	private File driverPaperSaved;
	
	private File carPaperSaved;
	
	private Bitmap carPaperBitmap;
	
	private Bitmap driverPaperBitmap;

	/**
	 * Passed to a new PhotoPickDialog when the matching image view is tapped, with one listener
	 * per picture.
	 */
	private PhotoPickListener driverPaperListener = new DriverPaperPickListener(this);

	private PhotoPickListener carPaperListener = new CarPaperPickListener(this);
	
	/**
	 * Built once in initData as phone-kind-millis.png. For example, phone 123 at time 1000 gives
	 * 123-carpaper-1000.png, and every later save of that picture reuses the same name.
	 */
	String carPaperName;

	String driverPaperName;

	private RelativeLayout statusLayout;

	private TextView statusTitle;

	private TextView statusText;

	private ActionReceiver userUpdateReceiver = new UserUpdateReceiver(this);

	@Override
	public void initLayout() {
		// The user-update receiver is registered here, before the layout is set.
		listenBroadcastAction("RECEIVER_ACTION_USER_UPDATE",
				userUpdateReceiver);
		setContentView(R.layout.activity_identification_old);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.button_back_in_identification_activity);
		backButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.button_submit_in_identification_activity);
		submitButton.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.text_name_in_identification_activity);
		nameEdit = (EditText) findViewById(R.id.edit_name_in_identification_activity);

		driverPaperView = (ImageView) findViewById(R.id.image_driver_paper_in_identification_activity);
		carPaperView = (ImageView) findViewById(R.id.image_car_paper_in_identification_activity);

		// 将状态栏和状态标题栏加入控件树中
		statusLayout = (RelativeLayout) findViewById(R.id.showstatus_activity_identification);
		statusTitle = (TextView) findViewById(R.id.showstatustitle_activity_identification);
		statusText = (TextView) findViewById(R.id.showstatustitletext_activity_identification);

		grabOrderText = (TextView) findViewById(R.id.text_grab_order_in_identification_activity);
		grabOrderText.setOnClickListener(this);

	}

	@Override
	public void initData() {
		user = UserManager.getInstance().getUser();
		// 防止车辆信息为空
		vehicle = UserManager.getInstance().getVehicle();
		if (null == vehicle) {
			vehicle = new Vehicle();
		}

		// Each name makes its own currentTimeMillis call, so the two timestamps can differ.
		carPaperName = user.getPhone() + "-" + "carpaper"
				+ "-" + System.currentTimeMillis() + ".png";
		driverPaperName = user.getPhone() + "-"
				+ "driverpaper" + "-"
				+ System.currentTimeMillis() + ".png";

		intent = getIntent();
		extras = intent.getExtras();
		// Each matching key overwrites sourceTag, so when several keys are present the last check
		// wins. With both the login and registration keys, sourceTag ends at 15. With no matching
		// key it stays at 0.
		if (null != extras) {
			if (extras.containsKey("TAG_ACTIVITY_LOGIN_STRING")) {
				sourceTag = 7;
			}
			if (extras.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
				sourceTag = 8;
			}
			if (extras
					.containsKey("TAG_ACTIVITY_USER_CENTER_STRING")) {
				sourceTag = 19;
			}
			if (extras.containsKey("TAG_ACTIVITY_REIGSTER_STRING")) {
				sourceTag = 15;
			}
			if (extras
					.containsKey("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING")) {
				sourceTag = 23;
			}
		}
	}

	@Override
	public void showData() {

		// Reads the user, vehicle and sourceTag set in initData, so it must run after initData. A
		// null name becomes an empty string, so setText never gets null.
		userName = user.getName() == null ? "" : user.getName();

		// 身份验证信息默认为0
		if (null != user.getState()) {
			authState = user.getState();
		}
		driverPicPath = user.getLicensePic();
		if (null != vehicle) {
			vehiclePicPath = vehicle.getLicensePic();
		}

		// Login (7) and registration (15) entry hide the back button and show the grab-order link
		// instead. Every other source, including 0, gets the back button.
		if (sourceTag == 7
				|| sourceTag == 15) {

			backButton.setVisibility(View.GONE);
			grabOrderText.setVisibility(View.VISIBLE);

		} else {
			grabOrderText.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}

		// States 0, 2, 4 and 12 leave the form editable. States 1 and 13 show the stored pictures
		// and lock taps. State 3 hides the form and shows the name as plain text. Any other value
		// leaves the layout as inflated.
		switch (authState) {

		case 0:
			statusText.setText("注销");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));

			// setOnClickListener also makes a view clickable. So these calls enable the picture
			// views and submit in this state.
			submitButton.setOnClickListener(this);
			driverPaperView.setOnClickListener(this);
			carPaperView.setOnClickListener(this);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));

			break;
		case 1:

			statusText.setText("审核中");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));

			nameEdit.setText(userName);

			// An empty stored path shows the placeholder. Otherwise ImageLoader fetches
			// ApiUrls.IMAGE_BASE_URL plus the path into the view.
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);
			}
			// The submit listener from initViews stays attached, so taps are blocked with
			// setClickable(false). The picture views get no listener in this state.
			carPaperView.setClickable(false);
			driverPaperView.setClickable(false);
			submitButton.setClickable(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_yellow_selector));
			break;

		case 2:

			statusText.setText("审核失败");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));

			nameEdit.setText(userName);
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);
			}

			submitButton.setOnClickListener(this);
			driverPaperView.setOnClickListener(this);
			carPaperView.setOnClickListener(this);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));
			break;
		case 3:

			statusText.setText("审核成功");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_GREEN));
			statusText.setTextColor(getResources().getColor(2131099673));
			statusTitle.setTextColor(getResources().getColor(2131099673));

			// Hiding the edit box and putting the name in nameText shows the name read-only. The
			// picture views get no listener here, and setClickable(false) stops taps.
			submitButton.setVisibility(View.GONE);
			nameEdit.setVisibility(View.GONE);
			// 审核成功之后不能更新证件照
			nameText.setText(userName);
			driverPaperView.setClickable(false);
			carPaperView.setClickable(false);
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);

			}
			break;
		case 4:
			
			statusText.setText("未认证 (认证通过，即可抢单)");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));
			
			nameEdit.setText(userName);
			
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);
			}
			
			submitButton.setOnClickListener(this);
			driverPaperView.setOnClickListener(this);
			carPaperView.setOnClickListener(this);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));
			break;
		case 13:
			statusText.setText("正在提交认证信息！");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));
			nameEdit.setText(userName);
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);
			}
			// Same lock as state 1: the stored pictures show, but the pictures and submit ignore
			// taps.
			carPaperView.setClickable(false);
			driverPaperView.setClickable(false);
			submitButton.setClickable(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_yellow_selector));
			break;
		case 12:
			statusText.setText("认证信息提交失败！");
			statusLayout.setBackgroundColor(getResources().getColor(R.color.DARK_CYAN));
			statusText.setTextColor(getResources().getColor(R.color.WHITE));
			statusTitle.setTextColor(getResources().getColor(R.color.WHITE));
			nameEdit.setText(userName);
			if (TextUtils.isEmpty(vehiclePicPath)) {
				carPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", vehiclePicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + vehiclePicPath,
						carPaperView);
			}
			if (TextUtils.isEmpty(driverPicPath)) {
				driverPaperView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_talk_bg));
			} else {
				Logger.log("IdentificationActivity", driverPicPath);
				ImageLoader.getInstance().displayImage(
						ApiUrls.IMAGE_BASE_URL + driverPicPath,
						driverPaperView);
			}

			submitButton.setOnClickListener(this);
			driverPaperView.setOnClickListener(this);
			carPaperView.setOnClickListener(this);
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));
			break;

		default:
			break;
		}

	}

	@Override
	public void goBack() {

		// Login or registration entry goes on to QiangOrderActivity with tag value 6. It finishes
		// this screen and then every activity tracked by ActivityCollector. Sources 8, 19 and any
		// other value only finish this screen.
		if (sourceTag == 7
				|| sourceTag == 15) {
			Intent intent = new Intent();
			intent.setClass(this, QiangOrderActivity.class);
			// Replacing the launch extras does not change navigation, because sourceTag was
			// already fixed in initData.
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_IDENTIFICATION_STRING",
					6);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
			// 结束所有Activity
			ActivityCollector.getInstance().finishAll();

		} else if (sourceTag == 8) {
			finish();
		} else if (sourceTag == 19) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick leaves the current picture and saved file
		// as they are. Codes 14 and 15 fill the ID picture; codes 16 and 17 fill the vehicle
		// license.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 15:
				// Decodes the file already held in driverPaperFile. Nothing is resolved from data
				// for this code.
				driverPaperBitmap = BitmapUtils.decodeFile(driverPaperFile);
				
				if (null != driverPaperBitmap) {
					driverPaperView.setImageBitmap(driverPaperBitmap);
					// 保存到本地文件
					driverPaperSaved = BitmapUtils.saveBitmap(
							ApiUrls.IMAGE_DIR,
							driverPaperName, driverPaperBitmap);
				} else {
					// A failed decode shows the placeholder but keeps any earlier
					// driverPaperSaved, so submit can still send the last copy that decoded.
					driverPaperView.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_talk_bg));
				}

				break;

			case 14:
				// Resolves the returned Uri to a file before decoding, so data must not be null
				// for this code.
				driverPaperUri = data.getData();
				driverPaperFile = UriFileResolver.resolve(this,
						driverPaperUri);
				Logger.log("IdentificationActivity", driverPaperFile.toString());
				driverPaperBitmap = BitmapUtils
						.decodeFile(driverPaperFile);

				if (null != driverPaperBitmap) {
					driverPaperView.setImageBitmap(driverPaperBitmap);
					// 保存到本地文件
					driverPaperSaved = BitmapUtils.saveBitmap(
							ApiUrls.IMAGE_DIR,
							driverPaperName, driverPaperBitmap);
				} else {
					driverPaperView.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_talk_bg));
				}
				break;

			case 17:
				// Same as code 15, using carPaperFile, which this class assigns only under code
				// 16.
				carPaperBitmap = BitmapUtils.decodeFile(carPaperFile);
				
				if (null != carPaperBitmap) {
					carPaperView.setImageBitmap(carPaperBitmap);
					// 保存到本地文件
					carPaperSaved = BitmapUtils.saveBitmap(
							ApiUrls.IMAGE_DIR,
							carPaperName, carPaperBitmap);
				} else {
					carPaperView.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_talk_bg));
				}

				break;
			
			case 16:
				// Same steps as code 14, for the vehicle license picture and its own fields.
				carPaperUri = data.getData();
				carPaperFile = UriFileResolver.resolve(this,
						carPaperUri);
				
				carPaperBitmap = BitmapUtils
						.decodeFile(carPaperFile);
				
				Logger.log("IdentificationActivity", carPaperFile.toString());

				if (null != carPaperBitmap) {
					carPaperView.setImageBitmap(carPaperBitmap);
					// 保存到本地文件
					carPaperSaved = BitmapUtils.saveBitmap(
							ApiUrls.IMAGE_DIR,
							carPaperName, carPaperBitmap);
				} else {
					carPaperView.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_talk_bg));
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_in_identification_activity:
			goBack();
			break;
		case R.id.text_grab_order_in_identification_activity:
			// This is the same navigation as goBack uses for login and registration entry,
			// except that the other activities are not finished.
			Intent intent = new Intent();
			intent.setClass(this, QiangOrderActivity.class);
			extras = new Bundle();
			extras.putInt("TAG_ACTIVITY_IDENTIFICATION_STRING",
					6);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
			break;
		case R.id.button_submit_in_identification_activity:
			// Rereads both stored paths, so a picture counts as present when the server has one or
			// a new copy was saved here.
			userName = nameEdit.getText().toString();
			driverPicPath = user.getLicensePic();
			vehiclePicPath = vehicle.getLicensePic();
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.show("请填写真实姓名！");
				break;
			}
			// Checks run in order: name, then ID picture, then vehicle license. Only the first
			// failing check shows a toast.
			if (TextUtils.isEmpty(driverPicPath) && null == driverPaperSaved) {
				ToastUtils.show("请上传身份证！");
				break;
			}
			if (TextUtils.isEmpty(vehiclePicPath) && null == carPaperSaved) {
				ToastUtils.show("请上传行驶证！");
				break;
			}
			extras = new Bundle();
			extras.putString("BUNDLE_USER_NAME", userName);
			// Both files travel as Serializable extras. Either one can be null when the server
			// already holds that picture.
			extras.putSerializable("BUNDLE_FILE_CARPAPER", carPaperSaved);
			extras.putSerializable("BUNDLE_FILE_DRIVERPAPER", driverPaperSaved);

			this.intent = new Intent();
			this.intent.setAction("actionAuthInfoReceiver");
			// setPackage limits delivery to receivers in this app's own package.
			this.intent.setPackage(getPackageName());
			this.intent.putExtras(extras);
			sendBroadcast(this.intent);
			showLoading("正在提交信息");
			break;
		case R.id.image_car_paper_in_identification_activity:

			// A new dialog is built on each tap, carrying the listener for the tapped picture.
			photoDialog = new PhotoPickDialog(this, carPaperListener);
			photoDialog.show();
			break;

		case R.id.image_driver_paper_in_identification_activity:

			photoDialog = new PhotoPickDialog(this, driverPaperListener);
			photoDialog.show();
			break;
		}

	}
}
