/*
 * Keeps the session token and policy identifiers in default shared preferences through PrefsStore,
 * with a memory cache for the token and its write time. storeAuthToken writes the token and the
 * current time, then clears both caches so the next getAuthToken reloads them from preferences.
 * getAuthToken returns the token only while less than 20 minutes have passed since that write
 * time, and an empty string otherwise. Policy fields go through DbValues.encrypt on write and
 * DbValues.decrypt on read, so they should be read back only through these getters.
 */
package unnamed;

import android.content.Context;

public class AuthTokenStore {

    /**
     * Memory copy of the stored token; null means it is loaded from preferences on the next valid
     * getAuthToken.
     */
    private static String authToken;

    /**
     * Cached write time in epoch milliseconds; 0 means getAuthToken reloads it from preferences
     * first.
     */
    private static long tokenUpdatedTime = 0;


    public static synchronized void storeAuthToken(Context context, String token) {
        PrefsStore.putPref(context, "Authtokenlayer7", token);
        PrefsStore.putPref(context, "Authtokenlayer7updatedtime", System.currentTimeMillis());
        // Clearing both caches after writing makes getAuthToken reload the new token and time
        // instead of serving the previous ones.
        authToken = null;
        tokenUpdatedTime = 0;
    }

    public static String getAuthToken(Context context) {
        long currentTime = System.currentTimeMillis();
        String result="";
        // If no time was ever stored, the default 0 makes the age equal the current time, which is
        // far past the window, so the result is empty.
        if(tokenUpdatedTime == 0)
            tokenUpdatedTime = PrefsStore.getPref(context, "Authtokenlayer7updatedtime", 0L);

        // Example: stored at T, a read at T+1,199,999 ms returns the token, while a read at
        // T+1,200,000 ms returns an empty string.
        if(currentTime - tokenUpdatedTime < 1200000L) { // token is valid for 20 minutes
            if (authToken == null) authToken = PrefsStore.getPref(context, "Authtokenlayer7", "");
            result = authToken;
        }

        return result;

    }

    public static String getStoredAuthToken(Context context){
        // Reads straight from preferences, bypassing both the cache and the age check.
        return PrefsStore.getPref(context, "Authtokenlayer7", "");
    }

    public static void setPolicyNumber(Context context, String policyNumber){
        PrefsStore.putPref(context, "policynumber", DbValues.encrypt(policyNumber));
    }

    public static String getPolicyNumber(Context context){
        return DbValues.decrypt(PrefsStore.getPref(context, "policynumber", ""));
    }

    public static void setLineOfBusiness(Context context, String lineOfBusiness){
        PrefsStore.putPref(context, "lineofbusiness", DbValues.encrypt(lineOfBusiness));
    }

    public static String getLineOfBusiness(Context context){
        return DbValues.decrypt(PrefsStore.getPref(context, "lineofbusiness", ""));
    }

    public static void setCompanyCode(Context context, String companyCode){
        PrefsStore.putPref(context, "companycode", DbValues.encrypt(companyCode));
    }

    public static String getCompanyCode(Context context){
        return DbValues.decrypt(PrefsStore.getPref(context, "companycode", ""));
    }

    public static void setPolicyState(Context context, String policyState){
        PrefsStore.putPref(context, "policystate", DbValues.encrypt(policyState));
    }

    public static String getPolicyState(Context context){
        return DbValues.decrypt(PrefsStore.getPref(context, "policystate", ""));
    }

    public static void setModelCode(Context context, String modelCode){
        PrefsStore.putPref(context, "modelcode", DbValues.encrypt(modelCode));
    }

    public static String getModelCode(Context context){
        return DbValues.decrypt(PrefsStore.getPref(context, "modelcode", ""));
    }

    /**
     * Stored as given, unlike the policy fields, which pass through DbValues.
     */
    public static void setTransactionId(Context context, String transactionId){
        PrefsStore.putPref(context, "Transactionid", transactionId);
    }

    public static String getTransactionId(Context context){
        return PrefsStore.getPref(context, "Transactionid", "");
    }

    /**
     * TripHistorySync reads this same MemberId key directly when building trips.
     */
    public static String getMemberId(Context context){
        return PrefsStore.getPref(context, "MemberId", "");
    }

    public static synchronized void setMemberId(Context context, String memberId) {
        PrefsStore.putPref(context, "MemberId", memberId);
    }
}
