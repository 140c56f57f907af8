/*
 * Dispatches a named action to a method of a Controller subclass by reflection, runs it on a
 * background executor and posts the outcome to the main looper. executeAsync picks the executor
 * and tag map that the request's base class registered, records a tagged request and hands an
 * ExecuteController to the executor. Its run builds a fresh controller through the class's Context
 * constructor and calls execute, which posts onStart and then calls runAction. runAction finds the
 * method with findActionMethod and takes, invokes it, and sends the outcome through
 * postResultToClient, which may call runAction again to retry. The request's status is the shared
 * state that callers poll and that later executeAsync calls with the same tag consult.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one action of a controller off the calling thread and reports its outcome to the request's
 * {@link CallBackListener} on the main thread. The action is the controller method whose name, or
 * whose {@link ControllerAction} value, matches the request's action name (ignoring case) and
 * whose parameters take the request's arguments. A method with a return value that posts nothing
 * itself has that value posted as the result (status 7); an exception posts status 5.
 * <p/>
 * Each base class ({@link ServiceController}) registers its own request map (by tag) and executor under its
 * class in {@link #mapControllerRequests} and {@link #mapExecutorServices}, and sets that class on
 * the request before calling {@link #executeAsync(ControllerRequest, Class, String)}, so its
 * controllers run on its executor.
 */
public abstract class Controller {

    private static final String TAG = "Controller";

    /**
     * Request statuses, from not found (0) to success (7).
     */
    public static final int STATUS_SUCCESS = 7;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_RETRY = 4;
    public static final int STATUS_PROGRESSING = 3;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_QUEUED = 1;
    public static final int STATUS_NOT_FOUND = 0;

    /**
     * This limits re-runs, not runs: with three retries a failing action runs at most four times.
     * mRetryCount lives on the controller instance, and run builds a new instance for each queued
     * request, so the count starts at 0 for every request.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Tagged requests of each base class, keyed by tag.
     */
    protected static final Map<Class<?>, Map<String, ExecuteController>> mapControllerRequests =
            new ConcurrentHashMap<Class<?>, Map<String, ExecuteController>>();

    /**
     * Executor of each base class.
     */
    protected static final Map<Class<?>, ExecutorService> mapExecutorServices =
            new ConcurrentHashMap<Class<?>, ExecutorService>();

    /**
     * Used for requests whose base class registered no executor.
     */
    private static final ExecutorService defaultExecutor = Executors.newSingleThreadExecutor();

