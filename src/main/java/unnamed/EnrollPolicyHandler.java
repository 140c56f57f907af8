/*
 * Sends a policy enrollment as JSON and returns the parsed result to the caller's callback. handle
 * records context, request code, callback and call id and selects one of two URL providers via
 * LoggingSwitch. It casts reqObj to EnrollPolicyRequestWrapper, serializes it, and sends an
 * EnrollPolicyHttpRequest carrying the access token and context through a RequestSender bound to
 * this object. onResponse dispatches the parsed EnrollPolicyResponseWrapper with status 200 using
 * the recorded fields.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.request.EnrollPolicyRequestWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollPolicyResponseWrapper;

public final class EnrollPolicyHandler
        implements RequestHandler, Response.Listener<Object> {

    private static final String TAG = EnrollPolicyHandler.class.getSimpleName();
    private OAuthResponseWrapper authResponse;
    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;


    public EnrollPolicyHandler(OAuthResponseWrapper authResponse) {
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
        JsonResponseParser<EnrollPolicyResponseWrapper> responseParser =
                new JsonResponseParser<>(EnrollPolicyResponseWrapper.class);

        // The cast makes a wrong request type fail here with ClassCastException before anything is
        // sent.
        String json = JsonUtils.toJson((EnrollPolicyRequestWrapper) reqObj);

        Request request =
                new EnrollPolicyHttpRequest(
                        urlProvider.getUrl(reqCode),
                        responseParser,
                        authResponse.getAccessToken(),
                        json,
                        context);
        // The sender holds this object as listener, which is how onResponse is called.
        RequestSender<Object> sender = new RequestSender<>(reqCode, ctx, this);

        sender.send(request);
    }

    @Override
    public void onResponse(Object enrollPolicyResponse) {

        VolleyResponseDispatcher.dispatchResponse(
                context, requestCode, 200, enrollPolicyResponse, listener, requestId);
    }

}
