/*
 * Fetches the driver's in-progress order by user id, caches the full response under
 * "OrderDetailVo", and uses it to start or stop Baidu trace uploading. A parsed order with goods
 * starts tracing; otherwise a running "LBSTraceService" is stopped. stopSelf follows the code
 * check whatever the code is, and also follows a network error.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.baidu.BaiduTraceService;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：
 * 获取进行中订单
 */

public class GetOrderService extends Service {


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
        Rlog.d("------开始获取进行中订单Service");
        Map<String,String> map=new HashMap<>();
        // The user id is sent as its decimal string form.
        map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
        Xutils.Post("http://api.freight.example/order/driverGoingOrderGet", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    if (result.getInt("code")==0){
                        //将本次获取到的数据缓存
                        ACache.get(KamoApp.getInstance()).put("OrderDetailVo",result);

                        // This branch runs only when the response has an "object" entry. Without
                        // one, tracing is stopped if the trace service is running.
                        if (result!=null&&result.optString("object", null)!=null){
                            OrderDetailVo orderDetailVo = JSON.parseObject(result.getString("object"), OrderDetailVo.class);
                            // An order with goods is treated as active and starts the trace. An
                            // order without goods, or a payload that parses to null, stops a
                            // running trace instead.
                            if (orderDetailVo != null && orderDetailVo.getGoods()!=null){
                                BaiduTraceService.startTrace();//百度Trace上传位置生命周期开始
                            }else if (UserAccount.isServiceWorked(KamoApp.getInstance(),"LBSTraceService")){
                                BaiduTraceService.stopTrace();//百度Trace上传位置生命周期结束
                            }
                        }else if (UserAccount.isServiceWorked(KamoApp.getInstance(),"LBSTraceService")){
                            BaiduTraceService.stopTrace();//百度Trace上传位置生命周期结束
                        }
                    }
                    // Reached for every code, so a non-zero code still stops the service but
                    // leaves the cache and the trace untouched.
                    stopSelf();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopSelf();
            }
        });
    }
}
