package com.syvadex.drivewise.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.FragmentNavigator;
import unnamed.FileLogger;

/**
 * Hosts one fragment at a time in fragment_container under the tag "FragmentTag", and every swap
 * adds a back stack entry so back can reverse it.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements FragmentNavigator {

    public BaseFragment currentFragment;
    private boolean pendingRestore;
    /**
     * Set when a swap fails with IllegalStateException, so onResume can retry it.
     */
    private Class<? extends BaseFragment> pendingFragmentClass;
    private Bundle pendingArguments;
    private boolean isPopping;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
    }

    @Override
    public void refreshContent() {}

    @Override
    protected void onResume() {
        super.onResume();
        // A deferred back request takes precedence over a deferred fragment start.
        if (pendingRestore) {
            pendingRestore = false;
            onBackRequested(pendingArguments);
        } else if (pendingFragmentClass != null) {
            // pendingFragmentClass is cleared only by a successful swap, so this retry repeats on
            // each resume until it succeeds.
            startFragment(pendingFragmentClass, pendingArguments);
        }
    }

    @Override
    public boolean isActive() {
        // True only while registerLocalReceiver is popping the back stack.
        return isPopping;
    }

    public <T extends BaseFragment> void showFragment(Class<T> cls) {
        startFragment(cls, null);
    }

    @Override
    public <T extends BaseFragment> void startFragment(Class<T> cls, Bundle arguments) {
        showFragment(cls, arguments, false);
    }

    public <T extends BaseFragment> void showFragment(Class<T> cls, Bundle arguments, boolean clearStack) {
        startFragment(cls, arguments, clearStack, true);
    }

    @Override
    public <T extends BaseFragment> void startFragment(Class<T> cls, Bundle arguments, boolean clearStack, boolean addToBackStack) {

        // Asking for the class already shown does nothing, even with different arguments or
        // clearStack.
        if (currentFragment != null && currentFragment.getClass() == cls) {
            return;
        }

        // Null when the class cannot be instantiated.
        BaseFragment fragment = createFragment(cls, arguments);

        // The stack is emptied before the swap, so the new fragment ends up as the only entry.
        if (clearStack) {
            registerLocalReceiver();
        }

        swapFragment(fragment, addToBackStack);
        hideProgressOverlay();

    }

    /**
     * Creates and initializes a new fragment of the specified type.
     *
     * @param clazz     The type (class) of the fragment.
     * @param arguments The fragment's arguments.
     * @return The fragment instance.
     */
    private BaseFragment createFragment(Class<? extends BaseFragment> clazz, Bundle arguments) {
        // BaseFragment for given class
        BaseFragment fragment = null;
        // newInstance needs an accessible no-arg constructor; reflection failures are logged and
        // give null.
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(arguments);
        } catch (InstantiationException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(getClass().getSimpleName(), e);
            }
        } catch (IllegalAccessException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(getClass().getSimpleName(), e);
            }
        }
        return fragment;
    }

    /**
     * Replaces the current fragment on the fragment container with a new fragment instance.
     * The transaction is always added to the back stack, named after the new fragment if requested.
     *
     * @param newFragment    New fragment to be shown.
     * @param addToBackStack Whether the back stack entry is named after the new fragment.
     */
    private void swapFragment(BaseFragment newFragment, boolean addToBackStack) {

        try {
            if (currentFragment != null) {
                currentFragment.onContentReady();
            }

            FragmentManager manager = getSupportFragmentManager();
            // The fragment really in the container is looked up by tag, so removal targets what is
            // on screen rather than the field.
            currentFragment = (BaseFragment) manager.findFragmentByTag("FragmentTag");

            // Create new transaction
            FragmentTransaction transaction = manager.beginTransaction();

            // Remove the old fragment and add the new fragment
            if (currentFragment != null) {
                transaction.remove(currentFragment);
            }

            if (newFragment != null) {
                transaction.add(R.id.fragment_container, newFragment, "FragmentTag");
            }

            // Add the transaction to the back stack
            if (addToBackStack) {
                // Both branches add an entry; addToBackStack only decides whether the entry is
                // named after the fragment.
                transaction.addToBackStack(newFragment.toString());
            } else {
                transaction.addToBackStack(null);
            }

            // Commit the new fragment transition
            transaction.commit();

            // Runs only when one fragment replaces another.
            if (currentFragment != null && newFragment != null) {
                reloadHelper();
            }

            currentFragment = newFragment;

            if (currentFragment != null && currentFragment.isBackEnabled()) {
                setToolbarVisible(true);
                updateActionBarLogo();
                updateActionBarIcon();
            } else {
                setToolbarVisible(false);
            }

            pendingFragmentClass = null;

        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the activity state has been saved; the
            // class and its arguments are kept for the retry.
            pendingFragmentClass = newFragment.getClass();
            pendingArguments = newFragment.getArguments();
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Pops previously saved fragment off of the back stack and replaces current
     * fragment shown on the screen.
     *
     * @param previousState fragment state container
     */
    @Override
    public void onBackRequested(Bundle previousState) {
        boolean emptyStack = false;
        FragmentManager manager = getSupportFragmentManager();
        // Pending commits are flushed first so the entry count includes every swap.
        manager.executePendingTransactions();

        // Index of the entry at the top of the stack
        int pos = manager.getBackStackEntryCount() - 1;

        // Needs at least two entries: with a count of 1, pos is 0 and the activity finishes
        // instead of leaving an empty container.
        if (pos > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(pos);
            try {
                // The immediate pop lets the lookup below see the fragment it restores.
                manager.popBackStackImmediate(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                currentFragment = (BaseFragment) manager.findFragmentByTag("FragmentTag");
                if (currentFragment != null) {
                    currentFragment.onRestoreState(previousState);
                    reloadHelper();
                }

            } catch (IllegalStateException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(getClass().getSimpleName(), e);
                }
                // On failure the deferred restore is dropped and the toolbar is left as it was.
                pendingRestore = false;
                pendingArguments = null;
                return;
            }
        } else {
            emptyStack = true;
        }

        if (emptyStack) {
            finish();
        } else {
            currentFragment = (BaseFragment) manager.findFragmentByTag("FragmentTag");
            // Expects a fragment under the tag after a successful pop.
            if (currentFragment.isBackEnabled()) {
                setToolbarVisible(true);
                updateActionBarLogo();
                updateActionBarIcon();
            } else {
                setToolbarVisible(false);
            }
        }
    }

    /**
     * Updates the action bar icon (the first icon on the left of the action bar).
     */
    private void updateActionBarIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            int iconRes = currentFragment.getOptionsMenuRes();
            // A value of 0 or below sets a transparent icon; up navigation is only ever enabled,
            // never disabled, here.
            if (iconRes > 0) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setIcon(iconRes);
            } else {
                actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Updates the logo for the action bar (also called a subtitle).
     * In case that fragment does not have a subtitle, a transparent logo is set.
     */
    private void updateActionBarLogo() {
        int logoRes = currentFragment.getSubtitleRes();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (logoRes > 0) {
                actionBar.setLogo(logoRes);
                // The logo replaces the title text.
                actionBar.setTitle(null);
            } else {
                actionBar.setLogo(new ColorDrawable(Color.TRANSPARENT));
            }
            int labelRes = currentFragment.getLayoutRes();
            if (labelRes > 0) {
                applyTitleRes(labelRes);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the home button both go through onBackRequested with no saved state.
        onBackRequested(null);
    }


    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pops every back stack entry one by one; isActive reports true for the duration.
     */
    public void registerLocalReceiver() {

        try {
            FragmentManager manager = getSupportFragmentManager();

            manager.executePendingTransactions();

            int count = manager.getBackStackEntryCount();
            isPopping = true;
            // The count is taken once up front, and each pass removes one entry.
            for (int i = 0; i < count; i++) {
                manager.popBackStackImmediate();
            }
        } catch (IllegalStateException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(getClass().getSimpleName(), e);
            }
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(getClass().getSimpleName(), e);
            }
        } finally {
            // Reset even when a pop throws.
            isPopping = false;
        }

    }

    public BaseFragment getCurrentFragment() {

        return currentFragment;

    }


}
