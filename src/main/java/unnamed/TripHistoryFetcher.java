/*
 * Fetches trip history for a member device with the stored OAuth access token and passes the
 * parsed reply to the callback. handle saves the context, request code, callback and start time,
 * because onResponse later uses them to dispatch the result with status 200. The endpoint pattern
 * is filled with the device id before sending.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.triphistory.request.TripHistoryRequestWrapper;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponseWrapper;

public final class TripHistoryFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;

    private int requestCode;
    private long startTime;
    private Context context;
    private ResultCallback callback;

    public TripHistoryFetcher(OAuthResponseWrapper token){
        this.oAuthResponse = token;
    }

    @Override
    public void handle(final Context context, final int requestCode, final Object request,
                       final ResultCallback callback, long startTime) {
        this.startTime = startTime;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;

        UrlProvider provider = UrlProviderSelector.select();
        // The request must be a TripHistoryRequestWrapper; any other type throws
        // ClassCastException before anything is sent.
        TripHistoryRequestWrapper wrapper = (TripHistoryRequestWrapper)request;
        String url = String.format(provider.getUrl(requestCode), wrapper.getMemberDeviceId());

        ResponseParser parser = new JsonResponseParser<OperatorTripDetailsResponseWrapper>(OperatorTripDetailsResponseWrapper.class);
        TripHistoryRequest req = new TripHistoryRequest(url, parser, oAuthResponse.getAccessToken(), context);
        // Unlike the other fetchers in this package, this one goes through sendWithRetry with an
        // argument of 0 rather than send.
        new RequestSender<>(requestCode,context,this).sendWithRetry(req,0);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode, 200,data,callback,startTime);
    }
}
