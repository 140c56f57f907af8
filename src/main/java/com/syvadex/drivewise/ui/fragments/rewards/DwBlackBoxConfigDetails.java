/*
 * Edits a CctConfig stored as JSON in preferences under "CCTModelConfiguration". loadConfig fills
 * eight input fields from the stored config, or from a new CctConfig when none is stored, and
 * keeps those loaded values as defaultConfiguration. When shouldHandleBundle is called, saveConfig
 * rebuilds a CctConfig from the fields through readInputText and writes it back. Blank or "."
 * fields fall back to the loaded values. A button emails the BlackBox sensor id through a mail
 * chooser.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.BlackBoxManager;
import unnamed.CctConfig;
import unnamed.JsonUtils;
import unnamed.PrefsStore;
import unnamed.ToastUtil;

public class DwBlackBoxConfigDetails extends BaseFragment {

    EditText memsFrequencyInput;
    EditText dataSnapshotInput;
    EditText stopResetThresholdInput;
    EditText accelerationCountInput;
    EditText decelerationCountInput;
    EditText relativeSpeedInput;
    EditText courseVarianceInput;
    EditText zeroSpeedInput;
    Button emailIdButton;
    /**
     * configModel is replaced on every save. defaultConfiguration keeps the values loaded when the
     * view was created, to fill blank fields.
     */
    CctConfig configModel;
    CctConfig defaultConfiguration;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blackbox_config, container, false);
        memsFrequencyInput = (EditText) view.findViewById(R.id.mems_frequency_value);
        dataSnapshotInput = (EditText) view.findViewById(R.id.data_snapshot_value);
        stopResetThresholdInput = (EditText) view.findViewById(R.id.stop_reset_threshold);
        accelerationCountInput = (EditText) view.findViewById(R.id.acceleration_event_count_threshold);
        decelerationCountInput = (EditText) view.findViewById(R.id.deceleration_event_count_threshold);
        relativeSpeedInput = (EditText) view.findViewById(R.id.relative_speed_change_threshold);
        courseVarianceInput = (EditText) view.findViewById(R.id.course_varience_speed_threshold);
        zeroSpeedInput = (EditText) view.findViewById(R.id.speed_threshold_to_determine_zero_speed);
        emailIdButton = (Button) view.findViewById(R.id.email_blaclbox_ID_button);
        // loadConfig must run here, after the fields are bound and before any save, because
        // readInputText uses defaultConfiguration.
        loadConfig();

        emailIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sensorId = BlackBoxManager.getDeviceId(activity);
                // An empty or null sensor id shows a toast instead of opening mail.
                if (!TextUtils.isEmpty(sensorId)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BlackBox Android Sensor ID");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, sensorId);
                    try {
                        // The chooser lists apps that handle the message/rfc822 type. The
                        // exception is caught for when no app can handle it.
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.showToastWithDuration(activity, "There are no email clients installed.", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToastWithDuration(activity, "Sensor id not generated", Toast.LENGTH_SHORT);
                }
            }
        });

        return wrapContent(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean shouldHandleBundle(Bundle bundle) {
        // Saves before delegating, so each call persists whatever is typed in the fields at that
        // moment.
        saveConfig();
        return super.shouldHandleBundle(bundle);
    }

    private void saveConfig() {
        CctConfig config = buildConfigFromInputs();
        String cctConfig = JsonUtils.toJson(config);
        PrefsStore.putPref(activity, "CCTModelConfiguration", cctConfig);
    }

    /**
     * Each field feeds the setter written beside it, whatever the field's name: the mems-frequency
     * field sets max idle seconds, and the data-snapshot field sets min sample count. Those two
     * integer fields are the ones readInputText truncates.
     */
    private CctConfig buildConfigFromInputs() {
        configModel = new CctConfig();
        configModel.setMaxIdleSeconds(Integer.parseInt(readInputText(memsFrequencyInput)));
        configModel.setMinDriveSpeed(Float.parseFloat(readInputText(stopResetThresholdInput)));
        configModel.setBatteryThreshold(Double.parseDouble(readInputText(zeroSpeedInput)));
        configModel.setSpeedScale(Float.parseFloat(readInputText(accelerationCountInput)));
        configModel.setBrakingThreshold(Float.parseFloat(readInputText(decelerationCountInput)));
        configModel.setAccelerationThreshold(Float.parseFloat(readInputText(relativeSpeedInput)));
        configModel.setGpsTrailDistance(Float.parseFloat(readInputText(courseVarianceInput)));
        configModel.setMinSampleCount(Integer.parseInt(readInputText(dataSnapshotInput)));
        return configModel;
    }

    /**
     * Normalizes text for parsing. Examples: "" or "." gives the default; "5." gives "5.0", or "5"
     * in an int field; ".5" is unchanged, or "0" in an int field; "12.345" in an int field gives
     * "12". Other text is passed through unchanged.
     */
    private String readInputText(EditText inputCtrl) {
        // The initial "0" is replaced in every branch below.
        String text = String.valueOf(0);

        // Whitespace-only text counts as empty here.
        if (TextUtils.isEmpty(inputCtrl.getText().toString().trim()) || inputCtrl.getText().toString().equals(".")) {
            text = getDefaultValue(inputCtrl);
        } else if (inputCtrl.getText().toString().startsWith(".") || inputCtrl.getText().toString().endsWith(".")) {
            if (inputCtrl.getText().toString().endsWith(".")) {
                // Example: "5." becomes "5.0", which parseIntString turns into "5" for the two
                // integer fields; other fields keep "5.0".
                if (inputCtrl.equals(memsFrequencyInput) || inputCtrl.equals(dataSnapshotInput))
                    text = parseIntString(inputCtrl.getText().toString() + "0");
                else
                    text = inputCtrl.getText().toString() + "0";
            } else if (inputCtrl.equals(memsFrequencyInput) || inputCtrl.equals(dataSnapshotInput)) {
                text = parseIntString(inputCtrl.getText().toString());
            } else {
                text = inputCtrl.getText().toString();
            }
        }
        else {
            text = inputCtrl.getText().toString();
            // Integer-only fields drop the decimal part of a valid number
            if (text.matches("[0-9]+(\\.[0-9]+)?")
                    && (inputCtrl.equals(memsFrequencyInput) || inputCtrl.equals(dataSnapshotInput)))
                text = parseIntString(text);
        }

        return text;

    }

    /**
     * Parses as a float and casts to int, which truncates toward zero. For example "12.9" gives
     * "12" and ".5" gives "0".
     */
    private String parseIntString(String value) {
        String parsedValue = value;
        parsedValue = String.valueOf((int) Float.parseFloat(parsedValue));
        return parsedValue;
    }

    private String getDefaultValue(EditText inputCtrl) {
        String text = String.valueOf(0);
        // Fields are matched by reference. A field not listed here gets "0".
        if (inputCtrl == memsFrequencyInput) {
            text = String.valueOf(defaultConfiguration.getMaxIdleSeconds());
        } else if (inputCtrl == stopResetThresholdInput) {
            text = String.valueOf(defaultConfiguration.getMinDriveSpeed());
        } else if (inputCtrl == zeroSpeedInput) {
            text = String.valueOf(defaultConfiguration.getBatteryThreshold());
        } else if (inputCtrl == accelerationCountInput) {
            text = String.valueOf(defaultConfiguration.getSpeedScale());
        } else if (inputCtrl == decelerationCountInput) {
            text = String.valueOf(defaultConfiguration.getBrakingThreshold());
        } else if (inputCtrl == relativeSpeedInput) {
            text = String.valueOf(defaultConfiguration.getAccelerationThreshold());
        } else if (inputCtrl == courseVarianceInput) {
            text = String.valueOf(defaultConfiguration.getGpsTrailDistance());
        } else if (inputCtrl == dataSnapshotInput) {
            text = String.valueOf(defaultConfiguration.getMinSampleCount());
        }
        return text;
    }

    private void loadConfig() {
        defaultConfiguration = new CctConfig();
        configModel = new CctConfig();

        // An empty stored string means nothing has been saved yet, so the new CctConfig instances
        // keep their own defaults.
        String cctConfig = PrefsStore.getPref(activity, "CCTModelConfiguration", "");
        if (!TextUtils.isEmpty(cctConfig)) {
            configModel = JsonUtils.fromJson(CctConfig.class, cctConfig);
            // Both fields point to the parsed object. saveConfig later builds a new configModel,
            // so defaultConfiguration keeps the loaded values.
            defaultConfiguration = configModel;
        }
        // Values are shown with String.valueOf, so float fields appear with a decimal part, such
        // as "5.0", and readInputText turns them back into numbers on save.
        memsFrequencyInput.setText(String.valueOf(configModel.getMaxIdleSeconds()));
        dataSnapshotInput.setText(String.valueOf(configModel.getMinSampleCount()));
        stopResetThresholdInput.setText(String.valueOf(configModel.getMinDriveSpeed()));
        accelerationCountInput.setText(String.valueOf(configModel.getSpeedScale()));
        decelerationCountInput.setText(String.valueOf(configModel.getBrakingThreshold()));
        relativeSpeedInput.setText(String.valueOf(configModel.getAccelerationThreshold()));
        courseVarianceInput.setText(String.valueOf(configModel.getGpsTrailDistance()));
        zeroSpeedInput.setText(String.valueOf(configModel.getBatteryThreshold()));

    }
}
