package com.syvadex.model.webservices.drivewise.dailydeals.request;

/**
 * wrapper class for Daily Deals request
 */
public class DailyDealsRequestWrapper {

    /**
     * the program id used to load the daily deal
     */
    private String programId;

    /**
     * Constructor
     *
     * @param programId program id to fetch the latest daily deal
     */
    public DailyDealsRequestWrapper(String programId) {
        // The program id is stored as given; a null or empty value is not checked here.
        this.programId = programId;
    }

    /**
     * Get the program ID of the request
     *
     * @return program ID of the request
     */
    public String getProgramId() {
        return programId;
    }
}
