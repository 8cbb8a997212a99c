/*
 * Fetches a URL through HttpNetwork and memoizes the bytes in the shared byte-bounded HTTP cache,
 * keyed by the uri. An IOException is logged and yields null.
 */
package com.fenvovel.scout.module.map.resource;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.map.engine.AbstractGLMapResourceJob;

import java.io.IOException;

class MapHttpResourceRequestJob extends AbstractGLMapResourceJob {
    public MapHttpResourceRequestJob(String url, int requestId) {
        super(url, requestId);
    }

    @Override
    public byte[] requestDelegate() {

        try {

            MapCacheManager.CacheData cacheData = MapCacheManager.getInstance().getMapHttpResourceCache().get(getUri());
            // On a miss the fetched bytes are stored with the current time; the time is never
            // checked here, so entries leave only through LRU eviction.
            if (cacheData == null) {
                byte[] data = HttpNetwork.getInstance().get(uri).data;
                MapCacheManager.getInstance().getMapHttpResourceCache().put(getUri(), new MapCacheManager.CacheData(data, System.currentTimeMillis()));
                return data;
            } else {
                return cacheData.data;
            }
        } catch (IOException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "MapHttpResourceRequestJob open failed. uri: " + uri, e);
        }
        return null;
    }
}
