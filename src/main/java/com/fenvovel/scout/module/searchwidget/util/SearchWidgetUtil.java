/*
 * Stateless helpers for widget display text: a short place label built from an entity's address,
 * two-digit time fields, and category names for the search buttons.
 */
package com.fenvovel.scout.module.searchwidget.util;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.scout.util.AddressUtil;

public class SearchWidgetUtil {
	private SearchWidgetUtil() {}

	/**
	 * Prefers "City, State": city Springfield with state IL gives "Springfield, IL", and either
	 * part alone is returned by itself. Blank or whitespace-only parts are skipped, and when both
	 * are missing the full address from AddressUtil is used. A null entity or a null address gives
	 * null.
	 */
	public static String getApproximateAddress(Entity entity) {
		if (entity != null) {
			Address address = entity.getAddress();
			if (address == null)
				return null;
			StringBuilder sb = new StringBuilder();
			if (address.getCity() != null && address.getCity().trim().length() > 0)
				sb.append(address.getCity());
			if (address.getState() != null && address.getState().trim().length() > 0) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(address.getState());
			}
			if (sb.length() == 0) {
				String addr = AddressUtil.formulateAddress(address);
				return addr;
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * Pads to at least two digits: 7 gives "07", 0 or any negative value gives "00", and 42 and
	 * 123 stay as they are.
	 */
	public static String transformTime(long timeInSeconds) {
		if (timeInSeconds <= 0) {
			return "00";
		} else if (timeInSeconds < 10) {
			return "0" + timeInSeconds;
		}
		return "" + timeInSeconds;
	}
	
	public static String getCatNameFromViewId(int viewId) {
		switch (viewId) {
		case R.id.searchwidget_gas:
			return "Gas";
		case R.id.searchwidget_food:
			return "Food";
		case R.id.searchwidget_coffee:
			return "Coffee";
		// Every view id other than the three listed, including any unexpected one, falls back to
		// "Parking".
		default:
			return "Parking";
		}
	}

}
