/*
 * Holds an ordered list of BrakingLocation points and marks braking pairs as points arrive.
 * updateBreakingPoints marks the pair of points two apart near the end of the list and clears the
 * pair it marked before, using minValueIndex as memory between calls. reset empties the list and
 * restores the initial state.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class BrakingLocationList {
	ArrayList<BrakingLocation> items =null;
	private Boolean flag=false;
	private int minValueIndex=-1;// index of the last point marked as braking

	public BrakingLocationList() {
		items = new ArrayList<BrakingLocation>();
	}
	public Boolean getFlag() {
		return flag;
	}
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public Boolean isEmpty() {
		return (items.size()==0);
	}
	public void addAll(List<BrakingLocation> srcList) {
		// Copies srcList before iterating, so passing this list's own items cannot fail with a
		// concurrent modification.
		for (BrakingLocation d : new ArrayList<BrakingLocation>(srcList))
			add(d);
	}
	public void add(BrakingLocation  l) {
		items.add(l);
	}
	public void flagLocation(Location loc)
	{
		// Flags every matching item, so a location held more than once has all of its copies
		// flagged.
		for (BrakingLocation item : items) {
			if (item.getLocation().equals(loc)) {
				item.markFlagged(true);
			}
		}
	}
	public void updateBreakingPoints() 
	{
		// marks the points at size-2 and size-4 as braking, clearing the previously marked pair
		if(DebugConfig.isLogEnabled){FileLogger.logInfo("DwTripManager", "m_BreakingLocationList.size" + items.size());}
		int x = items.size();
		// Precondition: the first call must come when the list holds exactly 4 items, because the
		// else branch indexes minValueIndex, which starts at -1. For example, at size 4 points 2
		// and 0 are marked; at size 5 points 2 and 0 are cleared and points 3 and 1 are marked.
		if(x==4)
		{
			items.get(items.size()-2).setBraking(true);
			items.get(items.size()-2-2).setBraking(true);
		}
		else
		{
			items.get(minValueIndex).setBraking(false);
			items.get(minValueIndex-2).setBraking(false);
			
			items.get(items.size()-2).setBraking(true);
			items.get(items.size()-2-2).setBraking(true);
		
			if(DebugConfig.isLogEnabled)	{FileLogger.logInfo("DwTripManager", "m_iMinValueIndex" + minValueIndex);}
	}
	// Records the later index of the pair just marked so the next call can clear it.
	minValueIndex = items.size()-2;
}
	public ArrayList<BrakingLocation> getItems() {
		return items;
	}
	public void reset() {
		if (items != null) items.clear();
		minValueIndex = -1;
		flag=false;
	}
}
