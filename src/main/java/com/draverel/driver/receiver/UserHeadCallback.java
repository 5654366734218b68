/*
 * Handles the server's answer to the new head picture. The user is saved only when the server
 * accepts it, but the screens are told in every case.
 */
package com.draverel.driver.receiver;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;

/** UpUserHeadReceiver's UPLOAD_USER_HEAD_URL answer: the stored user keeps the new head picture; the screens are told. */
class UserHeadCallback implements ResponseCallback {
	private final UpUserHeadReceiver receiver;

	UserHeadCallback(UpUserHeadReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(String result) {
		// On a non-zero code the stored user is left as it was.
		if (JSON.parseObject(result).getIntValue("code") == 0) {
			UserManager.getInstance().setUser(receiver.user);
		}
		// The screens are told even on failure, so they refresh from whatever user is stored.
		// UserHeadUploadCallback uses tell the same way.
		tell(receiver);
	}

	@Override
	public void onFailure(String msg) {
		tell(receiver);
	}

	static void tell(UpUserHeadReceiver receiver) {
		Intent intent = new Intent("RECEIVER_ACTION_USER_UPDATE");
		intent.setPackage(receiver.context.getPackageName());
		receiver.context.sendBroadcast(intent);
	}
}
