// Platform stand-in (see PlatformServer): the paths of the goods, grabbing and subscriptions ([goods]) jobs.
// A grab takes one of the goods' remaining loads per driver and opens an order waiting to load (state 3); the
// wallet pays the fee at once, a WeChat-paid grab needs a prepay of that driver and goods that WeChat (or a test)
// marked paid.
package platform;

import static platform.PlatformServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the server that read and change its in-memory tables: goods listings and
 * detail that show only goods with loads left, line subscriptions counted against such goods, a
 * fleet owner's members with their first vehicle, and grabs that check the payer and every driver
 * before charging once and opening orders.
 */
final class GoodsPaths {
    static void add(PlatformServer s) {
        s.on("/goods/goodsMapLocation", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : sorted(s.table("goods"), "created")) {
                if (num(g.get("remainderNumbers")) > 0) list.add(s.goods(g));
            }
            return ok(list);
        });
        s.on("/goods/goodsDetailGetNew", p -> {
            Map<String, Object> g = first(s.find("goods", "id", p.get("goods_id")));
            return g == null ? reply(1, "货单不存在", null) : ok(s.goods(g));
        });
        s.on("/goods/getMySubscribe", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> sub : sorted(s.find("subscribes", "phone", p.get("phone")), "id")) {
                int count = 0;
                for (Map<String, Object> g : s.table("goods")) if (num(g.get("remainderNumbers")) > 0 && onLine(sub, g)) count++;
                list.add(rec("count", String.valueOf(count), "subscribe", sub));
            }
            return ok(list);
        });
        s.on("/goods/goodsLineSubscribe", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            if (str(p.get("from_province")).isEmpty() || str(p.get("target_province")).isEmpty()) {
                return reply(1, "请选择出发地和目的地", null);
            }
            Map<String, Object> sub = rec("id", s.nextId("subscribes"), "phone", p.get("phone"),
                    "fromProvince", str(p.get("from_province")), "fromCity", str(p.get("from_city")),
                    "fromCountry", str(p.get("from_country")), "targetProvince", str(p.get("target_province")),
                    "targetCity", str(p.get("target_city")), "modified", System.currentTimeMillis());
            s.table("subscribes").add(sub);
            return reply(0, "订阅成功", sub);
        });
        s.on("/goods/delSubscribe", p -> {
            for (Map<String, Object> sub : s.find("subscribes", "id", p.get("id"))) {
                if (eq(sub.get("phone"), p.get("phone"))) {
                    s.table("subscribes").remove(sub);
                    return reply(0, "已删除", null);
                }
            }
            return reply(1, "订阅不存在", null);
        });
        s.on("/user/getDriverTeamMember", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> u : s.find("users", "fleetOwnerPhone", p.get("phone"))) {
                if (eq(u.get("phone"), p.get("phone"))) continue;
                Map<String, Object> v = first(s.find("vehicles", "userId", u.get("id")));
                list.add(rec("phone", u.get("phone"), "name", u.get("name"), "number", v == null ? "" : v.get("number"),
                        "carPic", v == null ? "" : v.get("licensePic"), "idCardPic", u.get("cardPic"),
                        "state", u.get("state"), "workingState", u.get("workingState")));
            }
            return ok(list);
        });
        s.on("/trade/newOrder", p -> grab(s, p, p.get("phone"), new String[]{str(p.get("phone"))}));
        s.on("/trade/batchNewOrder", p -> grab(s, p, p.get("ownerPhone"), str(p.get("phone")).split(",")));
    }

    /** The goods lies on the subscribed line: every part of the line that is set matches the goods' addresses. */
    @SuppressWarnings("unchecked")
    private static boolean onLine(Map<String, Object> sub, Map<String, Object> g) {
        Map<String, Object> from = (Map<String, Object>) g.get("sendAddress"), to = (Map<String, Object>) g.get("receiveAddress");
        String[][] keys = {{"fromProvince", "province"}, {"fromCity", "city"}, {"fromCountry", "country"}};
        for (String[] k : keys) if (!str(sub.get(k[0])).isEmpty() && !eq(sub.get(k[0]), from.get(k[1]))) return false;
        return (str(sub.get("targetProvince")).isEmpty() || eq(sub.get("targetProvince"), to.get("province")))
                && (str(sub.get("targetCity")).isEmpty() || eq(sub.get("targetCity"), to.get("city")));
    }

    /** One order per driver phone for the goods, the fee (money, all cars together) charged to the payer. */
    private static Object grab(PlatformServer s, Map<String, String> p, String payerPhone, String[] phones) {
        Map<String, Object> payer = first(s.find("users", "phone", payerPhone));
        if (payer == null) return reply(1, "用户不存在", null);
        Map<String, Object> g = first(s.find("goods", "goodNo", p.get("goodsNo")));
        if (g == null) return reply(1, "货单不存在", null);
        List<Map<String, Object>> drivers = new ArrayList<>();
        for (String phone : phones) {
            Map<String, Object> d = first(s.find("users", "phone", phone));
            if (d == null) return reply(1, "司机" + phone + "不存在", null);
            if (d != payer && !eq(d.get("fleetOwnerPhone"), payerPhone)) return reply(1, "司机" + phone + "不是您车队的成员", null);
            if (!eq(d.get("state"), 3)) return reply(1, "司机" + phone + "未通过认证", null);
            if (s.goingOrder(d.get("id")) != null) return reply(121, "您有进行中的订单", null);
            drivers.add(d);
        }
        if (num(g.get("remainderNumbers")) < drivers.size()) return reply(412, "货已经被抢光了", null);
        double money = num(p.get("money"));
        if (eq(p.get("type"), 2)) {
            Map<String, Object> paid = null;
            for (Map<String, Object> w : s.find("wxPays", "orderNo", p.get("payOrderNo"))) {
                if (eq(w.get("phone"), payerPhone) && eq(w.get("goodsNo"), p.get("goodsNo")) && eq(w.get("state"), "paid")) paid = w;
            }
            if (paid == null) return reply(1, "微信支付未完成", null);
            paid.put("state", "used");
        } else {
            Map<String, Object> account = s.account(payer.get("id"));
            double balance = num(account.get("money"));
            if (balance >= money) {
                account.put("money", String.format("%.2f", balance - money));
                account.put("actual", String.format("%.2f", Math.max(0, num(account.get("actual")) - money)));
                s.table("trades").add(rec("id", s.nextId("trades"), "userId", payer.get("id"), "type", 2,
                        "money", String.format("%.2f", money), "description", "抢单服务费 " + g.get("goodNo"), "kind", "cash",
                        "created", System.currentTimeMillis()));
            } else if (!eq(g.get("payment"), 5)) {
                return reply(1, "余额不足，请充值后再抢单", null);
            }
        }
        for (Map<String, Object> d : drivers) {
            long id = s.nextId("orders");
            Map<String, Object> o = rec("id", id, "orderNo", Long.parseLong(String.format("%tY%<tm%<td%05d", new java.util.Date(), id)),
                    "goodsId", g.get("id"), "userId", d.get("id"), "ownerPhone", d == payer ? "" : payerPhone,
                    "state", 3, "price", g.get("price"), "payment", g.get("payment"), "loadingNumber", null,
                    "unloadingNumber", null, "pickTime", System.currentTimeMillis(), "loadingTime", null, "signTime", null,
                    "cancelTime", null, "loadingPic", "", "unloadingPic", "", "loadingPlace", "", "ownerComment", null,
                    "ownerScore", null);
            s.table("orders").add(o);
            g.put("remainderNumbers", (long) num(g.get("remainderNumbers")) - 1);
            g.put("loadingNumber", (long) num(g.get("loadingNumber")) + 1);
            d.put("workingState", 1);
        }
        Map<String, Object> own = s.goingOrder(payer.get("id")); // the app keeps it as its current order
        return reply(0, "抢单成功，请尽快到装货地装货", own == null ? null : s.orderVo(own));
    }
}
