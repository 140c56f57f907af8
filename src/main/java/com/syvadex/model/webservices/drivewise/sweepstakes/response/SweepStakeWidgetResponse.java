package com.syvadex.model.webservices.drivewise.sweepstakes.response;

import android.graphics.Bitmap;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Model class for the Sweep Stake Widget.
 */
public class SweepStakeWidgetResponse implements Serializable {
    /**
     * Member variables
     */
    @JsonField(name = "name")
    private String name;
    /**
     * Retail and ticket cost are kept as text. Convert them before comparing or doing arithmetic.
     */
    @JsonField(name = "retail")
    private String retail;
    @JsonField(name = "endDateTime")
    private String endDateTime;
    @JsonField(name = "ticketCost")
    private String ticketCost;
    /**
     * The four image URLs differ only by the size in their key names. Each one is compared
     * separately in equals.
     */
    @JsonField(name = "imageUrl60X60")
    private String imageUrl60X60;
    @JsonField(name = "imageUrl120X120")
    private String imageUrl120X120;
    @JsonField(name = "imageUrl300X300")
    private String imageUrl300X300;
    @JsonField(name = "imageUrl500X500")
    private String imageUrl500X500;
    @JsonField(name = "detailPageUrl")
    private String detailPageUrl;
    @JsonField(name = "landingPageUrl")
    private String landingPageUrl;

    /**
     * The error fields sit beside the widget data. equals ignores them, so an error response can
     * equal a normal one.
     */
    @JsonField(name = "errorCode")
    private String errorCode;
    @JsonField(name = "errorMessage")
    private String errorMessage;
    /**
     * The bitmap is left out of equals. toString prints it through Bitmap's own toString.
     * A Bitmap is not Serializable, so the image is left out when the reply is serialized.
     */
    @JsonField(name = "dealBitmap")
    private transient Bitmap dealBitmap;

    /**
     * Returns the widget name.
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the widget name.
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Retail.
     *
     * @return
     */
    public String getRetail() {
        return retail;
    }

    /**
     * Sets the Retail
     *
     * @param retail
     */
    public void setRetail(String retail) {
        this.retail = retail;
    }

    /**
     * Returns the End date.
     *
     * @return
     */
    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * Sets the End date.
     *
     * @param endDateTime
     */
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Returns the Ticket Cost.
     *
     * @return
     */
    public String getTicketCost() {
        return ticketCost;
    }

    /**
     * Sets the Ticket Cost
     *
     * @param ticketCost
     */
    public void setTicketCost(String ticketCost) {
        this.ticketCost = ticketCost;
    }

    /**
     * Returns the Image Url60X60.
     *
     * @return
     */
    public String getImageUrl60X60() {
        return imageUrl60X60;
    }

    /**
     * Sets the Image Url60X60.
     *
     * @param imageUrl60X60
     */
    public void setImageUrl60X60(String imageUrl60X60) {
        this.imageUrl60X60 = imageUrl60X60;
    }

    /**
     * Returns the Image Url120X120.
     *
     * @return
     */
    public String getImageUrl120X120() {
        return imageUrl120X120;
    }

    /**
     * Sets the Image Url120X120.
     *
     * @param imageUrl120X120
     */
    public void setImageUrl120X120(String imageUrl120X120) {
        this.imageUrl120X120 = imageUrl120X120;
    }

    /**
     * Returns the Image Url 300X300.
     *
     * @return
     */
    public String getImageUrl300X300() {
        return imageUrl300X300;
    }

    /**
     * Sets the Image Url300X300.
     *
     * @param imageUrl300X300
     */
    public void setImageUrl300X300(String imageUrl300X300) {
        this.imageUrl300X300 = imageUrl300X300;
    }

    /**
     * Returns the Image Url 500X500.
     *
     * @return
     */
    public String getImageUrl500X500() {
        return imageUrl500X500;
    }

    /**
     * Sets the Image Url 500X500.
     *
     * @param imageUrl500X500
     */
    public void setImageUrl500X500(String imageUrl500X500) {
        this.imageUrl500X500 = imageUrl500X500;
    }

