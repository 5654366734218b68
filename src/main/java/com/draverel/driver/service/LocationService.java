/*
 * Takes one high-accuracy AMap location fix each time the service is started, asking for a
 * reverse-geocoded address and not preferring GPS, then stores the result and stops itself. On
 * success it saves "lat,lng" to SPUtils under "Location", saves the address to ACache under
 * "LocationAddress", and sets LocationPermissions.LoactionStart true. Error code 12 sets that flag
 * false; other failures are only logged.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.LocationPermissions;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.log.Rlog;

/**
 * 说明：
 * 后台定位
 */

public class LocationService extends Service implements AMapLocationListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mContext;
    /**
     * Set to 1 after a successful fix and read only to decide whether to log success. It is never
     * reset.
     */
    private int in=0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        mContext=this;
        getLocation();
    }

    public void getLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        locationOption.setNeedAddress(true);//返回逆地理地址信息
        locationOption.setGpsFirst(false);
        // Single-shot mode, so the listener handles one result per startLocation.
        locationOption.setOnceLocation(true);//单次定位
        //设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix. A null location skips both checks and goes to the final
        // else.
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            in=1;


            Rlog.json("----------定位返回---》",aMapLocation.toString());
            LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            Rlog.d("Main  latLonPoint==",latLonPoint);
            LocationPermissions.LoactionStart=true;
            // Stored as latitude then longitude with a comma, e.g. 30.5 and 114.3 become
            // "30.5,114.3".
            SPUtils.put(this,"Location",aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
            ACache.get(KamoApp.getInstance()).put("LocationAddress",aMapLocation.getAddress());
        } else if (aMapLocation != null
                && aMapLocation.getErrorCode() == 12) {
            LocationPermissions.LoactionStart=false;
            Rlog.d("----mainActivity---定位失败," + aMapLocation.getErrorInfo());
        }else {
            Rlog.d("----mainActivity---定位失败," + (aMapLocation != null ? aMapLocation.getErrorInfo() : null));
        }

        if (in==1){
            Rlog.d("-----定位成功，销毁定位");
        }
        // The client and the service are stopped on every path, success or failure, so each start
        // handles exactly one callback.
        locationClient.stopLocation();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // The client is released here, when the service is torn down after stopSelf, and the
            // field is nulled so it is not destroyed twice.
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

}
