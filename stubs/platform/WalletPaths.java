// Platform stand-in (see PlatformServer): the paths of the wallet, trades, bank cards and pay password ([wallet]) jobs.
// WeChat pay is billing: a prepay is recorded as unpaid, and only a payment that WeChat (or a test) marks paid
// counts when the app asks for its final state.
package platform;

import static platform.PlatformServer.*;

import java.util.Map;

final class WalletPaths {
    static void add(PlatformServer s) {
        s.on("/trade/getDriverAccount", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            return ok(s.account(user.get("id")));
        });
        s.on("/service/preWeChatPay", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            String orderNo = "WX" + System.currentTimeMillis() + s.table("wxPays").size();
            Map<String, Object> pay = rec("orderNo", orderNo, "phone", p.get("phone"), "type", str(p.get("type")),
                    "total", str(p.get("total")), "goodsNo", p.get("goodsNo"), "cooperationId", p.get("cooperationId"),
                    "state", "unpaid", "created", System.currentTimeMillis());
            s.table("wxPays").add(pay);
            return ok(rec("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prePayId", "prepay_" + orderNo,
                    "nonceStr", Long.toHexString(s.random.nextLong()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", md5(orderNo.getBytes(UTF8)), "orderNo", orderNo));
        });
        s.on("/service/wxPayFinalState", p -> {
            Map<String, Object> pay = first(s.find("wxPays", "orderNo", p.get("orderNo")));
            if (pay == null) return reply(1, "支付单不存在", null);
            return eq(pay.get("state"), "paid") ? ok(pay) : reply(1, "未支付", null);
        });
    }
}
