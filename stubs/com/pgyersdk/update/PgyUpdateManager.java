// Stand-in for the Pgyer SDK's PgyUpdateManager (not served by any registry): no update server is reached, so every check reports no update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    /** Answers on the activity's UI thread that no update is available. */
    public static void register(Activity activity, String appId, final UpdateManagerListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
