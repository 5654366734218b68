package com.draverel.driver.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Density adaptation: scales each activity's (and the application's) DisplayMetrics so that the
 * screen's chosen side measures the design size in dp.
 */
public class ScreenAdapter {
    private static float designSize = 360f;
    private static int baseSide;
    private static boolean registered;

    /** Adapts the application's own metrics with the current design size. */
    public static void setup(Application app) {
        adapt(app.getResources().getDisplayMetrics());
    }

    /**
     * Sets the design size (unit 0: dp) on baseSide (0: width, otherwise height) and adapts
     * every activity when it is created.
     */
    public static void register(Application app, float designSize, int unit, int baseSide) {
        ScreenAdapter.designSize = designSize;
        ScreenAdapter.baseSide = baseSide;
        setup(app);
        if (registered) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(DisplayMetrics dm) {
        int pixels = baseSide == 0 ? Math.min(dm.widthPixels, dm.heightPixels)
                : Math.max(dm.widthPixels, dm.heightPixels);
        if (pixels <= 0 || designSize <= 0) {
            return;
        }
        float fontRatio = dm.density > 0 ? dm.scaledDensity / dm.density : 1f;
        dm.density = pixels / designSize;
        dm.scaledDensity = dm.density * fontRatio;
        dm.densityDpi = (int) (dm.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
