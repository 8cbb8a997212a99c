/*
 * Eager singleton that stores one boolean per caller-chosen tip key in a primitive map store. Each
 * set calls store() at once, and a key that was never set reads as false.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class EducationTipsDao extends AbstractPrimitiveMapDao {

    private static EducationTipsDao dao = new EducationTipsDao();

    private EducationTipsDao() {

    }

    public static EducationTipsDao getInstance() {
        return dao;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getEducationTipsStore();
    }

    public void setEducationTipsShown(String key,boolean show) {
        getStore().putBoolean(key, show);
        getStore().store();
    }

    public Boolean getEducationTipsShown(String key) {
        return getStore().getBoolean(key, false);
    }
}
