/*
 * Wraps the operator trip details reply under the key operatorTripDetailsResponse. It has only a
 * getter, so the field is filled by the JsonField mapping or by code in this package.
 */
package com.syvadex.model.webservices.drivewise.triphistory.response;

import java.io.Serializable;

import unnamed.JsonField;

public class OperatorTripDetailsResponseWrapper implements Serializable {
    /**
     * Member variables
     */
    @JsonField(name = "operatorTripDetailsResponse")
    OperatorTripDetailsResponse operatorTripDetailsResponse;

    public OperatorTripDetailsResponse getOperatorTripDetailsResponse() {
        return operatorTripDetailsResponse;
    }

    @Override
    public String toString() {
        return "OperatorTripDetailsResponseWrapper{" + "operatorTripDetailsResponse=" + operatorTripDetailsResponse
                + '}';
    }
}
