// Platform stand-in (see PlatformServer): the paths of the wallet, trades, bank cards and pay password ([wallet]) jobs.
// WeChat pay is billing: a prepay is recorded as unpaid, and only a payment that WeChat (or a test) marks paid
// counts when the app asks for its final state; a paid recharge is then booked to the account once.
package platform;

import static platform.PlatformServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each path's handler reads and changes rows in the server's tables (users, wxPays, trades,
 * bankCards, smsCodes) and answers with code 0 or an error code and message. Pay-password reset
 * and bank-phone checks share the smsCodes table: sendCode adds a code, useCode marks it used, and
 * verifyBankCard then requires the phone's latest code to be a used bankPhone code. Money changes
 * go through change and trade, so every balance update also leaves a trade row.
 */
final class WalletPaths {
    static void add(PlatformServer s) {
        s.on("/trade/getDriverAccount", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            return ok(s.account(user.get("id")));
        });
        s.on("/service/preWeChatPay", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            if (eq(p.get("type"), 4) && num(p.get("total")) <= 0) return reply(1, "充值金额有误", null);
            String orderNo = "WX" + System.currentTimeMillis() + s.table("wxPays").size();
            Map<String, Object> pay = rec("orderNo", orderNo, "phone", p.get("phone"), "type", str(p.get("type")),
                    "total", str(p.get("total")), "goodsNo", p.get("goodsNo"), "cooperationId", p.get("cooperationId"),
                    "accountType", p.get("accountType"), "state", "unpaid", "created", System.currentTimeMillis());
            s.table("wxPays").add(pay);
            // The prepay id, nonce and sign are made here from the order number, with no call to
            // WeChat; a real WeChat Pay prepay id is issued by WeChat's order API, and a real
            // app-pay sign covers the request fields with the merchant key.
            return ok(rec("appid", s.config("weChatAppId"), "partnerid", s.config("weChatPartnerId"), "prePayId", "prepay_" + orderNo,
                    "nonceStr", Long.toHexString(s.random.nextLong()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", md5(orderNo.getBytes(UTF8)), "orderNo", orderNo));
        });
        s.on("/service/wxPayFinalState", p -> {
            Map<String, Object> pay = first(s.find("wxPays", "orderNo", p.get("orderNo")));
            if (pay == null) return reply(1, "支付单不存在", null);
            if (!eq(pay.get("state"), "paid")) return reply(1, "未支付", null);
            if (eq(pay.get("type"), 4) && pay.get("booked") == null) { // a recharge: wallet (accountType 2) or oil money (3)
                Map<String, Object> user = first(s.find("users", "phone", pay.get("phone")));
                boolean oil = eq(pay.get("accountType"), 3);
                String money = money(num(pay.get("total")) / 100);
                change(s, user.get("id"), oil ? "oil" : "money", num(money));
                if (!oil) change(s, user.get("id"), "actual", num(money));
                trade(s, user.get("id"), 1, money, oil ? "加油余额充值" : "微信充值", oil ? "oil" : "cash");
                pay.put("booked", System.currentTimeMillis());
            }
            return ok(pay);
        });
        s.on("/trade/getUserTrades", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            return ok(rec("total", s.account(user.get("id")).get("money"), "trades", trades(s, p, "cash")));
        });
        s.on("/trade/getUserOilTrades", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            return ok(rec("oil", s.account(user.get("id")).get("oil"), "trades", trades(s, p, "oil")));
        });

