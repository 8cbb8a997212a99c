package com.fenvovel.core.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
* A store which use base on ShredPreferences, so the value of this store only supports primitive types
*
*/
public class TnPrimitiveMapStorage
{
    //Store name
    private String storeName;    
    //Android shared preferences
    private SharedPreferences sp;
    //Editor for shared preferences
    private SharedPreferences.Editor spEditor;
    
    public TnPrimitiveMapStorage(String storeName, Application applicaiton)
    {
        this.storeName = storeName;
        sp = applicaiton.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        // One editor is shared by all calls, so puts, removes and clear are only buffered until
        // store(); the getters keep returning committed values until then.
        spEditor = sp.edit();
    }
    
    /**
     * return the key set of all mapping items.
     */
    public Set<String> keySet()
    {
        // Reflects committed entries only; pending puts are not included.
        return sp.getAll().keySet();
    }
    
    /**
     * Clear this store
     */
    public void clear()
    {
        // On commit the editor applies clear before any puts in the same batch, whatever order
        // they were called in.
        spEditor.clear();
    }
    
    /**
     * Stores all the key-values pairs to the file system, so they can be loaded at a later time.
     * @return true if successful, false otherwise.
     */
    public boolean store()
    {
        //Store all key-values to this store
        return spEditor.commit();
    }
    
    public boolean getBoolean(String key, boolean defValue)
    {
        return sp.getBoolean(key, defValue);
    }
    
    public String getString(String key, String defValue)
    {
        return sp.getString(key, defValue);
    }
    
    public long getLong(String key, long defValue)
    {
        return sp.getLong(key, defValue);
    }
    
    public int getInt(String key, int defValue)
    {
        return sp.getInt(key, defValue);
    }
    
    /**
     * Returns this so several puts can be chained before one store().
     */
    public TnPrimitiveMapStorage putBoolean(String key, boolean value)
    {
        spEditor.putBoolean(key, value);
        return this;
    }
    
    public TnPrimitiveMapStorage putString(String key, String value)
    {
        spEditor.putString(key, value);
        return this;
    }
    
    public TnPrimitiveMapStorage putInt(String key, int value)
    {
        spEditor.putInt(key, value);
        return this;
    }
    
    public TnPrimitiveMapStorage putLong(String key, long value)
    {
        spEditor.putLong(key, value);
        return this;
    }
    
    public TnPrimitiveMapStorage remove(String key)
    {
        spEditor.remove(key);
        return this;
    }
}
