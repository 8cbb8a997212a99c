/*
 * Runs the live navigation screen for one trip: execute hands in origin, destination and route,
 * and the activity keeps almost all of its per-trip state as extras on its own Intent. It drives
 * one GL map surface plus a portrait and a landscape view tree, of which only one is visible at a
 * time. Background work is started with postAsync using an Actions name or a name starting with
 * "common". The same name then selects the branch in onPreExecute, onPostExecuteSuccessful and
 * onPostExecuteFailed, so each new action needs cases in those methods. Guidance progress arrives
 * through updateNavigationStatus, and the location and indices it stores are read later by
 * getRoutePoints, share-ETA and the route list. Detour state lives in DashboardDao and is settled
 * through the dialogs built in showEndTrip, while stopNavEngine ends the trip by resetting the
 * route-planning statics, opening the dashboard and finishing.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fenvovel.AutoZoomWatcher;
import com.fenvovel.HSActiveNavSessionInfo;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapImageAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.kontagent.KontagentLoggerHelper;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.NavEndLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.dsr.DsrActivity;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.module.map.resource.TileResourceUsageMonitor;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.routelist.TurnsTrafficSummaryAdapter;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.nav.shareeta.ShareEtaIntentHelper;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.NavUtil;
import com.fenvovel.scout.widget.swipelist.SwipeListView;
import com.fenvovel.user.vo.SystemMarker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is its own touch listener for the map surface, its own item-click listener for the
 * find list and its own connectivity listener. That is why onCreate, onResume and onPause register
 * or remove "this" with those sources.
 */
public class MovingMapActivity extends BaseFragmentActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, TnConnectivityListener {
    /**
     * Hand-off slot for the route: execute writes it just before starting the activity, and
     * onCreate copies it into the selectedRoute extra and sets it back to null. It therefore holds
     * a value only between those two calls.
     */
    public static Route staticRoute;
    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    private CommonSearchActivityHelper commonSearchActivityHelper;
    MovingMapHelper movingMapHelper;
    MovingMapZoomLevelHelper movingMapZoomLevelHelper;
    /**
     * Set once the arrival event has been logged in updateNavigationStatus, and cleared by
     * startNewRoute, so arrival is logged at most once per route.
     */
    private boolean isLoggedArrival;
    /**
     * Time of the last "press back again" toast. A second back press less than 3000 ms later ends
     * navigation.
     */
    private long lastBackPressTime;
    /**
     * Time of the last accepted map-summary toggle, used to drop toggles that come less than 1000
     * ms apart.
     */
    private long lastMapSummaryButtonClickTimestamp = 0;
    /**
     * Zero means no countdown is running. Otherwise it is the moment arrival was first reported
     * while the app was in the background; once more than five minutes have passed,
     * updateNavigationStatus stops the trip.
     */
    private long lastArrivedTime = 0;
    /**
     * The destination pin added by startNavEngine. startNewRoute removes it before a new pin is
     * created, so a re-route does not leave a stale pin behind.
     */
    private GLMapAnnotation destinationAnnotation;
    /**
     * Makes the map-touch analytics event fire only on the first touch for each activity instance.
     */
    private boolean hasLogMapEvent;
    /**
     * Adapter that exposes the map surface zoom to AutoZoomWatcher. It is built at the end of
     * onCreate and reads and writes the zoom level on the surface captured there.
     */
    private AutoZoomWatcher.Zoomable zoomable;
    /**
     * Set when the user pauses the screen or presses another button while a tiny URL request is
     * running. A successful response that arrives later then skips launching the share intent.
     */
    private boolean shouldNotHandleShareEtaUrlResponse;

    /**
     * Stored by name in the mapDisplayMode extra and parsed back with valueOf in
     * getMapCurrentDisplayMode. Renaming a constant would make valueOf throw on a name that was
     * stored earlier.
     */
    enum MapDisplayMode {
        mapSummary,
        movingMap3D,
        movingMap2D,
        searchResult,
        searchProgress
    }

    /**
     * Each constant's name() is an Intent extra key, and together these extras form the activity's
     * state store. Values put here survive between callbacks because every method reads them back
     * through getIntent().
     */
    public enum Keys {
        placeResultCurrentIndex,
        original,
        destination,
        selectedRoute,
        isDefaultRoute,
        mapDisplayMode,
        shareEtaTinyUrl,
        currentVehicleLocation,
        currentTimeToDestinationInMilliSeconds,
        currentPathIndex,
        currentSegmentIndex,
        currentEdgeIndex,
        currentPointIndex,
        currentTrafficIncident,
        isArrived,
        newRoute,
        routeRequestId,
        isOnMapSummaryBeforeSearch,
        isInJunctionView,
        guidanceSegmentToAvoid,
        isIncidentAudioPlaying,
        trafficListPlayIncident,
        guidanceSegmentDetourFlag,
        routeStyle,
        isRequestingTinyURL,
        tinyUrl
    }

    /**
     * Names passed to postAsync and echoed back to the pre/post-execute callbacks. Those callbacks
     * call Actions.valueOf on every name that does not start with "common", so any other name
     * throws IllegalArgumentException.
     */
    enum Actions {
        startEngine,
        updateShareEta,
        requestSearch,
        showListResult,
        startDetour,
        resumeTripBeforeDetour,
        reportSpeedTrap,
        replayAudio,
        recoverEngine,
        playIncidentAudio,
        requestTinyUrl
    }

