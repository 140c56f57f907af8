/*
 * Sends a bodiless GET to the enrollment-eligibility endpoint and forwards the parsed answer to
 * the caller. handle saves context, request code, callback and call id and fills the provider's
 * URL template for the request code with the current timestamp. It then sends a
 * CheckEnrollmentEligibilityRequest carrying the access token through a RequestSender. onResponse
 * dispatches the parsed wrapper with status 200 using the saved fields, so handle must come first;
 * reqObj is never read.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.Utilities;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.response.CheckEnrollmentEligibilityResponseWrapper;

public final class CheckEnrollmentEligibilityHandler
        implements RequestHandler, Response.Listener<Object> {

    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    private OAuthResponseWrapper authResponse;

    public CheckEnrollmentEligibilityHandler(OAuthResponseWrapper authResponse) {
        this.authResponse = authResponse;
    }

    @Override
    public void handle(
            Context ctx, int reqCode, Object reqObj, ResultCallback callback, long callId) {
        requestId = callId;
        context = ctx;
        requestCode = reqCode;
        listener = callback;

        UrlProvider urlProvider = UrlProviderSelector.select();
        // The template for reqCode needs a format specifier for the timestamp; a second specifier
        // with no argument throws MissingFormatArgumentException.
        String url = String.format(urlProvider.getUrl(reqCode), Utilities.getCurrentTimeStamp());

        JsonResponseParser<CheckEnrollmentEligibilityResponseWrapper> responseParser =
                new JsonResponseParser<>(CheckEnrollmentEligibilityResponseWrapper.class);
        Request request =
                new CheckEnrollmentEligibilityRequest(
                        url, responseParser, authResponse.getAccessToken(), ctx);
        RequestSender<Object> sender = new RequestSender<>(reqCode, context, this);

        sender.send(request);
    }

    @Override
    public void onResponse(Object response) {
        VolleyResponseDispatcher.dispatchResponse(context, requestCode, 200, response, listener, requestId);
    }
}
