/*
 * Lets the user choose among up to three alternative routes to an entity, drawing them on a remote
 * template through mqttProxy. initPage blanks the three route slots, draws the header, drive
 * button and backgrounds, fills one slot per route with its summary, distance with traffic text
 * and ETA, enables and shows the buttons of the filled slots only, highlights the first slot and
 * requests a raster map of that route. Touching a route button moves the highlight and reloads the
 * map for that route; the drive button and the confirm dialog start navigation with the selected
 * index, while back and dismiss blank the slots and leave the page. curSelectedIndex and the
 * routes array are the selection state shared by these handlers, and routes stays null until
 * initPage has run. When the device is offline or there is no route, handleRouteCalculationFailed
 * reports the error and shows a placeholder map.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMRouteSelectionResourceManger;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.util.EntityUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteSelectionPage extends ReducePage {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static final String TITLE_BG_COLOR = "0xFF33333d";
    private static final String SCREEN_BG_COLOR = "0xFF282830";
    private static final String SELECTED_ROUTE_BG_COLOR = "0xff83889B";
    private static final String ROUTE_LABEL_COLOR = "0xFFa5d4ff";

    private static final String WHITE_TEXT_COLOR = "0xffffffff";

    private static final int TRAFFIC_GREY_COLOR = -0xb1b1b2;

    private static final int TRAFFIC_GREEN_COLOR = -16732847;
    private static final int TRAFFIC_ORANGE_COLOR = -0x7000;
    private static final int TRAFFIC_RED_COLOR = -1427712;


    private RouteSelectionModel model;
    private RMRouteSelectionResourceManger resourceManger;

    /**
     * Background images for the highlighted slot and for the other slots; every selection change
     * swaps between these two.
     */
    String routeHighlightImg = MqttMessenger.localAssets("routes_highlight_bg.png");
    String routeUnselectedImg = MqttMessenger.localAssets("search_route_options_list_bg.png");


    public RouteSelectionPage(RouteSelectionModel model) {
        this.model = model;
    }

    /**
     * Per-route display values built by getTrafficInfo: combined distance and traffic text, a
     * severity level of 1 to 3, the ETA text and a traffic color.
     */
    class Info {

        String distanceAndTraffic;
        int severeLevel;
        String eta;
        int color;
    }

    /**
     * Maps severity to text, level and color: LIGHT gives level 1 and green, MODERATE gives level
     * 2 and orange, and any other value, null included, falls to the else branch with level 3 and
     * red, so the starting level 0 and grey are always overwritten.
     */
    private Info getTrafficInfo(Route route) {
        int ndist = route.getRouteInfo().getTravelDistanceInMeters();
        String eta = LahainaUtils.getEta(route);
        String sdist = LahainaUtils.convertDistance(ndist);

        // traffic
        LahainaUtils.TrafficSeverity severity = LahainaUtils.checkTrafficSeverity(route);

        String traffic;
        Info info = new Info();
        info.severeLevel = 0;
        info.color = TRAFFIC_GREY_COLOR;

        if (severity ==  LahainaUtils.TrafficSeverity.LIGHT) {
            traffic = TnApplication.application.getString(2131821961);
            info.severeLevel = 1;
            info.color = TRAFFIC_GREEN_COLOR;
        } else if (severity ==  LahainaUtils.TrafficSeverity.MODERATE) {
            traffic = TnApplication.application.getString(2131821962);
            info.severeLevel = 2;
            info.color = TRAFFIC_ORANGE_COLOR;
        } else {
            traffic = TnApplication.application.getString(2131821960);
            info.severeLevel = 3;
            info.color = TRAFFIC_RED_COLOR;
        }
        // The converted distance and the traffic text are joined with one space, and that single
        // string goes into the slot's dist field.
        String s = sdist + " " + traffic;
        info.distanceAndTraffic = s;
        info.eta = eta;
        return info;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        // Created here rather than in the constructor, and before the builder below, which reads
        // its title, screen, label and distance colors.
        resourceManger = new RMRouteSelectionResourceManger();

        // Blanking every slot first keeps text from an earlier display out of slots that this
        // route list leaves unused.
        resetRoutesTemplate();

        TemplateBuilder builder = new TemplateBuilder(ROUTE_HEADER_TEXT).text(TnApplication.application.getString(2131821594))
                        .textColor(WHITE_TEXT_COLOR)
                .next(ROUTE_HEADER_BGCOLOR).color(resourceManger.getTitleBackgroundColor())
                .next(ROUTE_HEADER_BACK_ICON).image(MqttMessenger.localAssets("titlebar_back_btn.png"))
                .next(ROUTE_HEADER_DISMISS_ICON).image(MqttMessenger.localAssets("titlebar_close_btn.png"))
                .next(ROUTE_DRIVE_BGIMAGE).image(MqttMessenger.localAssets("details_drive_btn.png"))
                .next(ROUTE_LEFT_BGCOLOR).color(resourceManger.getScreenBackgroundColor())
                .next(ROUTE_BGCOLOR).color(resourceManger.getScreenBackgroundColor());

        mqttProxy.PopulateTemplate(builder.build());

        int routeCount = model.routes.size();
        routes = new Route[routeCount];
        Route route = null;

        TemplateBuilder builder2 = new TemplateBuilder();
        String[] enables = new String[0];
        String[] disables = new String[0];
        // Each block replaces both button arrays, so the last block that runs decides them: for 2
        // routes, enables is {1, 2} and disables is {3}; for 0 routes both stay empty and no slot
        // is filled.
        if (routeCount > 0) {
            route = model.routes.get(0);
            String summary = route.getRouteInfo().getSummary();

            Info info = getTrafficInfo(route);

            routes[0] = route;
            builder2 = builder2.next(ROUTE_1_MAIN).text(summary).textColor(resourceManger.getRouteLabelColor())
                    .next(ROUTE_1_DIST).text(info.distanceAndTraffic).textColor(resourceManger.getDistanceColor())
                    .next(ROUTE_1_TIME).text(info.eta).textColor(WHITE_TEXT_COLOR);

            // Selection resets to the first route only when at least one route exists.
            curSelectedIndex = 0;
            enables = new String[]{ROUTE_1_BUTTON};
            disables = new String[] {ROUTE_2_BUTTON, ROUTE_3_BUTTON};
        }

        if (routeCount > 1) {
            route  = model.routes.get(1);
            routes[1] = route;
            String summary = route.getRouteInfo().getSummary();

            Info info = getTrafficInfo(route);

            builder2 = builder2.next(ROUTE_2_MAIN).text(summary).textColor(resourceManger.getRouteLabelColor())
                    .next(ROUTE_2_DIST).text(info.distanceAndTraffic).textColor(resourceManger.getDistanceColor())
                    .next(ROUTE_2_TIME).text(info.eta).textColor(WHITE_TEXT_COLOR);

            enables = new String[]{ROUTE_1_BUTTON, ROUTE_2_BUTTON};
            disables = new String[] {ROUTE_3_BUTTON};
        }

        if (routeCount > 2) {
            route  = model.routes.get(2);
            routes[2] = route;
            String summary = route.getRouteInfo().getSummary();

            Info info = getTrafficInfo(route);

            builder2 = builder2.next(ROUTE_3_MAIN).text(summary).textColor(resourceManger.getRouteLabelColor())
                    .next(ROUTE_3_DIST).text(info.distanceAndTraffic).textColor(resourceManger.getDistanceColor())
                    .next(ROUTE_3_TIME).text(info.eta).textColor(WHITE_TEXT_COLOR);

            enables = new String[]{ROUTE_1_BUTTON, ROUTE_2_BUTTON, ROUTE_3_BUTTON};
            disables = new String[] {};
        }

        // change by route number
        mqttProxy.ChangeButtons(enables, disables);
        // The same two arrays drive visibility, so slots without a route are hidden as well as
        // disabled.
        mqttProxy.ChangeVisibility(enables, disables);

        // Slot 1 always gets the highlight image here, which matches curSelectedIndex set to 0
        // above.
        TemplateBuilder builder3 = builder2.next(ROUTE_1_BGIMAGE).image(routeHighlightImg)
                        .next(ROUTE_2_BGIMAGE).image(routeUnselectedImg)
                        .next(ROUTE_3_BGIMAGE).image(routeUnselectedImg)
                ;

        // route holds the last route assigned above and serves only as a non-empty check; the map
        // itself is drawn for routes[curSelectedIndex], with the width and height
        // ScreenConfigManager gives for this mode.
        if (route != null && SPIService.isOnline()) {
            String urlPath = getSPIService().getRasterMapBaseUrl();
            String body = getSPIService().getRasterMapBody(EntityUtil.getNavLocationForEntity(model.entity).getLatLon(),
                    ScreenConfigManager.getInstance().getMapWidthReduceMode(), ScreenConfigManager.getInstance().getMapHeightReduceMode(), routes[curSelectedIndex]);

            builder3 = builder3.next(ROUTE_MAP).image(MqttMessenger.localAssets("details_map_placeholder_img.png"))
                    .proxyPost(urlPath).proxyPostBody(body);
        } else {
            handleRouteCalculationFailed();
        }

        // One populate carries the slot texts, highlight images and, when online with a route, the
        // map request; on failure the placeholder map was already sent by
        // handleRouteCalculationFailed.
        mqttProxy.PopulateTemplate(builder3.build());
    }

    /**
     * Builds each slot's field names from its number (for i = 2, "route_2_main" and so on),
     * matching the ROUTE_n constants, and clears color, text and image with empty values in one
     * populate per slot, three in all.
     */
    private void resetRoutesTemplate() {
        for (int i=1; i<=3; ++i) {
            String BGCOLOR = "route_" + i + "_bgcolor";
            String BGIMAGE = "route_" + i + "_bgimage";
            String MAIN = "route_" + i + "_main";
            String DIST = "route_" + i + "_dist";
            String TIME = "route_" + i + "_time";

            TemplateBuilder builder = new TemplateBuilder(BGCOLOR).color("")
                    .next(MAIN).text("")
                    .next(BGIMAGE).image("")
                    .next(DIST).text("")
                    .next(TIME).text("")
                    ;
            mqttProxy.PopulateTemplate(builder.build());
        }
    }

    /**
     * Index into routes for the highlighted slot, changed only by route button touches and by
     * initPage.
     */
    private int curSelectedIndex = 0;
    private Route[] routes = null;

    @Override
    protected void onButtonTouch(String buttonName, Map<String, Object> values) {
        String itemToChange1 = null;
        String itemToChange2 = null;
        String itemToChange3 = null;
        if (buttonName.equals(ROUTE_1_BUTTON)) {
            itemToChange1 = ROUTE_1_BGIMAGE; itemToChange2 = ROUTE_2_BGIMAGE; itemToChange3 = ROUTE_3_BGIMAGE;
            curSelectedIndex = 0;
        } else if (buttonName.equals(ROUTE_2_BUTTON)) {
            itemToChange1 = ROUTE_2_BGIMAGE; itemToChange2 = ROUTE_1_BGIMAGE; itemToChange3 = ROUTE_3_BGIMAGE;
            curSelectedIndex = 1;
        } else if (buttonName.equals(ROUTE_3_BUTTON)) {
            itemToChange1 = ROUTE_3_BGIMAGE; itemToChange2 = ROUTE_1_BGIMAGE; itemToChange3 = ROUTE_2_BGIMAGE;
            curSelectedIndex = 2;
        } else if (buttonName.equals(ROUTE_DRIVE)) {
            driveTo(curSelectedIndex);
            return;
        } else if (buttonName.equals(ROUTE_HEADER_BACK)) {
            // Back and dismiss blank the slots before leaving, so the next page does not inherit
            // route text.
            resetRoutesTemplate();
            getPageManager().pop();
            return ;
        } else if (buttonName.equals(ROUTE_HEADER_DISMISS)) {
            resetRoutesTemplate();
            // Dismiss clears back to NavPanel when that page is on the stack, otherwise to
            // Dashboard.
            if (getPageManager().hasPage("NavPanel"))
                getPageManager().clearTop("NavPanel");
            else
                getPageManager().clearTop("Dashboard");
            return;
        }

        TemplateBuilder builder = new TemplateBuilder(itemToChange1).image(routeHighlightImg)
                .next(itemToChange2).image(routeUnselectedImg)
                .next(itemToChange3).image(routeUnselectedImg)
                ;

        // The map reloads for the new selection; a null entry or an offline device goes to the
        // failure handler instead.
        if (routes[curSelectedIndex] != null && SPIService.isOnline()) {
            String urlPath = getSPIService().getRasterMapBaseUrl();

            String body = getSPIService().getRasterMapBody(EntityUtil.getNavLocationForEntity(model.entity).getLatLon(),
                    ScreenConfigManager.getInstance().getMapWidthReduceMode(), ScreenConfigManager.getInstance().getMapHeightReduceMode(), routes[curSelectedIndex]);

            builder = builder.next(ROUTE_MAP).image(MqttMessenger.localAssets("details_map_placeholder_img.png")).proxyPost(urlPath).proxyPostBody(body);
        } else {
            handleRouteCalculationFailed();
        }

        mqttProxy.PopulateTemplate(builder.build());
    }

    /**
     * A negative index is raised to 0, an index at or past the route count does nothing, and
     * navigation is skipped when showExitExistNavigationPopup() returns true.
     */
    public void driveTo(int index) {
        if (index < 0)
            index = 0;
        logger.debug("JW drive To {}, {}", index, getPageManager());
        logger.debug("JW drive To {}  {} {}", model.routes.size(), model.entity, model.requestId );

        if (index < model.routes.size() && !showExitExistNavigationPopup()){
            // Passes the model's entity, request id and facets along with the chosen route and its
            // index.
            driveTo(model.routes.get(index), model.entity, model.requestId, false, index, model.getFacets());
        }
    }

    @Override
    protected void onDialogTouch(String dialogName, int button) {
        setDialogVisible(false);
        if ("drive_to_confirm_dialog".equals(dialogName) && button == 0) {
            mqttProxy.DismissDialog();
            driveTo(model.routes.get(curSelectedIndex), model.entity, model.requestId, false, curSelectedIndex, model.getFacets());
        }
    }


    /**
     * Online means the route calculation itself failed, so the no-route error is raised; offline
     * shows the network error; in both cases the map field gets the placeholder image with no
     * proxy POST.
     */
    public void handleRouteCalculationFailed() {

        if (SPIService.isOnline())
            ErrorManager.getErrorManager().noRouteAvailable();
        else {
            showNetworkError();
        }

        mqttProxy.PopulateTemplate(new TemplateBuilder(ROUTE_MAP).image(MqttMessenger.localAssets("details_map_placeholder_img.png")).build());
    }

    /**
     * Field names of template 6; the per-slot names must match those resetRoutesTemplate builds
     * from the slot number.
     */
    private static final String ROUTE_BGCOLOR = "route_bgcolor";
    private static final String ROUTE_MAP = "route_map";
    private static final String ROUTE_LEFT_BGCOLOR = "route_left_bgcolor";
    private static final String ROUTE_LEFT_BGIMAGE = "route_left_bgimage";

    private static final String ROUTE_1_BGIMAGE = "route_1_bgimage";
    private static final String ROUTE_1_MAIN = "route_1_main";
    private static final String ROUTE_1_DIST = "route_1_dist";
    private static final String ROUTE_1_TIME = "route_1_time";

    private static final String ROUTE_2_BGIMAGE = "route_2_bgimage";
    private static final String ROUTE_2_MAIN = "route_2_main";
    private static final String ROUTE_2_DIST = "route_2_dist";
    private static final String ROUTE_2_TIME = "route_2_time";

    private static final String ROUTE_3_BGIMAGE = "route_3_bgimage";
    private static final String ROUTE_3_MAIN = "route_3_main";
    private static final String ROUTE_3_DIST = "route_3_dist";
    private static final String ROUTE_3_TIME = "route_3_time";

    private static final String ROUTE_1_BGCOLOR = "route_1_bgcolor";
    private static final String ROUTE_2_BGCOLOR = "route_2_bgcolor";
    private static final String ROUTE_3_BGCOLOR = "route_3_bgcolor";

    private static final String ROUTE_1_BUTTON = "route_1_button";
    private static final String ROUTE_2_BUTTON = "route_2_button";
    private static final String ROUTE_3_BUTTON = "route_3_button";

    private static final String ROUTE_DRIVE = "route_drive";
    private static final String ROUTE_DRIVE_BGIMAGE = "route_drive_bgimage";
    private static final String ROUTE_DRIVE_BGCOLOR = "route_drive_bgcolor";
    private static final String ROUTE_DRIVE_LABEL = "route_drive_label";
    private static final String ROUTE_DRIVE_ICON = "route_drive_icon";

    private static final String ROUTE_HEADER_BGCOLOR = "route_header_bgcolor";
    private static final String ROUTE_HEADER_BGIMAGE = "route_header_bgimage";
    private static final String ROUTE_HEADER_TEXT = "route_header_text";
    private static final String ROUTE_HEADER_BACK = "route_header_back";
    private static final String ROUTE_HEADER_DISMISS = "route_header_dismiss";
    private static final String ROUTE_HEADER_BACK_ICON = "route_header_back_icon";
    private static final String ROUTE_HEADER_DISMISS_ICON = "route_header_dismiss_icon";


    /**
     * Names the template that the field names above are sent to.
     */
    @Override
    public int getTemplateId() {
        return 6;
    }
}
