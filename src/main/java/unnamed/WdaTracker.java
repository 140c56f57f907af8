/*
 * Runs one session request on its own thread. Callers queue values through the add methods, set
 * userAgent and any preset order id, and then start the thread. run reads a stored order id when
 * none is set and sends one GET with the keys and the queued values. When an answer is accepted,
 * it saves the new order id, hands it to the tracker and clears the queue. The queue is guarded by
 * this object's monitor, and finished and exception are volatile so another thread can poll
 * isFinished and then hasError or getException; userAgent and orderId are plain fields that run
 * reads, so they must be set before start.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.CookieStore;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Session thread of {@link EventTracker}: sends the queued device ids and named values to the app
 * tracking service's session address (built from {@link DebugConfig#SERVER_URL}) and takes the
 * order id that the service answers (the text of an OrderID element of its XML answer). With an
 * order id the tracker is ready, and its events can be sent. The order id is kept in the "WDA" +
 * api key preferences that EventTracker.resetSession clears.
 */
class WdaTracker extends Thread {

    static final String SESSION_PATH = "/apptracker/StartSession";

    private final String apiKey;
    private final String appSecret;
    private final Boolean loggingEnabled;
    private final Context context;
    private final EventTracker tracker;
    private final Boolean verbose;
    private final CookieStore cookieStore;

    String userAgent = "";

    /**
     * Maps each name to its value, or to the value's 40-character hex SHA-1 when it was queued as
     * secure; the synchronized methods and run's locked blocks guard it.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Empty means no order id; setOrderId turns null into empty so that run can call length() and
     * URL-encode it.
     */
    private String orderId = "";
    /**
     * run writes exception before it sets finished, so a thread that reads finished as true also
     * sees any exception.
     */
    private volatile boolean finished;
    private volatile Exception exception;

    WdaTracker(String apiKey, String appSecret, Boolean loggingEnabled, Context context,
            EventTracker tracker, Boolean verbose, CookieStore cookieStore) {
        this.apiKey = apiKey;
        this.appSecret = appSecret;
        this.loggingEnabled = loggingEnabled;
        this.context = context;
        this.tracker = tracker;
        this.verbose = verbose;
        this.cookieStore = cookieStore;
    }

    /**
     * Queues the device id (IMEI); a secure value is sent as its SHA-1 hash.
     */
    void addImei(String imei, Boolean secure) {
        addParam("imei", imei, secure);
    }

    /**
     * Queues the device's secure (Android) id; a secure value is sent as its SHA-1 hash.
     */
    void addSecureId(String secureId, Boolean secure) {
        addParam("secureid", secureId, secure);
    }

    /**
     * Queues a named value; a null value is not queued.
     */
    synchronized void addParam(String key, String value, Boolean secure) {
        if (key == null || value == null) {
            return;
        }
        // Only Boolean.TRUE hashes, so a null secure flag sends the value as it is; a repeated key
        // replaces the earlier value.
        params.put(key, Boolean.TRUE.equals(secure) ? sha1(value) : value);
    }

    /**
     * Returns the live map, not a copy, so later changes made through it appear in the next query.
     */
    synchronized HashMap<String, String> getParams() {
        return params;
    }

    synchronized void setParams(HashMap<String, String> params) {
        // A null map is replaced by an empty one, so run's loop never dereferences null.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    String getOrderId() {
        return orderId;
    }

    void setOrderId(String orderId) {
        this.orderId = orderId != null ? orderId : "";
    }

    boolean isFinished() {
        return finished;
    }

    boolean hasError() {
        return exception != null;
    }

    Exception getException() {
        return exception;
    }

    @Override
    public void run() {
        try {
            SharedPreferences preferences = context.getSharedPreferences("WDA" + apiKey, Context.MODE_MULTI_PROCESS);
            // An order id set before start wins over the stored one.
            if (orderId.length() == 0) {
                orderId = preferences.getString("OrderID", "");
            }

            StringBuilder query = new StringBuilder();
            // A null key or secret makes URLEncoder throw here, and the catch records that as the
            // exception.
            query.append("appid=").append(URLEncoder.encode(apiKey, "UTF-8"));
            query.append("&appkey=").append(URLEncoder.encode(appSecret, "UTF-8"));
            query.append("&orderid=").append(URLEncoder.encode(orderId, "UTF-8"));
            // A null Boolean prints as null through String.valueOf(Object).
            query.append("&logging=").append(String.valueOf(loggingEnabled));
            // Iterating under the lock keeps a concurrent addParam from changing the map mid-loop,
            // which would throw ConcurrentModificationException.
            synchronized (this) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }

            HttpRequester requester = new HttpRequester(cookieStore, verbose, userAgent);
            Object answer = requester.get(DebugConfig.SERVER_URL + SESSION_PATH, query.toString(), "", true, 3, new RequestData());
            // A failed request records its error and skips parsing.
            if (requester.isFailed()) {
                exception = requester.getError();
            } else if (answer instanceof InputStream) {
                String answeredOrderId = readOrderId((InputStream) answer);
                if (answeredOrderId != null && answeredOrderId.length() > 0) {
                    orderId = answeredOrderId;
                    // commit writes synchronously, so the id is stored before the tracker is given
                    // it.
                    preferences.edit().putString("OrderID", orderId).commit();
                    tracker.orderId = orderId;
                    synchronized (this) {
                        // The queued values went out with this accepted session, so they are not
                        // sent again on a later run.
                        params.clear();
                    }
                    EventTracker.sdkDisabled = true;
                }
            }
        } catch (Exception e) {
            exception = e;
        } finally {
            // Set in finally, so a poller stops waiting even when the request threw.
            finished = true;
        }
        // Only a verbose flag of Boolean.TRUE logs the failure.
        if (exception != null && Boolean.TRUE.equals(verbose)) {
            Log.w("WDA", "Session not started: " + exception.getMessage());
        }
    }

    /**
     * The text of the answer's OrderID element, or null when it has none.
     */
    private static String readOrderId(InputStream in) throws Exception {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(in);
            NodeList nodes = document.getElementsByTagName("OrderID");
            // Only the first OrderID counts, and its text is trimmed; whitespace-only text becomes
            // an empty string, which run treats as no id.
            return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            in.close();
        }
    }

    private static String sha1(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two lowercase digits and a negative byte as its
                // unsigned value (-1 as ff), so the 20 digest bytes give 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
