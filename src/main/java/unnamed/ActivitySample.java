/*
 * Holds one activity reading as plain strings: a text timestamp, the activity under key "actvty"
 * and the confidence under "confd", none of them parsed.
 */
package unnamed;

public class ActivitySample extends TimedRecord
{

    @JsonField(name = "timestamp")
    private String timestampText;
    @JsonField(name = "actvty")
    private String activity;
    @JsonField(name = "confd")
    private String confidence;

    public void setTimestamp(String timestamp) {
        this.timestampText = timestamp;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }
}
