/*
 * Receives the update check result. Status 0 with a non-null response toasts "发现新版本" plus
 * response.version, and any other status is ignored.
 */
package com.draverel.driver.activities;

import com.draverel.driver.utils.ToastUtils;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** MainActivity's version check: a new version is announced. */
class UpdateListener implements UmengUpdateListener {
	UpdateListener(MainActivity activity) {
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		if (status == 0 && response != null) {
			ToastUtils.show("发现新版本 " + response.version);
		}
	}
}
