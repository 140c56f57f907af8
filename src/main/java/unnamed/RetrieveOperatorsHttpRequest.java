/*
 * Describes one POST call for a request layer to send: a fixed URL, a JSON body, a parser for the
 * reply, and headers built from the token and the context. Every value is stored at construction
 * and read back through the Request getters. The body is encoded, and the headers are rebuilt, on
 * each call to their getter.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

/**
 * Request with a JSON body, the bearer token and the device user agent.
 */
class RetrieveOperatorsHttpRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private String body;
    private Context context;

    public RetrieveOperatorsHttpRequest(String url, ResponseParser parser, String accessToken, String body,
                                     Context context){
        this.url = url;
        this.parser = parser;
        this.body = body;
        this.accessToken = accessToken;
        // The context is held for the object's whole lifetime and is read only to build the user
        // agent.
        this.context = context;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public byte[] getBody() {
        // Encoded with the platform default charset. A null body throws here at send time, not in
        // the constructor.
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
        // A new table on every call, so callers may change it freely; the capacity of 2 matches
        // the two headers put.
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization","Bearer " + accessToken);
        // Hashtable throws on a null value, so the user agent must be non-null.
        headers.put("user-agent",DeviceUtils.getUserAgent(context));

        return headers;
    }
}
