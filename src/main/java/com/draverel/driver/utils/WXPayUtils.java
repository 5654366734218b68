/*
 * The builder collects the fields of a prepay order that the server has signed, and build hands
 * them to a WXPayUtils. toWXPayNotSign registers the given app id with the WeChat API. If the
 * WeChat app is missing, it shows a toast and stops; otherwise it sends a PayReq filled from the
 * builder.
 */
package com.draverel.driver.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay with a prepay order that the server has already signed; the result comes back to
 * wxapi.WXPayEntryActivity.
 */
public class WXPayUtils {
    /**
     * The builder is kept, not copied, so setter calls made on it after build still change the
     * request that is sent later.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /** Sends the pay request to WeChat with the server's sign as it is. */
    public void toWXPayNotSign(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The appId argument is used only for this registration; the PayReq below carries the
        // builder's appId, and the two are set separately.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        // Fixed here rather than taken from the builder.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // A false result covers only handing the request to WeChat; a toast is shown then and
        // nothing more is done.
        if (!api.sendReq(req)) {
            ToastUtils.showToast("微信支付启动失败，请稍后再试");
        }
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
