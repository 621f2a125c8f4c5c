// Stands in for the app's backend: a small in-process HTTPS server (port 81 API) with in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer implements HttpHandler {

    static class Park {
        double latitude, longitude, radius;
        Park(double latitude, double longitude, double radius) { this.latitude = latitude; this.longitude = longitude; this.radius = radius; }
    }

    static class Bike { String no, type, mac, deviceId; Park park; byte[] key, password; Account rider; }

    static class Article {
        int id, cid;
        String title, body;
        Article(int id, int cid, String title, String body) { this.id = id; this.cid = cid; this.title = title; this.body = body; }
    }

    static class Ride { Bike bike; long start; boolean lockOpened; }
    static class Order { int id; Account account; JsonObject item, detail; }

    static class Account {
        int id;
        String name = "", nickname = "", avatar, mobile = "", cardId = "";
        long createTime, lastLoginTime;
        int realNameStatus, gender;
        float balance, deposit, depositNeed = 199f;
        Ride ride;
        String payId;
        float payCharge;
        List<JsonObject> consumes = new ArrayList<>();
        List<JsonObject> refunds = new ArrayList<>();
    }

    private static final List<String> NEEDS_TOKEN = Arrays.asList("logout", "bindMobile", "getAccountInfo",
            "rentBike", "rentBikeV2", "getCurrentOpeningBikeStatus", "openMyBike", "returnBike", "startPayDeposit",
            "applyBalanceReturn", "applyDepositReturn", "getConsumeList", "getReturnProgress", "getOrderList",
            "getOrderDetail", "sendBrokenReport");

    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> weixin = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Float> prices = new LinkedHashMap<>();
    private final List<Park> parks = new ArrayList<>();
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int payments;

    private BackendServer(HttpsServer server, ServerSocket tunnel) {
        this.server = server;
        this.tunnel = tunnel;
        prices.put("普通单车", 1.0f);
        prices.put("助力车", 2.0f);
        Park p1 = new Park(39.9087, 116.3975, 200);
        Park p2 = new Park(39.9150, 116.4040, 200);
        parks.addAll(Arrays.asList(p1, p2));
        bike("100001", "普通单车", p1, "AA:BB:CC:DD:EE:01", "3A60432A5C01211F291E0F4E0C132825", "303132333435");
        bike("100002", "普通单车", p1, "AA:BB:CC:DD:EE:02", "1F2E3D4C5B6A79880716253443526170", "363534333231");
        bike("100003", "助力车", p2, "AA:BB:CC:DD:EE:03", "00112233445566778899AABBCCDDEEFF", "313131323232");
        bike("100004", "助力车", p2, "AA:BB:CC:DD:EE:04", "F0E1D2C3B4A5968778695A4B3C2D1E0F", "393837363534");
        articles.add(new Article(1, 1, "如何租车", "扫描车身二维码或输入车辆编号即可开锁用车。"));
        articles.add(new Article(2, 1, "如何还车", "将车辆停入停车点范围内并上锁，点击还车即可结束行程。"));
        articles.add(new Article(3, 1, "计费规则", "按小时计费，不足一小时按一小时计算，先扣余额，余额不足扣押金。"));
        articles.add(new Article(9, 2, "押金协议", "用户交纳押金后方可用车，押金可随时申请退还，退款约三个工作日到账。"));
    }

    /** Serves HTTPS with stubs/backend/backend.p12 (its SAN lists the app's hosts), reached through a CONNECT tunnel set as https.proxyHost. */
    public static BackendServer start() {
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream("stubs/backend/backend.p12")) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ctx));
            BackendServer b = new BackendServer(s, new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
            s.createContext("/", b);
            s.start();
            daemon(b::tunnel);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(b.tunnel.getLocalPort()));
            return b;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The https.proxyHost: answers each CONNECT, whatever host it names, and pipes the bytes both ways to the HTTPS port. */
    private void tunnel() {
        try {
            while (true) {
                Socket c = tunnel.accept(), s = new Socket("127.0.0.1", port());
                daemon(() -> pipe(s, c, false));
                daemon(() -> pipe(c, s, true));
            }
        } catch (IOException closed) {
            // stop()
        }
    }

    /** Copies one way until a side hangs up, then closes both; from the client it first reads the CONNECT head and answers it. */
    private static void pipe(Socket from, Socket to, boolean connect) {
        try (from; to) {
            InputStream in = from.getInputStream();
            for (int last = 0; connect && last != 0x0d0a0d0a; last = last << 8 | in.read()) {
                if (last == -1) return;
            }
            if (connect) from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            in.transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // by the other way
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-tunnel");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void pay(String token) {
        Account a = account(token);
        if (a.payId == null) throw new IllegalStateException("no pending payment for " + token);
        a.deposit += a.payCharge;
        consume(a, a.payCharge, "押金充值", 1);
        a.payId = null;
    }

    public synchronized void credit(String token, float balance) {
        Account a = account(token);
        a.balance += balance;
        consume(a, balance, "余额充值", 1);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized String login(String mobile) {
        String host = "127.0.0.1:" + port();
        api("loginSendSms", query("mobile=" + mobile), host);
        JsonObject o = api("login", query("mobile=" + mobile + "&code=" + smsCodes.get(mobile)), host);
        return o.getAsJsonObject("data").get("token").getAsString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/upload/")) {
                byte[] png = png(path.substring("/upload/".length()));
                if (png == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "image/png", png);
            } else if (path.equals("/api/viewArticle")) {
                Article art = article(q.get("id"));
                if (art == null) send(ex, 404, "text/html; charset=utf-8", "<html><body><h1>404</h1></body></html>");
                else send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + art.title + "</title></head><body><h1>" + art.title + "</h1><p>" + art.body + "</p></body></html>");
            } else {
                JsonObject o = path.startsWith("/api/") ? api(path.substring(5), q, host) : null;
                if (o == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "application/json; charset=utf-8", o.toString());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", answer(0, "服务器错误: " + e).toString());
        }
    }

    private synchronized JsonObject api(String name, Map<String, String> q, String host) {
        String token = q.get("token");
        Account a = tokens.get(token);
        if (NEEDS_TOKEN.contains(name) && a == null) {
            JsonObject o = answer(0, "请先登录");
            o.addProperty("code", 1);
            return o;
        }
        long now = System.currentTimeMillis();
        switch (name) {
            case "loginSendSms": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(q.get("mobile"), code);
                System.out.println("[backend] SMS code for " + q.get("mobile") + ": " + code);
                return answer(1, "验证码已发送");
            }
            case "login": {
                if (!codeOk(q)) return answer(0, "验证码错误");
                Account acc = null;
                for (Account x : accounts) if (x.mobile.equals(q.get("mobile"))) acc = x;
                if (acc == null) acc = newAccount(q.get("mobile"), "");
                return profile(acc, newToken(acc), host);
            }
            case "logout":
                tokens.remove(token);
                return answer(1, "已退出登录");
            case "bindMobile":
                if (!codeOk(q)) return answer(0, "验证码错误");
                a.mobile = q.get("mobile");
                return profile(a, token, host);
            case "appWeixinLogin": {
                Account acc = weixin.get(q.get("code"));
                if (acc == null) {
                    acc = newAccount("", "微信用户");
                    weixin.put(q.get("code"), acc);
                }
                return profile(acc, newToken(acc), host);
            }
            case "getAccountInfo":
                return profile(a, token, host);
            case "rentBike":
            case "rentBikeV2": {
                Bike b = bikes.get(q.get("bikeNo"));
                if (b == null) return answer(-1, "车辆不存在");
                if (b.rider != null && b.rider != a) return answer(-1, "车辆正在被他人使用");
                if (b.rider == null) {
                    if (a.ride != null) return answer(-1, "您有未归还的车辆");
                    if (a.deposit < a.depositNeed || a.balance <= 0) return answer(-3, "押金不足或余额不足，请先充值");
                    a.ride = new Ride();
                    a.ride.bike = b;
                    a.ride.start = now;
                    b.rider = a;
                }
                if (name.equals("rentBike")) return answer(1, "开锁成功");
                return answer(1, "开锁成功", obj("bleMac", b.mac, "bleDeviceId", b.deviceId,
                        "bleSecretKey", Base64.getEncoder().encodeToString(b.key),
                        "blePassword", Base64.getEncoder().encodeToString(b.password)));
            }
            case "getCurrentOpeningBikeStatus":
                return a.ride != null ? answer(1, "骑行中") : answer(0, "没有进行中的行程");
            case "openMyBike":
                if (a.ride == null) return answer(0, "没有进行中的行程");
                a.ride.lockOpened = true;
                return answer(1, "车锁已打开");
            case "returnBike":
                return returnBike(a, num(q, "longitude"), num(q, "latitude"), now);
            case "getNearbyBikeParks": {
                List<JsonObject> list = new ArrayList<>();
                for (Park p : parks) {
                    if (metres(num(q, "latitude"), num(q, "longitude"), p.latitude, p.longitude) > num(q, "distance")) continue;
                    int free = 0;
                    for (Bike b : bikes.values()) if (b.park == p && b.rider == null) free++;
                    list.add(obj("latitude", p.latitude, "longitude", p.longitude, "bikeNum", free));
                }
                return list(list);
            }
            case "getBikeTypes": {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<String, Float> t : prices.entrySet()) list.add(obj("name", t.getKey(), "price", t.getValue()));
                return list(list);
            }
            case "getArticleList": {
                List<Article> all = new ArrayList<>();
                for (Article x : articles) if (String.valueOf(x.cid).equals(q.get("cid"))) all.add(x);
                List<JsonObject> list = new ArrayList<>();
                for (Article x : page(all, q, "pageSize"))
                    list.add(obj("title", x.title, "url", "https://" + host + "/api/viewArticle?id=" + x.id));
                return list(list);
            }
            case "startPayDeposit":
                return startPay(a, Float.parseFloat(q.get("charge")), q.get("payType"), now);
            case "applyBalanceReturn":
            case "applyDepositReturn": {
                boolean deposit = name.equals("applyDepositReturn");
                float money = deposit ? a.deposit : a.balance;
                if (money <= 0) return answer(0, "没有可退金额");
                if (deposit) a.deposit = 0;
                else a.balance = 0;
                a.refunds.add(0, obj("money", money, "step", 1, "step1Time", now, "step2Time", 0L,
                        "step3Time", 0L, "step4Time", 0L, "estimateFinishTime", now + 3 * 24 * 3600 * 1000L));
                consume(a, money, deposit ? "押金退款" : "余额退款", 2);
                return answer(1, "退款申请已提交", obj("money", String.valueOf(money)));
            }
            case "getConsumeList":
                return list(page(a.consumes, q, "pageSize"));
            case "getReturnProgress":
                return list(page(a.refunds, q, "pageSize"));
            case "getOrderList": {
                List<JsonObject> mine = new ArrayList<>();
                for (Order o : orders) if (o.account == a) mine.add(0, o.item);
                return list(page(mine, q, "pagesize"));
            }
            case "getOrderDetail":
                for (Order o : orders)
                    if (o.account == a && String.valueOf(o.id).equals(q.get("id")))
                        return answer(1, "", obj("order", o.detail, "account", obj("mobile", a.mobile)));
                return answer(0, "订单不存在");
            case "sendBrokenReport": {
                Bike b = bikes.get(q.get("bikeNo"));
                if (b == null) return answer(0, "车辆不存在");
                reports.add(q);
                boolean opened = a.ride != null && a.ride.bike == b && a.ride.lockOpened;
                return answer(opened ? 2 : 1, "报修已提交");
            }
            default:
                return null;
        }
    }

    private JsonObject returnBike(Account a, double lon, double lat, long now) {
        if (a.ride == null) return answer(0, "没有进行中的行程");
        Park at = null;
        for (Park p : parks) if (metres(lat, lon, p.latitude, p.longitude) <= p.radius) at = p;
        if (at == null) return answer(-3, "车辆未在停车区内");
        Ride ride = a.ride;
        long ms = now - ride.start;
        long hours = Math.max(1, (ms + 3599999) / 3600000);
        float charge = hours * prices.get(ride.bike.type);
        float useBalance = Math.min(a.balance, charge);
        float useDeposit = charge - useBalance;
        a.balance -= useBalance;
        a.deposit -= useDeposit;
        a.ride = null;
        ride.bike.rider = null;
        ride.bike.park = at;
        int duration = (int) (ms / 1000);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.account = a;
        o.item = obj("id", o.id, "startRentTime", ride.start, "endRentTime", now, "totalPay", charge, "bikeNo", ride.bike.no);
        o.detail = obj("startRentTime", full.format(new Date(ride.start)), "endRentTime", full.format(new Date(now)),
                "bikeNo", ride.bike.no, "status", 1, "rideDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(ride.start)),
                "useDeposit", useDeposit, "useBalance", useBalance, "duration", duration);
        orders.add(o);
        consume(a, charge, "骑行消费", 1);
        return answer(1, "还车成功", obj("useTime", duration, "useDeposit", useDeposit, "useBalance", useBalance, "totalCharge", charge));
    }

    private JsonObject startPay(Account a, float charge, String payType, long now) {
        if (!"1".equals(payType) && !"2".equals(payType)) return answer(0, "不支持的支付方式");
        a.payId = "PAY" + (++payments);
        a.payCharge = charge;
        JsonObject params = new JsonObject();
        if (payType.equals("1")) {
            params.addProperty("alipayParam", "out_trade_no=" + a.payId + "&total_amount=" + charge + "&subject=deposit");
        } else {
            params.addProperty("appid", "wxbackendstandin");
            params.addProperty("noncestr", Long.toHexString(random.nextLong()));
            params.addProperty("package", "Sign=WXPay");
            params.addProperty("partnerid", "1000000001");
            params.addProperty("prepayid", a.payId);
            params.addProperty("timestamp", String.valueOf(now / 1000));
            StringBuilder s = new StringBuilder();
            for (String k : params.keySet()) s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(params.get(k).getAsString());
            params.addProperty("sign", sha256(s.toString()));
        }
        return answer(1, "", obj("params", params));
    }

    private JsonObject profile(Account a, String token, String host) {
        return answer(1, "", obj("token", token, "name", a.name, "nickname", a.nickname,
                "avatar", "https://" + host + "/upload/" + a.avatar, "mobile", a.mobile, "cardId", a.cardId,
                "createTime", a.createTime, "realNameStatus", a.realNameStatus, "gender", a.gender, "balance", a.balance,
                "deposit", a.deposit, "depositNeed", a.depositNeed, "lastLoginTime", a.lastLoginTime));
    }

    private Account newAccount(String mobile, String nickname) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.mobile = mobile;
        a.nickname = nickname;
        a.avatar = "avatar" + a.id + ".png";
        a.createTime = System.currentTimeMillis();
        accounts.add(a);
        return a;
    }

    private String newToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a);
        a.lastLoginTime = System.currentTimeMillis();
        return t;
    }

    private Account account(String token) {
        Account a = tokens.get(token);
        if (a == null) throw new IllegalArgumentException("unknown token " + token);
        return a;
    }

    private boolean codeOk(Map<String, String> q) {
        String code = smsCodes.get(q.get("mobile"));
        return code != null && code.equals(q.get("code"));
    }

    private void consume(Account a, float money, String reason, int status) {
        a.consumes.add(0, obj("time", System.currentTimeMillis(), "money", money, "reason", reason, "status", status));
    }

    private synchronized byte[] png(String file) {
        Account owner = null;
        for (Account a : accounts) if (a.avatar.equals(file)) owner = a;
        if (owner == null) return null;
        int colour = 0xFF000000 | (owner.id * 0x3D7A19 & 0xFFFFFF);
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                img.setRGB(x, y, (x - 16) * (x - 16) + (y - 16) * (y - 16) < 196 ? colour : 0xFFFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private synchronized Article article(String id) {
        for (Article x : articles) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private void bike(String no, String type, Park park, String mac, String keyHex, String passwordHex) {
        Bike b = new Bike();
        b.no = no;
        b.type = type;
        b.park = park;
        b.mac = mac;
        b.deviceId = "LOCK" + no;
        b.key = HexFormat.of().parseHex(keyHex);
        b.password = HexFormat.of().parseHex(passwordHex);
        bikes.put(no, b);
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double num(Map<String, String> q, String key) {
        return Double.parseDouble(q.get(key));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, String sizeKey) {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int size = q.containsKey(sizeKey) ? Integer.parseInt(q.get(sizeKey)) : 10;
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) q.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
            else q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) list.add(o);
        return answer(1, "", obj("list", list));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static JsonObject answer(int r, String msg) {
        return obj("r", r, "msg", msg, "code", 0);
    }

    private static JsonObject answer(int r, String msg, JsonObject data) {
        return obj("r", r, "msg", msg, "code", 0, "data", data);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
