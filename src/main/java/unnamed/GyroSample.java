/*
 * Holds one gyroscope reading as nullable X, Y and Z Floats. Its private String timestamp is
 * separate from the inherited long, which getTimestamp still returns and sorting still uses.
 */
package unnamed;

public class GyroSample extends TimedRecord {
    @JsonField(name = "timestamp")
    private String timestamp;
    @JsonField(name = "Y")
    private Float yAxis;
    @JsonField(name = "Z")
    private Float zAxis;
    @JsonField(name = "X")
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
