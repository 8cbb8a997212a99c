/*
 * Keeps locally recorded map and entity data versions in step with the server. SyncDataVersion
 * runs checkVersion on an AsyncTask and refuses while a run is in progress. checkVersion loads a
 * table of keys to URL templates from dataVersionCheck.json when none is held, then for each key
 * fills the template, fetches it and hands a 200 body to updateDataVersion. Map and Entity bodies
 * are compared with raw copies stored in DataVersionDao. A change updates the service configs, the
 * stored versions and, for maps, the map cache. Resource change events reload the table and start
 * a new sync.
 */
package com.fenvovel.scout.service.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.LoadingStrategy;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.app.resource.ResourceEventListener;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.asset.app.AppEnvAssetLock;
import com.fenvovel.scout.asset.app.BootstrapAsset;
import com.fenvovel.scout.asset.service.AdsServiceAsset;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.asset.service.MapServiceAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DataVersionDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.scout.service.ServiceManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CachedDataManager implements ResourceEventListener {
    
    private static CachedDataManager instance;
    
    /**
     * Maps each check key to its URL template. It stays null until a load succeeds, and keys are
     * matched without regard to case when responses are dispatched.
     */
    private HashMap<String, String> dataVersionCheck = null;
    /**
     * Set by SyncDataVersion before the task starts and cleared on the background thread once
     * checkVersion returns.
     */
    boolean isRunning = false;
 
    /**
     * Set by each SyncDataVersion call that starts a run, possibly to null; notified after every
     * processed Map response.
     */
    MapRefreshListener mMapRefreshListener;

    public static CachedDataManager getInstance() {
        if (instance == null) {
            instance = new CachedDataManager();
        }
        return instance;
    }

    private CachedDataManager() {
        
    }
    
    public void removeListener() {
        mMapRefreshListener = null;
    }
    /**
     * With no resource or no data, it reads the JSON through ResourceManager, passing this object
     * as the ResourceEventListener.
     */
    private boolean loadVersionCheckData(Resource resource) {
        if (resource == null || resource.getData() == null) {
            BootstrapConfiguration bootstrapConfiguration = BootstrapAsset.getInstance().getBootstrapConfiguration();            
            resource = ResourceManager.getInstance().readResource("app/dataVersion/dataVersionCheck.json", LoadingStrategy.local,LoadingStrategy.localUpdate, bootstrapConfiguration.getDefaultConfigurationBucket(), this);  
        }
        
        
        try {
            // Expects a JSON object whose "dataVersionCheck" array holds items with "key" and
            // "url". When a key appears twice, the later item wins.
            String rawData = new String(resource.getData(),"UTF-8");
            JSONObject configData = new JSONObject(rawData);
            JSONArray configArrayJSON = configData.getJSONArray("dataVersionCheck");
            // A map that is already loaded is replaced by the newly parsed one.
            {
                // Built in a local map and assigned only after every item parses, so a JSON error
                // partway through leaves the previous table in place.
                HashMap<String,String> loaded = new HashMap<String,String>();
                
                for(int i = 0; i < configArrayJSON.length(); i++)  {
                    JSONObject item = configArrayJSON.getJSONObject(i);
                    String key = item.getString("key");
                    String value = item.getString("url");
                    loaded.put(key, value);
                } 
                dataVersionCheck = loaded;
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Reached only on a decoding or JSON failure, with dataVersionCheck unchanged.
        return false;              
    } 

    // returns false if a sync is already running
    public boolean  SyncDataVersion(MapRefreshListener listener) {
      // While a run is in progress, the earlier listener stays and this call starts nothing.
      if (isRunning)
          return false;
      
      // Set before the task starts, so Map updates in this run notify this listener.
      mMapRefreshListener = listener;
      isRunning = true;
      // checkVersion does its network requests synchronously, so it runs here inside
      // doInBackground, off the calling thread.
      new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... params) {
              checkVersion();
              isRunning = false;
              return null;
          }          
        }.execute();
      
         // True means a run was started, not that any version was updated.
         return true;
    }

    /**
     * Runs synchronously on the caller's thread and blocks on one HTTP GET per key.
     */
    public void checkVersion() {
        if(dataVersionCheck == null) {
            if (!loadVersionCheckData(null)) {
                LogManager.getInstance().log(LogEnum.FunctionalDomain.application, LogEnum.LogType.trace, LogEnum.LogPriority.error, ScoutContextHelper.getInstance().getServiceContext("dataVersionCheck"), "DataVersionCheck", "can't load dataVersionCheck Config File");
                // Loading returns false when it fails, so the map itself decides
                // whether to go on.
                if (dataVersionCheck == null) {
                    return;
                }
            }
        }

        for (String key : dataVersionCheck.keySet()) {
            //check if the access_token has expired and refresh it synchronously, if does.
            RefreshTokenService.getInstance().refreshTokenIfExpired();
        	     
            // An exception for one key, including one thrown while filling its URL, is printed and
            // the loop moves on to the next key.
            try {
                String url = fillUrlWithUserProfile(dataVersionCheck.get(key));
                ServiceContext context = ScoutContextHelper.getInstance().getServiceContext(key);
                NetworkResponse response = HttpNetwork.getInstance().get(url, context);
                // A null or non-200 response leaves the stored versions for this key untouched.
                if (response != null && response.status == 200) {
                    String newVersion = new String(response.data, "UTF-8");
                    if(key.equalsIgnoreCase("Entity")) {
                        
                    }
                    updateDataVersion(key, newVersion);
                }
            } catch (Exception e) {
                e.printStackTrace(); 
            }            
        }
    }
    
    
    /**
     * Keys other than Map and Entity, compared without regard to case, are ignored.
     */
    private void updateDataVersion(String key, String raw_data) {
        if (key.equalsIgnoreCase("Map")) {
            processMapUpdate(raw_data);
            if (mMapRefreshListener != null) {
                ScoutContextHelper.getInstance().setMapCopyright(UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource));
                mMapRefreshListener.doRefreshMap();
            }
        } else if (key.equalsIgnoreCase("Entity")) {
            processEntityUpdate(raw_data);
        }
    }
    
    private void processMapUpdate(String new_raw_version) {
        String old_raw_data = DataVersionDao.getInstance().getMapRawVersion();
        // A first response, when no raw copy is stored, or a changed one parses "data_version".
        // The version is saved before the raw body, so a parse failure saves neither.
        if(old_raw_data == null || !old_raw_data.equalsIgnoreCase(new_raw_version)) {
            //update reference data_version attribute for version check
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(new_raw_version);                
                String version = jsonObject.getString("data_version");
                DataVersionDao.getInstance().setMapDataVersion(version);
                //backup new raw version present
                DataVersionDao.getInstance().setMapRawVersion(new_raw_version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        
        // Config and cache are touched only when an earlier raw copy existed and differs. On the
        // very first response the body is only recorded.
        if (old_raw_data != null && !old_raw_data.equalsIgnoreCase(new_raw_version)) {
            String newVersion = DataVersionDao.getInstance().getMapDataVersion();
            // Falls back to a fixed version string when none has been stored.
            if (newVersion == null)
                newVersion = "13M12";
            // The cache is cleared only after both properties are set, so the map service sees the
            // new version and data set once its cache is empty.
            MapServiceAsset.getInstance().getMapServiceConfig().setProperty("service.map.cloud.map.version", newVersion);
            MapServiceAsset.getInstance().getMapServiceConfig().setProperty("service.map.cloud.map.dataSet", UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource));
                                    
            ServiceManager.getInstance().getMapService().clearCache();
        }
    }
    
    private void processEntityUpdate(String new_raw_version) {
        String old_raw_data = DataVersionDao.getInstance().getEntityRawVersion();
        
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
        // source name.
        String entity_source = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.PoiSource);
        if (TextUtils.isEmpty(entity_source)) {
            entity_source = "Fenvovel";
        }

        String geo_source = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource);
        if (TextUtils.isEmpty(geo_source)) {
            geo_source = "TomTom";
        }
        
        // The entity and geo source names are pushed to config only when they differ from a
        // previously stored raw copy. The ads config gets the same geo source.
        if (old_raw_data != null && !old_raw_data.equalsIgnoreCase(new_raw_version)) {
            EntityServiceAsset.getInstance().getEntityServiceConfig().setProperty("service.entity.entity.source", entity_source);
            EntityServiceAsset.getInstance().getEntityServiceConfig().setProperty("service.entity.geo.source", geo_source);
            AdsServiceAsset.getInstance().getAdsServiceConfig().setProperty("service.ads.geo.source", geo_source);
        }
        
        if (old_raw_data == null || !old_raw_data.equalsIgnoreCase(new_raw_version)) {
            // When refreshEntityData returns false, nothing is saved, so the next check sees the
            // body as changed again and retries.
            if(UserItemDao.getInstance().refreshEntityData()) {
                //update reference data_version attribute for version check
                JSONObject jsonObject;
                try {
                    // Expects
                    // {"versions":{"entity_source":{"data-version":…},"geo_source":{"data-version":…}}};
                    // note the hyphen, unlike "data_version" for maps.
                    jsonObject = new JSONObject(new_raw_version);
                    jsonObject = jsonObject.getJSONObject("versions");
                    String entityVersion = jsonObject.getJSONObject("entity_source").getString("data-version");
                    DataVersionDao.getInstance().setEntityDataVersion(entityVersion);
                    
                    String geoVersion = jsonObject.getJSONObject("geo_source").getString("data-version");
                    DataVersionDao.getInstance().setGeoDataVersion(geoVersion);
                    
                    //refresh raw version data
                    DataVersionDao.getInstance().setEntityRawVersion(new_raw_version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces every occurrence of each ${…} placeholder with the current environment endpoints,
     * user data sources, region enum name and secure token.
     */
    private String fillUrlWithUserProfile(String url) {

        // lock here to protect AppEnvAsset's current environment changing by other thread
        AppEnvAssetLock.getInstance().lock();

        String realUrl;
        try {
            // String.replace throws NullPointerException when a replacement is null. The finally
            // block still unlocks, and checkVersion catches the exception for that key.
            realUrl = url.replace("${endpoint_vectormap}", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("VECTORMAP")).
            replace("${map_source}", UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource)).
            replace("${endpoint_entity}", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("ENTITY")).
            replace("${entity_source}", UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.PoiSource)).
            replace("${geo_source}", UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource)).
            replace("${region}", UserProfileDao.getInstance().getRegion().name()).
            replace("${secure_token}", UserContextDao.getInstance().getSecureToken());
        } finally {
            AppEnvAssetLock.getInstance().unlock();
        }

        return realUrl;
    }

    @Override
    public void resourceChanged(Resource resource) {
        // Reloads the table from the supplied resource, then starts a sync with a null listener;
        // if no run is in progress, that clears any listener set earlier.
        loadVersionCheckData(resource);
        SyncDataVersion(null);
    }

    @Override
    public void resourceRead(Resource resource) {
    }

    @Override
    public void resourceRemoved(String path) {
        
    }
}
