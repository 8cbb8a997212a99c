/*
 * Builds the dashboard screen as one template that is sent through mqttProxy, and keeps its ETA
 * labels updated afterwards. initPage chooses between a resume-trip strip and an info icon,
 * depending on whether a last destination exists that is not a duplicate of home or work. It also
 * chooses a setup image or a route-to image for each of the home and work slots. ETA callbacks
 * held in static fields are registered with ETAService only after the template is populated, and
 * they rewrite label text and enable or disable the matching button. onButtonTouch either pushes
 * another page, pausing ETAService first, or calls route(). route() checks GPS, requests
 * directions and pushes NavPanel when the first route lasts at least a minute.
 */
package com.fenvovel.lahaina.reduce.old;

import android.location.LocationManager;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.EntityComparatorHelper;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMDashboardResourceManager;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.AddressUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Show Dashboard
 *
 */
public class DashboardPage extends ReducePage {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private RMDashboardResourceManager resourceManager;
    /**
     * Button IDs reuse the same strings as the template resource names below, so each value also
     * names a drawn element. For example, BTN_SEARCH and DASH_LEFT are both "dash_left", and
     * BTN_HOME equals DASH_PRE1.
     */
    private static final String BTN_HOME = "dash_pre1";
    private static final String BTN_WORK = "dash_pre2";
    private static final String BTN_CATEGORIES = "dash_center";
    private static final String BTN_FAVORITE = "dash_right";
    private static final String BTN_SETTING = "dash_settings";
    private static final String BTN_SEARCH = "dash_left";
    private static final String BTN_RESUMETRIP = "dash_resume";
    /**
     * Each dashboard slot has a base name plus suffixed variants for background color, background
     * image, label and icon. initPage sets only some of these variants.
     */
    private static final String DASH_LEFT = "dash_left";
    private static final String DASH_LEFT_BGCOLOR = "dash_left_bgcolor";
    private static final String DASH_LEFT_BGIMAGE = "dash_left_bgimage";
    private static final String DASH_LEFT_LABEL = "dash_left_label";
    private static final String DASH_LEFT_ICON = "dash_left_icon";

    private static final String DASH_CENTER = "dash_center";
    private static final String DASH_CENTER_BGCOLOR = "dash_center_bgcolor";
    private static final String DASH_CENTER_BGIMAGE = "dash_center_bgimage";
    private static final String DASH_CENTER_LABEL = "dash_center_label";
    private static final String DASH_CENTER_ICON = "dash_center_icon";

    private static final String DASH_RIGHT = "dash_right";
    private static final String DASH_RIGHT_BGCOLOR = "dash_right_bgcolor";
    private static final String DASH_RIGHT_BGIMAGE = "dash_right_bgimage";
    private static final String DASH_RIGHT_LABEL = "dash_right_label";
    private static final String DASH_RIGHT_ICON = "dash_right_icon";

    // info
    private static final String DASH_INFO = "dash_info";
    private static final String DASH_INFO_BGCOLOR = "dash_info_bgcolor";
    private static final String DASH_INFO_BGIMAGE = "dash_info_bgimage";
    private static final String DASH_INFO_ICON = "dash_info_icon";

    // setting
    private static final String DASH_SETTINGS = "dash_settings";
    private static final String DASH_SETTINGS_BGCOLOR = "dash_settings_bgcolor";
    private static final String DASH_SETTINGS_BGIMAGE = "dash_settings_bgimage";
    private static final String DASH_SETTINGS_ICON = "dash_settings_icon";

    private static final String DASH_PRE1 = "dash_pre1";
    private static final String DASH_PRE1_BGCOLOR = "dash_pre1_bgcolor";
    private static final String DASH_PRE1_BGIMAGE = "dash_pre1_bgimage";
    private static final String DASH_PRE1_LABEL = "dash_pre1_label";
    private static final String DASH_PRE1_ICON = "dash_pre1_icon";

    private static final String DASH_PRE2 = "dash_pre2";
    private static final String DASH_PRE2_BGCOLOR = "dash_pre2_bgcolor";
    private static final String DASH_PRE2_BGIMAGE = "dash_pre2_bgimage";
    private static final String DASH_PRE2_LABEL = "dash_pre2_label";
    private static final String DASH_PRE2_ICON = "dash_pre2_icon";

