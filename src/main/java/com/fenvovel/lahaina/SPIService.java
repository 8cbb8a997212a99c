/*
 * A service object that the application returns from getSystemService under its own class name.
 * The head-unit screens call it for home and work addresses, favorites and recents, phone calls to
 * places, routing, search, routing and unit preferences, map color, static raster map URLs and car
 * state. Most methods hand off to singleton DAOs or to the SPIRouteManager and SPISearchManager
 * built in the constructor. Route results come back as TaskCompletedCallback maps keyed "routes"
 * and "routeRequestId", and these drive page pushes on PageManager. Driving restriction level,
 * gear position and app mode arrive through the on...Changed methods, are kept in static fields
 * and are forwarded to at most one listener each. Language, the home/work flag and car state are
 * static and shared by every instance; context is per instance and is filled in by getSPIService.
 */
package com.fenvovel.lahaina;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Display;

import com.fenvovel.CallPlayer;
import com.fenvovel.TTSPlayer;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.map.HUMapDelegate;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.search.AutoSuggestionCallback;
import com.fenvovel.lahaina.search.SearchResultCallback;
import com.fenvovel.lahaina.view.BasicMapView;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.LocationDayModeCalculator;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAOBSystemData;
import uie.renretor.app.UMAProjectorService;

public class SPIService {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Static, so every instance sees the same value. Only setupHome and setupWork can set it to
     * true, and only outside reduce mode. The remove methods clear it, and so do the home and work
     * getters whenever the DAO returns no address.
     */
    private static boolean homeOrWorkDefined = false;
    private static boolean isLahainaHU = false;

    /**
     * Set by getSPIService on each lookup and passed to SPIRouteManager by the routing methods. An
     * instance built directly with the constructor keeps null here until it is fetched through
     * getSPIService.
     */
    private Context context = null;

    private SPIRouteManager spiRouteManager;
    private SPISearchManager spiSearchManager;

    private BasicMapView mapView;
    private Display secondaryDisplay;

    /**
     * Static, so one gear-position listener serves all instances; onPRNDLStateChanged forwards to
     * it only when it is non-null.
     */
    private static UMAProjectorService.PRNDLListener prndlListener;
    /**
     * Only one log listener can be registered at a time; setLogListener replaces the previous one,
     * and passing null turns forwarding off.
     */
    private static LogListener listener;

    public boolean isHomeOrWorkSet() {
        return homeOrWorkDefined;
    }

    private static long parkedCarTime = 0;

    public static long getParkedCarTime() {
        return parkedCarTime;
    }

    /**
     * Reads the device type from the on-board system data and logs it. Whatever the type is,
     * including null, the result is false.
     */
    public static boolean isTouchPadHU() {
        String deviceType = UMAOBSystemData.getOBSystemDataInstance().getDeviceType();
        logger.debug("JW HU type {}", deviceType);
        if (deviceType != null && deviceType.length() > 6) {
        }
        return false;
    }

    public static void setLahainaHU(boolean isLahainaHU) {
        SPIService.isLahainaHU = isLahainaHU;
    }

    public static boolean isLahainaHU() {
        return isLahainaHU;
    }

    /**
     * A null or empty device type counts as this head-unit kind; any non-empty type string gives
     * false.
     */
    public static boolean isWaikikiHU() {
        String type = UMAOBSystemData.getInstance().getDeviceType();
        return TextUtils.isEmpty(type);
    }



    /**
     * Stored lowercased by setLanguage. It starts empty, which is neither "en" nor "fr", so TTS
     * stays disabled until a supported language is set.
     */
    private static String huLanguage = "";

    /**
     * Starts true, so the first unsupported language can raise the error once.
     * showErrorIfUnsuportedLanguage resets it after showing the error, and setLanguage sets it
     * again only when the language actually changes.
     */
    private boolean languageChanged = true;

    /**
     * The comparison is against the stored lowercased value, so passing "EN" after "en" is stored
     * still counts as a change and re-arms the unsupported-language error. A null lang is not
     * equal to the stored string and reaches toLowerCase, which throws.
     */
    public void setLanguage(String lang) {
        if (!huLanguage.equals(lang)) {
            logger.debug("SPIService - Update HU language to {}", lang);
            languageChanged = true;
            huLanguage = lang.toLowerCase();
        }
    }

    public static String getLanguage() {
        return huLanguage;
    }

    /**
     * Enables TTS only when the head unit language is English or French.
     */
    public void handleTTSPlayerBasedOnCurrentLanguage() {
        if (huLanguage.equals("en") || huLanguage.equals("fr")) {
            TTSPlayer.getPlayer().enablePlayer();
        } else {
            TTSPlayer.getPlayer().disablePlayer();
        }
    }

    /**
     * Raises the error only when all three conditions hold. With "de" stored and languageChanged
     * true, it reports once; a second call does nothing until setLanguage records a different
     * language.
     */
    public void showErrorIfUnsuportedLanguage() {
        if (!huLanguage.equals("en") && !huLanguage.equals("fr") && languageChanged) {
            languageChanged = false;
            ErrorManager.getErrorManager().languageNotSupportedError();
        }
    }

