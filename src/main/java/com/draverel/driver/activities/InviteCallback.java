/*
 * The server's msg is toasted whatever the code; a failed request shows a fixed network-error
 * toast instead.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** FriendInvitationActivity's INVITE_FRIEND answer, shown as a toast. */
class InviteCallback implements ResponseCallback {
	private final FriendInvitationActivity activity;

	InviteCallback(FriendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		// There is no code check, so accepted and refused invites both only show msg.
		ToastUtils.show(JSON.parseObject(result).getString("msg"));
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
