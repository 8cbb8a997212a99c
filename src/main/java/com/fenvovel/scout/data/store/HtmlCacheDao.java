/*
 * Singleton sortable-map DAO that binds the inherited string-keyed byte-array operations to the
 * HTML cache store from StoreManager; the holder class creates it on the first getInstance call.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;

public class HtmlCacheDao extends AbstractSortableMapDao {

    private HtmlCacheDao() {
    }

    public static HtmlCacheDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getHtmlCacheStore();
    }

    private static class InstanceHolder {

        public static final HtmlCacheDao instance = new HtmlCacheDao();
    }
}
