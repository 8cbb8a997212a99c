/*
 * Drives a half-size navigation panel from a NavPanelModel that holds route, entities, guidance
 * and alert state. Presenter.onInit restores what the model already knows (last guidance event,
 * map-matched location, turn arrow) and then starts navigation. After that, navigation callbacks
 * update the view and map. Each onNavInfoUpdate adjusts zoom and vehicle position, then shows
 * either the arrival screen or the distance, time, turn and traffic-alert details. Many panel
 * enable/disable calls are skipped when doesHUSupportNewRecolorFeature() is true. The weakGPSShown
 * flag links the two GPS callbacks.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.AutoZoomWatcher;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.screen.NavPanelBaseScreen;
import com.fenvovel.lahaina.view.ClickBeepGenerator;
import com.fenvovel.lahaina.view.partial.NavPanelHalfView;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.TrafficIncident;

import dagger.Provides;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(R.layout.navpanel_half_view)
@WithModule(NavPanelHalfScreen.Module.class)
public class NavPanelHalfScreen extends NavPanelBaseScreen {

    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    public NavPanelHalfScreen(NavPanelModel model) {
        super(model);
    }

    @Override
    public void onDestroy() {
        // Drops the listeners held by the model given to the constructor once the screen is
        // destroyed.
        logger.debug("NavPanelHalfScreen onDestroy");
        model.clearListeners();
    }

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = {
                    NavPanelHalfView.class
            },
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends NavPanelBasePresenter<NavPanelHalfView> {

        /**
         * Set when onGPSSignalWeak has disabled the panel; onGPSSignal re-enables it only while
         * this is true. Both read and write it only inside runnables posted to the main looper.
         */
        private boolean weakGPSShown;

        /**
         * Lets AutoZoomWatcher read the map's current zoom and apply new levels through mapview,
         * with this presenter given as the caller.
         */
        private AutoZoomWatcher.Zoomable zoomable = new AutoZoomWatcher.Zoomable() {

            @Override
            public void setZoomLevel(float level) {
                mapview.setZoomLevel(Presenter.this, level);
            }

            @Override
            public float getZoomLevel() {
                return mapview.currentZoomLevel();
            }
        };

        public void onTransitionCompleted() {
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            updateLayout();
            // A traffic alert countdown that is still running, for example 5 seconds left, is
            // reset when the panel finishes its transition.
            if(model.getTrafficAlertSecondsLeft() > 0){
                model.resetTrafficAlertSecondsLeft();
            }
        }

        @Override
        public void onInit(Bundle savedInstanceState) {
            // Returning here also skips super.onInit, so without a view none of the panel setup
            // runs.
            if (getView() == null) {
                return;
            }

            if (model.canNavigationBeReplacedWithDatamashup()) {
                model.cancelReplaceNavigationWithDatamashup();
            }

            // The watcher is started and given the default zoom before any guidance event reaches
            // updateZoomLevel.
            model.watcher().watchIt();
            model.watcher().trySetDefaultZoomlevel(zoomable);
            logger.debug("JW MiniAppNavPanelView onLoad {} {}", getView(), model.isArrivedToWaypoint());


            mapview.hideWidgets(this, new MapWidget[]{
                    MapWidget.MW_ZOOMIN_BTN,
                    MapWidget.MW_ZOOMOUT_BTN,
                    MapWidget.MW_CENTERMAP_BTN,
                    MapWidget.MW_CURRENTSTREET
            });

            // Reopens the trip that exitTrip may have marked closed.
            model.setTripClosed(false);

            // At a waypoint arrival, the arrival screen is shown with the destination entity and
            // the map is shifted by -0.4 vertically. Otherwise any waypoint arrival screen is
            // hidden.
            if (!model.isArrivedToWaypoint() && getView() != null)  {
                getView().hideWayPointArrivalScreen();
            } else if (model.isArrivedToWaypoint() && getView() != null) {
                getView().showArrivalScreen(model.getEntity(), true);
                mapview.setMapViewOffset(this, 0, -0.4f);
            }

            // Replays the last guidance event so distances, times and icons show at once instead
            // of waiting for the next update.
            if ( model.getLastNavGuidanceEvent() != null) {
                onNavInfoUpdate(model.getLastNavGuidanceEvent());
            }

            startNavigation();

            if (model.getLastLocationFromMapMatching() != null) {
                mapview.updateVehicleLocation(model.getLastLocationFromMapMatching());
            }

            // Restores the turn arrow at the position last stored by onNavInfoUpdate while in
            // follow-vehicle mode.
            mapview.showTurnArrow(this, model.getLastTurnArrowShownInNavPos());

            // show unsupported language
            model.showErrorIfUnsuportedLanguage();

            // The base init runs last, after the panel state has been set up.
            super.onInit(savedInstanceState);
        }

        /**
         * Acts only when both a route and a destination entity exist. It greys the panel while
         * navigation is disabled (rerouting), registers this presenter with the model and puts the
         * map into navigation mode. onInit and onReroutingDone call it.
         */
        private void startNavigation() {
            if (model.getRoute() != null && model.getEntity() != null) {
                logger.debug("JW NavPanelHalfScreen startNavigation {} "+ model.isNavigationEnabled());
                if (getView() != null & !doesHUSupportNewRecolorFeature()) {
                    if(!model.isNavigationEnabled()) {
                        logger.debug("NavPanelScreen rerouting in progress ");
                        getView().disableNavPanelScreen();
                    } else {
                        getView().enableNavPanelScreen(isDay());
                    }
                }
                model.startNavigation(this);
                mapview.showMapInNavigtionMode(this, model.getRoute(), model.getEntity(), model.getRequestId());
            }
        }

        public void goFullScreen() {
            logger.debug("clicking on NavPanelHalfScreen, will go to full screen");
            DataMashupManager.getDataMashupManager().invokeFull();
        }

        /**
         * Model cleanup is guarded against a null model, but cancelRoute on the SPI service always
         * runs.
         */
        public void exitTrip() {
            if(model != null) {
                model.cancelArrivalHandler();
                model.setTripClosed(true);
                model.cancelTTS();
            }
            getSPIService().cancelRoute();
        }

        /**
         * Clears the waypoint arrival, exits the current navigation, drops the waypoint entity and
         * makes the second leg the model's route before navigation restarts on it.
         */
        @Override
        public void startNextRoute() {
            model.setArrivedToWaypoint(false);
            if (getView() != null) {
                getView().hideWayPointArrivalScreen();
            }
            logger.debug(" NavPanelHalfScreen startNextRoute ");
            // auto-start navigation to next route
            model.exitNavigation();

            model.setWayPointEntity(null);
            // The second route must be read before it is cleared on the next line; swapping the
            // two lines would set the active route to null.
            model.setRoute(model.getSecondRoute());
            model.setSecondRoute(null);

            logger.debug(" NavPanelHalfScreen showMapInNavigtionMode ");
            // Navigation restarts on the route just moved in from the second leg.
            model.startNavigation(this);
            mapview.showMapInNavigtionMode(this, model.getRoute(), model.getEntity(), model.getRequestId());
        }

        public void showRemoveNavPanel(boolean show) {
            if (getView() != null ) {
                getView().showRemoveMiniNavPanel(show);
            }
        }

        /**
         * With show true, the container is filled only when the event is a tight turn, a distance
         * is available and the icon id is not -1; otherwise it is hidden again. The event is read
         * only when show is true. Whatever show is, the panel's enabled state is then reapplied
         * from the model unless the new recolor feature is supported.
         */
        public void showTightTurnContainer(boolean show, HUNavGuidanceInfoEvent event) {
            logger.debug("JW NavPanelHalfScreen showTightTurnContainer show={} event = {}", show, event);
            NavPanelHalfView view = getView();
            if (view != null) {
                view.showRemoveTightTurnInfoContainer(show);
                if (show) {
                    logger.debug("JW NavPanelHalfScreen showTightTurnContainer show={}", show);
                    // Stays 0 when the event has no tight turn type, and 0 still passes the resId
                    // != -1 check below.
                    int resId = 0;
                    if(event.getTightTurnType() != null) {
                        resId = TurnIconHelper.getTurnTypeResId(event.getTightTurnType(), getView().isDefaultTightTurnIconUsed(), false, false, false, getView().isSmallTurnIconUsed());
                    }
                    String name = event.getValidTightTurnStreetName();
                    String distance = null;
                    if(model.getNextGuidanceSegment()!= null){
                        // The cast truncates the segment length, so 152.7 m is formatted as 152.
                        distance = LahainaUtils.getFormattedDistanceToTurn((int) model.getNextGuidanceSegment().getLengthInMeter());
                    }

                    // A missing distance becomes empty, which hides the container through the
                    // TextUtils.isEmpty check below.
                    if (distance == null) {
                        distance = "";
                    }
                    logger.debug("JW NavPanelHalfScreen showTightTurnContainer  type={} {} {} resId={}", event.getTightTurnType(),name, distance,resId);

                    if (event.isTightTurn()
                            && !TextUtils.isEmpty(distance)
                            && resId != -1) {
                        logger.debug("NavPanelHalfScreen populate tight turn container");
                        view.setTightTurnIcon(resId);
                        view.setTightTurnDistance(distance);
                        // An empty street name hides the name line but keeps the icon and
                        // distance.
                        if(TextUtils.isEmpty(name)){
                            view.setTightTurnStreetNameVisibility(false);
                        }else {
                            view.setTightTurnStreetName(name);
                            view.setTightTurnStreetNameVisibility(true);
                        }
                    } else {
                        view.showRemoveTightTurnInfoContainer(false);
                    }
                }
                if(!doesHUSupportNewRecolorFeature()){
                    if(model.isNavigationEnabled()) {
                        view.enableNavPanelScreen(isDay());
                    } else {
                        view.disableNavPanelScreen();
                    }
                }
            }
        }



        /**
         * After the base handling, the route is drawn, the mini panel shown and enabled, and the
         * top-bar distance formatted from offRoute. The map is switched to followVehicle, the mode
         * that onNavInfoUpdate requires before it updates the turn arrow.
         */
        @Override
        public void onNavigationStart(int offRoute) {
            super.onNavigationStart(offRoute);
            mapview.showRouteInNavigationMode(this, model.getRoute());
            showRemoveNavPanel(true);
            if (getView() != null && !doesHUSupportNewRecolorFeature()) {
                getView().enableNavPanelScreen(isDay());
            }

            setDistanceToDestination(LahainaUtils.getFormattedDistanceToDestinationForTopBar(offRoute));

            mapview.setInteractionMode(this, GLMapSurfaceView.InteractionMode.followVehicle);
        }

        @Override
        public void onNavInfoUpdate(HUNavGuidanceInfoEvent rawEvent) {
            super.onNavInfoUpdate(rawEvent);
            logger.debug("JW NavPanelHALFScreen onNavInfoUpdate route distance= {} NavStatus= {}",rawEvent.getDistanceToDestinationInMeters(),rawEvent.getNavStatusType());
            // Zoom follows each guidance event, using the current segment and the zoomable adapter
            // defined above.
            model.watcher().updateZoomLevel(rawEvent.originEvent(), model.getCurrentGuidanceSegment(),zoomable);
            mapview.updateVehicleLocation(rawEvent.getVehicleLocation());

            // Arrival detection also considers whether the arrival screen is already shown. The
            // turn icon is computed with fixed flags for both the arrival and the driving branch.
            boolean arrived = model.isArrived(rawEvent, getView() != null && getView().isArrivalScreenShown());
            int turnType = TurnIconHelper.getTurnTypeResId(rawEvent.getTurnType(), false, true, false, false, false);
            if (arrived) {
                if (getView() != null) {
                    // A waypoint with a pending second route shows the waypoint arrival (flag
                    // true), which startNextRoute later clears; otherwise the final destination
                    // entity is shown with flag false.
                    if (model.getWayPointEntity() != null && model.getSecondRoute() != null) {
                      getView().showArrivalScreen(model.getWayPointEntity(), true);
                    } else {
                        getView().showArrivalScreen(model.getEntity(), false);
                    }
                    mapview.setMapViewOffset(this, 0, -0.4f);
                    setTurnIconImage(turnType);
                }
            } else {
                setDistanceToDestination(rawEvent.getFormattedDistanceToDestinationTopbar());
                setDistanceToTurn(rawEvent.getFormattedDistanceToTurnInMeters());

                String nextStreetName = rawEvent.getValidNextStreetName();
                if(TextUtils.isEmpty(rawEvent.getValidNextStreetName())){
                    setVisibilityForNextStreetName(false);
                }else {
                    setVisibilityForNextStreetName(true);
                    setNextStreetName(nextStreetName);
                }
                setTimeToDestination(rawEvent.getFormattedTimeToDestinationTopBar());
                setTimeAtDestination(rawEvent.getFormattedTimeAtDestinationTopBar());
                setTurnIconImage(turnType);
                showTightTurnContainer(rawEvent.isTightTurn(), rawEvent);

                // The turn arrow is recorded and moved only while the map follows the vehicle, so
                // a map the user has panned keeps its arrow.
                if(mapview.getInteractionMode() ==  GLMapSurfaceView.InteractionMode.followVehicle){
                    model.setLastTurnArrowShownInNavPos(rawEvent.getNextSegmentIndex());
                    mapview.showTurnArrow(this, model.getLastTurnArrowShownInNavPos());
                }

                updateTrafficAlert(rawEvent);
            }

            // Deviation is honoured only before arrival: it asks the model for a deviation request
            // and greys the panel.
            if (!arrived && rawEvent.isDeviated()){
                model.setRequestDeviation(true);
                if(getView() != null && !doesHUSupportNewRecolorFeature()){
                    getView().disableNavPanelScreen();
                }
            }

            // Runs for every event, whether or not the vehicle has arrived.
            handleNavLayoutBasedOnAlertStatus();
        }

        /**
         * With no better route, the alert panel is hidden. Otherwise the alert is acknowledged,
         * its timer reset and two beeps sent when the first better route was acknowledged. The
         * panel then shows the time saved: remaining time minus the better route's travel time
         * plus its delay. For example, 1800 s - (1200 s + 300 s) = 300 s. The saving is negative
         * when the better route is slower.
         */
        private void updateTrafficAlert(HUNavGuidanceInfoEvent navEvent) {
            NavPanelHalfView view = getView();
            if (view == null) {
                return;
            }
            TrafficIncident trafficAlertIncidentAhead = model.getTrafficAlertIncidentAhead();
            Route trafficAlertBetterRoute = model.getTrafficAlertBetterRoute();
            if(trafficAlertBetterRoute == null){
                //hide alert panel when there is no better route
                getView().hideTrafficAlertPanel();
                return;
            }

            if(hasView() && model.isFirstTrafficAlertBetterRouteAcknowledged()) {
                model.acknowledgeTrafficAlert();
                // reset timer
                model.resetTrafficAlertSecondsLeft();
                ClickBeepGenerator.sendBeep(2);
            }
            // The incident type is null when no incident is recorded ahead.
            String incidentType = trafficAlertIncidentAhead != null ? trafficAlertIncidentAhead.getIncidentType() : null;
            RouteInfo routeInfo = trafficAlertBetterRoute.getRouteInfo();
            int newTimeSeconds = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
            int currentRemainingTimeToDestinationSeconds = navEvent.getTimeToDestinationInSeconds();
            int reducedTime = currentRemainingTimeToDestinationSeconds - newTimeSeconds;
            view.showTrafficAlertPanel(incidentType, reducedTime,navEvent);
        }

        @Override
        public void onReroutingError() {
            // The panel is only greyed here; navigation is not restarted.
            if(!doesHUSupportNewRecolorFeature() && getView() != null) {
                getView().disableNavPanelScreen();
            }
        }

        @Override
        public void onReroutingDone() {
            super.onReroutingDone();
            logger.debug("JW NavPanelHalfScreen onReroutingDone");
            // Restarts navigation on the new route, which also re-enables the panel if the model
            // reports navigation enabled.
            startNavigation();
        }

        @Override
        public void onGPSSignal() {
            logger.debug("NavPanelHalfScreen onGPSSignal ");
            if(!doesHUSupportNewRecolorFeature()){
                // Posts to the main looper so the view and weakGPSShown are touched on the UI
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // The panel is re-enabled only if the weak-signal state was shown and
                        // navigation is enabled. The flag is cleared even when navigation stays
                        // disabled.
                        if(getView() != null && weakGPSShown) {
                            if(model.isNavigationEnabled()) {
                                getView().enableNavPanelScreen(isDay());
                            }
                            weakGPSShown = false;
                        }
                    }
                });
            }
        }

        @Override
        public void onGPSSignalWeak() {
            logger.debug("NavPanelHalfScreen onGPSSignalWeak ");
            if(!doesHUSupportNewRecolorFeature()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // Disables the panel at most once per weak spell, and not when deviation
                        // has failed or the arrival screen is showing.
                        if (!weakGPSShown && !model.isDeviationFailed() && getView() != null && !getView().isArrivalScreenShown()) {
                            getView().disableNavPanelScreen();
                            weakGPSShown = true;
                        }
                    }
                });
            }
        }
    }
}
