/*
 * Runs a details screen for one place by sending MQTT template, visibility, button and list
 * messages. initPage lays out the whole template first: the place's name and address, a
 * placeholder map and distance, optional gas-price lines, then the button set. Routes either come
 * cached on the PoiDetailModel or are requested through SPIService; with routes, the drive label,
 * distance and a raster route map are filled in, and without them the drive button is disabled
 * with a message. The three-item action list (like, routes, call) is rebuilt by updateDetailsGroup
 * or disableGoAndRoutes, and touch handlers toggle favorites, place calls, fetch routes for a
 * RouteSelection page, start driving or leave the page.
 */
package com.fenvovel.lahaina.reduce.old;

import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.RouteSelectionModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMPOIDetailsResourceManager;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Built with a model, then initPage must run before any other template method, because it creates
 * resourceManager and sends the full layout that later messages patch element by element.
 */
public class POIDetailsPage extends ReducePage {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static final String SCREEN_BG_COLOR = "0xFF282830";

    private static final String TITLE_BG_COLOR = "0xFF33333d";

    private static final String WHITE_TEXT_COLOR = "0xffffffff";

    /**
     * Template element names; every message below targets elements only through these strings, so
     * changing a value retargets the message.
     */
    private static final String DETAILS_MAINTEXT = "details_maintext";

    private static final String DETAILS_ADDRESS = "details_address";

    private static final String DETAILS_MAP = "details_map";

    private static final String DETAILS_DIST = "details_dist";

    private static final String DETAILS_DRIVE_LABEL = "details_drive_label";

    private static final String DETAILS_DRIVE_ICON = "details_drive_icon";

    private static final String DETAILS_DRIVE_BGIMAGE = "details_drive_bgimage";

    private static final String DETAILS_BGCOLOR = "details_bgcolor";

    private static final String DETAILS_BUTTON_LABEL = "details_button_label";

    private static final String DETAILS_BUTTON_ICON = "details_button_icon";

    private static final String DETAILS_BUTTON_BGIMAGE = "details_button_bgimage";

    private static final String DETAILS_BUTTON_BGCOLOR = "details_button_bgcolor";

    private static final String DETAILS_DRIVE_BGCOLOR = "details_drive_bgcolor";

    private static final String DETAILS_PHONE = "details_phone";

    protected static final String DETAILS_GROUP = "details_group";

    protected static final String DETAILS_DRIVE = "details_drive";

    private static final String DETAILS_MORE = "details_more";

    private static final String DETAILS_LESS = "details_less";

    /**
     * Joined with 1 to 5 in initPage, which yields the same names as DETAILS_EXTRA_1 through
     * DETAILS_EXTRA_5.
     */
    private static final String DETAILS_EXTRA_ = "details_extra_";

    private static final String DETAILS_LEFT_BGIMAGE = "details_left_bgimage";

    private static final String DETAILS_HEADER_TEXT = "details_header_text";

    private static final String DETAILS_HEADER_BGIMAGE = "details_header_bgimage";

    private static final String DETAILS_HEADER_BGCOLOR = "details_header_bgcolor";

    private static final String DETAILS_LEFT_BGCOLOR = "details_left_bgcolor";

    private static final String DETAILS_HEADER_BACK_ICON = "details_header_back_icon";

    /**
     * DETAILS_BACK and DETAILS_DISMISS are both passed to ChangeButtons in initPage and matched
     * against the token in onButtonTouch.
     */
    protected static final String DETAILS_BACK = "details_header_back";

    private static final String DETAILS_DRIVE_DURATION = "details_drive_duration";

    private static final String DETAILS_LESS_BGIMAGE = "details_less_bgimage";

    private static final String DETAILS_MORE_BGIMAGE = "details_more_bgimage";

    private static final String DETAILS_LESS_IMAGE = "details_less_image";

    private static final String DETAILS_MORE_IMAGE = "details_more_image";

    private static final String DETAILS_EXTRA_5 = "details_extra_5";

    private static final String DETAILS_EXTRA_4 = "details_extra_4";

    private static final String DETAILS_EXTRA_3 = "details_extra_3";

    private static final String DETAILS_EXTRA_2 = "details_extra_2";

    private static final String DETAILS_EXTRA_1 = "details_extra_1";

    private static final String DETAILS_HEADER_DISMISS_ICON = "details_header_dismiss_icon";

