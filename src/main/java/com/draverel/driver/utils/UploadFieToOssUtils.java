/*
 * Builds a put-object request from the file's name and path, checks that the file exists, then
 * starts an asynchronous upload with a client created for this call alone. Every listener
 * callback, including the early failure, is re-posted through one main-looper Handler. The client
 * uses 15-second connect and socket timeouts and up to two retries. Its endpoint is whatever
 * KamoApplication.route returns for KamoDao.URL_IMAGE.
 */
package com.draverel.driver.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.application.KamoApplication;

import java.io.File;

/**
 * Uploads a picture to Aliyun OSS under its file name; the server is then sent only that name and
 * shows the picture from KamoDao.URL_IMAGE + name, which is also the OSS endpoint (a bound domain).
 * The listener is called on the main thread.
 */
public class UploadFieToOssUtils {
    private static final String BUCKET = "images";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    /**
     * Shared by all uploads; posting through it moves each SDK callback from whichever thread the
     * SDK uses onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void uploadFile(File file, final IUploadListener listener) {
        // The request is built before the file check so that the failure callback has a request to
        // hand back; for a null file, its key and path are both null.
        final PutObjectRequest request = new PutObjectRequest(BUCKET,
                file == null ? null : file.getName(), file == null ? null : file.getPath());
        // A null file, a missing path or a directory fails here with a ClientException and a null
        // ServiceException. The listener still runs on a later main-thread turn, never inside this
        // call.
        if (file == null || !file.isFile()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(request, new ClientException("no file to upload"), null);
                }
            });
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms = 15 s, the same limit for connecting and for the socket.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // A new client is made for every upload, with KamoApp.getInstance() as its context; no
        // client is shared between calls.
        OSSClient oss = new OSSClient(KamoApp.getInstance(), KamoApplication.route(KamoDao.URL_IMAGE),
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
        // Each progress report becomes its own main-thread message carrying the sizes as the SDK
        // gave them, e.g. (16384, 40960) for 16 KiB of a 40 KiB file.
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest req, final long currentSize, final long totalSize) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(req, currentSize, totalSize);
                    }
                });
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest req, final PutObjectResult result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(req, result);
                    }
                });
            }

            // Both SDK exceptions are forwarded unchanged, nulls included, so the listener must
            // check each one.
            @Override
            public void onFailure(final PutObjectRequest req, final ClientException clientException,
                                  final ServiceException serviceException) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(req, clientException, serviceException);
                    }
                });
            }
        });
    }
}
