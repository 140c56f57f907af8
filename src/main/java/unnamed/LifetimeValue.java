package unnamed;

import java.math.BigDecimal;

final class LifetimeValue {
	
	private static final Object lock = new Object();
	
	/**
	 * Retrieve the current Lifetime Value of the Application
	 *
	 * @return Current Lifetime Value, or null if the preferences cannot be read
	 */
	protected static BigDecimal getLifetimeValue() {
		BigDecimal retVal = null;
		synchronized(LifetimeValue.lock) {
			try {
				// An unset value reads as "0".
				String tempVal = AnalyticsUtils.getPreferences().getString("ADB_LIFETIME_VALUE", "0");
				retVal = new BigDecimal(tempVal);
			}
			catch(NumberFormatException e) {
				// A stored value that is not a number counts as zero.
				retVal = new BigDecimal("0");
			}
			catch (AnalyticsUtils.PreferencesException ex)
			{
				// Null here means the preferences could not be read, which is different from zero.
				retVal = null;
				AnalyticsUtils.log("Analytics - Error getting current lifetime value:(%s).", ex.getMessage());
			}
		}
		return retVal;
	}
	
}
