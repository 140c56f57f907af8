/*
 * Requests driving-performance data for a member and hands the parsed result to the caller. handle
 * saves context, request code, callback and call id and formats the URL template with the
 * wrapper's member id and data value. It sends a DrivingPerformanceRequest carrying only the
 * access token through a RequestSender. onResponse dispatches the parsed
 * DrivingPerformanceResponseWrapper with status 200 from the saved fields, so a second handle call
 * before the first response sends that response to the newer callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.drivingperformace.request.DrivingPerformanceRequestWrapper;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponseWrapper;

public final class DrivingPerformanceHandler
        implements RequestHandler, Response.Listener<Object> {

    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    private OAuthResponseWrapper authResponse;

    public DrivingPerformanceHandler(OAuthResponseWrapper authResponse) {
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
        DrivingPerformanceRequestWrapper request = (DrivingPerformanceRequestWrapper) reqObj;

        // Member id fills the first specifier and getData the second; a template with fewer
        // specifiers ignores the extra argument.
        String url =
                String.format(
                        urlProvider.getUrl(reqCode), request.getMemberId(), request.getData());

        JsonResponseParser<DrivingPerformanceResponseWrapper> responseParser =
                new JsonResponseParser<>(DrivingPerformanceResponseWrapper.class);
        Request wrapper =
                new DrivingPerformanceRequest(url, responseParser, authResponse.getAccessToken());
        RequestSender<Object> sender = new RequestSender<>(reqCode, context, this);

        sender.send(wrapper);
    }

    @Override
    public void onResponse(Object response) {

        VolleyResponseDispatcher.dispatchResponse(
                context, requestCode, 200, response, listener, requestId);
    }

}
