// Platform stand-in (see PlatformServer): the paths of the oil cards and e-sign ([oilcards]) jobs.
// A driver's electronic oil card (oilCards type 0) holds the oil money of his wallet record (accounts "oil");
// physical cards (type 1) are bought from the wallet's balance ("money") at the offer's rates (oilCardTypes).
// The e-sign service is outside: its paths answer the addresses of stand-in pages under /fdd/page/, and signing
// on the sign page records the agent's contract, which /service/fdd/user/agent-cert then answers.
package platform;

import static platform.PlatformServer.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers that price oil cards from the tiers of the oilCardTypes record and move
 * amounts between a user's wallet fields, which are kept as two-decimal strings, writing a trade
 * record per movement. Gifted oil money leaves the giver at once but reaches the receiver only
 * when he claims the gift. The e-sign handlers check the user, then answer page addresses or serve
 * fixed HTML pages whose submit links change the user's e-sign states.
 */
final class OilCardPaths {
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    @SuppressWarnings("unchecked")
    static void add(PlatformServer s) {
        s.on("/user/getOilCardTypeMap", p -> {
            Map<String, Object> types = rec();
            types.putAll((Map<String, Object>) s.db.get("oilCardTypes"));
            types.remove("discount");
            return ok(types);
        });
        s.on("/user/getOilCardOtherTypeMap", p -> {
            List<Map<String, Object>> tiers = tiers(s, p.get("type"));
            if (tiers == null) return reply(1, "油卡类型错误", null);
            if (num(p.get("money")) <= 0) return reply(1, "请输入金额", null);
            return ok(rate(tiers, num(p.get("money"))));
        });
        s.on("/user/getMyOilCradDetail", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            List<Object> cards = new ArrayList<>();
            int count = 0;
            for (Map<String, Object> c : s.find("oilCards", "phone", p.get("phone"))) {
                Map<String, Object> card = rec();
                card.putAll(c);
                if (eq(c.get("type"), 0)) card.put("money", s.account(user.get("id")).get("oil"));
                cards.add(card);
                count += (int) num(c.get("number"));
            }
            return rec("code", 0, "msg", "成功", "map", rec("count", count, "discount",
                    ((Map<String, Object>) s.db.get("oilCardTypes")).get("discount"), "userOilCards", cards));
        });
        s.on("/user/entityOilCardRecharge", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            List<Map<String, Object>> tiers = tiers(s, p.get("oilType"));
            int number = (int) num(p.get("number"));
            double money = num(p.get("money"));
            if (tiers == null) return reply(1, "该油卡暂未开通", null);
            if (number < 1 || money <= 0) return reply(1, "请选择套餐", null);
            Map<String, Object> refused = payCheck(user, p.get("pass"));
            if (refused != null) return refused;
            double pay = Math.round(money * rate(tiers, money / number) * 100) / 100.0;
            Map<String, Object> account = s.account(user.get("id"));
            if (num(account.get("money")) < pay) return reply(1, "余额不足", null);
            add(account, "money", -pay);
            if (num(account.get("actual")) > num(account.get("money"))) account.put("actual", account.get("money"));
            trade(s, user, 2, pay, "购买实体油卡" + number + "张", "", "cash");
            s.table("oilCards").add(rec("id", s.nextId("oilCards"), "phone", user.get("phone"), "type", 1, "oilType",
                    (int) num(p.get("oilType")), "oilCardNo", "", "money", String.format("%.2f", money),
                    "number", String.valueOf(number), "state", 1, "created", System.currentTimeMillis()));
            return reply(0, "购买成功", null);
        });
        s.on("/user/rechargeElectronOilCard", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            double money = num(p.get("money"));
            if (money <= 0) return reply(1, "请输入油卡金额", null);
            Map<String, Object> refused = payCheck(user, p.get("pass"));
            if (refused != null) return refused;
            double rate = 1;
            List<Map<String, Object>> ele = (List<Map<String, Object>>) ((Map<String, Object>) s.db.get("oilCardTypes")).get("ele");
            boolean found = false;
            for (Map<String, Object> e : ele) {
                if (money > num(e.get("minMoney")) && money <= num(e.get("maxMoney"))) {
                    rate = num(e.get("rate"));
                    found = true;
                }
            }
            if (!found && !ele.isEmpty()) rate = num(ele.get(ele.size() - 1).get("rate"));
            double pay = Math.round(money * rate * 100) / 100.0;
            Map<String, Object> account = s.account(user.get("id"));
            if (num(account.get("money")) < pay) return reply(1, "余额不足", null);
            add(account, "money", -pay);
            if (num(account.get("actual")) > num(account.get("money"))) account.put("actual", account.get("money"));
            trade(s, user, 2, pay, "电子油卡充值", "", "cash");
            electronCard(s, user);
            add(account, "oil", money);
            trade(s, user, 1, money, "电子油卡充值", "电子油卡", "oil");
            return reply(0, "充值成功", null);
        });
        s.on("/user/giveOhterUserOilMoney", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            Map<String, Object> to = first(s.find("users", "phone", p.get("userPhone")));
            if (to == null) return reply(1, "该手机号尚未注册", null);
            if (to == user) return reply(1, "不能赠送给自己", null);
            if (!eq(to.get("name"), p.get("userName"))) return reply(1, "姓名与手机号不符", null);
            double money = num(p.get("giveMoney"));
            if (money <= 0) return reply(1, "请输入赠送金额", null);
            Map<String, Object> refused = payCheck(user, p.get("pass"));
            if (refused != null) return refused;
            Map<String, Object> account = s.account(user.get("id"));
            if (num(account.get("oil")) < money) return reply(1, "赠送金额超出油卡金额", null);
            add(account, "oil", -money);
            trade(s, user, 2, money, "赠送给" + to.get("name"), "电子油卡", "oil");
            s.table("oilCardGifts").add(rec("id", s.nextId("oilCardGifts"), "fromPhone", user.get("phone"),
                    "giveUserName", user.get("name"), "toPhone", to.get("phone"), "giveMoney", String.format("%.2f", money),
                    "type", 0, "number", "1", "userMsg", str(p.get("userMsg")), "received", false,
                    "created", System.currentTimeMillis()));
            return reply(0, "赠送成功", null);
        });
        s.on("/user/getReceiveOilCard", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : sorted(s.find("oilCardGifts", "toPhone", p.get("phone")), "created")) {
                if (!eq(g.get("received"), true)) list.add(g);
            }
            return ok(list);
        });
        s.on("/user/receivedElectronicOilCard", p -> {
            Map<String, Object> gift = first(s.find("oilCardGifts", "id", p.get("giveOilCardId")));
            if (gift == null) return reply(1, "赠送记录不存在", null);
            if (eq(gift.get("received"), true)) return reply(1, "已领取", null);
            Map<String, Object> to = first(s.find("users", "phone", gift.get("toPhone")));
            gift.put("received", true);
            electronCard(s, to);
            add(s.account(to.get("id")), "oil", num(gift.get("giveMoney")));
            trade(s, to, 1, num(gift.get("giveMoney")), gift.get("giveUserName") + "赠送", "电子油卡", "oil");
            return reply(0, "领取成功", null);
        });

        // ---- the e-sign service (outside): its pages' addresses, the pages, and the agent's certificate ----
        s.on("/service/fdd/user/auth", p -> page(s, p, "auth"));
        s.on("/service/fdd/user", p -> page(s, p, "user"));
        s.on("/service/fdd/contract", p -> page(s, p, "contract"));
        s.on("/service/fdd/contract/sign", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user != null && (eq(user.get("fddExt"), 2) || eq(user.get("fddExt"), 3))) return reply(1, "协议已签署", null);
            return page(s, p, "sign");
        });
        s.on("/service/fdd/user/agent-cert", p -> {
            Map<String, Object> contract = last(s.find("fddContracts", "phone", p.get("phone")));
            if (contract == null) return reply(1, "尚未签署代理协议", null);
            return ok(rec("contractStartDate", contract.get("contractStartDate"), "contractEndDate",
                    contract.get("contractEndDate"), "authNo", contract.get("authNo")));
        });
        s.on("/fdd/page", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return html("<p>用户不存在</p>");
            String name = str(user.get("name")), phone = str(user.get("phone"));
            switch (str(p.get("kind"))) {
                case "auth":
                    return html("<h3>个人实名认证</h3><p>" + name + " " + phone + "</p><p>请上传身份证照片</p>"
                            + "<input type=\"file\" accept=\"image/*\"><a href=\"/fdd/auth/submit?phone=" + phone + "\">提交认证</a>");
                case "user":
                    Map<String, Object> ext = first(s.find("userExts", "userId", user.get("id")));
                    return html("<h3>认证信息</h3><p>" + name + "</p><p>" + user.get("idCard") + "</p><p>认证状态 "
                            + (ext == null ? "" : ext.get("fddAuthState")) + "</p>");
                case "contract":
                    Map<String, Object> c = last(s.find("fddContracts", "phone", phone));
                    return html("<h3>代理商协议</h3><p>甲方：示例公司 乙方：" + name + "</p>"
                            + (c == null ? "<p>未签署</p><a href=\"/fdd/sign/submit?phone=" + phone + "\">去签署</a>" : "<p>已签署 授权号 " + c.get("authNo") + "</p>"));
                default:
                    return html("<h3>签署代理商协议</h3><p>乙方：" + name + "</p><a href=\"/fdd/sign/submit?phone=" + phone
                            + "\" onclick=\"window.android.finsh()\">确认签署</a>");
            }
        });
        s.on("/fdd/auth/submit", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return html("<p>用户不存在</p>");
            Map<String, Object> ext = first(s.find("userExts", "userId", user.get("id")));
            if (ext != null) ext.put("fddAuthState", 3);
            return html("<p>已提交待审核</p>");
        });
        s.on("/fdd/sign/submit", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return html("<p>用户不存在</p>");
            long now = System.currentTimeMillis();
            String authNo = String.format("DL%s%04d", new java.text.SimpleDateFormat("yyyyMMdd").format(now), s.nextId("fddContracts"));
            s.table("fddContracts").add(rec("id", s.nextId("fddContracts"), "phone", user.get("phone"), "authNo", authNo,
                    "contractStartDate", now, "contractEndDate", now + YEAR));
            user.put("fddExt", 2);
            Map<String, Object> ext = first(s.find("userExts", "userId", user.get("id")));
            if (ext != null) ext.put("fddContractState", 1);
            return html("<p>签署成功 授权号 " + authNo + "</p>");
        });
    }

    /** The e-sign page's address on this stand-in. */
    private static Map<String, Object> page(PlatformServer s, Map<String, String> p, String kind) throws Exception {
        if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
        return ok(s.url() + "/fdd/page?kind=" + kind + "&phone=" + URLEncoder.encode(p.get("phone"), "UTF-8"));
    }

    private static Raw html(String body) {
        return new Raw("text/html;charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(UTF8));
    }

    /** The brand's tiers (1 Shell, 2 Sinopec, 3 PetroChina), or null when the brand is unknown or not open. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tiers(PlatformServer s, String type) {
        Map<String, Object> real = (Map<String, Object>) ((Map<String, Object>) s.db.get("oilCardTypes")).get("real");
        String[][] brands = {{"1", "shell", "shellList"}, {"2", "sinopec", "pinopecList"}, {"3", "petrochina", "petrochinaList"}};
        for (String[] b : brands) {
            Map<String, Object> brand = (Map<String, Object>) real.get(b[1]);
            if (b[0].equals(str(type))) return eq(brand.get("state"), 0) ? null : (List<Map<String, Object>>) brand.get(b[2]);
        }
        return null;
    }

    /** The rate of the highest tier whose face value the amount reaches; full price below every tier. */
    private static double rate(List<Map<String, Object>> tiers, double money) {
        double rate = 1, best = 0;
        for (Map<String, Object> t : tiers) {
            if (num(t.get("money")) <= money && num(t.get("money")) >= best) {
                best = num(t.get("money"));
                rate = num(t.get("rate"));
            }
        }
        return rate;
    }

    private static Map<String, Object> payCheck(Map<String, Object> user, String pass) {
        if (str(user.get("payPassword")).isEmpty()) return reply(1, "请先设置支付密码", null);
        return str(user.get("payPassword")).equals(str(pass)) ? null : reply(1, "支付密码错误", null);
    }

    private static void add(Map<String, Object> account, String key, double amount) {
        account.put(key, String.format("%.2f", num(account.get(key)) + amount));
    }

    private static void trade(PlatformServer s, Map<String, Object> user, int type, double money, String description,
                              String oilName, String kind) {
        s.table("trades").add(rec("id", s.nextId("trades"), "userId", user.get("id"), "type", type,
                "money", String.format("%.2f", money), "description", description, "oilNanme", oilName, "kind", kind,
                "created", System.currentTimeMillis()));
    }

    /** The user's electronic card, issued at his first oil money. */
    private static void electronCard(PlatformServer s, Map<String, Object> user) {
        for (Map<String, Object> c : s.find("oilCards", "phone", user.get("phone"))) {
            if (eq(c.get("type"), 0)) return;
        }
        s.table("oilCards").add(rec("id", s.nextId("oilCards"), "phone", user.get("phone"), "type", 0, "oilType", 0,
                "oilCardNo", String.format("9000%012d", num(user.get("id")) > 0 ? (long) num(user.get("id")) : 0),
                "number", "1", "state", 1, "created", System.currentTimeMillis()));
    }
}
