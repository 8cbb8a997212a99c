/*
 * Configures a paged grid per vendor through inherited color and grid setters. Only setLexusConfig
 * also sets a grid-item background and fills the icon table.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUPagerResourcesManager extends
		HUResourcesManager {
	/**
	 * Never reassigned, so both vendors get this id.
	 */
	private int disabledIcon = 2131231761;
	/**
	 * Six rows of three ids. It stays null after setToyotaConfig, so callers of getItemsIconIds
	 * must handle a null return as well as -1 entries.
	 */
	private int itemsIconIds[][];

	public HUPagerResourcesManager() {
		if (HeadUnitStatusModel.getInstance().getInfo().getVendor()
				.equals("lexus-lahaina")) {
			setLexusConfig();
		} else {
			setToyotaConfig();
		}
	}

	private void setToyotaConfig() {
		super.setToyotaColors();
		super.setToyotaGridItemConfig();
	}

	private void setLexusConfig() {
		super.setLexusColors();
		super.setLexusGridItemConfig();
		super.setGridItemBackgroundResource(2131231210);
		setLexusItemsIds();
	}

	// -1 marks an unused slot
	private void setLexusItemsIds() {
		itemsIconIds = new int[][] {
				new int[] { 2131231760,
						2131231763,
						-1 },
				new int[] { 2131231775,
						2131231773,
						-1 },
				new int[] { 2131231748,
						2131231753,
						2131231749 },
				new int[] { 2131231766,
						2131231767,
						2131231768 },
				new int[] { 2131231771, 
						-1,
						-1},
				new int[] { 2131231755,
						-1,
						-1} };
	}

	public int getDisabledIcon() {
		return disabledIcon;
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public int[][] getItemsIconIds() {
		return itemsIconIds;
	}

}
