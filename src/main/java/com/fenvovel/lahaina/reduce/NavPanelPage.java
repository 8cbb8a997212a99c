/*
 * Drives the fullscreen turn-by-turn panel on a remote template display. It does not draw anything
 * itself: it sends template fields, lists, visibility changes and button enable lists through
 * mqttProxy, with colors taken from the resource manager that initPage creates, so initPage must
 * run before any rendering method. currentScreenType records which of the navigation, trip details
 * and arrival screens is showing, and button touches, reroute callbacks and arrival move between
 * them. The model pushes guidance to onNavInfoUpdate, which fills the turn panel or trip stats,
 * replaces the right-panel message image with a turn list once the model marks the image ready to
 * be dismissed, and detects arrival. AlertsManager state reaches the page through handleAlerts,
 * which shows a banner and dims the screen, while confirmationDialogType and dialogIsShown tell
 * the back key and dialog touches which confirmation is pending.
 */
package com.fenvovel.lahaina.reduce;

import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMNavPanelResourceManager;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdge;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdgeIncident;
import com.fenvovel.scout.module.nav.navguidance.TrafficSegment;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.scout.util.AddressUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

/**
 * Unified Page implementation and Presenter for fullscreen Navigation.
 */
public class NavPanelPage extends NavPanelBasePage implements AlertsManager.AlertStatusChangedListener {

    /**
     * Left empty, so a new-route notification does nothing on this page; screen changes come from
     * onNavigationStart, onNavInfoUpdate and the rerouting callbacks.
     */
    @Override
    public void onNewRoute() {
    }

    /**
     * Source-only int constants for the three screens. currentScreenType holds one of them, and
     * onNavInfoUpdate, showAlert, hideAlert and updateTurnList branch on it to decide which fields
     * and buttons they touch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NavigationScreenType{
        int NAVIGATION_SCREEN = 1;
        int TRIP_DETAILS_SCREEN = 2;
        int ARRIVAL_SCREEN = 3;
    }

    /**
     * Source-only constants for the pending confirmation dialog, where NONE means none is pending.
     * onHardBackButton branches on the stored value to decide whether the back key closes a dialog
     * or opens the cancel dialog.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConfirmationDialogType{
        int CANCEL_NAVIGATION = 1;
        int REPLACE_NAVIGATION = 2;
        int NONE = 3;
    }

    /**
     * Returns a fixed template id to the base page for the layout whose element names this class
     * fills.
     */
    @Override
    public int getTemplateId(){
        return 13;
    }

    /**
     * Fixed height passed, together with the resource manager's width, when requesting the
     * destination map image for the arrival screen.
     */
    private static final int ARRIVAL_MAP_IMAGE_HEIGHT = 416;

    /**
     * Static logger shared by all instances under one navigation tag.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    /**
     * Assigned only in initPage and read by nearly every rendering method, so calling those
     * methods before initPage would dereference null.
     */
    private RMNavPanelResourceManager resourceManager;

    /**
     * Starts on the navigation screen. Only showNavigationScreen, showTripDetailsScreen and
     * showArrivalScreen change it.
     */
    private int currentScreenType = 1;
    /**
     * Set to true the first time onNavInfoUpdate sees arrival and cleared in onNavigationStart.
     * While it is true, exit closes without confirmation, delete is ignored, trip stats show zeros
     * and rerouting checks stop.
     */
    private boolean isArrived = false;
    /**
     * Stops showDialog from opening a second dialog over one already on screen. Only dismissDialog
     * clears it.
     */
    private boolean dialogIsShown = false;
    /**
     * Last value given to disableNavScreen. showNavigationScreen and updateNavigationInfo read it
     * so that redrawn backgrounds keep the dimmed colors while an alert or routing is in progress.
     */
    private boolean disabledState = false;
    // 6 means no alert is shown
    private int currentAlertType = 6;
    /**
     * Set by showDialog even when no new dialog is opened, and reset to NONE by dismissDialog.
     */
    @ConfirmationDialogType
    private int confirmationDialogType = ConfirmationDialogType.NONE;
    /**
     * Latest traffic segments, seeded from the model's cached traffic event in initPage and
     * replaced on each onTrafficUpdate. While it is null, every turn list row gets the grey
     * traffic color.
     */
    private List<TrafficSegment> trafficSegmentList;

    public NavPanelPage(NavPanelModel model) {
        super(model);
    }

    /**
     * Prepares the page in a fixed order: register for alert changes, create colors, clear any
     * leftover dialog, then choose the starting screen from the model's state, and only after that
     * paint the background and banner.
     */
    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        logger.debug("NavPanelPage initPage");

        // Registered first so that alert changes arriving during the rest of setup reach this
        // page. onDestroy clears it.
        AlertsManager.getInstance().setAlertStatusChangedListener(this);

        // Must exist before any show or update call below, because they all read colors from it.
        resourceManager = new RMNavPanelResourceManager();

        // Resets dialogIsShown and confirmationDialogType, so the showDialog calls below can
        // actually open a dialog.
        dismissDialog();
        model.showErrorIfUnsuportedLanguage();

        // Reuses the last traffic event so the first turn list already has traffic colors instead
        // of waiting for the next traffic update.
        NavTrafficUpdateEvent lastTrafficEvent = model.getLastTrafficEvent();
        if (lastTrafficEvent != null){
            trafficSegmentList = lastTrafficEvent.getTrafficSegments();
        }

        // Decides whether the right-panel message image is shown or hidden before any screen
        // content is drawn.
        handleRightPanelImageVisibility();

        // Datamashup branch: the page was opened to replace the current destination with the
        // model's datamashup entity.
        if (model.canNavigationBeReplacedWithDatamashup()) {

            showNavigationScreen();
            updateFooterButtons();

            //if we opened navigation pane for datamashup and arrived already to destination
            if (model.isArrived()) {
                // Once arrived, there is nothing left to confirm, so the replacement happens
                // immediately without a dialog.
                replaceNavigationWithDatamashup();
            } else {
                // Keeps guiding to the current destination while the replace dialog waits for an
                // answer. onDialogTouch or the back key then decides.
                model.startNavigation(this);
                showDialog(ConfirmationDialogType.REPLACE_NAVIGATION);
            }
        } else {

            // routeTo dims the screen and asks the model for a route. Guidance then arrives
            // through the navigation callbacks.
            if (model.getRoute() == null) {//no route yet, calculate it for the entity
                routeTo(model.getEntity());
            } else {
                //if updated navigation info is in cached, update navigation panel
                // with them before navigation listener to be called
                if (model.getLastNavGuidanceEvent() != null) {
                    onNavInfoUpdate(model.getLastNavGuidanceEvent());
                }

                // When the model reports an arrival-timeout exit, the page reopens straight on the
                // arrival screen. That screen reads the cached guidance event for its turn icon
                // and side text.
                if(model.isArrivalTimeoutExit()){
                    showArrivalScreen(model.getEntity());
                } else {
                    showNavigationScreen();
                }
                updateFooterButtons();

                // Listening starts after the screen is drawn, so live updates land on an already
                // prepared layout. checkCrossBorder can then raise the cross border alert right
                // away.
                model.startNavigation(this);
                checkCrossBorder();
            }
        }
        // Background color and the removal of banner and second-destination touch targets apply on
        // every path above.
        mqttProxy.PopulateTemplate(new TemplateBuilder("tbt2_bgcolor")
                .color(resourceManager.getScreenBackgroundColor())
                .build());

        // An empty first array means nothing is enabled. These three buttons are only disabled
        // here, and the alert code enables the banner button when needed.
        mqttProxy.ChangeButtons(new String[]{}, new String[]{
                "tbt2_banner_button",
                "tbt2_second_dest_left",
                "tbt2_second_dest_right"});

