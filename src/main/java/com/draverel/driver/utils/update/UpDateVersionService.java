/*
 * A started-only background service that requests the newest version record with versionOS and
 * versionSide both set to "1", caches a successful response through
 * KamoVersionInfo.setKamoVersion, and stops itself.
 */
package com.draverel.driver.utils.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDateVersionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means clients can only start the service.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start issues a fresh request.
        getUpDtaVersion();
    }

    public void getUpDtaVersion() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("versionOS", "1");
        params.addQueryStringParameter("versionSide", "1");
        XUtilsHttpUtils xUtilsHttpUtils = new XUtilsHttpUtils(this, params, "http://update-server.example/service/getNewVersion", new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onFailureToDo(HttpException error, String msg) {
                Rlog.d("------版本号获取失败 === " + msg);
                // A failed request ends the service, leaving any earlier cached record in place.
                UpDateVersionService.this.stopSelf();
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a code of 0 replaces the cache and stops the service; the whole object
                    // is stored, and getKamoVersion later reads its "data" field.
                    if (jsonObject.getInt("code") == 0) {
                        KamoVersionInfo.setKamoVersion(jsonObject);
                        UpDateVersionService.this.stopSelf();
                    }

                } catch (JSONException e) {
                    Rlog.d("服务器异常，请稍后再试！" + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {

            }
        }, false);
        xUtilsHttpUtils.requet();
    }
}
