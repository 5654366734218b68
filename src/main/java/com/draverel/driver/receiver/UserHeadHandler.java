package com.draverel.driver.receiver;

import android.os.Handler;
import android.os.Message;

/** UpUserHeadReceiver's steps: 43 the picture to OSS, 44 its name to the server. */
class UserHeadHandler extends Handler {
	static final int UPLOAD_USER_HEAD = 44;
	private final UpUserHeadReceiver receiver;

	UserHeadHandler(UpUserHeadReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 43) {
			receiver.loadHeadFile();
		} else if (msg.what == UPLOAD_USER_HEAD) {
			receiver.uploadUserHead();
		}
	}
}
