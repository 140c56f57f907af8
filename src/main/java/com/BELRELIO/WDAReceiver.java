/*
 * Receives the Play Store install-referrer broadcast, URL-decodes its "referrer" extra and stores
 * it in private shared preferences. onReceive checks that the extras can be read, filters on the
 * action, decodes, then hands the text to storeReferrerParams, which keeps one "params" value in a
 * file named from the package name.
 */
package com.BELRELIO;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WDAReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = null;
        Log.v("WDAReceiver", "BroadcastReciver Started");
        try {

            extras = intent.getExtras();
            if (extras != null) {
                // Any key lookup makes the Bundle unparcel its contents, so extras that cannot be
                // read throw here and the broadcast is dropped before any referrer is read.
                extras.containsKey(null);
            }
        } catch (Exception tEx) {
            return;
        }

        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent.getStringExtra("referrer");
            Log.v("WDAReceiver", "ReferrerBeforeDecode=" + referrer);
            // A null or empty referrer stores nothing, so a previously stored value is kept.
            if (referrer != null && referrer.length() != 0) {
                try {
                    referrer = java.net.URLDecoder.decode(referrer, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    // If UTF-8 is reported unsupported, the method returns without storing
                    // anything, however this second decode ends.
                    try {
                        java.net.URLDecoder.decode(referrer,"x-www-form-urlencoded");
                        return;
                    }
                    catch(UnsupportedEncodingException e2)
                    {
                        return;
                    }
                }
                catch (IllegalArgumentException e)
                {
                    // malformed escapes: keep the referrer as received
                }
                Log.v("WDAReceiver", "ReferrerAfterDecode=" + referrer);
                storeReferrerParams(context, referrer);
            }
        }
    }

    /**
     * Each call overwrites the single "params" entry. For package name "a.b" the file is
     * "a.bReferralParamsFile". If the package lookup fails, the file is just "ReferralParamsFile".
     */
    public static void storeReferrerParams(Context context, String refParams) {
        String prepend="";
        PackageManager pm = context.getPackageManager();
        try
        {
            prepend=pm.getPackageInfo(context.getPackageName(), 0).packageName;
        }
        catch(Exception e)
        {
            // on exception the prefix stays empty
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prepend+"ReferralParamsFile", Context.MODE_PRIVATE).edit();
        editor.putString("params", refParams);
        // commit writes synchronously on the calling thread and returns once the value is on disk.
        editor.commit();
    }

}
