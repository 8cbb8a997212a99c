/*
 * Lazily builds one shared manager. On first access it registers the resource proxy with the
 * native layer and fetches the default engine config. It then creates native engines that use that
 * config, and points each engine's client support at the base URLs that the resource proxy later
 * routes on.
 */
package com.fenvovel.map.engine;

import com.fenvovel.app.android.jni.GLEngineJNI;
import com.fenvovel.app.android.jni.MapResourceProxyJNI;
import com.fenvovel.app.android.jni.TnMapClientSupportJNI;

class MapEngineManager {

	private static MapEngineManager instance;
	
	private static long engineConfig;

	private MapEngineManager() {

	}

	public static MapEngineManager getInstance() {
		if (instance == null) {
			MapResourceProxyJNI.SetMapResourceProxy(MapResourceProxy.getInstance());
			engineConfig = GLEngineJNI.GetDefaultEngineConfig();
			instance = new MapEngineManager();
		}
		return instance;
	}

	public GLEngineJNI createEngine(boolean isGLE2, String bingAPIKey) {
		GLEngineJNI engine = GLEngineJNI.CreateMapEngine(engineConfig, isGLE2 ? "es2_config.json" : "es1_config.json", bingAPIKey);
		TnMapClientSupportJNI clientSupport = engine.GetClientSupport();
		// These base URLs must match the prefixes that MapResourceProxy tests in
		// getThreadPoolExecutor and createJob, or requests fall through to the generic HTTP or
		// file job.
		clientSupport.SetVectorDataBaseURL("http://service_tile.com");
		clientSupport.SetTrafficDataBaseURL("http://service_traffic.com");
		clientSupport.SetLandmarkDataBaseURL("http://service_landmark.com");
		clientSupport.SetAnnotationDataBaseURL("http://service_annotation.com");
		return engine;
	}

}
