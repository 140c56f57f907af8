// Stand-in for Google Play services' InstanceID: an id made once per app install and kept in
// SharedPreferences, and tokens derived from it for a sender and scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The app instance's identity. {@link #getId()} is random, made on first use and stable until
 * the app's data is cleared; {@link #getToken(String, String, Bundle)} is the id followed by a
 * SHA-256 digest of the id, sender and scope, so the same sender and scope give the same token.
 */
public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "instance_id";

    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new InstanceID(appContext != null ? appContext : context);
        }
        return instance;
    }

    public synchronized String getId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            id = encode(bytes);
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String id = getId();
        // The token is computed locally and the extras are ignored, with no network request,
        // unlike Play services, which fetches the token from a server and can fail with
        // IOException when offline.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((id + "|" + authorizedEntity + "|" + scope)
                    .getBytes(StandardCharsets.UTF_8));
            return id + ":" + encode(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
