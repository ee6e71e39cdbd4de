// Stand-in for the app's server: a small HTTP server on a loopback port that answers the endpoints the
// app's jobs call, in the app's envelope {code, message, data, action}, keeping its data in memory,
// seeded from stub-data.json beside it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs an in-memory HTTP server on a random loopback port, built once per process by get(): it
 * loads stub-data.json from the classpath into tables, lets Endpoints.register add routes, and
 * only then starts listening. serve records each call, strips a leading slash from its path, and
 * under the instance lock tries the GET file prefixes in registration order before an exact
 * "METHOD path" route; an unknown route gets a 404 with the {code, message, data} envelope. Token
 * maps, sent codes and push bindings change inside handlers, and the public accessors lock the
 * same instance, so they never read a half-handled call. signedIn looks up the ac-token header in
 * accessTokens; expireAccessTokens clears only those, so refresh tokens keep working.
 */
public class StubServer {

    /** One request as the server saw it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JSONObject body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, JSONObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A parameter from the query string or the JSON body. */
        public String param(String key) {
            if (query.containsKey(key)) return query.get(key);
            return body == null ? null : body.getString(key);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An endpoint: computes the envelope from the call. */
    public interface Handler {
        JSONObject handle(Call call);
    }

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** path prefix -> {content type, FileHandler} */
    private final Map<String, Object[]> fileRoutes = new LinkedHashMap<>();
    private final JSONObject data;
    private final List<Call> calls = new ArrayList<>();
    /** email -> the verification code last sent */
    final Map<String, String> codes = new HashMap<>();
    /** email -> when the code was sent */
    final Map<String, Long> codeSentAt = new HashMap<>();
    /** push device id -> user id */
    final Map<String, String> pushBindings = new HashMap<>();
    /** access token -> user id */
    final Map<String, String> accessTokens = new HashMap<>();
    /** refresh token -> user id */
    final Map<String, String> refreshTokens = new HashMap<>();

    /** The running server of this process, started once. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        Endpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The environment setting (settings/key_api_env_country) that points the app at this server:
     * region cn with the environment "online".
     */
    public String envJson() {
        JSONObject env = new JSONObject(true);
        env.put("env_key", "online");
        env.put("login_page", JSONArray.parseArray("[\"sms\", \"passwd\"]"));
        env.put("use_draw", 1);
        env.put("seconds_show_draw", 60);
        env.put("draw_failed_limit", 5);
        env.put("forget_password", baseUrl() + "changePass/check_email");
        env.put("domain_url", baseUrl());
        env.put("upload_url", baseUrl());
        // the message box host, written as the real settings write it (no trailing slash: callers append "/api/...")
        env.put("message_url", baseUrl().substring(0, baseUrl().length() - 1));
        // the sign-in page's link for a user whose new device must be reset first
        JSONObject resetDevice = new JSONObject(true);
        resetDevice.put("text", "更换登录设备");
        resetDevice.put("url", baseUrl() + "web/reset_device.html");
        env.put("reset_login_device", resetDevice);
        JSONObject cn = new JSONObject(true);
        cn.put("region_name", "中国/大陆");
        cn.put("region_code", "cn");
        cn.put("force_location", "0");
        cn.put("env", new JSONArray().fluentAdd(env));
        JSONObject root = new JSONObject();
        root.put("config_list", new JSONArray().fluentAdd(cn));
        root.put("config_url", configUrl());
        return root.toJSONString();
    }

    /** Where the app fetches the environment setting from (settings/key_config_url). */
    public String configUrl() {
        return baseUrl() + "Device/Staff/getConfigInfo";
    }

    void route(String method, String path, Handler handler) {
        if (routes.put(method + " " + normalize(path), handler) != null) {
            throw new IllegalStateException("route registered twice: " + method + " " + path);
        }
    }

    /** A file endpoint: the bytes of the file the call names, or null for 404. */
    interface FileHandler {
        byte[] handle(Call call);
    }

    /** GET paths under prefix answer with a file's bytes of contentType instead of the envelope. */
    void fileRoute(String prefix, String contentType, FileHandler handler) {
        if (fileRoutes.put(normalize(prefix), new Object[]{contentType, handler}) != null) {
            throw new IllegalStateException("route registered twice: " + prefix);
        }
    }

    /** An endpoint for a signed-in user. */
    interface UserHandler {
        JSONObject handle(Call call, JSONObject user);
    }

    /** Wraps an endpoint: code 5 (access token expired) unless the call's ac-token is live. */
    Handler signedIn(UserHandler handler) {
        return call -> {
            JSONObject user = sessionUser(call);
            return user == null ? fail("5", "access_token已过期") : handler.handle(call, user);
        };
    }

    /** Ends every access token (as time would); refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Whether the push service holds a binding for the device. */
    public synchronized boolean isPushBound(String deviceId) {
        return pushBindings.containsKey(deviceId);
    }

    /** Whether the refresh token is still live. */
    public synchronized boolean isLiveRefreshToken(String token) {
        return refreshTokens.containsKey(token);
    }

    JSONArray table(String name) {
        return data.getJSONArray(name);
    }

    /** The user that the call's ac-token belongs to, or null. */
    JSONObject sessionUser(Call call) {
        String uid = accessTokens.get(call.header("ac-token"));
        return uid == null ? null : findBy("users", "user_id", uid);
    }

    JSONObject findBy(String table, String key, String value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equalsIgnoreCase(row.getString(key))) return row;
        }
        return null;
    }

    String issueToken(Map<String, String> tokens, String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The calls received so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** How many calls to path were received. */
    public synchronized int callsTo(String path) {
        int n = 0;
        for (Call c : calls) if (c.path.equals(normalize(path))) n++;
        return n;
    }

    /** The last call to path, or null. */
    public synchronized Call lastCall(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(normalize(path))) return calls.get(i);
        }
        return null;
    }

    /** The code this server sent to email (read off its outbox, as the user reads mail). */
    public synchronized String sentCode(String email) {
        return codes.get(email);
    }

    static JSONObject ok(Object data) {
        return envelope("0", "success", data, null);
    }

    static JSONObject fail(String code, String message) {
        return envelope(code, message, null, null);
    }

    static JSONObject envelope(String code, String message, Object data, String action) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        if (action != null) o.put("action", action);
        return o;
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getPath());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        byte[] raw = readAll(ex.getRequestBody());
        JSONObject body = null;
        if (raw.length > 0) {
            Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
            if (parsed instanceof JSONObject) body = (JSONObject) parsed;
        }
        Call call = new Call(ex.getRequestMethod(), path, query, headers, body);
        JSONObject reply;
        int status = 200;
        synchronized (this) {
            calls.add(call);
            for (Map.Entry<String, Object[]> f : fileRoutes.entrySet()) {
                if (!"GET".equals(call.method) || !path.startsWith(f.getKey())) continue;
                byte[] file = ((FileHandler) f.getValue()[1]).handle(call);
                ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : (String) f.getValue()[0]);
                ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    if (file != null) os.write(file);
                }
                return;
            }
            Handler handler = routes.get(call.method + " " + path);
            if (handler == null) {
                status = 404;
                reply = fail("404", "接口不存在: " + path);
            } else {
                reply = handler.handle(call);
            }
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            map.merge(k, v, (a, b) -> a + "," + b); // a repeated key (k[]=a&k[]=b) keeps all its values: "a,b"
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
