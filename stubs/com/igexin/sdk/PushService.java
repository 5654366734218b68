// Stand-in for the Getui push SDK's PushService (not served by any registry): the SDK's service, idle here as no push server is reached.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
