/*
 * Holds one accelerometer reading: three nullable Float axes, a device orientation string and a
 * text timestamp. Each field carries a JsonField key that can differ from its name, for example
 * zAxis under "Z".
 */
package unnamed;

public class AccelerometerSample extends TimedRecord {
    @JsonField(name = "timestamp")
    private String timestampText;
    @JsonField(name = "deviceOrientation")
    private String deviceOrientation;
    @JsonField(name = "Z")
    private Float zAxis;
    @JsonField(name = "X")
    private Float xAxis;
    @JsonField(name = "Y")
    private Float yAxis;

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    /**
     * This overloads the inherited setTimestamp(long) rather than overriding it, so only the text
     * copy changes and TreeSet ordering still needs the long setter.
     */
    public void setTimestamp(String timestamp) {
        this.timestampText = timestamp;
    }

    public void setZAxis(Float zAxis) {
        this.zAxis = zAxis;
    }

    public void setXAxis(Float xAxis) {
        this.xAxis = xAxis;
    }

    public void setYAxis(Float yAxis) {
        this.yAxis = yAxis;
    }
    public Float getZAxis() {
        return zAxis;
    }
}
