// Stand-in for the tour-guide server that AccountRequest posts to (its 28 /travel/api URIs): the
// real server cannot be had. Plain Java on the JDK's HttpServer with fastjson, no Android classes.
// It keeps users, SMS codes, sessions, view points, favourites, wallets and orders in memory,
// starting each time from seed.json. Every answer carries "code" (0 = done, 1 = not logged in,
// 1001 = third-party account not bound, 2 = any other failure) and "msg". Billing is never
// completed: Alipay and WeChat orders answer their payment parameters and stay unpaid.
// The seed (server/seed.json on the class path) holds one demo user, 13800000000 / demo123.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TourGuideServer {

    private static final int OK = 0, NOT_LOGIN = 1, FAILED = 2, NOT_BOUND = 1001;
    private static final String API = "/travel/api", FILES = "/travel/files", COOKIE = "TGSESSION";
    /** URIs (after /travel/api) that answer NOT_LOGIN without a session cookie. */
    private static final Set<String> NEED_LOGIN = new HashSet<>(Arrays.asList("/upload/single",
            "/get/user/info", "/update/user/info", "/order", "/view/islock", "/voice/detail",
            "/user/view/collect/list", "/view/iscollect", "/data/collect", "/get/user/wallet",
            "/get/user/amount"));
    /** A 1x1 PNG for every seed picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JSONObject seed;
    private final Map<Integer, JSONObject> areas = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> views = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> voices = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> charges = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    /** "1:token" (WeChat) or "2:token" (QQ) to the bound user. */
    private final Map<String, User> thirdParty = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phones whose SMS code passed /sms/check, for the forgotten-password reset. */
    private final Set<String> checkedPhones = new HashSet<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Random random = new SecureRandom();
    private int nextUserId = 10001;

    private static class User {
        int id, freetimes;
        long balance; // in cents
        String phone, password, nickname, userPic, inviteCode, token;
        final Set<Integer> unlocked = new HashSet<>();
        /** objectType (1 voice = downloaded, 2 view = favourite) to object ids, oldest first. */
        final Map<Integer, Set<Integer>> collects = new HashMap<>();
        final List<JSONObject> incomes = new ArrayList<>(), outcomes = new ArrayList<>();

        JSONObject json() {
            JSONObject o = new JSONObject(true);
            o.put("userId", id);
            o.put("userName", phone);
            o.put("nickname", nickname);
            o.put("userPic", userPic);
            o.put("phone", phone);
            o.put("freetimes", freetimes);
            o.put("inviteCode", inviteCode);
            o.put("loginToken", token);
            return o;
        }

        Set<Integer> collected(int objectType) {
            return collects.computeIfAbsent(objectType, k -> new LinkedHashSet<>());
        }
    }

    private TourGuideServer(int port) throws IOException {
        try (InputStream in = TourGuideServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object a : seed.getJSONArray("areas")) {
            JSONObject area = (JSONObject) a;
            areas.put(area.getIntValue("id"), area);
            for (Object v : area.getJSONArray("views")) {
                JSONObject view = (JSONObject) v;
                view.put("area", area);
                views.put(view.getIntValue("id"), view);
                files.put(FILES + "/pic/view" + view.getIntValue("id") + ".png", PNG);
                JSONArray vs = view.getJSONArray("voices");
                for (int i = 0; i < vs.size(); i++) {
                    JSONObject voice = vs.getJSONObject(i);
                    // The app plays a view's first voice without asking; the others need the unlock.
                    voice.put("free", i == 0);
                    voice.put("view", view);
                    voices.put(voice.getIntValue("id"), voice);
                    files.put(FILES + "/pic/voice" + voice.getIntValue("id") + ".png", PNG);
                    files.put(FILES + "/mp3/voice" + voice.getIntValue("id") + ".mp3", mp3());
                }
            }
        }
        for (Object c : seed.getJSONArray("recharge")) {
            charges.put(((JSONObject) c).getIntValue("id"), (JSONObject) c);
        }
        for (Object u : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) u;
            User user = newUser(s.getString("phone"), s.getString("password"));
            user.nickname = s.getString("nickname");
            user.inviteCode = s.getString("inviteCode");
            user.freetimes = s.getIntValue("freetimes");
            user.balance = cents(s.getDoubleValue("balance"));
            for (Object i : s.getJSONArray("incomes")) {
                user.incomes.add(((JSONObject) i).fluentPut("unit", seed.getString("unit")));
            }
        }
        files.put(FILES + "/app/tourguide.apk", "placeholder apk".getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh state from the seed; port 0 takes a free port. */
    public static TourGuideServer start(int port) {
        try {
            return new TourGuideServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code the SMS gateway "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        TourGuideServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tour-guide server stand-in listening on http://127.0.0.1:" + server.getPort()
                + " (demo user 13800000000 / demo123)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data = files.get(path);
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JSONObject res = null;
            if (path.startsWith(API)) {
                synchronized (this) {
                    res = api(ex, path.substring(API.length()), body);
                }
            }
            if (res == null) {
                send(ex, 404, "application/json", fail("no such api").toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", res.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail(String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(HttpExchange ex, String uri, byte[] body) {
        User user = sessionUser(ex);
        if (NEED_LOGIN.contains(uri) && user == null) {
            return result(NOT_LOGIN, "请先登录");
        }
        if (uri.equals("/upload/single")) {
            return upload(user, ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        JSONObject p = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        String phone = p.getString("phone");
        switch (uri) {
            case "/sms/send": {
                if (!isPhone(phone)) return fail("请输入正确的手机号");
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("[sms-gateway] to " + phone + ": 您的验证码是 " + code);
                return ok();
            }
            case "/sms/check": {
                String code = phone == null ? null : smsCodes.get(phone);
                if (code == null || !code.equals(p.getString("vcode"))) return fail("验证码错误");
                checkedPhones.add(phone);
                return ok();
            }
            case "/regist/check":
                if (!isPhone(phone)) return fail("请输入正确的手机号");
                // 0 = not registered, -1 = registered, as RegisterPage and BindInputPhonePage read it.
                return result(byPhone(phone) == null ? 0 : -1, "");
            case "/regist":
                return regist(ex, p);
            case "/login": {
                User u = byPhone(phone);
                if (u == null) return fail("该手机号尚未注册");
                if (!u.password.equals(p.getString("password"))) return fail("密码错误");
                return ok().fluentPut("data", startSession(ex, u).json());
            }
            case "/user/resetpass":
                return resetpass(user, p);
            case "/get/user/info":
                return ok().fluentPut("data", user.json());
            case "/update/user/info": {
                String pic = p.getString("userPic"), name = p.getString("nickname");
                if (isEmpty(pic) && isEmpty(name)) return fail("没有要修改的信息");
                if (!isEmpty(pic)) user.userPic = pic;
                if (!isEmpty(name)) user.nickname = name;
                return ok().fluentPut("data", user.json());
            }
            case "/view/list": {
                JSONObject area = areas.get(p.getIntValue("cityId"));
                // A located district's adCode (e.g. 330106) falls back to its city (330100).
                if (area == null) area = areas.get(p.getIntValue("cityId") / 100 * 100);
                List<Object> list = new ArrayList<>();
                if (area != null) {
                    for (Object v : area.getJSONArray("views")) list.add(viewItem((JSONObject) v));
                }
                return ok().fluentPut("data", page(list, p));
            }
            case "/search/view": {
                String key = p.getString("key");
                JSONArray list = new JSONArray();
                for (JSONObject v : views.values()) {
                    if (!isEmpty(key) && v.getString("name").contains(key)) list.add(viewItem(v));
                }
                return ok().fluentPut("data", list);
            }
            case "/view/islock": {
                JSONObject view = views.get(p.getIntValue("viewId"));
                if (view == null) return fail("景点不存在");
                // AccountRequest.isViewUnlocked reads isLock == 1 as "unlocked".
                return ok().fluentPut("isLock", unlocked(user, view) ? 1 : 0);
            }
            case "/order":
                return order(ex, user, p);
            case "/view/detail": {
                JSONObject view = views.get(p.getIntValue("viewId"));
                if (view == null) return fail("景点不存在");
                JSONArray list = new JSONArray();
                for (Object o : view.getJSONArray("voices")) {
                    JSONObject voice = (JSONObject) o;
                    list.add(new JSONObject(true).fluentPut("voiceId", voice.getIntValue("id"))
                            .fluentPut("voiceName", voice.getString("name"))
                            .fluentPut("voicePicUrl", FILES + "/pic/voice" + voice.getIntValue("id") + ".png")
                            .fluentPut("isLock", locked(user, voice)));
                }
                return ok().fluentPut("data", new JSONObject(true).fluentPut("viewId", view.getIntValue("id"))
                        .fluentPut("viewName", view.getString("name"))
                        .fluentPut("viewPicUrl", FILES + "/pic/view" + view.getIntValue("id") + ".png")
                        .fluentPut("isCollection", user != null && user.collected(2).contains(view.getIntValue("id")))
                        .fluentPut("voiceList", list));
            }
            case "/voice/detail": {
                JSONObject voice = voices.get(p.getIntValue("voiceId"));
                if (voice == null) return fail("语音不存在");
                if (locked(user, voice)) return fail("请先解锁景点");
                return ok().fluentPut("data", voiceItem(ex, voice).fluentPut("id", voice.getIntValue("id"))
                        .fluentPut("voiceDetail", voice.getString("detail")));
            }
            case "/view/raiders": {
                JSONObject view = views.get(p.getIntValue("viewId"));
                if (view == null) return fail("景点不存在");
                return ok().fluentPut("viewDetail", view.getString("intro"));
            }
            case "/user/view/collect/list": {
                int type = p.getIntValue("objectType");
                List<Object> list = new ArrayList<>();
                for (int id : user.collected(type)) {
                    JSONObject o = type == 1 ? voiceItem(ex, voices.get(id)) : viewItem(views.get(id));
                    list.add(0, new JSONObject(true).fluentPut("objectId", id)
                            .fluentPut("objectName", type == 1 ? o.get("voiceName") : o.get("viewName"))
                            .fluentPut("objectPicUrl", type == 1 ? o.get("voicePicUrl") : o.get("viewPic"))
                            .fluentPut("cityName", type == 1 ? o.get("cityName") : views.get(id).getJSONObject("area").getString("name"))
                            .fluentPut("voiceUrl", o.get("voiceUrl")));
                }
                return ok().fluentPut("data", page(list, p));
            }
            case "/view/iscollect":
                return ok().fluentPut("isCollect", user.collected(p.getIntValue("type")).contains(p.getIntValue("viewId")) ? 1 : 0);
            case "/data/collect": {
                int id = p.getIntValue("objectId"), type = p.getIntValue("objectType");
                if ((type == 1 ? voices : views).get(id) == null || (type != 1 && type != 2)) return fail("对象不存在");
                if (p.getIntValue("collectType") == 0) {
                    user.collected(type).remove(id);
                } else if (!user.collected(type).add(id)) {
                    // AccountRequest.dataCollect takes this message as done.
                    return fail("当前景点已被统计");
                }
                return ok();
            }
            case "/login/third/bind": {
                User u = byPhone(phone);
                if (u == null) return fail("该手机号尚未注册");
                if (!u.password.equals(p.getString("password"))) return fail("密码错误");
                if (isEmpty(p.getString("wx_token")) && isEmpty(p.getString("qq_token"))) return fail("缺少第三方账号");
                bind(u, p);
                return ok();
            }
            case "/login/third": {
                String token = p.getString("token");
                if (isEmpty(token)) return fail("第三方登录凭证无效");
                User u = thirdParty.get(p.getIntValue("type") + ":" + token);
                if (u == null) return result(NOT_BOUND, "尚未绑定手机号");
                return ok().fluentPut("data", startSession(ex, u).json());
            }
            case "/app/url":
                return ok().fluentPut("url", base(ex) + FILES + "/app/tourguide.apk");
            case "/ext/area": {
                JSONArray list = new JSONArray();
                for (JSONObject a : areas.values()) {
                    if (a.getBooleanValue("overseas")) {
                        list.add(new JSONObject(true).fluentPut("id", a.getIntValue("id"))
                                .fluentPut("name", a.getString("name")).fluentPut("fCode", a.getString("fCode")));
                    }
                }
                return ok().fluentPut("data", list);
            }
            case "/get/user/wallet": {
                List<Object> list = new ArrayList<>(p.getIntValue("walletType") == 1 ? user.incomes : user.outcomes);
                Collections.reverse(list);
                return ok().fluentPut("data", page(list, p));
            }
            case "/get/user/amount":
                return ok().fluentPut("data", new JSONObject(true).fluentPut("amount", user.balance / 100.0)
                        .fluentPut("unit", seed.getString("unit")));
            case "/get/charge/list": {
                JSONArray list = new JSONArray();
                for (JSONObject c : charges.values()) {
                    list.add(new JSONObject(true).fluentPutAll(c).fluentPut("unit", seed.getString("unit")));
                }
                return ok().fluentPut("data", list);
            }
            case "/get/reward/config":
                return ok().fluentPut("data", seed.getString("reward"));
            default:
                return null;
        }
    }

    private JSONObject regist(HttpExchange ex, JSONObject p) {
        String phone = p.getString("phone"), password = p.getString("password"), invite = p.getString("inviteCode");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (byPhone(phone) != null) return fail("该手机号已注册");
        if (password == null || password.length() < 6) return fail("请输入6-20位数字与字母的密码");
        if (p.getString("vcode") == null || !p.getString("vcode").equals(smsCodes.get(phone))) return fail("验证码错误");
        User inviter = null;
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(String.valueOf(invite))) inviter = u;
        }
        if (!isEmpty(invite) && inviter == null) return fail("邀请码无效");
        if (inviter != null) inviter.freetimes += seed.getIntValue("inviteBonusTimes");
        User user = newUser(phone, password);
        user.freetimes = seed.getIntValue("newUserFreeTimes");
        bind(user, p);
        smsCodes.remove(phone);
        checkedPhones.remove(phone);
        return ok().fluentPut("data", startSession(ex, user).json());
    }

    private JSONObject resetpass(User user, JSONObject p) {
        String password = p.getString("password");
        if (password == null || password.length() < 6) return fail("请输入6-20位数字与字母的密码");
        if (p.getIntValue("type") == 2) {
            // Change of password: the logged-in user gives the old one.
            if (user == null) return result(NOT_LOGIN, "请先登录");
            if (!user.password.equals(p.getString("originPass"))) return fail("原密码错误");
            user.password = password;
            return ok();
        }
        // Forgotten password (type 1): the phone's SMS code must have passed /sms/check.
        User u = byPhone(p.getString("phone"));
        if (u == null) return fail("该手机号尚未注册");
        if (!checkedPhones.remove(u.phone)) return fail("请先验证手机号");
        smsCodes.remove(u.phone);
        u.password = password;
        return ok();
    }

    /** payType: 1 free times, 2 Alipay, 3 WeChat, 5 balance (unlock a view); 4 Alipay, 6 WeChat (recharge). */
    private JSONObject order(HttpExchange ex, User user, JSONObject p) {
        int payType = p.getIntValue("payType");
        JSONObject view = views.get(p.getIntValue("viewId"));
        JSONObject order = new JSONObject(true).fluentPut("orderNo", "TG" + System.currentTimeMillis() + orders.size())
                .fluentPut("userId", user.id).fluentPut("payType", payType).fluentPut("paid", false);
        if (payType == 4 || payType == 6) {
            JSONObject charge = charges.get(p.getIntValue("chargeId"));
            if (charge == null) return fail("充值选项不存在");
            order.fluentPut("chargeId", charge.getIntValue("id")).fluentPut("amount", cents(charge.getDoubleValue("money")));
        } else {
            if (view == null) return fail("景点不存在");
            if (unlocked(user, view)) return fail("该景点已解锁");
            long cost = cents(view.getDoubleValue("cost"));
            order.fluentPut("viewId", view.getIntValue("id")).fluentPut("amount", cost);
            if (payType == 1 || payType == 5) {
                if (payType == 1 && user.freetimes <= 0) return fail("已经没有免费次数!");
                if (payType == 5 && user.balance < cost) return fail("钱包余额不足，请先充值。");
                if (payType == 1) {
                    user.freetimes--;
                } else {
                    user.balance -= cost;
                    user.outcomes.add(new JSONObject(true).fluentPut("desc", "解锁景点 " + view.getString("name"))
                            .fluentPut("money", cost / 100.0).fluentPut("unit", seed.getString("unit"))
                            .fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                }
                user.unlocked.add(view.getIntValue("id"));
                orders.add(order.fluentPut("paid", true));
                return ok().fluentPut("data", order.getString("orderNo"));
            } else if (payType != 2 && payType != 3) {
                return fail("不支持的支付方式");
            }
        }
        orders.add(order);
        String no = order.getString("orderNo");
        String amount = String.format("%.2f", order.getLongValue("amount") / 100.0);
        if (payType == 2 || payType == 4) {
            return ok().fluentPut("data", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + amount + "&subject=tour-guide");
        }
        return ok().fluentPut("data", new JSONObject(true).fluentPut("appid", "wx-stand-in")
                .fluentPut("partnerid", "stand-in").fluentPut("prepayid", no).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", Long.toHexString(random.nextLong()))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("sign", "unsigned"));
    }

    private JSONObject upload(User user, String contentType, byte[] body) {
        Map.Entry<String, byte[]> part = filePart(contentType, body, "file");
        if (part == null) return fail("没有上传文件");
        String src = FILES + "/upload/u" + user.id + "_" + files.size() + part.getKey();
        files.put(src, part.getValue());
        return ok().fluentPut("src", src);
    }

    /** The named part of a multipart/form-data body: (".ext" of its file name, its bytes). */
    private static Map.Entry<String, byte[]> filePart(String contentType, byte[] body, String field) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int pos = text.indexOf(boundary); pos >= 0; ) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headEnd);
            if (next < 0) return null;
            String head = text.substring(pos, headEnd);
            if (head.contains("name=\"" + field + "\"")) {
                Matcher ext = Pattern.compile("filename=\"[^\"]*(\\.\\w{1,5})\"").matcher(head);
                return new AbstractMap.SimpleEntry<>(ext.find() ? ext.group(1) : "", Arrays.copyOfRange(body, headEnd + 4, next));
            }
            pos = next + 2;
        }
        return null;
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        u.inviteCode = code.toString();
        users.put(u.id, u);
        return u;
    }

    private void bind(User u, JSONObject p) {
        if (!isEmpty(p.getString("wx_token"))) thirdParty.put("1:" + p.getString("wx_token"), u);
        if (!isEmpty(p.getString("qq_token"))) thirdParty.put("2:" + p.getString("qq_token"), u);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private User startSession(HttpExchange ex, User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(u.token, u);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + u.token + "; Path=/");
        return u;
    }

    private User sessionUser(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
            }
        }
        return null;
    }

    private static boolean unlocked(User user, JSONObject view) {
        return view.getDoubleValue("cost") == 0 || (user != null && user.unlocked.contains(view.getIntValue("id")));
    }

    private static boolean locked(User user, JSONObject voice) {
        return !voice.getBooleanValue("free") && !unlocked(user, voice.getJSONObject("view"));
    }

    private static JSONObject viewItem(JSONObject view) {
        return new JSONObject(true).fluentPut("viewId", view.getIntValue("id")).fluentPut("viewName", view.getString("name"))
                .fluentPut("viewCost", view.getDoubleValue("cost"))
                .fluentPut("viewPic", FILES + "/pic/view" + view.getIntValue("id") + ".png");
    }

    private JSONObject voiceItem(HttpExchange ex, JSONObject voice) {
        return new JSONObject(true).fluentPut("voiceName", voice.getString("name"))
                .fluentPut("voicePicUrl", FILES + "/pic/voice" + voice.getIntValue("id") + ".png")
                // The app plays and downloads voiceUrl as it is, so it is a full address.
                .fluentPut("voiceUrl", base(ex) + FILES + "/mp3/voice" + voice.getIntValue("id") + ".mp3")
                .fluentPut("cityName", voice.getJSONObject("view").getJSONObject("area").getString("name"));
    }

    /** Page p.page (from 0) of p.size items (10 when not given). */
    private static JSONArray page(List<Object> list, JSONObject p) {
        int size = p.getIntValue("size") > 0 ? p.getIntValue("size") : 10, from = p.getIntValue("page") * size;
        JSONArray out = new JSONArray();
        if (from >= 0 && from < list.size()) out.addAll(list.subList(from, Math.min(list.size(), from + size)));
        return out;
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
    }

    /** One silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz) as a placeholder mp3. */
    private static byte[] mp3() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        return frame;
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject result(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    private static JSONObject ok() {
        return result(OK, "ok");
    }

    private static JSONObject fail(String msg) {
        return result(FAILED, msg);
    }
}
