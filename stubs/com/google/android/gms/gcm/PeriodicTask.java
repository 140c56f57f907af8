// Stand-in for Google Play services' GCM PeriodicTask: a task repeated every period (seconds),
// built with PeriodicTask.Builder.
package com.google.android.gms.gcm;

/**
 * A task that repeats every {@link #getPeriod()} seconds.
 */
public class PeriodicTask extends Task {

    private final long period;

    private PeriodicTask(Builder builder) {
        super(builder.tag, builder.serviceName, builder.requiresCharging);
        period = builder.period;
    }

    /** The repeat period in seconds. */
    public long getPeriod() {
        return period;
    }

    /** Collects the fields of a periodic task. */
    public static class Builder {
        private String tag;
        private String serviceName;
        private boolean requiresCharging;
        private long period;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setPeriod(long periodInSeconds) {
            period = periodInSeconds;
            return this;
        }

        public PeriodicTask build() {
            // Nothing is checked here, so a missing tag, service or period still builds, unlike
            // Play services, whose build() throws IllegalArgumentException.
            return new PeriodicTask(this);
        }
    }
}
