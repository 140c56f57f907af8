/*
 * Describes a bodyless GET to a given URL, with the parser to apply to the JSON reply. It sends
 * the access token as a Bearer Authorization header plus a fixed ChannelId header.
 */
package unnamed;

import com.android.volley.Request.Method;

import java.util.Hashtable;
import java.util.Map;

public class OpenBayRequest implements Request {
    private String url;
    private ResponseParser parser;
    private String accessToken;

    public OpenBayRequest(String url, ResponseParser parser, String accessToken){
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
        // A null token gives the value Bearer null, because string concatenation writes null out
        // as text.
        headers.put("Authorization","Bearer " + accessToken);
        headers.put("ChannelId", "CH1102");
        return headers;
    }
}
