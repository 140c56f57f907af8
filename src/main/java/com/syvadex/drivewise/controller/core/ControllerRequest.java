/*
 * Holds one controller action call. The shorter constructors pass null for the missing arguments
 * and listener, so a request built from only a context and an action name has null params and no
 * listener until setCallbackListener runs. Only the listener and the status change after
 * construction.
 */
package com.syvadex.drivewise.controller.core;

import android.content.Context;

/**
 * One call of a controller action: the context to build the controller with, the action's name
 * (a method name or a {@link Controller.ControllerAction} value), its arguments, the listener for
 * its results and its current status (one of the Controller.STATUS_ values).
 */
public class ControllerRequest {

	private final Context context;
	private final String actionName;
	private final Object[] actionParams;
	private CallBackListener callbackListener;
	/**
	 * volatile, so a status written on a worker thread is seen by a reader on another. It is 0
	 * until setStatus runs.
	 */
	private volatile int status;

	public ControllerRequest(Context context, String actionName) {
		this(context, actionName, null, null);
	}

	public ControllerRequest(Context context, String actionName, Object[] actionParams) {
		this(context, actionName, actionParams, null);
	}

	public ControllerRequest(Context context, String actionName, Object[] actionParams,
			CallBackListener callbackListener) {
		this.context = context;
		this.actionName = actionName;
		// The arguments array is stored as given, not copied.
		this.actionParams = actionParams;
		this.callbackListener = callbackListener;
	}

	public Context getContext() {
		return context;
	}

	public String getActionName() {
		return actionName;
	}

	public Object[] getActionParams() {
		return actionParams;
	}

	public CallBackListener getCallbackListener() {
		return callbackListener;
	}

	public void setCallbackListener(CallBackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The tag that responses to this request carry: its action name.
	 */
	public Object getRequestTag() {
		return actionName;
	}
}
