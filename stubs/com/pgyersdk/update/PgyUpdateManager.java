// Stand-in for the Pgyer SDK's PgyUpdateManager (not served by any registry): the check asks the platform stand-in, through
// the app's server setting (KamoApplication.route), for the newest release of its versions records, and offers it when it
// is newer than the installed build. The Umeng stand-in (com.umeng.update.c) answers from the same lookup.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Context;

import com.draverel.driver.application.KamoApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class PgyUpdateManager {
    private static final String NEWEST = "http://update-server.example/service/getNewVersion?versionOS=1&versionSide=1";
    private static UpdateManagerListener registered;

    /** Checks on a background thread; answers on the activity's UI thread with the release's JSON, or that there is none. */
    public static void register(final Activity activity, String appId, final UpdateManagerListener listener) {
        registered = listener;
        new Thread() {
            @Override
            public void run() {
                final JSONObject release = newerRelease(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (registered != listener) {
                            return;
                        }
                        if (release == null) {
                            listener.onNoUpdateAvailable();
                        } else {
                            listener.onUpdateAvailable(release.toString());
                        }
                    }
                });
            }
        }.start();
    }

    /** The answer of the check under way is no longer handed to its listener. */
    public static void unregister() {
        registered = null;
    }

    /**
     * The server's answer {"code":0,"data":{versionCode, versionName, releaseNote, downloadURL}} when its release's
     * versionCode is above the installed one, else null (also when the server can't be asked). Blocks: not on the main thread.
     */
    public static JSONObject newerRelease(Context context) {
        try (InputStream in = new URL(KamoApplication.route(NEWEST)).openStream()) {
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject data = answer.optJSONObject("data");
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return data != null && data.getInt("versionCode") > installed ? answer : null;
        } catch (Exception e) {
            return null;
        }
    }
}
