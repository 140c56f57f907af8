/*
 * Wraps a trip-summary request built from a trip under tripSummaryUpload, next to a GoodHands
 * string field tagged with a field-level marker annotation kept at runtime.
 */
package com.syvadex.drivewise.beans.request;

import android.content.Context;

import com.syvadex.drivewise.dataModel.DwTripBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class TripUploadRequestWrapper {

	private TripUploadRequestBean tripSummaryUpload;

	/**
	 * RUNTIME retention keeps this marker visible to reflection-based code that inspects the
	 * field.
	 */
	@ExcludeForGoodHands
	private String GoodHands;

	/**
	 * The bean is built at once, so any parse or index failure in its constructor surfaces here.
	 */
	public TripUploadRequestWrapper(DwTripBean dwTrip,Context context) {
		this.setTripSummaryUpload(new TripUploadRequestBean(dwTrip,context));
	}

	public TripUploadRequestBean getTripSummaryUpload() {
		return tripSummaryUpload;
	}

	public void setTripSummaryUpload(TripUploadRequestBean tripSummaryUpload) {
		this.tripSummaryUpload = tripSummaryUpload;
	}

	public String getGoodHands() {
		return GoodHands;
	}

	public void setGoodHands(String goodHands) {
		GoodHands = goodHands;
	}

	/**
	 * Annotation specification for exclude field annotation
	 * 
	 */@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public static @interface ExcludeForGoodHands {

	}
}
