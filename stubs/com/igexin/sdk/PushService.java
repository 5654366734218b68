// Stand-in for the Getui push SDK's PushService (not served by any registry): no push server is reached; a
// message handed to it (extra "payload", the pushed bytes) is broadcast to the app as Getui delivers a
// transparent message: action "com.igexin.sdk.action.<app id>", int "action" 10001 and byte[] "payload".
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    static final String APP_ID = "YOUR_GETUI_APP_ID";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getByteArrayExtra("payload") != null) {
            sendBroadcast(new Intent("com.igexin.sdk.action." + APP_ID).setPackage(getPackageName())
                    .putExtra("action", 10001).putExtra("payload", intent.getByteArrayExtra("payload")));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
