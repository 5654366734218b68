// Platform stand-in (see PlatformServer): the paths of the services tab and points ([services]) jobs.
// Freight prices (freights) and the drivers' corrections (freightCorrections), the traffic authority's violation
// records by plate (endorsements) and the drivers' queries (endorsementQueries), points (trades of kind "reward",
// the total in the wallet record's "rewards"), and the pages that the app shows in a WebView.
package platform;

import static platform.PlatformServer.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ServicePaths {
    static void add(PlatformServer s) {
        s.on("/service/getFreight", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : sorted(s.table("freights"), "modified")) {
                if (like(p, "fromCountry", f, "fromCountry") && like(p, "targetProvince", f, "targetProvince")
                        && like(p, "targetCity", f, "targetCity") && like(p, "targetCountry", f, "targetCountry")) {
                    list.add(f);
                }
            }
            return ok(rec("freight", s.page(list, p)));
        });
        s.on("/service/correctFreight", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            if (num(p.get("price")) <= 0) return reply(1, "请输入正确的运价", null);
            Map<String, Object> route = null;
            for (Map<String, Object> f : s.table("freights")) {
                if (eq(f.get("fromCountry"), p.get("fromCountry")) && eq(f.get("targetProvince"), p.get("targetProvince"))
                        && eq(f.get("targetCity"), p.get("targetCity")) && eq(f.get("targetCountry"), p.get("targetCountry"))) {
                    route = f;
                }
            }
            if (route == null) return reply(1, "该线路不存在", null);
            s.table("freightCorrections").add(rec("id", s.nextId("freightCorrections"), "freightId", route.get("id"),
                    "phone", p.get("phone"), "price", str(p.get("price")), "created", System.currentTimeMillis()));
            return reply(0, "提交成功", null);
        });
        s.on("/analysis/analysisRoadMapPic", p -> {
            Map<String, Object> f = first(s.find("freights", "id", p.get("id")));
            if (f == null) return html("<p>线路不存在</p>");
            StringBuilder b = new StringBuilder("<h3>" + f.get("fromCity") + f.get("fromCountry") + " → " + f.get("targetCity")
                    + f.get("targetCountry") + "</h3><p>当前运价 " + f.get("price") + " 元/吨</p><ul>");
            for (Map<String, Object> c : sorted(s.find("freightCorrections", "freightId", f.get("id")), "created")) {
                b.append("<li>司机建议 ").append(c.get("price")).append(" 元/吨</li>");
            }
            return html(b.append("</ul>").toString());
        });

        s.on("/service/getEndorsements", p -> {
            String vehicle = str(p.get("vehicle")), vin = str(p.get("vin")), engineNo = str(p.get("engineNo"));
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            if (vehicle.isEmpty() || vin.isEmpty() || engineNo.isEmpty()) return reply(1, "请输入车牌号、发动机号和车架号", null);
            Map<String, Object> query = null;
            for (Map<String, Object> q : s.find("endorsementQueries", "phone", p.get("phone"))) {
                if (eq(q.get("vehicle"), vehicle)) query = q;
            }
            if (query == null) {
                query = rec("phone", p.get("phone"), "vehicle", vehicle);
                s.table("endorsementQueries").add(query);
            }
            query.put("vin", vin);
            query.put("engineNo", engineNo);
            query.put("created", System.currentTimeMillis());
            return ok(endorsements(s, vehicle));
        });
        s.on("/service/getEndorsementsHistory", p -> {
            List<Map<String, Object>> all = endorsements(s, p.get("vehicle"));
            int count = 0, fen = 0, money = 0;
            for (Map<String, Object> e : all) {
                if (eq(e.get("handled"), 0)) {
                    count++;
                    fen += (int) num(e.get("fen"));
                    money += (int) num(e.get("money"));
                }
            }
            return ok(rec("endorsements", s.page(all, p), "unhandledCount", count, "unhandledFen", fen, "unhandledMoney", money));
        });

        s.on("/trade/getUserRewards", p -> {
            Map<String, Object> user = first(s.find("users", "id", p.get("user_id")));
            if (user == null) return reply(1, "用户不存在", null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : sorted(s.find("trades", "userId", user.get("id")), "created")) {
                if (eq(t.get("kind"), "reward")) list.add(t);
            }
            return ok(rec("total", s.account(user.get("id")).get("rewards"), "rewards", s.page(list, p)));
        });
        s.on("/user/rewardsCenter", p -> {
            if (first(s.find("users", "phone", p.get("phone"))) == null) return reply(1, "用户不存在", null);
            return ok(s.url() + "/user/pointsMall?phone=" + URLEncoder.encode(p.get("phone"), "UTF-8"));
        });
        s.on("/user/pointsMall", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return html("<p>用户不存在</p>");
            return html("<h3>积分商城</h3><p>" + user.get("name") + " 的积分：" + s.account(user.get("id")).get("rewards") + "</p>");
        });
        s.on("/user/activeCenter", p -> {
            Map<String, Object> user = first(s.find("users", "phone", p.get("phone")));
            if (user == null) return html("<p>请先登录</p>");
            StringBuilder b = new StringBuilder("<h3>活动中心</h3><p>" + user.get("name") + "</p><ul>");
            for (Map<String, Object> a : s.find("adverts", "state", 1)) {
                b.append("<li><a href=\"").append(a.get("href")).append("\">").append(a.get("title")).append("</a></li>");
            }
            return html(b.append("</ul>").toString());
        });
    }

    /** The traffic authority's records of a plate, newest first. */
    private static List<Map<String, Object>> endorsements(PlatformServer s, String vehicle) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : s.find("endorsements", "vehicle", vehicle)) {
            list.add(rec("date", e.get("date"), "fen", e.get("fen"), "money", e.get("money"), "area", e.get("area"),
                    "act", e.get("act"), "handled", e.get("handled")));
        }
        list.sort((a, b) -> str(b.get("date")).compareTo(str(a.get("date"))));
        return list;
    }

    private static Raw html(String body) {
        return new Raw("text/html;charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(UTF8));
    }
}
