/*
 * Gates every analytics call of the app behind one static switch, then passes the call on to
 * AnalyticsTracker, or to TokenStore for setup and activity lifecycle. setEnabled(true) must run
 * before configure and the lifecycle calls for them to take effect. While disabled, each method
 * returns at once and nothing is queued. Some methods also write a FileLogger line when
 * BuildConstants.isLogEnabled is set. Several wrappers hand their arguments to the tracker in a
 * different order than they take them, so call sites should follow the parameter names here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class EventLogger{

	/**
	 * False by default, so every method below does nothing until setEnabled(true). A configure
	 * call made earlier has no effect and must be repeated.
	 */
	private static boolean enabled;

	public static void configure(Activity activity){
		if(!enabled){
			return;
		}
		// If the config asset cannot be opened, the debug flag and context below are not set
		// either, since they share this try.
		try {
			TokenStore.setConfigStream(activity.getAssets().open(BuildConstants.AdobeConfig.adbConfigFile));
			TokenStore.setDebugLogging(Boolean.valueOf(BuildConstants.AdobeConfig.adbDebugEnabled));
			// The application context is handed on, not the activity, so this call passes no
			// reference to the activity itself.
			TokenStore.setContext(DrivewiseApplication.getAppContext());
		}catch(IOException ex){
			FileLogger.logErrorThrowable("EventLogger", "Error in configuring site catalyst file",ex);
		}
	}

	public static void onNewActivity(Activity activity) {
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("EventLogger", "onNewActivity:" + activity.getLocalClassName());
		}
		// Paired with stopLifecycle in onActivityDestroyed.
		TokenStore.startLifecycle(activity);
	}

	@SuppressWarnings("unused")
	public static void onActivityDestroyed(Activity activity) {
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("EventLogger", "onActivityDestroyed:");
		}
		TokenStore.stopLifecycle();
	}

	public static void logNewPage(String page){
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("EventLogger", "onNewPage:"+page);
		}
		AnalyticsTracker.trackPage(page);
	}

	/**
	 * Log if the item on screen is clicked
	 * @param screenName the screen name
	 * @param itemName the Name of the element
	 */
	public static void logItemClicked(String screenName, String itemName){
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			// Name and item are joined with no separator before "Event Description". Screen "Home"
			// and item "Start" give "logViewItemClicked:Page Name -HomeEvent Description:Start".
			FileLogger.logInfo("SIDECATALYST", "logViewItemClicked:Page Name -"+screenName+"Event Description:"+itemName);
		}
		AnalyticsTracker.trackPropsPair(screenName,itemName);
	}


	/**
	 * Log an event with a key and value
	 * @param pageName
	 * @param event
	 * @param key
	 * @param value
	 */
	public static void logPageAction(String pageName,String event,String key,String value){
		if(!enabled){
			return;
		}
		// The event goes first and the page second, the reverse of this method's parameters.
		AnalyticsTracker.trackPageAction(event,pageName,key,value);
	}

	/**
	 * Log event with the event name and description
	 * @param eventName
	 * @param eventDesc
	 */
	public static void logEvent(String eventName,String eventDesc){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackPropsPair(eventName,eventDesc);
	}

	/**
	 * Log exiting event with the event name and description
	 * @param eventName
	 * @param eventDesc
	 */
	public static void logExitingEvent(String eventName,String eventDesc){
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("EventLogger", "logExitingEvent:"+eventDesc);
		}
		// The description is passed before the name, the opposite of the parameter order.
		AnalyticsTracker.trackExit(eventDesc,eventName);
	}

	/**
	 * Log event with the page
	 * @param event
	 * @param page
	 */
	public static void logEventWithPage(String event,String page){
		if(!enabled){
			return;
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("EventLogger", event+","+page);
		}
		// Page before event, the reverse of this method's parameters.
		AnalyticsTracker.trackLink(page,event);
	}

	/**
	 * Affects all later calls. Events dropped while disabled are not kept for later.
	 */
	public static void setEnabled(boolean enabled){
		// The parameter shadows the static field, hence the class-qualified name.
		EventLogger.enabled = enabled;
	}

	/**
	 * Log page view
	 * @param pageName
	 * @param key
	 * @param value
	 */
	public static void logPageView(String pageName,String key,String value){
		if(!enabled){
			return;
		}
		// Key and value come first and the page name last, the reverse of this method's parameter
		// order.
		AnalyticsTracker.trackPageView(key,value,pageName);
	}

	public static void logEventIfOnline(Context context,String pageName,String key,String value){
		// Unlike logPageView, this also drops the event while ViewUtils reports the app in the
		// background.
		if(!enabled  || ViewUtils.isAppInBackground(context)){
			return;
		}
		AnalyticsTracker.trackPageView(key,value,pageName);
	}

	public static void logEventWithData(String name, Hashtable<String,Object> data){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackPageData(name, data);
	}


	public static void logEventVariant(String pageName,String key,String value){
		if(!enabled){
			return;
		}
		// Same reordering as logPageView: key, value, then page name.
		AnalyticsTracker.trackPageInfo(key,value,pageName);
	}

	public static void logLocation(Location location){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackLocation(location);
	}

	public static void logEventWithValue(String value, String pageName){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackProp29(value,pageName);
	}

	public static void logEventFull(String pageName, String actionName, String key1, String value1, String key2, String value2) {
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackDetailedPage(pageName,actionName,key1,value1,key2,value2);
	}
	public static void logEventByKey(String pageName,String event){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackPageEvent(pageName,event);
	}

	public static void logEventTagged(String pageName, String key, String value){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackEventProp(pageName,key,value);
	}

	public static void logEventWithValues(String pageName, String key,String value){
		if(!enabled){
			return;
		}
		AnalyticsTracker.trackPageVar(pageName,key,value);
	}

	/**
	 * Flushes the queued analytics events.
	 */
	public static void flushEvents() {
		if(!enabled){
			return;
		}
		AnalyticsTracker.flush();
	}

	public static void logTripEvents(ArrayList<BaseScreenState> eventList,String tripName) {
		if(!enabled){
			return;
		}
		// Titles "Start" and "Stop" give "Start:0|Stop:1", and an empty list sends "". Titles are
		// not escaped, so a ":" or "|" inside a title cannot be told apart from the separators.
		String eventValue = "";
		// eventList must be non-null, or this throws before anything is sent. A null title is
		// concatenated as "null", e.g. "null:0".
		for (int i = 0; i < eventList.size(); i++) {
			eventValue = eventValue + eventList.get(i).getTitle()+":"+i;
			if ( i < eventList.size()-1) {
				eventValue = eventValue + "|";
			}
		}
		// Sent with the trip name under the fixed keys "event201" and "eVar201".
		AnalyticsTracker.trackPageAction("event201",tripName,"eVar201",eventValue);
	}

}
