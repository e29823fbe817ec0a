/*
 * Stand-in for the cloud's sign-in and account service and its config files: serves the cloud
 * list and the tool list (res/raw/cloudlist.txt and appinfolist.txt, at every path the app fetches
 * them from) and the update package the cloud list's url names (/app/<apk>, made here), hands
 * out client tokens to the clients of the cloud list, sends SMS codes (kept
 * here: the code sent to a phone is the one that signs it in), registers unknown phones, signs in
 * by code or password, resets passwords, binds WeChat logins, answers the school clouds'
 * password logins, the district list and the third-party credentials, and takes the usage
 * records. Every answer is computed from the request and the state kept here.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.CloudServer;

public class AccountApi {
    /** Folder of the app's raw resources (cloudlist.txt, appinfolist.txt, city.json). */
    public static final File RAW = new File(System.getProperty("staret.raw", "src/main/res/raw"));

    /** One account of the service. */
    public static class User {
        public final String uid;
        public final String phone;
        public String name;
        public String password;

        User(String uid, String phone, String name, String password) {
            this.uid = uid;
            this.phone = phone;
            this.name = name;
            this.password = password;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> clientTokens = new HashSet<>();
    private final Map<String, User> userTokens = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> wechat = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private int nextUid = 10001;

    /** The service of the stand-ins started last (StandIns.start()). */
    private static volatile AccountApi current;

    public AccountApi(CloudServer server) {
        for (String path : new String[]{"/cloudlist.txt", "/data/cloudlist.txt", "/staret/cloudlist.txt"}) {
            server.route(path, exchange -> file(exchange, "cloudlist.txt"));
        }
        for (String path : new String[]{"/appinfolist.txt", "/data/appinfolist.txt", "/staret/appinfolist.txt"}) {
            server.route(path, exchange -> file(exchange, "appinfolist.txt"));
        }
        server.route("/app/", this::updatePackage);
        server.route("/oauth/token", this::clientToken);
        server.route("/api/", this::account);
        server.route("/userWechatQq/v1/", this::schoolApi);
        server.route("/standardapi/", this::schoolApi);
        current = this;
    }

    public static AccountApi current() {
        return current;
    }

    // ---- state, for the host (tests and the start program) ----

    /** The last SMS code sent to the phone, or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public synchronized User user(String phoneOrName) {
        return find(phoneOrName);
    }

    /** Adds an account, as if it had been registered earlier. */
    public synchronized User register(String phone, String name, String password) {
        User user = new User(String.valueOf(nextUid++), phone, name, password);
        users.put(user.uid, user);
        return user;
    }

    /** The usage records received, each {"key":..., "param":[...]}. */
    public synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    // ---- config files ----

    private void file(HttpExchange exchange, String name) throws IOException {
        File file = new File(RAW, name);
        if (!exchange.getRequestURI().getPath().endsWith("/" + name) || !file.isFile()) {
            CloudServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        CloudServer.send(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    /** The update package: a zip, as an apk is, holding one entry that names the path asked for. */
    private void updatePackage(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("update.txt"));
            zip.write(exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8));
        }
        CloudServer.send(exchange, 200, "application/vnd.android.package-archive", apk.toByteArray());
    }

    private static JsonArray clouds() throws IOException {
        String text = new String(Files.readAllBytes(new File(RAW, "cloudlist.txt").toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("cloudlist");
    }

    // ---- cloud "4" account service ----

    private void clientToken(HttpExchange exchange) throws IOException {
        Map<String, String> p = CloudServer.params(exchange, CloudServer.body(exchange));
        boolean known = false;
        for (JsonElement cloud : clouds()) {
            JsonObject c = cloud.getAsJsonObject();
            known |= c.get("ClientID").getAsString().equals(p.get("client_id"))
                    && c.get("ClientSecret").getAsString().equals(p.get("client_secret"));
        }
        if (!"client_credentials".equals(p.get("grant_type")) || !known) {
            CloudServer.send(exchange, 401, "application/json", "{\"error\":\"invalid_client\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = "ct-" + UUID.randomUUID();
        synchronized (this) {
            clientTokens.add(token);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 7200);
        reply.addProperty("scope", p.get("scope"));
        CloudServer.json(exchange, reply.toString());
    }

    private void account(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = CloudServer.body(exchange);
        if (path.equals("/api/record/upload")) {
            synchronized (this) {
                records.add(JsonParser.parseString(body).getAsJsonObject());
            }
            CloudServer.json(exchange, "{\"code\":200,\"message\":\"ok\"}");
            return;
        }
        Map<String, String> p = CloudServer.params(exchange, body);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject reply;
        synchronized (this) {
            if (path.equals("/api/user/register/code")) {
                reply = registerByCode(p);
            } else if (auth == null || !clientTokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                reply = error("401", "无效的令牌");
            } else {
                reply = accountCall(path, p);
            }
        }
        if (reply == null) {
            CloudServer.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            CloudServer.json(exchange, reply.toString());
        }
    }

    private JsonObject accountCall(String path, Map<String, String> p) {
        String phone = p.get("phone");
        switch (path) {
            case "/api/user/check": {
                JsonObject data = new JsonObject();
                data.addProperty("bind_user_flag", find(phone) != null ? 1 : 0);
                return ok(data);
            }
            case "/api/sms/send": {
                String type = p.get("type");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error("1000", "手机号格式不对");
                }
                if ("0".equals(type) && find(phone) != null) {
                    return error("1002", "该手机号已注册");
                }
                if (("2".equals(type) || "3".equals(type)) && find(phone) == null) {
                    return error("1001", "该手机号未注册");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            }
            case "/api/sms/verify":
                return codeMatches(p) ? ok(null) : error("1003", "验证码错误");
            case "/api/login/sms": {
                if (!codeMatches(p)) {
                    return error("1003", "验证码错误");
                }
                User user = find(phone);
                if (user == null) {
                    return error("1001", "该手机号未注册");
                }
                codes.remove(phone);
                return login(user);
            }
            case "/api/login/password": {
                User user = find(p.get("login"));
                if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
                    return error("1004", "账号或密码错误");
                }
                return login(user);
            }
            case "/api/user/register": {
                if (!codeMatches(p)) {
                    return error("1003", "验证码错误");
                }
                if (find(phone) != null) {
                    return error("1002", "该手机号已注册");
                }
                if (p.get("password") == null || !p.get("password").equals(p.get("confirm_password"))) {
                    return error("1005", "两次密码不一致");
                }
                codes.remove(phone);
                return login(register(phone, p.get("username"), p.get("password")));
            }
            case "/api/user/password/reset": {
                User user = find(phone);
                if (user == null) {
                    return error("1001", "该手机号未注册");
                }
                if (!codeMatches(p)) {
                    return error("1003", "验证码错误");
                }
                codes.remove(phone);
                user.password = p.get("password");
                return ok(null);
            }
            case "/api/wechat/login": {
                User user = users.get(wechat.get(p.get("wxcode")));
                if (user == null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("bind_flag", 0);
                    data.addProperty("access_token", "");
                    return ok(data);
                }
                JsonObject reply = login(user);
                reply.getAsJsonObject("data").addProperty("bind_flag", 1);
                return reply;
            }
            case "/api/wechat/bind": {
                if (p.get("wxcode") == null || p.get("wxcode").isEmpty() || !users.containsKey(p.get("uid"))) {
                    return error("1006", "绑定失败");
                }
                wechat.put(p.get("wxcode"), p.get("uid"));
                return ok(null);
            }
            case "/api/user/delete":
                if (users.remove(p.get("uid")) == null) {
                    return error("1001", "用户不存在");
                }
                wechat.values().removeIf(uid -> uid.equals(p.get("uid")));
                return ok(null);
            default:
                return null;
        }
    }

    /** Sign-up with phone and SMS code only: the phone is registered under its own number. */
    private JsonObject registerByCode(Map<String, String> p) {
        if (!codeMatches(p)) {
            return error("1003", "验证码错误");
        }
        if (find(p.get("phone")) != null) {
            return error("1002", "该手机号已注册");
        }
        codes.remove(p.get("phone"));
        return login(register(p.get("phone"), p.get("phone"), null));
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("code"));
    }

    private User find(String phoneOrName) {
        for (User user : users.values()) {
            if (user.phone.equals(phoneOrName) || (user.name != null && user.name.equals(phoneOrName))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject login(User user) {
        String token = "at-" + UUID.randomUUID();
        userTokens.put(token, user);
        JsonObject u = new JsonObject();
        u.addProperty("login", user.phone);
        u.addProperty("name", user.name);
        u.addProperty("uid", user.uid);
        u.addProperty("logo", "");
        u.addProperty("type", "1");
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("refresh_access_token", "rt-" + UUID.randomUUID());
        data.add("user", u);
        return ok(data);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = error("0", "");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_msg", message);
        return reply;
    }

    // ---- school clouds: password logins, districts, third-party credentials ----

    private void schoolApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = CloudServer.body(exchange);
        Map<String, String> p = CloudServer.params(exchange, body);
        JsonObject reply = new JsonObject();
        synchronized (this) {
            if (path.equals("/userWechatQq/v1/userRegister")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String phone = string(request, "phone");
                if (phone == null || find(phone) != null) {
                    reply.addProperty("code", 1);
                    reply.addProperty("message", "该手机号已注册");
                } else {
                    register(phone, string(request, "userName"), string(request, "password"));
                    reply.addProperty("code", 0);
                    reply.addProperty("message", "注册成功");
                }
            } else if (path.equals("/userWechatQq/v1/userValidate")) {
                User user = passwordUser(p);
                reply.addProperty("code", user == null ? 1 : 0);
                reply.addProperty("message", user == null ? "账号或密码错误" : "");
                if (user != null) {
                    String token = "at-" + UUID.randomUUID();
                    userTokens.put(token, user);
                    JsonObject u = new JsonObject();
                    u.addProperty("id", user.uid);
                    u.addProperty("userName", user.name);
                    u.addProperty("ucName", user.name);
                    u.addProperty("phone", user.phone);
                    u.addProperty("schoolRole", "1");
                    u.addProperty("userNo", user.uid);
                    reply.addProperty("access_token", token);
                    reply.add("user", u);
                }
            } else if (path.equals("/standardapi/userWechatQq/v1/userValidate")) {
                User user = "lg_p".equals(exchange.getRequestHeaders().getFirst("lgmode"))
                        && "w1".equals(exchange.getRequestHeaders().getFirst("website")) ? passwordUser(p) : null;
                reply.addProperty("code", user == null ? 401 : 200);
                reply.addProperty("msg", user == null ? "账号或密码错误" : "登录成功");
                if (user != null) {
                    String token = "at-" + UUID.randomUUID();
                    userTokens.put(token, user);
                    JsonObject result = new JsonObject();
                    result.addProperty("token", token);
                    result.addProperty("refreshToken", "rt-" + UUID.randomUUID());
                    result.addProperty("id", user.uid);
                    result.addProperty("nickname", user.name);
                    result.addProperty("realname", user.name);
                    reply.add("result", result);
                }
            } else if (path.equals("/standardapi/getCredentials")) {
                if (!userTokens.containsKey(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    CloudServer.send(exchange, 401, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String param = Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("param", param);
                data.addProperty("sign", sha256(param));
                reply.add("data", data);
            } else if (path.startsWith("/userWechatQq/v1/queryChildrenByDistrictCode/")) {
                String raw = exchange.getRequestURI().getRawPath();
                String code = URLDecoder.decode(raw.substring(raw.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
                reply.add("list", districts(code));
            } else {
                CloudServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        }
        CloudServer.json(exchange, reply.toString());
    }

    private User passwordUser(Map<String, String> p) {
        User user = find(p.get("userName"));
        return user != null && user.password != null && user.password.equals(p.get("password")) ? user : null;
    }

    /**
     * The districts directly under a code, from res/raw/city.json: "000000" gives the provinces;
     * a district's code is its comma-joined path ("湖北省,武汉市").
     */
    private static JsonArray districts(String code) throws IOException {
        String text = new String(Files.readAllBytes(new File(RAW, "city.json").toPath()), StandardCharsets.UTF_8);
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            String id = element.getAsJsonObject().get("id").getAsString();
            int cut = id.lastIndexOf(',');
            String parent = cut < 0 ? "000000" : id.substring(0, cut);
            if (parent.equals(code)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ++sort);
                item.addProperty("districtCode", id);
                item.addProperty("districtName", element.getAsJsonObject().get("Name").getAsString());
                item.addProperty("parentCode", parent);
                item.addProperty("sort", String.valueOf(sort));
                list.add(item);
            }
        }
        return list;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
