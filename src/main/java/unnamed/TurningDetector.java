/*
 * Detects turns from raw location fixes by scoring bearing changes in blocks of twelve. Each raw
 * sample enters a two-slot window and is also appended, with its speed in mph, to growing lists.
 * Once the window is full, each new sample yields a signed turn rate. After twelve rates, the sum
 * and the sum times a mid-block speed decide whether a PhoneEvent with code "T" goes to the
 * callback. Every list and the window are cleared either way, so blocks never overlap.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;

import java.util.ArrayList;

public class TurningDetector extends SensorDetector
{

    PhoneEvent turningEvent;
    private ArrayList <Double> turnRates =new ArrayList<Double>();
    private ArrayList <Double> speeds =new ArrayList<Double>();
    LocationTracker tracker;
    BoundedList<LocationSample> window = new BoundedList<LocationSample>(2);
    ArrayList<LocationSample> samples = new ArrayList<LocationSample>();
    BlackBoxRecorder.EventListener callback;

    double turnRate=0.0;
    double sumTurn=0;
    double turnScore=0;

    public TurningDetector(Context context, BlackBoxRecorder.EventListener callback)
    {
        super(context);
        tracker = LocationTracker.getInstance(context);
        this.callback = callback;

    }

    @Override
    public void start()
    {
        tracker.addListener(locationListener);
    }
    @Override
    public void stop()
    {
        tracker.removeListener(locationListener);
    }

    public void processLocation(LocationSample sample)
    {
        speeds.add(CommonUtils.toMph(sample.getSpeed()));
        samples.add(sample);

        if(window.isFull())
        {
            Location location0 = window.get(0).getLocation();

            Location location1 = window.get(1).getLocation();

            double previousBearing = Math.toRadians(location0.getBearing());
            double currentBearing = Math.toRadians(location1.getBearing());

            double sinBearingDelta = Math.sin(currentBearing - previousBearing);


            // Smallest absolute bearing gap allowing for the 360-degree wrap, times the sine of
            // the signed gap. Example: 350 then 10 degrees gives gaps of 340, 20 and 700, so the
            // rate is 20 times sin(20 degrees), about 6.84. Going from 10 back to 350 gives about
            // -6.84.
            turnRate = Math.min(Math.abs(location1.getBearing()-location0.getBearing()),Math.min(Math.abs(location1.getBearing()-location0.getBearing()+360),Math.abs(location1.getBearing()-location0.getBearing()-360)))  * sinBearingDelta;

            turnRates.add(turnRate);

            if(turnRates.size()== 12)
            {
                for(int i=0;i<12;i++)
                {
                    sumTurn+=turnRates.get(i);
                }

                // speeds gets one entry per sample, so index 6 is the seventh. If the window first
                // reports full on the second sample, twelve rates come with thirteen samples,
                // making this the middle speed and samples index 12 the latest.
                turnScore = sumTurn * speeds.get(6);

                // Example: rates summing to 80 at 25 mph give a score of 2000, which passes both
                // tests.
                if(sumTurn>60 && turnScore>1800)
                {

                    BlackBoxLogger.log("TurningEventDetector: Turning detected");

                    turningEvent = new PhoneEvent();

                    turningEvent.setCode("T");
                    turningEvent.setLocation(CommonUtils.formatLocation(samples.get(12)));
                    turningEvent.setSpeed(samples.get(12).getSpeed());
                    turningEvent.setTime(CommonUtils.formatTime(samples.get(12).getLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));

                    // The event's fields are read from samples before these clears run, which is
                    // why they come first.
                    turnRates.clear();
                    speeds.clear();
                    samples.clear();
                    window.clear();

                    callback.onPhoneEvent(turningEvent);
                }
                else
                {
                    turnRates.clear();
                    speeds.clear();
                    samples.clear();
                    window.clear();
                }
            }

            // Reset after every full-window sample, so sumTurn holds only one block's total at a
            // time.
            sumTurn=0;
            turnRate=0;
            turnScore=0;

        }
    }

    protected LocationTracker.SampleListener locationListener = new LocationTracker.SampleListener()
    {
        @Override
        public void onRawSample(LocationSample sample)
        {
            // The window is updated before processLocation reads it, so the current sample is
            // already part of the bearing comparison.
            window.add(sample);
            processLocation(sample);
        }

        @Override
        public void onSmoothedSample(LocationSample sample)
        {

        }
    };
}
