/*
 * Persists on/off switches for the traffic, camera and satellite map layers in the OpenGL config
 * store from StoreManager; each setter saves the store at once.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class OpenglConfigDao extends AbstractPrimitiveMapDao {

    private static OpenglConfigDao dao = new OpenglConfigDao();

    private OpenglConfigDao() {
    }

    public static OpenglConfigDao getInstance() {
        return dao;
    }

    public void setTrafficLayerEnable( boolean enableTraffic  ){
        getStore().putBoolean( Keys.trafficLayer.name() , enableTraffic  );
        getStore().store();
    }

    /**
     * Traffic defaults to on when never set, unlike the camera and satellite layers, which default
     * to off.
     */
    public boolean isTrafficLayerEnable( ){
        return  getStore().getBoolean( Keys.trafficLayer.name() , true  );
    }

    public boolean isCameraLayerEnable( ){
        return  getStore().getBoolean( Keys.cameraLayer.name() , false  );
    }

    public void setSatelliteLayerEnable( boolean enableSatellite  ){
        getStore().putBoolean( Keys.satelliteLayer.name() , enableSatellite  );
        getStore().store();
    }

    public boolean isSatelliteLayerEnable( ){
        return  getStore().getBoolean( Keys.satelliteLayer.name() , false  );
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getOpenglConfigStore();
    }


    /**
     * The constant names are the storage keys, so renaming one leaves a saved layer setting
     * unreachable.
     */
    enum Keys {
        trafficLayer ,
        cameraLayer ,
        satelliteLayer ;
    }
}
