/*
 * Drives the in-navigation panel: a Dagger module supplies a Presenter that the injected
 * NavPanelView uses, and the Presenter turns guidance events, rerouting, GPS and traffic-alert
 * callbacks from the shared NavPanelModel into view updates and calls on the inherited mapview.
 * For each guidance event, onNavInfoUpdate chooses between arrival and en-route handling, then
 * refreshes turn icons, distances, the traffic alert and the mini panel, and recenters when the
 * map's render mode drifts from the trip option. The route overview asks for alternatives
 * asynchronously, ranks them against the active route and draws them with time-difference labels.
 * deleteOverview or cancelOverview tears it down. The isOverviewCalculationInProgress flag
 * debounces overview and screen switches and is cleared one second after enableOverviewSwitch.
 */
package com.fenvovel.lahaina.screen;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.fenvovel.AutoZoomWatcher;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.MapEventAdapter;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelListener;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelManager;
import com.fenvovel.lahaina.mininavpanel.MiniNavPanelManagerImpl;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.LatLon;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.TripOptionModel;
import com.fenvovel.lahaina.view.ClickBeepGenerator;
import com.fenvovel.lahaina.view.NavPanelView;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GLMapRoute;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.module.nav.movingmap.LastMileFakeActivity;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.spi.SPIScoutRouteManager;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.NavUtil;
import com.fenvovel.scout.util.notification.SystemNotification;
import com.fenvovel.scout.util.notification.SystemNotificationChannel;
import com.fenvovel.scout.util.notification.SystemNotificationContent;
import com.fenvovel.scout.util.notification.SystemNotificationPendingIntent;
import com.fenvovel.scout.util.notification.SystemNotificationProperties;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(2131493018)
@WithModule(NavPanelScreen.Module.class)
public class NavPanelScreen extends NavPanelBaseScreen {
    /**
     * Navigation traces and GPS-signal traces go to separate named loggers; only the two GPS
     * callbacks use gpsLogger.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    private static Logger gpsLogger = LoggerFactory.getLogger("SCOUT/GPS");
    /**
     * Prefix on every overview ranking and labelling log line, so that computation can be filtered
     * on its own.
     */
    private static final String OVERVIEW_ROUTE_CALCULATION_TAG = "OveriewRouteCalc";

    public NavPanelScreen(NavPanelModel model) {
        super(model);
    }

    /**
     * After base teardown the model's listeners are cleared through the model. The null check
     * covers a screen whose model was never set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("NavPanelScreen onDestroy");
        if (model != null) {
            model.clearListeners();
        }
    }

    /**
     * Inner, non-static module: an instance exists only inside a NavPanelScreen, so every
     * Presenter it yields reads that screen's model. The generated adapter registers
     * providePresenter under the Presenter key for NavPanelView injection.
     */
    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = NavPanelView.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    /**
     * Presenter for NavPanelView. It also listens for mini nav panel events and taps on overview
     * route annotations. Most view calls are guarded by hasView because callbacks can arrive after
     * the view has detached.
     */
    public class Presenter extends NavPanelBasePresenter<NavPanelView> implements MiniNavPanelListener, NavPanelModel.RouteAnnotationClickListener {
        /**
         * Stays -1 until the first guidance event. After that it holds the event's distance to the
         * next turn in meters.
         */
        private int currentDistanceToNextTurnInMeters = -1;
        /**
         * Turn icon resource picked when arrival is detected in onNavInfoUpdate. startNavigation
         * reuses it to re-show the arrival screen after an arrival timeout exit. It is zero before
         * any arrival.
         */
        private int resId;
        /**
         * Turn-arrow position set by a turn-list click, which is the matching route segment index
         * plus one. clearClickedTurnArrow resets it to -1.
         */
        private int lastTurnArrowClickedPos = -1;
        /**
         * Routes drawn in the overview. A route matching the active one sits at index 0. The three
         * lists below are built index-aligned with this one, and deleteOverviewFromMap nulls all
         * four.
         */
        private List<Route> currentOverviewRoutes;
        /**
         * Per-route time to destination in seconds, aligned with currentOverviewRoutes. Index 0 is
         * the baseline that the faster and slower labels are measured against.
         */
        private List<Long> currentOverviewRoutesTrafficDelayDurations;
        /**
         * One annotation slot per overview route, filled with null first and set by
         * showAnnotationOnRoute. Index 0 stays null because labelling starts at index 1.
         */
        private List<GLMapAnnotation> currentOverviewRoutesAnnotations;
        /**
         * Flattened shape points of each overview route. computeRouteOverviewAnnotations uses them
         * to find the stretch unique to each alternative.
         */
        private List<List<LatLon>> currentRoutesPointsSets;
        /**
         * Created lazily in handleMiniPanel once the feature is enabled and a view exists.
         * exitTrip nulls it, so every use is null-checked.
         */
        private MiniNavPanelManager miniNavPanelManager;
        /**
         * True while the panel is disabled because of weak GPS. It stops repeated disables and
         * lets onGPSSignal re-enable only what weak GPS turned off.
         */
        private boolean weakGPSShown;
        /**
         * Debounce flag for overview and nav-screen switches. It is set when a switch starts and
         * cleared by the delayed runnable in enableOverviewSwitch, or directly in onInit and
         * onTransitionCompleted.
         */
        private boolean isOverviewCalculationInProgress;
        /**
         * Waypoint marker drawn by startNavigation. startNextRoute and
         * deleteTripDetailsAnnotations remove it.
         */
        private GLMapAnnotation wayPointAnnotation;
        /**
         * Final-destination marker drawn by the waypoint overview in place of the map's own
         * destination marker.
         */
        private GLMapAnnotation secondDestinationAnnotation;

        public Presenter() {
        }

        /**
         * With the panel shown, the map uses no horizontal offset and the current-street label is
         * centered. onPanelHidden shifts the map by 0.44 and moves the label right.
         */
        @Override
        public void onPanelShown() {
            mapview.setHorizontalOffset(this, 0f);
            if (hasView()) {
                getView().centerCurrentStreetLayoutHorizontal();
            }
        }

        @Override
        public void onPanelHidden() {
            mapview.setHorizontalOffset(this, 0.44f);
            if (hasView()) {
                getView().moveCurrentStreetLayoutToTheRight();
            }
        }

        public int getCurrentDistanceToNextTurnInMeters() {
            return currentDistanceToNextTurnInMeters;
        }

        public boolean isOverviewCalculationInProgress() {
            return isOverviewCalculationInProgress;
        }

        public void setOverviewCalculationInProgress(boolean overviewCalculationInProgress) {
            isOverviewCalculationInProgress = overviewCalculationInProgress;
        }

        public boolean isNavigationEnabled() {
            return model.isNavigationEnabled();
        }

        public boolean isDestinationInFavorites() {
            return LahainaUtils.isInFavorite(model.getEntity());
        }

        /**
         * Both the waypoint entity and the waypoint-to-destination leg are needed. A waypoint
         * without its second leg counts as no waypoint, so the two-leg restart and the
         * final-destination totals are skipped.
         */
        public boolean hasWayPoint() {
            return model.getWayPointEntity() != null && model.getSecondRoute() != null;
        }

        public boolean isArrivedToWayPoint() {
            return model.isArrivedToWaypoint();
        }

        public Entity getWayPointEntity() {
            return model.getWayPointEntity();
        }

        public Entity getDestinationEntity() {
            return model.getEntity();
        }

        public void acceptTrafficAlert() {
            model.acceptTrafficAlert();
        }

        public void dismissTrafficAlert() {
            model.dismissTrafficAlert();
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setTrafficIncidentVisible(false);
            }
        }

        /**
         * Restarts guidance on the better route offered by the traffic alert. With a waypoint, the
         * second leg and the waypoint entity are passed on so the trip keeps its stop.
         */
        public void startNewRoute() {
            logger.debug("NavPanelScreen " + "startNewRoute");
            Route route = model.getTrafficAlertBetterRoute();
            Entity destEntity = model.getEntity();
            String requestId = model.getRequestId();
            Route secondRoute = model.getSecondRoute();
            Entity wayPointEntity = model.getWayPointEntity();
            if (hasWayPoint()) {
                model.startNewRoute(route, destEntity, requestId, secondRoute, wayPointEntity);
            } else {
                model.startNewRoute(route, destEntity, requestId);
            }
        }

        public int getTrafficAlertSecondsLeft() {
            return model.getTrafficAlertSecondsLeft();
        }

        public void resetTrafficAlertSecondsLeft() {
            model.resetTrafficAlertSecondsLeft();
        }

        /**
         * Order matters. The zoom watcher starts first. Then a pending data-mashup replacement is
         * handled; if already arrived it switches destination and returns. The last guidance event
         * is replayed so the panel is filled before startNavigation. Mute state is applied and the
         * map recentered, and base onInit runs last. With no view, everything including base
         * onInit is skipped.
         */
        public void onInit(Bundle savedInstanceState) {
            if (!this.hasView()) {
                return;
            }
            model.watcher().watchIt();
            model.watcher().trySetDefaultZoomlevel(this.zoomable);
            // If the model allows replacing the trip with a data-mashup destination, arrival
            // switches to it at once. Otherwise the user is asked through a dialog, and
            // initialization goes on in the meantime.
            if (model.canNavigationBeReplacedWithDatamashup()) {
                if(model.isArrived()) {
                    navigateToDataMashupDestination();
                    return;
                } else {
                    getView().showContinueNavigationDialog();
                }
            }
            // Replaying the cached event fills distances and icons right away instead of waiting
            // for the next guidance tick.
            if (model.getLastNavGuidanceEvent() != null) {
                this.onNavInfoUpdate(model.getLastNavGuidanceEvent());
            }

            model.setTripClosed(false);
            logger.debug("NavPanelScreen " + "onLoad ");
            this.displayWaypointLayout();
            // Cleared so a flag left set by an overview in an earlier scope cannot block switches
            // on this one.
            this.isOverviewCalculationInProgress = false;
            this.recenterViews(true);
            if (!model.isArrivedToWaypoint()) {
                this.getView().hideArrivalScreen();
            }

            this.startNavigation();
            this.setZoomButtonsVisibility(this.getView().getZoomButtonsVisibility());
            // The mute choice is stored in trip options and reapplied to the model each time the
            // screen initializes.
            if (TripOptionsDao.getInstance().isMuted()) {
                model.mute();
            } else {
                model.unmute();
            }

            this.recenter();
            model.showErrorIfUnsuportedLanguage();
            super.onInit(savedInstanceState);
        }

