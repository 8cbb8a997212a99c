/*
 * Decides whether a latitude and longitude lie outside both the USA and the Canada GeoJSON
 * multipolygons bundled as app assets. Each check reloads and reparses the asset file and tests
 * the point against the first ring of each polygon, so any rings after the first are not
 * consulted. A JSON parsing failure counts as inside the region.
 */
package com.fenvovel.lahaina;

import com.fenvovel.carconnect.impl.microserver.polygon.Point;
import com.fenvovel.carconnect.impl.microserver.polygon.Polygon;
import com.fenvovel.core.app.TnApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegionUtils {
	static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

	private RegionUtils() {
		// private to prevent constructing objects
	}

	/**
	 * @return true is the coordinates are in neither USA or Canada
	 */
	public static boolean regionNotSupported(double lat, double lng) {
		boolean inUsa = isInsideRegion(lat, lng, "geojson/multipolygon_usa.geojson");
		boolean inCanada = isInsideRegion(lat, lng, "geojson/multipolygon_canada.geojson");
		return !inUsa && !inCanada;
	}

	private static boolean isInsideRegion(double lat, double lng, String path) {
        try {
            // Expects a GeoJSON MultiPolygon, where coordinates holds polygons, each polygon holds
            // rings and each ring holds [x, y] pairs.
            JSONArray polygons = new JSONObject(loadJSONFromAsset(path)).getJSONArray("coordinates");
            for (int i = 0; i < polygons.length(); ++i) {
                JSONArray polygon = polygons.getJSONArray(i);
                // Only ring 0, the outer boundary of each polygon, is tested.
                JSONArray cords = polygon.getJSONArray(0);
                if (isInsidePolygon(cords, lat, lng)) {
                    return true;
                }
            }
            return false;
        }
		catch (JSONException e ) {
            logger.error("RegionUtils JSONException = {} , error = {} " ,e.getMessage(),e);
            return true;// defaults to true to support if there's any exception.
        }


    }

	private static boolean isInsidePolygon(JSONArray cords, double lat, double lng) throws JSONException {
		Polygon.Builder builder = new Polygon.Builder();
		for (int i = 0; i < cords.length(); ++i) {
			JSONArray cord = cords.getJSONArray(i);
			// GeoJSON stores longitude first, so x is longitude and y is latitude. That is why the
			// query point below is built as (lng, lat).
			double x = cord.getDouble(0);
			double y = cord.getDouble(1);
			builder.addVertex(new Point(x, y));
		}
		Polygon polygon = builder.build();
		return polygon.contains(new Point(lng, lat));
	}

	private static String loadJSONFromAsset(String path) {
		String json = null;
		try (InputStream is = TnApplication.application.getAssets().open(path)) {
			// available() serves only as a sizing hint; the loop reads until end of stream, with a
			// buffer of at least 8192 bytes.
			int size = is.available();
			byte[] buffer = new byte[Math.max(size, 8192)];
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 32));
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			json = out.toString("UTF-8");
		} catch (IOException ex) {
			logger.error("RegionUtils" , ex.getMessage(),ex);
			return null;
		}
		return json;
	}
}
