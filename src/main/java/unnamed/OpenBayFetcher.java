/*
 * Handles one request code by sending an authorized GET for open-bay data and forwarding the
 * parsed reply to the caller's callback. handle stores the context, request code, callback and
 * start time in fields, because onResponse needs them later to dispatch the result with status
 * 200. The access token comes from the OAuth response passed to the constructor.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.openbay.response.OpenBayResponseWrapper;

public final class OpenBayFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;
    
    private long startTime;
    private ResultCallback callback;
    private int requestCode;
    private Context context;

    public OpenBayFetcher(OAuthResponseWrapper response){
        this.oAuthResponse = response;
    }

    @Override
    public void handle(final Context context, final int requestCode, final Object request, final ResultCallback callback,
                       long startTime) {
        this.startTime = startTime;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;

        UrlProviderFactory factory = new UrlProviderFactory();
        // The logging switch state decides which provider the factory builds, and that provider
        // maps the request code to the endpoint URL.
        UrlProvider provider = !LoggingSwitch.isDisabled() ?
                factory.createProvider(2) :
                factory.createProvider(1);

        String url = provider.getUrl(requestCode);
        ResponseParser parser = new JsonResponseParser<OpenBayResponseWrapper>(OpenBayResponseWrapper.class);

        OpenBayRequest req = new OpenBayRequest(url, parser,oAuthResponse.getAccessToken());
        new RequestSender<>(requestCode,context,this).send(req);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode,200,data,callback,startTime);
    }
}
