/*
 * Pairs a Location with a braking marker and a flagged marker. Both start false, and each is
 * reported as "Y" or "N" text.
 */
package unnamed;

import android.location.Location;

public class BrakingLocation {
	// Location with a braking marker and a flagged marker
	private Location location = null;
	private Boolean braking = false;
	private Boolean flagged = false;
	
	public BrakingLocation(Location loc) {
		location = loc;
		braking = false;
		flagged = false;
	}
	public void setBraking(Boolean b) {
		braking = b;
	}
	public void markFlagged(Boolean f) {
		flagged = true;
	}
	public boolean isFlagged() {
		return flagged;
	}
	public boolean isBraking() {
		return braking;
	}
	public Location getLocation() {
		return location;
	}
	/**
	 * "Y" when braking is set, otherwise "N"; getFlaggedText follows the same rule.
	 */
	public String getBrakingText() {
		return braking?"Y":"N";
	}
	public String getFlaggedText() {
		return flagged?"Y":"N";
	}
}
