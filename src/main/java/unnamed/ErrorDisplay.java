/*
 * Turns numeric error codes from controller errors into localized dialog text and shows at most
 * one error dialog at a time through a single static handle. showFirstError walks the error list
 * in order, parses each code, asks getErrorMessage for text and passes the first non-null result
 * to showDialog. showDialog keeps the current dialog while it is visible and its activity is
 * alive. The dismiss listener clears the handle so the next call builds a fresh dialog.
 * isOwnerGone is package-visible so ErrorMessageMapper can apply the same reuse check to its own
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewisemobile.R;

import java.util.List;

public class ErrorDisplay {

    /**
     * Shared by every caller of this class and non-null only between showing and dismissal. This
     * lets showDialog drop a second error while one is on screen instead of stacking dialogs.
     */
    private static AlertDialog errorDialog;

    /**
     * Has three outcomes. A mapped code yields its string resource. The listed silent codes,
     * including 0, yield empty but non-null text. Any other code yields null. For example, 404
     * returns the not_found string, 40000001 returns empty text and 12345 returns null.
     */
    protected static String getErrorMessage(int errorCode,Context mActivity) {

        String errorMessage;

        switch (errorCode) {
            case 401:
                errorMessage = mActivity.getString(R.string.unauthorized);
                break;
            case 404:
                errorMessage = mActivity.getString(R.string.not_found);
                break;
            case 500:
                errorMessage = mActivity.getString(R.string.internal_server_error);
                break;
            case 503:
                errorMessage = mActivity.getString(R.string.service_unavailable);
                break;
            case 504:
                errorMessage = mActivity.getString(R.string.gateway_timeout);
                break;
            case 0:
            case 40000001:
            case 40000003:
            case 40000013:
            case 40000014:
            case 40000015:
            case 40000016:
            case 40000017:
            case 40000605:
            case 40010001:
            case 40010007:
            case 40040373:
            case 40040374:
            case 40040375:
            case 40040376:
            case 40040377:
            case 40040378:
            case 40040379:
            case 40040381:
            case 40040382:
            case 40040383:
            case 40040384:
            case 40040385:
            case 40040386:
            case 40040387:
            case 40040388:
            case 40040389:
            case 40040390:
            case 40040391:
            case 40040392:
            case 40040393:
            case 40040394:
            case 40040395:
            case 40040396:
            case 40040397:
            case 40040398:
            case 40040399:
            case 40040401:
            case 40040402:
            case 40040403:
            case 40040405:
            case 40040406:
            case 40040407:
            case 40040408:
            case 40040409:
            case 40040410:
            case 40040411:
            case 40040412:
            case 40040413:
            case 40040414:
            case 40040415:
            case 40040416:
            case 40040417:
            case 40040418:
            case 40040419:
            case 40040420:
            case 40040421:
            case 40040422:
            case 40040423:
            case 40040424:
            case 40040425:
            case 40040426:
            case 40040427:
            case 40040428:
            case 40040429:
            case 40040430:
            case 40040431:
            case 40040432:
            case 40040433:
            case 40040434:
            case 40040435:
            case 40040436:
            case 40040437:
            case 40040438:
            case 40040439:
            case 40040440:
            case 40040441:
            case 40040442:
            case 40040444:
            case 40040446:
            case 40040447:
            case 40040448:
            case 40040449:
            case 40040450:
            case 40040463:
            case 40040465:
            case 40040470:
            case 40040471:
            case 40040472:
            case 40040473:
            case 40040474:
            case 40040475:
            case 40040476:
            case 40040477:
            case 40040478:
            case 40040479:
            case 40040480:
            case 40040481:
            case 40040482:
            case 40040483:
            case 40040484:
            case 40040486:
            case 40040487:
            case 40040488:
            case 40040489:
            case 40040490:
            case 40040491:
            case 40040492:
            case 40040493:
            case 40040494:
            case 40040495:
            case 40040497:
            case 40040498:
            case 40040603:
            case 40040604:
            case 40040607:
            case 40040608:
            case 40040609:
            case 40050614:
            case 40050615:
            case 40050616:
            case 40050617:
            case 40050618:
            case 40050619:
            case 40050624:
            case 40050625:
            case 40050626:
            case 40050627:
            case 40050628:
            case 40050629:
            case 40050630:
            case 40050631:
            case 40050632:
            case 40050635:
            case 40050637:
            case 40050650:
            case 40050651:
            case 40050652:
            case 40050655:
            case 40050656:
            case 40050658:
            case 40050659:
            case 40050660:
            case 40050661:
            case 40050662:
            case 40050663:
            case 40050664:
            case 40050665:
            case 40050669:
            case 40050670:
            case 40050671:
            case 40050672:
            case 40050673:
            case 40050674:
            case 40050675:
            case 40050676:

                // Empty rather than null, so showFirstError counts these codes as handled. It
                // stops at them and passes the empty text to showDialog instead of moving on to
                // later errors.
                errorMessage = "";
                break;
            case 40040464:
            case 40040468:
            case 40040469:
            case 40040600:
                errorMessage = mActivity.getString(R.string.already_enrolled);
                break;
            case 40040380:
                errorMessage = mActivity.getString(R.string.already_enrolled);
                break;
            case 40040462:
                errorMessage = mActivity.getString(R.string.enrollment_pending);
                break;
            case 40050601:
            case 40050636:
                errorMessage = mActivity.getString(R.string.activation_login_fail_message);
                break;
            case 40040445:
                errorMessage = mActivity.getString(R.string.phn_number_already_linked_with_ac);
                break;
            case 40040451:
                errorMessage = mActivity.getString(R.string.emailid_already_linked_with_ac);
                break;
            case 40040456:
                errorMessage = mActivity.getString(R.string.duplicate_email_id);
                break;
            case 40040455:
                errorMessage = mActivity.getString(R.string.duplicate_user_id);
                break;
            case 40040457:
                errorMessage = mActivity.getString(R.string.userID_already_used);
                break;
            case 40040601:
                errorMessage = mActivity.getString(R.string.operator_already_exist_in_cct);
                break;
            case 40040459:
            case 40040499:

                errorMessage =mActivity.getString(R.string.activation_login_fail_message);
                break;
            default:
                // unknown codes are not shown
                errorMessage = null;
                break;

        }


        return errorMessage;
    }

    /**
     * Returns false when the list is null, is empty or has no code that maps to non-null text,
     * which leaves the fallback to the caller. Returns true as soon as showDialog is called, even
     * if showDialog keeps an already visible dialog. For example, with codes "abc", "7" and "401",
     * the first is logged and skipped, the second maps to null, and the third shows the
     * unauthorized text.
     */
    public static boolean showFirstError(Context mActivity, List<ControllerError> errors) {

        String message = mActivity.getString(R.string.servererror);

        String title = mActivity.getString(R.string.we_are_sorry);

        if (errors != null && errors.size() > 0) {

            for (ControllerError error : errors) {

                try {
                    // Integer.parseInt throws NumberFormatException for a null, non-numeric or
                    // out-of-int-range code, so such an error is skipped below instead of ending
                    // the loop.
                    message = getErrorMessage(Integer.parseInt(error.getErrorCode()),mActivity);
                    if (message != null) {
                        showDialog(mActivity,title, message);
                        return true;
                    }
                } catch (NumberFormatException nfex) {
                    // The bad code is logged through FileLogger only when DebugConfig.isLogEnabled
                    // is set; otherwise it is passed over silently.
                    if (DebugConfig.isLogEnabled)
                        FileLogger.logThrowable(ErrorDisplay.class.getSimpleName(),
                                nfex);
                }

            }
        }

        return false;
    }

    /**
     * Builds a non-cancelable dialog whose single button dismisses it. If the tracked dialog is
     * still on screen for a live activity, the call does nothing and its title and message are
     * lost.
     */
    public static void showDialog(Context mActivity,String title,String message){

        // Rebuilds when no dialog is tracked, when the tracked one is no longer showing, or when
        // its activity is finishing or changing configuration.
        if (errorDialog == null || !errorDialog.isShowing() || isOwnerGone(errorDialog)) {
            errorDialog = new MessageDialog(mActivity, title, message,new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).getDialog();

            // Releasing the static reference on dismiss keeps the dismissed dialog and its context
            // from being held by the field.
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {

                    errorDialog = null;

                }
            });

            // With cancel disabled, the user can close the dialog only through the button, whose
            // dismiss call fires the listener above.
            errorDialog.setCancelable(false);

            errorDialog.show();

        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
     * wrapper. It reports true only for an Activity that is finishing or changing configurations.
     * A dialog whose context never resolves to an Activity is treated as still owned.
     */
    static boolean isOwnerGone(AlertDialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing()
                || ((Activity) context).isChangingConfigurations());
    }



}