    private static final String DASH_RESUME = "dash_resume";
    private static final String DASH_RESUME_BGCOLOR = "dash_resume_bgcolor";
    private static final String DASH_RESUME_BGIMAGE = "dash_resume_bgimage";
    private static final String DASH_RESUME_ICON = "dash_resume_icon";
    private static final String DASH_BGCOLOR= "dash_bgcolor";
    private static final String DASH_BGIMAGE= "dash_bgimage";

    private static final String DASH_RESUME_TEXT_LEFT = "dash_resume_text_left";
    private static final String DASH_RESUME_TEXT_RIGHT = "dash_resume_text_right";

    private static final String DASH_RESUME_DISMISS = "dash_resume_dismiss";
    private static final String DASH_RESUME_DISMISS_ICON = "dash_resume_dismiss_icon";
    private static final String DASH_RESUME_CONTAINER = "dash_resume_container";

    /**
     * Opaque white in ARGB form, used for every resume-strip text entry.
     */
    private static final int WHITE_TXT_COLOR = 0xffffffff;

    /**
     * These fields are static, so a callback created by one initPage call is kept and reused by
     * later calls. A new callback is built only while its field is null. Each initPage first
     * unregisters the old callback from every entity, then sets the field to null or keeps it,
     * depending on whether its entity exists.
     */
    private static ETAService.TaskCompletedCallback homeETACallback;
    private static ETAService.TaskCompletedCallback workETACallback;
    private static ETAService.TaskCompletedCallback resumeTripETACallback;

    /**
     * Replaces the manager with a newly constructed one. It runs at the start of initPage and
     * again inside each home and work callback, just before that callback reads the text color.
     */
    private void initResourceManager(){
        resourceManager = null;
        resourceManager = new RMDashboardResourceManager();
    }

