// Stands in for the store's API server (an outside server): a local HTTP server on 127.0.0.1.
package com.synera.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The store's API and the few outside services the app calls, on one port. Every host the app asks
 * for comes here with its path and query kept, so requests are routed by path alone.
 * StoreServer.start(0) / url() / stop(); or java com.synera.server.StoreServer [port] [--config key=value]... [--data file].
 */
public final class StoreServer {
    public static final String DEFAULT_DATA = "stubs/server/store.json";
    private static final Pattern IMAGE = Pattern.compile("(?i).*\\.(png|jpe?g|webp|gif)$");

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(8);
    private final Store mStore;
    private final Map<String, String> mRemoteConfig = new ConcurrentHashMap<>();
    private final List<Route> mRoutes = new ArrayList<>();

    private StoreServer(int port, String dataFile) throws IOException {
        mStore = new Store(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        on("GET", "remote_config", r -> Json.tree(mRemoteConfig));
        mStore.routes(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    public static StoreServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StoreServer start(int port, String dataFile) throws IOException {
        return new StoreServer(port, dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Served flat at GET /remote_config; code may change it at any time. */
    public Map<String, String> remoteConfig() {
        return mRemoteConfig;
    }

    /** The OTP the server gave this phone for quick COD; null before the first request. */
    public String lastOtp(String phone) {
        synchronized (mStore) {
            return mStore.otps.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8123;
        String data = DEFAULT_DATA;
        Map<String, String> config = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--config") && i + 1 < args.length) {
                String[] pair = args[++i].split("=", 2);
                config.put(pair[0], pair.length > 1 ? pair[1] : "");
            } else if (args[i].equals("--data") && i + 1 < args.length) {
                data = args[++i];
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        StoreServer server = start(port, data);
        server.remoteConfig().putAll(config);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Store server at " + server.url() + " (set -Dsynera.store.url=" + server.url() + ")");
    }

    // Routing

    interface Handler {
        /** A JsonElement answers 200, a Reply as it is, null 204. */
        Object handle(Req request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** A route for a path without its leading "/" and "api/v1/" (a regular expression). */
    void on(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, handler));
    }

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        Matcher match;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A query, form or top-level JSON field; "" when absent. */
        String p(String key) {
            String value = params.get(key);
            return value != null ? value : Json.s(json, key);
        }

        int pi(String key) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int page() {
            return Math.max(1, pi("page"));
        }

        String h(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        String g(int group) {
            return match.group(group);
        }

        int gi(int group) {
            return Integer.parseInt(match.group(group));
        }
    }

    static final class Reply {
        final int code;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, JsonElement json) {
            this(code, json == null ? new byte[0] : Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    /** Thrown by a handler to answer with an error status and body. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement body;

        Fail(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /** {"errors": errors} with the status. */
    static Fail fail(int code, Object errors) {
        return new Fail(code, Json.o("errors", errors));
    }

    /** {"errors": {field: [message]}}, read by the cart and coupon callers. */
    static Fail fieldFail(int code, String field, String message) {
        return fail(code, Json.o(field, new String[]{message}));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req request = read(exchange);
            reply = dispatch(request);
        } catch (Fail f) {
            reply = new Reply(f.code, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, Json.o("errors", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Currency", "INR");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        boolean empty = reply.code == 204 || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(Req request) throws Exception {
        // Any GET whose path ends in .png, .jpg, .jpeg, .webp or .gif, checked before the routes,
        // gets a generated 16x16 PNG of one colour taken from the path's hash code. It is labelled
        // image/png even for the other extensions, and no stored image is looked up as a real
        // image host would do. The same path always gives the same colour, and a path that does
        // not exist still answers 200.
        if (request.method.equals("GET") && IMAGE.matcher(request.path).matches()) {
            return new Reply(200, png(request.path.hashCode()), "image/png");
        }
        String path = request.path.replaceFirst("^/", "").replaceFirst("^api/v1(/|$)", "");
        boolean known = false;
        for (Route route : mRoutes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            known = true;
            if (!route.method.equals(request.method)) continue;
            request.match = matcher;
            Object result;
            synchronized (mStore) {
                result = route.handler.handle(request);
            }
            return result == null ? new Reply(204, (JsonElement) null) : result instanceof Reply ? (Reply) result : new Reply(200, (JsonElement) result);
        }
        throw fail(known ? 405 : 404, "No route for " + request.method + " /" + path);
    }

    private static Req read(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        if (rawPath.length() > 1) rawPath = rawPath.replaceFirst("/$", "");
        Req request = new Req(exchange.getRequestMethod().toUpperCase(Locale.ROOT), decode(rawPath));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            request.json = Json.parse(body);
        } else if (!body.isEmpty()) {
            parseForm(body, request.params);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour chosen by the hash. */
    static byte[] png(int hash) throws IOException {
        int size = 16;
        byte[] rgb = {(byte) (hash >> 16), (byte) (hash >> 8), (byte) hash};
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++, i += 3) System.arraycopy(rgb, 0, raw, i, 3);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
