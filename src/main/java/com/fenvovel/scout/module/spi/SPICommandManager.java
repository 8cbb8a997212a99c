/*
 * Receives operations from a car head unit through the car-connect protocol and routes each one to
 * a handler object, loads those handlers by reflection from a JSON asset, and runs HTTP requests
 * for the head unit. A single shared instance tracks app and Bluetooth connection state from
 * "connection_status" messages. That state decides whether the lock screen is shown or the app
 * returns to the dashboard, and whether other commands are dispatched at all. HTTP requests run on
 * a small thread pool; chunked request bodies are put back in order before they are sent, and
 * every result goes back through the protocol's onHttpResponse. Until initWithConfiguration has
 * run, the command map is empty and the protocol is unset, so commands are rejected.
 */
package com.fenvovel.scout.module.spi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.carconnect.CarConnect;
import com.fenvovel.carconnect.CarConnectUtils;
import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Protocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.microserver.UIEService;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ServiceUtils;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.dashboard.CarConnectTutorialActivity;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.CarConnectActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.screenlock.SPIScreenLockActivity;
import com.fenvovel.scout.service.status.HandsetStatusService;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.user.vo.SystemMarker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both connection flags are volatile so that a change made on one thread is visible to the others.
 * The command maps and the status adapter are not synchronized.
 */
public class SPICommandManager implements InvokeProtocol {
    private SPIStatusAdapter statusAdapter;

    /**
     * Maps an operation name to a handler class's simple name. handlerList maps that name to a
     * single instance, so operations that name the same class share one handler object.
     */
    private HashMap<String, String> commandsMap;
    private HashMap<String, SPICommandHandler> handlerList;

    /**
     * Changed only by "connection_status" messages carrying "connected". Unless the head unit is
     * Lahaina, commands are dispatched only while it is true.
     */
    private volatile boolean mIsAppConnected = false;
    private volatile boolean isHUBTPaired = false;
    /**
     * Makes initWithConfiguration run its body once. The flag is set with no locking.
     */
    private boolean bInited = false;
    /**
     * Last status pushed to SPIHUStatusManager. It is compared with each new status so that
     * unchanged values are not pushed again.
     */
    private SPIDefinitions.HUConnectionStatus huConnectionStatus = SPIDefinitions.HUConnectionStatus.NotConnected;

    private Protocol carConnect;
    private static SPICommandManager ourInstance = new SPICommandManager();
    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private SPICommandManager() {
        statusAdapter = null;
    }

    public static SPICommandManager getInstance() {
        return ourInstance;
    }

    /**
     * Reuses an existing instance when the class name is already in handlerList. Otherwise it
     * creates the class from this package by its no-arg constructor. If that fails (the class is
     * missing, is not a handler, or cannot be built), the operation is mapped to
     * SPIDefaultHandler, which is created at most once. If the default also fails, the operation
     * stays unmapped and invokeWithOperation answers it with a bad request.
     */
    private void registerCommandHandler(String handlerClassName, String operation) {
        if (!handlerList.containsKey(handlerClassName)) {
            try {
                SPICommandHandler handlerInstance = (SPICommandHandler) Class.forName("com.fenvovel.scout.module.spi." + handlerClassName).newInstance();
                handlerList.put(handlerClassName, handlerInstance);
                commandsMap.put(operation, handlerClassName);
            } catch (Exception e) {
                if (!handlerList.containsKey("SPIDefaultHandler")) {
                    try {
                        SPICommandHandler defHandlerInstance = (SPICommandHandler) Class.forName("com.fenvovel.scout.module.spi.SPIDefaultHandler").newInstance();
                        handlerList.put("SPIDefaultHandler", defHandlerInstance);
                        commandsMap.put(operation, "SPIDefaultHandler");
                    } catch (Exception eDefault) {
                        TnLog.log(LogEnum.LogPriority.error, getClass(), "SPIDefaultHandler does not exist", eDefault);
                    }
                } else {
                    commandsMap.put(operation, "SPIDefaultHandler");
                }
            }
        } else {
            commandsMap.put(operation, handlerClassName);
        }
    }

    /**
     * Clears both maps before a reload so that operations from an earlier load do not survive, and
     * so handler instances are created anew.
     */
    private void resetCommandsMap() {
        if (commandsMap == null)
            commandsMap = new HashMap<String, String>(20);
        else
            commandsMap.clear();

        if (handlerList == null)
            handlerList = new HashMap<String, SPICommandHandler>(5);
        else
            handlerList.clear();
    }

