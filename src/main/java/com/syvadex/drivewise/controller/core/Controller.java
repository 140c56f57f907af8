/*
 * Runs controller actions on a shared thread pool and gives subclasses one way to make HTTP
 * service calls. executeAsync wraps a request in a RequestRunnable. A tagged runnable is also kept
 * in a static map, where callers can query its status, swap its listener or cancel it. On a pool
 * thread the runnable builds the concrete controller through its Context constructor and calls
 * execute, which resolves the action name to a method by name or by @ControllerAction and invokes
 * it. Results pass through postResult, which either re-runs the action on the same thread or posts
 * onSuccess/onError to the main looper. executeServiceRequest builds an Apache HttpClient request
 * with a cached or freshly fetched OAuth token, retries once after a 401, and unpacks gzip bodies.
 */
package com.syvadex.drivewise.controller.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.DriveLogger;
import unnamed.DebugConfig;
import unnamed.DrivingEngine;
import unnamed.ConfigHelper;
import unnamed.JsonUtils;
import unnamed.PrefsStore;
import unnamed.DateTimeUtils;
import unnamed.FileLogger;
import unnamed.DeviceUtils;

/**
 * Subclasses need a public constructor taking a Context, because RequestRunnable finds it with
 * getConstructor, which only sees public constructors.
 */
public abstract class Controller {

	/**
	 * These codes hold both the lifecycle of a ControllerRequest and the status of a
	 * ControllerResponse. ServiceResponse.status holds HTTP codes instead, apart from
	 * STATUS_ERROR.
	 */
	public static final int STATUS_SUCCESS = 7;
	public static final int STATUS_ERROR = 6;
	public static final int STATUS_FAILED = 5;
	public static final int STATUS_RETRY = 4;
	public static final int STATUS_PROGRESSING = 3;
	public static final int STATUS_STARTED = 2;
	public static final int STATUS_QUEUED = 1;
	public static final int STATUS_NOT_FOUND = 0;

	protected static final String LOG_TAG = "Controller";

	public Context mContext;
	/**
	 * Counts synchronous re-runs started by postResult. A fresh Controller is built for every run,
	 * so the count covers one request.
	 */
	protected int mRetryCount;
	protected CallBackListener mListener;
	protected ControllerRequest mRequest;


	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whichever pool
	 * thread produced it.
	 */
	private Handler mHandler;
	/**
	 * Resolved once by executeInternal and reused on the retry path, so a retry does not search
	 * the methods again.
	 */
	private Method methodInfo;
	/**
	 * Read by the shared progress runnable when it runs, not when it is posted. Several quick
	 * postProgress calls can therefore all report the latest value.
	 */
	private int mProgress;

	/**
	 * Switched on in executeServiceRequest; any other value falls through to a POST.
	 */
	protected static final int GET_REQUEST = 1;
	protected static final int POST_REQUEST = 2;
	protected static final int PUT_REQUEST = 3;
	protected static final int DELETE_REQUEST = 4;

	private static final int MAX_RETRY_COUNT = 3;
	/**
	 * The token type is appended to this key, e.g. "AuthTokenDetail2" for TOKEN_TYPE_DARE. The
	 * stored value is "expiryMillis,<tokenType> <accessToken>".
	 */
	private static final String AUTH_TOKEN_DETAIL = "AuthTokenDetail";
	private static final int MAX_THREADS_IN_PARALLEL_MODE = 7;
	/**
	 * getTokenType returns one of these. It picks the basic auth header for token requests and the
	 * token URL, and TOKEN_TYPE_l7_RO turns off the 401 refresh.
	 */
	protected static final int TOKEN_TYPE_EB = 1;
	protected static final int TOKEN_TYPE_DARE = 2;
	protected static final int TOKEN_TYPE_REWARD_POINTS = 3;
	protected static final int TOKEN_TYPE_l7_RO = 4;

	/**
	 * Shared by all controllers. setExecutionMode swaps in another executor, and work already
	 * submitted stays on the old one.
	 */
	private static ExecutorService mExecutorService = Executors
			.newFixedThreadPool(MAX_THREADS_IN_PARALLEL_MODE);
	/**
	 * Holds only tagged requests. An entry is removed only when execute returns normally.
	 */
	private static Map<String, RequestRunnable> controllerRequests = new ConcurrentHashMap<String, Controller.RequestRunnable>();

