package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewisemobile.R;

public class MapErrorUtils {

    public enum StatusCode {
        /**
         * No GPS Location
         */
        NO_GPS,

        /**
         * Enable GPS to start drive
         */
        ENABLE_GPS_START_DRIVE,

        /**
         * Enable GPS to display the recent trips
         */
        ENABLE_GPS_RECENT_TRIPS,

        /**
         * GPS Unavailable for Trip in Progress
         */
        GPSDATALOSSCD_DWTRIPINPROGRESS,

        /**
         * Google Play services not available on start drive
         */
        GOOGLESERVNOTAVAIL_DWSTARTDRIVE,

        /**
         * Google Play services not available on recent trip
         */
        GOOGLESERVNOTAVAIL_DWRECENTTRIP,

        /**
         * Install Google Play Services from the Play Store
         */
        INSTALLGOOGLESERV_DWSTARTDRIVE,

        /**
         * Install/Open Google Play Services from the Play Store.
         */
        NEEDGOOGLEPLAY_STARTDRIVE,

        /**
         * Please install the latest Google Play Services Version
         */
        NEEDLATESTGOOGLEPLAY_STARTDRIVE,

        /**
         * Install Google Play Services from the Play Store
         */
        INSTALLGOOGLESERV_DWRECENTTRIP,
        /**
         * No Network connection
         */
        NO_NETWORK,

        NO_ROUTE_AVAILABLE,

        GOOGLEPLAYMAP_DWTRIPMAP,

        GOOGLEMAPNOTAVAIL_DWTRIPMAP,

        INCORRGOOGLESERV_DWTRIPMAP,

        MAUINCORRGOOGLESERV_DWTRIPMAP,

        EXPIRED_CODE,

        INCORRECT_CODE,

        USE_CORRECT_CODE,

        NEEDEMAILACCT_FAQDETECTION,

        WRONG_ACTIVATION_CODE,

        ACTIVATION_ATTEMPTS_EXCEEDED,

        /**
         * Unexpected Server Error
         */
        SERVER_ERROR,

        /* Server error on activation.*/
        SERVER_ERROR_ACTIVATION,

        NO_SDCARD,

        NO_MEMORY,

        NO_GOOGLE_PLAY_SERVICES,

        EULA_DISPLAY,

        // Google Play services is invalid.
        GPS_SERVICE_INVALID,

        // Google Play services is missing.
        GPS_SERVICE_MISSING,

        // Google Play services version needs to be updated.
        GPS_SERVICE_VERSION_UPDATE_REQUIRED,

        // Google Play services is disabled.
        GPS_SERVICE_DISABLED,

        // Google Play services install prompted from the start drive screen
        GPS_INSTALL_STARTDRIVE,

        // Google Play services install prompted from the recent trips screen
        GPS_INSTALL_RECENT_TRIPS,

        // Google Play services disabled on the recent trips screen.
        GPS_DISABLED_RECENT_TRIPS,

        // Google Play services disabled on the start drive screen.
        GPS_DISABLED_STARTDRIVE,
        
        // Trip stopped
        TRIP_STOPED,
        
        // Invalid date
        GPS_INVALID_DATE,
        
        //Trip map
        
     	// Google Play services is invalid.
     	GPS_SERVICE_INVALID_MAP,

     	// Google Play services is missing.
     	GPS_SERVICE_MISSING_MAP,

     	// Google Play services version needs to be updated.
     	GPS_SERVICE_VERSION_UPDATE_REQUIRED_MAP,

     	// Google Play services is disabled.
     	GPS_SERVICE_DISABLED_MAP,

     	INSTAGRAM_NOT_INSTALLED,

     	GPLUS_DISABLED

    }

