/*
 * Models the JSON reply to a trip summary upload as a wrapper around a single result. That result
 * holds a status object carrying a response code and a trip-info object carrying a trip id. Unlike
 * the removal reply, the result is one object rather than a list, and its trip info has no device
 * id. The inner classes are non-static, so each inner instance belongs to an instance of its
 * enclosing class, and every field is a plain holder that reads back null until set.
 */
package com.syvadex.model.webservices.drivewise.tripsubmit.response;

import java.io.Serializable;

import unnamed.JsonField;

public class TempTripResponseWrapper implements Serializable {
    @JsonField(name = "responseTripSummaryUpload")

    private TempTripResponse responseTripSummaryUpload;

    public TempTripResponseWrapper(TempTripResponse responseTripSummaryUpload) {
        this.responseTripSummaryUpload = responseTripSummaryUpload;
    }

    public TempTripResponse getResponseTripSummaryUpload() {
        return responseTripSummaryUpload;
    }

    public void setResponseTripSummaryUpload(TempTripResponse responseTripSummaryUpload) {
        this.responseTripSummaryUpload = responseTripSummaryUpload;
    }

    /**
     * The single result of the upload reply; both members start null and are returned exactly as
     * stored.
     */
    public class TempTripResponse {
        @JsonField(name = "responseStatus")

        private TempRespStatus responseStatus;

        @JsonField(name = "tripInfo")
        private TempTripInfo tripInfo;

        public TempRespStatus getResponseStatus() {
            return responseStatus;
        }

        public void setResponseStatus(TempRespStatus responseStatus) {
            this.responseStatus = responseStatus;
        }

        public TempTripInfo getTripInfo() {
            return tripInfo;
        }

        public void setTripInfo(TempTripInfo tripInfo) {
            this.tripInfo = tripInfo;
        }


        /**
         * The response code stays a String, so callers compare its text rather than a number.
         */
        public class TempRespStatus {
            @JsonField(name = "responseCode")
            private String responseCode;

            public String getResponseCode() {
                return responseCode;
            }

            public void setResponseCode(String responseCode) {
                this.responseCode = responseCode;
            }

        }

        /**
         * Holds only the trip id, as received.
         */
        public class TempTripInfo {
            @JsonField(name = "tripId")

            private String tripId;

            public String getTripId() {
                return tripId;
            }

            public void setTripId(String tripId) {
                this.tripId = tripId;
            }

        }

    }

}
