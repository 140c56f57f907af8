/*
 * Base for sensor samples that orders them by a long timestamp.
 */
package unnamed;

public abstract class TimedRecord implements Comparable
{
    private transient long timestamp;

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int compareWith(TimedRecord other)
    {
        // Comparing instead of subtracting keeps a gap wider than the int range from flipping the
        // sign.
        return this.timestamp > other.timestamp ? 1
                : this.timestamp < other.timestamp ? -1
                : 0;
    }

    @Override
    public int compareTo(Object o)
    {
        // The raw cast throws ClassCastException for any object that is not a TimedRecord.
        return compareWith((TimedRecord) o);
    }
}
