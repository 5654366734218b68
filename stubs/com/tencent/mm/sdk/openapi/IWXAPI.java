// Stand-in for the old WeChat SDK's IWXAPI (not served by any registry): the app's link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** False when the request did not reach WeChat. */
    boolean sendReq(BaseReq req);

    /** Delivers a WeChat response carried by intent to handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
