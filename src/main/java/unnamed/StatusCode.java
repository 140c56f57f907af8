/*
 * A fixed set of reasons passed to the message dialog; declaration order sets each constant's
 * ordinal().
 */
package unnamed;

/**
 * Why a message dialog is shown; MessageDialog.show takes it (null for a plain message).
 */
public enum StatusCode {
    SERVER_ERROR,
    EXPIRED_CODE,
    NO_GPS,
    GOOGLESERVNOTAVAIL_DWSTARTDRIVE,
    INSTALLGOOGLESERV_DWSTARTDRIVE,
    NEEDGOOGLEPLAY_STARTDRIVE,
    NEEDLATESTGOOGLEPLAY_STARTDRIVE,
    ENABLE_GPS_START_DRIVE
}
