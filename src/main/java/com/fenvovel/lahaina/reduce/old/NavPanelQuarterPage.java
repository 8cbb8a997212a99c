/*
 * Draws turn-by-turn guidance in the quarter-screen pane using a single set of turn slots: road,
 * distance and icon. initPage replays the model's last guidance event, registers this page with
 * the model and pushes the background and header images. It may then show the arrival screen or
 * the cross-border prompt. Each guidance update builds one template, adds arrival text on top when
 * the model reports arrival and sends it in a single push at the end. On arrival the last
 * destination is also cleared in SPIService. The header button switches to the full view.
 */
package com.fenvovel.lahaina.reduce.old;

import android.location.Location;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.StringConverter;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Navigation panel for the quarter screen pane.
 */
public class NavPanelQuarterPage extends NavPanelBasePage {
	
	private static final String TBT_HEADER_BUTTON = "tbt_header_button";
	
	private static final String TBT_HEADER_BGIMAGE = "tbt_header_bgimage";
	
	private static final String TBT_CONTENT_BGIMAGE = "tbt_content_bgimage";
	
	private static final String TBT_HEADER_LABEL = "tbt_header_label";
	
	private static final String TBT_HEADER_BGCOLOR = "tbt_header_bgcolor";
	
	private static final String TBT_CONTENT_BGCOLOR = "tbt_content_bgcolor";
	
	private static final String TBT_TURN_ROAD = "tbt_turn_road";
	
	private static final String TBT_TURN_DIST = "tbt_turn_dist";
	
	private static final String TBT_TURN_IMAGE = "tbt_turn_image";
	
	/**
	 * Opaque white in ARGB, used for every text slot in this pane.
	 */
	private static final int WHITE_TXT_COLOR = 0xFFFFFFFF;

	private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
	
	public NavPanelQuarterPage(NavPanelModel model) {
		super(model);
	}

	public void initPage() throws ReducePageInitException {
		super.initPage();
		// Replays the last stored event so the pane is filled before the next update arrives.
		if (model.getLastNavGuidanceEvent() != null) {
			onNavInfoUpdate(model.getLastNavGuidanceEvent());
		}
		
		model.startNavigation(this);

        // Content background, with the srcw/srcx/srcy values given for its image, and the header
        // image go out in one push.
        ReducePage.TemplateBuilder builder = new ReducePage.TemplateBuilder(TBT_CONTENT_BGIMAGE)
        		.image(MqttMessenger.localAssets("partial_screen/quarter_greenbg_nav.png"))
        		.srcw(370).srcx(3).srcy(0)
        		.next(TBT_HEADER_BGIMAGE)
        		.image(MqttMessenger.localAssets("partial_screen/half_smallscout_btn.png"));
        
        mqttProxy.PopulateTemplate(builder.build());
        
        // Needs a stored last event, because showArrivalScreen reads its turn type.
        if (model.isArrivalTimeoutExit() && model.getLastNavGuidanceEvent() != null) {
			showArrivalScreen();
		}
        
        if (model.isRouteCrossBorder() && !model.hasCrossBorderPromptShown()) {
			showError(TnApplication.application.getString(2131820814));
			model.setCrossBorderPromptShown();
		}
	}
	
	/**
	 * Puts the arrival header text, the street side, the destination name and a 70-size turn icon
	 * into the turn slots. All of them come from the model's stored last event.
	 */
	private void showArrivalScreen() {

		String turnIconName = TurnIconHelper.getTurnIconName(model.getLastNavGuidanceEvent().getTurnType());
		String streetSide = getDestinationStreetSideString(turnIconName,
				2131821381, 2131821383, 2131821107);
		String destinationEntityName = getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(model.getEntity()));

