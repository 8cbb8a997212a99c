/*
 * Base for DAOs that keep typed values in a sortable string-to-bytes map store, fronted by the
 * shared StoreManager cache. Each put writes the typed object to the cache, under the store name
 * prefixed to the key, and writes its text form to the store. Each get returns the cached object
 * when there is one; otherwise it decodes the stored bytes and caches the result. Subclasses
 * supply the store and call store() themselves after writing. A key must be read with the getter
 * matching its putter, because a cache hit is cast straight to that getter's type.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AbstractSortableMapDao extends AbstractDao {

    protected abstract TnSortableMapStorage<String, byte[]> getStore();

    /**
     * Put string
     *
     * @param key
     * @param value
     */
    protected void putString(String key, String value) {
        // The cache is updated before the store, and the bytes use the platform default charset.
        this.putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, value.getBytes());
    }

    /**
     * Put long
     *
     * @param key
     * @param value
     */
    protected void putLong(String key, long value) {
        // The cache holds the boxed Long, while the store holds its decimal text; 42 becomes the
        // bytes of "42".
        this.putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, ("" + value).getBytes());
    }

    /**
     * Put boolean
     *
     * @param key
     * @param value
     */
    protected void putBoolean(String key, Boolean value) {
        // The value is stored as "true" or "false".
        this.putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, value.toString().getBytes());
    }

    /**
     * Put Entity
     *
     * @param key
     * @param entity
     */
    protected void putEntity(String key, Entity entity) {
        // The cache is set before serializing. If toJsonPacket fails, the error is only logged, so
        // reads in this process see the new entity while the store keeps its previous bytes.
        this.putCacheObject(getStore().getStoreName(), key, entity);
        try {
            getStore().put(key, entity.toJsonPacket().toString().getBytes());
        }
        catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "failed", e);
        }
    }

    /**
     * Get entity
     *
     * @param key
     * @return
     */
    protected Entity getEntity(String key) {
        Object obj = this.getCacheObject(getStore().getStoreName(), key);
        if (obj != null) {
            // A cache hit returns the cached instance itself, not a copy made here.
            return (Entity) obj;
        }
        else {
            byte[] data = (byte[]) getStore().get(key);
            if (data == null) {
                return null;
            }

            Entity entity = new Entity();
            try {
                entity.fromJSonPacket(new JSONObject(new String(data)));
            }
            catch (JSONException e) {
                // When parsing fails, the partly filled Entity is still cached and returned rather
                // than null.
                TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "failed", e);
            }

            putCacheObject(getStore().getStoreName(), key, entity);
            return entity;
        }
    }

    /**
     * Get long
     *
     * @param key
     * @return
     */
    protected Long getLong(String key) {
        Object obj = this.getCacheObject(getStore().getStoreName(), key);
        if (obj != null) {
            return (Long) obj;
        }
        else {
            byte[] data = (byte[]) getStore().get(key);
            String valueString = data == null ? null : new String(data);
            // A missing or empty value yields 0L, which is not cached. Text such as "123" parses
            // to 123L and is cached; text that is not numeric throws NumberFormatException.
            Long retval = 0L;
            if (valueString != null && valueString.length() != 0) {
                retval = Long.parseLong(valueString);
                putCacheObject(getStore().getStoreName(), key, retval);
            }

            return retval;
        }
    }

    /**
     * Get string
     *
     * @param key
     * @return
     */
    protected String getString(String key) {
        Object obj = this.getCacheObject(getStore().getStoreName(), key);
        if (obj != null) {
            return (String) obj;
        }
        else {
            byte[] data = (byte[]) getStore().get(key);
            if (data == null) {
                // A missing key yields the empty string, never null, and nothing is cached, so
                // callers test for emptiness.
                return "";
            }
            String valueString = new String(data);
            this.putCacheObject(getStore().getStoreName(), key, valueString);
            return valueString;
        }
    }

    /**
     * Get boolean
     *
     * @param key
     * @return
     */
    protected boolean getBoolean(String key) {
        Object obj = this.getCacheObject(getStore().getStoreName(), key);
        if (obj != null) {
            return (Boolean) obj;
        }
        else {
            byte[] data = (byte[]) getStore().get(key);
            boolean valuString = false;
            if (data != null) {
                // Boolean.valueOf is true only for "true" in any letter case; any other text
                // decodes to false and is cached. A missing key returns false without caching.
                valuString = Boolean.valueOf(new String(data));
                putCacheObject(getStore().getStoreName(), key, valuString);
            }

            return valuString;
        }
    }

    /**
     * remove specific value with key
     *
     * @param key
     */
    protected void remove(String key) {
        // The cache entry is dropped as well, so a later get cannot return the removed value.
        this.removeCacheObject(getStore().getStoreName(), key);
        getStore().remove(key);
    }

    public void clear() {
        getStore().clear();
        getStore().store();
        // The shared cache cannot drop one store's keys alone, so all of it goes.
        StoreManager.getInstance().clearCache();
    }
}
