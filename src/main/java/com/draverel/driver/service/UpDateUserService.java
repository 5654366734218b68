/*
 * Refreshes the signed-in user's profile by phone and writes the parsed user and vehicle into
 * UserAccount. It also stores the loading number and the raw "userExt" string in SPUtils, then
 * posts an EventBus Event with code 4. Any non-zero code, JSON error or network error just stops
 * the service without touching stored data.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.event.Event;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：
 * 查询更新用户信息
 */

public class UpDateUserService extends Service {
    /**
     * These hold the latest parsed response only while the callback runs; nothing else in the
     * service reads them.
     */
    private User user;
    private UserVo userVo;
    private Vehicle mVehicle;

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
    public void init(){
        Rlog.d("-------开始更新用户信息");
        Map<String,String> map=new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());

        Xutils.Post("http://api.freight.example/user/userGet", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    if (result.getInt("code")==0){
                        userVo = JSON.parseObject(result.getString("object"), UserVo.class);
                        Rlog.d("--------用户工作状态 == "+userVo.getUser().getWorkingState());

                        // A null or empty loading number leaves the previously stored value
                        // unchanged.
                        if (!MyTextUtil.isNullOrEmpty(userVo.getLoadingNumber())){
                            SPUtils.put(KamoApp.getInstance().getApplicationContext(),"loadingNumber",userVo.getLoadingNumber());//存储本地配货号字段
                        }
                        // A response without a vehicle is replaced by an empty Vehicle, so
                        // updateLocalVehicle always receives a non-null object.
                        if (userVo.getVehicle()==null){
                            mVehicle=new Vehicle();
                        }else {
                            mVehicle = userVo.getVehicle();
                        }
                        // "userExt" is stored as its string form under "accounts_userext", and
                        // only when the key is present.
                        if (result.getJSONObject("object").has("userExt")){
                            SPUtils.put(KamoApp.getInstance().getApplicationContext(), "accounts_userext", result.getJSONObject("object").getString("userExt"));
                        }

                        // The vehicle is updated before the user, and the event is posted after
                        // both, so anything reacting to event 4 sees the new data.
                        UserAccount.getInstance().updateLocalVehicle(mVehicle);//更新用户车辆信息

                        user=userVo.getUser();
                        UserAccount.getInstance().updateLocalUser(user);//更新用户信息
                        // Event code 4 carries a message saying the user update is done and the
                        // current page should refresh its data.
                        EventBus.getDefault().post(new Event(4,"用户信息更新完成，刷新当前页面数据。"));
                        stopSelf();
                    } else {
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
