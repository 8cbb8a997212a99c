package com.fenvovel.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

/**
* A store which use base on database, so the object you pushed into this store must be byte[], it supports put remove and get Actions.
*
*/
public class TnSQLiteMapStorage
{
    //The helper for SQLite database
    private SQLiteOpenHelper sqliteHelper;
    //Store name
    private String storeName;
    
    public TnSQLiteMapStorage(SQLiteOpenHelper sqliteHelper, String storeName)
    {
        this.storeName = storeName;
        this.sqliteHelper = sqliteHelper;
        // storeName is inserted unquoted into SQL as a table name, so it must be a valid SQLite
        // identifier.
        load();
    }
    
    private void load()
    {
        //First create a table with the same name in SQLite
        createTable();
    }
    
    private SQLiteDatabase getReadableDatabase()
    {
        return sqliteHelper.getReadableDatabase();
    }
    
    private SQLiteDatabase getWritableDatabase()
    {
        return sqliteHelper.getWritableDatabase();
    }
    
    /**
     * returns store's name
     *
     * @return store's name
     */
    public String getStoreName()
    {
        return storeName;
    }
    
    /**
     * Clear this store
     */
    public void clear()
    {
        deleteTable();
    }
    
    /**
     * put the content to store
     *
     * @param key Object key of the store.
     * @param value Object to store.
     */
    public void put(String key,byte[] value)
    {
        saveData(key, value);
    }
    
    /**
     * remove key object from store.
     *
     * @param key key associated with the object want to remove
     */
    public void remove(String key)
    {
        deleteData(key);
    }
    
    /**
     * read byte array with the input key
     *
     * @param key key associated with the object want to read
     */
    public byte[] get(String key)
    {
        return readData(key);
    }
    
    /**
     * create table with the storeName in a SQLiteDatabase
     */
    private void createTable()
    {
        try
        {
            SQLiteDatabase database = getWritableDatabase();
            // IF NOT EXISTS makes repeated construction with the same name harmless; the id length
            // is not enforced by SQLite.
            String createTableSQL = "CREATE TABLE IF NOT EXISTS "+ storeName + " (id varchar(32) PRIMARY KEY, data byte[])";
            database.execSQL(createTableSQL);
        }
        catch(Throwable e)
        {
            // A failed create is only logged, and every later call on this store then fails and is
            // only logged as well.
            TnLog.log(LogEnum.LogPriority.debug,
                    this.getClass(),
                    "createTable failed.",
                    e);
        }
    }
    
    private void deleteTable()
    {
        try
        {
            SQLiteDatabase database = getWritableDatabase();
            // Deletes all rows but keeps the table, so the store stays usable after clear().
            database.delete(storeName, null, null);
        }
        catch (Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.debug,
                    this.getClass(),
                    "deleteTable failed.",
                    e);
        }
    }

    /**
     * save data to sqlite db
     * @param id the unique id for the value
     * @param value the value that want to be saved
     */
    private void saveData(String id,
                          byte[] value)
    {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("data", value);
        try
        {
            SQLiteDatabase database = getWritableDatabase();
            // replace() does insert or replace on the id primary key, so putting an existing key
            // overwrites its data.
            database.replace(storeName, "", values);
        }
        catch(Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.debug,
                    this.getClass(),
                    "saveData failed.",
                    e);
        }
        finally
        {
            values.clear();
        }
    }
    
    /**
     * get data from sqlite db
     */
    private byte[] readData(String id)
    {
        Cursor c = null;
        byte[] data = null;
        try
        {
            SQLiteDatabase database = getReadableDatabase();
            // The id is passed as a bound argument, not spliced into the SQL.
            c = database.query(storeName,new String[]{"data"},"id = ?",new String[]{id},null, null, null);
            // A missing key, a stored null and a failed query all return null, so callers can't
            // tell them apart.
            if ((null != c)
                && c.getCount() >= 1)
            {
                if (c.moveToFirst())
                {
                    data = c.getBlob(0);
                }
            }
        }
        catch(Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.debug,
                    this.getClass(),
                    "readData failed.",
                    e);
        }
        finally
        {
            if (null != c)
            {
                c.close();
            }
        }
        
        return data;
    }
    
    /**
     * delete the data in sqlite db
     * @param id the id for the value which need remove.
     */
    private void deleteData(String id)
    {
        try
        {
            SQLiteDatabase database = getWritableDatabase();
            // Removing a key that isn't stored deletes nothing and is not an error.
            database.delete(storeName, "id = ?", new String[]{id});
        }
        catch (Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.debug,
                    this.getClass(),
                    "deleteData failed.",
                    e);
        }
    }
}
