package com.fenvovel.carconnect.impl;

import android.content.Context;
import android.os.Environment;

import com.fenvovel.carconnect.logging.Log;
import com.fenvovel.carconnect.utils.ResourceLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	private static final String TAG = "TNCarConnectSDK";

	/**
	 * Volatile, together with the second null check under the lock, lets getInstance publish
	 * exactly one fully constructed instance across threads.
	 */
	private static volatile Config instance;

	private volatile boolean runAsService = false;
	private volatile boolean recordLogcat = false;
	private volatile boolean microserverEnabled = true;
	private volatile boolean tnlinkEnabled = false;
	private volatile boolean applinkEnabled = false;
	private volatile boolean tnlinkBluetoothEnabled = true;
	private volatile boolean tnlinkWifiEnabled = false;
	private Context context = null;
	/**
	 * Becomes true as soon as file bytes are read, even if later decoding or JSON parsing fails,
	 * so a bad file is never retried.
	 */
	private boolean isConfigLoaded = false;

	public static Config getInstance() {
		if (instance == null) {
			synchronized (Config.class) {
				if (instance == null) {
					instance = new Config();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the first Context is kept. The load it triggers returns at once if the constructor
	 * already read the external-storage file.
	 */
	public void setContext(Context context) {
		if (this.context == null) {
			this.context = context;
			loadConfig();
		}
	}

	public boolean isRunAsService() {
		return runAsService;
	}

	public boolean isLogcatRecording() {
		return recordLogcat;
	}

	public boolean isTnlinkEnabled() {
		return tnlinkEnabled;
	}

	public boolean isMicroserverEnabled() {
		return microserverEnabled;
	}

	public boolean isApplinkEnabled() {
		return applinkEnabled;
	}

	public boolean isTnlinkBluetoothEnabled() {
		return tnlinkBluetoothEnabled;
	}

	public boolean isTnlinkWifiEnabled() {
		return tnlinkWifiEnabled;
	}

	/**
	 * Context is still null at this point, so only the external-storage file can be loaded here;
	 * the assets fallback waits for setContext.
	 */
	private Config() {
		loadConfig();
	}

	public void loadConfig() {
		if (isConfigLoaded) {
			return;
		}

		File sdcard = Environment.getExternalStorageDirectory();
		// Returning here leaves isConfigLoaded false, so a later call retries.
		if (sdcard == null) {
			// no sdcard
			return;
		}
		String configDir = sdcard.getAbsolutePath();
		// check if config in sdcard with priority
		String configPath = configDir + "/tn.carconnect.config.json";
		Log.d(TAG, " Config path " + configDir);

		// The external-storage copy wins; assets are consulted only when it is absent and a
		// Context exists.
		byte[] configBuf = ResourceLoader.loadFromFile(configPath);
		if (configBuf != null) {
			Log.i(TAG, "read tn.carconnect.config.json from sdcard");
		}

		if (configBuf == null) {
			// if not found in sdcard
			// check if config in assets if not loaded yet
			if (!isConfigLoaded && context != null) {
				configBuf = ResourceLoader.loadFromAssets(context, "tn.carconnect.config.json");
				if (configBuf != null) {
					Log.i(TAG, "read tn.carconnect.config.json from assets");
				} else {
					Log.i(TAG, "no tn.carconnect.config.json from assets");
				}
			}
		}

		String config = null;
		if (configBuf != null) {
			isConfigLoaded = true;
			try {
				config = new String(configBuf, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return;
			}
		}

		// Covers both the no-file case and an empty file, which leave every default unchanged.
		if (config == null || config.length() <= 0) {
			return;
		}

		// Each key is optional. Defaults are microserver and tnlink bluetooth on, everything else
		// off. A JSONException, such as a non-boolean value, skips the keys after it while keeping
		// values already set.
		try {
			JSONObject json = new JSONObject(config);
			if (json.has("run_as_service")) {
				runAsService = json.getBoolean("run_as_service");
				Log.d(TAG, "run microserver as service : " + runAsService);
			}

			if (json.has("record_logcat")) {
				recordLogcat = json.getBoolean("record_logcat");
				Log.d(TAG, "record logcat to file : " + recordLogcat);
			}

			if (json.has("enable_tnlink")) {
				tnlinkEnabled = json.getBoolean("enable_tnlink");
				Log.d(TAG, "enable tnlink : " + tnlinkEnabled);
			}
			if (json.has("enable_microserver")) {
				microserverEnabled = json.getBoolean("enable_microserver");
				Log.d(TAG, "enable microserver : " + microserverEnabled);
			}
			if (json.has("enable_applink")) {
				applinkEnabled = json.getBoolean("enable_applink");
				Log.d(TAG, "enable applink : " + applinkEnabled);
			}
			if (json.has("enable_tnlink_bluetooth")) {
				tnlinkBluetoothEnabled = json.getBoolean("enable_tnlink_bluetooth");
				Log.d(TAG, "enable tnlink bluetooth : " + tnlinkBluetoothEnabled);
			}
			if (json.has("enable_tnlink_wifi")) {
				tnlinkWifiEnabled = json.getBoolean("enable_tnlink_wifi");
				Log.d(TAG, "enable tnlink wifi : " + tnlinkWifiEnabled);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
