// Stands in for the other services the app reaches: the black-box data service (bearer token,
// group, sensor, upload token, sensor data upload; ApiConfig), the app-event tracking service
// (session start with an XML OrderID answer, event logging), the directions service (FileUtil),
// and the web pages the app opens in a browser or pings (account pages, open bay, rewards, images).
package stubserver;

import static stubserver.StubServer.arrOf;
import static stubserver.StubServer.error;
import static stubserver.StubServer.esc;
import static stubserver.StubServer.html;
import static stubserver.StubServer.json;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;
import stubserver.StubState.Account;
import stubserver.StubState.BlackBoxUpload;
import stubserver.StubState.Member;
import stubserver.StubState.Operator;
import stubserver.StubState.TrackedEvent;

/** Black-box, tracking, directions and web page services. */
final class OtherRoutes {

    private static final int UPLOAD_TOKEN_MINUTES = 60;

    private final StubServer server;
    private final StubState state;

    OtherRoutes(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register() {
        server.on("POST", "/a6/oauth/token", this::a6Bearer);
        server.on("POST", "/a6/groups", this::a6Group);
        server.on("POST", "/a6/groups/([^/]+)/sensors", this::a6Sensor);
        server.on("POST", "/a6/tokens", this::a6UploadToken);
        server.on("POST", "/a6/groups/([^/]+)/sensors/([^/]+)/data", this::a6Data);
        server.on("POST", "/analytics/events", this::analyticsHit);
        server.on("GET", "/apptracker/StartSession", this::startSession);
        server.on("GET", "/public/apptracker/v6\\.0/applicationtracking\\.asmx/LogApplicationEvent", this::logEvent);
        server.on("GET,POST", "/maps/api/directions/json", this::directions);
        server.on("GET", "/web/account/(retrieve-user-id|retrieve-password|register|enrolled)", this::accountPage);
        server.on("GET", "/web/openbay", this::openBayPage);
        server.on("GET", "/web/rewards", this::rewardsPage);
        server.on("GET", "/web/images/([A-Za-z0-9]+)-(\\d{1,4})\\.png", this::image);
    }

    // ---- black box data service ----

    /** Bearer token for the black-box client named in the query (client_id, client_secret). */
    private Reply a6Bearer(Call c) {
        if (!"client_credentials".equalsIgnoreCase(c.q("grant_type"))
                || !state.a6Client.clientId.equals(c.q("client_id"))
                || !state.a6Client.clientSecret.equals(c.q("client_secret"))) {
            return error(401, "401", "Unknown black-box client");
        }
        String token = state.randomId(32);
        state.a6Bearers.put(token, System.currentTimeMillis() + StubState.TOKEN_SECONDS * 1000);
        return json(obj("access_token", token, "token_type", "Bearer", "expires_in", StubState.TOKEN_SECONDS));
    }

    private Reply a6Group(Call c) {
        a6Bearer(c.header("Authorization"));
        String groupId = state.nextId("G");
        state.a6Groups.put(groupId, Instant.now().toString());
        return json(obj("groupId", groupId));
    }

    private Reply a6Sensor(Call c) {
        a6Bearer(c.header("Authorization"));
        String groupId = c.p(1);
        if (!state.a6Groups.containsKey(groupId)) {
            return error(404, "404", "No group " + groupId);
        }
        String sensorId = state.nextId("S");
        state.a6Sensors.put(sensorId, groupId);
        return json(obj("sensorId", sensorId, "groupId", groupId, "createdDate", Instant.now().toString(),
                "sensorType", null, "gender", null, "ageRange", null, "zipCode", null));
    }

    /** An upload token for the asked paths, each the data path of an existing sensor. */
    private Reply a6UploadToken(Call c) {
        a6Bearer(c.header("Authorization"));
        JsonArray paths = list(c.json(), "paths");
        StringBuilder allowed = new StringBuilder();
        for (JsonElement e : paths) {
            JsonObject p = e.getAsJsonObject();
            String[] parts = str(p, "requestedPath").split("/");
            // "/groups/{g}/sensors/{s}/data" splits into "", groups, g, sensors, s, data
            if (parts.length != 6 || !parts[1].equals("groups") || !parts[3].equals("sensors") || !parts[5].equals("data")
                    || !parts[2].equals(state.a6Sensors.get(parts[4]))) {
                return error(400, "400", "Not a sensor data path: " + str(p, "requestedPath"));
            }
            allowed.append(str(p, "verb").toUpperCase()).append(' ').append(str(p, "requestedPath")).append('\n');
        }
        if (paths.size() == 0) {
            return error(400, "400", "No path asked for");
        }
        String token = state.randomId(40);
        LocalDateTime expires = LocalDateTime.now().plusMinutes(UPLOAD_TOKEN_MINUTES);
        state.a6UploadTokens.put(token, new String[] {allowed.toString(),
                String.valueOf(System.currentTimeMillis() + UPLOAD_TOKEN_MINUTES * 60_000L)});
        return json(obj("token", token, "tokenId", state.nextId("T"),
                "expirationDate", expires.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                "body", obj("minutesValid", UPLOAD_TOKEN_MINUTES, "metadata", null, "paths", paths)));
    }

    /** Sensor data, with "Authorization: Token <upload token>" for this path. */
    private Reply a6Data(Call c) {
        String path = "/groups/" + c.p(1) + "/sensors/" + c.p(2) + "/data";
        String h = c.header("Authorization");
        String[] grant = h == null || !h.startsWith("Token ") ? null : state.a6UploadTokens.get(h.substring(6).trim());
        if (grant == null || Long.parseLong(grant[1]) < System.currentTimeMillis() || !grant[0].contains("POST " + path + "\n")) {
            return error(401, "401", "No valid upload token for " + path);
        }
        if (c.body.length == 0) {
            return error(400, "400", "No sensor data");
        }
        BlackBoxUpload u = new BlackBoxUpload();
        u.groupId = c.p(1);
        u.sensorId = c.p(2);
        u.size = c.body.length;
        u.text = new String(c.body, StandardCharsets.UTF_8);
        u.receivedAt = System.currentTimeMillis();
        state.blackBoxUploads.add(u);
        return json(201, obj("stored", true, "bytes", u.size, "uploads", state.blackBoxUploads.size()));
    }

    private void a6Bearer(String authorization) {
        Long expiry = authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? null
                : state.a6Bearers.get(authorization.substring(7).trim());
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw StubServer.fail(401, "401", "A black-box bearer token is required");
        }
    }

