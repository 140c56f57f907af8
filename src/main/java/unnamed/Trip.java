/*
 * Describes one trip: a string id, start and end times in epoch milliseconds, speeding and braking
 * flags, and a processed flag. Challenge.containsTrip reads the start time, and the summary saves
 * use the end time as lastUpdatedTime.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Trip {
    private String tripId;
    private long startDate;
    private long endDate;
    private boolean speeding;
    private boolean braking;

    private boolean processed;

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public boolean isSpeeding() {
        return speeding;
    }

    public void setSpeeding(boolean speeding) {
        this.speeding = speeding;
    }

    public boolean isBraking() {
        return braking;
    }

    public void setBraking(boolean braking) {
        this.braking = braking;
    }


    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }


    /**
     * Uses a pattern of abbreviated month, two-digit day, four-digit year, 12-hour hour and
     * minute, and an AM/PM marker, in the default locale and time zone. A new formatter is made on
     * each call, so no SimpleDateFormat state is shared between calls. Any exception falls back to
     * the raw number as a decimal string.
     */
    public String formatDate(long milliseconds) {
        String dateStr;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            Date resultDate = new Date(milliseconds);
            dateStr = sdf.format(resultDate);
        } catch (Exception e) {
            dateStr = String.valueOf(milliseconds);
        }

        return dateStr;
    }

    /**
     * Builds a multi-line text with both times run through formatDate; the processed flag is not
     * included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("TRIP ID:").append(tripId)
                .append("\nSTART DATE :").append(formatDate(startDate))
                .append("\nEND DATE:").append(formatDate(endDate))
                .append("\nSpeeding :").append(isSpeeding())
                .append("  Braking :").append(isBraking());

        return builder.toString();
    }

}
