/*
 * Queries member status and returns the parsed answer through the caller's callback. handle
 * records context, request code, callback and call id and casts reqObj to
 * CheckStatusRequestWrapper. It fills the URL template with the wrapper's device id, local
 * date-time and upgrade flag, then sends a bodiless CheckStatusRequest through a RequestSender
 * listening on this object. onResponse dispatches the parsed CheckMemberStatusResponseWrapper with
 * status 200 from the recorded fields.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.checkstatus.request.CheckStatusRequestWrapper;
import com.syvadex.model.webservices.drivewise.checkstatus.response.CheckMemberStatusResponseWrapper;

public final class CheckStatusHandler implements RequestHandler, Response.Listener<Object> {

    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    private OAuthResponseWrapper authResponse;

    public CheckStatusHandler(OAuthResponseWrapper authResponse) {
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
        CheckStatusRequestWrapper request = (CheckStatusRequestWrapper) reqObj;
        // Arguments go in this order, so the template's specifiers must match: device id,
        // date-time, then the boolean, which %b or %s renders as "true" or "false".
        String url =
                String.format(
                        urlProvider.getUrl(reqCode),
                        request.getMemberDeviceId(),
                        request.getLocalDateTime(),
                        request.isCheckForUpgrade());
        JsonResponseParser<CheckMemberStatusResponseWrapper> responseParser =
                new JsonResponseParser<>(CheckMemberStatusResponseWrapper.class);
        Request wrapper =
                new CheckStatusRequest(url, responseParser, authResponse.getAccessToken(), ctx);
        RequestSender<Object> sender = new RequestSender<>(reqCode, context, this);

        sender.send(wrapper);
    }

    @Override
    public void onResponse(Object checkStatusResponse) {
        VolleyResponseDispatcher.dispatchResponse(
                context, requestCode, 200, checkStatusResponse, listener, requestId);
    }

}
