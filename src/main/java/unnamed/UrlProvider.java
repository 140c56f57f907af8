/*
 * Maps integer request codes to URL strings in one static table, filled once when the class loads,
 * so every instance reads the same entries. It also picks the Authorization header of a token
 * request by provider type. Template entries are returned unformatted, and callers fill in their
 * %s values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The web-service URL of each request code, on the server at {@link DebugConfig#SERVER_URL}. A
 * template's %s placeholders take the values in the order its handler passes them. Where a handler
 * calls a service just as a controller does (same method, arguments, body and reply), it uses the
 * controller's URL from {@link DebugConfig.ServiceUrls}; codes 1 and 2 are the token URLs of the
 * two provider types.
 */
public class UrlProvider {

    /**
     * Written only in the static block below; codes absent from it make getUrl return null.
     */
    private static final Map<Integer, String> URLS = new HashMap<>();

    static {
        // OAuth token of provider type 1 (client) and 2 (system), as the controllers fetch them
        URLS.put(1, DebugConfig.ServiceUrls.tokenRefreshUrl);
        URLS.put(2, DebugConfig.ServiceUrls.tokenCheckUrl);
        // member, activation, registration and documents
        URLS.put(201, DebugConfig.ServiceUrls.statusUrl);
        URLS.put(202, DebugConfig.SERVER_URL + "/api/activation/bylogin");
        URLS.put(203, DebugConfig.ServiceUrls.registrationUrl);
        URLS.put(204, DebugConfig.ServiceUrls.eligibilityUrl);
        URLS.put(205, DebugConfig.ServiceUrls.eulaUrl);
        // Codes 205 and 206 share one URL.
        URLS.put(206, DebugConfig.ServiceUrls.eulaUrl);
        URLS.put(207, DebugConfig.ServiceUrls.secQuestionsUrl);
        // enrollment
        URLS.put(301, DebugConfig.ServiceUrls.operatorsUrl);
        URLS.put(302, DebugConfig.ServiceUrls.operatorsUrlAlt);
        URLS.put(303, DebugConfig.ServiceUrls.policyUrl);
        // performance and trips
        URLS.put(401, DebugConfig.ServiceUrls.performanceUrl);
        // Each template has one %s: 402 takes a device id, and 502 and 503 take a program id.
        URLS.put(402, DebugConfig.SERVER_URL + "/api/trips/history?deviceId=%s");
        URLS.put(403, DebugConfig.SERVER_URL + "/api/trips/temp/submit");
        URLS.put(404, DebugConfig.SERVER_URL + "/api/trips/temp/remove");
        // rewards
        URLS.put(501, DebugConfig.ServiceUrls.rewardsUrl);
        URLS.put(502, DebugConfig.SERVER_URL + "/api/rewards/dailydeals?programId=%s");
        URLS.put(503, DebugConfig.SERVER_URL + "/api/rewards/sweepstakes?programId=%s");
        URLS.put(504, DebugConfig.ServiceUrls.driveUrl);
        URLS.put(505, DebugConfig.ServiceUrls.landingPagesUrl);
    }

    public String getUrl(int requestCode) {
        // Example: getUrl(402) returns the template with %s still in it, and getUrl(999) returns
        // null.
        return URLS.get(requestCode);
    }

    /**
     * The Authorization value of the token request: the client header for provider type 1, the
     * system header for type 2, as the controllers' token requests use them.
     */
    public String getAuthHeader(int providerType) {
        // Only type 1 picks the client header; 2 and every other value, such as 0 or 3, get the
        // system header.
        return providerType == 1
                ? DebugConfig.ServiceUrls.clientAuthHeader
                : DebugConfig.ServiceUrls.sysAuthHeader;
    }
}
