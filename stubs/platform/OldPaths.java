// Platform stand-in (see PlatformServer): the paths of the old generation's ApiUrls ([old-accounts], [old-dispatch]) jobs.
package platform;

import static platform.PlatformServer.*;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OldPaths {
    static void add(PlatformServer s) {
        // ---- accounts: SMS code, register, password login, passwords, invitations ----
        s.on("/user/sendCode", p -> {
            String phone = str(p.get("phone"));
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            boolean known = first(s.find("users", "phone", phone)) != null;
            if ("1".equals(str(p.get("type"))) && known) return reply(1, "该手机号已注册", null);
            if ("2".equals(str(p.get("type"))) && !known) return reply(1, "该手机号未注册", null);
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.table("smsCodes").add(rec("phone", phone, "code", code, "type", str(p.get("type")), "state", "1",
                    "created", System.currentTimeMillis()));
            // The code goes to standard output here rather than out by text message, which is how
            // a real SMS gateway would deliver it.
            System.out.println("[platform] SMS code for " + phone + ": " + code);
            return reply(0, "验证码已发送", null);
        });
        s.on("/user/register", p -> {
            String phone = str(p.get("phone")), password = str(p.get("password"));
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            if (first(s.find("users", "phone", phone)) != null) return reply(1, "该手机号已注册", null);
            if (!useCode(s, phone, str(p.get("verify_code")))) return reply(1, "验证码错误", null);
            if (password.length() < 6 || password.length() > 12) return reply(1, "请输入6-12位密码", null);
            String invite = str(p.get("code"));
            if (!invite.isEmpty() && first(s.find("users", "phone", invite)) == null) return reply(1, "邀请码不存在", null);
            @SuppressWarnings("unchecked")
            Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) s.config("newUser"));
            user.put("id", s.nextId("users"));
            user.put("phone", phone);
            user.put("password", password);
            user.put("inviteCode", invite);
            user.put("imei", str(p.get("imei")));
            user.put("created", System.currentTimeMillis());
            s.table("users").add(user);
            @SuppressWarnings("unchecked")
            Map<String, Object> ext = new LinkedHashMap<>((Map<String, Object>) s.config("newUserExt"));
            ext.put("id", s.nextId("userExts"));
            ext.put("userId", user.get("id"));
            ext.put("created", user.get("created"));
            ext.put("modified", user.get("created"));
            s.table("userExts").add(ext);
            return reply(0, "注册成功", null);
        });
        s.on("/user/login", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (str(user.get("password")).isEmpty() || !str(user.get("password")).equals(str(p.get("password")))) {
                return reply(1, "密码错误", null);
            }
            return reply(0, "登录成功", s.userVo(user));
        });
        s.on("/user/resetPassword", p -> {
            String phone = str(p.get("phone")), password = str(p.get("newPassword"));
            Map<String, Object> user = first(s.find("users", "phone", phone));
            if (user == null) return reply(1, "用户不存在", null);
            if (!useCode(s, phone, str(p.get("verify_code")))) return reply(1, "验证码错误", null);
            if (password.length() < 6 || password.length() > 12) return reply(1, "请输入6-12位密码", null);
            user.put("password", password);
            return reply(0, "密码已重置", null);
        });
        s.on("/user/updatePassword", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!str(user.get("password")).equals(str(p.get("password")))) return reply(1, "原密码错误", null);
            String password = str(p.get("newPassword"));
            if (password.length() < 6 || password.length() > 12) return reply(1, "请输入6-12位密码", null);
            user.put("password", password);
            return reply(0, "密码修改成功", null);
        });
        s.on("/user/inviteFriend", p -> {
            String phone = str(p.get("phone"));
            if (first(s.find("users", "id", p.get("user_id"))) == null) return reply(1, "用户不存在", null);
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            if (first(s.find("users", "phone", phone)) != null) return reply(1, "该好友已注册", null);
            for (Map<String, Object> i : s.find("invitations", "userId", p.get("user_id"))) {
                if (eq(i.get("phone"), phone)) return reply(1, "已邀请过该好友", null);
            }
            s.table("invitations").add(rec("id", s.nextId("invitations"), "userId", (long) num(p.get("user_id")), "phone", phone,
                    "created", System.currentTimeMillis()));
            return reply(0, "邀请已发送", null);
        });
        // ---- dispatch: start-up data, going on duty, pushed goods, grabbing ----
        s.on("/area/initData", p -> ok(origins(s)));
        s.on("/push/filterOptions", p -> ok(origins(s)));
        s.on("/push/startApply", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!eq(user.get("state"), 3)) return reply(1, "您没有通过认证，不能上班", null);
            LocalDate day;
            try {
                day = LocalDate.parse(str(p.get("time")));
            } catch (DateTimeParseException e) {
                return reply(1, "日期格式错误", null);
            }
            LocalDate today = LocalDate.now();
            if (day.isBefore(today) || day.isAfter(today.plusDays(6))) return reply(1, "只能申请一周之内的日期", null);
            s.table("duties").removeIf(d -> eq(d.get("userId"), user.get("id")));
            s.table("duties").add(rec("userId", user.get("id"), "date", day.toString(), "location", str(p.get("location")),
                    "created", System.currentTimeMillis()));
            return reply(0, "申请成功，请等待派单", null);
        });
        s.on("/push/cancelApply", p -> {
            if (!s.table("duties").removeIf(d -> eq(d.get("userId"), p.get("user_id")))) return reply(1, "您还没有上班", null);
            return reply(0, "已收工", null);
        });
        s.on("/push/saveFilter", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            user.put("pushFrom", str(p.get("from")));
            user.put("pushTo", str(p.get("location")));
            return reply(0, "筛选条件已保存", null);
        });
        s.on("/push/pushGoods", p -> {
            Object userId = p.get("user_id");
            List<Object> list = new ArrayList<>();
            if (s.find("duties", "userId", userId).isEmpty()) return ok(list);
            List<String> from = new ArrayList<>();
            for (String f : str(p.get("from")).split(",")) if (!f.trim().isEmpty()) from.add(f.trim());
            for (Map<String, Object> g : s.table("goods")) {
                Map<?, ?> send = (Map<?, ?>) g.get("sendAddress");
                boolean pushed = false;
                for (Map<String, Object> x : s.find("pushes", "userId", userId)) pushed |= eq(x.get("goodsId"), g.get("id"));
                if (pushed || num(g.get("remainderNumbers")) <= 0) continue;
                if (!from.isEmpty() && (send == null || !(from.contains(str(send.get("city"))) || from.contains(str(send.get("country")))))) continue;
                s.table("pushes").add(rec("userId", (long) num(userId), "goodsId", g.get("id"), "created", System.currentTimeMillis()));
                list.add(s.goods(g));
            }
            return ok(list);
        });
        s.on("/push/grabGoods", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!eq(user.get("state"), 3)) return reply(1, "您没有通过认证，不能抢单", null);
            if (s.goingOrder(user.get("id")) != null) return reply(1, "您有进行中的订单", null);
            Map<String, Object> g = first(s.find("goods", "goodNo", p.get("goods_no")));
            if (g == null) return reply(1, "货源不存在", null);
            if (num(g.get("remainderNumbers")) <= 0) return reply(1, "手慢了，货源已被抢完", null);
            g.put("remainderNumbers", (long) num(g.get("remainderNumbers")) - 1);
            long now = System.currentTimeMillis();
            Map<String, Object> order = rec("id", s.nextId("orders"), "orderNo", now, "goodsId", g.get("id"), "userId", user.get("id"),
                    "ownerPhone", str(g.get("contactPhone")), "state", 3, "price", g.get("price"), "payment", g.get("payment"),
                    "loadingNumber", null, "unloadingNumber", null, "pickTime", now, "loadingTime", null, "signTime", null,
                    "cancelTime", null, "loadingPic", "", "unloadingPic", "", "loadingPlace", "", "ownerComment", "", "ownerScore", null,
                    "identifyCode", String.format("%04d", s.random.nextInt(10000)));
            s.table("orders").add(order);
            user.put("workingState", 1);
            return reply(0, "抢单成功", s.orderVo(order));
        });
        // ---- the order: cancel, loading, receipt code at delivery, the driver's position ----
        s.on("/order/cancelOrder", p -> {
            Map<String, Object> o = order(s, p);
            if (o == null) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 3)) return reply(1, "已装货的订单不能取消", null);
            o.put("state", 6);
            o.put("cancelTime", System.currentTimeMillis());
            Map<String, Object> g = first(s.find("goods", "id", o.get("goodsId")));
            if (g != null) g.put("remainderNumbers", (long) num(g.get("remainderNumbers")) + 1);
            Map<String, Object> user = first(s.find("users", "id", o.get("userId")));
            user.put("workingState", 3);
            return reply(0, "订单已取消", null);
        });
        s.on("/order/completeLoading", p -> {
            Map<String, Object> o = order(s, p);
            if (o == null) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 3)) return reply(1, "订单不在待装货状态", null);
            double load = num(p.get("load"));
            if (load <= 0) return reply(1, "请输入实际载货量", null);
            o.put("state", 4);
            o.put("loadingNumber", load);
            o.put("loadingTime", System.currentTimeMillis());
            return reply(0, "装货成功", s.orderVo(o));
        });
        s.on("/order/receivedCode", p -> {
            Map<String, Object> o = order(s, p);
            if (o == null) return reply(1, "订单不存在", null);
            if (!eq(o.get("state"), 4)) return reply(1, "订单不在运输中", null);
            if (!eq(o.get("identifyCode"), p.get("identify_code"))) return reply(1, "收货码错误", null);
            o.put("state", 5);
            o.put("signTime", System.currentTimeMillis());
            Map<String, Object> user = first(s.find("users", "id", o.get("userId")));
            user.put("workingState", 3);
            return reply(0, "收货成功", s.orderVo(o));
        });
        s.on("/user/uploadLocation", p -> {
            if (first(s.find("users", "id", p.get("user_id"))) == null) return reply(1, "用户不存在", null);
            s.table("locations").add(rec("userId", (long) num(p.get("user_id")), "lng", num(p.get("lng")), "lat", num(p.get("lat")),
                    "created", System.currentTimeMillis()));
            return reply(0, "成功", null);
        });
        // the old verification: the two papers and the name (the live screen's /user/driverAuth takes more)
        s.on("/user/uploadAuthInfo", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            if (str(p.get("name")).isEmpty()) return reply(1, "请填写真实姓名", null);
            user.put("name", str(p.get("name")));
            user.put("licensePic", str(p.get("lincese_pic")));
            UserPaths.vehicle(s, user).put("licensePic", str(p.get("driver_pic")));
            user.put("state", 1);
            return reply(0, "认证信息已提交", null);
        });
    }

    /** The places open goods leave from (city names), each once. */
    private static List<Object> origins(PlatformServer s) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : s.table("goods")) {
            Map<?, ?> send = (Map<?, ?>) g.get("sendAddress");
            if (send != null && num(g.get("remainderNumbers")) > 0 && !list.contains(send.get("city"))) list.add(send.get("city"));
        }
        return list;
    }

    /** The user's order named by order_id, or null. */
    private static Map<String, Object> order(PlatformServer s, Map<String, String> p) {
        Map<String, Object> o = first(s.find("orders", "id", p.get("order_id")));
        return o != null && eq(o.get("userId"), p.get("user_id")) ? o : null;
    }

    /** Whether code is the phone's last unused SMS code, still valid; a code is used once. */
    private static boolean useCode(PlatformServer s, String phone, String code) {
        Map<String, Object> sms = last(s.find("smsCodes", "phone", phone));
        long valid = 60000L * ((Number) s.config("smsValidMinutes")).longValue();
        if (code.isEmpty() || sms == null || !code.equals(sms.get("code")) || !"1".equals(sms.get("state"))
                || System.currentTimeMillis() - ((Number) sms.get("created")).longValue() > valid) {
            return false;
        }
        sms.put("state", "2");
        return true;
    }
}
