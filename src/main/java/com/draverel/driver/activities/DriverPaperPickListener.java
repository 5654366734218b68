package com.draverel.driver.activities;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.utils.GetImageFromPhotoAndCameraUtils;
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
		activity.driverPaperFile = new File(ApiUrls.IMAGE_DIR, activity.driverPaperName);
		GetImageFromPhotoAndCameraUtils.requstFromCamera(activity, activity.driverPaperFile, 15);
	}

	@Override
	public void doFromPhotosCallBack() {
		GetImageFromPhotoAndCameraUtils.requstFromPhotos(activity, 14);
	}
}
