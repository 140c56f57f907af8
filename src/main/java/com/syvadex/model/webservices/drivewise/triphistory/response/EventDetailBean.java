/*
 * Maps one event entry of a trip; the fields are package-private, so code in the same package can
 * read or set them without the getters.
 */
package com.syvadex.model.webservices.drivewise.triphistory.response;

import unnamed.JsonField;

/**
 * One driving event of a trip in the history reply: its type ("Hard Braking", "Extreme Braking",
 * "Speeding") and the speeds at its start and end.
 */
public class EventDetailBean {

    @JsonField(name = "eventType")
    String eventType;

    /**
     * A double, as the reply gives it; an absent key leaves 0.0, the same as a real zero speed.
     */
    @JsonField(name = "initialSpeed")
    double initialSpeed;

    @JsonField(name = "finalSpeed")
    double finalSpeed;

    public String getEventType() {
        return eventType;
    }

    public double getInitialSpeed() {
        return initialSpeed;
    }

    public double getFinalSpeed() {
        return finalSpeed;
    }
}
