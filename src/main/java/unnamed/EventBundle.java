/*
 * Pairs a SensorSet with a list of event objects under JSON keys "sensors" and "events"; events
 * starts empty, and setEvents replaces the list reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventBundle
{
    @JsonField(name = "sensors")
    private SensorSet sensors;
    @JsonField(name = "events")
    private List<Object> events = new ArrayList<Object>();

    public void setSensors(SensorSet sensors) {
        this.sensors = sensors;
    }

    public void setEvents(List<Object> events) {
        this.events = events;
    }
}