    @Override
    public void initPage() throws ReducePageInitException{
        // Base page setup runs before any template or visibility calls are made here.
        super.initPage();
        // Counterpart to onDashboardDismissed, which pauses ETAService whenever this page pushes
        // another page or starts navigation.
        ETAService.getInstance().resumeService();
        // Creates the resource manager before the background color is read. The navigation check
        // right after this ends any running guidance session before the dashboard is drawn.
        initResourceManager();
        // exit stack navigation
        if (NavGuidanceService.isInNavigationMode())
            NavGuidanceService.stopNavigation();

        // Entries are added one resource at a time: next(name) starts an entry and the following
        // calls set its values. The src calls give the search image a region with origin 0,0,
        // width 188 and height 164, and later images use 300 by 86 or 48 by 48.
        TemplateBuilder builder = new TemplateBuilder(DASH_BGCOLOR)
                .color(resourceManager.getBgColor())
                .next(DASH_BGIMAGE)
                .image(MqttMessenger.localAssets("dashboard_bg.png"))
                .next(DASH_LEFT_BGIMAGE)
                .image(MqttMessenger.localAssets("dashboard_search_btn.png"))
                .srcx(0).srcy(0).srch(164).srcw(188)
                .next(DASH_CENTER_BGIMAGE)
                .image(MqttMessenger.localAssets("dashboard_recents_btn.png"))
                .next(DASH_RIGHT_BGIMAGE)
                .image(MqttMessenger.localAssets("dashboard_favorites_btn.png"))
                .next(DASH_SETTINGS_ICON)
                .image(MqttMessenger.localAssets("dashboard_settings_btn.png"));

        //Get last destination.
        Entity lastDestination = getSPIService().getLastDestination();

        // Clears the previous resume callback from every entity before deciding whether the strip
        // is shown. A reused or discarded callback therefore starts from no registrations.
        ETAService.getInstance().unregisterCallbackForAllEntities(resumeTripETACallback);

        Entity homeAddress = getSPIService().getHomeAddress();
        Entity workAddress = getSPIService().getWorkAddress();

        // The strip shows only when a last destination exists and EntityComparatorHelper does not
        // match it to home or work. For example, a last trip equal to the home address takes the
        // info-icon branch instead.
        boolean isShowResumeTrip = false;
        if (lastDestination != null
                && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(lastDestination,homeAddress,workAddress)){
            isShowResumeTrip = true;
        }
        
         
        if (isShowResumeTrip){
            // The POI name with its label goes through getDisplayedEntityName before it becomes
            // the left text of the strip.
            String entityName = getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(lastDestination));
	        builder = builder
	                .next(DASH_RESUME_TEXT_LEFT)
                    .text(entityName)
	                .textColor(WHITE_TXT_COLOR)
	                .next(DASH_RESUME_ICON)
	                .image(MqttMessenger.localAssets("resumetrip_car_icon.png"))
	                .next(DASH_RESUME_BGCOLOR)
	                .color(resourceManager.getResumeBgColor())
	                .next(DASH_RESUME_DISMISS_ICON)
	                .image(MqttMessenger.localAssets("resumetrip_close_btn.png"));

            // The callback is built once and kept across later initPage calls until the dismiss
            // button or the no-resume branch sets the field to null.
            if(resumeTripETACallback == null){
                resumeTripETACallback = new ETAService.TaskCompletedCallback(){

                    @Override
                    public void onTaskCompleted(Route route, long eta) {
                        // The ETA is formatted as whole seconds, consistent with the one-minute
                        // threshold that the home and work callbacks apply in seconds. A
                        // successful result re-enables the resume button.
                        String textToShow = LahainaUtils.formatDuration((int)eta);

                            TemplateBuilder builder = new TemplateBuilder(DASH_RESUME_TEXT_RIGHT)
                                    .textColor(WHITE_TXT_COLOR)
                                    .text(textToShow);
                            mqttProxy.PopulateTemplate(builder.build());

                            enableResource(true, DASH_RESUME);
                    }

                    @Override
                    public void onTaskFailed(int errorCode) {
                        // On failure, the right text becomes a resource string and the resume
                        // button is disabled until a later success re-enables it.
                        String textToShow = TnApplication.application.getResources().getString
                                (2131821351);
                        TemplateBuilder builder = new TemplateBuilder(DASH_RESUME_TEXT_RIGHT)
                                .textColor(WHITE_TXT_COLOR)
                                .text(textToShow);
                        mqttProxy.PopulateTemplate(builder.build());

                        enableResource(false, DASH_RESUME);
                    }
                };
            }

            // With no ETA held yet, the right text shows a placeholder and the button starts
            // disabled. The callback replaces both once an ETA arrives.
            if(!ETAService.getInstance().hasETA(lastDestination)){
                String sEtaMsg = TnApplication.application.getResources().getString
                        (2131821184);
                builder = builder.next(DASH_RESUME_TEXT_RIGHT)
                        .text(sEtaMsg)
                        .textColor(WHITE_TXT_COLOR);
                enableResource(false, DASH_RESUME);
            }
            // The resume row and its container go in the first array here and in the second array
            // in the else branch, which switches them between the two cases.
            mqttProxy.ChangeVisibility(new String[]{DASH_RESUME,DASH_RESUME_CONTAINER},new String[]{});
        } else {
            // A null callback makes setETAForEntity skip registration, and it forces a new
            // callback the next time the strip is shown.
            resumeTripETACallback = null;
            builder = builder.next(DASH_INFO_ICON)
                    .image(MqttMessenger.localAssets("dashboard_info_btn.png"))
                    .srcx(0).srcy(0).srcw(48).srch(48);
            mqttProxy.ChangeVisibility(new String[]{},new String[]{DASH_RESUME,DASH_RESUME_CONTAINER});
        }

        // DASH_INFO is passed in the second array of both calls on every path through initPage,
        // whichever branch ran above.
        mqttProxy.ChangeButtons(new String[]{}, new String[]{DASH_INFO});
        mqttProxy.ChangeVisibility(new String[]{},new String[]{DASH_INFO});

        // Home is read again from SPIService here instead of reusing the value fetched for the
        // duplicate check.
        Entity homeAddress_jw = getSPIService().getHomeAddress();
        logger.debug("JW home address is {}", homeAddress_jw);
        ETAService.getInstance().unregisterCallbackForAllEntities(homeETACallback);

