package com.syvadex.cctmodeldatamanager.db.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Concrete class by extending which a {@link Controller} executes sequentially in order of request execution.
 * <br/><br/>
 * <p/>
 * By sequentially executing DBControllers, model objects are saved to database in proper sequence.
 */
public abstract class DBController extends Controller {

    /**
     * One map, keyed by tag, shared by all DBController requests. The static block registers it
     * under DBController.class.
     */
    private static final Map<String, ExecuteController> controllerRequests;

    static {
        controllerRequests = new ConcurrentHashMap<String, ExecuteController>();

        mapControllerRequests.put(DBController.class, controllerRequests);
    }

    /**
     * A single-thread executor runs at most one task at a time, in submission order. This is what
     * keeps DBController work sequential.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    static {
        mapExecutorServices.put(DBController.class, mExecutorService);
    }


    /**
     * Constructor creating controller with the given context.
     */
    public DBController(Context context) {
        super(context);
    }

    /**
     * Creates a Controller asynchronously and adds to the sequential queue of execution.
     *
     * @param clazzController Class object extending Controller, to be instantiated asynchronously.
     * @return The request status.
     */
    public static <T extends Controller> int executeAsync(ControllerRequest controllerRequest,
                                                          Class<T> clazzController) {
        return executeAsync(controllerRequest, clazzController, null);
    }

    /**
     * Creates a Controller asynchronously and adds to the sequential queue of execution.
     *
     * @param clazzController Class object extending Controller, to be instantiated asynchronously.
     * @param controllerTag   Optional Tag to identify this request.
     * @return The request status.
     */
    public static <T extends Controller> int executeAsync(ControllerRequest controllerRequest,
                                                          Class<T> clazzController, String controllerTag) {
        // Must be set before delegating. DBController.class is the key under which both the map
        // and the executor were registered above.
        controllerRequest.setControllerBaseClass(DBController.class);
        return Controller.executeAsync(controllerRequest, clazzController, controllerTag);
    }

    /**
     * Note that this method will work properly only for unique tags.
     *
     * @return The request status, or 0 if no request has this tag
     */
    public static int getRequestStatus(String controllerTag) {
        ExecuteController executeController = controllerRequests.get(controllerTag);
        // Returns 0 for an unknown tag. If two requests share a tag, the map holds one entry, so
        // the status may belong to the other request.
        return executeController != null ? executeController.getRequest().getStatus() : 0;
    }

    /**
     * Note that this method will work properly only for unique tags.
     *
     * @param controllerTag Execution tag uniquely identifying {@link com.syvadex.cctmodeldatamanager.db.core.ControllerRequest}
     */
    public static void cancelRequest(String controllerTag) {
        cancelRequest(controllerTag, false);
    }

    /**
     * Note that this method will work properly only for unique tags.
     *
     * @param controllerTag Execution tag uniquely identifying {@link com.syvadex.cctmodeldatamanager.db.core.ControllerRequest}
     */
    public static void cancelRequest(String controllerTag, boolean cancelRequestAfterExecution) {
        ExecuteController executeController = controllerRequests.get(controllerTag);
        if (executeController != null) {
            // Does nothing if no request has this tag.
            executeController.cancelExecution(cancelRequestAfterExecution);
        }
    }

    /**
     * Note that this method will work properly only for unique tags.
     *
     * @param controllerTag String uniquely identifying a controller request
     * @param callbackListener CallbackListener
     * @return True if successfully set, else false.
     */
    public static boolean setCallbackListener(String controllerTag, CallBackListener callbackListener) {

        boolean set = false;

        ExecuteController executeController = controllerRequests.get(controllerTag);
        if (executeController != null) {
            ControllerRequest request = executeController.getRequest();
            // Locking the request makes the status check and both listener assignments one step
            // for any code that also synchronizes on the request.
            synchronized (request) { //Request and controller instance get the listener together

                // If finished (status 7 or 5), the listener is not set
                int requestStatus = request.getStatus();
                if (requestStatus != Controller.STATUS_SUCCESS &&
                        requestStatus != Controller.STATUS_FAILED) {

                    Controller controllerInstance = executeController.getControllerInstance();

                    request.setCallbackListener(callbackListener);
                    // The controller may not be created yet. In that case the listener is only
                    // stored on the request.
                    if (controllerInstance != null) {
                        controllerInstance.setCallbackListener(callbackListener);
                    }

                    set = true;

                }
            }
        }

        // Returns false for an unknown tag or a request with status 7 or 5.
        return set;
    }
}
