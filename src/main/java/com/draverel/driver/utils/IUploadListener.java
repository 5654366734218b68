package com.draverel.driver.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Upload callbacks for one PutObjectRequest; the request is passed back so one listener can serve
 * several uploads. Progress sizes are in bytes.
 */
public interface IUploadListener {  
	/** 
	 * 上传进度的回调通知
	 * @param putObjectRequest 上传的请求
	 * @param currentSize 已上传大小
	 * @param totalSize 总大小
	 */  
	void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize);
	 /**
     * 操作成功的回调通知
     * @param putObjectRequest    上传的请求
     * @param putObjectResult    返回值
     */
	void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);
    /**
     * 操作失败的回调通知
     * @param putObjectRequest    上传的请求
     * @param clientExcepion    客户端异常，如网络异常等
     * @param serviceException    服务端异常
     */
	void onFailure(PutObjectRequest putObjectRequest,
			ClientException clientExcepion, ServiceException serviceException);
}
