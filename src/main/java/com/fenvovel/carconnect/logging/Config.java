/*
 * Singleton that loads the logging JSON config and hands its text to ConfigBase.parseConfig, which
 * configures the appenders. The config is read first from the external storage root and, failing
 * that, from the app's assets. The Context that initInstance supplies is needed for the assets
 * fallback, so getInstance used alone can only read the external copy. A load that found no bytes
 * can be repeated later, for example when a Context first arrives.
 */
package com.fenvovel.carconnect.logging;

import android.content.Context;
import android.os.Environment;

import com.fenvovel.carconnect.utils.ResourceLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Config extends ConfigBase {

    private static final String TAG = Config.class.getSimpleName();

    // ====== singleton ======

    private static volatile Config instance = null;
    private Context context = null;
    private boolean isConfigLoaded = false;


    /**
     * this is the entry function
     */
    public static Config initInstance(Context context) {
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                    // setContext stores the Context and performs the first load in one step.
                    instance.setContext(context);
                }
            }
        }
        else {
            // An existing instance keeps its first Context, so this call only has an effect when
            // none was stored yet; it then retries loading, now with assets available.
            instance.setContext(context);
        }
        return instance;
    }


    public static Config getInstance() {
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                    instance.loadConfig();
                }
            }
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        // Only the first non-null Context is kept. A null argument leaves the field null but still
        // triggers a load attempt from external storage.
        if (this.context == null) {
            this.context = context;
            loadConfig();
        }
    }

    private Config() {
    }

    synchronized void loadConfig() {
        // isConfigLoaded is set only when bytes were actually read, so an earlier call that found
        // nothing does not block this one.
        if (isConfigLoaded) {
            return;
        }

        byte[] bytesRead = null;
        // try to load config file from sdcard first
        File ext = Environment.getExternalStorageDirectory();
        // With no external storage directory only the assets copy is tried.
        if (null != ext) {
            String filePath = ext.getAbsolutePath() + File.separator + CONFIG_FILENAME;
            bytesRead = ResourceLoader.loadFromFile(filePath);
            if (bytesRead != null) {
                android.util.Log.i(TAG, "read " + CONFIG_FILENAME + " from sdcard");
            }
        }

        // load config file from assets if it's not loaded from sdcard
        if (bytesRead == null && !isConfigLoaded && context != null) {
            bytesRead = ResourceLoader.loadFromAssets(context, CONFIG_FILENAME);

            if (bytesRead != null) {
                android.util.Log.i(TAG, "read " + CONFIG_FILENAME + " from assets");
            }
            else {
                android.util.Log.i(TAG, "no " + CONFIG_FILENAME + " from assets");
            }
        }

        String json = null;
        if (bytesRead != null) {
            // The config is marked loaded before decoding. If decoding threw, the method would
            // return with the flag set and parseConfig would never run, although every Java
            // platform supports UTF-8.
            isConfigLoaded = true;
            try {
                json = new String(bytesRead, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
        }

        // When nothing was read, json is null, which parseConfig ignores, so the appenders keep
        // their constructor defaults.
        parseConfig(json);
    }
}
