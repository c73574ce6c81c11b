package com.melrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the shop's HTTP API (the server the app reaches at ApiConfig.serviceUrl). Tests and
 * the start command run it in their own JVM on 127.0.0.1 and a free port; it answers from the
 * in-memory {@link Store}, computed from what was sent and stored.
 * <ul>
 * <li>Routing is by path: the Retrofit paths of network.ApiService and the ".do" paths the code
 * hands to HttpUtils (both arrive as "/api/..."). An unknown path answers HTTP 404.</li>
 * <li>Query parameters and url-encoded form fields are both read as {@link Call#params}; other
 * bodies (multipart) are left in {@link Call#body} for the endpoint that needs them.</li>
 * <li>Session: a JSESSIONID cookie is set on first contact and when a request puts something into
 * a new session (a request with an ended session's cookie is otherwise served as a guest); the
 * app's OkHttp cookie jar sends it back. Login puts the member into the session.</li>
 * <li>A path with no endpoint that names one of the store's pictures answers that PNG.</li>
 * <li>An endpoint answers the app's envelope (network.modle.Response) with {@link #ok}, {@link
 * #fail} or {@link #noLogin}, any other object as JSON, or a String as an HTML page.</li>
 * </ul>
 * Endpoints live in one file per area (AccountEndpoints, CartEndpoints, ...), registered in
 * {@link Endpoints}. Requests run one at a time, so endpoints touch the store without locks.
 */
public class ShopServer {

    /**
     * What one endpoint answers.
     */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /**
     * One request as an endpoint sees it.
     */
    public static class Call {
        public final Store store;
        public final Store.Session session;
        public final String method;
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        Call(Store store, Store.Session session, String method, Map<String, String> params,
             String contentType, byte[] body) {
            this.store = store;
            this.session = session;
            this.method = method;
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * The parameter, or null when it was not sent.
         */
        public String param(String name) {
            return params.get(name);
        }

        /**
         * The parameter as a number, or the fallback when it is missing or no number.
         */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /**
         * The signed-in member of this session, or null.
         */
        public Store.Member member() {
            return session.member;
        }
    }

    private static final Gson GSON = new Gson();

    /**
     * The data the endpoints answer from; TestShop replaces it with a fresh one for each test.
     */
    public volatile Store store = new Store();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    public ShopServer() {
        Endpoints.register(this);
    }

    /**
     * Serves the path (with or without its leading "/", without the query).
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    /**
     * Serves a member-only path: without a signed-in member it answers {@link #noLogin()}.
     */
    public void onMember(String path, final Endpoint endpoint) {
        on(path, call -> call.member() == null ? noLogin() : endpoint.answer(call));
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> response = envelope(1, "", "");
        response.put("data", data);
        return response;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    /**
     * result 0 with the message the app shows.
     */
    public static Map<String, Object> fail(String message) {
        return envelope(0, message, "");
    }

    /**
     * result 0 with errorCode "201": the app treats it as an expired login.
     */
    public static Map<String, Object> noLogin() {
        return envelope(0, "未登录", "201");
    }

    private static Map<String, Object> envelope(int result, String message, String errorCode) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("result", result);
        response.put("message", message);
        response.put("errorCode", errorCode);
        response.put("errorDesc", message);
        return response;
    }

    /**
     * Starts listening on 127.0.0.1 and a free port; answers the base URL.
     */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * The base URL, such as "http://127.0.0.1:40123" (no trailing "/", as ApiConfig.serviceUrl).
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseParams(exchange.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, StandardCharsets.UTF_8), params);
            }
            Store data = store;
            String sent = cookie(exchange, "JSESSIONID");
            Store.Session session = data.sessions.get(sent);
            boolean fresh = session == null;
            if (fresh) {
                session = data.newSession();
            }
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            byte[] picture = data.pictures.get(exchange.getRequestURI().getPath());
            if (endpoint == null && picture != null) {
                send(exchange, 200, "image/png", picture);
                return;
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain", "no such path");
                return;
            }
            Object answer = endpoint.answer(new Call(data, session, exchange.getRequestMethod(), params,
                    contentType, body));
            // A new session's cookie goes to a first contact and to a request that put something
            // into it (a sign-in, a step of a flow). Another request that brings an ended session's
            // cookie is served as a guest and keeps its cookie, so a late answer to it cannot
            // replace the cookie of a sign-in made meanwhile.
            if (fresh && (sent == null || session.member != null || !session.values.isEmpty())) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
            }
            if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(name)) {
                    return nameValue[1];
                }
            }
        }
        return null;
    }

    /**
     * "a=1&b=x" into the map; a value that is not validly encoded is kept as sent.
     */
    private static void parseParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(decode(nameValue[0]), nameValue.length == 2 ? decode(nameValue[1]) : "");
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }
}
