/*
 * Draws turn-by-turn guidance in the half-width pane. Each update builds a TemplateBuilder chain
 * of slots keyed by the TBT_ ids and sends it through mqttProxy.PopulateTemplate. initPage replays
 * the model's last guidance event, registers this page with the model and sets the header image.
 * It then may show the arrival screen and error prompts. onNavInfoUpdate picks one of two layouts.
 * The tight-turn layout uses the main, tight and "then" slots. The single layout uses the single
 * slots. Each layout blanks the other's slots, so stale content is not left on screen. The header
 * button switches to the full view.
 */
package com.fenvovel.lahaina.reduce.old;

import android.graphics.Color;
import android.location.Location;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.StringConverter;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Navigation panel for the half-width pane.
 */
public class NavPanelHalfPage extends NavPanelBasePage {

    /**
     * The TBT_ strings are the slot ids of the pane's template; each next(id) call in a builder
     * targets one of them.
     */
    private static final String TBT_THEN = "tbt_then";

    private static final String TBT_SINGLE_DIST = "tbt_single_dist";

    private static final String TBT_SINGLE_ROAD = "tbt_single_road";

    private static final String TBT_SINGLE_TURN_IMAGE = "tbt_single_turn_image";

    private static final String TBT_TIGHT_DIST = "tbt_tight_dist";

    private static final String TBT_TIGHT_ROAD = "tbt_tight_road";

    private static final String TBT_TIGHT_TURN_IMAGE = "tbt_tight_turn_image";

    private static final String TBT_MAIN_DIST = "tbt_main_dist";

    private static final String TBT_MAIN_ROAD = "tbt_main_road";

    private static final String TBT_MAIN_TURN_IMAGE = "tbt_main_turn_image";

    private static final String TBT_CONTENT_BGCOLOR = "tbt_content_bgcolor";

    private static final String TBT_CONTENT_SINGLE_BGIMAGE = "tbt_content_single_bgimage";

    private static final String TBT_CONTENT_MAIN_BGIMAGE = "tbt_content_main_bgimage";

    private static final String TBT_CONTENT_TIGHT_BGIMAGE = "tbt_content_tight_bgimage";

    private static final String TBT_HEADER_BGIMAGE = "tbt_header_bgimage";

    private static final String TBT_HEADER_LABEL = "tbt_header_label";

    private static final String TBT_HEADER_BUTTON = "tbt_header_button";

    private static final String TBT_HEADER_BGCOLOR = "tbt_header_bgcolor";

    /**
     * Appended to a turn-icon name to form the icon asset's file name, e.g. "turn_icon_big_" +
     * name + "_unfocused.png".
     */
    private static final String UNFOCUSED_LABEL = "_unfocused.png";

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public NavPanelHalfPage(NavPanelModel model) {
        super(model);
    }


    public void initPage() throws ReducePageInitException {

        super.initPage();

        // Replays the last guidance event so the pane shows current guidance at once instead of
        // waiting for the next update.
        if (model.getLastNavGuidanceEvent() != null) {
            onNavInfoUpdate(model.getLastNavGuidanceEvent());
        }

        // Passes this page, a NavigationListener, to the model to start navigation.
        model.startNavigation(this);

        ReducePage.TemplateBuilder builder = new ReducePage.TemplateBuilder(TBT_HEADER_BGIMAGE).image(
                MqttMessenger.localAssets("partial_screen/half_smallscout_btn.png"));

        mqttProxy.PopulateTemplate(builder.build());

        // Also requires a stored last event, because showArrivalScreen reads its turn type.
        if (model.isArrivalTimeoutExit() && model.getLastNavGuidanceEvent() != null) {
            showArrivalScreen();
        }

        model.showErrorIfUnsuportedLanguage();

        if (model.isRouteCrossBorder() && !model.hasCrossBorderPromptShown()) {
            showError(TnApplication.application.getString(2131820814));
            model.setCrossBorderPromptShown();
        }
    }

