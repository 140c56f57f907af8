// Stand-in for Google Play services' GCM TaskParams: tells a GcmTaskService which task to run.
package com.google.android.gms.gcm;

/**
 * The parameters of one task run: the task's tag.
 */
public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
