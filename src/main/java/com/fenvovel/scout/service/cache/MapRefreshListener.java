/*
 * Callback that CachedDataManager invokes after handling a Map version response.
 */
package com.fenvovel.scout.service.cache;

public interface MapRefreshListener {
	public void doRefreshMap();
}
