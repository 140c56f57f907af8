/*
 * Process-wide registry of trip components and sensor detectors, plus two bit sets of enabled and
 * disabled flags. All state is static, so every caller shares it regardless of the singleton
 * instance. The lists are returned directly, not copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TripManager {

    private static TripManager instance;
    private static int enabledFlags = 0;
    private static int disabledFlags = 0;
    private static List<TripComponent> recorders = new ArrayList<>();
    private static List<SensorDetector> listeners = new ArrayList<>();

    private TripManager(){}


    public static TripManager getInstance(){
        if (instance == null) {
            instance = new TripManager();
        }
        return instance;
    }

    public void setFlags(int enabledFlag,int disabledFlag){
        enabledFlags = enabledFlag;
        disabledFlags = disabledFlag;
    }



    public void addRecorder(TripComponent c){
        recorders.add(c);
    }

    public List<TripComponent> getRecorders(){
        return recorders;
    }

    public void addListener(SensorDetector s){
        listeners.add(s);
    }

    public List<SensorDetector> getListeners(){
        return listeners;
    }

    public boolean hasEnabledFlag(int flags) {
        // True only when every bit in flags is set. With enabled bits 0b0110, asking for 0b0100
        // gives true and 0b0101 gives false; asking for 0 is always true.
        return (enabledFlags & flags) == flags;
    }

    public boolean hasDisabledFlag(int flags) {
        return (disabledFlags & flags) == flags;
    }

    public void clearRecorders(){
        recorders.clear();
    }

    public void clearListeners(){
        listeners.clear();
    }

}
