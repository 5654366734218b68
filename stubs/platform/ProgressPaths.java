// Platform stand-in (see PlatformServer): the paths of the order progress and team orders ([progress]) jobs.
// An order goes from state 3 (to load) to 4 (in transit) on loading and to 5 (arrived) on unloading; the
// weighbridge photos named in "pic" must have been uploaded to the store first.
package platform;

import static platform.PlatformServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProgressPaths {
    static void add(PlatformServer s) {
        s.on("/order/newLoadingConfirm", p -> {
            Map<String, Object> o = first(s.find("orders", "id", p.get("order_id")));
            if (o == null || !eq(o.get("userId"), p.get("user_id"))) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 3)) return reply(415, "该订单已确认装货，请刷新订单", null);
            String refused = refuse(s, p.get("load"), p.get("pic"));
            if (refused != null) return reply(1, refused, null);
            o.put("state", 4);
            o.put("loadingNumber", num(p.get("load")));
            o.put("loadingPic", str(p.get("pic")));
            o.put("loadingPlace", str(p.get("loadingPlace")));
            o.put("loadingTime", System.currentTimeMillis());
            return ok(s.orderVo(o));
        });
        s.on("/order/orderFinishConfirmNew", p -> {
            Map<String, Object> o = first(s.find("orders", "id", p.get("orderId")));
            if (o == null || !eq(o.get("userId"), p.get("userId"))) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 4)) return reply(416, "该订单已确认卸货", null);
            String refused = refuse(s, p.get("unloadingNumber"), p.get("pic"));
            if (refused != null) return reply(1, refused, null);
            double unloaded = num(p.get("unloadingNumber"));
            o.put("state", 5);
            o.put("unloadingNumber", unloaded);
            o.put("unloadingPic", str(p.get("pic")));
            o.put("signTime", System.currentTimeMillis());
            String money = String.format("%.2f", num(o.get("price")) * unloaded);
            s.table("orderPays").removeIf(pay -> eq(pay.get("orderId"), o.get("id")));
            s.table("orderPays").add(rec("orderId", o.get("id"), "money", money, "oilFee", "0", "suggestFee", money,
                    "state", 2, "description", "待结算"));
            Map<String, Object> user = first(s.find("users", "id", o.get("userId")));
            if (user != null) user.put("workingState", 2);
            return ok(s.orderVo(o));
        });
        s.on("/order/goingOrdersGet", p -> ok(team(s, p.get("user_id"), p.get("state"), "pickTime")));
        s.on("/order/finishOrdersGet", p -> ok(s.page(team(s, p.get("user_id"), "5", "signTime"), p)));
    }

    /** Why a tonnage and photo list are refused, or null: the tonnage is a positive number, each photo is stored. */
    private static String refuse(PlatformServer s, String tons, String pics) {
        if (num(tons) <= 0) return "请输入正确的吨数";
        if (str(pics).isEmpty()) return "请上传磅单照片";
        for (String pic : str(pics).split(",")) {
            if (s.file("/" + pic.trim()) == null) return "磅单照片未上传：" + pic;
        }
        return null;
    }

    /** The orders in one state of every driver in the fleet that the user leads or drives for, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> team(PlatformServer s, String userId, String state, String newest) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> user = first(s.find("users", "id", userId));
        if (user == null) return out;
        String owner = eq(user.get("role"), 7) ? str(user.get("phone")) : str(user.get("fleetOwnerPhone"));
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : s.table("orders")) {
            Map<String, Object> driver = first(s.find("users", "id", o.get("userId")));
            if (driver != null && eq(o.get("state"), state)
                    && (driver == user || (!owner.isEmpty() && owner.equals(str(driver.get("fleetOwnerPhone")))))) {
                orders.add(o);
            }
        }
        for (Map<String, Object> o : sorted(orders, newest)) {
            Map<String, Object> vo = s.orderVo(o), order = new LinkedHashMap<>(o);
            Map<String, Object> from = (Map<String, Object>) vo.get("fromAddress"), to = (Map<String, Object>) vo.get("targetAddress");
            order.put("fromAddress", from == null ? "" : from.get("completeAddress"));
            order.put("targetAddress", to == null ? "" : to.get("completeAddress"));
            out.add(rec("order", order, "user", first(s.find("users", "id", o.get("userId"))),
                    "vehicle", first(s.find("vehicles", "userId", o.get("userId")))));
        }
        return out;
    }
}
