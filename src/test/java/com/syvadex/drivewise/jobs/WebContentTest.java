/*
 * Opens the About screen, passes a stub-server URL to CustomTabsHelper.openUrl, and inspects the
 * intent it started. With no custom-tab browser installed, the link goes to WebContentActivity;
 * that activity is built from the intent to check the loaded URL, a hidden button and finishing on
 * back. With a browser package installed, the intent is an ACTION_VIEW that carries a keep-alive
 * service intent, and that intent can be bound.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.WebContentActivity;
import com.syvadex.drivewise.ui.chromeCustomTabs.KeepAliveService;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.CustomTabsHelper;
import unnamed.DebugConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link opens in the in-app web page, or in a custom tab that is handed the keep-alive service. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The URL points at the stub server started for each test.
     */
    private final String url = DebugConfig.SERVER_URL + "/web/openbay";

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutACustomTabBrowserTheLinkOpensInWebContentActivity() {
        DwGenericActivity about = openAbout();
        CustomTabsHelper.openUrl(about, url);

        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), open.getComponent().getClassName());
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webContent_webView);
        // The shadow WebView records the last URL it was asked to load, without fetching it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.webContent_firstBtn).getVisibility());

        // Back is pressed once and is expected to finish the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withChromeTheLinkOpensInACustomTabThatKeepsTheAppAlive() {
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.versionName = "58.0.3029.83";
        // Registering this package with the shadow package manager is the only setup difference
        // from the previous test, and it is what switches openUrl to a custom tab.
        shadowOf(app.getPackageManager()).installPackage(chrome);

        DwGenericActivity about = openAbout();
        CustomTabsHelper.openUrl(about, url);

        Intent tab = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse(url), tab.getData());
        // The extra key is the Custom Tabs support library's keep-alive key, which carries the
        // service intent for the browser to bind.
        Intent keepAlive = tab.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
        assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
        // A non-null binder from onBind shows that the handed-over service can be bound.
        assertNotNull(Robolectric.buildService(KeepAliveService.class, keepAlive).create().get().onBind(keepAlive));
    }

    /**
     * Builds the generic host activity with the About fragment selected by the same
     * string-resource extra.
     */
    private DwGenericActivity openAbout() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.about));
        return Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
    }
}
