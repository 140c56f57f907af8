/*
 * Builds the app-identity block of a request, with fixed defaults for name, channel and version,
 * and an optional Context-based path that swaps in the installed app version.
 */
package com.syvadex.model.webservices.drivewise;

import android.content.Context;

import unnamed.JsonField;

public class AppInfo {

    @JsonField(name = "appName")
    String appName;
    @JsonField(name = "srcChannelID")
    String srcChannelID;
    @JsonField(name = "versionNbr")
    String versionNbr;

    public AppInfo(String appName, String srcChannelID, String versionNbr){
        this.appName = appName;
        this.srcChannelID = srcChannelID;
        this.versionNbr = versionNbr;
    }

    /**
     * Runs the no-argument constructor first so all three defaults are set, then overrides
     * versionNbr only when the looked-up version is non-null and non-empty; otherwise it stays
     * "1.0".
     */
    public AppInfo(Context context){
        this();
        String appVersion = Utilities.getApplicationVersion(context);
        if (appVersion != null && !appVersion.isEmpty()) {
            versionNbr = appVersion;
        }
    }
    /**
     * These defaults apply only on the no-argument and Context paths; the three-argument
     * constructor sets every field from its arguments.
     */
    public AppInfo() {
        appName = "DW";
        srcChannelID = "CH1102";
        versionNbr = "1.0";
    }
}
