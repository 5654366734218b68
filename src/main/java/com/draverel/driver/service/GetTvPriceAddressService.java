/*
 * Fetches the address list used by freight-price lookup and caches the raw response text in ACache
 * under "PriceAllAddress". The service stops itself on every outcome: success, non-zero code, JSON
 * error or network error.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：
 * 获取运价查询中地址列表
 */

public class GetTvPriceAddressService extends Service {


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
        Rlog.d("-------开始获取运价查询中地址列表");
        Map<String,String> map=new HashMap<>();
        // The request carries an empty parameter map, with no user identifier.
        Xutils.Post("http://api.freight.example/service/getAddressList", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    // Only a "code" of 0 writes the cache, so a failed request makes no cache call
                    // at all.
                    if (result.getInt("code")==0){
                        Rlog.d("----------运费地址 == "+result.toString());
                        ACache.get(KamoApp.getInstance()).put("PriceAllAddress",result.toString());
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
                // A network error stops the service without logging or caching anything.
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
