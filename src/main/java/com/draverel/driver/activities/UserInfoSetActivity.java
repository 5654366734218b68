/*
 * Shows the driver's account details and replaces the avatar. initData copies the user and vehicle
 * from UserManager into fields, and setupViews renders them. For a verified user (state 3) it
 * shows a masked ID, the plate and the name, and locks those rows; otherwise it hides those
 * values, and tapping a row explains that verification is missing. A picked or captured photo
 * comes back in onActivityResult. There it is decoded, shown, saved under a per-instance file name
 * and handed off by broadcast for upload. A Runnable posted on the main handler is tied to the
 * upload, and onDestroy removes it.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.BitmapUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UriFileResolver;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.draverel.driver.views.PhotoPickDialog;
import com.draverel.driver.views.PhotoPickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 用户详细信息
 * 
 * @description: 用户详细信息显示
 */
public class UserInfoSetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, headImageView;
	private PhotoPickDialog pickerDialog;
	private RelativeLayout headLayout;
	private TextView nicknameView, phoneView;
	private String phone;
	private String headPic, nickname, idCard, vehicleNumber;
	String headFileName;
	/**
	 * Read at construction and read again in initData, so the value from initData is the one
	 * rendered.
	 */
	private Vehicle vehicle = UserManager.getInstance().getVehicle();
	private Intent intent;
	private File headFile;

	private ConfirmDialog messageDialog;

	private RelativeLayout nameLayout, phoneLayout, idCardLayout;
	private TextView nameView, plateView, idCardView;

	private ImageView nameArrow, phoneArrow, plateArrow;
	private int userState;

	private User user;

	/**
	 * Callback handed to PhotoPickDialog when the avatar row is tapped.
	 */
	private PhotoPickListener pickerListener = new PhotoPickCallback(this);

	/**
	 * Registered in initContentView for the user-update action.
	 */
	private ActionReceiver updateReceiver = new UserInfoReceiver(this);

	/**
	 * 对话框事件
	 */
	private ConfirmListener dialogListener = new UserInfoDialogListener(this);

	@Override
	public void initContentView() {
		this.listenBroadcastAction("RECEIVER_ACTION_USER_UPDATE", updateReceiver);
		setContentView(R.layout.activity_user_info_set);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		nicknameView = (TextView) findViewById(R.id.camera_time7);
		nicknameView.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.camera_time6);
		headImageView = (ImageView) findViewById(R.id.user_head);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		headLayout.setOnClickListener(this);
		phoneArrow = (ImageView) findViewById(R.id.camera_arraw6);
		nameArrow = (ImageView) findViewById(R.id.camera_arraw7);
		plateArrow = (ImageView) findViewById(R.id.camera_arraw8);
		idCardLayout = (RelativeLayout) findViewById(R.id.camera_layout4);
		idCardLayout.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.camera_layout5);
		phoneLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.camera_layout3);
		nameLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.camera_time4);
		idCardView = (TextView) findViewById(R.id.camera_time3);
		plateView = (TextView) findViewById(R.id.camera_time2);
	}

	@Override
	public void initData() {
		user = UserManager.getInstance().getUser();
		// The name is the user's phone, "-userhead-" and the current millis plus ".png"; a null
		// user gives a "null" prefix. It is fixed once per instance, so each later pick saves over
		// the same file.
		headFileName = (user == null ? null : user.getPhone()) + "-" + "userhead" + "-" + System.currentTimeMillis() + ".png";
		vehicle = UserManager.getInstance().getVehicle();
		if (user != null) {
			userState = user.getState() == null ? 4 : user.getState();
			phone = user.getPhone();
			headPic = user.getHeadPic();
			// Null name and ID become empty strings, which lets setupViews take its "no ID" branch
			// without null checks on the value itself.
			nickname = user.getName() == null ? "" : user.getName();
			idCard = user.getIdCard() == null ? "" : user.getIdCard();
		}
		if (vehicle != null && vehicle.getNumber() != null) {
			vehicleNumber = vehicle.getNumber();
		} else {
			vehicleNumber = "";
		}

	}

	@Override
	public void setupViews() {
		if (TextUtils.isEmpty(phone)) {
			phoneView.setText("未设置");
		} else {
			phoneView.setText(phone);
			phoneView.setTextColor(Color.GRAY);
		}
		if (TextUtils.isEmpty(headPic)) {
			Logger.info("UserInfoSetActivity", headPic);
			headImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
		} else {
			ImageLoader.getInstance().displayImage(ApiUrls.IMAGE_URL + headPic, headImageView);
		}
		// State 3 shows the locked, verified layout; every other state hides the ID, plate and
		// nickname values.
		if (userState == 3) {
			plateView.setText(vehicleNumber);
			if (idCard == null || idCard.length() == 0) {
				idCardView.setText("无身份证号信息");
			} else {
				// Keeps the first two and last two characters around 13 asterisks. An 18-character
				// ID becomes 2 + 13 + 2 = 17 characters, such as "11*************34". An ID
				// shorter than two characters would make substring throw.
				String idTagCard = idCard.substring(0, 2);
				String idtag = "*************";
				String idTag2card = idCard.substring(idCard.length() - 2, idCard.length());
				idTagCard = idTagCard + idtag + idTag2card;
				idCardView.setText(idTagCard);
			}
			nicknameView.setText(nickname == null ? "" : nickname);
			nicknameView.setTextColor(Color.parseColor("#999999"));
			// This must come after initViews sets the listeners, because setOnClickListener makes
			// a view clickable again; once it does, the rows stop dispatching the not-verified
			// dialog.
			phoneLayout.setClickable(false);
			idCardLayout.setClickable(false);
			nameLayout.setClickable(false);
			plateArrow.setVisibility(View.GONE);
			phoneArrow.setVisibility(View.GONE);
			nameArrow.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);
		} else {
			nicknameView.setVisibility(View.GONE);
			idCardView.setVisibility(View.GONE);
			plateView.setVisibility(View.GONE);
		}
	}

	@Override
	public void goBack() {
		finish();
	}

	private Uri photoUri;
	private Bitmap bitmap;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and the current avatar stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 19:
				// Request 19 carries the chosen image as a content Uri in the result Intent, which
				// UriFileResolver turns into a File.
				photoUri = data.getData();
				photoFile = UriFileResolver.getFile(this, photoUri);
				Logger.info("UserInfoSetActivity", photoFile.getName());
				bitmap = BitmapUtils.decodeFile(photoFile);
				if (bitmap != null) {
					headImageView.setImageBitmap(bitmap);
					// The decoded bitmap is saved before uploadHead, because uploadHead broadcasts
					// headFile.
					headFile = BitmapUtils.saveBitmap(ApiUrls.HEAD_IMAGE_DIR, headFileName, bitmap);
					uploadHead();
					Logger.info("UserInfoSetActivity", headFile.getName());
				} else {
					headImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
				}
				break;
			case 20:
				// Request 20 reads nothing from the result Intent; it decodes photoFile, which
				// must already point at the captured image.
				bitmap = BitmapUtils.decodeFile(photoFile);
				if (bitmap != null) {
					headImageView.setImageBitmap(bitmap);
					headFile = BitmapUtils.saveBitmap(ApiUrls.HEAD_IMAGE_DIR, headFileName, bitmap);
					uploadHead();
					Logger.info("UserInfoSetActivity", headFile.getName());
				} else {
					headImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
				}
				break;
			}
		}

	}

	private void uploadHead() {
		// The saved file goes into the broadcast Bundle as a Serializable, which works because
		// File implements Serializable.
		bundle = new Bundle();
		bundle.putSerializable("BUNDLE_FILE_HEAD", headFile);
		intent = new Intent();
		intent.setAction("actionUpUserHeadReceiver");
		intent.putExtras(bundle);
		sendBroadcast(intent);
		showLoading("正在上传用户头像");
		startTime = System.currentTimeMillis();
		// post queues uploadTimeout for the next pass of the main loop, not after a delay.
		// startTime records when the upload began.
		handler.post(uploadTimeout);
	}

	long startTime;
	Handler handler = new Handler();
	private Bundle bundle;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.head_layout:
			pickerDialog = new PhotoPickDialog(this, pickerListener);
			pickerDialog.show();
			break;
		case R.id.camera_layout4:
			messageDialog = new ConfirmDialog(this, "提示", "您还没有通过认证", dialogListener);
			messageDialog.show();
			break;
		case R.id.camera_layout5:
			messageDialog = new ConfirmDialog(this, "提示", "您还没有通过认证", dialogListener);
			messageDialog.show();
			break;
		case R.id.camera_layout3:
			messageDialog = new ConfirmDialog(this, "提示", "您还没有通过认证", dialogListener);
			messageDialog.show();
			break;
		default:
			break;
		}
	}

	File photoFile;

	private Runnable uploadTimeout = new UploadTimeoutTask(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending uploadTimeout so it cannot run against a destroyed activity.
		this.handler.removeCallbacks(uploadTimeout);
	}

}
