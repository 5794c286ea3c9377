/*
 * Stand-in for the SDK's server (sign-in, billing, configuration, update, notice and statistics
 * hosts), which can't be had here. A small local HTTP server on 127.0.0.1: tests and the start
 * point the SDK's own proxy setting at it (useAsProxy: the http.proxyHost and http.proxyPort
 * properties that android.net.Proxy reads), so it gets every request in proxy form and answers
 * it by path, whatever the host. Every answer is computed from the request and the stand-in's
 * state; all it receives is kept in received().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Parses each exchange in handle: the leading slash is dropped from the path, and query and
 * form-body parameters are merged into one map, where a body key overwrites a query key of the
 * same name. The request is recorded before it is answered. Paths under download/ stream the
 * package bytes; every other path gets answer's result wrapped in an err_code 0 reply. A Failure
 * becomes an err_code reply with HTTP 200 and is also stored on the recorded request, while any
 * RuntimeException becomes HTTP 500. Setters swap volatile fields, so a change applies from the
 * next request on.
 */
public final class SdkServer {
    /** The IV of the SDK's DES/CBC scheme (CbcDesUtil's default key). */
    private static final String DES_IV = "YOUR_KEY";

    /** One request as received: method, path and its query and form parameters. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The err_code the stand-in answered with. */
        public volatile int errCode;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (errCode == 0 ? "" : " -> " + errCode);
        }
    }

    private static final class User {
        String openId;
        String userName;
        String password;
        String nickName;
        String uid;
        String phone = "";
        int idStatus;
    }

    private final HttpServer server;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, User> usersByName = new HashMap<String, User>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final AtomicInteger sequence = new AtomicInteger(1000);
    private final Gson gson = new Gson();

    private volatile String appSecret = "";
    private volatile String clientName = "Demo Game";
    private volatile Map<String, Map<String, String>> configSections = new LinkedHashMap<String, Map<String, String>>();
    private volatile String minSdkVersion = "0";
    private volatile String minGameVersion = "0";
    private volatile boolean forceUpdate;
    private volatile byte[] download = new byte[0];
    private volatile boolean h5Pay;
    private volatile boolean abnormityFails;
    private volatile String noticeContent = "";
    private volatile String noticeType = "0";
    private volatile int idStatus = 1;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static SdkServer start() throws IOException {
        SdkServer s = new SdkServer();
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Routes the SDK's requests here through its proxy setting. */
    public SdkServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public SdkServer setAppSecret(String secret) {
        appSecret = secret;
        return this;
    }

    public SdkServer setConfigSection(String section, Map<String, String> values) {
        Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>(configSections);
        sections.put(section, values);
        configSections = sections;
        return this;
    }

    /** The minimum versions check_update answers, and the package it offers for download. */
    public SdkServer setUpdate(String sdkVersion, String gameVersion, boolean force, byte[] apk) {
        minSdkVersion = sdkVersion;
        minGameVersion = gameVersion;
        forceUpdate = force;
        download = apk;
        return this;
    }

    public SdkServer setH5Pay(boolean enabled) {
        h5Pay = enabled;
        return this;
    }

    public SdkServer setAbnormityFails(boolean fails) {
        abnormityFails = fails;
        return this;
    }

    public SdkServer setNotice(String content, String type) {
        noticeContent = content;
        noticeType = type;
        return this;
    }

    /** The identity status new users get. */
    public SdkServer setIdStatus(int status) {
        idStatus = status;
        return this;
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<Request>(received);
        }
    }

    /** The requests received for a path, e.g. "v1/order/create". */
    public List<Request> received(String path) {
        List<Request> matching = new ArrayList<Request>();
        for (Request request : received()) {
            if (request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath().startsWith("/") ? uri.getRawPath().substring(1) : uri.getRawPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), path, params);
            received.add(request);
            if (path.startsWith("download/")) {
                sendDownload(exchange);
                return;
            }
            JsonElement result;
            try {
                result = answer(path, params, exchange);
            } catch (Failure f) {
                request.errCode = f.code;
                send(exchange, 200, error(f.code, f.getMessage()));
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("err_code", 0);
            reply.addProperty("err_msg", "");
            if (result != null) {
                reply.add("result", result);
            }
            send(exchange, 200, reply.toString());
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Synchronized, so lookups and inserts on usersByName and usersByToken happen one request at a
     * time.
     */
    private synchronized JsonElement answer(String path, Map<String, String> params, HttpExchange exchange) throws Failure {
        switch (path) {
            case "v1/user/third_login": {
                require(params, "type", "openid");
                // Users are keyed by kind and name (type:openid here, account:name for registered
                // users, device:udid for device logins), so each kind has its own namespace.
                User user = usersByName.get(params.get("type") + ":" + params.get("openid"));
                if (user == null) {
                    user = newUser(params.get("type") + "_" + shortHash(params.get("openid")), null, params.get("nickname"));
                    usersByName.put(params.get("type") + ":" + params.get("openid"), user);
                }
                return token(user);
            }
            case "v1/user/register": {
                String kind = String.valueOf(params.get("register_type"));
                String name = params.get("userName");
                if ("1".equals(kind) && isEmpty(name)) {
                    // A guest registration without a name takes the next sequence value, e.g.
                    // guest1001 when nothing has drawn on the counter yet.
                    name = "guest" + sequence.incrementAndGet();
                } else if ("5".equals(kind)) {
                    require(params, "phone", "code");
                    name = isEmpty(name) ? params.get("phone") : name;
                } else {
                    require(params, "userName", "password");
                }
                if (usersByName.containsKey("account:" + name)) {
                    throw new Failure(1004, "user name taken");
                }
                User user = newUser(name, params.get("password"), name);
                if (params.get("phone") != null) {
                    user.phone = params.get("phone");
                }
                usersByName.put("account:" + name, user);
                JsonObject result = new JsonObject();
                result.addProperty("userName", user.userName);
                result.addProperty("uid", user.uid);
                return result;
            }
            case "v1/user/login": {
                User user;
                if (!isEmpty(params.get("userName"))) {
                    user = usersByName.get("account:" + params.get("userName"));
                    if (user == null) {
                        throw new Failure(1001, "unknown user");
                    }
                    if (user.password == null || !user.password.equals(params.get("password"))) {
                        throw new Failure(1002, "wrong password");
                    }
                } else if ("device".equals(params.get("type"))) {
                    String key = "device:" + params.get("udid");
                    user = usersByName.get(key);
                    if (user == null) {
                        user = newUser("device_" + shortHash(String.valueOf(params.get("udid"))), null, params.get("nickname"));
                        usersByName.put(key, user);
                    }
                } else {
                    throw new Failure(1001, "no user name");
                }
                return token(user);
            }
            case "v1/user/get_basic_info": {
                User user = usersByToken.get(params.get("access_token"));
                if (user == null) {
                    throw new Failure(1003, "invalid access token");
                }
                JsonObject userJson = new JsonObject();
                userJson.addProperty("openId", user.openId);
                userJson.addProperty("userName", user.userName);
                userJson.addProperty("nickName", user.nickName);
                userJson.addProperty("uid", user.uid);
                userJson.addProperty("phone", user.phone);
                userJson.addProperty("idStatus", user.idStatus);
                JsonObject client = new JsonObject();
                client.addProperty("name", clientName);
                JsonObject result = new JsonObject();
                result.add("user", userJson);
                result.add("client", client);
                return result;
            }
            case "v1/game/get_config":
                // The config sections go out as JSON encrypted with the MD5 hex of the app secret
                // as key; DESKeySpec in encrypt uses only its first 8 characters.
                return gson.toJsonTree(encrypt(gson.toJson(configSections), md5(appSecret)));
            case "v1/version/check_update": {
                require(params, "game_version", "sdk_version");
                JsonObject result = new JsonObject();
                result.addProperty("sdk_version", minSdkVersion);
                result.addProperty("game_version", minGameVersion);
                result.addProperty("url", "http://update.sdk.example/download/game-" + minGameVersion + ".apk");
                result.addProperty("msg", "");
                result.addProperty("is_force", forceUpdate);
                result.addProperty("is_install", true);
                result.addProperty("is_wifi_download", false);
                return result;
            }
            case "v1/game/get_p_conf": {
                require(params, "pay_amount");
                JsonObject result = new JsonObject();
                result.addProperty("status", h5Pay ? 1 : 0);
                if (h5Pay) {
                    result.addProperty("url", "http://h5pay.sdk.example/pay?amount=" + params.get("pay_amount")
                            + "&extra=" + params.get("extra_info"));
                    result.addProperty("done_url", "http://h5pay.sdk.example/done");
                }
                return result;
            }
            case "v1/order/create": {
                require(params, "pay_amount");
                JsonObject result = new JsonObject();
                result.addProperty("order_sn", "SN" + System.currentTimeMillis() + sequence.incrementAndGet());
                result.addProperty("pay_amount", params.get("pay_amount"));
                result.addProperty("goods_name", params.get("goods_name"));
                result.addProperty("extra_info", params.get("extra_info"));
                return result;
            }
            case "v1/order/create_abnormity":
                require(params, "order_sn");
                if (abnormityFails) {
                    throw new Failure(3001, "abnormity not accepted");
                }
                return null;
            case "get.php": {
                JsonObject result = new JsonObject();
                result.addProperty("content", noticeContent);
                result.addProperty("type", noticeType);
                return result;
            }
            case "v2/data/login":
            case "v2/version/activation":
            case "v2/data/online":
            case "v2/data/report":
                if (!sign(params).equals(params.get("sign"))) {
                    throw new Failure(4001, "bad sign");
                }
                return null;
            default:
                throw new Failure(404, "no such api: " + path);
        }
    }

    /** The statistics sign: sorted key=value pairs joined by '&', lower-cased, secret appended. */
    public String sign(Map<String, String> params) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        String[] sorted = pairs.toArray(new String[0]);
        Arrays.sort(sorted);
        return md5(String.join("&", sorted).toLowerCase() + appSecret);
    }

    private User newUser(String name, String password, String nickName) {
        User user = new User();
        user.uid = String.valueOf(sequence.incrementAndGet());
        user.openId = "op" + shortHash(name + user.uid);
        user.userName = name;
        user.password = password;
        user.nickName = isEmpty(nickName) ? name : nickName;
        user.idStatus = idStatus;
        return user;
    }

    private JsonObject token(User user) {
        // Mixing in System.nanoTime gives each login a new token, and older tokens stay valid in
        // usersByToken.
        String token = "at" + shortHash(user.uid + ":" + System.nanoTime());
        usersByToken.put(token, user);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("expires", 7200);
        result.addProperty("openid", user.openId);
        return result;
    }

    private void sendDownload(HttpExchange exchange) throws IOException {
        byte[] data = download;
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the start of a Range header is read, and the package is sent from that offset
            // to its end with status 206. A start past the end is clamped to the length, which
            // gives an empty body.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from > data.length) {
            from = data.length;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        byte[] part = Arrays.copyOfRange(data, from, data.length);
        // -1 tells HttpServer there is no body, while 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, part.length == 0 ? -1 : part.length);
        OutputStream out = exchange.getResponseBody();
        out.write(part);
        out.close();
    }

    private static void require(Map<String, String> params, String... keys) throws Failure {
        for (String key : keys) {
            if (isEmpty(params.get(key))) {
                throw new Failure(1000, "missing " + key);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", code);
        reply.addProperty("err_msg", msg);
        return reply.toString();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) {
        if (isEmpty(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shortHash(String text) {
        return md5(text).substring(0, 10);
    }

    /** DES/CBC/PKCS5Padding with the key's first 8 bytes, Base64: the SDK's config scheme. */
    static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
