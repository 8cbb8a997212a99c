/*
 * Holds the map endpoints and answers property lookups, serving the map service's own URLs and
 * flags from a table before falling back to the inherited ConfigProperties lookup. The table is
 * filled once, on the first getProperty call, by joining each endpoint with a fixed path. The
 * setters must therefore be called before that first call, since endpoint changes made later are
 * not picked up.
 */
package com.fenvovel.map;

import com.fenvovel.foundation.util.ConfigProperties;

import java.util.HashMap;

/**
 * @category Map
 * MapServiceConfig includes all the configuration that are required to set up and connect to Map service. 
 * 
 */
public class MapServiceConfig extends ConfigProperties {

    /**
     * Guarded by its own monitor; an empty map means the table has not been built yet.
     */
    private HashMap<String, String> rUrlMap = new HashMap<String, String>();

    private String mapendpoint;
    private String vectorMapEndpoint;
    private String trafficTileEndpoint;

    
    private String getMapendpoint() {
		return mapendpoint;
	}
	
	private String getVectorMapEndpoint() {
		return vectorMapEndpoint;
	}
	
	private String getTrafficTileEndpoint() {
		return trafficTileEndpoint;
	}

	public void setMapendpoint(String mapendpoint) {
		this.mapendpoint = mapendpoint;
	}

	public void setVectorMapEndpoint(String vectorMapEndpoint) {
		this.vectorMapEndpoint = vectorMapEndpoint;
	}
	
	public void setTrafficTileEndpoint(String trafficTileEndpoint) {
		this.trafficTileEndpoint = trafficTileEndpoint;
	}
    
	private void initRetrieveUrl() {
		synchronized (rUrlMap) {
			String p;

			p = getMapendpoint() + "/maps/v4/directions";
			rUrlMap.put("service.map.cloud.directions.url", p);

			p = getMapendpoint() + "/maps/v4/traffic-ids";
			rUrlMap.put("service.map.cloud.trafficId.url", p);

			p = getMapendpoint() + "/maps/v4/traffic-add-incident";
			rUrlMap.put("service.map.cloud.reportTraffic.url", p);

			p = getMapendpoint() + "/maps/v1/feedback/geonotes";
			rUrlMap.put("service.map.cloud.postGeoNote.url", p);

			// Vector tile and 3D building requests share the vector map endpoint; with endpoint E
			// the tile URL is E/maps/v3/VectorTile.
			p = getVectorMapEndpoint() + "/maps/v3/VectorTile";
			rUrlMap.put("service.map.cloud.vectorTile.url", p);

			p = getVectorMapEndpoint() + "/maps/v3/3D";
			rUrlMap.put("service.map.cloud.buildingBlock.url", p);

			p = getTrafficTileEndpoint() + "/maps/v4/traffic-tile";
			rUrlMap.put("service.map.cloud.trafficTile.url", p);

			rUrlMap.put("service.map.embedded.preferRoute", "false");
			rUrlMap.put("service.map.embedded.preferMap", "true");

			rUrlMap.put("service.map.cloud.vectorTile.isBigTile", "false");
		}
	}
	
	public String getProperty(String key) {
		synchronized(rUrlMap) {
			// Java monitors are reentrant, so initRetrieveUrl can lock the same map again from
			// inside this block.
			if (this.rUrlMap.size() == 0) {
				initRetrieveUrl();
			}
			
			String ret = this.rUrlMap.get(key);
			if (ret == null) {
				ret = super.getProperty(key);
			}
			
			return ret;
		}
	}
}
