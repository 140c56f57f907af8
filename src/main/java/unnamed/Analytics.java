package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The Analytics class queues tracking calls on the analytics worker executor.
 */
public final class Analytics {

	/**
	 * Tracks page view or update.
	 * @param pageName Optional page name or null. If null or empty, the current page name is used.
	 * @param data Optional map of analytics parameters or null.
	 */
	public static void trackPage(final String pageName, final Map<String, Object> data) {
		// Copy the data map
		final Map<String, Object> dataCopy = (data != null) ? new HashMap<String, Object>(data) : null;

		// The copy is taken on the calling thread, so later changes to the caller's map do not
		// affect the queued call. The copy is shallow, so the values are shared.
		AnalyticsUtils.getExecutor().execute(new Runnable() {
			public void run() {
				PageTracker.trackPage(pageName, dataCopy);
			}
		});
	}

	/**
	 * Tracks a single user action.
	 *
	 * @param actionName Action name.
	 * @param data Optional map of analytics parameters or null.
	 */
	public static void trackAction(final String actionName, final Map<String, Object> data) {

		// Copy the data map
		final Map<String, Object> dataCopy = (data != null) ? new HashMap<String, Object>(data) : null;

		AnalyticsUtils.getExecutor().execute(new Runnable() {
			public void run() {
				ActionTracker.trackAction(actionName, dataCopy);
			}
		});
	}

	/**
	 * Tracks a location.
	 *
	 * @param location Android Location object.
	 * @param data Optional map of analytics parameters or null.
	 */
	public static void trackLocation(final Location location, final Map<String, Object> data) {
		// Copy the data map
		final Map<String, Object> dataCopy = (data != null) ? new HashMap<String, Object>(data) : null;

		AnalyticsUtils.getExecutor().execute(new Runnable() {
			public void run() {
				// Sent as an internal "Location" action carrying the coordinates.
				final Map<String, Object> locationData = (dataCopy != null) ? dataCopy : new HashMap<String, Object>();
				locationData.put("a.loc.lat", location.getLatitude());
				locationData.put("a.loc.lon", location.getLongitude());
				InternalActionTracker.trackInternalAction("Location", locationData, AnalyticsUtils.getTimestamp());
			}
		});
	}

	/**
	 * Passes the intent to the intent handler.
	 *
	 * @param context Android Context
	 * @param intent Intent to pass to tracking
	 */
	public static void trackIntent(final Context context, final Intent intent) {
		// Set the application context
		AnalyticsUtils.setContext(context);

		AnalyticsUtils.getExecutor().execute(new Runnable() {
			public void run() {
				IntentHandler.handle(intent);
			}
		});
	}

	/**
	 * Returns the tracking identifier, or null if it cannot be read.
	 */

	public static String getTrackingIdentifier() {

		// Create callable task

		FutureTask<String> futureTask = new FutureTask<String>(
				new Callable<String>()
				{
					public String call() {
						return readTrackingId();
					}

					public String readTrackingId() {
						return AnalyticsUtils.getTrackingId();
					}

				});

		// Execute the task in worker-thread

		AnalyticsUtils.getExecutor().execute(futureTask);
		String trackingId;

		// Wait for the task to finish execution and return value

		try {
			// get() has no timeout. An interrupt or a failure in the task gives null.
			trackingId = futureTask.get();
		} catch(Exception ex) {
			AnalyticsUtils.log("Analytics - Unable to get TrackingIdentifier (%s)", ex.getMessage());
			trackingId = null;
		}

		return trackingId;
	}

	/**
	 * Flushes the session manager on the worker thread.
	 */
	public static void flush() {
		AnalyticsUtils.getExecutor().execute(new Runnable() {
			public void run() {
				// Queued like the tracking calls, so events queued earlier are handed over before
				// this flush.
				SessionManager.getInstance().flush();
			}
		});
	}
}
