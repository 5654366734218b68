/*
 * Watches connectivity broadcasts and keeps two opposite preference flags, so a toast and log line
 * appear only when the state changes, not on every broadcast. When the device goes from
 * disconnected to connected and a user is logged in, the login-success and order-work startup
 * calls run again on a background thread.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoStartService;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;

public class MyNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Both flags are read before either is written, so the checks below compare against the
        // previous broadcast; an empty value means that state was not the last one seen. For
        // example, after a disconnect TheConnection is empty, so the next connect shows the toast
        // once and stores the flag.
        String TheConnection = (String) SPUtils.get(KamoApp.getInstance(), "TheConnection", "");
        String NotConnected = (String) SPUtils.get(KamoApp.getInstance(), "NotConnected", "");
        if (networkInfo != null && networkInfo.isAvailable()) {
            SPUtils.put(KamoApp.getInstance(), "TheConnection", "TheConnection");
            SPUtils.remove(KamoApp.getInstance(), "NotConnected");
            // 仅在状态由断开变为连接时提示一次
            if (MyTextUtil.isNullOrEmpty(TheConnection)) {
                ToastUtils.showToast("网络已恢复连接");
                Rlog.d("------MyNetworkReceiver == 网络已恢复连接");
                if (UserAccount.getInstance().isLogin()) {
                    init();
                }
            }

        } else {
            SPUtils.put(KamoApp.getInstance(), "NotConnected", "NotConnected");
            SPUtils.remove(KamoApp.getInstance(), "TheConnection");
            // A repeated disconnect broadcast finds NotConnected already set and stays silent.
            if (MyTextUtil.isNullOrEmpty(NotConnected)) {
                ToastUtils.showToast("无网络连接，请检查您的网络是否开启...");
                Rlog.d("------MyNetworkReceiver == 无网络连接，请检查您的网络是否开启");
            }
        }
    }

    /**
     * The two startup calls run in this order on a new thread, off the main thread that onReceive
     * is called on.
     */
    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KamoStartService.StartLoginSuccess(KamoApp.getInstance());
                KamoStartService.isOrderWork(KamoApp.getInstance());
            }
        }).start();
    }

}
