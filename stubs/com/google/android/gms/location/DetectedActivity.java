// Stand-in for Google Play services' DetectedActivity: one activity type the recognizer detected,
// with its confidence (0-100).
package com.google.android.gms.location;

/**
 * A detected user activity: a type constant and a confidence from 0 to 100.
 */
public class DetectedActivity {

    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity [type=" + typeName(type) + ", confidence=" + confidence + "]";
    }

    private static String typeName(int type) {
        switch (type) {
            case IN_VEHICLE: return "IN_VEHICLE";
            case ON_BICYCLE: return "ON_BICYCLE";
            case ON_FOOT: return "ON_FOOT";
            case STILL: return "STILL";
            case UNKNOWN: return "UNKNOWN";
            case TILTING: return "TILTING";
            case WALKING: return "WALKING";
            case RUNNING: return "RUNNING";
            default: return Integer.toString(type);
        }
    }
}
