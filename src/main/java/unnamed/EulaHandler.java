/*
 * Sends document requests and returns the parsed document content to the caller. handle saves
 * context, request code, callback and call id and picks a URL provider via LoggingSwitch. It turns
 * reqObj into JSON only when it is an EulaRequest or a
 * DocumentAcceptanceAcknowledgementRequestWrapper, then sends an EulaHttpRequest with that text
 * through a RequestSender. onResponse dispatches the parsed DocumentContentResponseWrapper with
 * status 200 from the saved fields.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.request.DocumentAcceptanceAcknowledgementRequestWrapper;
import com.syvadex.model.webservices.drivewise.eula.request.EulaRequest;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;

public final class EulaHandler implements RequestHandler, Response.Listener<Object> {

    private static final String TAG = EulaHandler.class.getSimpleName();
    private OAuthResponseWrapper authResponse;
    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    public EulaHandler(OAuthResponseWrapper authResponse) {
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
        JsonResponseParser<DocumentContentResponseWrapper> responseParser =
                new JsonResponseParser<>(DocumentContentResponseWrapper.class);
        // Stays empty for any other reqObj type, including null, so the request then carries an
        // empty body text.
        String json = "";
        // Both request types share this handler and one response parser, so either reply is read
        // as a DocumentContentResponseWrapper.
        if (reqObj instanceof EulaRequest
                || reqObj instanceof DocumentAcceptanceAcknowledgementRequestWrapper) {
            if (reqObj != null) {
                json = JsonUtils.toJson(reqObj);
            }
        }

        // The same URL lookup by request code serves both request types, so the code, not the
        // object, picks the endpoint.
        Request request =
                new EulaHttpRequest(
                        urlProvider.getUrl(reqCode),
                        responseParser,
                        authResponse.getAccessToken(),
                        json,
                        context);
        RequestSender<Object> sender = new RequestSender<>(reqCode, ctx, this);

        sender.send(request);
    }

    @Override
    public void onResponse(Object documentContentResponseWrapper) {

        VolleyResponseDispatcher.dispatchResponse(
                context,
                requestCode,
                200,
                documentContentResponseWrapper,
                listener,
                requestId);
    }

}
