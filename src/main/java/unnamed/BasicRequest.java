/*
 * Immutable Request built from ready parts: every getter returns what the constructor received,
 * and the content type is fixed to form encoding. The header map and body array are kept as
 * references, so the caller must build the body in that encoding and leave both unchanged
 * afterwards. A null body or map is returned unchanged by the getters.
 */
package unnamed;

import java.util.Map;

/**
 * A request built from its parts: method, URL, headers, a form-encoded body and the parser of the
 * reply. The token request uses it.
 */
public class BasicRequest implements Request {

    private final int method;
    private final String url;
    private final Map<String, String> headers;
    /**
     * Returned as is by getBody; nothing here checks it.
     */
    private final byte[] body;
    private final ResponseParser parser;

    public BasicRequest(int method, String url, Map<String, String> headers, byte[] body,
            ResponseParser parser) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.parser = parser;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public ResponseParser getParser() {
        return parser;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
