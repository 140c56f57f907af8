package com.syvadex.model.webservices.drivewise.sweepstakes.request;

/**
 * Wrapper class for the Sweep stake request.
 */
public class SweepStakeRequestWrapper {
    /**
     * Member variables
     */
    private String programId;

    /**
     * Constructor
     *
     * @param progId - Program ID.
     */
    public SweepStakeRequestWrapper(String progId) {
        // Stored exactly as given, null included. There is no setter, so the program id cannot
        // change after construction.
        programId = progId;
    }

    /**
     * Returns the program id.
     *
     * @return
     */
    public String getProgramId() {
        // Returns the value passed to the constructor, which may be null.
        return programId;
    }
}
