/*
 * Each getter builds its address from the server URL when called; the %s marks are format
 * placeholders left for the caller to fill.
 */
package unnamed;

/**
 * Addresses and client credentials of the black box data service (token chain and sensor data
 * upload used by A6TokenController and A6DataUploadController). Every address starts from
 * {@link DebugConfig#SERVER_URL}; the client id and secret are settings read from the system
 * properties drivewise.a6.clientId and drivewise.a6.clientSecret, with the development build's
 * client as default.
 */
public final class ApiConfig {

    private static final String BASE_PATH = "/a6";

    private ApiConfig() {
    }

    private static String base() {
        return DebugConfig.SERVER_URL + BASE_PATH;
    }

    /**
     * Bearer token address; its placeholders take the client secret, then the client id.
     */
    public static String getAuthUrl() {
        return base() + "/oauth/token?grant_type=client_credentials&client_secret=%s&client_id=%s";
    }

    public static String getGroupsUrl() {
        return base() + "/groups";
    }

    /**
     * Sensor address of a group; the placeholder takes the group id.
     */
    public static String getSensorsUrl() {
        return base() + "/groups/%s/sensors";
    }

    /**
     * Upload token address; the body names the path and verb that the token is for.
     */
    public static String getTokensUrl() {
        return base() + "/tokens";
    }

    /**
     * Sensor data address; the placeholders take the group id, then the sensor id.
     */
    public static String getSensorDataUrl() {
        // e.g. String.format(getSensorDataUrl(), "g1", "s1") ends in
        // "/a6/groups/g1/sensors/s1/data"; passing the ids in the other order builds a different
        // path without any error.
        return base() + "/groups/%s/sensors/%s/data";
    }

    public static String getClientId() {
        // A system property set before the call overrides the built-in default; the property is
        // read again on every call.
        return System.getProperty("drivewise.a6.clientId", "dw-blackbox-dev");
    }

    public static String getClientSecret() {
        // Read the same way as the client id: the system property when set, otherwise the built-in
        // default.
        return System.getProperty("drivewise.a6.clientSecret", "bb-secret-dev");
    }
}
