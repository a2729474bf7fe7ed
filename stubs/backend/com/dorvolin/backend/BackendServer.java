package com.dorvolin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SDK's backend (the user host, the billing host and the partner host), for tests
 * and the example game. It is not the real sign-in or billing server: it keeps accounts, tokens,
 * SMS codes and orders in memory on 127.0.0.1, routes on the query's ct and ac, does not check the
 * signature, and answers {"state","code","msg","data"} computed from each request. Orders stay
 * unpaid until a test calls {@link #markPaid(String)}. GET requests (web pages) get a tiny page.
 */
public class BackendServer {
    private static final byte[] PAGE = "<html><body>stand-in page</body></html>".getBytes(StandardCharsets.UTF_8);
    private static final int TOKEN_EXPIRED = -1018;

    private static class Account {
        String name, password, userId, phone = "", realName = "", idcard = "";
        LocalDate birth;
        int logins;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> channelAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** order_sn → {money, paid "1"/"0"} */
    private final Map<String, String[]> orders = new HashMap<>();
    private final List<Map<String, String>> calls = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;

    private String dynamicPassword;
    private boolean loginCheck, payCheck, forced, bindPhonePrompt, unread, partnerPayUrl;
    private int minorPlayTime = 90;
    private String versionNo = "1.0", patchUrl = "", patchMd5 = "", online = "1";
    private String[] loginNotice, gameNotice;
    private int gameNoticeNumber;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Calls received with this ac, in order; each map holds the form parameters plus "ct" and "ac". */
    public synchronized List<Map<String, String>> calls(String ac) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> call : calls) {
            if (ac.equals(call.get("ac"))) list.add(call);
        }
        return list;
    }

    /** An account registered before the test, with the phone it is bound to ("" for none). */
    public synchronized void addAccount(String name, String password, String phone) {
        Account a = newAccount(name);
        a.password = password;
        a.phone = phone;
    }

    /** The last code sent to this phone (the player reading their phone), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderSn) {
        String[] order = orders.get(orderSn);
        if (order == null) throw new IllegalArgumentException("unknown order " + orderSn);
        order[1] = "1";
    }

    /** An unpaid order placed in an earlier session; returns its order_sn. */
    public synchronized String addOrder(String money) {
        String sn = String.format("%d%04d", System.currentTimeMillis(), orders.size());
        orders.put(sn, new String[]{money, "0"});
        return sn;
    }

    /** Non-null: logins answer auth_type "1" and verifyDynamicPassword accepts this key. */
    public synchronized void setDynamicPassword(String key) {
        dynamicPassword = key;
    }

    public synchronized void setRealNameCheck(boolean atLogin, boolean atPay, boolean forced) {
        this.loginCheck = atLogin;
        this.payCheck = atPay;
        this.forced = forced;
    }

    /** Daily play limit in minutes sent to minors. */
    public synchronized void setMinorPlayTime(int minutes) {
        minorPlayTime = minutes;
    }

    public synchronized void setBindPhonePrompt(boolean on) {
        bindPhonePrompt = on;
    }

    public synchronized void setVersionNo(String version) {
        versionNo = version;
    }

    /** A non-empty url also raises sdk_version above the SDK's own. */
    public synchronized void setPatch(String url, String md5) {
        patchUrl = url;
        patchMd5 = md5;
    }

    /** null title: no notice. */
    public synchronized void setLoginNotice(String title, String content) {
        loginNotice = title == null ? null : new String[]{title, content};
    }

    /** null title: no notice. */
    public synchronized void setGameNotice(String title, String content, int number) {
        gameNotice = title == null ? null : new String[]{title, content};
        gameNoticeNumber = number;
    }

    public synchronized void setUnreadNotice(boolean on) {
        unread = on;
    }

    public synchronized void setOnline(boolean on) {
        online = on ? "1" : "0";
    }

    /** On: partner index/po answers an H5 pay url in o; off: o is "" (the channel pays). */
    public synchronized void setPartnerPayUrl(boolean on) {
        partnerPayUrl = on;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out = PAGE;
        String type = "text/html";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                Map<String, String> call = new HashMap<>(params);
                call.put("ct", query.get("ct"));
                call.put("ac", query.get("ac"));
                calls.add(call);
                try {
                    out = answer(query.get("ct") + "/" + query.get("ac"), params).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JSONObject answer(String route, Map<String, String> p) throws Exception {
        JSONObject d = new JSONObject();
        Account a = tokens.get(p.get("token"));
        String phone = p.get("phone");
        boolean codeOk = phone != null && smsCodes.containsKey(phone) && smsCodes.get(phone).equals(p.get("code"));
        switch (route) {
            case "index/reg":
                if (empty(p.get("username")) || empty(p.get("password"))) return fail(1011, "用户名和密码不能为空");
                if (accounts.containsKey(p.get("username"))) return fail(1002, "用户名已存在");
                a = newAccount(p.get("username"));
                a.password = p.get("password");
                if ("1".equals(p.get("reg_type"))) a.phone = a.name;
                return login(a, null);
            case "index/login":
                a = accounts.get(p.get("username"));
                if (a == null || !a.password.equals(p.get("password"))) return fail(1001, "用户名或密码错误");
                return login(a, null);
            case "index/checkToken":
                if (a == null || !a.name.equals(p.get("username"))) return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
                return login(a, p.get("token"));
            case "index/phoneLogin":
                if (!codeOk) return fail(1003, "验证码错误");
                a = byPhone(phone);
                if (a == null && !"1".equals(p.get("auto_reg"))) return fail(1004, "该手机号未绑定账号");
                if (a == null) {
                    a = newAccount(accounts.containsKey(phone) ? freshName() : phone);
                    a.phone = phone;
                }
                return login(a, null);
            case "index/authAndLogin":
                String uid = p.get("channel_uid");
                if (empty(uid) || empty(p.get("channel_token"))) return fail(1010, "渠道登录验证失败");
                a = channelAccounts.get(uid);
                if (a == null) channelAccounts.put(uid, a = newAccount(freshName()));
                return login(a, null);
            case "index/guestUsernameCreate":
                return ok(d.put("username", freshName()).put("password", randomString(8)));
            case "index/verifyDynamicPassword":
                if (dynamicPassword == null || !dynamicPassword.equals(p.get("key"))) return fail(1006, "动态密码错误");
                return ok(d);
            case "index/sms":
                if (phone == null || !phone.matches("1\\d{10}")) return fail(1012, "手机号格式错误");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(d);
            case "index/sendEditPwdSms":
                a = byPhone(phone);
                if (a == null) return fail(1004, "该手机号未绑定账号");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(d.put("username", a.name));
            case "index/checkEditPwdSms":
            case "index/editPwd":
                if (!codeOk) return fail(1003, "验证码错误");
                a = byPhone(phone);
                if (a == null) return fail(1004, "该手机号未绑定账号");
                if (route.endsWith("checkEditPwdSms")) return ok(d.put("username", a.name));
                if (empty(p.get("password"))) return fail(1011, "密码不能为空");
                a.password = p.get("password");
                return ok(d.put("account", a.name));
            case "user/bindPhone":
                if (a == null) return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
                if (!codeOk) return fail(1003, "验证码错误");
                a.phone = phone;
                return ok(d);
            case "user/verifyIdcard":
                if (a == null) return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
                String id = p.get("idcard");
                LocalDate birth = null;
                if (id != null && id.matches("\\d{17}[\\dXx]")) {
                    try {
                        birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                    } catch (Exception ignored) {
                    }
                }
                if (birth == null || birth.isAfter(LocalDate.now()) || empty(p.get("name"))) return fail(1005, "姓名或身份证号码有误");
                a.birth = birth;
                a.realName = p.get("name");
                a.idcard = id;
                return ok(identity(a));
            case "sys/getInfo":
                int login = loginCheck ? 1 : 0, pay = payCheck ? 1 : 0, need = forced ? 1 : 0;
                d.put("idcard_check", new JSONObject().put("reg_user_idcard_check", login)
                        .put("reg_user_idcard_check_need", login & need).put("user_idcard_check", login)
                        .put("user_idcard_check_need", login & need).put("pay_user_idcard_check", pay)
                        .put("pay_user_idcard_check_need", pay & need));
                JSONObject h5 = new JSONObject();
                for (String k : new String[]{"bbs", "gift", "service", "account", "login_before_notice",
                        "login_after_notice", "login_after_notice_list", "exit_show_game_list"}) {
                    h5.put(k, url() + "/h5/" + k + "?platform=&app_id=&device_id=&app_channel=&token=&imei="
                            + ("account".equals(k) ? "&auto_login=&from=" : ""));
                }
                return ok(d.put("h5_url", h5).put("app_url", url() + "/h5/app")
                        .put("pop_perfect_userinfo", bindPhonePrompt ? 1 : 0)
                        .put("sdk_version", patchUrl.isEmpty() ? "v2.0.29" : "v2.0.30")
                        .put("hotter_patch", patchUrl).put("hotter_patch_md5", patchMd5));
            case "sys/getRegexp":
                return ok(d.put("user_name", "^[0-9a-zA-Z]{6,15}$").put("guest_user_name", "^[0-9a-zA-Z]{6,15}$")
                        .put("phone", "^1\\d{10}$").put("password", "^\\S{6,20}$")
                        .put("idcard", "^\\d{17}[\\dXx]$").put("qq", "^[1-9]\\d{4,11}$"));
            case "sys/getVersionNo":
                return ok(d.put("version_no", versionNo).put("download_android", url() + "/download/game.apk")
                        .put("download_android_md5", String.format("%032x",
                                new BigInteger(1, MessageDigest.getInstance("MD5").digest(PAGE)))));
            case "sys/getOnlineKefuUrl":
                return ok(d.put("url", url() + "/h5/kefu"));
            case "notice/checkLoginNotice":
                if (loginNotice == null) return fail(1009, "暂无公告");
                return ok(d.put("title", loginNotice[0]).put("content", loginNotice[1]));
            case "notice/getHotNewGameNoticeList":
                if (gameNotice == null) return fail(1009, "暂无公告");
                return ok(d.put("title", gameNotice[0]).put("content", gameNotice[1]).put("number", gameNoticeNumber));
            case "notice/checkUserGameNotice":
                return ok(d.put("type", unread ? "yes" : "no"));
            case "index/payOrder":
            case "index/po":
                if (a == null) return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
                String sn = String.format("%d%04d", System.currentTimeMillis(), orders.size());
                orders.put(sn, new String[]{p.get("money"), "0"});
                boolean h5Pay = route.endsWith("payOrder") || partnerPayUrl;
                return ok(d.put("order_sn", sn).put("o", h5Pay ? url() + "/?ct=index&ac=web&order_sn=" + sn : ""));
            case "index/query":
            case "index/zfhd":
                String[] order = orders.get(p.get("order_sn"));
                if (order == null) return fail(1007, "订单不存在");
                if (route.endsWith("zfhd")) return ok(d.put("pay", order[1]).put("money", order[0]));
                if ("0".equals(order[1])) return fail(1008, "订单未支付");
                return ok(d.put("money", order[0]));
            case "index/getOnline":
                return ok(d.put("is_online", online));
            case "index/active":
            case "index/createRole":
            case "index/roleOnline":
            case "index/roleLevel":
            case "index/serverLogin":
            case "ad/postData":
            case "push/setUserDeviceId":
            case "index/notifyAppStatus":
                return ok(d);
            default:
                return fail(9999, "未知接口 " + route);
        }
    }

    private JSONObject login(Account a, String token) throws Exception {
        if (token == null) {
            token = randomString(32);
            tokens.put(token, a);
        }
        return ok(new JSONObject().put("token", token).put("user_id", a.userId).put("username", a.name)
                .put("password", a.password).put("sdk_token", randomString(32))
                .put("auth_type", dynamicPassword != null ? "1" : "0").put("h5_game_url", "")
                .put("code", randomString(16)).put("first_login", a.logins++ == 0 ? 1 : 0)
                .put("user_info", identity(a)));
    }

    private JSONObject identity(Account a) throws Exception {
        int age = a.birth == null ? -1 : Period.between(a.birth, LocalDate.now()).getYears();
        int underage = age < 0 ? -1 : age < 18 ? 1 : 0;
        return new JSONObject().put("age", age).put("underage", underage).put("name", a.realName)
                .put("idcard", a.idcard).put("play_time", underage == 1 ? minorPlayTime : -1)
                .put("is_verified", a.birth == null ? 0 : 1).put("bind_phone", a.phone.isEmpty() ? 0 : 1);
    }

    private Account newAccount(String name) {
        Account a = new Account();
        a.name = name;
        a.password = randomString(8);
        a.userId = String.valueOf(10001 + accounts.size());
        accounts.put(name, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) return a;
        }
        return null;
    }

    private String freshName() {
        String name;
        do {
            name = "g" + String.format("%08d", random.nextInt(100000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("state", 1).put("code", 0).put("msg", "成功").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("state", 0).put("code", code).put("msg", msg).put("data", new JSONObject());
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
