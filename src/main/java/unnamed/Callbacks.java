/*
 * Listener that receives tagged info and warning messages from NotifierManager.
 */
package unnamed;

public interface Callbacks {
	public interface Listener {
		void onInfo(String tag, String message);

		void onWarning(String tag, String message);

	}

}
