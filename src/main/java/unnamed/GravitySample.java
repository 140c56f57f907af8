/*
 * Holds one gravity reading as nullable X, Y and Z Floats plus a text timestamp;
 * setTimestamp(String) fills only the text field, not the inherited long that orders samples.
 */
package unnamed;

public class GravitySample extends TimedRecord {
    @JsonField(name = "timestamp")
    private String timestampText;

    @JsonField(name = "Z")
    private Float zAxis;
    @JsonField(name = "X")
    private Float xAxis;
    @JsonField(name = "Y")
    private Float yAxis;

    public void setZAxis(Float zAxis) {
        this.zAxis = zAxis;
    }

    public void setXAxis(Float xAxis) {
        this.xAxis = xAxis;
    }

    public void setTimestamp(String timestamp) {
        this.timestampText = timestamp;
    }

    public void setYAxis(Float yAxis) {
        this.yAxis = yAxis;
    }
}