        // With no home set, the slot shows the setup image with an empty label and stays enabled.
        // Touching it then opens Search with SETUPHOME, and the null callback means no ETA is
        // requested.
        if(homeAddress_jw == null) {
            builder = builder.next(DASH_PRE1_ICON)
                    .image(MqttMessenger.localAssets("dashboard_setuphome_btn.png"))
                    .srcx(0).srcy(0).srcw(300).srch(86)
                    .next(DASH_PRE1_LABEL)
                    .text("");
            homeETACallback = null;
            enableResource(true, DASH_PRE1);

        } else {
            builder = builder.next(DASH_PRE1_ICON)
                    .image(MqttMessenger.localAssets("dashboard_tohome_btn.png"))
                    .srcx(0).srcy(0).srcw(300).srch(86);

            if(homeETACallback == null){
                homeETACallback = new ETAService.TaskCompletedCallback(){
                    @Override
                    public void onTaskCompleted(Route route, long eta) {
                        String textToShow = null;
                        // A one-minute threshold decides the result. For example, eta 45 gives 45
                        // < 60, so a resource string is shown and the home button is disabled; eta
                        // 600 is formatted and the button is enabled. route() applies the same
                        // one-minute rule before it opens navigation.
                        if(eta >= TimeUnit.MINUTES.toSeconds(1)){
                            textToShow = LahainaUtils.formatDuration((int)eta);
                            enableResource(true, DASH_PRE1);
                        }else{
                            textToShow = TnApplication.application.getResources().getString
                                    (2131821970);
                            enableResource(false, DASH_PRE1);
                        }
                        // A fresh manager is created before the text color is read, so the label
                        // color comes from a newly constructed manager rather than the one built
                        // by initPage.
                        initResourceManager();
                        TemplateBuilder builder = new TemplateBuilder(DASH_PRE1_LABEL)
                                .textColor(resourceManager.getHomeWorkTextColor())
                                .text(textToShow);
                        mqttProxy.PopulateTemplate(builder.build());
                    }

                    @Override
                    public void onTaskFailed(int errorCode) {
                        initResourceManager();
                        String textToShow = TnApplication.application.getResources().getString
                            (2131821351);
                        TemplateBuilder builder = new TemplateBuilder(DASH_PRE1_LABEL)
                            .textColor(resourceManager.getHomeWorkTextColor())
                            .text(textToShow);
                        mqttProxy.PopulateTemplate(builder.build());

                        enableResource(false, DASH_PRE1);
                    }
                };
            }

            // Until the first ETA arrives, the label shows a placeholder and the home button is
            // disabled.
            if(!ETAService.getInstance().hasETA(homeAddress_jw)){
                String sEtaMsg = TnApplication.application.getResources().getString
                        (2131821184);
                builder = builder.next(DASH_PRE1_LABEL)
                        .text(sEtaMsg)
                        .textColor(resourceManager.getHomeWorkTextColor());

                enableResource(false, DASH_PRE1);
            }

        }

        Entity workAddress_jw = getSPIService().getWorkAddress();
        logger.debug("JW work address is {}", workAddress_jw);
        ETAService.getInstance().unregisterCallbackForAllEntities(workETACallback);

