/*
 * Singleton serializable-storage DAO whose only own behaviour is pointing the inherited
 * AbstractSerializableDao operations at the GPS tracking storage from StoreManager.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TNSerializableStorage;

public class GpsTrackingDao extends AbstractSerializableDao {

    private static GpsTrackingDao instance = new GpsTrackingDao();

    private GpsTrackingDao() {
    }

    public static GpsTrackingDao getInstance() {
        return instance;
    }

    @Override
    protected TNSerializableStorage getStore() {
        return StoreManager.getInstance().getGpsTrackingDao();
    }

}
