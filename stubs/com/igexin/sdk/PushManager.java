// Stand-in for the Getui push SDK's PushManager (not served by any registry): runs PushService and keeps the alias; no push server is reached.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String alias;

    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    /** Keeps alias as this device's alias; true when the request is taken. */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /** Drops alias if it is this device's alias. */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Lets pushes through (no push server is reached). */
    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }
}
