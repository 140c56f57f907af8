/*
 * Describes an authenticated GET with no body. The URL already has its query values filled in by
 * the handler, and the headers carry the bearer token and the device user agent.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

class CheckEnrollmentEligibilityRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private Context context;

    public CheckEnrollmentEligibilityRequest(
            String url, ResponseParser parser, String accessToken, Context ctx) {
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
        // GET, paired with the null body below.
        return Method.GET;
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public ResponseParser getParser() {
        return parser;
    }

    @Override
    public String getContentType() {
        // Reported even though there is no body to describe.
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built anew on each call, so changes to a returned map do not affect later calls;
        // Hashtable rejects a null user agent.
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("user-agent", DeviceUtils.getUserAgent(context));
        return headers;
    }
}
