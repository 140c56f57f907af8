/*
 * Decides which tabs and cards to hide, based on role checks and a shared exclusion list.
 * getExcludedTabs adds role-based names to the static excludedTabs list, which persists until
 * cleared and can be edited directly. filterTabs and getVisibleTabs both read that list.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class TabFilter {
	
	private static String websiteKey = "";
	private static String sweepstakesKey = "";
	private static String rewardsKey = "";

	private static ArrayList<String> excludedTabs = new ArrayList<String>();
	
	static {
		// Each key ends in |, and an excluded name matches when it is a substring of the key; for
		// example, my rewards matches my rewards|.
		websiteKey = "DRWebsite" + "|";		
		sweepstakesKey = "sweepstakes" + "|";		
		rewardsKey = "my rewards" + "|";		
	}
	
	/**
	 * Adds my rewards for role 102, and Upgrade to Full Version for role 101 together with either
	 * 104 or 109. The contains checks keep each name once, and nothing is removed here, so names
	 * remain until clearExcludedTabs runs.
	 */
	public static ArrayList<String> getExcludedTabs(Context context){
		if((EnrollmentUtil.checkRole(context, 102)) && (!excludedTabs.contains("my rewards"))) {
			excludedTabs.add("my rewards");
		}
		
		if((EnrollmentUtil.checkRole(context, 101)) && ((EnrollmentUtil.checkRole(context, 104))|| (EnrollmentUtil.checkRole(context, 109))) && (!excludedTabs.contains("Upgrade to Full Version"))) {
			excludedTabs.add("Upgrade to Full Version");
		}
		
		return excludedTabs;
	}
	
	public static void clearExcludedTabs(){
		excludedTabs.clear();
	}
	
	public static void addExcludedTab(String cardname){
		excludedTabs.add(cardname);
	}
	
	public static void removeExcludedTab(String cardname){
		excludedTabs.remove(cardname);
	}
	
	/**
	 * Removes cards in place through the iterator and returns the same list. ActionCard items are
	 * removed when any excluded name matches the website key; CachedImage items with request code
	 * 1 and MenuEntry items are removed when any name matches the rewards key.
	 */
	public static synchronized ArrayList<BaseScreenState> filterTabs(ArrayList<BaseScreenState> messageCards,final Context context){

		ArrayList<String> excludedTabs = getExcludedTabs(context);
		
		Iterator<BaseScreenState> iterator = messageCards.iterator();
		while(iterator.hasNext()) {
			boolean remove = false;
			BaseScreenState card = iterator.next();
			boolean addIcon = true;
			
			if(card instanceof ActionCard) {
				addIcon = false;
				for(String tab : excludedTabs) {
					if(websiteKey.contains(tab)) {
						remove = true;
						break;
					}
				}
			}
			
			if((addIcon) && (((card instanceof CachedImage) && card.getRequestCode() == 1) || 
					      ((card instanceof MenuEntry)))	) {
				for(String tab : excludedTabs) {
					if(rewardsKey.contains(tab)) {
						remove = true;
						break;
					}
				}	
			}
			
			if(remove) {
				iterator.remove();
			}
		}
		return messageCards;
	}
	
	/**
	 * Keeps the order of the resource. Home, my trips and more are always listed, rewards unless
	 * my rewards is excluded, and my driving unless MyDriving is excluded.
	 */
	public static ArrayList<String> getVisibleTabs(Context context){
		ArrayList<String> excludedTabs = getExcludedTabs(context);
		String[] options = context.getResources().getStringArray(R.array.tabOptions);
		
		ArrayList<String> visibleTabs = new ArrayList<String>();
		for(String tab : options) {
			if(tab.equals(context.getResources().getString(R.string.tab_option_home))) {
				visibleTabs.add(tab);
			}
			if(tab.equals(context.getResources().getString(R.string.tab_option_my_trips))) {
				visibleTabs.add(tab);
			}
			if(tab.equals(context.getResources().getString(R.string.tab_option_rewards))) {
				if(!excludedTabs.contains("my rewards")){		
					visibleTabs.add(tab);
				}
			}
			if(tab.equals(context.getResources().getString(R.string.tab_option_my_driving))) {
				if(!excludedTabs.contains("MyDriving")){		
					visibleTabs.add(tab);
				}
			}
			if(tab.equals(context.getResources().getString(R.string.tab_option_more))) {
				visibleTabs.add(tab);
			}
		}
		return visibleTabs;		
	}
}