    /**
     * Starts the activity with SINGLE_TOP and CLEAR_TOP, so an instance already on top is reused.
     * Origin and destination travel as Parcelable extras and the route goes through staticRoute.
     * The route style is added only when it is non-null, which is why startNewRoute checks
     * hasExtra before parsing it. The method returns true unconditionally.
     */
    public static boolean execute(Activity activity, Entity original, Entity destination, Route route,
                                  boolean isDefaultRoute, String requestID, RouteStyle routeStyle) {
        Intent intent = getBaseIntent(activity, MovingMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.original.name(), (android.os.Parcelable) original);
        intent.putExtra(Keys.destination.name(), (android.os.Parcelable) destination);
        if (routeStyle != null) {
            intent.putExtra(Keys.routeStyle.name(), routeStyle.name());
        }
        // Must be assigned before startActivity, because onCreate reads it. If it stays null,
        // onCreate takes the recovery path instead of starting a fresh trip.
        MovingMapActivity.staticRoute = route;
        intent.putExtra(Keys.isDefaultRoute.name(), isDefaultRoute);
        intent.putExtra(Keys.routeRequestId.name(), requestID);
        activity.startActivity(intent);
        clearPreviousActivities(DashboardActivity.class);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);
        // The static route is moved into the Intent and cleared before anything else reads it, so
        // a later launch cannot pick up a route left over from this one.
        getIntent().putExtra(Keys.selectedRoute.name(), staticRoute);
        staticRoute = null;
        movingMapHelper = new MovingMapHelper(this);
        movingMapPoiListHelper = new MovingMapPoiListHelper(this);
        // The zoom helper is created with the orientation at creation time. onConfigurationChanged
        // keeps it updated afterwards.
        movingMapZoomLevelHelper = new MovingMapZoomLevelHelper(isPortrait());
        // The content view must be set before setOrientationLayout, because every layout method
        // below looks views up by id.
        setContentView(2131493072);
        setOrientationLayout();
        Entity entitySrc = getIntent().getParcelableExtra(Keys.original.name());
        if (entitySrc != null) {
            Location src = new Location("address");
            src.setLatitude(EntityUtil.getNavLocationForEntity(entitySrc).getLatLon().getLat());
            src.setLongitude(EntityUtil.getNavLocationForEntity(entitySrc).getLatLon().getLon());
        } else {
            // Without an origin extra, the last known device location becomes a bare Entity that
            // carries only a rooftop geocode. Code that later reads the original extra, such as
            // startNewRoute and startNavEngine, then finds a value.
            Location location = TnLocationManager.getInstance().getLastKnownLocation();
            Entity entity = new Entity();
            LatLon latLon = new LatLon();
            latLon.setLat(location.getLatitude());
            latLon.setLon(location.getLongitude());
            entity.setRooftopGeocode(latLon);
            getIntent().putExtra(Keys.original.name(), entity);
        }
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setOnTouchListener(this);
        TextView copyright = (TextView) findViewById(R.id.commonMapCopyright);
        copyright.setText(ScoutContextHelper.getInstance().getMapCopyright());
        View loadingView = findViewById(R.id.movingMap0MiniPoiProvider);
        copyright = (TextView) loadingView.findViewById(R.id.commonMapCopyright);
        copyright.setText(ScoutContextHelper.getInstance().getMapCopyright());
        FrameLayout findDsrView = (FrameLayout) findViewById(R.id.movingMap0FindDsrView);
        findDsrView.setVisibility(View.GONE);
        // The find list offers categories, and its clicks go to onItemClick, which uses the
        // clicked position directly.
        ListView listView = (ListView) findViewById(R.id.movingMap0FindListView);
        MovingMapFindAdapter adapter = new MovingMapFindAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
        Entity destination = getIntent().getParcelableExtra(Keys.destination.name());
        // The surface is initialised before the helper is attached as its map listener, so the
        // listener is set on a ready surface.
        mapSurfaceView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        mapSurfaceView.setMapListener(movingMapHelper);
        // A route together with a destination means a fresh trip: the turn list gets its adapter
        // and startEngine is posted. Otherwise the trip is recovered, with the destination falling
        // back to the last trip destination in MovingMapDao. If that is also missing, navigation
        // stops and onCreate returns early, which skips the connectivity, window-flag and zoomable
        // setup below.
        if (route != null && destination != null) {
            SwipeListView swipeListView = (SwipeListView) findViewById(R.id.movingMap0RouteListListView);
            TurnsTrafficSummaryAdapter mAdapter = new TurnsTrafficSummaryAdapter(this, route, destination);
            swipeListView.setAdapter(mAdapter);
            swipeListView.setOnItemClickListener(mAdapter);
            postAsync(Actions.startEngine.name());
        } else {
            if (destination == null) {
                destination = MovingMapDao.getInstance().getLastTripDestination();
                if (destination == null) {
                    stopNavEngine();
                    return;
                }
                getIntent().putExtra(Keys.destination.name(), destination);
            }
            // The recoverEngine branch of onPostExecuteSuccessful prepares the car model and then
            // calls startNewRoute. That call does nothing beyond storing the destination unless a
            // newRoute extra is present.
            postAsync(Actions.recoverEngine.name());
        }
        TnConnectivityManager connectivityManager = TnConnectivityManager.getInstance();
        updateViewNetworkStatus(connectivityManager.isNetworkAvailable());
        // Both branches let the window show over the lock screen and dismiss the keyguard. With
        // the always_on backlight setting the screen is kept on; otherwise only the turn-screen-on
        // flag is set.
        String backLight = UserProfileDao.getInstance().getBackLight().name();
        if (UserProfileDao.BackLight.always_on.name().equals(backLight)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Clears the detour animation flag for each new activity instance.
        MovingMapDao.getInstance().setRouteListDetourAnimationDisplayed(false);
        zoomable = new AutoZoomWatcher.Zoomable() {
            @Override
            public void setZoomLevel(float zoomLevel) {
                mapSurfaceView.setZoomLevel(zoomLevel, true);
            }

            @Override
            public float getZoomLevel() {
                return mapSurfaceView.getZoomLevel();
            }
        };
    }

    MovingMapPoiListHelper movingMapPoiListHelper;

    MovingMapPoiListHelper getMovingMapPoiListHelper() {
        return movingMapPoiListHelper;
    }

