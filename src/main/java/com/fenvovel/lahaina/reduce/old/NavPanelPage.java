/*
 * Drives a remote navigation display by sending template fills, list contents, visibility changes
 * and button enablement through mqttProxy. It reacts to guidance events, traffic updates, GPS and
 * rerouting callbacks, and touches on buttons and dialogs. initPage must run before any other
 * callback, because it creates the resource manager and the Handler that later methods use. Page
 * state is kept in a few flags (trip details showing, arrived, final destination, dialog shown,
 * header message shown) that each handler reads and updates. The model holds the destination, an
 * optional waypoint and one or two routes, and a trip counts as having a waypoint only when both
 * the waypoint entity and the second route are set.
 */
package com.fenvovel.lahaina.reduce.old;

import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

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
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMNavPanelResourceManager;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdge;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdgeIncident;
import com.fenvovel.scout.module.nav.navguidance.TrafficSegment;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.scout.util.AddressUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

/**
 * Nav guidance page: shows turn-by-turn guidance, the turn list, trip details
 * and the arrival screen through MQTT templates.
 */
public class NavPanelPage extends NavPanelBasePage {
	// Button enum list
	private static final String BTN_MUTE = "button_mute";
	/**
	 * Together with the mute tag above, these tags label the footer list items that
	 * updateButtonsLine builds. onButtonTouch compares the touched itemTag against them before it
	 * looks at the parent slot name.
	 */
	private static final String BTN_NEXT = "nexttrip";
	private static final String BTN_EXIT = "exittrip";
	private static final String BTN_CALL = "call";

	// Tags used in list, all possible item in one line of action set
	private static final String IMAGE_KEY_LABEL = "image";
	/**
	 * Keys inside a list item Pair. The traffic color entries in generateListItemBuilder sometimes
	 * use the literal "color", which has the same value as COLOR_KEY_LABEL, so both spellings fill
	 * the same key.
	 */
	private static final String COLOR_KEY_LABEL = "color";
	private static final String TEXT_KEY_LABEL = "text";
	private static final String TEXT_COLOR_KEY_LABEL = "textcolor";

	// Turn screen template
	private static final String TBT_TURN_WARNIMAGE = "tbt_turn_warnimage";

	/**
	 * Whole-screen background slot. initPage sets it from the resource manager, and
	 * showArrivalScreen sets it again.
	 */
	private static final String TBT_BGCOLOR = "tbt_bgcolor";

	// Settings for single/tight turn
	private static final String TBT_SINGLETURN_BGCOLOR = "tbt_singleturn_bgcolor";
	/**
	 * Slots of the single-turn layout. A tight-turn update blanks these and fills the tight-turn
	 * slots, and a single-turn update does the reverse, so only one layout carries text at a time.
	 */
	private static final String TBT_SINGLETURN_DIST = "tbt_singleturn_dist";
	private static final String TBT_SINGLETURN_ICON = "tbt_singleturn_icon";
	private static final String TBT_SINGLETURN_ROAD = "tbt_singleturn_road";

	/**
	 * Background of the turn area. It takes the tight-turn color only while a tight turn is shown,
	 * and every other path resets it to the normal turn color.
	 */
	private static final String TBT_TIGHTTURN_BGCOLOR = "tbt_tightturn_bgcolor";

	/**
	 * Upper row of the tight-turn layout. It gets the immediate turn from the guidance event:
	 * street name, distance to turn and the large icon.
	 */
	private static final String TBT_TIGHTMAIN_ROAD = "tbt_tightmain_road";
	private static final String TBT_TIGHTMAIN_DIST = "tbt_tightmain_dist";
	private static final String TBT_TIGHTMAIN_ICON = "tbt_tightmain_icon";

	/**
	 * Lower row of the tight-turn layout. It gets the segment that follows the tight turn, with
	 * that segment's own length as its distance and a "then" label taken from a string resource.
	 */
	private static final String TBT_TIGHTALT_DIST = "tbt_tightalt_dist";
	private static final String TBT_TIGHTALT_ICON = "tbt_tightalt_icon";
	private static final String TBT_TIGHTALT_THEN = "tbt_tightalt_then";
	private static final String TBT_TIGHTALT_ROAD = "tbt_tightalt_road";

	// tight turn end

	// Settings for header
	private static final String TBT_HEADER_BG_COLOR = "tbt_header_bgcolor";
	/**
	 * Header right button. In the navigation view its text shows the ETA and remaining distance,
	 * or a weak GPS or off-route message, and a press opens trip details. On the arrival screen
	 * its text is replaced by a string resource.
	 */
	private static final String TBT_HEADER_RIGHT_BUTTON_TEXT = "tbt_header_right_button_text";
	private static final String TBT_HEADER_RIGHT_BUTTON_ICON = "tbt_header_right_button_icon";
	private static final String TBT_HEADER_RIGHT_BUTTON_BGCOLOR = "tbt_header_right_button_bgcolor";
	private static final String TBT_HEADER_RIGHT_BUTTON = "tbt_header_right_button";

	/**
	 * Header background image. Only initPage writes it, with an empty path.
	 */
	private static final String TBT_HEADER_BG_IMAGE = "tbt_header_bgimage";

	/**
	 * Header left button. It is enabled only in trip details, where it returns to the navigation
	 * view.
	 */
	private static final String TBT_HEADER_LEFT_BUTTON_ICON = "tbt_header_left_button_icon";
	private static final String TBT_HEADER_LEFT_BUTTON_BGCOLOR = "tbt_header_left_button_bgcolor";
	private static final String TBT_HEADER_LEFT_BUTTON = "tbt_header_left_button";

	/**
	 * Header title text. It is blank in the navigation view and set to a string resource when trip
	 * details are drawn.
	 */
	private static final String TBT_HEADER_TEXT = "tbt_header_text";

	// settings for turnlist
	private static final String TBT_TURNLIST_BGCOLOR = "tbt_turnlist_bgcolor";
	/**
	 * Per-row slots of the turn list. generateListItemBuilder fills them: icon, distance, road
	 * text, divider color, traffic color and an optional alert icon.
	 */
	private static final String TBT_TURNLIST_ICON = "tbt_turnlist_icon";
	private static final String TBT_TURNLIST_DIST = "tbt_turnlist_dist";
	private static final String TBT_TURNLIST_ROAD = "tbt_turnlist_road";
	/**
	 * The divider color comes from the resource manager for every row.
	 */
	private static final String TBT_TURNLIST_DIV = "tbt_turnlist_bgdiv";
	private static final String TBT_TURNLIST_TRAFFIC = "tbt_turnlist_traffic";
	private static final String TBT_TURNLIST_ALERT = "tbt_turnlist_alert";

	// settings for arrival
	private static final String TBT_ARRIVAL_RIGHT = "tbt_arrival_right";

	/**
	 * The two arrival texts hold the destination name and its street address once arrived.
	 * resetArrivalPage blanks them and hides the arrival area again.
	 */
	private static final String TBT_ARRIVAL_TEXT1 = "tbt_arrival_text1";

	private static final String TBT_ARRIVAL_TEXT2 = "tbt_arrival_text2";

	// settings for footer
	private static final String TBT_FOOTER_BUTTON_ICON = "tbt_footer_button_icon";

	/**
	 * Footer background color. Both initPage and showNavigationView set it from the resource
	 * manager.
	 */
	private static final String TBT_FOOTER_BGCOLOR = "tbt_footer_bgcolor";

	/**
	 * Footer list holding the exit or next button, the mute button and the call button, always in
	 * that order.
	 */
	private static final String TBT_FOOTER_BUTTONS = "tbt_footer_buttons";

	/**
	 * The turns container shows in the navigation view. The two destination containers replace it
	 * in trip details, and every view switch toggles both sides together.
	 */
	private static final String TBT_TURNS_CONTAINER = "tbt_turns_container";
	/**
	 * Touching the turns button replays the last audio prompt rather than changing the screen.
	 */
	private static final String TBT_TURNS_BUTTON = "tbt_turns_button";
	/**
	 * Turn list and its scroll area. The scroll area is hidden while the arrival texts are shown
	 * and comes back in resetArrivalPage and onNewRoute.
	 */
	private static final String TBT_TURNLIST = "tbt_turnlist";
	private static final String TBT_SCROLL = "tbt_scroll";

	// Settings for first destination container
	private static final String TBT_FIRST_DEST_CONTAINER = "tbt_first_dest_container";
	/**
	 * First destination card in trip details. On a waypoint trip it shows the waypoint, otherwise
	 * the only destination. Its left button calls and its right button deletes or exits.
	 */
	private static final String TBT_FIRST_DEST_BGCOLOR = "tbt_first_dest_bgcolor";
	private static final String TBT_FIRST_DEST_STATS = "tbt_first_dest_stats";
	private static final String TBT_FIRST_DEST_STREET = "tbt_first_dest_street";
	private static final String TBT_FIRST_DEST_NAME = "tbt_first_dest_name";
	private static final String TBT_FIRST_DEST_ICON = "tbt_first_dest_icon";
	private static final String TBT_FIRST_DEST_LEFT_ICON = "tbt_first_dest_left_icon";
	private static final String TBT_FIRST_DEST_RIGHT_ICON = "tbt_first_dest_right_icon";
	private static final String TBT_FIRST_DEST_LEFT_BGCOLOR = "tbt_first_dest_left_bgcolor";
	private static final String TBT_FIRST_DEST_RIGHT_BGCOLOR = "tbt_first_dest_right_bgcolor";
	private static final String TBT_FIRST_DEST_LEFT = "tbt_first_dest_left";
	private static final String TBT_FIRST_DEST_RIGHT = "tbt_first_dest_right";

	// Settings for second destination container
	private static final String TBT_SECOND_DEST_CONTAINER = "tbt_second_dest_container";
	/**
	 * Second destination card. It is drawn only on a waypoint trip and shows the model entity,
	 * with time and distance summed over both routes.
	 */
	private static final String TBT_SECOND_DEST_BGCOLOR = "tbt_second_dest_bgcolor";
	private static final String TBT_SECOND_DEST_STATS = "tbt_second_dest_stats";
	private static final String TBT_SECOND_DEST_STREET = "tbt_second_dest_street";
	private static final String TBT_SECOND_DEST_NAME = "tbt_second_dest_name";
	private static final String TBT_SECOND_DEST_ICON = "tbt_second_dest_icon";
	private static final String TBT_SECOND_DEST_LEFT_ICON = "tbt_second_dest_left_icon";
	private static final String TBT_SECOND_DEST_RIGHT_ICON = "tbt_second_dest_right_icon";
	private static final String TBT_SECOND_DEST_LEFT_BGCOLOR = "tbt_second_dest_left_bgcolor";
	private static final String TBT_SECOND_DEST_RIGHT_BGCOLOR = "tbt_second_dest_right_bgcolor";
	private static final String TBT_SECOND_DEST_LEFT = "tbt_second_dest_left";
	private static final String TBT_SECOND_DEST_RIGHT = "tbt_second_dest_right";

