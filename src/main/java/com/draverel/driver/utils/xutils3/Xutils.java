package com.draverel.driver.utils.xutils3;

import com.draverel.driver.application.KamoApplication;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * The app's HTTP calls over xUtils 3. Every URL goes through KamoApplication.route when the
 * request is made; the callback arrives on the main thread.
 */
public class Xutils {
    private static final int TIMEOUT = 15000;

    /** POST with the map as a form body. */
    public static <T> Callback.Cancelable Post(String url, Map<String, String> map, MyCallBack<T> callback) {
        RequestParams params = params(url);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        return x.http().post(params, callback);
    }

    /** GET with the map as the query string. */
    public static <T> Callback.Cancelable Get(String url, Map<String, String> map, MyCallBack<T> callback) {
        RequestParams params = params(url);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params.addQueryStringParameter(e.getKey(), e.getValue());
            }
        }
        return x.http().get(params, callback);
    }

    /** Downloads url into the file savePath; the callback receives that file. */
    public static <T> Callback.Cancelable DownLoadFile(String url, String savePath, MyCallBack<T> callback) {
        RequestParams params = params(url);
        params.setSaveFilePath(savePath);
        params.setAutoRename(false);
        params.setAutoResume(true);
        return x.http().get(params, callback);
    }

    private static RequestParams params(String url) {
        RequestParams params = new RequestParams(KamoApplication.route(url));
        params.setConnectTimeout(TIMEOUT);
        params.setReadTimeout(TIMEOUT);
        return params;
    }
}
