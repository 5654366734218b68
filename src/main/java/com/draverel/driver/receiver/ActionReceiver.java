package com.draverel.driver.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * What an old screen does with a broadcast it listens for (see activities/BaseActivity).
 */
public interface ActionReceiver {
	void doReceive(Context context, Intent intent);
}
