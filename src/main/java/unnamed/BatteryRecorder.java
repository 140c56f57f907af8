/*
 * Records battery percentage and charging state over a trip, and hands the collected readings to a
 * feature listener when stopped. start first takes a reading from the sticky battery broadcast,
 * then registers a receiver that appends a reading only when the percentage differs from the
 * previous one. stop delivers the list and unregisters the receiver. The readings list and
 * lastBatteryLevel are shared by the initial reading and the receiver, and the list is not cleared
 * between a stop and a later start.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.syvadex.cctmodeldatamanager.beans.Battery;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;

import java.util.ArrayList;
import java.util.List;

public class BatteryRecorder extends TripComponent {
    private BroadcastReceiver batteryReceiver;
    /**
     * Percentage from the most recent broadcast or initial reading, used to suppress readings that
     * repeat the same level.
     */
    private float lastBatteryLevel = 0;
    private List<Battery> batteryReadings = new ArrayList<>();
    private FeatureRecorder.FeatureListener callback;

    public BatteryRecorder(Context context, FeatureRecorder.FeatureListener callback, ClientInfo clientInfo) {
        this.context = context;
        this.callback = callback;
        this.clientInfo = clientInfo;
    }


    public void startMonitoring(final Context context) {
        recordInitialBattery(context);
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // batteryLevel is a float, so this divides in floating point: level 45 on scale 50
                // gives 0.9 * 100 = 90.0.
                float batteryPerc = batteryLevel / scale * 100;
                // Registering for ACTION_BATTERY_CHANGED delivers the current sticky broadcast at
                // once. recordInitialBattery already stored that percentage, so the reading is
                // skipped here instead of being duplicated.
                if(batteryPerc != lastBatteryLevel) {
                    BlackBoxLogger.log(batteryPerc + "%");
                    Battery battery = new Battery();
                    battery.setCharging(toChargingStatus(status));
                    final long timestamp = System.currentTimeMillis();
                    battery.setBattery(String.valueOf(CommonUtils.roundDown(batteryPerc
                            ,2)));
                    battery.setTime(CommonUtils.formatTime(timestamp,"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                    batteryReadings.add(battery);
                }
                // Updated even when unchanged, so each comparison is against the latest broadcast.
                lastBatteryLevel = batteryPerc;
            }
        };
    }

    public List<Battery> getBatteryReadings() {
        return batteryReadings;
    }

    public void recordInitialBattery(Context context){
        // Passing a null receiver only returns the current sticky battery intent and registers
        // nothing.
        Intent batteryStatus = context.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        final long timestamp = System.currentTimeMillis();
        Battery battery = new Battery();
        // The cast is needed because level and scale are ints: without it, 57 / 100 would give 0
        // before multiplying.
        float batteryPerc = (float)batteryLevel / scale * 100;
        battery.setBattery(String.valueOf(CommonUtils.roundDown(batteryPerc
                ,2)));
        battery.setCharging(toChargingStatus(status));
        battery.setTime(CommonUtils.formatTime(timestamp,"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        batteryReadings.add(battery);
        lastBatteryLevel = batteryPerc;
    }

    /**
     * Maps BatteryManager status codes to one-letter flags. Any other code, including the -1
     * default, becomes "Unknown".
     */
    private String toChargingStatus(int status) {
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            return "F";
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            return "Y";
        } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            return "N";
        }
        return "Unknown";
    }

    @Override
    public void start() {
        // The null check keeps a second start from taking another initial reading and registering
        // a second receiver.
        if(batteryReceiver == null){
            startMonitoring(context);
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, filter);
        }

    }

    @Override
    public void stop() {
        // Readings are delivered before unregistering, so the callback runs even if unregistering
        // throws IllegalArgumentException. The finally block clears the receiver so a later start
        // registers afresh.
        if(batteryReceiver != null){
            try {
                callback.onBatteryUpdate(getBatteryReadings());
                context.unregisterReceiver(batteryReceiver);
            }catch (IllegalArgumentException exception){
                BlackBoxLogger.log(exception.getLocalizedMessage());
            } finally {
                batteryReceiver=null;
            }
        }
    }
}