        // ---- pay password ----
        s.on("/user/addPayword", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!str(user.get("payPassword")).isEmpty()) return reply(1, "已设置过支付密码", null);
            if (!str(p.get("password")).matches("\\d{6}")) return reply(1, "支付密码须为6位数字", null);
            user.put("payPassword", str(p.get("password")));
            return reply(0, "支付密码设置成功", null);
        });
        s.on("/user/payPasswordReset", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!payOk(user, p.get("password"))) return reply(103, "原支付密码错误", null);
            if (!str(p.get("newPassword")).matches("\\d{6}")) return reply(1, "支付密码须为6位数字", null);
            user.put("payPassword", str(p.get("newPassword")));
            return reply(0, "支付密码修改成功", null);
        });
        s.on("/user/passwordResetCode", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            sendCode(s, str(p.get("phone")), "payPassword");
            return reply(0, "验证码已发送", null);
        });
        s.on("/user/resetPayPassword", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!useCode(s, str(p.get("phone")), "payPassword", p.get("code"))) return reply(1, "验证码错误", null);
            if (!str(p.get("newPassword")).matches("\\d{6}")) return reply(1, "支付密码须为6位数字", null);
            user.put("payPassword", str(p.get("newPassword")));
            return reply(0, "支付密码重置成功", null);
        });

        // ---- bank cards ----
        s.on("/user/userBanks", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            return ok(s.find("bankCards", "userId", user.get("id")));
        });
        s.on("/user/checkBankCard", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!str(user.get("name")).isEmpty() && !eq(user.get("name"), p.get("name"))) return reply(1, "只能绑定持卡人本人的银行卡", null);
            return addCard(s, user, str(p.get("name")), str(p.get("bankCard")), "");
        });
        s.on("/user/bankPhoneVerifyCode", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            if (!str(p.get("toVerifyPhone")).matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            sendCode(s, str(p.get("toVerifyPhone")), "bankPhone");
            return reply(0, "验证码已发送", null);
        });
        s.on("/user/checkVerifyCode", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            return useCode(s, str(p.get("toVerifyPhone")), "bankPhone", p.get("code")) ? reply(0, "验证通过", null)
                    : reply(1, "验证码错误", null);
        });
        s.on("/user/verifyBankCard", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> sms = last(s.find("smsCodes", "phone", p.get("bankPhone")));
            if (sms == null || !eq(sms.get("type"), "bankPhone") || !eq(sms.get("state"), 2)) return reply(1, "请先验证银行预留手机号", null);
            return addCard(s, user, str(user.get("name")), str(p.get("bankCard")), str(p.get("bankPhone")));
        });
        s.on("/user/removeUserBank", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            if (!payOk(user, p.get("password"))) return reply(103, "支付密码错误", null);
            for (Map<String, Object> c : s.find("bankCards", "userId", user.get("id"))) {
                if (eq(c.get("bankCard"), p.get("bankCard"))) {
                    s.table("bankCards").remove(c);
                    return reply(0, "解绑成功", null);
                }
            }
            return reply(1, "银行卡不存在", null);
        });

        // ---- withdrawal ----
        s.on("/trade/bankTransferApply", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> card = null;
            for (Map<String, Object> c : s.find("bankCards", "userId", user.get("id"))) if (eq(c.get("bankCard"), p.get("bankCard"))) card = c;
            if (card == null) return reply(1, "银行卡不存在", null);
            if (!payOk(user, p.get("password"))) return reply(103, "支付密码错误，请重新输入或找回支付密码", null);
            double amount = num(p.get("money"));
            Map<String, Object> account = s.account(user.get("id"));
            if (amount <= 0) return reply(1, "提现金额有误", null);
            double fee = num(account.get("remaind")) > 0 ? 0 : 2; // the month's free withdrawals, then 2元 each
            if (amount + fee > num(account.get("actual")) || amount + fee > num(account.get("money"))) return reply(1, "提现金额超过可提现余额", null);
            change(s, user.get("id"), "money", -amount - fee);
            change(s, user.get("id"), "actual", -amount - fee);
            String tail = str(card.get("bankCard")).substring(str(card.get("bankCard")).length() - 4);
            trade(s, user.get("id"), 2, money(amount), "提现至" + card.get("bank") + "(" + tail + ")"
                    + (str(p.get("remark")).isEmpty() ? "" : " " + p.get("remark")), "cash");
            if (fee == 0) account.put("remaind", String.valueOf((int) num(account.get("remaind")) - 1));
            else trade(s, user.get("id"), 2, money(fee), "提现手续费", "cash");
            return reply(0, "提现申请成功", null);
        });
    }

    static boolean payOk(Map<String, Object> user, String password) {
        return !str(user.get("payPassword")).isEmpty() && eq(user.get("payPassword"), password);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Adds delta to one of the account's money strings. */
    static void change(PlatformServer s, Object userId, String key, double delta) {
        Map<String, Object> a = s.account(userId);
        a.put(key, money(num(a.get(key)) + delta));
    }

    static void trade(PlatformServer s, Object userId, int type, String money, String description, String kind) {
        s.table("trades").add(rec("id", s.nextId("trades"), "userId", userId, "type", type, "money", money,
                "description", description, "oilNanme", "", "kind", kind, "created", System.currentTimeMillis()));
    }

    /** The user's trades of one kind, newest first, one page; created as the date text the app prints. */
    static List<Map<String, Object>> trades(PlatformServer s, Map<String, String> p, String kind) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : s.find("trades", "userId", p.get("user_id"))) if (eq(t.get("kind"), kind)) mine.add(t);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.page(sorted(mine, "id"), p)) {
            Map<String, Object> row = rec("id", t.get("id"), "type", t.get("type"), "money", t.get("money"),
                    "description", t.get("description"), "oilNanme", t.get("oilNanme"),
                    "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) num(t.get("created")))));
            out.add(row);
        }
        return out;
    }

    static void sendCode(PlatformServer s, String phone, String type) {
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.table("smsCodes").add(rec("phone", phone, "code", code, "type", type, "state", "1", "created", System.currentTimeMillis()));
        // The code is only printed to standard output; no SMS is sent to the phone.
        System.out.println("[platform] SMS code for " + phone + ": " + code);
    }

    /** True (and the code used up) when code is the phone's last unused, unexpired code of this type. */
    static boolean useCode(PlatformServer s, String phone, String type, String code) {
        Map<String, Object> sms = last(s.find("smsCodes", "phone", phone));
        long valid = 60000L * ((Number) s.config("smsValidMinutes")).longValue();
        if (sms == null || !eq(sms.get("type"), type) || !eq(sms.get("code"), code) || !eq(sms.get("state"), 1)
                || System.currentTimeMillis() - (Long) sms.get("created") > valid) {
            return false;
        }
        sms.put("state", "2");
        return true;
    }

    /** A bank card for the user, its bank told by the number's first digits (config "bankBins"). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> addCard(PlatformServer s, Map<String, Object> user, String name, String number, String bankPhone) {
        if (!number.matches("\\d{16,19}")) return reply(1, "银行卡号有误", null);
        if (!s.find("bankCards", "bankCard", number).isEmpty()) return reply(1, "该银行卡已绑定", null);
        String bank = "银联卡";
        for (Map.Entry<String, Object> b : ((Map<String, Object>) s.config("bankBins")).entrySet()) {
            if (number.startsWith(b.getKey())) bank = (String) b.getValue();
        }
        s.table("bankCards").add(rec("id", s.nextId("bankCards"), "userId", user.get("id"), "name", name, "bank", bank,
                "bankCard", number, "bankNamePic", bank.replaceFirst("^中国", "").substring(0, 1), "bankType", "储蓄卡",
                "bankPhone", bankPhone));
        return reply(0, "银行卡添加成功", null);
    }
}
