/*
 * Routes each request code either straight to an image handler or, for all other codes, through an
 * OAuth token request whose answer decides the next step. On a token, createHandler picks the
 * handler for the code and gives it the token; on a failed token call, the error goes to
 * VolleyResponseDispatcher with the same code and call id. The one instance holds only the
 * application context, and the provider type is read from LoggingSwitch at each call.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;

/**
 * Entry point of the handler-based web-service requests: execute(code, data, callback) gets an
 * OAuth token for the selected provider type, then hands the request to the handler of its code,
 * which reports to the callback. Images (codes 6001 to 6003) need no token.
 */
public final class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();

    /**
     * Created once by getInstance and never replaced, so the context of later callers is ignored.
     */
    private static RequestManager instance;

    private final Context context;

    private RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context of the first caller.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets {@link LoggingSwitch}, which picks provider type 1 when set and type 2 otherwise.
     */
    public void setLoggingDisabled(boolean disabled) {
        LoggingSwitch.setDisabled(disabled);
    }

    /**
     * The call id given to the handler, and passed back with the result, is the start time in
     * milliseconds. The data goes to the token request too, where an ActivationByLoginRequestWrapper
     * or EnrollmentRequestWrapper asks for a password grant.
     */
    public void execute(final int requestCode, final Object requestData, final ResultCallback callback) {
        // The same id goes to the handler or to the error dispatcher, so a callback can match its
        // result to this call.
        final long callId = System.currentTimeMillis();
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo(TAG, "execute request " + requestCode);
        }
        // Image codes return before any token is asked for, so they work even when the token
        // request would fail.
        switch (requestCode) {
            case 6001:
            case 6002:
                new ImageLoaderHandler<Object>().handle(context, requestCode, requestData, callback, callId);
                return;
            case 6003:
                new GenericImageHandler<Object>().handle(context, requestCode, requestData, callback, callId);
                return;
            default:
                break;
        }
        // Read at each call, so a change to LoggingSwitch applies to the next request, not to ones
        // already waiting on a token.
        int providerType = LoggingSwitch.isDisabled() ? 1 : 2;
        OAuthTokenManager.getInstance(context).request(providerType, new ResultListener() {
            @Override
            public void deliver(int type, Object result) {
                if (result instanceof OAuthResponseWrapper) {
                    // The handler is built only after the token arrives, so an unknown code throws
                    // from createHandler inside this callback, not from execute.
                    createHandler(requestCode, (OAuthResponseWrapper) result)
                            .handle(context, requestCode, requestData, callback, callId);
                } else {
                    // The token request failed: its HTTP status is reported, or -2 when no reply
                    // came at all.
                    VolleyError error = (VolleyError) result;
                    // Example: a 401 reply gives status 401; a failure with no network response,
                    // such as no connection, gives -2.
                    int status = error.networkResponse != null ? error.networkResponse.statusCode : -2;
                    VolleyResponseDispatcher.dispatchResponse(context, requestCode, status, error,
                            callback, callId);
                }
            }
        }, requestData);
    }

    /**
     * Maps each token-needing request code to a new handler holding the token; a fresh handler is
     * made for every call, and codes 205 and 206 share EulaHandler. Image codes have no case here
     * and throw if they ever reach it.
     */
    private static RequestHandler createHandler(int requestCode, OAuthResponseWrapper token) {
        switch (requestCode) {
            case 201:
                return new CheckStatusHandler(token);
            case 202:
                return new ActivationByLoginHandler(token);
            case 203:
                return new ActivationByRegistrationHandler(token);
            case 204:
                return new CheckEnrollmentEligibilityHandler(token);
            case 205:
            case 206:
                return new EulaHandler(token);
            case 207:
                return new SecurityQuestionsFetcher(token);
            case 301:
                return new RetrieveOperatorsFetcher(token);
            case 302:
                return new EnrollOperatorHandler(token);
            case 303:
                return new EnrollPolicyHandler(token);
            case 401:
                return new DrivingPerformanceHandler(token);
            case 402:
                return new TripHistoryFetcher(token);
            case 403:
                return new TempTripSubmitFetcher(token);
            case 404:
                return new TempTripRemoveFetcher(token);
            case 501:
                return new RewardPointsFetcher(token);
            case 502:
                return new DailyDealsHandler(token);
            case 503:
                return new SweepStakesFetcher(token);
            case 504:
                return new RetrieveRewardsUrlFetcher(token);
            case 505:
                return new OpenBayFetcher(token);
            default:
                throw new IllegalArgumentException("No handler for request code " + requestCode);
        }
    }
}
