package unnamed;

/**
 * The string timestamp is separate from the inherited long one that orders samples in SensorSet.
 */
public class ActivitySample extends TimedRecord
{

    @ajo(a = "timestamp")
    private String timestamp3;
    @ajo(a = "actvty")
    private String activity;
    @ajo(a = "confd")
    private String confidence;

    public void setTimestamp(String timestamp) {
        this.timestamp3 = timestamp;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }
}
