/*
 * Models the JSON reply to a trip-removal request as a wrapper holding a list of results. Each
 * result pairs a status object, carrying a response code, with a trip-info object, carrying a
 * member device id and a trip id. The types nest three deep, and each inner class is non-static,
 * so an inner instance always belongs to an instance of the class enclosing it. Values enter
 * through the constructor or setters and come back unchanged through getters, with no validation
 * or defaulting, so anything never set reads as null.
 */
package com.syvadex.model.webservices.drivewise.tripremove.response;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

public class TempTripRemoveResponseWrapper implements Serializable {
    /**
     * The list reference is stored and returned as given, so changes made to the list returned by
     * the getter are seen by this wrapper.
     */
    @JsonField(name = "responseRemoveTrip")

    private List<TempRemoveTripResponse> responseRemoveTrip;

    public TempTripRemoveResponseWrapper(List<TempRemoveTripResponse> responseRemoveTrip) {
        this.responseRemoveTrip = responseRemoveTrip;
    }

    public List<TempRemoveTripResponse> getResponseRemoveTrip() {
        return responseRemoveTrip;
    }

    public void setResponseRemoveTrip(List<TempRemoveTripResponse> responseRemoveTrip) {
        this.responseRemoveTrip = responseRemoveTrip;
    }

    /**
     * One element of responseRemoveTrip; either member may be null when it was never set.
     */
    public class TempRemoveTripResponse {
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
         * Both ids are kept as Strings exactly as received, with no parsing or format check.
         */
        public class TempTripInfo {
            @JsonField(name = "memberDeviceId")

            private String memberDeviceId;
            @JsonField(name = "tripId")

            private String tripId;

            public String getMemberDeviceId() {
                return memberDeviceId;
            }

            public void setMemberDeviceId(String memberDeviceId) {
                this.memberDeviceId = memberDeviceId;
            }

            public String getTripId() {
                return tripId;
            }

            public void setTripId(String tripId) {
                this.tripId = tripId;
            }

        }

    }

}
