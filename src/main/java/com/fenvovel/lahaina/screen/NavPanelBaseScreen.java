/*
 * Holds a navigation panel model and supplies an abstract inner presenter that turns the model's
 * navigation, GPS and network callbacks into updates on a NavView. Most callbacks end in
 * handleNavLayoutBasedOnAlertStatus, which on head units reporting one vendor string posts a
 * main-thread switch between the alert-disabled and alert-enabled panel. onNavInfoUpdate is the
 * main per-update path: it checks the cross-border prompt, exits navigation when the trip is
 * closed, shows or hides the current edge's speed limit and tracks changes in navigation status.
 * The presenter is an inner class that reads the outer model field, so it can only be created from
 * a screen instance.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.SpeedLimitUtils;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.view.NavView;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.HMISystemErrorLog;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;

public abstract class NavPanelBaseScreen extends Screen {

    /**
     * Speed limits outside the range 1 to 120 km/h are hidden; both bounds themselves still count
     * as displayable.
     */
    private static final int UPPER_SPEED_LIMIT_THRESHOLD = 120;
    private static final int LOWER_SPEED_LIMIT_THRESHOLD = 1;

    protected NavPanelModel model;

    public NavPanelBaseScreen(NavPanelModel model) {
        this.model = model;
    }

    /**
     * Concrete subclasses choose the NavView type and share the enclosing screen's model with
     * every callback here.
     */
    public abstract class NavPanelBasePresenter<V extends NavView> extends LahainaPresenter<V> implements NavPanelModel.NavigationListener{

        /**
         * Previous navigation status; stays null until the first onNavInfoUpdate seeds it from
         * that event.
         */
        private MapMatchingIndicator.NAV_STATUS_TYPE navigationStatusType;

        @Override
        public void onNavigationStart(int routeType) {
            handleNavLayoutBasedOnAlertStatus();
            boolean isFeatureOn =
                    ConfigurableFeaturesManager.getInstance().getRmNavTurnListFeatureManager().isFeatureOn();
            logger.debug("{} NavPanelBaseScreen onNavigationStart isFeatureOn = {}",
                    "RM3.0TimeLogic", isFeatureOn);
            // Route start marks the right image as ready to dismiss only when the turn-list
            // feature flag is on.
            if (isFeatureOn) {
                model.setRmRightImageReadyToBeDismissed(true);
            }
        }

        @Override
        public void onNewRoute() {
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        public void onNavInfoUpdate(HUNavGuidanceInfoEvent event) {
            checkCrossBorder();
            logger.debug("NavPanelBaseScreen onNavInfoUpdate {} build info= {}", Thread.currentThread().getName(), ScoutContextHelper.getInstance().getBuildInfo());
            // A closed trip triggers exitNavigation, but the rest of this update still runs.
            if(model.isTripClosed()){
                model.exitNavigation();
            }
            GuidanceSegment currentGuidanceSegment = model.getCurrentGuidanceSegment();
            // The speed limit stays 0 when speed limits are disabled, there is no segment or the
            // edge index is past the list, and 0 then hides the sign because it is below the lower
            // bound.
            double speedLimitInKPH = 0;
            boolean isCanada = false;
            int currentEdgeIndx = event.getEdgeIndex();

            // The size check guards the get below; with 5 edges an index of 5 fails it and the
            // limit stays 0.
            if(model.isSpeedLimitEnabled() && currentGuidanceSegment != null && currentGuidanceSegment.getEdges() != null && currentGuidanceSegment.getEdges().size() > currentEdgeIndx){
                speedLimitInKPH = ((Edge) currentGuidanceSegment.getEdges().get(currentEdgeIndx)).getSpeedLimitInKPH();
                // A country code of CA selects the Canadian sign style; any other code uses the US
                // style.
                isCanada = currentGuidanceSegment.getCountry().equals("CA");
            }
            handleSpeedLimit(speedLimitInKPH, isCanada);
            // Seeding from the first event means that event never counts as a status change.
            if (navigationStatusType == null) {
                navigationStatusType = event.getNavStatusType();
            }
            // Only a change into a non-deviated status re-enables the panel and clears the
            // deviation-failed flag. For example, deviated to on-route triggers it, but on-route
            // to deviated does not.
            if (event.getNavStatusType() != MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED && hasView()) {
                if (!navigationStatusType.equals(event.getNavStatusType())) {
                    if (!doesHUSupportNewRecolorFeature()) {
                        ((NavView) getView()).enableNavPanelScreen(isDay());
                    }
                    model.setDeviationFailed(false);
                }
            }
            // The new status is stored only after the check above, so that check still compares
            // against the previous one.
            if (!navigationStatusType.equals(event.getNavStatusType())) {
                navigationStatusType = event.getNavStatusType();
            }

            handleNavLayoutBasedOnAlertStatus();
        }

        private void handleSpeedLimit(double speedLimitInKPH, boolean isCanada) {
            // Example: 130 km/h makes this false and hides the sign, while 50 km/h passes and is
            // converted for display.
            boolean speedLimitApplicable = !(speedLimitInKPH < LOWER_SPEED_LIMIT_THRESHOLD || (speedLimitInKPH  > UPPER_SPEED_LIMIT_THRESHOLD));
            // With no view attached, the sign is neither shown nor hidden.
            if (!hasView()) {
                return;
            } else if(!speedLimitApplicable) {
                ((NavView) getView()).hideSpeedLimit();
                return;
            }

            boolean isMetric = getSPIService().isUnitsTypeMetric();
            // The km/h value is converted to the displayed number according to the metric or
            // imperial units setting.
            int sl = SpeedLimitUtils.getSpeedLimitToDisplay(isMetric, speedLimitInKPH);
            if(isCanada) {
                ((NavView) getView()).showSpeedLimitCA(sl);
            } else {
                ((NavView) getView()).showSpeedLimitUS(sl);
            }
        }

        @Override
        public void startNextRoute(){
            AlertsManager.getInstance().handleReroutingStatusChange(false);
        }

        @Override
        public void onDataMashupRoutingDone() {

        }

        @Override
        public void onDataMashupRoutingFailed() {
            // A failed data-mashup route replaces the current page with the dashboard.
            PageManager.getPageManager().set(new PageModel("Dashboard"));
        }

        @Override
        public void onReroutingDone(){
            //Stop rerouting spinner
            AlertsManager.getInstance().handleReroutingStatusChange(false);
            // After the spinner stops, the model accepts the pending traffic alert.
            model.acceptTrafficAlert();
        }

        @Override
        public void onReroutingError() {

        }

        @Override
        public void onGPSSignal() {
            super.onGPSSignal();
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        public void onGPSSignalWeak(){
            super.onGPSSignalWeak();
            // Weak GPS is logged as a system error only while the model's flag is unset; later
            // weak signals just refresh the layout.
            if(!model.wasWeakGPSLogged()) {
                model.setWeakGPSLogged(true);
                TnLogshedLog.processHMISystemErrorLog(HMISystemErrorLog.eHMISystemErrorTrigger.WEAK_GPS);
            }
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        public void onGPSOff(){
            super.onGPSOff();
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        public void onGPSOn() {
            super.onGPSOn();
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        protected void onNetworkOn(){
            super.onNetworkOn();
            handleNavLayoutBasedOnAlertStatus();
        }

        @Override
        protected void onNetworkOff(){

            super.onNetworkOff();
            handleNavLayoutBasedOnAlertStatus();
        }

        public GLMapSurfaceView.MapColor getMapColor() {
            // Without an attached map view, the colour comes from the stored service setting.
            if (mapview != null) {
                return mapview.getMapColor();
            } else {
                return SPIService.getGLMapColor();
            }
        }

        public boolean isDay() {
            // Only the day colour counts as day; any other map colour is treated as night by
            // callers.
            return getMapColor() == GLMapSurfaceView.MapColor.day ? true : false;
        }

        @Override
        protected void onInit(Bundle savedInstanceState) {
            // Init checks the cross-border prompt, then handles alerts, then sets the panel
            // layout.
            checkCrossBorder();
            handleAlerts();
            handleNavLayoutBasedOnAlertStatus();
        }

        private void checkCrossBorder() {
            // The prompt appears only for a cross-border route whose previous route was not
            // cross-border. Setting the shown flag right after keeps later updates from repeating
            // it.
            if(model.isRouteCrossBorder() && !model.hasCrossBorderPromptShown() && !model.isPreviousRouteCrossBorder()) {
                AlertsManager.getInstance().handleCrossBorder(true);
                model.setCrossBorderPromptShown();
            }
        }

        @Override
        public void onTrafficUpdate(NavTrafficUpdateEvent event) {
        }

        @Override
        public void updateIncidentAnnotationToMap(TrafficIncident incident, boolean removeIncident) {
        }

        @Override
        public void handleVoiceEvent(NavGuidanceVoiceEvent event) {

        }


        public void repeatLastAudio(){
            logger.debug("NavPanelBasePresenter repeatLastAudio ");
            model.repeatLastAudio();
        }

        public void setDistanceToTurn(String distanceToTurn){
            if(hasView()) {
                ((NavView)getView()).setDistanceToTurnTV(distanceToTurn);
            }
        }

        public void setDistanceToDestination(Pair<String, String> distanceToDest){
            // These setters test getView() for null rather than hasView(). Each one skips the
            // update silently when no view is attached.
            if(getView() != null) {
                ((NavView)getView()).setDistanceToDestinationTV(distanceToDest);
            }
        }

        public void setNextStreetName(String nextStreetName){
            if(getView() != null) {
                ((NavView)getView()).setNextStreetNameTV(nextStreetName);
            }
        }
        public void setVisibilityForNextStreetName(boolean visible){
            if(getView() != null) {
                ((NavView)getView()).setNextStreetVisibility(visible);
            }
        }

        public void setTimeToDestination(Pair<String, String> timeToDes){
            if(getView() != null) {
                ((NavView)getView()).setTimeToDestinationTV(timeToDes);
            }
        }

        public void setTimeAtDestination(Pair<String, String> timeAtDes){
            if(getView() != null) {
                ((NavView)getView()).setTimeAtDestination(timeAtDes);
            }
        }

        public void setTurnIconImage(int resId) {
            if(getView() != null) {
                ((NavView)getView()).setTurnIconImgView(resId);
            }
        }

        /**
         * True when any alert is showing or the weak-GPS alert was dismissed; either case makes
         * the layout use the disabled alert panel.
         */
        public boolean isAlertShownOrGPSWeakDismissed() {
            logger.debug("JW isAlertShownOrGPSWeakDismissed alert is = {}, isDismissed = {}", AlertsManager.getInstance().getAlertType(), AlertsManager.getInstance().isWeakGPSAlertDismissed());
            return AlertsManager.getInstance().isAlertShown() || AlertsManager.getInstance().isWeakGPSAlertDismissed();
        }

        public boolean doesHUSupportNewRecolorFeature() {
            // Head units whose vendor string matches use the alert-panel recolour path. Others
            // have the panel re-enabled directly in onNavInfoUpdate instead.
            return HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("toyota-lahaina");
        }

        public void handleNavLayoutBasedOnAlertStatus(){
            if(hasView() && doesHUSupportNewRecolorFeature()) {
                // Posting to the main looper lets this run from any calling thread. hasView is
                // checked again inside because the view may detach before the posted task runs.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (hasView()) {
                        if (isAlertShownOrGPSWeakDismissed()) {
                            ((NavView) getView()).disableAlertNavPanel();
                        } else {
                            ((NavView) getView()).enableAlertNavPanel(isDay());
                        }
                    }
                });
            }
        }

        //get guidance segment logic
        public GuidanceSegment getCurrentGuidanceSegment() {
            // Thin pass-throughs to the model, giving subclasses access to upcoming guidance
            // segments and the last guidance event.
            return model.getCurrentGuidanceSegment();
        }

        public GuidanceSegment getNextGuidanceSegment() {
            return model.getNextGuidanceSegment();
        }

        public GuidanceSegment getNextNextGuidanceSegment(){
            return model.getNextNextGuidanceSegment();
        }

        public boolean isCurrentRouteSegmentsListEmpty() {
            return model.isCurrentRouteSegmentsListEmpty();
        }

        public HUNavGuidanceInfoEvent getLastGuindanceInfoEvent() {
            return model.getLastNavGuidanceEvent();
        }
    }
}
