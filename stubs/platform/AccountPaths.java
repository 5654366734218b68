// Platform stand-in (see PlatformServer): the paths of the bookkeeping and fleet ([accounts]) jobs.
// Bookkeeping: table "accountings" holds the entries, each in a bill of table "bills" {billNo, phone, vehicle,
// open, created, ended}; a phone has at most one open bill, which the first entry opens and endAccount closes.
// The figures of a bill are summed from its entries (money paid/received, debt still owed, the original debt).
// Fleet: vehicles carry their leader's phone (ownerPhone), drivers their leader's phone (users.fleetOwnerPhone).
package platform;

import static platform.PlatformServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountPaths {
    static void add(PlatformServer s) {
        s.on("/service/addAccount", p -> {
            String phone = str(p.get("phone")), vehicle = str(p.get("vehicle")), type = str(p.get("type"));
            if (first(s.find("users", "phone", phone)) == null) return reply(1, "用户不存在", null);
            if (vehicle.isEmpty()) return reply(1, "请选择车辆", null);
            if (type.isEmpty()) return reply(1, "请选择项目名称", null);
            if (str(p.get("money")).isEmpty()) return reply(1, "请输入金额", null);
            Map<String, Object> bill = openBill(s, phone);
            if (bill == null) {
                bill = rec("billNo", "B" + System.currentTimeMillis() + s.table("bills").size(), "phone", phone,
                        "vehicle", vehicle, "open", true, "created", System.currentTimeMillis(), "ended", null);
                s.table("bills").add(bill);
            }
            String repay = str(p.get("repayDebt"));
            if (!repay.isEmpty()) {
                Map<String, Object> owed = first(s.find("accountings", "id", repay));
                if (owed == null || !eq(owed.get("phone"), phone)) return reply(1, "欠款账单不存在", null);
                if (num(p.get("money")) > num(owed.get("debt"))) return reply(1, "金额超过欠款", null);
                owed.put("debt", money(num(owed.get("debt")) - num(p.get("money"))));
            }
            long date = (long) num(or(p.get("account_date"), String.valueOf(System.currentTimeMillis())));
            Map<String, Object> a = rec("id", s.nextId("accountings"), "billNo", bill.get("billNo"), "phone", phone,
                    "vehicle", vehicle, "type", type, "state", (int) num(p.get("state")), "money", num(p.get("money")),
                    "debt", str(p.get("debt")).isEmpty() ? "" : money(num(p.get("debt"))), "originalDebt", num(p.get("debt")),
                    "payType", or(p.get("payType"), "现金"), "goods", str(p.get("goods")),
                    "loadingNumber", num(p.get("loadingNumber")), "price", num(p.get("price")), "receive", str(p.get("receive")),
                    "lossMoney", num(p.get("lossMoney")), "takeOff", num(p.get("takeOff")), "remark", str(p.get("remark")),
                    "images", str(or(p.get("images "), p.get("images"))), "repayDebt", repay, "accountDate", date,
                    "start", str(p.get("start")), "target", str(p.get("target")), "shipperName", str(p.get("shipperName")));
            s.table("accountings").add(a);
            return reply(0, "记账成功", null);
        });
        s.on("/service/getCurrentAccountDetail", p -> {
            Map<String, Object> bill = openBill(s, p.get("phone"));
            return ok(detail(s, bill == null ? "" : bill.get("billNo"), p));
        });
        s.on("/service/getAccountDetail", p -> {
            if (first(s.find("bills", "billNo", p.get("billNo"))) == null) return reply(1, "账单不存在", null);
            return ok(detail(s, p.get("billNo"), p));
        });
        s.on("/service/endAccount", p -> {
            Map<String, Object> bill = openBill(s, p.get("phone"));
            if (bill == null) return reply(1, "当前没有未结束的账单", null);
            bill.put("open", false);
            bill.put("ended", System.currentTimeMillis());
            return reply(0, "结束记账成功", null);
        });
        s.on("/service/getMyDebt", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : s.sorted(s.find("accountings", "phone", p.get("phone")), "accountDate")) {
                if (num(a.get("debt")) > 0) list.add(a);
            }
            return ok(list);
        });
        s.on("/service/delMyAccount", p -> {
            Map<String, Object> a = first(s.find("accountings", "id", p.get("id")));
            if (a == null || !eq(a.get("phone"), p.get("phone"))) return reply(1, "记录不存在", null);
            s.table("accountings").remove(a);
            return reply(0, "删除成功", null);
        });
        s.on("/service/getMyAccount", p -> {
            boolean byVehicle = eq(p.get("type"), 2);
            double income = 0, output = 0, inDebt = 0, outDebt = 0, total = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> bill : sorted(s.table("bills"), "created")) {
                if (Boolean.TRUE.equals(bill.get("open"))
                        || !eq(bill.get(byVehicle ? "vehicle" : "phone"), p.get(byVehicle ? "vehicle" : "phone"))) continue;
                Map<String, Object> d = detail(s, bill.get("billNo"), new LinkedHashMap<>());
                income += num(d.get("income"));
                output += num(d.get("output"));
                inDebt += num(d.get("inDebt"));
                outDebt += num(d.get("outDebt"));
                total += num(d.get("in")) - num(d.get("out"));
                list.add(rec("vehicle", bill.get("vehicle"), "from", day(bill.get("created")), "end", day(bill.get("ended")),
                        "profit", d.get("profit"), "billNo", bill.get("billNo")));
            }
            return ok(rec("income", money(income), "output", money(output), "inDebt", money(inDebt), "outDebt", money(outDebt),
                    "total", money(total), "list", s.page(list, p)));
        });

        s.on("/vehicles/addVehicles", p -> {
            Map<String, Object> leader = leader(s, p.get("phone"));
            String number = str(p.get("number"));
            if (leader == null) return reply(1, "只有车队长可以添加车辆", null);
            if (number.isEmpty()) return reply(1, "请输入车牌号", null);
            if (str(p.get("license")).isEmpty()) return reply(1, "请输入车架号", null);
            for (Map<String, Object> v : s.find("vehicles", "number", number)) {
                if (!str(v.get("ownerPhone")).isEmpty()) return reply(1, "该车辆已在车队中", null);
            }
            s.table("vehicles").add(rec("id", s.nextId("vehicles"), "userId", null, "number", number, "license", str(p.get("license")),
                    "licensePic", str(p.get("licensePic")), "businessPic", "", "pic", str(p.get("licensePic")),
                    "ownerPhone", leader.get("phone")));
            return reply(0, "添加成功", null);
        });
        s.on("/vehicles/deleteVehicles", p -> {
            Map<String, Object> leader = leader(s, p.get("phone"));
            if (leader == null) return reply(1, "只有车队长可以删除车辆", null);
            for (Map<String, Object> v : s.find("vehicles", "number", p.get("number"))) {
                if (!eq(v.get("ownerPhone"), leader.get("phone"))) continue;
                if (v.get("userId") == null) s.table("vehicles").remove(v); // added by the fleet: gone
                else v.put("ownerPhone", ""); // a driver's own vehicle leaves the fleet
                return reply(0, "删除成功", null);
            }
            return reply(1, "车队中没有该车辆", null);
        });
        s.on("/vehicles/addDrivers", p -> {
            Map<String, Object> leader = leader(s, p.get("ownerPhone"));
            String phone = str(p.get("phone"));
            if (leader == null) return reply(1, "只有车队长可以添加司机", null);
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            Map<String, Object> user = first(s.find("users", "phone", phone));
            if (user == null) {
                user = new LinkedHashMap<>(cast(s.config("newUser")));
                user.put("id", s.nextId("users"));
                user.put("phone", phone);
                user.put("created", System.currentTimeMillis());
                s.table("users").add(user);
                Map<String, Object> ext = new LinkedHashMap<>(cast(s.config("newUserExt")));
                ext.put("id", s.nextId("userExts"));
                ext.put("userId", user.get("id"));
                ext.put("created", user.get("created"));
                ext.put("modified", user.get("created"));
                s.table("userExts").add(ext);
            } else if (!str(user.get("fleetOwnerPhone")).isEmpty()) {
                return reply(1, eq(user.get("fleetOwnerPhone"), leader.get("phone")) ? "该司机已在您的车队中" : "该司机已加入其他车队", null);
            }
            user.put("fleetOwnerPhone", leader.get("phone"));
            if (str(user.get("name")).isEmpty()) user.put("name", str(p.get("name")));
            user.put("licensePic", str(p.get("licensePic")));
            return reply(0, "添加成功", null);
        });
        s.on("/vehicles/updateVehicleDrivers", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("driverPhone")));
            if (leader(s, p.get("ownerPhone")) == null) return reply(1, "只有车队长可以删除司机", null);
            if (user == null || !eq(user.get("fleetOwnerPhone"), p.get("ownerPhone"))) return reply(1, "车队中没有该司机", null);
            user.put("fleetOwnerPhone", "");
            return reply(0, "删除成功", null);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> leader(PlatformServer s, String phone) {
        Map<String, Object> user = first(s.find("users", "phone", phone));
        return user != null && eq(user.get("role"), 7) ? user : null;
    }

    private static Map<String, Object> openBill(PlatformServer s, String phone) {
        for (Map<String, Object> b : s.find("bills", "phone", phone)) if (Boolean.TRUE.equals(b.get("open"))) return b;
        return null;
    }

    /** The closing balance (bank, cash) of the phone's bills before this one: the new bill's principal. */
    private static double[] principal(PlatformServer s, Map<String, Object> bill) {
        double[] sum = {0, 0};
        if (bill == null) return sum;
        for (Map<String, Object> a : s.find("accountings", "phone", bill.get("phone"))) {
            Map<String, Object> b = first(s.find("bills", "billNo", a.get("billNo")));
            if (b == null || num(b.get("created")) >= num(bill.get("created"))) continue;
            sum["银行卡".equals(a.get("payType")) ? 0 : 1] += (eq(a.get("state"), 1) ? 1 : -1) * num(a.get("money"));
        }
        return sum;
    }

    /** A bill in the AccountList shape: its figures summed from its entries, and a page of the entries. */
    private static Map<String, Object> detail(PlatformServer s, Object billNo, Map<String, String> p) {
        Map<String, Object> bill = first(s.find("bills", "billNo", billNo));
        List<Map<String, Object>> entries = s.sorted(s.find("accountings", "billNo", billNo), "accountDate");
        double income = 0, output = 0, in = 0, out = 0, inDebt = 0, outDebt = 0, bank = 0, cash = 0;
        String start = "", target = "";
        for (Map<String, Object> a : entries) {
            boolean isIn = eq(a.get("state"), 1), repay = !str(a.get("repayDebt")).isEmpty();
            double m = num(a.get("money")), value = repay ? 0 : m + num(a.get("originalDebt"));
            if (isIn) { income += value; in += m; inDebt += num(a.get("debt")); }
            else { output += value; out += m; outDebt += num(a.get("debt")); }
            if ("银行卡".equals(a.get("payType"))) bank += isIn ? m : -m; else cash += isIn ? m : -m;
            if (!str(a.get("start")).isEmpty()) start = str(a.get("start"));
            if (!str(a.get("target")).isEmpty() && target.isEmpty()) target = str(a.get("target"));
        }
        double[] origin = principal(s, bill);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", String.valueOf(entries.size()));
        d.put("start", start);
        d.put("target", target);
        d.put("profit", money(income - output));
        d.put("income", money(income));
        d.put("inDebt", money(inDebt));
        d.put("in", money(in));
        d.put("output", money(output));
        d.put("out", money(out));
        d.put("outDebt", money(outDebt));
        d.put("originalTotal", money(origin[0] + origin[1]));
        d.put("originalBankTotal", money(origin[0]));
        d.put("originalCashTotal", money(origin[1]));
        d.put("total", money(origin[0] + origin[1] + bank + cash));
        d.put("bankTotal", money(origin[0] + bank));
        d.put("cashTotal", money(origin[1] + cash));
        d.put("list", s.page(entries, p));
        return d;
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static String day(Object ms) {
        return ms == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) num(ms)));
    }
}
