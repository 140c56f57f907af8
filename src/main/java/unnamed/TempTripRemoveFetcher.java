/*
 * Sends a ready-made body string to the temporary-trip removal endpoint with the stored OAuth
 * access token and passes the parsed reply to the callback. handle saves the context, request
 * code, callback and start time in fields for onResponse, which dispatches the result with status
 * 200 after the sender gets a response.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.tripremove.response.TempTripRemoveResponseWrapper;

public final class TempTripRemoveFetcher implements RequestHandler, Response.Listener<Object> {
    private static final String TAG = TempTripRemoveFetcher.class.getSimpleName();

    private ResultCallback callback;
    private OAuthResponseWrapper oAuthResponse;
    private Context context;


    private int requestCode;
    private long startTime;

    public TempTripRemoveFetcher(OAuthResponseWrapper token){
        this.oAuthResponse = token;
    }

    @Override
    public void handle(Context context, final int requestCode, final Object o,
                       final ResultCallback callback, final long startTime) {

        this.startTime = startTime;
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;

        UrlProviderFactory factory = new UrlProviderFactory();
        // The logging switch state decides which provider the factory builds; that provider maps
        // the request code to the endpoint.
        UrlProvider provider = !LoggingSwitch.isDisabled() ?
                factory.createProvider(2) :
                factory.createProvider(1);

        ResponseParser parser = new JsonResponseParser<TempTripRemoveResponseWrapper>(TempTripRemoveResponseWrapper.class);

        // The request object is cast, not serialized, so it must already be the body string; any
        // other type throws ClassCastException.
        String body = (String)o;

        TempTripRemoveRequest retrieveRewardsUrlRequest = new TempTripRemoveRequest(provider.getUrl(requestCode),parser,
                oAuthResponse.getAccessToken(), body, context);
        new RequestSender<>(requestCode,context,this).send(retrieveRewardsUrlRequest);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode,200,data,callback,startTime);

    }
}
