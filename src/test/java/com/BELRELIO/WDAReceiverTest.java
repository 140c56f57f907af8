/*
 * Calls the receiver directly and checks the referral preferences it writes. Invalid broadcasts
 * leave nothing behind; two valid ones leave only the second, decoded.
 */
package com.BELRELIO;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Only an install-referrer broadcast with a referrer is kept, decoded, the latest replacing the earlier. */
@RunWith(RobolectricTestRunner.class)
public class WDAReceiverTest {

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void keepsOnlyAReferrerOfTheInstallBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The file name is the package name plus ReferralParamsFile, and the test reads the
        // receiver's params entry from it.
        SharedPreferences kept = app.getSharedPreferences(app.getPackageName() + "ReferralParamsFile", Context.MODE_PRIVATE);
        WDAReceiver receiver = new WDAReceiver();

        // Three rejects: no referrer extra, an empty referrer, and a referrer sent with a
        // different action.
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        receiver.onReceive(app, new Intent("android.intent.action.PACKAGE_ADDED").putExtra("referrer", "utm_source%3Dother"));
        assertNull(kept.getString("params", null));

        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dfirst"));
        // The second referrer replaces the first; percent-decoding turns %3D into = and %26 into
        // &, which gives the asserted string.
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dsecond%26utm_medium%3Demail"));
        assertEquals("utm_source=second&utm_medium=email", kept.getString("params", null));
    }
}
