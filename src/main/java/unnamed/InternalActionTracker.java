/*
 * Sends an internal action as a link event: caller data is copied, tagged with a.internalaction
 * and passed with pe, pev2 and the current page name to EventSender.send at the caller's
 * timestamp.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class InternalActionTracker {

	protected static void trackInternalAction(String action, Map<String, Object> data, long timestamp) {
		Map<String, Object> queryParameters;
		if(data != null)
			queryParameters = new HashMap<String, Object>(data);
		else
			queryParameters = new HashMap<String, Object>();

		if(action == null)
		{
			// A null action becomes "None", giving pev2 "ADBINTERNAL:None".
			action = "None";
		}

		queryParameters.put("a.internalaction", action);

		Map<String, Object> dcsInfo = new HashMap<String, Object>();
		dcsInfo.put("pe", "lnk_o");
		dcsInfo.put("pev2", "ADBINTERNAL:" + action);
		dcsInfo.put("pageName", AnalyticsUtils.getPageName());

		EventSender.send(queryParameters, dcsInfo, timestamp);
	}
}