    /**
     * The application's getSystemService must map this exact name to an SPIService instance;
     * getSPIService casts whatever comes back without checking.
     */
    public static final String SERVICE_NAME = SPIService.class.getName();

    /**
     * Each lookup overwrites context with the application object, so the returned instance is
     * ready for the routing methods that pass context on. If the application returns null for
     * SERVICE_NAME, the field write throws.
     */
    public static SPIService getSPIService() {
        SPIService service = (SPIService) TnApplication.application.getSystemService(SERVICE_NAME);
        service.context = TnApplication.application;
        return service;
    }

    /**
     * The two managers are created once per instance. All search and routing calls go through
     * them, so they hold whatever per-request state they keep for this service object.
     */
    public SPIService() {
        spiSearchManager = new SPISearchManager();
        spiRouteManager = new SPIRouteManager();
    }

    public SPIRouteManager getSpiRouteManager() {
        return spiRouteManager;
    }

    /**
     * The destination of the latest routeTo call. Its callback compares against this field to drop
     * responses for an older destination.
     */
    private Entity currentRouteEntity;

    public static Activity getActivity() {
        return getTopActivity();
    }

    public void setSecondaryDisplay(Display secondaryDisplay) {
        this.secondaryDisplay = secondaryDisplay;
    }

    /**
     * Static and shared. It starts at CANCEL, so isCarInDrivingRestrictionMode reports false until
     * the first restriction notification arrives.
     */
    private static UMAProjectorService.DrivingRestrictionLevel mState = UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL;
    private static UMAProjectorService.PRNDL prndlState = UMAProjectorService.PRNDL.PRNDL_LOW;

    /**
     * Any level other than CANCEL counts as restricted.
     */
    public static boolean isCarInDrivingRestrictionMode() {
        return mState != UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL;
    }

    public Display getSecondaryDisplay() {
        return secondaryDisplay;
    }

    public void setHomeWorkDefined(boolean homeOrWorkDefined) {
        SPIService.homeOrWorkDefined = homeOrWorkDefined;
    }

    /**
     * A null from the DAO clears the shared flag, but a non-null result never sets it, so the flag
     * becomes true only through setupHome or setupWork.
     */
    public Entity getHomeAddress() {
        Entity entity = HomeWorkDao.getInstance().getHomeAddress();
        if (entity == null) {
            setHomeWorkDefined(false);
        }
        return entity;
    }

    public Entity getWorkAddress() {
        Entity entity = HomeWorkDao.getInstance().getWorkAddress();
        if (entity == null) {
            setHomeWorkDefined(false);
        }
        return entity;
    }

    /**
     * Saves the address first and then sets the flag. In reduce mode the flag is set to false even
     * though the address was saved.
     */
    public void setupHome(Entity entity) {
        HomeWorkDao.getInstance().setHomeAddress(entity, "home");
        setHomeWorkDefined(!PageManager.getPageManager().isInReduceMode());
    }

    public void setupWork(Entity entity) {
        HomeWorkDao.getInstance().setWorkAddress(entity, "work");
        setHomeWorkDefined(!PageManager.getPageManager().isInReduceMode());
    }

    /**
     * Clears the shared flag even if a work address is still stored, because one flag covers both
     * addresses.
     */
    public void removeHome() {
        HomeWorkDao.getInstance().removeHomeAddress();
        setHomeWorkDefined(false);
    }

    public void removeWork() {
        HomeWorkDao.getInstance().removeWorkAddress();
        setHomeWorkDefined(false);
    }

    public Entity getLastDestination() {
        return DashboardDao.getInstance().getLastTripDest();
    }

    public void setLastDestination(Entity dest) {
        DashboardDao.getInstance().setLastTripDetourDest(dest);
    }

    public void clearLastDestination() {
        DashboardDao.getInstance().removeLastTripDest();
    }

    /**
     * Reads favorites through UserItemDao ordered by time and passes at most the first 48 to the
     * callback, on the calling thread before this method returns. With 60 stored favorites the
     * callback gets items 1 to 48; with none it gets an empty list. The list is never null when it
     * reaches the callback.
     */
    public void getFavorites(SPICallback callback) {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
        logger.debug("JW get Favorites {}", userItemList.size());

        ArrayList<UserItem> tempGrouItemList = new ArrayList<UserItem>();
        for (UserItem ui : userItemList) {
            tempGrouItemList.add(ui);
            // The size check runs after each add, so the loop stops with exactly 48 items once
            // that many have been copied.
            if (tempGrouItemList.size() == 48) {
                break;
            }
        }
        callback.onSPIServiceComplete(tempGrouItemList);
    }

    public boolean hasFavorites() {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
        return !userItemList.isEmpty();
    }

