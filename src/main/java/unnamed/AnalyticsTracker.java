/*
 * Turns each public call into one page or action call on Analytics, with a map built from
 * key-value string pairs; page calls carry only their variables, while action calls add the page
 * name under "page" and, where given, the event under "events". No state is kept between calls.
 */
package unnamed;

import android.location.Location;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The app's page and action tracking calls (page paths such as "/mobile_app/drivewise/dashboard",
 * variables such as "eVar2" or "prop29", events such as "event202"). Each call becomes a page hit
 * or an action hit of {@link Analytics}, with the variables as its context data; the hits are sent
 * by {@link EventSender}.
 */
public final class AnalyticsTracker {

    static final String KEY_PAGE = "page";
    static final String KEY_EVENTS = "events";

    private AnalyticsTracker() {
    }

    private static void page(String pageName, Map<String, Object> data) {
        Analytics.trackPage(pageName, data);
    }

    private static void action(String actionName, Map<String, Object> data) {
        Analytics.trackAction(actionName, data);
    }

    /**
     * Reads the arguments two at a time as key then value; a pair with a null key is skipped, a
     * null value is kept, and an odd last argument is ignored, e.g. data("page", "home", null,
     * "x", "events") gives {page=home}. A later pair replaces an earlier one with the same key.
     */
    private static Map<String, Object> data(String... keysAndValues) {
        Map<String, Object> data = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i] != null) {
                data.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return data;
    }

    /**
     * A page view.
     */
    public static void trackPage(String pageName) {
        // Sends a null map rather than an empty one.
        page(pageName, null);
    }

    /**
     * A page view that sets one variable, e.g. ("eVar2", memberId, "/mobile_app/drivewise/loading
     * screen").
     */
    public static void trackPageView(String key, String value, String pageName) {
        // A null key gives an empty map rather than null, since data skips only that pair.
        page(pageName, data(key, value));
    }

    /**
     * A page view that sets one property, e.g. ("prop29", "activation_code_expired", page).
     */
    public static void trackPageInfo(String key, String value, String pageName) {
        // Builds the same hit as trackPageView given the same arguments.
        page(pageName, data(key, value));
    }

    /**
     * A page view that reports prop29.
     */
    public static void trackProp29(String value, String pageName) {
        page(pageName, data("prop29", value));
    }

    /**
     * A page view that sets one variable, given page first.
     */
    public static void trackPageVar(String pageName, String key, String value) {
        // Same hit as trackPageView, with the page name moved to the first argument.
        page(pageName, data(key, value));
    }

    /**
     * A page view with the trip or screen properties in the table.
     */
    public static void trackPageData(String pageName, Hashtable<String, Object> data) {
        // Copies the Hashtable into a HashMap, so later changes to the caller's table do not alter
        // the map handed on.
        page(pageName, data != null ? new HashMap<String, Object>(data) : null);
    }

    /**
     * A click on an item of a page.
     */
    public static void trackPropsPair(String pageName, String itemName) {
        // The item name becomes the action name, and the page name is its only variable.
        action(itemName, data(KEY_PAGE, pageName));
    }

    /**
     * An event on a page that sets one variable, e.g. ("event207", page, "eVar41", value).
     */
    public static void trackPageAction(String event, String pageName, String key, String value) {
        // The event is both the action name and the "events" value; if key is "page" or "events",
        // its value replaces the one set before it, because it comes later in the pairs.
        action(event, data(KEY_PAGE, pageName, KEY_EVENTS, event, key, value));
    }

    /**
     * An action on a page that counts an event and sets one variable, e.g. (page, "My Points Card -
     * Shop With Points", "eVar202", "My Points Card", "event202").
     */
    public static void trackFullEvent(String pageName, String actionName, String key, String value, String event) {
        // Unlike trackPageAction, the action name is passed separately from the event it counts.
        action(actionName, data(KEY_PAGE, pageName, KEY_EVENTS, event, key, value));
    }

    /**
     * An event counted on a page.
     */
    public static void trackPageEvent(String pageName, String event) {
        action(event, data(KEY_PAGE, pageName, KEY_EVENTS, event));
    }

    /**
     * An event link, given the event first and its page second.
     */
    public static void trackLink(String event, String pageName) {
        // Builds the same hit as trackPageEvent; only the argument order differs.
        action(event, data(KEY_PAGE, pageName, KEY_EVENTS, event));
    }

    /**
     * An action on a page that sets one variable.
     */
    public static void trackEventProp(String pageName, String key, String value) {
        // The page name serves as both the action name and the "page" variable.
        action(pageName, data(KEY_PAGE, pageName, key, value));
    }

    /**
     * An action with two variables on a page.
     */
    public static void trackDetailedPage(String pageName, String actionName, String key1, String value1,
            String key2, String value2) {
        action(actionName, data(KEY_PAGE, pageName, key1, value1, key2, value2));
    }

    /**
     * Leaving the app from a page, e.g. ("exit to privacy policy", page).
     */
    public static void trackExit(String description, String pageName) {
        // The description is both the action name and the value of the "exit" variable.
        action(description, data(KEY_PAGE, pageName, "exit", description));
    }

    public static void trackLocation(Location location) {
        // Passes a null map, so a location hit carries no variables.
        Analytics.trackLocation(location, null);
    }

    /**
     * Sends the hits that are still waiting.
     */
    public static void flush() {
        Analytics.flush();
    }
}
