// Stand-in for Google Play services' GCM Task: a unit of work, named by a tag, that the network
// manager runs in the app's GcmTaskService.
package com.google.android.gms.gcm;

/**
 * A scheduled task: its tag, the class name of the GcmTaskService that runs it, and whether it
 * waits for the device to charge.
 */
public abstract class Task {

    private final String tag;
    private final String serviceName;
    private final boolean requiresCharging;

    protected Task(String tag, String serviceName, boolean requiresCharging) {
        this.tag = tag;
        this.serviceName = serviceName;
        this.requiresCharging = requiresCharging;
    }

    public String getTag() {
        return tag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean getRequiresCharging() {
        return requiresCharging;
    }
}
