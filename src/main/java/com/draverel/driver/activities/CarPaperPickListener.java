package com.draverel.driver.activities;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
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
		activity.carPaperFile = new File(ApiUrls.IMAGE_DIR, activity.carPaperName);
		GetImageFromPhotoAndCameraUtils.requstFromCamera(activity, activity.carPaperFile, 17);
	}

	@Override
	public void doFromPhotosCallBack() {
		GetImageFromPhotoAndCameraUtils.requstFromPhotos(activity, 16);
	}
}
