/*
 * Base callback for controller results. Start, progress and error default to doing nothing, and
 * only onSuccess must be implemented. shouldRetry returns false unless overridden. The
 * partial-result flag is set from outside through setPartialResult and read back through
 * isPartialResult.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

public abstract class CallBackListener {

    private final String LOG_TAG = "CallBackListener";

    private boolean isPartialResult;

    public CallBackListener() {}

    public void onStart() {
    }

    public void onProgress(int percent) {
    }

    public abstract void onSuccess(ControllerResponse successResponse);

    public boolean shouldRetry(ControllerResponse failureResponse) {
        return false;
    }

    public void onError(ControllerResponse failureResponse)
    {
    }

    public void setPartialResult(boolean isPartialResult)
    {
        this.isPartialResult = isPartialResult;
    }

    public boolean isPartialResult()
    {
        return this.isPartialResult;
    }

}
