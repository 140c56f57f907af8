/*
 * Holds what is needed to run one controller action and carries it through execution. The context,
 * action name and arguments are fixed at construction, while the listener, status and base class
 * can change later. status and controllerBaseClass are volatile, so a value written on one thread
 * is seen by a read on another without locking.
 */
package com.syvadex.cctmodeldatamanager.db.core;

import android.content.Context;

/**
 * One call of a controller action: the context to build the controller with, the action's name
 * (a method name or a {@link Controller.ControllerAction} value), its arguments, the listener for
 * its outcome, its status (one of the Controller.STATUS_ values) and the base class whose executor
 * runs it.
 */
public class ControllerRequest {

    private final Context context;
    private final String actionName;
    private final Object[] actionParams;
    private CallBackListener callbackListener;
    /**
     * 0 until setStatus is called.
     */
    private volatile int status;
    /**
     * Null until setControllerBaseClass is called.
     */
    private volatile Class<?> controllerBaseClass;

    public ControllerRequest(Context context, String actionName, Object[] actionParams,
                             CallBackListener callbackListener) {
        this.context = context;
        this.actionName = actionName;
        // The array is stored as given, not copied, so later changes by the caller show through
        // getActionParams.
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

    public Class<?> getControllerBaseClass() {
        return controllerBaseClass;
    }

    public void setControllerBaseClass(Class<?> controllerBaseClass) {
        this.controllerBaseClass = controllerBaseClass;
    }

    /**
     * The tag that responses to this request carry: its action name.
     */
    public Object getRequestTag() {
        // Two requests with the same action name carry equal tags.
        return actionName;
    }
}
