/*
 * Keeps one OAuth token per process and hands it to a listener. It fetches a new token over the
 * network when none is held, when the cached one has outlived its expires-in seconds, or when the
 * caller switches provider type. request records the listener and the source of credentials, then
 * either delivers the cached token or builds a form-encoded token request. Its response comes back
 * through onResponse, which stores the token with its receipt time and delivers it. Listener,
 * request data, provider type and token are shared instance state, so a later request replaces the
 * listener that an in-flight fetch will notify.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvadex.model.webservices.drivewise.activationbylogin.request.ActivationByLoginRequestWrapper;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.request.EnrollmentRequestWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public final class OAuthTokenManager<T> implements Response.Listener<T> {
    private final String TAG = getClass().getName();

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile OAuthTokenManager instance;
    private Context context;
    /**
     * Starts at 0, so the first request with any other type always fetches; a first request with 0
     * also fetches, because token is still null.
     */
    private int providerType = 0;
    private OAuthResponseWrapper token;
    /**
     * Seconds since the epoch at which the current token was received, compared against its
     * expires-in value.
     */
    private long tokenTime;
    private Object requestData; // an ActivationByLoginRequestWrapper or EnrollmentRequestWrapper supplies username and password for a password grant; anything else uses client credentials

    ResultListener listener  = null;

    /**
     * Only the first caller's Context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static OAuthTokenManager getInstance(Context ctx) {
      if(instance == null) {
          synchronized (OAuthTokenManager.class) {
              if(instance == null) {
                  instance  = new OAuthTokenManager(ctx);
              }
          }
      }

      return instance;
    }

    private OAuthTokenManager(Context ctx) {
        this.context = ctx;
    }

    public synchronized void request(int urlProviderType, ResultListener listener, Object requestData) {
        this.listener = listener;
        this.requestData = requestData;
        // A different provider type forces a fetch even while the cached token is still valid, and
        // the new type is stored first because fetchToken reads it to pick the URL and
        // Authorization header.
        if(providerType != urlProviderType) {
            providerType = urlProviderType;
            fetchToken();
        } else {
            deliverOrFetch();
        }
    }

    private void deliverOrFetch() {
        if(isTokenExpired()) {
            fetchToken();
        } else {
            listener.deliver(providerType, token);
        }
    }

    private void fetchToken() {
        ResponseParser parser = new JsonResponseParser<>(OAuthResponseWrapper.class);
        UrlProvider provider = UrlProviderSelector.select();
        String authHeaderValue = provider.getAuthHeader(providerType);
        String url = provider.getUrl(providerType);


        Map<String, String> headers = new Hashtable<>(1);
        headers.put("Authorization", authHeaderValue);

        byte[] body;
        // Both wrapper types build the same password body from escaped username and password; any
        // other object, including null, falls back to the client-credentials body.
        if(requestData instanceof ActivationByLoginRequestWrapper && requestData != null) {
            body = String.format(AuthConstants.GrantTypes.PASSWORD_GRANT_FORMAT, formEncode(((ActivationByLoginRequestWrapper)requestData).getUserName()), formEncode(((ActivationByLoginRequestWrapper)requestData).getPassword())).getBytes();
        } else if(requestData instanceof EnrollmentRequestWrapper && requestData != null) {
            body = String.format(AuthConstants.GrantTypes.PASSWORD_GRANT_FORMAT, formEncode(((EnrollmentRequestWrapper)requestData).getUserName()), formEncode(((EnrollmentRequestWrapper)requestData).getPassword())).getBytes();
        } else {
            body = AuthConstants.GrantTypes.BYTES_CLIENT_CREDENTIALS;
        }

        BasicRequest request = new BasicRequest(1,
                url,
                headers,
                body,
                parser);

        RequestSender<T> sender = new RequestSender<>(101, context, this);
        sender.send(request);
    }

    // escapes a value for the form-encoded grant body
    private static String formEncode(String value) {
        // A null value passes through as null, and String.format then writes the text null into
        // the body.
        if(value == null) {
            return null;
        }
        try {
            // For example, a&b=c becomes a%26b%3Dc and spaces become +, so a value cannot break
            // the &-separated form body.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }


    private boolean isTokenExpired() {
        boolean needToken = false;
        if(token == null) {
            needToken = true;
            FileLogger.log(3, TAG,"Need new oAuth token. oAuth variable is null");
        } else {
            // Elapsed whole seconds since receipt: a token stored at 1000 with expiresIn 3600 is
            // reused at 4600 (diff 3600, not less than 3600) and refetched at 4601 (diff 3601).
            long diff = System.currentTimeMillis() / 1000 - tokenTime;
            if(token.getExpiresIn() < diff) {
               needToken = true;
               FileLogger.log(3, TAG,"Need new oAuth token. Old one expired ");
            }
        }
        return needToken;
    }



    @Override
    public void onResponse(T response) {
        FileLogger.log(3, TAG,"oAuth Token onResponse ");
        // Only token or error responses reach the listener; a response of any other type is
        // ignored and no callback is made.
        if(response instanceof OAuthResponseWrapper) {
            token = (OAuthResponseWrapper) response;
            // Recorded in seconds to match the arithmetic in isTokenExpired.
            tokenTime = System.currentTimeMillis() / 1000;
            listener.deliver(providerType, token);
        } else if(response instanceof VolleyError) {
            // The error is delivered in place of a token, and the cached token and its time are
            // left as they were.
            listener.deliver(providerType,response);
        }
    }
}
