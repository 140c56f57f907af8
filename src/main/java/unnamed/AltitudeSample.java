/*
 * Holds a relative altitude under JSON key "relAlt" with a text timestamp; the String setter
 * leaves the inherited long timestamp that orders samples untouched.
 */
package unnamed;

public class AltitudeSample extends TimedRecord {
    @JsonField(name = "timestamp")
    private String timestampText;
    @JsonField(name = "relAlt")
    private Float relativeAltitude;

    public void setRelativeAltitude(Float altitude) {
        this.relativeAltitude = altitude;
    }

    public void setTimestamp(String timestamp) {
        this.timestampText = timestamp;
    }
}
