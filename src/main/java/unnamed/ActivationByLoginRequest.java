/*
 * Describes one authenticated JSON POST. It holds the URL, parser, bearer token, body text and
 * context given to its constructor and returns them through the Request accessors, building the
 * headers fresh on each getHeaders call.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

class ActivationByLoginRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private String body;
    private Context context;

    public ActivationByLoginRequest(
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
        // POST, as for the registration request.
        return Method.POST;
    }

    @Override
    public byte[] getBody() {
        // Encodes with the platform default charset, since getBytes is called without one.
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
        // Hashtable throws NullPointerException on a null value, so getUserAgent must return
        // non-null; a null token instead yields the text "Bearer null".
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("user-agent", DeviceUtils.getUserAgent(context));
        return headers;
    }

}
