/*
 * Describes a bodyless GET for trip history, with a JSON parser for the reply. Its headers carry
 * the access token as Bearer Authorization and a user-agent built from the stored context by
 * DeviceUtils.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

class TripHistoryRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;
    private Context context;

    public TripHistoryRequest(String url, ResponseParser parser, String accessToken, Context context){
        this.url = url;
        this.parser = parser;
        this.accessToken = accessToken;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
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
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization","Bearer " + accessToken);
        // Built on each call to getHeaders, so the stored context must outlive the request.
        headers.put("user-agent",DeviceUtils.getUserAgent(context));
        return headers;
    }
}