        //show the alert in case one is present at the navigation start
        handleAlerts();
    }

    /**
     * Shows the message image only while the model says it is not yet ready to be dismissed and
     * the trip has not arrived; otherwise it is cleared. For example, reopening the page after the
     * dismissal timer has fired finds the flag set and hides the image, and the next guidance
     * update draws the turn list in its place through handleRMNavTurnList.
     */
    private void handleRightPanelImageVisibility() {
        logger.debug("{} NavPanelPage handleRightPanelImageVisibility " +
                "message ready to be dismissed = {}", "RM3.0TimeLogic", model.isRmRightImageReadyToBeDismissed());

        //if the image was not shown
        if (!model.isRmRightImageReadyToBeDismissed() && !model.isArrived()) {
            showRightPanelImage();

            //start the dismissal timer only when the feature is on
            if (ConfigurableFeaturesManager.getInstance().getRmNavTurnListFeatureManager().isFeatureOn()) {
                logger.debug("{} NavPanelPage start dismissal timer", "RM3.0TimeLogic");
                model.startRMRightImageDismissalTimer();
            }
        } else {
            hideRightPanelImage();
        }
    }

    /**
     * Shows the image in place of the scroll control and disables scrolling. The visibility flag
     * is recorded in the model so handleRMNavTurnList knows it must hide the image before drawing
     * the turn list.
     */
    private void showRightPanelImage() {
        logger.debug("{} NavPanelPage showRightPanelImage", "RM3.0TimeLogic");
        mqttProxy.ChangeVisibility(new String[]{"tbt2_right_panel_bgimage"}, new String[]{"tbt2_scroll"});
        mqttProxy.ChangeButtons(new String[]{}, new String[]{"tbt2_scroll"});

        // The locale identifier is compared without regard to case, so both fr_CA and FR_ca select
        // the French asset. Every other locale gets the default asset.
        String imageName = "fr_CA".equalsIgnoreCase(LocaleHelper.getLocaleLanguageIdentifier()) ? "rm_nav_message_fr.png" : "rm_nav_message.png";

        mqttProxy.PopulateTemplate(new TemplateBuilder("tbt2_right_panel_bgimage")
                .image(MqttMessenger.localAssets(imageName))
                .build());

        model.setRMRightPanelImageVisible(true);
    }

    /**
     * Counterpart of hideTurnListContainer, but it also enables the scroll button, which
     * hideTurnListContainer leaves as it is.
     */
    private void showTurnList(){
        logger.debug("{} NavPanelPage showTurnList", "RM3.0TimeLogic");
        mqttProxy.ChangeVisibility(new String[]{
                        "tbt2_turnlist",
                        "tbt2_scroll"
                },
                new String[]{});

        mqttProxy.ChangeButtons(new String[]{"tbt2_scroll"}, new String[]{});
    }

    /**
     * Switches to the arrival screen. It reads the turn type of the model's cached guidance event
     * for both the side text and the icon, so an event must already be cached. The destination map
     * replaces whatever the right panel held.
     */
    private void showArrivalScreen(Entity entity) {

        // compute values
        String dest = getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(entity));
        // The address line is left blank when the entity has no name, and otherwise comes from the
        // formatted address.
        String address = TextUtils.isEmpty(entity.getName()) ? "" : AddressUtil
                .formulateAddress(entity.getAddress());
        // The turn icon name of the last event doubles as the side of the street. See
        // getDestinationStreetSideString for the mapping.
        String side = getDestinationStreetSideString(TurnIconHelper.getTurnIconName(model.getLastNavGuidanceEvent().getTurnType()));

        // Coming from trip details, the turns container must be shown again and the trip details
        // container and back arrow hidden. From the navigation screen, only the header right
        // button has to go.
        if(currentScreenType == NavigationScreenType.TRIP_DETAILS_SCREEN) {
            mqttProxy.ChangeVisibility(new String[]{
                            "tbt2_arrival_container",
                            "tbt2_turns_container",
                    },
                    new String[]{
                            "tbt2_header_left_button_icon",
                            "tbt2_first_dest_container"
                    });
        } else {
            mqttProxy.ChangeVisibility(new String[]{
                            "tbt2_arrival_container"},
                    new String[]{
                            "tbt2_header_right_button",
                    });
        }

        // Arrival always shows the normal, not dimmed, colors and sets disabledState back to
        // false.
        disableNavScreen(false);

        TemplateBuilder templateBuilder = new TemplateBuilder();

        // the header right button is disabled while the arrival screen is shown
        mqttProxy.ChangeButtons(new String[]{}, new String[]{"tbt2_header_right_button"});

        templateBuilder = templateBuilder.next("tbt2_arrival_bgcolor")
                .color(resourceManager.getNavTurnBackgroundColor())
                .next("tbt2_header_text")
                .text(TnApplication.application.getString(2131821971))
                .textColor(Color.WHITE)
                .next("tbt2_arrival_text1")
                .text(side)
                .textColor(Color.WHITE)
                .next("tbt2_arrival_text2")
                .text(dest)
                .textColor(Color.WHITE)
                .next("tbt2_arrival_text3")
                .text(address)
                .textColor(Color.WHITE)
                .next("tbt2_arrival_icon")
                .image(MqttMessenger.localAssets("turnlist_icon_66/turnlist_icon_"
                        + TurnIconHelper.getTurnIconName(model.getLastNavGuidanceEvent().getTurnType())
                        + "_unfocused.png"));

        mqttProxy.PopulateTemplate(templateBuilder.build());

        // Set before the panel and button changes below, so later showAlert and hideAlert calls
        // lock and unlock the arrival screen's buttons.
        currentScreenType = NavigationScreenType.ARRIVAL_SCREEN;

        hideTurnListContainer();
        // The right panel, which held the message image or the turn list, now shows a map of the
        // destination.
        addMapScreenshotToRightPanelImage();

        mqttProxy.ChangeVisibility(new String[]{"tbt2_right_panel_bgimage"},
                                   new String[]{"tbt2_first_dest_container"});

        // The replay-audio and trip-details back buttons do nothing on the arrival screen, so they
        // are disabled.
        mqttProxy.ChangeButtons(new String[]{},
                new String[]{ "tbt2_turns_button", "tbt2_header_left_button"});
    }


    /**
     * Does not send image bytes. The display fetches the map itself by posting the body, built for
     * the destination coordinates and the arrival image size, to the raster map base URL from the
     * SPI service.
     */
    private void addMapScreenshotToRightPanelImage() {
        String proxyUrl = getSPIService().getRasterMapBaseUrl();
        String proxyBody = getSPIService().getRasterMapBody(model.getLatLonAtDestination(),
                resourceManager.getArrivalMapImageWidth(),
                ARRIVAL_MAP_IMAGE_HEIGHT, null);

        logger.debug("{} show arrival proxyBody = {} ", "RM3.0TimeLogic", proxyBody);
        mqttProxy.PopulateTemplate(new TemplateBuilder("tbt2_right_panel_bgimage")
                .proxyPost(proxyUrl)
                .proxyPostBody(proxyBody)
                .build());

    }

    /**
     * Sends an empty image name, so an old message image or map is not shown again the next time
     * the element becomes visible.
     */
    private void clearRightPanelBackgroundImage() {
        mqttProxy.PopulateTemplate(new TemplateBuilder("tbt2_right_panel_bgimage")
                .image("")
                .build());
    }

    /**
     * Builds the trip details screen from the model's entity and route. The caller must make sure
     * the route is not null, as onButtonTouch does before calling this. Later guidance updates
     * refresh only the stats line through updateTripDetails.
     */
    private void showTripDetailsScreen() {
        logger.debug("NavPanelPage showTripDetailsScreen");

        // Set first, so the onNavInfoUpdate that callers replay right after this already takes the
        // trip details branch.
        currentScreenType = NavigationScreenType.TRIP_DETAILS_SCREEN;

        Entity entity = model.getEntity();

        Route route = model.getRoute();

        // The street part is lowercased before WordUtil.capitalize, and the city is appended after
        // a single space.
        String street = WordUtil.capitalize(AddressUtil.extractStreetAddress(entity).toLowerCase()) + " "
                + AddressUtil.extractCityAddress(entity);

        String poiName = getDisplayedEntityName(LahainaUtils.getName(entity));

        String distance = LahainaUtils.convertDistance(route.getRouteInfo().getTravelDistanceInMeters());
        // Stats read as ETA, then the resource manager's separator, then route distance.
        String stats = LahainaUtils.getEta(route) + resourceManager.getNavStatsSeparator() + distance;
        // After arrival the stats show zero values built from two resource strings joined by a
        // middle dot, in place of the ETA and distance.
        if (isArrived) {
            stats = "0" + TnApplication.application.getResources().getString(2131821249) + " \u00B7 " + "0" + TnApplication.application.getResources().getString(2131821241);
        }
        String arrowLeftIcon = MqttMessenger.localAssets("Nav_left_panel/nav_topbar_arrow_left.png");
        String navPinicon = MqttMessenger.localAssets("Nav_left_panel/full_nav_pin.png");
        String callIcon = MqttMessenger.localAssets("Nav_left_panel/nav_destdetails_call_btn.png");
        String trashIcon = MqttMessenger.localAssets("Nav_left_panel/nav_destdetails_delete_btn.png");

        // The phone number is trimmed, so a number made only of spaces counts as empty and
        // disables calling below.
        String phoneNo = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(entity.getPhoneNumber());
        if (phoneNo != null) {
            phoneNo = phoneNo.trim();
        }
        if (TextUtils.isEmpty(phoneNo)) {
            callIcon = MqttMessenger.localAssets("nav_destdetails_call_btn_disabled.png");
        }

        TemplateBuilder builder = new TemplateBuilder()
                .next("tbt2_header_bgcolor")
                .color(resourceManager.getNavHeaderBackgroundColor())
                .next("tbt2_header_text")
                .text(TnApplication.application.getString(2131820844))
                .textColor(Color.WHITE)
                .next("tbt_header_left_button_bgcolor")
                .color(resourceManager.getNavHeaderBackgroundColor())
                .next("tbt2_header_left_button_icon")
                .image(arrowLeftIcon)
                .next("tbt2_first_dest_bgcolor")
                .color(resourceManager.getTripDetailsBackgroundColor())
                .next("tbt2_first_dest_name")
                .text(poiName)
                .textColor(Color.WHITE)
                .next("tbt2_first_dest_street")
                .text(street)
                .textColor(resourceManager.getTripDetailsStreetTextColor())
                .next("tbt2_first_dest_stats")
                .text(stats)
                .textColor(Color.WHITE)
                .next("tbt2_first_dest_left_bgcolor")
                .color(resourceManager.getTripDetailsBackgroundColor())
                .next("tbt2_first_dest_right_bgcolor")
                .color(resourceManager.getTripDetailsBackgroundColor())
                .next("tbt2_first_dest_right_icon")
                .image(trashIcon)
                .next("tbt2_first_dest_left_icon")
                .image(callIcon)
                .next("tbt2_first_dest_icon")
                .image(navPinicon);

        // With a phone number, call, back and delete are enabled. Without one, the call button
        // joins the disabled list, next to the header right button that opens this screen.
        String[] btnAddList = new String[]{"tbt2_header_left_button", "tbt2_first_dest_right"};
        String[] btnRemoveList = new String[]{"tbt2_header_right_button"};
        if (TextUtils.isEmpty(phoneNo)) {
            btnRemoveList = new String[]{"tbt2_first_dest_left", "tbt2_header_right_button"};
        } else {
            btnAddList = new String[]{"tbt2_first_dest_left", "tbt2_header_left_button", "tbt2_first_dest_right"};
        }
        mqttProxy.ChangeButtons(btnAddList, btnRemoveList);
        // Shows the trip details container and back arrow and hides the turn panel and its header
        // button, the reverse of showNavigationScreen.
        mqttProxy.ChangeVisibility(new String[]{"tbt2_first_dest_container", "tbt2_header_left_button_icon"},
                new String[]{"tbt2_header_right_button_icon", "tbt2_header_right_button", "tbt2_turns_container"});
        mqttProxy.PopulateTemplate(builder.build());

    }

    /**
     * Draws the main turn screen's frame: header and turn backgrounds, which follow disabledState,
     * the header arrow, and a cleared header text. The turn content itself comes from
     * updateNavigationInfo on the next guidance update.
     */
    private void showNavigationScreen() {
        logger.debug("NavPanelPage showNavigationScreen");

        currentScreenType = NavigationScreenType.NAVIGATION_SCREEN;

        String noArrowIcon = MqttMessenger.localAssets("Nav_left_panel/nav_topbar_arrow_right.png");

        TemplateBuilder builder = new TemplateBuilder("tbt2_singleturn_bgcolor")
                .color(disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                        : resourceManager.getNavTurnBackgroundColor())
                .next("tbt2_header_bgcolor")
                .color(disabledState ? resourceManager.getNavHeaderDisabledBackgroundColor()
                        : resourceManager.getNavHeaderBackgroundColor())
                .next("tbt2_header_right_button_icon")
                .image(noArrowIcon)
                .next("tbt2_header_text")
                .text("");

        // The tight-turn area uses the tight-turn color only when the cached event is a tight
        // turn. Otherwise it gets the plain turn color so it blends into the single-turn area.
        if (model.getLastNavGuidanceEvent() != null && model.getLastNavGuidanceEvent().isTightTurn()) {
            builder = builder.next("tbt2_tightturn_bgcolor")
                    .color(disabledState ? resourceManager.getNavTightTurnDisabledBackgroundColor()
                            : resourceManager.getNavTightTurnBackgroundColor());
        } else {
            builder = builder.next("tbt2_tightturn_bgcolor")
                    .color(disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                            : resourceManager.getNavTurnBackgroundColor());
        }

        mqttProxy.PopulateTemplate(builder.build());
        // Shows the turns container and trip-details button and hides the arrival and trip details
        // containers. The buttons below allow only the header right button, not the back button.
        mqttProxy.ChangeVisibility(new String[]{"tbt2_turns_container",
                        "tbt2_header_right_button",
                        "tbt2_header_right_button_icon"},
                new String[]{ "tbt2_arrival_container",
                        "tbt2_first_dest_container", "tbt2_header_left_button_icon"});
        mqttProxy.ChangeButtons(new String[]{"tbt2_header_right_button", "tbt2_header_right_button_icon"},
                new String[]{"tbt2_header_left_button"});
    }

    /**
     * The image is cleared before it is hidden, and the model flag is reset, so
     * handleRMNavTurnList does not try to hide it again.
     */
    private void hideRightPanelImage() {

        logger.debug("{} NavPanelPage hideRightPanelImage", "RM3.0TimeLogic");
        clearRightPanelBackgroundImage();
        mqttProxy.ChangeVisibility(new String[]{}, new String[]{"tbt2_right_panel_bgimage"});
        model.setRMRightPanelImageVisible(false);
    }

    /**
     * Only hides the list and scroll elements; the scroll button keeps its enabled state.
     */
    private void hideTurnListContainer() {
        logger.debug("{} NavPanelPage hideTurnListContainer", "RM3.0TimeLogic");
        mqttProxy.ChangeVisibility(new String[]{},
                new String[]{
                        "tbt2_turnlist",
                        "tbt2_scroll"
                });
    }

    /**
     * Blanks every turn field and header stat and empties both turn lists, so nothing from the
     * cancelled route stays on the display.
     */
    private void resetNavigationInfo() {

        TemplateBuilder builder = new TemplateBuilder()
                .text("")
                .next("tbt2_tightmain_dist")
                .text("")
                .next("tbt2_tightmain_icon")
                .image("")
                .next("tbt2_tightmain_road")
                .text("")
                .next("tbt2_tightalt_dist")
                .text("")
                .next("tbt2_tightalt_icon")
                .image("")
                .next("tbt2_tightalt_road")
                .text("")
                .next("tbt2_singleturn_dist")
                .text("")
                .next("tbt2_singleturn_icon")
                .image("")
                .next("tbt2_singleturn_road")
                .text("")
                .next("tbt2_header_right_button_ul_text")
                .text("")
                .next("tbt2_header_right_button_ll_text")
                .text("")
                .next("tbt2_header_right_button_uc_text")
                .text("")
                .next("tbt2_header_right_button_lc_text")
                .text("")
                .next("tbt2_header_right_button_ur_text")
                .text("")
                .next("tbt2_header_right_button_lr_text")
                .text("");
        mqttProxy.PopulateTemplate(builder.build());
        mqttProxy.PopulateList("tbt2_turnlist", new ListBuilder().build());
        mqttProxy.PopulateList("tbt2_turnlist_traffic", new ListBuilder().build());
    }

    /**
     * Footer list buttons are recognized by the itemTag parameter and all other touch targets by
     * itemId, with tags checked first. If params lacks itemTag, String.valueOf turns the null into
     * the text "null", which matches no tag, so dispatch falls through to itemId. If params is
     * null, the exception is logged and itemTag stays empty.
     */
    @Override
    public void onButtonTouch(String itemId, Map<String, Object> params) {
        logger.debug("NavPanelPage onButtonTouch {}", itemId);

        String itemTag = "";

        try {
            itemTag = String.valueOf(params.get("itemTag"));
            logger.debug("JW params{}",params.get("itemTag"));
        }catch(Exception e){
            logger.error("NavPanelPage error onButtonTouch.",e);
        }

        if (itemTag.equals("exittrip")) {
            logger.debug("NavPanelPage onButtonTouch Exit");

            // Before arrival, leaving needs confirmation. After arrival the trip is closed right
            // away.
            if (!isArrived) {
                showDialog(ConfirmationDialogType.CANCEL_NAVIGATION);
            } else {
                closeNavigation();
            }

        } else if (itemTag.equals("button_mute")) {
            logger.debug("NavPanelPage onButtonTouch Mute");

            // Toggles mute and redraws the footer, so the mute icon matches the new state.
            if (model.isMute()) {
                model.unmute();
            } else {
                model.mute();
            }
            updateFooterButtons();
        } else if (itemTag.equals("call")) {
            logger.debug("NavPanelPage onButtonTouch Call");
            callEntity();
        } else if (itemId.equals("tbt2_header_right_button")) {
            logger.debug("NavPanelPage onButtonTouch ShowTripDetails");
            // The trip details screen needs a route for distance and ETA, so the touch is ignored
            // until one exists.
            if (model.getRoute() != null) {
                showTripDetailsScreen();
                // The panel is refilled from the cached event right away instead of waiting for the
                // next update, when one is cached.
                if (model.getLastNavGuidanceEvent() != null) {
                    onNavInfoUpdate(model.getLastNavGuidanceEvent());
                }
            }
        } else if (itemId.equals("tbt2_header_left_button")) {
            logger.debug("NavPanelPage TripDetails Back ");
            showNavigationScreen();
            if (model.getLastNavGuidanceEvent() != null) {
                onNavInfoUpdate(model.getLastNavGuidanceEvent());
            }
        }else if (itemId.equals("tbt2_first_dest_left")) {
            logger.debug("FIRST Destination call button clicked ");
            callEntity();
        } else if (itemId.equals("tbt2_first_dest_right")) {
            // Deleting the destination asks for the same confirmation as exiting, and only before
            // arrival. After arrival the touch does nothing.
            if (!isArrived) {
                showDialog(ConfirmationDialogType.CANCEL_NAVIGATION);
            }
        } else if (itemId.equals("tbt2_turns_button")) {
            // The turns button replays the last spoken instruction.
            model.repeatLastAudio();
        } else if ("tbt2_banner_button".equals(itemId)) {
            // For the two dismissable alerts, weak GPS (0) and cross border (5), AlertsManager is
            // told about the dismissal before the banner is hidden on this page. Any other alert
            // type only hides the banner locally.
            int alertType = AlertsManager.getInstance().getAlertType();
            if (alertType == 0) {
                // weak GPS alert
                AlertsManager.getInstance().handleWeakGPSAlertDismissedStatusChange(true);
            } else if (alertType == 5) {
                // cross border alert
                AlertsManager.getInstance().handleCrossBorder(false);
            }
            hideAlert();
        }
    }

    /**
     * Runs the same datamashup phone check as the footer. callPoi receives the entity, not the
     * checked number, and nothing happens when the number is not callable.
     */
    private void callEntity() {
        String phoneNo = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model.getEntity().getPhoneNumber());
        if (LahainaUtils.isCallable(phoneNo)) {
            getSPIService().callPoi(model.getEntity());
        }
    }

    /**
     * Stops the arrival handler and the image timer before the route is cancelled, so neither
     * fires on a cancelled trip. Both image flags are reset, so the next navigation starts by
     * showing the message image again, as handleRightPanelImageVisibility requires.
     */
    private void closeNavigation(){
        model.cancelArrivalHandler();
        model.cancelRMRightImageDismissalTimer();
        getSPIService().cancelRoute();
        resetNavigationInfo();
        model.setRMRightPanelImageVisible(false);
        model.setRmRightImageReadyToBeDismissed(false);
    }

    /**
     * Every dialog touch first hides and dismisses the dialog, which resets confirmationDialogType
     * to NONE. It then acts on the tag and button index, where index 0 is the first button passed
     * to showDialog.
     */
    @Override
    protected void onDialogTouch(String itemTag, int index){
        setDialogVisible(false);

        logger.debug("NavPanelPage onDialogTouch  itemTag={}  button={}",itemTag, index);
        dismissDialog();

        if ("exit_confirm_dialog".equals(itemTag)) {
            if (index == 0) {
                logger.debug("JW dialog EXIT OK  PRESSED {} button: {}", itemTag, index);
                closeNavigation();
            }
        } else if ("delete_confirm_dialog".equals(itemTag)
                && index == 0) {
            getSPIService().cancelRoute();
            resetNavigationInfo();
        } else if ("replace_destination_dialog".equals(itemTag)
                && index == 0) {
            replaceNavigationWithDatamashup();
        } else if ("replace_destination_dialog".equals(itemTag)
                && index == 1) {
            model.cancelReplaceNavigationWithDatamashup();
        }
    }

    /**
     * The order matters: the current navigation ends, the datamashup entity becomes the
     * destination, routing starts to it, and only then is the datamashup entity cleared, which it
     * can be because routeTo has already read it through getEntity.
     */
    private void replaceNavigationWithDatamashup() {
        model.exitNavigation();
        model.setEntity(model.getDataMashupEntity());
        model.routeTo(model.getEntity(), this);
        model.setDataMashupEntity(null);
    }

    /**
     * Called when guidance begins for a route. Any pending confirmation is dismissed, trip details
     * give way to the navigation screen, and isArrived is reset so that arrival on this route is
     * detected again.
     */
    @Override
    public void onNavigationStart(int navStartStatus){
        super.onNavigationStart(navStartStatus);
        logger.debug("ON NAVIGATION START ");
        dismissDialog();
        if(this.currentScreenType == NavigationScreenType.TRIP_DETAILS_SCREEN){
            showNavigationScreen();
        }
        isArrived = false;
        Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
        if (currentLocation != null) {
            logger.debug("JW start route original location{},{}",currentLocation.getLatitude(),currentLocation.getLongitude());
        }
    }

    /**
     * Rebuilds the turn list from a copy of the model's segments, skipping turns that are already
     * on the turn panel. For example, with five segments the navigation screen lists indices 1 to
     * 4 for a single turn and 2 to 4 for a tight turn, while trip details lists 0 to 4. Each row's
     * id is its segment index as text.
     */
    private void updateTurnList(boolean isTightTurn) {

        int startIndex;
        if (currentScreenType == NavigationScreenType.TRIP_DETAILS_SCREEN) {
            startIndex = 0;//start from the first segment
        } else if (isTightTurn) {
            startIndex = 2;//skip the two turns shown in the tight turn panel
        } else {
            startIndex = 1;//skip only first one
        }

        ListBuilder builder = new ListBuilder();
        List<GuidanceSegment> guidanceSegments = model.getCopyOfCurrentRouteSegmentList();

        for(int i = startIndex; i < guidanceSegments.size(); i++) {
            ListItemBuilder item = generateListItemBuilder(guidanceSegments, i);
            builder.addItem(item);
        }

        showTurnList();
        mqttProxy.PopulateList("tbt2_turnlist", builder.build());
    }

    /**
     * Builds one turn list row: the turn icon, a distance, the road name taken to the next segment
     * (or the destination on the last row), and a traffic color with an optional incident icon.
     */
    private ListItemBuilder generateListItemBuilder(List<GuidanceSegment> list, int index) {
        GuidanceSegment segment = list.get(index);
        segment.getTurnInfo().getNthTurn();
        String icon = "turnlist_icon_66/turnlist_icon_"
                + TurnIconHelper.getTurnIconName(segment.getTurnType()) + "_unfocused.png";

        ListItemBuilder item = new ListItemBuilder(Integer.toString(index))
                .add("tbt2_turnlist_bgcolor", new Pair("color",
                        resourceManager.getNavTurnListBackgroundColor()))
                .add("tbt2_turnlist_icon", new Pair("image", MqttMessenger.localAssets(icon)))
                .add("tbt2_turnlist_bgdiv", new Pair("color",
                        resourceManager.getNavTurnListDividerColor()));

        // Row 0 shows the live distance to the turn from the last guidance event, not the segment
        // length, so the model must already have an event cached. It is only listed on trip
        // details.
        if (index == 0) {
            String distance = LahainaUtils.convertDistance(model.getLastNavGuidanceEvent().getDistanceToTurnInMeters());

            item.add("tbt2_turnlist_dist",
                     new Pair("text", distance),
                     new Pair("textcolor", resourceManager.getNavTurnListRoadColor()));
        } else {
            // The segment length is cast to int, which truncates: 152.9 m is formatted as 152 m.
            String distance = LahainaUtils.convertDistance((int) segment.getLengthInMeter());

            item.add("tbt2_turnlist_dist",
                     new Pair("text", distance),
                     new Pair("textcolor", resourceManager.getNavTurnListRoadColor()));
        }

        // Every row but the last names the road the route changes onto between this segment and
        // the next.
        int nextIndex = index + 1;
        if (nextIndex <= list.size() - 1) {

            String roadName = LahainaNavUtils.getTurnRoadNameForSegmentChange(segment, list.get(nextIndex));

            item.add("tbt2_turnlist_road",
                     new Pair("text", roadName),
                     new Pair("textcolor", resourceManager.getNavTurnListRoadColor()));
        } else {

            Entity entity;

            // On the last row, the waypoint is named when both a waypoint and a second route
            // exist; otherwise the destination entity is named.
            if (model.getWayPointEntity() != null && model.getSecondRoute() != null) {
                entity = model.getWayPointEntity();
            } else {
                entity = model.getEntity();
            }

            String displayNameWithLabel = AddressUtil.displayPoiNameWithLabel(entity);
            // Only the text before the first comma is kept: "Cafe, Home" becomes "Cafe", and text
            // without a comma is kept whole.
            int commaIndex = displayNameWithLabel.indexOf(',');
            String poiName = commaIndex != -1 ? displayNameWithLabel.substring(0, commaIndex) : displayNameWithLabel;

            poiName = getDisplayedEntityName(poiName);

            item.add("tbt2_turnlist_road",
                     new Pair("text", poiName),
                     new Pair("textcolor", resourceManager.getNavTurnListRoadColor()));
        }

        // When there is no traffic data, or traffic is turned off in trip options, the row gets
        // grey and no incident icon.
        if (trafficSegmentList == null || TripOptionsDao.getInstance().isTrafficDisabled()) {
            item.add("tbt2_turnlist_traffic",
                     new Pair("color", resourceManager.getNavTrafficGreyColor()));
            logger.debug("ANDREI trafficSegmentList is null!");
            return item;
        }

        // The first traffic segment whose route segment index equals this row's index decides the
        // row's color and icon. When none matches, the row gets no traffic color at all.
        for (TrafficSegment trafficSegment : trafficSegmentList) {

            List<TrafficEdge> trafficEdges = trafficSegment.getTrafficEdges();
            if (index == trafficSegment.getRouteSegmentIndex()) {

                double avgSpeedinKph = trafficSegment.getAverageSpeedInKph();
                double avgSpeedLimitinKph = trafficSegment.getAverageSpeedLimitInKph();
                logger.trace("JW ANDREI trafficSegment avgSpeedinKph = {} Speed Limit = {}", avgSpeedinKph, avgSpeedLimitinKph);

                // Speeds below 5/6 of the average limit get orange, and at or below 1/3 the red
                // color is added to the same row after the orange. With a 60 kph limit: 55 kph
                // gives grey, 45 kph orange, and 20 kph orange then red.
                if (avgSpeedinKph < 0.8333333333333334 * avgSpeedLimitinKph) {
                    item.add("tbt2_turnlist_traffic",
                            new Pair("color", resourceManager.getNavTrafficOrangeColor()));
                    if (avgSpeedinKph <= 0.3333333333333333 * avgSpeedLimitinKph) {
                        item.add("tbt2_turnlist_traffic",
                                new Pair("color", resourceManager.getNavTrafficRedColor()));
                    }
                } else {
                    item.add("tbt2_turnlist_traffic",
                            new Pair("color", resourceManager.getNavTrafficGreyColor()));
                }

                // The incident icon is added only when some incident on the segment's edges has a
                // known type.
                String trafficIncidentImage = getTrafficIncidentsAsset(trafficEdges);
                if (trafficIncidentImage != null) {
                    item.add("tbt2_turnlist_alert",
                            new Pair("image", MqttMessenger.localAssets(trafficIncidentImage)));
                }
                return item;
            }
        }
        return item;
    }

    /**
     * Goes through every incident on every edge and skips edges with a null or empty incident list
     * and incidents that are null. A recognized type overwrites the previous pick, so the last
     * recognized incident decides the icon. Unknown types are logged and keep the earlier pick,
     * and null comes back when nothing matched.
     */
    private String getTrafficIncidentsAsset(List<TrafficEdge> trafficEdges){
        String trafficIncident = null;

        for (TrafficEdge edge : trafficEdges) {
            List<TrafficEdgeIncident> incidents = edge.getIncidents();
            if (edge.getIncidents() == null || incidents.isEmpty()) {
                continue;
            }

            for (TrafficEdgeIncident trafficEdgeIncident : incidents) {
                if (trafficEdgeIncident == null) {
                    continue;
                }
                final String trafficIncidentType = trafficEdgeIncident.getIncidentType();
                logger.debug("JW ANDREI trafficSegment incidentType = {}", trafficIncidentType);
                switch (trafficIncidentType) {
                    case "ACCIDENT":
                    case "DISABLED VEHICLE":
                        trafficIncident = "traffic_alert_icon_54/traffic_accident_unfocused.png";
                        break;
                    case "ROAD HAZARD":
                    case "WEATHER":
                        trafficIncident = "traffic_alert_icon_54/traffic_hazard_unfocused.png";
                        break;
                    case "POLICE":
                    case "SPEED TRAP":
                        trafficIncident = "traffic_alert_icon_54/traffic_speed_trap_unfocused.png";
                        break;
                    case "TRAFFIC CAMERA":
                    case "HIGHWAY ENTRANCE EXIT CAMERA":
                    case "PROHIBITED LEFT TURN CAMERA":
                    case "FLOW CAMERA":
                    case "PROHIBITED RIGHT TURN CAMERA":
                    case "SPEED CAMERA":
                        trafficIncident = "traffic_alert_icon_54/traffic_camera_unfocused.png";
                        break;
                    case "EVENT":
                    case "MISCELLANEOUS":
                    case "PLANNED EVENT":
                        trafficIncident = "traffic_alert_icon_54/traffic_incident_unfocused.png";
                        break;
                    case "CONSTRUCTION":
                    case "SCHEDULED CONSTRUCTION":
                        trafficIncident = "traffic_alert_icon_54/traffic_construction_unfocused.png";
                        break;
                    case "CONGESTION":
                        trafficIncident = "traffic_alert_icon_54/traffic_congestion_unfocused.png";
                        break;
                    default:
                        logger.error("Unknown traffic incident type: {}", trafficIncidentType);
                        break;
                }
            }
        }
        return trafficIncident;
    }

    /**
     * Main guidance callback, also replayed by this page from the cached event. Each call first
     * checks the cross border prompt, then either switches to arrival once or refreshes the
     * current screen and the turn list. Rerouting is checked only while not yet arrived.
     */
    @Override
    public void onNavInfoUpdate(HUNavGuidanceInfoEvent lastEvent) {
        checkCrossBorder();
        // The extra !isArrived test makes the switch to arrival happen once: later events with the
        // arrival state take the refresh branch instead.
        if(model.isArrived(lastEvent, isArrived) && !isArrived){

            logger.debug("NavPanelPage Destination is arrived ");
            Entity entity = model.getEntity();
            isArrived = true;
            showArrivalScreen(entity);

        } else {
            String distance = lastEvent.getFormattedDistanceToDestinationInMeters();
            logger.debug("NavPanelPage onNavInfoUpdate distance={}; navStatusType={}", distance, lastEvent.getNavStatusType());

            TemplateBuilder builder = new TemplateBuilder();

            // All changes for one event go into a single template message. On the arrival screen
            // nothing is added here, but the turn list step below still runs.
            if (currentScreenType == NavigationScreenType.NAVIGATION_SCREEN) {
                builder = updateNavigationHeader(builder, lastEvent);
                builder = updateNavigationInfo(builder, lastEvent);
            } else if (currentScreenType == NavigationScreenType.TRIP_DETAILS_SCREEN) {
                builder = updateTripDetails(builder, lastEvent);
            }

            // The turn list needs the tight-turn flag to know how many turns the turn panel
            // already shows.
            handleRMNavTurnList(lastEvent.isTightTurn());

            mqttProxy.PopulateTemplate(builder.build());
        }

        if (!isArrived) {
            checkForRerouting(lastEvent);
        }
    }

    /**
     * Does nothing until the model marks the message image ready to be dismissed. From then on,
     * every guidance update hides the image if it is still visible and rebuilds the turn list.
     */
    private void handleRMNavTurnList(boolean isTightTurn){
        if(model.isRmRightImageReadyToBeDismissed()){
            logger.debug("{} NavPanelPage handleRMNavTurnList ", "RM3.0TimeLogic");
            if(model.isRMRightPanelImageVisible()){
                logger.debug("{} NavPanelPage handleRMNavTurnList hide message ", "RM3.0TimeLogic");
                hideRightPanelImage();
            }
            logger.debug("{} NavPanelPage handleRMNavTurnList message dismissed already hidden - > update turn list ", "RM3.0TimeLogic");
            updateTurnList(isTightTurn);
        }
    }

    /**
     * Clears the alert listener set in initPage after the base page's own teardown.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        AlertsManager.getInstance().setAlertStatusChangedListener(null);
    }

    /**
     * Rebuilds the footer list with exit, mute and call items, whose ids are the tags
     * onButtonTouch checks. The mute icon follows the current mute state, and the call item is
     * disabled with a grey icon when the checked number is not callable. The left and right single
     * footer buttons are hidden and disabled in favor of the list.
     */
    private void updateFooterButtons() {
        ListBuilder builder = new ListBuilder();
        ListItemBuilder item = new ListItemBuilder("exittrip")
                .add("tbt2_footer_button_icon",
                        new Pair("image", MqttMessenger.localAssets("nav_endtrip_icon_btn.png")));
        builder.addItem(item);

        item = new ListItemBuilder("button_mute")
                .add("tbt2_footer_button_icon",
                        new Pair("image", MqttMessenger.localAssets(model.isMute() ? "nav_mute_icon_btn.png" : "nav_unmute_icon_btn.png")));
        builder.addItem(item);

        // Uses the same datamashup check and trimming as trip details, so the footer and the trip
        // details call button agree on whether calling is possible.
        String phoneNo = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model.getEntity().getPhoneNumber());
        if (phoneNo != null) {
            phoneNo = phoneNo.trim();
        }
        if (LahainaUtils.isCallable(phoneNo)) {
            item = new ListItemBuilder("call")
                    .add("tbt2_footer_button_icon",
                            new Pair("image", MqttMessenger.localAssets("nav_call_icon_btn.png")))
                    .disable(false);
            builder.addItem(item);
        } else {
            item = new ListItemBuilder("call")
                    .add("tbt2_footer_button_icon",
                            new Pair("image", MqttMessenger.localAssets("nav_call_icon_disable_btn.png")))
                    .disable(true);
            builder.addItem(item);
        }

        mqttProxy.PopulateList("tbt2_footer_buttons", builder.build());
        mqttProxy.PopulateTemplate(new TemplateBuilder("tbt2_footer_bgcolor")
                .color(resourceManager.getNavFooterBackgroundColor())
                .build());
        mqttProxy.ChangeVisibility(
                new String[]{"tbt2_footer_buttons"},
                new String[]{"tbt2_footer_button_left", "tbt2_footer_button_right"});
        mqttProxy.ChangeButtons(
                new String[]{"tbt2_footer_buttons"},
                new String[]{"tbt2_footer_button_left", "tbt2_footer_button_right"});
    }


    /**
     * Fills the header stats from three display pairs of the event: time to destination in the
     * center slots and distance in the right slots. A null event leaves the builder unchanged.
     */
    private TemplateBuilder updateNavigationHeader(TemplateBuilder builder, HUNavGuidanceInfoEvent lastEvent) {
        if (lastEvent != null) {
            androidx.core.util.Pair formattedTimeAtDestinationTopBar = lastEvent.getFormattedTimeAtDestinationTopBar();
            androidx.core.util.Pair formattedDistanceToDestinationTopbar = lastEvent.getFormattedDistanceToDestinationTopbar();
            androidx.core.util.Pair formattedTimeToDestinationTopBar =  lastEvent.getFormattedTimeToDestinationTopBar();

            TemplateBuilder templateBuilder = builder
                .next("tbt2_header_right_button_uc_text")
                .text((String) formattedTimeToDestinationTopBar.first)
                .textColor(Color.WHITE)
                .next("tbt2_header_right_button_lc_text")
                .text((String) formattedTimeToDestinationTopBar.second)
                .textColor(Color.WHITE)
                .next("tbt2_header_right_button_ur_text")
                .text((String) formattedDistanceToDestinationTopbar.first)
                .textColor(Color.WHITE)
                .next("tbt2_header_right_button_lr_text")
                .text((String) formattedDistanceToDestinationTopbar.second)
                .textColor(Color.WHITE);

                // When the arrival time has a second part, it fills the upper-left and lower-left
                // slots. Otherwise its first part goes alone to the center-left slot.
                if (!TextUtils.isEmpty((CharSequence) formattedTimeAtDestinationTopBar.second)) {
                    builder = templateBuilder.next("tbt2_header_right_button_ul_text")
                            .text((String) formattedTimeAtDestinationTopBar.first)
                            .textColor(Color.WHITE)
                            .next("tbt2_header_right_button_ll_text")
                            .text((String) formattedTimeAtDestinationTopBar.second)
                            .textColor(Color.WHITE);
                }
                else {
                    builder = templateBuilder.next("tbt2_header_right_button_cl_text")
                            .text((String) formattedTimeAtDestinationTopBar.first)
                            .textColor(Color.WHITE);
                }
        }
        return builder;
    }

    /**
     * Fills the turn panel for one event. A tight turn shows the current turn large and the
     * following one small with a "then" label and blanks the single-turn fields. A single turn
     * does the reverse, so stale fields from the other layout never stay visible.
     */
    private TemplateBuilder updateNavigationInfo(TemplateBuilder builder, HUNavGuidanceInfoEvent lastEvent) {

        final boolean isTightTurn = lastEvent.isTightTurn();
        final String distance = lastEvent.getFormattedDistanceToTurnInMeters();
        final String roadName = getDisplayedEntityName(lastEvent.getValidNextStreetName());

        if(isTightTurn) {
            // The small follow-up turn comes from the model's next guidance segment. When there is
            // none, nothing is added and the turn fields keep their previous content.
            GuidanceSegment nextGuidanceSegment = model.getNextGuidanceSegment();

            if(nextGuidanceSegment != null) {
                // The next segment's length is cast to int before formatting, so fractional meters
                // are dropped.
                int length = (int) nextGuidanceSegment.getLengthInMeter();
                final String nextDistance = LahainaUtils.getFormattedDistanceToTurn(length);

                final String nextRoadName = getDisplayedEntityName(lastEvent.getValidTightTurnStreetName());

                builder = builder
                        .next("tbt2_singleturn_dist")
                        .text("")
                        .textColor(Color.WHITE)
                        .next("tbt2_singleturn_road")
                        .text("")
                        .textColor(Color.WHITE)
                        .next("tbt2_singleturn_icon")
                        .image("")
                        .next("tbt2_tightmain_road")
                        .text(roadName)
                        .textColor(Color.WHITE)
                        .next("tbt2_tightmain_dist")
                        .text(distance)
                        .textColor(Color.WHITE)
                        .next("tbt2_tightmain_icon")
                        .image(MqttMessenger.localAssets("tightturn_icon_big_70/tightturn_icon_big_"
                                + TurnIconHelper.getTurnIconName(lastEvent.getTurnType()) + "_unfocused.png"))
                        .next("tbt2_tightalt_road")
                        .text(nextRoadName)
                        .textColor(Color.WHITE)
                        .next("tbt2_tightalt_then")
                        .text(TnApplication.application.getResources().getString(2131821790))
                        .textColor(Color.WHITE)
                        .next("tbt2_tightalt_dist")
                        .text(nextDistance)
                        .textColor(Color.WHITE)
                        .next("tbt2_tightalt_icon")
                        .image(MqttMessenger.localAssets("tightturn_icon_small_50/tightturn_icon_small_"
                                + TurnIconHelper.getTurnIconName(nextGuidanceSegment.getTurnType()) + "_unfocused.png"))
                        .next("tbt2_singleturn_bgcolor")
                        .color(disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                                : resourceManager.getNavTurnBackgroundColor())
                        .next("tbt2_tightturn_bgcolor")
                        .color(disabledState ? resourceManager.getNavTightTurnDisabledBackgroundColor()
                                : resourceManager.getNavTightTurnBackgroundColor());
            }
        } else {
            builder = builder
                    .next("tbt2_singleturn_dist")
                    .text(distance)
                    .textColor(Color.WHITE)
                    .next("tbt2_singleturn_road")
                    .text(roadName)
                    .textColor(Color.WHITE)
                    .next("tbt2_singleturn_icon")
                    .image(MqttMessenger.localAssets("turn_icon_big_140/turn_icon_big_"
                            + TurnIconHelper.getTurnIconName(lastEvent.getTurnType()) + "_unfocused.png"))
                    .next("tbt2_tightalt_then")
                    .text("")
                    .next("tbt2_tightmain_road")
                    .text("")
                    .next("tbt2_tightmain_dist")
                    .text("")
                    .next("tbt2_tightmain_icon")
                    .image("")
                    .next("tbt2_tightalt_road")
                    .text("")
                    .next("tbt2_tightalt_dist")
                    .text("")
                    .next("tbt2_tightalt_icon")
                    .image("")
                    .next("tbt2_singleturn_bgcolor")
                    .color(disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                            : resourceManager.getNavTurnBackgroundColor())
                    .next("tbt2_tightturn_bgcolor")
                    .color(disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                            : resourceManager.getNavTurnBackgroundColor());
        }

        return builder;
    }

    /**
     * Only the stats line changes on trip details updates. Name, street and buttons stay as
     * showTripDetailsScreen set them.
     */
    private TemplateBuilder updateTripDetails(TemplateBuilder builder,HUNavGuidanceInfoEvent lastEvent) {
        String distance = lastEvent.getFormattedDistanceToDestinationInMeters();
        String arrivalTime = lastEvent.getFormattedTimeToDestinationInSeconds();
        // Same order as showTripDetailsScreen, ETA, then separator, then distance, but both values
        // come from the live event instead of the route.
        String stats =  arrivalTime + resourceManager.getNavStatsSeparator() + distance;

        builder = builder
                .next("tbt2_first_dest_stats")
                .text(stats)
                .textColor(Color.WHITE);

        return builder;
    }


    /**
     * Stores the flag so later redraws keep the same look, then recolors the header, the
     * single-turn area and the tight-turn area. As in showNavigationScreen, the tight-turn area
     * gets the tight-turn color only when the cached event is a tight turn.
     */
    private void disableNavScreen(boolean disable){
        logger.debug("NavPanelPage disableNavScreen disable= {}", disable);

        TemplateBuilder builder = new TemplateBuilder();
        this.disabledState = disable;
        builder = builder.next("tbt2_header_bgcolor")
                .color(this.disabledState ? resourceManager.getNavHeaderDisabledBackgroundColor()
                        : resourceManager.getNavHeaderBackgroundColor())
                .next("tbt2_singleturn_bgcolor")
                .color(this.disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                        : resourceManager.getNavTurnBackgroundColor());
        if (model.getLastNavGuidanceEvent() != null && model.getLastNavGuidanceEvent().isTightTurn()) {
            builder = builder.next("tbt2_tightturn_bgcolor")
                    .color(this.disabledState ? resourceManager.getNavTightTurnDisabledBackgroundColor()
                            : resourceManager.getNavTightTurnBackgroundColor());
        } else {
            builder = builder.next("tbt2_tightturn_bgcolor")
                    .color(this.disabledState ? resourceManager.getNavTurnDisabledBackgroundColor()
                            : resourceManager.getNavTurnBackgroundColor());
        }

        mqttProxy.PopulateTemplate(builder.build());
    }

    @Override
    public void onAlertSetupDone() {
        // Handle the current alert (if present) once the alert setup is done.
        handleAlerts();
    }

    /**
     * Shows the banner and disables the current screen's touch targets so only the banner can take
     * input. hideAlert enables the same sets per screen type, so a change to one list must be
     * mirrored in the other.
     */
    private void showAlert() {
        logger.debug("NavPanelPage showAlert");
        mqttProxy.ChangeVisibility(new String[]{
                "tbt2_banner_centered_text",
                "tbt2_banner_text",
                "tbt2_banner_bgcolor"
        },
        new String[]{});

        TemplateBuilder builder = new TemplateBuilder("tbt2_banner_bgcolor")
                .color(resourceManager.getAlertBackgroundColor());

        mqttProxy.PopulateTemplate(builder.build());

        switch (currentScreenType) {
            case NavigationScreenType.NAVIGATION_SCREEN:
                mqttProxy.ChangeButtons(new String[]{},
                new String[]{
                        "tbt2_header_right_button",
                        "tbt2_turns_button",
                        "tbt2_footer_buttons"
                });
                break;
            case NavigationScreenType.TRIP_DETAILS_SCREEN:
                mqttProxy.ChangeButtons(new String[]{},
                new String[]{
                        "tbt2_header_left_button",
                        "tbt2_first_dest_left",
                        "tbt2_first_dest_right"
                });
                break;
            case NavigationScreenType.ARRIVAL_SCREEN:
                mqttProxy.ChangeButtons(new String[]{},
                new String[]{
                        "tbt2_footer_buttons",
                        "tbt2_arrival_container"
                });
                break;
        }
    }

    /**
     * For alerts the user cannot close: the close icon is hidden and blanked, the text goes in the
     * centered slot, and the banner button is disabled.
     */
    private void updateNonDismissableAlert(String alertString) {
        logger.debug("NavPanelPage updateNonDismissableAlert alertMessage= {}", alertString);

        mqttProxy.ChangeVisibility(new String[]{}, new String[]{"tbt2_banner_button_icon"});

        TemplateBuilder builder = new TemplateBuilder("tbt2_banner_centered_text")
                .text(alertString)
                .textColor(Color.WHITE)
                .next("tbt2_banner_text")
                .text("")
                .next("tbt2_banner_button_icon")
                .image("");

        mqttProxy.PopulateTemplate(builder.build());
        mqttProxy.ChangeButtons(new String[]{}, new String[]{"tbt2_banner_button"});
    }

    /**
     * For alerts the user can close: the close icon and banner button are shown and enabled, and a
     * touch on it reaches the tbt2_banner_button branch of onButtonTouch.
     */
    private void updateDismissableAlert(String alertString) {
        logger.debug("NavPanelPage updateDismissableAlert alertMessage= {}", alertString);

        mqttProxy.ChangeVisibility(new String[]{
                "tbt2_banner_button_icon",
                "tbt2_banner_button"
        }, new String[]{});

        TemplateBuilder builder = new TemplateBuilder("tbt2_banner_text")
                .text("")
                .next("tbt2_banner_centered_text")
                .text(alertString)
                .textColor(Color.WHITE)
                .next("tbt2_banner_button_icon")
                .image(MqttMessenger.localAssets("resumetrip_close_btn.png"));

        mqttProxy.PopulateTemplate(builder.build());
        mqttProxy.ChangeButtons(new String[]{"tbt2_banner_button"}, new String[]{});
    }

    /**
     * Blanks and hides the banner, enables the current screen's buttons again and disables the
     * banner button. disabledState is left as it is; for the no-alert case, handleAlerts restores
     * the colors itself.
     */
    public void hideAlert() {
        logger.debug("NavPanelPage hideAlert");

        TemplateBuilder builder = new TemplateBuilder("tbt2_banner_centered_text")
                .text("")
                .textColor(Color.WHITE)
                .next("tbt2_banner_text")
                .text("")
                .textColor(Color.WHITE);

        mqttProxy.PopulateTemplate(builder.build());

        mqttProxy.ChangeVisibility(new String[]{},
                new String[]{
                        "tbt2_banner_centered_text",
                        "tbt2_banner_bgcolor",
                        "tbt2_banner_text",
                        "tbt2_banner_button_icon"
                });

        switch (currentScreenType) {
            case NavigationScreenType.NAVIGATION_SCREEN:
                mqttProxy.ChangeButtons(new String[]{
                        "tbt2_header_right_button",
                        "tbt2_turns_button",
                        "tbt2_footer_buttons"
                }, new String[]{});

                break;
            case NavigationScreenType.TRIP_DETAILS_SCREEN:
                mqttProxy.ChangeButtons(new String[]{
                        "tbt2_header_left_button",
                        "tbt2_first_dest_left",
                        "tbt2_first_dest_right"
                }, new String[]{});
                break;
            case NavigationScreenType.ARRIVAL_SCREEN:
                mqttProxy.ChangeButtons(new String[]{
                        "tbt2_footer_buttons",
                        "tbt2_arrival_container"
                }, new String[]{});
                break;
        }

        mqttProxy.ChangeButtons(new String[]{}, new String[]{"tbt2_banner_button"});
    }

    /**
     * Only stores the segments; the turn list picks them up on its next rebuild during a guidance
     * update.
     */
    @Override
    public void onTrafficUpdate(NavTrafficUpdateEvent event) {
        this.trafficSegmentList = event.getTrafficSegments();
    }

    @Override
    public void onReroutingError() {
        super.onReroutingError();
        logger.debug("NavPanelPage onReroutingError  currentScreenType = {} ", currentScreenType);
    }

    /**
     * After a reroute the trip details stats no longer match the new route, so trip details give
     * way to the navigation screen, which the next guidance update refills.
     */
    @Override
    public void onReroutingDone()
    {
        super.onReroutingDone();
        if(currentScreenType == NavigationScreenType.TRIP_DETAILS_SCREEN){
            showNavigationScreen();
        }
    }

    /**
     * Removes the dimming that routeTo applied while the route was being calculated.
     */
    @Override
    public void onDataMashupRoutingDone() {
        // enable the navigation screen
        disableNavScreen(false);
    }

    @Override
    public void onGPSSignal() {
        super.onGPSSignal();
        logger.debug(MarkerFactory.getMarker("GPS"), " NavPanelPage onGPSSignal ");
        model.setWeakGPS(false);
    }

    @Override
    public void onGPSSignalWeak() {
        super.onGPSSignalWeak();
        logger.debug(MarkerFactory.getMarker("GPS"), " NavPanelPage onGPSSignalWeak ");
        model.setWeakGPS(true);
    }

    /**
     * Moves the banner from the last alert type to the current one. The screen is dimmed and the
     * banner shown only when going from no alert (6) to some alert. A change between two alerts
     * only replaces the text, and a return to 6 restores colors and hides the banner. For example,
     * 6 then 0 dims the screen and shows a closable weak GPS text, and 0 then 1 only swaps in a
     * text that cannot be closed.
     */
    private void handleAlerts() {
        int alertType = AlertsManager.getInstance().getAlertType();

        // Disable the screen if an alert is appearing (including cross border alert)
        if (currentAlertType == 6 && currentAlertType != alertType) {
            disableNavScreen(true);
            showAlert();
        }

        switch (alertType) {
            case 0:
                // weak GPS alert
                updateDismissableAlert(TnApplication.application.getString(2131821950));
                break;
            case 1:
                updateNonDismissableAlert(TnApplication.application.getString(2131821342));
                break;
            case 2:
                updateNonDismissableAlert(TnApplication.application.getString(2131821345));
                break;
            case 3:
                updateNonDismissableAlert(TnApplication.application.getString(2131821572));
                break;
            case 4:
                updateNonDismissableAlert(TnApplication.application.getString(2131821595));
                break;
            case 5:
                // cross border alert
                updateDismissableAlert(TnApplication.application.getString(2131820814));
                break;
            case 7:
                updateNonDismissableAlert(TnApplication.application.getString(2131821437));
                break;
            case 6:
                // no alert
                disableNavScreen(false);
                hideAlert();
                break;
            // Any other type hides the banner but leaves the colors and disabledState unchanged.
            default:
                hideAlert();
                break;
        }

        // Remembered for the next call's change test and for checkCrossBorder, which raises its
        // alert only when this is 6.
        currentAlertType = alertType;
    }

    /**
     * The back key is always consumed. With the cancel dialog pending it closes that dialog, with
     * the replace dialog pending it also drops the datamashup replacement, and with no dialog it
     * opens the cancel confirmation.
     */
    @Override
    public boolean onHardBackButton() {
        switch (confirmationDialogType){
            case ConfirmationDialogType.CANCEL_NAVIGATION:
                dismissDialog();
                break;
            case ConfirmationDialogType.REPLACE_NAVIGATION:
                model.cancelReplaceNavigationWithDatamashup();
                dismissDialog();
                break;
            default:
                showDialog(ConfirmationDialogType.CANCEL_NAVIGATION);
                break;
        }
        return true;
    }

    /**
     * Resets both dialog fields together with the display's dialog, so the next showDialog can
     * open a dialog again.
     */
    private void dismissDialog() {
        dialogIsShown = false;
        mqttProxy.DismissDialog();
        confirmationDialogType = ConfirmationDialogType.NONE;
    }

    /**
     * Records the requested type before checking dialogIsShown, so a call made while a dialog is
     * up changes confirmationDialogType without opening another dialog. Both dialogs have two
     * buttons, and onDialogTouch treats index 0 as confirm.
     */
    private void showDialog(@ConfirmationDialogType int dialogType){
        logger.debug("showDialog dialogIsShown=?{}",dialogIsShown);
        confirmationDialogType = dialogType;
        if (!dialogIsShown) {
            switch (dialogType){
                case ConfirmationDialogType.CANCEL_NAVIGATION:
                    Resources resources = TnApplication.application.getResources();
                    showDialog("exit_confirm_dialog",
                            0,
                            resources.getString(2131820718),
                            2,
                            new String[]{
                                    resources.getString(2131821968),
                                    resources.getString(2131821338)
                            },
                            new boolean[] {false, false});
                    break;
                case ConfirmationDialogType.REPLACE_NAVIGATION:
                        showDialog("replace_destination_dialog",
                                0,
                                TnApplication.application.getString(2131821564),
                                2,
                                new String[] {
                                        TnApplication.application.getString(2131820800),
                                        TnApplication.application.getString(2131820716)
                                },
                                new boolean[] {false,false});
                    break;
                default:
                    mqttProxy.DismissDialog();
                    break;
            }
            dialogIsShown = true;
        }
    }

    /**
     * Raises the cross border alert at most once per route, guarded by the model's prompt-shown
     * flag, and only while no other alert is up. When another alert is showing, nothing is marked,
     * so the next call from onNavInfoUpdate tries again.
     */
    private final void checkCrossBorder() {
        if (model.isRouteCrossBorder() && !model.hasCrossBorderPromptShown()) {
            if (currentAlertType == 6) {
                AlertsManager.getInstance().handleCrossBorder(true);
                model.setCrossBorderPromptShown();
            }
        }
    }

    /**
     * Maps the "on_left" and "on_right" icon names to their arrival texts; any other icon name
     * gets the default text.
     */
    private String getDestinationStreetSideString(String side) {
        if ("on_left".equals(side)) {
            return TnApplication.application.getString(2131820847);
        } else if ("on_right".equals(side)) {
            return TnApplication.application.getString(2131820848);
        } else {
            return TnApplication.application.getString(2131820845);
        }
    }

    /**
     * Dims the screen and draws the navigation frame and footer before the route request, so the
     * layout is ready when guidance arrives. The dimming lasts until something calls
     * disableNavScreen(false), for example onDataMashupRoutingDone, the no-alert case or the
     * arrival screen.
     */
    private void routeTo(Entity entity) {
        disableNavScreen(true);
        showNavigationScreen();
        updateFooterButtons();
        model.routeTo(entity, this);
    }

}
