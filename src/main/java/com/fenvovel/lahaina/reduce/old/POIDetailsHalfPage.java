/*
 * Shows a half-screen details page for one point of interest by sending template updates through
 * mqttProxy. On init it draws the background, header title, footer label and placeholder content,
 * then either reuses the first route already stored in the model or requests directions
 * asynchronously. Either path ends in updateRoute, which puts an ETA or a fallback string in the
 * footer and asks for a raster map of the route through a proxy POST. The model is state shared
 * between the first display and the directions callback: it holds the routes, the route request id
 * and whether the cross-border prompt was already shown.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMPOIDetailsHalfResourceManager;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.util.EntityUtil;

import java.util.List;
import java.util.Map;

public class POIDetailsHalfPage extends ReducePage {
    private static final String TITLE_BG_COLOR = "0xFF33333d";
    private static final String WHITE_TEXT_COLOR = "0xffffffff";

    /**
     * Supplied by the caller and updated in place by the directions callback, so the routes and
     * request id stay with it after this page.
     */
    protected PoiDetailModel model;
    private RMPOIDetailsHalfResourceManager resourceManager;

    public POIDetailsHalfPage(PoiDetailModel model) {
        this.model = model;

        resourceManager = new RMPOIDetailsHalfResourceManager();
    }

    private static final String DETAILS_BGCOLOR = "details_bgcolor";
    private static final String DETAILS_BGIMAGE = "details_bgimage";
    private static final String DETAILS_HEADER_BUTTON_BGCOLOR = "details_header_button_bgcolor";
    private static final String DETAILS_FOOTER_LABEL = "details_footer_label";
    private static final String DETAILS_FOOTER_BGIMAGE = "details_footer_bgimage";
    private static final String DETAILS_CONTENT = "details_content";
    private static final String DETAILS_HEADER_TEXT = "details_header_text";

    /**
     * initLayout must run before any route update, because updateRoute overwrites the footer label
     * and content that initLayout first fills with defaults.
     */
    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        initLayout();

        // A null or empty route list in the model leads to a network request, and a non-empty one
        // is shown without one.
        if (model.getmRoutes() != null && !model.getmRoutes().isEmpty()) {
            //use the route in model, update footer eta and content map
            handleShowRoute();
        } else {
            calculateRoute();
        }
    }

    /**
     * Draws the first stored route at the entity's navigation location and shows the cross-border
     * prompt at most once per model, as the flag guards it.
     */
    void handleShowRoute() {
        LatLon latlon = EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon();
        Route route = (Route) model.getmRoutes().get(0);
        updateRoute(latlon, route);

        if (model.isbCrossborderRoute()) {
            if (!model.isbPromptCrossborderShown()) {
                showError(TnApplication.application.getString(2131820814));
                model.setbPromptCrossborderShown(true);
            }
        }
    }

    /**
     * The route trigger is set on the logging settings before the request goes out; the result
     * comes back later through the callback, not as a return value.
     */
    void calculateRoute() {
        // no route in the model yet, so request one
        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        getSPIService().getDirections(model.getEntity(), 1,  false, new SPIService.TaskCompletedCallback() {
            @Override
            public void onTaskCompleted(Map<String, Object> links, int statusCode, String errorMessage) {
                // A null links map is a failure: a non-empty error message is shown as is,
                // otherwise a generic network error, and the map is still drawn at the entity
                // location with no route, so the footer gets the fallback string and the footer
                // button is not enabled.
                if (links == null) {
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        showError(errorMessage);
                    } else {
                        showNetworkError();
                    }

                    updateRoute(EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(), null);
                } else if (links.containsKey("routes")) {
                    model.setmRoutes((List) links.get("routes"));
                    model.setRequestId((String)links.get("routeRequestId"));

                    // An empty or null list under "routes" also leaves the page unchanged, though
                    // the request id is still stored.
                    if (model.getmRoutes() != null && !model.getmRoutes().isEmpty()) {
                        updateRoute(EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(), (Route) model.getmRoutes().get(0));

                        // checkCrossborder runs first so the flag reflects the new routes before
                        // it is read; setting the shown flag afterwards stops handleShowRoute from
                        // repeating the prompt for this model.
                        model.checkCrossborder();
                        if (model.isbCrossborderRoute()) {
                            showError(TnApplication.application.getString(2131820814));
                            model.setbPromptCrossborderShown(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the day color when the map color is daytime and the night color in every other case,
     * and uses it for both the page background and the header button background.
     */
    void initLayout() {

        // Background color follows the day or night map color
        int color;
        if (getSPIService().getMapColor().equals(UserProfileDao.MapColor.daytime)) {
            color = resourceManager.getDayBackgroundColor();
        } else {
            color = resourceManager.getNightBackgroundColor();
        }

        String title = LahainaUtils.getName(model.getEntity());
        TemplateBuilder builder = new TemplateBuilder(DETAILS_BGCOLOR).color(color)
                .next(DETAILS_HEADER_BUTTON_BGCOLOR).color(color)

                .next(DETAILS_FOOTER_LABEL).text(TnApplication.application.getResources().getString(2131821184))
                .textColor(WHITE_TEXT_COLOR)
                .next(DETAILS_FOOTER_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_poidetails_go.png"))
                .next(DETAILS_CONTENT).image(MqttMessenger.localAssets("details_map_placeholder_img.png"))
                .next(DETAILS_HEADER_TEXT).text(TnApplication.application.getString(2131821833) + " " + getDisplayedEntityName(title)).textColor(WHITE_TEXT_COLOR)
                ;
        mqttProxy.PopulateTemplate(builder.build());
        // The footer button goes in the second list here; updateRoute moves it into the first list
        // only when a real route is drawn.
        mqttProxy.ChangeButtons(new String[]{}, new String[]{DETAILS_HEADER_BUTTON, DETAILS_FOOTER_BUTTON});
    }


    /**
     * With a route the footer shows LahainaUtils.getEta(route), and with null it shows a fixed
     * string resource; the map body asks for a 370 by 322 image, and the placeholder image is sent
     * with the proxy POST URL and body.
     */
    private void updateRoute(LatLon latlon, Route route) {
        String url = getSPIService().getRasterMapBaseUrl();
        String footerText = route != null ? LahainaUtils.getEta(route) :
                getContext().getString(2131821351);

        TemplateBuilder builder = new TemplateBuilder(DETAILS_FOOTER_LABEL).text(footerText).textColor(WHITE_TEXT_COLOR);

        // map image of 370*322
        String body = getSPIService().getRasterMapBody(latlon, 370,322, route);

        mqttProxy.PopulateTemplate(builder
                .next(DETAILS_CONTENT).image(MqttMessenger.localAssets("details_map_placeholder_img.png"))
                .proxyPost(url).proxyPostBody(body).build());

        if (route != null) {
            mqttProxy.ChangeButtons(new String[]{DETAILS_FOOTER_BUTTON},new String[]{});
        }
    }

    /**
     * The footer button passes the model's prompt-shown flag on to driveTo; the header button
     * replaces the current page with a new Dashboard page model.
     */
    @Override
    protected void onButtonTouch(String buttonName, Map<String, Object>values) {
        if (buttonName.equals(DETAILS_FOOTER_BUTTON)) {
            driveTo(model.getEntity(),true, model.isbPromptCrossborderShown());
        } else if (buttonName.equals(DETAILS_HEADER_BUTTON)) {
            // back to dashboard page
            getPageManager().set(new PageModel("Dashboard"));
        }
    }
    @Override
    public int getTemplateId() {
        return 4;
    }

    /**
     * Package-private, unlike most of these names, so other code in this package can refer to the
     * button names.
     */
    static final String DETAILS_HEADER_BUTTON = "details_header_button";
    private static final String DETAILS_HEADER_BUTTON_BGIMAGE = "details_header_button_bgimage";
    private static final String DETAILS_HEADER_TEXT_BGCOLOR = "details_header_text_bgcolor";
    private static final String DETAILS_HEADER_TEXT_BGIMAGE = "details_header_text_bgimage";

    static final String DETAILS_FOOTER_BUTTON = "details_footer_button";
    private static final String DETAILS_FOOTER_BGCOLOR = "details_footer_bgcolor";

}
