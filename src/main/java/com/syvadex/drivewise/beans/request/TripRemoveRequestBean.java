package com.syvadex.drivewise.beans.request;

import android.content.Context;

import com.syvadex.drivewise.beans.ProgramIdInfoBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateTimeUtils;
import unnamed.EnrollmentUtil;

public class TripRemoveRequestBean {
	
	private ArrayList<TripRemoveDetailRequestBean> Trip = new ArrayList<>();	
	private String tripUpload_TS;
	private ProgramIdInfoBean[] deviceProgram;
	
	/**
	 * Builds one detail per trip in list order; an empty list gives an empty Trip list and a null
	 * list throws.
	 */
	public TripRemoveRequestBean(List<DwTripBean> tripList, Context context) {
		TripRemoveDetailRequestBean tripremoveBean;
		for(DwTripBean tripbean : tripList){
			// The member device id is filled from the trip's membership id.
			tripremoveBean = new TripRemoveDetailRequestBean(tripbean.getTripId(),tripbean.getMembershipId(),
					tripbean.getRemovalCode());
			Trip.add(tripremoveBean);
		}
		// This is taken after every detail is built, so it is never earlier than any removal
		// timestamp.
		tripUpload_TS = DateTimeUtils.currentW3cTimestamp();
		setProgramIdList(context);
	}
	
	
	/**
	 * Get the TripUpload_TS
	 * 
	 * @return trip timestamp
	 */
	public String getTripUpload_TS() {
		return tripUpload_TS;
	}
	
	/**
	 * set the TripUpload_TS
	 * 
	 * @param tripUpload_TS trip time stamp
	 */
	public void setTripUpload_TS(String tripUpload_TS) {
		this.tripUpload_TS = tripUpload_TS;
	}
	
	/**
	 * Get the list of trips to remove
	 * 
	 * @return array list 
	 */
	public ArrayList<TripRemoveDetailRequestBean> gettripRemoveList() {
		return Trip;
	}
	
	/**
	 * set the list of trips to remove
	 * 
	 * @param tripremovelist array list
	 */
	public void setTripRemoveList(ArrayList<TripRemoveDetailRequestBean> tripremovelist) {
		// The list is replaced by reference; after a null, addTripDetail throws.
		Trip = tripremovelist;
	}
	
	/**
	 * add the Tripbean to the arraylist
	 * 
	 * @param tripbean trip bean
	 */
	public void addTripDetail(TripRemoveDetailRequestBean tripbean) {
		Trip.add(tripbean);
		
	}
	
	private void setProgramIdList(Context context) {

		int enrollment_status = EnrollmentUtil.getCurrentEnrollmentStatus(context);
		// Status 4 is sent as 3; every other status passes through unchanged, always as a single
		// entry.
		if ( enrollment_status == 4) {
			deviceProgram = new ProgramIdInfoBean[1];
			deviceProgram[0] = new ProgramIdInfoBean(--enrollment_status);
		} else {
			deviceProgram = new ProgramIdInfoBean[1];
			deviceProgram[0] = new ProgramIdInfoBean(enrollment_status);
		}
		
	}

}
