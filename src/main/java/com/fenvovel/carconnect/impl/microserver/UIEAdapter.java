/*
 * Keeps a process-wide singleton that tracks whether the HU is reachable and caches the latest app
 * status payloads for it to read. Connection state comes from three sources: HeartbeatService
 * callbacks (onHUConnected/onHUDisconnected), SPP events from MicroServer or the bound UIEService,
 * and HU request timestamps checked by a delayed recheck job. Every state change is pushed to the
 * current invoker as a "connection_status" operation. Status setters stamp some payloads with
 * rising index counters and store them under mScoutStatusLock; readers merge several stored
 * entries into one JSON reply, and removeStatusByKeyAndIndex drops an entry only once its latest
 * index is acknowledged. The static getResult helper sends operations with a per-operation service
 * version and flips the navigation-session flag that controls what "navigation_status" returns.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.AdapterBase;
import com.fenvovel.carconnect.impl.Config;
import com.fenvovel.carconnect.impl.Executor;
import com.fenvovel.carconnect.impl.service.ConnectionStatusListener;
import com.fenvovel.carconnect.impl.service.HeartbeatService;
import com.fenvovel.carconnect.impl.utils.JSONUtils;
import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;
import com.dalvavan.microserver.ErrorListener;
import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.MicroServerSPPConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UIEAdapter extends AdapterBase implements ConnectionStatusListener {
    private static final String TAG = "TNCarConnectSDK-UIEAdapter";
    /*
    Config for connection status
     */
    private volatile boolean isInNavigationSession = false;
    private boolean isInNavigationSession() {
        return isInNavigationSession;
    }
    private void setIsInNavigationSession(boolean isInNavigationSession) {
        this.isInNavigationSession = isInNavigationSession;
    }

    /**
     * While true, an SPP drop on a connected link only shortens the heartbeat timeout for a while
     * instead of reporting a disconnect at once; when false, handleSPPConnectionEvent marks the
     * heartbeat connection as lost right away.
     */
    private volatile boolean mIsSPPNotificationIgnored = true;

    /**
     * Heartbeat timeout saved before it is temporarily lowered to sIgnoreTimeout, so the scheduled
     * task can put it back afterwards.
     */
    private int mTimeoutThreshold = 0;
    /**
     * Set while a lowered timeout is waiting to be restored, so a second SPP drop in that window
     * does not save the lowered value as the one to restore.
     */
    private volatile boolean mIsTimeoutRestorePending = false;
    private static final int sIgnoreTimeout = 10;
    private ScheduledExecutorService mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    private String mVendor = "vendor-unknown";

    /**
     * When true, merged navigation reads only peek at route, traffic, audio, alternative route and
     * network entries, so they stay stored until an index acknowledgement removes them; when
     * false, each read consumes them.
     */
    private volatile boolean mIsEnableIndex = true;

    // job to recheck whether HU is disconnected
    private Runnable recheckHUDisconnectJob = new Runnable(){
        @Override
        public void run() {
            // Locks on the adapter so the flags and timestamp read here agree with the
            // synchronized setIsHUConnected and the heartbeat callbacks.
            synchronized (UIEAdapter.this) {
                Log.d("TNCarConnectSDK", "recheck hu disconnect. " + mIsConnected + ", " + mISHUConnected);
                if (mISHUConnected && !mIsConnected) {
                    // HU is connected but no more status descends from HU
                    long cur = System.currentTimeMillis();
                    Log.d("TNCarConnectSDK", s_hu_disconnect_check_interval + "?" + (cur - mHUConnectedTimestamp) + ", " + cur + ", " + mHUConnectedTimestamp);
                    if (s_hu_disconnect_check_interval <= (cur - mHUConnectedTimestamp)) {
                        Log.d("TNCarConnectSDK", "60s passed. no new request from HU. hu is disconnected");
                        setIsHUConnected(false);
                    }
                } else {
                    // another state now. not need to notify
                    Log.d("TNCarConnectSDK", "enter another status. stop recheck hu disconnect. " + mIsConnected + ", " + mISHUConnected);
                }
            }
        }
    };

    /**
     * True while the last SPP event reported an active link; notifyConnectionStatus reports the
     * medium as "bluetooth" then and "wifi" otherwise.
     */
    private boolean mIsBluetoothConnected = false;
    /**
     * Connection state owned by HeartbeatService callbacks; mISHUConnected can be true without it
     * when the HU is only known from its requests or SPP events.
     */
    private volatile boolean mIsConnected = false;
    private volatile boolean mISHUConnected = false;
    /**
     * Silence window in milliseconds after the last HU request before an HU seen only through
     * requests counts as gone.
     */
    private static long s_hu_disconnect_check_interval = 60 * 1000; // millisecond
    private long mHUConnectedTimestamp = 0; // last hu requst

    /*
    Scout Status Store
     */
    private Map<String, String> mScoutStatusMap = null;
    private Object mScoutStatusLock = new Object();
    /**
     * Counters are stamped into the stored JSON as "<name>_index" fields; the reader sends an
     * index back to acknowledge, which removeStatusByKeyAndIndex compares against these.
     */
    private int mPositionIndex = 0;
    private int mNavigationStatusIndex = 0;
    private int mRouteDetailIndex = 0;
    private int mAlternativeRouteIndex = 0;
    private int mTrafficFlowIndex = 0;
    private int mAudioGuidanceIndex = 0;
    /**
     * Kept the same length and order as mAudioGuidances: entry i holds the index stamped for
     * prompt i. Both lists are changed only while mScoutStatusLock is held.
     */
    private List<Integer> mAudioGuidancesIndexes = new ArrayList<>();
    private List<String> mAudioGuidances = null;
    private String mPositionJson;
    private Intent mUIEServiceIntent;

    private static Object sLock = new Object();
    private static volatile UIEAdapter sInstance;

    /**
     * Double-checked lazy creation: sInstance is volatile and the second null check runs under
     * sLock, so concurrent first callers build a single adapter. The context is used only by the
     * first call.
     */
    public static UIEAdapter getInstance(Context context){
        if(sInstance ==null){
            synchronized (sLock){
                if(sInstance==null){
                    sInstance = new UIEAdapter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until the context-taking overload has created the adapter; static helpers such
     * as getResult rely on that null check.
     */
    public static UIEAdapter getInstance(){
        return sInstance;
    }

    /**
     * Local broadcast actions and extras handled by the receivers below; the start/stop actions
     * are forwarded to UIEService.
     */
    public final static String ACTION_OTA_SERVER = "UIE_OTA_SERVER";
    public final static String ACTION_RUN_AS_SERVICE = "ACTION_UIE_RUN_AS_SERVICE";
    public final static String EXTRA_UIE_OTA_SERVER = "UIE_OTA_SERVER";
    public final static String EXTRA_UIE_RUN_AS_SERVICE = "EXTRA_UIE_RUN_AS_SERVICE";


    private static final String ACTION_REGISTRATION_STATUS_CHANGED = "REGISTRATION_STATUS_CHANGED";
    private static final String EXTRA_REGISTRATION_STATUS_CHANGED = "REGISTRATION_STATUS_CHANGED";

    public final static String ACTION_START_SERVICE = "UIE_START_SERVICE";
    public final static String ACTION_STOP_SERVICE = "UIE_STOP_SERVICE";

    /**
     * Registered on the local broadcast manager in registerUIESettingReceiver; an
     * ACTION_OTA_SERVER broadcast changes the host that UJMLRequestInterceptor redirects to.
     */
    private BroadcastReceiver uieSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "uieSettingsReceiver onReceive");
            String action = intent.getAction();
            if (ACTION_OTA_SERVER.equals(action)) {
                UJMLRequestInterceptor.setRedirectHost(intent.getStringExtra(EXTRA_UIE_OTA_SERVER));
                Log.d(TAG, "uieSettingsReceiver ACTION_OTA_SERVER");
            } else if (ACTION_RUN_AS_SERVICE.equals(action)) {
                Log.d(TAG, "uieSettingsReceiver ACTION_RUN_AS_SERVICE");
                intent.getBooleanExtra(EXTRA_UIE_RUN_AS_SERVICE, false);
            }
        }
    };

    /**
     * Copied from Config in initMicroserver; picks between running MicroServer in this process
     * (false) and starting and binding UIEService (true) in startConnection and stopConnection.
     */
    private boolean runMicroserverService =false;

    /**
     * Forwards a start or stop broadcast to UIEService as an "uieserviceaction" extra, together
     * with the notification and id it should show. The service is started in the foreground only
     * when the sender says the app is in the foreground, and the extra defaults to true when
     * absent.
     */
    private BroadcastReceiver carConnectStartStopReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent serviceIntent = new Intent(context, UIEService.class);

            Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: carConnectReceiver onReceive " + action);
            Notification notification = intent.getParcelableExtra("uieservicenotif");
            boolean isAppInForeground = intent.getBooleanExtra("isappinforeground", true);
            int notifid = intent.getIntExtra("uieservicenotifid", -1);
            serviceIntent.putExtra("uieservicenotif", notification);
            serviceIntent.putExtra("uieservicenotifid", notifid);
            serviceIntent.putExtra("uieserviceaction", action);
            Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: Context.START FOREGROUND !!");
            if(isAppInForeground) {
                context.startForegroundService(serviceIntent);
            }
        }
    };

    /**
     * The order matters: receivers and status stores are ready before initMicroserver may hook SPP
     * listeners that call into them, and the adapter subscribes to HeartbeatService only at the
     * end, once its state is built.
     */
    private UIEAdapter(Context ctx) {
        super(ctx);
        Log.d(TAG, "UIEAdapter::UIEAdapter");
        registerUIESettingReceiver();

        Log.d(TAG, "UIEAdapter::RegisterCarConnectReceiver");
        registerCarConnectReceiver();

        mScoutStatusMap = new HashMap<String, String>();
        Log.d(TAG, "new ScoutStatus");
        mAudioGuidances = new ArrayList<>();

        initMicroserver(ctx);

        HeartbeatService.getDefaultInstance().setConnectionStatusListener(this);
    }




    private void registerCarConnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_START_SERVICE);
        intentFilter.addAction(ACTION_STOP_SERVICE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(carConnectStartStopReceiver, intentFilter);
    }

    /**
     * Releases the broadcast receivers and stops the connection if the adapter is ever collected.
     */
    @Override
    protected void finalize() throws Throwable {
        unregisterUIESettingReceiver();
        unregisterCarConnectReceiver();
        stopConnection();
        Log.d("TNCarConnectSDK-Connectivity", "finalize UIEAdapter");
        super.finalize();
    }

    /**
     * An invoker set after the heartbeat link is already up would otherwise never learn that
     * state, so the current status is pushed to it at once.
     */
    @Override
    public void setInvoker(InvokeProtocol invoker) {
        super.setInvoker(invoker);

        if (mIsConnected) {
            notifyConnectionStatus();
        }
    }

    /**
     * active == 1 means the SPP link is up; any other value is handled as a drop. A link coming up
     * also counts as an HU sign of life through setIsHUConnected(true).
     */
    private void handleSPPConnectionEvent(int active){
        Log.d("TNCarConnectSDK-UIEAdaptertest", "uieadpater - microserver notify SPP connection status : " + active);

        if (active == 1) {
            mIsBluetoothConnected = true;
            setIsHUConnected(true);
        } else {
            mIsBluetoothConnected = false;
            // Heartbeat service can handle disconnect status change
            if (mIsConnected) {
                // Instead of failing the connection, treats the drop as a fresh heartbeat and
                // lowers the timeout to sIgnoreTimeout. If heartbeats keep coming over the other
                // medium the link survives; otherwise HeartbeatService times out sooner and
                // reports the disconnect itself.
                if(mIsSPPNotificationIgnored) {
                    if (!mIsTimeoutRestorePending) {
                        mTimeoutThreshold = HeartbeatService.getDefaultInstance().getTimeout();
                        mIsTimeoutRestorePending = true;
                    }
                    HeartbeatService.getDefaultInstance().notifyHeartbeatReceived();
                    HeartbeatService.getDefaultInstance().setTimeout(sIgnoreTimeout);

                    // Puts the saved timeout back after 11 seconds, one second after the lowered
                    // window ends, and allows the next drop to save a threshold again.
                    mScheduledExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            HeartbeatService.getDefaultInstance().setTimeout(mTimeoutThreshold);
                            mIsTimeoutRestorePending = false;
                        }
                    }, 11, TimeUnit.SECONDS);
                }else{
                    HeartbeatService.getDefaultInstance().setConnectionState(false);
                }
            }
        }
    }

    /**
     * In service mode this returns before anything is set up, because UIEService owns MicroServer
     * and delivers SPP events through its binder instead.
     */
    private void initMicroserver(Context ctx) {

        runMicroserverService = Config.getInstance().isRunAsService();
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: initMicroserver runMicroserverService = " + runMicroserverService);
        if(runMicroserverService){
            return;
        }

        CookieSyncManager.createInstance(ctx);
        CookieSyncManager.getInstance().startSync();
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: init microserver");
        MicroServer.getInstance().init(mContext.getApplicationContext());
        // In-process mode receives SPP events straight from MicroServer; both modes end in
        // handleSPPConnectionEvent.
        MicroServer.getInstance().registerSPPConnectionNotify(new MicroServerSPPConnectionListener() {
            @Override
            public void onConnectionEvent(int active) {
                handleSPPConnectionEvent(active);
            }
        });

        MicroServer.getInstance().addErrorListener(new ErrorListener() {
            @Override
            public int error(int e, String msg) {
                Log.e(TAG, msg);
                // For error code -4 the LWIP driver is restarted 500 ms later on a one-shot Timer.
                // Cancelling the timer in finally ends its thread after the single run, even if
                // the restart throws. The listener returns 0 for every error.
                if (e == -4) {
                    // restart the driver
                    Log.d(TAG, "starting over");

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                MicroServer.getInstance().restartLWIPDriver();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                timer.cancel();
                            }
                        }
                    }, 500);
                }
                return 0;
            }

        });
    }

    /**
     * In-process mode starts MicroServer only when it is not already running and has a context
     * from init. Service mode both starts and binds UIEService, so the service outlives the
     * binding and mUIEServiceConnection can register for SPP events.
     */
    @Override
    public void startConnection() {
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: startConnection" + runMicroserverService);
        if(!runMicroserverService){
            if (!MicroServer.getInstance().isRunning()) {
                Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: startConnection - run microserver");
                if (MicroServer.getInstance().getContext() != null) {
                    Log.d("TNCarConnectSDK-Connectivity", "uieAdapter startConnection context not null -> run microserver");
                    MicroServer.getInstance().run();
                }
            }
        }else {
            if (mContext == null) {
                Log.d("TNCarConnectSDK-Connectivity", "UIEAdapter: context is null, cannot bind UIEService");
                return;
            }
            if(mUIEServiceIntent == null) {
                mUIEServiceIntent = new Intent(mContext, UIEService.class);
            }

            // Only logs this method's own name, taken from the stack trace.
            String methodName = (new Throwable("uieadapter start & bind service")).getStackTrace()[0].getMethodName();
            Log.d(TAG, methodName);
            mContext.startService(mUIEServiceIntent);
            mContext.bindService(mUIEServiceIntent, mUIEServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void stopConnection() {
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: stopConnection");
        stopConnection(true);

    }

    /**
     * isNotify true first marks the heartbeat connection as lost, which leads to the usual
     * disconnect callbacks; pass false to stop the transport without reporting that. The intent is
     * rebuilt if startConnection never ran, since stopService needs one.
     */
    public void stopConnection(boolean isNotify) {
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: stopConnection notifyHeartbeatService =  " + isNotify + ", runMicroserver = " + runMicroserverService);
        if (isNotify) {
            HeartbeatService.getDefaultInstance().setConnectionState(false);
        }
        if(runMicroserverService){
            if (mContext == null) {
                Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: context is null, cannot unbind UIEService");
                return;
            }
            if(mUIEServiceIntent == null) {
                Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: intent is null");
                mUIEServiceIntent = new Intent(mContext, UIEService.class);
            }

            String methodName = (new Throwable("uieadapter stop & unbind service")).getStackTrace()[0].getMethodName();
            Log.d(TAG, methodName);

            mContext.stopService(mUIEServiceIntent);
            mContext.unbindService(mUIEServiceConnection);
        } else {
            Log.d("TNCarConnectSDK-Connectivity", "UIEAdapter: stopConnection - stop microserver");
            MicroServer.getInstance().stop();
        }
    }

    /**
     * Binding is how service mode gets SPP events: the binder is cast to UIEService.LocalBinder
     * and a listener routed to handleSPPConnectionEvent is registered on it.
     */
    private ServiceConnection mUIEServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {

            Log.d(TAG, "mUIEServiceConnection onSErviceConnected ");
            UIEService.LocalBinder uieServiceBinder = (UIEService.LocalBinder) binder;

            if (uieServiceBinder != null) {
                uieServiceBinder.registerSPPConnectionNotify(new MicroServerSPPConnectionListener() {
                    @Override
                    public void onConnectionEvent(int active) {
                        Log.d(TAG, "mUIEServiceConnection onConnectionEvent ");
                        handleSPPConnectionEvent(active);
                    }
                });
            }
        }

        // Losing the service while the link is up is handled as a full HU disconnect, which clears
        // the cached status.
        public void onServiceDisconnected(ComponentName className) {

            Log.d(TAG, "mUIEServiceConnection onServiceDisconnected mIsConnected = " + mIsConnected);
            if (mIsConnected) {
                onHUDisconnected();
            }

        }
    };

    /**
     * Increments the counter and merges {"alternative_route_index": n} into the payload in the
     * same locked block, so the stored value and mAlternativeRouteIndex always match for
     * acknowledgement checks. The stamped payload is what gets passed on to the base class.
     */
    @Override
    public int setAlternativeRoute(String value) {
        synchronized (mScoutStatusLock){
            mAlternativeRouteIndex++;
            JSONObject indexObj = new JSONObject();
            indexObj.put("alternative_route_index", mAlternativeRouteIndex);
            value = JSONUtils.merge(value, indexObj.toString());
            storeStatus("alternative_route", value);
        }

        return super.setAlternativeRoute(value);
    }

    /**
     * Network, telephony, GPS, app and day/night payloads are stored without an index;
     * retrievePhoneStatusAndMerge and retrieveNavigationStatusAndMerge combine them on read.
     */
    @Override
    public int setNetworkStatus(String value) {
        storeStatus("network_status", value);

        return super.setNetworkStatus(value);
    }

    @Override
    public int setTelephonyStatus(String value) {
        storeStatus("telephony_status", value);
        return super.setTelephonyStatus(value);
    }

    @Override
    public int setGpsStatus(String value) {
        storeStatus("gps_status", value);
        return super.setGpsStatus(value);
    }

    @Override
    public int setAppStatus(String value) {
        storeStatus("app_status", value);
        return super.setAppStatus(value);
    }

    @Override
    public int setDayNightStatus(String value) {
        storeStatus("day_night_status", value);
        return super.setDayNightStatus(value);
    }

    /**
     * Rewrites "status_code" to 6503 when a valid position lies in the Hawaii or Puerto Rico
     * boxes, or outside USRegionUtils' US area. A payload whose status_code is present and not
     * 12200 is returned unchanged. Coordinates come from vehicle_position, else
     * entity.rooftop_geocode; if either value is still within 0.0001 of zero the payload is also
     * left alone. Example: lat 21.3, lon -157.8 falls in the Hawaii box, so the returned JSON
     * carries status_code 6503. A JSONException returns the input string as is.
     */
    private String updateIsServiceUnavailableRegion(String value){
        if(value == null){
            return null;
        }
        JSONObject positionObj = null;
        try {
            positionObj = new JSONObject(value);
            if (positionObj.has("status_code")) {
                int statusCode = positionObj.getInt("status_code");
                if (statusCode != 12200 /* status code for normal position data */) {
                    return value;
                }
            }

            JSONObject positionInfo = positionObj.getJSONObject("vehicle_position");
            double lat = 0.0d;
            double lon = 0.0d;
            if((positionInfo != null) && positionInfo.has("lat") && positionInfo.has("lon")){
                lat = positionInfo.getDouble("lat");
                lon = positionInfo.getDouble("lon");
            }
            // A latitude or longitude of about zero is treated as "no fix" in vehicle_position, so
            // the geocoded entity location is tried next.
            if( (Math.abs(lat) < 0.0001) || (Math.abs(lon) < 0.0001)){
                JSONObject entityOjb = positionObj.getJSONObject("entity");
                if(entityOjb != null){
                    positionInfo = entityOjb.getJSONObject("rooftop_geocode");
                    if(positionInfo != null && positionInfo.has("lat") && positionInfo.has("lon")){
                        lat = positionInfo.getDouble("lat");
                        lon = positionInfo.getDouble("lon");
                    }
                }
            }

            if((Math.abs(lat) < 0.0001) || (Math.abs(lon) < 0.0001)){
                return value;
            }

            boolean found = false;
            if ((lat > 18 && lat < 23) && (lon > -161 && lon < -153)) {
                Log.d("TNCarConnectSDK-UIEAdapter", "in Hawaii, unsupported region");
                found = true;
            }

            if ((lat > 17.7 && lat < 18.7) && (lon > -67.5 && lon < -65.1)) {
                Log.d("TNCarConnectSDK-UIEAdapter", "in Puerto Rico, unsupported region");
                found = true;
            }

            // Runs even when a box above already matched; found only ever goes from false to true.
            if(!USRegionUtils.isInsideUS(lat, lon)){
                Log.d("TNCarConnectSDK-UIEAdapter", "USRegionUtils return false");
                found = true;
            }

            if (!found) {
                // is ok. nothing need to change.
                return value;
            } else {
                // 6503: service isn't available
                int STATUS_CODE_6503 = 6503;
                if (positionObj.has("status_code")) {
                    Log.d("TNCarConnectSDK-UIEAdapter", "change status_code from " + positionObj.getInt("status_code") + " to "+ STATUS_CODE_6503);
                }
                positionObj.put("status_code", STATUS_CODE_6503);
                value = positionObj.toString();
            }

        }catch (JSONException e){
            Log.e("TNCarConnectSDK-UIEAdapter", "convert position json string to json object error. " + value + ". " + e.getMessage());

        }

        return value;
    }

    /**
     * The position index is merged in before the region check, so it survives into a rewritten
     * payload as well. The result is cached both in mPositionJson for getPositionJson and in the
     * status map.
     */
    @Override
    public int setPosition(String value) {
        mPositionIndex++;
        String strPositionIndex = "{\"position_index\":" + mPositionIndex + "}";
        value = JSONUtils.merge(value, strPositionIndex);

        value = updateIsServiceUnavailableRegion(value);
        mPositionJson = value;
        synchronized (mScoutStatusLock){
            storeStatus("position", value);
        }
        return super.setPosition(value);
    }

    public String getPositionJson() {
        return mPositionJson;
    }

    @Override
    public int setEntitySessionTransfer(String payload) {
        storeStatus("entity_session_transfer", payload);
        return super.setEntitySessionTransfer(payload);
    }

    /**
     * Passes the payload through the base class's entity session transfer path and stores nothing
     * in the status map.
     */
    @Override
    public int setIntentToTransfer(String payload) {
        return super.setEntitySessionTransfer(payload);
    }

    @Override
    public int setEtaStatus(String payload) {
        storeStatus("eta_status", payload);
        return super.setEtaStatus(payload);
    }


    /**
     * Increments the index outside mScoutStatusLock, unlike the route, traffic and alternative
     * route setters; there is no index acknowledgement for this key in removeStatusByKeyAndIndex.
     */
    @Override
    public int setNavigationStatus(String payload) {
        Log.d(TAG, "got navigation_status : " + payload );
        mNavigationStatusIndex++;
        String strNavigationStatusIndex = "{\"navigation_status_index\":" + mNavigationStatusIndex + "}";
        payload = JSONUtils.merge(payload, strNavigationStatusIndex);

        storeStatus("navigation_status", payload);
        return super.setNavigationStatus(payload);
    }

    @Override
    public int setRouteDetail(String value) {
        synchronized (mScoutStatusLock){
            mRouteDetailIndex++;
            JSONObject indexObj = new JSONObject();
            indexObj.put("route_detail_index", mRouteDetailIndex);
            value = JSONUtils.merge(value, indexObj.toString());
            storeStatus("route_detail", value);
        }

        return super.setRouteDetail(value);
    }

    @Override
    public int setTrafficFlow(String value) {
        synchronized (mScoutStatusLock) {
            mTrafficFlowIndex++;
            JSONObject indexObj = new JSONObject();
            indexObj.put("traffic_flow_index", mTrafficFlowIndex);
            value = JSONUtils.merge(value, indexObj.toString());
            storeStatus("traffic_flow", value);
        }

        return super.setTrafficFlow(value);
    }

    /**
     * Each prompt is appended with its own index instead of replacing the last one, so the reader
     * can receive every prompt queued since its last acknowledgement, in order.
     */
    @Override
    public int setNavigationAudioPrompt(String value) {
        Log.d(TAG, "ScoutStatus. store [audio_guidance] : " + value);
        synchronized (mScoutStatusLock) {
            mAudioGuidanceIndex++;
            mAudioGuidancesIndexes.add(mAudioGuidanceIndex);
            mAudioGuidances.add(value);

        }

        return super.setNavigationAudioPrompt(value);
    }

    /**
     * Drops all queued prompts locally before the base class handles the clear.
     */
    @Override
    public void clearNavigationAudioPrompt(){
        removeAudioGuidance();
        super.clearNavigationAudioPrompt();
    }

    /**
     * mInvoker holds a reference object whose get() may give null, so callers must expect null
     * from either step.
     */
    public InvokeProtocol getInvoker(){
        if(null == mInvoker){
            return null;
        }
        return mInvoker.get();
    }

    public void storeStatus(String key, String value) {
        synchronized (mScoutStatusLock){
            mScoutStatusMap.put(key, value);
            Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. store ["+key+"] : " + value);
        }
    }

    /**
     * "navigation_status", "phone_status" and "audio_guidance" are built from several stored
     * pieces; every other key returns the raw stored payload or null. Outside a navigation session
     * the navigation reply is always
     * {"status":{"status":200},"navigation_status":"NOT_IN_NAVIGATION_SESSION"}, whatever is
     * stored.
     */
    public String retrieveStatusByKey(String key) {
        Log.i("TNCarConnectSDK-UIEAdapter", "retireveStatusByKey : " + key);
        if(key.equals("navigation_status")){
            // navigation status is only reported while in a navigation session
            if (isInNavigationSession()) {
                return retrieveNavigationStatusAndMerge(false);
            } else{
                JSONObject status_obj = new JSONObject();
                JSONObject status_ = new JSONObject();
                status_.put("status", 200);
                status_obj.put("status", status_);
                status_obj.put("navigation_status", "NOT_IN_NAVIGATION_SESSION");
                return status_obj.toString();
            }
        }
        if(key.equals("phone_status")) {
            return retrievePhoneStatusAndMerge();
        }
        if(key.equals("audio_guidance")) {
            return retrieveAudioGuidance();
        }
        synchronized (mScoutStatusLock){
            String value = mScoutStatusMap.get(key);
            Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. get ["+key+"] : " + ( value == null ? "null" : value ));
            return value;
        }

    }

    /**
     * Copies both lists under the lock and builds the JSON outside it, so slow parsing does not
     * block writers.
     */
    private String retrieveAudioGuidance() {

        List<String> orderedGuidance = new ArrayList<String>();
        List<Integer> orderedIndx = new ArrayList<>();
        synchronized (mScoutStatusLock){
            orderedGuidance.addAll(mAudioGuidances);
            orderedIndx.addAll(mAudioGuidancesIndexes);
        }

        return mergeAudioGuidance(orderedGuidance, orderedIndx);
    }

    /**
     * Same dispatch as retrieveStatusByKey but consuming: stored entries and queued prompts are
     * removed as they are returned. "phone_status" has no branch here, so it goes to a plain map
     * lookup and removal.
     */
    String retrieveAndRemoveStatusByKey(String key) {

        if(key.equals("navigation_status")) {
            // navigation status is only reported while in a navigation session
            if (isInNavigationSession()) {
                return retrieveNavigationStatusAndMerge(true);
            } else{
                JSONObject status_obj = new JSONObject();
                JSONObject status_ = new JSONObject();
                status_.put("status", 200);
                status_obj.put("status", status_);
                status_obj.put("navigation_status", "NOT_IN_NAVIGATION_SESSION");
                return status_obj.toString();
            }
        }
        if(key.equals("audio_guidance")) {
            return retrieveAndRemoveAudioGuidance();
        }
        synchronized (mScoutStatusLock){
            String value = mScoutStatusMap.get(key);
            mScoutStatusMap.remove(key);
            Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. get and remove ["+key+"] : " + ( value == null ? "null" : value ));
            return value;
        }
    }

    /**
     * Starts from network_status and merges each non-empty part in a fixed order: telephony, GPS,
     * app, day/night. The nested retrieveStatusByKey calls take mScoutStatusLock again, which
     * Java's reentrant monitors allow, so the whole set is read as one consistent snapshot.
     */
    private String retrievePhoneStatusAndMerge() {
        synchronized (mScoutStatusLock){
            String phoneStatus = retrieveStatusByKey("network_status");
            String telephonyStatus = retrieveStatusByKey("telephony_status");
            if(null != telephonyStatus && telephonyStatus.length() > 0) {
                phoneStatus = JSONUtils.merge(phoneStatus, telephonyStatus);
            }
            String gpsStatus = retrieveStatusByKey("gps_status");
            if(null != gpsStatus && gpsStatus.length() > 0) {
                phoneStatus = JSONUtils.merge(phoneStatus, gpsStatus);
            }
            String appStatus = retrieveStatusByKey("app_status");
            if(null != appStatus && appStatus.length() > 0) {
                phoneStatus = JSONUtils.merge(phoneStatus, appStatus);
            }
            String dayNightStatus = retrieveStatusByKey("day_night_status");
            if(null != dayNightStatus && dayNightStatus.length() > 0) {
                phoneStatus = JSONUtils.merge(phoneStatus, dayNightStatus);
            }
            return phoneStatus;
        }
    }

    /**
     * Builds the navigation reply by merging onto the stored navigation status, in order: route
     * detail, traffic flow, audio guidance, alternative route, network status and day/night
     * status. Whether each part is peeked or consumed follows mIsEnableIndex, except day/night
     * status, which is always consumed. isRemove only controls whether the navigation status entry
     * itself is removed.
     */
    private String retrieveNavigationStatusAndMerge(boolean isRemove) {
        synchronized (mScoutStatusLock){
            String value = mScoutStatusMap.get("navigation_status");
            if(isRemove){
                mScoutStatusMap.remove("navigation_status");
            }

            Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. get and remove["+(isRemove?"true":"false")+"] ["+"navigation_status"+"] : " + ( value == null ? "null" : value ));
            String tmp = null;
            if(mIsEnableIndex){
                tmp = retrieveStatusByKey("route_detail");
            }else{
                tmp = retrieveAndRemoveStatusByKey("route_detail");
            }

            if(null != tmp && tmp.length() > 0) {
                Log.d(TAG, "route_detail : " + tmp);
                value = JSONUtils.merge(value, tmp);
            }else{
                Log.d(TAG, "no route_detail" );
            }
            if(mIsEnableIndex){
                tmp = retrieveStatusByKey("traffic_flow");
            }else{
                tmp = retrieveAndRemoveStatusByKey("traffic_flow");
            }

            if(null != tmp && tmp.length() > 0) {
                value = JSONUtils.merge(value, tmp);
            }
            if(mIsEnableIndex){
                tmp = retrieveStatusByKey("audio_guidance");
            }else{
                tmp = retrieveAndRemoveStatusByKey("audio_guidance");
            }

            if(null != tmp && tmp.length() > 0) {
                value = JSONUtils.merge(value, tmp);
            }
            if(mIsEnableIndex){
                tmp = retrieveStatusByKey("alternative_route");
            }else{
                tmp = retrieveAndRemoveStatusByKey("alternative_route");
            }

            if(null != tmp && tmp.length() > 0) {
                value = JSONUtils.merge(value, tmp);
            }
            if(mIsEnableIndex){
                tmp = retrieveStatusByKey("network_status");
            }else{
                tmp = retrieveAndRemoveStatusByKey("network_status");
            }

            if(null != tmp && tmp.length() > 0) {
                value = JSONUtils.merge(value, tmp);
            }
            tmp = retrieveAndRemoveStatusByKey("day_night_status");
            if(null != tmp && tmp.length() > 0) {
                value = JSONUtils.merge(value, tmp);
            }

            return value;
        }
    }

    /**
     * Produces {"audio_guidance":[...],"audio_guidance_indexes":[...]}, taking the
     * "audio_guidance" field from each stored prompt in queue order. Returns null for an empty
     * queue or when any prompt fails to parse; the index array is left out when no indexes are
     * given.
     */
    private static String mergeAudioGuidance(List<String> orderedGuidance, List<Integer> orderedIndex) {
        if(null == orderedGuidance || orderedGuidance.size() == 0){
            return null;
        }
        try {
            JSONObject mergedAudioGuidanceObj = new JSONObject();
            JSONArray audio_ = new JSONArray();

            for (String audioGuidance: orderedGuidance){
                JSONObject audioGuidanceObj = new JSONObject(audioGuidance);
                audio_.put(audioGuidanceObj.get("audio_guidance"));
            }
            mergedAudioGuidanceObj.put("audio_guidance", audio_);

            if(null != orderedIndex && orderedIndex.size() > 0){
                if(orderedIndex.size() != orderedGuidance.size()){
                    Log.w(TAG, "audio guidances size is not equals to audio guidance indexes size. Maybe an error");
                }
                JSONArray indexArray = new JSONArray();
                for(Integer index: orderedIndex){
                    indexArray.put(index.intValue());
                }
                mergedAudioGuidanceObj.put("audio_guidance_indexes", indexArray);
            }
            return mergedAudioGuidanceObj.toString();

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The copy and both clears happen in one locked block, so a prompt added at the same time
     * lands either in this reply or in the next one, never lost between them.
     */
    private String retrieveAndRemoveAudioGuidance() {

        List<String> orderedGuidance = new ArrayList<String>();
        List<Integer> orderedIndx = new ArrayList<>();
        synchronized (mScoutStatusLock){

            orderedGuidance.addAll(mAudioGuidances);
            mAudioGuidances.clear();
            orderedIndx.addAll(mAudioGuidancesIndexes);
            mAudioGuidancesIndexes.clear();
        }

        return mergeAudioGuidance(orderedGuidance, orderedIndx);
    }

    /**
     * Removes a stored entry only when the acknowledged index equals the latest one stamped.
     * Example: route_detail was stamped 5; an ack of 4 leaves it stored because a newer payload
     * came after the one the reader saw, and an ack of 5 removes it. For "lagi" a non-latest ack
     * drops only the queued prompts up to that index, and later prompts stay queued.
     */
    public void removeStatusByKeyAndIndex(String key, int index) {

        if(key.equals("lrdi")){
            synchronized (mScoutStatusLock){
                if(index - mRouteDetailIndex == 0){
                    mScoutStatusMap.remove("route_detail");
                }
            }

        }else if (key.equals("lagi")){
            synchronized (mScoutStatusLock){
                if(index - mAudioGuidanceIndex == 0){
                    removeAudioGuidance();
                }else {
                    // drop guidances up to the acknowledged index
                    int removeCount = 0;
                    // Indexes are appended in rising order, so the ones ≤ index form a prefix;
                    // each match removes the head prompt, and the index heads are dropped
                    // afterwards to keep the two lists aligned. Example: indexes [2,3,4] with an
                    // ack of 3 remove two prompts and leave [4].
                    for (Integer integer : mAudioGuidancesIndexes) {
                        if (integer <= index) {
                            mAudioGuidances.remove(0);
                            removeCount++;
                        }
                    }
                    for (int i = 0; i < removeCount; i++) {
                        mAudioGuidancesIndexes.remove(0);
                    }
                }
            }
        }else if (key.equals("ltfi")){
            synchronized (mScoutStatusLock){
                if(index - mTrafficFlowIndex == 0){
                    mScoutStatusMap.remove("traffic_flow");
                }
            }

        }else if (key.equals("lari")){
            synchronized (mScoutStatusLock){
                if(index - mAlternativeRouteIndex == 0){
                    mScoutStatusMap.remove("alternative_route");
                }
            }
        }
    }

    /**
     * Package-visible removal with no index check; "audio_guidance" clears the whole prompt queue.
     */
    void removeStatusByKey(String key) {

        if(key.equals("audio_guidance")) {
            removeAudioGuidance();
        }else {
            synchronized (mScoutStatusLock){

                mScoutStatusMap.remove(key);
                Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. remove ["+key+"]");
            }
        }
    }

    private void removeAudioGuidance() {
        Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. remove [audio_guidance]");
        synchronized (mScoutStatusLock){
            mAudioGuidances.clear();
            mAudioGuidancesIndexes.clear();
        }
    }

    /**
     * Called on HU disconnect so a later connection starts with no stale status; index counters
     * are not reset, so new stamps keep rising.
     */
    private void clearStatus(){
        removeAudioGuidance();
        synchronized (mScoutStatusLock){


            mScoutStatusMap.clear();
            Log.d("TNCarConnectSDK-UIEAdapter", "ScoutStatus. clear");
        }
    }



    /**
     * Service version sent with each operation; getResult falls back to "v1" for operations not
     * listed here.
     */
    private static final Map<String, String> sOperation2ServiceVersionMap = new HashMap<String, String>();
    static {
        sOperation2ServiceVersionMap.put("directions", "v1");
        sOperation2ServiceVersionMap.put("entity_detail", "v1");
        sOperation2ServiceVersionMap.put("map_interaction", "v1");
        sOperation2ServiceVersionMap.put("map_view_update", "v1");
        sOperation2ServiceVersionMap.put("profile", "v1");
        sOperation2ServiceVersionMap.put("search", "v1");
        sOperation2ServiceVersionMap.put("start_navigation", "v1");
        sOperation2ServiceVersionMap.put("stop_navigation", "v1");
        sOperation2ServiceVersionMap.put("suggestion", "v1");
        sOperation2ServiceVersionMap.put("items", "v6");
        sOperation2ServiceVersionMap.put("mark", "v6");
        sOperation2ServiceVersionMap.put("unmark", "v6");
        sOperation2ServiceVersionMap.put("local_suggestions", "v6");
        sOperation2ServiceVersionMap.put("weather", "v1");
        sOperation2ServiceVersionMap.put("settings", "v1");
        sOperation2ServiceVersionMap.put("hu_ftue_finished", "v1");
        sOperation2ServiceVersionMap.put("hu_ftue_skipped_user_action", "v1");
        sOperation2ServiceVersionMap.put("hu_ftue_skipped_driver_distraction", "v1");
    }
    /**
     * Reads the volatile singleton once into a local, so it is tested and used as the same
     * reference.
     */
    static InvokeProtocol getInvokeProtocol() {
        UIEAdapter ins = sInstance;
        return (ins != null) ? ins.getInvoker() : null;
    }

    /**
     * Sends the operation and returns the invoker's result, or null when the invoker is null or
     * the operation is null or empty. Three operations also update the navigation-session flag:
     * "start_navigation" sets it, "stop_navigation" clears it, and a "profile" reply whose
     * scout.current_activity is "NAVIGATION" sets it. A profile reply with any other activity
     * leaves the flag as it is.
     */
    static Result getResult(InvokeProtocol invoker, String operation, List<NameValuePair> params) {
        Result r = null;
        if (invoker != null && operation != null && operation.length() != 0) {
            String version = sOperation2ServiceVersionMap.get(operation);
            if (version == null) {
                Log.w(TAG, "cannot get service version for operation : " + operation);
                version = "v1";
            }
            r = invoker.invokeWithOperation(operation, params, version);
            if(operation.equals("profile")) {
                if(r != null) {
                    String data = r.getJson();
                    if (data != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(data);

                            if(jsonObj.has("scout")) {
                                JSONObject scoutData = jsonObj.getJSONObject("scout");
                                if (scoutData != null) {
                                    if (scoutData.has("current_activity")) {
                                        if (scoutData.getString("current_activity").equals("NAVIGATION")) {
                                            UIEAdapter uie = UIEAdapter.getInstance();
                                            if (uie != null) {
                                                uie.setIsInNavigationSession(true);
                                            }
                                        }
                                    }
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                }
            }else if(operation.equals("start_navigation")) {
                UIEAdapter uie = UIEAdapter.getInstance();
                if(uie != null){
                    uie.setIsInNavigationSession(true);
                }

            }else if(operation.equals("stop_navigation")){
                UIEAdapter uie = UIEAdapter.getInstance();
                if(uie != null){
                    uie.setIsInNavigationSession(false);
                }
            }

        } else {
            Log.e(TAG, "invalid invoker or operation");
        }
        return r;
    }


    /**
     * Synchronized so the read is ordered with the synchronized state updates; reports the
     * heartbeat-driven flag only, not mISHUConnected.
     */
    public synchronized boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Updates whether the HU is connected. The HU counts as connected when any request is received from it.
     *
     * @param isHUConnected
     */
    public synchronized void setIsHUConnected(boolean isHUConnected) {
        Log.d("TNCarConnectSDK", "@setIsHUConnected. " + isHUConnected);
        if (mISHUConnected != isHUConnected) {
            // update only when status is different
            mISHUConnected = isHUConnected;

            Log.d("TNCarConnectSDK", "hu connected. not app connected. notify connection status");
            notifyConnectionStatus();

        }
        if (isHUConnected) {
            // if hu connected, record timestamp
            mHUConnectedTimestamp = System.currentTimeMillis();
            Log.d("TNCarConnectSDK", "reset hu connected timestamp. " + mHUConnectedTimestamp);
            if (!mIsConnected) {
                // not connected by heartbeat service. start a job to check whether hu lose connection
                Log.d("TNCarConnectSDK", "hu connected only. schedule recheck @ " + (s_hu_disconnect_check_interval/1000));
                Executor.getInstance().schedule(recheckHUDisconnectJob, s_hu_disconnect_check_interval + 1000);
            }
        }
    }

    /**
     * Heartbeat success implies the HU is reachable, so both flags go up together. The
     * notification is sent outside the adapter lock, and notifyConnectionStatus takes that lock
     * again to read a snapshot.
     */
    @Override
    public void onHUConnected() {
        Log.d(TAG, "onHUConnected");
        synchronized (this) {
            mIsConnected = true;
            mISHUConnected = true;
        }
        notifyConnectionStatus();
    }

    /**
     * Resets everything tied to the session: both flags, the navigation-session flag, all cached
     * status and the vendor string. The connection_status sent afterwards therefore reports
     * vendor-unknown.
     */
    @Override
    public void onHUDisconnected() {
        Log.d("TNCarConnectSDK-Connectivity", " UIEAdapter: disconnect 15CY HU");
        synchronized (this) {
            mIsConnected = false;
            mISHUConnected = false;
        }
        setIsInNavigationSession(false);
        clearStatus();
        mVendor = "vendor-unknown";
        notifyConnectionStatus();
    }


    /**
     * Does nothing when no invoker is set or it has been released. Both flags and the medium are
     * read in one locked block so the HU gets a consistent triple; the vendor is fetched through
     * its own synchronized getter.
     */
    private void notifyConnectionStatus() {

        if (null == mInvoker) {
            Log.d(TAG, "UIEAdapter notifyConnectionStatus failure due to invoker is invalid");
            return;
        }
        InvokeProtocol invoker = mInvoker.get();
        if (null == invoker) {
            Log.d(TAG, "UIEAdapter notifyConnectionStatus failure due to invoker is invalid");
            return;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        synchronized (this) {
            NameValuePair connected = new BasicNameValuePair("connected", mIsConnected ? "true":"false");
            NameValuePair huConnected = new BasicNameValuePair("hu_connected", mISHUConnected? "true": "false");
            NameValuePair media = new BasicNameValuePair("media", mIsBluetoothConnected? "bluetooth": "wifi");
            params.add(connected);
            params.add(huConnected);
            params.add(media);
        }
        NameValuePair vendor = new BasicNameValuePair("vendor",getVendor());
        params.add(vendor);

        invoker.invokeWithOperation("connection_status", params, "v1");
    }

    public final synchronized String getVendor() {
        return mVendor;
    }

    public synchronized void setVendor(String vendor) {
        this.mVendor = vendor;
    }

    /**
     * Also subscribes to ACTION_REGISTRATION_STATUS_CHANGED, which uieSettingsReceiver has no
     * branch for, so that action is received and only logged.
     */
    private void registerUIESettingReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_OTA_SERVER);
        intentFilter.addAction(ACTION_RUN_AS_SERVICE);
        intentFilter.addAction(ACTION_REGISTRATION_STATUS_CHANGED);

        LocalBroadcastManager.getInstance(mContext).registerReceiver(uieSettingsReceiver, intentFilter);
    }

    private void unregisterUIESettingReceiver() {
        Log.d(TAG, " unregisterUIESettingReceiver ");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(uieSettingsReceiver);
    }

    private void unregisterCarConnectReceiver() {
        Log.d(TAG, " unregisterCarConnectReceiver ");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(carConnectStartStopReceiver);
    }


}
