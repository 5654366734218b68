/*
 * A non-zero code builds a ConfirmDialog2 with the server's msg and the activity's
 * dialogCancelListener, and keeps it in waitDialog. Code 0 parses "object" as an OrderDetailVo and
 * stores it, marks the user working state 1 and saves the user, then opens OrderDetailActivity
 * tagged 23 and finishes.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog2;

/**
 * PushGoodsDetailActivity's GRAB_GOODS_URL answer: the grabbed order becomes the driver's current
 * order (working state 1) and its detail screen opens; a refused grab says why in a dialog.
 */
class GoodsDetailResponseHandler implements ResponseCallback {
	private final PushGoodsDetailActivity activity;

	GoodsDetailResponseHandler(PushGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") != 0) {
			// The refusal goes to a dialog instead of a toast, and this screen stays until one of
			// the dialog's buttons is pressed.
			activity.waitDialog = new ConfirmDialog2(activity, "提示", json.getString("msg"), activity.dialogCancelListener);
			activity.waitDialog.show();
			return;
		}
		// Stored before the next screen starts; the intent built below carries only the tag, not
		// the order.
		UserManager.getInstance().setOrderDetail(JSON.parseObject(json.getString("object"), OrderDetailVo.class));
		// Saved after the order is stored, so UserManager holds both the order and the working
		// state before OrderDetailActivity opens.
		activity.user.setWorkingState(1);
		UserManager.getInstance().setUser(activity.user);
		activity.intent = new Intent();
		activity.extras = new Bundle();
		activity.extras.putInt("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", 23);
		activity.intent.putExtras(activity.extras);
		activity.intent.setClass(activity, OrderDetailActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		// A failed request only toasts; no dialog opens and the working state is unchanged.
		ToastUtils.show("网络异常，请稍后再试");
	}
}