    public boolean hasRecents() {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false);
        return !userItemList.isEmpty();
    }

    /**
     * Matches by entity id, not by object identity. Stored items without an entity are skipped.
     * The argument must be non-null, since its id is read for each comparison.
     */
    public boolean isInFavorites(Entity entity) {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
        for (int i = 0; i < userItemList.size(); i++) {
            UserItem ui = userItemList.get(i);
            if (ui.getEntity() != null) {
                if (ui.getEntity().getEntityId().equals(entity.getEntityId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearAllFavorites() {
        UserItemDao.getInstance().clear(SystemMarker.FAVORITE);
    }

    public void clearAllRecents() {
        UserItemDao.getInstance().clear(SystemMarker.RECENT_STOP);
    }

    /**
     * Works like getFavorites, but for recent stops: at most 48 items, handed to the callback
     * synchronously.
     */
    public void getRecents(SPICallback callback) {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false);

        final ArrayList<UserItem> tempGrouItemList = new ArrayList<UserItem>();

        for (UserItem ui : userItemList) {
            tempGrouItemList.add(ui);
            if (tempGrouItemList.size() == 48) {
                break;
            }
        }
        callback.onSPIServiceComplete(tempGrouItemList);
    }

    /**
     * Same id-based match as isInFavorites, applied to recent stops.
     */
    public boolean isInRecents(Entity entity) {
        ArrayList<UserItem> userItemList = UserItemDao.getInstance().listUserItem(SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false);
        for (int i = 0; i < userItemList.size(); i++) {
            UserItem ui = userItemList.get(i);
            if (ui.getEntity() != null && ui.getEntity().getEntityId().equals(entity.getEntityId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A device with no telephony service, or a SIM in any state other than READY, counts as unable
     * to call.
     */
    private boolean isCapableOfMakingCall() {
        Context context = TnApplication.application;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null poi, or a phone number that the filter reduces to empty, returns silently. Otherwise
     * the filtered number is formatted for this poi. It is dialed only when the SIM is ready; if
     * not, the error manager reports that calling is not possible.
     */
    public void callPoi(Entity poi) {
        if (poi != null) {
            String phoneNumberAfterFilter = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(poi.getPhoneNumber());
            if (TextUtils.isEmpty(phoneNumberAfterFilter)) {
                return;
            }
            final String phoneNumber = LahainaUtils.formatPhoneNumber(poi, phoneNumberAfterFilter);

            logger.debug("JW callPoi {} :{}, formatted phone nr {}", poi.getName(), phoneNumberAfterFilter, phoneNumber);
            if (isCapableOfMakingCall()) {
                // The label or name passed to the call player keeps only the characters that
                // LahainaUtils' emoji filter lets through.
                final String displayName = LahainaUtils.filterAllNonEmojiCharacters(AddressUtil.getLabelOrNameForEntity(poi));
                CallPlayer.getPlayer().callPOI(displayName, phoneNumber, false);
            } else {
                Context context = TnApplication.application;
                // The error manager is looked up by service name, and the null check keeps a
                // missing manager from throwing here.
                ErrorManager errorManager = (ErrorManager) context.getSystemService(ErrorManager.SERVICE_NAME);
                if (errorManager != null) {
                    errorManager.lackOfCapabilityOfMakingCall();
                }
            }
        }
    }

    /**
     * Sends the favorite to the server through SPICommandManager's "/mark" operation, version
     * "v6", synchronously on the calling thread. It is meant to run off the main thread, as
     * toggleFavorite does. The analytics log is written before the request is built, so it is
     * recorded even when JSON building fails. It does not touch UserItemDao itself.
     */
    public void likePoi(Entity poi, Facet facet) {
        if (poi != null) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            try {
                TnLogshedLog.processAddFavoriteLog(AddFavoriteLog.AddFavoriteAction.LIKE, poi.getEntityId());
                // The form fields are "item" (the poi as a JSON item), "marker_id" (the FAVORITE
                // marker name) and, only when a facet is given, "facet". A JSONException from any
                // of them skips the request and is logged.
                list.add(new BasicNameValuePair("item", LahainaUtils.createItem(poi).toJsonPacket().toString()));
                list.add(new BasicNameValuePair("marker_id", SystemMarker.FAVORITE.name()));
                if (facet != null) {
                    list.add(new BasicNameValuePair("facet", facet.toJsonPacket().toString()));
                }
                com.fenvovel.carconnect.Result result = SPICommandManager.getInstance().invokeWithOperation("/mark", list, "v6");
                logger.debug("JW like poi {}", result.toString());
            } catch (JSONException e) {
                logger.error("SPIService likePoi msg=  {} ,  error = {} ", e.getMessage(), Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Unlike likePoi, this only logs and removes the item from the local UserItemDao and sends no
     * request. poi must be non-null, because its id is read before anything else.
     */
    public void unlikePoi(Entity poi) {
        TnLogshedLog.processAddFavoriteLog(AddFavoriteLog.AddFavoriteAction.UNLIKE, poi.getEntityId());
        UserItemDao.getInstance().removeUserItem(poi);
    }

    /**
     * Decides between like and unlike on a thread-pool thread, so the DAO read and the network
     * request stay off the caller's thread. onDoneRunnable runs afterwards on the main thread
     * through onPostExecute and must be non-null. Each call starts its own task, so two quick
     * calls on the same entity can both read the same favorite state.
     */
    public void toggleFavorite(Entity entity, final Facet facet, final Runnable onDoneRunnable) {

        new AsyncTask<Entity, Void, Void>() {
            @Override
            protected Void doInBackground(Entity... params) {
                Entity entity = params[0];

                // The service is fetched again through getSPIService rather than captured, so the
                // registered instance with its context does the work.
                if (LahainaUtils.isInFavorite(entity)) {
                    SPIService.getSPIService().unlikePoi(entity);
                } else {
                    SPIService.getSPIService().likePoi(entity, facet);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onDoneRunnable.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);

    }

    /**
     * Guards driveTo only; routeTo has its own flag, so a drive request and a route-selection
     * request can run at the same time.
     */
    private boolean isRouteRequestInProgress;

    /**
     * Drops the call while an earlier driveTo is waiting for its callback, even if the destination
     * differs. It requests directions with request type 1 and, on success, opens the navigation
     * panel with the first route and trace id. The flag is reset on every completion path.
     */
    public void driveTo(final Entity destinationEntity) {
        if (isRouteRequestInProgress) {
            return;
        }
        isRouteRequestInProgress = true;
        spiRouteManager.getDirections(context, destinationEntity, 1, new SPIService.TaskCompletedCallback() {
            @Override
            public void onTaskCompleted(Map<String, Object> results, int statusCode, String msg) {
                if (results != null) {
                    List<Route> routes = (List<Route>) results.get("routes");
                    String traceId = (String) results.get("routeRequestId");
                    // An existing NavPanel page is cleared with clearTop before the new one is
                    // pushed with a fresh model.
                    if (PageManager.getPageManager().hasPage("NavPanel")) {
                        PageManager.getPageManager().clearTop("NavPanel");
                    }
                    // Only the first route is used, so a non-null results map must carry a
                    // non-empty "routes" list; an empty list throws here, and then the flag is
                    // never reset.
                    Route actualRoute = routes.get(0);

                    PageManager.getPageManager().push("NavPanel", new NavPanelModel(actualRoute, destinationEntity, traceId, 0));
                } else {

                    // With null results and no network, a network error is shown. With null
                    // results while online, nothing is shown and only the flag is reset below.
                    if (!isOnline()) {
                        TnApplication tnApplication = TnApplication.application;
                        ErrorManager errorManager = (ErrorManager) tnApplication.getSystemService(ErrorManager.SERVICE_NAME);
                        errorManager.networkError();
                        isRouteRequestInProgress = false;
                        return;
                    }
                }
                isRouteRequestInProgress = false;
            }
        });
    }

    /**
     * Reroutes to the stored last destination through one waypoint taken from the entity's
     * navigation location, with request type 1 and driveBy false. With no last destination nothing
     * happens. On success the running NavPanel model switches to the new route, with the second
     * route as backup when there is one; on null results a network error is shown without checking
     * connectivity.
     */
    public void addWayPoint(final Entity way) {
        final ArrayList<com.fenvovel.map.vo.Location> list = new ArrayList<com.fenvovel.map.vo.Location>();
        final com.fenvovel.map.vo.Location loc = new com.fenvovel.map.vo.Location();
        loc.setLatLon(EntityUtil.getNavLocationForEntity(way).getLatLon());
        list.add(loc);
        logger.debug("JW  SPIService  Add way point and Drive {}", way);
        Entity eDest = getLastDestination();
        if (eDest != null) {
            getDirectionsWithWayPoint(eDest, 1, list, false, new TaskCompletedCallback() {
                @Override
                public void onTaskCompleted(Map<String, Object> results, int statusCode, String msg) {
                    if(results != null){
                        List<Route> routes = (List<Route>) results.get("routes");
                        final Route actualRoute = routes.get(0);
                        String traceId = (String) results.get("routeRequestId");
                        Route backupRoute = routes.size() > 1? routes.get(1):null;
                        NavPanelModel model = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
                        if (model != null) {
                            // The destination is read again from DashboardDao at callback time,
                            // not reused from before the request.
                            model.startNewRoute(actualRoute, getLastDestination(), traceId, backupRoute,
                                    way);
                        }
                    } else {
                        // Uses this instance's context, so the service must have been obtained
                        // through getSPIService, or the lookup throws.
                        ErrorManager errorManager = (ErrorManager) SPIService.this.context.getSystemService(ErrorManager.SERVICE_NAME);
                        errorManager.networkError();
                    }
                }
            });
        }
    }


    private boolean routeRequestInProgress = false;

    /**
     * Skips the call only when a routeTo is already pending for a destination with the same
     * non-null entity id; a different destination starts a new request right away. On the first
     * call currentRouteEntity is still null, but the flag is false, so the check stops before
     * reading it. Results are shown on the RouteSelection page with request type 3.
     */
    public void routeTo(final Entity destinationEntity) {
        if (routeRequestInProgress && currentRouteEntity.getEntityId() != null && currentRouteEntity.getEntityId().equals(destinationEntity.getEntityId())) {
            return;
        }
        routeRequestInProgress = true;
        currentRouteEntity = destinationEntity;
        // The callback refers to destinationEntity from this call, while currentRouteEntity may
        // have been replaced by a later call by the time it runs.
        spiRouteManager.getDirections(context, destinationEntity, 3, new SPIService.TaskCompletedCallback() {
            @Override
            public void onTaskCompleted(Map<String, Object> results, int statusCode, String msg) {
                // The flag is cleared first, even when the response is then dropped. For
                // routeTo(A), then routeTo(B) before A answers, A's callback clears the flag while
                // B is still pending.
                routeRequestInProgress = false;
                // Drops a response whose destination id no longer matches the latest one. If the
                // latest destination has a null id, no response is dropped.
                if (currentRouteEntity.getEntityId() != null && !currentRouteEntity.getEntityId().equals(destinationEntity.getEntityId())) {
                    return;
                }
                if (results != null) {
                    String traceId = (String) results.get("routeRequestId");
                    List<Route> routes = (List<Route>) results.get("routes");

                    // All returned routes go to the selection page with no backup entity and false
                    // for its last flag.
                    PageManager.getPageManager().push("RouteSelection", new RouteSelectionModel(routes, destinationEntity, traceId,
                            null, false));
                } else {
                    if (!isOnline()) {
                        TnApplication tnApplication = TnApplication.application;
                        ErrorManager errorManager = (ErrorManager) tnApplication.getSystemService(ErrorManager.SERVICE_NAME);
                        errorManager.networkError();
                        return;
                    }
                }

            }
        });
    }

    /**
     * Leaves guidance in this order: exit navigation only if the panel exists and navigation is
     * active, silence TTS, tell the voice manager no route is active, clear the location manager's
     * route, reset the page stack to the Dashboard and forget the phone number used in navigation.
     * The steps after the NavPanel block run even when no panel page exists.
     */
    public void cancelRoute() {
        logger.debug("JW SPIService CancelRoute {}", context);

        NavPanelModel model = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
        if (model != null) {
            if (NavGuidanceService.isInNavigationMode() == true) {
                model.exitNavigation();
            }
            TTSPlayer player = TTSPlayer.getPlayer();
            if (player != null) {
                player.cancelTTS();
            }
        }

        ((VRManager) TnApplication.application.getSystemService(VRManager.SERVICE_NAME)).setActiveRoute(false);
        // A null route with zero values detaches any route from location tracking.
        TnLocationManager.getInstance().setRoute(null, 0, 0, 0, 0);
        // set replaces the page stack with a single Dashboard page rather than pushing one on top.
        PageManager.getPageManager().set(new PageModel("Dashboard"));
        DataMashupManager.getDataMashupManager().setPhoneNumberUsedInNavigation(null);
    }


    public static UMAProjectorService.DrivingRestrictionLevel getDrivingState() {
        return mState;
    }

    /**
     * Passes this instance's context and the waypoint list to SPIRouteManager; the argument order
     * there differs from this method's, with driveBy before the waypoints.
     */
    public void getDirectionsWithWayPoint(final Entity destinationEntity, int requestType,
                                          ArrayList<com.fenvovel.map.vo.Location> waypoint, boolean driveBy, TaskCompletedCallback callback) {

        spiRouteManager.getDirectionsWithWayPoint(context, destinationEntity, requestType, driveBy, waypoint, callback);
    }



    /**
     * Reads the hidden ActivityThread.mActivities map by reflection. It returns the activity of
     * the first record iterated whose activity is not paused. It returns null when no such record
     * exists or when any reflective step throws.
     */
    public static Activity getTopActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

                // The cast expects the platform's mActivities field to be an ArrayMap. A different
                // type, or a missing field, throws and is caught below, and then the method
                // returns null.
                ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // Paused records are skipped, so the first running activity found in the map's
                    // iteration order is returned.
                    if (pausedField.getBoolean(activityRecord)) {
                        continue;
                    }
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }


        } catch (Exception e) {
            logger.error("SPIService getTopActivity msg=  {} ,  error = {} ", e.getMessage(), e);
            Log.getStackTraceString(e);
        }
        return null;

    }

    public void setMapView(BasicMapView mapView) {
        this.mapView = mapView;
    }

    public BasicMapView getMapView() {
        return mapView;
    }

    public interface LogListener {
        public void onLog(String time, String tag, String name, String msg);
    }

    public static void setLogListener(LogListener listener) {
        SPIService.listener = listener;
    }

    /**
     * Always logs at debug level; the listener, when one is set, also receives the same text with
     * a wall-clock time.
     */
    public static void logInfo(String tag, String name, String msg) {

        logger.debug("{} {}:{}", tag, name, msg);

        if (listener != null) {

            // The formatter is created on every call, and the time is formatted with dots as
            // separators, for example "14.05.09".
            SimpleDateFormat sdf = new SimpleDateFormat("HH.mm.ss");
            String currentDateandTime = sdf.format(new Date());
            listener.onLog(currentDateandTime, tag, name, msg);
        }

    }

    /**
     * Each is static and holds at most one listener; setting a new one replaces the old one.
     */
    private static UMAProjectorService.DrivingRestrictionStateListener ddListener = null;
    private static UMAProjectorService.AppModeListener appModelListener = null;

    /**
     * The static state is updated before the listener is notified, so a listener that calls
     * isCarInDrivingRestrictionMode or getDrivingState sees the new level.
     */
    public static void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel restrictionState) {
        mState = restrictionState;
        logger.debug("JW onDDChanged {}, listener {}", restrictionState.name(), ddListener);
        if (ddListener != null) {
            ddListener.onDrivingRestrictionStateChanged(mState);
        }
    }

    /**
     * Stores the new gear position in the static field first and then forwards it to the single
     * registered gear listener, if any.
     */
    public void onPRNDLStateChanged(UMAProjectorService.PRNDL prndlState) {
        setPrndlState(prndlState);
        PageManager.getPageManager();
        logger.debug("JW onPRNDLStateChanged {}, listener {}", prndlState.name(), prndlListener);
        if (prndlListener != null) {
            prndlListener.onPRNDLChanged(prndlState);
        }
    }

    private static void setPrndlState(UMAProjectorService.PRNDL prndlState) {
        SPIService.prndlState = prndlState;
    }


    /**
     * Forwards the mode to the static app-mode listener, if set, without storing it.
     */
    public void onAppModeChanged(UMAProjectorService.AppMode appMode) {
        if (appModelListener != null) {
            appModelListener.onAppModeChanged(appMode);
        }
    }

    /**
     * Replaces any earlier restriction listener, because the static field holds only one.
     */
    public void setDrivingRestrictionStateListener(UMAProjectorService.DrivingRestrictionStateListener listener) {
        logger.debug("JW setDrivingRestrictionStateListener {}", listener);
        setDDListener(listener);
    }

    private static void setDDListener(UMAProjectorService.DrivingRestrictionStateListener listener) {
        ddListener = listener;
    }

    /**
     * Removes the item only under the RECENT_STOP marker, through the DAO's marker-specific
     * overload.
     */
    public void removeRecent(UserItem userItem) {
        UserItemDao.getInstance().removeUserItem(userItem, SystemMarker.RECENT_STOP);
    }

    public interface SPICallback {
        void onSPIServiceComplete(Object obj);
    }

    /**
     * Each routing preference setter stores its flag as the string "true" or "false" under its own
     * profile key. The matching getter reads the value back through the DAO's route-option object,
     * not from the raw key.
     */
    public void setAvoidTollRoad(boolean b) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidTolls, Boolean.toString(b));
    }

    public boolean isAvoidTollRoad() {
        return UserProfileDao.getInstance().getRouteOption().isAvoidTollRoad();
    }

    public void setAvoidCrossBorder(boolean b) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidCrossBorder, Boolean.toString(b));
    }


    public boolean isAvoidCrossBorder() {
        return UserProfileDao.getInstance().getRouteOption().isAvoidBorder();
    }

    public void setAvoidFerry(boolean b) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidFerries, Boolean.toString(b));
    }

    public boolean isAvoidFerry() {
        return UserProfileDao.getInstance().getRouteOption().isAvoidFerry();
    }

    /**
     * This setting is stored inverted: the key means "use carpool lanes", so setAvoidCarpool(true)
     * stores "false" and setAvoidCarpool(false) stores "true".
     */
    public void setAvoidCarpool(boolean b) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.map_routing_useCarPoolLanes, Boolean.toString(!b));
    }

    public boolean isAvoidCarpool() {
        return UserProfileDao.getInstance().getRouteOption().isAvoidHOVLane();
    }

    public void setAvoidHighway(boolean b) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.map_routing_avoidHighway, Boolean.toString(b));
    }

    public boolean isAvoidHighway() {
        return UserProfileDao.getInstance().getRouteOption().isAvoidHighway();
    }

    /**
     * true selects metric and false selects imperial; no other units type can be set here.
     */
    public void setMetric(boolean b) {
        UserProfileDao.getInstance().setUnitsType(b ? UserProfileDao.UnitsType.metric : UserProfileDao.UnitsType.imperial);
    }

    public boolean isUnitsTypeMetric() {
        return UserProfileDao.getInstance().getUnitsType() == UserProfileDao.UnitsType.metric;
    }

    public static UserProfileDao.MapColor getMapColor() {
        return UserProfileDao.getInstance().getMapColor();
    }

    public static void setMapColor(final UserProfileDao.MapColor color) {

        setMapColor(color, null, null);
    }


    /**
     *
     * @param color the map color setting to store
     * @param holder delegate to apply the resulting map color to, may be null
     * @param param passed through to the delegate
     */
    public static void setMapColor(final UserProfileDao.MapColor color, final HUMapDelegate holder, final Object param) {
        // The preference is saved whether or not a delegate is given. The one-argument overload
        // passes null, so it only saves.
        UserProfileDao.getInstance().setMapColor(color);


        // daytime maps to day and nighttime to night. Any other setting, such as automatic, takes
        // its color from the current location, so the delegate receives an actual day or night
        // color.
        if (holder != null) {
            GLMapSurfaceView.MapColor colorSetting = GLMapSurfaceView.MapColor.day;
            if (color == UserProfileDao.MapColor.daytime) {
                colorSetting = GLMapSurfaceView.MapColor.day;
            } else if (color == UserProfileDao.MapColor.nighttime) {
                colorSetting = GLMapSurfaceView.MapColor.night;
            } else {
                GLMapSurfaceView.MapColor curColor = getCurrentMapColor();
                colorSetting = curColor;
            }

            holder.setMapColor(param, colorSetting);
        }

    }

    /**
     * Chooses day or night from the last known location through LocationDayModeCalculator; it
     * makes no location request of its own.
     */
    public static GLMapSurfaceView.MapColor getCurrentMapColor() {

        android.location.Location location = TnLocationManager.getInstance().getLastKnownLocation();
        boolean isDay = LocationDayModeCalculator.isDayMode(location);
        if (isDay) {
            return GLMapSurfaceView.MapColor.day;

        } else {
            return GLMapSurfaceView.MapColor.night;
        }
    }

    /**
     * The color for the stored preference: daytime and nighttime map directly. The automatic
     * branch and the final fallback both decide by the last known location, so any other setting
     * gives the same result as automatic.
     */
    public static GLMapSurfaceView.MapColor getGLMapColor() {

        UserProfileDao.MapColor uiSetting = getMapColor();
        if (uiSetting == UserProfileDao.MapColor.daytime) {
            return GLMapSurfaceView.MapColor.day;
        } else if (uiSetting == UserProfileDao.MapColor.nighttime) {
            return GLMapSurfaceView.MapColor.night;
        } else if (uiSetting == UserProfileDao.MapColor.automatic) {
            android.location.Location location = TnLocationManager.getInstance().getLastKnownLocation();
            boolean isDay = LocationDayModeCalculator.isDayMode(location);
            if (isDay) {
                return GLMapSurfaceView.MapColor.day;
            } else {
                return GLMapSurfaceView.MapColor.night;
            }
        } else {
            GLMapSurfaceView.MapColor curColor = getCurrentMapColor();
            return curColor;
        }
    }

    /**
     * Builds the query string for the static map URL, to be appended after getRasterMapBaseUrl's
     * "?". It adds layer and style keys, the image size, a current-location pin and a destination
     * pin, and, when a route is given, path layers thinned by route length. A last known location
     * must exist, and dest must be non-null.
     */
    public String getRasterMapBody(final LatLon dest, final int width, final int height, final Route route) {
        StringBuilder sb = new StringBuilder();
        sb.append("layers=" + "NA_OSM").append("&").append("sc=" + "TR");

        sb.append("&width=" + width + "&height=" + height);

        android.location.Location currentLoc = TnLocationManager.getInstance().getLastKnownLocation();
        LatLon startLatLon = new LatLon();
        startLatLon.setLat(currentLoc.getLatitude());
        startLatLon.setLon(currentLoc.getLongitude());

        // "%7C" is the URL-encoded "|" that separates the marker icon, offset and coordinates.
        sb.append("&markers=icon:pin/currentlocation.png%7Coffset:0.5,0.5%7C").append(currentLoc.getLatitude()).append(",").append(currentLoc.getLongitude());

        sb.append("&markers=icon:pin/dest.png%7C").append(dest.getLat()).append(",").append(dest.getLon());

        if (route != null) {
            // The thresholds below are in meters, taken from the route's travel distance; 1609340
            // m is about 1000 miles, and each threshold's mile value is noted beside it.
            int routeLength = route.getRouteInfo().getTravelDistanceInMeters();
            logger.debug("JW routeLength: {}", routeLength);
            // length > 1000 mile
            if (routeLength > 1609340) {
                // Only this branch, over 1609340 m, reaches the thinning code in
                // getRasterMapBodyLayers. For example, a 600000 m route passes (-1, 3), but
                // because it is at most 1609340 m, every edge and every point is still written.
                sb.append(getRasterMapBodyLayers(route, 5, 5));
            } else if (routeLength > 1126000) {  //700 mile
                sb.append(getRasterMapBodyLayers(route, 2, 2));
            } else if (routeLength > 482803) {  //300 mile
                sb.append(getRasterMapBodyLayers(route, -1, 3));
            } else if (routeLength > 160934) {  //100 mile
                sb.append(getRasterMapBodyLayers(route, -1, 5));
            } else {
                sb.append(getRasterMapBodyLayers(route, -1, -1));
            }
        }
        logger.debug("JW getRasterMapBody {}", sb.toString());
        return sb.toString();
    }

    /**
     * remove some latlon in route's shape point
     *
     * @param route
     * @param segment remove the number of route in segment. (-1: don't remove)
     * @param point   remove the number of latlon in route. (-1: don't remove)
     */
    private String getRasterMapBodyLayers(Route route, int segment, int point) {
        //return touch points instead of all shape points to avoid url too long
        StringBuilder sb = new StringBuilder();
        if (route == null) {
            return sb.toString();
        }

        ArrayList<Path> paths = route.getPaths();
        if (paths == null) {
            return sb.toString();
        }

        // Both counters carry across paths and guidance segments, not just across edges, so
        // thinning follows the route's overall edge and point order.
        int count = 0;
        int pointCount = 0;
        for (Path path : paths) {
            ArrayList<GuidanceSegment> sts = path.getGuidanceSegments();
            if (sts == null) {
                continue;
            }

            for (GuidanceSegment st : sts) {
                ArrayList<Edge> edges = st.getEdges();
                if (edges == null) {
                    continue;
                }

                for (Edge edge : edges) {
                    ArrayList<LatLon> shapes = edge.getShapePoints();
                    if (shapes == null) {
                        continue;
                    }
                    // Routes of at most 1609340 m take this branch, whatever segment and point
                    // are.
                    if (route.getRouteInfo().getTravelDistanceInMeters() <= 1609340) {
                        //less than 1000 mile, no need to remove any point
                        count++;
                        // count is at least 1 when checked and so never equals -1. This condition
                        // and the point check below are never true, so every edge with shape
                        // points gets its own "&path=" group containing all of its points.
                        if (count == segment && segment == -1) {
                            count = 0;
                        } else {
                        sb.append("&path=weight:4|color:0x0090FF");

                        for (LatLon ll : shapes) {
                            pointCount++;
                            if (pointCount == point && point == -1) {
                                pointCount = 0;
                            } else {
                                sb.append("|").append(ll.getLat()).append(",").append(ll.getLon());
                            }
                        }
                        }
                        continue;
                    } else {
                        // Over 1609340 m, only every segment-th edge with shape points is kept.
                        // With segment 5, edges 1 to 4 are skipped, the 5th starts a "&path="
                        // group, and count restarts at 0.
                        count++;

                        // Edges whose shape list is null were skipped above and never counted, so
                        // they do not shift which edge is the segment-th one.
                        if (count != segment) {
                            continue;
                        }
                        count = 0;

                        sb.append("&path=weight:4|color:0x0090FF");

                        for (LatLon ll : shapes) {
                            // pointCount advances only inside kept edges and carries over between
                            // them. With point 5, a kept edge of 3 points adds none, and the next
                            // kept edge's 2nd point is the 5th counted. So a "&path=" group can
                            // end up with no coordinates.
                            pointCount++;
                            if (pointCount != point) {
                                continue;
                            }
                            pointCount = 0;

                            sb.append("|").append(ll.getLat()).append(",").append(ll.getLon());
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * The host comes from the current environment's "RASTER_MAP_URL" entry. If that lookup throws
     * JSONException, the error is logged and host stays empty. The result is the host followed by
     * "//maps/v4/staticmap?", because a "/" is added before a path that starts with "/" itself.
     */
    public String getRasterMapBaseUrl() {
        String host = "";
        try {
            host = AppEnvAsset.getInstance().getLocalHostList(AppEnvAsset.getInstance().getCurEnvName()).getString("RASTER_MAP_URL");
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "get raster map url failed.", e);
        }
        StringBuilder sb = new StringBuilder(host);
        sb.append("/").append("/maps/v4/staticmap").append("?");
        logger.debug("JW getRasterMapBaseUrl  {}", sb.toString());
        return sb.toString();
    }


    /**
     * Each search overload only forwards to SPISearchManager with the matching signature. Results
     * reach the caller through the given callback, not through a return value.
     */
    public void search(String q, android.location.Location loc,
                       List<NameValuePair> bbox, SearchResultCallback callback) {
        spiSearchManager.search(q, loc, bbox, callback);
    }

    public void search(String q, SearchResultCallback callback) {
        logger.debug("JW  queryString={}", q);
        spiSearchManager.search(q, callback);
    }

    public void search(String q, android.location.Location loc, SearchResultCallback callback) {
        logger.debug("JW  queryString={}", q);
        spiSearchManager.search(q, loc, callback);
    }

    public void search(String q, int radius, SearchResultCallback callback) {
        logger.debug("JW  queryString={}", q);
        spiSearchManager.search(q, radius, callback);
    }

    /**
     * Suggestions from getAutoSuggestion reach the callback set here; stopAutoSuggestion ends the
     * current suggestion work in the search manager.
     */
    public void setAutoSuggestionCallback(AutoSuggestionCallback autoSuggestionCallback) {
        spiSearchManager.setAutoSuggestionCallback(autoSuggestionCallback);
    }

    public void getAutoSuggestion(String query) {
        spiSearchManager.getAutoSuggestion(query);
    }

    public void stopAutoSuggestion() {
        spiSearchManager.stopAutoSuggestion();
    }

    public void reverseLocation(android.location.Location loc, TaskCompletedCallback callback) {
        spiSearchManager.reverseLocation(loc, callback);
    }

    /**
     * Both getDirections variants pass this instance's context. The second one also lets the
     * caller give the start location.
     */
    public void getDirections(Entity destinationEntity, int requestType, boolean driveBy, TaskCompletedCallback callback) {
        spiRouteManager.getDirections(context, destinationEntity, requestType, driveBy, callback);
    }

    public void getDirections(android.location.Location startLocation, Entity destinationEntity, int requestType, boolean driveBy, TaskCompletedCallback callback) {
        spiRouteManager.getDirections(startLocation, context, destinationEntity, requestType, driveBy, callback);
    }


    /**
     * Convenience form with driveBy false.
     */
    public void getDirections(Entity destinationEntity, int requestType, TaskCompletedCallback callback) {
        getDirections(destinationEntity, requestType, false, callback);
    }

    /**
     * Callers in this class treat null results as failure. On success they read a List of Route
     * under "routes" and a String trace id under "routeRequestId".
     */
    public interface TaskCompletedCallback {
        void onTaskCompleted(Map<String, Object> results, int statusCode, String msg);
    }

    public static boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) TnApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network that is still connecting already counts as online. No active network gives
        // null, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
