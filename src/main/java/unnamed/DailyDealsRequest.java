/*
 * Describes an authenticated GET with no body whose query sits fully in the URL. It needs no
 * context because its headers use a fixed channel id instead of a user agent.
 */
package unnamed;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

class DailyDealsRequest implements Request {

    private String url;
    private ResponseParser parser;
    private String accessToken;

    public DailyDealsRequest(String url, ResponseParser parser, String accessToken) {
        this.url = url;
        this.parser = parser;
        this.accessToken = accessToken;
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
        // Capacity 2 matches the two entries added below.
        Map<String, String> headers = new Hashtable<>(2);
        headers.put("Authorization", "Bearer " + accessToken);
        // A fixed value sent on every call, the same one DrivingPerformanceRequest sends.
        headers.put("ChannelId", "CH1102");
        return headers;
    }

}
