package com.draverel.driver.receiver;

import android.os.Handler;
import android.os.Message;

/** AuthInfoReceiver's steps: 13 the car paper, 12 the driver paper, 15 the papers' names to the server. */
class AuthInfoHandler extends Handler {
	private final AuthInfoReceiver receiver;

	AuthInfoHandler(AuthInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 13:
			receiver.loadCarPaper();
			break;
		case 12:
			receiver.loadDriverPaper();
			break;
		case 15:
			receiver.uploadAuthInfo();
			break;
		default:
			break;
		}
	}
}
