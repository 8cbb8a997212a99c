/*
 * Records a persistent flag for each permission (microphone, phone, contacts, location, bluetooth)
 * in the permission store from StoreManager. Each setter only writes true and saves at once, and
 * no method here writes false, so within this class a set flag stays true. Getters return false
 * for a permission whose flag was never set.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

/**
 * Class used for storing the each permission was first denied
 */
public class PermissionDao extends AbstractPrimitiveMapDao {

    /**
     * The constant names are the storage keys within the permission store.
     */
    enum Keys {
        microphone,
        phone,
        contacts,
        location,
        bluetooth
    }

    private PermissionDao() {
    }

    public static PermissionDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getPermissionStore();
    }

    /**
     * False only means the microphone setter was never called; it says nothing about whether the
     * permission is granted.
     */
    public boolean isMicrophonePermissionFirstDenied() {
        return getStore().getBoolean(Keys.microphone.name(), false);
    }

    public void setMicrophonePermissionFirstDenied() {
        getStore().putBoolean(Keys.microphone.name(), true);
        getStore().store();
    }

    public boolean isPhonePermissionFirstDenied() {
        return getStore().getBoolean(Keys.phone.name(), false);
    }

    public void setPhonePermissionFirstDenied() {
        getStore().putBoolean(Keys.phone.name(), true);
        getStore().store();
    }

    public boolean isContactsPermissionFirstDenied() {
        return getStore().getBoolean(Keys.contacts.name(), false);
    }

    public void setContactsPermissionFirstDenied() {
        getStore().putBoolean(Keys.contacts.name(), true);
        getStore().store();
    }

    public boolean isLocationPermissionFirstDenied() {
        return getStore().getBoolean(Keys.location.name(), false);
    }

    public void setLocationPermissionFirstDenied() {
        getStore().putBoolean(Keys.location.name(), true);
        getStore().store();
    }

    public boolean isBluetoothPermissionFirstDenied() {
        return getStore().getBoolean(Keys.bluetooth.name(), false);
    }

    public void setBluetoothPermissionFirstDenied() {
        getStore().putBoolean(Keys.bluetooth.name(), true);
        getStore().store();
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call.
     */
    private static class InstanceHolder {

        static final PermissionDao instance = new PermissionDao();
    }
}
