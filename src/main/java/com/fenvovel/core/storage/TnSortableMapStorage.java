/*
 * Keeps a key-ordered in-memory map that is saved to and restored from one file in the app's files
 * directory, named by the store name, using Java serialization. The constructor loads any saved
 * map at once. After that, get, put and remove touch only memory, and changes reach disk only when
 * store() is called, while clear() empties both the memory and the file.
 */
package com.fenvovel.core.storage;

import android.app.Application;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.TreeMap;

public class TnSortableMapStorage<K, V> {
    private Application appContext;
    private TreeMap<K, V> pairStore;
    private String storeName;

    public TnSortableMapStorage(String storeName, Application appContext, Comparator<? super K> comparator) {
        this.storeName = storeName;
        this.appContext = appContext;
        // Starts empty with the given ordering; load() may replace this map, and a loaded TreeMap
        // keeps the comparator it was saved with rather than this one.
        pairStore = new TreeMap<>(comparator);
        load();
    }

    public String getStoreName() {
        return storeName;
    }

    private void load() {
        File file = new File(appContext.getFilesDir().getAbsolutePath() +
                "/" + storeName);
        // If the file is absent or unreadable, opening or reading throws, the failure is logged as
        // a warning and the empty map stays in place.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            try (ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                if (file.exists()) {
                    TreeMap<K, V> tempStore = (TreeMap<K, V>) objectInputStream.readObject();
                    pairStore = tempStore;
                }
            }
        } catch (Throwable t) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "read failed.", t);
        }

    }

    public void clear() {
        pairStore.clear();
        File file = new File(appContext.getFilesDir().getAbsolutePath() +
                "/" + storeName);
        if (file.exists()) {
            boolean isDeleted = file.delete();
            if (!isDeleted) {
                TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "name can't be deleted.");
            }
        }
    }

    /**
     * Overwrites the file with the whole map and returns true, or logs and returns false if
     * writing throws, for instance when a key or value is not serializable.
     */
    public boolean store() {
        File file = new File(appContext.getFilesDir().getAbsolutePath() +
                "/" + storeName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                if (!file.exists()) {
                    boolean isCreated = file.createNewFile();
                    TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "isCreated: " + isCreated);
                }
                objectOutputStream.writeObject(pairStore);
            }
        } catch (Throwable t) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "store failed.", t);
            return false;
        }
        return true;
    }

    public V get(K key) {
        return pairStore.get(key);
    }

    public TnSortableMapStorage<K, V> put(K key, V value) {
        pairStore.put(key, value);
        return this;
    }

    public TnSortableMapStorage<K, V> remove(K key) {
        pairStore.remove(key);
        return this;
    }
}
