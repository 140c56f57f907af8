package unnamed;

/**
 * Only tripId, sequenceId and compressedSizeKb can be read back. The other fields are only set.
 * Numeric fields stay 0 until set, and sizes are float kilobytes.
 */
public class UploadPacket
{
    @ajo(a = "memberdeviceID")
    private String memberDeviceId;
    @ajo(a = "phone")
    private String phone;
    @ajo(a = "tripId")
    private String tripId;
    @ajo(a = "appversion")
    private String appVersion;
    @ajo(a = "blackboxevent")
    private EventBundle blackboxEvent;
    @ajo(a = "packettype")
    private String packetType;
    @ajo(a = "sensorid")
    private String sensorId;
    @ajo(a = "actualsizeinkb")
    private float actualSizeKb;
    @ajo(a = "compressedsizeinkb")
    private float compressedSizeKb;
    @ajo(a = "sequenceId")
    private int sequenceId;

    public void setBlackboxEvent(EventBundle blackboxEvent) {
        this.blackboxEvent = blackboxEvent;
    }

    public int getSequenceId()
    {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId)
    {
        this.sequenceId = sequenceId;
    }

    public void setActualSizeKb(float actualSizeKb)
    {
        this.actualSizeKb = actualSizeKb;
    }

    public float getCompressedSizeKb()
    {
        return compressedSizeKb;
    }

    public void setCompressedSizeKb(float compressedSizeKb)
    {
        this.compressedSizeKb = compressedSizeKb;
    }


    public void setMemberDeviceId(String memberDeviceId)
    {
        this.memberDeviceId = memberDeviceId;
    }

    public String getTripId()
    {
        return tripId;
    }

    public void setTripId(String tripId)
    {
        this.tripId = tripId;
    }

    public void setSensorId(String sensorId)
    {
        this.sensorId = sensorId;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setPacketType(String packetType)
    {
        this.packetType = packetType;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

}
