/*
 * Eagerly created singleton that holds the map configuration and the three disk-backed caches, and
 * hands out map service instances. init must supply a configuration before getService, which
 * otherwise throws IllegalStateException, and every ServiceKind yields the HybridMapService
 * instance. openCache creates and opens the vector tile, building block and route caches once,
 * each in its own folder; the clear methods do nothing until then.
 */
package com.fenvovel.map;

import android.app.Application;

/**
 * MapServiceManager is a Map Service Provider. It maintains a series of map services in a singleton pattern for Map module.
 *
 */
public class MapServiceManager {

	private static MapServiceManager instance = new MapServiceManager();

	public static MapServiceManager getInstance() {
		return instance;
	}

	private MapServiceConfig config;
	private MapServiceCache mapVectorTileCache;
	private MapServiceCache buildingBlockCache;
	private MapServiceCache mapRouteCache;
	private boolean isOpened;

	private MapServiceManager() {
	}

	public void init(MapServiceConfig config) throws MapServiceException {
		this.config = config;
	}

	public synchronized void openCache(Application app) {
		if (this.isOpened) {
			return;
		}

		// Set first so that repeated calls, serialized by synchronized, open the caches only once.
		this.isOpened = true;

		this.mapVectorTileCache = new MapServiceCache();
		this.buildingBlockCache = new MapServiceCache();
		this.mapRouteCache = new MapServiceCache();

		this.mapVectorTileCache.open(app, "MapServiceVectorTileCache");
		this.buildingBlockCache.open(app, "MapServiceBuildingBlockCache");
		this.mapRouteCache.open(app, "MapServiceRouteCache");
	}

	public void clearMapVectorTileCache() {
		if (this.mapVectorTileCache != null) {
			this.mapVectorTileCache.clear();
		}
	}

	public void clearMapRouteCache() {
		if (this.mapRouteCache != null) {
			this.mapRouteCache.clear();
		}
	}

	/**
	 * Returns null until openCache has run.
	 */
	MapServiceCache getMapVectorTileCache() {
		return mapVectorTileCache;
	}

	public MapServiceConfig getConfig() {
		return this.config;
	}

	public MapService getService(ServiceKind kind) {
		if (this.config == null) {
			throw new IllegalStateException(
					"map service configuration is null, and please init().");
		}

		MapService ret;
		switch (kind) {
		case hybrid:
			ret = HybridMapService.getInstance();
			break;
		default:
			ret = HybridMapService.getInstance();
			break;
		}

		return ret;
	}

	public static enum ServiceKind {
		hybrid
	}
}
