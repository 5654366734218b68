// Stand-in for the Umeng update SDK's update agent (not served by any registry; the old home screen
// calls it by its short name c): it answers from the Pgyer stand-in's lookup of the newest release
// (PgyUpdateManager.newerRelease), with its name and notes when it is newer than the installed build.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.PgyUpdateManager;

import org.json.JSONObject;

public class c {
    /** The answer of a check that finds no new version. */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    /** Whether the check runs on Wi-Fi only (kept, nothing depends on it here). */
    public static boolean updateOnlyWifi;
    /** Whether the agent shows its own dialog (kept, nothing depends on it here). */
    public static boolean updateAutoPopup;

    public static void c(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void b(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void a(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for a new version on a background thread; the listener hears the answer on the main thread. */
    public static void a(final Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) return;
        new Thread() {
            @Override
            public void run() {
                JSONObject release = PgyUpdateManager.newerRelease(context);
                final UpdateResponse response = release == null ? null : new UpdateResponse();
                if (response != null) {
                    response.version = release.optJSONObject("data").optString("versionName");
                    response.updateLog = release.optJSONObject("data").optString("releaseNote");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onUpdateReturned(response == null ? NO_UPDATE : 0, response);
                    }
                });
            }
        }.start();
    }
}
