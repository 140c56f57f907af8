package com.syvadex.model.webservices.drivewise.dailydeals.response;

import android.graphics.Bitmap;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * model class containing daily deals response
 */
public class DailyDealWidgetResponse implements Serializable {

    /**
     * daily deal time range start constant
     */
    public static final long DEAL_PREVIEW_START_TIME = 49800;

    /**
     * daily deal time range end constant
     */
    public static final long DEAL_PREVIEW_END_TIME = 50400;

    /**
     * status for daily deals when active
     */
    public static final String STATUS_ACTIVE = "A";

    /**
     * status for daily deals when sold out
     */
    public static final String STATUS_SOLD_OUT = "S";


    /**
     * errorMessage
     */
    @JsonField(name = "errorMessage")
    private String errorMessage;

    /**
     * errorCode
     */
    @JsonField(name = "errorCode")
    private String errorCode;

    /**
     * percentage savings
     */
    @JsonField(name = "percentageSavings")
    private String percentageSavings;

    /**
     * start date time
     */
    @JsonField(name = "startDateTime")
    private String startDateTime;

    /**
     * end date time
     */
    @JsonField(name = "endDateTime")
    private String endDateTime;

    /**
     * landing page url
     */
    @JsonField(name = "landingPageUrl")
    private String landingPageUrl;

    /**
     * daily deals short name
     */
    @JsonField(name = "name")
    private String name;

    /**
     * image url for 60 X 60 pixel
     */
    @JsonField(name = "imageUrl60X60")
    private String imageUrl60X60;

    /**
     * image url for 120 X 120 pixel
     */
    @JsonField(name = "imageUrl120X120")
    private String imageUrl120X120;

    /**
     * image url for 300 X 300 pixel
     */
    @JsonField(name = "imageUrl300X300")
    private String imageUrl300X300;

    /**
     * image url for 500 X 500 pixel
     */
    @JsonField(name = "imageUrl500X500")
    private String imageUrl500X500;

    /**
     * status of a Daily deals
     */
    @JsonField(name = "status")
    private String status;

    /**
     * retail price for the offer
     */
    @JsonField(name = "retail")
    private String retail;

    /**
     * reward cash amount for the offer
     */
    @JsonField(name = "rewardsCashAmount")
    private String rewardsCashAmount;

    /**
     * you pay's value
     */
    @JsonField(name = "youPay")
    private String youPay;

    /**
     * Image that is applicable only
     * when daily deal is shown in mapview
     * A Bitmap is not Serializable, so the image is left out when the reply is serialized.
     */
    @JsonField(name = "dealBitmap")
    private transient Bitmap dealBitmap;

    /**
     * get the failure message set for this response, in case of it
     *
     * @return failure message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * sets the failure message set for this response
     *
     * @param errorMessage failure message
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * get the failure error code set for this response, in case of it
     *
     * @return failure error code
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * sets the failure error code set for this response
     *
     * @param errorCode failure error code
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the percentageSavings
     */
    public String getPercentageSavings() {
        // Percentage savings is stored as a string, so any formatting comes from the response
        // itself.
        return percentageSavings;
    }

    /**
     * @param percentageSavings the percentageSavings to set
     */
    public void setPercentageSavings(String percentageSavings) {
        this.percentageSavings = percentageSavings;
    }

    /**
     * @return the startDateTime
     */
    public String getStartDateTime() {
        // Start and end times are plain strings; no date format is checked or parsed in this
        // class.
        return startDateTime;
    }

    /**
     * @param startDateTime the startDateTime to set
     */
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * @return the endDateTime
     */
    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * @param endDateTime the endDateTime to set
     */
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * @return the landingPageUrl
     */
    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    /**
     * @param landingPageUrl the landingPageUrl to set
     */
    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the imageUrl60X60
     */
    public String getImageUrl60X60() {
        return imageUrl60X60;
    }

    /**
     * @param imageUrl60X60 the imageUrl60X60 to set
     */
    public void setImageUrl60X60(String imageUrl60X60) {
        this.imageUrl60X60 = imageUrl60X60;
    }

    /**
     * @return the imageUrl120X120
     */
    public String getImageUrl120X120() {
        return imageUrl120X120;
    }

    /**
     * @param imageUrl120X120 the imageUrl120X120 to set
     */
    public void setImageUrl120X120(String imageUrl120X120) {
        this.imageUrl120X120 = imageUrl120X120;
    }

    /**
     * @return the imageUrl300X300
     */
    public String getImageUrl300X300() {
        return imageUrl300X300;
    }

    /**
     * @param imageUrl300X300 the imageUrl300X300 to set
     */
    public void setImageUrl300X300(String imageUrl300X300) {
        this.imageUrl300X300 = imageUrl300X300;
    }

    /**
     * @return the imageUrl500X500
     */
    public String getImageUrl500X500() {
        return imageUrl500X500;
    }

    /**
     * @param imageUrl500X500 the imageUrl500X500 to set
     */
    public void setImageUrl500X500(String imageUrl500X500) {
        this.imageUrl500X500 = imageUrl500X500;
    }

