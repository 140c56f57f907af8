package com.syvadex.cctmodeldatamanager.a6service.controllers;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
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

import unnamed.CommonUtils;

public abstract class ServiceController extends Controller {
	
	/**
	 * At most seven service controllers run at once; further requests wait in the pool's queue.
	 */
	private static final int MAX_THREADS = 7;
	protected static final int GET_REQUEST = 1;
	protected static final int POST_REQUEST = 2;
	protected static final int PUT_REQUEST = 3;
	protected static final int DELETE_REQUEST = 4;

	protected abstract void setBasicHeadersForAuthRequest(ServiceRequest request, HttpUriRequest httpRequest);
	protected abstract String getUploadToken(boolean forceFetch);
	
	/**
	 * Static, so every subclass shares one request map and one pool, keyed by request tag.
	 */
	private static final Map<String, ExecuteController> controllerRequests = new ConcurrentHashMap<String, ExecuteController>();
	private static final ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREADS);
	
	/**
	 * Registered under ServiceController.class, the key that executeAsync below sets as the base
	 * class, so the generic Controller code finds this map and pool.
	 */
	static
	{
		//put thread pool and map into generic map
		mapControllerRequests.put(ServiceController.class, controllerRequests);
        mapExecutorServices.put(ServiceController.class, mExecutorService);
	}
	
	protected abstract String getGroupId();
	protected abstract String getSensorId();

	public ServiceController(Context context) {
		super(context);
	}

	public class ServiceResponse {
		public int status;
		public String result;

		public ServiceResponse(int status, String result) {
			this.status = status;
			this.result = result;
		}

		public boolean isSuccess() {
			return status == 200;
		}
	}

	public class ServiceRequest {
		String serviceUri;
		HttpEntity requestData;
		int requestType;
		/**
		 * Milliseconds, used as both the connect timeout and the socket read timeout.
		 */
		int requestTimeout = 60000;
		boolean shouldGZip;
		boolean isRetrying;
		public boolean isAuthRequest;

		public ServiceRequest(String uri) {
			this(uri, GET_REQUEST, "");
		}

		/**
		 * The body is sent as a JSON string entity; if building it throws, requestData stays null.
		 */
		public ServiceRequest(String uri, int type, String data) {

			this.serviceUri = uri;
			requestType = type;
			try {
				requestData = new StringEntity(data, "UTF-8");
				((StringEntity) requestData).setContentType("application/json");
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}

		}

		/**
		 * With shouldGZip the JSON is gzip-compressed and marked gzip on the entity; if
		 * compression throws, requestData is null.
		 */
		public ServiceRequest(String uri, int type, String data,
				boolean shouldGZip) {

			this.serviceUri = uri;
			requestType = type;
			this.shouldGZip = shouldGZip;
			if (shouldGZip) {

				ByteArrayEntity byteEntity = null;
				try {
					byteEntity = new ByteArrayEntity(compress(data));
					byteEntity.setContentType("application/json");
					byteEntity.setContentEncoding("gzip");
				} catch (IOException e) {
					e.printStackTrace();
				}

				requestData = byteEntity;
			} else {
				try {
					requestData = new StringEntity(data, "UTF-8");
					((StringEntity) requestData)
							.setContentType("application/json");
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}

		}

		public ServiceRequest(String uri, int type, HttpEntity data) {

			this.serviceUri = uri;
			requestType = type;
			requestData = data;

		}

		/**
		 * The bytes are labelled gzip, so they must already be compressed.
		 */
		public ServiceRequest(String uri, int type, byte[] data) {

			this.serviceUri = uri;
			requestType = type;
			ByteArrayEntity byteEntity = new ByteArrayEntity(data);
			byteEntity.setContentType("application/json");
			byteEntity.setContentEncoding("gzip");
			requestData = byteEntity;

		}
		
		

		public String getServiceUri() {
			return serviceUri;
		}

		public void setServiceUri(String serviceUri) {
			this.serviceUri = serviceUri;
		}
	}

	/**
	 * Offline or any exception gives status 6. 200, 201 and 202 become 200 with a body, or 204
	 * when the body is missing or empty. A 401 is retried once.
	 */
	protected ServiceResponse executeServiceRequest(ServiceRequest request) {

		ServiceResponse response;

		if (!CommonUtils.isNetworkConnected(mContext)) {
			response = new ServiceResponse(STATUS_ERROR, "No Network");
			return response;
		}

		HttpUriRequest httpRequest;

		switch (request.requestType) {
		case GET_REQUEST:
			// GET and PUT rebuild the URI from its parts, which quotes characters the
			// multi-argument URI constructor deems illegal; POST and DELETE take the string as is.
			httpRequest = new HttpGet(getServiceUri(request.serviceUri));
			break;
		case POST_REQUEST:
			httpRequest = new HttpPost(request.serviceUri);
			break;
		case PUT_REQUEST:
			httpRequest = new HttpPut(getServiceUri(request.serviceUri));
			break;
		case DELETE_REQUEST:
			httpRequest = new HttpDelete(request.serviceUri);
			break;
		default:
			httpRequest = new HttpPost(request.serviceUri);
			break;
		}

		try {
			// Only entity-enclosing requests (POST, PUT) carry the body; GET and DELETE drop it.
			if (HttpEntityEnclosingRequest.class.isAssignableFrom(httpRequest.getClass()))
				((HttpEntityEnclosingRequest) httpRequest).setEntity(request.requestData);

			// setting basic header
			if (request.isAuthRequest)
				setBasicHeadersForAuthRequest(request, httpRequest);
			else
				// setting upload token header
				setHeaders(request, httpRequest);

			// A new client per call, so connections are not reused between calls.
			HttpClient httpClient = new SchemeHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					request.requestTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, request.requestTimeout);

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			String resultMessage = httpResponse.getStatusLine().getReasonPhrase();
			// 201 and 202 are mapped to 200 below so isSuccess() holds for them too.
			if (statusCode == 200 || statusCode == 202 || statusCode == 201) {

				HttpEntity entity = httpResponse.getEntity();

				if (entity != null) {

					String contentEncoding = "";
					if(httpResponse.getFirstHeader("Content-Encoding") == null)
						contentEncoding = "";
					else					
					contentEncoding = httpResponse.getFirstHeader(
							"Content-Encoding").getValue();

					String result = "";
					if (!TextUtils.isEmpty(contentEncoding)
							&& contentEncoding.equalsIgnoreCase("gzip")) {
						InputStream instream = entity.getContent();
						result = decompressStringData(instream);
					} else {

						InputStream instream = entity.getContent();
						result = convertInputStreamToString(instream);

					}
					if (TextUtils.isEmpty(result)) {
						response = new ServiceResponse(204, "");
					} else {
						response = new ServiceResponse(200, result);
					}
				} else {
					response = new ServiceResponse(204, "");
				}

			} else if (statusCode == 401 && !request.isRetrying
					&& shouldRetryForAuthToken()) {
				// Set before the recursive call so a second 401 falls through to the plain error
				// branch, capping this at one extra call.
				request.isRetrying = true;

				// force refresh auth token
				if (!request.isAuthRequest) {
					getUploadToken(true);
				}
				HttpEntity entity = httpResponse.getEntity();

				// The 401 body is read fully before the request is sent again.
				InputStream instream = entity.getContent();
				resultMessage = convertInputStreamToString(instream);
				
				response = executeServiceRequest(request);
			} else {
				response = new ServiceResponse(statusCode, resultMessage);
			}
		} catch (Exception e) {
			response = new ServiceResponse(STATUS_ERROR, "Error while executing service call");
			e.printStackTrace();
		}

		return response;
	}

	protected boolean shouldRetryForAuthToken() {
		return true;
	}

	/**
	 * Returns null if the string is not a valid URL.
	 */
	private URI getServiceUri(String serviceUri) {
		URI uri = null;
		try {
			URL url = new URL(serviceUri);
			uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
					url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	class SchemeHttpClient extends DefaultHttpClient {

		private SchemeHttpClient() {
		}

		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			return new ThreadSafeClientConnManager(getParams(), registry);
		}
	}

	/**
	 * readLine strips line breaks, so a multi-line body comes back joined with no newlines. Bytes
	 * are decoded with the platform default charset. Returns "" if reading fails before
	 * completion.
	 */
	private String convertInputStreamToString(InputStream inputStream) {
		String line = "";
		String result = "";
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream), 4 * 1024);

			StringBuilder builder = new StringBuilder();

			while ((line = bufferedReader.readLine()) != null)
				builder.append(line);

			bufferedReader.close();

			result = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * retryCount is the number of extra attempts: 2 allows up to 3 calls. isSuccess() is true only
	 * for 200, so a 204 (empty body) is retried as well. Zero or negative means a single call.
	 */
	protected ServiceResponse executeServiceRequest(ServiceRequest request,
			int retryCount) {
		ServiceResponse response;

		while (true) {
			response = executeServiceRequest(request);

			if (!response.isSuccess() && retryCount > 0) {
				retryCount--;
			} else {
				return response;
			}
		}
	}

	protected boolean shouldoverrideTripInProgressCheck() {
		return false;
	}

	protected boolean shouldAddUserAgentHeader() {
		return false;
	}

	private byte[] compress(String string) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(os);
		// Encoded with the platform default charset before compression.
		gos.write(string.getBytes());
		gos.close();

		return os.toByteArray();
	}

	/**
	 * Decoded as UTF-8; returns "" on any read or gzip format error.
	 */
	private String decompressStringData(InputStream instream) {
		String outStr = "";
		try {
			GZIPInputStream gis = new GZIPInputStream(instream, 1024);
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int x = 0;
			while (x != -1) {
				x = gis.read();
				if (x != -1) {
					out.write(x);
				}
			}

			gis.close();
			out.close();
			outStr = new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outStr;
	}

	protected void setHeaders(ServiceRequest request, HttpUriRequest httpRequest) {
		// Uses the cached token; only the 401 path forces a fresh one.
		httpRequest.addHeader("Authorization", getUploadToken(false));
		if (request.shouldGZip) {
			httpRequest.addHeader("Content-Encoding", "gzip");
		}
	}

	
	/**
	 * Asynchronous execution of controller. 
	 * @param crequest (input) - ControllerRequest instance holding service logic, input params, callbackListener etc.
	 * @param controllerClass (input) - Class of the Controller. 
	 * @return int - the status code returned by Controller.executeAsync().
	 */
	public static <T extends Controller> int executeAsync(ControllerRequest crequest, Class<T> controllerClass)
	{
		return executeAsync(crequest, controllerClass, null);
	}
	
	/**
	 * Asynchronous execution of controller. 
	 * @param crequest (input) - ControllerRequest instance holding service logic, input params, callbackListener etc.
	 * @param controllerClass (input) - Class of the Controller. 
	 * @param requestTag (input) - (optional) Unique tag to reference the running controller for various other operations.
	 * <br> Refer setCallbackListener() for use case.
	 * @return int - the status code returned by Controller.executeAsync().
	 */
	public static <T extends Controller> int executeAsync(ControllerRequest crequest, Class<T> controllerClass, String requestTag)
	{
		// Tags the request with this class so the shared map and pool from the static block are
		// used.
		crequest.setControllerBaseClass(ServiceController.class);
		return Controller.executeAsync(crequest, controllerClass, requestTag);
	}
	
	
	/**
	 * Method to obtain status of the executed controller.
	 * @param requestTag (input) - Unique tag, that refers to the running controller.
	 * @return int - status of the request, or 0 if no controller is registered for the requestTag. 
	 */
	public static int getRequestStatus(String requestTag)
	{
		ExecuteController executeController = controllerRequests.get(requestTag);
		return (executeController != null) ? executeController.getRequest().getStatus() : 0;
	}
	
	/**
	 * Method to control the running controller by cancelling it.
	 * @param requestTag (input) - Unique tag, that refers to the running controller.
	 */
	public static void cancelRequest(String requestTag)
	{
		cancelRequest(requestTag, false);
	}
	
	/**
	 * Method to control the running controller by cancelling it.
	 * @param requestTag (input) - Unique tag, that refers to the running controller.
	 * @param mayInterruptIfRunning (input) - whether a running execution may be interrupted.
	 */
	public static void cancelRequest(String requestTag, boolean mayInterruptIfRunning)
	{
		ExecuteController executeController = controllerRequests.get(requestTag);
		if(executeController != null)
			executeController.cancelExecution(mayInterruptIfRunning);
	}
	
	/**
	 * Method to set/reset callbackListener for the running controller. ONLY ONE listener can be attached for a running controller.
	 * Setting the listener more than once will replace the old listener.
	 * @param requestTag (input) - Unique tag, that refers to the running controller.
	 * @param callbackListener (input) - callBackListener. null is a valid value to reset the listener.
	 * @return (output) - true if listener is set/reset successfully. false if controller is already completed or not found.
	 */
	public static boolean setCallbackListener(String requestTag, final CallBackListener callbackListener)
	{
		ExecuteController executeController = controllerRequests.get(requestTag);
		if(executeController != null)
		{
			ControllerRequest crequest = executeController.getRequest();
			//in critical section to check the status and accordingly set the listener on RequestController and Controller instance
			synchronized(crequest)
			{
				int reqStatus = crequest.getStatus();
				if(reqStatus == 7 || reqStatus == 5)
					return false; //means that request completed and returning false from here will make sense
				
				Controller controller = executeController.getControllerInstance();
				
				// Set on the request as well, so a controller not yet created still receives the
				// listener.
				crequest.setCallbackListener(callbackListener);
				if(controller != null)
					controller.setCallbackListener(callbackListener);
			}
			return true;
		}
		else
			return false;
	}
}
