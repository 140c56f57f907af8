/*
 * Base for detectors: holds an optional Context for subclasses and requires a start and stop pair.
 */
package unnamed;

import android.content.Context;

public abstract class SensorDetector
{
    protected Context context;

    public SensorDetector()
    {
    }

    public SensorDetector(Context context)
    {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

}
