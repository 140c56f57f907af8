/*
 * Collects a guest's name, date of birth, mailing address, phone and email on the first
 * account-creation screen, checks them locally, sends them to a server validation request, and
 * passes the result on to the second screen. Watchers on each field filter input as it is typed:
 * names and city fall back to their last acceptable text, the phone is reformatted to
 * (xxx)xxx-xxxx, and the confirm-email field gets a match or mismatch marker. Pressing Next runs
 * collectInvalidFieldIds. If it finds no problems, validateAndSubmit copies the form into the
 * shared signUpData and starts the "validateUserInfo" request. That request's success callback
 * refills the form from the server's answer and makes sure security questions are loaded before
 * navigating. Two readiness flags track these requests and are reported through
 * shouldHandleBundle, and signUpData reaches the next screen through the "SIGN_UP_DATA" bundle
 * key, which restoreFromBundle also reads.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvadex.drivewise.beans.ErrorMessageBean;
import com.syvadex.drivewise.components.DwEditText;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.UserRegistrationController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;
import com.syvadex.model.webservices.drivewise.validateuserinfo.request.UserAddress;
import com.syvadex.model.webservices.drivewise.validateuserinfo.response.UserValidationResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BuildConstants;
import android.support.v4.content.ContextCompat;
import unnamed.DateTimeUtils;
import unnamed.EnrollmentUtil;
import unnamed.ErrorMessageMapper;
import unnamed.ErrorViewUtils;
import unnamed.EventLogger;
import unnamed.MessageDialog;
import unnamed.SimpleTextWatcher;
import unnamed.FileLogger;
import unnamed.DeviceUtils;
import unnamed.NumberUtils;
import unnamed.Validator;
import unnamed.FragmentNavigator;
import unnamed.PopupAdapter;

public class DwCreateAccountScreen1Fragment extends BaseFragment {

    private static final String logTag = DwCreateAccountScreen1Fragment.class.getSimpleName();

    private DwEditText firstNameField, lastNameField, dobField, address1Field,
            address2Field, cityField, stateField, zipField, phoneField, emailField,
            confirmEmailField;
    protected View rootView;
    private Button nextButton;
    /**
     * Both email watchers overwrite this and confirmEmailValue right before each comparison, so
     * they only ever hold the latest text of the two fields.
     */
    private String emailValue;
    private String confirmEmailValue;
    /**
     * Loaded once from the state_list resource array and then reordered in place, so the most
     * recently chosen state sits at index 0 the next time the popup is built.
     */
    private ArrayList<String> stateList;
    /**
     * Stays -1 until a state is picked or restored. The populate methods set it to 0 because they
     * move the restored state to the front of stateList.
     */
    private int selectedStateIndex = -1;
    /**
     * Set to false while the validation request runs and back to true when it ends.
     * shouldHandleBundle reads it together with securityQuestionsReady.
     */
    private boolean userInfoReady = true;
    private boolean securityQuestionsReady = true;
    /**
     * Built from the views by copyFormToSignUpData, partly overwritten with server values by
     * populateFromValidation, and handed to the next screen by navigateToNextScreen.
     */
    private DwNonCustomerSignUp signUpData = new DwNonCustomerSignUp();
    /**
     * Holds the most recent popup created by the state field's touch listener, so that
     * dismissStatePopup can close it after an item is picked.
     */
    private PopupWindow statePopup = null;
    /**
     * Shared list that collectInvalidFieldIds appends to. It is emptied only by clearErrorFields,
     * which highlightInvalidFields calls after marking the fields.
     */
    private ArrayList<Integer> errorFieldIds = new ArrayList<Integer>();
    /**
     * Label of the field whose text last changed, set by FieldLabelWatcher and logged by
     * shouldHandleBundle.
     */
    private String currentFieldLabel;

    /**
     * Fills both the views and signUpData from the server's validated user record. The server's
     * values therefore replace what the user typed before navigation happens. A null response
     * leaves everything untouched.
     */
    private void populateFromValidation(UserValidationResponse response) {

        if(response == null)
            return;

        // Only the first formatted address is used. An empty list skips the address block but
        // still fills name, date of birth, phone and email.
        if (response.getFormattedAddress().size() > 0) {
            UserAddress address = response.getFormattedAddress().get(0);

            if(address != null) {
                address1Field.setText(address.getAddressLine1());
                address2Field.setText(address.getAddressLine2());
                cityField.setText(address.getCity());
                zipField.setText((address.getZip()));
                String state = address.getState();
                // Set to 0 because moveStateToFront puts this state at index 0, so the popup marks
                // the restored state.
                selectedStateIndex = 0;
                stateField.setText(state);
                moveStateToFront(state);

                signUpData.setAddress1(address.getAddressLine1());
                signUpData.setAddress2(address.getAddressLine2());
                signUpData.setCity(address.getCity());
                signUpData.setZipCode(address.getZip());
                signUpData.setState(address.getState());
            }
        }
        firstNameField.setText(response.getFirstName());
        lastNameField.setText(response.getLastName());

        // The server's yyyy-MM-dd value is shown as MM/dd/yyyy, for example "1980-07-04" becomes
        // "07/04/1980". The field is left unchanged when parsing or formatting yields null.
        Date dobDate = DateTimeUtils.parseDate(response.getDob(), "yyyy-MM-dd");
        if(DateTimeUtils.formatDateOrNull(dobDate, "MM/dd/yyyy") != null) {
            dobField.setText(DateTimeUtils.formatDateOrNull(dobDate, "MM/dd/yyyy").toString());
        }

        // Stores the server's yyyy-MM-dd string as it is, the same format copyFormToSignUpData
        // produces.
        signUpData.setDateOfBirth(response.getDob());

        phoneField.setText(NumberUtils.formatPhone(response.getPhoneNumber()));
        emailField.setText(response.getEmailAddr());
        confirmEmailField.setText(response.getEmailAddr());

        signUpData.setFirstName(response.getFirstName());
        signUpData.setLastName(response.getLastName());
        signUpData.setPhoneNumber(response.getPhoneNumber());
        signUpData.setEmail(response.getEmailAddr());

    }

    /**
     * Refills only the views from a saved sign-up object. The member signUpData is not touched
     * here; copyFormToSignUpData rebuilds it from the views on the next submit. A null argument
     * does nothing.
     */
    private void populateFromSignUp(DwNonCustomerSignUp signUpData2) {

        if(signUpData2 == null){
            return;
        }

        address1Field.setText(signUpData2.getAddress1());
        address2Field.setText(signUpData2.getAddress2());
        cityField.setText(signUpData2.getCity());
        zipField.setText(signUpData2.getZipCode());
        String state = signUpData2.getState();
        selectedStateIndex = 0;
        stateField.setText(state);
        moveStateToFront(state);

        firstNameField.setText(signUpData2.getFirstName());
        lastNameField.setText(signUpData2.getLastName());

        // Converts the stored yyyy-MM-dd date back to the MM/dd/yyyy display format used by the
        // date picker and showDatePicker's parser.
        Date dobDate = DateTimeUtils.parseDate(signUpData2.getDateOfBirth(),
                "yyyy-MM-dd");
        if(DateTimeUtils.formatDateOrNull(dobDate, "MM/dd/yyyy") != null){
            dobField.setText(
                    DateTimeUtils.formatDateOrNull(dobDate, "MM/dd/yyyy")
                            .toString()
                    );
        }

        phoneField.setText(NumberUtils.formatPhone(signUpData2.getPhoneNumber()));
        emailField.setText(signUpData2.getEmail());
        confirmEmailField.setText(signUpData2.getEmail());
    }

    /**
     * Maps controller errors to message beans, keeps only those
     * ErrorMessageMapper.filterByPriority selects, and shows them. A null list is only logged.
     */
    private void showServiceErrors(ArrayList<ControllerError> errors) {

        if (errors != null) {
            List<ErrorMessageBean> errorBeans = ErrorMessageMapper.toMessageBeans(errors);
            showErrorMessages(ErrorMessageMapper.filterByPriority(errorBeans));
        } else{
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo(logTag, "No Service Errors");
            }
        }
    }

    /**
     * Picks the single message to show. If the first bean has priority 2, field errors are cleared
     * through ErrorViewUtils, and several such beans are replaced by one general-error bean.
     * Otherwise the first bean is shown as it is. A null or empty list falls back to a
     * server-error bean.
     */
    private void showErrorMessages(List<ErrorMessageBean> errorMessageBeanList) {

        ErrorMessageBean errorBean = null;

        if (errorMessageBeanList != null && errorMessageBeanList.size() > 0) {

            // Only the first bean's priority decides the branch, so the list is expected to arrive
            // already ordered or filtered.
            if (errorMessageBeanList.get(0).getErrorPriority() == 2) {

                if (errorMessageBeanList.size() == 1) {
                    errorBean = errorMessageBeanList.get(0);
                    ErrorViewUtils.clearErrors(rootView, errorBean);
                } else {
                    // Every bean's field error is cleared before the combined message replaces
                    // them all.
                    for (ErrorMessageBean er : errorMessageBeanList) {
                        ErrorViewUtils.clearErrors(rootView, er);
                    }
                    errorBean = new ErrorMessageBean(1,
                            R.string.general_error_message, 2,
                            null, 1);
                }

            } else {
                errorBean = errorMessageBeanList.get(0);
            }
        } else {

            errorBean = new ErrorMessageBean(2,
                    R.string.servererror, 2, null, 1);

            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo(logTag, "ErrorBean list is null or empty");
            }

        }

        ErrorMessageMapper.showMessage(activity, errorBean);
    }

    /**
     * Rejects the whole inserted chunk by returning "" when any of its characters is not a digit,
     * '(', ')' or '-', but only while the existing text is shorter than 13. Returning null keeps
     * the input as typed. It is paired with a 13-character LengthFilter, 13 being the length of
     * "(xxx)xxx-xxxx".
     */
    InputFilter phoneInputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,

                Spanned dest, int dstart, int dend) {

            for (int i = start; i < end; i++) {

                if (!Character.isDigit(source.charAt(i))
                        && (source.charAt(i) != '(') && (source.charAt(i) != ')')
                        && (source.charAt(i) != '-') && dest.length()<13) {

                    return "";
                }
            }

            return null;
        }

    };

    /**
     * Handles the security-question fetch. Success and failure both lead to navigateToNextScreen,
     * so a failed fetch only adds a log line. The flag drops to false on start and returns to true
     * on either outcome.
     */
    CallBackListener securityQuestionsCallback = new CallBackListener() {

        @Override
        public void onStart() {
            showProgressWithBackground("", new ColorDrawable(0));
            securityQuestionsReady = false;
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();
            // Skips navigation when the activity is closing or the fragment is detached, since a
            // fragment transaction would then have no host.
            if (activity.isFinishing() || !isAdded()) {
                return;
            }

            securityQuestionsReady = true;
            navigateToNextScreen();
        }

        @Override
        public void onError(ControllerResponse response) {

            hideProgress();
            if (activity.isFinishing() || !isAdded()) {
                return;
            }

            // On failure the response only decides which log line is written. Navigation still
            // follows.
            if (response != null) {
                if (getResources().getString(R.string.servererror).equalsIgnoreCase(response.getErrorMessage())) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo(logTag, response.getErrorMessage());
                    }
                } else {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo(logTag, "some error has occured while fetching security questions");
                    }
                }
            }
            navigateToNextScreen();
            securityQuestionsReady = true;
        }
    };

    /**
     * Handles the validateUserInfo request. While it runs, Next is disabled and userInfoReady is
     * false. On success the form is refilled and the flow moves on to security questions. On
     * failure Next is re-enabled and an error is shown.
     */
    private CallBackListener userValidationCallback = new CallBackListener() {

        @Override
        public void onStart() {
            showProgressWithBackground("", new ColorDrawable(0));
            userInfoReady = false;
            nextButton.setEnabled(false);
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();

            // The result is expected to be a UserValidationResponse. populateFromValidation
            // ignores a null result.
            UserValidationResponse vRes = (UserValidationResponse) response.getResult();
            populateFromValidation(vRes);
            // Runs after populateFromValidation so that signUpData already holds the server's
            // values when navigation bundles it.
            loadSecurityQuestionsIfNeeded();
            userInfoReady = true;

        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgress();
            // Gives the user another try, because the Next click disabled the button.
            nextButton.setEnabled(true);
            userInfoReady = true;

            // Structured field errors take precedence. Without them, a message equal to the
            // servererror string opens a call-support dialog, and any other message opens the
            // generic server-error dialog.
            ArrayList<ControllerError> errors = (ArrayList<ControllerError>) response.getErrors();
            if (errors != null) {
                showServiceErrors(errors);
            } else {
                if (response.getErrorMessage().equalsIgnoreCase(getResources().getString(R.string.servererror))) {
                    MessageDialog.createCallSupportDialog(activity, response.getErrorMessage(),
                            "15555550100");
                } else {
                    MessageDialog.showServerError(activity);
                }

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EventLogger.logEventWithPage(getScreenName(), "event211");


        rootView = inflater.inflate(R.layout.create_account_screen1, container, false);
        // All fields and listeners are bound here before the view is returned, so the callbacks
        // and populate methods can assume non-null fields.
        bindViews(rootView);
        return wrapContent(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables Next on return to this screen, because the click handler disables it and a
        // successful navigation never turns it back on.
        nextButton.setEnabled(true);
    }


    /**
     * Navigates directly when security questions are already cached by EnrollmentUtil. Otherwise
     * it fetches them first and navigates from securityQuestionsCallback. With no network, only a
     * dialog is shown and no navigation happens.
     */
    private void loadSecurityQuestionsIfNeeded() {

        if (!DeviceUtils.isNetworkConnected(activity)) {
            MessageDialog.createNoNetworkDialog(activity);
        } else if (EnrollmentUtil.getSecurityQuestions(activity) == null) {
            Controller.executeAsync(new ControllerRequest(activity,
                    "retrieveSecurityQuestions",
                    null, securityQuestionsCallback), UserRegistrationController.class);
        } else {
            // Same detached-fragment guard as in the callbacks, needed because this branch
            // navigates synchronously from the validation callback.
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            navigateToNextScreen();
        }

    }
    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/account creation/create account 1 guest";
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.string.register;
    }

    /**
     * The setup methods must run first because they assign the field references. Each field then
     * also gets a FieldLabelWatcher next to any filtering watcher its setup added.
     */
    private void bindViews(View view) {

        setupNextButton(view);
        setupFirstNameField(view);
        setupLastNameField(view);
        setupDobField(view);
        setupAddress1Field(view);
        setupAddress2Field(view);
        setupCityField(view);
        setupStateField(view);
        setupZipField(view);
        setupPhoneField(view);
        setupEmailField(view);
        setupConfirmEmailField(view);


        firstNameField.addTextChangedListener(new FieldLabelWatcher(firstNameField));
        lastNameField.addTextChangedListener(new FieldLabelWatcher(lastNameField));
        dobField.addTextChangedListener(new FieldLabelWatcher(dobField));
        address1Field.addTextChangedListener(new FieldLabelWatcher(address1Field));
        address2Field.addTextChangedListener(new FieldLabelWatcher(address2Field));
        cityField.addTextChangedListener(new FieldLabelWatcher(cityField));
        stateField.addTextChangedListener(new FieldLabelWatcher(stateField));
        zipField.addTextChangedListener(new FieldLabelWatcher(zipField));
        phoneField.addTextChangedListener(new FieldLabelWatcher(phoneField));
        emailField.addTextChangedListener(new FieldLabelWatcher(emailField));
        confirmEmailField.addTextChangedListener(new FieldLabelWatcher(confirmEmailField));
    }

    /**
     * Restores the sign-up data saved under "SIGN_UP_DATA" into the views and shows the messages
     * saved under "ERROR_FIELDS". A null bundle leaves the form as it is.
     */
    private void restoreFromBundle(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            DwNonCustomerSignUp signUpData = (DwNonCustomerSignUp) savedInstanceState
                    .getSerializable("SIGN_UP_DATA");
            ArrayList errorFields = (ArrayList)
                    savedInstanceState.getSerializable("ERROR_FIELDS");
            populateFromSignUp(signUpData);
            showErrorMessages((List<ErrorMessageBean>) errorFields);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState){
        restoreFromBundle(savedInstanceState);
    }

    /**
     * Copy and paste are disabled on both email fields, so the confirmation has to be typed by
     * hand.
     */
    private void setupConfirmEmailField(View view) {
        confirmEmailField = (DwEditText) view.findViewById(R.id.signup_email_confirm);
        confirmEmailField.setCopyPasteDisabled();

        confirmEmailField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextUpdated() {
                emailValue = emailField.getText().toString();
                confirmEmailValue = confirmEmailField.getText().toString();
                if (Validator.isPrefixOf(confirmEmailValue, emailValue)) {
                    if (confirmEmailValue.equals(emailValue) && !emailValue.isEmpty()) {
                        ErrorViewUtils.setRightDrawable(confirmEmailField,
                                ContextCompat.getDrawable(getContext(),
                                R.drawable.img_valid));
                    }
                } else {
                    ErrorViewUtils.setErrorOrBackground(confirmEmailField, true, R.drawable.input_field_full);
                }

            }
        });
    }

    /**
     * Re-checks the confirmation whenever the main email changes, so editing the email after
     * confirming it updates the marker.
     */
    private void setupEmailField(View view) {
        emailField = (DwEditText) view.findViewById(R.id.signup_email);
        emailField.setCopyPasteDisabled();
        emailField.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextUpdated() {
                emailValue = emailField.getText().toString();
                confirmEmailValue = confirmEmailField.getText().toString();
                // An empty confirmation is left alone. Unlike the confirm-field watcher, a partial
                // match is flagged here too, so only an exact non-empty match shows the valid
                // icon.
                if (confirmEmailValue.length() != 0) {
                    if (Validator.isPrefixOf(confirmEmailValue, emailValue)) {
                        if (confirmEmailValue.equals(emailValue) && !emailValue.isEmpty()) {
                            ErrorViewUtils.setRightDrawable(confirmEmailField,
                                    ContextCompat.getDrawable(getContext(),
                                    R.drawable.img_valid));
                        } else {
                            ErrorViewUtils.setErrorOrBackground(confirmEmailField, true, R.drawable.input_field_full);
                        }
                    } else {
                        ErrorViewUtils.setErrorOrBackground(confirmEmailField, true, R.drawable.input_field_full);
                    }
                }
            }
        });
    }

    private void setupPhoneField(View view) {
        phoneField = (DwEditText) view.findViewById(R.id.signup_phonenumber);
        // The character filter runs before the length cap. Formatting and caret placement are done
        // by the watcher below.
        phoneField.setFilters(new InputFilter[]{phoneInputFilter, new InputFilter.LengthFilter(13)});
        // Formats the digits as (xxx)xxx-xxxx and keeps the caret next to the edited digit.
        phoneField.addTextChangedListener(new SimpleTextWatcher() {

            // Last text this watcher wrote, in formatted form. It is used to detect real changes
            // and to revert input of more than 10 digits.
            String previousValue = "";

            @Override
            public void onTextUpdated() {
                // Works on the digits only. Formatting characters are rebuilt from scratch on each
                // change.
                String only10digits = phoneField.getText().toString().replaceAll("[^\\d]", "");

                // Seven to ten digits get the full mask, for example "5551234" becomes
                // "(555)123-4". Four to six get only the area code, for example "5551" becomes
                // "(555)1". Three or fewer stay bare.
                if (only10digits.length() > 6 && only10digits.length() <= 10) {
                    only10digits = "(" + only10digits.substring(0, 3) + ")" + only10digits.substring(3, 6) + "-"
                            + only10digits.substring(6);
                } else if (only10digits.length() > 3 && only10digits.length() <= 6) {
                    only10digits = "(" + only10digits.substring(0, 3) + ")" + only10digits.substring(3);
                } else if (only10digits.length() > 10) {
                    // An eleventh digit is undone by restoring the previous formatted text with
                    // the caret at its end.
                    phoneField.setText(previousValue);
                    phoneField.setSelection(previousValue.length());
                    return;
                }

                if (!previousValue.equalsIgnoreCase(only10digits)) {
                    // changeIndex is a position in the digit strings. Comparing digits, not
                    // formatted text, keeps the mask characters out of the comparison.
                    int changeIndex = firstMismatchIndexOnDelete(phoneField.getText().toString().replaceAll("[^\\d]", ""),
                            previousValue.replaceAll("[^\\d]", ""));
                    // previousValue is updated before setText, so any re-entrant call caused by
                    // setText sees equal text and stops without another setText.
                    previousValue = only10digits;
                    phoneField.setText(only10digits);
                    // Digit positions are shifted past the mask characters in front of them: +1
                    // for "(", +2 once ")" is passed, and +3 once "-" is passed. For example,
                    // inserting 9 after the first digit of "(555)123" gives digits "5955123" and
                    // changeIndex 2, so the caret goes to 3, right after "(59" in "(595)512-3".
                    if (changeIndex >= 0 && changeIndex < 3) {
                        if ((changeIndex + 1) <= only10digits.length()) {
                            phoneField.setSelection(changeIndex + 1);
                        } else {
                            phoneField.setSelection(only10digits.length());
                        }
                    } else if (changeIndex >= 3 && changeIndex < 6) {
                        if ((changeIndex + 2) <= only10digits.length()) {
                            phoneField.setSelection(changeIndex + 2);
                        } else {
                            phoneField.setSelection(only10digits.length());
                        }
                    } else if (changeIndex >= 6) {
                        if ((changeIndex + 3) <= only10digits.length()) {
                            phoneField.setSelection(changeIndex + 3);
                        } else {
                            phoneField.setSelection(only10digits.length());
                        }
                    } else {
                        phoneField.setSelection(only10digits.length());
                    }
                }
            }
        });
    }

    /**
     * No input filtering. Validator.isZipCode checks the zip code only when Next is pressed.
     */
    private void setupZipField(View view) {
        zipField = (DwEditText) view.findViewById(R.id.signup_zipcode);
    }

    private void setupCityField(View view) {
        cityField = (DwEditText) view.findViewById(R.id.signup_city);
        // Same revert pattern as the name fields, with a 20-character limit for city.
        cityField.addTextChangedListener(new SimpleTextWatcher() {


            private String lastValidValue = "";

            @Override
            public void onTextUpdated() {
                String sValue = cityField.getText().toString();
                // Empty text is always accepted, so the field can be cleared. Anything else must
                // pass Validator.isAlphabetic and stay within 20 characters, or the field goes
                // back to lastValidValue.
                if (TextUtils.isEmpty(sValue) || (Validator.isAlphabetic(sValue) && sValue.length() <= 20)) {
                    lastValidValue = sValue;
                } else {
                    int changeIndex = firstMismatchIndex(cityField.getText().toString(), lastValidValue);
                    cityField.setText(lastValidValue);

                    if (lastValidValue.length() > changeIndex) {
                        // Puts the caret where the rejected character was typed, or at the end
                        // when that position lies beyond the restored text.
                        cityField.setSelection(changeIndex);
                    } else {
                        cityField.setSelection(lastValidValue.length());
                    }
                }

            }
        });
    }

    private void setupAddress2Field(View view) {
        address2Field = (DwEditText) view.findViewById(R.id.signup_mailing_address_2);
    }

    private void setupAddress1Field(View view) {
        address1Field = (DwEditText) view.findViewById(R.id.signup_mailing_address_1);
    }

    private void setupLastNameField(View view) {
        lastNameField = (DwEditText) view.findViewById(R.id.signup_last_name);
        // Same revert pattern as the first name, with a 25-character limit.
        lastNameField.addTextChangedListener(new SimpleTextWatcher() {

            private String lastValidValue = "";

            @Override
            public void onTextUpdated() {
                String lastName = lastNameField.getText().toString();
                if (TextUtils.isEmpty(lastName) || (Validator.isAlphabetic(lastName) && lastName.length() <= 25)) {
                    lastValidValue = lastName;
                } else {
                    int changeIndex = firstMismatchIndex(lastNameField.getText().toString(), lastValidValue);
                    lastNameField.setText(lastValidValue);

                    if (lastValidValue.length() > changeIndex) {
                        lastNameField.setSelection(changeIndex);
                    } else {
                        lastNameField.setSelection(lastValidValue.length());
                    }
                }

            }
        });
    }

    private void setupFirstNameField(View view) {
        firstNameField = (DwEditText) view.findViewById(R.id.signup_first_name);
        // Text that is not alphabetic or is longer than 15 characters is replaced by the last
        // accepted value. For example, typing "3" into "Jon" between "o" and "n" gives "Jo3n",
        // which reverts to "Jon" with the caret at 2.
        firstNameField.addTextChangedListener(new SimpleTextWatcher() {

            private String lastValidValue = "";

            @Override
            public void onTextUpdated() {
                String firstName = firstNameField.getText().toString();
                if (TextUtils.isEmpty(firstName) || (Validator.isAlphabetic(firstName) && firstName.length() <= 15)) {
                    lastValidValue = firstName;
                } else {
                    int changeIndex = firstMismatchIndex(firstNameField.getText().toString(), lastValidValue);
                    firstNameField.setText(lastValidValue);

                    if (lastValidValue.length() > changeIndex) {
                        firstNameField.setSelection(changeIndex);
                    } else {
                        firstNameField.setSelection(lastValidValue.length());
                    }
                }


            }
        });
    }

    // Index of the first character where the new text differs from the old one, or the new length.
    private int firstMismatchIndex(String newString, String oldString){
        // equalsIgnoreCase means a change in letter case alone counts as no change and yields the
        // new length.
        if (newString.equalsIgnoreCase(oldString))
            return newString.length();

            // Only positions inside both strings are compared. When the new text just extends the
            // old, as in "Jon3" against "Jon", no mismatch is found and the new length, 4, is
            // returned.
            for (int i = 0; i < oldString.length(); i++) {
                if (i < newString.length() && newString.charAt(i) != oldString.charAt(i))
                    return i;
            }
        return newString.length();
    }

    // Like firstMismatchIndex, but points one past the change when the text grew.
    private int firstMismatchIndexOnDelete(String newString, String oldString){
        // Called with digit-only strings from the phone watcher, so the case-insensitive
        // comparison has no effect there.
        if (newString.equalsIgnoreCase(oldString))
            return newString.length();

        for (int i = 0; i < oldString.length(); i++) {
            if (i < newString.length() && newString.charAt(i) != oldString.charAt(i)) 
			{
                // For an insertion the caret goes after the new character. For example, "5955123"
                // against "555123" mismatches at 1 and returns 2. For a deletion the index itself
                // is returned.
                if (newString.length() > oldString.length())
                    return i+1;
                else
                return i;
            }
        }
        return newString.length();
    }

    /**
     * Date of birth can only be set through the date picker: the picker opens on focus and on
     * touch, and typing is blocked.
     */
    private void setupDobField(View view) {
        dobField = (DwEditText) view.findViewById(R.id.signup_dob);
        dobField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showDatePicker();
            }
        });
        dobField.setFocusable(true);
        dobField.setFocusableInTouchMode(true);
        // A null key listener stops keyboard input while the field stays focusable, so the focus
        // listener can still open the picker.
        dobField.setKeyListener(null);
        dobField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consider the action being performed as a touch action rather than a focus change. Hence consume the event without any
                // focus change.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePicker();
                }
                // Consuming every touch event keeps the field from handling the touch itself, so
                // only the picker opens.
                return true;
            }
        });
    }

    private void setupNextButton(View view) {
        nextButton = (Button) view.findViewById(R.id.signup_button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks double submits. collectInvalidFieldIds, the
                // validation error callback and onResume turn it back on.
                nextButton.setEnabled(false);
                onNextClicked();
            }
        });
    }

    private void setupStateField(View view) {
        stateField = (DwEditText) view.findViewById(R.id.signup_state);

        // Keeps the reordered list if the view is rebuilt while the fragment instance survives.
        if (stateList == null) {
            stateList = toArrayList(this.getResources().getStringArray(R.array.state_list));
        }

        stateField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The keyboard is hidden on touch-down so it does not cover the popup that
                    // opens on touch-up.
                    DeviceUtils.hideKeyboard(activity);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (stateList != null && stateList.size() != 0) {

                        // A fresh popup is built on each touch-up so it reflects the current order
                        // of stateList and the current selectedStateIndex.
                        statePopup = createStatePopup(activity, stateList, stateField);

                        if (!statePopup.isShowing()) {
                            // The x offset of a third of the field's width and the negative y
                            // offset of the field's height place the popup over the field instead
                            // of below it.
                            statePopup.showAsDropDown(v, v.getWidth() / 3, -v.getHeight());
                        } else {
                            statePopup.dismiss();
                        }
                    }
                }

                // Consuming the touch keeps the state field from gaining keyboard focus or a text
                // caret.
                return true;
            }
        });
    }


    private void onNextClicked() {
        // Local checks run first. The server request is only sent when every checked field passes.
        ArrayList<Integer> invalidFieldsList =  collectInvalidFieldIds();

        if(invalidFieldsList.size() == 0)
            validateAndSubmit();
        else
            highlightInvalidFields(invalidFieldsList);
    }

    /**
     * Without a network only a dialog is shown and no request is made.
     */
    private void validateAndSubmit() {
        if (!DeviceUtils.isNetworkConnected(activity)) {
            MessageDialog.createNoNetworkDialog(activity);
        } else {
            // Must come before the request, because the request carries signUpData itself as its
            // only argument.
            copyFormToSignUpData();
            Controller.executeAsync(new ControllerRequest(activity, "validateUserInfo",
                    new Object[]{signUpData}, userValidationCallback), UserRegistrationController.class);
        }
    }

    private void navigateToNextScreen() {
        // Uses the same "SIGN_UP_DATA" key that restoreFromBundle reads. Nothing happens if the
        // activity is not a FragmentNavigator.
        Bundle arguments = new Bundle();
        arguments.putSerializable("SIGN_UP_DATA", signUpData);
        if (activity instanceof FragmentNavigator) {
            ((FragmentNavigator) activity).startFragment(DwCreateAccountScreen2Fragment.class, arguments);
        }
    }

    private void copyFormToSignUpData() {
        // Reads every view into signUpData, converting the display formats to the formats stored
        // in signUpData.
        signUpData.setFirstName(firstNameField.getText().toString());
        signUpData.setLastName(lastNameField.getText().toString());

        Date dobDate = DateTimeUtils.parseDate(dobField.getText().toString(), "MM/dd/yyyy");
        // Display date "7/4/1980" becomes "1980-07-04". An unparsable date becomes null.
        signUpData.setDateOfBirth(DateTimeUtils.formatDateOrNull(dobDate, "yyyy-MM-dd"));
        signUpData.setAddress1(address1Field.getText().toString());
        signUpData.setAddress2(address2Field.getText().toString());
        signUpData.setState(stateField.getText().toString());
        signUpData.setCity(cityField.getText().toString());
        signUpData.setZipCode(zipField.getText().toString());
        // Keeps only digits and dots, so "(555)123-4567" is stored as "5551234567".
        signUpData.setPhoneNumber(phoneField.getText().toString().replaceAll("[^\\d.]", ""));
        signUpData.setEmail(emailField.getText().toString());
        signUpData.setConfirmEmail(confirmEmailField.getText().toString());
    }

    /**
     * Opens the picker at today's date when the field is empty, or at the date already in the
     * field.
     */
    private void showDatePicker() {
        String dobDateStr = dobField.getText().toString();
        int day;
        int month;
        int year;
        if (dobDateStr.isEmpty()) {
            day = Calendar.getInstance().get(Calendar.DATE);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // Expects month/day/year. Integer.parseInt accepts both "07" and "7", so the padded
            // and unpadded forms both parse.
            String[] dateAry = dobDateStr.split("/");

            // DatePickerDialog months are 0-based, like Calendar, so July is shown as 7 and passed
            // as 6.
            month = Integer.parseInt(dateAry[0]) - 1;
            day = Integer.parseInt(dateAry[1]);
            year = Integer.parseInt(dateAry[2]);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds 1 back to the 0-based month and does not pad, so July 4 1980 appears as
                // "7/4/1980".
                dobField.setText((month + 1) + "/" + dayOfMonth + "/" + year);
            }
        }, year, month, day).show();
    }

    /**
     * Copies the array into a growable list, because moveStateToFront removes and inserts entries,
     * which a fixed array cannot do.
     */
    private ArrayList<String> toArrayList(String[] stateStrings) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < stateStrings.length; i++) {
            list.add(stateStrings[i]);
        }
        return list;
    }

    /**
     * Appends a code for each failing field: 1 first name, 2 last name, 3 date of birth, 4 address
     * 1, 6 city, 7 state, 8 zip, 9 phone, 10 email, 11 confirm email, 12 mismatch. Address 2 has
     * no check. It returns the shared errorFieldIds list, so the caller has to clear it before the
     * next check.
     */
    private ArrayList<Integer> collectInvalidFieldIds(){

        if (!Validator.isNotBlank(firstNameField.getText().toString())) {
            errorFieldIds.add(1);
        }

        if (!Validator.isNotBlank(lastNameField.getText().toString())) {
            errorFieldIds.add(2);
        }

        if (!Validator.isNotBlank(dobField.getText().toString())) {
            errorFieldIds.add(3);

        }

        if (!Validator.isNotBlank(address1Field.getText().toString())) {
            errorFieldIds.add(4);
        }

        if (!Validator.isNotBlank(cityField.getText().toString())) {
            errorFieldIds.add(6);
        }

        // The state is invalid while the field still shows the R.string.state placeholder text.
        if (stateField.getText().toString().equalsIgnoreCase(getResources().getString(R.string.state))) {
            errorFieldIds.add(7);
        }

        if (!Validator.isZipCode(zipField.getText().toString())) {
            errorFieldIds.add(8);
        }

        if (!Validator.isFormattedPhone(phoneField.getText().toString())) {
            errorFieldIds.add(9);
        }

        // These locals hide the fields of the same name, so this check does not change the values
        // the email watchers use.
        String emailValue = emailField.getText().toString(), confirmEmailValue = confirmEmailField.getText().toString();

        if (!Validator.isValidEmail(emailValue)) {
            errorFieldIds.add(10);
        }

        if (!Validator.isValidEmail(confirmEmailValue)) {
            errorFieldIds.add(11);
        }

        // A mismatch is recorded even when both addresses are valid, and getFieldForId shows it on
        // the confirm field.
        if (!emailValue.equals(confirmEmailValue)) {
            errorFieldIds.add(12);
        }

        // Re-enables Next whatever the result, because the click handler disabled it.
        nextButton.setEnabled(true);

        return errorFieldIds;
    }

    /**
     * Marks each failing field with the error background, then empties the shared list so the next
     * tap starts fresh.
     */
    private void highlightInvalidFields(ArrayList<Integer> idList){
        for(Integer id:idList){
            ErrorViewUtils.setErrorOrBackground(getFieldForId(id), true, R.drawable.input_field_full);
        }
        new ErrorMessageBean(1, R.string.general_error_message, 2,
                null, 1);
        clearErrorFields();
    }

    /**
     * Codes 11 and 12 both point to the confirm-email field. Any other code, including 5, returns
     * null.
     */
    private View getFieldForId(int id){

        DwEditText view = null;

        switch(id){
            case 1:
                view = firstNameField;
                break;
            case 2:
                view = lastNameField;
                break;
            case 3:
                view = dobField;
                break;
            case 4:
                view = address1Field;
                break;
            case 6:
                view = cityField;
                break;
            case 7:
                view = stateField;
                break;
            case 8:
                view = zipField;
                break;
            case 9:
                view = phoneField;
                break;
            case 10:
                view = emailField;
                break;
            case 11:
            case 12:
                view = confirmEmailField;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Returns true while the validation request or the security-question fetch is running. When
     * both are idle, it logs the label of the last edited field, if any, and returns false.
     */
    @Override
    public boolean shouldHandleBundle(Bundle bundle) {

        if (userInfoReady && securityQuestionsReady) {


            if(!TextUtils.isEmpty(currentFieldLabel)) {
                EventLogger.logEventVariant(getScreenName(), "prop72", "DW3: Column:" + currentFieldLabel);
            }

            return false;
        }
        return true;
    }

    /**
     * Empties the list that collectInvalidFieldIds fills. It runs after each highlight pass.
     */
    public void clearErrorFields(){
        errorFieldIds.clear();
    }

    /*****************************************
     * State selection popup
     *****************************************/

    public PopupWindow createStatePopup(Context context, ArrayList<String> stateList, DwEditText stateField) {

        // Builds the state drop-down: a ListView over stateList inside a framed popup, three
        // quarters as wide as the state field. Picking an item fills the field, records the
        // position, reorders the list and closes the popup.
        PopupWindow popup = new PopupWindow(context);
        Drawable drawable;
        // getDrawable(int, Theme) exists from API 21 on. Older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= 21) {
            Resources.Theme theme = context.getTheme();
            drawable = context.getResources().getDrawable(android.R.drawable.dialog_holo_light_frame, theme);
        } else {
            drawable = ContextCompat.getDrawable(context, android.R.drawable.dialog_holo_light_frame);
        }

        popup.setBackgroundDrawable(drawable);

        final ListView listView = new ListView(context);

        listView.setDivider(null);
        // The adapter also receives the popup and selectedStateIndex, which it can use to mark the
        // current choice.
        listView.setAdapter(new PopupAdapter(context, android.R.layout.simple_spinner_item, popup, stateList, selectedStateIndex));
        final DwEditText stateFinal = stateField;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

                Animation animation;
                // A 10 ms fade gives brief feedback on the tapped row before the popup closes.
                animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                animation.setDuration(10);
                v.startAnimation(animation);
                // Closes the popup through the statePopup field, which the touch listener set to
                // this popup before showing it.
                dismissStatePopup();
                String variable = ((TextView) v).getText().toString();
                stateFinal.setText(variable);
                selectedStateIndex = position;
                // Moves the picked entry to index 0, so the next popup built from stateList lists
                // it first.
                moveStateToFront(selectedStateIndex);
            }
        });

        popup.setFocusable(true);
        // Uses the member stateField for sizing, not the parameter, so the width always follows
        // the screen's own state field.
        popup.setWidth((int) (this.stateField.getWidth() * .75));
        popup.setHeight(activity.getResources().getDimensionPixelSize(R.dimen.state_popup_height));
        popup.setContentView(listView);

        return popup;
    }

    /**
     * Moves the entry at a list position to the front. The position has to be within stateList's
     * bounds.
     */
    protected void moveStateToFront(int position) {

        String str = stateList.remove(position);
        stateList.add(0, str);
    }

    /**
     * Removes the first equal entry and inserts the state at index 0. A state not in the list is
     * still inserted, which makes the list one longer.
     */
    protected void moveStateToFront(String state){
       stateList.remove(state);
       stateList.add(0, state);
    }

    private void dismissStatePopup() {
        if (statePopup != null) {
            statePopup.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen goes into the background.
        DeviceUtils.hideKeyboard(activity);
    }

    /**
     * Records which field the user edited last by mapping the watched view's id to a readable
     * label. It does nothing with the text itself.
     */
    class FieldLabelWatcher implements TextWatcher{

        private EditText watchedView;

        public FieldLabelWatcher(EditText et) {
            watchedView = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Views with ids not listed here leave currentFieldLabel unchanged.
            switch (watchedView.getId()) {
                case R.id.signup_first_name:
                    currentFieldLabel = "First Name";
                    break;
                case R.id.signup_last_name:
                    currentFieldLabel = "Last Name";
                    break;
                case R.id.signup_dob:
                    currentFieldLabel = "Date of Birth";
                    break;
                case R.id.signup_mailing_address_1:
                    currentFieldLabel = "Mailing Address 1";
                    break;
                case R.id.signup_mailing_address_2:
                    currentFieldLabel = "Mailing Address 2";
                    break;
                case R.id.signup_city:
                    currentFieldLabel = "City";
                    break;
                case R.id.signup_state:
                    currentFieldLabel = "State";
                    break;
                case R.id.signup_zipcode:
                    currentFieldLabel = "Zip Code";
                    break;
                case R.id.signup_phonenumber:
                    currentFieldLabel = "Phone Number";
                    break;
                case R.id.signup_email:
                    currentFieldLabel = "Email Address";
                    break;
                case R.id.signup_email_confirm:
                    currentFieldLabel = "Confirm Email";
                    break;
                default:
                    break;
            }


        }
    }
}
