/*
 * Holds a trip's feature data as raw bytes, with its tripId and an uploaded flag, extending
 * BeanBase. The setter keeps the caller's array rather than a copy, and the flag starts false. The
 * flag's setter is setIsUploadedToServer, unlike setUploadedToServer in the events wrapper.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import java.io.Serializable;

public class BlackBoxFeatureSummaryWrapper extends BeanBase implements Serializable {
    private byte[] cctFeatureDataInBytes;
    private boolean isUploadedToServer;
    private String tripId;

    public byte[] getCctFeatureDataInBytes() {
        return cctFeatureDataInBytes;
    }

    public void setCctFeatureDataInBytes(byte[] cctFeatureDataInBytes) {
        this.cctFeatureDataInBytes = cctFeatureDataInBytes;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public boolean isUploadedToServer() {
        return isUploadedToServer;
    }

    public void setIsUploadedToServer(boolean uploadedToServer) {
        isUploadedToServer = uploadedToServer;
    }
}
