/*
 * Application subclass that prepares process-wide services when the app starts. These are screen
 * scaling, the xUtils HTTP layer, the image loader, push through GetuiUtils, the image cache
 * directory and the X5 web kernel. It stores the application context in a static field so code
 * without a Context can reach it through getInstance. getResources pins the font scale at 1.0, so
 * text ignores the system font size setting.
 */
package com.draverel.driver.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.utils.GetuiUtils;
import com.draverel.driver.utils.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.x;

/**
 * 程序入口
 *
 */

public class KamoApp extends KamoApplication {
    /**
     * Null until onCreate runs; getInstance returns this.
     */
    private static Context mContext;
    public static String index,second, index_href, second_href;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化ScreenAdapter
        ScreenAdapter.setup(this);
        ScreenAdapter.register(
                this, // Application instance
                360f, // width baseline
                0, // unit
                0 // baseline side
        );

        mContext = getApplicationContext();
        // xUtils is initialised here so later Xutils.Post calls, such as subscription deletes,
        // have a configured HTTP layer.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        KamoApp.initImageLoader(this);
        //个推
        GetuiUtils.startService();

        // The directory path is built from external storage when KamoDao loads. The mkdirs result
        // is not checked, so creation can fail silently.
        File file = new File(KamoDao.IMAGE_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 初始化腾讯x5内核
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.e("@@", "加载内核是否成功:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    public static Context getInstance() {
        return mContext;
    }

    private static void initImageLoader(Application app) {
        // network images go where the server setting points (KamoApplication.route)
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new BaseImageDownloader(app) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                // The URI is rewritten before the base downloader opens the stream.
                return super.getStreamFromNetwork(KamoApplication.route(imageUri), extra);
            }
        }).build());
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();// 获取资源对象
        // Only a non-default scale triggers the update, so normal calls return resources
        // unchanged. The check runs on every getResources call.
        if (null != resources && resources.getConfiguration().fontScale != 1.0f) {
            // 非默认值，系统字体大小
            Configuration configuration = resources.getConfiguration(); // 获取设置对象
            configuration.fontScale = 1.0f; // 将字体大小调整为默认即可。
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

}
