/*
 * Submits a driver's certification after uploading any new licence images. onReceive reads the
 * user, the vehicle, the driver name and up to two image files into fields, picks the picture
 * names to send, and posts message code 13, 12 or 15 to AuthInfoHandler. loadCarPaper,
 * loadDriverPaper and uploadAuthInfo read those same fields, so they depend on onReceive having
 * set them first. The upload callbacks and the handler hold a reference to this receiver, which
 * lets the steps continue after onReceive returns.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.FileUploader;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 提交认证信息广播接收器
 *
 */
public class AuthInfoReceiver extends BroadcastReceiver {

    /**
     * Shared between onReceive and the later upload steps, which run from handler messages and
     * callbacks.
     */
    User user;
    Vehicle vehicle;
    Context context;

    /** 消息体 */
    Message message;
    /** 消息处理器 */
    Handler handler = new AuthInfoHandler(AuthInfoReceiver.this);

    private Bundle extras;

    /** 驾驶证 */
    private File driverPaperFile;
    /** 行驶证 */
    private File carPaperFile;

    /** 司机姓名 */
    String userName;
    /** 行驶证图片地址 */
    String driverPic;
    /** 驾驶证图片地址 */
    String licensePic;
    /** 用户id */
    private int userId;

    /** 接收回调监听器 */
    private ResponseCallback httpCallback = new AuthInfoCallback(
            AuthInfoReceiver.this);
    /** 网络请求异步任务 */
    private HttpRequest httpTask;
    /** 请求url */
    private String requestUrl;
    /** 请求参数 */
    private RequestParams requestParams;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // 获取用户信息
        user = UserManager.getInstance().getUser();
        // 获取车辆信息
        vehicle = UserManager.getInstance().getVehicle();
        // An empty Vehicle stands in so that vehicle.getLicensePic() in the branches below cannot
        // dereference null.
        if (vehicle == null) {
            vehicle = new Vehicle();
        }
        extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("BUNDLE_USER_NAME")) {
                userName = extras
                        .getString("BUNDLE_USER_NAME");
            }
            if (extras.containsKey("BUNDLE_FILE_CARPAPER")) {
                carPaperFile = (File) extras
                        .getSerializable("BUNDLE_FILE_CARPAPER");
            }
            if (extras.containsKey("BUNDLE_FILE_DRIVERPAPER")) {
                driverPaperFile = (File) extras
                        .getSerializable("BUNDLE_FILE_DRIVERPAPER");
            }

            // Without a driver name nothing is posted, even when image files are present.
            if (userName != null) {

                /** 请求认证 */
                if (carPaperFile != null && driverPaperFile != null) {
                    driverPic = carPaperFile.getName();
                    licensePic = driverPaperFile.getName();
                    // 上传行驶证图片
                    handler.sendEmptyMessage(13);
                } else if (carPaperFile == null && driverPaperFile != null) {
                    driverPic = vehicle.getLicensePic();
                    licensePic = driverPaperFile.getName();
                    // 上传驾驶证图片
                    handler.sendEmptyMessage(12);
                } else if (carPaperFile != null && driverPaperFile == null) {
                    driverPic = carPaperFile.getName();
                    licensePic = user.getLicensePic();
                    // 上传行驶证图片
                    handler.sendEmptyMessage(13);
                } else {
                    licensePic = user.getLicensePic();
                    driverPic = vehicle.getLicensePic();
                    // 上传认证信息
                    handler.sendEmptyMessage(15);
                }
            }
        }
    }

    /**
     * 上传驾驶证图片
     */
    final void loadDriverPaper() {

        // With no driver paper to upload, code 15 is posted after a 100 ms delay, which moves
        // straight on to submitting the info.
        if (driverPaperFile == null) {
            handler.sendEmptyMessageDelayed(15, 100);
        } else {
            Logger.info("actionAuthInfoReceiver", "loadDriverPaper");

            FileUploader.upload(driverPaperFile,
                    new DriverPaperUploadCallback(AuthInfoReceiver.this));
        }
    }

    /**
     * 上传行驶证图片
     */
    final void loadCarPaper() {
        Logger.info("actionAuthInfoReceiver", "loadCarPaper");

        // carPaperFile is passed without a null check; onReceive posts code 13 only in the
        // branches where carPaperFile is set.
        FileUploader.upload(carPaperFile, new CarPaperUploadCallback(
                AuthInfoReceiver.this));
    }

    /**
     * 上传认证信息
     */
    final void uploadAuthInfo() {
        Logger.info("actionAuthInfoReceiver", "setRequest");

        // Relies on the user read in onReceive. The request is sent as query parameters user_id,
        // driver_pic, lincese_pic (spelled as the server receives it) and name.
        userId = user.getId();
        requestParams = new RequestParams();
        requestParams.addQueryStringParameter("user_id", userId + "");
        requestParams.addQueryStringParameter("driver_pic", driverPic);
        requestParams.addQueryStringParameter("lincese_pic", licensePic);
        requestParams.addQueryStringParameter("name", userName);
        requestUrl = ApiUrls.UPLOAD_AUTH_INFO_URL;
        httpTask = new HttpRequest(context, requestParams, requestUrl,httpCallback, false);
        httpTask.execute();
    }
}
