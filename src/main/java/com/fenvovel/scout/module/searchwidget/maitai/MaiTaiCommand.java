/*
 * Turns a widget command into a custom-scheme URI string for the launched activity. Each builder
 * fills a parameter map that starts with namedAddr=CURRENT, and convertToMaiTai adds the shared
 * version, client, callback and API-key parameters before encoding. The result has the action's
 * enum name as host followed by a query string, and MaitaiConnect passes it on as an intent extra.
 */
package com.fenvovel.scout.module.searchwidget.maitai;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.app.BrandAsset;
import com.fenvovel.scout.module.applinks.maitai.IMaiTaiConstants;
import com.fenvovel.scout.module.searchwidget.util.SearchWidgetUtil;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MaiTaiCommand implements IMaiTaiConstants {
	
	/**
	 * Dispatches on the command kind. refresh, setupHome and setupWork have no mapping here and
	 * yield null; MaitaiConnect handles the setup commands separately, and the controller returns
	 * early on refresh.
	 */
	public static String fromSearchWidgetCommand(SearchWidgetCommand command) {
		switch (command.getCommand()) {
		case catSearch:
			return fromCatSearch(command);
		case oneBoxSearch:
			return fromOneBoxSearch(command);
		case driveHome:
			return fromDriveTo(true);
		case driveWork:
			return fromDriveTo(false);
		case map:
			return fromMap();
		default:
			return null;
		}
	}
	
	private static String fromCatSearch(SearchWidgetCommand command) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("namedAddr", "CURRENT");
		// The category comes from the tapped view: the gas, food and coffee buttons map to their
		// own names, and any other view id maps to "Parking".
		String catId = SearchWidgetUtil.getCatNameFromViewId(command.getViewId());
		params.put("cat", catId);
		return convertToMaiTai(params, Actions.search);
	}
	
	private static String fromOneBoxSearch(SearchWidgetCommand command) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("namedAddr", "CURRENT");
		params.put("term", command.getTerm());
		return convertToMaiTai(params, Actions.search);
	}
	
	public static String fromDriveTo(boolean isHome) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("namedAddr", "CURRENT");
		if (isHome) {
			params.put("namedAddr2", "HOME");
		} else {
			params.put("namedAddr2", "OFFICE");
		}
		params.put("type", "NAV");
		return convertToMaiTai(params, Actions.driveTo);
	}
	
	private static String fromMap() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("namedAddr", "CURRENT");
		return convertToMaiTai(params, Actions.map);
	}
	
	/**
	 * Adds the common parameters to the caller's map, then joins URL-encoded pairs with "&" in
	 * HashMap iteration order, which is not insertion order. Encoding is form-style, so a term of
	 * "coffee shop" becomes term=coffee+shop. A pair whose encoding throws, such as one with a
	 * null value, is logged and left out.
	 */
	private static String convertToMaiTai(HashMap<String, String> param, Actions action) {
		param.put("v", "2.0");
		param.put("c", "cn");
		param.put("cb", "fenvovel/searchwidget");
		param.put("k", BrandAsset.getInstance().getBrandConfig().getProperty(BrandAsset.KEY_API_KEY));

		StringBuilder builder = new StringBuilder("fenvovel://").append(action.name()).append("?");
		Set<Map.Entry<String, String>> entrySet = param.entrySet();
		Iterator<Map.Entry<String, String>> iter = entrySet.iterator();
		Map.Entry<String, String> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			try {
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8") + "="
						+ URLEncoder.encode(entry.getValue(), "UTF-8"));
				if (iter.hasNext())
					builder.append("&");
			} catch (Exception e) {
				TnLog.log(LogEnum.LogPriority.warn, MaiTaiCommand.class, "fromSearchWidgetCommand", e);
			}
		}
		return builder.toString();
	}

}
