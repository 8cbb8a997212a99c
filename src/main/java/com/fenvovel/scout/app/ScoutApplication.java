/*
 * Process-wide application object. init fills the shared app info, probes the navigation engine
 * class to detect the native library, and prepares crash log directories. It then initializes
 * resources, location, connectivity, the service managers and networking, in that order. Static
 * flags record foreground state, whether the launch activity has already started the app, and
 * whether the native library is available. The lifecycle listener and the launch activity read and
 * set these flags. A service manager init that throws its declared exception only logs a warning,
 * so the later services still initialize.
 */
package com.fenvovel.scout.app;

import com.fenvovel.ad.AdServiceException;
import com.fenvovel.ad.AdServiceManager;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkAvailableProvider;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.MapServiceManager;
import com.fenvovel.positionengine.api.TxNavEngineUser;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.asset.app.AppLocationAsset;
import com.fenvovel.scout.asset.lib.FoundationLibAsset;
import com.fenvovel.scout.asset.service.AdsServiceAsset;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.asset.service.MapServiceAsset;
import com.fenvovel.scout.asset.service.SpeechServiceAsset;
import com.fenvovel.scout.asset.service.UserServiceAsset;
import com.fenvovel.scout.context.ScoutAppInfo;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.ConversionTrackingDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.speech.SpeechServiceException;
import com.fenvovel.speech.SpeechServiceManager;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.UserServiceManager;

import java.io.File;

/**
 * This is the application of the Scout APP
 *
 */
public class ScoutApplication extends TnApplication
{
    /**
     * Starts true. The lifecycle listener flips it on each foreground or background transition.
     */
    private static boolean isAppInForeground = true;
    /**
     * Set by the launch activity after it opens the splash screen. Being static, it stays set for
     * the life of the process.
     */
    private static boolean appRunning;
    /**
     * Assumed true until a load check fails. The launch activity and startLifecycle read it to
     * decide whether to proceed.
     */
    private static boolean isNativeLibAvailable = true;

    public static boolean isAppRunning()
    {
        return appRunning;
    }

    public static boolean isAppInForeground()
    {
        return isAppInForeground;
    }

    public static void appToForeground()
    {
        isAppInForeground = true;
    }

    public static void appToBackground()
    {
        isAppInForeground = false;
    }

    public static void setAppRunning(boolean appRunning)
    {
        ScoutApplication.appRunning = appRunning;
    }

    public static boolean isNativeLibAvailable()
    {
        return isNativeLibAvailable;
    }

    /**
     * Class.forName initializes the engine class and runs its static initializer. A native library
     * failure there shows up as ExceptionInInitializerError or UnsatisfiedLinkError, and either
     * one clears the flag instead of crashing startup.
     */
    private static void loadNativeLibrary() throws ClassNotFoundException
    {
        try
        {
            TnLog.log(LogEnum.LogPriority.info, ScoutApplication.class,"init TxNavEngineUser" + Class.forName(TxNavEngineUser.class.getName()));
        }
        catch (ExceptionInInitializerError e)
        {
            isNativeLibAvailable = false;
        }
        catch (UnsatisfiedLinkError e)
        {
            isNativeLibAvailable = false;
        }
    }

    @Override
    protected void init()
    {
        super.init();
        ScoutAppInfo appInfo = ScoutContextHelper.getInstance().getScoutAppInfo();
        appInfo.setAppContext(this);
        // Resets the conversion-tracked flag when the stored application id differs from the
        // current one, so a flag recorded under another id does not carry over.
        if(ConversionTrackingDao.getInstance().isConversionTracked() && UserContextDao.getInstance().getApplicationId().compareTo(ScoutContextHelper.getInstance().getApplicationId()) != 0)
            ConversionTrackingDao.getInstance().setConversionTracked(false);
        //different release build have different version number and build number
        int index = appVersionName.lastIndexOf(".");
        // Splits the version name at its last dot. For example, "5.2.1.1234" gives release "5.2.1"
        // and build "1234". A name with no dot becomes the release version, and the build number
        // is left unset.
        if(index != -1) {
            appInfo.setReleaseVersion(appVersionName.substring(0, index));
            appInfo.setBuildNumber(appVersionName.substring(index + 1));
        }
        else {
            appInfo.setReleaseVersion(appVersionName);
        }
        appInfo.setAppPackageName(appPackageName);

        // A missing engine class also marks the native library unavailable.
        try
        {
            loadNativeLibrary();
        }
        catch (ClassNotFoundException e)
        {
            isNativeLibAvailable = false;
        }

        // Crash log properties are published before any service manager below is initialized.
        initNativeCrashLogPath();

        initResourceManager();
        initLocation();
        initConnectivity();
        initServiceBindings();
        initNetwork();
    }