    private static final String DETAILS_DISMISS = "details_header_dismiss";

    /**
     * Assigned only in initPage; updatePOIInfo and disableGoAndRoutes read colors from it, so they
     * depend on initPage having run.
     */
    private RMPOIDetailsResourceManager resourceManager;

    /**
     * When true, both list builders show the disabled favorite icon and disable the like item,
     * whatever the favorites state.
     */
    boolean isFavButtonDisabled = false;

    /**
     * Second address line last sent to DETAILS_ADDRESS; initPage and updatePOIInfo rebuild it with
     * the same rule.
     */
    protected String addressText = "";

    protected PoiDetailModel model;

    /**
     * Stores the model only; nothing is sent until initPage.
     */
    public POIDetailsPage(PoiDetailModel poiDetailModel) {
        model = poiDetailModel;
    }

    /**
     * Re-sends just the name and address lines, recomputing addressText exactly as initPage does;
     * the color comes from resourceManager.
     */
    protected void updatePOIInfo() {
        Entity currentEntity = model.getEntity();
        String name = AddressUtil.getLabelOrNameForEntity(currentEntity);
        boolean hasLabelOrName = !TextUtils.isEmpty(name);
        // Without a label or name the formatted address becomes the title, and the check below
        // then shows only the city so the street is not repeated.
        if (!hasLabelOrName)
            name = AddressUtil.getFormattedAddress(currentEntity);
        
        name = name.trim();
        String streetAddress = AddressUtil.extractStreetAddress(currentEntity);
        // Example: name "Joe's Diner" with street "12 OAK ST" gives the street lowercased, passed
        // through WordUtil.capitalize, then a newline and the city; if the name equals the trimmed
        // street ignoring case, only the city is shown.
        if (hasLabelOrName && !name.equalsIgnoreCase(streetAddress.trim()))
            addressText = WordUtil.capitalize(streetAddress.toLowerCase()) + "\n"
                    + AddressUtil.extractCityAddress(currentEntity);
        else
            addressText = AddressUtil.extractCityAddress(currentEntity);

        TemplateBuilder builder = new TemplateBuilder(DETAILS_MAINTEXT);
        builder.text(getDisplayedEntityName(name)).textColor(WHITE_TEXT_COLOR);
        builder = builder.next(DETAILS_ADDRESS).text(addressText).textColor(resourceManager.getSecondLineAddressColor());
        mqttProxy.PopulateTemplate(builder.build());
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();
        // Must come before the chained builder below, which reads several colors from it.
        resourceManager = new RMPOIDetailsResourceManager();
        Entity currentEntity = model.getEntity();

        String name = AddressUtil.getLabelOrNameForEntity(currentEntity);
        boolean hasLabelOrName = !TextUtils.isEmpty(name);
        if (!hasLabelOrName)
            name = AddressUtil.getFormattedAddress(currentEntity);

        name = name.trim();
        String streetAddress = AddressUtil.extractStreetAddress(currentEntity);
        if (hasLabelOrName && !name.equalsIgnoreCase(streetAddress.trim()))
            addressText = WordUtil.capitalize(streetAddress.toLowerCase()) + "\n"
                    + AddressUtil.extractCityAddress(currentEntity);
        else
            addressText = AddressUtil.extractCityAddress(currentEntity);

        // Stays empty when there are no facets or no usable gas prices, and that emptiness decides
        // the DETAILS_MORE visibility after the template is sent.
        String[] gasPrices = new String[0];
        // The distance text here is a placeholder string resource; setupPoiInfo replaces it with
        // the real distance once a route exists.
        TemplateBuilder templateBuilder = new TemplateBuilder(DETAILS_HEADER_TEXT)
                .text(TnApplication.application.getString(2131820851)).textColor(WHITE_TEXT_COLOR)
                .next(DETAILS_HEADER_BGCOLOR).color(resourceManager.getNavBarBackgroundColor())
                .next(DETAILS_LEFT_BGCOLOR).color(resourceManager.getLeftBackgroundColor()).next(DETAILS_BGCOLOR)
                .color(resourceManager.getScreenBackgroundColor())

                .next(DETAILS_MAINTEXT).text(getDisplayedEntityName(name)).textColor(WHITE_TEXT_COLOR)
                .next(DETAILS_ADDRESS).text(addressText).textColor(resourceManager.getSecondLineAddressColor())
                .next(DETAILS_HEADER_BACK_ICON).image(MqttMessenger.localAssets("titlebar_back_btn.png"))
                .next(DETAILS_HEADER_DISMISS_ICON).image(MqttMessenger.localAssets("titlebar_close_btn.png"))
                .next(DETAILS_MAP).image(MqttMessenger.localAssets("details_map_placeholder_img.png"))
                .next(DETAILS_DIST).textColor(WHITE_TEXT_COLOR)
                .text(TnApplication.application.getString(2131820871));

        if (model.getFacets() != null) {
            gasPrices = getGasPrices(model.getFacets());
            // Prices beyond the fifth are never shown, and a slot that getGasPrices left null is
            // sent as null text.
            if (gasPrices.length != 0) {
                // Always fill all five extra lines, blanking the unused ones
                for (int i = 0; i < 5; i++) {
                    String gasPrice = i < gasPrices.length ? gasPrices[i] : "";
                    templateBuilder = templateBuilder.next(DETAILS_EXTRA_ + (i + 1)).text(gasPrice)
                            .textColor(WHITE_TEXT_COLOR);
                }
                // The more and less button images are only sent when price lines exist.
                templateBuilder = templateBuilder.next(DETAILS_LESS_BGIMAGE)
                        .image(MqttMessenger.localAssets("details_less_btn.png"))
                        .next(DETAILS_MORE_BGIMAGE)
                        .image(MqttMessenger.localAssets("details_more_btn.png"));
            }
        }

        // Sent before the visibility and button changes so the elements they refer to already have
        // content.
        mqttProxy.PopulateTemplate(templateBuilder.build());

        // DETAILS_MORE goes in the second array when there are no prices and in the first when
        // there are.
        if (gasPrices.length == 0) {
            mqttProxy.ChangeVisibility(new String[] {}, new String[] { DETAILS_MORE });
        } else {
            mqttProxy.ChangeVisibility(new String[] { DETAILS_MORE }, new String[] {});
        }

        // DETAILS_DRIVE starts in the second array; setupPoiInfo later moves it to the first,
        // where back, dismiss and the group list sit.
        mqttProxy.ChangeButtons(new String[] { DETAILS_BACK, DETAILS_DISMISS, DETAILS_GROUP },
                new String[] { DETAILS_DRIVE });

        // With a validator on the model no route work happens here, so the map and distance keep
        // their placeholders.
        if (model.validator == null)
            handleRouteCalculation();
    }

