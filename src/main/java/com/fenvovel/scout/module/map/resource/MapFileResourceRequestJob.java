/*
 * Loads a map engine resource file by name and returns its bytes. The file cache is checked first.
 * On a miss the bytes come from external storage under "mapengine/" when a secret setting enables
 * this and the file exists; otherwise they come from the app assets under a configurable path. A
 * successful read is cached, and an IOException is logged and yields null.
 */
package com.fenvovel.scout.module.map.resource;

import android.app.Application;
import android.os.Environment;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.engine.AbstractGLMapResourceJob;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.foundation.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class MapFileResourceRequestJob extends AbstractGLMapResourceJob {
    public MapFileResourceRequestJob(String fileName, int requestId) {
        super(fileName, requestId);
    }

    @Override
    public byte[] requestDelegate() {
        InputStream in = null;
        try {
            // The cache key is getUri(); a hit returns the cached array itself.
            MapCacheManager.CacheData cacheData = MapCacheManager.getInstance().getMapFileResourceCache().get(getUri());
            if (cacheData != null) {
                return cacheData.data;
            }
            Application application = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
            // Falls back to "lib/mapengine" when the config has no mapengine.resource.path
            // property.
            String path = MapEngineAsset.getInstance().getMapServiceConfig().getProperty("mapengine.resource.path", "lib/mapengine");
            // The external file is used only when the setting is enabled and the file exists as a
            // regular file; in every other case the asset is opened.
            if (isSDCardResourceFileEnable(uri)) {
                String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapengine/";
                String filePath = folderPath + uri;
                in = new FileInputStream(filePath);
            } else {
                in = application.getAssets().open(path + "/" + uri);
            }
            // The bytes are cached only after a full read, so a failed open is not cached and is
            // retried on the next request.
            byte[] bytes = IOUtils.readBytes(in);
            MapCacheManager.getInstance().getMapFileResourceCache().put(getUri(), new MapCacheManager.CacheData(bytes, System.currentTimeMillis()));
            return bytes;
        } catch (IOException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "open failed. uri: " + uri, e);
        } finally {
            // Closes whichever stream was opened, on both success and failure paths.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "close failed. uri: " + uri, e);
                }
            }
        }
        // Reached only after an IOException.
        return null;
    }

    /**
     * The setting must equal the string "true" exactly; when it does but the file is missing or is
     * a directory, a warning is logged and assets are used instead.
     */
    private boolean isSDCardResourceFileEnable(String uri) {
        String mapResourcePathEnabled = SecretSettingsDao.getInstance().getSettings("mapResourcePathEnabled");
        if (Boolean.toString(true).equals(mapResourcePathEnabled)) {
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapengine/";
            String filePath = folderPath + uri;
            File file = new File(filePath);
            boolean exists = file.exists();
            boolean isFile = file.isFile();
            boolean result = exists && isFile;
            if (result) {
                return true;
            } else {
                TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "SDCard Enabled, but open file failed. uri: " + uri);
                return false;
            }
        }
        return false;
    }


}
