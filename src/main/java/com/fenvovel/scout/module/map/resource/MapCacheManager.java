/*
 * Holds three process-wide LRU caches, each keyed by a string, that the resource jobs share. The
 * traffic and HTTP caches are bounded by total byte size, and the file cache is bounded by entry
 * count.
 */
package com.fenvovel.scout.module.map.resource;

import androidx.collection.LruCache;

public class MapCacheManager {

    private static MapCacheManager instance = new MapCacheManager();

    /**
     * sizeOf returns the byte array length, so the limit is 3 * 1024 * 1024 = 3,145,728 bytes of
     * tile data, not a count of entries.
     */
    private LruCache<String, CacheData> trafficTileResourceCache = new LruCache<String, CacheData>(3* 1024 * 1024) {
        @Override
        protected int sizeOf(String key, CacheData value) {
            return value.data.length;
        }
    };

    /**
     * No sizeOf override, so each entry counts as 1 and the cache keeps at most 40 files whatever
     * their size.
     */
    private LruCache<String, CacheData> fileResourceCache = new LruCache<>(40);

    private LruCache<String, CacheData> httpResourceCache = new LruCache<String, CacheData>(3* 1024 * 1024) {
        @Override
        protected int sizeOf(String key, CacheData value) {
            return value.data.length;
        }
    };

    private MapCacheManager() {

    }

    public static MapCacheManager getInstance() {
        return instance;
    }

    public LruCache<String, CacheData> getMapFileResourceCache() {
        return fileResourceCache;
    }

    public LruCache<String, CacheData> getTrafficTileResourceCache() {
        return trafficTileResourceCache;
    }

    public LruCache<String, CacheData> getMapHttpResourceCache() {
        return httpResourceCache;
    }


    /**
     * time is the millisecond timestamp recorded at insertion; the traffic job compares it against
     * the current time to expire entries.
     */
    static class CacheData {
        byte[] data;
        long time;

        public CacheData(byte[] data, long time) {
            this.data = data;
            this.time = time;
        }
    }
}
