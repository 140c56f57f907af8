/*
 * Lists the files in the simulation directory and lets the user toggle simulation and fast
 * simulation, both saved in SimulationPrefs. Tapping a file opens SimulateTripDetailFragment with
 * its path, and the simulate-all row opens it without arguments, which that fragment treats as
 * all-files mode. When simulation is off the list is disabled and the details container is hidden.
 */
package com.syvadex.simulation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

import java.io.File;

import unnamed.SimulationPrefs;

/**
 * Lists all the recorded trip files. Simulate all and enable simulation check boxes
 */
public class SimulateTripsFragment extends Fragment {

    /**
     * Host, cast in onAttach; used as the Context and for fragment navigation.
     */
    private SimulationActivity activity;
    private ListView tripsList;
    /**
     * Filled in onViewCreated from the simulation directory and indexed by list position in the
     * click listener; stays null if the directory is missing or can't be listed.
     */
    private File[] simulationFiles;
    private CheckBox simulationEnabledCheck;
    private CheckBox fastSimulationCheck;
    private LinearLayout simulateAllLayout;
    private LinearLayout detailsContainer;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Bundle args = new Bundle();
            args.putString("SimulationFilePath", simulationFiles[position].getAbsolutePath());
            // Only the path is passed, so IsAllFileSimulation is absent and the detail fragment
            // treats it as single-file mode.
            activity.showFragmentWithArgs(SimulateTripDetailFragment.class, args);
        }
    };

    private CompoundButton.OnCheckedChangeListener simulationCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            setSimulationEnabled(b);
        }
    };

    private CompoundButton.OnCheckedChangeListener fastCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            SimulationPrefs.setFastSimulationEnabled(activity, b);
        }
    };

    private View.OnClickListener simulateAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no arguments the detail fragment runs in all-files mode.
            activity.showFragment(SimulateTripDetailFragment.class);
        }

    };

    /**
     * Called from the checkbox listener and once from onCreateView, so the saved flag is written
     * back on every view creation.
     */
    private void setSimulationEnabled(boolean b) {
        SimulationPrefs.setSimulationEnabled(activity, b);
        tripsList.setEnabled(b);
        if (b) {
            detailsContainer.setVisibility(View.VISIBLE);
        } else {
            detailsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        activity = (SimulationActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_simulate_trips, container, false);
        tripsList = (ListView) view.findViewById(R.id.lvSimulateTrips);
        detailsContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        tripsList.setOnItemClickListener(itemClickListener);
        fastSimulationCheck = (CheckBox) view.findViewById(R.id.chkFastSimulationEnabled);
        fastSimulationCheck.setOnCheckedChangeListener(fastCheckListener);
        // The listener is attached before setChecked, so a saved value that differs from the
        // layout default also goes through the listener.
        fastSimulationCheck.setChecked(SimulationPrefs.isFastSimulationEnabled(activity));
        simulationEnabledCheck = (CheckBox) view.findViewById(R.id.chkSimulationEnabled);
        simulationEnabledCheck.setOnCheckedChangeListener(simulationCheckListener);
        simulationEnabledCheck.setChecked(SimulationPrefs.isSimulationEnabled(activity));
        simulateAllLayout = (LinearLayout) view.findViewById(R.id.llSimulateAll);
        simulateAllLayout.setOnClickListener(simulateAllClickListener);
        // Called explicitly because setChecked above fires the listener only when the value
        // differs from the layout default.
        setSimulationEnabled(simulationEnabledCheck.isChecked());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        File dir = new File(SimulationPrefs.SIMULATION_DIR);
        if (dir.exists() && dir.isDirectory()) {
            simulationFiles = dir.listFiles();
        } else if (!dir.exists()) {
            // A missing directory is created but not listed, so on that pass no files are shown.
            dir.mkdirs();
        }

        // With no files an empty view is set instead of an adapter; this also covers a path that
        // exists but is not a directory.
        if (simulationFiles == null || simulationFiles.length == 0) {
            TextView tv = new TextView(activity);
            tv.setText("No Raw Data files found!!");
            tv.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
            tripsList.setEmptyView(tv);
        } else {
            tripsList.setAdapter(new FileListAdapter(simulationFiles));
        }
    }

    /**
     * Shows each file by name in a plain TextView, reusing a recycled row when one is given;
     * resource id 0 is passed since getView builds the rows itself.
     */
    class FileListAdapter extends ArrayAdapter<File> {

        public FileListAdapter(File[] files) {
            super(activity, 0, files);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView tv = null;
            if (view == null) {
                tv = new TextView(activity);
                tv.setTextColor(Color.BLACK);
                tv.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
                tv.setTextSize(16f);
                tv.setPadding(5, 25, 5, 25);
                view = tv;
            } else {
                tv = (TextView) view;
            }
            tv.setText(getItem(position).getName());
            return view;
        }
    }
}
