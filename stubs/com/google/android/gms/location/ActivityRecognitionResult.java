// Stand-in for Google Play services' ActivityRecognitionResult: the detected activities that the
// recognizer puts into the extras of the intent it sends to the app (hasResult / extractResult read
// them back; putInto writes them, as the recognizer does).
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One activity recognition result: the probable activities, the wall-clock time and the
 * elapsed-realtime of the detection. It travels as a Parcelable extra of an intent.
 */
public class ActivityRecognitionResult implements Parcelable {

    /** Extra key under which a result is stored in an intent. */
    public static final String EXTRA_ACTIVITY_RESULT =
            "com.google.android.gms.location.ActivityRecognitionResult";

    private final List<DetectedActivity> probableActivities;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
                                     long elapsedRealtimeMillis) {
        if (probableActivities == null || probableActivities.isEmpty()) {
            throw new IllegalArgumentException("A result needs at least one detected activity");
        }
        this.probableActivities = new ArrayList<>(probableActivities);
        // The times are not checked here, while Play services also requires time and
        // elapsedRealtimeMillis to be positive and throws IllegalArgumentException otherwise.
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    /** Returns the result carried by the intent, or null when it carries none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        return intent.getParcelableExtra(EXTRA_ACTIVITY_RESULT);
    }

    /** Puts this result into the intent's extras, where hasResult / extractResult find it. */
    public Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA_ACTIVITY_RESULT, this);
    }

    public List<DetectedActivity> getProbableActivities() {
        return Collections.unmodifiableList(probableActivities);
    }

    /** The activity with the highest confidence (the earlier one on a tie). */
    public DetectedActivity getMostProbableActivity() {
        DetectedActivity best = probableActivities.get(0);
        for (DetectedActivity activity : probableActivities) {
            if (activity.getConfidence() > best.getConfidence()) {
                best = activity;
            }
        }
        return best;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeMillis() {
        return elapsedRealtimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
        dest.writeInt(probableActivities.size());
        for (DetectedActivity activity : probableActivities) {
            dest.writeInt(activity.getType());
            dest.writeInt(activity.getConfidence());
        }
    }

    public static final Creator<ActivityRecognitionResult> CREATOR =
            new Creator<ActivityRecognitionResult>() {
                @Override
                public ActivityRecognitionResult createFromParcel(Parcel source) {
                    long time = source.readLong();
                    long elapsed = source.readLong();
                    int count = source.readInt();
                    List<DetectedActivity> activities = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        int type = source.readInt();
                        activities.add(new DetectedActivity(type, source.readInt()));
                    }
                    return new ActivityRecognitionResult(activities, time, elapsed);
                }

                @Override
                public ActivityRecognitionResult[] newArray(int size) {
                    return new ActivityRecognitionResult[size];
                }
            };

    @Override
    public String toString() {
        return "ActivityRecognitionResult [probableActivities=" + probableActivities
                + ", timeMillis=" + time + ", elapsedRealtimeMillis=" + elapsedRealtimeMillis + "]";
    }
}