	// dialog names
	private static final String EXIT_CONFIRM_DIALOG = "exit_confirm_dialog";

	// trip details buttons
	private static final String DELETE_CONFIRM_DIALOG = "delete_confirm_dialog";
	/**
	 * Confirming DELETE_CONFIRM_DIALOG makes the waypoint the model entity. Confirming
	 * DELETE_WAYPOINT_CONFIRM_DIALOG keeps the entity. Both clear the waypoint, make the second
	 * route current and restart navigation.
	 */
	private static final String DELETE_WAYPOINT_CONFIRM_DIALOG = "delete_waypoint_confirm_dialog";

	// local asset paths
	private static final String NAV_TOPBAR_ARROW_RIGHT_PATH = "Nav_left_panel/nav_topbar_arrow_right.png";
	/**
	 * Header arrow icons. The right arrow marks the button that opens trip details, and the left
	 * arrow is the back icon there; the warning icon helpers also redraw it while trip details
	 * show.
	 */
	private static final String NAV_TOPBAR_ARROW_LEFT_PATH = "Nav_left_panel/nav_topbar_arrow_left.png";

	// Color
	private static final int WHITE_TXT_COLOR = 0xffffffff;
	/**
	 * HEADER_BG_COLOR is applied only as a text color on the header background slot during turn
	 * updates. DIST_GRAY_TXT_COLOR greys the header backgrounds when disableNavScreen(true) runs
	 * or navigation is not enabled.
	 */
	private static final int HEADER_BG_COLOR = 0xff00793e;
	private static final int DIST_GRAY_TXT_COLOR = 0xff727272;
	/**
	 * Traffic thresholds as fractions of the average speed limit. An average speed below five
	 * sixths of the limit is slow, and one at or below one third is congested. With a 90 kph limit
	 * the two cut-offs are 75 kph and 30 kph.
	 */
	private static final double THRESHOLD_CONGESTED_SPEED = 1D / 3D;
	private static final double THRESHOLD_SLOW_SPEED = 5D / 6D;

	/**
	 * Suffix appended to a turn icon name to form the asset file name, e.g. "turnlist_icon_" +
	 * name + "_unfocused.png".
	 */
	private static final String UNFOCUSED_LABEL = "_unfocused.png";
	/**
	 * Background color for the header title text in trip details.
	 */
	private int etaBannerColor = 0xff237940;
	/**
	 * True while trip details replace the turn view. While it is set, onNavInfoUpdate leaves the
	 * header ETA alone, the warning icon helpers redraw the back arrow instead, and the turn list
	 * starts at row 0.
	 */
	private boolean isTripDetailsShowing = false;
	/**
	 * Set once the arrival screen has been shown for the current leg, so it is not shown twice.
	 * onNavigationStart, resetArrivalPage and startNextRoute set it back to false.
	 */
	private boolean isArrived = false;
	/**
	 * False only while heading to a waypoint. It picks exit versus next in the footer and which
	 * variant of the arrival side text is built.
	 */
	private boolean isFinalDestination = true;
	/**
	 * Keeps a second confirmation dialog from being opened over the first. Every dialog touch
	 * clears it, and so does initPage.
	 */
	private boolean dialogIsShown = false;
	/**
	 * Street side text for the arrival screen, built in showArrivalScreen from the last turn type.
	 */
	private String arrivalDestSide; // Right or left or Straight ahead
	/**
	 * Last ETA and distance text from onNavInfoUpdate. It is written back into the header once a
	 * weak GPS or off-route message is removed, and is null until the first guidance event.
	 */
	private String currentEtaAndDuration;
	/**
	 * Latest traffic segments. They are matched to turn list rows by route segment index; null
	 * means no traffic data has arrived yet.
	 */
	private List<TrafficSegment> trafficSegmentList;
	/**
	 * While either message flag is set, onNavInfoUpdate does not overwrite the header text, so the
	 * message stays visible.
	 */
	private boolean gpsWeakMessageShown;
	private boolean offRouteMessageShown;
	/**
	 * Source of every color used here. It is created in initPage and must exist before any
	 * template is built.
	 */
	private RMNavPanelResourceManager resourceManager;
	static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

	/**
	 * Posts weakGPSRunnable. initPage creates it on the thread that runs initPage, so
	 * enableGPSWeak must not run before initPage.
	 */
	private Handler weakGPSHandler;
	/**
	 * Set by traffic updates so the next guidance event rebuilds the turn list with new colors.
	 * Nothing in this class sets it back to false, so once set, every later guidance event
	 * rebuilds the list.
	 */
	private boolean hasNewTrafficFlow;

	/**
	 * Map matching status from the previous guidance event. onNavInfoUpdate uses it to detect the
	 * change back to on-track.
	 */
	private MapMatchingIndicator.NAV_STATUS_TYPE navigationStatusType;

	/**
	 * Only passes the model to the base page; all setup waits for initPage.
	 */
	public NavPanelPage(NavPanelModel model) {
		super(model);
	}

	/**
	 * Sets up the page in a fixed order. Resources and the handler come first, then the navigation
	 * view, colors, footer, turn list and toggles. Cached guidance, arrival and traffic state is
	 * replayed after that, and navigation is started last.
	 */
	@Override
	public void initPage() throws ReducePageInitException {
		// The base page initialises before any template is sent from here.
		super.initPage();
		// Must come before showNavigationView, which reads colors from it.
		resourceManager = new RMNavPanelResourceManager();

		// Must exist before showNavigationView, whose weak GPS path posts on this handler.
		weakGPSHandler = new Handler();

		dialogIsShown = false;
		logger.debug("JW init in {}", getClass().getSimpleName());

		showNavigationView();

		// Right arrow icon for the header button that opens trip details.
		String iconPath = MqttMessenger
				.localAssets(NAV_TOPBAR_ARROW_RIGHT_PATH);

		// Initial fill: turn and header colors, blank arrival texts and header image, the right
		// arrow icon, header button colors and the screen background.
		mqttProxy.PopulateTemplate(new TemplateBuilder(TBT_SINGLETURN_BGCOLOR)
				.color(resourceManager.getNavTurnBackgroundColor())
				.next(TBT_TIGHTTURN_BGCOLOR)
				.color(resourceManager.getNavTurnBackgroundColor())
				.next(TBT_HEADER_BG_COLOR)
				.color(resourceManager.getNavHeaderBackgroundColor())

				.next(TBT_ARRIVAL_RIGHT)
				.color(resourceManager.getScreenBackgroundColor())
				.next(TBT_ARRIVAL_TEXT1)
				.text("")
				.next(TBT_ARRIVAL_TEXT2)
				.text("")

				.next(TBT_HEADER_BG_IMAGE)
				.image("")
				.next(TBT_FOOTER_BGCOLOR)
				.color(resourceManager.getNavFooterBackgroundColor())
				.next(TBT_HEADER_RIGHT_BUTTON_ICON)
				.image(iconPath)
				.next(TBT_HEADER_LEFT_BUTTON_BGCOLOR)
				.color(resourceManager.getNavHeaderBackgroundColor())
				.next(TBT_HEADER_RIGHT_BUTTON_BGCOLOR)
				.color(resourceManager.getNavHeaderBackgroundColor())
				.next(TBT_BGCOLOR)
				.color(resourceManager.getScreenBackgroundColor()).build());

		// Waypoint trip test. The same two-part check (waypoint entity set and second route set)
		// recurs in several methods, and a waypoint without a second route counts as no waypoint.
		if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
			isFinalDestination = false;
		}

		// Check if to show next button
		updateButtonsLine(isFinalDestination, isArrived);

		// Update Turn List
		updateTurnList();

		// Show the turns container, header arrow and scroll area; hide the first destination card
		// and the arrival area.
		mqttProxy
				.ChangeVisibility(new String[] { TBT_TURNS_CONTAINER,
						TBT_HEADER_RIGHT_BUTTON_ICON, TBT_SCROLL }, new String[] {
						TBT_FIRST_DEST_CONTAINER, TBT_ARRIVAL_RIGHT });

