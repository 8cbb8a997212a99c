package com.fenvovel.scout.configurablefeatures;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelFeature;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelFeatureFactory;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelFeatureManager;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.forceupdate.ForceUpdateFeature;
import com.fenvovel.scout.forceupdate.ForceUpdateFeatureFactory;
import com.fenvovel.scout.forceupdate.ForceUpdateFeatureManager;
import com.fenvovel.scout.log.mixpanelconfigurable.MixPanelConfigurableFeature;
import com.fenvovel.scout.log.mixpanelconfigurable.MixPanelConfigurableFeatureManager;
import com.fenvovel.scout.log.mixpanelconfigurable.MixPanelFeatureFactory;
import com.fenvovel.scout.module.rating.AppRatingFeature;
import com.fenvovel.scout.module.rating.AppRatingFeatureFactory;
import com.fenvovel.scout.module.rating.AppRatingFeatureManager;
import com.fenvovel.scout.network.HTTPRequestRetryHelper;
import com.fenvovel.scout.reduceNavTurnList.RMNavTurnListFeature;
import com.fenvovel.scout.reduceNavTurnList.RMNavTurnListFeatureFactory;
import com.fenvovel.scout.reduceNavTurnList.RMNavTurnListFeatureManager;
import com.fenvovel.scout.speedlimit.SpeedLimitFeature;
import com.fenvovel.scout.speedlimit.SpeedLimitFeatureFactory;
import com.fenvovel.scout.speedlimit.SpeedLimitFeatureManager;
import com.fenvovel.foundation.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurableFeaturesManager {

    public interface OnFeaturesDoneListener {
        void onFeaturesDone();
    }

    private static ConfigurableFeaturesManager instance;

    private static final String TAG = "JW " + ConfigurableFeaturesManager.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * This is computed when the class is first loaded, so TnApplication.application must already
     * be set by then, or class loading fails.
     */
    private static final String  PATH_TO_INTERNAL = TnApplication.application.getFilesDir() + "/featureEnableFolder";

    private OnFeaturesDoneListener listener;
    /**
     * A non-fair lock. It guards only the local JSON file on disk, not the feature fields.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock(false);

    // 0 = not started, 1 = running, 2 = done
    private int requestStatus = 0;
    private boolean featuresInitialized = false;
    private boolean isServerJSONValid = true;
    /**
     * This is -1 when no source gave a usable "storeApplicationVersion".
     */
    private int storeAppVersion;

    private HTTPRequestRetryHelper requestRetryHelper = new HTTPRequestRetryHelper();

    private AppRatingFeatureManager appRatingFeatureManager;
    private AppRatingFeature appRatingFeature;

    private ForceUpdateFeatureManager forceUpdateFeatureManager;
    private ForceUpdateFeature forceUpdateFeature;

    private MiniNavPanelFeatureManager miniNavPanelFeatureManager;
    private MiniNavPanelFeature miniNavPanelFeature;

    private SpeedLimitFeatureManager speedLimitFeatureManager;
    private SpeedLimitFeature speedLimitFeature;

    private MixPanelConfigurableFeatureManager mixpanelConfigurableFeatureManager;
    private MixPanelConfigurableFeature mixPanelConfigurableFeature;

    private RMNavTurnListFeatureManager rmNavTurnListFeatureManager;
    private RMNavTurnListFeature rmNavTurnListFeature;

    private ConfigurableFeaturesManager() {

    }

    public static ConfigurableFeaturesManager getInstance(){
        if(instance == null)
            instance = new ConfigurableFeaturesManager();

        return instance;
    }

    /**
     * If Wifi or another network connection is available, start the download
     * If not, load local version or make an validateAndInitFeatures
     */
    public void handleInitDownload(){

        if(requestStatus == 0){
            // The download starts only when some connection is reported. Otherwise the features
            // are built from the local file, the assets or the defaults, without waiting.
            if(!TnConnectivityManager.getInstance().isWifiAvailable() && !TnConnectivityManager.getInstance().isNetworkAvailable()){
                // No Wifi and no internet Connection now, validateAndInitFeatures
                validateAndInitFeatures(null);
            }else{
                // Download newest JSON file
                downloadConfigurableFeatureJSON();
            }
        }else if(requestStatus == 2 && featuresInitialized){
            // If the request is done, but the features are not initialized yet, we'll got the features in validateAndInitFeatures() method
            notifyFeaturesDone();
        }
    }

    /**
     * This has no lazy init: it returns null until validateAndInitFeatures has run.
     */
    public AppRatingFeatureManager getAppRatingFeatureManager(){

        Log.d(TAG, " getAppRatingFeatureManager " + this.hashCode());
        return appRatingFeatureManager;
    }

    /**
     * This has no lazy init: it returns null until validateAndInitFeatures has run.
     */
    public ForceUpdateFeatureManager getForceUpdateFeatureManager(){
        Log.d(TAG, " getForceUpdateFeatureManager " + this.hashCode());
        return forceUpdateFeatureManager;
    }

    /**
     * On first access before initialization, this builds the manager from the local file, the
     * assets or the defaults, because it passes a null server JSON.
     */
    public synchronized MiniNavPanelFeatureManager getMiniNavPanelFeatureManager(){
        if(miniNavPanelFeatureManager == null)
            initMiniNavPanelFeature(null);
        return miniNavPanelFeatureManager;
    }

    public synchronized MixPanelConfigurableFeatureManager getMixPanelConfigurableFeatureManager(){
        if(mixpanelConfigurableFeatureManager != null){
            return  mixpanelConfigurableFeatureManager;
        }

        // With a null server JSON, the chain goes straight to the local file, then the assets,
        // then the default object.
        initMixPanelFeature(null);
        return mixpanelConfigurableFeatureManager;
    }

    public synchronized SpeedLimitFeatureManager getSpeedLimitFeatureManager(){
        if(speedLimitFeatureManager != null){
            return  speedLimitFeatureManager;
        }

        initSpeedLimitFeature(null);
        return speedLimitFeatureManager;
    }

    public synchronized RMNavTurnListFeatureManager getRmNavTurnListFeatureManager(){
        if(rmNavTurnListFeatureManager != null){
            return  rmNavTurnListFeatureManager;
        }

        initRMNavTurnListFeature(null);
        return rmNavTurnListFeatureManager;
    }

    public boolean isFeaturesInitialized() {
        return featuresInitialized;
    }

    /**
     * A listener set after the work is done is still notified, so a caller that registers late
     * does not miss the completion.
     */
    public void setListener(OnFeaturesDoneListener listener) {
        this.listener = listener;
        if(requestStatus == 2 && featuresInitialized){
            // If the request is done, but the features are not initialized yet, we'll got the features in validateAndInitFeatures() method
            notifyFeaturesDone();
        }
    }

    /*
     *  Start new connection to download the JSON file. After a successfully connection, the handleConnectionSuccessful()
     *  method will be called. If download failed, the local JSON will be loaded.
     */
    private void downloadConfigurableFeatureJSON(){
        // requestStatus is set to 1 before the thread starts, so a second handleInitDownload call
        // while this runs does not start another download.
        Log.d(TAG, "downloadConfigurableFeatureJSON");
        requestStatus = 1;
        // The counter goes up once per attempt, including retries, so the helper can limit how
        // many times retryRequest says yes.
        requestRetryHelper.increaseRetryCounter();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("FEATURE_CONFIG")
                            + "/app/PAS603/" + "LahainaFeatureConfigUSAndroid.json");
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    try {
                        int response = urlConn.getResponseCode();
                        if(response == 200){
                            handleConnectionSuccessful(urlConn);
                        }else{
                            Log.d(TAG, "downloadConfigurableFeatureJSON response = " + response);

                            // Retry mechanism
                            boolean logMessage = requestRetryHelper.retryRequest(response);
                            // When the helper allows another try, a new download starts on a new
                            // thread and requestStatus stays 1. Otherwise the fallback chain builds
                            // the features.
                            if(logMessage){
                                downloadConfigurableFeatureJSON();
                            }else{
                                // if no retry will be made, validateAndInitFeatures will performed
                                validateAndInitFeatures(null);
                            }
                        }
                    } finally {
                        urlConn.disconnect();
                    }
                } catch (Exception ex) {
                    logger.error("Error while downloading  Feature JSON", ex);

                    // If an exception occurs, start validateAndInitFeatures
                    validateAndInitFeatures(null);
                }
            }
        };

        // The network call runs off the calling thread. Each attempt, including each retry, gets
        // its own thread.
        Thread thread = new Thread(task);
        thread.start();
    }

    /*
     *  Inits all features. If a JSONObject, which was downloaded has been passed
     *  in to the method, we create the features with it. If violations occure during
     *  initialization, we try to init the features with the local JSON or
     *  if local JSON file does not exist, create the features with a predefined JSON. Is the predefined
     *  file damaged we init the features with initial values without jsonObject.
     *
     *  If all features have been successfully initialized, we notify an observer.
     */
    private synchronized void validateAndInitFeatures(JSONObject serverJson){
        Log.d(TAG, "validateAndInitFeatures " + this.hashCode());
        // The flag starts true on every call, and any fallback to the local file, the assets or
        // the defaults sets it false. It stays true only when every value came from the server
        // JSON. It is reset before the early return, so a repeat call after initialization leaves
        // it true.
        isServerJSONValid = true;
        // Features are built at most once. Later calls, including the fallback after a failed
        // retry or an exception, return here without rebuilding.
        if(featuresInitialized){
            return;
        }

        // This must run before the other inits, because the app rating and force update managers
        // take storeAppVersion in their constructors. If all three sources fail, they get -1.
        initStoreAppVersion(serverJson);

        initAppRatingFeature(serverJson);

        initForceUpdateFeature(serverJson);

        initMiniNavPanelFeature(serverJson);

        initSpeedLimitFeature(serverJson);

        initRMNavTurnListFeature(serverJson);

        initMixPanelFeature(serverJson);

        // All features has been initialized, set initialized true and notify the observer that all features are loaded
        featuresInitialized = true;
        // Status becomes 2 only after featuresInitialized is set, so the checks for status 2
        // together with featuresInitialized in handleInitDownload and setListener never see a
        // half-built state.
        requestStatus = 2;
        notifyFeaturesDone();
    }

    private void initStoreAppVersion(JSONObject serverJson){
        // Init storeAppVersion
        if(!createStoreAppVersion(serverJson, true)){
            // ServerJSON is invalid or null.
            if(!createStoreAppVersion(getLocalFileJSON(), false)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createStoreAppVersion(getJSONFromAssets(), false)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    storeAppVersion = -1;
                }
            }
        }
    }

    private void initAppRatingFeature(JSONObject serverJson){
        AppRatingFeatureFactory factory = new AppRatingFeatureFactory();

        if(!createAppRatingFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createAppRatingFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createAppRatingFeature(getJSONFromAssets(), false, factory)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    appRatingFeature = new AppRatingFeature();
                }
            }
        }
        appRatingFeatureManager = new AppRatingFeatureManager(appRatingFeature, storeAppVersion);
    }

    private void initForceUpdateFeature(JSONObject serverJson){
        ForceUpdateFeatureFactory factory = new ForceUpdateFeatureFactory();

        if(!createForceUpdateFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createForceUpdateFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createForceUpdateFeature(getJSONFromAssets(), false, factory)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    forceUpdateFeature = new ForceUpdateFeature();
                }
            }
        }
        forceUpdateFeatureManager = new ForceUpdateFeatureManager(forceUpdateFeature, storeAppVersion);
    }

    private void initMiniNavPanelFeature(JSONObject serverJson){
        MiniNavPanelFeatureFactory factory = new MiniNavPanelFeatureFactory();

        if(!createMiniNavPanelFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createMiniNavPanelFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createMiniNavPanelFeature(getJSONFromAssets(), false, factory)){
                    miniNavPanelFeature = new MiniNavPanelFeature();
                }
            }
        }
        miniNavPanelFeatureManager = new MiniNavPanelFeatureManager(miniNavPanelFeature);
    }

    private void initSpeedLimitFeature(JSONObject serverJson){
        SpeedLimitFeatureFactory factory = new SpeedLimitFeatureFactory();

        if(!createSpeedLimitFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createSpeedLimitFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createSpeedLimitFeature(getJSONFromAssets(), false, factory)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    speedLimitFeature = new SpeedLimitFeature();
                }
            }
        }
        speedLimitFeatureManager = new SpeedLimitFeatureManager(speedLimitFeature);
    }

    private void initMixPanelFeature(JSONObject serverJson){
        MixPanelFeatureFactory factory = new MixPanelFeatureFactory();

        if(!createMixPanelFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createMixPanelFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createMixPanelFeature(getJSONFromAssets(), false, factory)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    mixPanelConfigurableFeature = new MixPanelConfigurableFeature();
                }
            }
        }
        mixpanelConfigurableFeatureManager = new MixPanelConfigurableFeatureManager(mixPanelConfigurableFeature);
    }

    private void initRMNavTurnListFeature(JSONObject serverJson){
        RMNavTurnListFeatureFactory factory = new RMNavTurnListFeatureFactory();

        if(!createRMNavTurnListFeature(serverJson, true, factory)){
            // ServerJSON is invalid or null.
            if(!createRMNavTurnListFeature(getLocalFileJSON(), false, factory)){
                // LocalFileJSON is not valid isServerJSONValid = false
                // or getLocalFileJSON() returned an error like FileNotFoundException. If this
                // fails, try to get the predefined JSON file from the TnApplication assets
                if(!createRMNavTurnListFeature(getJSONFromAssets(), false, factory)){
                    // An error occurred while getting the JSON predefined JSON file
                    // create the feature with initial values without given server JSON file
                    rmNavTurnListFeature = new RMNavTurnListFeature();
                }
            }
        }
        rmNavTurnListFeatureManager = new RMNavTurnListFeatureManager(rmNavTurnListFeature);
    }

    /**
     * A null server JSON marks it invalid; a null local or asset JSON does not. A missing or
     * non-integer "storeApplicationVersion" makes getInt throw, which marks it invalid and returns
     * false. Example: {"storeApplicationVersion": 42} sets storeAppVersion to 42 and returns true.
     */
    private boolean createStoreAppVersion(JSONObject jsonObject, boolean isServerJson){

        if(jsonObject == null){
            if(isServerJson)
                isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            storeAppVersion = jsonObject.getInt("storeApplicationVersion");
        }catch (Exception ex){
            isServerJSONValid = false;
            return false;
        }
        return true;
    }

    /**
     * This returns true only when the "appRating" object parses to a non-null feature. A missing
     * key throws JSONException and returns false. Any success from a non-server source also marks
     * the server JSON invalid.
     */
    private boolean createAppRatingFeature(JSONObject jsonObject, boolean isServerJson, AppRatingFeatureFactory factory){
        Log.d(TAG, "createAppRatingFeature isServerJSON = " + isServerJson + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            appRatingFeature = factory.parseFeature(jsonObject.getJSONObject("appRating"));
            if(!isServerJson){
                isServerJSONValid = false;
                return appRatingFeature != null;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return appRatingFeature != null;
    }

    private boolean createMixPanelFeature(JSONObject jsonObject, boolean isServerJson, MixPanelFeatureFactory factory){
        Log.d(TAG, "createMixPanelFeature isServerJSON = " + isServerJson + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            mixPanelConfigurableFeature = factory.parseFeature(jsonObject.getJSONObject("mixPanel"));
            if(!isServerJson){
                isServerJSONValid = false;
                return mixPanelConfigurableFeature != null;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return mixPanelConfigurableFeature != null;
    }

    private boolean createForceUpdateFeature(JSONObject jsonObject, boolean isServerJson, ForceUpdateFeatureFactory factory){
        Log.d(TAG, "createForceUpdateFeature isServerJSON = " + isServerJson  + " json = " +isServerJson  + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            forceUpdateFeature = factory.parseFeature(jsonObject.getJSONObject("forceUpdate"));
            // Unlike app rating, this marks the server JSON invalid directly when the factory
            // returns null, and the false return below still starts the fallback chain.
            if(forceUpdateFeature == null || !isServerJson){
                isServerJSONValid = false;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return forceUpdateFeature != null;
    }

    private boolean createSpeedLimitFeature(JSONObject jsonObject, boolean isServerJson, SpeedLimitFeatureFactory factory){
        Log.d(TAG, "createSpeedLimitFeature isServerJSON = " + isServerJson  + " json = " +isServerJson  + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            speedLimitFeature = factory.parseFeature(jsonObject.getJSONObject("speedLimit"));
            if(speedLimitFeature == null || !isServerJson){
                isServerJSONValid = false;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return speedLimitFeature != null;
    }

    private boolean createMiniNavPanelFeature(JSONObject jsonObject, boolean isServerJson, MiniNavPanelFeatureFactory factory){
        Log.d(TAG, "createMiniNavPanelFeature isServerJSON = " + isServerJson + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            miniNavPanelFeature = factory.parseFeature(jsonObject.getJSONObject("miniNavPanel"));
            if(!isServerJson){
                isServerJSONValid = false;
                return miniNavPanelFeature != null;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return miniNavPanelFeature != null;
    }

    private boolean createRMNavTurnListFeature(JSONObject jsonObject, boolean isServerJson, RMNavTurnListFeatureFactory factory){
        Log.d(TAG, "createMiniNavPanelFeature isServerJSON = " + isServerJson + " json = " + (jsonObject == null ? "null" : jsonObject.toString()));
        if(jsonObject == null){
            isServerJSONValid = false;
            return false;
        }

        try {
            // Try to parse the JSON f various Configuration features
            rmNavTurnListFeature = factory.parseFeature(jsonObject.getJSONObject("RMNavTurnList"));
            if(!isServerJson){
                isServerJSONValid = false;
                return rmNavTurnListFeature != null;
            }

        }catch (JSONException ex){
            isServerJSONValid = false;
            return false;
        }
        return rmNavTurnListFeature != null;
    }

    /*
     *  If the JSON file has been successfully downloaded, the file will be saved in the TnApplication internal storage
     */
    private void handleConnectionSuccessful(HttpURLConnection urlConnection) throws Exception{
        Log.d(TAG, "handleConnectionSuccessful");

        // First result from the connection
        InputStream inputStream = urlConnection.getInputStream();

        StringBuilder response = extractResponse(inputStream);

        // The string is parsed here and parsed again for saving, so the saved file holds what
        // JSONObject serializes, not the raw bytes.
        JSONObject object = new JSONObject(response.toString());

        synchronized (this) {
            validateAndInitFeatures(object);

            // The response is written to internal storage only when every feature parsed from the
            // server JSON, so a partial or broken download never replaces the last good local copy. By
            // now validateAndInitFeatures has already run, so the saved file is read only by later
            // fallbacks.
            if(isServerJSONValid){
                // If Server JSON is valid, save it to the internal storage
                saveResponse(new JSONObject(response.toString()));
            }
        }
    }

    private void saveResponse(JSONObject jsonObject){
        logger.debug("saveResponse {}", jsonObject);
        // Convert JSON file to a ByteArray
        byte[] bArray = jsonObject.toString().getBytes();

        // Acquire write lock
        Lock writeLock = readWriteLock.writeLock();
        // The write lock excludes readers in getLocalFileJSON, so a fallback never reads a
        // half-written file. It is released in finally, even when the write fails.
        writeLock.lock();

        // create new File to save JSON file
        File file = new File(PATH_TO_INTERNAL);
        // The folder may not exist on first save. mkdirs creates it so the FileOutputStream below
        // can open the file.
        if (!file.exists()){
            file.mkdirs();
        }
        // Create stream to save file
        try( FileOutputStream fos = new FileOutputStream(PATH_TO_INTERNAL + "/LahainaFeatureConfigUSAndroid.json");
        BufferedOutputStream bos = new BufferedOutputStream(fos)){
            bos.write(bArray);
            bos.flush();
            logger.debug("save complete");

        }catch (FileNotFoundException ex){
            logger.error("JSON file not found", ex);

        }catch (IOException ex){
            logger.error("IOException while saving feature config to internal storage", ex);

        }catch (Exception ex){
            logger.error("Error while saving feature config to internal storage", ex);
        }
        finally {
            writeLock.unlock();
        }
    }

    /**
     * This returns null instead of a partial text when reading fails. Lines are joined without
     * separators.
     */
    private StringBuilder extractResponse(InputStream inputStream){
        Log.d(TAG, "extractResponse");

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String inputLine;
        StringBuilder response = new StringBuilder();

        try {
            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine);
            }
        }catch (Exception ex){
            response = null;
        }finally {
            try {
                reader.close();
            }catch (IOException ex){
                Log.d(TAG, "extractResponse close ex " + ex.getMessage());
            }
        }
        return response;
    }

    /*
     *  Loads the JSON file from the internal storage. Returns null if the file can't be read or is empty.
     */

    private JSONObject getLocalFileJSON(){
        logger.info("Get local JSON file.");
        String jsonString = "";

        // Acquire read lock
        Lock readLock = readWriteLock.readLock();
        // The read lock lets several readers through but blocks while saveResponse holds the write
        // lock. It is released in finally.
        readLock.lock();

        // Read local file from Internal storage and init a FileInputStream
        try (InputStream is = new FileInputStream(PATH_TO_INTERNAL + "/LahainaFeatureConfigUSAndroid.json");
             InputStreamReader streamReader = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(streamReader)) {

            StringBuilder response = new StringBuilder();
            String inputLine;

            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine);
            }
            is.close();
            jsonString = response.toString();
        }catch (FileNotFoundException ex) {
            logger.error("File not found", ex);

        }catch (IOException ex){
            logger.error("Cannot read file: ", ex);

        }catch (Exception ex){
            logger.error("Error while reading local JSON file: ", ex);
        }
        finally {
            readLock.unlock();
        }

        try{
            // A missing, unreadable or empty file leaves jsonString empty, so this returns null
            // and the caller moves on to the assets.
            if(!TextUtils.isEmpty(jsonString))
                return new JSONObject(jsonString);
            else
                return null;
        }catch (JSONException ex){
            logger.error("Error while getting local JSON file", ex);
        }
        return null;
    }

    /*
     *  We try to load the predefined JSON file from the TnApplication assets, which per Default should be included in the app bundle
     */
    private JSONObject getJSONFromAssets(){
        String json = null;
        try {
            AssetManager assetManager = TnApplication.application.getApplicationContext().getAssets();

            // The bundled default config, used when neither the server nor internal storage gave a
            // usable JSON.
            InputStream is = assetManager.open("configurablefeatures/" + "LahainaFeatureConfigUSAndroid.json");
            byte[] buffer = IOUtils.readBytes(is);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONObject object = new JSONObject(json);
            return object;
        }catch (Exception ex){
            Log.d(TAG, "getJSONFromAssets ex " + ex.getMessage());
            return null;
        }
    }

    private void notifyFeaturesDone(){
        // The runnable is posted to the main looper, so onFeaturesDone always runs on the main
        // thread, even when this is reached from the download thread. The listener is read when
        // the runnable runs, not when it is posted.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The listener may not be set yet; setListener() notifies again once it is
                if (listener != null) {
                    listener.onFeaturesDone();
                }
            }
        };
        mainHandler.post(myRunnable);
    }
}
