package unnamed;

public class GravitySample extends TimedRecord {
    @ajo(a = "timestamp")
    private String timestamp4;

    @ajo(a = "Z")
    private Float zAxis;
    @ajo(a = "X")
    private Float xAxis;
    @ajo(a = "Y")
    private Float yAxis;

    public void setZAxis(Float zAxis) {
        this.zAxis = zAxis;
    }

    public void setXAxis(Float xAxis) {
        this.xAxis = xAxis;
    }

    /**
     * Sets only the string field. The inherited long used for ordering stays 0 unless it is set
     * separately.
     */
    public void setTimestamp(String tim) {
        this.timestamp4 = tim;
    }

    public void setYAxis(Float yAxis) {
        this.yAxis = yAxis;
    }
}
