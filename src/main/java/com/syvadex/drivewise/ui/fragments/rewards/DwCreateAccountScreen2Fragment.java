/*
 * Second sign-up screen for a non-customer account. It collects a user ID, a password and its
 * confirmation, a security question picked from a popup list, and an answer. It checks them live
 * to enable the register button, then checks them again on tap. It copies them into the sign-up
 * data handed over from the previous screen and submits an activation-by-registration request. The
 * async callback shows progress, toggles the idle flag, and then either updates enrollment, starts
 * a background login and navigates on, or routes the errors. Errors of screen type 1 go back to
 * the previous screen through the activity, and that hand-off waits while the fragment is paused.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvadex.drivewise.beans.ErrorMessageBean;
import com.syvadex.drivewise.components.DwEditText;
import com.syvadex.drivewise.components.EditTextWithErrorLabel;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.UserRegistrationController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.DwAccountCreatedActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;
import com.syvadex.model.webservices.drivewise.activationbyregistration.response.ActivationByRegResponse;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import android.support.v4.content.ContextCompat;
import unnamed.SecurityQuestionAdapter;
import unnamed.EventLogger;
import unnamed.BuildConstants;
import unnamed.ErrorViewUtils;
import unnamed.MessageDialog;
import unnamed.SimpleTextWatcher;
import unnamed.PerformanceCache;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.ConfigStore;
import unnamed.IntentNavigator;
import unnamed.ErrorMessageMapper;
import unnamed.FileLogger;
import unnamed.DeviceUtils;
import unnamed.NumberUtils;
import unnamed.Validator;

public class DwCreateAccountScreen2Fragment extends BaseFragment
{
   protected static final String TAG = DwCreateAccountScreen2Fragment.class.getSimpleName();

   /**
    * Refreshed from the confirm field by both password watchers before they compare the two
    * fields.
    */
   protected String confirmPassword;

   /**
    * Refreshed from the password field on every edit of either password field.
    */
   protected String password;

   private TextView userIdDescription;

   private DwEditText userIdField;

   private DwEditText passwordField;

   private DwEditText confirmPasswordField;

   private DwEditText securityQuestionField;

   private DwEditText securityAnswerField;

   private TextView remainingCountText;

   private TextView passwordStatusLabel;

   private Button registerButton;

   protected View rootView;

   /**
    * Index of the last question picked from the popup. It is passed to the adapter when the next
    * popup is built.
    */
   private int selectedPosition;

   /**
    * Read from the "SIGN_UP_DATA" argument in bindViews, filled by saveFormData, sent with the
    * request, and passed back to the previous screen when server errors belong there.
    */
   private DwNonCustomerSignUp signUpData;

   /**
    * Holds the same list object as questionList, because loadSecurityQuestions returns that field.
    * Reordering through moveQuestionToTop therefore affects both fields.
    */
   ArrayList<SecQuestionInfo> securityQuestions;

   private EditTextWithErrorLabel userIdErrorLabel;

   /**
    * Shared accumulator of error ids (13 to 18). collectErrorFields appends to it and returns this
    * same list. reportFieldErrors empties it, so it must be cleared after every failed validation
    * or ids would pile up.
    */
   private ArrayList<Integer> errorFieldIds = new ArrayList<Integer>();

   /**
    * False from the request's onStart until onSuccess or onError runs. shouldHandleBundle returns
    * its negation.
    */
   private boolean idle = true;

   private ArrayList<SecQuestionInfo> questionList;

   private PopupWindow questionPopup = null;

   /**
    * Set when the strength check returns 3. The password watcher then adds a filter that rejects
    * all insertions, while deletions still go through.
    */
   private boolean passwordInvalid = false;

   /**
    * Starts as an empty instance. It is replaced when a question is picked and gets the typed
    * answer in saveFormData, so a submission without a pick would send an empty question.
    */
   private SecQuestionInfo selectedQuestion = new SecQuestionInfo();

   /**
    * Groups thousands with commas, though the 25-character answer limit means no separator ever
    * appears.
    */
   private DecimalFormat countFormat = new DecimalFormat("#,###");

   // Paused Errors
   private boolean paused;

   /**
    * Marks that a screen-level error hand-off was deferred because the fragment was paused.
    */
   private boolean pendingErrors;

   /**
    * Screen-type-1 errors from the last failed request. onResume replays them when pendingErrors
    * is set.
    */
   private List<ErrorMessageBean> lastErrors;

   /**
    * Starts the login request with no callback, so its outcome is not handled here. It is called
    * only after a successful registration, with the credentials just stored in signUpData.
    */
   private void authenticateByLogin(final String userName, final String password)
   {

      if (BuildConstants.isLogEnabled) {
         FileLogger.logInfo(TAG, "Invoking RO Token service");
      }
      Controller.executeAsync(
               new ControllerRequest(activity, "authenticationByLogin", new Object[] {userName,
                  password}, null), ActivationController.class);

   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Re-evaluates the form on return to the screen, because the fields may have been restored
      // or changed while it was hidden.
      setupRegisterButton(rootView);

	  paused = false;
      // Replays an error hand-off that arrived while paused. pendingErrors is cleared inside
      // showErrorScreen once it succeeds.
      if (pendingErrors) {
         showErrorScreen(lastErrors);
      }

   }

   /**
    * Splits server errors in two. If any mapped error has screen type 1, those errors go back to
    * the previous screen. Otherwise the whole filtered list is shown on this screen.
    */
   private void handleServiceErrors(final ArrayList<ControllerError> errors)
   {
      List<ErrorMessageBean> screenErrors = new ArrayList<ErrorMessageBean>();
      if (errors != null) {
         List<ErrorMessageBean> fieldErrors = ErrorMessageMapper.toMessageBeans(errors);
         // Go to next only if errors from screen 1 don't exist
         fieldErrors = ErrorMessageMapper.filterByPriority(fieldErrors);
         // Stored in a field so that onResume can resend the same list if the hand-off is
         // deferred.
         lastErrors = filterScreenErrors(fieldErrors);

         if (lastErrors != null && lastErrors.size() >= 1) {
            showErrorScreen(lastErrors);
         } else {
            showFieldErrors(fieldErrors);
         }

      } else {
         if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo(TAG, "No Service Errors");
         }
      }

   }

   private void showErrorScreen(final List<ErrorMessageBean> screenErrors)
   {
      // Navigating during a pause could act on a stopped activity, so the call only flags the
      // errors. lastErrors, set before this call, is what gets replayed.
      if (paused) {
         pendingErrors = true;
         return;
      }
      // The previous screen receives the current sign-up data together with the errors to mark on
      // its own fields.
      Bundle args = new Bundle();
      args.putSerializable("SIGN_UP_DATA", signUpData);
      args.putSerializable("ERROR_FIELDS",
               (Serializable) screenErrors);
      activity.onBackRequested(args);
      pendingErrors = false;

   }

   /**
    * Looks only at the first bean's priority. If it is 2, every bean is passed to
    * ErrorViewUtils.clearErrors for its view. Any other priority, or an empty or null list, shows
    * a generic server-error message instead.
    */
   private void showFieldErrors(final List<ErrorMessageBean> fieldErrors)
   {
      ErrorMessageBean serverError = null;
      if (fieldErrors != null && fieldErrors.size() > 0) {
         ErrorMessageBean errorBean = fieldErrors.get(0);
         if (errorBean.getErrorPriority() == 2) {
            if (fieldErrors.size() == 1) {
               errorBean = fieldErrors.get(0);
               ErrorViewUtils.clearErrors(rootView, errorBean);

            } else {
               for (final ErrorMessageBean error : fieldErrors) {
                  ErrorViewUtils.clearErrors(rootView, error);
               }

            }

         } else {
            serverError = new ErrorMessageBean(2,
                     R.string.servererror, 1, null,
                     0);
         }

      } else {
         // If the field error list is null or empty but server error has to be
         // shown
         serverError = new ErrorMessageBean(2,
                  R.string.servererror, 1, null,
                  0);
         if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo(TAG, "ErrorBean list is null or empty");
         }

      }
      if (serverError != null) {
         ErrorMessageMapper.showMessage(activity, serverError);
      }

   }

   /**
    * Keeps only beans whose screen type is 1. A null input gives an empty list, never null.
    */
   private List<ErrorMessageBean> filterScreenErrors(final List<ErrorMessageBean> errorBeans)
   {
      List<ErrorMessageBean> screenErrors = new ArrayList<ErrorMessageBean>();
      if (errorBeans != null) {
         for (ErrorMessageBean errorMessageBean : errorBeans) {
            if (errorMessageBean.getScreenType() == 1) {
               screenErrors.add(errorMessageBean);
            }
         }
      }
      return screenErrors;
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle bundle)
   {
      rootView = inflater.inflate(R.layout.create_account_screen2, container, false);
      bindViews(rootView);
      // The inflated layout goes through the base class wrapper, while rootView keeps a reference
      // to the unwrapped layout for view lookups.
      return wrapContent(rootView);
   }

   /**
    * Logs analytics and opens the account-created screen, then finishes the host activity so Back
    * does not return to the form.
    */
   private void openAccountCreated()
   {
      String dob = signUpData.getDateOfBirth();
      // Analytics are sent only when the date has exactly three dash-separated parts. For example,
      // "1985-07-20" becomes "07/1985" and is sent as "07/1985|city|state|zip".
      String[] splitDob = dob.split("-");
      if (splitDob.length == 3) {
         dob = splitDob[1] + "/" + splitDob[0];
         String data = dob + "|" + signUpData.getCity() + "|" + signUpData.getState() + "|"
                  + signUpData.getZipCode();
         // Track birth month/year, city, state and zip code
         EventLogger.logPageView(getScreenName(), "eVar8", data);
      }

      Intent intent = new Intent(activity, DwAccountCreatedActivity.class);
      intent.putExtra("SIGN_UP_EMAIL", signUpData.getEmail());
      startActivity(intent);
      activity.finish();

   }

   /**
    * Requires a "SIGN_UP_DATA" argument, since the bundle is read without a null check. The setup
    * order matters: the password watcher reads confirmPasswordField and passwordStatusLabel, and
    * the register button state reads every field, so the button is set up last.
    */
   private void bindViews(View rootView)
   {
      Bundle bundle = this.getArguments();
      signUpData = (DwNonCustomerSignUp) bundle.getSerializable("SIGN_UP_DATA");

      setupUserId(rootView);

      setupPassword(rootView);
      setupConfirmPassword(rootView);

      passwordStatusLabel = (TextView) rootView.findViewById(R.id.password_strength_status);

      userIdDescription = (TextView) rootView.findViewById(R.id.sign_up_user_id_description);
      userIdErrorLabel = (EditTextWithErrorLabel) rootView.findViewById(R.id.userIdWithErrorLabel);
      setupSecurityQuestion(rootView);

      setupSecurityFields(rootView);

      setupRegisterButton(rootView);
   }

   private void setupRegisterButton(View rootView)
   {
      registerButton = (Button) rootView.findViewById(R.id.signup_button_register);
      // Sets the initial enabled state from the lighter check in isFormValid. The stricter check
      // runs only on click.
      if (isFormValid()) {
         registerButton.setEnabled(true);
      } else {
         registerButton.setEnabled(false);
      }
      registerButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            onRegisterClick();
         }
      });

   }

   private void onRegisterClick()
   {
      // The returned list is the shared errorFieldIds field, so it is empty only if nothing failed
      // and the previous report cleared it.
      ArrayList<Integer> fieldErrorIds = collectErrorFields();
      if (fieldErrorIds.size() == 0) {
         // Saves the field values into signUpData first, because submitRegistration sends that
         // object.
         saveFormData();
         submitRegistration();
      } else {
         reportFieldErrors(fieldErrorIds);
      }

   }

   /**
    * Marks each failing field's view and builds one analytics string of unique labels. For
    * example, ids 13 and 14 give " | DW3: Col:Create User ID | DW3: Col:Create pw". substring(3)
    * then drops the leading " | ". Ids 15 and 18 share a label, so it appears once. The list is
    * emptied at the end.
    */
   private void reportFieldErrors(final ArrayList<Integer> errorFieldIds)
   {
      String errCol = "";
      for (Integer errorId : this.errorFieldIds) {
         View fieldView = getFieldView(errorId);
         ErrorViewUtils.setErrorOrBackground(fieldView, true, R.drawable.input_field_full);

         String fieldName = getFieldLabel(errorId);
         // The contains check removes duplicate labels and skips unknown ids, which map to an
         // empty label.
         if (!(TextUtils.isEmpty(fieldName)) && !errCol.contains(fieldName)) {
            errCol = errCol + " | DW3: Col:" + fieldName;
         }
      }
      if (!TextUtils.isEmpty(errCol)) {
         EventLogger.logEventVariant(getScreenName(), "prop29", errCol.substring(3));
      }
      clearErrorFields();

   }

   /**
    * Maps an error id to the analytics label for its field. Ids 15 and 18 both map to the
    * confirm-password label.
    */
   private String getFieldLabel(final Integer errorId)
   {
      String fieldLabel = "";
      switch (errorId) {
         case 13:
            fieldLabel = "Create User ID";
            break;
         case 14:
            fieldLabel = "Create pw";
            break;
         case 18:
            fieldLabel = "Confirm pw";
            break;
         case 16:
            fieldLabel = "Select Security Question";
            break;
         case 17:
            fieldLabel = "Enter Answer";
            break;
         case 15:
            fieldLabel = "Confirm pw";
            break;
         default:
            fieldLabel = "";
            break;
      }
      return fieldLabel;
   }

   private void submitRegistration()
   {
      // Without a network connection, no request is made and the callback's onStart never runs, so
      // the button and idle state stay as they were.
      if (DeviceUtils.isNetworkConnected(activity)) {
         Controller.executeAsync(
                  new ControllerRequest(activity, "activationByRegistration",
                           new Object[]{signUpData}, registrationCallback),
                  UserRegistrationController.class);
      } else {
         MessageDialog.createNoNetworkDialog(activity);
      }

   }

   private void setupSecurityFields(final View rootView)
   {
      remainingCountText = (TextView) rootView.findViewById(R.id.remaining_count_text);

      securityAnswerField = (DwEditText) rootView.findViewById(R.id.signup_answer);
      // The answer accepts only letters and digits, up to 25 characters.
      securityAnswerField.setFilters(new InputFilter[] {alphanumericFilter,
         new InputFilter.LengthFilter(25)});

      securityAnswerField.addTextChangedListener(new SimpleTextWatcher()
      {
         @Override
         public void onTextEdited()
         {
            updateRegisterButton();
         }

         @Override
         public void onTextChanged(final CharSequence s, final int start, final int before,
                  final int count)
         {
            // Shows the current character count of the answer, from 0 up to 25.
            updateRemainingCount(s.length());

         }
      });

   }

   private void setupSecurityQuestion(final View rootView)
   {
      securityQuestionField = (DwEditText) rootView.findViewById(R.id.signup_security_question);
      securityQuestions = loadSecurityQuestions();

      // The field acts as a button. Consuming every touch by returning true keeps it from taking
      // focus or opening the keyboard.
      securityQuestionField.setOnTouchListener(new View.OnTouchListener()
      {

         public boolean onTouch(View v, MotionEvent event)
         {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               // Hides the keyboard left open by a previous field before the popup appears.
               DeviceUtils.hideKeyboard(activity);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
               if (securityQuestions != null && securityQuestions.size() != 0) {
                  // A new popup is built on each touch release, so the list reflects the latest
                  // order from moveQuestionToTop.
                  questionPopup = createQuestionPopup(activity, securityQuestions,
                           securityQuestionField);
                  if (!questionPopup.isShowing()) {
                     questionPopup.showAsDropDown(v, 0, 0);
                  } else {
                     questionPopup.dismiss();
                  }
               }

            }
            return true;
         }
      });
   }

   private ArrayList<SecQuestionInfo> loadSecurityQuestions()
   {
      questionList = EnrollmentUtil.getSecurityQuestions(activity);
      return questionList;

   }

   private void setupConfirmPassword(final View rootView)
   {
      confirmPasswordField = (DwEditText) rootView.findViewById(R.id.signup_confirm_password);
      // setFilters replaces the whole filter array, so the second call below decides the filters
      // that stay on this field.
      confirmPasswordField.setFilters(new InputFilter[] {blockAllFilter,
         new InputFilter.LengthFilter(10)});
      confirmPasswordField.setCopyPasteDisabled();
      // Rejects any insertion containing whitespace, '<' or '>', and caps the length at 10 to
      // match the password field.
      confirmPasswordField.setFilters(new InputFilter[] {unsafeCharFilter,
         new InputFilter.LengthFilter(10)});
      // Shows a green check only when the two fields are equal and not empty. The error background
      // is set only when Validator.isPrefixOf rejects the pair, so a partial match leaves the
      // field unchanged.
      confirmPasswordField.addTextChangedListener(new SimpleTextWatcher()
      {

         @Override
         public void onTextEdited()
         {
            password = passwordField.getText().toString();
            confirmPassword = confirmPasswordField.getText().toString();

            // Typing in the confirm field leaves it alone while it is a partial match. The
            // equality check decides whether the check mark appears.
            if (Validator.isPrefixOf(confirmPassword, password)) {
               if (confirmPassword.equals(password) && !password.isEmpty()) {
                  ErrorViewUtils.setRightDrawable(confirmPasswordField,
                           ContextCompat.getDrawable(getContext(), R.drawable.img_grncheck));

               }
            } else {
               ErrorViewUtils.setErrorOrBackground(confirmPasswordField, true,
                        R.drawable.input_field_full);
            }
            updateRegisterButton();

         }
      });

   }

   /**
    * Each edit updates the strength label, the insertion filter, and the confirm field's check or
    * error state, then re-evaluates the register button.
    */
   private void setupPassword(final View rootView)
   {
      passwordField = (DwEditText) rootView.findViewById(R.id.signup_password);
      passwordField.setCopyPasteDisabled();
      passwordField.addTextChangedListener(new SimpleTextWatcher()
      {

         @Override
         public void onTextEdited()
         {
            password = passwordField.getText().toString();
            confirmPassword = confirmPasswordField.getText().toString();
            // Runs first because it sets passwordInvalid, which the filter choice below reads.
            updatePasswordStrength(passwordField);
            if (password.length() == 0) {
               passwordStatusLabel.setText("");
            }

            // For strength result 3, any insertion is rejected on the next edit, but deletions
            // still go through. Other results keep only the 10-character limit.
            if (passwordInvalid) {
               passwordField.setFilters(new InputFilter[] {blockAllFilter,
                  new InputFilter.LengthFilter(10)});
            } else {
               passwordField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            }
            // Leaves an empty confirm field unmarked. Once it has text, any state other than full
            // equality with a non-empty password shows the error background.
            if (confirmPassword.length() != 0) {
               if (Validator.isPrefixOf(confirmPassword, password)) {
                  if (confirmPassword.equals(password) && !password.isEmpty()) {
                     ErrorViewUtils.setRightDrawable(confirmPasswordField,
                              ContextCompat.getDrawable(getContext(), R.drawable.img_grncheck));
                  } else {
                     ErrorViewUtils.setErrorOrBackground(confirmPasswordField, true,
                              R.drawable.input_field_full);

                  }
               } else {
                  ErrorViewUtils.setErrorOrBackground(confirmPasswordField, true,
                           R.drawable.input_field_full);

               }
            }
            updateRegisterButton();

         }
      });
   }

   /**
    * Validates the user ID after each change. An empty ID clears the error. An ID at or above the
    * minimum size from resources must pass isValidUserId. A shorter ID is checked with
    * isValidUsername, so errors can show while typing.
    */
   private void setupUserId(final View rootView)
   {
      userIdField = (DwEditText) rootView.findViewById(R.id.signup_user_id);
      userIdField.addTextChangedListener(new TextWatcher()
      {
         public void beforeTextChanged(final CharSequence s, final int start, final int count,
                  final int after)
         {
         }

         @Override
         public void onTextChanged(final CharSequence s, final int start, final int before,
                  final int count)
         {
            // Runs before the text settles, but getText already holds the new value when this
            // callback fires, so the button state reflects the edit.
            updateRegisterButton();

         }

         public void afterTextChanged(final Editable s)
         {
            if (s.length() == 0) {
               clearUserIdError();
            } else if (s.length() >= getResources().getInteger(R.integer.userIdMinSize)) {
               if (Validator.isValidUserId(s.toString(), getActivity())) {
                  clearUserIdError();
               } else {
                  showUserIdError();
               }
            } else {
               if (Validator.isValidUsername(s.toString())) {
                  clearUserIdError();
               } else {
                  showUserIdError();
               }
            }

         }
      });
   }

   private void clearUserIdError()
   {
      userIdErrorLabel.hideError();
      userIdDescription.setText(getString(R.string.sign_up_user_id_description));
      userIdDescription.setVisibility(View.VISIBLE);
   }

   private void showUserIdError()
   {
      // Passes an empty message to setError to mark the field, while the visible text goes into
      // the error label, which takes the description's place.
      userIdField.setError("");
      userIdErrorLabel.setError(getString(R.string.sign_up_user_id_description_error));
      userIdDescription.setVisibility(View.GONE);
   }

   /**
    * Stricter check used on click. The passwords must score 4 or 5 and must match. The question
    * must differ from the placeholder prompt, compared ignoring case. The ID and answer must not
    * be blank. Each failure appends an id that getFieldView maps to a view.
    */
   private ArrayList<Integer> collectErrorFields()
   {
      // UserId Field
      String userId = userIdField.getText().toString();
      if (!Validator.isNotBlank(userId)) {
         errorFieldIds.add(Integer.valueOf(13));
      }

      // Password field
      String passwordStr = passwordField.getText().toString();
      // Only scores 4 and 5 pass. These are the values for which updatePasswordStrength shows the
      // medium and strong labels.
      if (NumberUtils.passwordStrength(passwordStr) == 4
               || NumberUtils.passwordStrength(passwordStr) == 5) {
      } else {
         errorFieldIds.add(Integer.valueOf(14));
      }

      String confPwdStr = confirmPasswordField.getText().toString();
      // The confirm field is scored on its own, so a weak but matching confirmation adds id 15
      // without id 18.
      if (NumberUtils.passwordStrength(confPwdStr) == 4 || NumberUtils.passwordStrength(confPwdStr) == 5) {

      } else {
         errorFieldIds.add(Integer.valueOf(15));
      }

      if (!(confPwdStr.equals(passwordStr))) {
         errorFieldIds.add(Integer.valueOf(18));
      }

      // validate security question field
      String securityQuesStr = securityQuestionField.getText().toString();
      if (securityQuesStr.equalsIgnoreCase(getResources().getString(R.string.select_security_question))) {
         errorFieldIds.add(Integer.valueOf(16));
      }

      // validate security answer field
      String securityAnswerStr = securityAnswerField.getText().toString();
      if (!Validator.isNotBlank(securityAnswerStr)) {
         errorFieldIds.add(Integer.valueOf(17));
      }

      return errorFieldIds;
   }

   /**
    * Lighter check behind the register button's enabled state. The ID must pass isValidUserId,
    * neither password may score 0, a question must be chosen, and the answer must have at least 2
    * characters. Passwords scoring 1 to 3, or not matching, still enable the button and are caught
    * by collectErrorFields on click.
    */
   private boolean isFormValid()
   {
      String userId = userIdField.getText().toString();
      String password = passwordField.getText().toString();
      String confirmPassword = confirmPasswordField.getText().toString();
      String secquestion = securityQuestionField.getText().toString();
      String secanswer = securityAnswerField.getText().toString();

      return (Validator.isValidUserId(userId, DrivewiseApplication.getAppContext()))
               && (NumberUtils.passwordStrength(password) != 0)
               && (NumberUtils.passwordStrength(confirmPassword) != 0)
               && (!secquestion.equalsIgnoreCase(getResources().getString(R.string.select_security_question)) && Validator
                        .hasMinLength(secanswer, 2));
   }

   /**
    * Ids 15 and 18 both point to the confirm field. An unknown id returns null.
    */
   private View getFieldView(final Integer errorId)
   {
      View fieldView = null;
      switch (errorId) {
         case 13:
            fieldView = userIdField;
            break;
         case 14:
            fieldView = passwordField;
            break;
         case 18:
         case 15:
            fieldView = confirmPasswordField;
            break;
         case 16:
            fieldView = securityQuestionField;
            break;
         case 17:
            fieldView = securityAnswerField;
            break;
         default:
            fieldView = null;
            break;
      }
      return fieldView;
   }

   /**
    * Turns the strength score into a label, a colour and a check mark. Scores 5 and 4 show the
    * check. Scores 3 to 0, and any other value, show a red message with no icon. Only score 3 sets
    * passwordInvalid, which blocks further insertions.
    */
   private void updatePasswordStrength(final EditText passwordField)
   {
      Drawable check;
      String password = passwordField.getText().toString();

      switch (NumberUtils.passwordStrength(password)) {
         case 5:
            passwordStatusLabel.setText(R.string.password_strong);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_green));
            check = getResources().getDrawable(R.drawable.img_grncheck);
            ErrorViewUtils.setRightDrawable(passwordField, check);
            passwordInvalid = false;
            break;
         case 4:
            passwordStatusLabel.setText(R.string.password_medium);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_yellow));
            check = getResources().getDrawable(R.drawable.img_grncheck);
            ErrorViewUtils.setRightDrawable(passwordField, check);
            passwordInvalid = false;
            break;
         case 3:
            passwordStatusLabel.setText(R.string.password_invalid);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_red));
            ErrorViewUtils.setRightDrawable(passwordField, (Drawable) null);
            passwordInvalid = true;
            break;
         case 2:
            passwordStatusLabel.setText(R.string.password_no_lowercase);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_red));
            ErrorViewUtils.setRightDrawable(passwordField, (Drawable) null);
            passwordInvalid = false;
            break;
         case 1:
            passwordStatusLabel.setText(R.string.password_no_number);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_red));
            ErrorViewUtils.setRightDrawable(passwordField, (Drawable) null);
            passwordInvalid = false;
            break;
         case 0:
            passwordStatusLabel.setText(R.string.password_short);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_red));
            ErrorViewUtils.setRightDrawable(passwordField, (Drawable) null);
            passwordInvalid = false;
            break;
         default:
            passwordStatusLabel.setText(R.string.password_short);
            passwordStatusLabel.setTextColor(ContextCompat.getColor(activity, R.color.pwd_strength_red));
            ErrorViewUtils.setRightDrawable(passwordField, (Drawable) null);
            passwordInvalid = false;
            break;
      }
   }

   /**
    * Copies the user ID, the password pair, and the selected question with the typed answer into
    * signUpData. The local questions and answers lists are filled but not attached to anything.
    */
   private void saveFormData()
   {
      ArrayList<String> questions = new ArrayList<String>();
      ArrayList<String> answers = new ArrayList<String>();
      ArrayList<SecQuestionInfo> questionInfoList = new ArrayList<SecQuestionInfo>();

      signUpData.setUserID(userIdField.getText().toString());
      signUpData.setPassword(passwordField.getText().toString());
      signUpData.setConfirmPassword(confirmPasswordField.getText().toString());

      // Collected but not sent
      questions.add(securityQuestionField.getText().toString());
      answers.add(securityAnswerField.getText().toString());

      selectedQuestion.setUserAnswer(securityAnswerField.getText().toString());
      questionInfoList.add(selectedQuestion);
      signUpData.setQuestionInfoList(questionInfoList);
   }

   /**
    * Returning "" drops the entire inserted chunk, and null keeps it unchanged. For example,
    * pasting "ab c" inserts nothing because of the space.
    */
   InputFilter unsafeCharFilter = new InputFilter()
   {
      public CharSequence filter(final CharSequence src, final int start, final int end,
               final Spanned dst, final int dstart, final int dend)
      {
         for (int i = start; i < end; i++) {
            String input = String.valueOf(src.charAt(i));
            boolean deletecharacter = Pattern.compile("[\\s\\s<>]").matcher(input).matches();
            if (deletecharacter) {
               return "";
            }
         }
         return null;
      }
   };

   /**
    * Always returns an empty replacement, which blocks every insertion. A deletion has an empty
    * source, so it still removes text.
    */
   InputFilter blockAllFilter = new InputFilter()
   {
      public CharSequence filter(final CharSequence src, final int start, final int end,
               final Spanned dst, final int dstart, final int dend)
      {
         return "";
      }
   };

   /**
    * Rejects the whole inserted chunk if any character is not a letter or digit. A typed space or
    * punctuation mark is ignored.
    */
   InputFilter alphanumericFilter = new InputFilter()
   {
      public CharSequence filter(final CharSequence src, final int start, final int end,
               final Spanned dst, final int dstart, final int dend)
      {

         for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(src.charAt(i))) {
               return "";
            }
         }
         return null;
      }
   };

   private CallBackListener registrationCallback = new CallBackListener()
   {

      @Override
      public void onStart()
      {
         // Disables the button while the request runs so a second tap cannot submit again.
         showProgressWithBackground("", new ColorDrawable(0));
         registerButton.setEnabled(false);
         idle = false;
      }

      @Override
      public void onSuccess(final ControllerResponse controllerResponse)
      {
         hideProgress();
         final ActivationByRegResponse response = (ActivationByRegResponse) controllerResponse.getResult();
         // On a reported success, the program id list is converted to an array and summed into an
         // enrollment code. That code updates the stored status, then a status check, a cache
         // refresh and a background login start. A null list passes a null array to
         // sumEnrollmentCodes.
         if (response != null && response.isSuccess()) {
            final List<String> list = response.getProgramIdLst();
            String[] enrollmentCodes = null;
            if (list != null) {
               final String stringArray[] = new String[list.size()];
               enrollmentCodes = list.toArray(stringArray);
            }
            int enrollmentCode = EnrollmentUtil.sumEnrollmentCodes(enrollmentCodes);
            EnrollmentUtil.updateCurrentEnrollmentStatus(activity, enrollmentCode);
            ActivationController.initiateStatusCheck(DrivewiseApplication.getAppContext(), null,
                     false);

            PerformanceCache.refresh(DrivewiseApplication.getAppContext());
            authenticateByLogin(signUpData.getUserID(), signUpData.getPassword());
         }

         // The steps from here on run for any response, whether or not the block above ran.
         idle = true;
         if (!BuildConstants.isProdVersion) {
            // In non-production builds only, the typed user ID is stored under "LoginId".
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "LoginId",
                     userIdField.getText());
         }

         /**
          * Promotional screen to be given for only trial non customer, signing up the
          * account
          */
         if (EnrollmentUtil.getEnrollmentTier(DrivewiseApplication.getAppContext()) == 4
                  && ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()) != null) {
            if (ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext())
                     .getTrialNonCustomerRedirectFlag()) {
               IntentNavigator.openCreateAccountRedirectPromo(getActivity());
            } else {
               openAccountCreated();
            }
         } else {
            openAccountCreated();
         }
      }

      @Override
      public void onError(final ControllerResponse controllerResponse)
      {
         hideProgress();
         // Turns the button back on so the user can fix the input and resubmit.
         registerButton.setEnabled(true);
         FileLogger.logInfo(TAG, "Customer registration failed");
         idle = true;
         ArrayList<ControllerError> errorList = (ArrayList<ControllerError>) controllerResponse.getErrors();
         final String errorMsg = controllerResponse.getErrorMessage();
         // A structured error list goes through handleServiceErrors. Otherwise, a message equal to
         // the server-error string, ignoring case, opens the call-support dialog, and any other
         // message shows the generic server-error dialog.
         if (errorList != null) {
            handleServiceErrors(errorList);
         } else {
            if (errorMsg.equalsIgnoreCase(getResources().getString(R.string.servererror))) {
               MessageDialog.createCallSupportDialog(activity, errorMsg, "15555550100");
            } else {
               MessageDialog.showServerError(activity);
            }
         }

      }
   };

   /**
    * Builds a focusable, white, fixed-height dropdown that lists the questions and is as wide as
    * the question field. Picking an item fills the field, records the choice, and re-evaluates the
    * register button.
    */
   public PopupWindow createQuestionPopup(final Activity activity,
            final ArrayList<SecQuestionInfo> questionList, final DwEditText secQuestionField)
   {
      final PopupWindow popUpWindow = new PopupWindow(activity);
      popUpWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
      ListView lv = new ListView(activity);
      lv.setDivider(new ColorDrawable(ContextCompat.getColor(DwCreateAccountScreen2Fragment.this.activity,
               R.color.veryLightGrey)));
      lv.setDividerHeight(1);
      lv.setAdapter(new SecurityQuestionAdapter(activity, android.R.layout.simple_spinner_item,
               popUpWindow, questionList, selectedPosition));
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                  final long id)
         {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                     DwCreateAccountScreen2Fragment.this.activity, android.R.anim.fade_in);
            fadeInAnimation.setDuration(10);
            view.startAnimation(fadeInAnimation);
            // Dismisses through the questionPopup field, which holds this popup because
            // setupSecurityQuestion assigns it before showing.
            dismissQuestionPopup();
            final SecQuestionInfo selectedItem = (SecQuestionInfo) parent.getItemAtPosition(position);
            secQuestionField.setText(selectedItem.getDescription());
            selectedQuestion = selectedItem;
            updateRegisterButton();
            selectedPosition = position;
            // Runs after the selection is recorded, because it reorders the list that the adapter
            // and parent positions refer to.
            moveQuestionToTop(selectedPosition);
         }
      });
      popUpWindow.setFocusable(true);
      popUpWindow.setWidth(securityQuestionField.getWidth());
      int height = DwCreateAccountScreen2Fragment.this.activity.getResources().getDimensionPixelSize(
               R.dimen.secretq_popup_height);
      popUpWindow.setHeight(height);
      popUpWindow.setContentView(lv);
      return popUpWindow;
   }

   /**
    * @param selectedPosition
    *           moving selected question to TOP of the List
    */
   protected void moveQuestionToTop(final int selectedPosition)
   {
      // Moves the chosen entry to index 0 and shifts the earlier entries down by one. For example,
      // picking index 2 in [A, B, C] gives [C, A, B].
      SecQuestionInfo obj = securityQuestions.remove(selectedPosition);
      securityQuestions.add(0, obj);
   }

   @Override
   public String getScreenName()
   {
      return "/mobile_app/drivewise/account creation/create account 2 guest";
   }

   @Override
   protected boolean shouldTrackScreen()
   {
      return true;
   }

   @Override
   public int getLayoutRes()
   {
      return R.string.register;
   }

   @Override
   public boolean shouldHandleBundle(Bundle bundle)
   {
      // Returns true only while a registration request is in flight, as tracked by idle.
      return !idle;
   }

   private void clearErrorFields()
   {
      errorFieldIds.clear();

   }

   private void dismissQuestionPopup()
   {
      if (questionPopup != null) {
         questionPopup.dismiss();
      }

   }

   private void updateRegisterButton()
   {
      if (isFormValid()) {
         registerButton.setEnabled(true);
      } else {
         registerButton.setEnabled(false);
      }
   }

   private void updateRemainingCount(final int length)
   {
      // Displays the answer's current length, formatted with countFormat.
      remainingCountText.setText(String.valueOf(countFormat.format(length)));
   }

   @Override
   public void onPause()
   {
      super.onPause();
      // Hides the keyboard before the pause, and the paused flag then holds back any error
      // hand-off until onResume.
      DeviceUtils.hideKeyboard(activity);
	  paused = true;
   }

}