        /**
         * Leaving the scope removes overview routes and their labels from the shared map so they
         * do not stay on the next screen.
         */
        protected void onExitScope() {
            super.onExitScope();
            this.deleteOverviewFromMap();
        }

        /**
         * Runs after the screen transition. It shows the map, sets the cursor pattern, clears the
         * overview debounce, installs map listeners, syncs zoom buttons and display color, and
         * resets a traffic-alert countdown that is still running.
         */
        public void onTransitionCompleted() {
            super.onTransitionCompleted();
            logger.debug("NavPanelScreen " + "onTransitionCompleted");
            this.mapview.setMapVisibility(this, true);
            this.setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            this.isOverviewCalculationInProgress = false;
            // Touch, zoom-button and click handling acts only in panAndZoom mode. There it offers
            // the center-map button so the user can return to following the vehicle.
            this.mapview.setMapEventListener(this, new MapEventAdapter() {
                public void onMapTouch() {
                    super.onMapTouch();
                    if (Presenter.this.mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.panAndZoom) {
                        Presenter.this.showCenterMap();
                    }
                }

                public void onWidgetClicked(MapWidget mapWidget) {
                    super.onWidgetClicked(mapWidget);
                    // Either zoom button flags the watcher's zoom as user-set, even outside
                    // panAndZoom mode.
                    if (mapWidget.equals(MapWidget.MW_ZOOMIN_BTN) || mapWidget.equals(MapWidget.MW_ZOOMOUT_BTN)) {
                        NavPanelScreen.this.model.watcher().setZoomSetByUser(true);
                        if (Presenter.this.mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.panAndZoom) {
                            Presenter.this.showCenterMap();
                        }
                    }
                }

                public void onMapColorChanged(GLMapSurfaceView.MapColor mapColor) {
                    if (Presenter.this.hasView()) {
                        Presenter.this.getView().setScreenDisplayColor(mapColor);
                    }

                }

                // A map click pans to the clicked point only when the view allows map clicks and
                // the map is already in panAndZoom mode.
                public void onMapClicked(com.fenvovel.foundation.vo.LatLon latlon) {
                    super.onMapClicked(latlon);
                    if (Presenter.this.hasView() && Presenter.this.getView().isMapClickEnabled() && Presenter.this.mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.panAndZoom) {
                        Presenter.this.mapview.moveTo(Presenter.this, latlon);
                    }

                }

                // simple debug purpose UI
                public void onMapZoomChanged(float currentZoomLevel) {
                    if (Presenter.this.hasView()) {
                        Presenter.this.getView().setZoomLevelTextDebug(currentZoomLevel);
                        logger.debug("AutoZoom onMapZoomChanged zoom = {}", currentZoomLevel);
                    }
                }
            });
            if (this.hasView()) {
                this.setZoomButtonsVisibility(this.getView().getZoomButtonsVisibility());
                GLMapSurfaceView.MapColor mapColor = this.mapview.getMapColor();
                this.getView().setScreenDisplayColor(mapColor);
                // simple debug purpose UI
                this.getView().setZoomLevelTextDebug(this.mapview.currentZoomLevel());
            }

            // A positive seconds-left value means an alert countdown was running when the
            // transition ended. It is reset through the model.
            if (model.getTrafficAlertSecondsLeft() > 0) {
                model.resetTrafficAlertSecondsLeft();
            }
            if (this.hasView()) {
                this.getView().updateZoomButtonsUI();
            }
        }

