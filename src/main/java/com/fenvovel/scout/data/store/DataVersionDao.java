/*
 * Eager singleton that keeps map and entity data version strings in a sortable map store. Each
 * setter writes one string through the cached putString and then calls store() immediately. Each
 * getter returns the cached or stored text, or "" when that version was never written.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;

public class DataVersionDao extends AbstractSortableMapDao {

    private static DataVersionDao instance = new DataVersionDao();

    public static DataVersionDao getInstance() {
        return instance;
    }

    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getDataVersionStore();
    }

    /**
     * These constant names are the literal store keys; renaming one makes data written earlier
     * unreachable.
     */
    private enum dataAttributeKeys {
        mapDataVersion,
        mapRawVersion,
        entityDataVersion,
        entityRawVersion,
        entityGeoDataVersion
    }

    public String getMapDataVersion() {
        return getString(dataAttributeKeys.mapDataVersion.name());
    }

    public String getMapRawVersion() {
        return getString(dataAttributeKeys.mapRawVersion.name());
    }

    public String getEntityRawVersion() {
        return getString(dataAttributeKeys.entityRawVersion.name());
    }

    public void setMapDataVersion(String mapDataVersion) {
        this.putString(dataAttributeKeys.mapDataVersion.name(), mapDataVersion);
        getStore().store();
    }

    /**
     * The parameter name does not match the key: the value is written under mapRawVersion.
     */
    public void setMapRawVersion(String mapDataVersion) {
        this.putString(dataAttributeKeys.mapRawVersion.name(), mapDataVersion);
        getStore().store();
    }

    public void setEntityDataVersion(String entityDataVersion) {
        this.putString(dataAttributeKeys.entityDataVersion.name(), entityDataVersion);
        getStore().store();
    }

    public void setEntityRawVersion(String entityDataVersion) {
        this.putString(dataAttributeKeys.entityRawVersion.name(), entityDataVersion);
        getStore().store();
    }

    /**
     * Writes under the entityGeoDataVersion key, whose name differs from the method name.
     */
    public void setGeoDataVersion(String geoData) {
        this.putString(dataAttributeKeys.entityGeoDataVersion.name(), geoData);
        getStore().store();
    }

}
