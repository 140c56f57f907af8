package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventBundle
{
    @ajo(a = "sensors")
    private SensorSet sensors;
    @ajo(a = "events")
    private List<Object> events = new ArrayList<Object>();

    public void setSensors(SensorSet sensors) {
        this.sensors = sensors;
    }

    /**
     * Stores the list passed in, replacing the empty default.
     */
    public void setEvents(List<Object> events) {
        this.events = events;
    }
}
