package unnamed;

public class GyroSample extends TimedRecord {
    /**
     * This string field is separate from the private inherited long timestamp. Only the long
     * orders samples.
     */
    @ajo(a = "timestamp")
    private String timestamp;
    @ajo(a = "Y")
    private Float yAxis;
    @ajo(a = "Z")
    private Float zAxis;
    @ajo(a = "X")
    private Float xAxis;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setYAxis(Float yAxis) {
        this.yAxis = yAxis;
    }

    public void setZAxis(Float zAxis) {
        this.zAxis = zAxis;
    }

    public void setXAxis(Float xAxis) {
        this.xAxis = xAxis;
    }
}
