package com.draverel.driver.receiver;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.utils.IUploadListener;

/** UpUserHeadReceiver: the head picture is up, so its name goes to the server; a failed upload only tells the screens. */
class UserHeadUploadCallback implements IUploadListener {
	private final UpUserHeadReceiver receiver;

	UserHeadUploadCallback(UpUserHeadReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
	}

	@Override
	public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		receiver.handler.sendEmptyMessage(UserHeadHandler.UPLOAD_USER_HEAD);
	}

	@Override
	public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
		UserHeadCallback.tell(receiver);
	}
}
