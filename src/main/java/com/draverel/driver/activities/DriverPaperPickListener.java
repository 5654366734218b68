package com.draverel.driver.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.views.PhotoPickListener;

import java.io.File;

/**
 * IdentificationActivity's photo choice for the driver paper: the camera writes driverPaperFile
 * (request 15), the album hands back a picked picture (request 14).
 */
class DriverPaperPickListener implements PhotoPickListener {
	private final IdentificationActivity activity;

	DriverPaperPickListener(IdentificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCancelCallBack() {
	}

	@Override
	public void doFromCameraCallBack() {
		File dir = new File(ApiUrls.IMAGE_DIR);
		dir.mkdirs();
		activity.driverPaperFile = new File(dir, activity.driverPaperName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.driverPaperFile));
		activity.startActivityForResult(intent, 15);
	}

	@Override
	public void doFromPhotosCallBack() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 14);
	}
}
