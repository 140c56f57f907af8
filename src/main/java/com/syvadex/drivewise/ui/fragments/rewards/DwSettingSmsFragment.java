/*
 * Manages SMS assistance: a switch and an auto-reply message, both kept in preferences.
 * onCreateView binds the views and switch, restores the saved reply, then attaches the text
 * watcher, so restoring does not trigger a save. Turning the switch on mutes the notification
 * stream and turning it off restores it. Each text change updates the character counter and saves
 * the text at once.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.EventLogger;
import unnamed.PrefsStore;
import unnamed.SmsAssistHelper;

public class DwSettingSmsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private EditText replyEditText = null;
    private Button clearButton = null;
    private TextView countView = null;
    private Switch smsSwitch = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_setting_sms, container, false);
        // Must run first, because restoreReply and setupReplyEditText use the fields it assigns.
        setupSmsViews(view);
        restoreReply();
        // The watcher is attached after restoreReply, so loading saved text does not write it
        // back.
        setupReplyEditText();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearReply();
            }
        });
        return wrapContent(view);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.string.sms_assistance;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/sms assistance";
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // On mutes the notification stream through SmsAssistHelper and logs one event; off
        // restores it and logs another.
        if(b) {
            EventLogger.logPageAction(getScreenName(), "event27", "eVar24", "Respond to Incoming Text (Android Only)");
            SmsAssistHelper.muteStream(activity, AudioManager.STREAM_NOTIFICATION);
        }
        else {
            EventLogger.logPageAction(getScreenName(), "event28", "eVar24", "Respond to Incoming Text (Android Only)");
            SmsAssistHelper.restoreStream(activity, AudioManager.STREAM_NOTIFICATION);
        }
        // Saved under the key the settings list reads for its status.
        PrefsStore.putPref(activity, "settingSmsAssist", b);
    }

    private void setupSmsViews(View view) {
        replyEditText = (EditText)view.findViewById(R.id.edt_setting_autoreply);
        clearButton = (Button)view.findViewById(R.id.btn_setting_clearreply);
        countView = (TextView)view.findViewById(R.id.txt_setting_autoreplycount);
        smsSwitch = (Switch)view.findViewById(R.id.sw_setting_smsassist);
        bindSmsSwitch();
    }

    protected void bindSmsSwitch() {
        boolean enabled = PrefsStore.getPref(activity, "settingSmsAssist", false).booleanValue();
        // Checked before the listener is attached, so restoring the saved state neither logs nor
        // touches the audio stream.
        smsSwitch.setChecked(enabled);
        smsSwitch.setOnCheckedChangeListener(this);
    }

    private void setupReplyEditText() {
        // The field cannot take focus until it is first touched.
        replyEditText.setFocusable(false);
        replyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                // Returning false lets the EditText handle the touch itself once it is focusable.
                return false;
            }
        });
        replyEditText.addTextChangedListener(replyWatcher);
    }

    private TextWatcher replyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counter and saved text follow every change; typing 25 characters shows "25/140".
            updateCount(s.length());
            // Saves on each keystroke, so there is no separate save step.
            PrefsStore.putPref(activity, "SmsAutoreplyContent", String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void clearReply() {
        // Clearing goes through the watcher, so an empty reply is saved and the counter shows
        // "0/140".
        replyEditText.setText("");
    }

    private void updateCount(int length) {
        // 140 appears only in this label; nothing shown here limits the length.
        countView.setText(length + "/140");
    }

    private void restoreReply() {
        // Puts the default reply back first if a cleared, empty one was saved.
        ensureDefaultReply();
        // The fallback default applies when the key has never been written.
        String text = PrefsStore.getPref(activity, "SmsAutoreplyContent", getResources().getString(R.string.autoreply_txt));
        replyEditText.setText(text);
        int count = (String.valueOf(replyEditText.getText())).length();
        countView.setText(count + "/140");
    }

    private void ensureDefaultReply() {
        String sharedText = PrefsStore.getPref(activity, "SmsAutoreplyContent", getResources().getString(R.string.autoreply_txt));
        // An empty stored reply, such as after clearReply, is replaced with the default text.
        if (String.valueOf(sharedText).isEmpty()) {
            PrefsStore.putPref(activity, "SmsAutoreplyContent", getResources().getString(R.string.autoreply_txt));
        }
    }
}
