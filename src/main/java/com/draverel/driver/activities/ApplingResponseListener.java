/*
 * Parses the reply to ApplingActivity's cancel request and always toasts its msg. Only a zero code
 * clears the stored apply date, stops PushGoodsService, opens MainActivity and finishes the
 * current screen.
 */
package com.draverel.driver.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.http.ResponseCallback;
import com.draverel.driver.service.PushGoodsService;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** ApplingActivity's CANCEL_APPLY answer: off duty (收工), pushes stop and the driver is back on the main screen. */
class ApplingResponseListener implements ResponseCallback {
	private final ApplingActivity activity;

	ApplingResponseListener(ApplingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		// Any non-zero code, e.g. 1, changes nothing: the apply date stays and the service keeps
		// running.
		if (json.getIntValue("code") != 0) {
			return;
		}
		UserManager.getInstance().setApplyDate("");
		activity.stopService(new Intent(activity, PushGoodsService.class));
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		// The failure msg is ignored; a fixed network-error toast shows and the driver stays on
		// duty.
		ToastUtils.show("网络异常，请稍后再试");
	}
}