		ReducePage.TemplateBuilder templateBuilder = new ReducePage.TemplateBuilder(TBT_HEADER_LABEL)
				.text("You've arrived")
				.textColor(WHITE_TXT_COLOR)
				.next(TBT_TURN_ROAD)
				.text(streetSide)
				.textColor(WHITE_TXT_COLOR)
				.next(TBT_TURN_DIST)
				.text(destinationEntityName)
				.textColor(WHITE_TXT_COLOR)
				.next(TBT_TURN_IMAGE)
				.image(MqttMessenger.localAssets("tightturn_icon_big_70/tightturn_icon_big_" + TurnIconHelper
						.getTurnIconName(model.getLastNavGuidanceEvent().getTurnType()) + "_unfocused.png"));
		mqttProxy.PopulateTemplate(templateBuilder.build());
	}

	@Override
	public void onNavigationStart(int targetIndex) {

		super.onNavigationStart(targetIndex);

		RouteInfo routeInfo = model.getRoute().getRouteInfo();
		String distance = LahainaUtils.convertDistance(routeInfo.getTravelDistanceInMeters());

        // The cast makes the sum long before multiplying, so the millisecond value cannot overflow
        // int. For example, 3600 s + 600 s = 4200 s, which gives 4,200,000 ms.
        long eta = (long) routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
        String time = StringConverter.getInstance().convertTimestamp(TnApplication.application, eta * 1000L);
        String timeAndDistance = time + " \u00b7 " + distance;

        // Header and content background receive the same colour in the same push as the time and
        // distance label.
        mqttProxy.PopulateTemplate(new ReducePage.TemplateBuilder(TBT_HEADER_LABEL)
        		.text(timeAndDistance)
                .next(TBT_HEADER_BGCOLOR)
                .color(0xFF26A958)
                .next(TBT_CONTENT_BGCOLOR)
                .color(0xFF26A958)
                .build());

        Location location = TnLocationManager.getInstance().getLastKnownLocation();
		logger.debug("KT start route original location {},{}", location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onNavInfoUpdate(HUNavGuidanceInfoEvent event) {

        checkCrossBorder();

		String distToDestValue = event.getFormattedDistanceToDestinationInMeters();
        String distToTurnValue = event.getFormattedDistanceToTurnInMeters();
        String nextRoadName = event.getValidNextStreetName();
        String destinationName = AddressUtil.displayPoiNameWithLabel(model.getEntity());


        // Shows the destination's display form when the next road name matches it, ignoring case.
        if (nextRoadName.equalsIgnoreCase(destinationName)) {
            nextRoadName = getDisplayedEntityName(destinationName);
        }

        String etaValue = event.getFormattedTimeToDestinationTopBar().first + " "
                + event.getFormattedTimeToDestinationTopBar().second;

        // The header is updated only while the event is not arrived.
        if (!event.isArrived()) {
            mqttProxy.PopulateTemplate(new ReducePage.TemplateBuilder(TBT_HEADER_LABEL)
                    .text(etaValue + " \u00b7 " + distToDestValue)
                    .textColor(WHITE_TXT_COLOR).build());
        }

        // Computed once and reused for the turn icon and, on arrival, the street-side text.
        String turnIconName = TurnIconHelper.getTurnIconName(event.getTurnType());

        ReducePage.TemplateBuilder templateBuilder = new ReducePage.TemplateBuilder()
        		.next(TBT_TURN_ROAD)
        		.text(nextRoadName)
        		.textColor(WHITE_TXT_COLOR)
        		.next(TBT_TURN_DIST)
        		.text(distToTurnValue)
        		.textColor(WHITE_TXT_COLOR)
        		.next(TBT_TURN_IMAGE)
        		.image(MqttMessenger.localAssets("tightturn_icon_big_70/tightturn_icon_big_" + turnIconName + "_unfocused.png"));
        
        boolean hasArrivedEvent = model.isArrived(event, false);

        // Arrival entries for the header and both turn text slots are appended to the same
        // builder, so they go out in the single push below; the icon slot keeps the current turn
        // icon.
        if (hasArrivedEvent) {
        	String destinationEntityName = getDisplayedEntityName(destinationName);
            String streetSide = getDestinationStreetSideString(turnIconName,
                    2131821381, 2131821383, 2131821107);
        	logger.debug("destination is arrived");
        	templateBuilder = templateBuilder.next(TBT_HEADER_LABEL)
    				.text(TnApplication.application.getString(2131821971))
    				.textColor(WHITE_TXT_COLOR)
    				.next(TBT_TURN_ROAD)
    				.text(streetSide)
    				.textColor(WHITE_TXT_COLOR)
    				.next(TBT_TURN_DIST)
    				.text(destinationEntityName)
    				.textColor(WHITE_TXT_COLOR);
        	// Clears the stored last destination each time the model reports arrival for an
        	// update.
        	SPIService.getSPIService().clearLastDestination();
        }

		// Checked whatever the arrival result, before the template is sent.
		if (event.getNavStatusType() == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED) {
            model.setRequestDeviation(true);
        }
        
        mqttProxy.PopulateTemplate(templateBuilder.build());
	}
	
	@Override
	public void onButtonTouch(String templateId, Map<String, Object> payload) {
		logger.debug("MARTIN OnButtonTouch {}", templateId);
		super.onButtonTouch(templateId, payload);
		// The header button switches to the full view after the base handling.
		if (templateId.equals(TBT_HEADER_BUTTON)) {
			switchFull();
		}
	}
	
}
