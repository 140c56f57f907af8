package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 *
 * Encapsulates showing toasts. Toasts are always posted to the main looper.
 *
 */
public class ToastUtil {

	/**
	 * Default toast display. In order for this to show, the debug flag needs to be flipped to
	 * enabled.
	 *
	 * @param context
	 */
	public static void showToast(final Context context, final String message) {
		// Shown only when debug toasts are enabled. showToastMessage shows unconditionally.
		final int duration = Toast.LENGTH_LONG;
		showToastIfEnabled(context, message, duration);
	}

	/**
	 * Shows the toast only if this is not the production version and debug toasts are enabled.
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showToastIfEnabled(final Context context, final String message, final int duration) {
		// Both conditions are needed: never in production, and only when debug toasts are turned
		// on.
		final boolean showToast = !DebugConfig.isProdVersion && DebugConfig.isDebugToastEnabled;
		// only show info toast if debug is enabled.
		if (showToast) {
			showToastWithDuration(context, message, duration);
		}
	}

	/**
	 * Shows a long toast with the given message.
	 *
	 * @param context
	 * @param message
	 */
	public static void showToastMessage(final Context context, final String message) {
		final int duration = Toast.LENGTH_LONG;
		showToastWithDuration(context, message, duration);
	}

	/**
	 * Shows a toast with the given message and duration.
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showToastWithDuration(final Context context, final String message, final int duration) {
		postToast(context, message, duration);
	}
	public static void showToastResource(final Context context, final int messageRsrcId, final int duration) {
		final String message = context.getString(messageRsrcId);
		showToastWithDuration(context, message, duration);
	}
	/**
	 * Show toast for specified duration for the specified message on the main thread.
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	private static void postToast(final Context context, final String message, final int duration) {
		// A Toast needs a looper thread. Posting to the main looper lets any thread call this, and
		// the toast appears later, not inside the call.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
