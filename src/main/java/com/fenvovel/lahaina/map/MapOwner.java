/*
 * Names an owner in logs and tells it when it gains the map delegate or loses it.
 */
package com.fenvovel.lahaina.map;

public interface MapOwner {

	String identification();

	void onOwnershipGain(HUMapDelegate mapDelegate);

	void onOwnershipLost();
}
