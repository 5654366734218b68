/*
 * Turns the server's answer on the submitted papers into a stored user state and a broadcast to
 * the screens. The two upload callbacks call finish directly when a picture fails, so this one
 * path ends every submission.
 */
package com.draverel.driver.receiver;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;

/**
 * AuthInfoReceiver's UPLOAD_AUTH_INFO_URL answer: the stored user is under review (1) with the
 * name sent, or its submission failed (12); the screens are told with RECEIVER_ACTION_USER_UPDATE.
 */
class AuthInfoCallback implements ResponseCallback {
	private final AuthInfoReceiver receiver;

	AuthInfoCallback(AuthInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(String result) {
		// Only a code of 0 counts as submitted.
		finish(receiver, JSON.parseObject(result).getIntValue("code") == 0);
	}

	@Override
	public void onFailure(String msg) {
		finish(receiver, false);
	}

	/**
	 * In both branches the user is saved and the broadcast is sent. The vehicle is saved only on
	 * success, with the new driver picture.
	 */
	static void finish(AuthInfoReceiver receiver, boolean submitted) {
		if (submitted) {
			receiver.user.setState(1);
			receiver.user.setName(receiver.userName);
			receiver.user.setLicensePic(receiver.licensePic);
			receiver.vehicle.setLicensePic(receiver.driverPic);
			UserManager.getInstance().setVehicle(receiver.vehicle);
		} else {
			receiver.user.setState(12);
		}
		UserManager.getInstance().setUser(receiver.user);
		Intent intent = new Intent("RECEIVER_ACTION_USER_UPDATE");
		// The broadcast is tied to this package, so only the app's own receivers get it.
		intent.setPackage(receiver.context.getPackageName());
		receiver.context.sendBroadcast(intent);
	}
}
