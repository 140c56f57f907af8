/*
 * Pairs a trip's events data, held as raw bytes, with the tripId and sequenceId it belongs to and
 * an uploaded flag, on top of BeanBase. The array is stored and returned by reference, so changing
 * the caller's array after setCctEventsDataInBytes changes what this object holds.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import java.io.Serializable;

public class BlackBoxEventsSummaryWrapper extends BeanBase implements Serializable {
    private byte[] cctEventsDataInBytes;
    /**
     * Defaults to false until setUploadedToServer is called.
     */
    private boolean isUploadedToServer;
    private String sequenceId;
    private String tripId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public byte[] getCctEventsDataInBytes() {
        return cctEventsDataInBytes;
    }

    public void setCctEventsDataInBytes(byte[] cctEventsDataInBytes) {
        this.cctEventsDataInBytes = cctEventsDataInBytes;
    }

    public boolean isUploadedToServer() {
        return isUploadedToServer;
    }

    public void setUploadedToServer(boolean uploadedToServer) {
        isUploadedToServer = uploadedToServer;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
