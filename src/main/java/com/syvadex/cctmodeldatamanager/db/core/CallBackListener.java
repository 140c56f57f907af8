package com.syvadex.cctmodeldatamanager.db.core;

/**
 * Base listener for Controller callbacks. Only onSuccess must be overridden; the other callbacks
 * are no-ops and shouldRetry returns false unless a subclass changes them.
 */
public abstract class CallBackListener {


    private final String LOG_TAG = "CallBackListener";

    /**
     * False until setPartialResult is called; this class only stores the flag and returns it.
     */
    private boolean isPartialResult;
    /**
     * Called by Controller when starting execution
     */
    public void onStart() {
    }

    /**
     * Called by Controller when execution is in progress.
     *
     * @param percentageDone Estimated percentage complete.
     */
    public void onProgress(int percentageDone) {
    }

    /**
     * Optionally call after error occurs.
     *
     * @return Return true to retry else false. By default it returns false.
     */
    public boolean shouldRetry(ControllerResponse controllerResponse) {
        return false;
    }

    /**
     * Called by Controller when an error occurs.
     */
    public void onError(ControllerResponse controllerResponse) {
    }

    /**
     * Called by Controller with the successful response.
     */
    public abstract void onSuccess(ControllerResponse controllerResponse);

    /**
     * Set partial result status.
     */
    public void setPartialResult(boolean isPartialResult) {
        this.isPartialResult = isPartialResult;
    }

    public boolean isPartialResult() {
        return isPartialResult;
    }
}
