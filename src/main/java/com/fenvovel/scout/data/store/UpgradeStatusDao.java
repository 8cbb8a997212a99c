package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;

/**
 * The Class UpgradeStatusDao.
 * 
 */
public class UpgradeStatusDao extends AbstractSortableMapDao
{
    /**
     * Created eagerly. The private constructor below keeps every caller on this one instance.
     */
    private static UpgradeStatusDao dao = new UpgradeStatusDao();

    private UpgradeStatusDao()
    {
    }

    /**
     * Gets the single instance of UpgradeStatusDao.
     * 
     * @return single instance of UpgradeStatusDao
     */
    public static UpgradeStatusDao getInstance()
    {
        return dao;
    }

    /**
     * Gets the string.
     * 
     * @param key
     *            the key
     * @return the string
     * @see com.fenvovel.scout.data.store.AbstractSortableMapDao#getString(java.lang.String)
     */
    @Override
    public String getString(String key)
    {
        return super.getString(key);
    }

    /**
     * Put string.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     * @see com.fenvovel.scout.data.store.AbstractSortableMapDao#putString(java.lang.String, java.lang.String)
     */
    @Override
    public void putString(String key, String value)
    {
        // Each string write is flushed to storage at once instead of waiting for a later store()
        // call.
        super.putString(key, value);
        getStore().store();
    }

    /**
     * Need import data.
     * 
     * @return true, if successful
     */
    public boolean needImportData()
    {
        return getBoolean("key_import_data");
    }

    /**
     * Sets the need to import data.
     * 
     * @param needImport
     *            the new need import data
     */
    public void setNeedImportData(boolean needImport)
    {
        // putBoolean does not flush by itself, so store() follows to persist the flag immediately.
        putBoolean("key_import_data", needImport);
        getStore().store();
    }

    /**
     * Sets the is legacy data available.
     * 
     * @param isAvailable
     *            the new is legacy data available
     */
    public void setIsLegacyDataAvailable(boolean isAvailable)
    {
        // Stored as the text "true" or "false" through putString, which already flushes the store.
        putString("key_legacy_userData", isAvailable ? "true" : "false");
        getStore().store();
    }

    /**
     * @return the upgrade status store
     * @see com.fenvovel.scout.data.store.AbstractSortableMapDao#getStore()
     */
    @Override
    protected TnSortableMapStorage<String, byte[]> getStore()
    {
        // Looked up through StoreManager on every call instead of being held in a field.
        return StoreManager.getInstance().getUpgradeStatusStore();
    }
}
