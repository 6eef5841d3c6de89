/*
 * Stand-in for the app's API service, the server behind net/ApiClient (<api_host>mob/<path>), which cannot be had.
 * A loopback HTTP server on the JDK's com.sun.net.httpserver that answers every path the app calls from data.json
 * beside this file ({status, result, errstr}; status "0" is success, failures carry a code of net/ErrorCodes) and
 * changes that data where the app asks it to. It checks passwords, tokens and one-time codes for real. It never pays
 * an order or makes a member: its orders (data "orders") stay unpaid, and no user is made a member here.
 * Its clock is the real one (java.time), also when it runs inside a Robolectric sandbox.
 * It also serves the map base geometry (GET .../mapData/mobile/v1/<name>.json), a user's invitation page (GET
 * /invite/<user>) and an update package (GET *.apk).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Charts.array;
import static server.Charts.str;
import static server.Charts.strings;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 5;

    /** A failure reply: code is one of the app's ErrorCodes. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A signed-in token. state "18"/"19" until the forced phone bind or the message check is done. */
    private static final class Session {
        final String user;
        String state, revoked;
        boolean verified;

        Session(String user, String state) {
            this.user = user;
            this.state = state;
        }
    }

    /** A one-time code sent to a phone: usage "sms1/2/4" from /register/sms, "1/2/3" from /user/gen_captcha; "mail" a reset link. */
    private static final class Code {
        final String code, usage, user, to, device;

        Code(String code, String usage, String user, String to, String device) {
            this.code = code;
            this.usage = usage;
            this.user = user;
            this.to = to;
            this.device = device;
        }
    }

    private final JsonObject db;
    private final Charts charts;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, long[]> passwordFailures = new HashMap<>();
    private int seq = 100;

    /** Starts on 127.0.0.1 at port (0: a free one) with the data file that ships beside this class. */
    public StubServer(int port) throws IOException {
        this(port, defaultData());
    }

    public StubServer(int port, JsonObject data) throws IOException {
        db = data;
        if (!db.has("orders")) db.add("orders", new JsonObject());
        charts = new Charts(db);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's api_host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data; a test may change it (synchronize on this server while doing so). */
    public synchronized JsonObject data() {
        return db;
    }

    /** The last one-time code sent to a phone number, or the last reset token mailed to an e-mail address. */
    public synchronized String lastCode(String phoneOrEmail) {
        Code c = codes.get(phoneOrEmail);
        return c == null ? null : c.code;
    }

    public static JsonObject defaultData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs", "server", "data.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Starts the server: args [port [data.json]]; prints the port and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        JsonObject data = defaultData();
        if (args.length > 1) {
            try (Reader r = Files.newBufferedReader(Paths.get(args[1]))) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        StubServer s = new StubServer(port, data);
        System.out.println("STUB_SERVER_PORT=" + s.port());
        System.out.println("api_host=" + s.baseUrl());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/mob/")) {
                Map<String, String> p = form(ex);
                JsonObject reply = new JsonObject();
                synchronized (this) {
                    try {
                        JsonElement result = dispatch(path.substring(4), p, cookies(ex.getRequestHeaders()), ex.getResponseHeaders());
                        reply.addProperty("status", "0");
                        reply.add("result", result == null ? new JsonObject() : result);
                        reply.addProperty("errstr", "");
                    } catch (Fail f) {
                        reply.addProperty("status", f.code);
                        reply.add("result", new JsonObject());
                        reply.addProperty("errstr", f.getMessage());
                    } catch (RuntimeException e) {
                        reply.addProperty("status", "11");
                        reply.add("result", new JsonObject());
                        reply.addProperty("errstr", "invalid parameters: " + e);
                    }
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("/mapData/mobile/v1/") && path.endsWith(".json")) {
                String name = path.substring(path.indexOf("/v1/") + 4, path.length() - 5);
                JsonObject geo;
                synchronized (this) {
                    geo = geo(name);
                }
                if (geo == null) status = 404;
                body = geo == null ? new byte[0] : GSON.toJson(geo).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/invite/")) {
                type = "text/html; charset=utf-8";
                JsonObject activity;
                synchronized (this) {
                    JsonElement u = db.getAsJsonObject("users").get(path.substring(8));
                    activity = u == null ? null : u.getAsJsonObject().getAsJsonObject("activity");
                }
                if (activity == null) status = 404;
                body = (activity == null ? "" : "<html><head><title>" + str(activity, "name") + "</title></head><body><h1>" + str(activity, "name")
                        + "</h1><p>" + str(activity, "count") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                body = apk(path);
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (part.isEmpty()) continue;
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static Map<String, String> cookies(Headers h) {
        Map<String, String> c = new HashMap<>();
        for (String line : h.getOrDefault("Cookie", List.of())) {
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) c.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return c;
    }

    private JsonElement dispatch(String path, Map<String, String> p, Map<String, String> cookies, Headers out) {
        String family = path.substring(1, Math.max(1, path.indexOf('/', 1)));
        switch (family) {
            case "user": return user(path, p, cookies, out);
            case "register": return register(path, p);
            case "app": return appVersion(p);
            default: break;
        }
        Session s = session(p, cookies, false);
        JsonObject u = user(s.user);
        switch (family) {
            case "device":
                u.addProperty("device_token", p.getOrDefault("device_token", ""));
                return null;
            case "data": return projects(s.user);
            case "favorite": return favorite(path, p, s.user, u);
            case "warn": return warn(path, p, s.user, u);
            case "outer_share": return share(path, p, s.user);
            case "pay": return pay(path, p, s.user, u);
            default: return charts(path, p, s.user, u);
        }
    }

    // ---- sign-in and account

    private Session session(Map<String, String> p, Map<String, String> cookies, boolean pendingOk) {
        String token = p.containsKey("access_token") ? p.get("access_token") : cookies.get("token");
        if (token == null || token.isEmpty()) throw new Fail("1", "login required");
        Session s = sessions.get(token);
        if (s == null) throw new Fail("14", "login expired");
        if (s.revoked != null) throw new Fail(s.revoked, "password changed, login again");
        if (s.state != null && !pendingOk) throw new Fail(s.state, s.state.equals("18") ? "bind a phone first" : "message check needed");
        return s;
    }

    private Session sessionOrNull(Map<String, String> p, Map<String, String> cookies) {
        return p.containsKey("access_token") || cookies.containsKey("token") ? session(p, cookies, true) : null;
    }

    private JsonObject user(String key) {
        JsonElement u = db.getAsJsonObject("users").get(key);
        if (u == null) throw new Fail("1009", "no such account");
        return u.getAsJsonObject();
    }

    /** The account whose name, phone or e-mail address is name, or null. */
    private String find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (e.getKey().equals(name) || str(u, "mobile").equals(name) || str(u, "email").equals(name)) return e.getKey();
        }
        return null;
    }

    private JsonObject userInfo(String key) {
        JsonObject u = user(key), o = new JsonObject(), security = new JsonObject(), personal = new JsonObject();
        o.addProperty("username", key);
        o.addProperty("contact", str(u, "contact"));
        o.add("mobile", u.has("mobile") ? u.get("mobile") : JsonNull.INSTANCE);
        o.add("email", u.has("email") ? u.get("email") : JsonNull.INSTANCE);
        o.addProperty("user_id", str(u, "id"));
        o.addProperty("verify_email", u.has("verify_email") ? u.get("verify_email").getAsInt() : 1);
        security.addProperty("watermark_strategy", u.has("watermark") ? u.get("watermark").getAsInt() : 0);
        o.add("security_info", security);
        int level = u.has("vip_level") ? u.get("vip_level").getAsInt() : 0;
        personal.addProperty("vip_level", level);
        if (level > 0) personal.add("vip_deadline", u.get("vip_deadline"));
        personal.addProperty("show_vip_deadline", level > 0 ? 1 : 0);
        personal.addProperty("show_capacity_overflow", 0);
        o.add("personal_info", personal);
        if (u.has("activity")) {
            JsonObject activity = u.getAsJsonObject("activity").deepCopy();
            if (!str(activity, "url").startsWith("http")) activity.addProperty("url", baseUrl() + str(activity, "url"));
            o.add("activity", activity);
        }
        return o;
    }

    private static boolean weak(String password) {
        return password == null || password.length() < 8 || password.matches("\\d+") || password.matches("[A-Za-z]+");
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("23013", "invalid phone number");
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** A fresh code of six digits, or of four for /user/gen_captcha (the app's captcha boxes take four). */
    private void sendCode(String to, String usage, String user, String device) {
        int digits = usage.startsWith("sms") ? 6 : 4;
        codes.put(to, new Code(String.format("%0" + digits + "d", random.nextInt(digits == 6 ? 1000000 : 10000)), usage, user, to, device));
    }

    /** Uses up the code sent to phone for usage, or fails with wrongCode. */
    private Code useCode(String phone, String usage, String code, String wrongCode) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || !c.usage.equals(usage) || !c.code.equals(code)) throw new Fail(wrongCode, "wrong verification code");
        codes.remove(phone);
        return c;
    }

    private void revokeAll(String user) {
        for (Session s : sessions.values()) if (s.user.equals(user)) s.revoked = "20";
    }

    private JsonElement user(String path, Map<String, String> p, Map<String, String> cookies, Headers out) {
        switch (path) {
            case "/user/login": return login(p, out);
            case "/user/apply_retrieve_pwd": {
                String name = p.get("username");
                if ("1".equals(p.get("verify_type"))) {
                    if (name == null || !name.contains("@")) throw new Fail("23015", "invalid e-mail address");
                    String key = find(name);
                    if (key == null || !str(user(key), "email").equals(name)) throw new Fail("23003", "no such account");
                    String token = newToken();
                    resetTokens.put(token, key);
                    codes.put(name, new Code(token, "mail", key, name, null));
                    return null;
                }
                String key = find(name);
                if (key == null || !str(user(key), "mobile").equals(name)) throw new Fail("23003", "no such account");
                useCode(name, "sms4", p.get("verify_code"), "23002");
                String token = newToken();
                resetTokens.put(token, key);
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                return o;
            }
            case "/user/retrieve_pwd": {
                String key = resetTokens.get(p.getOrDefault("token", ""));
                if (key == null) throw new Fail("11", "reset link expired");
                if (weak(p.get("password"))) throw new Fail("1038", "password too simple");
                resetTokens.remove(p.get("token"));
                user(key).addProperty("password", p.get("password"));
                revokeAll(key);
                return null;
            }
            case "/user/gen_captcha": return genCaptcha(p, session(p, cookies, true));
            case "/user/verify_captcha": return verifyCaptcha(p, sessionOrNull(p, cookies));
            default: break;
        }
        Session s = session(p, cookies, path.equals("/user/logout") || path.equals("/user/info"));
        JsonObject u = user(s.user);
        switch (path) {
            case "/user/info": return userInfo(s.user);
            case "/user/logout":
                sessions.values().remove(s);
                if (str(u, "device_token").equals(p.getOrDefault("device_token", ""))) u.remove("device_token");
                return null;
            case "/user/verify_pwd": {
                long now = Instant.now().toEpochMilli();
                long[] failures = passwordFailures.get(s.user);
                if (failures == null || now - failures[1] > 3600_000L) passwordFailures.put(s.user, failures = new long[]{0, now});
                if (failures[0] >= 5) throw new Fail("1028", "too many tries, wait an hour");
                if (!str(u, "password").equals(p.get("password"))) {
                    failures[0]++;
                    throw new Fail("1027", "wrong password");
                }
                passwordFailures.remove(s.user);
                s.verified = true;
                return null;
            }
            case "/user/modify_pwd":
                if (!s.verified) throw new Fail("11", "verify first");
                if (weak(p.get("new_password"))) throw new Fail("1038", "password too simple");
                u.addProperty("password", p.get("new_password"));
                revokeAll(s.user);
                return null;
            case "/user/send_mod_pwd_notice": {
                if (!s.verified) throw new Fail("11", "verify first");
                if (str(u, "email").isEmpty()) throw new Fail("23015", "no e-mail address");
                String token = newToken();
                resetTokens.put(token, s.user);
                codes.put(str(u, "email"), new Code(token, "mail", s.user, str(u, "email"), null));
                return null;
            }
            default: throw new Fail("2", "unknown api " + path);
        }
    }

    private JsonElement login(Map<String, String> p, Headers out) {
        String key = find(p.get("username"));
        if (key == null) throw new Fail("1009", "no such account");
        JsonObject u = user(key);
        if (p.containsKey("verify_code")) {
            useCode(str(u, "mobile").isEmpty() ? null : str(u, "mobile"), "sms2", p.get("verify_code"), "23002");
        } else if (!str(u, "password").equals(p.get("password"))) {
            throw new Fail("1010", "wrong account or password");
        }
        if (u.has("members_only") && u.get("members_only").getAsBoolean() && !(u.has("vip_level") && u.get("vip_level").getAsInt() > 0))
            throw new Fail("3", "members only");
        JsonObject o = new JsonObject(), info = userInfo(key), secure = new JsonObject();
        int role = u.has("role") ? u.get("role").getAsInt() : 1;
        o.addProperty("role", role);
        String device = p.getOrDefault("imei", p.getOrDefault("device_token", ""));
        boolean bind = u.has("force_bind") && u.get("force_bind").getAsBoolean() && str(u, "mobile").isEmpty();
        boolean check = !bind && u.has("device_check") && u.get("device_check").getAsBoolean() && !strings(u, "devices").contains(device);
        secure.addProperty("need_mobile_bind", bind ? "1" : "0");
        secure.addProperty("need_msg_verify", check ? "1" : "0");
        secure.addProperty("type", 1);
        info.add("secure_info", secure);
        o.add("user_info", info);
        if (role != 0 && info.get("verify_email").getAsInt() <= 0) return o;
        String token = newToken();
        sessions.put(token, new Session(key, bind ? "18" : check ? "19" : null));
        if (p.containsKey("device_token")) u.addProperty("device_token", p.get("device_token"));
        o.addProperty("access_token", token);
        out.add("Set-Cookie", "token=" + token + "; Path=/");
        out.add("Set-Cookie", "user_id=" + str(u, "id") + "; Path=/");
        return o;
    }

    private JsonElement genCaptcha(Map<String, String> p, Session s) {
        JsonObject u = user(s.user);
        String usage = p.getOrDefault("usage", ""), phone = p.get("phone_num");
        if (usage.equals("3")) {
            if (str(u, "mobile").isEmpty()) throw new Fail("1021", "no phone bound");
            phone = str(u, "mobile");
        } else {
            checkPhone(phone);
            if (usage.equals("2") && !str(u, "mobile").equals(p.get("orig_phone_num"))) throw new Fail("1022", "old phone number wrong");
            String owner = find(phone);
            if (owner != null) throw new Fail(owner.equals(s.user) ? "1020" : "1023", "phone number in use");
            if (!usage.equals("1") && !usage.equals("2")) throw new Fail("11", "unknown usage");
        }
        sendCode(phone, usage, s.user, p.getOrDefault("imei", p.getOrDefault("device_token", "")));
        return null;
    }

    /** Checks a code from /user/gen_captcha: binds or changes the phone (usage 1, 2) or passes the check (usage 3). */
    private JsonElement verifyCaptcha(Map<String, String> p, Session s) {
        String usage = p.getOrDefault("usage", "");
        Code c = null;
        for (Code k : codes.values()) {
            if (k.usage.equals(usage) && k.code.equals(p.get("verify_code")) && (s == null || k.user.equals(s.user))) c = k;
        }
        if (c == null) throw new Fail("1018", "wrong verification code");
        codes.remove(c.to);
        JsonObject u = user(c.user);
        if (usage.equals("1") || usage.equals("2")) {
            u.addProperty("mobile", c.to);
        } else if (s != null && "1".equals(p.get("target"))) {
            s.verified = true;
        } else {
            JsonArray devices = array(u, "devices");
            devices.add(c.device);
            u.add("devices", devices);
        }
        String done = usage.equals("1") ? "18" : usage.equals("3") && !"1".equals(p.get("target")) ? "19" : "";
        for (Session k : sessions.values()) if (k.user.equals(c.user) && done.equals(k.state)) k.state = null;
        return null;
    }

    private JsonElement register(String path, Map<String, String> p) {
        String phone = p.get("phone_num");
        if (path.equals("/register/sms")) {
            checkPhone(phone);
            String usage = p.getOrDefault("usage", ""), key = find(phone);
            if (!usage.matches("[124]")) throw new Fail("11", "unknown usage");
            if (usage.equals("1") && key != null) throw new Fail("23001", "account exists");
            if (!usage.equals("1") && key == null) throw new Fail("23003", "no such account");
            sendCode(phone, "sms" + usage, key, null);
            return null;
        }
        if (!path.equals("/register/register")) throw new Fail("2", "unknown api " + path);
        phone = p.get("username");
        checkPhone(phone);
        if (find(phone) != null) throw new Fail("23001", "account exists");
        if (weak(p.get("password"))) throw new Fail("1038", "password too simple");
        useCode(phone, "sms1", p.get("verify_code"), "23002");
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(2000 + ++seq));
        u.addProperty("password", p.get("password"));
        u.addProperty("contact", "");
        u.addProperty("mobile", phone);
        db.getAsJsonObject("users").add(phone, u);
        return null;
    }

    private JsonElement appVersion(Map<String, String> p) {
        JsonObject app = db.getAsJsonObject("app"), o = new JsonObject();
        // The app sends its version under a blank name, and a blank locale: the log comes in the server's language.
        String mine = p.get("");
        o.add("version", app.get("version"));
        o.addProperty("force_update", app.get("force_update").getAsBoolean() || mine != null && older(mine, str(app, "min_version")));
        o.add("log", app.get("log"));
        return o;
    }

    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, n = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (m != n) return m < n;
        }
        return false;
    }

    // ---- projects, favourites, search

    private JsonElement projects(String user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject pr = e.getAsJsonObject();
            if (strings(pr, "users").contains(user)) list.add(project(pr, pr.get("type").getAsInt()));
        }
        JsonObject o = new JsonObject();
        o.add("projects", list);
        o.addProperty("unread", unread(user));
        return o;
    }

    private JsonObject project(JsonObject pr, int type) {
        JsonObject o = new JsonObject();
        JsonArray subs = new JsonArray();
        o.addProperty("proj_id", str(pr, "id"));
        o.addProperty("name", str(pr, "name"));
        o.addProperty("type", type);
        o.addProperty("property", 0);
        o.addProperty("attribute", "project");
        for (String d : strings(pr, "dashboards")) {
            JsonObject dash = db.getAsJsonObject("dashboards").getAsJsonObject(d), s = new JsonObject();
            s.addProperty("attribute", "dashboard");
            s.addProperty("dsh_id", d);
            s.addProperty("name", str(dash, "name"));
            if (dash.has("share")) s.add("outer_share_info", dash.get("share"));
            subs.add(s);
        }
        for (JsonElement f : array(pr, "folders")) subs.add(project(f.getAsJsonObject(), type));
        o.add("subs", subs);
        return o;
    }

    private JsonElement favorite(String path, Map<String, String> p, String user, JsonObject u) {
        JsonArray favs = array(u, "favorites");
        u.add("favorites", favs);
        switch (path) {
            case "/favorite/list2": {
                JsonArray out = new JsonArray();
                for (JsonElement e : favs) {
                    String ct = str(e.getAsJsonObject(), "ct");
                    JsonObject c = db.getAsJsonObject("charts").getAsJsonObject(ct);
                    if (c == null || !charts.canSee(user, str(c, "dsh"))) continue;
                    JsonObject o = charts.baseInfo(ct);
                    o.addProperty("fa_id", str(e.getAsJsonObject(), "fa_id"));
                    o.addProperty("favorite_type", charts.path(str(c, "dsh")).get(0).get("type").getAsInt());
                    out.add(o);
                }
                return out;
            }
            case "/favorite/add": {
                charts.chart(user, p.get("ct_id"));
                String id = Charts.favoriteId(u, p.get("ct_id"));
                if (id.isEmpty()) {
                    id = "fa" + ++seq;
                    JsonObject f = new JsonObject();
                    f.addProperty("fa_id", id);
                    f.addProperty("ct", p.get("ct_id"));
                    favs.add(f);
                }
                JsonObject o = new JsonObject();
                o.addProperty("fa_id", id);
                return o;
            }
            case "/favorite/remove":
                for (int i = favs.size() - 1; i >= 0; i--) if (str(favs.get(i).getAsJsonObject(), "fa_id").equals(p.get("fa_id"))) favs.remove(i);
                return null;
            case "/favorite/commit": {
                JsonArray kept = new JsonArray();
                for (JsonElement id : JsonParser.parseString(p.getOrDefault("fa_ids", "[]")).getAsJsonArray()) {
                    for (JsonElement f : favs) if (str(f.getAsJsonObject(), "fa_id").equals(id.getAsString())) kept.add(f);
                }
                u.add("favorites", kept);
                return null;
            }
            default: throw new Fail("2", "unknown api " + path);
        }
    }

    /** /chart/new_search: charts, dashboards and projects (folders too) the user sees whose name holds ct_name. */
    private JsonElement search(String user, String text) {
        JsonArray chartsFound = new JsonArray(), dashboards = new JsonArray(), projects = new JsonArray();
        String q = text == null ? "" : text.toLowerCase();
        for (JsonElement e : db.getAsJsonArray("projects")) {
            JsonObject top = e.getAsJsonObject();
            if (strings(top, "users").contains(user)) search(top, top.get("type").getAsInt(), new JsonArray(), q, chartsFound, dashboards, projects);
        }
        JsonObject o = new JsonObject();
        o.add("chart", chartsFound);
        o.add("dsh", dashboards);
        o.add("proj", projects);
        return o;
    }

    private void search(JsonObject pr, int type, JsonArray parents, String q, JsonArray found, JsonArray dashboards, JsonArray projects) {
        JsonObject base = new JsonObject();
        base.addProperty("proj_id", str(pr, "id"));
        base.addProperty("proj_name", str(pr, "name"));
        base.addProperty("rule_id", "");
        base.addProperty("type", type);
        base.add("parents", parents);
        if (str(pr, "name").toLowerCase().contains(q)) projects.add(base);
        for (String d : strings(pr, "dashboards")) {
            JsonObject dash = db.getAsJsonObject("dashboards").getAsJsonObject(d), o = base.deepCopy();
            o.addProperty("dsh_id", d);
            o.addProperty("dsh_name", str(dash, "name"));
            if (str(dash, "name").toLowerCase().contains(q)) dashboards.add(o);
            for (String ct : strings(dash, "charts")) {
                String name = str(db.getAsJsonObject("charts").getAsJsonObject(ct), "name");
                if (!name.toLowerCase().contains(q)) continue;
                JsonObject c = o.deepCopy();
                c.addProperty("ct_id", ct);
                c.addProperty("ct_name", name);
                found.add(c);
            }
        }
        JsonArray below = parents.deepCopy();
        JsonObject me = new JsonObject();
        me.addProperty("name", str(pr, "name"));
        below.add(me);
        for (JsonElement f : array(pr, "folders")) search(f.getAsJsonObject(), type, below, q, found, dashboards, projects);
    }

    private JsonElement charts(String path, Map<String, String> p, String user, JsonObject u) {
        switch (path) {
            case "/dashboard/info": return charts.dashboardInfo(user, p.get("dsh_id"));
            case "/dsh_filter/item": return charts.dashboardFilters(array(charts.dashboard(user, p.get("dsh_id")), "filters"));
            case "/dsh_filter/range": {
                JsonObject o = new JsonObject();
                o.add("range", charts.dashboardFilterValues(user, p.get("dsh_id"), p, null));
                return o;
            }
            case "/dsh_filter/enum_search":
                return charts.dashboardFilterValues(user, charts.filterDashboard(user, p.get("df_id")), p, p.getOrDefault("keyword", ""));
            case "/chart/data": {
                JsonObject o = charts.chartData(user, u, p);
                markRead(user, p.get("ct_id"));
                return o;
            }
            case "/chart/new_search": return search(user, p.get("ct_name"));
            case "/field/range": return charts.fieldRange(user, p);
            case "/adv_enum/search": return charts.searchValues(user, p);
            default: throw new Fail("2", "unknown api " + path);
        }
    }

    // ---- warnings

    private int unread(String user) {
        int n = 0;
        for (JsonElement e : db.getAsJsonArray("warn_history")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "user").equals(user) && w.get("status").getAsInt() <= 0) n++;
        }
        return n;
    }

    /** Opening a chart reads its warnings. */
    private void markRead(String user, String ct) {
        for (JsonElement e : db.getAsJsonArray("warn_history")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "user").equals(user) && str(w, "ct").equals(ct)) w.addProperty("status", 1);
        }
    }

    private JsonElement warn(String path, Map<String, String> p, String user, JsonObject u) {
        switch (path) {
            case "/warn/amount": {
                JsonObject o = new JsonObject();
                o.addProperty("unread", unread(user));
                return o;
            }
            case "/warn/switch": {
                charts.chart(user, p.get("ct_id"));
                JsonObject switches = u.has("warn_switch") ? u.getAsJsonObject("warn_switch") : new JsonObject();
                for (String k : new String[]{"open_warn_ids", "off_warn_ids"}) {
                    for (JsonElement e : JsonParser.parseString(p.getOrDefault(k, "[]")).getAsJsonArray())
                        switches.addProperty(str(e.getAsJsonObject(), "warn_id"), k.startsWith("open") ? 1 : 0);
                }
                u.add("warn_switch", switches);
                return null;
            }
            case "/warn/history": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("warn_history")) {
                    JsonObject w = e.getAsJsonObject();
                    if (str(w, "user").equals(user) && db.getAsJsonObject("charts").has(str(w, "ct"))) mine.add(w);
                }
                mine.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
                JsonArray list = new JsonArray();
                for (JsonObject w : mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE))) {
                    JsonObject c = db.getAsJsonObject("charts").getAsJsonObject(str(w, "ct")), o = new JsonObject(), r = new JsonObject();
                    List<JsonObject> at = charts.path(str(c, "dsh"));
                    JsonArray parents = new JsonArray(), result = new JsonArray();
                    for (JsonObject pr : at.subList(0, at.size() - 1)) {
                        JsonObject n = new JsonObject();
                        n.addProperty("name", str(pr, "name"));
                        parents.add(n);
                    }
                    o.addProperty("ct_id", str(w, "ct"));
                    o.addProperty("ct_name", str(c, "name"));
                    o.addProperty("proj_name", str(at.get(at.size() - 1), "name"));
                    o.addProperty("dsh_name", str(db.getAsJsonObject("dashboards").getAsJsonObject(str(c, "dsh")), "name"));
                    o.add("status", w.get("status"));
                    o.add("ctime", w.get("ctime"));
                    o.addProperty("rule_id", "");
                    o.add("type", at.get(0).get("type"));
                    o.add("parents", parents);
                    r.add("compare", w.get("compare"));
                    r.add("field_name", w.get("field"));
                    r.add("detail", w.get("detail"));
                    result.add(r);
                    o.add("result", result);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("page_count", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                o.add("warn_his", list);
                return o;
            }
            default: throw new Fail("2", "unknown api " + path);
        }
    }

    // ---- sharing and membership

    private JsonElement share(String path, Map<String, String> p, String user) {
        JsonObject o = new JsonObject();
        if (path.equals("/outer_share/generate")) {
            JsonObject d = charts.dashboard(user, p.get("dsh_id"));
            if (!d.has("share")) {
                JsonObject s = new JsonObject();
                s.addProperty("sdo_id", "sdo" + ++seq);
                s.addProperty("unread_total", 0);
                d.add("share", s);
            }
            o.add("sdo_id", d.getAsJsonObject("share").get("sdo_id"));
            return o;
        }
        if (!path.equals("/outer_share/delete")) throw new Fail("2", "unknown api " + path);
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("dashboards").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (d.has("share") && str(d.getAsJsonObject("share"), "sdo_id").equals(p.get("sdo_id")) && charts.canSee(user, e.getKey())) {
                d.remove("share");
                return null;
            }
        }
        throw new Fail("23059", "share already deleted");
    }

    private JsonElement pay(String path, Map<String, String> p, String user, JsonObject u) {
        JsonObject o = new JsonObject();
        switch (path) {
            case "/pay/vip_pay_description":
                o.add("vip_info", db.get("vip"));
                return o;
            case "/pay/mob_pay_param": {
                int level = Integer.parseInt(p.getOrDefault("vip_level", "0"));
                if (level != 1 && level != 2) throw new Fail("23058", "order information wrong");
                JsonObject price = null;
                for (JsonElement e : array(db.getAsJsonArray("vip").get(level - 1).getAsJsonObject(), "price"))
                    if (str(e.getAsJsonObject(), "type").equals(p.get("vip_duration"))) price = e.getAsJsonObject();
                if (price == null) throw new Fail("23051", "no such price");
                String channel = p.getOrDefault("pay_type", ""), id = "order" + ++seq;
                if (!channel.equals("alipay") && !channel.equals("wechat")) throw new Fail("23052", "unknown pay channel");
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("user", user);
                order.addProperty("level", level);
                order.addProperty("months", price.get("type").getAsInt());
                order.addProperty("paid", false);
                db.getAsJsonObject("orders").add(id, order);
                o.addProperty("order_id", id);
                String nonce = newToken();
                if (channel.equals("alipay")) {
                    // Alipay's app payment takes an order string that carries the app id, a
                    // biz_content block and a sign over them. This string holds only the order
                    // number, the price title and a random nonce, and it has no sign.
                    o.addProperty("param_str", "out_trade_no=" + id + "&subject=" + str(price, "title") + "&nonce=" + nonce);
                } else {
                    // WeChat Pay's app payment expects a prepayid returned by its unified-order
                    // API, and a sign that is an MD5 or HMAC-SHA256 digest of the sorted fields
                    // with the merchant key. Here prepayid is this server's own order id, and sign
                    // is the hex of String.hashCode over that id plus the nonce.
                    JsonObject d = new JsonObject();
                    d.addProperty("appid", "WECHAT_APP_ID");
                    d.addProperty("partnerid", "stub");
                    d.addProperty("prepayid", id);
                    d.addProperty("noncestr", nonce);
                    d.addProperty("timestamp", String.valueOf(Instant.now().getEpochSecond()));
                    d.addProperty("package", "Sign=WXPay");
                    d.addProperty("sign", Integer.toHexString((id + nonce).hashCode()));
                    o.add("param_dict", d);
                }
                return o;
            }
            case "/pay/mob_pay_result": {
                JsonObject order = db.getAsJsonObject("orders").getAsJsonObject(p.getOrDefault("order_id", ""));
                if (order == null || !str(order, "user").equals(user)) throw new Fail("23050", "no such order");
                boolean paid = order.get("paid").getAsBoolean();
                o.addProperty("order_id", str(order, "order_id"));
                o.addProperty("pay_result", paid ? 1 : 0);
                o.addProperty("vip_deadline", paid ? u.get("vip_deadline").getAsLong() : 0);
                return o;
            }
            default: throw new Fail("2", "unknown api " + path);
        }
    }

    // ---- files

    /** The GeoJSON of a map region from the data's geo table: one rectangle per place. */
    private JsonObject geo(String name) {
        JsonArray places = array(db.getAsJsonObject("geo"), name), features = new JsonArray();
        if (places.size() == 0) return null;
        for (JsonElement e : places) {
            JsonArray a = e.getAsJsonArray(), ring = new JsonArray(), rings = new JsonArray(), cp = new JsonArray();
            double x1 = a.get(2).getAsDouble(), y1 = a.get(3).getAsDouble(), x2 = a.get(4).getAsDouble(), y2 = a.get(5).getAsDouble();
            for (double[] pt : new double[][]{{x1, y1}, {x2, y1}, {x2, y2}, {x1, y2}, {x1, y1}}) {
                JsonArray xy = new JsonArray();
                xy.add(pt[0]);
                xy.add(pt[1]);
                ring.add(xy);
            }
            rings.add(ring);
            cp.add(Charts.n((x1 + x2) / 2));
            cp.add(Charts.n((y1 + y2) / 2));
            JsonObject props = new JsonObject(), geometry = new JsonObject(), f = new JsonObject();
            props.add("id", a.get(0));
            props.add("name", a.get(1));
            props.add("cp", cp);
            props.add("childNum", a.get(6));
            geometry.addProperty("type", "Polygon");
            geometry.add("coordinates", rings);
            f.addProperty("type", "Feature");
            f.add("properties", props);
            f.add("geometry", geometry);
            features.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        o.add("features", features);
        return o;
    }

    /** An update package of the app's version: an unsigned archive, so the app refuses to install it. */
    private byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(path.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
