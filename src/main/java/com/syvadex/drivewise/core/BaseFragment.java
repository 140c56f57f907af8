/*
 * Base for fragments hosted in a BaseActivity. The fragment's view is wrapped in a FrameLayout
 * around a RelativeLayout that holds the content and a progress overlay drawn over it, with no
 * toolbar. onAttach stores the host as a BaseActivity and its inflater, and getContext and the
 * progress helpers use these fields. The progress methods check that the wrapped views exist, so
 * calls made before the view is created do nothing. Navigation is passed to the host when the host
 * implements FragmentNavigator and is otherwise dropped.
 */
package com.syvadex.drivewise.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import unnamed.EventLogger;
import unnamed.FragmentNavigator;
import unnamed.DeviceUtils;

public abstract class BaseFragment extends Fragment {
    public LayoutInflater inflater;
    public BaseActivity activity;
    private View contentView;
    private FrameLayout container;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private View progressLayout;

    public abstract int getLayoutRes();

    public abstract String getScreenName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle intentExtras) {
        // The view returned by the superclass becomes the content that gets wrapped; the wrapper,
        // not that view, becomes the fragment's root.
        contentView = super.onCreateView(inflater, container, intentExtras);
        return wrapContent(contentView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String screenName = getScreenName();
        // A page is logged only for a non-empty name, while the host's flag is not set, and never
        // for the screen named "raw data".
        if (!TextUtils.isEmpty(screenName) && !isHostFlagSet() && !screenName.equals("raw data")) {
            EventLogger.logNewPage(screenName);
        }

        if (shouldTrackScreen()) {
            trackScreenIfNeeded();
        }
    }

    /**
     * A host that is not a FragmentNavigator, or no host at all, counts as not set.
     */
    public boolean isHostFlagSet() {
        if (activity instanceof FragmentNavigator) {
            return ((FragmentNavigator) activity).isActive();
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws if the fragment is attached to anything other than a BaseActivity.
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(activity);
        super.onAttach(context);
    }

    @Override
    public Context getContext() {
        // Returns the stored host, so it is null before onAttach rather than whatever the
        // framework would return.
        return activity;
    }

    public boolean shouldHandleBundle(Bundle params) {
        return false;
    }

    public View wrapContent(View view) {
        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentView = view;
        relativeLayout.addView(contentView);
        addProgressOverlay(relativeLayout);
        container.addView(relativeLayout);
        return container;
    }

    private void addProgressOverlay(RelativeLayout contentContainer) {
        progressLayout = LayoutInflater.from(activity).inflate(R.layout.progress_layout, contentContainer, false);
        retryButton = (Button) progressLayout.findViewById(R.id.btnRetry);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.pbProgress);
        progressMessage = (TextView) progressLayout.findViewById(R.id.tvProgressMessage);
        hideProgress();
        progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(progressLayout);
    }

    public void showProgress(String message) {
        // Fragments default to a white overlay background, while BaseActivity uses transparent.
        showProgressDetailed(message, false, android.R.color.white, null, -1);
    }

    public void showProgressRes(int colorResId) {
        showProgressDetailed("", false, android.R.color.white, null, colorResId);
    }

    public void showProgressWithBackground(String message, Drawable background) {
        showProgressFull(message, false, background, null, -1);
    }

    @SuppressLint("NewApi")
    public void showProgressFull(String message, boolean disableInputInteractions, Drawable background, View.OnClickListener retryAction, int colorResId) {
        // Both checks keep calls made before onCreateView, or after a failed wrap, from touching
        // null views.
        if (contentView != null && progressLayout != null) {
            DeviceUtils.hideKeyboard(getView(), activity);
            progressLayout.setClickable(!disableInputInteractions);
            onProgressMessageShown(progressMessage);
            // A null message keeps the text from the previous call instead of clearing it.
            if (message != null) {
                progressMessage.setText(message);
            }
            if (Build.VERSION.SDK_INT < 16) {
                progressLayout.setBackgroundDrawable(background);
            } else {
                progressLayout.setBackground(background);
            }
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setRetryListener(retryAction);
        }


    }

    /**
     * Unlike showProgressFull, this leaves the soft keyboard open.
     */
    public void showProgressDetailed(String message, boolean disableInputInteractions, int backgroundResId, View.OnClickListener retryAction, int colorResId) {
        if (contentView != null && progressLayout != null) {
            progressLayout.setClickable(!disableInputInteractions);
            onProgressMessageShown(progressMessage);
            if (message != null) {
                progressMessage.setText(message);
            }
            progressLayout.setBackgroundResource(backgroundResId);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (colorResId != -1) {
                // getActivity() is used here rather than the stored host, so this branch needs the
                // fragment to still be attached.
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), colorResId), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.accent), PorterDuff.Mode.SRC_IN);
            }
            setRetryListener(retryAction);
        }


    }


    private void setRetryListener(View.OnClickListener retryAction) {
        if (progressLayout != null) {
            if (retryAction == null) {
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
            }
            // Assigned even when null, which clears any earlier retry action.
            retryButton.setOnClickListener(retryAction);
        }
    }

    public void hideProgress() {
        if (contentView != null && progressLayout != null) {
            contentView.setClickable(true);
            progressLayout.setVisibility(View.GONE);
        }
    }

    protected void onProgressMessageShown(TextView textView) {

    }

    public void onContentReady() {
    }

    public void onLocalBroadcast(Context context, Intent intent) {

    }

    public int getOptionsMenuRes() {
        return -1;
    }

    public int getSubtitleRes() {
        return -1;
    }

    public void onRestoreState(Bundle savedState) {
    }

    public void onSaveState(Bundle outSate) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected boolean isBackEnabled() {
        return true;
    }

    public void navigateTo(Class<? extends BaseFragment> fragmentClass) {
        navigateTo(fragmentClass, null);
    }

    public void navigateTo(Class<? extends BaseFragment> fragmentClass, Bundle params) {
        navigateTo(fragmentClass, params, false);
    }

    public void navigateTo(Class<? extends BaseFragment> fragmentClass, Bundle params, boolean navigateUpReversed) {
        // Defaults to replacing nothing and appearing from the right; the shorter overloads add
        // null params and a non-reversed up direction.
        navigateToFull(fragmentClass, params, navigateUpReversed, false, true);
    }

    public void navigateToFull(Class<? extends BaseFragment> fragmentClass, Bundle params, boolean navigateUpReversed, boolean isReplace, boolean isAppearingFromRight) {
        // If the host does not implement FragmentNavigator the call is ignored silently. The
        // isReplace value is not passed on to the host.
        if (activity instanceof FragmentNavigator) {
            ((FragmentNavigator) activity).startFragment(fragmentClass, params, navigateUpReversed, isAppearingFromRight);
        }
    }

    protected void trackScreenIfNeeded() {
        // Events are flushed only while a network connection exists.
        if (DeviceUtils.isNetworkConnected(activity)) {
            EventLogger.flushEvents();
        }
    }

    protected boolean shouldTrackScreen() {
        return false;
    }
}
