/*
 * Handles the login reply after registration. A non-zero code only toasts the message. Code 0
 * parses a UserVo and stores its user, its vehicle when present, and the logged-in flag in
 * UserManager. It then opens IdentificationActivity with TAG_ACTIVITY_REIGSTER_STRING set to 15
 * and finishes the register screen, so back does not return to it.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/**
 * RegisterActivity's LOGIN answer: keeps the logged-in user and vehicle, then opens the
 * verification screen as coming from registration.
 */
class RegisterCallback implements ResponseCallback {
	private final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") != 0) {
			ToastUtils.show(json.getString("msg"));
			return;
		}
		UserVo userVo = JSON.parseObject(json.getString("object"), UserVo.class);
		UserManager.getInstance().setUser(userVo.getUser());
		// A null vehicle leaves any vehicle already held in UserManager untouched.
		if (userVo.getVehicle() != null) {
			UserManager.getInstance().setVehicle(userVo.getVehicle());
		}
		UserManager.getInstance().setLoggedIn(true);
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putInt("TAG_ACTIVITY_REIGSTER_STRING", 15);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity.context, IdentificationActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