    /**
     * Always returns true. The command map is built before the protocol is created and this object
     * is set as its invoker, so handlers exist when operations start arriving. It then reports
     * location-based status, and sends the OTA server setting (only if non-empty) and the current
     * registration status as local broadcasts.
     */
    public Boolean initWithConfiguration() {
        if (bInited) return true;
        logger.debug("{} SPICommandManager initWithConfiguration called", "TNCarConnectSDK-Connectivity");
        bInited = true;
        final Application app = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
        initCommandMap();
        // The returned instance is not used here.
        SPIHUStatusManager.getInstance();
        carConnect = CarConnect.carConnectProtocol(app);
        carConnect.setInvoker(this);

        final TnLocationManager tnLocationManager = TnLocationManager.getInstance();
        SPIStatusAdapter.rgcStatusUpdate(tnLocationManager.getLastKnownLocation(), carConnect);

        String uie_ota_server = SecretSettingsDao.getInstance().getSettings("uie_ota_server");
        if (uie_ota_server != null && uie_ota_server.length() > 0) {
            Intent intent = new Intent("UIE_OTA_SERVER");
            intent.putExtra("UIE_OTA_SERVER", uie_ota_server);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }

        //send current registration status
        Intent bootupIntent = new Intent("REGISTRATION_STATUS_CHANGED");
        bootupIntent.putExtra("REGISTRATION_STATUS_CHANGED", HandsetStatusService.getInstance().getRegistrationStatus().name());
        LocalBroadcastManager.getInstance(app).sendBroadcast(bootupIntent);

        return true;
    }

    /**
     * Expects the asset to hold {"operations":[{"command":..,"handler":..}, ...]}. Any read,
     * decode or parse failure logs and returns. A parse error partway through the array leaves the
     * entries before it registered. The method is public, so callers can reload the mapping.
     */
    public void initCommandMap() {
        logger.debug("{} SPICommandManager initCommandMap ", "TNCarConnectSDK-Connectivity");
        resetCommandsMap();
        Application app = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
        InputStream is = null;
        byte[] buffer;

        try {
            is = app.getAssets().open("service/spi/HUCommandAndHandlers.json");
            buffer = IOUtils.readBytes(is);
        } catch (IOException e) {
            logger.debug("{} initCommandMap exception[WAIKIKI function affected]", "TNCarConnectSDK-Connectivity", e);
            return;
        } finally {
            // The stream is closed even when reading throws.
            if (is != null)
                IOUtils.closeInputStream(is);
        }
        // Now register the lists of commands and their handlers...
        logger.debug("{} Register the lists of commands and their handlers...", "TNCarConnectSDK-Connectivity");
        String jsonStr = null;
        try {
            jsonStr = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.debug("{} Error while registering commands", "TNCarConnectSDK-Connectivity", e);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONArray HUCommandsArray = jsonObject.getJSONArray("operations");
            if (null != HUCommandsArray) {
                for (int i = 0; i < HUCommandsArray.length(); i++) {
                    JSONObject handlerOperations = HUCommandsArray.getJSONObject(i);
                    String operation = handlerOperations.getString("command");
                    String handlerClassName = handlerOperations.getString("handler");
                    // A handler that cannot be loaded does not stop the loop, because
                    // registerCommandHandler catches its own failures.
                    registerCommandHandler(handlerClassName, operation);
                    logger.debug("Registered command {} with handler {}", operation, handlerClassName);
                }
            }
        } catch (JSONException e) {
            logger.debug("{} Error while registering commands", "TNCarConnectSDK-Connectivity", e);
            return;
        }
    }

    /**
     * Saves what the phone was showing so it can be restored later. On the entity list, or with a
     * Lahaina head unit, it caches the top activity's intent; during navigation it caches the
     * navigation status. It then shows the lock screen.
     */
    private static void startScreenLockActivity() {
        SPIConnectivityManager.SPIActivity currActivity = SPIConnectivityManager.cachePhoneCurrentActivity();
        Activity activity = BaseFragmentActivity.topActivity();
        if (SPIConnectivityManager.SPIActivity.ENTITY_LIST == currActivity || SPIService.isLahainaHU()) {
            if (activity != null) {
                SPICache.saveEntityToCache(activity.getIntent());
            }
        } else if (SPIConnectivityManager.SPIActivity.NAVIGATION == currActivity) {
            SPINavModel.cacheNavStatus();
        }
        showLockoutScreen();
    }

