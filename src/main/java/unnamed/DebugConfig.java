/*
 * Gathers build-time settings as static constants: feature switches, build names, alert timing,
 * analytics keys and service addresses. Only the base address is read at run time, from a system
 * property, when the class first loads. Every service and web address appends a path to it, so
 * changing that one value moves them all. Nested classes group the constants, and the empty
 * subclasses expose the same constants under other class names. Format-string addresses are filled
 * with String.format in the argument order noted beside them, for example
 * String.format(contactUsUrl, memberId, status).
 */
package unnamed;

/**
 * Build settings of this (development) build: build flags, keys and the web-service addresses.
 * Every service URL starts from {@link #SERVER_URL}. {@link BuildConstants} is the same settings
 * under a second name.
 */
public class DebugConfig {

    /**
     * Base address of the app's web services: the system property "drivewise.server", by default
     * this machine.
     */
    public static final String SERVER_URL = System.getProperty("drivewise.server", "http://127.0.0.1:8765");

    // Build flags of a development build. Modes that would skip real work stay off.
    public static final boolean isProdVersion = false;
    /**
     * The other files in this document check this flag before every file-log call. With it off,
     * their failures still return empty or default values but leave no log entry.
     */
    public static final boolean isLogEnabled = true;
    public static final boolean isDebugLogEnabled = true;
    public static final boolean isDebugToastEnabled = true;
    public static final boolean isAppThreadExceptionSet = true;
    public static final boolean isOfflineMode = false;
    public static final boolean isDummyActivation = false;
    /** Encrypts the values stored in the app database (DbValues). */
    public static final boolean isUploadEnabled = true;
    /** Default of the log_collect setting. */
    public static final boolean isBackgroundTracking = true;
    /** Default of the log_upload setting. */
    public static final boolean isTripAutoStart = true;
    /** Computes the speed from consecutive fixes instead of using the device's speed. */
    public static final boolean IGNORE_DEVICE_SPEED = false;

    /**
     * Both names appear in the line that logBuildConstants writes.
     */
    public static final String buildName = "Development";
    public static final String simpleName = "dev";

    // Speed and braking alert timing, in milliseconds.
    /** Length of the speeding alert window. */
    public static final long idleTimeout = 5 * 60 * 1000L;
    /** Least gap between two speeding alerts inside the window. */
    public static final long pollInterval = 60 * 1000L;
    /** Age of the window after which it starts over. */
    public static final long uploadInterval = 5 * 60 * 1000L;
    /** Least gap between two braking alerts. */
    public static final long retryDelay = 60 * 1000L;

    /**
     * One shared instance. Every member is static, so the instance carries no state of its own.
     */
    private static final DebugConfig config = new DebugConfig();

    public static DebugConfig getConfig() {
        return config;
    }

    /**
     * Writes one info line holding the build name, production flag, base address and offline flag.
     * It also holds the isUploadEnabled flag, under the label "db encryption". Nothing is written
     * when logging is off.
     */
    public static void logBuildConstants() {
        if (isLogEnabled) {
            FileLogger.logInfo("DebugConfig", "build: " + buildName + " (" + simpleName + "), production: " + isProdVersion
                    + ", server: " + SERVER_URL + ", offline: " + isOfflineMode + ", db encryption: " + isUploadEnabled);
        }
    }

    /**
     * Keys of the analytics tracker; isTokenRefreshEnabled switches app event tracking on.
     */
    public static class AppKeys {
        public static final String appKey = "drivewise-dev-app-key";
        public static final boolean keyEnabled = true;
        public static final boolean isTokenRefreshEnabled = true;
    }

    /** The app key flags under another name. */
    public static class FeatureFlags extends AppKeys {
    }

    /** The app key flags under another name. */
    public static class BuildFlags extends AppKeys {
    }

    /** Settings of the crash-report service. */
    public static class BuildConstants {
        public static final String analyticsId = "drivewise-dev";
    }

    /** Page and event analytics settings. */
    public static class AdobeConfig {
        public static final boolean isSiteCatalystEnabled = true;
        /** Asset holding the analytics configuration. */
        public static final String adbConfigFile = "analytics_config.json";
        /**
         * Read together with the enable switch above; these are plain constants, and nothing in
         * this class acts on them.
         */
        public static final boolean adbDebugEnabled = true;
    }

    /**
     * Web-service addresses and the authorization headers of the token requests. Format strings
     * take the arguments named beside them.
     */
    public static class ServiceUrls {
        // Authorization headers (Basic, made-up development client ids).
        /** "Basic " + Base64("drivewise-client:dev") */
        public static final String clientAuthHeader = "Basic ZHJpdmV3aXNlLWNsaWVudDpkZXY=";
        /** "Basic " + Base64("drivewise-system:dev") */
        public static final String sysAuthHeader = "Basic ZHJpdmV3aXNlLXN5c3RlbTpkZXY=";
        /** "Basic " + Base64("drivewise-rewards:dev") */
        public static final String rewardsAuthHeader = "Basic ZHJpdmV3aXNlLXJld2FyZHM6ZGV2";

