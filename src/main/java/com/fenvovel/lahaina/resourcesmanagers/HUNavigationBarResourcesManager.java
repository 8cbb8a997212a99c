/*
 * Selects the exit button's image id by vendor. Both setters are public, so an instance can be
 * switched later, and getExitBtnResource returns the last value set.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUNavigationBarResourcesManager {
	private int exitBtnResource;

	public HUNavigationBarResourcesManager() {
		if (HeadUnitStatusModel.getInstance().getInfo().getVendor()
				.equals("lexus-lahaina")) {
			setLexusDim();
		} else {
			setToyotaDim();
		}
	}

	public void setToyotaDim() {
		exitBtnResource = 2131232245;
	}

	public void setLexusDim() {
		exitBtnResource = 2131230887;
	}

	public int getExitBtnResource() {
		return exitBtnResource;
	}
}
