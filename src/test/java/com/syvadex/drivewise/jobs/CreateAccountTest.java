/*
 * Two registration tests against a stub server. The first drives the activities in turn. It runs
 * the terms screen from the recorded for-result intent and feeds its result back. It then fills
 * the details form and the sign-in form and checks that the account-created screen was started. It
 * also checks the account and member records the server stored, then follows the button to the
 * welcome screen. The second skips the screens: it calls the registration controller's validation
 * action directly with an accented first name and expects a success status.
 */
package com.syvadex.drivewise.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.UserRegistrationController;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwAccountCreatedActivity;
import com.syvadex.drivewise.ui.DwCreateAccountActivity;
import com.syvadex.drivewise.ui.DwWelcomeActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwCreateAccountScreen1Fragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwCreateAccountScreen2Fragment;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A non-customer accepts the terms, enters their details and sign-in, and gets an account. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newDriverRegistersAndIsWelcomed() {
        DwCreateAccountActivity activity = Robolectric.buildActivity(DwCreateAccountActivity.class).setup().get();
        activity.findViewById(R.id.no_btn).performClick();

        // Peeking waits without consuming, so the next line can take the request.
        TestEnv.waitFor("the terms", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a for-result start in the plain started list too, so draining it
        // here keeps the later getNextStartedActivity pointing at the account-created screen.
        shadowOf(activity).getNextStartedActivity(); // the same start, as the plain list holds it
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, terms.intent).setup().get();
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        // The wait for the terms to close comes only after the second tap.
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        TestEnv.waitFor("the terms to close", documents::isFinishing);
        // Robolectric does not route results between separately built activities, so the terms
        // screen's result code and data are handed to the create-account activity by hand.
        shadowOf(activity).receiveResult(terms.intent, shadowOf(documents).getResultCode(), shadowOf(documents).getResultIntent());

        // The form fields below exist only once the details fragment has replaced the terms step.
        TestEnv.waitFor("the details form", () -> activity.currentFragment instanceof DwCreateAccountScreen1Fragment);
        type(activity, R.id.signup_first_name, "Robin");
        type(activity, R.id.signup_last_name, "Hale");
        // Typed as month/day/year; the server record checked below holds it as 1990-04-09.
        type(activity, R.id.signup_dob, "4/9/1990");
        type(activity, R.id.signup_mailing_address_1, "12 Elm St");
        type(activity, R.id.signup_city, "Springfield");
        type(activity, R.id.signup_state, "IL");
        type(activity, R.id.signup_zipcode, "62704");
        // Typed with punctuation; the server record holds only the ten digits.
        type(activity, R.id.signup_phonenumber, "(217)555-0199");
        type(activity, R.id.signup_email, "robin.hale@example.com");
        type(activity, R.id.signup_email_confirm, "robin.hale@example.com");
        activity.findViewById(R.id.signup_button_next).performClick();

        TestEnv.waitFor("the sign-in form", () -> activity.currentFragment instanceof DwCreateAccountScreen2Fragment);
        type(activity, R.id.signup_user_id, "robinhale90");
        type(activity, R.id.signup_password, "Drive2Work");
        type(activity, R.id.signup_confirm_password, "Drive2Work");
        // Picks adapter position 1; the server stores that choice as "2".
        pickSecondSecurityQuestion(activity);
        type(activity, R.id.signup_answer, "Rex");
        activity.findViewById(R.id.signup_button_register).performClick();

        // Registration finishes asynchronously, so the wait ends when the next screen has been
        // requested.
        TestEnv.waitFor("the account created screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent created = shadowOf(activity).getNextStartedActivity();
        assertEquals(DwAccountCreatedActivity.class.getName(), created.getComponent().getClassName());
        StubState.Account account = server.state().findAccount("robinhale90");
        assertNotNull(account);
        assertEquals("Drive2Work", account.password);
        assertEquals("2", account.securityQuestion);
        StubState.Member member = server.state().memberById(account.memberDeviceId);
        assertEquals("robin.hale@example.com", member.email);
        // Brackets and dash are gone: "(217)555-0199" arrives as "2175550199".
        assertEquals("2175550199", member.phoneNumber);
        assertEquals("1990-04-09", member.dob);

        DwAccountCreatedActivity done = Robolectric.buildActivity(DwAccountCreatedActivity.class, created).setup().get();
        done.findViewById(R.id.btn_get_started).performClick();
        Intent welcome = shadowOf(done).getNextStartedActivity();
        assertEquals(DwWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The default of 0 means a missing tour extra fails this assertion instead of matching.
        assertEquals(4, welcome.getIntExtra("Intent_Extra_Tour", 0));
        // After registration the stored enrollment status is 4.
        assertEquals(4, EnrollmentUtil.getCurrentEnrollmentStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aNameWithAnAccentReachesTheServerAsTyped() {
        DwNonCustomerSignUp signUp = new DwNonCustomerSignUp();
        signUp.setFirstName("Zoë");
        signUp.setLastName("Hale");
        signUp.setDateOfBirth("1990-04-09");
        signUp.setAddress1("12 Elm St");
        signUp.setCity("Springfield");
        signUp.setState("IL");
        signUp.setZipCode("62704");
        signUp.setPhoneNumber("2175550199");
        signUp.setEmail("zoe.hale@example.com");
        AtomicReference<ControllerResponse> answer = new AtomicReference<>();
        // Both callbacks store the response, so the wait ends on either outcome and the status
        // check decides the result.
        Controller.executeAsync(new ControllerRequest(RuntimeEnvironment.getApplication(),
                UserRegistrationController.ACTION_VALIDATE_USER_INFO, new Object[] {signUp}, new CallBackListener() {
                    @Override
                    public void onSuccess(ControllerResponse response) {
                        answer.set(response);
                    }

                    @Override
                    public void onError(ControllerResponse response) {
                        answer.set(response);
                    }
                }), UserRegistrationController.class);

        // the server takes only letters in a name, so the ë must arrive whole
        TestEnv.waitFor("the validation", () -> answer.get() != null);
        assertEquals(Controller.STATUS_SUCCESS, answer.get().getStatus());
    }

    /**
     * Sets the text directly, so no key events or input handling run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the question list as a tap does and picks "What street did you grow up on?". */
    private static void pickSecondSecurityQuestion(Activity activity) {
        // The touch event's down and event times are both now, with action ACTION_UP at
        // coordinates 0,0; the test relies on this opening the question popup.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.signup_security_question)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The most recent popup's content is taken to be the question list.
        ListView questions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks position 1 with id 1, using a view the adapter builds for that position.
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, 1);
    }
}
