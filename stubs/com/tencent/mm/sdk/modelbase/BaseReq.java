// Stand-in for the old WeChat SDK's BaseReq (not served by any registry): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller's id for the request, echoed in the response. */
    public String transaction;
}
