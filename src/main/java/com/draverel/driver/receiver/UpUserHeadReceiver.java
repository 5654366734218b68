/*
 * Uploads a new avatar for the current user in two steps. onReceive stores the image file and
 * posts code 43 to UserHeadHandler. loadHeadFile uploads the file through FileUploader, and
 * uploadUserHead then sends the whole user record, with its head picture set to the file name, to
 * the user head URL. The steps share state through the fields of this receiver.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.User;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.FileUploader;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class UpUserHeadReceiver extends BroadcastReceiver {

	User user;
	Context context;

	/** 消息体 */
	Message message;
	/** 消息处理器 */
	Handler handler = new UserHeadHandler(UpUserHeadReceiver.this);

	private Bundle extras;

	/** 用户头像 */
	File headFile;

	/** 接收回调监听器 */
	private ResponseCallback httpCallback = new UserHeadCallback(
			UpUserHeadReceiver.this);
	/** 网络请求异步任务 */
	private HttpRequest httpTask;

	/** 请求参数 */
	private RequestParams requestParams;

	/** 请求url */
	private String requestUrl;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// 获取用户信息
		user = UserManager.getInstance().getUser();

		extras = intent.getExtras();
		if (extras != null) {

			if (extras.containsKey("BUNDLE_FILE_HEAD")) {
				headFile = (File) extras
						.getSerializable("BUNDLE_FILE_HEAD");
				// No message is posted when the key is absent or the file is null, so nothing is
				// uploaded.
				if (headFile != null) {
					handler.sendEmptyMessage(43);
				}
			}
		}
	}

	/**
	 * 上传用户头像
	 */
	final void loadHeadFile() {
		Logger.info("actionUpUserHeadReceiver", "loadDriverPaper");

		FileUploader.upload(headFile, new UserHeadUploadCallback(
				UpUserHeadReceiver.this));
	}

	/**
	 * 设置请求信息
	 */
	final void uploadUserHead() {
		Logger.info("actionUpUserHeadReceiver", "setUserHeadRequest");

		requestParams = new RequestParams();
		// The user is read again here rather than reused from onReceive, and headPic is set on
		// that fresh object.
		user = UserManager.getInstance().getUser();
		user.setHeadPic(headFile.getName());
		// The entire user object is serialized to JSON by fastjson and sent as a single "user"
		// query parameter.
		requestParams.addQueryStringParameter("user", JSONObject.toJSONString(user));
		requestUrl = ApiUrls.UPLOAD_USER_HEAD_URL;
		httpTask = new HttpRequest(context, requestParams, requestUrl,
				httpCallback,false);
		
		httpTask.execute();
	}
}
