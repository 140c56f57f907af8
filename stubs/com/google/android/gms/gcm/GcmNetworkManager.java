// Stand-in for Google Play services' GcmNetworkManager: schedule() keeps the app's tasks by tag,
// cancelAllTasks(service) drops them; runTask(tag) starts the task's GcmTaskService with the
// task-ready intent, as the scheduler does when the task is due.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedules tasks for the app's {@link GcmTaskService}s. A task scheduled again under the same
 * tag replaces the earlier one. Nothing runs on its own: a run or test calls
 * {@link #runTask(String)} (or the service's onRunTask directly).
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new GcmNetworkManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        // The new task always replaces one with the same tag; Play services keeps the earlier task
        // unless the new one was built to update the current one.
        tasks.put(task.getTag(), task);
    }

    /** Drops every scheduled task that runs in the given service. */
    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        Iterator<Task> it = tasks.values().iterator();
        while (it.hasNext()) {
            if (it.next().getServiceName().equals(service.getName())) {
                it.remove();
            }
        }
    }

    /** The scheduled tasks, in the order first scheduled. */
    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(tasks.values());
    }

    /** The task scheduled under the tag, or null. */
    public synchronized Task getScheduledTask(String tag) {
        return tasks.get(tag);
    }

    /**
     * Starts the service of the task scheduled under the tag with the task-ready intent.
     * Returns false when no task has that tag.
     */
    public boolean runTask(String tag) {
        Task task = getScheduledTask(tag);
        if (task == null) {
            return false;
        }
        Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setClassName(context, task.getServiceName())
                .putExtra(GcmTaskService.EXTRA_TAG, tag);
        context.startService(intent);
        return true;
    }
}
