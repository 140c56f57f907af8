/*
 * Sends a request object, serialized to JSON, to the operator-retrieval endpoint with the stored
 * OAuth access token, and passes the parsed reply to the callback. handle saves the context,
 * request code, callback and start time in fields for onResponse. onResponse runs once the sender
 * has a response and dispatches it with status 200.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.retrieveoperators.response.RetrieveOperatorResponseWrapper;

public final class RetrieveOperatorsFetcher implements RequestHandler, Response.Listener<Object> {
    private static final String TAG = RetrieveOperatorsFetcher.class.getSimpleName();

    private ResultCallback callback;
    private OAuthResponseWrapper oAuthResponse;
    private Context context;


    private int requestCode;
    private long startTime;

    public RetrieveOperatorsFetcher(OAuthResponseWrapper token){
        this.oAuthResponse = token;
    }

    @Override
    public void handle(Context context, final int requestCode, final Object request,
                       final ResultCallback callback, final long startTime) {
        this.startTime = startTime;
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;

        UrlProviderFactory factory = new UrlProviderFactory();
        // The logging switch state decides which provider the factory builds; that provider then
        // turns the request code into the URL.
        UrlProvider provider = !LoggingSwitch.isDisabled() ?
                factory.createProvider(2) :
                factory.createProvider(1);

        ResponseParser parser = new JsonResponseParser<RetrieveOperatorResponseWrapper>(RetrieveOperatorResponseWrapper.class);


        // The request object is serialized by JsonUtils rather than cast, so any object JsonUtils
        // accepts can serve as the body.
        String body = JsonUtils.toJson(request);

        RetrieveOperatorsHttpRequest retrieveOperatorsRequest = new RetrieveOperatorsHttpRequest(provider.getUrl(requestCode),parser,
                oAuthResponse.getAccessToken(), body, context);
        new RequestSender<>(requestCode,context,this).send(retrieveOperatorsRequest);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode,200,data,callback,startTime);

    }
}