    CommonSearchActivityHelper getCommonSearchActivityHelper() {
        return commonSearchActivityHelper;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationLayout();
        setBackgroundForNavFind();
        updateScreenInfo();
        movingMapZoomLevelHelper.updateOrientation(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @SuppressWarnings("deprecation")
    private void updateScreenInfo() {
        ScoutContextHelper.getInstance().getScoutAppInfo()
                .setScreenHeight(getWindowManager().getDefaultDisplay().getHeight());
        ScoutContextHelper.getInstance().getScoutAppInfo()
                .setScreenWidth(getWindowManager().getDefaultDisplay().getWidth());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.commonMapSurfaceView) {
            if (!hasLogMapEvent) {
                KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Map_Clicked");
                hasLogMapEvent = true;
            }
        }
        return false;
    }

    /**
     * Both view trees stay inflated, and this only toggles which one is visible before reapplying
     * every margin set below. It also resets the shared etaSwitcherTimes counter in
     * MovingMapNavGuidanceCallback to zero.
     */
    private void setOrientationLayout() {
        if (isPortrait()) {
            View view = findViewById(R.id.movingMapPortrait);
            view.setVisibility(View.VISIBLE);
            view = findViewById(R.id.movingMapLandscape);
            view.setVisibility(View.GONE);
        } else {
            View view = findViewById(R.id.movingMapPortrait);
            view.setVisibility(View.GONE);
            view = findViewById(R.id.movingMapLandscape);
            view.setVisibility(View.VISIBLE);
        }
        setLayoutForMapDisplay();
        setLayoutForMapsIconDwfBar();
        setLayoutForNavFind();
        setLayoutForTurnDestinationBar();
        setLayoutForMiniPoiBar();
        setLayoutForRouteSummaryList();
        MovingMapNavGuidanceCallback.etaSwitcherTimes = 0;
    }

    /**
     * Each layout method replaces the LayoutParams with a new object, so any margins from the XML
     * are discarded. The params class has to match the parent layout type: FrameLayout here,
     * LinearLayout in some of the methods below. In portrait the map is inset at top and bottom;
     * in landscape it is inset on the left only.
     */
    private void setLayoutForMapDisplay() {
        View view = findViewById(R.id.movingMap0MapContainer);
        if (isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(2131166168),
                    0, getResources().getDimensionPixelOffset(2131166165));
            view.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166182),
                    0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    private void setLayoutForMapsIconDwfBar() {
        View view = findViewById(R.id.movingMap0IconContainer);
        if (isPortrait()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The right margin is the negative of a dimension, which pulls the icon container past
            // its parent's right edge by that amount in landscape.
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(2131166167) * -1, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Chooses one of four backgrounds from orientation and day-versus-other map colour, then
     * passes the same colour to the voice-search view and to the find adapter. It is called from
     * onResume and onConfigurationChanged, so the colour shown follows the surface's current map
     * colour.
     */
    private void setBackgroundForNavFind() {
        View view = findViewById(R.id.movingMap0findContentContainer);
        GLMapSurfaceView surfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if (isPortrait()) {
            view.setBackgroundResource(surfaceView.getMapColor() == GLMapSurfaceView.MapColor.day
                    ? 2131231603 : 2131231605);
        } else {
            view.setBackgroundResource(surfaceView.getMapColor() == GLMapSurfaceView.MapColor.day
                    ? 2131231602 : 2131231604);
        }
        movingMapHelper.setNavFindDsrViewColor(surfaceView.getMapColor());
        ListView listView = (ListView) findViewById(R.id.movingMap0FindListView);
        if (listView != null) {
            if (listView.getAdapter() instanceof MovingMapFindAdapter) {
                ((MovingMapFindAdapter) listView.getAdapter()).setMapColor(surfaceView.getMapColor());
            }
        }
    }

    /**
     * The find panel has a fixed height in portrait and a fixed width in landscape, anchored
     * bottom-left in both. Its outer container then receives the same bottom or left inset that
     * the map container uses.
     */
    private void setLayoutForNavFind() {
        View view = findViewById(R.id.movingMap0findContentContainer);
        if (isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(2131166159));
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166163), 0,
                    getResources().getDimensionPixelOffset(2131166163),
                    getResources().getDimensionPixelOffset(2131166161));
            view.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    getResources().getDimensionPixelSize(2131166160), FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166162),
                    getResources().getDimensionPixelOffset(2131166164), 0,
                    getResources().getDimensionPixelOffset(2131166164));
            view.setLayoutParams(layoutParams);
        }
        view = findViewById(R.id.movingMap0findContainer);
        if (isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(2131166165));
            view.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166182), 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    private void setLayoutForMiniPoiBar() {
        View view = findViewById(R.id.movingMap0MiniPoiContainer);
        if (isPortrait()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(2131166167), 0);
            view.setLayoutParams(layoutParams);
        }

        // The separators are looked up by id and may be absent, hence the null checks. They are
        // shown only in landscape.
        view = findViewById(R.id.movingMap0MiniPoi0ItemSeparatorLeftView);
        View view2 = findViewById(R.id.movingMap0MiniPoi0ItemSeparatorRightView);
        if (isPortrait()) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Portrait only pads the bottom, while landscape pads all four sides. Afterwards the turn list
     * adapter is told about the rotation; it can be null when onCreate took the recovery path and
     * updateRouteSummaryList has not yet run.
     */
    private void setLayoutForRouteSummaryList() {
        View view = findViewById(R.id.movingMap0RouteListContainer);
        if (isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(2131166168),
                    0, getResources().getDimensionPixelOffset(2131166165));
            view.setLayoutParams(layoutParams);
            view.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(2131166201));
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166182),
                    0, 0, 0);
            view.setLayoutParams(layoutParams);
            int left = getResources().getDimensionPixelOffset(2131166200);
            int top = getResources().getDimensionPixelOffset(2131166169);
            int right = getResources().getDimensionPixelOffset(2131166167);
            int bottom = getResources().getDimensionPixelOffset(2131166199);
            view.setPadding(left, top, right, bottom);
        }
        SwipeListView swipeListView = (SwipeListView) findViewById(R.id.movingMap0RouteListListView);
        TurnsTrafficSummaryAdapter mAdapter = (TurnsTrafficSummaryAdapter) swipeListView.getAdapter();
        if (mAdapter != null) mAdapter.setOrientationChanged();
    }

    private void setLayoutForTurnDestinationBar() {
        View view = findViewById(R.id.movingMap0TurnBarContainer);
        if (isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,
                    getResources().getDimensionPixelOffset(2131166168), 0,
                    getResources().getDimensionPixelOffset(2131166165));
            view.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(2131166166),
                    getResources().getDimensionPixelOffset(2131166169), getResources().getDimensionPixelOffset(2131166167), 0);
            view.setLayoutParams(layoutParams);
        }

        // The width is changed on the existing params object rather than a new one, and a
        // different dimension is chosen for each orientation.
        ImageView turnTightIconView = (ImageView) findViewById(R.id.movingMap0TurnTightIconView);
        if (turnTightIconView != null) {
            ViewGroup.LayoutParams layoutParams = turnTightIconView.getLayoutParams();
            layoutParams.width = isPortrait()
                    ? getResources().getDimensionPixelOffset(2131166219)
                    : getResources().getDimensionPixelOffset(2131166220);
        }
    }

    /**
     * Square and undefined orientations both count as portrait, because only landscape is
     * excluded.
     */
    boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TnConnectivityManager connectivityManager = TnConnectivityManager.getInstance();
        connectivityManager.addListener(this);
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        updateViewNetworkStatus(TnConnectivityManager.getInstance().isNetworkAvailable());
        setBackgroundForNavFind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getBooleanExtra(Keys.isRequestingTinyURL.name(), false)) {
            if (!shouldNotHandleShareEtaUrlResponse) {
                shouldNotHandleShareEtaUrlResponse = true;
            }
        }
        TnConnectivityManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TnAudioPlayer.getInstance().cancelAll();
    }

    @Override
    protected void setMapSurfaceViewColor(GLMapSurfaceView surfaceView, GLMapSurfaceView.MapColor mapColor) {
        if (surfaceView.getMapColor() == mapColor) {
            return;
        }
        super.setMapSurfaceViewColor(surfaceView, mapColor);
        movingMapHelper.setMapSurfaceViewColor(surfaceView, mapColor);
    }

    /**
     * Returns null until some mode has been stored, for example right after recoverEngine removes
     * the extra. valueOf throws if the stored string is not a constant name.
     */
    MapDisplayMode getMapCurrentDisplayMode() {
        final String s = getIntent().getStringExtra(Keys.mapDisplayMode.name());
        return s == null ? null : MapDisplayMode.valueOf(s);
    }

    /**
     * searchProgress counts as navigation mode, while mapSummary, searchResult and null do not.
     */
    boolean isMapInNavMode() {
        MapDisplayMode mapDisplayMode = getMapCurrentDisplayMode();
        return mapDisplayMode == MapDisplayMode.movingMap2D || mapDisplayMode == MapDisplayMode.movingMap3D
                || mapDisplayMode == MapDisplayMode.searchProgress;
    }

    /**
     * Only the maps_3d profile style gives 3D; every other style gives 2D.
     */
    private MapDisplayMode getMapDefaultDisplayMode() {
        UserProfileDao.MapStyle mapStyle = UserProfileDao.getInstance().getMapStyle();
        return mapStyle == UserProfileDao.MapStyle.maps_3d ? MapDisplayMode.movingMap3D : MapDisplayMode.movingMap2D;
    }

    /**
     * Back closes the topmost layer first, in this order: route list, find panel, search results,
     * map summary, then a pending detour dialog. After that comes the double-press exit. Example:
     * a press at t=0 shows the toast and records 0; a press at 2000 ms exits; a press at 3500 ms
     * would show the toast again. Once arrived, the toast is skipped and one press exits.
     */
    @Override
    public void onBackPressed() {
        View linearContainer = findViewById(R.id.movingMap0findContainer);
        View miniPoiContainer = findViewById(R.id.movingMap0MiniPoiContainer);
        View routeListContainer = findViewById(R.id.movingMap0RouteListContainer);
        View mapSummaryIcon = findViewById(R.id.movingMap0IconMapSummary);
        if (routeListContainer.getVisibility() == View.VISIBLE) {
            movingMapHelper.toggleRouteSummaryContainer(false);
        } else if (linearContainer.getVisibility() == View.VISIBLE) {
            movingMapHelper.toggleFindContainer(false);
        } else if (miniPoiContainer.getVisibility() == View.VISIBLE) {
            // Search results return to the summary only if the summary was showing when the search
            // began. The extra is removed so the choice does not carry over to a later search.
            if (getIntent().getBooleanExtra(Keys.isOnMapSummaryBeforeSearch.name(), false)) {
                movingMapHelper.showMapDisplayMode(MapDisplayMode.mapSummary);
                getIntent().removeExtra(Keys.isOnMapSummaryBeforeSearch.name());
            } else {
                movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
            }
        } else if (mapSummaryIcon.isSelected()) {
            movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
        } else if (DashboardDao.getInstance().getLastTripDetourDest() != null) {
            showEndTrip();
        } else if (!getIntent().getBooleanExtra(Keys.isArrived.name(), false) &&
                System.currentTimeMillis() - lastBackPressTime >= 3 * 1000) {
            Toast.makeText(this, 2131821474, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            stopNavEngine();
            KontagentLoggerHelper.endLogNavigationTimeWhenExit();
            logNavigationExit();
            TnApplication.application.clearNavInfo();
        }
    }

    @Override
    protected void onClickDelegate(View v) {
        switch (v.getId()) {
            case R.id.movingMap0BottomFind:
            case R.id.movingMap0BottomFindLandscape: {
                handleClickOnSearchButton(v);
                break;
            }
            case R.id.movingMap0BottomShareEta:
            case R.id.movingMap0BottomShareEtaLandscape: {
                handleClickOnShareEtaButton();
                break;
            }
            case R.id.movingMap0BottomStop:
            case R.id.movingMap0BottomStopLandscape: {
                // A pending share response is cancelled first. stopNavEngine calls finish, but the
                // logging calls after it still run and can still read the Intent extras.
                handleShareEtaWhenButtonIsClicked();
                stopNavEngine();
                KontagentLoggerHelper.endLogNavigationTimeWhenExit();
                logNavigationExit();
                TnApplication.application.clearNavInfo();
                break;
            }
            case R.id.movingMap0IconTrafficView: {
                movingMapHelper.hideFindAndRouteSummaryContainer();
                // Shows the incident last stored in the currentTrafficIncident extra;
                // showTrafficIncidentDetail ignores null.
                TrafficIncident trafficIncident = getIntent().getParcelableExtra(Keys.currentTrafficIncident.name());
                showTrafficIncidentDetail(trafficIncident);
                break;
            }
            case R.id.movingMap0TitleRouteListView:
            case R.id.movingMap0TitleRouteListViewLandscape: {
                KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Route_List_Clicked");
                View routeSummaryContainer = findViewById(R.id.movingMap0RouteListContainer);
                if (routeSummaryContainer.getVisibility() == View.GONE) {
                    handleShareEtaWhenButtonIsClicked();
                    movingMapHelper.toggleFindContainer(false);
                    movingMapHelper.toggleRouteSummaryContainer(true);
                } else {
                    movingMapHelper.toggleRouteSummaryContainer(false);
                }
                break;
            }
            case R.id.movingMap0TitleTurnContainerLandscape:
            case R.id.movingMap0TitleTurnContainer: {
                postAsync(Actions.replayAudio.name());
                KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Replay_Guidance_Clicked");
                break;
            }
            case R.id.movingMap0IconMapCurrent: {
                KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Current_Location_Clicked");
                movingMapHelper.hideFindAndRouteSummaryContainer();
                // The map switches back to following the vehicle only once a vehicle location has
                // been recorded. In navigation modes the button then hides itself, and
                // startNavEngine shows it again.
                Location currentVehicleLocation = getIntent().getParcelableExtra(Keys.currentVehicleLocation.name());
                if (currentVehicleLocation != null) {
                    final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                    mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
                }
                if (isMapInNavMode()) {
                    final View view = findViewById(R.id.movingMap0IconMapCurrent);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.movingMap0IconMapSummary: {
                // Debounces the toggle; the timestamp moves only when a click is accepted.
                // Example: clicks at 0, 600 and 1200 ms are accepted, dropped and accepted, since
                // the initial timestamp is 0 and 1200 − 0 ≥ 1000.
                long timeMillis = System.currentTimeMillis();
                if (timeMillis - lastMapSummaryButtonClickTimestamp >= 1000) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Map_Overview_Clicked");
                        MovingMapIconVisibleTask.showIcon(this);
                        movingMapHelper.showMapDisplayMode(MapDisplayMode.mapSummary);
                    } else {
                        movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
                    }
                    lastMapSummaryButtonClickTimestamp = timeMillis;
                }
                break;
            }
            // The view's selected state is what decides whether the destination is added to or
            // removed from favourites, and it is flipped to match after each change.
            case R.id.movingMap0DestinationFavoriteView: {
                movingMapHelper.hideFindAndRouteSummaryContainer();
                Entity dest = (Entity) getIntent().getParcelableExtra(Keys.destination.name());
                if (v.isSelected()) {
                    UserItemDao.getInstance().removeUserItem(dest);
                    Toast.makeText(this, 2131821562, Toast.LENGTH_SHORT).show();
                    v.setSelected(false);
                } else {
                    UserItemDao.getInstance().addUserItem(dest, SystemMarker.FAVORITE);
                    Toast.makeText(this, getString(2131820612), Toast.LENGTH_SHORT).show();
                    v.setSelected(true);
                    KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Arrival_Add_Clicked");
                }
                break;
            }
            // The tag, when present, is cast to TrafficIncident and stored so that the
            // playIncidentAudio action can read it.
            case R.id.routeList0TurnsSummary0TrafficAudioIcon: {
                if (v.getTag() != null) {
                    KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Play_Audio");
                    getIntent().putExtra(Keys.trafficListPlayIncident.name(), (TrafficIncident) v.getTag());
                    postAsync(Actions.playIncidentAudio.name());
                }
                break;
            }
            // The swiped row's tag is the segment to avoid. The startDetour callbacks read it and
            // then remove it in both the success and the failure branch.
            case R.id.movingMap0RouteListSwipeViewBack: {
                logNavigationPause();
                getIntent().putExtra(MovingMapActivity.Keys.guidanceSegmentToAvoid.name(),
                        (GuidanceSegment) v.getTag());
                postAsync(Actions.startDetour.name());
                break;
            }
            case R.id.movingMap0FindDsrView: {
                handleVoiceSearch();
                break;
            }
            default:
                movingMapHelper.hideFindAndRouteSummaryContainer();
        }
    }

    @Override
    public void handleVoiceSearch() {
        KontagentLogger.INSTANCE.addCustomEvent("DSR", "DSR_manual_start", 1);
        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Voice_search_clicked");
        movingMapHelper.hideFindAndRouteSummaryContainer();
        DsrActivity.executeForResult(this, getRoutePoints(), 11);
    }

    /**
     * With the find panel hidden and the button selected, search results are showing, so the map
     * goes back to the summary or to the default mode. With the button not selected, the method
     * records whether the summary was showing, closes the route list and opens find. If the panel
     * is already open, it is closed.
     */
    private void handleClickOnSearchButton(View v) {
        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Search_Clicked");
        View linearContainer = findViewById(R.id.movingMap0findContainer);
        if (linearContainer.getVisibility() == View.GONE) {
            handleShareEtaWhenButtonIsClicked();
            if (v.isSelected()) {
                if (getMapCurrentDisplayMode() != null) {
                    if (getIntent().getBooleanExtra(Keys.isOnMapSummaryBeforeSearch.name(), false)) {
                        movingMapHelper.showMapDisplayMode(MapDisplayMode.mapSummary);
                        getIntent().removeExtra(Keys.isOnMapSummaryBeforeSearch.name());
                    } else {
                        movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
                    }
                }
            } else {
                getIntent().putExtra(Keys.isOnMapSummaryBeforeSearch.name(),
                        getMapCurrentDisplayMode() == MapDisplayMode.mapSummary);
                movingMapHelper.toggleRouteSummaryContainer(false);
                movingMapHelper.toggleFindContainer(true);
            }
        } else {
            movingMapHelper.toggleFindContainer(false);
        }
    }

    /**
     * The title is chosen from the incident type, ignoring case. The message is the street name,
     * or else "first @ second" cross streets, then a newline and the description. Example: no
     * street, crosses "Main" and "Oak", description "Lane closed" gives "Main @ Oak\nLane closed".
     * A blank location line adds no newline.
     */
    void showTrafficIncidentDetail(TrafficIncident trafficIncident) {
        if (trafficIncident == null) {
            return;
        }

        int titleId;
        if ("SPEED TRAP".equalsIgnoreCase(trafficIncident.getIncidentType())
                || "SPEED CAMERA".equalsIgnoreCase(trafficIncident.getIncidentType())) {
            titleId = 2131821727;
        } else if ("TRAFFIC CAMERA".equalsIgnoreCase(trafficIncident.getIncidentType())) {
            titleId = 2131821846;
        } else {
            titleId = 2131821849;
        }
        StringBuilder message = new StringBuilder(trafficIncident.getStreetName() != null ? trafficIncident.getStreetName() : "");
        if (message.toString().trim().isEmpty()) {
            message.setLength(0);
            message.append(trafficIncident.getFirstCrossStreet() == null ? "" : trafficIncident.getFirstCrossStreet())
                    .append(trafficIncident.getSecondCrossStreet() == null || trafficIncident.getSecondCrossStreet().isEmpty() ? "" : " @ " + trafficIncident.getSecondCrossStreet());
        }
        if (message.toString().trim().length() > 0) {
            message.append("\n");
        }
        if (trafficIncident.getDescription() != null) {
            message.append(trafficIncident.getDescription());
        }
        Bitmap incidentImage = MapEngineAsset.getInstance().getIncidentBitmap(trafficIncident.getIncidentType());
        showMessageDialog("", incidentImage, "", titleId, message.toString(),
                0, new int[]{2131821376}, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryNode categoryNode = EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.nav).get(position);
        KontagentLogger.INSTANCE.addCustomEvent("Navigation", categoryNode.getLabel().replaceAll("\\s", "") + "_Clicked");
        SearchSessionDao.getInstance().removeSearchServiceContext();
        SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.NearbyCategorySearch.name());
        commonSearchActivityHelper.requestSearch(categoryNode, null, 0, false, getRoutePoints());
        movingMapHelper.toggleFindContainer(false);
        movingMapHelper.showMapDisplayMode(MovingMapActivity.MapDisplayMode.searchProgress);
    }

    @Override
    public void updateConnectivityStatus(final boolean isNetworkAvailable, final boolean isWifiEnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViewNetworkStatus(isNetworkAvailable || isWifiEnable);
            }
        });
    }

    /**
     * Share and find buttons in both orientations follow the network state, and losing the network
     * also closes the find panel. The helpers are null-checked before use.
     */
    protected void updateViewNetworkStatus(boolean isNetConnected) {
        View button = findViewById(R.id.movingMap0BottomShareEta);
        setBottomButtonStatus(button, isNetConnected);
        button = findViewById(R.id.movingMap0BottomShareEtaLandscape);
        setBottomButtonStatus(button, isNetConnected);
        button = findViewById(R.id.movingMap0BottomFind);
        setBottomButtonStatus(button, isNetConnected);
        button = findViewById(R.id.movingMap0BottomFindLandscape);
        setBottomButtonStatus(button, isNetConnected);

        if (movingMapPoiListHelper != null) {
            movingMapPoiListHelper.setNetworkStatus(isNetConnected);
        }

        if (!isNetConnected) {
            if (movingMapHelper != null) {
                movingMapHelper.toggleFindContainer(false);
            }
        }
    }

    /**
     * Sets both clickable and enabled, so a disabled button neither accepts clicks nor looks
     * active.
     */
    protected void setBottomButtonStatus(View button, boolean isNetConnected) {
        if (button != null) {
            button.setClickable(isNetConnected);
            button.setEnabled(isNetConnected);
        }
    }

    @Override
    protected BaseModel createModel() {
        return new MovingMapModel(this);
    }

    @Override
    public void onDialogCancel(final String flag) {
        if (Actions.startDetour.name().equals(flag)) {
            cancelAsync(flag);
            DashboardDao.getInstance().removeLastTripDetourDest();
        } else {
            super.onDialogCancel(flag);
        }
    }

    @Override
    public void onDialogClick(String flag, int buttonId) {
        if (flag.equals(DialogId.exitNav.name())) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                stopNavEngine();
                KontagentLoggerHelper.endLogNavigationTimeWhenExit();
                KontagentLogger.INSTANCE.addCustomEvent("NativeMenu", "End_Trip");
                logNavigationExit();
                TnApplication.application.clearNavInfo();
            }
        } else if (flag.equals(DialogId.endDetour.name())) {
            if (buttonId == DialogInterface.BUTTON_NEUTRAL) {
                Entity detour = DashboardDao.getInstance().getLastTripDetourDest();
                if (detour != null) {
                    DashboardDao.getInstance().removeLastTripDest();
                    DashboardDao.getInstance().setLastTripDestBeforeDetour(detour);
                    DashboardDao.getInstance().setLastUpdated(0);
                    DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
                }
                stopNavEngine();
            } else if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                resumeTripBeforeDeTour();
            }
        } else if (flag.equals(DialogId.resumeTrip.name())) {
            if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
                stopNavEngine();
            } else if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                resumeTripBeforeDeTour();
            }
        }
    }

    /**
     * Names used as dialog flags; onDialogClick compares the returned flag against them.
     */
    enum DialogId {
        endDetour, exitNav, resumeTrip
    }

    @Override
    public boolean onPreExecute(String action) {
        if (action.startsWith("common")) {
            return commonSearchActivityHelper.onPreExecute(action);
        }
        Actions actions = Actions.valueOf(action);
        switch (actions) {
            case startDetour:
                showProgressDialog(action, getString(2131821029), true);
                break;
            case resumeTripBeforeDetour:
                showProgressDialog(action, getString(2131821029), true);
                break;
            case requestTinyUrl:
                getIntent().putExtra(Keys.isRequestingTinyURL.name(), true);
                break;
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(final String action) {
        if (action.startsWith("common")) {
            CommonSearchActivityHelper.CommonSearchActions a = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
            switch (a) {
                case commonRequestCategory: {
                    CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                    // The results-page event is sent only for a non-empty first page (page index
                    // 0). Later pages are still appended to the pager.
                    if (container != null && !container.isEmpty() && container.getPageIndex() == 0) {
                        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Searchresults_Page_Displayed");
                    }
                    getMovingMapPoiListHelper().addEntityIntoPagerList(container, false);
                }
                break;
                // Sponsored results are appended with the flag set to true, after listeners have
                // been told the results changed.
                case commonRequestSponsorAds: {
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                    getMovingMapPoiListHelper().addEntityIntoPagerList(container, true);
                }
                break;
                case commonRequestOrganicAds: {
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    break;
                }
            }
        } else {
            Actions a = Actions.valueOf(action);
            switch (a) {
                case startEngine:
                    startNavEngine(false);
                    break;
                // A segment to avoid without the detour flag means the detour failed, so a dialog
                // is shown and the current route is kept. Otherwise the route goes to the detour
                // destination if one exists, or to the last trip destination. Both extras are
                // removed in every case, so the next detour starts clean.
                case startDetour:
                    GuidanceSegment guidanceSegment = getIntent().getParcelableExtra(
                            MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                    if (guidanceSegment != null && !getIntent().getBooleanExtra(
                            MovingMapActivity.Keys.guidanceSegmentDetourFlag.name(), false)) {
                        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Traffic_Detour_Fail");
                        showMessageDialog("", getString(2131821666),
                                2131821376, true);
                    } else {
                        if (guidanceSegment != null) {
                            KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Traffic_Detour_Success");
                        }
                        Entity detour = DashboardDao.getInstance().getLastTripDetourDest();
                        startNewRoute(detour == null ?
                                DashboardDao.getInstance().getLastTripDest() : detour);
                    }
                    getIntent().removeExtra(MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                    getIntent().removeExtra(Keys.guidanceSegmentDetourFlag.name());
                    break;
                case resumeTripBeforeDetour:
                    startNewRoute(DashboardDao.getInstance().getLastTripDestBeforeDetour());
                    break;
                // Clears the in-flight flag before handling the response with the cancellation
                // check on, so a request cancelled by pause or a button press ends silently.
                case requestTinyUrl:
                    getIntent().putExtra(Keys.isRequestingTinyURL.name(), false);
                    handleShareEtaUrlRequestSuccessfulResponse(true);
                    break;
                case showListResult: {
                    KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Searchresults_Page_Displayed");

                    CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                    movingMapPoiListHelper.addEntityIntoPagerList(container, false);
                    break;
                }
                // The car model, vehicle mode, nav map config and sky are set before routing,
                // because the recovery path never ran startEngine. The display mode extra is
                // removed, so getMapCurrentDisplayMode returns null until startNavEngine shows a
                // mode.
                case recoverEngine: {
                    GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                    String carIcon = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon);
                    mapSurfaceView.addCarModel(null, MapEngineAsset.getInstance().getCarModel(carIcon).model + ".mod");
                    mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
                    mapSurfaceView.addMapConfig("config_nav_view.json");
                    mapSurfaceView.setShowSky(false);

                    Entity destination = MovingMapDao.getInstance().getLastTripDestination();
                    getIntent().removeExtra(MovingMapActivity.Keys.mapDisplayMode.name());
                    startNewRoute(destination);
                    break;
                }
            }
        }
    }

    @Override
    public void onPostExecuteFailed(final String action) {
        super.onPostExecuteFailed(action);
        if (action.startsWith("common")) {
            CommonSearchActivityHelper.CommonSearchActions a = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
            switch (a) {
                case commonRequestCategory: {
                    ViewPager viewPager = (ViewPager) findViewById(R.id.movingMap0MiniPoiViewPager);
                    if (viewPager.getAdapter() instanceof MovingMapMiniPoiPagerAdapter) {
                        ((MovingMapMiniPoiPagerAdapter) viewPager.getAdapter()).removeMoreAnnotation();
                    }
                    break;
                }
            }
            movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
        } else {
            Actions a = Actions.valueOf(action);
            switch (a) {
                // A failed detour drops the pending detour destination and the segment to avoid,
                // so a back press afterwards does not offer the end-detour dialog.
                case startDetour:
                    GuidanceSegment guidanceSegment = getIntent().getParcelableExtra(
                            MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                    if (guidanceSegment != null) {
                        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Traffic_Detour_Fail");
                    }
                    if (DashboardDao.getInstance().getLastTripDetourDest() != null) {
                        DashboardDao.getInstance().removeLastTripDetourDest();
                    }
                    getIntent().removeExtra(MovingMapActivity.Keys.guidanceSegmentToAvoid.name());
                    break;
                case requestTinyUrl:
                    getIntent().putExtra(Keys.isRequestingTinyURL.name(), false);
                    handleShareEtaUrlRequestFailedResponse();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            getIntent().putExtras(data);
            movingMapHelper.toggleFindContainer(false);
            movingMapHelper.showMapDisplayMode(MovingMapActivity.MapDisplayMode.searchProgress);
            postAsync(Actions.showListResult.name());
        }
    }

    /**
     * The destination and empty share URLs are stored even when no new route has arrived, and
     * clearing the share URL stops updateShareEta posts. Without a newRoute extra the method
     * returns there. Otherwise it installs the route as selected, removes the old pin and search
     * results, logs usage, restarts navigation with a full view reset, clears the arrival log and
     * publishes the session info.
     */
    private void startNewRoute(Entity destination) {
        getIntent().putExtra(Keys.destination.name(), destination);
        getIntent().putExtra(Keys.tinyUrl.name(), "");
        getIntent().putExtra(Keys.shareEtaTinyUrl.name(), "");
        Route route = getIntent().getParcelableExtra(Keys.newRoute.name());
        if (route == null) {
            return;
        }
        getIntent().removeExtra(Keys.newRoute.name());
        getIntent().putExtra(Keys.selectedRoute.name(), route);
        getIntent().putExtra(Keys.isDefaultRoute.name(), true);
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if (destinationAnnotation != null) {
            mapSurfaceView.removeAnnotation(destinationAnnotation);
        }
        getIntent().removeExtra(CommonKeys.searchResultContainer.name());
        final Entity original = getIntent().getParcelableExtra(Keys.original.name());
        final Location src = NavigationHelper.getLocationFromEntity(original);
        final Location dest = NavigationHelper.getLocationFromEntity(destination);
        // Logging failures are only recorded at debug level, so a JSON problem never blocks the
        // route change.
        try {
            TnDomainLogHelper.logMapDataUsage(route.getRouteInfo().getTravelDistanceInMeters(), src, dest);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.debug, ScoutContextHelper.class,
                    "Log Map Data Usage failed", e);
        }
        // The tile usage monitor is stopped here and started again inside startNavEngine, so each
        // route is measured separately.
        TileResourceUsageMonitor.getInstance().stop();
        startNavEngine(true);
        isLoggedArrival = false;
        if (route != null && original != null && destination != null) {
            TnLogshedLog.processNavStartLog(original, destination,
                    route.getRouteInfo().getTravelDistanceInMeters(),
                    route.getRouteInfo().getTravelTimeInSeconds(), 0);
        }
        String requestID = getIntent().getStringExtra(Keys.routeRequestId.name());
        // The style is parsed from its stored name, and only when execute stored one; otherwise it
        // is null.
        RouteStyle routeStyle = getIntent().hasExtra(Keys.routeStyle.name()) ? RouteStyle.valueOf(
                getIntent().getStringExtra(MovingMapActivity.Keys.routeStyle.name())) : null;

        TnApplication.application.setHsNavInfo(HSActiveNavSessionInfo.builder()
                .src(original)
                .dest(destination)
                .route(route)
                .requestId(requestID)
                .routeStyle(routeStyle)
                .build());
    }

    /**
     * The detour destination is cleared before the action is posted, so the resumed trip no longer
     * counts as a detour when back is pressed.
     */
    private void resumeTripBeforeDeTour() {
        DashboardDao.getInstance().removeLastTripDetourDest();
        postAsync(Actions.resumeTripBeforeDetour.name());
    }

    /**
     * The declination table is indexed by integer zoom level. In junction view a copy is made, and
     * the entry at the truncated default zoom is replaced by the junction value, so the shared
     * default array is never changed. Example: a default zoom of 15.7 replaces index 15.
     */
    protected void updateDeclination() {
        boolean isInJunctionView = false;
        isInJunctionView = getIntent().getBooleanExtra(Keys.isInJunctionView.name(), false);


        double[] declination = null;
        double[] defaultDeclination = MovingMapCameraDeclination.getDeclination().value();

        if (isInJunctionView) {
            declination = new double[defaultDeclination.length];
            System.arraycopy(defaultDeclination, 0, declination, 0, defaultDeclination.length);
            int zoomIndex = (int) movingMapZoomLevelHelper.getDefaultZoomLevel();
            declination[zoomIndex] = MovingMapCameraDeclination.junction.value()[0];
        }

        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setCameraDeclination(declination != null ? declination : defaultDeclination, true);
    }

    /**
     * Nav modes shift the map by -0.5 and other modes use 0. When no mode is stored, the offset is
     * left unchanged.
     */
    protected void updateMapVerticalOffset() {
        if (getMapCurrentDisplayMode() == null) {
            return;
        }
        double cvo = 0;
        if (isMapInNavMode()) {
            cvo = -0.5;
        }
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setMapViewVerticalOffset(cvo);
    }

    /**
     * Receives false from startEngine on a fresh launch and true from startNewRoute. Only a new
     * route resets zoom and declination, switches to follow-vehicle and draws path 0. Every call
     * resets the path index, adds the destination pin, chooses the display mode, logs the start,
     * sets the render mode, shows the notification and refreshes the turn list.
     */
    private void startNavEngine(boolean isNewRoute) {
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if (isNewRoute) {
            movingMapZoomLevelHelper.resetZoomLevel();
            mapSurfaceView.setZoomLevel(
                    movingMapZoomLevelHelper.getDefaultZoomLevel(), false);
            updateDeclination();
            mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.followVehicle);
            Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
            mapSurfaceView.showTurnRoute(NavUtil.navRouteToGLMapRoute(route, 0));
        }
        // The path index is reset before updateRouteSummaryList reads it at the end of this
        // method.
        getIntent().putExtra(Keys.currentPathIndex.name(), 0);
        Entity destination = getIntent().getParcelableExtra(Keys.destination.name());
        destinationAnnotation = new GLMapImageAnnotation(this, 0,
                BitmapFactory.decodeResource(getResources(), 2131231497),
                EntityUtil.getNavLocationForEntity(destination).getLatLon());
        mapSurfaceView.addAnnotation(destinationAnnotation);
        // A non-empty result container already on the Intent is shown as a search in progress
        // instead of the default mode. An empty or absent container falls back to the default
        // mode.
        CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        if (container == null) {
            movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
        } else {
            ArrayList<CommonSearchResult> searchResults = container.getMixedSearchResults();
            if (searchResults != null && !searchResults.isEmpty()) {
                movingMapHelper.toggleFindContainer(false);
                movingMapHelper.showMapDisplayMode(MovingMapActivity.MapDisplayMode.searchProgress);
                postAsync(Actions.showListResult.name());
            } else {
                movingMapHelper.showMapDisplayMode(getMapDefaultDisplayMode());
            }
        }
        KontagentLoggerHelper.startKtLogNavigation();
        TileResourceUsageMonitor.getInstance().start();
        final Entity original = getIntent().getParcelableExtra(Keys.original.name());
        final Location src = NavigationHelper.getLocationFromEntity(original);
        final Location dest = NavigationHelper.getLocationFromEntity(destination);
        final RouteStyle routeStyle = NavGuidanceService.getRouteStyle();
        logger.debug("{} RouteStyle is startNavEngine {} {}", getClass().getName(), routeStyle, NavGuidanceService.getRouteStyle());
        // The render mode follows the guidance service's route style: Pedestrian gets 2D
        // heading-up, and every other style gets 3D heading-up.
        if (routeStyle == RouteStyle.Pedestrian) {
            logger.debug(getClass().getName() + " RouteStyle is startNavEngine 2D ");
            mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m2dHeadingUp);
        } else {
            logger.debug(getClass().getName() + " RouteStyle is startNavEngine 3D ");
            mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m3dHeadingUp);
        }

        String requestID = getIntent().getStringExtra(Keys.routeRequestId.name());
        Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
        // Expected trip length in minutes includes the traffic delay. Example: 1500 s of travel
        // plus 300 s of delay gives 30.0.
        float routeTimeInMin = (route.getRouteInfo().getTravelTimeInSeconds() + route.getRouteInfo().getTrafficDelayInSeconds()) / 60F;
        try {
            TnDomainLogHelper.logNavigationEvent(src, dest, destination, routeStyle.name(), requestID, routeTimeInMin, route.getRouteInfo().getTravelDistanceInMeters());
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.debug, ScoutContextHelper.class,
                    "Log Navigation Event failed", e);
        }
        View currentLocationIcon = findViewById(R.id.movingMap0IconMapCurrent);
        if (currentLocationIcon != null) {
            currentLocationIcon.setVisibility(View.VISIBLE);
        }

        NavNotificationManager.resetStopNavEngineFlag();
        NavNotificationManager.showNotification(getString(2131820680), "");
        // The arrival countdown restarts for the new route.
        lastArrivedTime = 0;
        updateRouteSummaryList();
    }


    /**
     * Ends the guidance session, then clears the route-planning statics; a selected index of -1
     * means no selection. It logs the end as EXIT, opens the dashboard and finishes. Code after a
     * call to this method still runs.
     */
    private void stopNavEngine() {
        NavigationHelper.stopNavigationSession(this);
        RoutePlanningActivity.currentRoutes = null;
        RoutePlanningActivity.extraRoutes = null;
        RoutePlanningActivity.currentRouteRequestID = null;
        RoutePlanningActivity.selectedRouteIndex = -1;
        TnLogshedLog.logNavEnd(NavEndLog.CausedByType.EXIT);
        DashboardActivity.execute(this);

        finish();
    }

    /**
     * Creates and attaches the turn list adapter lazily when onCreate's recovery path did not,
     * then loads the route from the current path index and redraws.
     */
    void updateRouteSummaryList() {
        Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
        Entity destination = getIntent().getParcelableExtra(Keys.destination.name());
        int currentPathIndex = getIntent().getIntExtra(Keys.currentPathIndex.name(), 0);


        //update turn card information
        SwipeListView swipeListView = (SwipeListView) findViewById(R.id.movingMap0RouteListListView);
        TurnsTrafficSummaryAdapter mAdapter = swipeListView.getAdapter() == null ?
                new TurnsTrafficSummaryAdapter(this, route, destination) : (TurnsTrafficSummaryAdapter) swipeListView.getAdapter();
        if (swipeListView.getAdapter() == null) {
            swipeListView.setAdapter(mAdapter);
            swipeListView.setOnItemClickListener(mAdapter);
        }
        mAdapter.setRoute(route, currentPathIndex, destination);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The countdown starts when arrival is reported while the app is in the background, and any
     * report made in the foreground clears it. After more than 300000 ms the task is sent back and
     * navigation stops. Example: arrival in the background at t0; an update at t0+4 min does
     * nothing, one at t0+5 min+1 ms stops. The countdown is checked only on calls where isArrived
     * is true.
     */
    void updateNavigationStatus(Location currentVehicleLocation, int distanceToDestinationInMeters, boolean isArrived, int currentSegmentIndex, int currentEdgeIndex, int currentPointIndex) {
        if (isArrived) {
            if (lastArrivedTime == 0 && !ScoutApplication.isAppInForeground()) {
                lastArrivedTime = System.currentTimeMillis();
            }
            //reset arrived time
            if (lastArrivedTime > 0 && ScoutApplication.isAppInForeground()) {
                lastArrivedTime = 0;
            }
            if (lastArrivedTime > 0 && (System.currentTimeMillis() - lastArrivedTime) > 5 * 60 * 1000) {//if arrived time more than 5 minutes send back to background and stop navi
                moveTaskToBack(true);
                stopNavEngine();
                return;
            }
        }
        // The arrival flag is persisted on every update, not only when it changes.
        MovingMapDao.getInstance().setIsArrived(isArrived);
        // Arrival analytics and the nav-end log fire once per route, guarded by isLoggedArrival.
        if (isArrived && !isLoggedArrival) {
            KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Arrival");
            logNavigationArrival();
            isLoggedArrival = true;
            TnLogshedLog.logNavEnd(NavEndLog.CausedByType.EXIT);
        }
        // A null location leaves the previous one in place, so the current-location button and
        // others keep the last known fix.
        if (currentVehicleLocation != null) {
            getIntent().putExtra(Keys.currentVehicleLocation.name(), (android.os.Parcelable) currentVehicleLocation);
        }
        getIntent().putExtra(Keys.currentTimeToDestinationInMilliSeconds.name(), distanceToDestinationInMeters);
        // These indices mark the vehicle's position on the route. getRoutePoints starts its walk
        // from them.
        getIntent().putExtra(Keys.currentSegmentIndex.name(), currentSegmentIndex);
        getIntent().putExtra(Keys.currentEdgeIndex.name(), currentEdgeIndex);
        getIntent().putExtra(Keys.currentPointIndex.name(), currentPointIndex);

        getIntent().putExtra(Keys.isArrived.name(), isArrived);
        // ETA updates are posted only after a share URL has been delivered, meaning
        // shareEtaTinyUrl is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Keys.shareEtaTinyUrl.name()))) {
            postAsync(Actions.updateShareEta.name());
        }
    }

    /**
     * Reached from back press only while a detour destination exists. If the pre-detour
     * destination is missing, the plain exit dialog is shown. If the user has arrived at the
     * detour, the dialog offers to resume, naming the original destination. Otherwise the
     * three-button end-detour dialog appears.
     */
    private void showEndTrip() {
        Entity detourDest = DashboardDao.getInstance().getLastTripDetourDest();
        Entity originalDest = DashboardDao.getInstance().getLastTripDestBeforeDetour();
        if (detourDest == null || originalDest == null) {
            showMessageDialog(DialogId.exitNav.name(), 2131820924,
                    new int[]{2131821968, 2131821338}, true);
        } else if (getIntent().getBooleanExtra(Keys.isArrived.name(), false)) {
            String dest = AddressUtil.displayPoiNameWithLabel(originalDest);
            String message = getString(2131821583, dest);

            showMessageDialog(DialogId.resumeTrip.name(), message,
                    new int[]{2131821968, 2131821338}, true);
        } else {
            showMessageDialog(DialogId.endDetour.name(), 2131820854,
                    new int[]{2131820919, 2131820922, 2131820716}, true);
        }
    }

    /**
     * Walks forward from the vehicle's position, taking one shape point per edge, until the summed
     * edge length exceeds 30000 m. The points are then thinned to at most 80. The result is null
     * when no route is selected and empty when the walk finds no edges.
     */
    ArrayList<LatLon> getRoutePoints() {
        int distance = 30000;
        int pointsLimit = 80;
        ArrayList<LatLon> locations = new ArrayList<LatLon>();
        Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
        if (route == null) {
            return null;
        }
        int currentPathIndex = getIntent().getIntExtra(Keys.currentPathIndex.name(), 0);
        int currentSegmentIndex = getIntent().getIntExtra(Keys.currentSegmentIndex.name(), 0);
        int currentEdgeIndex = getIntent().getIntExtra(Keys.currentEdgeIndex.name(), 0);
        int currentPointIndex = getIntent().getIntExtra(Keys.currentPointIndex.name(), 0);
        Path path = route.getPaths().get(currentPathIndex);
        // A US locale keeps '.' as the decimal separator so that parseDouble can read the
        // formatted text. The five decimals round each coordinate, for example 37.1234567 to
        // 37.12346.
        DecimalFormat format = new DecimalFormat(".00000", new DecimalFormatSymbols(Locale.US));

        int trafficDistance = 0;
        outer_loop:
        for (int i = currentSegmentIndex; i < path.getGuidanceSegments().size(); i++) {
            GuidanceSegment guidanceSegment = path.getGuidanceSegments().get(i);

            for (int j = i == currentSegmentIndex ? currentEdgeIndex : 0; j < guidanceSegment.getEdges().size(); j++) {
                Edge edge = guidanceSegment.getEdges().get(j);
                // Only the vehicle's current edge starts at the current point. An index past the
                // edge's end falls back to the first shape point.
                int k = i == currentSegmentIndex && j == currentEdgeIndex ? currentPointIndex : 0;
                if (k >= edge.getShapePoints().size()) {
                    k = 0;
                }
                LatLon latLon = edge.getShapePoints().get(k);
                LatLon unitLatLon = new LatLon();
                try {
                    unitLatLon.setLat(Double.parseDouble(format.format(latLon.getLat())));
                    unitLatLon.setLon(Double.parseDouble(format.format(latLon.getLon())));
                } catch (Throwable t) {
                    unitLatLon.setLat(latLon.getLat());
                    unitLatLon.setLon(latLon.getLon());
                }
                locations.add(unitLatLon);
                // The edge length is added after its point has been taken, so the edge that
                // crosses the limit still contributes a point. Example: edges of 20000 m and 15000
                // m give two points and then stop at 35000.
                trafficDistance = (int) (trafficDistance + edge.getLengthInMeter());
                if (trafficDistance > distance) {
                    break outer_loop;
                }
            }
        }
        ArrayList<LatLon> unitLatLons = new ArrayList<LatLon>();
        if (locations.size() > pointsLimit) {
            // The stride comes from integer division. Example: 200 points give a step of 2, so
            // indices 0, 2, 4 … are taken until 80 have been collected.
            int step = locations.size() / pointsLimit;
            if (step < 1) {
                step = 1;
            }
            for (int i = 0; i <= locations.size(); i += step) {
                unitLatLons.add(locations.get(i));
                if (unitLatLons.size() >= pointsLimit) {
                    break;
                }
            }
        } else {
            unitLatLons.addAll(locations);
        }
        return unitLatLons;
    }

    private void logNavigationExit() {
        logNavigationEvent("NavigationExit");
    }

    public void logNavigationArrival() {
        logNavigationEvent("NavigationArrival");
    }

    public void logNavigationPause() {
        logNavigationEvent("NavigationPause");
    }

    /**
     * Duration is the number of minutes since the guidance service started, and distance is route
     * length minus the remaining distance. Example: 12000 m total with 4500 m left and a start 90
     * s ago logs 7500 m over 1.5 minutes. A missing route counts as 0 m total.
     */
    private void logNavigationEvent(String eventName) {
        String requestID = getIntent().getStringExtra(Keys.routeRequestId.name());
        Route route = getIntent().getParcelableExtra(Keys.selectedRoute.name());
        int totalDistanceInMeters = route != null && route.getRouteInfo() != null ? route.getRouteInfo().getTravelDistanceInMeters() : 0;
        int distanceToDestinationInMeters = NavGuidanceService.getDistanceToDestinationInMeters();
        long startTime = NavGuidanceService.getStartTime();
        float duration = (System.currentTimeMillis() - startTime) / 60000F;
        int distance = totalDistanceInMeters - distanceToDestinationInMeters;
        try {
            TnDomainLogHelper.logNavigationEventWithRequestName(eventName, requestID, duration, distance);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.debug, ScoutContextHelper.class,
                    "Log Navigation exit failed", e);
        }
    }

    /**
     * Ignored while a URL request is in flight. Otherwise it shares at once with whatever tinyUrl
     * is stored, possibly empty, and without the cancellation check.
     */
    private void handleClickOnShareEtaButton() {
        final boolean isRequestingShareETAUrl = getIntent().getBooleanExtra(Keys.isRequestingTinyURL.name(), false);
        logger.debug("ShareETA handleClickOnShareEtaButton isRequestingTinyUrl ? {}", isRequestingShareETAUrl);
        if (isRequestingShareETAUrl) {
            return;
        }
        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Share_Clicked");
        final String url = getIntent().getStringExtra(Keys.tinyUrl.name());
        logger.debug("ShareETA handleClickOnShareEtaButton tinyUrl is {}", url);
        handleShareEtaUrlRequestSuccessfulResponse(false);
    }

    /**
     * Hides the progress view first. When called for a request response, it drops the result if
     * the user cancelled meanwhile. Copying the URL into shareEtaTinyUrl turns on ETA updates. The
     * time sent is the stored value if non-negative, otherwise travel plus delay in milliseconds;
     * for example, 1200 s and 120 s give 1320000. Only a direct click also closes the find panel.
     */
    private void handleShareEtaUrlRequestSuccessfulResponse(boolean checkIfShareEtaWasCancelled) {
        logger.debug("ShareETA handleShareEtaUrlRequestSuccessfulResponse checkIfShareEtaWasCancelled ? {} shouldNotHandleShareEtaUrlResponse ? {}", checkIfShareEtaWasCancelled, shouldNotHandleShareEtaUrlResponse);
        hideShareEtaUrlRequestProgressContainer(false);
        if (checkIfShareEtaWasCancelled && shouldNotHandleShareEtaUrlResponse) {
            return;
        }
        final String url = getIntent().getStringExtra(Keys.tinyUrl.name());
        getIntent().putExtra(Keys.shareEtaTinyUrl.name(), url);
        final Entity destination = (Entity) getIntent().getParcelableExtra(Keys.destination.name());
        final Route route = (Route) getIntent().getParcelableExtra(Keys.selectedRoute.name());
        int timeToDestination = getIntent().getIntExtra(Keys.currentTimeToDestinationInMilliSeconds.name(), -1);
        ShareEtaIntentHelper.shareEtaViaIntent(this, destination, route != null && timeToDestination < 0 ? 1000 * route.getRouteInfo().getTravelTimeInSeconds() + 1000 * route.getRouteInfo().getTrafficDelayInSeconds() : timeToDestination, url);
        shouldNotHandleShareEtaUrlResponse = false;
        if (!checkIfShareEtaWasCancelled) {
            clearScreenBeforeShowingShareEtaRelatedUI();
        }
    }

    /**
     * Resets the cancel flag so the next request is handled normally, hides the progress view and
     * shows a toast.
     */
    private void handleShareEtaUrlRequestFailedResponse() {
        logger.debug("ShareETA handleShareEtaUrlRequestFailedResponse");
        shouldNotHandleShareEtaUrlResponse = false;
        hideShareEtaUrlRequestProgressContainer(false);
        Toast.makeText(this, 2131821902, Toast.LENGTH_SHORT).show();

    }

    /**
     * Another button pressed during a URL request marks its response as cancelled. The progress
     * view is hidden only if a request is actually running.
     */
    private void handleShareEtaWhenButtonIsClicked() {
        logger.debug("ShareETA handleShareEtaWhenButtonIsClicked");
        if (getIntent().getBooleanExtra(Keys.isRequestingTinyURL.name(), false)) {
            shouldNotHandleShareEtaUrlResponse = true;
        }
        hideShareEtaUrlRequestProgressContainer(true);
    }

    private void clearScreenBeforeShowingShareEtaRelatedUI() {
        logger.debug("ShareETA clearScreenBeforeShowingShareEtaRelatedUI");
        movingMapHelper.toggleFindContainer(false);
    }

    /**
     * With the check off, the progress view is hidden unconditionally; with it on, only while a
     * request is flagged as in flight. Both orientation trees are handled because either one may
     * be showing it.
     */
    private void hideShareEtaUrlRequestProgressContainer(boolean checkIfUrlRequestIsInProgress) {
        logger.debug("ShareETA hideShareEtaUrlRequestProgressContainer checkIfUrlRequestIsInProgress ? {}", checkIfUrlRequestIsInProgress);
        if (!checkIfUrlRequestIsInProgress || getIntent().getBooleanExtra(Keys.isRequestingTinyURL.name(), false)) {
            hideLoadingProgressViewForContainer(findViewById(R.id.movingMapPortrait));
            hideLoadingProgressViewForContainer(findViewById(R.id.movingMapLandscape));
        }
    }

    /**
     * Either container may be missing, so null input is ignored, and only a view that is currently
     * visible is switched to GONE.
     */
    private void hideLoadingProgressViewForContainer(View container) {
        if (container == null) {
            return;
        }
        View loadingProgressView = container.findViewById(R.id.shareEtaRetrieveUrlProgressView);
        if (loadingProgressView != null) {
            if (loadingProgressView.getVisibility() == View.VISIBLE) {
                loadingProgressView.setVisibility(View.GONE);
            }
        }
    }
}
