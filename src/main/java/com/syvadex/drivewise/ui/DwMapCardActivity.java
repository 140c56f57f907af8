/*
 * Shows a summary card for one trip passed in through the intent: its relative day, start time,
 * distance in miles and duration. onCreate sets the layout, binds the four text views, then reads
 * the trip and fills each view from it.
 */
package com.syvadex.drivewise.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewisemobile.R;

import java.sql.Date;

import unnamed.DateTimeUtils;
import unnamed.NumberUtils;

public class DwMapCardActivity extends BaseActivity {

	private TextView	titleView;
	private TextView	timeView;
	private TextView	distanceView;
	private TextView	totalTimeView;

	private DwTripBean	trip;
	private boolean		tripSelected	= false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		// Must follow setContentView, since the lookups search the layout that call just set.
		bindViews();

		applyTitleRes(R.string.my_trip);

		// The trip sits two levels deep, under points inside the plotPoints bundle. If either
		// level is absent, this line throws and the activity fails to start.
		trip = (DwTripBean) getIntent().getExtras().getBundle("plotPoints")
				.getSerializable("points");

		// Only the title is guarded. If formatting fails, the title keeps the layout's text while
		// the other views are still filled.
		try {
			titleView.setText(DateTimeUtils.formatRelativeDay(new Date(trip
					.getStartTime())));
		} catch (final Exception e) {

		}

		// Lowercasing changes the meridiem marker, so a formatted 03:05 PM shows as 03:05 pm.
		timeView.setText(DateTimeUtils
				.formatDate(new Date(trip.getStartTime()), "hh:mm aa")
				.toString().toLowerCase());

		distanceView.setText(NumberUtils
				.roundDouble(trip.getDistanceInMile(), 1) + " mi");

		totalTimeView.setText(DateTimeUtils
				.formatDuration(trip.getDuration(), trip.getStartTime())
				.toString());

	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.txtView_record_title);
		timeView = (TextView) findViewById(R.id.txtView_record_time);
		distanceView = (TextView) findViewById(R.id.txtView_record_distance);
		totalTimeView = (TextView) findViewById(R.id.txtView_record_total_time);
	}
}
