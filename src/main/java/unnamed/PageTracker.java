/*
 * Sends a page view: an empty or missing page name falls back to the current one, and the caller's
 * data passes to EventSender unchanged.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class PageTracker {

	protected static void trackPage(String pageName, Map<String, Object> data) {
		Map<String, Object> dcsInfo = new HashMap<String, Object>();
		if(pageName == null || pageName.length() <= 0)
			pageName = AnalyticsUtils.getPageName();
		
		dcsInfo.put("pageName", pageName);

		EventSender.send(data, dcsInfo, AnalyticsUtils.getTimestamp());
	}
}
