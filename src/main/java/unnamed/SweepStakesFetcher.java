/*
 * Fetches sweepstakes data for a program with the stored OAuth access token and passes the parsed
 * reply to the callback. handle saves the context, request code, callback and start time in
 * fields, because onResponse uses them later to dispatch the result with status 200. The endpoint
 * pattern is filled with the program id from the request wrapper.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.request.SweepStakeRequestWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeResponseWrapper;

public final class SweepStakesFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;

    private int requestCode;
    private long startTime;
    private Context context;
    private ResultCallback callback;

    public SweepStakesFetcher(OAuthResponseWrapper token){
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
        // The request must be a SweepStakeRequestWrapper; any other type throws ClassCastException
        // before anything is sent.
        SweepStakeRequestWrapper wrapper = (SweepStakeRequestWrapper)request;
        // The endpoint pattern's single placeholder takes the program id.
        String url = String.format(provider.getUrl(requestCode), wrapper.getProgramId());
        ResponseParser parser = new JsonResponseParser<SweepStakeResponseWrapper>(SweepStakeResponseWrapper.class);
        SweepStakesRequest req = new SweepStakesRequest(url, parser, oAuthResponse.getAccessToken());
        new RequestSender<>(requestCode,context,this).send(req);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode, 200,data,callback,startTime);
    }
}
