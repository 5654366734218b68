package com.draverel.driver.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.views.PhotoPickListener;

import java.io.File;

/**
 * IdentificationActivity's photo choice for the car paper: the camera writes carPaperFile
 * (request 17), the album hands back a picked picture (request 16).
 */
class CarPaperPickListener implements PhotoPickListener {
	private final IdentificationActivity activity;

	CarPaperPickListener(IdentificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCancelCallBack() {
	}

	@Override
	public void doFromCameraCallBack() {
		File dir = new File(ApiUrls.IMAGE_DIR);
		dir.mkdirs();
		activity.carPaperFile = new File(dir, activity.carPaperName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.carPaperFile));
		activity.startActivityForResult(intent, 17);
	}

	@Override
	public void doFromPhotosCallBack() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 16);
	}
}
