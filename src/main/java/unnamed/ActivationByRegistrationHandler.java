/*
 * Sends the activation-by-registration call and passes its parsed result to the caller's callback.
 * handle records context, request code, callback and call id and picks a URL provider from
 * LoggingSwitch. It serializes the whole RegistrationRequestWrapper to JSON and sends an
 * ActivationByRegistrationRequest through a RequestSender that reports back to this object.
 * onResponse reuses the recorded fields to dispatch the parsed ActivationByRegResponse with status
 * 200, so each instance tracks only the most recent handle call.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.activationbyregistration.request.RegistrationRequestWrapper;
import com.syvadex.model.webservices.drivewise.activationbyregistration.response.ActivationByRegResponse;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;

public class ActivationByRegistrationHandler
        implements RequestHandler, Response.Listener<Object> {

    private static final String TAG = ActivationByRegistrationHandler.class.getSimpleName();
    private OAuthResponseWrapper authResponse;
    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;


    public ActivationByRegistrationHandler(OAuthResponseWrapper authResponse) {
        this.authResponse = authResponse;
    }

    @Override
    public void handle(
            Context ctx, int reqCode, Object reqObj, ResultCallback callback, long callId) {
        requestId = callId;
        context = ctx;
        listener = callback;
        requestCode = reqCode;

        UrlProviderFactory providerFactory = new UrlProviderFactory();

        UrlProvider urlProvider = LoggingSwitch.isDisabled()
                ? providerFactory.createProvider(1)
                : providerFactory.createProvider(2);
        JsonResponseParser<ActivationByRegResponse> responseParser =
                new JsonResponseParser<>(ActivationByRegResponse.class);

        // The cast throws ClassCastException if reqObj is another type; null passes the cast and
        // goes to JsonUtils as is.
        String json = JsonUtils.toJson((RegistrationRequestWrapper) reqObj);
        Request request =
                new ActivationByRegistrationRequest(
                        urlProvider.getUrl(reqCode),
                        responseParser,
                        authResponse.getAccessToken(),
                        json,
                        context);
        // The sender gets this object as its listener, which is how onResponse is reached.
        RequestSender<Object> sender = new RequestSender<>(reqCode, ctx, this);

        sender.send(request);
    }

    @Override
    public void onResponse(Object activationByRegResponse) {
        VolleyResponseDispatcher.dispatchResponse(context, requestCode, 200, activationByRegResponse, listener, requestId);
    }
}
