/*
 * Holds the device, app and session details of one request, plus the URL path, query string and
 * auth header text used to send it. A new instance starts with those three strings empty and every
 * other field null or zero. reset fills every field with defaults, populate then overwrites the
 * device and app fields, and the copy constructor duplicates another instance. HttpRequester takes
 * AES key material from the first 15 characters of the app name.
 */
package unnamed;

public class RequestData {

	private String appId;
	private String appName;
	private String deviceModel;
	private int protocolVersion;
	private String deviceId;
	private String bundleId;
	private String platform;
	/**
	 * trackingEnabled and secure are boxed, so they stay null until set, and unboxing a null value
	 * throws.
	 */
	private Boolean trackingEnabled;
	private String language;
	private int retryCount;
	private String method;
	private String locale;
	private String countryCode;
	private String timezone;
	private String carrier;
	private String screenSize;
	private String networkType;
	private Boolean secure;
	private String payload;
	private String sessionId;

	/**
	 * Unlike the other fields, these three start as empty strings, and populate never touches
	 * them.
	 */
	private String authToken = "";
	private String queryString = "";
	private String urlPath = "";

	/**
	 * Leaves most fields null, so call reset or populate before reading them as values.
	 */
	public RequestData(){
		
	}

	// Copies another request; the platform is always set to Android
	public RequestData(RequestData currentReq) {
		// Each field is read through the other instance's getter; strings are immutable, so the
		// shared values can't change under either copy.
		this.appId = currentReq.getAppId();
		this.appName = currentReq.getAppName();
		this.deviceModel = currentReq.getDeviceModel();
		this.protocolVersion = currentReq.getProtocolVersion();
		this.deviceId = currentReq.getDeviceId();
		this.bundleId = currentReq.getBundleId();
		this.platform = "Android";
		this.trackingEnabled = currentReq.isTrackingEnabled();
		this.language = currentReq.getLanguage();
		this.retryCount = currentReq.getRetryCount();
		this.method = currentReq.getMethod();
		this.locale = currentReq.getLocale();
		this.countryCode = currentReq.getCountryCode();
		this.timezone = currentReq.getTimezone();
		this.carrier = currentReq.getCarrier();
		this.screenSize = currentReq.getScreenSize();
		this.networkType = currentReq.getNetworkType();
		this.secure = currentReq.isSecure();
		// Also copies urlPath, queryString, payload and authToken, which populate leaves alone.
		this.urlPath = currentReq.getUrlPath();
		this.queryString = currentReq.getQueryString();
		this.payload = currentReq.getPayload();
		this.authToken = currentReq.getAuthToken();
		this.sessionId = currentReq.getSessionId();

	}
	
	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}
	
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setDeviceModel(String dm) {
		this.deviceModel = dm;
	}

	public void setUrlPath(String up) {
		this.urlPath = up;
	}

	public void setQueryString(String qs) {
		this.queryString = qs;
	}

	/**
	 * Nothing is checked here. Text meant for HttpRequester's authToken argument must be
	 * name:value pairs joined by '#'.
	 */
	public void setAuthToken(String at) {
		this.authToken = at;
	}

	public void setTrackingEnabled(Boolean te) {
		this.trackingEnabled = te;
	}

	public void setCountryCode(String cc) {
		this.countryCode = cc;
	}

	public void setSessionId(String id) {
		this.sessionId = id;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setProtocolVersion(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public void setSecure(Boolean secure) {
		this.secure = secure;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getSessionId(){
		return sessionId;
	}
	public String getBundleId() {
		return bundleId;
	}

	public String getPlatform() {
		return platform;
	}

	public String getMethod() {
		return method;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * HttpRequester.buildPostBody keys its encryption with the first 15 characters, so a shorter
	 * name leaves the request body empty.
	 */
	public String getAppName() {
		return appName;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public String getCarrier() {

		return carrier;
	}

	public String getLanguage() {

		return language;
	}

	/**
	 * Returns the boxed value, which is null on a fresh instance.
	 */
	public Boolean isSecure() {

		return secure;
	}

	public String getLocale() {

		return locale;
	}

	public String getNetworkType() {

		return networkType;
	}

	public String getCountryCode() {

		return countryCode;
	}

	public Boolean isTrackingEnabled() {

		return trackingEnabled;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPayload() {
		return payload;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public String getQueryString() {
		return queryString;
	}

	public String getAuthToken() {
		return authToken;
	}
	
	public String getScreenSize(){
		return screenSize;
	}
	
	/**
	 * Defaults: platform "Android", method "GET", two retries, secure on, tracking off, protocol
	 * version 0, and every string empty.
	 */
	public void reset() {
		this.appId = "";
		this.appName = "";
		this.deviceModel = "";
		this.protocolVersion = 0;
		this.deviceId = "";
		this.bundleId = "";
		this.platform = "Android";
		this.trackingEnabled = false;
		this.language = "";
		this.retryCount = 2;
		this.method = "GET";
		this.locale = "";
		this.countryCode = "";
		this.timezone = "";
		this.carrier = "";
		this.screenSize = "";
		this.networkType = "";
		this.secure = true;
		this.urlPath = "";
		this.queryString = "";
		this.payload = "";
		this.authToken = "";
		this.sessionId = "";

	}

	/**
	 * Sets every field except urlPath, queryString, payload and authToken, which keep what they
	 * held. Unlike the copy constructor, platform takes the argument.
	 */
	public void populate(String appId, String appName, String deviceModel,
			int protocolVersion, String deviceId, String bundleId,
			String platform, Boolean trackingEnabled, String language,
			int retryCount, String method, String locale,
			String countryCode, String timezone, String carrier,
			String screenSize, String networkType, Boolean secure, String sessionId) {

		// Arguments are stored as given, so a null argument replaces a default set earlier by
		// reset.
		this.appId = appId;
		this.appName = appName;
		this.deviceModel = deviceModel;
		this.protocolVersion = protocolVersion;
		this.deviceId = deviceId;
		this.bundleId = bundleId;
		this.platform = platform;
		this.trackingEnabled = trackingEnabled;
		this.language = language;
		this.retryCount = retryCount;
		this.method = method;
		this.locale = locale;
		this.countryCode = countryCode;
		this.timezone = timezone;
		this.carrier = carrier;
		this.screenSize = screenSize;
		this.networkType = networkType;
		this.secure = secure;
		this.sessionId = sessionId;

	}

}
