/*
 * Lists every locally stored trip, with its recorded events, as HTML in one TextView. onCreateView
 * asks buildTripListHtml for markup built from the all-trips query, then renders it with
 * Html.fromHtml. Any exception during building or parsing replaces the whole text with "Error".
 * Each trip block shows its fields, an optional removal reason and the termination reason name. A
 * dashed section follows for each event, and a double rule closes the block.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;

import unnamed.DwDatabaseHandler;
import unnamed.SqlQueries;
import unnamed.TripLogUtils;

public class DWSecretTripListFragment extends BaseFragment {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dw_secret_trip_list, container, false);
        TextView tripsTV = (TextView) v.findViewById(R.id.secretTripList_tripsTV);
        // The try covers the database query and Integer.parseInt of the termination type. A
        // non-numeric termination type on any one trip therefore hides the whole list behind
        // "Error".
        try {
            tripsTV.setText(Html.fromHtml(buildTripListHtml().toString()));
        } catch (Exception e) {
        	tripsTV.setText("Error");
        }
		return v;
	}

    /**
     * An empty trip list yields an empty builder, so the TextView is left blank.
     */
    private StringBuilder buildTripListHtml(){
        ArrayList<DwTripBean> tripList = DwDatabaseHandler.getInstance(getActivity()).
                selectTrips(SqlQueries.selectAllTrips());
        StringBuilder sb = new StringBuilder();

        for (DwTripBean tripBean : tripList) {
            // Labels are bold and values are appended with StringBuilder's String.valueOf
            // conversion, so a null field prints as "null".
            sb.append("<br/>").append("<b>").append("Trip ID: ").append("</b>").append(tripBean.getTripId());
            sb.append("<br/>").append("<b>").append("Start Location: ").append("</b>").append(tripBean.getStartLocation());
            sb.append("<br/>").append("<b>").append("End   Location:").append("</b>").append(tripBean.getEndLocation());
            sb.append("<br/>").append("<b>").append("Duration (minutes):").append("</b>").append(tripBean.getDurationInMinutes());
            sb.append("<br/>").append("<b>").append("Distance (miles):").append("</b>").append(tripBean.getDistanceInMile());
            sb.append("<br/>").append("<b>").append("Max Speed (mph):").append("</b>").append(tripBean.getMaxSpeed());
            sb.append("<br/>").append("<b>").append("Braking Count:").append("</b>").append(tripBean.getBrakingCount());
            sb.append("<br/>").append("<b>").append("User Braking Count:").append("</b>").append(tripBean.getUserBrakingCount());
            sb.append("<br/>").append("<b>").append("Speeding Count:").append("</b>").append(tripBean.getSpeedViolationCount());
            sb.append("<br/>").append("<b>").append("Removed:").append("</b>").append(tripBean.isRemovedStatus());
            // The reason follows the boolean directly, giving for example "Removed: true(reason
            // text)"; trips that are not removed get no parentheses.
            if (tripBean.isRemovedStatus()) {
                sb.append("(" + TripLogUtils.getRemovalReason(tripBean.getRemovalCode()) + ")");
            }
            // The termination type is a string that must parse as an int for the name lookup. It
            // is printed raw, followed by the name in parentheses.
            sb.append("<br/>").append("<b>").append("Termination Reason:").append("</b>").append(tripBean.getTerminationType() + "("+TripLogUtils.getStopReasonName(Integer.parseInt(tripBean.getTerminationType()))+")");

            // A null or empty event list skips the event section and goes straight to the closing
            // rule.
            if (tripBean.getEvenList() != null && tripBean.getEvenList().size() > 0) {
                for (DwEventBean eventBean : tripBean.getEvenList()) {
                    // The dashed rule comes before each event, which also separates the first
                    // event from the trip fields.
                    sb.append("<br/>---------------------------------------");
                    sb.append("<br/>").append("<b>").append("Event ID: ").append("</b>").append(eventBean.getEventId());
                    sb.append("<br/>").append("<b>").append("Event Type: ").append("</b>").
                            append(eventBean.getType() + "("+TripLogUtils.getEventName(eventBean.getType())+")");
                    sb.append("<br/>").append("<b>").append("Event Location: ").append("</b>").append(eventBean.getEventOccuranceLocation());
                    sb.append("<br/>").append("<b>").append("Event End Location: ").append("</b>").append(eventBean.getEventEndLocation());
                    sb.append("<br/>").append("<b>").append("Start Time: ").append("</b>").append(eventBean.getStartTime());
                    sb.append("<br/>").append("<b>").append("End Time: ").append("</b>").append(eventBean.getEndTime());
                    sb.append("<br/>").append("<b>").append("Duration: ").append("</b>").append(eventBean.getDuration());
                    sb.append("<br/>").append("<b>").append("Speed Change: ").append("</b>").append(eventBean.getSpeedChange());
                    sb.append("<br/>").append("<b>").append("Signal Strength: ").append("</b>").append(eventBean.getSignalStrength());
                    sb.append("<br/>").append("<b>").append("Miles Driven: ").append("</b>").append(eventBean.getMilesDriven());
                }
            }
            // Closes each trip block; two line breaks follow to space the next one.
            sb.append("<br/>======================================");
            sb.append("<br/><br/>");
        }
        return sb;
    }

	@Override
	public String getScreenName() {
		return null;
	}

	@Override
	public int getLayoutRes() {
		// Returns a string resource id used by BaseFragment, not a layout.
		return R.string.trip_history;
	}
}
