package com.draverel.driver.views;

import android.app.Activity;

import com.draverel.driver.view.MyImageDialog;

/** MyImageDialog (camera, album, cancel) under the old name. */
public class PhotoPickDialog extends MyImageDialog {
	public PhotoPickDialog(Activity activity, PhotoPickListener listener) {
		super(activity, listener);
	}
}
