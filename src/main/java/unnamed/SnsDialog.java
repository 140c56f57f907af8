/*
 * A single shared instance that turns share status codes into dialogs or a toast. Each getInstance
 * call replaces the stored context, so messages appear in the context passed most recently. Only
 * dialog id 1 is handled; other ids are logged. Status 4, 2 and 3 open error dialogs, 0 shows a
 * toast, 1, 6, 7 and 12 do nothing, and other codes are logged.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewisemobile.R;

public class SnsDialog {
    /**
     * Static, so it keeps its last context for the life of the process until replaced.
     */
    private static SnsDialog instance;
    private static final String TAG = SnsDialog.class.getSimpleName();


    private Context context;

    private SnsDialog(Context context) {
        this.context = context;
    }

    public static SnsDialog getInstance(Context context) {
        if (instance == null) {
            instance = new SnsDialog(context);
        } else {
            instance.updateContext(context);
        }
        return instance;
    }

    private void updateContext(Context context) {
        this.context = context;
    }

    public void showDialog(int dialogId, int status) {
        switch (dialogId) {
            case 1:
                showStatusDialog(status);
                break;
            default:
                FileLogger.logInfo(TAG, "Invalid Type for SNSDialog");
                break;
        }
    }

    private void showConnectivityError() {
        // A new MessageDialog is built for each message, with a title and text from string
        // resources, and is shown with null arguments.
        new MessageDialog(context,
                context.getString(R.string.error_title),
                context.getString(R.string.connectivity_error))
                .showDialog(null, null);
    }

    private void showFbAppMissingError() {
        new MessageDialog(context,
                context.getString(R.string.error_title),
                context.getString(R.string.fb_app_missing_error))
                .showDialog(null, null);
    }

    private void showFbEnableError() {
        new MessageDialog(context,
                context.getString(R.string.fix_title),
                context.getString(R.string.fb_enable_message))
                .showDialog(null, null);
    }

    /**
     * Status alert dialogs
     */
    private void showStatusDialog(int status) {
        // Code 4 is the one FacebookShare sends when there is no network.
        switch (status) {
            case 4:
                showConnectivityError();
                break;

            case 2:
                showFbAppMissingError();
                break;

            case 3:
                showFbEnableError();
                break;

            case 0:
                showShareSuccess();
                break;


            // Below cases need not to handle
            case 1:
            case 6:
            case 7:
            case 12:
                break;

            default:
                FileLogger.logInfo(TAG, "showfaceBookDialog status " + status + " Not handled");
                break;

        }
    }

    private void showShareSuccess() {
        // The message is a fixed literal, not a string resource.
        ToastUtil.showToastMessage(context, "Your badge has been shared.");
    }
}