    // ---- app event tracking ----

    /** Keeps one page or action hit (form fields ts, vid, pageName, pe, pev2, c.*). */
    private Reply analyticsHit(Call c) {
        Map<String, String> hit = c.form();
        if (hit.getOrDefault("ts", "").isEmpty()) {
            return error(400, "400", "ts is required");
        }
        state.analyticsHits.add(hit);
        return new Reply(200, "application/json; charset=utf-8", "{\"stored\":" + state.analyticsHits.size() + "}");
    }

    /** Starts (or resumes) a tracking session; the XML answer's OrderID names it. */
    private Reply startSession(Call c) {
        Map<String, String> query = c.query(true);
        if (query.getOrDefault("appid", "").isEmpty()) {
            return new Reply(400, "text/xml; charset=utf-8", "<Error>appid is required</Error>");
        }
        String orderId = query.getOrDefault("orderid", "");
        if (!state.trackingSessions.containsKey(orderId)) {
            orderId = state.nextId("ORD");
        }
        state.trackingSessions.put(orderId, query);
        return xml("<StartSessionResult><OrderID>" + esc(orderId) + "</OrderID><CurrentStage>1</CurrentStage></StartSessionResult>");
    }

    /** Logs one event of a started session. */
    private Reply logEvent(Call c) {
        String orderId = c.qForm("orderid");
        if (orderId == null || !state.trackingSessions.containsKey(orderId)) {
            return new Reply(404, "text/xml; charset=utf-8", "<Error>No session " + esc(orderId) + "</Error>");
        }
        TrackedEvent e = new TrackedEvent();
        e.appId = c.qForm("appid");
        e.orderId = orderId;
        e.title = c.qForm("title");
        e.type = c.qForm("type");
        e.message = c.qForm("message");
        e.stage = c.qForm("stage");
        e.price = c.qForm("price");
        e.receivedAt = System.currentTimeMillis();
        state.trackedEvents.add(e);
        return xml("<LogApplicationEventResult><Success>true</Success><EventCount>" + state.trackedEvents.size()
                + "</EventCount></LogApplicationEventResult>");
    }

    // ---- directions ----

