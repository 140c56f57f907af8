/*
 * Describes an authenticated GET for the status call. It only returns what the constructor stored,
 * with the query already in the URL, and builds bearer-token and user-agent headers on demand.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

class CheckStatusRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private Context context;

    public CheckStatusRequest(String url, ResponseParser parser, String accessToken, Context ctx) {
        this.url = url;
        this.parser = parser;
        this.accessToken = accessToken;
        this.context = ctx;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        // GET, matching the null body.
        return Method.GET;
    }

    @Override
    public byte[] getBody() {
        // Null body: all request data travels in the URL built by the handler.
        return null;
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
        // Hashtable throws on a null value, so DeviceUtils must supply a user agent.
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("user-agent", DeviceUtils.getUserAgent(context));
        return headers;
    }
}
