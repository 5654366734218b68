// Stand-in for the old WeChat SDK's BaseResp (not served by any registry): a response from the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public String errStr;
}
