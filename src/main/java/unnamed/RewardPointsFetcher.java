/*
 * Fetches reward points for one member with the stored OAuth access token and passes the parsed
 * reply to the callback. handle saves the context, request code, callback and start time in
 * fields, because onResponse later uses them to dispatch the result with status 200. The endpoint
 * pattern from the URL provider is filled with the member id before sending.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.rewardpoints.request.RewardPointsRequestWrapper;
import com.syvadex.model.webservices.drivewise.rewardpoints.response.RewardPointsResponseWrapper;

public final class RewardPointsFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;

    private int requestCode;
    private long startTime;
    private Context context;
    private ResultCallback callback;

    public RewardPointsFetcher(OAuthResponseWrapper token){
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

        // The request must be a RewardPointsRequestWrapper; any other type throws
        // ClassCastException before anything is sent.
        RewardPointsRequestWrapper wrapper = (RewardPointsRequestWrapper)request;
        // The endpoint pattern's single placeholder takes the member id.
        String url = String.format(baseUrl, wrapper.getMemberId());
        // Writes the full URL, including the member id, to the verbose log under a fixed tag.
        Log.v("RewardPointsManager", url);

        ResponseParser parser = new JsonResponseParser<RewardPointsResponseWrapper>(RewardPointsResponseWrapper.class);
        RewardPointsRequest req = new RewardPointsRequest(url, parser, oAuthResponse.getAccessToken());
        new RequestSender<>(requestCode,context,this).send(req);
    }

    @Override
    public void onResponse
            (Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode, 200,data,callback,startTime);
    }
}
