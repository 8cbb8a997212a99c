/*
 * Persists text-to-speech setup data in the tts sortable map store: a license as raw bytes, an
 * index JSON string and a dictionary path. Each setter writes the store at once, and
 * getTtsStorePath builds the tts folder path under the external storage directory.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.scout.context.ScoutContextHelper;

/**
 * tts store
 */
public class TtsDao extends AbstractSortableMapDao {
    private enum Keys{
        version,
        license,
        dbPath,
        dictionaryPath,
        indexJson
    }

    private static TtsDao instance = new TtsDao();

    private TtsDao(){

    }

    public static TtsDao getInstance(){
        return instance;
    }

    public void setLicense(byte[] license)
    {
        // The license bytes go in unconverted through put, so getLicense must read them back with
        // get and a cast rather than getString.
        getStore().put(Keys.license.name(), license);
        getStore().store();
    }

    public byte[] getLicense()
    {
        return (byte[]) getStore().get(Keys.license.name());
    }

    public void setIndexJson(String indexJson){
        putString(Keys.indexJson.name(), indexJson);
        getStore().store();
    }

    public String getIndexJson(){
        return getString(Keys.indexJson.name());
    }

    public String getTtsStorePath() {
        return ScoutContextHelper.getInstance().getExternalStorageDirectory() + "/tts/";
    }

    public String getDictionaryPath(){
        return getString(Keys.dictionaryPath.name());
    }
    
    public void setDictionaryPath(String path){
        putString(Keys.dictionaryPath.name(), path);
        getStore().store();
    }

    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getTtsDao();
    }
}