    /**
     * Marks a controller method as the one run for this action name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ControllerAction {
        /**
         * Compared with the action name ignoring case, so "Sync" and "sync" pick the same method;
         * a method's own name matches as well, so this value only adds a second name.
         */
        String value();
    }

    protected Context mContext;
    protected ControllerRequest mRequest;
    /**
     * Written by execute and setCallbackListener and read on the executor thread each time a
     * result is posted; volatile so a listener replaced from another thread is seen by the next
     * post.
     */
    protected volatile CallBackListener mListener;

    /**
     * Bound to the main looper, so every callback from this controller runs on the main thread in
     * posting order, and onStart always comes before the outcome.
     */
    private final Handler mHandler;
    private int mRetryCount;
    /**
     * Set by postResultToClient and cleared at the start of each runAction, so runAction can tell
     * whether the action already reported its own outcome.
     */
    private boolean resultPosted;

    public Controller(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queues the request on the executor of its base class.
     *
     * @param requestTag optional; a tagged request can be looked up, cancelled or given a new
     *                   listener while it runs, and a second request with the same tag is not
     *                   queued while the first is unfinished (its status is returned instead)
     * @return the request's status, {@link #STATUS_QUEUED} when queued
     */
    public static <T extends Controller> int executeAsync(ControllerRequest request, Class<T> controllerClass,
                                                          String requestTag) {
        // A null base class means the default executor and no tag tracking, even when a tag is
        // passed.
        Class<?> baseClass = request.getControllerBaseClass();
        Map<String, ExecuteController> requests = baseClass != null ? mapControllerRequests.get(baseClass) : null;
        ExecutorService executor = baseClass != null ? mapExecutorServices.get(baseClass) : null;
        if (executor == null) {
            executor = defaultExecutor;
        }

        // Only 7 and 5 count as finished, so a tag mapped to a request with any other status
        // blocks a new one. Example: a second call tagged "sync" while the first is at 3 returns 3
        // and queues nothing, while a mapped request at 7 or 5 is replaced. A tag whose base class
        // registered no map is never checked.
        if (!TextUtils.isEmpty(requestTag) && requests != null) {
            ExecuteController running = requests.get(requestTag);
            if (running != null) {
                int status = running.getRequest().getStatus();
                if (status != STATUS_SUCCESS && status != STATUS_FAILED) {
                    return status;
                }
            }
        }

        ExecuteController executeController = new ExecuteController(request, controllerClass, requestTag, requests);
        // Set before submission because the executor thread may start moving the status to 2 and
        // beyond as soon as execute is called; setting it afterwards could put a started request
        // back to 1.
        request.setStatus(STATUS_QUEUED);
        if (!TextUtils.isEmpty(requestTag) && requests != null) {
            // Added before submission so the finally block in run, which removes the entry, cannot
            // run before the entry exists.
            requests.put(requestTag, executeController);
        }
        executor.execute(executeController);
        return STATUS_QUEUED;
    }

    /**
     * Builds the controller of a queued request on its executor thread and runs it.
     */
    protected static class ExecuteController implements Runnable {

        private final ControllerRequest request;
        private final Class<? extends Controller> controllerClass;
        private final String requestTag;
        private final Map<String, ExecuteController> requests;
        private volatile Controller controllerInstance;
        /**
         * Checked only once, at the start of run; setting it after that point has no effect beyond
         * the optional interrupt.
         */
        private volatile boolean cancelled;
        /**
         * Non-null only while run is executing, which is the only window in which cancelExecution
         * can interrupt anything.
         */
        private volatile Thread runner;

        ExecuteController(ControllerRequest request, Class<? extends Controller> controllerClass, String requestTag,
                          Map<String, ExecuteController> requests) {
            this.request = request;
            this.controllerClass = controllerClass;
            this.requestTag = requestTag;
            this.requests = requests;
        }

        public ControllerRequest getRequest() {
            return request;
        }

        /**
         * Null until the executor has built the controller.
         */
        public Controller getControllerInstance() {
            return controllerInstance;
        }

        /**
         * A request not yet started is dropped (status 5); a running one is interrupted only when
         * mayInterruptIfRunning is true.
         */
        public void cancelExecution(boolean mayInterruptIfRunning) {
            cancelled = true;
            // Read once into a local so the null check and the interrupt act on the same thread,
            // even if run clears the field in between.
            Thread thread = runner;
            if (mayInterruptIfRunning && thread != null) {
                // An interrupt only sets the thread's flag; the action stops early only if it
                // checks that flag or blocks in an interruptible call.
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            // Recorded first so that a cancel arriving from here on can interrupt this thread.
            runner = Thread.currentThread();
            try {
                if (cancelled) {
                    request.setStatus(STATUS_FAILED);
                    return;
                }
                // Controllers need a public constructor taking a Context.
                Controller controller = controllerClass.getConstructor(Context.class).newInstance(request.getContext());
                // Reached only if a public Context constructor exists and completed;
                // NoSuchMethodException or an exception from the constructor goes to the catch
                // with controllerInstance still null.
                controllerInstance = controller;
                // Exceptions thrown by the action method are caught inside runAction, so what
                // reaches the catch below comes from construction or from outside the invoke call,
                // such as shouldRetry throwing.
                controller.execute(request);
            } catch (Exception e) {
                request.setStatus(STATUS_FAILED);
                Log.e(TAG, "Cannot run " + controllerClass.getSimpleName() + ": " + e);
                // The listener is told here only when no controller was built, with an onError of
                // status 5; once a controller exists, reporting is left to its postResultToClient.
                if (controllerInstance == null) {
                    final CallBackListener listener;
                    synchronized (request) {
                        // Read under the request's monitor, the same lock execute holds when it
                        // copies the listener.
                        listener = request.getCallbackListener();
                    }
                    if (listener != null) {
                        final ControllerResponse response = new ControllerResponse(STATUS_FAILED,
                                "Cannot run " + controllerClass.getSimpleName() + ": " + e, request.getRequestTag());
                        // A new main-looper Handler is needed because no controller, and so no
                        // mHandler, exists on this path.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(response);
                            }
                        });
                    }
                }
            } finally {
                runner = null;
                if (!TextUtils.isEmpty(requestTag) && requests != null) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // task, so a newer request queued under the same tag after this one reached 5
                    // or 7 is kept.
                    requests.remove(requestTag, this);
                }
            }
        }
    }

    /**
     * Sets the listener that hears this controller's outcome; null stops reporting.
     */
    public void setCallbackListener(CallBackListener listener) {
        // Affects only posts made after this write; an onStart or outcome already posted still
        // goes to the listener captured when it was posted.
        mListener = listener;
    }

    /**
     * Runs on the executor thread. Status goes to 2, then to 3 only when a listener exists, so a
     * request without a listener stays at 2 while its action runs.
     */
    final void execute(ControllerRequest request) {
        mRequest = request;
        synchronized (request) {
            mListener = request.getCallbackListener();
        }
        request.setStatus(STATUS_STARTED);
        // Captured in a local so the posted onStart reaches the listener seen now, even if
        // setCallbackListener replaces it before the main thread runs the post.
        final CallBackListener listener = mListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            request.setStatus(STATUS_PROGRESSING);
        }
        runAction();
    }

    private void runAction() {
        String action = mRequest.getActionName();
        // A null argument array counts as no arguments, so only methods without parameters can
        // match.
        Object[] params = mRequest.getActionParams() != null ? mRequest.getActionParams() : new Object[0];
        // Cleared on every attempt, retries included, so the check after invoke reflects what this
        // attempt posted.
        resultPosted = false;
        try {
            Method method = findActionMethod(action, params);
            if (method == null) {
                postResultToClient(STATUS_FAILED, "No action " + action + " in " + getClass().getSimpleName());
                return;
            }
            // The action runs here on the executor thread; it may call postResultToClient itself,
            // which sets resultPosted and can start nested retries before invoke returns.
            Object result = method.invoke(this, params);
            if (!resultPosted) {
                // Example: an action returning a List posts status 7 with that list; one returning
                // null also posts 7, with null data.
                if (method.getReturnType() != void.class) {
                    postResultToClient(STATUS_SUCCESS, result);
                } else {
                    // A void action that posts nothing ends without a callback.
                    mRequest.setStatus(STATUS_SUCCESS);
                }
            }
        } catch (InvocationTargetException e) {
            // Unwraps the exception the action threw, so the log and the error text name it rather
            // than the reflection wrapper.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "Action " + action + " failed: " + cause);
            postResultToClient(STATUS_FAILED, "Failed to execute " + action + ": " + cause);
        } catch (IllegalAccessException e) {
            postResultToClient(STATUS_FAILED, "Failed to execute " + action + ": " + e);
        }
    }

    /**
     * Searches this controller's class and its superclasses up to Controller.
     */
    private Method findActionMethod(String action, Object[] params) {
        // A null action name matches no method, so runAction posts the "No action" failure.
        if (action == null) {
            return null;
        }
        // Subclass methods are examined before superclass ones and Controller's own methods never;
        // getDeclaredMethods returns a class's methods in no set order, so of two methods in one
        // class that both fit the name and arguments, either may be picked.
        for (Class<?> type = getClass(); type != null && type != Controller.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                ControllerAction annotation = method.getAnnotation(ControllerAction.class);
                boolean named = method.getName().equalsIgnoreCase(action)
                        || (annotation != null && action.equalsIgnoreCase(annotation.value()));
                if (named && takes(method.getParameterTypes(), params)) {
                    // Lets private and package-private action methods be invoked; the Method is
                    // not cached, so each retry repeats the search.
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean takes(Class<?>[] types, Object[] params) {
        // Example: arguments {5, null} fit (int, String), since 5 arrives as an Integer and null
        // fits any reference type, but not (int, long), since null cannot fill a primitive, nor
        // (long, String), since no widening is done and an Integer is not a Long.
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = box(types[i]);
            if (params[i] == null ? types[i].isPrimitive() : !type.isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reflective arguments arrive boxed and isInstance on a primitive class is false for every
     * object, so primitive parameter types are compared through their wrappers.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Reached only for void.class, the one primitive type not listed above.
        return Void.class;
    }

    /**
     * Reports the action's outcome: status 7 with its result, any other status with its error (then
     * data must not be null; its text becomes the error message). A failed outcome is run again
     * while the listener asks for a retry, at most three times. Ignored outside a request.
     */
    protected void postResultToClient(int status, Object data) {
        if (mRequest == null) {
            return;
        }
        // Set before the retry branch; a retry's runAction clears it again, so whatever that
        // attempt posts decides what the runAction that invoked the action sees when invoke
        // returns.
        resultPosted = true;
        final ControllerResponse response = new ControllerResponse(status, data, mRequest.getRequestTag());
        final CallBackListener listener = mListener;
        // shouldRetry is called here on the executor thread, not through mHandler, and never for
        // status 7. Example: an action that always fails with a listener that always agrees runs
        // four times; at the fourth failure mRetryCount is 3, so that failure goes to onError.
        if (status != STATUS_SUCCESS && listener != null && mRetryCount < MAX_RETRY_COUNT
                && listener.shouldRetry(response)) {
            mRetryCount++;
            mRequest.setStatus(STATUS_RETRY);
            // The retry runs synchronously, nested inside this call on the same thread; the return
            // keeps the failed response from also being posted.
            runAction();
            return;
        }
        // Any status other than 7, such as 6, is recorded as 5, while the response keeps the
        // status that was passed in.
        mRequest.setStatus(status == STATUS_SUCCESS ? STATUS_SUCCESS : STATUS_FAILED);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Chosen by the response's own status, so both 6 and 5 go to onError.
                    if (response.getStatus() == STATUS_SUCCESS) {
                        listener.onSuccess(response);
                    } else {
                        listener.onError(response);
                    }
                }
            });
        }
    }
}
