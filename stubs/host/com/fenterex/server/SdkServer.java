/*
 * Stands in for the SDK's server (the hosts in UrlConfig and the partner URL): init, sign-in,
 * billing, events, online time, crash logs and SMS codes. The SDK's hosts are https: start() points
 * the JVM's https.proxyHost/https.proxyPort at a loopback tunnel that takes the CONNECT the app's
 * HttpsURLConnection sends for those hosts (and refuses any other) and pipes the TLS through to a
 * loopback HTTPS server. Its certificate is self-signed for those hosts, made on the first start
 * with the JDK's keytool, and while the stand-in runs it is the only one HttpsURLConnection trusts;
 * hostnames and certificates are checked as usual. Plain http URLs (the download host) go as
 * absolute URIs to a loopback HTTP server that http.proxyHost/http.proxyPort point at; it refuses
 * plain http to the SDK's hosts with 403, as they take https only. Both answer
 * by path, with UrlConfig unchanged. A request body is the JSON that RequestParams builds, or
 * Base64 of it when sent encrypted (DefaultRequestCipher); every answer is Base64 of the UTF-8 JSON
 * {code, msg, data}, since HttpRequestTask decrypts each one.
 * GET /download/<name> serves a file of the download host (an update package) as plain bytes.
 * Users, tokens and orders live in memory.
 */
package com.fenterex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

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
    private static final String PAY_PAGE = "https://m.company.example/order/pay";
    /** The SDK's https hosts: the tunnel takes a CONNECT to these only, and the certificate names them. */
    private static final Set<String> HOSTS = Set.of("sdk-api.company.example:443", "m.company.example:443");
    /** The key and certificate for the SDK's hosts, made on the first start. */
    private static KeyStore keys;
    private static final char[] KEY_PASSWORD = UUID.randomUUID().toString().toCharArray();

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
    private HttpsServer https;
    private ServerSocket tunnel;
    private SSLSocketFactory savedFactory;

    /**
     * Starts on free loopback ports, points the JVM's HTTP and HTTPS proxies at them and makes
     * HttpsURLConnection trust the stand-in's certificate only.
     */
    public SdkServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", exchange -> {
            if (HOSTS.contains(exchange.getRequestURI().getHost() + ":443")) {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            handle(exchange);
        });
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        try {
            KeyStore keyStore = keys();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEY_PASSWORD);
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(keyManagers.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(server));

            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("sdk", keyStore.getCertificate("sdk"));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trustManagers.getTrustManagers(), null);
            savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            // Sets up the TLS classes now: once Robolectric puts its Conscrypt first, the JDK's
            // cannot set up its named groups (started outside Robolectric, as the start does).
            client.createSSLEngine();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, loopback);
        daemon(this::acceptTunnels);
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        close(tunnel);
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A self-signed RSA key and certificate (alias "sdk") for the SDK's hosts, made by the JDK's keytool. */
    private static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
        if (keys == null) {
            File dir = Files.createTempDirectory("sdk-server").toFile();
            File file = new File(dir, "sdk.p12");
            ProcessBuilder keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "sdk", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=sdk-api.company.example", "-ext", "SAN=dns:sdk-api.company.example,dns:m.company.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass:env", "SDK_SERVER_PASSWORD");
            keytool.environment().put("SDK_SERVER_PASSWORD", new String(KEY_PASSWORD));
            Process process = keytool.redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file.toPath())) {
                store.load(in, KEY_PASSWORD);
            }
            Files.delete(file.toPath());
            Files.delete(dir.toPath());
            keys = store;
        }
        return keys;
    }

    /** Takes each CONNECT to an SDK host and pipes it both ways to the HTTPS server; refuses other hosts. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> {
                    try {
                        String[] head = readHead(client.getInputStream()).split(" ");
                        if (head.length < 2 || !head[0].equals("CONNECT") || !HOSTS.contains(head[1])) {
                            client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n"
                                    .getBytes(StandardCharsets.US_ASCII));
                            close(client);
                            return;
                        }
                        Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> pipe(server, client));
                        pipe(client, server);
                    } catch (IOException e) {
                        close(client);
                    }
                });
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** The request line of a request head, read up to the head's blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int matched = 0; matched < 4; ) {
            int b = in.read();
            if (b == -1) {
                throw new IOException("request head cut short");
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n", 2)[0];
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job, "sdk-server-tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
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