    @Override
    public void onNavigationStart(int targetIndex) {
        super.onNavigationStart(targetIndex);

        RouteInfo routeInfo = model.getRoute().getRouteInfo();
        String distance = LahainaUtils.convertDistance(routeInfo.getTravelDistanceInMeters());

        // Adds traffic delay to travel time and converts seconds to milliseconds for
        // convertTimestamp. For example, 1200 s + 300 s = 1500 s, which gives 1,500,000 ms.
        long eta = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
        String time = StringConverter.getInstance().convertTimestamp(TnApplication.application, eta * 1000L);
        // Header reads "<time> · <distance>"; the same push also sets the header background
        // colour.
        String timeAndDistance = time + " \u00b7  " + distance;

        mqttProxy.PopulateTemplate(new ReducePage.TemplateBuilder(TBT_HEADER_LABEL).text(timeAndDistance)
                .textColor(Color.WHITE)
                .next(TBT_HEADER_BGCOLOR).color(0xFF282A30)
                .build());

        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        logger.debug("KT start route original location {}, {}", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onNavInfoUpdate(HUNavGuidanceInfoEvent event) {

        // Runs on every update; the model flag keeps the prompt to one showing.
        checkCrossBorder();

        String distToDestValue = event.getFormattedDistanceToDestinationInMeters();
        String distToTurnValue = event.getFormattedDistanceToTurnInMeters();
        String nextRoadName = event.getValidNextStreetName();
        String destinationName = AddressUtil.displayPoiNameWithLabel(model.getEntity());

        // When the next road is the destination itself, ignoring case, the destination's display
        // form is shown instead of the raw name.
        if (nextRoadName.equalsIgnoreCase(destinationName)) {
            nextRoadName = getDisplayedEntityName(destinationName);
        }

        // Joins the two parts of the top-bar time pair with a space.
        String etaValue = event.getFormattedTimeToDestinationTopBar().first + " "
                + event.getFormattedTimeToDestinationTopBar().second;

        // The header is left alone once arrived, so the arrival text set elsewhere is not
        // overwritten.
        if (!event.isArrived()) {
            mqttProxy.PopulateTemplate(new ReducePage.TemplateBuilder(TBT_HEADER_LABEL)
                    .text(etaValue + " \u00b7 " + distToDestValue)
                    .textColor(Color.WHITE).build());
        }

        // Starts an empty builder; each next(id) opens a new slot entry, and everything is sent in
        // one push further down.
        ReducePage.TemplateBuilder templateBuilder = new ReducePage.TemplateBuilder();

        // Tight-turn layout: the single slots are blanked and the "then" label is shown. The main
        // slots show the current turn with a 70-size icon, and the tight slots show the following
        // segment. If the model has no next segment, the builder stays empty and the push changes
        // nothing.
        if (event.isTightTurn()) {
            GuidanceSegment nextSegment = model.getNextGuidanceSegment();
            if (nextSegment != null) {
                // The cast drops the fraction, so a segment of 152.8 m is formatted as 152 m.
                int nextTurnDistanceInMeter = (int) nextSegment.getLengthInMeter();
                String nextDistanceValue = LahainaUtils.convertDistance(nextTurnDistanceInMeter);
                templateBuilder = templateBuilder.next(TBT_SINGLE_DIST).text("").next(TBT_SINGLE_ROAD).text("").textColor(
                        Color.WHITE).next(TBT_SINGLE_TURN_IMAGE).image("");

                templateBuilder = templateBuilder.next(TBT_THEN).text(TnApplication.application.getString(2131821790)).textColor(
                        Color.WHITE).next(TBT_CONTENT_SINGLE_BGIMAGE).image("").next(TBT_CONTENT_BGCOLOR).color(
                        0xFF26A958);

                templateBuilder = templateBuilder.next(TBT_MAIN_ROAD).text(nextRoadName).textColor(Color.WHITE).next(
                        TBT_MAIN_DIST).text(distToTurnValue).textColor(Color.WHITE).next(TBT_MAIN_TURN_IMAGE).image(
                        MqttMessenger.localAssets("tightturn_icon_big_70/tightturn_icon_big_" + TurnIconHelper.getTurnIconName(event.getTurnType()) + UNFOCUSED_LABEL));

                templateBuilder = templateBuilder.next(TBT_CONTENT_TIGHT_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_greenbg_tightturn.png"));

                templateBuilder = templateBuilder.next(TBT_CONTENT_MAIN_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_greenbg_nextturn.png"));

                templateBuilder = templateBuilder.next(TBT_TIGHT_ROAD).text(event.getValidTightTurnStreetName()).textColor(
                        Color.WHITE).next(TBT_TIGHT_DIST).text(nextDistanceValue).textColor(Color.WHITE).next(TBT_TIGHT_TURN_IMAGE).image(
                        MqttMessenger.localAssets("tightturn_icon_small_50/tightturn_icon_small_" + TurnIconHelper.getTurnIconName(nextSegment.getTurnType()) + UNFOCUSED_LABEL));
            }
        } else {
            // Single layout: fills the single slots, then blanks every then, main and tight slot
            // so a previous tight-turn update does not stay visible.
            templateBuilder = templateBuilder.next(TBT_SINGLE_DIST).text(distToTurnValue).textColor(Color.WHITE).next(TBT_SINGLE_ROAD).text(
                    nextRoadName).textColor(Color.WHITE);

            templateBuilder = templateBuilder.next(TBT_CONTENT_SINGLE_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_greenbg_nextturn.png"));

            templateBuilder = templateBuilder.next(TBT_CONTENT_TIGHT_BGIMAGE).image("");
            templateBuilder = templateBuilder.next(TBT_CONTENT_MAIN_BGIMAGE).image("");

            templateBuilder = templateBuilder.next(TBT_SINGLE_TURN_IMAGE).image(
                    MqttMessenger.localAssets("turn_icon_big_140/turn_icon_big_" + TurnIconHelper.getTurnIconName(event.getTurnType()) + UNFOCUSED_LABEL));

            templateBuilder = templateBuilder.next(TBT_CONTENT_BGCOLOR).color(0xFF009539);

            templateBuilder = templateBuilder.next(TBT_THEN).text("").textColor(Color.WHITE);
            templateBuilder = templateBuilder.next(TBT_MAIN_ROAD).text("").textColor(Color.WHITE);
            templateBuilder = templateBuilder.next(TBT_MAIN_DIST).text("").textColor(Color.WHITE);
            templateBuilder = templateBuilder.next(TBT_MAIN_TURN_IMAGE).image("");

            templateBuilder = templateBuilder.next(TBT_TIGHT_ROAD).text("").textColor(Color.WHITE);
            templateBuilder = templateBuilder.next(TBT_TIGHT_DIST).text("").textColor(Color.WHITE);
            templateBuilder = templateBuilder.next(TBT_TIGHT_TURN_IMAGE).image("");
        }

        // One push carries every slot change for this update.
        mqttProxy.PopulateTemplate(templateBuilder.build());

        boolean hasArrivedEvent = model.isArrived(event, false);

        if (hasArrivedEvent) {
            logger.debug("destination is arrived");
            showArrivalScreen();
        }

        // A deviation request is raised only when the model has not reported arrival.
        if (!hasArrivedEvent && event.getNavStatusType() == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED) {
            model.setRequestDeviation(true);
        }
    }

    /**
     * Reads the turn type from the model's stored last event, not from the current event, so it
     * needs that event to be non-null. It sets the arrival header text, the big turn icon and the
     * street side. It puts the destination name into the single distance slot and clears the main
     * and tight text slots.
     */
    private void showArrivalScreen() {

        String turnIconName = TurnIconHelper.getTurnIconName(model.getLastNavGuidanceEvent().getTurnType());
        // The three resource ids give the left, right and default street-side texts for the base
        // helper.
        String streetSide = getDestinationStreetSideString(turnIconName,
                2131821381, 2131821383, 2131821107);

        String destinationEntityName = getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(model.getEntity()));

        logger.debug("destination is arrived");

        ReducePage.TemplateBuilder templateBuilder = new ReducePage.TemplateBuilder(TBT_HEADER_LABEL)
                .text(TnApplication.application.getString(2131821971)).textColor(Color.WHITE)
                .next(TBT_SINGLE_TURN_IMAGE).image(MqttMessenger.localAssets("turn_icon_big_140/turn_icon_big_" + turnIconName + UNFOCUSED_LABEL))
                .next(TBT_CONTENT_BGCOLOR).color(0xFF009539)
                .next(TBT_SINGLE_ROAD).text("")
                .next(TBT_MAIN_ROAD).text("")
                .next(TBT_MAIN_DIST).text("")
                .next(TBT_TIGHT_ROAD).text("")
                .next(TBT_TIGHT_DIST).text("")
                .next(TBT_SINGLE_ROAD).text(streetSide).textColor(Color.WHITE)
                .next(TBT_SINGLE_DIST).text(destinationEntityName).textColor(Color.WHITE);
        mqttProxy.PopulateTemplate(templateBuilder.build());
    }

    @Override
    public void onButtonTouch(String templateId, Map<String, Object> payload) {
        logger.debug("MARTIN OnButtonTouch {}", templateId);
        super.onButtonTouch(templateId, payload);
        // Only the header button triggers a change here: it switches to the full view after the
        // base handling.
        if (templateId.equals(TBT_HEADER_BUTTON)) {
            switchFull();
        }

    }

}
