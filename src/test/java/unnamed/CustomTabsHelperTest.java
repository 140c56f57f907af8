/*
 * Checks CustomTabsHelper.supportsCustomTabs against the installed com.android.chrome version. For
 * each version tried, a package entry is installed through the shadow package manager, replacing
 * the earlier entry for that package name.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom tabs are used only with Chrome whose major version is 45 or later. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customTabsNeedChrome45OrLater() {
        // Before any install the package is absent, so support is false.
        assertFalse(CustomTabsHelper.supportsCustomTabs(activity));
        assertFalse(withChrome("44.0.2403.133"));
        assertTrue(withChrome("45.0.2454.94"));
        // A version name without a leading number is refused as well.
        assertFalse(withChrome("beta-58"));
    }

    private boolean withChrome(String version) {
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.versionName = version;
        shadowOf(activity.getPackageManager()).installPackage(chrome);
        return CustomTabsHelper.supportsCustomTabs(activity);
    }
}