        // The work slot follows the same steps as home, using the DASH_PRE2 resources,
        // workETACallback and SETUPWORK.
        if(workAddress_jw == null) {
            workETACallback = null;
            builder = builder.next(DASH_PRE2_ICON)
                    .image(MqttMessenger.localAssets("dashboard_setupwork_btn.png"))
                    .srcx(0).srcy(0).srcw(300).srch(86)
                    .next(DASH_PRE2_LABEL)
                    .text("");
            enableResource(true, DASH_PRE2);
        }else {
            builder = builder.next(DASH_PRE2_ICON)
                    .image(MqttMessenger.localAssets("dashboard_towork_btn.png"))
                    .srcx(0).srcy(0).srcw(300).srch(86);

            if(workETACallback == null){
                workETACallback = new ETAService.TaskCompletedCallback(){
                    @Override
                    public void onTaskCompleted(Route route, long eta) {
                        String textToShow = null;
                        // Same rule as for home: under 60 seconds the work button is disabled and
                        // a resource string is shown.
                        if(eta >= TimeUnit.MINUTES.toSeconds(1)){
                            textToShow = LahainaUtils.formatDuration((int)eta);
                            enableResource(true, DASH_PRE2);
                        }else{
                            textToShow = TnApplication.application.getResources().getString
                                    (2131821970);
                            enableResource(false, DASH_PRE2);
                        }
                        initResourceManager();
                        TemplateBuilder builder = new TemplateBuilder(DASH_PRE2_LABEL)
                                .textColor(resourceManager.getHomeWorkTextColor())
                                .text(textToShow);
                        mqttProxy.PopulateTemplate(builder.build());
                    }

                    @Override
                    public void onTaskFailed(int errorCode) {
                        initResourceManager();
                        String textToShow = TnApplication.application.getResources().getString
                            (2131821351);

                        TemplateBuilder builder = new TemplateBuilder(DASH_PRE2_LABEL)
                            .textColor(resourceManager.getHomeWorkTextColor())
                            .text(textToShow);
                        mqttProxy.PopulateTemplate(builder.build());

                        enableResource(false, DASH_PRE2);
                    }
                };
            }

            if(!ETAService.getInstance().hasETA(workAddress_jw)){
                String sEtaMsg = TnApplication.application.getResources().getString
                        (2131821184);
                builder = builder.next(DASH_PRE2_LABEL)
                        .text(sEtaMsg)
                        .textColor(resourceManager.getHomeWorkTextColor());
                enableResource(false, DASH_PRE2);
            }
        }

        // The whole accumulated template is sent in one call, and ETA registration follows it. Any
        // label update a callback sends therefore comes after the placeholder text instead of
        // being overwritten by it.
        mqttProxy.PopulateTemplate(builder.build());
        // Entities or callbacks that are null are skipped inside setETAForEntity. When no resume
        // strip is shown, resumeTripETACallback was set to null above, so nothing is registered
        // for the last destination.
        setETAForEntity(lastDestination, resumeTripETACallback);

