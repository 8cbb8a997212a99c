/*
 * Base for pages shown during navigation: it holds the navigation panel model and reacts to its
 * listener callbacks. Init has the model report an unsupported language. Deviation, route start,
 * rerouting, weak GPS and mashup failure each update the model, the route services, the alerts or
 * the page manager. Destroy removes the model's listeners, and subclasses supply the template.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.HMISystemErrorLog;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;

public abstract class NavPanelBasePage extends ReducePage implements NavPanelModel.NavigationListener {

    protected NavPanelModel model;

    public NavPanelBasePage(NavPanelModel model) {
        super();
        this.model = model;
    }

    @Override
    protected void initPage() throws ReducePageInitException {
        super.initPage();
        model.showErrorIfUnsuportedLanguage();
    }

    @Override
    public void onNavInfoUpdate(HUNavGuidanceInfoEvent hunavGuidanceInfoEvent){
        checkForRerouting(hunavGuidanceInfoEvent);
    }

    /**
     * This only sets the deviation request; a later event that is not deviated does not clear it
     * here.
     */
    void checkForRerouting(HUNavGuidanceInfoEvent e) {
        if (e.isDeviated()) {
            model.setRequestDeviation(true);
        }
    }

    @Override
    public void handleVoiceEvent(NavGuidanceVoiceEvent voiceEvent) {
        //do nothing
    }

    @Override
    public void onNavigationStart(int destinationPlaceId) {
        // The route is marked active only when the VRManager service is available. The location
        // manager gets the model's route with all four numeric arguments set to zero.
        VRManager vrManager = (VRManager) getContext().getSystemService(VRManager.SERVICE_NAME);
        if (vrManager != null) {
            vrManager.setActiveRoute(true);
        }

        TnLocationManager locationManager = TnLocationManager.getInstance();
        locationManager.setRoute(model.getRoute(), 0, 0, 0, 0);
    }

    @Override
    public void updateIncidentAnnotationToMap(TrafficIncident incident, boolean visible) {

    }

    @Override
    public void startNextRoute() {
        // Starting a new leg and finishing a reroute both clear the rerouting status held by the
        // alerts manager.
        AlertsManager.getInstance().handleReroutingStatusChange(false);
    }

    @Override
    public void onReroutingDone() {
        AlertsManager.getInstance().handleReroutingStatusChange(false);
    }

    @Override
    public void onNewRoute() {}

    @Override
    public void onReroutingError() {
    }

    @Override
    public void onTrafficUpdate(NavTrafficUpdateEvent trafficEvent) {
        //do nothing
    }

    @Override
    public void onGPSSignalWeak() {
        super.onGPSSignalWeak();
        // The flag lives in the model and this page never resets it, so repeated weak-GPS
        // callbacks log the error only once.
        if (!model.wasWeakGPSLogged()) {
            model.setWeakGPSLogged(true);
            TnLogshedLog.processHMISystemErrorLog(HMISystemErrorLog.eHMISystemErrorTrigger.WEAK_GPS);
        }
    }
    @Override
    public void onDataMashupRoutingDone() {
        //do nothing
    }

    @Override
    public void onDataMashupRoutingFailed() {
        // A failed mashup route sends the user back to the dashboard page.
        PageManager.getPageManager().set(new PageModel("Dashboard"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.clearListeners();
    }
}
