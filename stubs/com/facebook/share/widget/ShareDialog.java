// Stand-in for the Facebook SDK's ShareDialog: no dialog is shown and nothing is posted; show()
// keeps the content and reports success, with a new post id, to the registered callback on the
// main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Facebook share dialog of an activity. Each {@link #show(ShareContent)} is recorded
 * (getShownContent) and answered with {@code onSuccess(Sharer.Result)} carrying post id
 * "post_1", "post_2", ... (numbered across all dialogs).
 */
public class ShareDialog {

    private static final AtomicLong POST_COUNT = new AtomicLong();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ShareContent> shownContent = new ArrayList<>();
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Every content type can be shown on this stand-in. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(callback);
        this.callback = callback;
    }

    public void show(ShareContent content) {
        synchronized (shownContent) {
            shownContent.add(content);
        }
        final FacebookCallback<Sharer.Result> target = callback;
        if (target != null) {
            final String postId = "post_" + POST_COUNT.incrementAndGet();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(new Sharer.Result(postId));
                }
            });
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /** The content given to show(), in order. */
    public List<ShareContent> getShownContent() {
        synchronized (shownContent) {
            return Collections.unmodifiableList(new ArrayList<>(shownContent));
        }
    }
}
