/*
 * Holds the JSON fields of one upload: device, phone and trip identifiers, app version, packet
 * type, sensor id, an EventBundle of recorded data, actual and compressed sizes in KB, and a
 * sequence number.
 */
package unnamed;

public class UploadPacket
{
    @JsonField(name = "memberdeviceID")
    private String memberDeviceId;
    @JsonField(name = "phone")
    private String phone;
    @JsonField(name = "tripId")
    private String tripId;
    @JsonField(name = "appversion")
    private String appVersion;
    /**
     * The setter stores the EventBundle by reference, so later changes to that bundle show through
     * this packet.
     */
    @JsonField(name = "blackboxevent")
    private EventBundle blackboxEvent;
    @JsonField(name = "packettype")
    private String packetType;
    @JsonField(name = "sensorid")
    private String sensorId;
    /**
     * The primitive float and int fields default to 0 until set, while the String fields default
     * to null.
     */
    @JsonField(name = "actualsizeinkb")
    private float actualSizeKb;
    @JsonField(name = "compressedsizeinkb")
    private float compressedSizeKb;
    @JsonField(name = "sequenceId")
    private int sequenceId;

    public void setBlackboxEvent(EventBundle blackboxEvent) {
        this.blackboxEvent = blackboxEvent;
    }

    /**
     * Only sequenceId, compressedSizeKb and tripId have getters; every other field can only be set
     * from outside.
     */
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
