/*
 * Describes one JSON PUT for the network layer. The constructor stores the address, body, token,
 * parser and context unchanged, and each Request method returns one of them or a fixed value.
 * Nothing is checked when the object is built, so a null body or context fails only later, when
 * getBody or getHeaders is called.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

/**
 * Request with a JSON body, a bearer token and a user-agent header.
 */
class EnrollOperatorHttpRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private String body;
    /**
     * Read only by getHeaders, to look up the user-agent each time the headers are built.
     */
    private Context context;

    public EnrollOperatorHttpRequest(
            String url,
            ResponseParser parser,
            String accessToken,
            String body,
            Context ctx) {
        this.url = url;
        this.parser = parser;
        this.body = body;
        this.accessToken = accessToken;
        this.context = ctx;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        // PUT, while the login and registration requests use POST with the same kind of
        // body.
        return Method.PUT;
    }

    @Override
    public byte[] getBody() {
        // body must be non-null; encoded in the platform default charset, UTF-8 on Android.
        return body.getBytes();
    }

    @Override
    public ResponseParser getParser() {
        return parser;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null user-agent makes Hashtable.put throw.
        Map<String, String> headers = new Hashtable<>(2);
        // The map is built on every call, so each caller gets its own. A null token is sent as the
        // text "Bearer null".
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("user-agent", DeviceUtils.getUserAgent(context));
        return headers;
    }
}
