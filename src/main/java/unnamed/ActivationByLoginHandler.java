/*
 * Sends the activation-by-login call and hands its parsed result back to the caller. handle stores
 * the caller's context, request code, callback and call id in fields. It then picks a URL
 * provider, serializes the inner login request of the wrapper to JSON, and wraps that text with
 * the access token in an ActivationByLoginRequest. A RequestSender sends it with this object as
 * listener. onResponse later reads the stored fields to dispatch the parsed object with status
 * 200, so handle must run before any response arrives, and each instance holds the state of only
 * its latest call.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.activationbylogin.request.ActivationByLoginRequestWrapper;
import com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;

public final class ActivationByLoginHandler
        implements RequestHandler, Response.Listener<Object> {

    private static final String TAG = ActivationByLoginHandler.class.getSimpleName();
    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    /**
     * Its access token is read on each handle call, not at construction.
     */
    private OAuthResponseWrapper authResponse;

    public ActivationByLoginHandler(OAuthResponseWrapper authResponse) {
        this.authResponse = authResponse;
    }

    @Override
    public void handle(
            Context ctx, int reqCode, Object reqObj, ResultCallback callback, long callId) {
        requestId = callId;
        context = ctx;
        requestCode = reqCode;
        listener = callback;

        UrlProviderFactory providerFactory = new UrlProviderFactory();

        UrlProvider urlProvider = LoggingSwitch.isDisabled()
                ? providerFactory.createProvider(1)
                : providerFactory.createProvider(2);
        JsonResponseParser<ActivationByLoginResponseWrapper> responseParser =
                new JsonResponseParser<>(ActivationByLoginResponseWrapper.class);

        String json = JsonUtils.toJson(
                ((ActivationByLoginRequestWrapper) reqObj).getActivationLoginRequest());
        Request wrapper =
                new ActivationByLoginRequest(
                        urlProvider.getUrl(reqCode),
                        responseParser,
                        authResponse.getAccessToken(),
                        json,
                        context);
        RequestSender<Object> sender = new RequestSender<>(reqCode, ctx, this);

        sender.send(wrapper);
    }

    @Override
    public void onResponse(Object loginResponse) {
        VolleyResponseDispatcher.dispatchResponse(
                context,
                requestCode,
                200,
                loginResponse,
                listener,
                requestId);
    }

}
