/*
 * Selects the server environment and exposes its host list as config properties. The constructor
 * defaults the name to prod and replaces it with the first bundled environment folder whose name
 * occurs in the saved "environmentConfig" setting; the chosen name is then saved back.
 * bootstrapEnvironmentList loads that environment's environment.json through the resource manager,
 * and resourceChanged swaps in newer JSON for the same key. getCurrentHostEnv turns the JSON into
 * properties on first use, letting non-empty secret settings override bundled values.
 * clearEnvCache reruns selection and loading.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.LoadingStrategy;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.app.resource.ResourceEventListener;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.util.AssetFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset for app environment. 
 */
public class AppEnvAsset implements ResourceEventListener {
	/**
	 * Created eagerly, and the constructor reads settings and asset folders, so the settings store
	 * and the app context must be ready when this class loads.
	 */
	private static AppEnvAsset instance = new AppEnvAsset();
	private String KEY_ENV_ROOT_PATH = "app/environment";
	private String KEY_ENV_CONFIG_NAME = "environment.json";
	
	private String KEY_ENV_DEFAULT = "prod";
	
	private ConfigProperties curHostList;
	private String curEnv = "";
	private JSONObject curHostListObject;
	
	private AppEnvAsset() {
		checkDefaultEnv();
	}

	public static AppEnvAsset getInstance() {
		return instance;
	}
	
	public String[] getEnvList(){
		return AssetFileUtil.getChildAssetsFromPath(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext(), KEY_ENV_ROOT_PATH);
	}
	
	private void checkDefaultEnv(){
		curEnv = KEY_ENV_DEFAULT;
		String settings = SecretSettingsDao.getInstance().getSettings("environmentConfig");
		// Matching is by substring on the lowercased setting. For example, "Staging-2" becomes
		// "staging-2" and matches a folder named "staging". When several folders match, the asset
		// listing order decides which one wins.
		if(settings!=null && settings.trim().length()>0){
			String[] envList = getEnvList();
			if(envList!=null){
				settings = settings.toLowerCase();
				for(String envString:envList){
					if(settings.contains(envString)){
						curEnv = envString;
						break;
					}
				}
			}
		}
		
		SecretSettingsDao.getInstance().saveSettings("environmentConfig", curEnv);
	}
	
	public String getCurEnvName(){
		return curEnv;
	}
	
	/**
	 * 
	 * @param env the environment name, such as prod.
	 * @return the parsed host list, or null if it can't be parsed
	 */
	public JSONObject getLocalHostList(String env) {
		// Reads the bundled file straight from assets without the resource manager. For example,
		// env "prod" reads app/environment/prod/environment.json.
		String contents = AssetFileUtil.getAssetForString(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext(), KEY_ENV_ROOT_PATH + "/"+ env + "/"+ KEY_ENV_CONFIG_NAME);
		//parse json from file
		JSONObject response = null;
		try{
			response = new JSONObject(contents);
		}catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.error, this.getClass(), "get local environment host list failed.", e);
		}
		return response;
	}
	
	public void bootstrapEnvironmentList(){
		BootstrapConfiguration bootstrapConfig = BootstrapAsset.getInstance().getBootstrapConfiguration();
		
		// This object is passed as the listener, so later updates to the resource arrive through
		// resourceChanged.
		Resource resource = ResourceManager.getInstance().readResource(KEY_ENV_ROOT_PATH + "/" + curEnv + "/" + KEY_ENV_CONFIG_NAME, 
				LoadingStrategy.local, LoadingStrategy.localUpdate, bootstrapConfig.getDefaultConfigurationBucket(), this);
		try{
			// On any failure curHostListObject keeps its previous value, which is null right after
			// clearEnvCache.
			String responseString = new String(resource.getData(), "utf-8");
			curHostListObject = new JSONObject(responseString);
		}catch (Exception e) {
			TnLog.log(LogEnum.LogPriority.warn, AssetFileUtil.class, "read bootstrap env list failed.", e);
		}
	}

	@Override
	public void resourceRead(Resource resource) {
		//do nothing here
	}
	@Override
	public void resourceChanged(Resource resource) {
		try {
			String resourceString = KEY_ENV_ROOT_PATH + "/" + curEnv + "/" + KEY_ENV_CONFIG_NAME;
			// Only updates for the current environment's key are applied.
			if(resource!=null && resourceString.equals(resource.getResourceKey())){
				if(resource.getData()!=null){
					String responseString = new String(resource.getData());
					curHostListObject = new JSONObject(responseString);
					// Fills curHostList only while it is empty, so a list that already holds
					// entries keeps its earlier values.
					getCurrentHostEnv();
				}
			}
		} catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.error, this.getClass(), "load resourceChanged failed.", e);
		}
	}
	
	@Override
	public void resourceRemoved(String resourceKey) {
		//do nothing here
	}
	
	/**
	 * Both caches are cleared before re-selection, so the next getCurrentHostEnv rebuilds from the
	 * newly loaded JSON.
	 */
	public void clearEnvCache(){
		curHostListObject = null;
		curHostList = null;
		checkDefaultEnv();
		bootstrapEnvironmentList();
	}
	
	public ConfigProperties getCurrentHostEnv() {
		if(curHostList==null){
			curHostList = new ConfigProperties();
		}
		// Returns an empty, non-null object while no host JSON has been loaded.
		if(curHostList.isEmpty() && curHostListObject!=null){
			retrieveHostList(curHostListObject, curHostList);
		}
		return curHostList;
	}
	
	private void retrieveHostList(JSONObject jobject, ConfigProperties properties){
		try{
			JSONArray names = jobject.names();
			// Fills done by this method run under the shared lock.
			AppEnvAssetLock.getInstance().lock();
			for (int i = 0; i < names.length(); i++) {
				String key = names.getString(i);
				// A non-empty secret setting under the same key takes precedence over the bundled
				// host value.
				String secreteValue = SecretSettingsDao.getInstance().getSettings(key);
				if(secreteValue!=null && secreteValue.length()>0){
					properties.put(key, secreteValue);
				}else{
					properties.put(key, jobject.getString(key));
				}
			}
		} catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.error, this.getClass(), "getCurrentHostEnv failed.", e);
		}
		AppEnvAssetLock.getInstance().unlock();
	}
}