    /** A straight driving route from origin to destination ("lat,lng"), as an encoded polyline. */
    private Reply directions(Call c) {
        double[] from = latLng(c.q("origin"));
        double[] to = latLng(c.q("destination"));
        if (from == null || to == null) {
            return json(400, obj("status", "INVALID_REQUEST", "routes", new JsonArray()));
        }
        // The public directions service this answers like routes along roads and gives each leg
        // its steps and addresses, but this stub draws a straight line, interpolated in latitude
        // and longitude. The line has between 1 and 50 segments of about 200 m each. It is timed
        // at a fixed 13.4 m/s, and its single leg has only a distance and a duration. For example,
        // a 10 km trip gives 50 segments and 746 s, shown as "6.2 mi" and "12 mins".
        double meters = distanceMeters(from, to);
        int steps = (int) Math.max(1, Math.min(50, meters / 200));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            points.add(new double[] {from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps});
        }
        long seconds = Math.round(meters / 13.4); // about 30 mph
        JsonObject leg = obj("distance", obj("value", Math.round(meters), "text", String.format("%.1f mi", meters / 1609.34)),
                "duration", obj("value", seconds, "text", (seconds / 60) + " mins"));
        return json(obj("status", "OK", "routes", arrOf(List.of(obj("summary", "direct",
                "overview_polyline", obj("points", encodePolyline(points)), "legs", arrOf(List.of(leg)))))));
    }

    private static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distanceMeters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The encoded polyline format that FileUtil.decodePolyline reads (1e-5 degrees, zig-zag, 5-bit chunks). */
    static String encodePolyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---- web pages ----

    /** The account pages the app opens in a browser; a lookup runs when its field is given. */
    private Reply accountPage(Call c) {
        String page = c.p(1);
        switch (page) {
            case "retrieve-user-id": {
                String email = c.qForm("email");
                String result = "";
                if (email != null) {
                    Account found = null;
                    for (Member m : state.members.values()) {
                        if (email.equalsIgnoreCase(m.email) && state.accountOfMember(m.memberDeviceId) != null) {
                            found = state.accountOfMember(m.memberDeviceId);
                        }
                    }
                    result = "<p>" + (found == null ? "No account uses " + esc(email) + "."
                            : "A reminder of the user ID was sent to " + esc(email) + ".") + "</p>";
                }
                return html("Retrieve your user ID", result + "<form method=\"get\"><label>Email <input name=\"email\"></label>"
                        + "<button>Send reminder</button></form>");
            }
            case "retrieve-password": {
                String userId = c.qForm("userId");
                String result = "";
                if (userId != null) {
                    Account a = state.account(userId);
                    result = "<p>" + (a == null ? "No account has the user ID " + esc(userId) + "."
                            : "Password reset instructions were sent to the email address on file.") + "</p>";
                }
                return html("Reset your password", result + "<form method=\"get\"><label>User ID <input name=\"userId\"></label>"
                        + "<button>Reset</button></form>");
            }
            case "register":
                return html("Create an account", "<p>" + state.accounts.size() + " account(s) are registered. Create yours "
                        + "in the app: your details are validated, then you choose a user ID, a password and a security question.</p>");
            default: {
                StringBuilder rows = new StringBuilder();
                for (Operator o : state.enrolledOperators) {
                    rows.append("<li>").append(esc(o.name)).append(" (").append(esc(o.status)).append(")</li>");
                }
                return html("Your enrolled drivers", rows.length() == 0 ? "<p>No driver has been enrolled yet.</p>"
                        : "<ul>" + rows + "</ul>");
            }
        }
    }

    private Reply openBayPage(Call c) {
        return html("Open bay", "<p>Find a repair shop and book a service. " + state.members.size()
                + " member(s) can use this page.</p>");
    }

    private Reply rewardsPage(Call c) {
        Member m = state.member(c.qForm("member"));
        if (m != null) {
            int points = 0;
            for (StubState.Trip t : state.tripsOf(m.memberDeviceId, false)) {
                points += TripRoutes.points(state.rewards, t);
            }
            return html("Your rewards", "<p>" + esc(m.firstName) + ", you have " + points + " point(s).</p>");
        }
        String deal = c.qForm("deal");
        String sweeps = c.qForm("sweepstake");
        return html("Rewards", deal != null ? "<p>Daily deal " + esc(deal) + "</p>"
                : sweeps != null ? "<p>Sweepstake " + esc(sweeps) + "</p>" : "<p>Earn points with every safe trip.</p>");
    }

    /** A square PNG of the asked size, coloured from its name. */
    private Reply image(Call c) throws IOException {
        int size = Math.max(1, Math.min(1000, Integer.parseInt(c.p(2))));
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(c.p(1).hashCode() & 0xffffff));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
