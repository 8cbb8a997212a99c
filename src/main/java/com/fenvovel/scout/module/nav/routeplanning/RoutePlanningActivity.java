/*
 * Shows candidate driving routes to a destination on a map, lets the user pick one or open its
 * turn list, and starts navigation on the chosen route. The static execute methods pack the
 * destination, origin, style, facets and a screen-derived route limit into the launch intent,
 * whose extras then act as the shared state: async actions named by Actions go through postAsync,
 * and their outcome is handled in onPostExecuteSuccessful or onPostExecuteFailed. When a stored
 * parked-car location is far enough from the current fix, planning runs in two steps: driving
 * routes from the car to the destination, then a pedestrian route to the car, kept apart in the
 * static currentRoutes and extraRoutes lists. Portrait and landscape panels exist side by side in
 * one layout, so most display updates run once per panel and isPortrait picks which one is shown.
 */
package com.fenvovel.scout.module.nav.routeplanning;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.HSActiveNavSessionInfo;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapImageAnnotation;
import com.fenvovel.map.engine.GLMapListener;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.MapSelectedPickable;
import com.fenvovel.map.vo.GLMapRoute;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.kontagent.KontagentLoggerHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.module.nav.routelist.TurnsSummaryAdapter;
import com.fenvovel.scout.module.nav.routesetting.RouteSettingActivity;
import com.fenvovel.scout.module.share.ShareUtils;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.NavUtil;
import com.fenvovel.scout.util.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoutePlanningActivity extends BaseFragmentActivity implements View.OnTouchListener, GLMapListener {
    /**
     * Async action names passed to postAsync and parsed back with Actions.valueOf in the pre and
     * post callbacks, so any string that is not one of these constants makes valueOf throw
     * IllegalArgumentException.
     */
    enum Actions {
        requestGps,
        requestRoute,
        updateLocation
    }

    /**
     * Each constant's name() is used as an intent extra key, both here and by callers that build
     * or read this activity's intent, so renaming a constant changes the key and breaks those
     * lookups.
     */
    public enum Keys {
        original,
        dest,
        facets,
        routes,
        routeRequestId,
        selectedRouteIndex,
        maxRouteNumber,
        vehicleLocation,
        gpsHeading,
        isShowList,
        routeStyle,
        firstDestination,
        firstOriginal,
        extraPedestrianRoute,
        routeResponseTime
    }

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Driving routes from the last non-pedestrian route response; static and public, so the list
     * outlives this activity instance and is visible to other classes. The board and map code
     * index into it by the selected route index.
     */
    public static ArrayList<Route> currentRoutes;
    /**
     * Pedestrian leg to the parked car, or null when there is none. While set, its first route is
     * added to every displayed driving route's time and distance, and startNavigation navigates it
     * instead of currentRoutes.
     */
    public static ArrayList<Route> extraRoutes;
    /**
     * Request id stored together with currentRoutes in postRouteRequest.
     */
    public static String currentRouteRequestID;
    /**
     * Destination taken from the launch intent in onCreate; used to restore the destination extra
     * after the pedestrian leg had replaced it with the car location.
     */
    public static Entity destinationEntity;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    /**
     * Mirrors the selectedRouteIndex extra; written by showRoutesInfoOnBoard before any null
     * check, so it changes even when no routes are loaded.
     */
    public static int selectedRouteIndex;
    /**
     * Destination marker currently on the map, kept so addDestinationAnnotation can remove it
     * before adding a new one and avoid duplicates.
     */
    private GLMapAnnotation destAnnotation;
    /**
     * Set after the first map touch so the map-click event is recorded at most once per activity
     * instance.
     */
    private boolean hasLoggedMapEvent = false;
    /**
     * Marker at the parked car, kept so the car-only choice can remove it again.
     */
    private GLMapImageAnnotation parkedCarAnnotation;
    /**
     * Starts route planning for a search result, passing its entity as the destination and its
     * facets, with no origin and no route style.
     */
    public static boolean execute(Activity fromActivity, SearchResult result) {
        return execute(fromActivity, result.getEntity(), null, null, result.getFacets());
    }

    public static boolean execute(Activity fromActivity, Entity destination) {
        return execute(fromActivity, destination, null, null, null);
    }

    /**
     * Builds the launch intent and starts the activity, always returning true. Destination and
     * origin are stored twice: dest and original may be swapped later for the car or pedestrian
     * legs, while firstDestination and firstOriginal keep the values given here for labels and for
     * restoring the destination.
     */
    public static boolean execute(Activity fromActivity, Entity destination, Entity original, RouteStyle routeStyle, List<Facet> facets) {
        Intent intent = getBaseIntent(fromActivity, RoutePlanningActivity.class);
        intent.putExtra(Keys.dest.name(), destination);
        intent.putParcelableArrayListExtra(Keys.facets.name(), (ArrayList<? extends Parcelable>) facets);
        intent.putExtra(Keys.original.name(), original);
        if (routeStyle != null) {
            intent.putExtra(Keys.routeStyle.name(), routeStyle.name());
        }
        intent.putExtra(Keys.firstDestination.name(), destination);
        intent.putExtra(Keys.firstOriginal.name(), original);
        // The smaller screen side decides how many alternative routes fit on the board.
        int screenHeight = ScoutContextHelper.getInstance().getScoutAppInfo().getScreenHeight();
        int screenWidth = ScoutContextHelper.getInstance().getScoutAppInfo().getScreenWidth();
        int minLen = Math.min(screenWidth, screenHeight);
        // Thresholds are strict: 720x1280 gives min 720 > 500, so 3 routes; 480x800 gives min 480,
        // above 400, so 2; exactly 400 or 500 falls into the lower tier, and 320x480 gives 1.
        int maxRouteNumber = (minLen > 500 ? 3 : (minLen > 400 ? 2 : 1));
        intent.putExtra(Keys.maxRouteNumber.name(), maxRouteNumber);
        TnLog.log(LogEnum.LogPriority.debug, RoutePlanningActivity.class, "screen size: %1$s, %2$s, max route number: %3$s", screenWidth, screenHeight, maxRouteNumber);
        fromActivity.startActivity(intent);
        return true;
    }

    /**
     * Sets up the layout, decides whether the parked-car mode applies, prepares the map view and
     * title, fills both panels' address labels and posts the GPS request. The map listener and
     * touch listener must be attached before the map starts rendering so onMapLoadStatusChanged
     * and onTouch receive events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        setContentView(2131493179);
        // Held in the static field so a failed pedestrian request can put the original destination
        // back into the intent.
        destinationEntity = getIntent().getParcelableExtra(Keys.dest.name());
        // Parked-car mode is chosen only when a car location is stored and its distance from the
        // last known fix reaches 31 in the units DistanceUtil returns; otherwise the first-mile
        // selector is hidden.
        if (FirstLastMileDao.getInstance().hasCarParkingLocation()) {
            Location mCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
            final TnLocationManager locationManager = TnLocationManager.getInstance();
            Location imHereLocation = locationManager.getLastKnownLocation();
            int distance = DistanceUtil.getDistance(mCarLocation, imHereLocation);
            logger.debug("{} onCreate:  distance = {}", getClass().getName(), distance);
            if (distance >= 31) {
                // Flag read by postRouteRequest: after the driving routes arrive, it triggers a
                // second, pedestrian request to the car.
                getIntent().putExtra(Keys.extraPedestrianRoute.name(), true);
                // When no stored entity exists, one is built from the raw parked location so the
                // route request has a geocoded origin.
                Entity carParkingEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                if (carParkingEntity == null) {
                    carParkingEntity = new Entity();
                    LatLon latLon = new LatLon();
                    latLon.setLat(mCarLocation.getLatitude());
                    latLon.setLon(mCarLocation.getLongitude());

                    carParkingEntity.setRooftopGeocode(new LatLon());
                    carParkingEntity.setRooftopGeocode(latLon);
                }
                // The driving routes are planned from the parked car rather than from the current
                // position.
                getIntent().putExtra(Keys.original.name(), carParkingEntity);
                // Highlights the car-plus-walk choice and dims the car-only choice; the same two
                // colours are swapped when the user taps either view.
                ImageView usercarView = (ImageView) findViewById(R.id.usercarView);
                usercarView.setBackgroundColor(getResources().getColor(2131099852));
                ImageView carView = (ImageView) findViewById(R.id.carView);
                carView.setBackgroundColor(getResources().getColor(2131099875));

                // true shows the first-mile selector; setOrientationLayout still hides it if no
                // car location is stored.
                setOrientationLayout(true);
            } else {
                setOrientationLayout(false);
            }
        } else {
            setOrientationLayout(false);
        }

        // The map view is bound to this activity both as touch listener and as map listener, and
        // initialised with the resource job factory and a blank layer view.
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        mapSurfaceView.setOnTouchListener(this);
        mapSurfaceView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        mapSurfaceView.setMapListener(this);

        if (isPortrait()) {
            ((TextView) findViewById(R.id.mapCopyrightForRoutePlanning)).setText(ScoutContextHelper.getInstance().getMapCopyright());
        } else {
            ((TextView) findViewById(R.id.mapCopyrightForRoutePlanningLandscape)).setText(ScoutContextHelper.getInstance().getMapCopyright());
        }

        findViewById(R.id.commonMapCopyright).setVisibility(View.GONE);
        findViewById(R.id.commonMapScoutLogo).setVisibility(View.GONE);
        TextView titleTv = (TextView) findViewById(R.id.commonTitleTextView);
        titleTv.setText(2131821593);
        ImageView setImageView = (ImageView) findViewById(R.id.commonTitleIconButton);
        setImageView.setVisibility(View.VISIBLE);
        setImageView.setImageResource(2131232237);
        // Result unused; the call only makes sure the audio player singleton exists before
        // navigation starts.
        TnAudioPlayer.getInstance();
        // Both panels are filled so a later rotation shows current labels without another refresh.
        refreshView(findViewById(R.id.routePlanningPortrait));
        refreshView(findViewById(R.id.routePlanningLandscape));
        // Posts only the GPS step; on success the destination marker and map layers are added.
        postAsync(Actions.requestGps.name());
        // Re-renders routes after each map layout change, because the route insets depend on the
        // measured heights of the surrounding panels.
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // -1 means no route has been selected yet, so nothing is drawn before the first
                // response.
                int index = getIntent().getIntExtra(Keys.selectedRouteIndex.name(), -1);
                if (index >= 0) {
                    showRoutesInfoOnMap(index);
                }
            }
        };
        mapSurfaceView.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * Fills one panel's origin, destination and drive button text. It reads the first origin and
     * destination extras, so the labels keep the endpoints given at launch even after the car or
     * pedestrian legs swap the working origin and destination.
     */
    private void refreshView(View v) {
        Entity original = getIntent().getParcelableExtra(Keys.firstOriginal.name());
        Entity destination = getIntent().getParcelableExtra(Keys.firstDestination.name());

        TextView originTv = (TextView) v.findViewById(R.id.routePlanningOriginTextView);
        if (original != null && original.getAddress() != null) {
            originTv.setText(AddressUtil.formulateAddress(original.getAddress()));
        } else {
            originTv.setText(2131820817);
        }
        TextView destationTv = (TextView) v.findViewById(R.id.routePlanningDestTextView);
        destationTv.setText(AddressUtil.formulateAddress(destination.getAddress()));

        TextView driveView = (TextView) v.findViewById(R.id.routePlanningDriveView);
        driveView.setText(2131821032);
    }

    /**
     * Re-applies the visible panel for the new orientation; passing true shows the first-mile
     * selector whenever a car location is stored, without repeating the distance check done in
     * onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationLayout(true);
    }

    /**
     * Detaches the layout listener added in onCreate so the map view no longer holds a reference
     * to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != onLayoutChangeListener){
            ((GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView))
                    .removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    private void setOrientationLayout(boolean showFMSelection) {
        boolean hasCarLocation = FirstLastMileDao.getInstance().hasCarParkingLocation();
        if (isPortrait()) {
            findViewById(R.id.routePlanningPortrait).setVisibility(View.VISIBLE);
            findViewById(R.id.routePlanningLandscape).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.mapCopyrightForRoutePlanning)).setText(ScoutContextHelper.getInstance().getMapCopyright());
            LinearLayout firstMileSelectionPotrait = (LinearLayout)findViewById(R.id.firstMileSelectionPotrait);
            if (hasCarLocation && showFMSelection) {
                firstMileSelectionPotrait.setVisibility(View.VISIBLE);
            } else {
                firstMileSelectionPotrait.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.routePlanningPortrait).setVisibility(View.GONE);
            findViewById(R.id.routePlanningLandscape).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mapCopyrightForRoutePlanningLandscape)).setText(ScoutContextHelper.getInstance().getMapCopyright());
            LinearLayout firstMileSelectionLandscape = (LinearLayout)findViewById(R.id.firstMileSelectionLandscape);
            if (hasCarLocation && showFMSelection) {
                firstMileSelectionLandscape.setVisibility(View.VISIBLE);
            } else {
                firstMileSelectionLandscape.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles all taps on this screen. Tapping an already focused route view toggles between map
     * and turn list; tapping an unfocused one selects that route index, hides the list, redraws
     * the map and updates both panels. The car views switch between car-plus-walk and car-only
     * planning and post a new route request.
     */
    @Override
    protected void onClickDelegate(View view) {
        // Read before the switch so focus-view taps flip the list state stored in the intent.
        final boolean isShowList = getIntent().getBooleanExtra(Keys.isShowList.name(), false);
        switch (view.getId()) {
            case R.id.commonTitleIconButton:
                KontagentLogger.INSTANCE.addCustomEvent("RoutePlan", "Options_Clicked");
                startRouteSetting();
                break;
            // Car-plus-walk: plan driving routes from the parked car, then the pedestrian leg, in
            // the same order as in onCreate.
            case R.id.usercarView:
                logger.debug(getClass().getName() + " onClick  usercarView "); {
                ImageView usercarView = (ImageView) findViewById(R.id.usercarView);
                usercarView.setBackgroundColor(getResources().getColor(2131099852));
                ImageView carView = (ImageView) findViewById(R.id.carView);
                carView.setBackgroundColor(getResources().getColor(2131099875));
                // The style is reset to Fastest because a previous pedestrian request may have
                // left Pedestrian in the intent.
                getIntent().putExtra(CommonKeys.routeStyle.name(), RouteStyle.Fastest.name());
                getIntent().putExtra(Keys.extraPedestrianRoute.name(), true);
                Entity carParkingEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
                if (carParkingEntity == null) {
                    Location mCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
                    carParkingEntity = new Entity();
                    LatLon latLon = new LatLon();
                    latLon.setLat( mCarLocation.getLatitude());
                    latLon.setLon(mCarLocation.getLongitude());

                    carParkingEntity.setRooftopGeocode(new LatLon());
                    carParkingEntity.setRooftopGeocode(latLon);
                }
                getIntent().putExtra(Keys.original.name(), carParkingEntity);
                // Request is posted before the labels are refreshed; refreshView reads only the
                // first origin and destination, so this order does not change what it shows.
                postAsync(Actions.requestRoute.name());
                refreshView(findViewById(R.id.routePlanningPortrait));
                refreshView(findViewById(R.id.routePlanningLandscape));
                break;
            }
            // Car-only: drops the pedestrian leg and its marker, clears the origin and restores
            // the launch destination before requesting routes again.
            case R.id.carView:
                logger.debug(getClass().getName() + " onClick  carView ");
                // Cleared first so later board and navigation updates no longer add or use the
                // walking leg.
                extraRoutes = null;
                if (parkedCarAnnotation != null) {
                    ((GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView)).removeAnnotation(parkedCarAnnotation);
                }
                ImageView carViewTemp = (ImageView) findViewById(R.id.carView);
                carViewTemp.setBackgroundColor(getResources().getColor(2131099852));
                ImageView usercarViewTemp = (ImageView) findViewById(R.id.usercarView);
                usercarViewTemp.setBackgroundColor(getResources().getColor(2131099875));
                getIntent().putExtra(CommonKeys.routeStyle.name(), RouteStyle.Fastest.name());

                // With no origin extra the request is made without the car as start point.
                getIntent().removeExtra(Keys.original.name());
                Entity destination = getIntent().getParcelableExtra(Keys.firstDestination.name());

                getIntent().putExtra(Keys.dest.name(), destination);
                refreshView(findViewById(R.id.routePlanningPortrait));
                refreshView(findViewById(R.id.routePlanningLandscape));
                postAsync(Actions.requestRoute.name());
                break;
            case R.id.routePlanningDriveView:
                startNavigation();
                break;
            // Single-route panel: selected state becomes the inverse of the stored list flag, then
            // both panels show or hide the turn list to match.
            case R.id.routePlanningRouteSelection1GreenFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
            // Selecting route 0 hides the turn list, highlights the route on the map, redraws the
            // pedestrian leg if any and swaps focused and unfocused views on both panels.
            case R.id.routePlanningRouteSelection2GreenUnFocusView: {
                getIntent().putExtra(Keys.isShowList.name(), false);
                showRoutesInfoOnMap(0);
                addRoutesInfoOnMap();
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), 0);
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), 0);
                break;
            }
            case R.id.routePlanningRouteSelection2GreenFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
            case R.id.routePlanningRouteSelection2BlueUnFocusView: {
                getIntent().putExtra(Keys.isShowList.name(), false);
                showRoutesInfoOnMap(1);
                addRoutesInfoOnMap();
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), 1);
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), 1);
                break;
            }
            case R.id.routePlanningRouteSelection2BlueFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
            case R.id.routePlanningRouteSelection3GreenUnFocusView: {
                getIntent().putExtra(Keys.isShowList.name(), false);
                showRoutesInfoOnMap(0);
                addRoutesInfoOnMap();
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), 0);
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), 0);
                break;
            }
            case R.id.routePlanningRouteSelection3BlueUnFocusView: {
                getIntent().putExtra(Keys.isShowList.name(), false);
                showRoutesInfoOnMap(1);
                addRoutesInfoOnMap();
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), 1);
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), 1);
                break;
            }
            case R.id.routePlanningRouteSelection3RedUnFocusView: {
                getIntent().putExtra(Keys.isShowList.name(), false);
                showRoutesInfoOnMap(2);
                addRoutesInfoOnMap();
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), 2);
                showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), 2);
                break;
            }
            case R.id.routePlanningRouteSelection3GreenFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
            case R.id.routePlanningRouteSelection3BlueFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
            case R.id.routePlanningRouteSelection3RedFocusView:
                view.setSelected(!isShowList);
                switchMapAndList(findViewById(R.id.routePlanningPortrait), view.isSelected());
                switchMapAndList(findViewById(R.id.routePlanningLandscape), view.isSelected());
                break;
        }
    }

    /**
     * Shows a progress view in both panels before an action runs; always returns true so the
     * action proceeds.
     */
    @Override
    public boolean onPreExecute(String action) {
        switch (Actions.valueOf(action)) {
            case requestRoute:
                // No progress view when routes are already in the intent; onActivityResult removes
                // them first, so a new style or option request does show progress.
                if (!getIntent().hasExtra(Keys.routes.name())) {
                    showProgress(findViewById(R.id.routePlanningPortrait), 2131821029);
                    showProgress(findViewById(R.id.routePlanningLandscape), 2131821029);
                }
                break;
            case requestGps:
                /** Show progress while the last known location is older than a minute. */
                Location mCurrentLocation = TnLocationManager.getInstance().getLastKnownLocation();
                if (System.currentTimeMillis() - mCurrentLocation.getTime() > 60 * 1000) {
                    showProgress(findViewById(R.id.routePlanningPortrait), 2131821028);
                    showProgress(findViewById(R.id.routePlanningLandscape), 2131821028);
                }
                break;
        }
        return true;
    }

    /**
     * Makes the panel's progress view visible and sets its message; silently does nothing if the
     * panel or its progress view is missing.
     */
    private void showProgress(View layout, int messageResource) {
        if (layout == null) return;
        View progressBar = layout.findViewById(R.id.routePlanningProgressView);
        if (progressBar == null) return;
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        TextView loadText = (TextView) progressBar.findViewById(R.id.partialSmallProgressLoadText);
        if (null != loadText)
            loadText.setText(messageResource);
    }

    /**
     * Hides the panel's progress view if present and visible; a panel without one is left alone.
     */
    private void hideProgress(View layout) {
        if (layout == null) return;
        View progressBar = layout.findViewById(R.id.routePlanningProgressView);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of each async action once it completes successfully; the model stores
     * results in the intent extras read here.
     */
    @Override
    public void onPostExecuteSuccessful(String action) {
        switch (Actions.valueOf(action)) {
            case requestRoute:
                // Progress is hidden only when at least one route came back; postRouteRequest
                // still runs for an empty or absent list.
                ArrayList<Route> routes = getIntent().getParcelableArrayListExtra(Keys.routes.name());
                if (routes != null && !routes.isEmpty()) {
                    hideProgress(findViewById(R.id.routePlanningPortrait));
                    hideProgress(findViewById(R.id.routePlanningLandscape));
                }
                // Stores and draws the routes, and may post the follow-up pedestrian request.
                postRouteRequest();
                break;
            case requestGps:
                // The destination marker and traffic layers are added only after the GPS step
                // succeeds.
                addDestinationAnnotation();
                initMapLayer();
                break;
            case updateLocation:
                // Moves the vehicle marker to the location the model stored in the vehicleLocation
                // extra, skipping the update if the map view or location is missing.
                GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
                Location lastKnownLocation = (Location) getIntent().getParcelableExtra(Keys.vehicleLocation.name());
                if (mapSurfaceView != null && lastKnownLocation != null) {
                    setMapSurfaceAutoColor(mapSurfaceView, lastKnownLocation);
                    SPIUtil.log("GPS", "@RoutePlanningActivity.onPostExecuteSuccessfull. mapSurfaceView set loc : " + lastKnownLocation);
                    mapSurfaceView.setVehicleLocation(lastKnownLocation, true, false, false);
                }
                break;
        }
    }

    /**
     * Handles a failed action. A failed GPS step closes the screen; a failed route request closes
     * it unless it was the pedestrian request to the parked car, in which case planning falls back
     * to car-only driving routes.
     */
    @Override
    public void onPostExecuteFailed(String action) {
        switch (Actions.valueOf(action)) {
            case requestRoute:
                hideProgress(findViewById(R.id.routePlanningPortrait));
                hideProgress(findViewById(R.id.routePlanningLandscape));
                Location mCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
                String routeStyle = getIntent().getStringExtra(Keys.routeStyle.name());
                // The pedestrian case is recognised by the style extra naming Pedestrian while a
                // car location is stored.
                if (mCarLocation != null && routeStyle != null && routeStyle.equals(RouteStyle.Pedestrian.name())) {
                    if(getIntent().hasExtra("makePedestrian")) {
                        // Removing the marker flag makes the retried result count as driving
                        // routes in postRouteRequest rather than as the pedestrian leg.
                        getIntent().removeExtra("makePedestrian");
                    }
                    // The car is still marked on the map even though no walking route to it
                    // exists.
                    addParkingAnnotation();
                    getIntent().removeExtra(Keys.original.name());
                    // Restores the destination saved in onCreate, since the pedestrian request had
                    // replaced it with the car location.
                    getIntent().putExtra(Keys.dest.name(), destinationEntity);
                    getIntent().putExtra(Keys.routeStyle.name(), RouteStyle.Fastest.name());
                    postAsync(Actions.requestRoute.name());
                    refreshView(findViewById(R.id.routePlanningPortrait));
                    refreshView(findViewById(R.id.routePlanningLandscape));
                    // Hides the first-mile selector because the car-plus-walk choice has just
                    // failed.
                    setOrientationLayout(false);
                    extraRoutes = null;
                } else {
                    // Any other route failure ends the screen.
                    finish();
                }
                break;
            case requestGps:
                hideProgress(findViewById(R.id.routePlanningPortrait));
                hideProgress(findViewById(R.id.routePlanningLandscape));
                finish();
                break;
        }
    }

    @Override
    protected BaseModel createModel() {
        return new RoutePlanningModel(this);
    }

    /**
     * Handles the route settings result. Request code 1 matches the one passed by
     * startRouteSetting; any other result or a cancel is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == RESULT_OK) {
            // Clearing the old routes, selection and list flag makes the next request show
            // progress and start from route 0 with the map visible.
            getIntent().removeExtra(Keys.routes.name());
            getIntent().removeExtra(Keys.selectedRouteIndex.name());
            getIntent().removeExtra(Keys.isShowList.name());
            // Only values the settings screen returned override the current intent; absent ones
            // keep their earlier values.
            if (data.hasExtra(CommonKeys.routeStyle.name())) {
                getIntent().putExtra(CommonKeys.routeStyle.name(), data.getStringExtra(CommonKeys.routeStyle.name()));
            }
            if (data.hasExtra(CommonKeys.routeOption.name())) {
                getIntent().putExtra(CommonKeys.routeOption.name(), (Parcelable) data.getParcelableExtra(CommonKeys.routeOption.name()));
            }
            postAsync(Actions.requestRoute.name());
        }
    }


    /**
     * Records a custom event on the first map touch only; returns false so the map view still
     * receives and handles the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.commonMapSurfaceView && !hasLoggedMapEvent) {
            KontagentLogger.INSTANCE.addCustomEvent("RoutePlan", "Map_Clicked");
            hasLoggedMapEvent = true;
        }

        return false;
    }

    /**
     * Opens the route settings screen for a result, preselecting the style and option from the
     * intent when present and otherwise from the user profile.
     */
    private void startRouteSetting() {
        RouteStyle defaultRouteStyle = UserProfileDao.getInstance().getRouteStyle();
        // RouteStyle.valueOf throws if the stored string is not a constant name.
        RouteStyle selectedRouteStyle = getIntent().hasExtra(CommonKeys.routeStyle.name()) ?
                RouteStyle.valueOf(getIntent().getStringExtra(CommonKeys.routeStyle.name())) : defaultRouteStyle;

        RouteOption defaultRouteOption = UserProfileDao.getInstance().getRouteOption();
        RouteOption selectedRouteOption = getIntent().hasExtra(CommonKeys.routeOption.name()) ?
                (RouteOption) getIntent().getParcelableExtra(CommonKeys.routeOption.name()) : defaultRouteOption;

        RouteSettingActivity.executeForResult(this, selectedRouteStyle, selectedRouteOption, 1);
    }

    /**
     * Starts navigation on the selected route. When a pedestrian leg exists, its first route is
     * used instead of the selected driving route, so navigation begins with the walk to the car.
     */
    private void startNavigation() {
        int index = getIntent().getIntExtra(Keys.selectedRouteIndex.name(), 0);
        List<Route> routes;
        if (extraRoutes != null) {
            routes = extraRoutes;
            index = 0;
        } else {
            routes = currentRoutes;
        }
        // Nothing happens when there are no routes or the index is outside the list, for example
        // index 3 with two routes.
        if (routes != null && !routes.isEmpty()) {
            Entity original = getIntent().getParcelableExtra(Keys.original.name());
            Entity destination = getIntent().getParcelableExtra(Keys.dest.name());
            RouteStyle routeStyle = getIntent().hasExtra(RoutePlanningActivity.Keys.routeStyle.name()) ? RouteStyle.valueOf(getIntent().getStringExtra(RoutePlanningActivity.Keys.routeStyle.name())) : null;
            String routeRequestId = getIntent().getStringExtra(RoutePlanningActivity.Keys.routeRequestId.name());
            if (index >= 0 && index < routes.size()) {
                // The event carries a 1-based route number: index 0 is logged as 1.
                KontagentLogger.INSTANCE.addCustomEvent("RoutePlan", "Drive_Clicked", index +1);
                KontagentLoggerHelper.ktLogNavigationDistance(routes.get(index).getRouteInfo().getTravelDistanceInMeters());
            // The fourth argument tells MovingMapActivity whether the chosen route is the first in
            // its list.
            MovingMapActivity.execute(this, original, destination, routes.get(index), index == 0, routeRequestId, routeStyle);
            TnLogshedLog.processNavStartLog(original, destination, routes.get(index).getRouteInfo().getTravelDistanceInMeters(), routes.get(index).getRouteInfo().getTravelTimeInSeconds(), index);

            // Stores the same source, destination, route, request id and style as the
            // application's active navigation session info.
            HSActiveNavSessionInfo info = HSActiveNavSessionInfo.builder().src(original).dest(destination)
                    .route(routes.get(index)).requestId(routeRequestId).routeStyle(routeStyle).build();
            TnApplication.application.setHsNavInfo(info);
            }
        }
    }

    /**
     * Replaces the destination marker with one placed at the destination's navigation location
     * from the dest extra, so repeated calls leave a single marker.
     */
    private void addDestinationAnnotation() {
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        Entity destination = getIntent().getParcelableExtra(Keys.dest.name());
        if (destAnnotation != null) {
            mapSurfaceView.removeAnnotation(destAnnotation);
        }
        destAnnotation = new GLMapImageAnnotation(this, 0, BitmapFactory.decodeResource(getResources(), 2131231497), EntityUtil.getNavLocationForEntity(destination).getLatLon());
        mapSurfaceView.addAnnotation(destAnnotation);
    }

    /**
     * Adds a marker at the stored parked-car location; does nothing when no car location is stored
     * or no annotation could be built.
     */
    private void addParkingAnnotation() {
        Location mCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
        if (mCarLocation != null) {
            GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
            parkedCarAnnotation = getAnnotation(mCarLocation, 2131231882, 2131231882);
            if (parkedCarAnnotation != null)
                mapSurfaceView.addAnnotation(parkedCarAnnotation);
        }
    }


    /**
     * Traffic preference drives the first two layer flags; the remaining three are always off on
     * this screen.
     */
    private void initMapLayer() {
        final GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        boolean isTrafficPreferenceOn = SPIUtil.isTrafficPreferenceOn();
        mapSurfaceView.setLayer(isTrafficPreferenceOn, isTrafficPreferenceOn, false, false, false);
    }

    /**
     * Consumes a route response stored in the intent. A response flagged makePedestrian becomes
     * the walking leg; any other becomes the driving routes. If the extraPedestrianRoute flag is
     * set, the pedestrian request to the car is posted next, then route creation is logged and
     * both panels are redrawn.
     */
    private void postRouteRequest() {
        ArrayList<Route> routes = getIntent().getParcelableArrayListExtra(Keys.routes.name());
        long responseTime = getIntent().getLongExtra(Keys.routeResponseTime.name(), -1);
        String routeRequestID = getIntent().getStringExtra(Keys.routeRequestId.name());
        // Returns before touching state when no routes extra exists, so a failed-looking success
        // leaves the previous routes in place.
        if (routes == null) return;
        int selectedIndex = getIntent().getIntExtra(Keys.selectedRouteIndex.name(), 0);
        // Second step of car-plus-walk: the walking leg is drawn on top of the driving routes and
        // the car is marked.
        if (getIntent().hasExtra("makePedestrian")) {
            getIntent().removeExtra("makePedestrian");
            extraRoutes = routes;
            // Origin removed here so later reads of the origin extra no longer see the car.
            getIntent().removeExtra(Keys.original.name());
            addRoutesInfoOnMap();
            addParkingAnnotation();
        } else {
            // A driving response replaces the current routes and request id and redraws the map on
            // the stored selection.
            currentRoutes = routes;
            currentRouteRequestID = routeRequestID;
            showRoutesInfoOnMap(selectedIndex);
        }
        // Request an additional pedestrian route to the parked car
        if (getIntent().hasExtra(Keys.extraPedestrianRoute.name())) {
            // The flag is removed before posting so the pedestrian response does not request yet
            // another walking route.
            getIntent().putExtra("makePedestrian", true);
            getIntent().removeExtra(Keys.extraPedestrianRoute.name());
            getIntent().putExtra(CommonKeys.routeStyle.name(), RouteStyle.Pedestrian.name());
            Entity carParkingEntity = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
            if (carParkingEntity == null) {
                Location mCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();

                carParkingEntity = new Entity();
                LatLon latLon = new LatLon();
                latLon.setLat( mCarLocation.getLatitude());
                latLon.setLon(mCarLocation.getLongitude());

                carParkingEntity.setRooftopGeocode(new LatLon());
                carParkingEntity.setRooftopGeocode(latLon);
            }
            getIntent().putExtra(Keys.dest.name(), carParkingEntity);
            // With no origin extra the pedestrian request is made without the car as start point.
            getIntent().removeExtra(Keys.original.name());
            postAsync(Actions.requestRoute.name());
        }

        // Read after the possible switch above, so during the two-step flow the destination is the
        // car and the origin is absent.
        Entity original = getIntent().getParcelableExtra(Keys.original.name());
        Entity destination = getIntent().getParcelableExtra(Keys.dest.name());

        // One creation log entry per driving route, numbered by position; skipped when origin or
        // destination is absent, as in the pedestrian step.
        if(null != currentRoutes && null != original && null != destination) {
            int index = 0;
            for (Route route : currentRoutes) {
                TnLogshedLog.processRouteCreationLog(route, original, destination, index, responseTime);
                ShareUtils.setEtaShared(false);
                index++;
            }
        }

        // Boards and list state are refreshed on both panels so a rotation shows the same
        // selection.
        showRoutesInfoOnBoard(findViewById(R.id.routePlanningPortrait), selectedIndex);
        showRoutesInfoOnBoard(findViewById(R.id.routePlanningLandscape), selectedIndex);
        switchMapAndList(findViewById(R.id.routePlanningPortrait), getIntent().getBooleanExtra(Keys.isShowList.name(), false));
        switchMapAndList(findViewById(R.id.routePlanningLandscape), getIntent().getBooleanExtra(Keys.isShowList.name(), false));
    }

    /**
     * Shows or hides the turn list for the selected route inside one panel and stores the list
     * flag in the intent. The list uses the routes extra, not currentRoutes, so it is shown only
     * after a response has been stored.
     */
    private void switchMapAndList(View container, boolean isShowList) {
        getIntent().putExtra(Keys.isShowList.name(), isShowList);
        int selectedIndex = getIntent().getIntExtra(Keys.selectedRouteIndex.name(), 0);
        List<Route> routea = getIntent().getParcelableArrayListExtra(Keys.routes.name());
        ListView listView = (ListView) container.findViewById(R.id.routePlanningSummaryList);

        if (isShowList && routea != null) {
            // Only the visible panel records the event, so each toggle is counted once although
            // both panels are updated.
            if(container.getVisibility() == View.VISIBLE) {
                KontagentLogger.INSTANCE.addCustomEvent("RoutePlan",
                        "Turnlist_displayed");
            }

            listView.setVisibility(View.VISIBLE);
            listView.setSelectionFromTop(0, 0);
            Entity destination = getIntent().getParcelableExtra(Keys.dest.name());
            // The adapter is created once and afterwards updated in place with the selected route
            // and destination.
            if (listView.getAdapter() == null) {
                listView.setAdapter(new TurnsSummaryAdapter(this, routea.get(selectedIndex), destination));
            } else if (listView.getAdapter() instanceof TurnsSummaryAdapter) {
                TurnsSummaryAdapter adaper = (TurnsSummaryAdapter) listView.getAdapter();
                adaper.setRoute(routea.get(selectedIndex), 0, destination);
                adaper.notifyDataSetChanged();
            }
            // Scrolls back to the first turn so each newly shown list starts at the top.
            listView.setSelection(0);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws all driving routes with the given index highlighted, fitted into the area not covered
     * by the panels. Does nothing before the first driving response.
     */
    private void showRoutesInfoOnMap(int index) {
        if(currentRoutes == null)return;
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        // One zero symbol per route, so the symbol list is always as long as the route list.
        ArrayList<Integer> symbol = new ArrayList<Integer>();
        for (Route route : currentRoutes) {
            symbol.add(0);
        }
        int leftMin = getResources().getDimensionPixelSize(2131166587);
        int topMin = getResources().getDimensionPixelSize(2131166586);
        // The right inset reuses the top dimension rather than a separate one.
        int rightMin = topMin;
        int bottomMin = getResources().getDimensionPixelSize(2131166585);
        Rect insetRect = calculateMapSurfaceViewRect(mapSurfaceView, topMin, leftMin, rightMin, bottomMin);
        // Each call replaces what showRoutes drew before, so the pedestrian leg added by
        // addRoutesInfoOnMap is drawn again after it where needed.
        mapSurfaceView.showRoutes(NavUtil.navRouteToGLMapRoutes(currentRoutes, symbol), index, insetRect, GLMapSurfaceView.RouteRenderStyle.routePlanning);
    }

    /**
     * Adds only the first pedestrian route on top of the map under the names pedestrianRoute and
     * routeAB; does nothing when there is no walking leg.
     */
    private void addRoutesInfoOnMap() {
        if (extraRoutes == null) return;
        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        ArrayList<Integer> symbol = new ArrayList<Integer>();
        for (Route route : extraRoutes) {
            symbol.add(0);
        }
        List<GLMapRoute> glMapRoutes = NavUtil.navRouteToGLMapRoutes(extraRoutes, symbol);

        mapSurfaceView.addRoute(glMapRoutes.get(0), "pedestrianRoute", "routeAB");
    }

    /**
     * Updates one panel's route selector for the chosen index. Exactly one of the one-, two- or
     * three-route layouts is shown, matching the number of driving routes; the chosen route's view
     * gets the focused variant and the others the unfocused one.
     */
    private void showRoutesInfoOnBoard(View container, int index) {
        // The index is stored before the null check, so a selection made before routes arrive is
        // used when they do.
        getIntent().putExtra(Keys.selectedRouteIndex.name(), index);
        selectedRouteIndex = index;
        if(currentRoutes == null)return;
        Route route = null;
        // The first pedestrian route, if any, is passed to every setRouteInfo call so each driving
        // total includes the walk.
        if (extraRoutes != null) {
            route = extraRoutes.get(0);
        }
        View route1 = container.findViewById(R.id.routePlanningRouteSelection1);
        View route2 = container.findViewById(R.id.routePlanningRouteSelection2);
        View route3 = container.findViewById(R.id.routePlanningRouteSelection3);
        // Other sizes, such as 0 or more than 3, change none of the three selectors, but the drive
        // button is still enabled below.
        if (currentRoutes.size() == 1) {
            route1.setVisibility(View.VISIBLE);
            route2.setVisibility(View.GONE);
            route3.setVisibility(View.GONE);
            setRouteInfo(container, R.id.routePlanningRouteSelection1GreenFocusView, currentRoutes.get(0), route);
        } else if (currentRoutes.size() == 2) {
            route2.setVisibility(View.VISIBLE);
            route1.setVisibility(View.GONE);
            route3.setVisibility(View.GONE);
            container.findViewById(R.id.routePlanningSummaryList).setVisibility(View.GONE);

            // Focused views start unselected so the turn list appears closed after a new route is
            // chosen.
            container.findViewById(R.id.routePlanningRouteSelection2GreenFocusView).setSelected(false);
            container.findViewById(R.id.routePlanningRouteSelection2BlueFocusView).setSelected(false);

            if (index == 0) {
                container.findViewById(R.id.routePlanningRouteSelection2GreenUnFocusView).setVisibility(View.GONE);
                container.findViewById(R.id.routePlanningRouteSelection2GreenFocusView).setVisibility(View.VISIBLE);

                container.findViewById(R.id.routePlanningRouteSelection2BlueUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection2BlueFocusView).setVisibility(View.GONE);

                setRouteInfo(container, R.id.routePlanningRouteSelection2GreenFocusView, currentRoutes.get(0), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection2BlueUnFocusView, currentRoutes.get(1), route);
            } else {
                container.findViewById(R.id.routePlanningRouteSelection2GreenUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection2GreenFocusView).setVisibility(View.GONE);

                container.findViewById(R.id.routePlanningRouteSelection2BlueUnFocusView).setVisibility(View.GONE);
                container.findViewById(R.id.routePlanningRouteSelection2BlueFocusView).setVisibility(View.VISIBLE);

                setRouteInfo(container, R.id.routePlanningRouteSelection2GreenUnFocusView, currentRoutes.get(0), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection2BlueFocusView, currentRoutes.get(1), route);
            }
        } else if (currentRoutes.size() == 3) {
            route3.setVisibility(View.VISIBLE);
            route1.setVisibility(View.GONE);
            route2.setVisibility(View.GONE);
            container.findViewById(R.id.routePlanningSummaryList).setVisibility(View.GONE);

            container.findViewById(R.id.routePlanningRouteSelection3GreenFocusView).setSelected(false);
            container.findViewById(R.id.routePlanningRouteSelection3BlueFocusView).setSelected(false);
            container.findViewById(R.id.routePlanningRouteSelection3RedFocusView).setSelected(false);

            // Index 0 focuses the first route, 1 the second, and any other value the third.
            if (index == 0) {
                container.findViewById(R.id.routePlanningRouteSelection3GreenUnFocusView).setVisibility(View.GONE);
                container.findViewById(R.id.routePlanningRouteSelection3GreenFocusView).setVisibility(View.VISIBLE);

                container.findViewById(R.id.routePlanningRouteSelection3BlueUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3BlueFocusView).setVisibility(View.GONE);

                container.findViewById(R.id.routePlanningRouteSelection3RedUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3RedFocusView).setVisibility(View.GONE);

                setRouteInfo(container, R.id.routePlanningRouteSelection3GreenFocusView, currentRoutes.get(0), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3BlueUnFocusView, currentRoutes.get(1), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3RedUnFocusView, currentRoutes.get(2), route);
            } else if (index == 1) {
                container.findViewById(R.id.routePlanningRouteSelection3GreenUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3GreenFocusView).setVisibility(View.GONE);

                container.findViewById(R.id.routePlanningRouteSelection3BlueUnFocusView).setVisibility(View.GONE);
                container.findViewById(R.id.routePlanningRouteSelection3BlueFocusView).setVisibility(View.VISIBLE);

                container.findViewById(R.id.routePlanningRouteSelection3RedUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3RedFocusView).setVisibility(View.GONE);

                setRouteInfo(container, R.id.routePlanningRouteSelection3GreenUnFocusView, currentRoutes.get(0), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3BlueFocusView, currentRoutes.get(1), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3RedUnFocusView, currentRoutes.get(2), route);
            } else {
                container.findViewById(R.id.routePlanningRouteSelection3GreenUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3GreenFocusView).setVisibility(View.GONE);

                container.findViewById(R.id.routePlanningRouteSelection3BlueUnFocusView).setVisibility(View.VISIBLE);
                container.findViewById(R.id.routePlanningRouteSelection3BlueFocusView).setVisibility(View.GONE);

                container.findViewById(R.id.routePlanningRouteSelection3RedUnFocusView).setVisibility(View.GONE);
                container.findViewById(R.id.routePlanningRouteSelection3RedFocusView).setVisibility(View.VISIBLE);

                setRouteInfo(container, R.id.routePlanningRouteSelection3GreenUnFocusView, currentRoutes.get(0), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3BlueUnFocusView, currentRoutes.get(1), route);
                setRouteInfo(container, R.id.routePlanningRouteSelection3RedFocusView, currentRoutes.get(2), route);
            }
        }

        View selectionBg = container.findViewById(R.id.routePlanningSelectionBackgroundView);
        if (selectionBg != null) {
            selectionBg.setVisibility(View.VISIBLE);
        }
        // Driving is allowed once a board has been filled with routes.
        container.findViewById(R.id.routePlanningDriveView).setEnabled(true);
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    private boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Writes one route's total time and distance into the first two text views of the given view,
     * which is either a LinearLayout or a FrameLayout whose first child is one; other view types
     * are left unchanged.
     */
    private void setRouteInfo(View container, int id, Route route, Route extraRoute) {
        View focusView = container.findViewById(id);
        // The selected state follows the turn list flag so a focused view shows whether its list
        // is open.
        focusView.setSelected(getIntent().getBooleanExtra(Keys.isShowList.name(), false));
        LinearLayout ll = null;
        if (focusView instanceof LinearLayout) {
            ll = (LinearLayout) focusView;
        } else if (focusView instanceof FrameLayout) {
            ll = (LinearLayout) ((FrameLayout) focusView).getChildAt(0);
        }
        if (ll == null) {
            return;
        }
        // The extra pedestrian route, if any, is added to each route's distance and time
        int timeInSeconds = 0;
        int distanceInMeters = 0;
        if (extraRoute != null) {
            distanceInMeters = extraRoute.getRouteInfo().getTravelDistanceInMeters();
            timeInSeconds = extraRoute.getRouteInfo().getTravelTimeInSeconds() + extraRoute.getRouteInfo().getTrafficDelayInSeconds();
        }
        // The layout is expected to have the distance text first and the time text second.
        TextView distanceText = (TextView) ll.getChildAt(0);
        TextView timeText = (TextView) ll.getChildAt(1);
        RouteInfo routeInfo = route.getRouteInfo();
        // Times include traffic delay. Example: 600 s travel plus 120 s delay, with a walk of 240
        // s plus 60 s delay, gives 1020 s, passed as 1,020,000 ms.
        long time = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
        timeText.setText(StringConverter.getInstance().convertTimestamp(getApplication(), (time + timeInSeconds) * 1000l));
        // Example distance: 5000 m driving plus a 300 m walk shows 5300 m in the user's unit type.
        distanceText.setText(StringConverter.getInstance().convertDistance(getApplication(), routeInfo.getTravelDistanceInMeters() + distanceInMeters, UserProfileDao.getInstance().getUnitsType()));
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void onMapFrameUpdate() {
    }

    /**
     * When rendering starts, frames the map once: if the last fix is under a minute old, both the
     * current position and the destination are shown; otherwise the map centres on the
     * destination. Panning and zoom are then enabled and 3D buildings turned off.
     */
    @Override
    public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus status) {
        if (status == GLMapSurfaceView.MapLoadStatus.createRender) {
            Entity destination = getIntent().getParcelableExtra(Keys.dest.name());
            Location mDestLocation = new Location("");
            mDestLocation.setLatitude(EntityUtil.getNavLocationForEntity(destination).getLatLon().getLat());
            mDestLocation.setLongitude(EntityUtil.getNavLocationForEntity(destination).getLatLon().getLon());
            Location mCurrentLocation = TnLocationManager.getInstance().getLastKnownLocation();

            GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);

            if (System.currentTimeMillis() - mCurrentLocation.getTime() < 60 * 1000) {
                int inset = getResources().getDimensionPixelSize(2131166584);
                Rect insetRect = calculateMapSurfaceViewRect(mapSurfaceView, inset, inset, inset, inset);
                // Arguments form a bounding box of north, west, south, east. Current 37.4, -122.1
                // and destination 37.8, -122.4 give 37.8, -122.4, 37.4, -122.1.
                mapSurfaceView.showRegion(
                        Math.max(mCurrentLocation.getLatitude(), mDestLocation.getLatitude()),
                        Math.min(mCurrentLocation.getLongitude(), mDestLocation.getLongitude()),
                        Math.min(mCurrentLocation.getLatitude(), mDestLocation.getLatitude()),
                        Math.max(mCurrentLocation.getLongitude(), mDestLocation.getLongitude()),
                        insetRect);
            } else {
                mapSurfaceView.moveTo(EntityUtil.getNavLocationForEntity(destination).getLatLon());
            }

            mapSurfaceView.setMultiTouchMode(GLMapSurfaceView.MultiTouchMode.panAndZoom);
            mapSurfaceView.disable3DBuilding();
        }
    }

    /**
     * Returns the map area left free by the panels, in map view pixels. Portrait pushes the top
     * edge down by a fixed offset plus the info container height and raises the bottom by the
     * drive button height; landscape only adds a fixed offset on the left.
     */
    private Rect calculateMapSurfaceViewRect(GLMapSurfaceView mapSurfaceView, int left, int top, int right, int bottom) {
        Rect insetRect;
        if (isPortrait()) {
            View portRoutePlanningInfoContainer = findViewById(R.id.routePlanningInfoContainer);
            int topOffset = getResources().getDimensionPixelSize(2131166608);
            int bottomOffset = findViewById(R.id.routePlanningDriveBtnContainer).getHeight();
            // Example: left 20, top 20, offset 10, info height 200, drive height 120, map
            // 1080x1600, right and bottom 20 give Rect(20, 230, 1060, 1460).
            insetRect = new Rect(left, top + topOffset + portRoutePlanningInfoContainer.getHeight(), mapSurfaceView.getWidth() - right, mapSurfaceView.getHeight() - bottomOffset - bottom);
        } else {
            int leftOffset = getResources().getDimensionPixelSize(2131166609);
            // Heights of views are measured values, so before the first layout they are 0 and the
            // rect uses the raw insets.
            insetRect = new Rect(left + leftOffset, top, mapSurfaceView.getWidth() - right, mapSurfaceView.getHeight() - bottom);
        }
        return insetRect;
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void onMapDeclinationChanged(double declination) {

    }

    /**
     * Returns false for every annotation event, so this screen does not handle any of them.
     */
    @Override
    public boolean onMapUIEvent(GLMapAnnotation.TouchType eventType, MapSelectedPickable selectedPickable, GLMapAnnotation glMapAnnotation) {
        return false;
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void updateMapZoom(float zoom) {

    }


    /**
     * Not used on this screen.
     */
    @Override
    public void onMapUIGesture(GLMapSurfaceView.GestureType gestureType) {

    }

    /**
     * Clears the session route setting before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        NavigationHelper.clearSessionRouteSetting();
        super.onBackPressed();
    }
}
