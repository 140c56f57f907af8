/*
 * Fetches the rewards URL for a member device with the stored OAuth access token and passes the
 * parsed reply to the callback. handle saves the context, request code, callback and start time
 * for onResponse, which dispatches the result with status 200. The endpoint address is a format
 * pattern that is filled with the device id and the current timestamp before the GET is sent.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.retrieverewards.request.RetrieveRewardsUrlRequestWrapper;
import com.syvadex.model.webservices.drivewise.retrieverewards.response.RetrieveRewardsUrlResponseWrapper;

public final class RetrieveRewardsUrlFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;
    private int requestCode;
    private long startTime;
    private Context context;
    private ResultCallback callback;

    public RetrieveRewardsUrlFetcher(OAuthResponseWrapper token){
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
        String baseUrl = provider.getUrl(requestCode);
        // The request must be a RetrieveRewardsUrlRequestWrapper; any other type throws
        // ClassCastException before anything is sent.
        RetrieveRewardsUrlRequestWrapper wrapper = (RetrieveRewardsUrlRequestWrapper)request;
        // The first placeholder takes the member device id and the second the DateUtils timestamp,
        // so the endpoint pattern must list them in that order.
        String url = String.format(baseUrl, wrapper.getMemberDeviceId(), DateUtils.getUtcTimestamp());
        ResponseParser parser = new JsonResponseParser<RetrieveRewardsUrlResponseWrapper>(RetrieveRewardsUrlResponseWrapper.class);
        RetrieveRewardsUrlRequest req = new RetrieveRewardsUrlRequest(url, parser, oAuthResponse.getAccessToken(), context);
        new RequestSender<>(requestCode,context,this).send(req);
    }

    @Override
    public void onResponse
            (Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode, 200,data,callback,startTime);
    }
}
