/*
 * Lets a user send a support question. The user picks a topic from a spinner whose first entry is
 * a hidden placeholder, types a question and chooses phone or email as the contact method, and
 * updateSubmitState enables submit only when all three are set. submitMessage sends the request
 * asynchronously through Controller to MiscController. callBackListener handles the result: on
 * success it shows a toast and goes back after two seconds, and on failure it shows a call dialog.
 * The detached flag keeps results from touching the UI, and onPause cancels any pending back
 * navigation.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.MiscController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.ConfigHelper;
import android.support.v4.content.ContextCompat;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.MessageDialog;
import unnamed.ToastUtil;

/**
 * Fragment enabling the users to contact support.
 */

public class DwContactUSFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private View rootView;
    /**
     * Set to true once the layout listener measures a keyboard-sized gap. Nothing in this class
     * sets it back to false.
     */
    private boolean keyboardVisible;
    private TextView remainingCountLabel;
    /**
     * The limit shown after the slash in the counter, as in "12/4000". The counter only displays
     * it and does not cut longer input.
     */
    private int charLimit = 4000;

    private TextView remainingCountView;
    private TextView faqsView;
    private TextView submitButton;
    private EditText questionsInput;
    private RadioGroup contactMethodGroup;

    private Spinner topicSpinner;
    private RadioButton emailRadio, mobilePhoneRadio;
    /**
     * Runs the delayed back navigation after a successful send. onPause sets it to null and
     * nothing here recreates it, so after a pause no success can schedule that navigation.
     */
    private Handler handler = new Handler();
    /**
     * When true, both network callbacks skip the toast, the delayed back navigation and the error
     * dialog.
     */
    private boolean detached;
    private boolean messageSent;
    /**
     * Set when a request starts. It is cleared on success only when not detached, and on error
     * only once the error dialog is actually shown.
     */
    private boolean submitting;

    /**
     * One listener serves the submit button, the FAQ link and the phone number, and sends each tap
     * on by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit_message:
                    submitMessage();
                    break;
                case R.id.contact_us_faqs:
                    openFaqs();
                    break;
                case R.id.contact_number:
                    callSupport();
                    break;
                default:
                    break;
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter updates on every edit, before afterTextChanged checks the form again.
            updateCharCount(s.length());

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }


    };

    private AdapterView.OnItemSelectedListener topicSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItem, long l) {
            updateSubmitState();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    private CallBackListener callBackListener =new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();
            // The button is enabled again even after a success, while the delayed return is still
            // pending.
            submitButton.setEnabled(true);

            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("ContactUsService", "Result Success");
            }
            if (ConfigHelper.logCollect) {
                DriveLogger.getInstance().log(61);
            }

            if (!detached) {
                submitting = false;
                messageSent = true;
                ToastUtil.showToastResource(activity, R.string.contact_us_message_success, Toast.LENGTH_SHORT);
                if (handler != null) {
                    // Any earlier pending back navigation is removed first, so at most one is
                    // queued. It fires 2000 ms later.
                    handler.removeCallbacks(backRunnable);
                    handler.postDelayed(backRunnable, 2000);
                }
            }

        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgress();
            String message = activity.getResources().getString(R.string.servererror);
            if (ConfigHelper.logCollect) {
                DriveLogger.getInstance().log(62);
            }

            if (!detached) {
                DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // submitting is cleared only when the dialog appears, so if no dialog is
                        // shown the flag stays set.
                        submitting = false;
                    }
                };
                MessageDialog messageDialog = MessageDialog.createCallDialog(
                        activity, message, "18005550100",
                        onShowListener);
                // The dialog cannot be dismissed with back or an outside tap, so the user must
                // choose one of its actions.
                messageDialog.getDialog().setCancelable(false);


            }
            submitButton.setEnabled(true);
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("ContactUsService", "Result Failed : OnError");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageSent = false;

        // getLayoutId is protected so a subclass can supply another layout. initViews runs before
        // wrapContent because it looks up its views in the inflated tree.
        rootView = inflater.inflate(getLayoutId(), container, false);

        initViews(rootView);

        // From here on, rootView holds the wrapped view, and that is the view the keyboard
        // listener measures when it fires.
        rootView = wrapContent(rootView);
        setupSubmitButton();
        return rootView;
    }

    @Override
    public void onResume() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

    protected int getLayoutId() {
        return R.layout.dw_contactus_golive;
    }

    private void setupSubmitButton() {
        submitButton.setOnClickListener(clickListener);
        submitButton.setEnabled(true);
    }

    private void openFaqs() {
        Bundle bundle=new Bundle();
        bundle.putString(getResources().getString(R.string.dwmorefragmentname),getResources().getString(R.string.faqs));
        Class fragmentClass =DwFAQFragment.class;
        if(fragmentClass!=null) {
            navigateTo(fragmentClass,bundle);

        }


    }

    private void initViews(View v) {
        setupContactNumber(v);

        contactMethodGroup = (RadioGroup) v.findViewById(R.id.contactMethodRG);
        contactMethodGroup.setOnCheckedChangeListener(this);

        remainingCountView = (TextView) v.findViewById(R.id.remaining_count_view_contact_us);
        faqsView = (TextView) v.findViewById(R.id.contact_us_faqs);
        faqsView.setOnClickListener(clickListener);
        submitButton = (TextView) v.findViewById(R.id.btn_submit_message);
        submitButton.setVisibility(View.VISIBLE);
        // This is the same view id as remainingCountView, so both fields point to one TextView.
        // Clearing it here leaves the counter blank until the first edit or the first time the
        // keyboard is detected.
        remainingCountLabel = (TextView) v.findViewById(R.id.remaining_count_view_contact_us);

        remainingCountLabel.setText("");
        questionsInput = (EditText) v.findViewById(R.id.questions);
        emailRadio = (RadioButton) v.findViewById(R.id.emailCB);
        mobilePhoneRadio = (RadioButton) v.findViewById(R.id.mobilePhoneCB);
        questionsInput.addTextChangedListener(textWatcher);
        watchKeyboard();
        setupTopicSpinner(v);


    }

    private void setupTopicSpinner(View v) {
        topicSpinner = (Spinner) v.findViewById(R.id.topic);
        String[] topics = getTopics();

        topicSpinner.setOnItemSelectedListener(topicSelectedListener);
        topicSpinner.setOnTouchListener(new TopicTouchListener());
        TopicAdapter topicAdapter = new TopicAdapter(activity, topics);
        topicSpinner.setAdapter(topicAdapter);

    }

    private void watchKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The height difference between the window root and this view approximates the
                // space the keyboard takes. At densityDpi 480, a 600 px difference is 600 / 3 =
                // 200 dp, which is above 150, so the keyboard counts as shown and the counter is
                // refreshed.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if ((pxToDp(heightDiff) > 150)) {
                    keyboardVisible = true;
                    updateCharCount(questionsInput.length());
                } else {
                    if (keyboardVisible) {
                    }
                }

            }
        });
    }

    private void updateCharCount(int charsInput) {

        remainingCountView.setText(charsInput + "/" + charLimit);

    }

    private void setupContactNumber(View v) {
        TextView supportNumber = (TextView) v.findViewById(R.id.contact_number);
        supportNumber.setOnClickListener(clickListener);
    }

    protected String[] getTopics() {
        return activity.getResources().getStringArray(R.array.contact_us_topics_rewards);
    }

    private void callSupport() {
        EventLogger.logPageAction(getScreenName(),"event38","eVar205","555-0100");
        // ACTION_DIAL opens the dialer with the number filled in, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getSupportPhone()));
        startActivity(intent);
    }

    protected String getSupportPhone() {
        return "18005550100";
    }

    /**
     * Sends the selected topic, the question and the contact method
     * to the contact us service (MiscController) when the network is available.
     */
    protected void submitMessage() {
        // When offline, only the no-network dialog appears and the button state is left unchanged.
        if (DeviceUtils.isNetworkConnected(activity)) {
            EventLogger.logEventWithPage(getScreenName(),"event206");
            // Disabling the button and showing progress before the async call stops a second tap
            // from sending a duplicate request.
            submitButton.setEnabled(false);
            showProgressWithBackground(null, new ColorDrawable(Color.TRANSPARENT));
            submitting = true;
            // The arguments go in this order: topic, question text, an empty string, contact
            // method code. The result comes back through callBackListener.
            Controller.executeAsync(new ControllerRequest(activity, "getContactUsInfo", new Object[]{getSelectedTopic(), questionsInput.getText().toString(), "", getContactMethod() }, callBackListener), MiscController.class);
        } else {
            MessageDialog.createNoNetworkDialog(activity);
        }
    }


    private String getSelectedTopic() {
        String topic = "";
        String selectedTopic = topicSpinner.getSelectedItem().toString();

        // Replace "&" with "and", otherwise the first non-ASCII character with a space
        if (!selectedTopic.contains("&")) {

            // Only the first non-ASCII character found is handled, but String.replace swaps every
            // occurrence of that character. For example, "Claims – Help" with an en dash becomes
            // "Claims   Help". Topics that contain "&" skip this step.
            for (int index = 0; index < selectedTopic.length(); index++) {
                if (topicSpinner.getSelectedItem().toString().charAt(index) > 127) {
                    selectedTopic = selectedTopic.replace(selectedTopic.charAt(index), ' ');
                    break;
                }
            }
            topic = selectedTopic;
        } else {
            // For example, "Billing & Payments" becomes "Billing and Payments". Any non-ASCII
            // characters in such a topic are kept.
            topic = selectedTopic.replace("&", "and");
        }

        return topic;
    }


    private float pxToDp(float px) {
        // Divides by the density scale, where 160 dpi is a factor of 1. At 480 dpi the factor is
        // 3, so 300 px becomes 100 dp.
        float dp = px / (activity.getResources().getDisplayMetrics().densityDpi / 160f);
        return dp;
    }

    private String getContactMethod() {
        // Phone is tested first and wins if both are checked. Mobile phone sends "2", email sends
        // "4", and an empty string is sent when neither is checked.
        return mobilePhoneRadio.isChecked() ? "2" : emailRadio.isChecked() ? "4" : "";
    }


    @Override
    public void onContentReady() {
        // Sets detached, which both network callbacks read before touching the UI, and hides any
        // open keyboard.
        detached = true;
        hideKeyboard();

    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.string.contact_us;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/contact us/customers";
    }


    private void updateSubmitState() {
        String question = questionsInput.getText().toString();

        // The button is enabled only when the trimmed question is non-empty, a contact method is
        // checked and the topic is not the placeholder at position 0. For example, a question made
        // only of spaces keeps it disabled.
        if (question.trim().isEmpty() ||
                (!emailRadio.isChecked() && !mobilePhoneRadio.isChecked()) ||
                (topicSpinner.getSelectedItemPosition() == 0)) {
            submitButton.setEnabled(false);

        } else {
            submitButton.setEnabled(true);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        updateSubmitState();
        switch (i) {
            default:
                break;
        }

    }

    class TopicAdapter extends ArrayAdapter<String> {
        private Context context;
        private LayoutInflater inflater;
        private String[] topics;

        public TopicAdapter(Context context, String[] topics) {
            super(context, 0, topics);

            this.context = context;
            inflater = LayoutInflater.from(context);
            this.topics = topics;
        }


        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // A fresh row is inflated on every call; the recycled view is ignored.
            View rootView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, prnt, false);

            TextView textView = (TextView) rootView.findViewById(android.R.id.text1);
            if (textView != null) {
                textView.setText(topics[position]);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // Position 0 is the placeholder topic. Returning a zero-height, GONE view keeps it out
            // of the dropdown list, while it can still be the spinner's initial selection, which
            // updateSubmitState treats as no topic.
            if (position == 0) {
                TextView hiddenView = new TextView(getContext());
                rootView = hiddenView;
                hiddenView.setHeight(0);
                hiddenView.setVisibility(View.GONE);
            }
            return rootView;

        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            TextView textView;
            // The TextView is cached in the row's tag so that recycled rows skip findViewById.
            if (cnvtView == null) {
                cnvtView = inflater.inflate(android.R.layout.simple_spinner_item, prnt, false);
                textView = (TextView) cnvtView.findViewById(android.R.id.text1);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                cnvtView.setTag(textView);
            } else {
                textView = (TextView) cnvtView.getTag();
            }
            if (textView != null) {
                textView.setText(topics[pos]);
            }

            return cnvtView;
        }
    }

    Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            // getActivity is null if the fragment was detached during the 2000 ms delay, and then
            // nothing happens.
            if (getActivity() != null) {
                getActivity().onBackPressed();

            }
        }
    };

    @Override
    public void onPause() {
        // Removing the pending runnable and nulling the handler stops a success that came just
        // before the pause from going back later. onSuccess checks the handler for null before
        // posting.
        if (handler != null) {
            handler.removeCallbacks(backRunnable);
            handler = null;
        }

        super.onPause();
    }

    class TopicTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Logs a page view when the finger lifts. Returning false leaves the touch unconsumed,
            // so the spinner still opens.
            if(motionEvent.getAction()==MotionEvent.ACTION_UP) {
                EventLogger.logNewPage("/mobile_app/drivewise/choose topic");

            }
            return false;
        }
    }
}
