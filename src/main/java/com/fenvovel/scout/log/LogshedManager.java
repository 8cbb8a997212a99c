/*
 * Collects analytics events as JSON, adds device, app, user and connection context to them, and
 * uploads each one in its own HTTP POST from background threads. Callers hand an event to log().
 * It stamps the event name and schema, can give the tracker returned by getMixpanelAPI a flat copy
 * of the context, nests a fresh context under log_context, and queues the event through pushBack.
 * pushBack keeps up to two consumer threads running this Runnable. Each consumer takes events from
 * the shared unbounded queue in sendToServer while the logshed flag stays on. The single instance
 * also holds per-feature settings objects that callers fill in.
 */
package com.fenvovel.scout.log;

import android.app.Application;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.receipts.TnOffer;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.asset.lib.FoundationLibAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.log.analytics.LogshedFavoritesSettings;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.user.vo.UserCredentials;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogshedManager implements Runnable
{
    private static LogshedManager instance = new LogshedManager();
    /**
     * Static and overwritten by every context build, so it holds the log_id of the most recently
     * built context. When log() runs with the tracker on, two contexts are built, and the second
     * one, nested under log_context, is the one kept here.
     */
    private static String transactionId;
    /**
     * Loaded from the log config key log.appender.network.url.usage on the first getInstance call
     * and used for every POST. If the property is missing it stays null, and the lookup is
     * repeated on the next call.
     */
    private static String url =null;
    /**
     * Count of upload attempts made by all consumer threads, guarded by the class lock. It rises
     * before the POST, so failed sends are counted too.
     */
    private static int logshedEventsSent =0;

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public static LogshedManager getInstance()
    {
        if(url == null)
        {
            url = FoundationLibAsset.getInstance().getLogConfig().getProperty("log.appender.network.url.usage");
            SPIUtil.log(LogEnum.LogPriority.debug,LogshedManager.class,"logshed url : " + url);
        }

        return instance;
    }

    /**
     * Per-feature settings holders, kept for the singleton's lifetime and exposed by the getters
     * below. Within this class only the route settings are written, by logEventsForRouteSettings.
     */
    private LogshedRouteSettings logshedRouteSettings = new LogshedRouteSettings();
    private LogshedSearchSettings logshedSearchSettings = new LogshedSearchSettings();
    private LogshedPlaceDetailsSettings logshedPlaceDetailsSettings = new LogshedPlaceDetailsSettings();
    private LogshedAutoSuggestSettings logshedAutoSuggestSettings = new LogshedAutoSuggestSettings();
    private LogshedFavoritesSettings logshedFavoritesSettings = new LogshedFavoritesSettings();
    private LogshedAddFavoriteSettings logshedAddFavoriteSettings = new LogshedAddFavoriteSettings();
    private LogshedDeleteFavoriteSettings logshedDeleteFavoriteSettings = new LogshedDeleteFavoriteSettings();
    /**
     * Unbounded queue shared between pushBack, which adds under this instance's lock, and the
     * consumer threads, which block in take().
     */
    private BlockingQueue<JSONObject> jsonQueue = new LinkedBlockingQueue<JSONObject>();
    /**
     * Consumers now running this Runnable. Guarded by this instance.
     */
    private int consumers = 0;

    private LogshedManager()
    {
    }


    public LogshedRouteSettings getLogshedRouteSettings()
    {
        return logshedRouteSettings;
    }

    public LogshedSearchSettings getLogshedSearchSettings()
    {
        return logshedSearchSettings;
    }

    public LogshedPlaceDetailsSettings getLogshedPlaceDetailsSettings()
    {
        return logshedPlaceDetailsSettings;
    }

    public LogshedAutoSuggestSettings getLogshedAutoSuggestSettings()
    {
        return logshedAutoSuggestSettings;
    }

    public LogshedFavoritesSettings getLogshedFavoritesSettings()
    {
        return logshedFavoritesSettings;
    }

    public LogshedAddFavoriteSettings getLogshedAddFavoriteSettings()
    {
        return logshedAddFavoriteSettings;
    }

    public LogshedDeleteFavoriteSettings getLogshedDeleteFavoriteSettings()
    {
        return logshedDeleteFavoriteSettings;
    }


    /**
     * Logs {@code jsonObject} to Logshed.
     */
    public void log(JSONObject jsonObject, String eventName, String schemaDefinition)
    {
        // An event that lacks the object, the event name or the schema definition is dropped
        // without notice. The caller's object is changed in place, so any values it already holds
        // under these key names are overwritten.
        if(jsonObject != null && eventName != null && !eventName.isEmpty() && schemaDefinition != null && !schemaDefinition.isEmpty())
        {
            boolean hasException = false;
            try
            {
                jsonObject.put("event_name", eventName);
                jsonObject.put("schema_definition", schemaDefinition);

                // When the flag is on, context keys are copied flat onto the event only for the
                // tracker call and then removed. The uploaded event therefore carries them only
                // inside log_context.
                if(SecretSettingsDao.getInstance().isMixPanelEnabled())
                {
                    addIndividualEventsToMixPanelLibrary(jsonObject);
                    ((TnApplication) TnApplication.application).getMixpanelAPI().track(eventName, jsonObject);
                    removeIndividualEventsFromMixPanelLibrary(jsonObject);
                }
                // Built after the tracker block, so this context gets its own new log_id even when
                // the flat copy above already generated one.
                jsonObject.put("log_context",getLogContext());
            }
            catch (Exception e)
            {
                hasException = true;
            }
            // An exception from any put, from the tracker or from the context build drops the
            // event without a log line. The event is queued only if every step succeeded.
            if (!hasException)
            {
                pushBack(jsonObject);
            }
        }

    }


    private void addIndividualEventsToMixPanelLibrary(JSONObject jsonObject) throws JSONException
    {
        // screen_type is added only for the tracker and is one of the keys stripped again
        // afterwards.
        jsonObject.put("screen_type" , PageManager.getPageManager().getScreenType());
        addLogContextPropertiesToJson(jsonObject);
    }

    private void removeIndividualEventsFromMixPanelLibrary(JSONObject jsonObject)
    {
        // Undoes the flat context copy. Keys not listed here, such as app_version, build, carrier,
        // device_make, device_model, os_name and os_version, stay at the top level of the uploaded
        // event. A caller's own value under a listed key is removed as well.
        jsonObject.remove("screen_type");
        jsonObject.remove("ad_id");
        jsonObject.remove("app_id");
        jsonObject.remove("log_id");
        jsonObject.remove("log_version");
        jsonObject.remove("reg_vid");
        jsonObject.remove("time_zone");
        jsonObject.remove("utc_timestamp");
        jsonObject.remove("visitor_id");
        jsonObject.remove("app_status");
        jsonObject.remove("connect_method");
        jsonObject.remove("connection_type");
        jsonObject.remove("device_orientation");
        jsonObject.remove("gps_state");
        jsonObject.remove("login_type");
        jsonObject.remove("map_source");
        jsonObject.remove("account_type");
        jsonObject.remove("usage_type");
        jsonObject.remove("auto_make");
        jsonObject.remove("car_id");
        jsonObject.remove("device_id");
    }

    /**
     * Writes every context attribute into the given object, reading the current state of the
     * context helper, connectivity, location, user and head-unit services at call time. Two calls
     * a moment apart can therefore differ, at least in utc_timestamp and log_id.
     */
    private void addLogContextPropertiesToJson(JSONObject jsonObject) throws JSONException
    {
        ScoutContextHelper contextHelper = ScoutContextHelper.getInstance();
        TnConnectivityManager tnConnectivityManager = TnConnectivityManager.getInstance();
        UserContextDao userContextDao = UserContextDao.getInstance();
        UserCredentials userCrendentials = UserContextDao.getInstance().getUserCrendentials();

        Application app = contextHelper.getScoutAppInfo().getAppContext();

        jsonObject.put("ad_id","");
        jsonObject.put("app_id",contextHelper.getApplicationId());
        jsonObject.put("app_version",contextHelper.getBuildInfo());
        jsonObject.put("build", contextHelper.getBuildNumber());
        jsonObject.put("carrier", contextHelper.getDeviceCarrier());
        jsonObject.put("device_make", Build.MANUFACTURER);
        jsonObject.put("device_model",Build.MODEL);
        // A new random UUID on every call, also stored in the static transactionId.
        transactionId = UUID.randomUUID().toString();
        jsonObject.put("log_id", transactionId);
        jsonObject.put("os_name", "Android");
        jsonObject.put("os_version",Build.VERSION.RELEASE);
        jsonObject.put("log_version", "v2");
        String userId = contextHelper.getUserId();
        // A null or empty user id is reported as Guest.
        if(!TextUtils.isEmpty(userId))
        {
            jsonObject.put("reg_vid",userId);
        }
        else
        {
            jsonObject.put("reg_vid","Guest");
        }
        jsonObject.put("time_zone",contextHelper.getTimeZone());
        jsonObject.put("utc_timestamp",System.currentTimeMillis());
        jsonObject.put("visitor_id",contextHelper.getInstanceId());

        //App-status
        if( ScoutApplication.isAppInForeground())
        {
            jsonObject.put("app_status","FOREGROUND");
        }
        else
        {
            jsonObject.put("app_status","BACKGROUND");
        }

        //connect-method
        if(PageManager.getPageManager().getMode().equals("UNKNOWN_MODE"))
        {
            jsonObject.put("connect_method","NOT_CONNECTED");
        }
        else
        {
            jsonObject.put("connect_method",PageManager.getPageManager().getMode().toString());
        }

        //connection-type
        if(tnConnectivityManager.isWifiAvailable())
        {
            // Wi-Fi is checked first, so a device with both Wi-Fi and another network reports
            // WIFI. OFFLINE is reported only when neither check passes.
            jsonObject.put("connection_type","WIFI");
        }
        else if(tnConnectivityManager.isNetworkAvailable())
        {
            jsonObject.put("connection_type","NETWORK");
        }
        else
        {
            jsonObject.put("connection_type","OFFLINE");
        }

        //device-orientation
        int orientation = app.getResources().getConfiguration().orientation;
        // Only ORIENTATION_LANDSCAPE maps to LANDSCAPE. Portrait and every other value, including
        // undefined, report PORTRAIT.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            jsonObject.put("device_orientation","LANDSCAPE");
        }
        else
        {
            jsonObject.put("device_orientation","PORTRAIT");
        }

        //gps-state
        if( TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER))
        {
            jsonObject.put("gps_state","ENABLED");
        }
        else
        {
            jsonObject.put("gps_state","DISABLED");
        }

        //login_type
        if(userCrendentials != null)
        {
            // Uses the name of the credential type. Without stored credentials the value is None.
            jsonObject.put("login_type", userCrendentials.getType().name());
        }
        else
        {
            jsonObject.put("login_type", "None");
        }

        //map_source
        String mapSource = userContextDao.getDataAttribute(UserContextDao.DataAttribute.MapSource);

        // A null or empty stored map source is reported as OSM.
        if(mapSource != null && !mapSource.isEmpty())
        {
            jsonObject.put("map_source", mapSource);
        }
        else
        {
            mapSource = "OSM";
            jsonObject.put("map_source", mapSource);
        }

        //usage type
        boolean isUserPremiumSubscriber = userContextDao.getPremiumFeatureStatus(TnOffer.TnPremiumFeature.HYBRID);
        // ONBOARD needs both the HYBRID premium feature and an Offline connection type. A premium
        // user who is online, or any user without the feature, reports CLOUD.
        if(isUserPremiumSubscriber && ScoutContextHelper.getInstance().getNetworkContext(app).getConnectionType() == InternetConnectionType.Offline)
        {
            jsonObject.put("usage_type", "ONBOARD");
        }
        else
        {
            jsonObject.put("usage_type", "CLOUD");
        }

        // auto_make and car_id are added only while a head unit is connected, so events logged at
        // other times lack both keys.
        if( SPIStatusAdapter.isHUConnected())
        {
            jsonObject.put("auto_make",SPIHUStatusManager.getInstance().getConnectedHUVendor());
            jsonObject.put("car_id",SPIHUStatusManager.getInstance().getHeadunitUUID());
        }

        // ANDROID_ID is read from the secure settings provider on each call.
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        jsonObject.put("device_id", androidId);

    }


    private JSONObject getLogContext() throws JSONException
    {
        // A fresh object on each call, so the nested log_context never shares keys with the event
        // itself.
        JSONObject context = new JSONObject();
        addLogContextPropertiesToJson(context);
        return context;
    }

    public void logEventsForRouteSettings(LogshedConstants.RouteTriggerType routeTriggerType, Entity destinationEntity)
    {
        // getInstance() returns this same singleton. The trigger is set every time, even to null.
        // The destination type changes only for Address or POI entities, so any other type, or a
        // null entity, leaves the previous value in place.
        getInstance().getLogshedRouteSettings().setTrigger(routeTriggerType);
        if(destinationEntity != null)
        {
            if (destinationEntity.getEntityType() == EntityType.Address)
            {
                getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.ADDRESS);
            }
            else if ( destinationEntity.getEntityType() == EntityType.POI)
            {
                getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);
            }
        }
    }

    /**
     * The queue has no capacity bound, so add does not fail for lack of space. Events are not
     * queued while logshed is disabled. A push made while it is enabled starts consumers running
     * this Runnable until two run, so one that left after logshed was disabled is replaced.
     */
    private synchronized void pushBack(JSONObject jsonObject)
    {
        if(!SecretSettingsDao.getInstance().isLogshedEnabled())
        {
            return;
        }
        try
        {
            jsonQueue.add(jsonObject);
        }
        catch (Exception e)
        {
            //THIS SHOULD NOT HAPPEN
            e.printStackTrace();
        }

        // Example: the first push raises consumers from 0 to 2 and starts threads LOGSHED_1 and
        // LOGSHED_2. If one later exits, the count drops to 1, and the next push starts one more
        // thread, again named LOGSHED_2.
        while(consumers < 2)
        {
            consumers++;
            new TnThread("LOGSHED_" + consumers,this,"logshed" + consumers).start();
        }
    }

    private void sendToServer()
    {
        // Any exception in this method, including an interrupted take(), is swallowed and the
        // event is not queued again. run() then calls this method again while the flag is on.
        JSONObject jsonObject = null;
        try
        {
            // Blocks until an event arrives, so each call sends exactly one event.
            jsonObject = jsonQueue.take();
            if (jsonObject == null)
            {
                return;
            }
            // Wraps one event in a logs array: {"event_name":"X"} becomes
            // {"logs":[{"event_name":"X"}]}.
            final String jsonString = String.format("{\"logs\":[%s]}", jsonObject.toString());

            logger.debug("{} payload= {}","logshedV2",jsonString);

            final StringEntity entity = new StringEntity(jsonString, "utf-8");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

            NetworkResponse response = null;

            boolean hasException = false;
            String exceptionMessage  = "";
            try
            {
                synchronized (LogshedManager.class)
                {
                    logshedEventsSent = logshedEventsSent +1;
                }
                logger.debug("send logs to {}  logshedEventsSent = {}",url,logshedEventsSent);
                response = HttpNetwork.getInstance().post(url, headers, entity);
                // The debug line prints 999 when the response is null.
                logger.debug("send logs done. status = {} ",response == null ? 999 : response.status);
            }
            catch (IOException e)
            {
                exceptionMessage = e.getMessage();
                hasException = true;
            }

            // After an IOException the response stays null, so the null-response warning below is
            // written as well.
            if(hasException)
            {
                logger.warn("{} io exception: {}","logshedV2",exceptionMessage);
            }

            if (response != null)
            {
                // Only status 200 counts as success. Any other status logs the error body decoded
                // as UTF-8 when one is present, and otherwise only the status code.
                if (response.status != 200)
                {
                    if (response.errorData != null)
                    {
                        String responseError = new String(response.errorData, "utf-8");
                        logger.warn("{} {} Log Failed: {}","logshedV2",jsonObject.getString("event_name"),responseError);
                    }
                    else
                    {
                        logger.warn("{} {} Error only has status code: {}","logshedV2",jsonObject.getString("event_name"),response.status);
                    }
                }
                else
                {
                    logger.warn("{} {} Log Successfully!","logshedV2",jsonObject.getString("event_name"));
                }
            }
            else
            {
                logger.warn("{} {} response is null","logshedV2",jsonObject.getString("event_name"));
            }
        }
        catch (Exception e)
        {
        }

    }

    @Override
    public void run()
    {
        // The flag is checked after each send. A thread waiting in take() exits only after one
        // more event arrives. On exit it gives up its place, so the next push made while logshed
        // is enabled starts a new consumer.
        while(SecretSettingsDao.getInstance().isLogshedEnabled())
        {
            sendToServer();
        }
        synchronized (this)
        {
            consumers--;
        }
    }

    /**
     * Returns the log_id of the last context built by any call, or null before the first build.
     */
    public String getTransactionId()
    {
        return transactionId;
    }
}