        setETAForEntity(homeAddress_jw, homeETACallback);
        setETAForEntity(workAddress_jw, workETACallback);
    }

    /**
     * Registers only when both the entity and the callback are non-null. For example, with no work
     * address, workETACallback is null and the work slot gets no ETA request.
     */
    private void setETAForEntity(Entity entity, ETAService.TaskCompletedCallback etaCallback){
        if(entity != null && etaCallback != null) {
            ETAService.getInstance().addEntity(entity, etaCallback);
        }
    }

    @Override
    protected void onButtonTouch(String buttonID, Map<String, Object> parameters) {
        logger.debug("JW OnButtonTouch {}", buttonID);
        // The base handler runs for every ID before this page's own dispatch.
        super.onButtonTouch(buttonID, parameters);
        if (buttonID.equals(BTN_SEARCH)) {
            // Leaving for another page pauses ETAService. The service resumes only when some
            // page's initPage calls resumeService again.
            onDashboardDismissed();
            getPageManager().push("Search", new SearchModel(SearchModel.Intent.SEARCH));
        } else if (buttonID.equals(BTN_FAVORITE)) {
            onDashboardDismissed();
            LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(FavoritesLog.FavoritesTrigger.DASHBOARD);
            getPageManager().push("Favorites", new FavoritesModel(null, FavoritesModel.Type.Favorites));
        } else if (buttonID.equals(BTN_CATEGORIES)) {
            logger.debug("Go Categories");
            onDashboardDismissed();
            getPageManager().push("Categories", new CategoryModel(0));
        } else if (buttonID.equals(BTN_RESUMETRIP)) {
            //Get last destination.
            Entity trip = getSPIService().getLastDestination();

            // Evaluation stops at a null trip, so lockOperation is never taken in that case. Once
            // taken, route() releases it when GPS is unavailable or when its directions callback
            // finishes.
            if (trip != null && lockOperation()){
                LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.RESUME_ROUTE, trip);
                TnLogshedLog.processResumeRouteLog(ResumeRouteLog.ResumeRouteAction.CLICK);
                route(trip);
            }
        } else if (buttonID.equals(BTN_HOME)) {
            Entity entity = getSPIService().getHomeAddress();
            // A stored home address starts routing under the lock. Without one, the touch opens
            // the home setup search instead.
            if (entity != null) {
                if(lockOperation()) {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                    route(entity);
                }
            } else {
                onDashboardDismissed();
                //Go to Setup home.
                getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPHOME));
            }

        } else if (buttonID.equals(BTN_WORK)) {
            Entity entity = getSPIService().getWorkAddress();
            // Same choice as the home button, using the work address and the SETUPWORK search
            // intent.
            if (entity != null){
                if(lockOperation()) {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                    route(entity);
                }
            } else {
                onDashboardDismissed();
                //Go to Setup work.
                getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPWORK));
            }

        } else if (buttonID.equals(BTN_SETTING)) {
            onDashboardDismissed();
            getPageManager().push("Settings", null);
        } else if(buttonID.equals(DASH_INFO)) {
            // info button has no action
        } else if(buttonID.equals(DASH_RESUME_DISMISS)) {
            // Dismissing stops resume ETA updates and drops the callback. It also clears the
            // stored last destination, so the next initPage takes the info-icon branch.
            ETAService.getInstance().unregisterCallbackForAllEntities(resumeTripETACallback);
            resumeTripETACallback = null;
            SPIService.getSPIService().clearLastDestination();
            TnLogshedLog.processResumeRouteLog(ResumeRouteLog.ResumeRouteAction.CANCEL);
        }
    }

    private void onDashboardDismissed(){
        // Pauses ETA polling whenever the dashboard hands over to another page or to navigation.
        ETAService.getInstance().pauseService();
    }

    private void route(Entity dest) {
        // GPS is checked before any directions request. The lock is released before the error is
        // shown so that buttons respond again.
        if (!TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER)) {
            unlockOperation();
            handleGPSOffError();
            return;
        }
        getSPIService().getDirections(dest,
                1,
                new SPIService.TaskCompletedCallback() {
                    @Override
                    public void onTaskCompleted(Map<String, Object> resultParams, int errCode, String taskId) {

                        // handleRoutingResults
                        if (resultParams == null) {
                            logger.debug("Cannot get Route 5");
                            handleRouteCalculationFailed();
                        } else {
                            // The result map supplies "routes" and "routeRequestId", and only the
                            // first route in the list is used.
                            List<Route> routes = (List<Route>)resultParams.get("routes");
                            String routeRequestId = (String)resultParams.get("routeRequestId");
                            Route route = routes.get(0);
                            logger.debug("route eta "+(route.getRouteInfo().getTravelTimeInSeconds()+route.getRouteInfo().getTrafficDelayInSeconds()));
                            // Travel time and traffic delay are added and compared with 60
                            // seconds. For example, 40 + 10 = 50 gives no NavPanel push and only
                            // the unlock; 300 + 60 = 360 proceeds.
                            if ( (route.getRouteInfo().getTravelTimeInSeconds()+route.getRouteInfo().getTrafficDelayInSeconds()) >= TimeUnit.MINUTES.toSeconds(1)){

                                // exit stack navigation
                                NavPanelModel model = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
                                // Any existing NavPanel model exits its navigation before a new
                                // NavPanel page is pushed for this destination.
                                if (model != null) {
                                    model.exitNavigation();
                                }

                                onDashboardDismissed();
                                getPageManager().push("NavPanel",
                                        new NavPanelModel(route, dest, routeRequestId,0));
                            }
                        }

                        // Runs after both the null-result path and the route path, so either
                        // outcome frees the lock taken in onButtonTouch.
                        unlockOperation();
                    }
                });
    }

    private void handleRouteCalculationFailed() {
        // first check network
        if (SPIService.isOnline()) {
            ErrorManager.getErrorManager().noRouteAvailable();
        } else {
            showNetworkError();
        }
    }

    private void handleGPSOffError(){
        showError("GPS is not available.");
    }

    @Override
    public int getTemplateId() {
        // The dashboard always uses template 3, whichever branches initPage took.
        return 3;
    }

}
