/*
 * Handles the result of the first upload in the paper submission. A success moves on to the driver
 * paper through the handler, and a failure ends the whole submission at once.
 */
package com.draverel.driver.receiver;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.utils.IUploadListener;

/** AuthInfoReceiver: the carpaper picture is up, go on with step 12; a failed upload fails the submission. */
class CarPaperUploadCallback implements IUploadListener {
	private final AuthInfoReceiver receiver;

	CarPaperUploadCallback(AuthInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
	}

	@Override
	public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		// Step 12 goes through the handler, so the driver paper loads on the handler's thread and
		// not on the upload's callback.
		receiver.handler.sendEmptyMessage(12);
	}

	@Override
	public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
		// The user is stored with state 12 and the screens are told. No later step runs.
		AuthInfoCallback.finish(receiver, false);
	}
}
