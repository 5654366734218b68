/*
 * Shares a web page link, with title and description, to a WeChat chat or the moments timeline.
 * One lazily built instance owns an IWXAPI that is registered with the app id when it is created.
 * Both public share methods go through share(), which checks for the WeChat client, builds a
 * webpage message and hands it to sendReq.
 */
package com.draverel.driver.utils.wxapi;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Shares web pages to WeChat through one registered IWXAPI; results come back to WXEntryActivity. */
public class WXShareUtils {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WXShareUtils instance;
    private final IWXAPI iwxapi;

    private WXShareUtils() {
        // Built with the application object from KamoApp, not an activity, so the single instance
        // can outlive any screen. registerApp runs here, before any request can be sent.
        iwxapi = WXAPIFactory.createWXAPI(KamoApp.getInstance(), APP_ID, true);
        iwxapi.registerApp(APP_ID);
    }

    /**
     * Synchronized so that two threads calling it first at the same time still build only one
     * instance.
     */
    public static synchronized WXShareUtils getInstance() {
        if (instance == null) {
            instance = new WXShareUtils();
        }
        return instance;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /** Shares to the moments timeline. */
    public void shareWebpageToTimeline(String url, String title, String description) {
        share(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Shares to a chat with a friend. */
    public void shareWebpageToFriend(String url, String title, String description) {
        share(url, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    private void share(String url, String title, String description, int scene) {
        // Without the client no request is built; the user only gets a toast.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each send with the current time, so requests made in different milliseconds get
        // different transactions.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A false return gives a failure toast. The outcome of the share itself is not reported
        // here.
        if (!iwxapi.sendReq(req)) {
            ToastUtils.showToast("分享失败，请稍后再试");
        }
    }
}
