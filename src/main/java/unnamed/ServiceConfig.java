/*
 * Stores the report card's values in plain fields, each set and returned unchanged, plus a map
 * from view key to click action. setTitle writes the base state's card name rather than a field of
 * this class. getListeners returns the live map, not a copy, so callers see and can change the
 * stored actions.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state of a completed challenge's rich report card (view type 10, bound by
 * CardBinder.bindMenuCard): its texts, its image and arrow drawables, whether it can be shared, and
 * the click actions of its views by view key.
 */
public class ServiceConfig extends BaseScreenState {

    /**
     * Every field starts at its Java default (null, 0 or false) and no setter checks or changes
     * the value it is given.
     */
    private String token;
    private String region;
    private String apiVersion;
    private String username;
    private int retryCount;
    private int maxConnections;
    private int poolSize;
    private String locale;
    private String proxyHost;
    private String host;
    private String userAgent;
    private boolean secure;
    private String path;
    private int timeoutMillis;
    private String password;
    /**
     * Final and created with the object, so getListeners never returns null; the map starts empty.
     * HashMap keeps no order, so iterating the actions visits the keys in no fixed order.
     */
    private final Map<Integer, ClickAction> listeners = new HashMap<>();

    /**
     * Sets the card name.
     */
    public void setTitle(String title) {
        setCardName(title);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * The points text, as set by setApiVersion.
     */
    public String getApiVersion() {
        return apiVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void addListener(int viewKey, ClickAction action) {
        // A key that is already present has its action replaced; for example, adding key 7 twice
        // keeps only the second action. A null action is stored too, leaving the key present but
        // mapped to null.
        listeners.put(viewKey, action);
    }

    public Map<Integer, ClickAction> getListeners() {
        return listeners;
    }
}
