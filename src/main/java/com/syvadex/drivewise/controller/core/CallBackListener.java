/*
 * Base for callbacks that follow a request's lifecycle. Only onSuccess must be implemented;
 * onStart, onProgress and onError default to an info log when logging is enabled, and shouldRetry
 * defaults to no retry.
 */
package com.syvadex.drivewise.controller.core;

import unnamed.BuildConstants;
import unnamed.FileLogger;

public abstract class CallBackListener {

	private final String LOG_TAG = CallBackListener.class.getSimpleName();
	
	/**
	 * Plain flag that has no effect inside this class; callers set it and read it.
	 */
	private boolean isPartialResult;

	public void onStart(){
		if(BuildConstants.isLogEnabled)FileLogger.logInfo(LOG_TAG, "onStart");
	}
	
	public void onProgress(int progressPercent){
		if(BuildConstants.isLogEnabled)FileLogger.logInfo(LOG_TAG, "onProgress");
	}
	
	public abstract void onSuccess(ControllerResponse response);
	
	public boolean shouldRetry(ControllerResponse response){
		return false;
	}
	
	public void onError(ControllerResponse response){
		if(BuildConstants.isLogEnabled)FileLogger.logInfo(LOG_TAG, "onError");
	}
	
	public void setPartialResult(boolean isPartialResult) {
		this.isPartialResult = isPartialResult;
	}

	public boolean isPartialResult() {
		return isPartialResult;
	}
}
