/*
 * Persists one boolean, whether to show the connect-USB tip, in the reduce-page store from
 * StoreManager; it reads false when never set, and the setter saves at once.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class ReducePageDao extends AbstractPrimitiveMapDao {

    private static ReducePageDao dao = new ReducePageDao();

    private ReducePageDao() {
    }

    public static ReducePageDao getInstance() {
        return dao;
    }

    /**
     * Whatever the parameter's name, its value is written to the showConnectUsbTip key.
     */
    public void setShowConnectUsbTip( boolean enableTraffic  ){
        getStore().putBoolean( Keys.showConnectUsbTip.name() , enableTraffic  );
        getStore().store();
    }

    public boolean isShowConnectUsbTip( ){
        return  getStore().getBoolean( Keys.showConnectUsbTip.name() , false  );
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getReducePageStore();
    }


    enum Keys {
        /**
         * connect USB tip
         */
        showConnectUsbTip;
    }
}
