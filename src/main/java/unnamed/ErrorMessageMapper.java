/*
 * Converts server error codes into ErrorMessageBean entries built with a string resource and, for
 * signup form problems, a list of form field ids. It then narrows the entries by priority and
 * shows one in a dialog. toMessageBeans maps errors in input order and remembers earlier email and
 * user id conflicts. filterByPriority keeps the priority 1 entries or falls back to the rest.
 * showMessage displays a bean through a static dialog handle that follows the same reuse rules as
 * ErrorDisplay.showDialog. getErrorCodes pulls the raw code strings out of web service errors.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvadex.drivewise.beans.ErrorMessageBean;
import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorMessageMapper {

    /**
     * Separate from ErrorDisplay's handle, so a dialog from each class can be open at once. Here
     * too the handle is non-null only between showing and dismissal.
     */
    private static AlertDialog errorDialog;

    /**
     * Does nothing for a null bean. Message type 1 gets the please_fix title and any other type
     * gets we_are_sorry. The bean's message string is resolved as a string resource id.
     */
    public static void showMessage(Context context, ErrorMessageBean errorMessageBean)
    {
        if(errorMessageBean != null)
        {
            int title = errorMessageBean.getMessageType() == 1 ?
                    R.string.please_fix : R.string.we_are_sorry;

            // If this class's dialog is still showing for a live activity, the call is dropped and
            // the earlier message stays on screen.
            if (errorDialog == null || !errorDialog.isShowing() || ErrorDisplay.isOwnerGone(errorDialog)) {
                String errorTitle = context.getString(title);
                String errorMessage = context.getString(errorMessageBean.getMessageString());

                errorDialog = new MessageDialog(context, errorTitle, errorMessage,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).getDialog();

                // Releases the static reference on dismiss so the next call starts fresh and the
                // finished dialog's context is not kept by the field.
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialog) {
                        errorDialog = null;
                    }
                });

                // Non-cancelable, so the user can close it only through the button, which
                // dismisses it and clears the handle.
                errorDialog.setCancelable(false);
                errorDialog.setMessage(context.getString(errorMessageBean.getMessageString()));
                errorDialog.show();
            }

        }
    }

    /**
     * Returns one bean per error in input order; every branch assigns a bean, so the result
     * matches the input size. A null list throws from the for-each loop. Results depend on order,
     * because the two flags and the field list carry from one error to the next.
     */
    public static List<ErrorMessageBean> toMessageBeans(List<ControllerError> errors)
    {

        // isEmailShown records that an email conflict code (40040380, 40040381 or 40040456) was
        // already mapped. isUserIdEmailIdSame records that 40040457 was mapped; after it, those
        // email conflict codes switch to the combined user id and email message.
        boolean isUserIdEmailIdSame = false,isEmailShown =false;

        List<ErrorMessageBean> errorMessageList = new ArrayList<ErrorMessageBean>();
        ErrorMessageBean messageBean;
        // the last field list is carried over to codes that do not build their own
        ArrayList<Integer> fields = null;
        // With codes 40040451 then 40040376, the second bean gets the email and email-confirm
        // fields built for the first. 40040376 on its own would get null.
        for(ControllerError error:errors) {

            // A null, non-numeric or out-of-range code leaves 0, which no case lists. It therefore
            // reaches the default branch and yields the generic server error bean with no fields.
            int errorCode = 0;
            if(error.getErrorCode()!=null){
                try {
                    errorCode = Integer.parseInt(error.getErrorCode());
                } catch (NumberFormatException nfex) {
                    // The parse failure is logged only when DebugConfig.isLogEnabled is set; the
                    // error is still mapped, through code 0.
                    if (DebugConfig.isLogEnabled)
                        FileLogger.logThrowable("Utility",
                                nfex);
                }
            }

            switch (errorCode)
            {

                // Every code in this long group maps to the generic server error text and keeps
                // whatever field list an earlier error left, or null if there was none.
                case 40000001:
                case 40000003:
                case 40000013:
                case 40000605:
                case 40010001:
                case 40010007:
                case 40040373:
                case 40040374:
                case 40040375:
                case 40040377:
                case 40040383:
                case 40040384:
                case 40040385:
                case 40040386:
                case 40040387:
                case 40040388:
                case 40040389:
                case 40040390:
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

                case 40040412:
                case 40040413:
                case 40040415:
                case 40040416:
                case 40040417:
                case 40040419:
                case 40040421:
                case 40040423:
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
                case 40040445:
                case 40040446:
                case 40040447:
                case 40040448:
                case 40040449:
                case 40040450:
                case 40040459:
                case 40040465:
                case 40040470:
                case 40040471:
                case 40040473:
                case 40040474:
                case 40040475:
                case 40040476:
                case 40040477:
                case 40040478:
                case 40040479:
                case 40040481:
                case 40040482:
                case 40040483:
                case 40040484:
                case 40040486:
                case 40040487:
                case 40040488:

                case 40040490:
                case 40040493:
                case 40040494:
                case 40040495:
                case 40040496:
                case 40040498:
                case 40040603:
                case 40040604:
                case 40040608:
                case 40040609:
                case 40050601:
                case 40050626:
                case 40050627:
                case 40050635:
                case 40050636:
                case 40050637:
                case 40050656:
                case 40050657:
                case 40050661:
                case 40050662:
                case 40050663:
                case 40050664:
                case 40050665:

                    messageBean = new ErrorMessageBean(2, R.string.servererror, 1, fields, 0);
                    break;
                case 40000018:
                case 40050605:
                    // Branches that build a new list replace the carried one, so later codes
                    // without their own list inherit these fields.
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_user_id);
                    messageBean = new ErrorMessageBean(2, R.string.invalid_user_id, 2, fields, 2);
                    break;
                case 40000019:
                case 40040466:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_password);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_pwd, 2, fields, 2);
                    break;
                case 40000021:
                case 40040420:
                case 40040453:
                case 40040489:
                case 40050643:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_email_address, 2, fields, 1);
                    break;
                case 40040380:
                case 40040381:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);

                    // Ordering decides the text. If 40040457 came earlier, this conflict uses the
                    // combined user id and email message; otherwise it uses the email-only
                    // message.
                    if (isUserIdEmailIdSame)
                        messageBean = new ErrorMessageBean(2, R.string.invalid_user_id_and_email_id, 2, fields, 1);
                    else
                        messageBean = new ErrorMessageBean(2, R.string.emailid_already_linked_with_ac, 2, fields, 1);

                    // Marks the email conflict as seen, so a later 40040457 folds its user id
                    // problem into the email fields.
                    isEmailShown=true;

                    break;
                case 40040376:
                case 40040458:
                case 40040460:
                case 40040461:
                case 40040464:
                case 40040467:
                case 40040468:
                case 40040469:
                case 40040600:
                    // Reuses the carried field list, so which fields this bean lists depends on
                    // the errors before it.
                    messageBean = new ErrorMessageBean(2, R.string.already_enrolled, 1, fields, 1);
                    break;
                case 40040378:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);
                    fields.add(R.id.signup_phonenumber);
                    messageBean = new ErrorMessageBean(1, R.string.general_error_message, 2, fields, 1);
                    break;
                case 40040462:
                    messageBean = new ErrorMessageBean(2, R.string.enrollment_pending, 1, fields, 0);
                    break;
                case 40040379:
                case 40040382:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_phonenumber);
                    messageBean = new ErrorMessageBean(2, R.string.phn_number_already_linked_with_ac, 2, fields, 1);
                    break;
                case 40040451:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);
                    messageBean = new ErrorMessageBean(2, R.string.invalid_user_id_and_email_id, 2, fields, 1);
                    break;
                case 40040456:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);

                    // Same ordering rule as 40040380. Codes 40040457 then 40040456 give the
                    // combined message here, while 40040456 alone gives duplicate_email_id.
                    if (isUserIdEmailIdSame)
                        messageBean = new ErrorMessageBean(2, R.string.invalid_user_id_and_email_id, 2, fields, 1);
                    else
                        messageBean = new ErrorMessageBean(2, R.string.duplicate_email_id, 2, fields, 1);
                    isEmailShown=true;
                    break;
                case 40040455:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_email);
                    fields.add(R.id.signup_email_confirm);
                    messageBean = new ErrorMessageBean(2, R.string.invalid_user_id_and_email_id, 2, fields, 1);
                    break;
                case 40040457:
                    fields = new ArrayList<>();
                    // After an email conflict, for example codes 40040456 then 40040457, the user
                    // id problem is reported with the combined message on the email fields.
                    // Otherwise it marks only the user id field with userID_already_used.
                    if (isEmailShown) {
                        fields.add(R.id.signup_email);
                        fields.add(R.id.signup_email_confirm);
                        messageBean = new ErrorMessageBean(1, R.string.invalid_user_id_and_email_id, 2, fields, 1);
                        isUserIdEmailIdSame = true;
                    }
                    else {
                        fields.add(R.id.signup_user_id);
                        ErrorMessageBean secondError = new ErrorMessageBean(1, R.string.userID_already_used, 2, fields, 2);
                        messageBean = secondError;
                        // Both paths set the flag, so any later email conflict in the same list
                        // also uses the combined message.
                        isUserIdEmailIdSame = true;
                    }
                    break;
                case 40040601:
                    // Like the already_enrolled group, this and the next bean inherit the carried
                    // field list.
                    messageBean = new ErrorMessageBean(2, R.string.operator_already_exist_in_cct, 1, fields, 1);
                    break;
                case 40040499:
                    messageBean = new ErrorMessageBean(2, R.string.activation_login_fail_message, 1, fields, 0);
                    break;
                case 40040391:
                case 40040491:
                case 40050608:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_dob);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_dob, 2, fields, 1);
                    break;
                // The address codes from here share the invalid_address text and differ only in
                // which fields they list. 40040606 lists four address fields together.
                case 40040407:
                case 40050613:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_zipcode);

                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040408:
                case 40050612:
                case 40050648:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_state);

                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040409:
                case 40050611:
                case 40050647:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_city);

                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040410:
                case 40050646:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_mailing_address_2);

                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040411:
                case 40050610:
                case 40050645:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_mailing_address_1);

                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040414:
                case 40040418:
                case 40040492:
                case 40050666:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_phonenumber);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_phone_number, 2, fields, 1);
                    break;

                case 40040422:
                case 40050607:
                case 40050641:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_last_name);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_fname_lname, 2, fields, 1);
                    break;
                case 40040424:
                case 40050606:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_first_name);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_fname_lname, 2, fields, 1);
                    break;
                case 40050640:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_first_name);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_fname_lname, 2, fields, 1);
                    break;
                case 40040602:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_first_name);
                    fields.add(R.id.signup_last_name);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_fname_lname, 2, fields, 1);
                    break;
                case 40040454:
                case 40040497:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_user_id);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_user_id, 2, fields, 2);
                    break;
                case 40040452:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_password);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_pwd, 2, fields, 2);
                    break;
                case 40040606:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_zipcode);
                    fields.add(R.id.signup_mailing_address_1);
                    fields.add(R.id.signup_city);
                    fields.add(R.id.signup_state);
                    messageBean = new ErrorMessageBean(1, R.string.invalid_address, 2, fields, 1);
                    break;
                case 40040607:
                case 40050668:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_answer);
                    messageBean = new ErrorMessageBean(1,R.string.general_error_message, 2, fields, 2);
                    break;
                case 40050667:
                    fields = new ArrayList<>();
                    fields.add(R.id.signup_security_question);
                    messageBean = new ErrorMessageBean(1,R.string.general_error_message, 2, fields, 2);
                    break;
                default:
                    // Passes an explicit null field list, so unlisted codes never inherit fields
                    // from earlier errors, unlike the grouped codes above.
                    messageBean = new ErrorMessageBean(2, R.string.servererror, 1, null, 0);
                    break;
            }

            if(messageBean != null)
                errorMessageList.add(messageBean);
        }

        return errorMessageList;
    }

    /**
     ** Returns all priority 1 error messages, or the others when there are none
     *** */
    public static List<ErrorMessageBean> filterByPriority(List<ErrorMessageBean> errors)
    {
        // Beans of any priority other than 1 go to the second list, so the fallback holds every
        // remaining bean whatever its priority value.
        List<ErrorMessageBean> priorityOne = new ArrayList<ErrorMessageBean>();
        List<ErrorMessageBean> priorityTwo = new ArrayList<ErrorMessageBean>();

        // A null input list throws from this loop.
        for(ErrorMessageBean bean:errors)
        {
            if(bean.getErrorPriority() == 1) {
                // A priority 1 activation_login_fail_message bean is dropped whenever the input
                // holds more than one bean of any priority, and kept when it is alone. For
                // example, that bean plus one priority 2 bean yields only the priority 2 bean,
                // since the first list ends up empty.
                if (!(errors.size() > 1 && bean.getMessageString() == R.string.activation_login_fail_message))
                    priorityOne.add(bean);
            }
            else
                priorityTwo.add(bean);
        }

        // Always returns one of the two new lists, never the input. An empty input returns an
        // empty list.
        return priorityOne.size() >= 1 ? priorityOne : priorityTwo;

    }

    public static List<String> getErrorCodes(List<com.syvadex.model.webservices.drivewise.Error> errors)
    {
        // A null input gives this empty list rather than null. Codes are copied in input order,
        // with duplicates and null values kept as returned.
        List<String> errorCodeList = new ArrayList<String>();
        if(errors != null)
            for(com.syvadex.model.webservices.drivewise.Error error : errors)
                errorCodeList.add(error.getErrorCode());
        return errorCodeList;
    }
}