	public Controller(final Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Carries one request from the executor to a controller instance built for it, and remembers
	 * that controller so setCallbackListener can reach it later.
	 */
	static class RequestRunnable implements Runnable {

		private ControllerRequest request;
		private String requestTag;
		private Controller controller;
		private Class<?> controllerClass;

		/**
		 * Checked only when run starts, so cancelling a running request stops it only through
		 * interruption. runner is volatile so cancel on another thread sees the current worker.
		 */
		private boolean cancelled;
		private volatile Thread runner;

		public RequestRunnable(ControllerRequest request,
							   Class<?> controllerClass, String requestTag) {
			this.request = request;
			this.controllerClass = controllerClass;
			this.requestTag = requestTag;
		}

		public void cancel(boolean interrupt) {
			cancelled = true;
			// Copies runner to a local first, because the worker may set it to null between the
			// check and interrupt().
			Thread t = runner;
			if (interrupt && t != null)
				t.interrupt();
		}

		@Override
		public void run() {
			if (!cancelled) {
				runner = Thread.currentThread();
				try {
					// The controller is built here, on the pool thread, so each run gets a fresh
					// instance with its own retry count and cached method.
					Context context = getRequest().getContext();
					Constructor<?> constructor = controllerClass
							.getConstructor(Context.class);
					controller = (Controller) constructor.newInstance(context);
					controller.execute(getRequest());
					// If execute throws, this line is skipped and the tag entry stays in the map,
					// so getRequestStatus still finds it.
					if (!TextUtils.isEmpty(requestTag))
						Controller.controllerRequests.remove(requestTag);
				} catch (Exception e) {
					final CallBackListener listener = getRequest().getCallbackListener();
					// Reports only when the controller could not be built. Once it exists,
					// failures inside executeInternal are already sent through postResult.
					if (controller == null && listener != null) {
						final ControllerResponse response = new ControllerResponse(
								STATUS_FAILED, "Failed to execute", getRequest().getRequestTag());
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								listener.onError(response);
							}
						});
					}
					if (DebugConfig.isLogEnabled)
						FileLogger.logThrowable(getClass().getSimpleName(), e);
				}
				// Cleared so a later cancel(true) does not interrupt whatever the pool thread runs
				// next.
				runner = null;
			}
		}

		public ControllerRequest getRequest() {
			return request;
		}

		public Controller getController() {
			return controller;
		}
	}

	public static <T extends Controller> int executeAsync(
			ControllerRequest request, Class<T> controllerClassRef) {
		// Untagged requests are never registered, so they cannot be queried, cancelled or given a
		// new listener.
		return executeAsync(request, controllerClassRef, null);
	}

	// Add the tag to every controller request for which you want to allow
	// multiple execution based on the situation & also to cancel the request
	// during runtime.
	public static <T extends Controller> int executeAsync(
			final ControllerRequest request, Class<T> controllerClassRef,
			String requestTag) {
		// When a runnable is already registered under the tag, its current status is returned and
		// no new run is queued.
		if (!TextUtils.isEmpty(requestTag)) {
			RequestRunnable rr = controllerRequests.get(requestTag);
			if (rr != null) {
				int status = rr.getRequest().getStatus();
				if (status != STATUS_SUCCESS || status != STATUS_FAILED)
					return status;

			}
		}

		RequestRunnable rr_ = new RequestRunnable(request, controllerClassRef,
				requestTag);
		// Marked QUEUED before registering and submitting, so a status lookup right after this
		// call sees QUEUED, not the status from an earlier run.
		request.setStatus(STATUS_QUEUED);
		if (!TextUtils.isEmpty(requestTag))
			controllerRequests.put(requestTag, rr_);

		mExecutorService.execute(rr_);

		return STATUS_QUEUED;
	}

	public static int getRequestStatus(String requestTag) {
		// Returns STATUS_NOT_FOUND for unknown tags and for tags already removed after a normal
		// completion.
		RequestRunnable rr = controllerRequests.get(requestTag);
		if (rr != null)
			return rr.getRequest().getStatus();

		return STATUS_NOT_FOUND;
	}

	public static void cancelRequest(String requestTag) {
		// Without interruption, only a request that has not started yet is stopped.
		cancelRequest(requestTag, false);
	}

	public static void cancelRequest(String requestTag, boolean mayInterruptIfRunning) {
		RequestRunnable rr = controllerRequests.get(requestTag);
		if (rr != null)
			rr.cancel(mayInterruptIfRunning);
	}

	// Attaches a new listener to a request that is still registered under
	// the given tag, e.g. when a new activity wants the pending response.
	public static boolean setCallbackListener(String requestTag,
											  CallBackListener listener) {
		boolean success = false;
		RequestRunnable rr = controllerRequests.get(requestTag);
		if (rr != null) {
			// Locks the request so swapping its listener does not interleave with another caller
			// doing the same.
			synchronized (rr.getRequest()) {

				int status = rr.getRequest().getStatus();
				if (status == STATUS_SUCCESS && status == STATUS_FAILED)
					return false;

				Controller controller = rr.getController();
				// The request gets the listener first because the controller's private
				// setCallbackListener reads it back from the request, not from its argument.
				// Reversing these lines would leave the old listener on the controller.
				rr.getRequest().setCallbackListener(listener);
				if (controller != null)
					controller.setCallbackListener(listener);

				success = true;
			}
		}
		return success;
	}

	public static void setExecutionMode(boolean allowInParallel) {
		// Replaces the executor for later submissions only; runnables already queued finish on the
		// executor they were given to.
		synchronized (mExecutorService) {
			if (allowInParallel)
				mExecutorService = Executors
						.newFixedThreadPool(MAX_THREADS_IN_PARALLEL_MODE);
			else
				mExecutorService = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * The order matters: the listener must be captured before postStart checks it, and the status
	 * goes STARTED, then PROGRESSING inside postStart when a listener exists.
	 */
	public final void execute(ControllerRequest request) {
		mRequest = request;

		setCallbackListener(mRequest.getCallbackListener());
		mRequest.setStatus(STATUS_STARTED);
		postStart();
		executeInternal();
	}

	/**
	 * Takes the listener from mRequest, not from the parameter, so callers must store it on the
	 * request before calling.
	 */
	private void setCallbackListener(CallBackListener listener) {
		mListener = mRequest.getCallbackListener();
	}

	private void executeInternal() {
		final String action = mRequest.getActionName();
		final Object[] parameters = mRequest.getActionParams();
		try {
			// On a retry the cached method is invoked again with the same parameters. When no
			// method was cached, control falls through to the branches below.
			if (mRequest.getStatus() == STATUS_RETRY && methodInfo != null) {
				if (parameters != null)
					methodInfo.invoke(this, parameters);
				else
					methodInfo.invoke(this);
			} else if (action == null || action.length() == 0) {
				// With no action name, the subclass's abstract execute receives the raw
				// parameters.
				execute(parameters);
			} else {
				if (parameters != null) {
					// Action methods must declare exactly the runtime classes of the arguments. An
					// Integer argument does not match an int parameter, and a null element throws,
					// which ends in the failure response below.
					Class<?>[] classes = new Class<?>[parameters.length];
					for (int i = 0; i < parameters.length; i++)
						classes[i] = parameters[i].getClass();

					methodInfo = getMethodInfo(action, classes);
					methodInfo.invoke(this, parameters);
				} else {
					// If no method matches, getMethodInfo returns null and invoke throws, which is
					// reported as STATUS_FAILED.
					methodInfo = getMethodInfo(action, null);
					methodInfo.invoke(this);
				}
			}
		} catch (Exception e) {
			// Any reflection failure, or any exception thrown by the action itself, is turned into
			// a failure response. That response can still be retried through postResult.
			ControllerResponse response = new ControllerResponse(
					STATUS_FAILED, "Failed to execute", mRequest.getRequestTag());
			postResult(response);
			if (DebugConfig.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}
	}

	private Method getMethodInfo(String action, Class<?>[] classes) {
		// Only methods declared on the concrete class are searched; inherited methods are not
		// found.
		Method[] allMethods = getClass().getDeclaredMethods();
		for (Method m : allMethods) {
			// A method matches either by name, ignoring case, or by its @ControllerAction value.
			// The first declared method that also matches the parameter types wins.
			if (m.getName().equalsIgnoreCase(action)) {
				if (checkMethodParamMatching(m, classes))
					return m;
			}

			ControllerAction a = m.getAnnotation(ControllerAction.class);
			if (a != null && action.equalsIgnoreCase(a.value())) {
				if (checkMethodParamMatching(m, classes))
					return m;
			}
		}

		return null;
	}

	/**
	 * Compares the types in exact order. A null or empty array matches only methods with no
	 * parameters.
	 */
	private boolean checkMethodParamMatching(Method method, Class<?>[] classes) {
		if (classes != null && classes.length != 0) {
			return Arrays.equals(classes, method.getParameterTypes());
		}
		return (method.getParameterTypes().length == 0);
	}

	protected abstract void execute(Object[] params);

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface ControllerAction {
		String value();
	}

	/**
	 * The start and progress runnables are created once and reused. The result runnable is rebuilt
	 * on each call because it captures the response.
	 */
	private Runnable cascadeStartRunnable;
	private Runnable cascadeProgressRunnable;
	private Runnable cascadeResultRunnable;

	private void postStart() {
		if (mListener != null) {
			if (cascadeStartRunnable == null) {
				cascadeStartRunnable = new Runnable() {

					@Override
					public void run() {
						mListener.onStart();
					}
				};
			}
			mHandler.post(cascadeStartRunnable);
			// The status moves to PROGRESSING only when a listener exists. Without one the request
			// stays STARTED until the result.
			mRequest.setStatus(STATUS_PROGRESSING);
		}
	}

	protected void postProgress(int progress) {
		mProgress = progress;
		if (mListener != null) {
			if (cascadeProgressRunnable == null) {
				cascadeProgressRunnable = new Runnable() {
					@Override
					public void run() {
						mListener.onProgress(mProgress);
					}
				};
			}
			mHandler.post(cascadeProgressRunnable);
		}
	}

	/**
	 * Does nothing when there is no listener, so with no listener a failed response is neither
	 * reported nor retried.
	 */
	protected void postResult(final ControllerResponse response) {
		if (mListener != null) {
			cascadeResultRunnable = new Runnable() {
				@Override
				public void run() {
					if (response.getStatus() == STATUS_SUCCESS)
						mListener.onSuccess(response);
					else
						mListener.onError(response);
				}
			};

			// A failed response is re-run synchronously on the calling thread while the listener's
			// shouldRetry agrees and the counter allows. The RETRY status makes executeInternal
			// reuse the cached method.
			if (response.getStatus() != STATUS_SUCCESS
					&& mListener.shouldRetry(response) && mRetryCount <= MAX_RETRY_COUNT) {
				mRequest.setStatus(STATUS_RETRY);
				mRetryCount++;
				executeInternal();

			} else {
				mHandler.post(cascadeResultRunnable);
			}
		}
	}

	public void postResultToUI(int status, Object data) {
		// Before execute has set mRequest there is no request tag to attach, so the result is
		// dropped.
		if (mRequest != null) {
			ControllerResponse response = new ControllerResponse(status, data, mRequest.getRequestTag());
			postResult(response);
		}
	}

	public void postErrorsToUI(int status, List<com.syvadex.model.webservices.drivewise.Error> error) {
		if (mRequest != null) {
			ControllerResponse response = new ControllerResponse(status, error, mRequest.getRequestTag());
			postResult(response);
		}
	}

	private URI getServiceUri(String url) {
		URL serviceUrl;
		URI uri = null;
		try {
			serviceUrl = new URL(url);
			uri = new URI(serviceUrl.getProtocol(), serviceUrl.getUserInfo(),
					serviceUrl.getHost(), serviceUrl.getPort(),
					serviceUrl.getPath(), serviceUrl.getQuery(),
					serviceUrl.getRef());
		} catch (Exception e) {
			if (DebugConfig.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}

		return uri;
	}

	/**
	 * readLine drops line terminators, so the body "a\nb" comes back as "ab". The platform default
	 * charset is used, and any read error gives "".
	 */
	private String convertInputStreamToString(InputStream inputStream) {
		String result = "";
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream), 4096);

			String line = "";
			StringBuilder sb = new StringBuilder();

			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}

			bufferedReader.close();
			result = sb.toString();

		} catch (Exception e) {
			if (DebugConfig.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}

		return result;
	}

	/**
	 * Makes maxRetries + 1 attempts at most: with maxRetries 2 the call can run three times. Zero
	 * or a negative value gives a single attempt.
	 */
	public ServiceResponse executeServiceRequest(ServiceRequest serviceRequest,
			int maxRetries) {
		ServiceResponse response;
		for (;;) {
			response = executeServiceRequest(serviceRequest);
			if (response.isSuccess() || maxRetries <= 0)
				break;
			if (DebugConfig.isLogEnabled)
				FileLogger.logInfo(LOG_TAG, "Retrying...");
			maxRetries--;
		}

		return response;
	}

	public ServiceResponse executeServiceRequest(ServiceRequest serviceRequest) {

		ServiceResponse serviceResponse = null;


		// Each refusal below returns STATUS_ERROR instead of an HTTP code, so isSuccess reports
		// false and the retrying overload tries again.
		if (PrefsStore.getPref(mContext, "IsDummyActivation",
				false)) {
			serviceResponse = new ServiceResponse(
					STATUS_ERROR,
					"Cannot call services under dummy activation.");
		} else {
			// Calls are allowed while DrivingEngine.isEngineActive is true only for subclasses
			// that override shouldoverrideTripInProgressCheck.
			if (shouldoverrideTripInProgressCheck()
					|| !DrivingEngine.isEngineActive(mContext)) {
				if (!DeviceUtils.isNetworkConnected(mContext)) {
					serviceResponse = new ServiceResponse(STATUS_ERROR,
							"No Network");
				} else {
					String methodName;
					HttpUriRequest request;
					switch (serviceRequest.requestType) {
					case GET_REQUEST:
						methodName = "GET";
						request = new HttpGet(getServiceUri(serviceRequest.serviceUri));
						break;
					case POST_REQUEST:
						methodName = "POST";
						request = new HttpPost(serviceRequest.serviceUri);
						break;
					case PUT_REQUEST:
						methodName = "PUT";
						request = new HttpPut(getServiceUri(serviceRequest.serviceUri));
						break;
					case DELETE_REQUEST:
						methodName = "DELETE";
						request = new HttpDelete(serviceRequest.serviceUri);
						break;
					default:
						methodName = "POST";
						request = new HttpPost(serviceRequest.serviceUri);
						break;
					}

					try {
						// Only entity-enclosing requests (POST and PUT here) carry requestData;
						// for GET and DELETE the body is ignored.
						if (HttpEntityEnclosingRequest.class.isAssignableFrom(request.getClass())){
							((HttpEntityEnclosingRequest) request).setEntity(serviceRequest.requestData);
						}

						// Token requests send the configured basic credentials. Every other call
						// goes through setHeaders, which may itself make a nested call to fetch a
						// token.
						if (serviceRequest.isAuthRequest) {
							setBasicHeadersForAuthRequest(serviceRequest, request);
						} else {
							setHeaders(serviceRequest, request);
						}

						// A new client and connection manager are built for each call. One timeout
						// value serves as both the connect timeout and the socket read timeout.
						HttpClient httpClient = new ControllerHttpClient();
						HttpParams httpParameters = httpClient.getParams();
						HttpConnectionParams.setConnectionTimeout(httpParameters,
								serviceRequest.requestTimeout);
						HttpConnectionParams
								.setSoTimeout(httpParameters,
										serviceRequest.requestTimeout);
						// Builds the request log outside production builds. Any exception while
						// building it is swallowed so the call still proceeds.
						if (!DebugConfig.isProdVersion) {
							try {
								StringBuilder sb = new StringBuilder();
								sb.append(" (URL: " + serviceRequest.serviceUri
										+ " TYPE: " + methodName);
								sb.append(" (REQUEST URL SIZE: "
										+ serviceRequest.serviceUri.length() + ") ");
								sb.append(" (LOGIN ID: "
										+ PrefsStore.getPref(this.mContext,
												"LoginId",
												"UNKNOWN") + ") ");
								String paramName = "PAYLOAD";
								if (serviceRequest.requestData instanceof UrlEncodedFormEntity)
									paramName = "PARAMS";
								String requestbody = convertInputStreamToString(serviceRequest.requestData.getContent());

								sb.append(" (" + paramName + ": " + requestbody
										+ ") ");
								sb.append(" (" + paramName + " SIZE: "
										+ requestbody.length() + ") ");
								sb.append(" (HEADERS: | ");

								for (Header h : request.getAllHeaders()) {
									// Credentials are not written to the log
									String headerValue = "Authorization".equalsIgnoreCase(h.getName())
											? "***" : h.getValue();
									sb.append(h.getName() + "=" + headerValue
											+ " | ");
								}

								sb.append(")");
								if (DebugConfig.isLogEnabled)
									FileLogger.logDebug("*****REQUEST:", sb.toString());
							} catch (Exception e) {
							}
						}

						// These timestamps surround only the network execute, so the logged
						// duration leaves out token fetching and header building.
						long startTime = System.currentTimeMillis();
						HttpResponse response = httpClient.execute(request);
						long endTime = System.currentTimeMillis();

						DateTimeUtils.currentIso8601Timestamp();
						int statusCode = response.getStatusLine().getStatusCode();
						String statusLine = response.getStatusLine().getReasonPhrase();
						// Any status other than 200, including other 2xx codes, is handled here as
						// a failure.
						if (statusCode != HttpURLConnection.HTTP_OK) {
							// A first 401 marks the request as retrying, refreshes the cached
							// token (except for token requests, which would loop), and re-runs the
							// same request once. The flag stays set on the object, so reusing it
							// allows no further refresh.
							if (getTokenType() != TOKEN_TYPE_l7_RO
									&& statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
									&& !serviceRequest.isRetrying) {
								serviceRequest.isRetrying = true;

								if (!serviceRequest.isAuthRequest)
									getAuthToken(true);

								@SuppressWarnings("unused")
								HttpEntity responseEntity = response.getEntity();
								return executeServiceRequest(serviceRequest);
							}

							// Both branches store the status code and the reason phrase; no body
							// is read for a failed call.
							if (getTokenType() == TOKEN_TYPE_l7_RO
									&& statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
								serviceResponse = new ServiceResponse(statusCode,
										statusLine);
							else {
								serviceResponse = new ServiceResponse(statusCode,
										response.getStatusLine()
												.getReasonPhrase());
								@SuppressWarnings("unused")
								HttpEntity responseEntity = response.getEntity();
							}
						} else {
							// Chooses gzip decoding only when the Content-Encoding header says
							// "gzip", ignoring case; other encodings are read as plain text.
							String encoding = "";
							HttpEntity responseEntity = response.getEntity();
							if (responseEntity != null) {
								if (response.getFirstHeader("Content-Encoding") == null)
									encoding = "";
								else
									encoding = response.getFirstHeader(
											"Content-Encoding").getValue();
								if (!TextUtils.isEmpty(encoding)
										&& encoding.equalsIgnoreCase("gzip")) {
									String resultStr = decompressStringData(responseEntity
											.getContent());
									// An empty 200 body becomes HTTP_NO_CONTENT, which isSuccess
									// treats as failure, so the retrying overload retries it.
									if (TextUtils.isEmpty(resultStr))
										serviceResponse = new ServiceResponse(
												HttpURLConnection.HTTP_NO_CONTENT,
												"");
									else
										serviceResponse = new ServiceResponse(
												HttpURLConnection.HTTP_OK,
												resultStr);
								} else {
									String resultStr = convertInputStreamToString(responseEntity
											.getContent());
									if (TextUtils.isEmpty(resultStr))
										serviceResponse = new ServiceResponse(
												HttpURLConnection.HTTP_NO_CONTENT,
												"");
									else
										serviceResponse = new ServiceResponse(
												HttpURLConnection.HTTP_OK,
												resultStr);
								}
							} else {
								serviceResponse = new ServiceResponse(
										HttpURLConnection.HTTP_NO_CONTENT, "");
							}
						}
						// Logs the response outside production builds. Token responses are masked
						// and any exception while logging is ignored.
						if(!DebugConfig.isProdVersion){
							try {
								StringBuilder sb = new StringBuilder();
								sb.append(" (URL: " + serviceRequest.serviceUri
										+ ") ");
								sb.append(" (RESPONSE STATUS: "
										+ response.getStatusLine().getStatusCode()
										+ "/"
										+ response.getStatusLine()
												.getReasonPhrase() + ") ");
								sb.append(" (DURATION: " + (endTime-startTime) +" m/s) ");
								// Token responses are not written to the log
								sb.append(" (PAYLOAD: " + (serviceRequest.isAuthRequest
										? "***" : serviceResponse.result)
										+ ") ");
								sb.append(" (PAYLOAD SIZE: "
										+ serviceResponse.result.length() + ") ");
								sb.append(" (HEADERS: | ");

								for (Header h : response.getAllHeaders()) {
									sb.append(h.getName() + "=" + h.getValue()
											+ " | ");
								}

								sb.append(")");
								if (DebugConfig.isLogEnabled)
									FileLogger.logDebug("*****RESPONSE", sb.toString());
							} catch (Exception e) {
							}
						}
					} catch (Exception ex) {
						// Network, entity and parsing exceptions all collapse into STATUS_ERROR
						// with a fixed message; only the log keeps ex.getMessage().
						serviceResponse = new ServiceResponse(
								STATUS_ERROR,
								"Error while executing service call");
						try {
							StringBuilder sb = new StringBuilder();
							sb.append(" (URL: " + serviceRequest.serviceUri
									+ ") ");
							sb.append(" (EXCEPTION: " + ex.getMessage()
									+ ") ");
							if (DebugConfig.isLogEnabled)
								FileLogger.logDebug("*****RESPONSE", sb.toString());
						} catch (Exception e) {
						}
						// When ConfigHelper.logCollect is set, the exception message also goes to
						// DriveLogger.
						if (ex != null && ConfigHelper.logCollect) {
							DriveLogger.getInstance().log(
									36,
									ex.getMessage());
						}
					}

					// A trip may have started while the call was running
					if (!shouldoverrideTripInProgressCheck()
							&& DrivingEngine.isEngineActive(mContext)) {
						// This replaces even a successful response, so the caller is told the call
						// failed although the server may have acted on it.
						serviceResponse = new ServiceResponse(
								STATUS_ERROR,
								"Cannot call service when trip in progress.");
					}
				}

			} else {
				serviceResponse = new ServiceResponse(
						STATUS_ERROR,
						"Cannot call service when trip in progress.");
			}
		}

		return serviceResponse;
	}

	/**
	 * Subclasses override this to allow calls while the driving engine is active.
	 */
	protected boolean shouldoverrideTripInProgressCheck() {
		return false;
	}

	/**
	 * Subclasses override this to send DeviceUtils.getUserAgent as a User-agent header.
	 */
	protected boolean shouldAddUserAgentHeader() {
		return false;
	}

	/**
	 * getBytes() without an argument encodes with the platform default charset before compressing.
	 */
	private byte[] compress(String str) throws IOException {
		ByteArrayOutputStream obj = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(obj);
		gzip.write(str.getBytes());
		gzip.close();
		return obj.toByteArray();
	}

	/**
	 * Reads the decompressed stream one byte at a time and decodes it as UTF-8. An IOException
	 * gives "", which the caller reports as HTTP_NO_CONTENT.
	 */
	private String decompressStringData(InputStream inputStream) {
		String returnStr = "";
		try {
			GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream,
					1024);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int read = 0;
			while (read != -1) {
				read = gzipInputStream.read();
				if (read != -1)
					out.write(read);
			}

			gzipInputStream.close();
			out.close();
			returnStr = new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			if (DebugConfig.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}
		return returnStr;
	}

	/**
	 * Token requests for TOKEN_TYPE_l7_RO, or for any unlisted type, get no Authorization header.
	 */
	private void setBasicHeadersForAuthRequest(ServiceRequest serviceRequest,HttpUriRequest request) {
		int tokenType = getTokenType();
		if (tokenType == TOKEN_TYPE_EB) {
			request.addHeader("Authorization",DebugConfig.ServiceConfig.clientAuthHeader);
		} else if (tokenType == TOKEN_TYPE_DARE) {
			request.addHeader("Authorization",DebugConfig.ServiceConfig.sysAuthHeader);
		} else if (tokenType == TOKEN_TYPE_REWARD_POINTS) {
			request.addHeader("Authorization",DebugConfig.ServiceConfig.rewardsAuthHeader);
		}
	}

	/**
	 * getAuthToken(false) may run a network token fetch before this request goes out. If that
	 * fetch fails, an empty Authorization value is still added.
	 */
	protected void setHeaders(ServiceRequest serviceRequest, HttpUriRequest request) {
		request.addHeader("Authorization", getAuthToken(false));
		if (shouldAddUserAgentHeader())
			request.addHeader("User-agent",
					DeviceUtils.getUserAgent(mContext));

		if (serviceRequest.shouldGZip)
			request.addHeader("Content-Encoding", "gzip");
	}

	/**
	 * Cache example: with "5000,Bearer x" stored, a call at time 4000 returns "Bearer x" and a
	 * call at 6000 fetches a new token. With clearCache true the stored value is never read.
	 */
	protected String getAuthToken(boolean clearCache) {
		String authToken = "";
		if (!clearCache) {

			String tokenDetail = PrefsStore.getPref(mContext,
					AUTH_TOKEN_DETAIL + getTokenType(), "");
			if (DebugConfig.isLogEnabled)
				FileLogger.logErrorMessage(
						LOG_TAG,
						"Old Token :  for type : " + getTokenType()
								+ "tokenExpiryTime"
								+ "current time" + System.currentTimeMillis());

			if (!TextUtils.isEmpty(tokenDetail)) {
				// The value is split on commas, so index 0 is the expiry in millis and index 1 the
				// token. A stored value that does not parse throws, which the caller's try does
				// not cover.
				String[] tokenDetailArray = tokenDetail.split(",");
				long tokenExpiryTime = Long.parseLong(tokenDetailArray[0]);
				if (System.currentTimeMillis() < tokenExpiryTime) {
					authToken = tokenDetailArray[1];
					if (DebugConfig.isLogEnabled)
						FileLogger.logInfo(LOG_TAG, "Old Token : "
								+ " for type : " + getTokenType());
					if (DebugConfig.isLogEnabled)
						FileLogger.logErrorMessage(LOG_TAG, "Old Token : "
								+ " for type : " + getTokenType()
								+ "tokenExpiryTime" + tokenExpiryTime
								+ "current time" + System.currentTimeMillis());
				}
			}
		}

		if (TextUtils.isEmpty(authToken)) {
			try {
				// TOKEN_TYPE_DARE uses the token check URL; every other type uses the refresh URL.
				String tokenRefreshUrl = getTokenType() == TOKEN_TYPE_DARE ? DebugConfig.ServiceConfig.tokenCheckUrl
						: DebugConfig.ServiceConfig.tokenRefreshUrl;
				String requestParam = "grant_type=Client_Credentials";
				StringEntity postData = new StringEntity(requestParam);
				postData.setContentType("application/x-www-form-urlencoded");
				ServiceRequest serviceRequest = new ServiceRequest(tokenRefreshUrl,
						Controller.POST_REQUEST, postData);
				// Marking it as a token request makes executeServiceRequest send basic credentials
				// and skip the 401 refresh, which would call back into this method.
				serviceRequest.isAuthRequest = true;
				ServiceResponse myResponse = executeServiceRequest(serviceRequest);
				if (myResponse.isSuccess()) {
					OAuthResponseWrapper oauthResponseWrapper = JsonUtils
							.fromJson(OAuthResponseWrapper.class,
									myResponse.result);
					// The header value is "<token_type> <access_token>" as the server returned
					// them.
					authToken = oauthResponseWrapper.getTokenType() + " "
							+ oauthResponseWrapper.getAccessToken();
					// Expiry is now plus expires_in seconds: at now 1000 with expires_in 3600, the
					// stored expiry is 3601000.
					PrefsStore.putPref(mContext, AUTH_TOKEN_DETAIL
							+ getTokenType(), System.currentTimeMillis()
							+ (oauthResponseWrapper.getExpiresIn() * 1000L)
							+ "," + authToken);

					if (DebugConfig.isLogEnabled)
						FileLogger.logInfo(LOG_TAG, "New Token : "
								+ " for type : " + getTokenType());

					if (DebugConfig.isLogEnabled)
						FileLogger.logErrorMessage(LOG_TAG, "Old Token : "
								+ " for type : " + getTokenType()
								+ "tokenExpiryTime"
								+ oauthResponseWrapper.getExpiresIn()
								+ "current time" + System.currentTimeMillis());

				} else {
					if (DebugConfig.isLogEnabled)
						FileLogger.logInfo(LOG_TAG, "Token fetch failed");
				}
			} catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}
		return authToken;
	}

	/**
	 * Default token type; subclasses override it to use other credentials and URLs.
	 */
	protected int getTokenType() {
		return TOKEN_TYPE_DARE;
	}

	/**
	 * Inner (non-static) class, so it can only be built through a Controller instance, e.g.
	 * this.new ServiceRequest(...).
	 */
	public class ServiceRequest {

		String serviceUri;
		int requestType;
		HttpEntity requestData;
		/**
		 * Applied as both the connect and the read timeout, in milliseconds.
		 */
		int requestTimeout = 60000;
		boolean shouldGZip;
		private boolean isAuthRequest;
		/**
		 * Set on the first 401 so one ServiceRequest object triggers at most one token refresh.
		 */
		boolean isRetrying;

		/**
		 * Sends the body as UTF-8 JSON. If the entity cannot be built, requestData stays null.
		 */
		public ServiceRequest(String uri, int type, String postData) {
			serviceUri = uri;
			requestType = type;
			try {
				requestData = new StringEntity(postData, "UTF-8");
				((StringEntity) requestData)
						.setContentType("application/json");
			} catch (UnsupportedCharsetException e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}

		/**
		 * With useGZip the JSON is compressed and tagged with a gzip content encoding, and
		 * setHeaders also adds the header. If compression fails, requestData is null.
		 */
		public ServiceRequest(String uri, int type, String postData,
				boolean useGZip) {
			serviceUri = uri;
			requestType = type;
			shouldGZip = useGZip;
			if (useGZip) {
				ByteArrayEntity se = null;
				try {
					se = new ByteArrayEntity(compress(postData));
					se.setContentType("application/json");
					se.setContentEncoding("gzip");
				} catch (IOException e) {
					if (DebugConfig.isLogEnabled)
						FileLogger.logThrowable(getClass().getSimpleName(), e);
				}
				requestData = se;
			} else {
				try {
					requestData = new StringEntity(postData, "UTF-8");
					((StringEntity) requestData)
							.setContentType("application/json");
				} catch (UnsupportedCharsetException e) {
					if (DebugConfig.isLogEnabled)
						FileLogger.logThrowable(getClass().getSimpleName(), e);
				}
			}
		}

		/**
		 * A GET with an empty body; the body is never attached because GET carries no entity.
		 */
		public ServiceRequest(String uri) {
			this(uri, GET_REQUEST, "");
		}

		/**
		 * Takes a ready-made entity, such as the form-encoded one getAuthToken builds.
		 */
		public ServiceRequest(String uri, int type, HttpEntity postData) {
			serviceUri = uri;
			requestType = type;
			requestData = postData;
		}
	}

	/**
	 * status holds an HTTP code on normal completion, or STATUS_ERROR when the call was refused or
	 * threw.
	 */
	public class ServiceResponse {

		public int status;
		public String result;

		public ServiceResponse(int status, String result) {
			this.status = status;
			this.result = result;
		}

		/**
		 * Only 200 counts as success; 204 and other 2xx codes do not.
		 */
		public boolean isSuccess() {
			return (this.status == HttpURLConnection.HTTP_OK);
		}

	}

	/**
	 * Registers plain HTTP on port 80 and HTTPS on port 443, using the factory chosen below.
	 */
	private class ControllerHttpClient extends DefaultHttpClient {

		@Override
		protected ClientConnectionManager createClientConnectionManager() {

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", createSslSocketFactory(), 443));

			return new ThreadSafeClientConnManager(getParams(), registry);
		}

		// Get Https socket factory
		private SSLSocketFactory createSslSocketFactory() {
			// If the custom factory cannot be built, the default factory from the library is used
			// instead.
			SSLSocketFactory sf = null;
			// On API 19 and below, use a factory that enables every supported protocol.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				try {
					// Loading with null streams creates an empty key store, which is passed to the
					// parent constructor.
					KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
					keyStore.load(null, null);
					sf = new TlsSocketFactory(keyStore);

                    // Set hostname verification
                    sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                } catch (IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException | KeyManagementException | NullPointerException e) {
					if (DebugConfig.isLogEnabled)
						FileLogger.logThrowable(getClass().getSimpleName(), e);
					sf = SSLSocketFactory.getSocketFactory();
				}
			} else {
                sf = SSLSocketFactory.getSocketFactory();
            }

			return sf;
		}
	}

	/**
	 * Creates HTTPS sockets from its own TLS context and turns on every protocol version each
	 * socket supports.
	 */
	class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Initialised after the super constructor returns but before the rest of the constructor
         * body, so it already exists when init runs.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            // Calling the parent constructor with the key store sets up its hostname verifier. The
            // sockets themselves come from sslContext.
            super(truststore);

            // Default trust managers validate the server certificate chain
            sslContext.init(null, null, null);
        }

        /**
         * Layers TLS over a socket the connection manager has already connected, then enables all
         * protocols the socket supports before it is returned.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            // Enable every protocol the socket supports
            SSLSocket sslsocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket,
                    host, port, autoClose);
            sslsocket.setEnabledProtocols(sslsocket.getSupportedProtocols());
            return sslsocket;
        }

        /**
         * Returns an unconnected socket from the same context, used when the connection manager
         * connects directly.
         */
        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
