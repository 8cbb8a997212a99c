/*
 * Holds the latest id for each LogIDKeys entry, writing it both to an in-memory Hashtable and to
 * the log-id store. Reads come only from the Hashtable, so after a restart getLogIDValue returns
 * null for a key until saveLogIDValue sets it again in this process.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

import java.util.Hashtable;

public class LogIDDao extends AbstractPrimitiveMapDao {
    public enum LogIDKeys {
        ParentRouteID, SearchID, AutoSuggestionID, SpeechID, LastDriveType, CategoryId, RecentsId, FavoritesId, NavStartLogId, StartEngineId;
    }

    private Hashtable<String, String> logIDHashtable = new Hashtable<String, String>();

    private static LogIDDao instance;

    private LogIDDao() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static LogIDDao getInstance() {
        if (instance == null) {
            instance = new LogIDDao();
        }
        return instance;
    }

    /**
     * A null key or value is ignored rather than stored, since a Hashtable rejects null keys and
     * values.
     */
    public void saveLogIDValue(LogIDKeys key, String value) {
        if (key == null || value == null) {
            return;
        }
        logIDHashtable.put(key.name(), value);
        getStore().putString(key.name(), value);
        getStore().store();
    }

    public String getLogIDValue(LogIDKeys key) {
        return logIDHashtable.get(key.name());
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getLogIDStore();
    }

    /**
     * Runs the parent's clear and then empties the in-memory table, so getLogIDValue returns null
     * for every key afterwards.
     */
    @Override
    public void clear() {
        super.clear();
        logIDHashtable.clear();
    }
}
