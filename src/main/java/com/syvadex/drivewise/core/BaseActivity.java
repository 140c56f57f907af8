/*
 * Base for the app's screens: every layout passed to setContentView is wrapped in a FrameLayout
 * holding a RelativeLayout. That RelativeLayout contains the content view, a progress overlay
 * drawn over it, and, when toolbarVisible is true, a toolbar that becomes the support action bar
 * with the content placed below it. Between onResume and onPause a local receiver listens on one
 * shared action; it rewrites each intent's action from an extra and passes the intent to
 * onLocalBroadcast and then to the LifecycleHelper. The progress and content helpers use fields
 * filled by wrapContentView, so they can only be called after setContentView.
 * setToolbarVisible(false) must come before setContentView for the toolbar to be left out.
 */
package com.syvadex.drivewise.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

import android.support.v4.content.ContextCompat;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.LifecycleHelper;
import unnamed.DeviceUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private View contentView;
    private FrameLayout frameContainer;
    private Bundle savedState;
    /**
     * Created in onCreate and driven by resume, pause, destroy and the local receiver; it is null
     * before onCreate.
     */
    private LifecycleHelper lifecycleHelper;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private View progressLayout;
    /**
     * This flag is read only while wrapping the content, so changing it later just shows or hides
     * the existing action bar.
     */
    private boolean toolbarVisible = true;

    private View.OnClickListener navigateUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onToolbarNavigation();
        }
    };
    /**
     * Senders can put the specific action in an extra under the same key as the shared action. For
     * example, an intent sent with the shared action and an extra "refresh" reaches
     * onLocalBroadcast with action "refresh". The subclass hook runs before the helper sees the
     * intent.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the real action may be carried as an extra of the shared local broadcast
            String action = intent.getStringExtra("com.syvadex.drivewise.LocalBroadcastAction");
            if (action != null) {
                intent.setAction(action);
            }
            onLocalBroadcast(context, intent);
            lifecycleHelper.handleIntent(intent);
        }
    };

    private void registerLocalReceiver() {
        LocalBroadcastManager.
                getInstance(this).
                registerReceiver(localBroadcastReceiver, createIntentFilter());
    }

    private void unregisterLocalReceiver() {
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Subclasses can override this to listen for more actions; the receiver registered in onResume
     * uses whatever filter this returns.
     */
    public IntentFilter createIntentFilter() {
        return new IntentFilter("com.syvadex.drivewise.LocalBroadcastAction");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        lifecycleHelper = new LifecycleHelper();
        // The startup mode is set before attach, so the helper has it as soon as it is bound to
        // this activity.
        lifecycleHelper.setStartupMode(getStartupMode());
        lifecycleHelper.attach(this);

        // The default screen name is empty, so only subclasses that override getScreenName log a
        // page.
        if (!TextUtils.isEmpty(getScreenName())) {
            EventLogger.logNewPage(getScreenName());
        }

        if (shouldTrackScreen()) {
            trackScreenIfNeeded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means local broadcasts sent while the
        // screen is paused are not received.
        registerLocalReceiver();
        lifecycleHelper.resume();
        EventLogger.onNewActivity(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent drops the layout params of the XML root. The view then
        // takes the null-params path below and is sized MATCH_PARENT.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The framework receives the wrapper rather than the caller's view; getContentView returns
        // the caller's view.
        view = wrapContentView(view, params);
        if (params != null) {
            super.setContentView(view, params);
        } else {
            super.setContentView(view);
        }
        onContentViewSet();
    }

    protected void onContentViewSet() {

    }

    protected void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getHomeIndicatorRes());
        toolbar.setNavigationOnClickListener(navigateUpListener);
    }

    public void applyTitleRes(int titleResId) {
        applyTitle(getResources().getString(titleResId));
    }

    public void applyTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setHomeEnabled(boolean isEnabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(isEnabled);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isEnabled);
        }
    }

    protected int getHomeIndicatorRes() {
        return R.drawable.abc_ic_ab_back_material;
    }

    /**
     * A new container is built on each call, so calling setContentView again replaces the overlay
     * and toolbar along with the content.
     */
    private View wrapContentView(View view, ViewGroup.LayoutParams params) {
        frameContainer = new FrameLayout(this);
        frameContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );
        RelativeLayout contentContainer = new RelativeLayout(this);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        );
        if (params != null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(params));
        } else {
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // contentView has to be assigned before addProgressOverlay, because that method calls
        // hideProgressOverlay, which touches contentView.
        contentView = view;
        contentContainer.addView(contentView);
        // Children added later to a RelativeLayout draw on top. The overlay therefore covers the
        // content, and the toolbar, added after it, draws above the overlay.
        addProgressOverlay(contentContainer);
        if (toolbarVisible) {
            Toolbar toolbar = addToolbar(contentContainer);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                setupToolbar(toolbar);
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        frameContainer.addView(contentContainer);
        return frameContainer;
    }

    private void addProgressOverlay(RelativeLayout contentContainer) {
        progressLayout = getLayoutInflater().inflate(R.layout.progress_layout, contentContainer, false);
        retryButton = (Button) progressLayout.findViewById(R.id.btnRetry);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.pbProgress);
        progressMessage = (TextView) progressLayout.findViewById(R.id.tvProgressMessage);
        hideProgressOverlay();
        progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(progressLayout);
    }

    public void hideProgressOverlay() {
        contentView.setClickable(true);
        progressLayout.setVisibility(View.GONE);
    }

    private Toolbar addToolbar(RelativeLayout contentContainer) {
        Toolbar toolbar = inflateToolbar(LayoutInflater.from(this), contentContainer);
        if (toolbar != null) {
            contentContainer.addView(toolbar);
            ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).addRule(RelativeLayout.BELOW, toolbar.getId());
        }
        return toolbar;
    }

    protected Toolbar inflateToolbar(LayoutInflater layoutInflater, ViewGroup parent) {
        return (Toolbar) layoutInflater.inflate(R.layout.layout_toolbar, parent, false);
    }

    public void setToolbarVisible(boolean isVisible) {
        this.toolbarVisible = isVisible;
        if (getSupportActionBar() != null) {
            if (isVisible) getSupportActionBar().show();
            else getSupportActionBar().hide();
        }
    }

    public void showProgress(String message) {
        // Uses a transparent background and passes -1, which selects the accent tint in
        // showProgressDetailed.
        showProgressDetailed(message, false, android.R.color.transparent, null, -1);
    }

    public void showProgressRes(int colorResId) {
        showProgressDetailed("", false, android.R.color.transparent, null, colorResId);
    }

    public void showProgressWithBackground(String message, Drawable background) {
        showProgressFull(message, false, background, null);
    }

    @SuppressLint("NewApi")
    public void showProgressFull(String message, boolean disableInputInteractions, Drawable background, View.OnClickListener retryAction) {
        DeviceUtils.hideKeyboard(getContentView(), this);
        progressLayout.setClickable(!disableInputInteractions);
        onProgressMessageShown(progressMessage);
        progressMessage.setText(message);
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            progressLayout.setBackgroundDrawable(background);
        } else {
            progressLayout.setBackground(background);
        }
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        setRetryListener(retryAction);

    }

    public void showProgressDetailed(String message, boolean disableInputInteractions, int backgroundResId, View.OnClickListener retryAction, int colorResId) {
        DeviceUtils.hideKeyboard(getContentView(), this);
        progressLayout.setClickable(!disableInputInteractions);
        onProgressMessageShown(progressMessage);
        progressMessage.setText(message);
        progressLayout.setBackgroundResource(backgroundResId);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The value -1 is the sentinel for no custom color; any other value must be a color
        // resource id, for example R.color.accent.
        if (colorResId != -1) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.SRC_IN);
        }
        setRetryListener(retryAction);

    }

    protected void onProgressMessageShown(TextView textView) {

    }

    /**
     * The button is shown only when a listener is given. The listener is always assigned, so
     * passing null also clears a retry action left from an earlier call.
     */
    private void setRetryListener(View.OnClickListener retryAction) {
        if (retryAction == null) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
        retryButton.setOnClickListener(retryAction);
    }

    public View getContentView() {
        return contentView;
    }

    protected void onLocalBroadcast(Context context, Intent intent) {

    }

    public String getScreenName() {
        return "";
    }

    public void onBackRequested(Bundle params) {
        onBackPressed();
    }

    public void onToolbarNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterLocalReceiver();
        lifecycleHelper.pause();
        // This runs on every pause, paired with onNewActivity in onResume, not only when the
        // activity is destroyed.
        EventLogger.onActivityDestroyed(this);
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the framework's own teardown runs.
        lifecycleHelper.destroy();
        super.onDestroy();
    }

    /**
     * Any nonzero enrollment status maps to mode 3, and zero maps to mode 0; for example, status 2
     * gives 3.
     */
    protected int getStartupMode() {
        int enrollmentStatus = EnrollmentUtil.getCurrentEnrollmentStatus(this);
        if (enrollmentStatus != 0) {
            return 3;
        }
        return 0;
    }

    public void reloadHelper() {
        lifecycleHelper.reload();
    }

    /**
     * The queued events are flushed only when a network connection exists; otherwise nothing
     * happens here.
     */
    protected void trackScreenIfNeeded() {
        if (DeviceUtils.isNetworkConnected(this)) {
            EventLogger.flushEvents();
        }
    }

    protected boolean shouldTrackScreen() {
        return false;
    }
}
