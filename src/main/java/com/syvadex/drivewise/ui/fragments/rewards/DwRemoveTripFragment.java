/*
 * Lets the user pick why a recorded trip should be removed, then removes it. onCreateView loads
 * the reason strings and fills a single-choice list. It sizes that list to its rows so it fits in
 * a scroll view, and shows the trip's time span from the fragment arguments. Each selection maps
 * the chosen text to a reason code and label held in fields. The submit listener reads those
 * fields, removes the trip from the local database, broadcasts the choice, starts a server submit
 * and closes the screen.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import java.util.Date;
import java.util.Locale;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.DwDatabaseHandler;
import unnamed.EventLogger;
import unnamed.IntentNavigator;
import unnamed.DateTimeUtils;
import unnamed.RemoveReasonAdapter;
import unnamed.TripCountManager;

public class DwRemoveTripFragment extends BaseFragment {

    /**
     * Reason strings from loadReasons; a list position, the adapter's selected index and an index
     * into this array all refer to the same reason.
     */
    protected String[] reasons;
    /**
     * Code sent with the removal, set by updateReasonCode, for example "11" for the train reason.
     */
    protected String reasonCode;
    /**
     * Lower-cased text of the chosen reason, compared case-insensitively against resource strings
     * in updateReasonCode.
     */
    protected String selectedReason;
    private ListView reasonsList = null;
    private RemoveReasonAdapter reasonAdapter;
    /**
     * Starts at 0 so the first reason, and therefore a reason code, is chosen before any tap.
     */
    private int selectedPosition = 0;
    private Button submitButton;
    private ImageView closeButton;
    /**
     * Resource text of the chosen reason, used only for the analytics label; null until
     * updateReasonCode first runs.
     */
    private String reasonLabel;
    /**
     * Runs analytics, local removal, a toast and count reload on success, a broadcast, a server
     * submit and then closes. The broadcast and server submit run whatever removeTrip returns.
     */
    protected View.OnClickListener submitListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if(reasonLabel!=null )
            {
                // Drops the last character of the label and stores the shortened text back in the
                // field before logging it.
                reasonLabel=reasonLabel.substring(0, reasonLabel.length()-1);
                EventLogger.logPageAction("/mobile_app/drivewise/my trips/Ignore Trip", "event205", "eVar204", "Ignore Trip Card:" + reasonLabel);
            }
            DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(activity);
            // Removes the trip named by the TripId argument with the current reasonCode; a result
            // of -1 is treated as not removed.
            int isDeleted=dbHandler.removeTrip(getArguments().getString("TripId"),reasonCode);
            if(isDeleted!=-1){
                Toast.makeText(activity, activity.getString(R.string.trip_removed_confirmation), Toast.LENGTH_LONG).show();
                // Reloads trip counts only after a successful removal.
                TripCountManager.loadTripCounts();
            }
            Intent intent = new Intent();
            // Local broadcast carrying the trip id and reason code, so other app components
            // receive the choice.
            intent.setAction("com.syvadex.drivewise.LocalBroadcastAction.tripRemoveReasonSelected");
            intent.putExtra("TripId", getArguments().getString("TripId"));
            intent.putExtra("TRIP_REMOVAL_REASON_CODE", reasonCode);
            LocalBroadcastManager.getInstance(DrivewiseApplication.getAppContext()).sendBroadcast(intent);
            // Uses the application context, which stays valid while this fragment closes right
            // after.
            TripController.submitTripToServer(DrivewiseApplication.getAppContext());
            goBack();
        }
    };
    private View.OnClickListener closeListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Closes without removing anything or broadcasting.
            goBack();
        }
    };
    private View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigateTo(DwSettingsFragmentPreferences.class);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_remove_trip_fragment_golive, container, false);

        // Must run before setupButtons, because the adapter and the initial selectReason index
        // into reasons.
        reasons = loadReasons();

        setupButtons(view);

        return wrapContent(view);
    }

    private void setupButtons(View view) {
        // Runs before submitButton is assigned; only the item-click listener touches the button,
        // and it fires on a later tap.
        setupReasonList(view);

        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(submitListener);

        closeButton = (ImageView) view.findViewById(R.id.layout_remove_imgview_close);
        closeButton.setOnClickListener(closeListener);

        TextView settings = (TextView)view.findViewById(R.id.layout_remove_txtview_gotosettings);
        settings.setOnClickListener(settingsListener);
        bindTripDateTime(view);
    }

    private void setupReasonList(View view) {
        reasonsList=(ListView)view.findViewById(R.id.remove_trip_reasons_list);
        reasonAdapter=new RemoveReasonAdapter(activity, reasons);
        reasonsList.setAdapter(reasonAdapter);
        // Single choice lets the list keep exactly one checked row.
        reasonsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        reasonsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The button's first state comes from the layout; the first tap on a reason
                // enables it and it stays enabled.
                if(!submitButton.isEnabled()){
                    submitButton.setEnabled(true);
                }
                selectReason(i);
            }
        });

        // Also resizes the list, so it must follow setAdapter, which supplies the rows being
        // measured.
        setupListTouch();

        reasonsList.setSelection(selectedPosition);
        // Preselects position 0, so reasonCode and reasonLabel are set even if the user submits
        // without tapping.
        selectReason(selectedPosition);
    }

    /**
     * Keeps the position, adapter highlight, lower-cased text and reason code in step; index must
     * be a valid position in reasons.
     */
    private void selectReason(int index) {
        selectedPosition = index;
        reasonAdapter.setSelectedIndex(index);
        reasonAdapter.notifyDataSetChanged();
        selectedReason = reasons[index].toLowerCase(Locale.getDefault());
        updateReasonCode();
        reasonsList.invalidate();
    }

    protected void updateReasonCode() {
            // Each branch matches one resource string. Any text that matches none, including the
            // not-driving reason, falls to "03". For example, choosing the bus text gives code
            // "12" and that text as the label.
            if (selectedReason.equalsIgnoreCase(getResources().getString(R.string.i_was_riding_a_motorcycle))) {
                reasonLabel=getResources().getString(R.string.i_was_riding_a_motorcycle);
                reasonCode = "02";
            }
            else if(selectedReason.equalsIgnoreCase(getResources().getString(R.string.i_was_riding_the_train))){
                reasonLabel=getResources().getString(R.string.i_was_riding_the_train);
                reasonCode = "11";
            }
            else if(selectedReason.equalsIgnoreCase(getResources().getString(R.string.i_was_riding_the_bus))){
                reasonLabel=getResources().getString(R.string.i_was_riding_the_bus);
                reasonCode = "12";
            }
            else if(selectedReason.equalsIgnoreCase(getResources().getString(R.string.i_was_driving_a_work_vehicle))){
                reasonLabel=getResources().getString(R.string.i_was_driving_a_work_vehicle);
                reasonCode = "01";
            }
            else if(selectedReason.equalsIgnoreCase(getResources().getString(R.string.trip_data_is_not_accurate))){
                reasonLabel=getResources().getString(R.string.trip_data_is_not_accurate);
                reasonCode = "04";
            }
            else
            {
                reasonLabel=getResources().getString(R.string.i_was_not_driving);
                reasonCode = "03";
            }
    }

    protected void bindTripDateTime(View view) {
        TextView tripDate = (TextView) view.findViewById(R.id.layout_remove_txtview_trip_datetime);
        // A missing argument reads as 0, which takes the blank-text branch below.
        long tripStartTime = getArguments().getLong("TripStartTime");
        // Reads the end time under the key spelled TripEndTIme, so callers must use that exact
        // spelling.
        long tripEndTime = getArguments().getLong("TripEndTIme");
        Date tripStart = new Date(tripStartTime);
        Date tripEnd = new Date(tripEndTime);
        String startTime = "";
        String endTime = "";

        // Both times must be non-zero, or the label is cleared.
        if (tripStartTime != 0 && tripEndTime != 0){
            startTime = DateTimeUtils.formatDate(tripStart, "h:mm a");
            endTime = DateTimeUtils.formatDate(tripEnd, "h:mm a");
            // Day strings of now and of the trip start are compared to detect a trip that started
            // today.
            String todayWithNoTime = DateTimeUtils.formatDate(new Date(System.currentTimeMillis()), "EEE, MMM d, ''yy");
            String theDateWithNoTime = DateTimeUtils.formatDate(tripStart, "EEE, MMM d, ''yy");
            String dateLabel = DateFormat.format("MMM d", tripStart).toString();
            // A trip started today shows the today string followed by, for example, "8:05 AM -
            // 8:40 AM"; earlier trips show month and day instead.
            if(theDateWithNoTime.equals(todayWithNoTime)) {
                dateLabel = activity.getResources().getString(R.string.string_today);// Say "Today" for today
            }
            tripDate.setText(dateLabel + " "+ startTime + " - " + endTime);
        }
        else
        {
            tripDate.setText("");
        }

    }


    private void setupListTouch() {
        reasonsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes down and move events; only the up event is passed on.
                boolean handled = true;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false lets the list's own touch handling see the release.
                        handled = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return handled;
            }
        });
        // resize the list view so it fits inside the scroll view
        setListViewHeight(reasonsList);

    }

    /**
     *** This hack makes a list view resize itself so that scroll view
     *** can properly size itself to fit in its child
     **/
    public static void setListViewHeight(ListView listView) {
        // Without an adapter there are no rows to measure, and the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            View listItem = null;

            // Width spec built from the list's current width in unspecified mode, reused for every
            // row.
            int childMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int iRow = 0; iRow < listAdapter.getCount(); iRow++) {
                // The previous row view is passed back as the convertView, so the adapter may
                // reuse it.
                listItem = listAdapter.getView(iRow, listItem, listView);
                // set width for layout measure
                if (iRow == 0)
                {
                    // Only the first row view gets layout params, since later rows may reuse that
                    // view.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(childMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                listItem.measure(childMeasureSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            // Sum of row heights plus one divider between each pair; six rows of 48 px with 1 px
            // dividers give 288 + 5 = 293.
            lp.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() -1));
            listView.setLayoutParams(lp);
            // Requests a new layout so the scroll view measures the taller list.
            listView.requestLayout();
        }
    }

    @Override
    public void onLocalBroadcast(Context context, Intent intent) {
        // A TRIP_STOPPED broadcast with terminationType 8 opens the dashboard; every other
        // broadcast goes to BaseFragment.
        if (intent.getAction().equalsIgnoreCase("com.syvadex.drivewise.TRIP_STOPPED") && intent.getIntExtra("terminationType", -1) == 8) {
            IntentNavigator.openDashboard(activity, false);
        } else {
            super.onLocalBroadcast(context, intent);
        }
    }

    private void goBack() {
        activity.onBackPressed();
    }

    @Override
    public int getLayoutRes() {
        // Gives BaseFragment the remove_trip string resource id.
        return R.string.remove_trip;
    }

    @Override
    protected boolean isBackEnabled() {
        // Reports back as disabled to BaseFragment; this screen closes through its own close and
        // submit controls.
        return false;
    }

    @Override
    public String getScreenName() {
        return "";
    }


    protected String[] loadReasons() {
        // Subclasses may override this to show a different reason array; updateReasonCode still
        // maps by text.
        return getResources().getStringArray(R.array.remove_trip_reasons_rewards);
    }
}
