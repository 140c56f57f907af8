/*
 * Shows each OperatorDetail as a row with a name and editable email and phone fields, and writes
 * the user's edits back into those same objects. Every inflated row keeps a ViewHolder in holders.
 * When a row view is reused, its holder first saves its text into the operator it showed before
 * and then binds the new one. allOperatorsValid flushes every holder and then checks all operators
 * that are not preselected. The phone field reformats itself while typing and adjusts the cursor
 * for added or removed format characters.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvadex.drivewise.components.DwEditText;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.OperatorDetail;

import java.util.ArrayList;
import java.util.List;

public class OperatorDetailAdapter extends ArrayAdapter<OperatorDetail> {
    private LayoutInflater inflater;
    /**
     * Every holder created since the last clearHolders, used to flush unsaved input. Holders are
     * added only when a row is inflated.
     */
    private List<ViewHolder> holders;
    /**
     * The same list handed to ArrayAdapter, kept here so validation can walk it directly.
     */
    private List<OperatorDetail> operators;

    public OperatorDetailAdapter(Context context, List<OperatorDetail> operators) {
        super(context, 0, operators);
        holders = new ArrayList<ViewHolder>();
        inflater = LayoutInflater.from(context);
        this.operators = operators;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.enroll_driver_details_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tvDriverName);
            viewHolder.emailField = (DwEditText) view.findViewById(R.id.etEmail);
            viewHolder.phoneField = (DwEditText) view.findViewById(R.id.etPhone);
            viewHolder.setupListeners();
            view.setTag(viewHolder);
            holders.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            // Saving before rebinding keeps what was typed into a reused row from being lost.
            viewHolder.saveInput();
        }
        OperatorDetail operator = getItem(position);
        viewHolder.bind(operator);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for(ViewHolder vh : holders) {
            vh.bind(null);
        }
    }

    public void clearHolders() {
        holders.clear();
    }

    /**
     * Flushes every holder's text first so that validation sees the latest edits. Preselected
     * operators are skipped. Returns false at the first invalid email or phone, and true for an
     * empty list.
     */
    public boolean allOperatorsValid() {
        for(ViewHolder vh : holders) {
            vh.saveInput();
        }
        for(OperatorDetail op : operators) {
            if(!op.isPreSelected()) {
                if (!Validator.isValidEmail(op.getEmailAddress()) || !Validator.isTenDigitPhone(op.getPhoneNumber())) {
                    return false;
                }
            }
        }
        return true;
    }

    static class ViewHolder {
        /**
         * Asking for focus from touch lets a single tap focus the field even while the device is
         * in touch mode.
         */
        private View.OnClickListener focusListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocusFromTouch();
                v.requestFocus();
            }
        };
        private OperatorDetail operator;
        private TextView nameView;
        private DwEditText emailField;
        private DwEditText phoneField;
        /**
         * True while bind sets field text, so the text watchers can tell programmatic changes from
         * typing.
         */
        private boolean binding;

        private ViewHolder() {
        }

        public void saveInput() {
            operator.setEmailAddress(emailField.getText().toString());
            // Keeps only digits and periods, so "(123) 456-7890" is stored as "1234567890".
            operator.setPhoneNumber(phoneField.getText().toString().replaceAll("[^\\d.]", ""));
        }

        /**
         * A null operator is ignored. A stored phone that is not ten digits is cleared in the
         * model itself before display.
         */
        public void bind(OperatorDetail operator) {
            if(operator != null) {
                this.operator = operator;
                nameView.setText(this.operator.getName());
                phoneField.setEnabled(this.operator.canEditPhone());
                if(!Validator.isTenDigitPhone(this.operator.getPhoneNumber())) {
                    this.operator.setPhoneNumber("");
                }
                // The flag wraps only the setText calls, so the error states below are refreshed
                // as a normal update.
                binding = true;
                phoneField.setText(this.operator.getPhoneNumber());
                emailField.setEnabled(this.operator.canEditEmail());
                emailField.setText(this.operator.getEmailAddress());
                binding = false;
                updateEmailState(this.operator.getEmailAddress());
                updatePhoneState(this.operator.getPhoneNumber());
            }
        }

        /**
         * Shows the error background when the format is invalid or when the operator carries a
         * flagged email error.
         */
        private void updateEmailState(String email) {
            if (Validator.isValidEmail(email) && !operator.hasEmailError()) {
                ErrorViewUtils.setErrorOrBackground(emailField, false, android.R.drawable.edit_text);
            } else {
                ErrorViewUtils.setErrorOrBackground(emailField, true, android.R.drawable.edit_text);
            }
        }

        private void updatePhoneState(String phone) {
            if (Validator.isTenDigitPhone(phone) && !operator.hasPhoneError()) {
                ErrorViewUtils.setErrorOrBackground(phoneField, false, R.drawable.input_field_phone);
            } else {
                ErrorViewUtils.setErrorOrBackground(phoneField, true, R.drawable.input_field_phone);
            }
        }

        public void setupListeners() {
            emailField.setOnClickListener(focusListener);
            phoneField.setOnClickListener(focusListener);
            // During binding this only records the bound text. After that, any change that differs
            // from the bound text ignoring case, or that empties the field, clears the email error
            // and refreshes the error state.
            emailField.addTextChangedListener(new SimpleTextWatcher() {
                String previousText = "";
                @Override
                public void onTextUpdated() {
                    if (binding) {
                        previousText = emailField.getText().toString();
                        return;
                    }
                    if (previousText.equalsIgnoreCase(emailField.getText().toString()) == false
                            || TextUtils.isEmpty(emailField.getText().toString())) {
                        operator.setEmailError(false);
                        updateEmailState(emailField.getText().toString());
                    }
                }
            });
            // Revalidates the digits-only phone on both gaining and losing focus.
            phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    final String phone = phoneField.getText().toString().replaceAll("[^\\d.]", "");
                    updatePhoneState(phone);
                }
            });
            phoneField.addTextChangedListener(new TextWatcher() {
                int cursorPosition = 0;
                String previousText = "";
                @Override
                public void onTextChanged(CharSequence c, int i1, int i2, int i3) {
                }

                @Override
                public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
                    // Records the cursor before the edit so that afterTextChanged can move it by
                    // the change in formatted length.
                    cursorPosition = phoneField.getSelectionEnd();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    final String phone = phoneField.getText().toString().replaceAll("[^\\d.]", "");
                    // Formatting still runs during bind, but the phone error flag is cleared only
                    // for user edits.
                    if (!binding) {
                        operator.setPhoneError(false);
                    }
                    // More than ten digits restores the last formatted text. The listener is still
                    // attached, so that setText comes back here with an equal length and changes
                    // nothing further.
                    if(phone.length() > 10) {
                        phoneField.setText(previousText);
                    } else {
                        String fPhone = NumberUtils.formatPhone(phone);
                        // Example: cursor 8, previous length 12 and new length 13 give cursor 9.
                        // At positions 2 and below the cursor always moves by one, and the result
                        // is clamped to the text. The listener is detached around setText so
                        // formatting does not re-enter itself.
                        if(fPhone.length() != previousText.length()) {
                            if(cursorPosition > 2) {
                                cursorPosition += fPhone.length() - previousText.length();
                            } else {
                                cursorPosition += 1;
                            }

                            if(cursorPosition < 0) {
                                cursorPosition = 0;
                            }

                            if(cursorPosition > fPhone.length()) {
                                cursorPosition = fPhone.length();
                            }

                            phoneField.removeTextChangedListener(this);
                            phoneField.setText(fPhone);
                            phoneField.setSelection(cursorPosition);
                            phoneField.addTextChangedListener(this);
                        }
                        // Updated on every accepted change, so it serves both as the text to
                        // restore and as the length to compare against.
                        previousText = fPhone;
                        updatePhoneState(phone);
                    }
                }
            });
        }
    }
}