    /**
     * Returns the detail page url.
     *
     * @return
     */
    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    /**
     * set the detail page url.
     *
     * @param detailPageUrl
     */
    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    }

    /**
     * Returns the landing page Url.
     *
     * @return
     */
    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    /**
     * Sets the landing page url.
     *
     * @param landingPageUrl
     */
    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    /**
     * Returns the error code.
     *
     * @return
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the error code.
     *
     * @param errorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the error message.
     *
     * @return
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the Deal Bitmap image.
     *
     * @return
     */
    public Bitmap getDealBitmap() {
        return dealBitmap;
    }

    /**
     * Sets the Deal Bitmap image.
     *
     * @param dealBitmap
     */
    public void setDealBitmap(Bitmap dealBitmap) {
        this.dealBitmap = dealBitmap;
    }

    /**
     * Overrides the equals method.
     *
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // Stays false unless every compared field matches.
        boolean isEqual = false;
        // instanceof is false for null, so the null check here changes nothing. A subclass
        // instance can still pass this test.
        if (null != obj && (obj instanceof SweepStakeWidgetResponse)) {
            SweepStakeWidgetResponse otherWidgetObject = (SweepStakeWidgetResponse) obj;
            // Nine fields are compared in a fixed chain. detailPageUrl, errorCode, errorMessage
            // and dealBitmap are never compared. Two widgets that differ only in those fields are
            // therefore equal.
            if (checkForEquality(this.name, otherWidgetObject.getName())) {
                if (checkForEquality(this.retail, otherWidgetObject.getRetail())) {
                    if (checkForEquality(this.imageUrl60X60, otherWidgetObject.getImageUrl60X60())) {
                        if (checkForEquality(this.imageUrl120X120, otherWidgetObject.getImageUrl120X120())) {
                            if (checkForEquality(this.imageUrl300X300, otherWidgetObject.getImageUrl300X300())) {
                                if (checkForEquality(this.imageUrl500X500, otherWidgetObject.getImageUrl500X500())) {
                                    if (checkForEquality(this.endDateTime, otherWidgetObject.getEndDateTime())) {
                                        if (checkForEquality(this.landingPageUrl, otherWidgetObject.getLandingPageUrl())) {
                                            if (checkForEquality(this.ticketCost, otherWidgetObject.getTicketCost())) {
                                                // Reached only when all nine checks pass. Because
                                                // null matches anything, two widgets with all nine
                                                // fields null are equal, for example.
                                                isEqual = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    /**
     * Helper function to check for null before equality.
     * Strings are compared ignoring case; a null on either side counts as equal.
     *
     * @param thisObject
     * @param otherObjObject
     * @return
     */
    private boolean checkForEquality(Object thisObject, Object otherObjObject) {
        // Each call handles one pair of fields and returns true when they count as a match.
        boolean isObjectsEqual = false;
        if (null != thisObject && null != otherObjObject) {
            // For Strings, letter case is ignored, so "Prize" matches "PRIZE". Any other type
            // falls back to its own equals.
            if (thisObject instanceof String && otherObjObject instanceof String) {
                isObjectsEqual = ((String) thisObject).equalsIgnoreCase((String) otherObjObject);
            } else {
                isObjectsEqual = thisObject.equals(otherObjObject);
            }
        } else if (null == thisObject || null == otherObjObject) {
            // This also covers both values being null. A pair where exactly one value is null
            // counts as a match too.
            isObjectsEqual = true;
        }
        return isObjectsEqual;
    }

    /**
     * Overrides the toString
     *
     * @return
     */
    @Override
    public String toString() {
        // Lists every field, including the error fields and the bitmap, and wraps the text values
        // in single quotes. A null field prints as 'null'.
        return "SweepStakeWidgetResponse{" + "name='" + name + '\'' + ", retail='" + retail + '\''
                + ", endDateTime='" + endDateTime + '\'' + ", ticketCost='" + ticketCost + '\'' + ", imageUrl60X60='"
                + imageUrl60X60 + '\'' + ", imageUrl120X120='" + imageUrl120X120 + '\'' + ", imageUrl300X300='"
                + imageUrl300X300 + '\'' + ", imageUrl500X500='" + imageUrl500X500 + '\'' + ", detailPageUrl='"
                + detailPageUrl + '\'' + ", landingPageUrl='" + landingPageUrl + '\'' + ", errorCode='" + errorCode
                + '\'' + ", errorMessage='" + errorMessage + '\'' + ", dealBitmap=" + dealBitmap + '}';
    }

}