    private void initNativeCrashLogPath()
    {
        // Prefers app-specific external storage and falls back to the internal files directory. If
        // both are null the prefix is empty, giving paths such as "/entity_crash_log".
        File externalFilePath = getExternalFilesDir(null);
        if(externalFilePath == null)
        {
            externalFilePath = getFilesDir();
        }

        String entityCrashLogPath =
                (externalFilePath != null ? externalFilePath.getAbsolutePath() : "") + "/entity_crash_log";
        File entityCrashLogDir = new File(entityCrashLogPath);
        if(!entityCrashLogDir.exists())
            entityCrashLogDir.mkdirs();//make sure folder exists
        // Each directory path is published as a JVM system property named like its folder, for any
        // code that reads it with System.getProperty.
        System.setProperty("entity_crash_log", entityCrashLogPath);

        String mapCrashLogPath =
                (externalFilePath != null ? externalFilePath.getAbsolutePath() : "") + "/mapmatching_crash_log";
        File mapCrashLogDir = new File(mapCrashLogPath);
        if(!mapCrashLogDir.exists())
            mapCrashLogDir.mkdirs();//make sure folder exists
        System.setProperty("mapmatching_crash_log", mapCrashLogPath);

        String mapserviceCrashLogPath =
                (externalFilePath != null ? externalFilePath.getAbsolutePath() : "") + "/mapservice_crash_log";
        File mapserviceCrashLogDir = new File(mapserviceCrashLogPath);
        if(!mapserviceCrashLogDir.exists())
            mapserviceCrashLogDir.mkdirs();//make sure folder exists
        System.setProperty("mapservice_crash_log", mapserviceCrashLogPath);

        String openGLEngineCrashLogPath =
                (externalFilePath != null ? externalFilePath.getAbsolutePath() : "") + "/openglengine_crash_log";
        File openGLEngineCrashLogDir = new File(openGLEngineCrashLogPath);
        if(!openGLEngineCrashLogDir.exists())
            openGLEngineCrashLogDir.mkdirs();//make sure folder exists
        System.setProperty("openglengine_crash_log", openGLEngineCrashLogPath);
    }

    private void initResourceManager()
    {
        File resCacheDir = getFilesDir();
        String resCachePath = (resCacheDir != null ? resCacheDir.getAbsolutePath() : "") + "/res_cache";
        // Joins the context helper's version and build number with a dot, for example "5.2.1" and
        // "1234" become "5.2.1.1234".
        String version = ScoutContextHelper.getInstance().getVersion() + "." + ScoutContextHelper.getInstance().getBuildNumber();
        ResourceManager.getInstance().init(this, ScoutContextHelper.getInstance().getApplicationName(),
                ScoutContextHelper.getInstance().getApplicationId(), version, resCachePath);
        AppEnvAsset.getInstance().bootstrapEnvironmentList();
    }

    private void initLocation()
    {
        TnLocationManager.getInstance().init(this, AppLocationAsset.getInstance().getLocationConfig());
    }

    private void initConnectivity()
    {
        TnConnectivityManager.getInstance().init(this);
    }

    /**
     * Logging comes first, so failures in the later service inits can be reported through it.
     */
    private void initServiceBindings()
    {
        initLogService();
        initEntityService();
        initAdService();
        initMapService();
        initUserService();
        initSpeechService();
    }

    private void initLogService()
    {
        try
        {
            // Installs AppLogFilter to gate the file, logcat and network appenders. This catches
            // Throwable, unlike the other inits, so any failure here only logs a warning.
            LogManager.getInstance().init(FoundationLibAsset.getInstance().getLogConfig(), new AppLogFilter());
            LogManager.getInstance().start();
        }
        catch (Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init log failed.");
        }
    }

    private void initEntityService()
    {
        try
        {
            EntityServiceManager.getInstance().init(EntityServiceAsset.getInstance().getEntityServiceConfig());
        }
        catch (EntityServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init entity service failed.");
        }
    }

    private void initAdService()
    {
        try
        {
            AdServiceManager.getInstance().init(AdsServiceAsset.getInstance().getAdsServiceConfig());
        }
        catch (AdServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init ad service failed.");
        }
    }

    private void initMapService()
    {
        try
        {
            MapServiceManager.getInstance().init(MapServiceAsset.getInstance().getMapServiceConfig());
            // The cache opens only if init did not throw.
            MapServiceManager.getInstance().openCache(this);
        }
        catch (MapServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init map service failed.");
        }
    }

    private void initUserService()
    {
        try
        {
            UserServiceManager.getInstance().init(this, UserServiceAsset.getInstance().getUserServiceConfig());
        }
        catch (UserServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init user service failed.");
        }
    }

    private void initSpeechService()
    {
        try
        {
            SpeechServiceManager.getInstance().init(SpeechServiceAsset.getInstance().getSpeechServiceConfig());
        }
        catch (SpeechServiceException e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init speech service failed.");
        }
    }

    private void initNetwork(){
        // The provider checks the connectivity manager, initialized earlier in init, each time it
        // is queried, rather than storing a value once.
        HttpNetwork.getInstance().init(new NetworkAvailableProvider() {
            @Override
            public boolean isNetworkAvailable() {
                return TnConnectivityManager.getInstance().isNetworkAvailable();
            }
        });
    }
}
