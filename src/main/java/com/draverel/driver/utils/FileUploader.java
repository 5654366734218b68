package com.draverel.driver.utils;

import java.io.File;

/** The old name of UploadFieToOssUtils.uploadFile. */
public class FileUploader {
	public static void upload(File file, IUploadListener listener) {
		UploadFieToOssUtils.uploadFile(file, listener);
	}
}
