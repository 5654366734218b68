/*
 * Fetches the current user's fleet vehicles, fleet drivers and account settings in three parallel
 * POST requests when started, and caches each successful result. It stops itself once all three
 * have succeeded, or as soon as any one fails. Each callback reports back by sending a message
 * code to the shared handler. The handler clears one of three pending flags and then re-posts code
 * 3 to check whether all of them are cleared. Vehicle and driver responses go to ACache under
 * "FleetVehicle" and "FleetDriver". Account income and output settings go to SPUtils.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.AccounSetting;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.SPUtils;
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
 * 车队、司机、车辆获取Service
 */

public class GetFleetService extends Service {

    /**
     * Each flag is true while its request is still outstanding. The handler sets it false when
     * that request succeeds, and stopping needs all three false.
     */
    boolean isVehicle=true,isDriver=true,isAccountItem=true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Rlog.d("------开始获取车队中车辆，司机信息数据");
        // The three requests are issued back to back without waiting, so their callbacks can
        // arrive in any order. The handler's flag check makes that order irrelevant.
        initVehicle();
        initDriver();
        initAccountItem();
    }

    /*获取车辆信息*/
    private void initVehicle() {
        Map<String,String> map=new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());

        Xutils.Post("http://api.freight.example/vehicles/getMyVehicles", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    // A response counts as successful only when its "code" is 0. Any other code,
                    // or a missing or non-integer "code" that throws JSONException, falls through
                    // to message 0 and stops the service.
                    if (jsonObject.getInt("code")==0){
                        // The whole response object is cached, not just its payload.
                        ACache.get(KamoApp.getInstance()).put("FleetVehicle",jsonObject);
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Message message=new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        });
    }

    //获取司机信息
    private void initDriver() {
        Map<String,String> map=new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        Xutils.Post("http://api.freight.example/vehicles/getMyVehiclesDrivers", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    if (result.getInt("code")==0){
                        ACache.get(KamoApp.getInstance()).put("FleetDriver",result);
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Message message=new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        });
    }

    //结算对象获取结算明细
    public void initAccountItem(){
        Map<String,String> map=new HashMap<>();

        // No parameters are sent here, unlike the two fleet requests, which pass the user's phone.
        Xutils.Post("http://api.freight.example/service/getAccountSetting", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    if (result.getInt("code")==0){
                        // The "object" payload becomes an AccounSetting bean. Its income and
                        // output parts are stored as strings in shared preferences under
                        // "AccounIncome" and "AccounOutput".
                        AccounSetting setting = GsonBeanFactory.getBean(result.getJSONObject("object").toString(), AccounSetting.class);
                        SPUtils.put(KamoApp.getInstance(),"AccounIncome",setting.getIncome().toString());
                        SPUtils.put(KamoApp.getInstance(),"AccounOutput",setting.getOutput().toString());

                        Message message=new Message();
                        message.what=4;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Message message=new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Created as a field with no Looper argument, so it binds to the thread that constructs the
     * service and runs every message there, one at a time. Codes: 0 stops at once; 1, 2 and 4 mark
     * vehicle, driver and account done; 3 checks for completion.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Message message=new Message();
            switch (msg.what){
                case 0:
                    // A single failure stops the service even while other requests are still in
                    // flight. Their later messages are still delivered to this handler.
                    stopSelf();
                    break;
                case 1://车辆获取数据成功
                    isVehicle=false;
                    // Completion is checked through a second posted message rather than inline, so
                    // every success path shares the one check in case 3.
                    message.what=3;
                    handler.sendMessage(message);
                    break;
                case 2://司机数据获取成功
                    isDriver=false;
                    message.what=3;
                    handler.sendMessage(message);
                    break;
                case 3:
                    // Example: vehicle succeeds, then account, then driver. After the first two
                    // re-posts of 3 the check still sees isDriver true. Only the third, following
                    // case 2, finds all three false and stops.
                    if (isVehicle==false&&isDriver==false&&isAccountItem==false){
                        stopSelf();
                    }
                    break;
                case 4:
                    isAccountItem=false;
                    message.what=3;
                    handler.sendMessage(message);
                    break;
            }
        }
    };
}
