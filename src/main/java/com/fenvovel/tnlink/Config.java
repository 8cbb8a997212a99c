/*
 * Loads the tnlink JSON config, preferring tn.carconnect.tnlink.config.json in the external
 * storage root and falling back to the copy in the app's assets, then passes the decoded text to
 * ConfigBase.parseConfig. initInstance builds the singleton, and setContext triggers loading the
 * first time it stores a context; once a file has been read, later load calls return at once.
 */
package com.fenvovel.tnlink;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fenvovel.carconnect.utils.ResourceLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Config extends ConfigBase {
    private static final String TAG = "Config";

    /**
     * Having Singleton model for data sharing
     */
    private static Config instance = null;

    private Context context = null;
    private boolean isConfigLoaded = false;

    /**
     * Creates the singleton under a class lock on first use; later calls hand their context to
     * setContext, which only acts while no context has been stored.
     */
    public static Config initInstance(Context context) {
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                    instance.setContext(context);
                }
            }
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * Only a call made while no context is stored assigns it and loads; if the first context was
     * null, assets are skipped and a later call with a real context tries again unless a file was
     * already read.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
            loadConfig(); // get config file from sdcard or assets
        }
    }

    private Config() {
        // Super call to initialize fields with default values
        super();
    }

    void loadConfig() {
        if (isConfigLoaded) {
            return;
        }

        // 1. try loading config file from sdcard
        String configFileName = "tn.carconnect.tnlink.config.json";
        byte[] fileContentBuf = null;
        File sdcard = Environment.getExternalStorageDirectory();
        // Without an external storage directory the method returns before the assets fallback is
        // tried.
        if (sdcard == null) {
            return;
        }
        String filePath =  sdcard.getAbsolutePath() + File.separator + configFileName;
        fileContentBuf = ResourceLoader.loadFromFile(filePath);
        if (fileContentBuf != null) {
            Log.i(TAG, "read tn.carconnect.tnlink.config.json from sdcard");
        }

        // 2. load built-in file
        if ((null == fileContentBuf) && (!isConfigLoaded)) {
            if (context != null) {
                fileContentBuf = ResourceLoader.loadFromAssets(context, configFileName);
                if (fileContentBuf != null) {
                    Log.i(TAG, "read tn.carconnect.tnlink.config.json from assets");
                } else {
                    Log.i(TAG, "no tn.carconnect.tnlink.config.json from assets");
                }
            }
        }

        String jsonStr = null;
        if (fileContentBuf != null) {
            // Marked loaded before decoding, so a decoding failure is not retried; when nothing
            // was read, jsonStr stays null and parseConfig ignores it.
            isConfigLoaded = true;
            try {
                jsonStr = new String(fileContentBuf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
        }
        parseConfig(jsonStr);
    }
}
