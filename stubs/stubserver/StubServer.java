// Stands in for the app's web services (everything the app calls at DebugConfig.SERVER_URL): a
// small working replacement on the JDK's HttpServer, keeping its state in memory (StubState) and
// computing each answer from the request. Routes: AccountRoutes, TripRoutes, OtherRoutes.
// Start: java -cp <app classes>:<gson jar> stubserver.StubServer <port> [seed file]
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The stand-in server: binds 127.0.0.1 and the given port, routes each request by method and path
 * and writes the reply. Start it with {@link #main} or, from a test, {@link #start}.
 */
public final class StubServer {

    private final StubState state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubserver.StubServer <port> [seed file, default stubs/seed.json]");
            System.exit(2);
        }
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        StubServer server = start(Integer.parseInt(args[0]), seed);
        System.out.println("stub server listening on " + server.baseUrl() + " with seed " + seed);
    }

    /** Starts a server on 127.0.0.1 and the port (0 picks a free one) with the seed file's data. */
    public static StubServer start(int port, File seed) throws IOException {
        return new StubServer(port, StubState.load(seed));
    }

    private StubServer(int port, StubState state) throws IOException {
        this.state = state;
        new AccountRoutes(this).register();
        new TripRoutes(this).register();
        new OtherRoutes(this).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public StubState state() {
        return state;
    }

    // ---- routing ----

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final List<String> methods;
        final Pattern path;
        final Handler handler;

        Route(String methods, String path, Handler handler) {
            this.methods = Arrays.asList(methods.split(","));
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Adds a route: methods such as "GET" or "GET,POST", and a path pattern whose groups are read by Call.p. */
    void on(String methods, String path, Handler handler) {
        routes.add(new Route(methods, path, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Reply reply;
        synchronized (state) {
            try {
                reply = null;
                boolean pathKnown = false;
                for (Route r : routes) {
                    Matcher m = r.path.matcher(path);
                    if (m.matches()) {
                        pathKnown = true;
                        if (r.methods.contains(method)) {
                            reply = r.handler.handle(new Call(ex, m));
                            break;
                        }
                    }
                }
                if (reply == null) {
                    reply = pathKnown ? error(405, "405", method + " is not served at " + path)
                            : error(404, "404", "No service at " + path);
                }
            } catch (Fail f) {
                reply = f.reply;
            } catch (Exception e) {
                e.printStackTrace();
                reply = error(500, "500", "Server fault: " + e);
            }
            String query = ex.getRequestURI().getRawQuery();
            state.requestLog.add(method + " " + path + (query == null ? "" : "?" + query) + " -> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    // ---- request ----

    /** One request: its path groups, query values, headers and body (un-gzipped). */
    static final class Call {
        final HttpExchange ex;
        final String method;
        private final Matcher path;
        final byte[] body;
        private JsonObject json;

        Call(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            byte[] raw = readAll(ex.getRequestBody());
            // Compressed bodies carry Content-Encoding: gzip (the controllers' trip and black-box
            // uploads); the gzip magic number decides, so a mislabelled body is read as it is.
            this.body = raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b
                    ? readAll(new GZIPInputStream(new ByteArrayInputStream(raw))) : raw;
        }

        /** A path group, %-decoded. */
        String p(int group) {
            return decode(path.group(group), false);
        }

        /** A query value, %-decoded with '+' kept (timestamps such as +0000 arrive unescaped). */
        String q(String name) {
            return query(false).get(name);
        }

        /** A query value from a form-encoded query ('+' is a space), as the tracking calls send it. */
        String qForm(String name) {
            return query(true).get(name);
        }

        Map<String, String> query(boolean plusIsSpace) {
            return pairs(ex.getRequestURI().getRawQuery(), plusIsSpace);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The form-encoded body (token requests). */
        Map<String, String> form() {
            return pairs(text(), true);
        }

        /** The JSON object body; a missing or broken body is a 400. */
        JsonObject json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(text()).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail(400, "400", "The body is not a JSON object");
                }
            }
            return json;
        }

        /** "http://host:port" as the client addressed this server, for links in replies. */
        String origin() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        /** The file parts of a multipart/form-data body: part name to {file name, content}. */
        Map<String, Object[]> multipart() {
            Map<String, Object[]> parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 keeps one char per byte, so positions match the raw body.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String[] chunks = all.split(Pattern.quote(boundary));
            for (String chunk : chunks) {
                int headerEnd = chunk.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = chunk.substring(0, headerEnd);
                String content = chunk.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    parts.put(name.group(1), new Object[] {file.find() ? file.group(1) : "",
                            content.getBytes(StandardCharsets.ISO_8859_1)});
                }
            }
            return parts;
        }
    }

    static Map<String, String> pairs(String raw, boolean plusIsSpace) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key, plusIsSpace), decode(value, plusIsSpace));
        }
        return out;
    }

    /** Percent-decoding as UTF-8; '+' becomes a space only when asked. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the '%'
                }
            }
            if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- tokens ----

    /** The bearer token of the request; a missing, unknown or expired one ends it with a 401. */
    StubState.Token bearer(Call c) {
        String h = c.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw fail(401, "401", "A bearer token is required");
        }
        StubState.Token t = state.tokens.get(h.substring(7).trim());
        if (t == null || t.expiresAt < System.currentTimeMillis()) {
            throw fail(401, "401", "The bearer token is unknown or expired");
        }
        return t;
    }

    /** The member signed in with the request's token (a password-grant token); else a 401. */
    StubState.Member signedInMember(Call c) {
        StubState.Token t = bearer(c);
        StubState.Account a = t.userId == null ? null : state.account(t.userId);
        if (a == null) {
            throw fail(401, "401", "This service needs the token of a signed-in user");
        }
        return state.member(a.memberDeviceId);
    }

    /**
     * The member a call acts for: the signed-in member of a user token, or, with a client token,
     * the member named in the body.
     */
    StubState.Member actingMember(Call c, String bodyMemberId) {
        StubState.Token t = bearer(c);
        if (t.userId != null) {
            return signedInMember(c);
        }
        StubState.Member m = state.member(bodyMemberId);
        if (m == null) {
            throw fail(404, "40040465", "No member " + bodyMemberId);
        }
        return m;
    }

    // ---- replies ----

    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.bytes = text.getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Ends a request early with its reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Reply json(JsonElement e) {
        return json(200, e);
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", e.toString());
    }

    static Reply html(String title, String bodyHtml) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>");
    }

    static Reply xml(String xml) {
        return new Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml);
    }

    /** An error reply: the Error model (errorCode, errorMessage) and the wrappers' success/errors. */
    static Reply error(int status, String code, String message) {
        return json(status, errorBody(code, message));
    }

    static JsonObject errorBody(String code, String message) {
        return obj("success", false, "errorCode", code, "errorMessage", message,
                "errors", arr(obj("errorCode", code, "errorMessage", message)));
    }

    static Fail fail(int status, String code, String message) {
        return new Fail(error(status, code, message));
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        return arrOf(Arrays.asList(items));
    }

    static JsonArray arrOf(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A string member of an object, "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A nested object, or an empty one. */
    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