		// Enable the header right and footer buttons; disable every destination card button and
		// the back button.
		mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON,
				TBT_FOOTER_BUTTONS }, new String[] { TBT_SECOND_DEST_LEFT,
				TBT_SECOND_DEST_RIGHT, TBT_FIRST_DEST_RIGHT,
				TBT_FIRST_DEST_LEFT, TBT_HEADER_LEFT_BUTTON });

		// Check if first event has been triggered, update if yes
		if (model.getLastNavGuidanceEvent() != null) {
			// Replays the cached guidance event so turn data shows at once instead of waiting for
			// the next update.
			onNavInfoUpdate(model.getLastNavGuidanceEvent());
		}

		// check if arrival timeout triggered, show arrival page if yes
		if (model.isArrivalTimeoutExit()) {
			// If the arrival timeout already fired, the arrival screen is shown for the model
			// entity, with isFinalDestination as decided above.
			showArrivalScreen(isFinalDestination, model.getEntity());
		}

		// If unsupported language exit navigation
		model.showErrorIfUnsuportedLanguage();

		// Traffic that arrived before this page existed is adopted and flagged, so the first
		// guidance update redraws the list with traffic colors.
		NavTrafficUpdateEvent lastTrafficEvent = model.getLastTrafficEvent();
		if (lastTrafficEvent != null) {
			this.trafficSegmentList = lastTrafficEvent.getTrafficSegments();
			this.hasNewTrafficFlow = true;
		}

		// Navigation starts only after all templates are in place, so the callbacks it triggers
		// find the page ready.
		model.startNavigation(this);

		checkCrossBorder();
	}

	/**
	 * Fills the turn list from a copy of the route segments starting at index 1, so the segment at
	 * index 0 never becomes a row here. With 4 segments, rows 1, 2 and 3 are sent; with 0 or 1
	 * segment an empty list is sent.
	 */
	private void updateTurnList() {
		logger.debug("update TurnList");
		ListBuilder listBuilder = new ListBuilder();
		List<GuidanceSegment> segmentList = model.getCopyOfCurrentRouteSegmentList();
		for (int i = 1; i < segmentList.size(); i++) {
			listBuilder.addItem(generateListItemBuilder(segmentList, i, false));
		}
		mqttProxy.PopulateList(TBT_TURNLIST, listBuilder.build());
	}

	/**
	 * Rebuilds the whole footer: one exit or next button, then mute, then call. Next appears only
	 * when a non-final stop has been reached. Final not reached, final reached and non-final not
	 * reached all show exit. The mute icon reflects model.isMute at the time of the call.
	 */
	private void updateButtonsLine(boolean isFinalDestination, boolean isArrived) {
		ListBuilder listBuilder = new ListBuilder();
		// if this is the last destination which is not arrived, show end trip
		// button
		if (isFinalDestination && !isArrived) {
			listBuilder
					.addItem(new ListItemBuilder(BTN_EXIT)
							.add(TBT_FOOTER_BUTTON_ICON,
									new Pair(
											IMAGE_KEY_LABEL,
											MqttMessenger
													.localAssets("nav_endtrip_icon_btn.png"))));
		}
		// if a waypoint has been arrived at, show next button
		else if (isArrived && !isFinalDestination) {
			listBuilder
					.addItem(new ListItemBuilder(BTN_NEXT)
							.add(TBT_FOOTER_BUTTON_ICON,
									new Pair(
											IMAGE_KEY_LABEL,
											MqttMessenger
													.localAssets("Nav_left_panel/nav_nextdest_icon_btn.png"))));
		}
		// for other two cases, just show end trip button
		else {
			listBuilder
					.addItem(new ListItemBuilder(BTN_EXIT)
							.add(TBT_FOOTER_BUTTON_ICON,
									new Pair(
											IMAGE_KEY_LABEL,
											MqttMessenger
													.localAssets("nav_endtrip_icon_btn.png"))));
		}
		// show mute button
		listBuilder
				.addItem(
						new ListItemBuilder(BTN_MUTE)
						.add(TBT_FOOTER_BUTTON_ICON,
								new Pair(
										IMAGE_KEY_LABEL,
										MqttMessenger
										.localAssets(model.isMute() ? "nav_mute_icon_btn.png"
												: "nav_unmute_icon_btn.png"))));
		
		// The number from the entity is first passed through LahainaUtils. The call button is
		// disabled when the result is null, empty or only whitespace; the null test before trim
		// keeps trim from running on null.
		String phoneNumber = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(model.getEntity().getPhoneNumber());

		if (TextUtils.isEmpty(phoneNumber == null ? null : phoneNumber.trim())) {
			listBuilder
					.addItem(new ListItemBuilder(BTN_CALL).add(
							TBT_FOOTER_BUTTON_ICON,
							new Pair(IMAGE_KEY_LABEL, MqttMessenger
									.localAssets("nav_call_icon_disable_btn.png")))
							.disable(true));
		} else {
			listBuilder
					.addItem(new ListItemBuilder(BTN_CALL).add(
							TBT_FOOTER_BUTTON_ICON,
							new Pair(IMAGE_KEY_LABEL, MqttMessenger
									.localAssets("nav_call_icon_btn.png"))).disable(
							false));
		}
		// Replaces the footer list as a whole, so callers must always pass the current flags.
		mqttProxy.PopulateList(TBT_FOOTER_BUTTONS, listBuilder.build());
	}

	/**
	 * Blanks the header title and right icon and restores the header right button color before
	 * trip details are drawn.
	 */
	private void resetTripDetailsPageTemplate() {
		mqttProxy.PopulateTemplate(new TemplateBuilder(TBT_HEADER_TEXT).text("")
				.next(TBT_HEADER_RIGHT_BUTTON_BGCOLOR)
				.color(resourceManager.getNavHeaderBackgroundColor())
				.next(TBT_HEADER_RIGHT_BUTTON_ICON).image("").build());
	}

	/**
	 * Draws one trip details card. With true it draws the first card (the waypoint if there is
	 * one, else the destination) together with the header and back button. With false it draws the
	 * second card for the model entity, with totals across both routes. Button and visibility
	 * changes go out before the template itself.
	 */
	private void setupTripDetailsTemplate(boolean showFirstDestination) {
		logger.debug("show tripDetails");
		String backButtonIconPath = MqttMessenger
				.localAssets(NAV_TOPBAR_ARROW_LEFT_PATH);
		String pinIconPath = MqttMessenger
				.localAssets("Nav_left_panel/nav_leftpanel_pin02.png");
		String callIconPath = MqttMessenger
				.localAssets("Nav_left_panel/nav_destdetails_call_btn.png");
		String deleteIconPath = MqttMessenger
				.localAssets("Nav_left_panel/nav_destdetails_delete_btn.png");
		TemplateBuilder templateBuilder = new TemplateBuilder();

		// First card: the default is the model entity and current route, replaced below by the
		// waypoint and second route on a waypoint trip.
		if (showFirstDestination) {
			Entity firstDestination = model.getEntity();
			Route routeToBeShown = model.getRoute();
			// show first destination details
			if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
				// if we have a waypoint then the waypoint is the first
				// destination
				firstDestination = model.getWayPointEntity();
				routeToBeShown = model.getSecondRoute();

			}

			// The street part is lowercased and then capitalized, and joined to the city with a
			// space. The second card joins them with a line break instead.
			String destinationStreetAddress = WordUtil
					.capitalize(AddressUtil
							.extractStreetAddress(firstDestination)
							.toLowerCase())
					+ " " + AddressUtil.extractCityAddress(firstDestination);
			String destinationNameText = LahainaUtils
					.getName(firstDestination);
			// Distance and ETA come from the planned route info, not the live event;
			// updateTripDetails overwrites them on the next guidance event.
			String destinationDistanceText = LahainaUtils
					.convertDistance(routeToBeShown.getRouteInfo()
							.getTravelDistanceInMeters());

			String destinationStatsText = LahainaUtils
					.getEta(routeToBeShown)
					+ resourceManager.getNavStatsSeparator()
					+ destinationDistanceText;

			// After arrival the stats are forced to zero time and zero distance, built from two
			// string resources joined by a middle dot.
			if (isArrived) {
				destinationStatsText = "0"
						+ TnApplication.application.getResources().getString(2131821249)
						+ " \u00b7 0"
						+ TnApplication.application.getResources().getString(2131821241);
			}

			// The header is grey when navigation is not enabled and uses the resource header color
			// otherwise.
			int etaContainerColor = model.isNavigationEnabled() ? resourceManager
					.getNavHeaderBackgroundColor() : DIST_GRAY_TXT_COLOR;

			// Chained onto the empty builder from the top, so every slot here is added with next.
			templateBuilder = templateBuilder
							.next(TBT_HEADER_BG_COLOR)
							.color(etaContainerColor)
							.next(TBT_HEADER_TEXT)
							.text(
									TnApplication.application
											.getString(2131820844))
							.textColor(WHITE_TXT_COLOR)
							.color(etaBannerColor)
							.next(TBT_HEADER_LEFT_BUTTON_BGCOLOR)
							.color(etaContainerColor)
							.next(TBT_HEADER_LEFT_BUTTON_ICON)
							.image(backButtonIconPath)
							.next(TBT_FIRST_DEST_BGCOLOR)
							.color(resourceManager
									.getTripDetailsBackgroundColor())
							.next(TBT_FIRST_DEST_NAME)
							.text(getDisplayedEntityName(destinationNameText))
							.textColor(WHITE_TXT_COLOR)
							.next(TBT_FIRST_DEST_STREET)
							.text(destinationStreetAddress)
							.textColor(
									resourceManager
											.getTripDetailsStreetTextColor())
							.next(TBT_FIRST_DEST_STATS)
							.text(destinationStatsText)
							.textColor(WHITE_TXT_COLOR)
							.next(TBT_FIRST_DEST_LEFT_BGCOLOR)
							.color(resourceManager
									.getTripDetailsBackgroundColor())
							.next(TBT_FIRST_DEST_RIGHT_BGCOLOR)
							.color(resourceManager
									.getTripDetailsBackgroundColor())
							.next(TBT_FIRST_DEST_RIGHT_ICON)
							.image(deleteIconPath)
							.next(TBT_SECOND_DEST_BGCOLOR)
							.color(resourceManager.getTripDetailsBackgroundColor());

			// Default enablement: back button and delete button on, header right off. A missing
			// number disables the call button as well; a present one is added to the enabled list
			// instead.
			String[] leftListTemplate = new String[] { TBT_HEADER_LEFT_BUTTON,
					TBT_FIRST_DEST_RIGHT };
			String[] rightListTemplate = new String[] { TBT_HEADER_RIGHT_BUTTON };

			// Here the number is read straight from the entity, while the footer runs it through
			// LahainaUtils first.
			String phoneNumber = firstDestination.getPhoneNumber();

			if (TextUtils
					.isEmpty(phoneNumber == null ? null : phoneNumber.trim())) {
				String callDisabledImagePath = MqttMessenger
						.localAssets("nav_destdetails_call_btn_disabled.png");

				templateBuilder = templateBuilder.next(
						TBT_FIRST_DEST_LEFT_ICON).image(callDisabledImagePath);
				rightListTemplate = new String[] { TBT_FIRST_DEST_LEFT,
						TBT_HEADER_RIGHT_BUTTON };

			} else {

				templateBuilder = templateBuilder.next(TBT_FIRST_DEST_LEFT_ICON)
						.image(callIconPath);
				leftListTemplate = new String[] { TBT_FIRST_DEST_LEFT,
						TBT_HEADER_LEFT_BUTTON, TBT_FIRST_DEST_RIGHT };

			}

			// Button changes go out before the template, so the card's enablement is already set
			// when its content arrives.
			mqttProxy.ChangeButtons(leftListTemplate, rightListTemplate);
			// Show the back icon; hide the header right icon and button.
			mqttProxy.ChangeVisibility(new String[] {
					TBT_HEADER_LEFT_BUTTON_ICON }, new String[] {
					TBT_HEADER_RIGHT_BUTTON_ICON, TBT_HEADER_RIGHT_BUTTON });

			mqttProxy.PopulateTemplate(templateBuilder.build());
		} else {
			// show second destination details
			Entity secondDestination = model.getEntity();

			// Second card: the address uses a line break between street and city, unlike the first
			// card.
			String destinationStreetAddress = WordUtil
					.capitalize(AddressUtil
							.extractStreetAddress(secondDestination)
							.toLowerCase())
					+ "\n"
					+ AddressUtil.extractCityAddress(secondDestination);
			String destinationNameText = LahainaUtils
					.getName(secondDestination);
			// Distance and time add the current route and the second route. For example, 2000 m
			// plus 3500 m gives 5500 m before convertDistance formats it.
			RouteInfo routeInfo = model.getRoute().getRouteInfo();
			String destinationDistanceText = LahainaUtils
					.convertDistance(routeInfo.getTravelDistanceInMeters()
							+ model.getSecondRoute().getRouteInfo()
									.getTravelDistanceInMeters());
			String destinationStatsText = LahainaUtils
					.formatDuration(routeInfo.getTravelTimeInSeconds()
							+ model.getSecondRoute().getRouteInfo()
									.getTravelTimeInSeconds())
					+ resourceManager.getNavStatsSeparator()
					+ destinationDistanceText;

			// The card content is sent in one template; the call icon follows separately below
			// through templateBuilder.
			mqttProxy.PopulateTemplate(new TemplateBuilder(TBT_HEADER_BG_COLOR)
					.color(resourceManager.getNavHeaderBackgroundColor())
					.next(TBT_SECOND_DEST_BGCOLOR)
					.color(resourceManager.getTripDetailsBackgroundColor())
					.next(TBT_SECOND_DEST_ICON).image(pinIconPath)
					.next(TBT_SECOND_DEST_NAME).text(destinationNameText)
					.textColor(WHITE_TXT_COLOR).next(TBT_SECOND_DEST_STREET)
					.text(destinationStreetAddress)
					.textColor(resourceManager.getTripDetailsStreetTextColor())
					.next(TBT_SECOND_DEST_STATS).text(destinationStatsText)
					.textColor(WHITE_TXT_COLOR).next(TBT_SECOND_DEST_LEFT_BGCOLOR)
					.color(resourceManager.getTripDetailsBackgroundColor())
					.next(TBT_SECOND_DEST_RIGHT_BGCOLOR)
					.color(resourceManager.getTripDetailsBackgroundColor())
					.next(TBT_SECOND_DEST_RIGHT_ICON).image(deleteIconPath)
					.build());

			// The defaults enable the back button and the first card's right button, and disable
			// header right.
			String[] leftListTemplate = new String[] { TBT_HEADER_LEFT_BUTTON,
					TBT_FIRST_DEST_RIGHT };
			String[] rightListTemplate = new String[] { TBT_HEADER_RIGHT_BUTTON };
			// Without a number, only this card's call button is added to the disabled list and the
			// defaults stay. With one, the enabled list becomes this card's two buttons and header
			// right stays disabled.
			String phoneNumber = secondDestination.getPhoneNumber();

			if (TextUtils
					.isEmpty(phoneNumber == null ? null : phoneNumber.trim())) {
				String callDisabledImagePath = MqttMessenger
						.localAssets("nav_destdetails_call_btn_disabled.png");
				templateBuilder = templateBuilder.next(
						TBT_SECOND_DEST_LEFT_ICON).image(callDisabledImagePath);
				rightListTemplate = new String[] { TBT_SECOND_DEST_LEFT };

			} else {

				templateBuilder = templateBuilder.next(
						TBT_SECOND_DEST_LEFT_ICON).image(callIconPath);
				leftListTemplate = new String[] { TBT_SECOND_DEST_RIGHT,
						TBT_SECOND_DEST_LEFT };
			}

			// Button changes are sent before the visibility changes that depend on the chosen
			// lists.
			mqttProxy.ChangeButtons(leftListTemplate, rightListTemplate);

			// In the no-number case the back button is enabled, so its icon is shown. In the
			// number case header right is disabled, so its icon is hidden.
			if (Arrays.asList(leftListTemplate).contains(TBT_HEADER_LEFT_BUTTON)) {
				mqttProxy.ChangeVisibility(
						new String[] { TBT_HEADER_LEFT_BUTTON_ICON },
						new String[] {});
			}

			if (Arrays.asList(rightListTemplate).contains(
					TBT_HEADER_RIGHT_BUTTON)) {
				mqttProxy.ChangeVisibility(new String[] {},
						new String[] { TBT_HEADER_RIGHT_BUTTON_ICON });
			}

			// templateBuilder here is still the empty builder made at the top of the method, so
			// only the call icon slot is sent.
			mqttProxy.PopulateTemplate(templateBuilder.build());

		}

	}

	/**
	 * Footer items are matched by itemTag first, other buttons by parent name. A missing itemTag
	 * becomes the string "null" through String.valueOf, which matches no tag and falls through to
	 * the parent checks. If reading params throws, value stays empty and only the parent checks
	 * apply.
	 */
	@Override
	public void onButtonTouch(String parent, Map<String, Object> params) {
		logger.debug("JW onButtonTouch {}", parent);
		String value = "";
		try {
			value = String.valueOf(params.get("itemTag"));
			logger.debug("JW params{}", params.get("itemTag"));
		} catch (Exception e) {
			logger.debug("NavPanelPage onButtonTouch errorMessage = {} , exception = {} ",
					e.toString(), e);
		}

		if (value.equals(BTN_EXIT)) {
			showOrDismissDialog();
		} else if (value.equals(BTN_NEXT)) {
			startNextRoute();
		} else if (value.equals(BTN_MUTE)) {
			// Toggles mute, then rebuilds the footer so the mute icon follows. The final flag is
			// recomputed from the waypoint test rather than taken from isFinalDestination.
			if (model.isMute()) {
				model.unmute();
			} else {
				model.mute();
			}
			if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
				updateButtonsLine(false, isArrived);
			} else {
				updateButtonsLine(true, isArrived);
			}

		} else if (value.equals(BTN_CALL)) {
			logger.debug("Call Footer button clicked ");
			callEntity();

		} else if (parent.equals(TBT_HEADER_RIGHT_BUTTON)) {
			logger.debug("TBT_HEADER_RIGHT_BUTTON PRESSED");
			// Opens trip details. On a waypoint trip the second card is drawn first; the first
			// card is then drawn in every case, so its button and visibility settings are the last
			// ones sent.
			isTripDetailsShowing = true;
			resetTripDetailsPageTemplate();
			if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
				logger.debug("tripdetails with waypoint");
				setupTripDetailsTemplate(false);
			}

			logger.debug("tripdetails without waypoint");
			setupTripDetailsTemplate(true);
			// Show both destination cards; hide the turns container.
			mqttProxy.ChangeVisibility(new String[] { TBT_FIRST_DEST_CONTAINER,
					TBT_SECOND_DEST_CONTAINER }, new String[] { TBT_TURNS_CONTAINER });
			// Replaying the last event fills live stats through updateTripDetails and rebuilds the
			// turn list from row 0, since isTripDetailsShowing is now true.
			if (model.getLastNavGuidanceEvent() != null) {
				onNavInfoUpdate(model.getLastNavGuidanceEvent());
			}

		} else if (parent.equals(TBT_HEADER_LEFT_BUTTON)) {
			// Back from trip details: the flag is cleared, the turn view restored, and the last
			// event replayed so the header ETA and turn list come back.
			isTripDetailsShowing = false;
			showNavigationView();
			if (model.getLastNavGuidanceEvent() != null) {
				onNavInfoUpdate(model.getLastNavGuidanceEvent());
			}

		} else if (parent.equals(TBT_FIRST_DEST_LEFT)) {
			// Call Destination
			logger.debug("FIRST Destination call button clicked ");
			callEntity();

		} else if (parent.equals(TBT_FIRST_DEST_RIGHT)) {
			// With a waypoint, this button asks to delete the waypoint. Without one, it opens the
			// exit dialog before arrival, and after arrival it only disables itself.
			if (model.getWayPointEntity() != null) {
				// show dialog to delete the first destination
				if (!dialogIsShown) {
					showDialog(
							DELETE_WAYPOINT_CONFIRM_DIALOG,
							0,
							TnApplication.application.getResources().getString(2131820838),
							2,
							new String[] {
									TnApplication.application.getResources()
											.getString(2131821968),
									TnApplication.application.getResources()
											.getString(2131820716)},
							new boolean[] { false, false });
					dialogIsShown = true;
				}
			} else {
				// show exit dialog if the whole trip is not arrived yet.
				if (!isArrived) {
					showOrDismissDialog();
				} else {
					mqttProxy.ChangeButtons(new String[] {},
							new String[] { TBT_FIRST_DEST_RIGHT });
				}
			}

		} else if (parent.equals(TBT_TURNS_BUTTON)) {
			// Replays the last voice prompt; the screen is unchanged.
			model.repeatLastAudio();

		} else if (parent.equals(TBT_SECOND_DEST_LEFT)) {
			// Call second destination
			String phoneNum = model.getEntity().getPhoneNumber();

			// Calls only when the number has at least 5 characters; shorter ones, e.g. a
			// 4-character number, do nothing.
			if (phoneNum != null && phoneNum.length() >= 5) {
				getSPIService().callPoi(model.getEntity());
			}

		} else if (parent.equals(TBT_SECOND_DEST_RIGHT)) {
			// Asks to delete the final destination; onDialogTouch acts on the answer.
			if (!dialogIsShown) {
				showDialog(
						DELETE_CONFIRM_DIALOG,
						0,
						TnApplication.application.getResources().getString(2131820838),
						2,
						new String[] { TnApplication.application.getResources()
								.getString(2131821968),
								TnApplication.application.getResources()
										.getString(2131820716) }, new boolean[] {
								false, false });
				dialogIsShown = true;
			}
		}
	}

	/**
	 * Returns to the turn view. A failed deviation wins over weak GPS: it shows the no-service
	 * icon and off-route text and greys the header. Otherwise weak GPS greys the header and shows
	 * its warning, or the header is restored. Header, footer, toggles and buttons are then reset
	 * for navigation.
	 */
	private void showNavigationView() {
		logger.debug("NavPanelPage showNavigationView");
		this.isTripDetailsShowing = false;
		String iconPath = MqttMessenger
				.localAssets(NAV_TOPBAR_ARROW_RIGHT_PATH);
		if (model.isDeviationFailed()) {
			logger.debug("NavPanelPage showNavigationView deviation has failed.");
			showOffRouteNoServiceIcon(true);
			showOffRouteMessage(true);
			disableNavScreen(true);
		} else {
			showOffRouteNoServiceIcon(false);
			showOffRouteMessage(false);
			if (model.isWeakGPS()) {
				logger.debug("NavPanelPage showNavigationView GPS is Weak ");
				this.enableGPSWeak(true);
				disableNavScreen(true);
			} else {
				this.enableGPSWeak(false);
				disableNavScreen(false);
			}
		}

		// Blank header title, normal turn and footer colors, and the right arrow icon again.
		mqttProxy
				.PopulateTemplate(new TemplateBuilder(TBT_TIGHTTURN_BGCOLOR)
						.color(resourceManager.getNavTurnBackgroundColor())
						.next(TBT_HEADER_TEXT).text("")

						.next(TBT_FOOTER_BGCOLOR)
						.color(resourceManager.getNavFooterBackgroundColor())
						.next(TBT_HEADER_RIGHT_BUTTON_ICON).image(
								iconPath).build());

		// Show turns and the header right button; hide both destination cards and the back icon.
		mqttProxy.ChangeVisibility(new String[] { TBT_TURNS_CONTAINER,
				TBT_HEADER_RIGHT_BUTTON_ICON, TBT_HEADER_RIGHT_BUTTON },
				new String[] { TBT_FIRST_DEST_CONTAINER,
						TBT_SECOND_DEST_CONTAINER, TBT_HEADER_LEFT_BUTTON_ICON });

		// Enable header right, disable the back button.
		mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON },
				new String[] { TBT_HEADER_LEFT_BUTTON });
	}

	/**
	 * Blanks the header title and brings back the header right button, icon and enablement,
	 * without touching colors or the destination cards.
	 */
	private void resetHeaderTemplate() {
		mqttProxy.PopulateTemplate(new TemplateBuilder(TBT_HEADER_TEXT).text("")
				.build());

		mqttProxy.ChangeVisibility(new String[] { TBT_HEADER_RIGHT_BUTTON_ICON,
				TBT_HEADER_RIGHT_BUTTON }, new String[] {});

		mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON },
				new String[] { TBT_HEADER_LEFT_BUTTON });

	}

	/**
	 * Calls the waypoint on a waypoint trip, otherwise the destination. The number must have at
	 * least 5 characters, or nothing happens.
	 */
	private void callEntity() {
		String phoneNum = "";
		Entity entityToBeCalled = null;
		if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
			phoneNum = model.getWayPointEntity().getPhoneNumber();
			entityToBeCalled = model.getWayPointEntity();
		} else {
			phoneNum = model.getEntity().getPhoneNumber();
			entityToBeCalled = model.getEntity();
		}

		if (phoneNum != null && phoneNum.length() >= 5) {
			getSPIService().callPoi(entityToBeCalled);
		}
	}

	/**
	 * Any touch hides the dialog and clears dialogIsShown before the type is checked, so a
	 * non-zero index just closes it. Index 0 is the confirming button in all three dialogs.
	 */
	@Override
	protected void onDialogTouch(String dialogType, int index) {
		this.setDialogVisible(false);
		logger.debug("JW dialog button clicked {} button: {}", dialogType, index);

		dialogIsShown = false;

		if (EXIT_CONFIRM_DIALOG.equals(dialogType)) {
			if (index == 0) {
				this.isTripDetailsShowing = false;
				logger.debug("JW dialog EXIT OK  PRESSED {} button: {}",
						dialogType, index);
				// Order: stop navigation, blank the turn slots, restore the turns view, then
				// cancel the arrival handler, speech and the route.
				model.exitNavigation();
				resetNavigationPaneOnExitNavigation();

				mqttProxy
						.ChangeVisibility(
								new String[] { TBT_TURNS_CONTAINER },
								new String[] { TBT_FIRST_DEST_CONTAINER,
										TBT_SECOND_DEST_CONTAINER });

				model.cancelArrivalHandler();

				model.cancelTTS();
				getSPIService().cancelRoute();
			}
		} else if (DELETE_CONFIRM_DIALOG.equals(dialogType)) {
			if (index == 0) {
				// delete second trip, show the view of first trip(similar to
				// onNavigationStart)
				isTripDetailsShowing = false;
				// The model is rewritten while navigation is stopped. setEntity must read the
				// waypoint before the next line clears it; then the second route becomes the route
				// and navigation restarts on it.
				model.exitNavigation();
				resetNavigationPaneOnExitNavigation();
				resetSecondTripDetailsView();
				model.setEntity(model.getWayPointEntity());
				model.setWayPointEntity(null);
				model.setRoute(model.getSecondRoute());
				model.setSecondRoute(null);
				model.startNavigation(this);

			}
		} else if (DELETE_WAYPOINT_CONFIRM_DIALOG.equals(dialogType)) {
			if (index == 0) {

				isTripDetailsShowing = false;
				// Same sequence as the delete dialog, but the model entity is kept and only the
				// waypoint is dropped.
				model.exitNavigation();
				resetNavigationPaneOnExitNavigation();
				resetSecondTripDetailsView();
				model.setWayPointEntity(null);
				model.setRoute(model.getSecondRoute());
				model.setSecondRoute(null);
				model.startNavigation(this);
			}
		}
	}

	/**
	 * Blanks the header right text and the main turn fields, so stale guidance does not stay on
	 * screen while navigation restarts.
	 */
	private void resetNavigationPaneOnExitNavigation() {

		mqttProxy.PopulateTemplate(new TemplateBuilder(
				TBT_HEADER_RIGHT_BUTTON_TEXT).text("")

		.next(TBT_TIGHTMAIN_DIST).text("")

		.next(TBT_TIGHTALT_ROAD).text("")

		.next(TBT_TIGHTMAIN_ICON).image("")

		.next(TBT_SINGLETURN_ICON).image("")

		.next(TBT_SINGLETURN_DIST).text("")

		.next(TBT_SINGLETURN_ROAD).text("").build());

	}

	/**
	 * Leaves the second card: turns view and header right come back, the back button and both
	 * second-card buttons are disabled, header colors are restored and every second-card field is
	 * blanked.
	 */
	private void resetSecondTripDetailsView() {

		mqttProxy.ChangeVisibility(
				new String[] { TBT_TURNS_CONTAINER,
						TBT_HEADER_RIGHT_BUTTON_ICON }, new String[] {});

		mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON },
				new String[] { TBT_HEADER_LEFT_BUTTON, TBT_SECOND_DEST_RIGHT,
						TBT_SECOND_DEST_LEFT });

		String iconPath = MqttMessenger
				.localAssets(NAV_TOPBAR_ARROW_RIGHT_PATH);

		mqttProxy
				.PopulateTemplate(new TemplateBuilder(TBT_TIGHTTURN_BGCOLOR)
						.color(resourceManager.getNavTurnBackgroundColor())
						.next(TBT_HEADER_BG_COLOR)
						.color(resourceManager.getNavHeaderBackgroundColor())
						.next(TBT_FOOTER_BGCOLOR)
						.color(resourceManager.getNavFooterBackgroundColor())
						.next(TBT_HEADER_RIGHT_BUTTON_ICON).image(iconPath)
						.next(TBT_HEADER_LEFT_BUTTON_BGCOLOR)
						.color(resourceManager.getNavHeaderBackgroundColor())
						.next(TBT_HEADER_RIGHT_BUTTON_BGCOLOR)
            .color(resourceManager.getNavHeaderBackgroundColor())
        .next(TBT_SECOND_DEST_NAME).text("")
				.next(TBT_SECOND_DEST_STREET).text("")
				.next(TBT_SECOND_DEST_STATS).text("")
				.next(TBT_SECOND_DEST_LEFT_ICON).image("")
				.next(TBT_SECOND_DEST_RIGHT_ICON).image("")
				.next(TBT_SECOND_DEST_ICON).image("").build());

	}

	/**
	 * Runs when a leg begins. It closes any dialog, resets the header, leaves trip details, clears
	 * arrival, writes the planned ETA and distance, restores header colors and rebuilds the turn
	 * list.
	 */
	@Override
	public void onNavigationStart(int mode) {
		super.onNavigationStart(mode);
		logger.debug("ON NAVIGATION START ");
		mqttProxy.DismissDialog();
		resetHeaderTemplate();
		if (isTripDetailsShowing) {
			showNavigationView();
			isTripDetailsShowing = false;
		}
		isArrived = false;
		resetArrivalPage();

		String destinationDistanceText = LahainaUtils
				.convertDistance(model.getRoute().getRouteInfo()
						.getTravelDistanceInMeters());
		// Joined with a fixed middle dot, while trip details use the resource manager's separator.
		String destinationStatsText = LahainaUtils.getEta(model.getRoute()) + " \u00B7 "
				+ destinationDistanceText;

		mqttProxy.PopulateTemplate(new TemplateBuilder(
				TBT_HEADER_RIGHT_BUTTON_TEXT).text(destinationStatsText)
				.textColor(WHITE_TXT_COLOR).build());
		disableNavScreen(false);

		// The last known location is read only to log the start position.
		Location location = TnLocationManager.getInstance()
				.getLastKnownLocation();

		logger.debug("JW start route original location{},{}",
				location.getLatitude(), location.getLongitude());

		updateTurnList();
	}

	/**
	 * Restarts navigation on a new route and restores the scroll area, header arrow and buttons
	 * before redrawing the turn list and clearing arrival.
	 */
	@Override
	public void onNewRoute() {
		logger.debug("ON NEW ROUTE");
		model.startNavigation(this);

		mqttProxy.ChangeVisibility(new String[] { TBT_SCROLL,
				TBT_HEADER_RIGHT_BUTTON_ICON }, new String[] {
				TBT_ARRIVAL_TEXT1, TBT_ARRIVAL_TEXT2 });

		mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON },
				new String[] { TBT_HEADER_LEFT_BUTTON });

		updateTurnList();
		resetArrivalPage();
	}

	/**
	 * Clears the arrival flag and texts, shows the scroll area again and hides the arrival area.
	 */
	private void resetArrivalPage() {
		logger.debug("NavPanelPage resetArrivalPage ");
		isArrived = false;
		// Reset arrival text
		TemplateBuilder templateBuilder = new TemplateBuilder()
				.next(TBT_ARRIVAL_TEXT1)
				.text("")
				.next(TBT_ARRIVAL_TEXT2)
				.text("");

		mqttProxy.PopulateTemplate(templateBuilder.build());
		mqttProxy.ChangeVisibility(new String[] { TBT_SCROLL },
				new String[] { TBT_ARRIVAL_RIGHT });

	}

	/**
	 * Main guidance handler. It updates the header ETA, draws either the tight-turn or the
	 * single-turn layout, detects arrival once, rebuilds the turn list when needed, reacts to
	 * deviation and refreshes trip details. The order matters: arrival handling runs before the
	 * list rebuild and the deviation check, both of which read isArrived.
	 */
	@Override
	public void onNavInfoUpdate(HUNavGuidanceInfoEvent event) {
		checkCrossBorder();
		String currentDistanceStr = event
				.getFormattedDistanceToDestinationInMeters();
		String distToTurn = event.getFormattedDistanceToTurnInMeters();
		String nextStreet = event.getValidNextStreetName();

		logger.debug(
				"NavPanelPage onNavInfoUpdate distance={} distToTurn-{} nextStreet={} navStatus {}",
				currentDistanceStr, distToTurn, nextStreet,
				event.getNavStatusType());

		// The first event seeds the stored status so the comparison below always has a value. A
		// change from any other status to on-track re-enables the header and clears the off-route
		// warnings; deviated to on-track is one such case.
		if (this.navigationStatusType == null) {
			this.navigationStatusType = event.getNavStatusType();
		}
		if (event.getNavStatusType() == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK
				&& !this.navigationStatusType.equals(event.getNavStatusType())) {
			disableNavScreen(false);
			showOffRouteNoServiceIcon(false);
			showOffRouteMessage(false);
		}

		if (!this.navigationStatusType.equals(event.getNavStatusType())) {
			this.navigationStatusType = event.getNavStatusType();
		}
		// The ETA text is cached on every event, even when it is not displayed, so that removing a
		// message can restore it.
		this.currentEtaAndDuration = event
				.getFormattedTimeToDestinationInSeconds()
				+ " \u00B7 "
				+ currentDistanceStr;

		// The header ETA is written only when not arrived, not in trip details and with no warning
		// message in the header.
		if (!event.isArrived() && !isTripDetailsShowing && !gpsWeakMessageShown
				&& !offRouteMessageShown) {
			TemplateBuilder templateBuilder = new TemplateBuilder(
					TBT_HEADER_RIGHT_BUTTON_TEXT).text(
					this.currentEtaAndDuration).textColor(WHITE_TXT_COLOR);
			mqttProxy.PopulateTemplate(templateBuilder.build());
		}

		boolean isTightTurn = event.isTightTurn();

		// tight turn
		TemplateBuilder templateBuilder = new TemplateBuilder();

		// Tight turn: the single-turn slots are blanked, the upper row gets the current turn, and
		// the lower row the following segment with its own length. If there is no next segment,
		// the builder stays empty and an empty template is sent.
		if (isTightTurn) {
			GuidanceSegment tightTurnSegment = model.getNextGuidanceSegment();

			if (tightTurnSegment != null) {
				// use the segment after the tight turn to update the bottom
				// information
				String nextDistStr = LahainaUtils
						.getFormattedDistanceToTurn((int) tightTurnSegment
								.getLengthInMeter());
				// Street name for the lower row comes from the event, while its distance and icon
				// come from the model's next segment.
				String nextRoadName = event.getValidTightTurnStreetName();

				templateBuilder = templateBuilder
						.next(TBT_SINGLETURN_DIST)
						.text("")
						.textColor(WHITE_TXT_COLOR)

						.next(TBT_HEADER_BG_COLOR)
						.textColor(HEADER_BG_COLOR)

						.next(TBT_SINGLETURN_ROAD)
						.text("")
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_SINGLETURN_ICON)
						.image("")

						.next(TBT_TIGHTTURN_BGCOLOR)
						.color(
								resourceManager
										.getNavTightTurnBackgroundColor())

						// use tightturn next turn road name to update the
						// top for next turn
						.next(TBT_TIGHTMAIN_ROAD)
						.text(nextStreet)
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_TIGHTMAIN_DIST)
						.text(distToTurn)
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_TIGHTMAIN_ICON)
						.image(
								MqttMessenger
										.localAssets("tightturn_icon_big_70/tightturn_icon_big_"
												+ TurnIconHelper
														.getTurnIconName(event.getTurnType())
												+ UNFOCUSED_LABEL))

						.next(TBT_TIGHTALT_ROAD)
						.text(nextRoadName)
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_TIGHTALT_THEN)
						.text(
								TnApplication.application.getResources().getString(2131821790))
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_TIGHTALT_DIST)
						.text(nextDistStr)
						.textColor(WHITE_TXT_COLOR)
						.next(TBT_TIGHTALT_ICON)
						.image(
								MqttMessenger
										.localAssets("tightturn_icon_small_50/tightturn_icon_small_"
												+ TurnIconHelper
														.getTurnIconName(tightTurnSegment
																.getTurnType())
												+ UNFOCUSED_LABEL));
			}
		} else {
			// single turn
			templateBuilder = templateBuilder
					.next(TBT_SINGLETURN_DIST)
					.text(distToTurn)
					.textColor(WHITE_TXT_COLOR)

					.next(TBT_HEADER_BG_COLOR)
					.textColor(HEADER_BG_COLOR)

					.next(TBT_SINGLETURN_ROAD)
					.text(nextStreet)
					.textColor(WHITE_TXT_COLOR)
					.next(TBT_SINGLETURN_ICON)
					.image(
							MqttMessenger
									.localAssets("turn_icon_big_140/turn_icon_big_"
											+ TurnIconHelper
													.getTurnIconName(event.getTurnType())
											+ UNFOCUSED_LABEL))
					.next(TBT_TIGHTTURN_BGCOLOR)
					.color(resourceManager.getNavTurnBackgroundColor())

					.next(TBT_TIGHTALT_THEN)
					.text("")
					.next(TBT_TIGHTMAIN_ROAD)
					.text("")
					.next(TBT_TIGHTMAIN_DIST)
					.text("")
					.next(TBT_TIGHTMAIN_ICON)
					.image("")
					.next(TBT_TIGHTALT_ROAD)
					.text("")
					.next(TBT_TIGHTALT_DIST)
					.text("")
					.next(TBT_TIGHTALT_ICON)
					.image("");
		}

		// A single template per event carries whichever layout was chosen; the single-turn branch
		// blanks every tight-turn slot and restores the normal turn background.
		mqttProxy.PopulateTemplate(templateBuilder.build());

		// model.isArrived is given the current flag, and the extra !isArrived check shows the
		// arrival screen only once per leg.
		if (model.isArrived(event, isArrived) && !isArrived) {
			logger.debug("NavPanelPage Destination is arrived ");
			isArrived = true;
			// there is a extra stop
			Entity destinationEntity;
			if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
				destinationEntity = model.getWayPointEntity();
				isFinalDestination = false;
			} else {
				destinationEntity = model.getEntity();
				isFinalDestination = true;
			}

			showArrivalScreen(isFinalDestination, destinationEntity);
			updateButtonsLine(isFinalDestination, isArrived);
		}

		// The list is rebuilt when segments changed, traffic arrived, trip details are showing or
		// a tight turn is active. The start row is 1 normally and 2 on a tight turn, because the
		// next segment is already in the tight-turn layout. Trip details use 0, which overrides
		// the tight turn. With 6 segments and a tight turn, rows 2 to 5 are sent.
		if (model.hasRouteSegmentChanged() || hasNewTrafficFlow
				|| isTripDetailsShowing || isTightTurn) {
			ListBuilder listBuilder = new ListBuilder();
			int index = 1;

			if (isTightTurn) {
				index = 2;
			}

			if (isTripDetailsShowing) {
				index = 0;
			}

			List<GuidanceSegment> segmentList = model
					.getCopyOfCurrentRouteSegmentList();

			for (; index < segmentList.size(); index++) {
				// Only row 0 gets true as the last argument.
				listBuilder.addItem(generateListItemBuilder(segmentList, index,
						index == 0));
			}
			logger.debug("JW NavPanelPage populate turn list segment list size= {}",
					segmentList.size());
			mqttProxy.PopulateList(TBT_TURNLIST, listBuilder.build());

		}

		// A deviation before arrival asks the model for a deviation request and greys the header;
		// the return to on-track at the top of this method undoes the grey.
		if (event.getNavStatusType() == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED
				&& !isArrived) {
			model.setRequestDeviation(true);
			disableNavScreen(true);
		}
		// Runs last so the trip details stats use this event's values.
		updateTripDetails(event);
	}

	/**
	 * Refreshes stats only while trip details show. On a waypoint trip, the first card uses the
	 * event's remaining values and the second adds the second route, e.g. 1200 m left plus 3000 m
	 * gives 4200 m. On the final leg only the first card is written. A non-final leg that no
	 * longer has both waypoint fields sends nothing.
	 */
	private void updateTripDetails(HUNavGuidanceInfoEvent event) {
		if (isTripDetailsShowing) {
			TemplateBuilder builder = new TemplateBuilder();
			if (!isFinalDestination) {
				if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
					int distInMeters = event.getDistanceToDestinationInMeters();
					String distanceToFirstDestination = event
							.getFormattedDistanceToDestinationInMeters();
					String firstDestinationETA = event
							.getFormattedTimeToDestinationInSeconds();
					String firstStatsText = firstDestinationETA
							+ resourceManager.getNavStatsSeparator()
							+ distanceToFirstDestination;

					String destinationDistanceText = LahainaUtils
							.convertDistance(distInMeters
									+ model.getSecondRoute().getRouteInfo()
											.getTravelDistanceInMeters());

					String secondStatsText = LahainaUtils
							.formatDuration(model.getSecondRoute().getRouteInfo()
									.getTravelTimeInSeconds()
									+ event.getTimeToDestinationInSeconds())
							+ resourceManager.getNavStatsSeparator()
							+ destinationDistanceText;

					builder = builder
							.next(TBT_SECOND_DEST_STATS).text(secondStatsText)
							.textColor(WHITE_TXT_COLOR)
							.next(TBT_FIRST_DEST_STATS).text(firstStatsText)
							.textColor(WHITE_TXT_COLOR);

					mqttProxy.PopulateTemplate(builder.build());

				}
			} else {
				String distanceToFirstDestination = event
						.getFormattedDistanceToDestinationInMeters();
				String firstDestinationETA = event
						.getFormattedTimeToDestinationInSeconds();
				String firstStatsText = firstDestinationETA
						+ resourceManager.getNavStatsSeparator()
						+ distanceToFirstDestination;
				builder = builder.next(TBT_FIRST_DEST_STATS)
						.text(firstStatsText).textColor(WHITE_TXT_COLOR);
				mqttProxy.PopulateTemplate(builder.build());
			}

		}

	}

	/**
	 * Greys or restores the header, left and right button backgrounds together. Only colors
	 * change; button enablement stays as it was.
	 */
	private void disableNavScreen(boolean disable) {
		logger.debug("NavPanelPage disableNavScreen disable= {}", disable);
		TemplateBuilder templateBuilder = new TemplateBuilder();

		templateBuilder = disable ? templateBuilder
				.next(TBT_HEADER_BG_COLOR)
				.color(DIST_GRAY_TXT_COLOR)
				.next(TBT_HEADER_LEFT_BUTTON_BGCOLOR)
				.color(DIST_GRAY_TXT_COLOR)
				.next(TBT_HEADER_RIGHT_BUTTON_BGCOLOR)
				.color(DIST_GRAY_TXT_COLOR)

				: templateBuilder.next(TBT_HEADER_BG_COLOR)
						.color(resourceManager.getNavHeaderBackgroundColor())
						.next(TBT_HEADER_LEFT_BUTTON_BGCOLOR)
						.color(resourceManager.getNavHeaderBackgroundColor())
						.next(TBT_HEADER_RIGHT_BUTTON_BGCOLOR)
						.color(resourceManager.getNavHeaderBackgroundColor());

		mqttProxy.PopulateTemplate(templateBuilder.build());
	}

	/**
	 * Shows arrival. It leaves trip details if open, clears the weak GPS warning and grey header,
	 * builds the side text from the last turn type, sets the header right button by whether a
	 * further leg remains, swaps the scroll area for the arrival texts, and fills name, address
	 * and header text.
	 */
	public void showArrivalScreen(boolean isFinalDestination, Entity entity) {

		TemplateBuilder templateBuilder = new TemplateBuilder();

		String name = AddressUtil.displayPoiNameWithLabel(entity);

		disableNavScreen(false);
		this.enableGPSWeak(false);

		if (isTripDetailsShowing) {
			this.isTripDetailsShowing = false;
			resetHeaderTemplate();
			mqttProxy.ChangeVisibility(new String[] { TBT_TURNS_CONTAINER },
					new String[] { TBT_HEADER_LEFT_BUTTON_ICON,
							TBT_FIRST_DEST_CONTAINER,
							TBT_SECOND_DEST_CONTAINER });
			logger.debug("16621",
					"isTripDetailsShowing, change to false");
		}

		if (!isFinalDestination) {
			// it is not final destination arrived
			updateButtonsLine(isFinalDestination, isArrived);
			// Needs a cached guidance event for its turn type. The side text is chosen from that
			// turn's icon name and three string resources; for a stop that is not final, each
			// occurrence of another resource string in it gets " 1" appended.
			arrivalDestSide = getDestinationStreetSideString(
					TurnIconHelper.getTurnIconName(model
							.getLastNavGuidanceEvent().getTurnType()),
					2131820847,
					2131820848,
					2131820845).replace(TnApplication.application
					.getString(2131820842), TnApplication.application
					.getString(2131820842) + " 1");
		} else {
			// it is final destination
			arrivalDestSide = getDestinationStreetSideString(
					TurnIconHelper.getTurnIconName(model
							.getLastNavGuidanceEvent().getTurnType()),
					2131820847,
					2131820848,
					2131820845);
		}

		// The address line is filled only when the entity has a name; otherwise it stays empty.
		String streetAddress = "";
		if (!TextUtils.isEmpty(entity.getName())) {
			streetAddress = AddressUtil.formulateAddress(entity.getAddress());

		}

		// At the final destination the header right button is disabled and its icon hidden. At a
		// waypoint both stay on, so trip details can still be opened.
		if (isFinalDestination) {
			mqttProxy.ChangeButtons(new String[] {},
					new String[] { TBT_HEADER_RIGHT_BUTTON });
			mqttProxy.ChangeVisibility(new String[] {},
					new String[] { TBT_HEADER_RIGHT_BUTTON_ICON });
		} else {
			mqttProxy.ChangeButtons(new String[] { TBT_HEADER_RIGHT_BUTTON },
					new String[] {});
			mqttProxy.ChangeVisibility(
					new String[] { TBT_HEADER_RIGHT_BUTTON_ICON },
					new String[] {});
		}

		mqttProxy.ChangeVisibility(new String[] { TBT_ARRIVAL_RIGHT,
				TBT_ARRIVAL_TEXT1, TBT_ARRIVAL_TEXT2 },
				new String[] { TBT_SCROLL });
		// Arrival side text goes into the single-turn road slot, and the main and tight-turn
		// distance and road texts are blanked.
		templateBuilder = templateBuilder.next(TBT_BGCOLOR)
				.color(resourceManager.getScreenBackgroundColor())

				.next(TBT_SINGLETURN_ROAD).text(arrivalDestSide)
				.textColor(WHITE_TXT_COLOR)

				// reset following fields
				.next(TBT_SINGLETURN_DIST).text("")

				.next(TBT_TIGHTALT_ROAD).text("")

				.next(TBT_TIGHTALT_DIST).text("")

				.next(TBT_TIGHTMAIN_ROAD).text("")

				.next(TBT_TIGHTMAIN_DIST).text("")

				// update arrival status
				.next(TBT_ARRIVAL_RIGHT)
				.color(resourceManager.getScreenBackgroundColor())

				.next(TBT_ARRIVAL_TEXT1)
				.text(getDisplayedEntityName(name))
				.textColor(resourceManager.getArrivalEntityNameColor())

				.next(TBT_ARRIVAL_TEXT2).text(streetAddress)
				.textColor(resourceManager.getArrivalEntityAddressTextColor())

				.next(TBT_HEADER_RIGHT_BUTTON_TEXT)
				.text(
						TnApplication.application.getString(2131821971))
				.textColor(WHITE_TXT_COLOR);

		mqttProxy.PopulateTemplate(templateBuilder.build());
	}

	/**
	 * Only stores the segments and sets the flag; the list is redrawn on the next guidance event.
	 */
	@Override
	public void onTrafficUpdate(NavTrafficUpdateEvent event) {
		this.trafficSegmentList = event.getTrafficSegments();
		hasNewTrafficFlow = true;
	}

	/**
	 * Moves on after a waypoint. It stops navigation, blanks the turn slots, drops the waypoint,
	 * makes the second route current and restarts. Then it marks the final leg and puts exit back
	 * in the footer.
	 */
	@Override
	public void startNextRoute() {
		model.setArrivedToWaypoint(false);
		model.exitNavigation();
		resetNavigationPaneOnExitNavigation();

		model.setWayPointEntity(null);
		model.setRoute(model.getSecondRoute());
		model.setSecondRoute(null);
		model.startNavigation(this);

		isFinalDestination = true;
		isArrived = false;
		updateButtonsLine(true, false);
	}

	/**
	 * Shows the off-route icon and message unless one is already shown or trip details are open.
	 */
	@Override
	public void onReroutingError() {
		logger.debug(
				"NavPanelPage onReroutingError offRouteMessageShown = {} isTripDetailsShowing = {} ",
				offRouteMessageShown, isTripDetailsShowing);
		if (!offRouteMessageShown) {
			if (!isTripDetailsShowing) {
				showOffRouteNoServiceIcon(true);
				showOffRouteMessage(true);
			}
		}
	}

	/**
	 * Does nothing until a guidance event exists. Otherwise it restores the header colors and,
	 * outside trip details, clears the off-route message and icon.
	 */
	@Override
	public void onReroutingDone() {
		if (model.getLastNavGuidanceEvent() != null) {
			disableNavScreen(false);

			if (!isTripDetailsShowing) {
				this.showOffRouteMessage(false);
				showOffRouteNoServiceIcon(false);
			}
		}
	}

	/**
	 * Clears the weak GPS warning only if one had been recorded and neither arrival nor a failed
	 * deviation is in effect. The model flag is cleared in every case.
	 */
	@Override
	public void onGPSSignal() {
		super.onGPSSignal();
		logger.debug(MarkerFactory.getMarker("GPS"), " NavPanelPage onGPSSignal ");
		if (model.isWeakGPS()) {
			if (!isArrived && !model.isDeviationFailed()) {
				disableNavScreen(false);
				this.enableGPSWeak(false);
			}
		}

		model.setWeakGPS(false);
	}

	/**
	 * Shows the weak GPS warning only on the change from good to weak, and only if not arrived and
	 * no failed deviation is in effect. The model flag is set in every case.
	 */
	@Override
	public void onGPSSignalWeak() {
		super.onGPSSignalWeak();
		logger.debug(MarkerFactory.getMarker("GPS"), " NavPanelPage onGPSSignalWeak ");
		if (!model.isWeakGPS()) {
			if (!isArrived && !model.isDeviationFailed()) {
				disableNavScreen(true);
				this.enableGPSWeak(true);
			}
		}

		model.setWeakGPS(true);
	}

	/**
	 * Hiding restores the cached ETA text unless trip details show; before the first guidance
	 * event that text is null.
	 */
	private void showWeakGPSMessage(boolean show) {
		logger.debug("NavPanelPage  showWeakGPSMessage {}", show);
		TemplateBuilder templateBuilder = null;
		if (show) {
			gpsWeakMessageShown = true;
			templateBuilder = new TemplateBuilder(TBT_HEADER_RIGHT_BUTTON_TEXT)
					.text(TnApplication.application.getResources().getString(
							2131821949));

		} else {
			gpsWeakMessageShown = false;
			if (!isTripDetailsShowing) {
				templateBuilder = new TemplateBuilder(
						TBT_HEADER_RIGHT_BUTTON_TEXT)
						.text(this.currentEtaAndDuration);

			}
		}

		if (templateBuilder != null) {
			mqttProxy.PopulateTemplate(templateBuilder.build());
		}
	}

	/**
	 * Same pattern as the weak GPS message, with its own flag and string resource, so either
	 * message can be cleared without touching the other's flag.
	 */
	private void showOffRouteMessage(boolean show) {
		logger.debug("NavPanelPage  showOffRouteMessage {}", show);
		TemplateBuilder templateBuilder = null;
		if (show) {
			offRouteMessageShown = true;
			templateBuilder = new TemplateBuilder(TBT_HEADER_RIGHT_BUTTON_TEXT)
					.text(TnApplication.application.getResources().getString(
							2131821373));

		} else {
			offRouteMessageShown = false;
			if (!isTripDetailsShowing) {
				templateBuilder = new TemplateBuilder(
						TBT_HEADER_RIGHT_BUTTON_TEXT)
						.text(this.currentEtaAndDuration);
			}
		}

		if (templateBuilder != null) {
			mqttProxy.PopulateTemplate(templateBuilder.build());
		}
	}

	/**
	 * Three cases. Asked to show outside trip details, it sets and shows the warning icon. In trip
	 * details, it rewrites the back arrow icon whatever show is. Otherwise it hides the warning
	 * image.
	 */
	private void showGPSWeakIcon(boolean show) {
		logger.debug("NavPanelPage  showGPSWeakIcon show = {}", show);

		TemplateBuilder templateBuilder = null;
		if (show && !isTripDetailsShowing) {

			String iconPath = MqttMessenger.localAssets("full_weakgps.png");
			templateBuilder = new TemplateBuilder(TBT_TURN_WARNIMAGE)
					.image(iconPath);
			mqttProxy.ChangeVisibility(new String[] { TBT_TURN_WARNIMAGE },
					new String[] {});
		} else if (isTripDetailsShowing) {
			String iconPath = MqttMessenger
					.localAssets(NAV_TOPBAR_ARROW_LEFT_PATH);
			templateBuilder = new TemplateBuilder(
					TBT_HEADER_LEFT_BUTTON_ICON).image(iconPath);
		} else {
			mqttProxy.ChangeVisibility(new String[] {},
					new String[] {TBT_TURN_WARNIMAGE });
		}

		if (templateBuilder != null) {
			mqttProxy.PopulateTemplate(templateBuilder.build());
		}

	}

	/**
	 * Same three cases as showGPSWeakIcon, with the no-service icon; both helpers share the single
	 * warning image slot, so the later call decides which icon shows.
	 */
	private void showOffRouteNoServiceIcon(boolean show) {
		logger.debug("NavPanelPage  showOffRouteNoServiceIcon show = {}", show);

		TemplateBuilder templateBuilder = null;
		if (show && !isTripDetailsShowing) {

			String iconPath = MqttMessenger.localAssets("full_weaksignal.png");
			templateBuilder = new TemplateBuilder(TBT_TURN_WARNIMAGE)
					.image(iconPath);
			mqttProxy.ChangeVisibility(new String[] { TBT_TURN_WARNIMAGE },
					new String[] {});
		} else if (isTripDetailsShowing) {
			String iconPath = MqttMessenger
					.localAssets(NAV_TOPBAR_ARROW_LEFT_PATH);
			templateBuilder = new TemplateBuilder(
					TBT_HEADER_LEFT_BUTTON_ICON).image(iconPath);
		} else {
			mqttProxy.ChangeVisibility(new String[] {},
					new String[] { TBT_TURN_WARNIMAGE });
		}

		if (templateBuilder != null) {
			mqttProxy.PopulateTemplate(templateBuilder.build());
		}

	}

	/**
	 * Enabling shows the message and icon and schedules the message to clear after 5000 ms.
	 * Disabling first removes any pending run so it cannot fire later, then hides both.
	 */
	private void enableGPSWeak(boolean enable) {
		logger.debug("NavPanelPage  enableGPSWeak enable = {}", enable);
		if (enable) {
			this.showWeakGPSMessage(true);
			this.showGPSWeakIcon(true);

			weakGPSHandler.postDelayed(weakGPSRunnable, 5000);
		} else {
			weakGPSHandler.removeCallbacks(weakGPSRunnable);

			this.showWeakGPSMessage(false);
			this.showGPSWeakIcon(false);
		}
	}

	/**
	 * Clears only the header message; the warning icon and grey header stay until the signal comes
	 * back.
	 */
	private Runnable weakGPSRunnable = new Runnable() {
		@Override
		public void run() {
			logger.debug(MarkerFactory.getMarker("GPS"),
					" NavPanelPage weakGPSRunnable 5 seconds have passed");
			showWeakGPSMessage(false);
		}
	};

	/**
	 * The hardware back button opens or toggles the exit dialog and always reports the event as
	 * handled.
	 */
	@Override
	public boolean onHardBackButton() {
		this.showOrDismissDialog();
		return true;
	}

	/**
	 * If no dialog is open it shows the exit dialog. Otherwise it only clears the flag and sends
	 * nothing to the display, so the next call shows the dialog again.
	 */
	private void showOrDismissDialog() {
		logger.debug("showOrDismissDialog dialogIsShown=?{}", dialogIsShown);
		if (!dialogIsShown) {
			showDialog(
					EXIT_CONFIRM_DIALOG,
					0,
					TnApplication.application.getResources().getString(
							2131820718),
					2,
					new String[] {
							TnApplication.application.getResources().getString(
									2131821968),
							TnApplication.application.getResources().getString(
									2131821338) },
					new boolean[] { false, false });
			dialogIsShown = true;
		} else {
			dialogIsShown = false;
		}
	}

	/**
	 * Builds one turn list row tagged with its index: an icon from the segment's turn type,
	 * distance, road text, divider color, a traffic color and an optional alert icon.
	 */
	private ListItemBuilder generateListItemBuilder(List<GuidanceSegment> segmentList,
			int turnIndex, boolean isFirstStep) {
		GuidanceSegment segment = segmentList.get(turnIndex);
		segment.getTurnInfo().getNthTurn();

		ListItemBuilder listItemBuilder = new ListItemBuilder(
				Integer.toString(turnIndex))

		.add(TBT_TURNLIST_BGCOLOR,
				new Pair("color",
						resourceManager.getNavTurnListBackgroundColor()))

		.add(TBT_TURNLIST_ICON,
				new Pair(
						IMAGE_KEY_LABEL,
						MqttMessenger
								.localAssets("turnlist_icon_66/turnlist_icon_"
										+ TurnIconHelper.getTurnIconName(segment.getTurnType()) + UNFOCUSED_LABEL)))

		.add(TBT_TURNLIST_DIV,
				new Pair("color",
						resourceManager.getNavTurnListDividerColor()));

		// Row 0 takes its distance from the live event's distance to turn, so it needs a cached
		// event. Other rows use the segment length cast to int, so 152.9 m becomes 152.
		if (turnIndex == 0) {
			listItemBuilder
					.add(TBT_TURNLIST_DIST,
							new Pair(
									TEXT_KEY_LABEL,
									LahainaUtils.convertDistance(model
											.getLastNavGuidanceEvent()
											.getDistanceToTurnInMeters())),
							new Pair(TEXT_COLOR_KEY_LABEL, resourceManager
									.getNavTurnListRoadColor()));

		} else {
			listItemBuilder
					.add(TBT_TURNLIST_DIST,
							new Pair(
									TEXT_KEY_LABEL,
									LahainaUtils.convertDistance((int) segment
											.getLengthInMeter())),
							new Pair(TEXT_COLOR_KEY_LABEL, resourceManager
									.getNavTurnListRoadColor()));
		}

		String turnString = "";
		// The road text describes the change to the next segment. The last segment has no next
		// one, so it shows the destination name cut at the first comma, e.g. "Cafe, Main St"
		// becomes "Cafe".
		if (turnIndex + 1 <= segmentList.size() - 1) {
			GuidanceSegment nextSegment = segmentList.get(turnIndex + 1);
			turnString = LahainaNavUtils.getTurnRoadNameForSegmentChange(segment,
					nextSegment);

			listItemBuilder
					.add(TBT_TURNLIST_ROAD, new Pair(TEXT_KEY_LABEL,
							turnString), new Pair(TEXT_COLOR_KEY_LABEL,
							resourceManager.getNavTurnListRoadColor()));
		} else {

			Entity destinationEntity;
			// if there is a waypoint, then waypoint isFinalDestination
			if (model.getWayPointEntity() != null && !(model.getSecondRoute() == null)) {
				destinationEntity = model.getWayPointEntity();
			} else {
				destinationEntity = model.getEntity();
			}

			String displayName = AddressUtil
					.displayPoiNameWithLabel(destinationEntity);
			int index = displayName.indexOf(",");

			if (index != -1) {
				displayName = displayName.substring(0, index);
			}

			listItemBuilder
					.add(TBT_TURNLIST_ROAD, new Pair(TEXT_KEY_LABEL,
							displayName), new Pair(TEXT_COLOR_KEY_LABEL,
							resourceManager.getNavTurnListRoadColor()));
		}

		// With no traffic data, or traffic turned off in trip options, the row gets the grey color
		// and returns early.
		if (trafficSegmentList == null
				|| TripOptionsDao.getInstance().isTrafficDisabled()) {
			listItemBuilder.add(TBT_TURNLIST_TRAFFIC, new Pair(COLOR_KEY_LABEL,
					resourceManager.getNavTrafficGreyColor()));
			logger.debug("ANDREI trafficSegmentList is null!");
			return listItemBuilder;
		} else {
			// Only the first traffic segment whose route index equals this row's index is used,
			// because the method returns inside the loop after it. If none match, the row gets no
			// traffic color.
			for (TrafficSegment trafficSegment : trafficSegmentList) {
				List<TrafficEdge> trafficEdgeList = trafficSegment
						.getTrafficEdges();
				if (turnIndex != trafficSegment.getRouteSegmentIndex()) {
					continue;
				}

				// only the first traffic segment of this turn is used
				double avgSpeedinKph = trafficSegment
						.getAverageSpeedInKph();
				double speedLimit = trafficSegment
						.getAverageSpeedLimitInKph();
				logger.trace("JW ANDREI trafficSegment avgSpeedinKph = {} Speed Limit = {}",
						avgSpeedinKph, speedLimit);
				// With a 90 kph limit: 80 kph is grey, 60 kph is orange, and 25 kph gets orange
				// followed by a red entry under the same slot.
				if (avgSpeedinKph < (speedLimit * THRESHOLD_SLOW_SPEED)) {

					listItemBuilder.add(TBT_TURNLIST_TRAFFIC,
							new Pair(
									"color",
									resourceManager.getNavTrafficOrangeColor()));
					
					if(avgSpeedinKph <= speedLimit
							* THRESHOLD_CONGESTED_SPEED){
						listItemBuilder.add(TBT_TURNLIST_TRAFFIC,
								new Pair(
										"color",
										resourceManager.getNavTrafficRedColor()));
					}
						
					
				} else {
					listItemBuilder.add(TBT_TURNLIST_TRAFFIC,
							new Pair(
									COLOR_KEY_LABEL,
									resourceManager.getNavTrafficGreyColor()));
				}

				// For each edge with incidents, only the first non-null incident is examined,
				// because the break after the switch ends that edge's loop. Unknown types add
				// nothing, and each further edge can add another alert entry.
				for (TrafficEdge edge : trafficEdgeList) {

					List<TrafficEdgeIncident> incidentList = edge
							.getIncidents();

					if (edge.getIncidents() == null
							|| incidentList.isEmpty()) {

						continue;
					}

					for (TrafficEdgeIncident trafficIncident : incidentList) {

						if (trafficIncident == null) {
							continue;
						}

						String incidentType = trafficIncident.getIncidentType();
						logger.debug("JW ANDREI trafficSegment incidentType = {}", incidentType);
						// Incident types map to accident, construction, congestion, hazard, speed
						// trap, camera and general incident icons.
						switch (incidentType) {

						case "ACCIDENT":
						case "DISABLED VEHICLE":
						    listItemBuilder.add(
								TBT_TURNLIST_ALERT,
								new Pair(
										IMAGE_KEY_LABEL,
										MqttMessenger
												.localAssets("traffic_alert_icon_54/traffic_accident_unfocused.png")));
						    break;
						case "CONSTRUCTION":
						case "SCHEDULED CONSTRUCTION":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_construction_unfocused.png")));
                            break;
						case "CONGESTION":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_congestion_unfocused.png")));
                            break;
						case "ROAD HAZARD":
						case "WEATHER":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_hazard_unfocused.png")));
                            break;
						// speed trap icon 
						case "POLICE":
                        case "SPEED TRAP":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_speed_trap_unfocused.png")));
                            break;
						// Camera icon 
                        case "TRAFFIC CAMERA":
                        case "HIGHWAY ENTRANCE EXIT CAMERA":
                        case "PROHIBITED LEFT TURN CAMERA":
                        case "FLOW CAMERA":
                        case "PROHIBITED RIGHT TURN CAMERA":
                        case "SPEED CAMERA":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_camera_unfocused.png")));
                            break;
						// other icons 
						case "EVENT":
						case "PLANNED EVENT":
						case "MISCELLANEOUS":
                            listItemBuilder.add(
                                TBT_TURNLIST_ALERT,
                                new Pair(
                                        IMAGE_KEY_LABEL,
                                        MqttMessenger
                                                .localAssets("traffic_alert_icon_54/traffic_incident_unfocused.png")));
                            break;
						default:
							break;
						}
						// only the first incident of an edge is shown
						break;
					}
				}
				return listItemBuilder;
			}
		}
		return listItemBuilder;
	}
}
