// Platform stand-in (see PlatformServer): the paths of the user centre and settings ([usercenter]) jobs.
// Verification stores the driver's name, ID number and picture names on the user and the vehicle and sets the
// user's state to 1 (pending review); feedback is kept in table "feedbacks"; the cargo figures are summed from
// the driver's orders and their payments; the user centre's money figures are his account's oil money and balance;
// the staff list of SMS codes is the table the SMS path writes.
package platform;

import static platform.PlatformServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserPaths {
    static void add(PlatformServer s) {
        s.on("/user/driverAuth", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            String check = check(p.get("name"), p.get("idCard"), p.get("driver_pic"), p.get("lincese_pic"));
            if (check != null) return reply(1, check, null);
            if (str(p.get("vehicleNumber")).isEmpty()) return reply(1, "请输入车牌号", null);
            verify(user, p.get("name"), p.get("idCard"), p.get("driver_pic"), p.get("card_pic"));
            Map<String, Object> vehicle = vehicle(s, user);
            vehicle.put("number", str(p.get("vehicleNumber")));
            vehicle.put("licensePic", str(p.get("lincese_pic")));
            vehicle.put("businessPic", str(p.get("businessPic")));
            return reply(0, "提交成功，请等待审核", null);
        });
        s.on("/user/driver/update", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("id")));
            if (user == null || !eq(user.get("phone"), p.get("phone"))) return reply(1, "用户不存在", null);
            Map<String, Object> vehicle = vehicle(s, user);
            String driverPic = or(p.get("licensePic"), str(user.get("licensePic")));
            String check = check(p.get("name"), p.get("idCard"), "-", "-");
            if (check != null) return reply(1, check, null);
            verify(user, p.get("name"), p.get("idCard"), driverPic, or(p.get("cardPic"), str(user.get("cardPic"))));
            vehicle.put("licensePic", or(p.get("vehicleLicense"), str(vehicle.get("licensePic"))));
            if (!str(p.get("businessPic")).isEmpty()) vehicle.put("businessPic", p.get("businessPic"));
            return reply(0, "修改成功，请等待审核", null);
        });
        s.on("/user/userInfoUpdate", p -> {
            Object parsed = Json.parse(or(p.get("user"), "{}"));
            if (!(parsed instanceof Map)) return reply(1, "用户信息有误", null);
            Map<?, ?> sent = (Map<?, ?>) parsed;
            Map<String, Object> user = first(s.find("users", "id", sent.get("id")));
            if (user == null || !eq(user.get("phone"), sent.get("phone"))) return reply(1, "用户不存在", null);
            if (sent.get("headPic") != null) user.put("headPic", str(sent.get("headPic")));
            return reply(0, "修改成功", null);
        });
        s.on("/user/feedback", p -> {
            String text = str(p.get("text"));
            if (text.isEmpty()) return reply(1, "请输入反馈信息", null);
            s.table("feedbacks").add(rec("phone", str(p.get("phone")), "text", text, "created", System.currentTimeMillis()));
            return reply(0, "感谢您的反馈", null);
        });
        s.on("/user/getDriverData", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            double total = 0, saved = 0;
            Map<String, Double> areas = new LinkedHashMap<>();
            List<Map<String, Object>> orders = s.find("orders", "userId", user.get("id"));
            for (Map<String, Object> o : orders) {
                Map<String, Object> pay = first(s.find("orderPays", "orderId", o.get("id")));
                Map<String, Object> g = first(s.find("goods", "id", o.get("goodsId")));
                double money = pay == null ? 0 : num(pay.get("money"));
                total += money;
                if (pay != null) saved += Math.max(0, num(pay.get("suggestFee")) - money);
                if (g != null && g.get("sendAddress") instanceof Map) {
                    Map<?, ?> from = (Map<?, ?>) g.get("sendAddress");
                    areas.merge(str(from.get("city")) + str(from.get("country")), money, Double::sum);
                }
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(areas.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            return ok(rec("orderCount", String.valueOf(orders.size()), "saveFee", String.format("%.2f", saved),
                    "totalFee", String.format("%.2f", total), "firstData", area(ranked, 0), "orther", area(ranked, 1)));
        });
        s.on("/user/getShowMoney", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> account = s.account(user.get("id"));
            return rec("code", 0, "msg", "成功", "map", rec("oilMoney", num(account.get("oil")), "yu_e", num(account.get("money"))));
        });
        s.on("/user/getRegisterCode", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : sorted(s.table("smsCodes"), "created")) {
                if (str(p.get("phone")).isEmpty() || eq(c.get("phone"), p.get("phone"))) list.add(c);
            }
            return ok(rec("allUser", s.page(list, p)));
        });
    }

    private static String area(List<Map.Entry<String, Double>> ranked, int i) {
        return i < ranked.size() ? ranked.get(i).getKey() + "," + String.format("%.2f元", ranked.get(i).getValue()) : null;
    }

    /** The checks a submission must pass, as the screen's: null when it passes. */
    private static String check(String name, String idCard, String driverPic, String vehiclePic) {
        if (str(name).isEmpty()) return "请填写真实姓名";
        if (!str(idCard).matches("\\d{17}[\\dXx]")) return "请输入正确的身份证号";
        if (str(driverPic).isEmpty() || "null".equals(driverPic)) return "请上传清晰的驾驶证照片";
        if (str(vehiclePic).isEmpty() || "null".equals(vehiclePic)) return "请上传清晰的行驶证照片";
        return null;
    }

    private static void verify(Map<String, Object> user, String name, String idCard, String driverPic, String cardPic) {
        user.put("name", str(name));
        user.put("idCard", str(idCard));
        user.put("licensePic", str(driverPic));
        user.put("cardPic", str(cardPic));
        user.put("state", 1);
    }

    /** The user's own vehicle, created empty when missing. */
    static Map<String, Object> vehicle(PlatformServer s, Map<String, Object> user) {
        Map<String, Object> v = first(s.find("vehicles", "userId", user.get("id")));
        if (v == null) {
            v = rec("id", s.nextId("vehicles"), "userId", user.get("id"), "number", "", "license", "", "licensePic", "",
                    "businessPic", "", "pic", "", "ownerPhone", str(user.get("fleetOwnerPhone")));
            s.table("vehicles").add(v);
        }
        return v;
    }
}
