/*
 * Posts the user's phone and the device IMEI to the IMEI check and stops itself on every outcome.
 * The response code is read, but both branches only stop the service, so nothing is stored or
 * broadcast here.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.utils.PhoneInfoUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：
 * 检查其他设备是否登录
 */

public class LoginService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        init();
    }
    /**
     * Every start sends a fresh request.
     */
    public void init(){
        Rlog.d("-------开始检查其他设备是否登录");
        Map<String,String> map=new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("imei", PhoneInfoUtils.getNewInstance().getIMEI());

        Xutils.Post("http://api.freight.example/user/checkIMEI", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    // A missing or non-integer code throws JSONException, which is caught and also
                    // stops the service.
                    if (result.getInt("code")==0){
                        stopSelf();
                    }else {
                        stopSelf();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure ends the service the same way, so each start makes exactly one
                // request.
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }


}
