/*
 * Describes a web-service call as values only and sends nothing; RequestSender reads each getter
 * when building its Volley request.
 */
package unnamed;

import java.util.Map;

/**
 * One web-service call as a handler describes it: URL, method (0 GET, 1 POST, 2 PUT, as Volley's
 * {@link com.android.volley.Request.Method}), body, content type, headers and the parser of its
 * reply. {@link RequestSender} runs it through Volley.
 */
public interface Request {

    String getUrl();

    int getMethod();

    byte[] getBody();

    ResponseParser getParser();

    String getContentType();

    Map<String, String> getHeaders();
}
