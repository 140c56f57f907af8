/*
 * Uploads sensor data in two forms, text or a byte array, through named controller actions. Each
 * action gets an upload token from a fresh A6TokenController, reads the group and sensor ids it
 * stored, formats them into the sensor-data URL, executes the request and posts success or error
 * to the client.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

import android.content.Context;
import android.text.TextUtils;

import unnamed.ApiConfig;
import unnamed.CryptoUtils;
import unnamed.PreferenceUtils;

public class A6DataUploadController extends A6TokenController {
    /**
     * The action names are the values referenced by the ControllerAction annotations below.
     */
    public static final String ACTION_DATA_UPLOAD = "uploadData";
    public static final String ACTION_COMPRESSED_DATA_UPLOAD = "uploadCompressedData";

    public A6DataUploadController(Context context) {
        super(context);
    }

    @ControllerAction(ACTION_DATA_UPLOAD)
    public void uploadData(String sensorData) {
        // With false, a cached unexpired token is reused. Otherwise the full server chain runs,
        // and that chain also stores the group and sensor ids read next.
        String token = new A6TokenController(mContext).getUploadToken(false);
        if (!TextUtils.isEmpty(token)) {
            String groupId = CryptoUtils.decrypt(PreferenceUtils.get(mContext, GROUP_ID, ""));
            String sensorId = CryptoUtils.decrypt(PreferenceUtils.get(mContext, SENSOR_ID, ""));
            // If either stored id is empty, the method returns without posting any result to the
            // client.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(sensorId)) {
                // The URL template takes the group id first and the sensor id second.
                String url = String.format(ApiConfig.getSensorDataUrl(),groupId,sensorId);
                ServiceRequest request = new ServiceRequest(url, 2, sensorData,true);

                ServiceResponse result = executeServiceRequest(request);

                if (result.isSuccess()) {
                    postResultToClient(STATUS_SUCCESS,result);
                } else {
                    postResultToClient(STATUS_ERROR,result);
                }
            }
        } else {
            // An empty token is reported as an error with a fixed message, before any id lookup.
            ServiceResponse response = new ServiceResponse(STATUS_ERROR,"Token Empty");
            postResultToClient(STATUS_ERROR, response);
        }
    }

    @ControllerAction(ACTION_COMPRESSED_DATA_UPLOAD)
    public void uploadCompressedData(byte[] compressedData) {
        String token = new A6TokenController(mContext).getUploadToken(false);
        if (!TextUtils.isEmpty(token)) {
            String groupId = CryptoUtils.decrypt(PreferenceUtils.get(mContext, GROUP_ID, ""));
            String sensorId = CryptoUtils.decrypt(PreferenceUtils.get(mContext, SENSOR_ID, ""));
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(sensorId)) {
                String url = String.format(ApiConfig.getSensorDataUrl(),groupId,sensorId);
                // Same flow as uploadData, except that it uses the byte-array request constructor
                // instead of the string one with the extra flag.
                ServiceRequest request = new ServiceRequest(url, 2, compressedData);
                ServiceResponse result = executeServiceRequest(request);

                if (result.isSuccess()) {
                    postResultToClient(STATUS_SUCCESS,result);
                } else {
                    postResultToClient(STATUS_ERROR,result);
                }
            }
        } else {
            ServiceResponse response = new ServiceResponse(STATUS_ERROR,"Token Empty");
            postResultToClient(STATUS_ERROR, response);
        }
    }


}
