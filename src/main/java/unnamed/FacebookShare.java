/*
 * Shares a link with an image through the Facebook ShareDialog and reports progress as integer
 * codes to a ShareStatusListener. Call shareBadge, which runs setUp before share, because share
 * uses the shareDialog that setUp creates. setUp casts the context to Activity, so the context
 * must be an Activity. Codes sent: 7 before the dialog opens, 4 when offline, 0 for success with a
 * post id, 6 for cancel or success without one, and 1 on error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.syvadex.drivewisemobile.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare {
    private Context context;

    private static final String TAG = FacebookShare.class.getSimpleName();
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private boolean canShowPhoto;
    private ShareStatusListener listener;


    public FacebookShare(Context context, ShareStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void share(String imgUrl) {
        if (CommonUtils.isNetworkConnected(context)) {
            notifyStatus(7);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(context.getResources().getString(R.string.fb_share_link)))
                    .setImageUrl(Uri.parse(imgUrl))
                    .build();
            shareDialog.show(content);
        } else {
            // no network connection
            notifyStatus(4);
        }
    }

    /**
     * Matches four fixed titles exactly and returns "" for any other title. A null title throws
     * NullPointerException in the string switch.
     */
    public static String getBadgeImageUrl(String badgeTitle) {
        String url;
        switch (badgeTitle) {
            case "Speed Sensei":
                url = "https://www.insurer.example/resources/images/mobile/social/speed.png";
                break;
            case "Braking Zen Master":
                url = "https://www.insurer.example/resources/images/mobile/social/braking.png";
                break;
            case "Driving Ace":
                url = "https://www.insurer.example/resources/images/mobile/social/ace.png";
                break;
            case "Generic":
                url = "https://www.insurer.example/resources/images/mobile/social/generic.png";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * FB share dialog init.
     */
    private void setUp() {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        // Throws ClassCastException if the context passed to the constructor is not an Activity.
        shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(callbackManager, shareCallback);
        canShowPhoto = ShareDialog.canShow(SharePhotoContent.class);
    }


    private void notifyStatus(int status) {
        // Skips reporting when no listener was given.
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    public void shareBadge(String imgUrl) {
        // setUp runs again on every call, creating a new dialog and callback manager each time.
        setUp();
        share(imgUrl);
    }

    public interface ShareStatusListener {
        void onStatus(int status);
    }

    /**
     * Callback from share
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleResult(result);
        }

        @Override
        public void onCancel() {
            notifyStatus(6);
        }

        @Override
        public void onError(FacebookException e) {
            notifyStatus(1);
        }

        public void handleResult(Sharer.Result result) {
            String postId = result.getPostId();
            // A success without a post id is reported with the same code as a cancel.
            if (postId != null) {
                notifyStatus(0);
            } else {
                notifyStatus(6);
            }
        }
    };
}