        public void goToNavScreen() {
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.resetValues();
            }

        }

        private void showCenterMap() {
            if (this.hasView()) {
                this.getView().showCenterMapBtn();
            }

        }

        /**
         * Only the visibility value 8 hides the two zoom widgets. Any other value shows them. Each
         * widget is sent in its own call.
         */
        public void setZoomButtonsVisibility(int visibility) {
            if (visibility == 8) {
                this.mapview.hideWidgets(this, new MapWidget[]{MapWidget.MW_ZOOMIN_BTN});
                this.mapview.hideWidgets(this, new MapWidget[]{MapWidget.MW_ZOOMOUT_BTN});
            } else {
                this.mapview.showWidgets(this, new MapWidget[]{MapWidget.MW_ZOOMIN_BTN});
                this.mapview.showWidgets(this, new MapWidget[]{MapWidget.MW_ZOOMOUT_BTN});
            }

        }

        /**
         * Eight drawable ids for the zoom buttons' states: normal, focus, press and disable, each
         * with an end variant. They are dropped while no map view is attached.
         */
        public void updateZoomButtonsUI(int normalIconResId, int normalIconEndResId, int focusIconResId, int focusIconEndResId, int pressIconResId, int pressIconEndResId, int disableIconResId, int disableIconEndResId) {
            if (this.mapview != null) {
                this.mapview.updateZoomInButtonsResources(this, normalIconResId, normalIconEndResId, focusIconResId, focusIconEndResId, pressIconResId, pressIconEndResId, disableIconResId, disableIconEndResId);
            }

        }

        /**
         * The auto-zoom watcher is stopped so it does not adjust zoom while the overview frames
         * its routes. The debounce flag is set here and cleared by the request callback through
         * enableOverviewSwitch.
         */
        public void showOverview() {
            model.watcher().stopWatch();
            this.isOverviewCalculationInProgress = true;
            if (this.getWayPointEntity() != null) {
                this.displayOverviewWithWayPoint();
            } else {
                this.displayOverview();
            }

            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setOverviewActive(true);
            }

        }

        /**
         * Keeps the final destination and drops the waypoint and its second leg. The SPI service's
         * last destination then points at the destination.
         */
        public void deleteWayPoint() {
            logger.debug("NavPanelScreen " + "deleteWayPoint");
            this.deleteTripDetailsAnnotations();
            model.setWayPointEntity(null);
            model.setSecondRoute(null);
            SPIService spiService = this.getSPIService();
            spiService.setLastDestination(model.getEntity());
        }

        public void deleteDestination() {
            logger.debug("NavPanelScreen " + "deleteDestination");
            // The waypoint must become the destination before it is cleared on the next line;
            // reversing these two lines would set the destination to null.
            model.setEntity(model.getWayPointEntity());
            model.setWayPointEntity(null);
            model.setSecondRoute(null);
            SPIService spiService = this.getSPIService();
            spiService.setLastDestination(model.getEntity());
            this.deleteTripDetailsAnnotations();
        }

        /**
         * Each marker is removed from the map and its field nulled, so a second call does nothing.
         */
        public void deleteTripDetailsAnnotations() {
            logger.debug("NavPanelScreen " + "Delete tripDetailsAnnotations");
            if (this.wayPointAnnotation != null) {
                logger.debug("removed waypoint annotation");
                this.mapview.removeAnnotationFromMap(this, this.wayPointAnnotation);
                this.wayPointAnnotation = null;
            }

            if (this.secondDestinationAnnotation != null) {
                logger.debug("removed second dest annotation");
                this.mapview.removeAnnotationFromMap(this, this.secondDestinationAnnotation);
                this.secondDestinationAnnotation = null;
            }

        }

        /**
         * Tags the next route request in the Logshed route settings as ROUTE_REQUEST. Both
         * overview requests call it right before asking for directions.
         */
        private void setLogshedTriggerAsRouteRequest() {
            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        }

        /**
         * Requests directions to the final destination through the single waypoint. The first
         * returned route becomes the model's route and the second becomes its second route. The
         * map then switches to north-up pan-and-zoom, draws both legs and fits them on screen.
         */
        private void displayOverviewWithWayPoint() {
            logger.debug("NavPanelScreen " + "displayOverviewWithWayPoint");
            ArrayList<Location> waypointList = new ArrayList<>();
            Location wayPointLocation = new Location();
            wayPointLocation.setLatLon(EntityUtil.getNavLocationForEntity(model.getWayPointEntity()).getLatLon());
            waypointList.add(wayPointLocation);
            this.setLogshedTriggerAsRouteRequest();
            this.getSPIService().getSpiRouteManager().getDirectionsForDestinationWithWayPoint(this.getContext(), model.getEntity(), 1, false, waypointList, new SPIService.TaskCompletedCallback() {
                public void onTaskCompleted(Map<String, Object> responce, int responseCode, String errorMsg) {
                    // The result is ignored if the map is gone, the response is null, or
                    // navigation ended while waiting. enableOverviewSwitch still runs in all these
                    // cases.
                    if (Presenter.this.mapview != null && responce != null && NavGuidanceService.isInNavigationMode()) {
                        List<Route> routes = (List) responce.get("routes");
                        // With no routes the model's route becomes null. With one route the second
                        // route is cleared.
                        int routeSize = routes.size();
                        NavPanelScreen.this.model.setRoute(routeSize > 0 ? (Route) routes.get(0) : null);
                        NavPanelScreen.this.model.setSecondRoute(routeSize > 1 ? (Route) routes.get(1) : null);
                        Presenter.this.mapview.setRenderMode(Presenter.this, GLMapSurfaceView.RenderMode.m2dNorthUp);
                        Presenter.this.mapview.setInteractionMode(Presenter.this, GLMapSurfaceView.InteractionMode.panAndZoom);
                        // The map's own destination marker is replaced by
                        // secondDestinationAnnotation at the final destination. Any earlier one is
                        // removed first so repeated overviews do not stack markers.
                        Presenter.this.mapview.removeDestination(Presenter.this);
                        if (Presenter.this.secondDestinationAnnotation != null) {
                            Presenter.this.mapview.removeAnnotationFromMap(Presenter.this, Presenter.this.secondDestinationAnnotation);
                        }

                        Presenter.this.secondDestinationAnnotation = Presenter.this.mapview.createAnnotation(Presenter.this, "", EntityUtil.getNavLocationForEntity(NavPanelScreen.this.model.getEntity()).getLatLon(), false, 2131231677, 2131231677);
                        Presenter.this.mapview.addAnnotationToMap(Presenter.this, Presenter.this.secondDestinationAnnotation);
                        // The waypoint-to-destination leg is drawn as its own route, then both
                        // legs are framed together.
                        if (NavPanelScreen.this.model.getSecondRoute() != null) {
                            GLMapRoute glMapWayPointToDestRoute = NavUtil.navRouteToGLMapRoute(NavPanelScreen.this.model.getSecondRoute(), 0);
                            Presenter.this.mapview.addRoute(Presenter.this, glMapWayPointToDestRoute, "waypointToDest", "routeC");
                        }

                        List<Route> routesToShow = new ArrayList();
                        routesToShow.add(NavPanelScreen.this.model.getRoute());
                        if (NavPanelScreen.this.model.getSecondRoute() != null) {
                            routesToShow.add(NavPanelScreen.this.model.getSecondRoute());
                        }

                        // The framing rectangle is the map area reduced by 50 on its right and
                        // bottom edges.
                        Presenter.this.mapview.showRoutesOnMap(Presenter.this, routesToShow, 0, new Rect(0, 0, Presenter.this.mapview.getMapRight() - 50, Presenter.this.mapview.getMapBottom() - 50));
                    }

                    Presenter.this.enableOverviewSwitch();
                }
            });
        }

        /**
         * Switching to panAndZoom first stops the vehicle-follow camera from pulling away. The map
         * then zooms to level 3 on the turn point.
         */
        public void centerMapOnTurnPoint(com.fenvovel.foundation.vo.LatLon turnPoint) {
            if (this.mapview != null) {
                this.mapview.setInteractionMode(this, GLMapSurfaceView.InteractionMode.panAndZoom);
                this.mapview.setZoomLevel(this, 3.0F);
                this.mapview.moveTo(this, turnPoint);
            }

        }

        /**
         * Does nothing without both a route and a destination. It sets the panel's enabled state,
         * but only when doesHUSupportNewRecolorFeature is false. It hides the center-map and
         * current-street widgets, redraws the waypoint marker and fixes the arrival screen. Then
         * it starts model guidance, draws the route in navigation mode and restarts the turn arrow
         * at position 0.
         */
        public void startNavigation() {
            logger.debug("NavPanelScreen " + "startNavigation");
            if (model.getRoute() == null || model.getEntity() == null) {
                return;
            }
            if (this.hasView()) {
                NavPanelView view = this.getView();
                if (!this.doesHUSupportNewRecolorFeature()) {
                    // The panel stays disabled while the model reports navigation not enabled,
                    // which the log calls rerouting in progress. It is enabled in day or night
                    // style otherwise.
                    if (!model.isNavigationEnabled()) {
                        logger.debug("NavPanelScreen " + "rerouting in progress ");
                        view.disableNavPanelScreen();
                    } else {
                        view.enableNavPanelScreen(isDay());
                    }
                }

                view.goToNavScreen(false);
                this.setZoomButtonsVisibility(view.getZoomButtonsVisibility());
            }

            logger.debug("NavPanelScreen " + "startNavigation ");
            this.mapview.setWidgets(this, new WidgetSetting[]{new WidgetSetting(MapWidget.MW_CENTERMAP_BTN, false), new WidgetSetting(MapWidget.MW_CURRENTSTREET, false)});
            if (model.getWayPointEntity() != null) {
                // The old waypoint marker goes before a new one is created, so reroutes and new
                // routes leave a single marker.
                this.mapview.removeAnnotationFromMap(this, this.wayPointAnnotation);
                this.wayPointAnnotation = this.mapview.createAnnotation(this, "", EntityUtil.getNavLocationForEntity(model.getWayPointEntity()).getLatLon(), false, 2131231675, 2131231675);
                this.mapview.addAnnotationToMap(this, this.wayPointAnnotation);
            }

            if (!model.isArrivedToWaypoint() && this.hasView()) {
                this.getView().hideArrivalScreen();
            }

            // After an arrival timeout exit, the arrival screen comes back with the icon chosen
            // when arrival was last detected.
            if (model.isArrivalTimeoutExit() && this.hasView()) {
                this.getView().showArrivalScreen(model.getEntity(), this.resId, false);
            }

            model.startNavigation(this);
            this.mapview.showMapInNavigtionMode(this, model.getRoute(), model.getEntity(), model.getRequestId());
            // The arrow starts at the first segment. onNavInfoUpdate then moves it to each event's
            // next segment while the map follows the vehicle.
            model.setLastTurnArrowShownInNavPos(0);
            this.mapview.showTurnArrow(this, model.getLastTurnArrowShownInNavPos());
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.resetValues();
            }

        }

        /**
         * Closes the trip and clears the turn arrow position to -1. It dismisses the traffic alert
         * and cancels the arrival handler and speech. It drops the mini panel manager, which
         * handleMiniPanel rebuilds if guidance resumes. Finally it clears any clicked arrow and
         * cancels the route in the SPI service.
         */
        public void exitTrip() {
            if (model != null) {
                model.setTripClosed(true);
                model.setLastTurnArrowShownInNavPos(-1);
                this.mapview.clearTurnArrow(this);
                model.dismissTrafficAlert();
                model.cancelArrivalHandler();
                model.cancelTTS();
            }

            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.resetValues();
                this.miniNavPanelManager = null;
            }
            clearClickedTurnArrow();
            this.getSPIService().cancelRoute();
        }

        /**
         * Stops current guidance, makes the pending data-mashup entity the destination and routes
         * to it with this presenter. The pending entity is then cleared so it is used only once.
         */
        public void navigateToDataMashupDestination() {
            model.exitNavigation();
            model.setEntity(model.getDataMashupEntity());
            model.routeTo(model.getEntity(), this);
            model.setDataMashupEntity(null);
            this.handleNavLayoutBasedOnAlertStatus();
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.resetValues();
            }

        }

        public void cancelReplaceNavigationWithDataMashupDestination() {
            model.cancelReplaceNavigationWithDatamashup();
        }

        /**
         * Called after arrival at the waypoint. The second leg becomes the active route and
         * guidance restarts. Without a map view or waypoint, only the arrival flag is cleared.
         */
        public void startNextRoute() {
            logger.debug("NavPanelScreen " + "startNextRoute");
            model.setArrivedToWaypoint(false);
            if (this.mapview != null && model.getWayPointEntity() != null) {
                this.mapview.removeAnnotationFromMap(this, this.wayPointAnnotation);
                this.wayPointAnnotation = null;
                model.exitNavigation();
                model.setWayPointEntity(null);
                if (this.hasView()) {
                    this.getView().showWayPointView(false);
                }

                model.setRoute(model.getSecondRoute());
                model.setSecondRoute(null);
                this.startNavigation();
            }

        }

        /**
         * The current-road label changes only while the view reports its recenter control hidden.
         */
        public void updateCurrentStreetAndDirection(String currentStreetName) {
            if (this.hasView() && !this.getView().isRecenterVisible()) {
                this.getView().setCurrentRoad(currentStreetName);
                this.getView().showCurrentRoad();
            }

        }

        public void setDistanceToFinalDestination(String distanceToFinalDes) {
            if (hasView()) {
                this.getView().setDistanceToFinalDestination(distanceToFinalDes);
            }

        }

        public void setDurationToFinalDestination(String durationToFinalDestination) {
            if (hasView()) {
                this.getView().setDurationToFinalDestination(durationToFinalDestination);
            }

        }

        /**
         * The distance is mirrored into the mini panel when one exists. setTimeAtDestination does
         * the same below.
         */
        public void setDistanceToDestination(Pair<String, String> distancePair) {
            super.setDistanceToDestination(distancePair);
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setDistanceToDestination(distancePair);
            }

        }

        public void setTripDetailsDistanceToDestination(String tripDetailsDistance) {
            if (this.getView() != null) {
                this.getView().setTripDetailsDistanceToDestination(tripDetailsDistance);
            }
        }

        public void setTimeToDestination(Pair<String, String> timePair) {
            super.setTimeToDestination(timePair);
        }

        public void setTripDetailsTimeToDestination(String tripDetailsTime) {
            if (this.getView() != null) {
                this.getView().setTripDetailsTimeToDestination(tripDetailsTime);
            }

        }

        public void setTimeAtDestination(Pair<String, String> timePair) {
            super.setTimeAtDestination(timePair);
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setTimeAtDestination(timePair);
            }

        }

        public void showConfirmationDialog(String text) {
            if (this.hasView()) {
                this.getView().showConfirmationDialog(text);
            }

        }

        /**
         * Called when guidance starts on a route. It closes any confirmation dialog and enables
         * the root layout and panel. It removes the overview with a recenter and clears both
         * turn-arrow states, marks an active route on VRManager, and refreshes the turn list.
         */
        public void onNavigationStart(int routeId) {
            logger.debug("onNavigationStart");
            super.onNavigationStart(routeId);
            if (this.hasView()) {
                this.getView().dismissConfirmationDialog();
                this.getView().enableNavRootLayout(true, true);
                logger.error("JW onNavigationStart get view not null");
                if (!this.doesHUSupportNewRecolorFeature() && model.isNavigationEnabled()) {
                    this.getView().enableNavPanelScreen(this.isDay());
                }

                this.getView().goToNavScreen(false);
            }

            this.deleteOverview(true);
            this.mapview.clearTurnArrow(this);
            clearClickedTurnArrow();
            this.setTripDetailsDistanceToDestination(LahainaUtils.convertDistance(routeId));
            this.setDistanceToDestination(LahainaUtils.getFormattedDistanceToDestinationForTopBar(routeId));
            VRManager.getVRManager().setActiveRoute(true);

            if(hasView()) {
                getView().updateNavTurnList();
            }
        }

        /**
         * Starts a new route from a clean map: every drawn item goes, the waypoint layout is
         * re-evaluated, and guidance restarts on the model's current route.
         */
        public void onNewRoute() {
            this.mapview.cleanMapView(this);
            this.displayWaypointLayout();
            this.startNavigation();
        }

        private void clearClickedTurnArrow() {
            this.mapview.clearTurnArrow(this);
            lastTurnArrowClickedPos = -1;
        }

        /**
         * Main per-event update. It moves the vehicle and records the turn distance. Arrival
         * handling applies when arrived. Otherwise it updates the turn list or tight-turn layout,
         * the turn arrow, panel values, zoom and the traffic alert. Street name, deviation, alert
         * layout, mini panel and render-mode checks follow in both cases.
         */
        public void onNavInfoUpdate(HUNavGuidanceInfoEvent event) {
            logger.debug("{} NavPanelScreen onNavInfoUpdate", "TrafficAlert");
            super.onNavInfoUpdate(event);
            this.mapview.updateVehicleLocation(event.getVehicleLocation());
            this.currentDistanceToNextTurnInMeters = event.getDistanceToTurnInMeters();

            logger.debug("JW NavPanelScreen onNavInfoUpdate route distance= {} segments list size= {} isArrived= {} {} eventSegmentIndex={}",
                    event.getDistanceToDestinationInMeters(),
                    model.getCurrentRouteSegmentsSize(), event.isArrived(), event.getNavStatusType(), event.getSegmentIndex());


            // The model decides arrival from the event together with whether an arrival screen or
            // waypoint-arrived trip details are already showing.
            boolean isArrivedToDestination = model.isArrived(event, this.hasView() && (
                    this.getView().isArrivalScreenShown() || this.getView().isTripDetailsShownWaypointArrived()));

            if (isArrivedToDestination) {
                    this.resId = TurnIconHelper.getTurnTypeResId(event.getTurnType(), false, false, false, true, false);
                    // With a waypoint and a second leg, arrival is at the waypoint, so its arrival
                    // screen is flagged true. Otherwise the final destination is shown.
                    if (model.getWayPointEntity() != null && model.getSecondRoute() != null) {
                        if (this.hasView()) {
                            this.getView().showArrivalScreen(model.getWayPointEntity(), this.resId, true);
                        }
                    } else if (this.hasView()) {
                        this.getView().showArrivalScreen(model.getEntity(), this.resId, false);
                    }

            } else {
                boolean isTightTurn = event.isTightTurn();
                // On a segment change the turn list is enabled if hidden, and a focused list
                // item's index is stepped back by one. The tight-turn layout is removed once the
                // turn is no longer tight.
                if (model.hasRouteSegmentChanged() && this.hasView()) {
                    if (!this.getView().isNavTurnListShown()) {
                        this.getView().enableNavTurnList();
                    }

                    if (this.getView().hasTurnListItemFocused()) {
                        this.getView().decreaseCurrentSelectedListItemIndex();
                    }

                    if (!isTightTurn && !this.getView().isNavTurnListShown()
                            && this.getView().isTightTurnShown()) {
                            this.getView().removeTightTurnLayout();
                    }
                }

                // The turn list takes priority. Otherwise a tight turn shows its layout if it is
                // already shown or more than one route segment remains; any other case removes it.
                if (this.hasView()) {
                    if (this.getView().isNavTurnListShown()) {
                        if (model.getLastCurrentSegmentIndex() != -1) {
                            this.getView().updateNavTurnList();
                        }
                    } else if (isTightTurn
                            && (this.getView().isTightTurnShown() || model.getCurrentRouteSegmentsSize() > 1)) {
                        this.getView().showTightTurnLayout();
                    } else {
                        this.getView().removeTightTurnLayout();
                    }
                }

                // While following the vehicle, the arrow moves to the event's next segment. In
                // panAndZoom or any listed 2D or north-up mode, the map is recentered unless
                // overview, trip details or the turn list is open. So a manual pan with no overlay
                // open lasts only until the next event.
                if (this.mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.followVehicle) {
                    this.mapview.clearTurnArrow(this);
                    model.setLastTurnArrowShownInNavPos(event.getNextSegmentIndex());
                    logger.debug("JW lastTurnArrowShowInNavPos {}", model.getLastTurnArrowShownInNavPos());
                    this.mapview.showTurnArrow(this, model.getLastTurnArrowShownInNavPos());
                } else {
                    if (this.mapview.getInteractionMode() == GLMapSurfaceView.InteractionMode.panAndZoom
                            || this.mapview.getMapRenderMode() == GLMapSurfaceView.RenderMode.m2d
                            || this.mapview.getMapRenderMode() == GLMapSurfaceView.RenderMode.m2dNorthUp
                            || this.mapview.getMapRenderMode() == GLMapSurfaceView.RenderMode.m3dNorthUp) {
                        logger.debug("FQMING current mode is pandAndZoom.... " + this.mapview.getInteractionMode() + ", renderMode: " + this.mapview.getMapRenderMode());
                        if (getView() != null
                                && !getView().isOverviewOn()
                                && !getView().isTripDetailsOn()
                                && !getView().isNavTurnListShown()) {
                            logger.debug("FQMING something wrong happen");
                            this.recenter();
                        }
                    }
                }

                // Panel values, auto-zoom for the current segment and the traffic alert are
                // refreshed only before arrival.
                this.populateNavDetails(event);
                    model.watcher().updateZoomLevel(event.originEvent(), model.getCurrentGuidanceSegment(), zoomable);
                this.updateTrafficAlert(event);
            }

            this.updateCurrentStreetAndDirection(event.getValidCurrentStreetName());
            // Deviation is reported to the model only before arrival. The panel stays disabled
            // until rerouting restarts navigation.
            if (!isArrivedToDestination && event.isDeviated()) {
                model.setRequestDeviation(true);
                if (this.hasView() && !this.doesHUSupportNewRecolorFeature()) {
                    this.getView().disableNavPanelScreen();
                }
            }

            this.handleNavLayoutBasedOnAlertStatus();
            this.handleMiniPanel(event);
            // Maps the stored map-view mode to a render mode: 0 gives 2D heading-up, 1 gives 3D
            // heading-up, 2 gives 2D north-up, and 3 or any other value gives 3D heading-up. A
            // mismatch with the map recenters it, except while an overlay is open.
            GLMapSurfaceView.RenderMode renderMode = null;
            switch (TripOptionsDao.getInstance().getMapViewModeState()) {
                case 0:
                    renderMode = GLMapSurfaceView.RenderMode.m2dHeadingUp;
                    break;
                case 1:
                    renderMode = GLMapSurfaceView.RenderMode.m3dHeadingUp;
                    break;
                case 2:
                    renderMode = GLMapSurfaceView.RenderMode.m2dNorthUp;
                    break;
                case 3:
                default:
                    renderMode = GLMapSurfaceView.RenderMode.m3dHeadingUp;
            }

            logger.debug("map render mode= {} user setting= {}", this.mapview.getMapRenderMode(), renderMode);
            if (renderMode != this.mapview.getMapRenderMode() && this.getView() != null
                    && !this.getView().isOverviewOn() && !this.getView().isTripDetailsOn() && !this.getView().isNavTurnListShown()) {
                logger.debug("render mode changed to= {} reset to user setting= {}", this.mapview.getMapRenderMode(), renderMode);
                this.recenter();
            }

        }

        /**
         * The mini panel manager is built on the first event after the feature is on and a view
         * exists. Each event is then forwarded to it.
         */
        private void handleMiniPanel(HUNavGuidanceInfoEvent event) {
            if (model.isMiniNavPanelFeatureEnabled()) {
                if (this.miniNavPanelManager == null && this.hasView()) {
                    this.miniNavPanelManager = new MiniNavPanelManagerImpl(model, this.getView(), this);
                }

                if (this.miniNavPanelManager != null) {
                    this.miniNavPanelManager.handleNavigationUpdate(event);
                }
            }

        }

        public void onTurnListOpened() {
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setTurnListOpen(true);
            }

        }

        public void onTurnListClosed() {
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setTurnListOpen(false);
            }

        }

        /**
         * With overview or trip details open, recentering re-runs showOverview instead. Otherwise
         * it shows the vehicle and restores map settings, snaps to the last map-matched location,
         * and follows the vehicle with only zoom gestures enabled. Without a map view or view it
         * only shows the center-map button.
         */
        public void recenter() {
            if (this.mapview != null && this.hasView()) {
                if (!this.getView().isOverviewOn() && !this.getView().isTripDetailsOn()) {
                    SPIUtil.log("GPS", "@NavPanelScreen.recenter. mapView.getMapView() set loc : " + TnLocationManager.getInstance().getLastKnownLocation());
                    this.mapview.showVehicle(this);
                    this.mapview.restoreMapSettings(this);
                    if (model.getLastLocationFromMapMatching() != null) {
                        this.mapview.updateVehicleLocation(model.getLastLocationFromMapMatching());
                    }

                    this.mapview.setInteractionMode(this, GLMapSurfaceView.InteractionMode.followVehicle);
                    this.mapview.setOnlyMapZoomGestureEnabled(this, true);
                    this.clearClickedTurnArrow();
                } else {
                    this.showOverview();
                }

                this.recenterViews(true);
                if (this.getView().isNavTurnListShown() && this.getView().hasTurnListItemFocused()) {
                    this.getView().resetFocusedItem();
                }
            } else {
                this.recenterViews(false);
            }

        }

        /**
         * true hides the center-map button and false shows it. Nothing happens when there is no
         * view.
         */
        public void recenterViews(boolean recentered) {
            if (hasView()) {
                if (recentered) {
                    this.getView().dismissCenterMapBtn();
                } else {
                    this.getView().showCenterMapBtn();
                }
            }

        }

        /**
         * Fills the panel from one event. With a waypoint, the final-destination totals add the
         * second leg to the event's remaining values. For example, 600 s plus a 900 s leg shows
         * 1500 s, and 4000 m plus 6000 m shows 10000 m. The turn icon uses different
         * TurnIconHelper flags from the arrival icon.
         */
        private void populateNavDetails(HUNavGuidanceInfoEvent event) {
            int resId = TurnIconHelper.getTurnTypeResId(event.getTurnType(), false, true, false, false, false);
            this.setDistanceToDestination(event.getFormattedDistanceToDestinationTopbar());
            this.setTripDetailsDistanceToDestination(event.getFormattedDistanceToDestinationInMeters());
            this.setDistanceToTurn(event.getFormattedDistanceToTurnInMeters());
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setDistanceToTurn(event.getFormattedDistanceToTurnInMeters());
            }

            String streetName = event.getValidNextStreetName();
            if (!TextUtils.isEmpty(streetName)) {
                this.setVisibilityForNextStreetName(true);
                this.setNextStreetName(streetName);
            } else {
                this.setVisibilityForNextStreetName(false);
            }

            if (this.hasWayPoint()) {
                long duration = (long) event.getTimeToDestinationInSeconds();
                duration += (long) model.getSecondRoute().getRouteInfo().getTravelTimeInSeconds();
                String durationText = LahainaUtils.formatDuration(duration);
                int distance = event.getDistanceToDestinationInMeters();
                distance += model.getSecondRoute().getRouteInfo().getTravelDistanceInMeters();
                String distanceText = LahainaUtils.convertDistance(distance);
                this.setDurationToFinalDestination(durationText);
                this.setDistanceToFinalDestination(distanceText);
            }
            this.setTimeToDestination(event.getFormattedTimeToDestinationTopBar());
            this.setTripDetailsTimeToDestination(event.getFormattedTimeToDestinationInSeconds());
            this.setTimeAtDestination(event.getFormattedTimeAtDestinationTopBar());
            logger.debug("JW Navigation turn type {}", event.getTurnType());
            this.setTurnIconImage(resId);
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setTurnIconImage(resId);
            }

        }

        /**
         * Without a view nothing happens, and without a better route the alert is hidden. When the
         * model reports the first better-route alert acknowledged, the alert is acknowledged, its
         * countdown reset and beep 2 played. The better route is then compared in
         * showTrafficAlert.
         */
        private void updateTrafficAlert(HUNavGuidanceInfoEvent event) {
            logger.debug("{} NavPanelScreen updateTrafficAlert", "TrafficAlert");
            NavPanelView view = this.getView();
            if (view == null) return;

            TrafficIncident trafficAlert = model.getTrafficAlertIncidentAhead();
            Route bRoute = model.getTrafficAlertBetterRoute();
            if (bRoute == null) {
                this.hideTrafficAlert();
                logger.debug("{} NavPanelScreen updateTrafficAlert better route null ", "TrafficAlert");
            } else {
                if (this.hasView() && model.isFirstTrafficAlertBetterRouteAcknowledged()) {
                    logger.debug("{} NavPanelScreen updateTrafficAlert isFirstTrafficAlertBetterRouteAcknowledged is true ", "TrafficAlert");
                    model.acknowledgeTrafficAlert();
                    model.resetTrafficAlertSecondsLeft();
                    ClickBeepGenerator.sendBeep(2);
                }

                this.showTrafficAlert(event, view, bRoute, trafficAlert != null ? trafficAlert.getIncidentType() : null);
            }
        }

        /**
         * The better route's ETA is its travel time plus traffic delay. For example, 1200 s plus
         * 300 s is 1500 s. A current ETA of 1800 s gives a saving of 300 s, so the panel shows it
         * and the mini panel marks the incident. A saving of zero or less hides the alert.
         */
        private void showTrafficAlert(HUNavGuidanceInfoEvent event, NavPanelView view, Route bRoute, String incidentType) {
            RouteInfo bRouteInfo = bRoute.getRouteInfo();
            int bETASeconds = bRouteInfo.getTravelTimeInSeconds();
            int bDelaySeconds = bRouteInfo.getTrafficDelayInSeconds();
            int etaSeconds = bETASeconds + bDelaySeconds;
            logger.debug("{} NavPanelScreen better route travel time in seconds = {}", "TrafficAlert", bETASeconds);
            logger.debug("{} NavPanelScreen better route travel delay in seconds = {}", "TrafficAlert", bDelaySeconds);
            logger.debug("{} NavPanelScreen better eta seconds = {}", "TrafficAlert", etaSeconds);
            int currentETASeconds = event.getTimeToDestinationInSeconds();
            logger.debug("{} NavPanelScreen current eta in seconds = {}", "TrafficAlert", currentETASeconds);
            int deltaETASeconds = currentETASeconds - etaSeconds;
            logger.debug("{} NavPanelScreen updateTrafficAlert show traffic alert panel deltaETASeconds = {} ", "TrafficAlert", deltaETASeconds);
            if (deltaETASeconds > 0) {
                view.showTrafficAlertPanel(incidentType, deltaETASeconds, event);
                if (this.miniNavPanelManager != null) {
                    this.miniNavPanelManager.setTrafficIncidentVisible(true);
                }
            } else {
                this.hideTrafficAlert();
            }

        }

        /**
         * The mini panel's incident flag is cleared only when it currently shows a traffic alert.
         */
        private void hideTrafficAlert() {
            this.getView().hideTrafficAlertPanel();
            if (this.miniNavPanelManager != null && this.miniNavPanelManager.isTrafficAlert()) {
                this.miniNavPanelManager.setTrafficIncidentVisible(false);
            }

        }

        /**
         * An action voice prompt while the turn list is open recenters the map and scrolls the
         * list back to the top.
         */
        public void handleVoiceEvent(NavGuidanceVoiceEvent voiceEvent) {
            if (voiceEvent.getVoiceType() == NavGuidanceVoiceEvent.NavGuidanceVoiceType.action
                    && hasView() && getView().isNavTurnListShown()) {
                recenter();
                getView().scrollListToTop();
            }
        }

        /**
         * A failed reroute leaves the panel disabled. The view is untouched when
         * doesHUSupportNewRecolorFeature is true.
         */
        public void onReroutingError() {
            logger.debug("JW NavPanelScreen: onReroutingError currentView {}", this.hasView() ? this.getView() : "null");
            if (this.hasView() && !this.doesHUSupportNewRecolorFeature()) {
                this.getView().disableNavPanelScreen();
            }

        }

        /**
         * startNavigation after rerouting redraws the new route and re-enables the panel if
         * navigation is enabled.
         */
        public void onReroutingDone() {
            super.onReroutingDone();
            logger.debug("JW NavPanelScreen: onReroutingDone currentView {}", this.hasView() ? this.getView() : "null");
            this.startNavigation();
        }

        /**
         * View changes are posted to the main looper. The panel is re-enabled only if weak GPS had
         * disabled it and navigation is enabled. The weak flag is cleared either way.
         */
        public void onGPSSignal() {
            super.onGPSSignal();
            gpsLogger.debug("NavPanelScreen onGPSSignal ");
            model.setWeakGPS(false);
            if (!this.doesHUSupportNewRecolorFeature() && this.hasView()) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        if (Presenter.this.weakGPSShown && Presenter.this.hasView()) {
                            if (NavPanelScreen.this.model.isNavigationEnabled()) {
                                Presenter.this.getView().enableNavPanelScreen(Presenter.this.isDay());
                            }
                            Presenter.this.weakGPSShown = false;
                        }

                    }
                });
            }

        }

        /**
         * The disable is posted to the main looper and applied once per weak spell. It is skipped
         * when the model reports a failed deviation.
         */
        public void onGPSSignalWeak() {
            super.onGPSSignalWeak();
            gpsLogger.debug("NavPanelScreen onGPSSignalWeak weakGPSShown={}", weakGPSShown);
            model.setWeakGPS(true);
            if (!this.doesHUSupportNewRecolorFeature() && this.hasView()) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        if (!Presenter.this.weakGPSShown && !NavPanelScreen.this.model.isDeviationFailed() && Presenter.this.hasView()) {
                            Presenter.this.getView().disableNavPanelScreen();
                            Presenter.this.weakGPSShown = true;
                        }

                    }
                });
            }

        }

        /**
         * The trip options page is told whether the trip has a waypoint.
         */
        public void onTripOptionsClick() {
            this.getPageManager().push("TripOption", new TripOptionModel(model.getWayPointEntity() != null));
        }

        /**
         * Requests up to 3 alternatives to the waypoint if one is set, otherwise to the
         * destination. The callback clears any earlier overview. It stops if the turn list is open
         * or routes are missing. Otherwise it ranks the routes, switches the map to north-up
         * pan-and-zoom with all gestures, frames the routes and labels the alternatives.
         */
        private void displayOverview() {
            logger.debug("NavPanelScreen " + "displayOverview");
            Entity destEntity = null;
            if (model.getWayPointEntity() != null) {
                destEntity = model.getWayPointEntity();
            } else {
                destEntity = model.getEntity();
            }
            if (this.mapview != null && destEntity != null) {
                this.setLogshedTriggerAsRouteRequest();
                this.getSPIService().getDirections(destEntity, 3, new SPIService.TaskCompletedCallback() {
                    public void onTaskCompleted(Map<String, Object> responce, int responseCode, String errorMsg) {
                        if (responce != null) {
                            Presenter.this.deleteOverviewFromMap();
                            // An open turn list abandons the overview. Like the null-routes exit
                            // below, this return skips the recenterViews call at the end.
                            if (Presenter.this.hasView() && Presenter.this.getView().isNavTurnListShown()) {
                                Presenter.this.enableOverviewSwitch();
                                return;
                            }

                            Presenter.this.mapview.hideWidgets(Presenter.this, new MapWidget[]{MapWidget.MW_CURRENTSTREET});
                            if (NavGuidanceService.isInNavigationMode()) {
                                logger.debug("got routes");
                                List<Route> routes = (List) responce.get("routes");
                                if (routes == null) {
                                    Presenter.this.enableOverviewSwitch();
                                    return;
                                }

                                boolean foundCurrentRoute = Presenter.this.populateCurrentOverviewRoutes(routes);
                                Presenter.this.mapview.setRenderMode(Presenter.this, GLMapSurfaceView.RenderMode.m2dNorthUp);
                                Presenter.this.mapview.setInteractionMode(Presenter.this, GLMapSurfaceView.InteractionMode.panAndZoom);
                                Presenter.this.mapview.setMultiTouchMode(Presenter.this, GLMapSurfaceView.MultiTouchMode.panAndZoom);
                                Presenter.this.mapview.setOnlyMapZoomGestureEnabled(Presenter.this, false);
                                Presenter.this.mapview.showRoutesOnMap(Presenter.this, Presenter.this.currentOverviewRoutes, 0, new Rect(0, 0, Presenter.this.mapview.getMapRight() - 50, Presenter.this.mapview.getMapBottom() - 50));
                                Presenter.this.populateCurrentOverviewRoutesDetails(foundCurrentRoute);
                                Presenter.this.computeRouteOverviewAnnotations();
                            }

                        } else if (errorMsg != null && !errorMsg.isEmpty()) {
                            // A server message is shown if present. Otherwise a null response is
                            // reported as a network error.
                            Presenter.this.showError(errorMsg);
                        } else {
                            Presenter.this.showNetworkError();
                        }

                        // Reached after every handled response or error, so the debounce always
                        // clears one second later.
                        Presenter.this.enableOverviewSwitch();
                        if (Presenter.this.hasView()) {
                            Presenter.this.recenterViews(true);
                        }

                    }
                });
            }
        }

        /**
         * Builds the three lists aligned with currentOverviewRoutes. If no returned route matched
         * the active one, index 0 holds the model's own route, and its duration comes from the
         * last guidance event's remaining time rather than from the route's data.
         */
        private void populateCurrentOverviewRoutesDetails(boolean foundCurrentRoute) {
            this.currentOverviewRoutesTrafficDelayDurations = new ArrayList(this.currentOverviewRoutes.size());
            this.currentOverviewRoutesAnnotations = new ArrayList(this.currentOverviewRoutes.size());
            this.currentRoutesPointsSets = new ArrayList(this.currentOverviewRoutes.size());

            for (int i = 0; i < this.currentOverviewRoutes.size(); ++i) {
                Route route = (Route) this.currentOverviewRoutes.get(i);
                long routeDurationInSeconds = i == 0 && !foundCurrentRoute && model.getLastNavGuidanceEvent() != null ?
                        model.getLastNavGuidanceEvent().getTimeToDestinationInSeconds() :
                        LahainaUtils.getDurationFromRouteInSeconds(route);
                logger.debug("{} Time to dest for route {} is {}", OVERVIEW_ROUTE_CALCULATION_TAG, i, routeDurationInSeconds);
                this.currentOverviewRoutesTrafficDelayDurations.add(routeDurationInSeconds);
                // A null placeholder lets showAnnotationOnRoute set the slot by index later.
                this.currentOverviewRoutesAnnotations.add(null);
                this.currentRoutesPointsSets.add(this.getRoutePoints(route));
            }

        }

        /**
         * Sorts responses by duration, ascending and in place. A response contained in the active
         * route is put at the front; others are appended in sorted order. For example, A 900 s, B
         * 1000 s (matches), C 1200 s gives B, A, C. With no match, the model's route is put first
         * and a fourth entry is dropped: model, A, B.
         */
        private boolean populateCurrentOverviewRoutes(List<Route> routes) {
            if (this.currentOverviewRoutes == null) {
                this.currentOverviewRoutes = new ArrayList(3);
            } else {
                logger.debug("JW displayOverview before clear size= {}", this.currentOverviewRoutes.size());
                this.currentOverviewRoutes.clear();
            }

            Collections.sort(routes, new Comparator<Route>() {
                public int compare(Route route1, Route route2) {
                    long d1 = LahainaUtils.getDurationFromRouteInSeconds(route1);
                    long d2 = LahainaUtils.getDurationFromRouteInSeconds(route2);
                    return (int) (d1 - d2);
                }
            });
            boolean foundCurrentRoute = false;
            Iterator routeIterator = routes.iterator();

            while (routeIterator.hasNext()) {
                Route route = (Route) routeIterator.next();
                if (!this.isRouteContainedInRoute(route, model.getRoute())) {
                    this.currentOverviewRoutes.add(route);
                    logger.debug("{} add route NOT contained; eta = {} and size = {} ", OVERVIEW_ROUTE_CALCULATION_TAG, LahainaUtils.getDurationFromRouteInSeconds(route), this.currentOverviewRoutes.size());
                } else {
                    this.currentOverviewRoutes.add(0, route);
                    logger.debug("{} add route at pos 0 IS contained; eta = {} and size = {}", OVERVIEW_ROUTE_CALCULATION_TAG, LahainaUtils.getDurationFromRouteInSeconds(route), this.currentOverviewRoutes.size());
                    foundCurrentRoute = true;
                }
            }

            if (!foundCurrentRoute) {
                logger.debug("{} contained route not found. set the original route with eta = {}", OVERVIEW_ROUTE_CALCULATION_TAG, model.getLastNavGuidanceEvent() == null ? " LastNavGuidanceEvent is null" : model.getLastNavGuidanceEvent().getTimeToDestinationInSeconds());
                this.currentOverviewRoutes.add(0, model.getRoute());
                if (this.currentOverviewRoutes.size() > 3) {
                    this.currentOverviewRoutes.remove(this.currentOverviewRoutes.size() - 1);
                }
            }

            return foundCurrentRoute;
        }

        /**
         * childRoute counts as contained when at most 3 of its distinct points are missing from
         * parentRoute. For example, 120 distinct points with 118 covered leaves 2, which returns
         * true. A null route or an empty point list returns false.
         */
        private boolean isRouteContainedInRoute(Route childRoute, Route parentRoute) {
            if (childRoute != null && parentRoute != null) {
                List<LatLon> routePoints1 = this.getRoutePoints(childRoute);
                List<LatLon> routePoints2 = this.getRoutePoints(parentRoute);
                if (!routePoints1.isEmpty() && !routePoints2.isEmpty()) {
                    HashSet<LatLon> uniqueP1s = new HashSet<>(routePoints1);
                    HashSet<LatLon> uniqueP2s = new HashSet<>(routePoints2);
                    uniqueP1s.removeAll(uniqueP2s);
                    logger.debug("{} isRouteContainedInRoute correct return size= {}", OVERVIEW_ROUTE_CALCULATION_TAG, routePoints1.size());
                    return uniqueP1s.size() <= 3;
                } else {
                    logger.debug("{} isRouteContainedInRoute second failed return", OVERVIEW_ROUTE_CALCULATION_TAG);
                    return false;
                }
            } else {
                logger.debug("{} isRouteContainedInRoute first failed return", OVERVIEW_ROUTE_CALCULATION_TAG);
                return false;
            }
        }

        /**
         * Flattens segments, then edges, then shape points into one ordered list of lahaina LatLon
         * values. Duplicates are kept.
         */
        private List<LatLon> getRoutePoints(Route route) {
            List<LatLon> trailLocs = new ArrayList();
            Iterator segmentIterator = route.getSegments().iterator();

            while (segmentIterator.hasNext()) {
                GuidanceSegment segment = (GuidanceSegment) segmentIterator.next();
                Iterator edgeIterator = segment.getEdges().iterator();

                while (edgeIterator.hasNext()) {
                    Edge edge = (Edge) edgeIterator.next();
                    Iterator pointIterator = edge.getShapePoints().iterator();

                    while (pointIterator.hasNext()) {
                        com.fenvovel.foundation.vo.LatLon p = (com.fenvovel.foundation.vo.LatLon) pointIterator.next();
                        trailLocs.add(new LatLon(p.getLat(), p.getLon()));
                    }
                }
            }

            return trailLocs;
        }

        /**
         * Creates an overview label at the point with text sizes from the view, stores it at
         * routeIndex and adds it to the map. The presenter itself is passed in last. Nothing
         * happens without a view.
         */
        private void showAnnotationOnRoute(com.fenvovel.foundation.vo.LatLon pt, String topText, int topTextColor, String bottomText, int bottomTextColor, int routeIndex) {
            logger.debug("NavPanelScreen " + "showAnnotationOnRoute ");
            NavPanelView view = this.getView();
            if (view != null) {
                int topTextSize = view.getOverviewAnnotationTopTextSize();
                int bottomTextSize = view.getOverviewAnnotationBottomTextSize();
                GLMapAnnotation travelTimeAnnotation = this.mapview.createRouteOverviewAnnotation(this, topText, topTextColor, topTextSize, bottomText, bottomTextColor, bottomTextSize, pt, routeIndex, this);
                this.currentOverviewRoutesAnnotations.set(routeIndex, travelTimeAnnotation);
                this.mapview.addAnnotationToMap(this, travelTimeAnnotation);
            }

        }

        /**
         * Index 0 is the baseline. For each alternative, points shared with any other route are
         * removed so only its distinct stretch remains, and a label goes on that stretch's middle
         * point. For example, baseline 1500 s and route 1800 s gives a 300 s slower label, while
         * 1200 s gives 300 s faster. Equal durations use a third pair of strings, and routes with
         * no distinct points get no label.
         */
        private void computeRouteOverviewAnnotations() {
            logger.debug("{} NavPanelScreen computeRouteOverviewAnnotations ", OVERVIEW_ROUTE_CALCULATION_TAG);
            long defaultRouteTrafficDelayDuration = (Long) this.currentOverviewRoutesTrafficDelayDurations.get(0);

            for (int i = 1; i < this.currentOverviewRoutes.size(); ++i) {
                List<LatLon> routePoints = (List) this.currentRoutesPointsSets.get(i);

                for (int j = 0; j < this.currentOverviewRoutes.size(); ++j) {
                    if (i != j) {
                        routePoints.removeAll(this.currentRoutesPointsSets.get(j));
                    }
                }

                logger.debug("{} route {} contains {} different points", OVERVIEW_ROUTE_CALCULATION_TAG, i, routePoints.size());
                if (!routePoints.isEmpty()) {
                    com.fenvovel.foundation.vo.LatLon midPointRoutePt = (com.fenvovel.foundation.vo.LatLon) routePoints.toArray()[routePoints.size() / 2];
                    long theRouteTrafficDelayDuration = (Long) this.currentOverviewRoutesTrafficDelayDurations.get(i);
                    if (theRouteTrafficDelayDuration > defaultRouteTrafficDelayDuration) {
                        long longerDuration = theRouteTrafficDelayDuration - defaultRouteTrafficDelayDuration;
                        logger.debug("{} computeRouteOverviewAnnotations route {} is {} slower", OVERVIEW_ROUTE_CALCULATION_TAG, i, longerDuration);
                        this.showAnnotationOnRoute(midPointRoutePt, LahainaUtils.formatDuration(longerDuration), -16777216,
                                TnApplication.application.getString(2131821715), -706048, i);
                    } else if (theRouteTrafficDelayDuration < defaultRouteTrafficDelayDuration) {
                        long fasterDuration = defaultRouteTrafficDelayDuration - theRouteTrafficDelayDuration;
                        logger.debug("{} computeRouteOverviewAnnotations route {} is {} faster", OVERVIEW_ROUTE_CALCULATION_TAG, i, fasterDuration);
                        this.showAnnotationOnRoute(midPointRoutePt, LahainaUtils.formatDuration(fasterDuration), -16777216,
                                TnApplication.application.getString(2131820977), -16738746, i);
                    } else {
                        this.showAnnotationOnRoute(midPointRoutePt, TnApplication.application.getString(2131821600), -16777216,
                                TnApplication.application.getString(2131820943), -16777216, i);
                    }
                }
            }

        }

        /**
         * Restarts the zoom watcher and sets the debounce, then removes the overview with a
         * recenter. With true, guidance is stopped and started again. With false, default zoom,
         * the navigation-mode route, the vehicle position and the last turn arrow are restored.
         * The debounce clears after one second and the mini panel leaves overview.
         */
        public void cancelOverview(boolean shouldExitNavision) {
            model.watcher().watchIt();
            logger.debug("NavPanelScreen cancelOverview");
            isOverviewCalculationInProgress = true;
            this.deleteOverview(true);
            if (shouldExitNavision) {
                model.stopNavigation();
                this.startNavigation();
            } else {
                logger.debug("AutoZoomWatcher cancelOverview and try set default zoom level");
                model.watcher().trySetDefaultZoomlevel(zoomable);
                this.mapview.showMapInNavigtionMode(this, model.getRoute(), model.getEntity(), model.getRequestId());
                if (model.getLastLocationFromMapMatching() != null) {
                    this.mapview.updateVehicleLocation(model.getLastLocationFromMapMatching());
                }

                this.mapview.showTurnArrow(this, model.getLastTurnArrowShownInNavPos());
            }

            this.enableOverviewSwitch();
            if (this.miniNavPanelManager != null) {
                this.miniNavPanelManager.setOverviewActive(false);
            }

        }

        /**
         * The no-argument Handler binds to the calling thread's looper, so this must be called on
         * a thread with one. The flag clears 1000 ms later.
         */
        public void enableOverviewSwitch() {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    Presenter.this.isOverviewCalculationInProgress = false;
                }
            }, 1000L);
        }

        /**
         * Unselects the overview button, clears overview map items and lists, and returns to
         * following the vehicle when recenter is true.
         */
        public void deleteOverview(boolean recenter) {
            logger.debug("JW NavPanelScreen deleteOverview recenter ={}", recenter);
            if (this.hasView()) {
                this.getView().setSelectedOverviewButton(false);
            }

            this.deleteOverviewFromMap();
            if (recenter) {
                this.recenter();
            }

        }

        /**
         * Drawn routes are removed from the map before their list is cleared. Every list is then
         * nulled so the next overview builds fresh ones.
         */
        private void deleteOverviewFromMap() {
            if (this.currentOverviewRoutes != null) {
                this.mapview.removeRoutesOnMap(this, this.currentOverviewRoutes);
                this.currentOverviewRoutes.clear();
            }

            this.currentOverviewRoutes = null;
            if (this.currentOverviewRoutesTrafficDelayDurations != null) {
                this.currentOverviewRoutesTrafficDelayDurations.clear();
            }

            this.currentOverviewRoutesTrafficDelayDurations = null;
            if (this.currentRoutesPointsSets != null) {
                this.currentRoutesPointsSets.clear();
            }

            this.currentRoutesPointsSets = null;
            this.clearRouteAnnotations();
        }

        /**
         * Every stored slot is passed to the map for removal, including the null slots that were
         * never labelled.
         */
        private void clearRouteAnnotations() {
            logger.debug("JW NavPanelScreen clearRouteAnnotations {}", this.currentOverviewRoutesAnnotations);
            if (this.currentOverviewRoutesAnnotations != null) {
                Iterator annotationIterator = this.currentOverviewRoutesAnnotations.iterator();

                while (annotationIterator.hasNext()) {
                    GLMapAnnotation annotation = (GLMapAnnotation) annotationIterator.next();
                    this.mapview.removeAnnotationFromMap(this, annotation);
                }

                this.currentOverviewRoutesAnnotations.clear();
            }

            this.currentOverviewRoutesAnnotations = null;
        }

        /**
         * Ignores indexes beyond the current overview. The switch is posted to the main looper,
         * and the list is checked again there because the overview may be deleted before the
         * runnable runs. The tapped route becomes the model's route and the view goes to the nav
         * screen with true.
         */
        public void onRouteAnnotationClicked(final int routeIndex) {
            logger.debug("JW onRouteAnnotationClicked index= {}", routeIndex);
            ClickBeepGenerator.sendBeepForTapGesture();
            if (this.currentOverviewRoutes != null && this.currentOverviewRoutes.size() > routeIndex) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        logger.debug("onRouteAnnotationClicked set new route");
                        if (Presenter.this.hasView() && Presenter.this.currentOverviewRoutes != null) {
                            NavPanelScreen.this.model.setRoute((Route) Presenter.this.currentOverviewRoutes.get(routeIndex));
                            Presenter.this.getView().goToNavScreen(true);
                        }

                    }
                });
            }

        }

        /**
         * Logs a favorite added at navigation end, with the route distance converted to miles,
         * then toggles the destination's favorite state with its review-rating facet. The view's
         * favorite image refreshes when the toggle completes.
         */
        public void like() {
            LogshedManager.getInstance().getLogshedAddFavoriteSettings().setTrigger(AddFavoriteLog.AddFavoriteTrigger.NAV_END);
            LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen.NAVIGATION);
            LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDistance(DistanceUtil.convertMeter2Mile(NavPanelScreen.this.model.getRoute().getRouteInfo().getTravelDistanceInMeters()));
            SPIService.getSPIService().toggleFavorite(NavPanelScreen.this.model.getEntity(), FacetsUtil.getReviewRatingFacetFromList(NavPanelScreen.this.model.getFacets()), new Runnable() {
                public void run() {
                    if (Presenter.this.hasView()) {
                        Presenter.this.getView().updateFavoriteImage();
                    }

                }
            });
        }

        /**
         * true calls the waypoint's POI and false calls the destination's.
         */
        public void call(boolean isWayPointCall) {
            Entity entity = isWayPointCall ? this.getWayPointEntity() : this.getDestinationEntity();
            SPIService.getSPIService().callPoi(entity);
        }

        /**
         * turnTypePos indexes the full route segment list, and out-of-range values are ignored.
         * The map centers on the last shape point of the segment's last edge. The segment's id is
         * then found in the active route and the arrow shown one past it. For example, a match at
         * index 4 shows arrow 5.
         */
        public void turnClicked(int turnTypePos) {
            List<GuidanceSegment> mFullRouteSegmentList = this.getFullRouteSegmentList();
            if (turnTypePos < mFullRouteSegmentList.size()) {
                this.clearClickedTurnArrow();
                GuidanceSegment guideSegment = (GuidanceSegment) mFullRouteSegmentList.get(turnTypePos);
                ArrayList<Edge> edges = guideSegment.getEdges();
                ArrayList<com.fenvovel.foundation.vo.LatLon> traceLatLons = ((Edge) edges.get(edges.size() - 1)).getShapePoints();
                this.centerMapOnTurnPoint((com.fenvovel.foundation.vo.LatLon) traceLatLons.get(traceLatLons.size() - 1));
                int index = -1;
                Iterator segmentIterator = model.getRoute().getSegments().iterator();

                while (segmentIterator.hasNext()) {
                    GuidanceSegment segment = (GuidanceSegment) segmentIterator.next();
                    ++index;
                    if (segment.getId() == guideSegment.getId()) {
                        break;
                    }
                }

                this.lastTurnArrowClickedPos = index + 1;
                this.mapview.showTurnArrow(this, this.lastTurnArrowClickedPos);
            }
        }

        /**
         * Shows the waypoint row when a waypoint exists, labelled with its name or, if the name is
         * empty, its formatted address, and recolors the destination info background. Otherwise
         * the row is hidden.
         */
        public void displayWaypointLayout() {
            if (this.hasView()) {
                if (model.getWayPointEntity() != null) {
                    this.getView().showWayPointView(true);
                    if (!TextUtils.isEmpty(model.getWayPointEntity().getName())) {
                        this.getView().setWayPointName(model.getWayPointEntity().getName());
                    } else {
                        this.getView().setWayPointName(AddressUtil.formulateAddress(model.getWayPointEntity().getAddress()));
                    }

                    this.getView().changeBackgroundColor(R.id.destInfo, 2131099854);
                } else {
                    this.getView().showWayPointView(false);
                }
            }

        }

        /**
         * On a background thread, builds a pedestrian route from no explicit origin to the last
         * destination. If the walk is 31 to 483 m inclusive and the app is not in the foreground,
         * it posts notification 10001 with walk time and address. Tapping it opens
         * LastMileFakeActivity with the destination and request id.
         */
        private void showLastMileNotification() {
            logger.debug(this.getClass().getName(), "showLastMileNotification ");
            SPIService spiService = this.getSPIService();
            final Entity destEntity = spiService.getLastDestination();
            if (destEntity != null) {
                final TnThread showNotificationThread = new TnThread("SHOW_LAST_MILE_NOTIFICATION", new Runnable() {
                    public void run() {
                        SPIScoutRouteManager spiRouteManager = new SPIScoutRouteManager();
                        Map<String, Object> result = spiRouteManager.buildRouteRequest((Entity) null, destEntity, RouteStyle.Pedestrian);
                        if (result != null) {
                            ArrayList<Route> routes = (ArrayList) result.get("routes");
                            String requestId = (String) result.get("routeRequestId");
                            if (routes != null && !routes.isEmpty()) {
                                Route route = (Route) routes.get(0);
                                SPIService spiService = Presenter.this.getSPIService();
                                spiService.setLastDestination(destEntity);
                                int distanceInMeters = route.getRouteInfo().getTravelDistanceInMeters();
                                if (distanceInMeters >= 31 && distanceInMeters <= 483 && !ScoutApplication.isAppInForeground()) {
                                    SystemNotificationContent pushContent = new SystemNotificationContent(TnApplication.application.getString(2131820601) + " " + LahainaUtils.formatDuration((long) route.getRouteInfo().getTravelTimeInSeconds()), destEntity.getName() + ", " + destEntity.getAddress().getFormattedAddress(), 2131232162);
                                    SystemNotificationProperties properties = new SystemNotificationProperties(false, true, 1);
                                    SystemNotificationChannel channel = new SystemNotificationChannel("lastMileChannelId", TnApplication.application.getString(2131821161), TnApplication.application.getString(2131821160), 4);
                                    Intent intent = new Intent(TnApplication.application, LastMileFakeActivity.class);
                                    intent.putExtra(MovingMapActivity.Keys.destination.name(), destEntity);
                                    intent.putExtra(MovingMapActivity.Keys.routeRequestId.name(), requestId);
                                    intent.setFlags(603979776);
                                    SystemNotification.showNotification(10001, pushContent, properties, channel, new SystemNotificationPendingIntent(0, intent));
                                }
                            }
                        }

                    }
                });
                showNotificationThread.start();
            }

        }

        /**
         * A last known fix younger than 900000 ms (15 minutes) is saved as the parking spot and
         * reverse-geocoded into an entity. A toast shows for the first 10 saves and a sound plays.
         * With no fix at all, an error toast, sound and counter follow instead. A fix older than
         * 15 minutes does nothing.
         */
        private void saveParkingLocation() {
            String TAG = this.getClass().getName();
            logger.debug(TAG + "  saveParkingLocation");
            android.location.Location myLocation = TnLocationManager.getInstance().getLastKnownLocation();
            if (myLocation != null) {
                long parkingTimeout = System.currentTimeMillis() - myLocation.getTime();
                logger.debug("{} saveParkingLocation parkingTimeout {}", TAG, parkingTimeout);
                if (parkingTimeout < 900000L) {
                    logger.debug(TAG + " saveParkingLocation save location ");
                    FirstLastMileDao.getInstance().setLastMileCarParkingLocation(myLocation.getLatitude(), myLocation.getLongitude());
                    SPIService spiService = this.getSPIService();
                    final SPIService.TaskCompletedCallback reverseLocationCallback = new SPIService.TaskCompletedCallback() {
                        public void onTaskCompleted(Map<String, Object> responseData, int responseCode, String errorMsg) {
                            Entity park = responseData != null ? (Entity) responseData.get("result") : null;
                            logger.debug(getClass().getName() + " saveParkingLocation  make reverse ");
                            if (park != null) {
                                logger.debug(getClass().getName() + " saveParkingLocation save entity ");
                                FirstLastMileDao.getInstance().setLastMileCarParkingEntity(park, false);
                            }

                        }
                    };
                    spiService.reverseLocation(myLocation, reverseLocationCallback);
                    int savedParkingLocations = UserProfileDao.getInstance().getSavedParkingLocations();
                    logger.debug("{} Number of  saved parking locations {}", this.getClass().getName(), savedParkingLocations);
                    if (savedParkingLocations < 10) {
                        Toast.makeText(TnApplication.application, TnApplication.application.getString(2131820722), 1).show();
                    }

                    this.playSound(2131755012);
                    UserProfileDao.getInstance().setSavedParkingLocations(savedParkingLocations + 1);
                }
            } else {
                logger.debug(this.getClass().getName(), " saveParkingLocation Could not save parking position ");
                int errorLocationParkingNumber = UserProfileDao.getInstance().getNotSavedParkingLocations();
                if (errorLocationParkingNumber < 10) {
                    Toast.makeText(TnApplication.application, 2131821401, 1).show();
                }

                this.playSound(2131755011);
                UserProfileDao.getInstance().setNotSavedParkingLocations(errorLocationParkingNumber + 1);
            }
        }

        /**
         * The player releases itself when playback completes, so callers need not keep it.
         */
        private void playSound(int soundResId) {
            MediaPlayer player = MediaPlayer.create(TnApplication.application, soundResId);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }

        /**
         * Uses the overview flag as a debounce. It is set here but not cleared; it stays set until
         * enableOverviewSwitch, onInit, onTransitionCompleted or the setter resets it.
         */
        public void switchToNavScreen() {
            if (!isOverviewCalculationInProgress()) {
                setOverviewCalculationInProgress(true);
                if (hasView()) {
                    getView().goToNavScreen(false);
                }
                if (getTrafficAlertSecondsLeft() > 0) {
                    resetTrafficAlertSecondsLeft();
                }
            }
        }

        public List<GuidanceSegment> getFullRouteSegmentList() {
            return model.getFullRouteSegmentList();
        }

        /**
         * Adapter through which the model's zoom watcher reads and sets the map's zoom level. It
         * is passed to trySetDefaultZoomlevel and updateZoomLevel.
         */
        AutoZoomWatcher.Zoomable zoomable = new AutoZoomWatcher.Zoomable(){

            public void setZoomLevel(float level) {
                mapview.setZoomLevel(Presenter.this, level);
            }

            public float getZoomLevel() {
                return mapview.currentZoomLevel();
            }
        };

        /**
         * Always consumes the back press and does the work on the main looper. An open
         * confirmation dialog is dismissed and the root layout re-enabled; otherwise the view
         * starts exiting the trip.
         */
        public boolean onHardBackButton() {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    logger.debug("onExitNavBackButton");
                    if (Presenter.this.hasView()) {
                        if (!Presenter.this.getView().isConfirmationDialogShown()) {
                            logger.debug("onExitNavBackButton exit trip");
                            Presenter.this.getView().onExitTrip();
                        } else {
                            Presenter.this.getView().dismissConfirmationDialog();
                            Presenter.this.getView().enableNavRootLayout(true, true);
                        }
                    }

                }
            });
            return true;
        }
    }
}
