package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

/**
 * A position in degrees, as the HU protocol writes it: {"lat": .., "lon": ..}.
 */
public class LatLon {
	private double lat;
	private double lon;

	public LatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * Null when json is null or lacks either field.
	 */
	static LatLon deserializeFromJSONObject(JSONObject json) {
		if (json == null || !json.has("lat") || !json.has("lon")) return null;
		try {
			return new LatLon(json.getDouble("lat"), json.getDouble("lon"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	JSONObject serializeToJSONObject() {
		JSONObject json = new JSONObject();
		json.put("lat", lat);
		json.put("lon", lon);
		return json;
	}
}
