package com.fenvovel.core.storage;

import android.app.Application;

import com.fenvovel.core.TnCoreUtils;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

/**
* A storage for Complex Object, the object you pushed into this store must be Serializable.
*
*/
public class TNSerializableStorage
{
    //Android context
    private Application appContext;
    //Store name
    private String storeName;
    //The object which need be serialized
    private Object serializableObj;
    
    /**
     * Loads at construction, so a missing or unreadable file leaves the stored object null until
     * setSerializableObj() is called.
     */
    public TNSerializableStorage(String storeName, Application appContext)
    {
        this.storeName = storeName;
        this.appContext = appContext;
        this.serializableObj = load();
    }
    
    /**
     * Clear this store
     */
    public void clear()
    {
        serializableObj = null;
        // Clears memory before the file, so the object reads as null even when the delete fails; a
        // failed delete is only logged, and the old file can load again in a later instance.
        File storeFile = new File(appContext.getFilesDir().getAbsolutePath() + "/" + storeName);
        if (storeFile.exists())
        {
            if (!storeFile.delete())
            {
                TnLog.log(LogEnum.LogPriority.warn,
                          this.getClass(),
                          "serializable storage can't be deleted.");
            }
        }
    }
    
    /**
     * Reads the stored object, allowing only whitelisted classes.
     * @return the stored object, or null if it can't be read.
     */
    @SuppressWarnings("unchecked")
    Object load()
    {
        //First step, need load from store
        File storeFile = new File(appContext.getFilesDir().getAbsolutePath() + "/" + storeName);
        FileInputStream fis = null;
        Object obj;
        try
        {
            fis = new FileInputStream(storeFile);
            // Only BitSet and ArrayList are listed here, so store() accepting any Serializable
            // does not mean load() can read that object back.
            obj = TnCoreUtils.safeReadObject(Object.class,
                                             Arrays.asList(new Class[]{BitSet.class, ArrayList.class}),
                                             10L,
                                             50L,
                                             fis);
        }
        catch (Throwable ex)
        {
            // A missing file on first run, corrupt data or a rejected class all give null rather
            // than an exception; the finally block still closes the stream.
            return null;
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception ex)
                {
                    TnLog.log(LogEnum.LogPriority.warn,
                              this.getClass(),
                              "",
                              ex);
                }
            }
        }
        return obj;
    }
    
    /**
     * @return the serializableObj
     */
    public Object getSerializableObj()
    {
        return serializableObj;
    }
    
    /**
     * @param serializableObj the serializableObj to set
     */
    public void setSerializableObj(Object serializableObj)
    {
        // null is not an instance of Serializable, so null is rejected here; use clear() to empty
        // the store.
        if (!isSerializableObj(serializableObj))
        {
            throw new IllegalArgumentException("Invalid Object type, must be serializable");
        }
        this.serializableObj = serializableObj;
    }
    
    private boolean isSerializableObj(Object object)
    {
        return object instanceof Serializable;
    }
    
    /**
     * Stores current object to the file system so it can be loaded at a later time.
     * @return true if successful, false otherwise.
     */
    public boolean store()
    {
        //Store to File.
        File storeFile = new File(appContext.getFilesDir().getAbsolutePath() + "/" + storeName);
        
        // Opening the stream truncates the file at once, so a failed write leaves an empty or
        // partial file, and the next load returns null instead of the old object.
        try(FileOutputStream fos = new FileOutputStream(storeFile);
            ObjectOutputStream out = new ObjectOutputStream(fos))
        {
            //Write serializable object to file
            out.writeObject(serializableObj);
            // After clear() or a failed load the field is null, and writing succeeds with a null
            // reference.
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
}