    /**
     * Uses cached routes when the model has a non-empty list; otherwise shows the disabled drive
     * state and requests directions asynchronously.
     */
    protected void handleRouteCalculation() {
        if (model.getmRoutes() == null || model.getmRoutes().isEmpty()) {
            // Shows the disabled drive image and message until the callback supplies routes or
            // handleRouteCalculationFailed replaces the message.
            disableGoAndRoutes(
                    TnApplication.application.getResources().getString(2131821184), true);
            LogshedManager.getInstance().getLogshedRouteSettings()
                    .setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
            getSPIService().getDirections(model.getEntity(), 1, false, new SPIService.TaskCompletedCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onTaskCompleted(Map<String, Object> resultMap, int status, String errorText) {
                    // A null map means the request failed; the failure path shows a network or
                    // route error.
                    if (resultMap == null) {
                        handleRouteCalculationFailed();
                    } else {
                        if (resultMap.containsKey("routes")) {
                            // The routes and request id are stored before checkCrossborder runs
                            // and before isbCrossborderRoute is read below.
                            model.setmRoutes((List<Route>) resultMap.get("routes"));
                            model.setRequestId((String) resultMap.get("routeRequestId"));
                            model.checkCrossborder();
                            // An empty route list leaves the drive button disabled and the map at
                            // its placeholder.
                            if (!model.getmRoutes().isEmpty()) {
                                setupPoiInfo();
                                setupRoute();
                            }

                            // Unlike the cached branch, this path shows the cross-border error
                            // without checking isbPromptCrossborderShown, then sets the flag.
                            if (model.isbCrossborderRoute()) {
                                showError(TnApplication.application.getString(2131820814));
                                model.setbPromptCrossborderShown(true);
                            }
                        }
                        // Runs for any non-null result, even without a routes key;
                        // updateDetailsGroup enables the routes item whenever getmRoutes is
                        // non-null, including an empty list.
                        updateDetailsGroup();
                    }
                }
            });
        } else {
            // Cached routes are known non-empty here because the condition above excluded null and
            // empty lists.
            setupPoiInfo();
            updateDetailsGroup();
            setupRoute();

            // The flag makes the cross-border error appear once per model, so a later pass over
            // the same model skips it.
            if (model.isbCrossborderRoute() && !model.isbPromptCrossborderShown()) {
                showError(TnApplication.application.getString(2131820814));
                model.setbPromptCrossborderShown(true);
            }
        }
    }

    /**
     * Requires a non-empty route list; both callers ensure it, and only the first route is drawn
     * and logged.
     */
    private void setupRoute() {
        final String url = getSPIService().getRasterMapBaseUrl();

        Route curRoute = model.getmRoutes().get(0);

        // The map body is built from the place's navigation location, the reduce-mode map size and
        // the first route, and the template fetches it through proxyPost.
        final String body = getSPIService().getRasterMapBody(
                EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(),
                ScreenConfigManager.getInstance().getMapWidthReduceMode(),
                ScreenConfigManager.getInstance().getMapHeightReduceMode(), curRoute);
        mqttProxy.PopulateTemplate(new TemplateBuilder(DETAILS_MAP).proxyPost(url).proxyPostBody(body).build());

        // Logs the place details view with the first route's travel distance in meters.
        TnLogshedLog.processPlaceDetailsLog(model.getEntity().getEntityId(), null, model.getmRoutes().get(0)
                .getRouteInfo().getTravelDistanceInMeters(), false);
    }

    /**
     * Replaces the drive label with the first route's ETA and the distance placeholder with its
     * distance, swaps in the enabled drive image and enables the drive button.
     */
    private void setupPoiInfo() {
        TemplateBuilder builder = new TemplateBuilder(DETAILS_DRIVE_LABEL);
        Route currentRoute = model.getmRoutes().get(0);
        // Only the first element is null-checked; an empty list would fail on get(0), which
        // callers prevent.
        if (currentRoute != null) {
            String distance = LahainaUtils.getDistance(currentRoute);
            builder.text(LahainaUtils.getEta(currentRoute)).textColor(WHITE_TEXT_COLOR);
            builder = builder.next(DETAILS_DIST).textColor(WHITE_TEXT_COLOR).text(distance)
                    .next(DETAILS_DRIVE_BGIMAGE)
                    .image(MqttMessenger.localAssets("details_drive_btn.png"));
            mqttProxy.PopulateTemplate(builder.build());
            mqttProxy.ChangeButtons(new String[] { DETAILS_DRIVE }, new String[] {});
        }
    }

    /**
     * Called when the directions callback receives no result; disables driving with a failure
     * message before choosing which error to show.
     */
    public void handleRouteCalculationFailed() {
        disableGoAndRoutes(TnApplication.application.getResources().getString(2131821351),
                true);

        // Offline gets the generic network error; online gets a route error plus a map request
        // made with null in place of a route.
        if (!SPIService.isOnline()) {
            showNetworkError();
        } else {
            showError(TnApplication.application.getString(2131821352));
            final String url = getSPIService().getRasterMapBaseUrl();
            final String body = getSPIService().getRasterMapBody(
                    EntityUtil.getNavLocationForEntity(model.getEntity()).getLatLon(),
                    ScreenConfigManager.getInstance().getMapWidthReduceMode(),
                    ScreenConfigManager.getInstance().getMapHeightReduceMode(), null);
            mqttProxy.PopulateTemplate(new TemplateBuilder(DETAILS_MAP).proxyPost(url).proxyPostBody(body).build());
        }
    }

    /**
     * Sets the drive label to errorMessage, disables the drive button in both cases and rebuilds
     * the action list with the routes item disabled.
     */
    public void disableGoAndRoutes(String errorMessage, boolean isShowError) {
        logger.debug("JW POIDetailsPage disableGoAndRoutes {} {}", errorMessage, isShowError);
        TemplateBuilder builder;
        // isShowError picks the disabled drive image and the no-routes color; otherwise the normal
        // image and white text are used.
        if (isShowError) {
            builder = new TemplateBuilder(DETAILS_HEADER_TEXT).next(DETAILS_DRIVE_BGIMAGE)
                    .image(MqttMessenger.localAssets("details_drive_btn_disabled.png"))
                    .next(DETAILS_DRIVE_LABEL).text(errorMessage).textColor(resourceManager.getNoRoutesColor());
        } else {
            builder = new TemplateBuilder(DETAILS_HEADER_TEXT).next(DETAILS_DRIVE_BGIMAGE)
                    .image(MqttMessenger.localAssets("details_drive_btn.png")).next(DETAILS_DRIVE_LABEL)
                    .text(errorMessage).textColor(WHITE_TEXT_COLOR);
        }
        mqttProxy.PopulateTemplate(builder.build());
        mqttProxy.ChangeButtons(new String[] {}, new String[] { DETAILS_DRIVE });

        ListBuilder listBuilder = new ListBuilder();

        // An entity already in favorites shows the unfavorite icon; isFavButtonDisabled overrides
        // either choice.
        String favoriteIcon = getSPIService().isInFavorites(model.getEntity()) ? "details_unfavorite_icon.png"
                : "details_favorite_icon.png";
        favoriteIcon = isFavButtonDisabled ? "details_favorite_icon_disabled.png" : favoriteIcon;
        listBuilder.addItem(new ListItemBuilder("like").add(DETAILS_BUTTON_LABEL,
                new Pair("text", TnApplication.application.getString(2131821605)))
                .add(DETAILS_BUTTON_ICON, new Pair("image", MqttMessenger.localAssets(favoriteIcon)),
                        new Pair("srcx", 0), new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70))
                        .disable(isFavButtonDisabled));

        // The routes item is disabled in both branches; only its icon depends on isShowError. Its
        // label here is a literal string, unlike updateDetailsGroup, which reads labels from
        // resources.
        if (!isShowError) {
            listBuilder.addItem(new ListItemBuilder("routes").add(DETAILS_BUTTON_LABEL,
                    new Pair("text", "Routes")).add(DETAILS_BUTTON_ICON,
                    new Pair("image", MqttMessenger.localAssets("details_routes_btn.png")), new Pair("srcx", 0),
                    new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70)).disable(true));
        } else {
            listBuilder.addItem(new ListItemBuilder("routes").add(DETAILS_BUTTON_LABEL,
                    new Pair("text", "Routes")).add(
                    DETAILS_BUTTON_ICON,
                    new Pair("image", MqttMessenger.localAssets("details_routes_btn_disabled.png")),
                    new Pair("srcx", 0), new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70))
                    .disable(true));
        }
        boolean isCallable = false;
        String callIcon = "details_call_disable_btn.png";

        // The entity's number goes through the phone data-mashup check before isCallable decides
        // both the call icon and whether the item is disabled.
        isCallable = LahainaUtils.isCallable(LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model
                .getEntity().getPhoneNumber()));
        if (isCallable) {
            callIcon = "details_call_btn.png";
        }

        listBuilder.addItem(new ListItemBuilder("call").add(DETAILS_BUTTON_LABEL,
                new Pair("text", "Call")).add(DETAILS_BUTTON_ICON,
                new Pair("image", MqttMessenger.localAssets(callIcon)), new Pair("srcx", 0),
                new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70)).disable(!isCallable));
        // Replaces the whole DETAILS_GROUP list, so any earlier item states are overwritten.
        mqttProxy.PopulateList(DETAILS_GROUP, listBuilder.build());
    }

    /**
     * Parses the first GAS_PRICES facet that has data and a price array into display strings sized
     * to that array.
     */
    private String[] getGasPrices(List<Facet> facets) {
        String[] gasPrices = new String[0];
        for (Facet facet : facets) {
            if ("GAS_PRICES".equals(facet.getType()) && facet.getFacetData() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(facet.getFacetData());
                    // A facet without a price key is skipped and the search moves to the next
                    // facet.
                    if (!jsonObject.has("price")) {
                        continue;
                    }
                    JSONArray priceArray = jsonObject.getJSONArray("price");
                    // The array is replaced before parsing entries, so a facet that throws midway
                    // leaves this partly filled array as the result unless a later facet replaces
                    // it.
                    gasPrices = new String[priceArray.length()];
                    for (int i = 0, length = priceArray.length(); i < length; i++) {
                        JSONObject object = priceArray.getJSONObject(i);
                        String gasType = object.getString("gas_type");
                        JSONObject priceObject = object.getJSONObject("price");
                        String value = priceObject.getString("value");
                        String symbol = priceObject.getString("symbol");

                        // Only these four gas types, matched ignoring case, produce text; any
                        // other type leaves its slot null.
                        if ("Regular".equalsIgnoreCase(gasType)
                                || "Plus".equalsIgnoreCase(gasType)
                                || "Premium".equalsIgnoreCase(gasType)
                                || "Diesel".equalsIgnoreCase(gasType)) {
                            // Example: gas_type Regular with symbol $ and value 3.49 gives
                            // "Regular:$3.49".
                            gasPrices[i] = gasType + ":" + symbol + value;
                        }
                    }
                } catch (JSONException e) {
                    TnLog.log(LogEnum.LogPriority.warn, LahainaUtils.class, "parse price failed.", e);
                    // A parse failure is logged and the next GAS_PRICES facet is tried.
                    continue;
                }
                // Reached only after a full parse, so later facets are ignored.
                break;
            }
        }
        return gasPrices;
    }

    /**
     * Rebuilds the like, routes and call items from current model and favorites state; called
     * after route results and after each like toggle.
     */
    private void updateDetailsGroup() {
        ListBuilder listBuilder = new ListBuilder();

        String favoriteIcon = getSPIService().isInFavorites(model.getEntity()) ? "details_unfavorite_icon.png"
                : "details_favorite_icon.png";
        favoriteIcon = isFavButtonDisabled ? "details_favorite_icon_disabled.png" : favoriteIcon;
        listBuilder.addItem(new ListItemBuilder("like").add(DETAILS_BUTTON_LABEL, new Pair("text",
                TnApplication.application.getString(2131821605)))
                .add(DETAILS_BUTTON_ICON, new Pair("image", MqttMessenger.localAssets(favoriteIcon)),
                        new Pair("srcx", 0), new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70))
                        .disable(isFavButtonDisabled));

        // Any non-null route list enables the routes item, even an empty one; a null list shows
        // the disabled icon and disables the item.
        if (model.getmRoutes() != null) {
            listBuilder.addItem(new ListItemBuilder("routes").add(DETAILS_BUTTON_LABEL, new Pair("text",
                    TnApplication.application.getString(2131821594))).add(DETAILS_BUTTON_ICON,
                    new Pair("image", MqttMessenger.localAssets("details_routes_btn.png")), new Pair("srcx", 0),
                    new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70)));
        } else {
            listBuilder.addItem(new ListItemBuilder("routes").add(DETAILS_BUTTON_LABEL, new Pair("text",
                    TnApplication.application.getString(2131821594))).add(
                    DETAILS_BUTTON_ICON,
                    new Pair("image", MqttMessenger.localAssets("details_routes_btn_disabled.png")),
                    new Pair("srcx", 0), new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70))
                    .disable(true));
        }

        boolean isCallable = false;
        String callIcon = "details_call_disable_btn.png";
        // Same callable check as disableGoAndRoutes, so both lists agree on the call item's state.
        isCallable = LahainaUtils.isCallable(LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model
                .getEntity().getPhoneNumber()));
        if (isCallable) {
            callIcon = "details_call_btn.png";
        }

        listBuilder.addItem(new ListItemBuilder("call").add(DETAILS_BUTTON_LABEL,
                new Pair("text", TnApplication.application.getString(2131820710))).add(
                DETAILS_BUTTON_ICON,
                new Pair("image", MqttMessenger.localAssets(callIcon)), new Pair("srcx", 0),
                new Pair("srcy", 0), new Pair("srcw", 88), new Pair("srch", 70)).disable(!isCallable));

        mqttProxy.PopulateList(DETAILS_GROUP, listBuilder.build());
    }

    /**
     * Does nothing without a non-empty route list; otherwise drives to the first route with the
     * stored request id and facets.
     */
    void driveTo() {
        if (model.getmRoutes() != null && !model.getmRoutes().isEmpty())
            driveTo(model.getmRoutes().get(0), model.getEntity(), model.getRequestId(), false, 0, model.getFacets());
    }

    @Override
    protected void onToggleTouch(String groupId, Map<String, Object> parameters) {
        logger.debug("JW onToggleTouch {}", groupId);
        if (groupId.equals(DETAILS_GROUP)) {
            if (parameters.containsKey("itemTag")) {
                String tag = (String) parameters.get("itemTag");
                logger.debug("JW tag is {}", tag);
                if ("like".equals(tag)) {
                    LogshedManager.getInstance().getLogshedAddFavoriteSettings().setTrigger(AddFavoriteLog.AddFavoriteTrigger.PLACE_DETAILS);
                    LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen.PLACE_DETAILS);
                    // Distance for the favorites log is the first route's length converted to
                    // miles, or 0 when no route is known.
                    double routeDistance = model.getmRoutes() != null && !model.getmRoutes().isEmpty()
                            ? DistanceUtil.convertMeter2Mile(model.getmRoutes().get(0).getRouteInfo()
                                    .getTravelDistanceInMeters()) : 0;
                    LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDistance(routeDistance);
                    // Toggles favorites: unlike when already present, otherwise like with the
                    // review-rating facet from the model.
                    if (getSPIService().isInFavorites(model.getEntity())) {
                        getSPIService().unlikePoi(model.getEntity());
                    } else {
                        getSPIService().likePoi(model.getEntity(), FacetsUtil.getReviewRatingFacetFromList(model.getFacets()));
                    }
                    // Refreshes the list so the like icon reflects the new favorites state.
                    updateDetailsGroup();
                } else if ("call".equals(tag)) {
                    SPIService.getSPIService().callPoi(model.getEntity());
                } else if ("routes".equals(tag)) {
                    // lockOperation gates the request so a repeated touch does not start a second
                    // one.
                    if (lockOperation()) {
                        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                        // Requests routes again with 3 rather than reusing the model's routes, and
                        // passes them to a new page instead of storing them here.
                        getSPIService().getDirections(model.getEntity(), 3,
                                new SPIService.TaskCompletedCallback() {

                                    @Override
                                    public void onTaskCompleted(Map<String, Object> resultMap, int status,
                                            String errorText) {
                                        if (resultMap == null) {
                                            logger.debug("Cannot get Route 1");
                                            // A non-empty errorText from the service is shown as
                                            // is; otherwise the generic network error is used.
                                            if (errorText != null && !errorText.isEmpty())
                                                showError(errorText);
                                            else
                                                showNetworkError();
                                        } else {
                                            @SuppressWarnings("unchecked")
                                            List<Route> routes = (List<Route>) resultMap.get("routes");
                                            String requestId = (String) resultMap.get("routeRequestId");
                                            // The new model carries over the validator, the
                                            // cross-border prompt flag and the facets, so the next
                                            // page sees the same state.
                                            RouteSelectionModel routeModel = new RouteSelectionModel(routes,
                                                    model.getEntity(), requestId, model.validator,
                                                    model.isbPromptCrossborderShown(), model.getFacets());
                                            logger.debug("JW show RouteSelection {}",getPageManager());
                                            getPageManager().push("RouteSelection", routeModel);
                                        }
                                    }
                                });
                    }

                } else {
                    logger.debug("JW Poidetails page: unrecognized button touch tag {}", tag);
                }
            } else {
                logger.debug("no itemTag found");
            }
        }
    }

    @Override
    public void onButtonTouch(String buttonToken, Map<String, Object> parameters) {
        if (buttonToken.equals(DETAILS_BACK)) {
            if (lockOperation()) {
                LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(FavoritesLog.FavoritesTrigger.PLACE_DETAILS);
                getPageManager().pop();
            }
        } else if (buttonToken.equals(DETAILS_DRIVE)) {
            if (lockOperation())
                driveTo();
        } else if (buttonToken.equals(DETAILS_DISMISS)) {
            if (lockOperation()) {
                Object dest = null;
                // The navigation panel is chosen only when navigation mode is on and a destination
                // exists.
                if (NavGuidanceService.isInNavigationMode()) {
                    dest = NavGuidanceService.getDestination();
                }
                if (dest == null) {
                    PageManager.getPageManager().set(new PageModel("Dashboard"));
                } else {
                    PageManager.getPageManager().set(new PageModel("NavPanel"));
                }
            }
            // Runs on every dismiss touch, even when lockOperation refused the page change.
            DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
        } else {
            logger.debug("JW POIDetailPage unHandled button touch for {}", buttonToken);
        }
    }

    @Override
    public boolean onHardBackButton() {
        LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(FavoritesLog.FavoritesTrigger.PLACE_DETAILS);
        return super.onHardBackButton();
    }

    @Override
    public int getTemplateId() {
        return 5;
    }
}