    /**
     * Maps a Google Play services connection result code to a map error key.
     */
    public static String getMapErrorKey(int errorType) {
        // The default equals the case 1 key, so an unknown code gives the same key as code 1.
        String mapErrorKey = "MAUGOOGLEPLAYMAP_DWTRIPMAP";
        // Each key returned must match a string tested in getMapErrorMessage, or the message comes
        // back empty. Code 9 maps to the route key.
        switch (errorType) {
            case 1:
                /**
                 * Google Play services is missing
                 */
                mapErrorKey = "MAUGOOGLEPLAYMAP_DWTRIPMAP";
                break;
            case 2:
                /**
                 * Google Play services version update required
                 */
                mapErrorKey = "MAUINCORRGOOGLESERV_DWTRIPMAP";
                break;
            case 3:
                /**
                 * Google Play services is disabled
                 */
                mapErrorKey = "MAUGOOGLEMAPNOTAVAIL_DWTRIPMAP";
                break;
            case 9:
                /**
                 * Google Play services is invalid
                 */
                mapErrorKey = "MAUROUTENOTAVAIL_DWTRIPMAP";
                break;
            default:
                /**
                 * In case of other errors the default key is used
                 */
                break;
        }
        return mapErrorKey;
    }
    
    /**
     * Returns "" for a null or empty code and for any key it does not recognise. Keys compare
     * ignoring case. Reward users get one message per key. Other users get the route and version
     * messages only when the enrollment status is 1 or 4.
     */
    public static String getMapErrorMessage(Context ctx, String errorCode, boolean isRewardUser) {
        String status = "";
        // TextUtils.isEmpty is true for both null and "", so equalsIgnoreCase below never runs on
        // null.
        if (TextUtils.isEmpty(errorCode)) {
            status = "";
        } else {
            if (isRewardUser) {
                // Both branches test the same four keys that getMapErrorKey produces. A key added
                // there needs a matching test in each branch.
                if (errorCode.equalsIgnoreCase("MAUROUTENOTAVAIL_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.google_play_services_not_valid_message);
                } else if (errorCode.equalsIgnoreCase("MAUGOOGLEPLAYMAP_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.google_play_services_install_message);
                } else if (errorCode.equalsIgnoreCase("MAUGOOGLEMAPNOTAVAIL_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.google_play_services_not_available_message);
                } else if (errorCode.equalsIgnoreCase("MAUINCORRGOOGLESERV_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.google_play_services_incorrect_version_message);
                }
            } else {
                if (errorCode.equalsIgnoreCase("MAUROUTENOTAVAIL_DWTRIPMAP")) {
                    int status_code;
                    // Statuses 1 and 4 yield the same string. Any other status leaves the message
                    // empty.
                    status_code = EnrollmentUtil.getCurrentEnrollmentStatus(ctx);
                    switch (status_code) {
                        case 1:
                            status = ctx.getResources().getString(R.string.activity_recognition_play_services_not_valid_message_rewards);
                            break;
                        case 4:
                            status = ctx.getResources().getString(R.string.activity_recognition_play_services_not_valid_message_rewards);
                            break;
                        default:
                            break;
                    }
                } else if (errorCode.equalsIgnoreCase("MAUGOOGLEPLAYMAP_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.activity_recognition_play_services_install_message);
                } else if (errorCode.equalsIgnoreCase("MAUGOOGLEMAPNOTAVAIL_DWTRIPMAP")) {
                    status = ctx.getResources().getString(R.string.activity_recognition_play_services_not_available_message);
                } else if (errorCode.equalsIgnoreCase("MAUINCORRGOOGLESERV_DWTRIPMAP")) {
                    int status_code;
                    status_code = EnrollmentUtil.getCurrentEnrollmentStatus(ctx);
                    switch (status_code) {
                        case 1:
                            status = ctx.getResources().getString(R.string.activity_recognition_play_services_incorrect_version_message_rewards);
                            break;
                        case 4:
                            status = ctx.getResources().getString(R.string.activity_recognition_play_services_incorrect_version_message_rewards);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return status;
    }
    
    public static String getAppVersionName (Context context)
	{
		String result = "Unknown";
		
		// Roles are checked in order and the first match wins, so a context holding both 104 and
		// 109 gets the 104 name. The result is "Unknown" when none match.
		if (EnrollmentUtil.checkRole(context, 104))
		{
			result = "Drivewise 2.0";
		}
		else if (EnrollmentUtil.checkRole(context, 109))
		{
			result = "Drivewise Plus";
		}
		else if (EnrollmentUtil.checkRole(context, 105))
		{
			result = "Drivewise Trial";
		}
		
		return result;
	}



}
