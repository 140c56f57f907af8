/*
 * Fetches daily deals for a program and forwards the parsed result to the caller. handle stores
 * context, request code, callback and call id and fills the URL template for the request code with
 * the program id from the DailyDealsRequestWrapper. It sends a DailyDealsRequest through a
 * RequestSender; that request takes no context, so its headers carry no user agent. onResponse
 * dispatches the parsed DailyDealsResponseWrapper with status 200.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.dailydeals.request.DailyDealsRequestWrapper;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealsResponseWrapper;

public final class DailyDealsHandler implements RequestHandler, Response.Listener<Object> {

    private Context context;
    private int requestCode;
    private ResultCallback listener;
    private long requestId;

    private OAuthResponseWrapper authResponse;

    public DailyDealsHandler(OAuthResponseWrapper authResponse) {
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
        DailyDealsRequestWrapper request = (DailyDealsRequestWrapper) reqObj;
        // A null program id is formatted as the text "null" rather than failing.
        String url = String.format(urlProvider.getUrl(reqCode), request.getProgramId());

        JsonResponseParser<DailyDealsResponseWrapper> responseParser =
                new JsonResponseParser<>(DailyDealsResponseWrapper.class);
        Request wrapper = new DailyDealsRequest(url, responseParser, authResponse.getAccessToken());
        RequestSender<Object> sender = new RequestSender<>(reqCode, context, this);

        sender.send(wrapper);
    }

    @Override
    public void onResponse(Object response) {

        VolleyResponseDispatcher.dispatchResponse(
                context, requestCode, 200, response, listener, requestId);
    }

}
