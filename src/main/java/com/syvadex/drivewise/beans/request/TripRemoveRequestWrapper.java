/*
 * Wraps one TripRemoveRequestBean under the removeTrip field. The constructor builds it from a
 * trip list and context, and setRemoveTrip can replace it later.
 */
package com.syvadex.drivewise.beans.request;

import android.content.Context;

import com.syvadex.drivewise.dataModel.DwTripBean;

import java.util.List;

public class TripRemoveRequestWrapper {
	
	private TripRemoveRequestBean removeTrip;
	
	public TripRemoveRequestWrapper(List<DwTripBean> tripList, Context context) { 
		// The inner bean copies each trip into its own list here, so later changes to tripList are
		// not reflected.
		removeTrip = new TripRemoveRequestBean(tripList,context);
	}		
	
	public void setRemoveTrip(TripRemoveRequestBean tripRemoveList) {
		removeTrip = tripRemoveList;
	}

	public TripRemoveRequestBean getRemoveTrip() {
		return removeTrip;
	} 
}
