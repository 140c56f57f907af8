/*
 * Collects shared date and time format pattern strings as interface constants, so formatters and
 * parsers across the app use one spelling of each layout.
 */
package com.syvadex.model.webservices.drivewise;

public interface DateTimePatterns {
    String MM_DD_YYYY = "MM/dd/yyyy";
    String MM_DD_YY = "MM/dd/yy";
    String MMM_DD_YYYY = "MMM dd, yyyy";
    String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    String YYYY_MM_DD_HH_MM_SS_Z = "yyyy-MM-dd HH:mm:ss Z";
    String MMMM_D_YYYY = "MMMM d, yyyy";
    String HH_MM_AA = "hh:mm aa";
    String YYYY_MMDD = "yyyyMMdd";
    String MMM_DD_H_MMAA = "MMM dd , h:mmaa";
    String YYYY_MM_DD = "yyyy-MM-dd";
    String H_MM_AA = "h:mm aa";
    String MMM_D = "MMM d";
    /**
     * The doubled apostrophe writes one literal apostrophe before the two-digit year.
     */
    String EEE_MMM_D_YY = "EEE, MMM d, ''yy";
    /**
     * The quoted T is literal text, and Z emits a numeric zone offset.
     */
    String YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ssZ";
    String YYYY_MM_DD_T_HH_MM_SS_SSSZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Each quoted letter is literal text between the two-digit hour, minute and second fields.
     */
    String HH_H_MM_M_SS_S = "HH'H':mm'M':ss'S'";

}
