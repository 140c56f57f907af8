/*
 * send builds the body through append and hands it to post. Only when post reports failure does
 * the same string go to SessionManager's queue. post takes a finished body, so a queued string can
 * be posted again unchanged. The request runs on the calling thread and can block for up to the
 * two 15-second timeouts plus the upload, so callers need a background thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns one analytics hit (its context data, its hit fields such as pageName, pe and pev2, and its
 * timestamp) into a form-encoded request and posts it to the event tracking address built from
 * {@link DebugConfig#SERVER_URL}. A hit that cannot be sent waits in {@link SessionManager} until
 * the next flush.
 */
final class EventSender {

    static final String EVENTS_PATH = "/analytics/events";

    private static final int TIMEOUT_MS = 15000;

    private EventSender() {
    }

    /**
     * Context data keys are sent with a "c." prefix; hit fields as they are.
     */
    static void send(Map<String, Object> data, Map<String, Object> dcsInfo, long timestamp) {
        // Timestamp 1700, visitor id "v1", dcsInfo {pageName=Home} and data {speed=30} give
        // "ts=1700&vid=v1&pageName=Home&c.speed=30". Pairs within each map follow that map's
        // iteration order.
        StringBuilder body = new StringBuilder();
        append(body, "ts", String.valueOf(timestamp));
        String visitorId = AnalyticsUtils.getTrackingId();
        if (visitorId != null) {
            append(body, "vid", visitorId);
        }
        if (dcsInfo != null) {
            for (Map.Entry<String, Object> entry : dcsInfo.entrySet()) {
                append(body, entry.getKey(), entry.getValue());
            }
            // A hit without a link type is a page view: it sets the page that later actions
            // report.
            if (!dcsInfo.containsKey("pe") && dcsInfo.get("pageName") != null) {
                AnalyticsUtils.setPageName(String.valueOf(dcsInfo.get("pageName")));
            }
        }
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                append(body, "c." + entry.getKey(), entry.getValue());
            }
        }

        String hit = body.toString();
        // The encoded string is queued, so the timestamp inside a resent hit stays the original
        // one.
        if (!post(hit)) {
            SessionManager.getInstance().queue(hit);
        }
    }

    private static void append(StringBuilder body, String key, Object value) {
        // A null key is skipped without a trace. A null value is sent empty, e.g. key "a" gives
        // "a=".
        if (key == null) {
            return;
        }
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            AnalyticsUtils.log("Analytics - Unable to encode %s (%s)", key, e.getMessage());
        }
    }

    /**
     * @return true when the server accepted the hit (a 2xx answer)
     */
    static boolean post(String hit) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(DebugConfig.SERVER_URL + EVENTS_PATH).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(hit.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Blocks until the server answers or the 15-second read timeout expires.
            int status = connection.getResponseCode();
            // The answer body is read to its end before disconnect, whatever the status. Its
            // content is discarded.
            drain(connection);
            AnalyticsUtils.log("Analytics - Hit sent (%d): %s", status, hit);
            // Only a 2xx answer counts as sent. A 3xx, 4xx or 5xx answer returns false, so send
            // queues the hit for a retry even when the server refused it.
            return status >= 200 && status < 300;
        } catch (Exception ex) {
            AnalyticsUtils.log("Analytics - Unable to send hit (%s)", ex.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void drain(HttpURLConnection connection) {
        try {
            // Below 400 the body is on the normal stream. From 400 up getInputStream throws, so
            // the error stream is read instead, and it may be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                in.close();
            }
        } catch (Exception ignored) {
            // the answer body is not used
        }
    }
}
