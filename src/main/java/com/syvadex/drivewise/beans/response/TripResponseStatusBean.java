/*
 * Holds a response code and message; getCode and getMessage read the fields, and isSuccess reports
 * success only for the code TRP0000.
 */
package com.syvadex.drivewise.beans.response;

public class TripResponseStatusBean {

    String responseCode;
    String responseMessage;

    public String getCode() {
        return responseCode;
    }

    public void setCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return responseMessage;
    }

    public void setMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public boolean isSuccess() {
        // Matching ignores case, so "trp0000" also counts; a null or any other code gives false.
        return "TRP0000".equalsIgnoreCase(responseCode);
    }
}
