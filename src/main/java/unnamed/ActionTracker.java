package unnamed;

import java.util.HashMap;
import java.util.Map;

final class ActionTracker {
	
	/**
	 * Builds a link tracking call. Called in worker-thread from the Analytics API.
	 *
	 * @param action Action description.
	 * @param data Optional map of analytics parameters.
	 *
	 */
	protected static void trackAction(String action, Map<String, Object> data) {
		// The data is copied so the put below never changes the caller's map.
		Map<String, Object> queryParameters;
		if (data != null) {
			queryParameters = new HashMap<String, Object>(data);
		} else {
			queryParameters = new HashMap<String, Object>();
		}
		
		if (action == null) {
			// A null action becomes empty, so a.action and the "AMACTION:" prefix are still sent.
			action = "";
		}
		
		// This overwrites any a.action key supplied in data.
		queryParameters.put("a.action", action);
		
		Map<String, Object> dcsInfo = new HashMap<String, Object>();
		dcsInfo.put("pe", "lnk_o");
		dcsInfo.put("pev2", "AMACTION:" + action);
		
		dcsInfo.put("pageName", AnalyticsUtils.getPageName());
		
		EventSender.send(queryParameters, dcsInfo, AnalyticsUtils.getTimestamp());
	}
	
}
