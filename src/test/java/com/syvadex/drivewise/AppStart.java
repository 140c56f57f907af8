/*
 * Imitates Android's activity stack with Robolectric controllers. launch builds each started
 * activity through its lifecycle and pauses and stops the one below it. step turns queued start
 * requests into launches and tears down finished activities, delivering their results to callers;
 * settle repeats step while advancing the main looper until nothing changes. The stack list is the
 * only record of which screens exist, and its last entry is the top screen that top, shown and
 * print read.
 */
package com.syvadex.drivewise;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.DebugConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner (not a test: run it with -Dtest=AppStart): hosts the app as Android would. It
 * launches the launcher activity, follows the app's own navigation until it settles and prints the
 * screen reached (the sign-in screen on a fresh install); then signs in as the seeded member (or
 * -Dstart.user / -Dstart.password), accepts the documents shown, taps through the welcome screen
 * and prints the screen reached again, which must be the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The seeded member of stubs/seed.json (not yet activated on a device, documents pending). */
    private static final String USER = System.getProperty("start.user", "javery84");
    private static final String PASSWORD = System.getProperty("start.password", "SafeRoads42");

    /** One activity that the host has started, and who asked for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Intent intent;
        /**
         * -1 when the screen was not started for a result; step delivers a result only for 0 or
         * more.
         */
        final int requestCode;
        /**
         * The topmost unfinished screen at the time this one was started; may be null.
         */
        final Screen caller;
        /**
         * launch builds each activity with setup(), which runs it through resume, so a new screen
         * starts resumed; launch clears the flag when it covers this screen, and step sets it
         * again on restart.
         */
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /**
     * Ordered bottom to top; step never removes the last remaining entry.
     */
    private final List<Screen> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // If something already answers at SERVER_URL it is used; otherwise a stub server is
        // started here and stopped in finally.
        StubServer server = serverAnswers() ? null : TestEnv.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The device: a phone with GPS and an accelerometer.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
            shadowOf(app.getSystemService(SensorManager.class))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            System.out.println("App: " + app.getClass().getName() + ", services at " + DebugConfig.SERVER_URL
                    + (server == null ? " (running stub server)" : " (stub server started in-process)"));
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
            settle();
            print("Start");

            Activity login = top();
            assertEquals("com.syvadex.drivewise.ui.DwMyAccountLoginActivity", login.getClass().getName());
            ((EditText) login.findViewById(R.id.et_myac_uid)).setText(USER);
            ((EditText) login.findViewById(R.id.et_myac_pass)).setText(PASSWORD);
            // settle lets the sign-in's network calls and the screen changes they cause finish
            // before any documents are looked for.
            login.findViewById(R.id.btn_myac_login).performClick();
            settle();
            // The user's taps after sign-in: Accept on each document, then through the welcome.
            View button;
            // shown tries the three ids in this order on the top screen; the loop ends when none
            // of them is visible and enabled.
            while ((button = shown(R.id.webContent_firstBtn, R.id.dw_welcome_next, R.id.dw_welcome_start)) != null) {
                System.out.println("Tapping \"" + ((TextView) button).getText() + "\" on " + top().getClass().getSimpleName());
                button.performClick();
                settle();
            }
            print("After sign-in as " + USER);
            assertEquals("com.syvadex.drivewise.ui.DwDashboardTabActivity", top().getClass().getName());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static boolean serverAnswers() {
        URI uri = URI.create(DebugConfig.SERVER_URL);
        try (Socket socket = new Socket()) {
            // A 500 ms TCP connect: refusal, a timeout or an unresolvable host all give false. A
            // URL without a port gives -1, which InetSocketAddress rejects, so that also counts as
            // no server.
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The first of the views that shows on the top screen and can be tapped, or null. */
    private View shown(int... ids) {
        for (int id : ids) {
            View view = top().findViewById(id);
            // isShown also requires every ancestor to be visible and the view to be attached;
            // disabled views are skipped so the loop never taps a button that would ignore the
            // tap.
            if (view != null && view.isShown() && view.isEnabled()) {
                return view;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).activity;
    }

    /**
     * Runs the main looper (its clock 100 ms a round) and starts or ends activities as the app
     * asks, until nothing has changed for three seconds of app time and one of real time.
     */
    private void settle() throws InterruptedException {
        int quietRounds = 0;
        long changedAt = System.currentTimeMillis();
        long end = changedAt + 60000;
        // Example: if each round takes about 10 ms of real time, the one-second real limit is
        // reached later than the 30 quiet rounds, so settling needs about 100 rounds, or 10 s of
        // looper time.
        while (quietRounds < 30 || System.currentTimeMillis() - changedAt < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            if (step()) {
                quietRounds = 0;
                changedAt = System.currentTimeMillis();
            } else {
                quietRounds++;
            }
            // After 60 s of real time it gives up without failing, so run continues and its
            // assertions show where it stopped.
            if (System.currentTimeMillis() > end) {
                System.out.println("(still busy after 60 s)");
                return;
            }
        }
    }

    /** Starts the next activity asked for, or ends a finished one; true if it did either. */
    private boolean step() {
        // A plain startActivity also arrives here, with requestCode -1, because Android's
        // startActivity goes through startActivityForResult with -1.
        IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null) {
            // The same start is also recorded in the plain started-activity queue; taking it off
            // there keeps the two queues in step.
            shadowOf(top()).getNextStartedActivity();
            Screen caller = null;
            // The caller is the topmost screen that is not finishing, so a screen that starts
            // another and finishes itself hands the result to the one below. Example: stack [A,
            // B], with B finishing while it starts C, gives C the caller A.
            for (int i = stack.size() - 1; i >= 0 && caller == null; i--) {
                if (!stack.get(i).activity.isFinishing()) {
                    caller = stack.get(i);
                }
            }
            launch(next.intent, next.requestCode, caller);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            // The top-down walk handles one finished screen per call, and a lone screen is never
            // removed even when it is finishing, so top always has an activity.
            if (screen.activity.isFinishing() && stack.size() > 1) {
                stack.remove(i);
                // A covered screen was already paused by launch, so only a still-resumed one is
                // paused before stop and destroy.
                if (screen.resumed) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                System.out.println("  finished " + screen.activity.getClass().getSimpleName());
                Screen caller = screen.caller;
                // A result goes only to a for-result start whose caller is still alive;
                // receiveResult matches the request by the started intent and passes the finished
                // activity's result code and data.
                if (screen.requestCode >= 0 && caller != null && !caller.activity.isFinishing()) {
                    shadowOf(caller.activity).receiveResult(screen.intent, shadowOf(screen.activity).getResultCode(),
                            shadowOf(screen.activity).getResultIntent());
                }
                // The new top is restarted and resumed only if it had been covered; otherwise it
                // is already running.
                Screen now = stack.get(stack.size() - 1);
                if (!now.resumed) {
                    now.controller.restart().resume();
                    now.resumed = true;
                }
                return true;
            }
        }
        return false;
    }

    /** Starts the activity that the intent names, as Android would, over the current one. */
    private void launch(Intent intent, int requestCode, Screen caller) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager; one that resolves to nothing
        // or to another package is only printed, and no screen starts.
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("  leaves the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            app.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Not declared in the manifest: " + component.getClassName(), e);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity " + component.getClassName(), e);
        }
        System.out.println("  starts " + type.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        // A new task cleared, or the screens from an earlier instance of this one up, end first.
        boolean clearing = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (Screen screen : stack) {
            // clearing stays true once it is set, so CLEAR_TOP finishes the first screen of the
            // target class and every screen above it. Example: [A, B, C] with CLEAR_TOP to B
            // finishes B and C, keeps A, and a new B is built on top; step removes the finished
            // ones later.
            clearing |= (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screen.activity.getClass() == type;
            if (clearing) {
                screen.activity.finish();
            }
        }
        // A finishing screen is not paused here; step pauses it, if it is still resumed, when it
        // tears the screen down.
        if (!stack.isEmpty() && !top().isFinishing()) {
            Screen below = stack.get(stack.size() - 1);
            below.controller.pause();
            below.resumed = false;
        }
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller));
        // As in Android, the covered screen stops only after the new one has resumed, and only if
        // it was paused above.
        if (stack.size() > 1 && !stack.get(stack.size() - 2).resumed) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /** Prints the activity on top, its visible texts and any dialog showing over it. */
    private void print(String title) {
        Activity activity = top();
        System.out.println("==== " + title + ": " + activity.getClass().getName());
        System.out.print(TestEnv.screenText(activity));
        // getShownDialogs lists every dialog shown so far, so only those still showing and owned
        // by this activity are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog) == activity) {
                System.out.println("---- dialog");
                System.out.print(TestEnv.dialogText(dialog));
            }
        }
        System.out.println("====");
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Wrappers are peeled off the dialog's context until an Activity or a context that is not
        // a wrapper is reached; the second case returns null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
