package unnamed;

import android.content.Context;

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
        // Method code 2, while the login and registration requests use 1 with the same kind of
        // body.
        return 2;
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
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("user-agent", DeviceUtils.getUserAgent(context));
        return headers;
    }
}