        // Tokens
        public static final String tokenUrl = SERVER_URL + "/api/oauth/token";
        /**
         * Each token address is the base address plus a fixed path, so all of them share its
         * scheme, host and port.
         */
        public static final String tokenRefreshUrl = SERVER_URL + "/api/oauth/token/client";
        public static final String tokenCheckUrl = SERVER_URL + "/api/oauth/token/system";

        // Activation and status
        public static final String activationUrl = SERVER_URL + "/api/activation";
        public static final String confirmActivationUrl = SERVER_URL + "/api/activation/confirm";
        /**
         * Sits under the activation path, next to the activation and confirmation addresses.
         */
        public static final String credentialsUrl = SERVER_URL + "/api/activation/login";
        /** member id, timestamp, upgrade flag */
        public static final String statusUrl = SERVER_URL + "/api/members/%s/status?timestamp=%s&checkForUpgrade=%s";

        // Registration
        public static final String registrationUrl = SERVER_URL + "/api/registration";
        public static final String userValidationUrl = SERVER_URL + "/api/registration/validate";
        public static final String secQuestionsUrl = SERVER_URL + "/api/registration/securityquestions";

        // Enrollment and documents
        /** timestamp */
        public static final String eligibilityUrl = SERVER_URL + "/api/enrollment/eligibility?timestamp=%s";
        public static final String operatorsUrl = SERVER_URL + "/api/enrollment/operators";
        /**
         * A sub-path of operatorsUrl, with /enroll appended.
         */
        public static final String operatorsUrlAlt = SERVER_URL + "/api/enrollment/operators/enroll";
        public static final String policyUrl = SERVER_URL + "/api/enrollment/policy";
        public static final String eulaUrl = SERVER_URL + "/api/documents";

        // Trips
        public static final String tripSubmitUrl = SERVER_URL + "/api/trips";
        /**
         * Shares the /api/trips prefix with the trip submission address.
         */
        public static final String tripRemoveUrl = SERVER_URL + "/api/trips/remove";
        /** member id */
        public static final String tripSummaryUrl = SERVER_URL + "/api/members/%s/trips/summary";
        /** member id, program ids, oldest trip id, count */
        public static final String tripsUrl = SERVER_URL + "/api/members/%s/trips?programIds=%s&oldestTripId=%s&count=%s";
        /** member id, program id */
        public static final String performanceUrl = SERVER_URL + "/api/members/%s/performance?programId=%s";

        // Raw data uploads
        public static final String tripUploadUrl = SERVER_URL + "/api/rawdata/trips";
        /**
         * Each raw data kind has its own path under /api/rawdata.
         */
        public static final String tripSummaryUploadUrl = SERVER_URL + "/api/rawdata/summaries";
        public static final String tripLogUploadUrl = SERVER_URL + "/api/rawdata/logs";

        // Rewards
        /** member id */
        public static final String rewardsUrl = SERVER_URL + "/api/members/%s/rewards/points";
        /** member id */
        public static final String dailyDealUrl = SERVER_URL + "/api/members/%s/rewards/dailydeals";
        /** member id */
        public static final String sweepsUrl = SERVER_URL + "/api/members/%s/rewards/sweepstakes";
        /** member id, timestamp */
        public static final String driveUrl = SERVER_URL + "/api/members/%s/rewards/url?timestamp=%s";
        /**
         * A fixed path with no format arguments.
         */
        public static final String landingPagesUrl = SERVER_URL + "/api/openbay";

        // Contact
        /** member id, enrollment status code */
        public static final String contactUsUrl = SERVER_URL + "/api/members/%s/contactus?status=%s";
    }

    /** The service addresses and token settings under another name. */
    public static class ServiceConfig extends ServiceUrls {
    }

    /** Account web pages, opened in the browser. */
    public static class AccountUrls {
        public static final String retrieveUserIdUrl = SERVER_URL + "/web/account/retrieve-user-id";
        public static final String retrievePasswordUrl = SERVER_URL + "/web/account/retrieve-password";
        public static final String registerNowUrl = SERVER_URL + "/web/account/register";
        /**
         * The forgot and create names are aliases that hold the same strings as the retrieve and
         * register addresses, so both names always lead to the same page.
         */
        public static final String forgotUserIdUrl = retrieveUserIdUrl;
        public static final String forgotPasswordUrl = retrievePasswordUrl;
        public static final String createAccountUrl = registerNowUrl;
        /**
         * Like the other account pages, it is built on the base address, so it moves with
         * SERVER_URL.
         */
        public static final String enrolledAccountUrl = SERVER_URL + "/web/account/enrolled";
    }

    /** The account web pages under another name. */
    public static class WebUrls extends AccountUrls {
    }
}
