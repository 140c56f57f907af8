/*
 * Enrolls an operator by sending the request object as JSON and returns the parsed result to the
 * caller. handle stores context, request code, callback and call id and picks a URL provider based
 * on LoggingSwitch. It serializes reqObj without any cast and sends an EnrollOperatorHttpRequest
 * with the access token and context through a RequestSender. onResponse dispatches the parsed
 * EnrollOperatorResponseWrapper with status 200 from the stored fields, so handle must run first.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrolloperators.response.EnrollOperatorResponseWrapper;

public final class EnrollOperatorHandler
        implements RequestHandler, Response.Listener<Object> {

    private static final String TAG = EnrollOperatorHandler.class.getSimpleName();
    private OAuthResponseWrapper authResponse;
    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    public EnrollOperatorHandler(OAuthResponseWrapper authResponse) {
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
        // Which of the two providers is used depends only on LoggingSwitch.isDisabled.
        UrlProvider urlProvider =
                LoggingSwitch.isDisabled()
                        ? providerFactory.createProvider(1)
                        : providerFactory.createProvider(2);

        JsonResponseParser<EnrollOperatorResponseWrapper> responseParser =
                new JsonResponseParser<>(EnrollOperatorResponseWrapper.class);

        // No cast here, so any object JsonUtils can serialize is accepted and its type is not
        // checked.
        String json = JsonUtils.toJson(reqObj);

        Request request =
                new EnrollOperatorHttpRequest(
                        urlProvider.getUrl(reqCode),
                        responseParser,
                        authResponse.getAccessToken(),
                        json,
                        context);
        RequestSender<Object> sender = new RequestSender<>(reqCode, ctx, this);

        sender.send(request);
    }

    @Override
    public void onResponse(Object enrollPolicyResponse) {

        VolleyResponseDispatcher.dispatchResponse(
                context,
                requestCode,
                200,
                enrollPolicyResponse,
                listener,
                requestId);
    }

}
