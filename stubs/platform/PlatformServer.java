// Stand-in for the platform's HTTP server (which cannot be had here): a small HTTP server on
// loopback that answers by path whatever host the app wrote, merges query, form and multipart
// parameters, and replies in the app's envelope {"code":0,"msg":"...","object":...} computed from
// in-memory records seeded from stubs/platform/seed.json. It also keeps the SMS gateway's codes
// (lastCode, GET /_test/sms?phone=) and stores uploads (Aliyun OSS PUT /<bucket>/<key>, multipart
// files) to serve them back on GET. Each path is one handler in the map built by routes().
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
    static final Charset UTF8 = StandardCharsets.UTF_8, RAW = StandardCharsets.ISO_8859_1;

    interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    /** A reply that is not the JSON envelope: a page or a stored file. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    Map<String, Object> db;
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private int open;
    private long lastRequest;

    private PlatformServer() throws IOException {
        reset();
        routes();
    }

    /** Forgets every record and stored file and goes back to the seed. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        db = (Map<String, Object>) Json.parse(new String(seed(), UTF8));
        files.clear();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) db.remove("files")).entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode((String) e.getValue()));
        }
    }

    public static PlatformServer start(int port) throws IOException {
        PlatformServer s = new PlatformServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) {
        Map<String, Object> sms = last(find("smsCodes", "phone", phone));
        return sms == null ? null : (String) sms.get("code");
    }

    /** A table of the records (users, vehicles, userExts, smsCodes, goods, orders, ...), live. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The SMS request's sign: MD5 (lower-case hex) of "k=v" joined by "&", keys sorted, sign and empty values left out. */
    public static String sign(Map<String, String> p) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().isEmpty()) continue;
            b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(b.toString().getBytes(UTF8));
    }

    // ---- the paths ----

    void on(String path, Handler h) {
        handlers.put(path, h);
    }

    @SuppressWarnings("unchecked")
    private void routes() {
        on("/_test/sms", p -> {
            Map<String, Object> sms = last(find("smsCodes", "phone", p.get("phone")));
            return sms == null ? reply(1, "没有发给该手机号的验证码", null) : ok(sms);
        });
        on("/api/user/registerCode", p -> {
            String phone = str(p.get("phone"));
            if (phone.isEmpty()) return reply(1, "请输入手机号", null);
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            if (!sign(p).equals(p.get("sign"))) return reply(1, "签名错误", null);
            String code = String.format("%06d", random.nextInt(1000000));
            table("smsCodes").add(rec("phone", phone, "code", code, "type", str(p.get("type")), "state", "1",
                    "created", System.currentTimeMillis()));
            // The code goes to standard output here rather than out by text message, which is how
            // a real SMS gateway would deliver it.
            System.out.println("[platform] SMS code for " + phone + ": " + code);
            return reply(0, "验证码已发送", null);
        });
        on("/user/userLoginOrRegister", p -> {
            String phone = str(p.get("phone")), code = str(p.get("code"));
            if (phone.isEmpty()) return reply(1, "请输入手机号", null);
            if (!phone.matches("1\\d{10}")) return reply(1, "请输入正确的手机号", null);
            if (code.isEmpty()) return reply(1, "请输入验证码", null);
            Map<String, Object> sms = last(find("smsCodes", "phone", phone));
            long valid = 60000L * ((Number) config("smsValidMinutes")).longValue();
            if (sms == null || !code.equals(sms.get("code")) || !"1".equals(sms.get("state"))
                    || System.currentTimeMillis() - (Long) sms.get("created") > valid) {
                return reply(1, "验证码错误", null);
            }
            sms.put("state", "2");
            Map<String, Object> user = first(find("users", "phone", phone));
            String msg = "登录成功";
            if (user == null) {
                user = new LinkedHashMap<>((Map<String, Object>) config("newUser"));
                user.put("id", nextId("users"));
                user.put("phone", phone);
                user.put("created", System.currentTimeMillis());
                table("users").add(user);
                Map<String, Object> ext = new LinkedHashMap<>((Map<String, Object>) config("newUserExt"));
                ext.put("id", nextId("userExts"));
                ext.put("userId", user.get("id"));
                ext.put("created", user.get("created"));
                ext.put("modified", user.get("created"));
                table("userExts").add(ext);
                msg = "注册成功";
            }
            user.put("imei", str(p.get("imei")));
            return reply(0, msg, userVo(user));
        });
        on("/user/checkIMEI", p -> {
            Map<String, Object> user = first(find("users", "phone", p.get("phone")));
            if (user == null) return reply(1, "用户不存在", null);
            return str(user.get("imei")).equals(str(p.get("imei"))) ? reply(0, "本机登录", null)
                    : reply(1, "账号已在其他设备登录", null);
        });
        on("/user/userGet", p -> {
            Map<String, Object> user = str(p.get("phone")).isEmpty() ? first(find("users", "id", p.get("user_id")))
                    : first(find("users", "phone", p.get("phone")));
            return user == null ? reply(1, "用户不存在", null) : ok(userVo(user));
        });
        on("/users/getAdvert", p -> {
            Map<String, Object> ads = new LinkedHashMap<>();
            for (Map<String, Object> a : find("adverts", "role", or(p.get("role"), "1"))) {
                if (eq(a.get("state"), 1)) {
                    ads.put((String) a.get("position"), a.get("image"));
                    ads.put(a.get("position") + "_href", a.get("href"));
                }
            }
            return ok(ads);
        });
        on("/ads/page", p -> {
            Map<String, Object> a = first(find("adverts", "id", p.get("id")));
            if (a == null) return reply(1, "广告不存在", null);
            return new Raw("text/html;charset=utf-8", ("<html><body><h3>" + a.get("title") + "</h3><img src=\"/"
                    + a.get("image") + "\" width=\"100%\"></body></html>").getBytes(UTF8));
        });
        on("/users/getBanners", p -> ok(find("banners", "role", or(p.get("role"), "1"))));
        on("/goods/allGoods", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : sorted(table("goods"), "created")) {
                Map<String, Object> from = (Map<String, Object>) g.get("sendAddress"), to = (Map<String, Object>) g.get("receiveAddress");
                if (num(g.get("remainderNumbers")) > 0 && like(p, "fromProvince", from, "province") && like(p, "fromCity", from, "city")
                        && like(p, "fromCountry", from, "country") && like(p, "targetProvince", to, "province")
                        && like(p, "targetCity", to, "city") && like(p, "goodsType", g, "type")) {
                    list.add(goods(g));
                }
            }
            return rec("code", 0, "msg", "成功", "map", rec("allGoods", page(list, p)));
        });
        on("/order/driverGoingOrderGet", p -> {
            Map<String, Object> o = goingOrder(p.get("user_id"));
            return o == null ? reply(0, "没有进行中的订单", null) : ok(orderVo(o));
        });
        on("/order/driverFinishOrderGet", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : sorted(find("orders", "userId", p.get("user_id")), "id")) {
                if (eq(o.get("state"), 5) || eq(o.get("state"), 7)) list.add(orderVo(o));
            }
            return ok(page(list, p));
        });
        on("/vehicles/getMyVehicles", p -> fleet(p.get("phone"), true));
        on("/vehicles/getMyVehiclesDrivers", p -> fleet(p.get("phone"), false));
        on("/service/getAccountSetting", p -> ok(db.get("accountSetting")));
        on("/service/getAddressList", p -> {
            List<Object> send = new ArrayList<>();
            Map<String, Map<String, List<Object>>> target = new LinkedHashMap<>();
            for (Map<String, Object> f : table("freights")) {
                if (!send.contains(f.get("fromCountry"))) send.add(f.get("fromCountry"));
                List<Object> counties = target.computeIfAbsent(str(f.get("targetProvince")), k -> new LinkedHashMap<>())
                        .computeIfAbsent(str(f.get("targetCity")), k -> new ArrayList<>());
                if (!counties.contains(f.get("targetCountry"))) counties.add(f.get("targetCountry"));
            }
            return ok(rec("sendAddress", send, "targetAddress", target));
        });
        on("/service/getQueriedVehicles", p -> {
            List<Object> list = new ArrayList<>(), seen = new ArrayList<>();
            for (Map<String, Object> q : sorted(find("endorsementQueries", "phone", p.get("phone")), "created")) {
                if (seen.contains(q.get("vehicle"))) continue;
                seen.add(q.get("vehicle"));
                list.add(rec("vehicle", q.get("vehicle"), "engineNo", q.get("engineNo"), "vin", q.get("vin")));
            }
            return ok(list);
        });
        OrderPaths.add(this);
        GoodsPaths.add(this);
        ProgressPaths.add(this);
        WalletPaths.add(this);
        StationPaths.add(this);
        OilCardPaths.add(this);
        ServicePaths.add(this);
        AccountPaths.add(this);
        UserPaths.add(this);
        BackgroundPaths.add(this);
        OldPaths.add(this);
    }

    // ---- shapes the app parses ----

    Map<String, Object> userVo(Map<String, Object> user) {
        return rec("user", user, "vehicle", first(find("vehicles", "userId", user.get("id"))),
                "userExt", first(find("userExts", "userId", user.get("id"))), "loadingNumber", config("loadingNumber"));
    }

    Map<String, Object> fleet(String phone, boolean vehicles) {
        Map<String, Object> user = first(find("users", "phone", phone));
        if (user == null) return reply(1, "用户不存在", null);
        String owner = eq(user.get("role"), 7) ? phone : str(user.get("fleetOwnerPhone"));
        List<Object> list = new ArrayList<>();
        if (vehicles) {
            for (Map<String, Object> v : owner.isEmpty() ? new ArrayList<Map<String, Object>>() : find("vehicles", "ownerPhone", owner)) {
                list.add(rec("number", v.get("number"), "license", v.get("license"), "pic", v.get("pic")));
            }
        } else {
            for (Map<String, Object> u : owner.isEmpty() ? new ArrayList<Map<String, Object>>() : find("users", "fleetOwnerPhone", owner)) {
                if (!owner.equals(u.get("phone"))) {
                    list.add(rec("id", u.get("id"), "name", u.get("name"), "phone", u.get("phone"), "licensePic", u.get("licensePic")));
                }
            }
        }
        return ok(rec("userRole", owner.equals(phone) ? "1" : "0", vehicles ? "vehicles" : "users", list));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> goods(Map<String, Object> g) {
        Map<String, Object> out = new LinkedHashMap<>(g);
        out.put("sendAddress", address((Map<String, Object>) g.get("sendAddress")));
        out.put("receiveAddress", address((Map<String, Object>) g.get("receiveAddress")));
        for (String k : new String[]{"Province", "City", "Country"}) { // the flat place fields of Goods
            out.put("from" + k, ((Map<String, Object>) out.get("sendAddress")).get(k.toLowerCase()));
            out.put("target" + k, ((Map<String, Object>) out.get("receiveAddress")).get(k.toLowerCase()));
        }
        out.put("targetAddrDetail", ((Map<String, Object>) out.get("receiveAddress")).get("completeAddress"));
        return out;
    }

    static Map<String, Object> address(Map<String, Object> a) {
        if (a == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(a);
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"province", "city", "country", "town", "detailedAddress"}) full.append(str(a.get(k)));
        out.put("completeAddress", full.toString());
        out.put("provinceAndCity", str(a.get("province")) + str(a.get("city")));
        return out;
    }

    Map<String, Object> orderVo(Map<String, Object> o) {
        Map<String, Object> g = first(find("goods", "id", o.get("goodsId")));
        Map<String, Object> vo = rec("order", o, "goods", g == null ? null : goods(g), "fromAddress", null, "targetAddress", null,
                "orderPay", first(find("orderPays", "orderId", o.get("id"))));
        if (g != null) {
            vo.put("fromAddress", ((Map<?, ?>) vo.get("goods")).get("sendAddress"));
            vo.put("targetAddress", ((Map<?, ?>) vo.get("goods")).get("receiveAddress"));
        }
        return vo;
    }

    // ---- records ----

    /** The driver's going order (state 3, to load, or 4, on the way), or null. */
    Map<String, Object> goingOrder(Object userId) {
        for (Map<String, Object> o : sorted(find("orders", "userId", userId), "id")) {
            if (eq(o.get("state"), 3) || eq(o.get("state"), 4)) return o;
        }
        return null;
    }

    /** The user's wallet record (balance, withdrawable, points, fee rate, oil money), created empty when missing. */
    Map<String, Object> account(Object userId) {
        Map<String, Object> a = first(find("accounts", "userId", userId));
        if (a == null) {
            a = rec("userId", userId, "money", "0.00", "actual", "0.00", "remaind", "0", "rewards", "0", "radio", "0.01",
                    "credit", "", "third", "0", "oil", "0.00");
            table("accounts").add(a);
        }
        return a;
    }

    List<Map<String, Object>> find(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) if (eq(r.get(key), value)) out.add(r);
        return out;
    }

    long nextId(String table) {
        long max = 0;
        for (Map<String, Object> r : table(table)) max = Math.max(max, (long) num(r.get("id")));
        return max + 1;
    }

    @SuppressWarnings("unchecked")
    Object config(String key) {
        return ((Map<String, Object>) db.get("config")).get(key);
    }

    /** Newest (largest key) first. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Double.compare(num(b.get(key)), num(a.get(key))));
        return out;
    }

    List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int size = ((Number) config("pageSize")).intValue(), from = (Math.max(1, (int) num(p.get("page"))) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    static boolean like(Map<String, String> p, String param, Map<String, Object> r, String key) {
        return str(p.get(param)).isEmpty() || (r != null && eq(r.get(key), p.get(param)));
    }

    static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    static String or(String s, String dflt) {
        return s == null || s.isEmpty() ? dflt : s;
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> reply(int code, String msg, Object object) {
        return rec("code", code, "msg", msg, "object", object);
    }

    static Map<String, Object> ok(Object object) {
        return reply(0, "成功", object);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        busy(1);
        try {
            answer(ex);
        } finally {
            busy(-1);
        }
    }

    private synchronized void busy(int change) {
        open += change;
        lastRequest = System.currentTimeMillis();
        notifyAll();
    }

    /** Waits (at most maxMillis) until no request has been open for quietMillis: the callers' answers are out. */
    public synchronized void awaitQuiet(long quietMillis, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        for (long now; (now = System.currentTimeMillis()) < end && (open > 0 || now - lastRequest < quietMillis); ) {
            wait(Math.max(1, Math.min(end - now, quietMillis)));
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        URI uri = ex.getRequestURI(); // "//a/b.png" reaches here parsed as authority "a", path "/b.png"
        String path = ((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath())
                .replaceAll("/+", "/");
        try {
            byte[] body = readAll(ex.getRequestBody());
            Object reply;
            synchronized (this) {
                Handler h = handlers.get(path);
                String ct = str(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ex.getRequestMethod().equals("PUT")) {
                    files.put(path, body);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                    reply = new Raw("text/plain", new byte[0]);
                } else if (h != null) {
                    reply = h.handle(params(ex.getRequestURI().getRawQuery(), ct, body));
                } else if (file(path) != null) {
                    reply = new Raw(contentType(path), file(path));
                } else {
                    status = 404;
                    reply = reply(404, "Not Found: " + path, null);
                }
                if (reply instanceof Raw) {
                    type = ((Raw) reply).type;
                    out = ((Raw) reply).body;
                } else {
                    out = Json.write(reply).getBytes(UTF8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = Json.write(reply(500, "服务器错误: " + e, null)).getBytes(UTF8);
        }
        System.out.println("[platform] " + ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query, then form-urlencoded, multipart (files stored under "/" + file name) or JSON body. */
    private Map<String, String> params(String query, String contentType, byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(query, p);
        if (contentType.startsWith("multipart/")) {
            String all = new String(body, RAW);
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String data = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (file.find()) {
                    String fileName = new File(new String(file.group(1).getBytes(RAW), UTF8)).getName();
                    files.put("/" + fileName, data.getBytes(RAW));
                    p.put(new String(name.group(1).getBytes(RAW), UTF8), fileName);
                } else {
                    p.put(new String(name.group(1).getBytes(RAW), UTF8), new String(data.getBytes(RAW), UTF8));
                }
            }
        } else if (contentType.contains("json")) {
            Object json = Json.parse(new String(body, UTF8));
            if (json instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                    p.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else {
            form(new String(body, UTF8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A stored file by its path, or by the end of its path (an OSS "/bucket/key" read back as "/key"). */
    byte[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        if (path.length() < 2) return null;
        for (Map.Entry<String, byte[]> e : files.entrySet()) if (e.getKey().endsWith(path)) return e.getValue();
        return null;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    private static byte[] seed() throws IOException {
        File f = new File("stubs/platform/seed.json");
        InputStream in = f.exists() ? new FileInputStream(f) : PlatformServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new FileNotFoundException("stubs/platform/seed.json");
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream i = in) {
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
