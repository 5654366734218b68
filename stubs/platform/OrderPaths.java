// Platform stand-in (see PlatformServer): the paths of the main screen and orders ([main]) jobs.
// The driver's current and finished orders (/order/driverGoingOrderGet, /order/driverFinishOrderGet)
// and the banners are served by PlatformServer itself; the rating of an order lives on the order
// (ownerComment, ownerScore).
package platform;

import static platform.PlatformServer.*;

import java.util.Map;

final class OrderPaths {
    static void add(PlatformServer s) {
        s.on("/user/doComment", p -> {
            Object json = Json.parse(str(p.get("comment")));
            if (!(json instanceof Map)) return reply(1, "评价内容有误", null);
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) json;
            Map<String, Object> o = first(s.find("orders", "id", c.get("orderId")));
            if (o == null || !eq(o.get("userId"), c.get("driverId"))) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 5)) return reply(1, "订单未完成，不能评价", null);
            if (o.get("ownerComment") != null) return reply(1, "该订单已评价", null);
            if (num(c.get("ownerScore")) <= 0 || num(c.get("ownerScore")) > 5) return reply(1, "请选择星级评价", null);
            o.put("ownerComment", str(c.get("ownerComment")));
            o.put("ownerScore", num(c.get("ownerScore")));
            return reply(0, "评价成功", null);
        });
        s.on("/user/getComment", p -> {
            Map<String, Object> o = first(s.find("orders", "id", p.get("orderId")));
            if (o == null || !eq(o.get("userId"), p.get("userId"))) return reply(1, "订单不存在", null);
            return ok(o.get("ownerComment") == null ? null
                    : rec("orderId", o.get("id"), "driverId", o.get("userId"), "ownerComment", o.get("ownerComment"),
                    "ownerScore", o.get("ownerScore")));
        });
    }
}
