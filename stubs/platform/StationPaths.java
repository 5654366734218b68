// Platform stand-in (see PlatformServer): the paths of the stations, scanning and E-gas ([stations]) jobs.
// Stations live in table "stations" {id, uuid, type (1 oil / 3 gas), cooperation (a partner that takes payment by
// scan), company, name, phone, address, price, discountRate, latitude, longitude}. The E-gas outside service
// (/consume/detail, /consume/order) answers from table "eGasOrders" in its own envelope {errcode, errmsg, data},
// signed as the app signs (PlatformServer.sign); /service/gasConsume pays one of its orders from the wallet.
package platform;

import static platform.PlatformServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StationPaths {
    static void add(PlatformServer s) {
        s.on("/service/getStations", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            return ok(s.page(near(s, s.find("stations", "type", p.get("type")), p), p));
        });
        s.on("/service/getCooperationStation", p -> {
            List<Map<String, Object>> partners = new ArrayList<>();
            for (Map<String, Object> st : str(p.get("type")).isEmpty() ? s.table("stations") : s.find("stations", "type", p.get("type"))) {
                if (Boolean.TRUE.equals(st.get("cooperation"))) partners.add(st);
            }
            return ok(near(s, partners, p));
        });
        s.on("/service/getCooperation", p -> {
            Map<String, Object> st = partner(s, str(p.get("gasId")).isEmpty() ? p.get("uuid") : p.get("gasId"));
            return st == null ? reply(1, "未找到该合作站点，请扫描站点的二维码", null) : ok(st);
        });
        s.on("/service/oilConsume", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> st = partner(s, p.get("uuid"));
            if (st == null) return reply(1, "未找到该合作站点", null);
            if (str(user.get("payPassword")).isEmpty()) return reply(1, "请先设置支付密码", null);
            if (!str(user.get("payPassword")).equals(str(p.get("password")))) return reply(1, "支付密码错误", null);
            double money = num(p.get("money")), pay = Math.round(money * num(st.get("discountRate")) * 100) / 100.0;
            if (money <= 0) return reply(1, "请输入正确的金额", null);
            String msg = take(s, user, pay, "加油消费", st.get("company"));
            return msg != null ? reply(411, msg, null) : reply(0, "消费成功", s.account(user.get("id")));
        });
        s.on("/service/gasConsume", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> order = first(s.find("eGasOrders", "id", p.get("trade_no")));
            if (order == null) return reply(1, "订单不存在", null);
            if (!eq(order.get("state"), 0)) return reply(1, "该订单已支付", null);
            if (num(p.get("money")) != num(order.get("total_fee"))) return reply(1, "金额与订单不符", null);
            String msg = take(s, user, num(order.get("total_fee")), "加气消费", order.get("gas_name"));
            if (msg != null) return reply(411, msg, null);
            order.put("state", 1);
            order.put("userid", user.get("id"));
            order.put("phone", user.get("phone"));
            return reply(0, "支付成功", order);
        });
        // the E-gas outside service
        s.on("/consume/detail", p -> {
            if (!sign(p).equals(p.get("sign"))) return egas(1, "签名错误", null);
            Map<String, Object> order = first(s.find("eGasOrders", "id", p.get("trade_no")));
            if (order == null || !(str(order.get("phone")).isEmpty() || eq(order.get("phone"), p.get("phone")))) {
                return egas(1, "订单不存在", null);
            }
            return egas(0, "ok", order);
        });
        s.on("/consume/order", p -> {
            if (!sign(p).equals(p.get("sign"))) return egas(1, "签名错误", null);
            return egas(0, "ok", sorted(s.find("eGasOrders", "phone", p.get("phone")), "id"));
        });
    }

    /** A partner station by id or uuid. */
    private static Map<String, Object> partner(PlatformServer s, Object idOrUuid) {
        for (Map<String, Object> st : s.table("stations")) {
            if (Boolean.TRUE.equals(st.get("cooperation")) && (eq(st.get("id"), idOrUuid) || eq(st.get("uuid"), idOrUuid))) return st;
        }
        return null;
    }

    /** Takes money from the user's wallet with an oil trade; the message of a too-low balance, else null. */
    private static String take(PlatformServer s, Map<String, Object> user, double pay, String what, Object station) {
        Map<String, Object> account = s.account(user.get("id"));
        double balance = num(account.get("money"));
        if (balance < pay) return String.format("余额不足，需支付%.2f元，余额%.2f元", pay, balance);
        account.put("money", String.format("%.2f", balance - pay));
        account.put("actual", String.format("%.2f", Math.min(num(account.get("actual")), balance - pay)));
        s.table("trades").add(rec("id", s.nextId("trades"), "userId", user.get("id"), "type", 2, "money", String.format("%.2f", pay),
                "description", what, "oilNanme", station, "kind", "oil", "created", System.currentTimeMillis()));
        return null;
    }

    /** The stations, each with its distance in km from lat/lng and nearest first when a position is given. */
    private static List<Map<String, Object>> near(PlatformServer s, List<Map<String, Object>> stations, Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean located = !str(p.get("lat")).isEmpty() && !str(p.get("lng")).isEmpty();
        for (Map<String, Object> st : stations) {
            Map<String, Object> row = new LinkedHashMap<>(st);
            if (located) {
                row.put("distance", String.format("%.1f", km(num(p.get("lat")), num(p.get("lng")), num(st.get("latitude")), num(st.get("longitude")))));
            }
            out.add(row);
        }
        if (located) out.sort((a, b) -> Double.compare(num(a.get("distance")), num(b.get("distance"))));
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> egas(int errcode, String errmsg, Object data) {
        return rec("errcode", errcode, "errmsg", errmsg, "data", data);
    }
}
