/*
 * Obtains an upload token through a chain of server calls and caches each result encrypted in
 * preferences. The chain runs bearer token, then group id, then sensor id, then upload token
 * scoped to that sensor's data path. getUploadToken returns the cached upload token while it is
 * unexpired and both ids are stored, and runs the chain otherwise. The isBearerTokenRequest field
 * is shared between the request methods and the header hook: each request method sets it before
 * executing, so every call except the bearer request gets the cached bearer token as its
 * Authorization header.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvadex.cctmodeldatamanager.a6service.model.GroupID;
import com.syvadex.cctmodeldatamanager.a6service.model.GroupLST;
import com.syvadex.cctmodeldatamanager.a6service.model.OAuthToken;
import com.syvadex.cctmodeldatamanager.a6service.model.SensorID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.ApiConfig;
import unnamed.CryptoUtils;
import unnamed.JsonUtils;
import unnamed.PreferenceUtils;

public class A6TokenController extends ServiceController {



    private static final String TAG = "A6TokenController";

    public static final String BEARER_TOKEN = "bearer_token";
    public static final String UPLOAD_LST_TOKEN = "upload_lst_token";
    public static final String ACTION_TOKEN_FETCH = "FetchToken";
    public static final String GROUP_ID = "group_id";
    public static final String SENSOR_ID = "sensor_id";
    public static final String AUTH_TOKEN_DETAIL = "AuthTokenDetail_";
    /**
     * True only during the bearer request, so that request is sent without the Authorization
     * header it is fetching.
     */
    private boolean isBearerTokenRequest;

    public A6TokenController(Context context) {
        super(context);
    }


    @Override
    protected void setBasicHeadersForAuthRequest(ServiceRequest request,HttpUriRequest methodRequest) {
        if (!isBearerTokenRequest) {
            methodRequest.addHeader("Authorization", getCachedBearerToken());
        }
    }

    private String getCachedBearerToken() {
        return getTokenIfNotExpired(AUTH_TOKEN_DETAIL + BEARER_TOKEN);
    }

    private String getCachedLstToken() {
        return getTokenIfNotExpired(AUTH_TOKEN_DETAIL + UPLOAD_LST_TOKEN);

    }

    // stored value is "<expiry millis>,<token>"
    private String getTokenIfNotExpired(String tokenKey) {
        // Returns "" when nothing is stored or the expiry has passed. The check is strict: with a
        // stored expiry of 5000 and a current time of 4000 the token is returned, and at 5000 it
        // is not.
        String tokenInfo = CryptoUtils.decrypt(PreferenceUtils.get(mContext, tokenKey, ""));
        if(!TextUtils.isEmpty(tokenInfo)) {
            String[] split = tokenInfo.split(",");
            long expTime = Long.parseLong(split[0]);
            long currentTime = System.currentTimeMillis();
            if (currentTime < expTime) {
                return split[1];
            }
        }
        return "";
    }

    private String getBearerTokenFromServer() {
        String token = "";
        isBearerTokenRequest = true;

        // The auth URL template takes the client secret first, then the client id.
        String bearerTokenURL = String.format(ApiConfig.getAuthUrl(),ApiConfig.getClientSecret(),ApiConfig.getClientId());

        ServiceRequest request = new ServiceRequest(bearerTokenURL, 2, "");
        request.isAuthRequest = true;
        ServiceResponse result = executeServiceRequest(request);
        if (result.isSuccess()) {
            OAuthToken oAuthToken = JsonUtils.fromJson(OAuthToken.class,result.result);
            // The stored form, for example "Bearer abc", is exactly the value later sent as the
            // Authorization header.
            token = oAuthToken.getTokenType() + " " + oAuthToken.getAccessToken();
            // Expiry is the current time plus expiresIn seconds converted to milliseconds:
            // expiresIn 3600 gives now plus 3,600,000 ms.
            PreferenceUtils.put(mContext, AUTH_TOKEN_DETAIL + BEARER_TOKEN, CryptoUtils.encrypt(System.currentTimeMillis() + (oAuthToken.getExpiresIn() * 1000) + "," + token));
        }
        return token;
    }

    private String getGroupIdFromServer() {
        String groupId = "";
        // The bearer token must already be cached, because this request's header is read from that
        // cache.
        isBearerTokenRequest = false;
        ServiceRequest request = new ServiceRequest(ApiConfig.getGroupsUrl(), 2, "");
        request.isAuthRequest = true;
        ServiceResponse result = executeServiceRequest(request);
        if (result.isSuccess()) {
            GroupID groupID = JsonUtils.fromJson(GroupID.class,result.result);
            groupId = groupID.getGroupId();
            PreferenceUtils.put(mContext, GROUP_ID, CryptoUtils.encrypt(groupId));
        }
        return groupId;
    }

    private String getSensorIdFromServer(String groupId) {
        String sensorId = "";
        isBearerTokenRequest = false;
        ServiceRequest request = new ServiceRequest(String.format(ApiConfig.getSensorsUrl(),groupId), 2, "");
        request.isAuthRequest = true;
        ServiceResponse result = executeServiceRequest(request);
        if (result.isSuccess()) {
            SensorID sensorID = JsonUtils.fromJson(SensorID.class,result.result);
            sensorId = sensorID.getSensorId();
            PreferenceUtils.put(mContext, SENSOR_ID, CryptoUtils.encrypt(sensorId));
        }
        return sensorId;
    }

    private String getUploadLstToken(String groupId, String sensorId) {

        String token = "";
        // Requests a token limited to POST on this sensor's data path, the same group and sensor
        // pair that the upload URL is built from.
        String postString = "{\"paths\":[{\"requestedPath\":\"/groups/"+groupId+"/sensors/"+sensorId+"/data\",\"verb\":\"POST\"}]}";
        isBearerTokenRequest = false;
        ServiceRequest request = new ServiceRequest(ApiConfig.getTokensUrl(), 2, postString);
        request.isAuthRequest = true;
        ServiceResponse result = executeServiceRequest(request);
        if (result.isSuccess()) {
            GroupLST groupLST = JsonUtils.fromJson(GroupLST.class,result.result);
            Date date = null;
            try {
                // The pattern has no zone and the formatter keeps the default time zone, so the
                // expiry is read as local time.
                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(groupLST.getExpirationDate());
                long millis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If the date fails to parse, the token is still returned but is not cached, so the
            // next call runs the chain again.
            token = "Token "+groupLST.getToken();

            if (date != null && token != null) {
                PreferenceUtils.put(mContext, AUTH_TOKEN_DETAIL + UPLOAD_LST_TOKEN, CryptoUtils.encrypt(date.getTime() + "," + token));
            }
        }
        return token;
    }

    @Override
    protected String getUploadToken(boolean renew) {
        String token = "";
        // renew true skips the cache and always runs the full server chain.
        if (!renew) {
            token =  getCachedLstToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(getSensorId()) && !TextUtils.isEmpty(getGroupId())) {
                return token;
            }
        }

        // Each step runs only if the previous one produced a non-empty value. A failed step or an
        // exception leaves the token empty.
        try {
            String bearerToken = getBearerTokenFromServer();
            if (!TextUtils.isEmpty(bearerToken)) {
                String groupId = getGroupIdFromServer();
                if (!TextUtils.isEmpty(groupId)) {
                    String sensorId = getSensorIdFromServer(groupId);
                    if (!TextUtils.isEmpty(sensorId)) {
                        token = getUploadLstToken(groupId, sensorId);
                    }
                }
            } else {
                Log.e(TAG,"Token fetch failed");
            }
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return token;
    }

    @ControllerAction(ACTION_TOKEN_FETCH)
    public void FetchToken() {
        String token = getUploadToken(false);

        if (!TextUtils.isEmpty(token)) {
            // On success the bare token string is posted. On failure a ServiceResponse with a
            // fixed message is posted.
            postResultToClient(STATUS_SUCCESS,token);
        } else {
            ServiceResponse response = new ServiceResponse(STATUS_ERROR,"Token Fetch Error");
            postResultToClient(STATUS_ERROR,response);
        }
    }

    @Override
    protected String getSensorId() {
        return CryptoUtils.decrypt(PreferenceUtils.get(mContext, SENSOR_ID, ""));
    }

    @Override
    protected String getGroupId() {
        return CryptoUtils.decrypt(PreferenceUtils.get(mContext, GROUP_ID, ""));
    }

    /**
     * Writes plain empty strings, not encrypted values, to all four entries.
     */
    public void clearTokenDetails() {
        PreferenceUtils.put(mContext, AUTH_TOKEN_DETAIL + BEARER_TOKEN, "");
        PreferenceUtils.put(mContext, AUTH_TOKEN_DETAIL + UPLOAD_LST_TOKEN, "");
        PreferenceUtils.put(mContext, GROUP_ID, "");
        PreferenceUtils.put(mContext, SENSOR_ID, "");
    }
}