    /**
     * Does nothing while first-run setup is pending or location permission is missing. If there is
     * no top activity or the user is not registered, it posts itself back to the main thread every
     * 100 ms, with no limit, until both conditions hold; each retry checks the first guard again
     * as well.
     */
    private static void showLockoutScreen() {
        logger.debug("SPICommandManager showLockoutScreen");
        if (FtueActivity.needFtue() || !PermissionManager.isLocationPermissionGranted())
            return;
        Activity activity = BaseFragmentActivity.topActivity();
        if (activity == null || !LahainaUtils.isUserRegistered()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    logger.debug("SPICommandManager showLockoutScreen not registered or top activity null");
                                                                    showLockoutScreen();
                                                                }
                                                            }, 100);
            return;
        }
        // The top activity is read again on the UI thread because it may have changed. Car-connect
        // setup and tutorial screens are swapped for the dashboard first. The stack is then
        // cleared back to the dashboard, and the lock screen is started over whatever activity is
        // on top.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.debug(" start SPIScreenLocki");
                Activity activity = BaseFragmentActivity.topActivity();
                if (activity instanceof CarConnectActivity || activity instanceof CarConnectTutorialActivity) {
                    DashboardActivity.execute(activity);
                    activity.finish();
                }
                BaseFragmentActivity.clearPreviousActivities(DashboardActivity.class);
                SPIScreenLockActivity.execute(BaseFragmentActivity.topActivity());
            }
        });
    }

    /**
     * Only the first value of each key is read. "hu_connected" is applied before the Lahaina
     * check, so a rejected message can still change the pairing flag. For example,
     * {connected=[true]} sent while the head unit is Lahaina lacks device_type and project_code,
     * so it returns a bad request and mIsAppConnected stays as it was.
     */
    private Result handleConnectionStatus(Map<String, List<String>> params) {
        if (params.containsKey("hu_connected")) {
            // parseBoolean gives true only for "true" in any letter case. Any other or malformed
            // value counts as false.
            boolean pairStatus = Boolean.parseBoolean(params.get("hu_connected").get(0));
            if (pairStatus != isHUBTPaired) {
                isHUBTPaired = pairStatus;
                logger.debug("{} handleConnectionStatus: bluetooth pair status change, now is {}", "TNCarConnectSDK-Connectivity", isHUBTPaired);
            }
        }

        boolean fromLahaina = params.containsKey("device_type") && params.containsKey("project_code");

        logger.debug("{} handleConnectionStatus: params = {}, fromLahaina={}, isLahainaHU={}", "TNCarConnectSDK-Connectivity", params, fromLahaina, SPIService.isLahainaHU());
        if (!fromLahaina && SPIService.isLahainaHU()) {
            logger.debug("{} handleConnectionStatus: CatchMe Got you, Lahaina HU but receive disconnect command from MicroServer", "TNCarConnectSDK-Connectivity");
            return new Result(SPIUtil.badRequestResult());
        }

        if (params.containsKey("connected")) {
            boolean connected = Boolean.parseBoolean(params.get("connected").get(0));
            logger.debug("{} handleConnectionStatus: app connection status is {}", "TNCarConnectSDK-Connectivity", connected);
            // Only a change of state has effects, so a repeated connected=true does not open the
            // lock screen again.
            if (connected != mIsAppConnected) {
                mIsAppConnected = connected;
                logger.debug("{} handleConnectionStatus: app connection status changed, now is {}", "TNCarConnectSDK-Connectivity", mIsAppConnected);
                // On connect it turns on the traffic preference if it has never been set, then
                // shows the lock screen. The projector service is stopped only when the message
                // did not come from Lahaina.
                if (connected) {
                    logger.debug("{} handleConnectionStatus: app connected, start screen lock", "TNCarConnectSDK-Connectivity");
                    if (TripOptionsDao.getInstance().isTrafficInNoState()) {
                        logger.debug("TrafficFlow TnApplication enableTrafficPreference");
                        TripOptionsDao.getInstance().enableTrafficPreference();
                    }
                    startScreenLockActivity();
                    if (!fromLahaina) {
                        TnApplication.application.stopProjectorService();
                    }
                } else {
                    // On disconnect it clears the car-connection listener and returns to the
                    // dashboard unless first-run setup is pending, then passes the
                    // "stop_navigation" handler to transferBack. If "stop_navigation" is not
                    // mapped, both HashMap lookups return null and transferBack receives null.
                    logger.debug("{} handleConnectionStatus: app disconnected, back to dashboard", "TNCarConnectSDK-Connectivity");
                    Activity activity = BaseFragmentActivity.topActivity();
                    TnApplication.application.setCarConnectionChangedListener(null);
                    if (activity != null && !FtueActivity.needFtue()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logger.debug("{} handleConnectionStatus:  hu disconnected. clear previous activities and back to DashboardActivity", "TNCarConnectSDK-Connectivity");
                                BaseFragmentActivity.clearPreviousActivities(DashboardActivity.class);
                            }
                        });
                    }

                    // stop callback if needed
                    if (null != handlerList && null != commandsMap) {
                        SPICommandHandler handler = handlerList.get(commandsMap.get("stop_navigation"));
                        SPIConnectivityManager.transferBack(handler);
                    }
                }

                // The adapter is created lazily and shared with the mark/unmark path in
                // invokeWithOperation.
                if (statusAdapter == null)
                    statusAdapter = new SPIStatusAdapter(carConnect);
                logger.debug("{} handleConnectionStatus: setHUConnection : {}", "TNCarConnectSDK-Connectivity", mIsAppConnected);
                statusAdapter.setHUConnection(mIsAppConnected);
            }
        }

        // Runs for every accepted message, even when nothing changed. The reply is always an OK
        // status unless building the JSON fails.
        updateHUConnectionStatus();
        try {
            JSONObject obj = new JSONObject();
            JSONObject statusJson = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK);
            obj.put("status", statusJson);
            return new Result(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * App connection takes precedence over Bluetooth pairing. Connected gives ApplicationConnected
     * whatever the pairing, paired alone gives AccessoryConnected, and neither gives NotConnected.
     * A change is pushed only while UIEService is running; otherwise the stored status is left as
     * it was, so the change is pushed by a later call once the service runs.
     */
    private void updateHUConnectionStatus() {
        SPIDefinitions.HUConnectionStatus newHUConnectionStatus = SPIDefinitions.HUConnectionStatus.NotConnected;
        if (mIsAppConnected)
            newHUConnectionStatus = SPIDefinitions.HUConnectionStatus.ApplicationConnected;
        else if (isHUBTPaired)
            newHUConnectionStatus = SPIDefinitions.HUConnectionStatus.AccessoryConnected;

        if ((newHUConnectionStatus != huConnectionStatus) && ServiceUtils.isServiceRunning(TnApplication.application.getApplicationContext(), UIEService.class)) {
            huConnectionStatus = newHUConnectionStatus;
            SPIHUStatusManager.getInstance().setHUConnectedStatusWithProductionCode(newHUConnectionStatus, SPIDefinitions.ProductionCode.Waikiki);
        }
        logger.debug("{} updateHUConnectionStatus : status = {}", "TNCarConnectSDK-Connectivity", newHUConnectionStatus);
    }

    /**
     * Shows the lock screen again only while the app is connected. The return value tells the
     * caller whether it did.
     */
    public boolean reattach() {
        if(mIsAppConnected) {
            startScreenLockActivity();
            return true;
        } else {
            return false;
        }
    }

    /**
     * While the app is not running, every operation gets a bad request. A leading slash is
     * stripped, so "/connection_status" becomes "connection_status". Connection status is handled
     * before the registration check, so connection state is tracked even for unregistered users.
     * Any other operation needs a registered user, a mapped operation, and either an app
     * connection or a Lahaina head unit.
     */
    @Override
    public Result invokeWithOperation(String operation, List<NameValuePair> params, String payload) {
        if(TnApplication.application.isScoutRunning()) {
            operation = operation.replaceFirst("^/", "");
            logger.debug("spi got operation XXX : {}, {}, {}, isAppConnected={}", operation, params, payload, mIsAppConnected);
            if (operation.compareTo("connection_status") == 0) {
                return handleConnectionStatus(CarConnectUtils.pairList2Map(params));
            }

            if (LahainaUtils.isUserNotRegistered()) {
                return new Result(SPIUtil.serviceNotAvailableResult());
            } else if (commandsMap != null && commandsMap.containsKey(operation) && (mIsAppConnected || SPIService.isLahainaHU())) {
                SPICommandHandler handler = handlerList.get(commandsMap.get(operation));

                // Handlers get the parameters as a map, but the home/work check below scans the
                // original list.
                Result ret = handler.handleCommand(operation, CarConnectUtils.pairList2Map(params), payload);
                // After HOME or WORK is marked or unmarked, the last known location is fed to the
                // status adapter so its ETA is recomputed.
                if ((operation.equals("mark") || operation.equals("unmark"))
                        && hasHomeWork(params)) {
                    logger.debug("mark/unmark home/work, need to update eta");
                    if (statusAdapter == null)
                        statusAdapter = new SPIStatusAdapter(carConnect);
                    statusAdapter.onLocationChanged(TnLocationManager.getInstance().getLastKnownLocation());
                }
                return ret;
            }
        }
        return new Result(SPIUtil.badRequestResult());
    }

    /**
     * Returns true for the first "marker_id" pair whose value exactly equals the HOME or WORK enum
     * name; the match is case-sensitive.
     */
    private boolean hasHomeWork(List<NameValuePair> params) {
        for (NameValuePair pair : params) {
            if (pair.getName().equals("marker_id") && (pair.getValue().equals(SystemMarker.HOME.name()) || pair.getValue().equals(SystemMarker.WORK.name()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One piece of a request body. It is stored by chunk id until all earlier ids have been
     * written.
     */
    private static class Chunk {
        int chunkedId;
        byte[] payload;
        boolean isLastChunk;

        Chunk(int chunkedId, byte[] payload, boolean isLastChunk) {
            this.chunkedId = chunkedId;
            this.payload = payload;
            this.isLastChunk = isLastChunk;
        }

        public byte[] getPayload() {
            return payload;
        }

        public boolean isLastChunk() {
            return isLastChunk;
        }
    }
    /**
     * Runs one HTTP request. Body chunks may arrive out of order from other threads through
     * addData, while run writes them in id order starting at 0. The semaphore gains one permit per
     * added chunk, so run can wait for new data. timeout is the total budget in milliseconds for
     * sending the body, separate from the connect and read timeouts.
     */
    private class HttpJob implements Runnable {
        int timeout = 200000;
        int requestId;
        String uri;
        List<NameValuePair> headers;
        String method;

        /**
         * Id of the next chunk to write. Only run changes it, and only while holding the job's
         * monitor.
         */
        int expectedChunkedID = 0;
        Map<Integer, Chunk> chunks = new HashMap<Integer, Chunk>();
        Semaphore semaphore = new Semaphore(0);

        HttpJob() {
        }

        void setRequestParam(int requestId, String uri, String method, List<NameValuePair> headers) {
            this.requestId = requestId;
            this.uri = uri;
            this.headers = headers;
            this.method = method;
        }

        /**
         * Synchronized on the job, the same monitor run holds while draining. A second chunk with
         * the same id replaces an unsent first one.
         */
        public synchronized void addData(int chunkedId, byte[] payload, boolean isLastChunk) {
            chunks.put(chunkedId, new Chunk(chunkedId, payload, isLastChunk));
            semaphore.release();
        }

        @Override
        public void run() {
            byte[] resultData = null;
            boolean responded = false;
            HttpURLConnection conn = null;
            InputStream is = null;
            long oldTime = System.currentTimeMillis();

            try {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so a 3xx response is passed to the caller unchanged.
                conn.setInstanceFollowRedirects(false);

                if (headers != null) {
                    for (NameValuePair nvp : headers) {
                        if (nvp == null)
                            continue;
                        conn.setRequestProperty(nvp.getName(), nvp.getValue());
                    }
                }

                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(30 * 1000);

                // Any method other than "GET" is sent as POST with a streamed body.
                if ("GET".equals(method)) {
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                } else {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (OutputStream os = conn.getOutputStream()) {
                        while (true) {
                            // Counts time from the start of run. For example, with 150000 ms
                            // already gone, remainingtime is 50000, and the wait below lasts at
                            // most that long.
                            int remainingtime = timeout - (int)(System.currentTimeMillis() - oldTime);

                            if(remainingtime <= 0)
                                throw new IOException("timeout");

                            // wait for the next chunk, at most until the request times out
                            try {
                                // The result of tryAcquire is ignored. After a wait that brings no
                                // chunk, the loop drains nothing and checks the time again, ending
                                // with a timeout IOException once the budget is used up.
                                semaphore.tryAcquire(remainingtime, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                throw new IOException("interrupted");
                            }
                            Vector<Chunk> sendChunks = new Vector<Chunk>();
                            synchronized (HttpJob.this) {
                                // Takes consecutive ids starting at expectedChunkedID and stops at
                                // the first gap, leaving expectedChunkedID on the missing id. For
                                // example, holding {0,2} with 0 expected writes chunk 0 and leaves
                                // 2 waiting until chunk 1 arrives.
                                for (Chunk c;; expectedChunkedID++) {
                                    c = chunks.get(expectedChunkedID);
                                    chunks.remove(expectedChunkedID);
                                    if (c != null) {
                                        sendChunks.add(c);
                                    } else {
                                        break;
                                    }
                                }
                            }

                            // The upload loop ends only after the chunk flagged as last has been
                            // written. Null payloads are skipped, but their flag still counts.
                            boolean allsent = false;
                            for (Chunk chunk : sendChunks) {
                                byte[] data = chunk.getPayload();
                                if (data != null) {
                                    os.write(data);
                                    os.flush();
                                }

                                if (chunk.isLastChunk())
                                    allsent = true;
                            }
                            if (allsent)
                                break;
                        }
                    }
                }

                // HttpURLConnection reports the status line under a null key, and this filter
                // drops it. Each header value becomes its own pair.
                List<NameValuePair> respHeaders = new ArrayList<NameValuePair>();
                Map<String, List<String>> map = conn.getHeaderFields();
                if (map != null && !map.isEmpty()) {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        if ((key != null) && (key.length() > 0) && values != null && values.size() > 0) {
                            for (String value : values) {
                                NameValuePair valuePair = new BasicNameValuePair(key, value);
                                respHeaders.add(valuePair);
                            }
                        }
                    }
                }

                // For error statuses, getInputStream throws FileNotFoundException, so the error
                // body is read instead.
                try {
                    is = conn.getInputStream();
                } catch (FileNotFoundException e) {
                    is = conn.getErrorStream();
                }

                if (is != null) {
                    resultData = IOUtils.readBytes(is);
                    is.close();
                }

                // The response has already been received at this point, so this only reads the
                // stored status code.
                int retCode = conn.getResponseCode();

                // responded is set only after a successful callback, so any failure earlier in the
                // request leads to a single 500 report from the finally block.
                carConnect.onHttpResponse(requestId, retCode, respHeaders, resultData);
                responded = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null)
                    IOUtils.closeInputStream(is);
                if (conn != null) {
                    conn.disconnect();
                }

                // report a server error when the request did not complete
                if (!responded) {
                    // The 500 report carries no headers and no body.
                    carConnect.onHttpResponse(requestId, 500, null, null);
                }

                // Removing the entry lets a later request reuse the same id. Jobs started without
                // chunking are never in the map, so for them the removal does nothing.
                synchronized (requestIdToJobMapLock) {
                    requestIdToJobMap.remove(requestId);
                }
            }
        }
    }

    // Managing Http Session
    private ExecutorService httpExecutor = Executors.newFixedThreadPool(4);

    /**
     * For "POST", all of the data is queued as chunk 0, flagged last, before the job starts, so
     * run writes it without waiting. For "GET", the data is not used.
     */
    @Override
    public void asyncHttpRequest(int requestId, String uri, String method, List<NameValuePair> headers, byte[] data) {
        HttpJob job = new HttpJob();
        job.setRequestParam(requestId, uri, method, headers);
        if (method.equals("POST")) {
            job.addData(0, data, true);
        }
        httpExecutor.execute(job);
    }

    /**
     * Guards requestIdToJobMap, which is used both by arriving chunks and by jobs as they finish.
     */
    final Object requestIdToJobMapLock = new Object();
    private Map<Integer, HttpJob> requestIdToJobMap = new HashMap<Integer, HttpJob>();
    /**
     * The first chunk for a request id creates the job; the uri, method and headers of later calls
     * are ignored. The job is submitted only when chunk 0 arrives. For example, if chunk 1 arrives
     * before chunk 0, the job is created on chunk 1, started on chunk 0, and then writes 0 and 1
     * in order.
     */
    @Override
    public void asyncHttpRequest(int requestId, String uri, String method, List<NameValuePair> headers, byte[] data, int chunkId, boolean isLastChunk) {

        synchronized (requestIdToJobMapLock) {
            HttpJob job = requestIdToJobMap.get(requestId);
            if (job == null) {
                job = new HttpJob();
                job.setRequestParam(requestId, uri, method, headers);
                requestIdToJobMap.put(requestId, job);
            }
            job.addData(chunkId, data, isLastChunk);
            if (chunkId == 0) {
                httpExecutor.execute(job);
            }
        }
    }
}
