/*
 * Caches map response bytes in two tiers: an in-memory LruCache bounded by total byte length, and
 * a DiskLruCache in its own folder under the app cache directory. open builds both tiers and must
 * run before put, get or clear, because they use the memory tier it creates. put writes to memory
 * and then to disk, while get reads memory first and copies disk hits back into memory. clear
 * empties both tiers and reopens the disk one, and disk failures are only logged, leaving the
 * memory tier in use.
 */
package com.fenvovel.map;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.LruCache;

import com.fenvovel.foundation.log.LogEnum;
import com.jakewharton.disklrucache.DiskLruCache;
import com.fenvovel.foundation.network.HttpNetwork;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The memory buffer and disk file cache for map vector tile module.
 */
class MapServiceCache {
    
    /**
     * Disk tier with one value per entry and a 50,000,000-byte limit; if opening fails it stays
     * null, and put and get then skip it.
     */
    private DiskLruCache diskLruCache;

    /**
     * The app version the disk cache was opened with, reused when the disk cache is reopened.
     */
    private int diskAppVersion;
    
    /**
     * Memory tier whose size is the sum of the cached array lengths, capped at 2,000,000 bytes.
     */
    private LruCache<String, byte []> lruCache;

    /**
     * open the cache done before use the cache.
     * @param app Application
     * @param diskCacheFolder the disk cache folder of the disk file.
     */
    public void open(Application app, String diskCacheFolder) {
        File dir = new File(app.getCacheDir().getAbsolutePath() + "/" + diskCacheFolder);

        if (!dir.exists()) {
            boolean isMkdir = dir.mkdir();
            AbstractMapService.log(getClass(), LogEnum.LogPriority.debug, "open mkdir: " + isMkdir);
        }

        // The version code is passed to DiskLruCache, which discards stored entries when it
        // changes; if the lookup throws, the version stays 0.
        int appVersion = 0;

        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            appVersion = pi.versionCode;
        }
        catch (Exception e) {
            AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "open", e);
        }

        try {
            this.diskAppVersion = appVersion;
            this.diskLruCache = DiskLruCache.open(dir, appVersion, 1, 50000000L);
        }
        catch (Exception e) {
            AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "open", e);
        }

        this.lruCache = new LruCache<String, byte[]>(2 * 1000 * 1000) {
            @Override
            protected int sizeOf(String k, byte[] v) {
                // Size each entry by its byte count, so the limit above counts bytes rather than
                // entries.
                return v.length;
            }
        };
    }

    /**
     * put the cache
     * @param k the cache key
     * @param v the map memory buffer.
     */
    public synchronized void put(String k, byte[] v) {
        String key = getKey(k);
        if (v == null) {
            return;
        }
        // An entry already in memory is left as is and is not written to disk again.
        if (this.lruCache.get(key) != null) {
            return;
        }

        this.lruCache.put(key, v);

        if (this.diskLruCache == null || this.diskLruCache.isClosed()) {
            return;
        }

        OutputStream os = null;
        DiskLruCache.Editor editor = null;

        try {
            editor = this.diskLruCache.edit(key);
            // DiskLruCache returns null while another edit of this key is in progress; that disk
            // write is then skipped, and only the memory copy remains.
            if (editor == null) {
                return;
            }

            os = editor.newOutputStream(0);

            os.write(v);
        }
        catch (Exception e) {
            AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "put", e);
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "put", e);
                }
            }

            if (editor != null) {
                try {
                    editor.commit();
                }
                catch (IOException e) {
                    AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "put", e);
                }
            }
        }
    }

    public byte[] get(String k) {
        String key = getKey(k);
        byte[] res = this.lruCache.get(key);

        if (res != null) {
            return res;
        }

        if (this.diskLruCache == null || this.diskLruCache.isClosed()) {
            return null;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;

        try {
            snapShot = this.diskLruCache.get(key);
            if (snapShot == null) {
                return null;
            }
 
            is = snapShot.getInputStream(0);

            if (is != null) {
                res = HttpNetwork.readBytes(is);
                if (res != null) {
                    // Promote the disk hit to memory so the next get for this key needs no disk
                    // read.
                    this.lruCache.put(key, res);
                }
            }
        }
        catch (Exception e) {
            AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "get", e);
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "get", e);
                }
            }

            if (snapShot != null) {
                snapShot.close();
            }
        }

        return res;
    }

    public void clear() {
        this.lruCache.evictAll();
        if (this.diskLruCache != null) {
            try {
                File dir = this.diskLruCache.getDirectory();
                long maxSize = this.diskLruCache.getMaxSize();
                // delete closes the cache and removes its directory, so it is reopened with the
                // saved folder, version and size limit; if reopening throws, the field keeps the
                // closed instance, and put and get fall back to memory through their isClosed
                // checks.
                this.diskLruCache.delete();
                this.diskLruCache = DiskLruCache.open(dir, this.diskAppVersion, 1, maxSize);
            }
            catch (Exception e) {
                AbstractMapService.log(getClass(), LogEnum.LogPriority.warn, "clear", e);
            }
        }
    }

    private String getKey(String url) {
        // Lower-cases the string and turns ':' and '/' into '_', so "A:/b" becomes "a__b"; the
        // same normalized key names the entry in both tiers.
        return url.toLowerCase().replaceAll(":", "_").replaceAll("/", "_");
    }
}