    /**
     * retrieve status of daily deal
     *
     * @return daily deal status
     */
    public String getStatus() {
        return status;
    }

    /**
     * set status for daily deal
     *
     * @param status daily deal status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * get retail amount for daily deal
     *
     * @return Retail amount
     */
    public String getRetail() {
        // Retail is kept as a string, as are youPay and rewardsCashAmount; this class parses none
        // of them as a number.
        return retail;
    }

    /**
     * sets retail amount for daily deal
     *
     * @param retail the retail amount
     */
    public void setRetail(String retail) {
        this.retail = retail;
    }

    /**
     * gets reward cash amount for daily deal
     *
     * @return reward cash amount
     */
    public String getRewardsCashAmount() {
        return rewardsCashAmount;
    }

    /**
     * sets reward cash amount for daily deal
     *
     * @param rewardsCashAmount the rewardsCashAmount
     */
    public void setRewardsCashAmount(String rewardsCashAmount) {
        this.rewardsCashAmount = rewardsCashAmount;
    }

    /**
     * gets "you pay's" amount for daily deal
     *
     * @return "you pay's" amount
     */
    public String getYouPay() {
        return youPay;
    }

    /**
     * sets "you pay's" amount for daily deal
     *
     * @param youPay the you pay amount
     */
    public void setYouPay(String youPay) {
        this.youPay = youPay;
    }

    /**
     * checks whether daily deal is active or not
     *
     * @return true when active, false otherwise
     */
    public boolean isActive() {
        // Matches "A" in either case, so "a" also counts as active. Any other status, including
        // sold out ("S"), gives false. status must be non-null or this call throws
        // NullPointerException.
        return getStatus().equalsIgnoreCase(STATUS_ACTIVE);
    }

    /**
     * get image bitmap applicable only when daily deal is shown in mapview
     *
     * @return bitmap for specific daily deal shown in mapview
     */
    public Bitmap getDealBitmap() {
        // The bitmap is not part of equals, so the same deal data with or without a bitmap
        // compares equal.
        return dealBitmap;
    }

    /**
     * sets image bitmap applicable only when daily deal is shown in mapview
     *
     * @param dealBitmap bitmap corresponding to daily deal
     */
    public void setDealBitmap(Bitmap dealBitmap) {
        this.dealBitmap = dealBitmap;
    }

    /**
     * Two deals are equal when every compared string field matches, ignoring case. errorMessage,
     * errorCode and dealBitmap take no part in the comparison, so responses that differ only in
     * those fields compare equal.
     */
    @Override
    @SuppressWarnings({"PMD.NPathComplexity"})
    public boolean equals(final Object other) {
        boolean result = false;
        // An instance of a subclass also passes this test, since instanceof accepts subclasses.
        if (other != null && other instanceof DailyDealWidgetResponse) {
            DailyDealWidgetResponse dailyDealWidgetResponse = (DailyDealWidgetResponse) other;
            // Evaluation stops at the first field that differs. No test has side effects, so the
            // order of the fields does not change the result.
            if (checkForEquality(name, dailyDealWidgetResponse.getName())
                    && checkForEquality(imageUrl60X60, dailyDealWidgetResponse.getImageUrl60X60())
                    && checkForEquality(imageUrl120X120, dailyDealWidgetResponse.getImageUrl120X120())
                    && checkForEquality(imageUrl300X300, dailyDealWidgetResponse.getImageUrl300X300())
                    && checkForEquality(imageUrl500X500, dailyDealWidgetResponse.getImageUrl500X500())
                    && checkForEquality(percentageSavings, dailyDealWidgetResponse.getPercentageSavings())
                    && checkForEquality(startDateTime, dailyDealWidgetResponse.getStartDateTime())
                    && checkForEquality(endDateTime, dailyDealWidgetResponse.getEndDateTime())
                    && checkForEquality(landingPageUrl, dailyDealWidgetResponse.getLandingPageUrl())
                    && checkForEquality(status, dailyDealWidgetResponse.getStatus())
                    && checkForEquality(retail, dailyDealWidgetResponse.getRetail())
                    && checkForEquality(rewardsCashAmount, dailyDealWidgetResponse.getRewardsCashAmount())
                    && checkForEquality(youPay, dailyDealWidgetResponse.getYouPay())) {
                result = true;
            }
        }
        // Stays false for null, for an object of another type, or when any compared field differs.
        return result;
    }


    /**
     * Checks for whether two objects are equal or not
     *
     * @param first  first object
     * @param second second object to compare
     * @return true if equals false otherwise
     */
    private boolean checkForEquality(final Object first, final Object second) {
        // Two null values count as equal; a null and a non-null value count as unequal.
        if (first != null && second != null) {
            // Strings are compared ignoring case, so "abc" and "ABC" match; values of other types
            // fall back to their own equals.
            return (first instanceof String && second instanceof String) ?
                    ((String) first).equalsIgnoreCase((String) second) : first.equals(second);

        } else {
            return first == null && second == null;
        }
    }

}
