/*
 * Hosts the simulation fragments in one container and routes navigation between them. On a fresh
 * start or a new intent it shows the trip detail for the file the running service is playing, or
 * the trip list otherwise. Every fragment swap goes through replaceFragment, which records a
 * failed commit so onResume can retry it. Back navigation pops one entry or finishes, and always
 * finishes while a simulation is running.
 */
package com.syvadex.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.FileLogger;
import unnamed.SimulationLocationProvider;

/**
 * Entry point for simulation.
 *
 */
public class SimulationActivity extends FragmentActivity {

    /**
     * Fragment last placed under the tag "FragmentTag"; updated after each commit and after back
     * navigation.
     */
    protected Fragment currentFragment;
    private boolean restoreOnResume;

    /**
     * Class and arguments of a fragment whose commit failed; onResume retries while the class is
     * non-null, and a successful replace clears it.
     */
    private Class<? extends Fragment> pendingFragmentClass;
    private Bundle pendingArguments;
    private boolean isPopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simulate);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (restoreOnResume) {
            restoreOnResume = false;
            navigateBack(pendingArguments);
        } else if (pendingFragmentClass != null) {
            // Retries the commit that replaceFragment deferred.
            showFragmentWithArgs(pendingFragmentClass, pendingArguments);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shows the detail fragment for the provider's file when the service has a runner, passing the
     * intent's IsAllFileSimulation flag (default false); otherwise shows the trip list.
     */
    private void handleIntent(Intent intent) {
        SimulationService service = SimulationService.getInstance();
        if (service != null) {
            SimulationLocationProvider provider = service.getRunner();
            if (provider != null) {
                Bundle args = new Bundle();
                args.putBoolean("IsAllFileSimulation", intent.getBooleanExtra("IsAllFileSimulation", false));
                args.putString("SimulationFilePath", provider.filePath);
                showFragmentWithArgs(SimulateTripDetailFragment.class, args);
            } else {
                showFragment(SimulateTripsFragment.class);
            }
        } else {
            showFragment(SimulateTripsFragment.class);
        }
    }

    /**
     * Convenience chain: showFragment → showFragmentWithArgs → showFragmentClearingBackStack
     * (clear false) → showFragmentOptions (addToBackStack true).
     */
    public <T extends Fragment> void showFragment(Class<T> fragmentClass) {
        showFragmentWithArgs(fragmentClass, null);
    }

    public <T extends Fragment> void showFragmentWithArgs(Class<T> fragmentClass, Bundle args) {
        showFragmentClearingBackStack(fragmentClass, args, false);
    }

    public <T extends Fragment> void showFragmentClearingBackStack(Class<T> fragmentClass, Bundle args, boolean clear) {
        showFragmentOptions(fragmentClass, args, clear, true);
    }

    public <T extends Fragment> void showFragmentOptions(Class<T> fragementClass, Bundle args, boolean clearBackStack, boolean addToBackStack) {
        // The fragment is created before the back stack is cleared; clearing pops synchronously,
        // so the replace commits onto the emptied stack.
        Fragment dest = createFragment(fragementClass, args);
        if (clearBackStack) {
            clearBackStack();
        }

        replaceFragment(dest, addToBackStack);
    }

    private void replaceFragment(Fragment destination, boolean addToBackStack) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            currentFragment = fm.findFragmentByTag("FragmentTag");
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.flContainer, destination, "FragmentTag");
            // Both branches add a back stack entry; the flag only chooses whether the entry is
            // named after the destination.
            if (addToBackStack) {
                ft.addToBackStack(destination.toString());
            } else {
                ft.addToBackStack(null);
            }
            // commit is asynchronous, so navigateBack and clearBackStack run
            // executePendingTransactions first to make the back stack count include it.
            ft.commit();
            currentFragment = destination;
            pendingFragmentClass = null;
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException after state is saved. The class and arguments are
            // remembered so onResume can retry.
            pendingFragmentClass = destination.getClass();
            pendingArguments = destination.getArguments();
        } catch (Exception ex) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logThrowable(getClass().getSimpleName(), ex);
        }
    }

    /**
     * Executes pending transactions first so queued entries are counted, then pops them one by one
     * immediately.
     */
    public void clearBackStack() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            fm.executePendingTransactions();
            int count = fm.getBackStackEntryCount();
            isPopping = true;
            for (int i = 0; i < count; i++) {
                fm.popBackStackImmediate();
            }

        } catch (IllegalStateException e) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logThrowable(getClass().getSimpleName(), e);
        } catch (Exception ex) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logThrowable(getClass().getSimpleName(), ex);
        } finally {
            isPopping = false;
        }
    }

    private Fragment createFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor; on failure the error is logged
            // and null is returned.
            fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
        } catch (InstantiationException e) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logThrowable(getClass().getSimpleName(), e);
        } catch (IllegalAccessException ex) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logThrowable(getClass().getSimpleName(), ex);
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        navigateBack((Bundle) null);
    }

    /**
     * Pops the top back stack entry only when no simulation is running and at least two entries
     * exist (index > 0), so back from the first fragment finishes the activity. E.g. list then
     * detail gives count 2, index 1: the detail is popped and the list shows. If the pop throws,
     * the activity neither pops nor finishes.
     */
    public void navigateBack(Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        boolean finishActivity = true;
        if (!SimulationService.isRunning()) {
            int index = fm.getBackStackEntryCount() - 1;
            if (index > 0) {
                FragmentManager.BackStackEntry bEntry = fm.getBackStackEntryAt(index);
                try {
                    fm.popBackStackImmediate(bEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    currentFragment = fm.findFragmentByTag("FragmentTag");
                    finishActivity = false;
                } catch (IllegalStateException e) {
                    if (DebugConfig.isLogEnabled)
                        FileLogger.logThrowable(getClass().getSimpleName(), e);
                    restoreOnResume = false;
                    pendingArguments = null;
                    return;
                }
            }
        }

        if (finishActivity) {
            finish();
        } else {
            currentFragment = fm.findFragmentByTag("FragmentTag");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            // The home/up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    /**
     * Service class that the detail fragment starts; a subclass can override it to start a
     * different SimulationService subclass.
     */
    public Class<? extends SimulationService> getServiceClass() {
        return SimulationService.class;
    }

}
