package unnamed;

/**
 * setTimestamp(String) overloads rather than overrides TimedRecord.setTimestamp(long). SensorSet
 * orders samples only by the long value, so that one must be set too.
 */
public class AccelerometerSample extends TimedRecord {
    @ajo(a = "timestamp")
    private String timestamp2;
    @ajo(a = "deviceOrientation")
    private String deviceOrientation;
    @ajo(a = "Z")
    private Float zAxis;
    @ajo(a = "X")
    private Float xAxis;
    @ajo(a = "Y")
    private Float yAxis;

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp2 = timestamp;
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
