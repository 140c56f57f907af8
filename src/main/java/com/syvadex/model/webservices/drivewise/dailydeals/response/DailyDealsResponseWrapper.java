/*
 * Carries the one deal object kept under the JSON key "dailyDealWidget" of a daily deals reply.
 */
package com.syvadex.model.webservices.drivewise.dailydeals.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * wrapper class for Daily Deals response
 */
public class DailyDealsResponseWrapper implements Serializable {


    /**
     * daily deals response data
     */
    @JsonField(name = "dailyDealWidget")
    private DailyDealWidgetResponse dailyDealWidget;


    public DailyDealWidgetResponse getDailyDealWidgetResponse() {
        return dailyDealWidget;
    }


    public void setDailyDealWidgetResponse(DailyDealWidgetResponse dailyDealWidget) {
        this.dailyDealWidget = dailyDealWidget;
    }


    /**
     * Defers to Object's version, so it prints the class name and hash code, not the deal fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }


}
