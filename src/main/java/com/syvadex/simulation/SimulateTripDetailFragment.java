/*
 * Shows details of one recorded trip file, or of all files when no path is given, and lets the
 * user start or stop a simulation run by SimulationService. Arguments from the hosting
 * SimulationActivity pick the file; the view fills the file summary once, then a handler polls the
 * service every 1.5 seconds while the fragment is started to sync the buttons and two progress
 * bars. Starting builds a comma-separated file list (the single file repeated per loop, or every
 * file in the simulation directory), hands it to the service and finishes the activity; stopping
 * passes the termination code chosen in a spinner.
 */
package com.syvadex.simulation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.SimulationLocationProvider;
import unnamed.SimulationPrefs;

/**
 * Details of selected trip. Controls for starting or stopping simulation.
 *
 */
public class SimulateTripDetailFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; supplies the service class and is finished once the service
     * is started.
     */
    private SimulationActivity activity;
    private Button startButton;
    private Button stopButton;
    private TextView fileText;
    private ProgressBar tripProgress;
    private ProgressBar totalProgress;
    private TextView startText;
    private TextView endText;
    private TextView durationText;
    private TextView locationCountText;
    private Spinner terminationSpinner;
    private Spinner loopCountSpinner;

    // Either specific simulation file or All file simulation
    private File simulationFile;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment; the polling
     * loop below posts to it.
     */
    private Handler handler = new Handler();
    /**
     * Self-rescheduling poll: each run refreshes the UI and posts itself again after 1500 ms, so
     * it keeps going until onStop removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressUpdater, 1500);
        }
    };

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabling first blocks a second tap; if the service is already running
            // startSimulation does nothing and the next poll sets the button state again.
            startButton.setEnabled(false);
            startSimulation();
        }
    };

    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button is disabled at once; updateProgress in stopSimulation, and later polls,
            // set it again from the service's running state.
            stopButton.setEnabled(false);
            stopSimulation();
        }
    };

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if hosted by an activity that is not a SimulationActivity or a
        // subclass.
        activity = (SimulationActivity)context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_simulate_trip_detail, container, false);

        Bundle args = getArguments();
        // With no arguments, or with IsAllFileSimulation true, simulationFile stays null and the
        // fragment works in all-files mode.
        if (args != null && !args.getBoolean("IsAllFileSimulation")) {
            simulationFile = new File(args.getString("SimulationFilePath"));
        }

        startButton = (Button) view.findViewById(R.id.btnSimulate);
        stopButton = (Button) view.findViewById(R.id.btnStop);
        fileText = (TextView) view.findViewById(R.id.tvTripFile);
        locationCountText = (TextView) view.findViewById(R.id.tvLocationCount);
        startText = (TextView) view.findViewById(R.id.tvTripStart);
        endText = (TextView) view.findViewById(R.id.tvTripEnd);
        durationText = (TextView) view.findViewById(R.id.tvTripDuration);
        tripProgress = (ProgressBar) view.findViewById(R.id.pbSimulationProgress);
        totalProgress = (ProgressBar) view.findViewById(R.id.pbSimulationTotalProgress);
        terminationSpinner = (Spinner) view.findViewById(R.id.spTerminationType);
        loopCountSpinner = (Spinner) view.findViewById(R.id.spSimulationLoopCount);
        startButton.setOnClickListener(startClickListener);
        stopButton.setOnClickListener(stopClickListener);
        populateTerminationTypes();
        populateLoopCounts();
        return view;
    }

    /**
     * Loop count choices 1 to 100; position p means p + 1 loops, which startSimulation and
     * buildSimulationFiles rely on.
     */
    private void populateLoopCounts() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            items.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loopCountSpinner.setAdapter(adapter);
        loopCountSpinner.setSelection(0);
    }

    /**
     * Labels only: getTerminationType maps the selected position, not the text, to the code sent
     * to the service, so reordering this list changes the codes.
     */
    private void populateTerminationTypes() {
        List<String> items = new ArrayList<>();
        items.add("SPEED_BELOW_MINIMUM");
        items.add("DISTANCE_BETWEEN_UPDATE_IS_VERY_LONG");
        items.add("LOCATION_INTERRUPT");
        items.add("TRIP_STOPPED_BY_USER");
        items.add("MAX_TRIP_DISTANCE_OR_TIME_REACHED");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        terminationSpinner.setAdapter(adapter);
        terminationSpinner.setSelection(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so every view is already found when the details are filled in.
        updateFileDetails();
    }

    private void updateFileDetails() {
        if (simulationFile != null) {
            fileText.setText("File : " + simulationFile.getName());

            // A provider is built from the file only to read its start, end, duration and location
            // count.
            SimulationLocationProvider provider = new SimulationLocationProvider(simulationFile.getAbsolutePath(), null, false);
            startText.setText("Start : " + provider.startTime);
            endText.setText("End : " + provider.endTime);
            // Duration split into parts, e.g. durationMillis 3725000: hours = 3725000/1000/60/60 =
            // 1.03 → 1, minutes = 62.08 % 60 → 2, seconds = 3725 % 60 → 5, shown as 1 Hrs 2 Mins 5
            // Sec.
            int hours = (int) ((provider.durationMillis / 1000f / 60 / 60));
            int minutes = (int) ((provider.durationMillis / 1000f / 60) % 60);
            int seconds = (int) ((provider.durationMillis / 1000f) % 60);
            durationText.setText("Duration : " + hours + " Hrs " + minutes + " Mins " + seconds + " Sec");

            locationCountText.setText("Location Count : " + provider.locationCount);

            // Both bars start scaled to one pass through the file; the total bar is widened below
            // when a run is already going.
            tripProgress.setMax(provider.locationCount);
            totalProgress.setMax(provider.locationCount);

            // When reopened during a run, getFileCount is used as the loop count: the spinner
            // shows it at position loop - 1 and the total bar spans that many passes, e.g. 3 loops
            // of 200 locations gives a max of 600.
            if (SimulationService.isRunning()) {
                int loop = SimulationService.getFileCount();
                if (loop > 0) {
                    loopCountSpinner.setSelection(loop - 1);
                    totalProgress.setMax(loop * tripProgress.getMax());
                }
            }
        } else {
            fileText.setText("File : All");
            startText.setText("Start : NA");
            endText.setText("End : NA");
            durationText.setText("Duration : NA");
            locationCountText.setText("Location Count : NA");
            // All-files mode has no loop choice, and the total bar counts files instead of
            // locations.
            loopCountSpinner.setEnabled(false);
            if (SimulationService.isRunning()) {
                totalProgress.setMax(SimulationService.getFileCount());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling starts at once and is paired with removeCallbacks in onStop, so no updates run
        // while the fragment is stopped.
        handler.post(progressUpdater);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(progressUpdater);
    }

    private void startSimulation() {
        // Does nothing if a simulation is already running.
        if (!SimulationService.isRunning()) {
            startButton.setEnabled(false);
            stopButton.setEnabled(true);

            Intent serviceIntent = new Intent(activity, activity.getServiceClass());
            if (simulationFile != null) {
                // The total bar spans loops × locations per pass, e.g. position 2 (3 loops) × 200
                // locations = 600.
                totalProgress.setMax((loopCountSpinner.getSelectedItemPosition() + 1) * tripProgress.getMax());
            } else {
                serviceIntent.putExtra("IsAllFileSimulation", true);
            }
            // The files go as one comma-joined string of absolute paths, together with the
            // activity's class name.
            serviceIntent.putExtra("SimulationFiles", buildSimulationFiles());
            serviceIntent.putExtra("SimulationActivityClass", activity.getClass().getName());
            activity.startService(serviceIntent);
            // The activity closes once the service is started; reopening it while the service has
            // a runner lands on this fragment again through handleIntent.
            activity.finish();
        }
    }

    /**
     * Builds the comma-joined path list: in single-file mode the file's path repeated once per
     * loop, e.g. 3 loops gives "p,p,p"; in all-files mode each entry of the simulation directory
     * once, in listFiles order, or an empty string if the directory can't be listed. No trailing
     * comma is added.
     */
    private String buildSimulationFiles() {
        StringBuffer paths = new StringBuffer();
        if (simulationFile != null) {
            int count = loopCountSpinner.getSelectedItemPosition() + 1;
            for (int i = 0; i < count; i++) {
                paths.append(simulationFile.getAbsolutePath());
                if (i != count - 1) {
                    paths.append(",");
                }
            }
        } else {
            File[] files = new File(SimulationPrefs.SIMULATION_DIR).listFiles();
            int count = files != null ? files.length : 0;
            for (int i = 0; i < count; i++) {
                paths.append(files[i].getAbsolutePath());
                if (i != count - 1) {
                    paths.append(",");
                }
            }
        }
        return paths.toString();
    }

    private void updateProgress() {
        // Buttons and the loop spinner follow the service state on every poll; the spinner is
        // usable only when idle in single-file mode.
        boolean isRunning = SimulationService.isRunning();
        startButton.setEnabled(!isRunning);
        stopButton.setEnabled(isRunning);
        loopCountSpinner.setEnabled(!isRunning && simulationFile != null);
        SimulationService service = SimulationService.getInstance();
        if (service != null) {
            // In single-file mode the total is the current location plus idx full passes, e.g. idx
            // 1, location 50, 200 locations gives 250 of 600; in all-files mode the total bar
            // shows idx directly against the file count.
            int idx = SimulationService.getCurrentIndex();
            SimulationLocationProvider provider = service.getRunner();
            if (provider != null) {
                // A provider with no locations leaves trip progress at 0, while the total still
                // counts idx passes.
                if (provider.locationCount > 0) {
                    tripProgress.setMax(provider.locationCount);
                    tripProgress.setProgress(provider.currentLocationIndex);
                    if (simulationFile != null) {
                        totalProgress.setProgress(provider.currentLocationIndex + idx * tripProgress.getMax());
                    } else {
                        totalProgress.setProgress(idx);
                    }
                } else {
                    tripProgress.setProgress(0);
                    if (simulationFile != null) {
                        totalProgress.setProgress(idx * tripProgress.getMax());
                    } else {
                        totalProgress.setProgress(idx);
                    }
                }
            } else {
                tripProgress.setProgress(0);
                if (simulationFile != null) {
                    totalProgress.setProgress(idx * tripProgress.getMax());
                } else {
                    totalProgress.setProgress(idx);
                }
            }
        } else {
            // Without a service instance both bars fall back to 0.
            tripProgress.setProgress(0);
            totalProgress.setProgress(0);
        }
    }

    private void stopSimulation() {
        // The termination code goes to the service, then the UI is refreshed at once instead of
        // waiting for the next poll.
        SimulationService.stopSimulation(getTerminationType());
        updateProgress();
    }

    private int getTerminationType() {
        // Maps spinner position to a termination code: 0→3, 1→4, 2→7, 3→12, 4→10; any other
        // position, including no selection (-1), falls back to 3.
        int type = 3;
        switch (terminationSpinner.getSelectedItemPosition()) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 4;
                break;
            case 2:
                type = 7;
                break;
            case 3:
                type = 12;
                break;
            case 4:
                type = 10;
                break;
        }
        return type;
    }
}
