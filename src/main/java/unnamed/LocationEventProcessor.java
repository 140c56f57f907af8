package unnamed;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base class of location event processors. A processor knows about the data needed to calculate one or more event types.
 */
public abstract class LocationEventProcessor {

    /**
     * getEvents returns this live list. The shown processors keep at most one event, at index 0,
     * and update it in place.
     */
    private final List<TsiEvent> events = new ArrayList<TsiEvent>();
    EventListener listener;

    /**
     * Processor can be enabled or disabled
     */
    private boolean enabled = true;

    /**
     * Set the state of the processor
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * To know the processor is enabled or not
     *
     * @return
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * To get the TSI Events
     *
     * @return
     */
    public List<TsiEvent> getEvents() {
        // Callers get the list itself, so changes they make affect the processor.
        return events;
    }

    /**
     * Process the locations
     *
     * @param sample
     * @return
     */
    public abstract boolean processLocation(LocationSample sample);

    /**
     * Called when processing stops
     *
     * @param sample
     */
    public abstract void stopProcessing(LocationSample sample);

    /**
     * Called when processing starts
     *
     * @param sample
     */
    public abstract void startProcessing(LocationSample sample);

    public boolean shouldSkip() {
        // By default nothing is skipped; subclasses may override.
        return false;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }


    public interface EventListener {
        void onEventRecordingCompleted(TsiEvent e);
    }
}
