/*
 * Forms the shared base for the navigation panel pages. It holds the NavPanelModel and answers the
 * model's NavigationListener callbacks, leaving most of them empty. Subclasses must supply
 * onNavInfoUpdate. The shared behaviour is a cross-border prompt and a weak-GPS analytics report,
 * each shown or sent once per model through flags on the model. Starting navigation marks a VR
 * route as active and hands the route to the location manager. Teardown clears the model's
 * listeners. A helper turns a turn-icon name into a street-side text.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.HMISystemErrorLog;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;

public abstract class NavPanelBasePage extends ReducePage implements NavPanelModel.NavigationListener {

    /**
     * Shared with subclasses; the once-only flags live on this model, so they last as long as the
     * model rather than a single page instance.
     */
    protected NavPanelModel model;

    public NavPanelBasePage(NavPanelModel model) {
        this.model = model;

    }

    protected void initPage() throws ReducePageInitException {
        super.initPage();
    }

    /**
     * The flag is set only after showError, so every later call on the same model skips the
     * prompt.
     */
    protected final void checkCrossBorder() {
        if (model.isRouteCrossBorder() && !model.hasCrossBorderPromptShown()) {
            showError(TnApplication.application.getString(2131820814));
            model.setCrossBorderPromptShown();
        }
    }

    @Override
    public void onDataMashupRoutingDone() {
    }

    @Override
    public void onDataMashupRoutingFailed() {
    }

    @Override
    public void startNextRoute() {
        // Passing false clears the rerouting status in AlertsManager; onReroutingDone does the
        // same.
        AlertsManager.getInstance().handleReroutingStatusChange(false);
    }

    @Override
    public void onNavigationStart(int targetIndex) {
        // The VR service may be absent from this context, so the active-route flag is only set
        // when the lookup returns a manager.
        VRManager vrManager = (VRManager) getContext().getSystemService(VRManager.SERVICE_NAME);
        if (vrManager != null) {
            vrManager.setActiveRoute(true);
        }
        // Hands the model's current route to the location manager, with all four numeric arguments
        // set to zero.
        TnLocationManager.getInstance().setRoute(model.getRoute(), 0, 0, 0, 0);
    }

    @Override
    public void onNewRoute() {

    }

    @Override
    public void onReroutingDone() {
        AlertsManager.getInstance().handleReroutingStatusChange(false);
    }

    @Override
    public void updateIncidentAnnotationToMap(TrafficIncident incident,
            boolean toDelete) {

    }

    @Override
    public void onTrafficUpdate(NavTrafficUpdateEvent event) {

    }

    /**
     * Redeclared abstract so each concrete panel must render guidance updates itself.
     */
    @Override
    public abstract void onNavInfoUpdate(HUNavGuidanceInfoEvent event);

    @Override
    public void onReroutingError() {

    }

    @Override
    public void onGPSSignal() {
    }

    @Override
    public void onGPSSignalWeak() {
        // Report weak GPS to analytics only once.
        super.onGPSSignalWeak();
        // The model flag makes the analytics log fire on the first weak-GPS callback only; later
        // weak signals still reach super.
        if (!model.wasWeakGPSLogged()) {
            model.setWeakGPSLogged(true);
            TnLogshedLog.processHMISystemErrorLog(HMISystemErrorLog.eHMISystemErrorTrigger.WEAK_GPS);
        }

    }

    @Override
    public void onGPSOff() {
    }

    @Override
    public void onGPSOn() {
    }

    @Override
    public void handleVoiceEvent(NavGuidanceVoiceEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and clears the model's listeners once this page is
        // destroyed.
        model.clearListeners();
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    /**
     * Checks the turn-icon name against "on_left" and "on_right" and returns the matching resource
     * string. Any other name, including null, gets resDefault, because equals is called on the
     * literal. For example, "on_right" returns the text of resOnRight.
     */
    protected String getDestinationStreetSideString(String turnIconName, int resOnLeft, int resOnRight, int resDefault) {
        String streetSide = "";

        if ("on_left".equals(turnIconName)) {
            streetSide = TnApplication.application.getString(resOnLeft);
        } else if ("on_right".equals(turnIconName)) {
            streetSide = TnApplication.application.getString(resOnRight);
        } else {
            streetSide = TnApplication.application.getString(resDefault);
        }
        return streetSide;
    }
}
