/*
 * Fetches the security questions with the stored OAuth access token and passes the parsed reply to
 * the callback. handle saves the context, request code, callback and start time, because
 * onResponse later needs them to dispatch the result with status 200. The request object is
 * accepted but not read.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionResponse;

public final class SecurityQuestionsFetcher implements RequestHandler, Response.Listener<Object> {
    private OAuthResponseWrapper oAuthResponse;
    
    private long startTime;
    private ResultCallback callback;
    private int requestCode;

    private Context context;

    public SecurityQuestionsFetcher(OAuthResponseWrapper response){
        this.oAuthResponse = response;
    }

    @Override
    public void handle(final Context context, final int requestCode, final Object request, final ResultCallback callback,
                       long startTime) {
        this.startTime = startTime;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;

        UrlProvider provider = UrlProviderSelector.select();
        // The URL is used exactly as the provider returns it for this request code, with no
        // placeholder substitution.
        String url = provider.getUrl(requestCode);
        ResponseParser parser = new JsonResponseParser<SecQuestionResponse>(SecQuestionResponse.class);
        SecurityQuestionsRequest req = new SecurityQuestionsRequest(url, parser,oAuthResponse.getAccessToken());
        new RequestSender<>(requestCode,context,this).send(req);
    }

    @Override
    public void onResponse(Object data) {
        VolleyResponseDispatcher.dispatchResponse(context,requestCode,200,data,callback,startTime);
    }
}
