// Stand-in for the Umeng update SDK's update agent (not served by any registry; the old home screen
// calls it by its short name c): no update server is reached, so every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /** Checks for a new version; the listener hears "no update" on the main thread. */
    public static void a(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }
}
