/*
 * Builds and shows alert dialogs with one or two buttons, plus static helpers for recurring
 * messages such as no network, server errors, storage, GPS, Google Play services and trip notices.
 * Every instance wraps a SafeAlertDialog, which logs and swallows the BadTokenException thrown
 * when the owning window is gone, so a dialog raised after its activity closed does not crash. The
 * seven-argument constructor does all the setup, and the shorter ones delegate to it with an "OK"
 * button. The helpers read titles and messages from resources, sometimes only for certain
 * enrollment status values. They attach listeners that dismiss, dial a number or navigate, then
 * call show with an optional status code.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.BaseFragmentActivity;
import com.syvadex.drivewise.ui.DwActivationActivity;
import com.syvadex.drivewise.ui.DwActivationEligibilityActivity;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwEulaActivity;
import com.syvadex.drivewise.ui.DwMyAccountLoginActivity;
import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.drivewisemobile.R;

/**
 * Message Box helper class.
 */
public class MessageDialog {

    /**
     * Non-static inner class, so each instance carries a reference to its enclosing MessageDialog.
     */
    class SafeAlertDialog extends AlertDialog {

        protected SafeAlertDialog(Context context) {
            super(context);
        }

        /**
         * The platform throws BadTokenException when the window token no longer belongs to a live
         * window, for example after the activity finished. Here the dialog simply stays hidden,
         * and the exception is logged only when logging is enabled.
         */
        @Override
        public void show() {

            try {

                super.show();

            } catch (WindowManager.BadTokenException e){
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(getClass().getSimpleName(), e);
                }

            }

        }

    }

    /**
     * Created once in the main constructor and reused by every show call; getDialog exposes it for
     * extra configuration.
     */
    private AlertDialog dialog;
    /**
     * Kept so show can inspect which activity type the dialog belongs to.
     */
    private Context context;


    /**
     * Constructor with a single "OK" button that dismisses the dialog
     * 
     * @param context
     * @param title
     * @param message
     */
    public MessageDialog(Context context, String title, String message) {
        // Passes a null negative text, so only the single dismissing OK button appears.
        this(context, title, message, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null);
    }

    /**
     * Same single OK button, but the caller decides what a click does.
     */
    public MessageDialog(final Context context, String title, String message, DialogInterface.OnClickListener callPositiveListener) {
        this(context, title, message, "OK", callPositiveListener, null, null);
    }

    /**
     * Constructor that can take a negative button and corresponding
     * OnClickListener
     * 
     * @param context
     * @param message
     * @param positiveText
     * @param positiveListener
     * @param negativeText - if empty the negative button will not appear
     */
    public MessageDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        // A SafeAlertDialog is always created, so every show path gets the BadTokenException
        // guard.
        this.context = context;
        dialog = new SafeAlertDialog(this.context);

        // A null or empty title adds no title bar. The helpers rely on this when they pass "" for
        // enrollment statuses that get no title.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // set the message
        dialog.setMessage(message);

        // set the positive button
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);

        // A null or empty negativeText adds no second button, and negativeListener is then
        // ignored.
        if (!TextUtils.isEmpty(negativeText)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
    }

    /**
     * Get the AlertDialog
     */
    public AlertDialog getDialog() {
        // Callers use this to set cancelability or listeners, or to find views; views exist only
        // after the dialog has been shown.
        return dialog;
    }

    /**
     * Show the dialog
     * 
     * @param sts
     *        status code.
     */
    public void show(StatusCode sts) {
        // The dialog is shown first; a null status code skips the context checks that follow.
        dialog.show();

        if (sts != null) {
            if (context instanceof BaseFragmentActivity) {
                BaseFragment fragment = ((BaseFragmentActivity) context).getCurrentFragment();
                if (fragment != null) {
                    String screenName = fragment.getScreenName();
                }
            } else if (context instanceof BaseActivity) {
                String screenName = ((Activity) context).getLocalClassName();
            }

            if (context instanceof DwActivationActivity || context instanceof DwSplashActivity || context instanceof DwActivationEligibilityActivity
                            || context instanceof DwMyAccountLoginActivity || !(context instanceof DwEulaActivity)) {

            }

        }
    }

    public void showDialog(String title, String message) {
        dialog.show();
    }


    /**
     * Shows the dialog immediately and returns it so the caller can dismiss it later.
     */
    public static MessageDialog createNoNetworkDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.we_are_sorry), context.getResources().getString(R.string.no_network_message_rewards));
        dialog.show(null);
        return dialog;
    }

    public static MessageDialog createServerErrorDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.we_are_sorry), context.getResources().getString(R.string.servererror));

        dialog.show(null);
        return dialog;
    }


    public static void showSdCardNotFound(Context context) {
        MessageDialog sdCardNotAvailDialog = new MessageDialog(context, context.getResources().getString(R.string.Sd_card_alert_title), context.getResources().getString(R.string.sd_card_notfound));
        sdCardNotAvailDialog.show(null);
    }

    /**
     * Unlike createServerErrorDialog, this passes StatusCode.SERVER_ERROR to show and returns
     * nothing.
     */
    public static void showServerError(Context context) {
        String title = context.getResources().getString(R.string.we_are_sorry);
        MessageDialog serverErrorDialog = new MessageDialog(context, title, context.getResources().getString(R.string.servererror));
        serverErrorDialog.show(StatusCode.SERVER_ERROR);

    }



    /**
     * context supplies the strings and hosts the dialog, while activity is what gets closed;
     * finishAffinity finishes it and the activities below it in the same task.
     */
    public static void showDeclineTosDialog(Context context, final Activity activity) {
        String title = context.getResources().getString(R.string.please_note);
        String message = context.getResources().getString(R.string.decline_tos_message);
        String posButton = context.getResources().getString(R.string.close_app);
        MessageDialog dialog = new MessageDialog(context, title, message, posButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finishAffinity();
            }

        }, null, null);
        // Not cancelable, so back or an outside tap cannot skip the close-app button.
        dialog.getDialog().setCancelable(false);
        dialog.show(null);
    }

    public static void showDeclineDptDialog(final Activity activity) {
        String title = activity.getResources().getString(R.string.please_note);
        String message = activity.getResources().getString(R.string.decline_dpt_message);
        String posButton = activity.getResources().getString(R.string.ok);
        MessageDialog dialog = new MessageDialog(activity, title, message, posButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The acknowledgment is sent before the dashboard opens at the More tab, and both
                // happen after dismissal.
                EnrollmentHelper.sendDocumentAcceptanceAck(activity);
                IntentNavigator.openDashboardAtTab(activity, false, R.string.tab_option_more);
            }

        }, null, null);
        dialog.getDialog().setCancelable(false);
        dialog.show(null);

        // Must come after show: AlertDialog creates its content views on show, and before that
        // this lookup would find nothing to style.
        TextView messageTXT = (TextView) dialog.getDialog().findViewById(android.R.id.message);
        LinkStyler.styleLinksText(activity, messageTXT, activity.getString(R.string.decline_dpt_message));
    }

    /**
     * Same dialog as createCallDialog, without a show listener.
     */
    public static MessageDialog createCallSupportDialog(final Context context, final String title, final String phone) {
        return createCallDialog(context, title, phone, null);

    }

    /**
     * The phone string is used as the dialog message and a fixed resource is the title. The
     * positive button opens the dialer with the number filled in but does not place the call.
     */
    public static MessageDialog createCallDialog(final Context context, final String title, final String phone, DialogInterface.OnShowListener showListener) {
        String alerttitle = context.getResources().getString(R.string.we_are_sorry);
        MessageDialog dialog = new MessageDialog(context, alerttitle, title, context.getResources().getString(R.string.callAllstate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);

            }
        }, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // The listener is attached before show below, so it fires for this showing.
        if(showListener != null){
            dialog.getDialog().setOnShowListener(showListener);
        }


        dialog.show(StatusCode.SERVER_ERROR);

        return dialog;
    }

    /**
     * context must be an Activity, because the call button casts it to Activity. The title is
     * filled only for enrollment status 1 or 4; otherwise it stays "" and no title bar appears.
     */
    public static MessageDialog createServiceUnavailableDialog(final Context context, final String phone) {
        
        int enrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(context);

        String alertTitle = "";
        if (enrollmentStatus == 1 || enrollmentStatus == 4) {
            alertTitle = context.getResources().getString(R.string.we_are_sorry);
        }

        MessageDialog dialog = new MessageDialog(context, alertTitle, context.getString(R.string.glbl_service_unavail_message), context.getResources().getString(R.string.callAllstate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Outside the dashboard, the dashboard opens first without a transition animation.
                // The dialer starts afterwards, so returning from it lands on the dashboard.
                if (!(context instanceof DwDashboardTabActivity)) {
                    IntentNavigator.openDashboard((Activity) context, false);
                    ((Activity) context).overridePendingTransition(0, 0);
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.getDialog().setCancelable(false);

        dialog.show(StatusCode.SERVER_ERROR);

        return dialog;
    }

    /**
     * Same flow as createServiceUnavailableDialog, except that the title is always set, whatever
     * the enrollment status.
     */
    public static MessageDialog createServiceUnavailableCallDialog(final Context context, final String phone) {
        String alertTitle = context.getResources().getString(R.string.we_are_sorry);

        MessageDialog dialog = new MessageDialog(context, alertTitle, context.getString(R.string.glbl_service_unavail_message), context.getResources().getString(R.string.callAllstate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!(context instanceof DwDashboardTabActivity)) {
                    IntentNavigator.openDashboard((Activity) context, false);
                    ((Activity) context).overridePendingTransition(0, 0);
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.getDialog().setCancelable(false);

        dialog.show(StatusCode.SERVER_ERROR);

        return dialog;
    }

    /**
     * changeScreen only decides which status code reaches show; the dialog content is the same
     * either way.
     */
    public static void showError(Context context, String message, boolean changeScreen) {

        MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.we_are_sorry), message);

        if (changeScreen) {
            dialog.show(StatusCode.EXPIRED_CODE);
        } else {
            dialog.show(null);
        }

    }

    public static void showActivationLoginFailed(Context context, String phone) {
        String alertTitle = context.getResources().getString(R.string.we_are_sorry);

        MessageDialog dialog = new MessageDialog(context, alertTitle, context.getString(R.string.activation_login_fail_message), context.getResources().getString(R.string.callAllstate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Besides the dashboard, the login screen also stays in place; any other context
                // must be an Activity for the cast to succeed.
                if (!(context instanceof DwDashboardTabActivity) && !(context instanceof DwMyAccountLoginActivity)) {
                    IntentNavigator.openDashboard((Activity) context, false);
                    ((Activity) context).overridePendingTransition(0, 0);


                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.getDialog().setCancelable(false);

        dialog.show(null);

    }

    public static void showSdCardLimit(Context context) {
        MessageDialog sdCardLimitDialog = new MessageDialog(context, context.getResources().getString(R.string.Sd_card_alert_title), context.getResources().getString(R.string.sd_card_limit_space));
        sdCardLimitDialog.show(null);
    }

    /**
     * For enrollment statuses other than 1 or 4, both title and message stay empty and the dialog
     * shows only the button wired to the caller's listener.
     */
    public static void showTripInterrupted(Context context, DialogInterface.OnClickListener onClickListener) {
        String tripInterruptedTitle = "";
        String tripInterruptedMessage = "";
        int enrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(context);
        if (enrollmentStatus == 1 || enrollmentStatus == 4) {
            tripInterruptedTitle = context.getResources().getString(R.string.we_are_sorry);
            tripInterruptedMessage = context.getResources().getString(R.string.trip_intrepted_message_rewrds);
        }

        MessageDialog tripInterruptedDialog = new MessageDialog(context, tripInterruptedTitle, tripInterruptedMessage, onClickListener);
        tripInterruptedDialog.show(null);
    }


    /**
     * As in showTripInterrupted, other enrollment statuses produce a dialog with no title and an
     * empty message.
     */
    public static void showNoGps(Context context) {
        String noGpsTitle = "";
        String noGpsMsg = "";
        int enrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(context);
        if (enrollmentStatus == 1 || enrollmentStatus == 4) {
            noGpsTitle = context.getResources().getString(R.string.we_are_sorry);;
            noGpsMsg = context.getResources().getString(R.string.noGPSMsg_rewards);
        }

        MessageDialog noGpsDialog = new MessageDialog(context, noGpsTitle, noGpsMsg);
        noGpsDialog.show(StatusCode.NO_GPS);
    }

    /**
     * screenName must not be null, because equals is called on it. With installservices true, the
     * positive button opens the store page for Google Play services and Cancel dismisses;
     * otherwise Cancel is the only button.
     */
    public static void showGooglePlayServicesError(Context context, String message, String screenName, boolean installservices) {
        MessageDialog dialog = null;
        String title = "";
        int enrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(context);
        if (enrollmentStatus == 1 || enrollmentStatus == 4) {
            title = context.getResources().getString(R.string.we_are_sorry);;
        } 
        if (installservices) {

            dialog = new MessageDialog(context, title, message, context.getResources().getString(R.string.activity_recognition_install_services), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Uri marketUri = Uri
                            .parse("http://play.google.com/store/apps/details?id=com.google.android.gms");
                    DeviceUtils.openUri(context, marketUri);

                }
            }, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog = new MessageDialog(context, title, message, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null, null);
        }

        // Each known screen name maps to its own status code; any other name shows with null.
        if (screenName.equals("MAUGOOGLEPLAYMAP_DWTRIPMAP")) {
            dialog.show(StatusCode.GOOGLESERVNOTAVAIL_DWSTARTDRIVE);
        } else if (screenName.equals("MAUGOOGLEMAPNOTAVAIL_DWTRIPMAP")) {
            dialog.show(StatusCode.INSTALLGOOGLESERV_DWSTARTDRIVE);
        } else if (screenName.equals("MAUROUTENOTAVAIL_DWTRIPMAP")) {
            dialog.show(StatusCode.NEEDGOOGLEPLAY_STARTDRIVE);
        } else if (screenName.equals("MAUINCORRGOOGLESERV_DWTRIPMAP")) {
            dialog.show(StatusCode.NEEDLATESTGOOGLEPLAY_STARTDRIVE);
        } else {
            dialog.show(null);
        }
    }

    /**
     * The dialog is built only for enrollment status 1 or 4; for any other status, dialog stays
     * null and nothing is shown.
     */
    public static void showEnableGps(Context context) {
        MessageDialog dialog = null;
        // Final copy used inside the enable button's listener, which opens the system location
        // settings.
        final Context FgContext = context;
        int enrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(context);
        if (enrollmentStatus == 1 || enrollmentStatus == 4) {
            dialog = new MessageDialog(context, context.getResources().getString(R.string.enableGPSAlertTitle), context.getResources().getString(R.string.enableGPSMsg), context.getResources().getString(R.string.enableGPSAlertEnableButtonText), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    FgContext.startActivity(intent);
                }
            }, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        if (dialog != null) {
            if (context instanceof BaseFragmentActivity) {
                BaseFragment fragment = ((BaseFragmentActivity) context).getCurrentFragment();
                if (fragment != null) {
                    String screenName = fragment.getScreenName();
                }
            }
            dialog.show(StatusCode.ENABLE_GPS_START_DRIVE);
        }
    }


    /*
     * Trip History Alert Dialog
     */
    public static void showTripHistoryAlert(Context context) {
        String tripHistoryTitle = context.getResources().getString(R.string.trip_history_alert_title);
        String tripHistoryMessage = context.getResources().getString(R.string.trip_history_alert_message);

        // Plain single-button dialog with the default dismissing OK.
        MessageDialog tripHistoryAlertDialog = new MessageDialog(context, tripHistoryTitle, tripHistoryMessage);
        tripHistoryAlertDialog.show(null);
    }

}
