/*
 * Plain holder of the challenge progress card's values. Each setter stores one field and the
 * matching getter returns it unchanged, with no range checks and no link between the numbers. The
 * getter comments, not the field names, say what each value is on the card. Unset strings read as
 * null and unset ints as 0.
 */
package unnamed;

/**
 * Model of the challenge progress card of the dashboard (built by
 * CardModelFactory.createSpeedSenseiCard, bound by CardBinder.bindImageText): the challenge image, its
 * title and subject, progress as completed segments of a target with the images of done and open
 * segments, and the note of the trigger row.
 */
public class SensorReading extends BaseScreenState {

    private int sensorLimit;
    private String unit;
    private String sensorId;
    /**
     * This image field and the other two hold whatever int the setters were given, with 0 left
     * when never set.
     */
    private int minValue;
    private int interval;
    private int precision;
    private int maxValue;
    /**
     * Nothing ties sampleCount to maxValue or to the limit set by setSensorLimit, so a count above
     * the target is stored as is.
     */
    private int sampleCount;
    private String note;
    private String label;

    /**
     * How many segments the progress shows at most.
     */
    public void setSensorLimit(int sensorLimit) {
        this.sensorLimit = sensorLimit;
    }

    /**
     * The challenge's name.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The card title.
     */
    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    /**
     * The challenge image.
     */
    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Image of a completed segment.
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Image of an open segment.
     */
    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * The target number of segments.
     */
    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The completed segments.
     */
    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * End text of the trigger row.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Start text of the trigger row, null for none.
     */
    public String getLabel() {
        return label;
    }
}
