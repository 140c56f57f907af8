/*
 * Holds a challenge's id, name and start and end times as epoch-style longs, and tests whether a
 * trip began inside that window.
 */
package unnamed;

public class Challenge {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    private int id;
    private long startDate;
    private long endDate;
    private String name;

    /**
     * Both bounds are exclusive and only the trip's start time is checked. With start 100 and end
     * 200, a trip starting at 100 or 200 is outside and one starting at 150 is inside.
     */
    public boolean containsTrip(Trip trip) {
        long startDate = trip.getStartDate();
        return startDate > getStartDate() && startDate < getEndDate();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
