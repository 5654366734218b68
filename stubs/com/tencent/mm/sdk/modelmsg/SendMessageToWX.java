// Stand-in for the old WeChat SDK's SendMessageToWX (not served by any registry): a share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        /** Chat with a friend. */
        public static final int WXSceneSession = 0;
        /** The moments timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
