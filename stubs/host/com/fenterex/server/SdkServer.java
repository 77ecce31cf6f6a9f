/*
 * Stands in for the SDK's server (the hosts in UrlConfig and the partner URL): init, sign-in,
 * billing, events, online time, crash logs and SMS codes. A loopback HTTP server that the JVM's
 * http.proxyHost/http.proxyPort point at (start() sets them), so the app's HttpURLConnection sends
 * it the absolute URI with UrlConfig unchanged; it answers by path. A request body is the JSON
 * that RequestParams builds, or Base64 of it when sent encrypted (DefaultRequestCipher); every
 * answer is Base64 of the UTF-8 JSON {code, msg, data}, since HttpRequestTask decrypts each one.
 * GET /download/<name> serves a file of the download host (an update package) as plain bytes.
 * Users, tokens and orders live in memory.
 */
package com.fenterex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {

    /** One request received: its path and its decoded JSON body. */
    public static final class Request {
        public final String path;
        public final JSONObject body;

        Request(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    /** The pay page on the SDK's web host; an order's trade_url points at it. */
    private static final String PAY_PAGE = "http://m.company.example/order/pay";

    /** Every request, in the order received. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Fields merged into the data of a path's successful answer (notices, update, windows...). */
    public final Map<String, JSONObject> extras = new ConcurrentHashMap<>();
    /** uid -> password of the registered users. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** token -> uid, one token per login. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** pdata -> uid of the users that came in through a partner (token) login. */
    public final Map<String, String> partners = new ConcurrentHashMap<>();
    /** order_sign -> the order (its request plus uid); none is ever paid. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> smsCodes = ConcurrentHashMap.newKeySet();
    private final AtomicInteger lastUid = new AtomicInteger(100000);
    private final Random random = new Random();
    private HttpServer http;

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public SdkServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty() && !text.startsWith("{")) {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            JSONObject body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            requests.add(new Request(path, body));
            if (path.startsWith("/download/")) {
                byte[] file = download(path.substring("/download/".length()));
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                return;
            }
            JSONObject answer = answer(path, body);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = Base64.getEncoder().encode(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, JSONObject body) {
        switch (path) {
            case "/active": {
                JSONObject data = new JSONObject();
                data.put("tj", obj("online_tj", "0", "ad_log", "1"));
                String host = body.getString("host");
                if (host != null) {
                    data.put("url", obj("login", host + "/user/login", "reg", host + "/user/reg",
                            "order", host + "/order/add", "event", host + "/Event", "partner", host + "/user/partneLogin"));
                }
                return ok(path, data);
            }
            case "/user/reg": {
                String uid = String.valueOf(lastUid.incrementAndGet());
                passwords.put(uid, text(body, "pwd"));
                return ok(path, login(uid));
            }
            case "/user/login": {
                String password = passwords.get(text(body, "uid"));
                if (password == null) {
                    return fail("账号不存在!");
                }
                return password.equals(text(body, "pwd")) ? ok(path, login(text(body, "uid"))) : fail("密码错误!");
            }
            case "/user/partneLogin":
                return ok(path, login(partners.computeIfAbsent(text(body, "pdata"),
                        pdata -> String.valueOf(lastUid.incrementAndGet()))));
            case "/order/add": {
                String uid = tokens.get(text(body, "token"));
                if (uid == null) {
                    return fail("登录已失效,请重新登录!");
                }
                String sign = UUID.randomUUID().toString().replace("-", "");
                JSONObject order = new JSONObject(body);
                order.put("uid", uid);
                order.put("order_sign", sign);
                orders.put(sign, order);
                return ok(path, obj("trade_url", PAY_PAGE + "?order_sign=" + sign, "puid", uid, "order_sign", sign));
            }
            case "/Event":
            case "/online/index":
            case "/exception/upload":
                return ok(path, new JSONObject());
            case "/sms/send": {
                int code = 1000 + random.nextInt(9000);
                smsCodes.add(String.valueOf(code));
                return ok(path, obj("sms_code", code));
            }
            case "/sms/check":
                return smsCodes.remove(text(body, "code")) ? ok(path, new JSONObject()) : fail("验证码错误!");
            default:
                return null;
        }
    }

    /** The bytes of a file on the download host: 64 KiB made from its name, the same for the same name. */
    public static byte[] download(String name) {
        byte[] file = new byte[65536];
        new Random(name.hashCode()).nextBytes(file);
        return file;
    }

    /** A login or register answer: the user with a new token, and no web settings. */
    private JSONObject login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return obj("user", obj("uid", Integer.parseInt(uid), "token", token), "url", new JSONObject());
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static String text(JSONObject body, String key) {
        String value = body.getString(key);
        return value == null ? "" : value;
    }

    private JSONObject ok(String path, JSONObject data) {
        JSONObject extra = extras.get(path);
        if (extra != null) {
            data.putAll(extra);
        }
        return obj("code", 0, "msg", "ok", "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("code", 1, "msg", msg, "data", new JSONObject());
    }
}
