/*
 * Holds one set of pixel sizes, layout sentinels, a gravity, a visibility and two flags for views,
 * chosen once from the head unit's vendor string. The static constants read two parallel groups of
 * dimension resources when the class is first loaded. The constructor copies one group into the
 * instance fields. The getters then return those values to callers that size and place views.
 * Nothing in the class writes the fields after construction, so each instance gives the same
 * answers for its whole life.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

/**
 * The superclass constructor runs implicitly before the vendor check in this constructor, so
 * nothing there can see these fields set yet.
 */
public class NavPanelLayoutManager extends MapRecenterLayoutManager {
	/**
	 * Every static initializer dereferences TnApplication.application, so the class must not be
	 * loaded before that field is assigned; a failure here surfaces as ExceptionInInitializerError
	 * on first use. Both groups are resolved up front, even though an instance uses only one.
	 * getDimensionPixelOffset truncates toward zero: a dimension of 10.6 px gives 10.
	 */
	private static final int LEXUS_NAVPANEL_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165793);
	/**
	 * getDimensionPixelSize rounds instead, and turns any non-zero value that would round to 0
	 * into 1: 10.6 px gives 11, and 0.3 px gives 1 where the truncating call would give 0.
	 */
	private static final int LEXUS_NAVPANEL_DISTANCE_TURN_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165743);
	private static final int LEXUS_NAVPANEL_DISTANCE_MARGIN_BOTTOM = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165741);
	private static final int LEXUS_NAVPANEL_ROAD_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165766);
	/**
	 * Has no counterpart in the second group; the fallback branch uses LayoutParams.WRAP_CONTENT
	 * for this width instead.
	 */
	private static final int LEXUS_NAVPANEL_ROAD_NAME_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165768);
	private static final int LEXUS_NAVTURNLIST_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165751);
	private static final int LEXUS_NAVTURNLIST_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165739);
	private static final int LEXUS_NAVTURNLIST_TURN_ROAD_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165764);
	/**
	 * Also without a counterpart; the fallback branch uses LayoutParams.MATCH_PARENT for the item
	 * height.
	 */
	private static final int LEXUS_NAVTURNLIST_ITEM_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165750);
	private static final int LEXUS_NAVTURNLIST_DISTANCE_BOTTOM_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165748);
	private static final int LEXUS_NAVTRIPDETAILS_ITEM_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165798);
	/**
	 * Read with the truncating call although it is a text size, so any fractional part of the
	 * resource is dropped, unlike the other text sizes read with getDimensionPixelSize.
	 */
	private static final int LEXUS_BOTTOM_BUTTONS_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165732);
	private static final int LEXUS_BOTTOM_IMAGES_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165730);
	private static final int LEXUS_BOTTOM_IMAGES_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165728);
	private static final int LEXUS_BOTTOM_ICON_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165726);
	private static final int LEXUS_TOPBAR_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165771);
	private static final int LEXUS_NAVTIGHTTURN_BOTTOM_ICON_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165754);
	private static final int LEXUS_NAVTIGHTTURN_TOP_ICON_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165756);
	private static final int LEXUS_TIGHT_TURN_TOP_ICON_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165968);
	private static final int LEXUS_TIGHT_TURN_TOP_ICON_RIGHT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165970);
	private static final int LEXUS_TIGHT_TURN_TOP_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165966);
	private static final int LEXUS_TIGHT_TURN_TOP_STREET_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165972);
	private static final int LEXUS_TIGHT_TURN_BOTTOM_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165962);
	private static final int LEXUS_TIGHT_TURN_BOTTOM_STREET_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165964);
	private static final int LEXUS_TRAFFICALERT_BOTTOM_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165779);
	private static final int LEXUS_TIGHT_TURN_BOTTOM_LAYOUT_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165774);
	private static final int LEXUS_TIGHT_TURN_TOP_LAYOUT_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165776);
	private static final int LEXUS_ARRIVAL_PHONENUMBER_PADDING = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165715);
	private static final int LEXUS_ARRIVAL_PIN_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165709);
	private static final int LEXUS_ARRIVAL_PIN_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165711);
	private static final int LEXUS_ARRIVAL_TEXT_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165713);
	private static final int LEXUS_ARRIVAL_ICON_DIM = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165592);
	private static final int LEXUS_TRIP_OPTIONS_BUTTON_DIM = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165781);
	private static final int LEXUS_TRIP_OPTIONS_LAYOUT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165783);
	private static final int LEXUS_OVERVIEW_ANNOTATION_TOP_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165762);
	private static final int LEXUS_OVERVIEW_ANNOTATION_BOTTOM_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165760);
	private static final int LEXUS_TRIP_DETAILS_CALL_DELETE_UP_DOWN_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165785);
	private static final int LEXUS_TRIP_DETAILS_CALL_LEFT_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165787);
	private static final int LEXUS_TRIP_DETAILS_DELETE_LEFT_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165789);
	/**
	 * Second group, used whenever the vendor string does not match exactly. It mirrors the first
	 * group entry for entry, except the road-name width and turn-list item height, which the
	 * fallback branch fills with layout sentinels. Each constant keeps the same Offset or Size
	 * call as its partner, so both groups round the same way.
	 */
	private static final int TOYOTA_NAVPANEL_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165792);
	private static final int TOYOTA_NAVPANEL_DISTANCE_TURN_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165744);
	private static final int TOYOTA_NAVPANEL_DISTANCE_MARGIN_BOTTOM = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165742);
	private static final int TOYOTA_NAVPANEL_ROAD_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165767);
	private static final int TOYOTA_TOPBAR_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165772);
	private static final int TOYOTA_NAVTURNLIST_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165752);
	private static final int TOYOTA_NAVTURNLIST_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165740);
	private static final int TOYOTA_NAVTURNLIST_ROAD_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165765);
	private static final int TOYOTA_NAVTURNLIST_DISTANCE_BOTTOM_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165749);
	private static final int TOYOTA_NAVTRIPDETAILS_ITEM_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165799);
	private static final int TOYOTA_BOTTOM_BUTTONS_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165733);
	private static final int TOYOTA_BOTTOM_IMAGES_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165731);
	private static final int TOYOTA_BOTTOM_IMAGES_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165729);
	private static final int TOYOTA_BOTTOM_ICON_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165727);
	private static final int TOYOTA_NAVTIGHTTURN_BOTTOM_ICON_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165755);
	private static final int TOYOTA_NAVTIGHTTURN_TOP_ICON_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165757);
	private static final int TOYOTA_TIGHT_TURN_TOP_ICON_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165969);
	private static final int TOYOTA_TIGHT_TURN_TOP_ICON_RIGHT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165971);
	private static final int TOYOTA_TIGHT_TURN_TOP_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165967);
	private static final int TOYOTA_TIGHT_TURN_TOP_STREET_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165973);
	private static final int TOYOTA_TIGHT_TURN_BOTTOM_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165963);
	private static final int TOYOTA_TIGHT_TURN_BOTTOM_STREET_NAME_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165965);
	private static final int TOYOTA_TRAFFICALERT_BOTTOM_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165780);
	private static final int TOYOTA_TIGHT_TURN_BOTTOM_LAYOUT_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165773);
	private static final int TOYOTA_TIGHT_TURN_TOP_LAYOUT_HEIGHT = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165775);
	private static final int TOYOTA_ARRIVAL_PHONENUMBER_PADDING = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165716);
	private static final int TOYOTA_ARRIVAL_PIN_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165710);
	private static final int TOYOTA_ARRIVAL_PIN_WIDTH = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165712);
	private static final int TOYOTA_ARRIVAL_TEXT_LEFT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165714);
	private static final int TOYOTA_ARRIVAL_ICON_DIM = TnApplication.application.getResources()
			.getDimensionPixelOffset(2131165591);
	private static final int TOYOTA_TRIP_OPTIONS_BUTTON_DIM = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165782);
	private static final int TOYOTA_TRIP_OPTIONS_LAYOUT_MARGIN = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165784);
	private static final int TOYOTA_OVERVIEW_ANNOTATION_TOP_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165763);
	private static final int TOYOTA_OVERVIEW_ANNOTATION_BOTTOM_TEXT_SIZE = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165761);
	private static final int TOYOTA_TRIP_DETAILS_CALL_DELETE_UP_DOWN_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165786);
	private static final int TOYOTA_TRIP_DETAILS_CALL_LEFT_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165788);
	private static final int TOYOTA_TRIP_DETAILS_DELETE_LEFT_PADDING = TnApplication.application.getResources()
			.getDimensionPixelSize(2131165790);
	/**
	 * Every instance field below is assigned by both configuration methods, and only there. A
	 * field added later must be set in both, or the branch that misses it leaves the default 0 or
	 * false. Some int fields hold LayoutParams sentinels or Gravity and View constants rather than
	 * pixels.
	 */
	private int navPanelWidth;
	private int navPanelDistanceTextSize;
	private int navPanelDistanceMarginBottom;
	private int navPanelRoadNameTextSize;
	private int navPanelRoadNameWidth;
	private int navTurnListMargin;
	private int navTurnListDistanceTextSize;
	private int navTurnListRoadTextSize;
	private int navTurnListItemHeight;
	private int navTightTurnBottomIconSize;
	private int navTightTurnBottomDistanceTextSize;
	private int navTightTurnBottomStreetNameTextSize;
	private int navTightTurnBottomLayoutHeight;
	private int navTightTurnTopLayoutHeight;
	/**
	 * Constant per instance: true for the matching vendor, false otherwise; exposed only through
	 * isUpdateLayoutRequested.
	 */
	private boolean updateLayoutRequested;
	private int trafficAlertBottomTextSize;
	private int navTripDetailsItemMargin;
	/**
	 * Either a LayoutParams sentinel in both branches: MATCH_PARENT (-1) for the matching vendor,
	 * WRAP_CONTENT (-2) otherwise. It is never a pixel count.
	 */
	private int arrivalPhoneNumberWidth;
	private int arrivalPhoneNumberPadding;
	/**
	 * A Gravity bit mask, not a size: 17 (CENTER) in the fallback branch, 19 (CENTER_VERTICAL 16 |
	 * LEFT 3) for the matching vendor.
	 */
	private int arrivalPhoneNumberGravity;
	private int arrivalPinLeftMargin;
	private int arrivalTextLeftMargin;
	private int arrivalPinWidth;
	private int tripOptionsButtonDim;
	private int tripOptionsLayoutMargin;
	private int overviewAnnotationTopTextSize;
	private int overviewAnnotationBottomTextSize;
	private int navTurnListDistanceBottomMargin;
	/**
	 * True only in the fallback branch; callers read it through hasTripDetailsTextPadding.
	 */
	private boolean tripDetailsTextPadding;
	private int tripdetailUpDownPadding;
	private int tripdetailCallLeftPadding;
	private int tripdetailDeleteLeftPadding;
	private int navTightTurnTopIconSize;
	private int navTightTurnTopIconLeftMargin;
	private int navTightTurnTopIconRightMargin;
	private int navTightTurnTopDistanceTextSize;
	private int navTightTurnTopStreetNameTextSize;
	private int arrivalIconDim;
	private int bottomButtonsTextSize;
	private int bottomButtonsImageWidth;
	private int bottomButtonsImageHeight;
	private int bottomButtonsIconMargin;
	/**
	 * A View visibility constant: View.VISIBLE (0) in the fallback branch and View.GONE (8) for
	 * the matching vendor, so a caller can pass it straight to setVisibility.
	 */
	private int thenVisibility;
	private int navpanelTopBarLeftMargin;

	/**
	 * Picks the configuration once. There is no method to switch later, so a vendor change after
	 * construction is only reflected in a newly built instance.
	 */
	public NavPanelLayoutManager() {
		// Exact, case-sensitive String.equals against a single literal. Every other value,
		// including one that differs only in case, falls through to the other branch. The call
		// chain assumes getInstance, getInfo and getVendor each return an object, since there is
		// no null check before equals.
		if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
			setLexusConfig();
		} else {
			setToyotaConfig();
		}
	}

	/**
	 * Fallback configuration, applied for every vendor string except the one literal. It assigns
	 * all the instance fields, mostly from the second constant group. Five values are fixed here
	 * instead: two widths and one height as layout sentinels, plus the gravity and visibility
	 * constants.
	 */
	private void setToyotaConfig() {
		navPanelWidth = TOYOTA_NAVPANEL_WIDTH;
		navPanelDistanceTextSize = TOYOTA_NAVPANEL_DISTANCE_TURN_TEXT_SIZE;
		navPanelDistanceMarginBottom = TOYOTA_NAVPANEL_DISTANCE_MARGIN_BOTTOM;
		navPanelRoadNameTextSize = TOYOTA_NAVPANEL_ROAD_NAME_TEXT_SIZE;
		// WRAP_CONTENT (-2) stands in for a width; a caller must hand it to LayoutParams, not use
		// it in pixel arithmetic, or a width such as 100 + (-2) = 98 would result.
		navPanelRoadNameWidth = LayoutParams.WRAP_CONTENT;
		navTurnListMargin = TOYOTA_NAVTURNLIST_MARGIN;
		navTurnListDistanceTextSize = TOYOTA_NAVTURNLIST_DISTANCE_TEXT_SIZE;
		navTurnListRoadTextSize = TOYOTA_NAVTURNLIST_ROAD_TEXT_SIZE;
		// MATCH_PARENT (-1) in place of a fixed item height, so list items fill their parent's
		// height in this branch.
		navTurnListItemHeight = LayoutParams.MATCH_PARENT;
		navTightTurnBottomIconSize = TOYOTA_NAVTIGHTTURN_BOTTOM_ICON_SIZE;
		navTightTurnTopIconSize = TOYOTA_NAVTIGHTTURN_TOP_ICON_SIZE;
		// Reported as false by isUpdateLayoutRequested in this branch.
		updateLayoutRequested = false;
		trafficAlertBottomTextSize = TOYOTA_TRAFFICALERT_BOTTOM_TEXT_SIZE;
		navTripDetailsItemMargin = TOYOTA_NAVTRIPDETAILS_ITEM_MARGIN;
		arrivalPhoneNumberWidth = LayoutParams.WRAP_CONTENT;
		arrivalPhoneNumberPadding = TOYOTA_ARRIVAL_PHONENUMBER_PADDING;
		// Gravity.CENTER is CENTER_VERTICAL | CENTER_HORIZONTAL, 16 | 1 = 17, so the phone number
		// is centred both ways here.
		arrivalPhoneNumberGravity = Gravity.CENTER;
		arrivalPinLeftMargin = TOYOTA_ARRIVAL_PIN_LEFT_MARGIN;
		arrivalPinWidth = TOYOTA_ARRIVAL_PIN_WIDTH;
		arrivalTextLeftMargin = TOYOTA_ARRIVAL_TEXT_LEFT_MARGIN;
		tripOptionsButtonDim = TOYOTA_TRIP_OPTIONS_BUTTON_DIM;
		tripOptionsLayoutMargin = TOYOTA_TRIP_OPTIONS_LAYOUT_MARGIN;
		overviewAnnotationTopTextSize = TOYOTA_OVERVIEW_ANNOTATION_TOP_TEXT_SIZE;
		overviewAnnotationBottomTextSize = TOYOTA_OVERVIEW_ANNOTATION_BOTTOM_TEXT_SIZE;
		navTurnListDistanceBottomMargin = TOYOTA_NAVTURNLIST_DISTANCE_BOTTOM_MARGIN;
		// Set to true only in this branch; hasTripDetailsTextPadding returns it unchanged.
		tripDetailsTextPadding = true;
		tripdetailUpDownPadding = TOYOTA_TRIP_DETAILS_CALL_DELETE_UP_DOWN_PADDING;
		tripdetailCallLeftPadding = TOYOTA_TRIP_DETAILS_CALL_LEFT_PADDING;
		tripdetailDeleteLeftPadding = TOYOTA_TRIP_DETAILS_DELETE_LEFT_PADDING;
		navTightTurnTopIconLeftMargin = TOYOTA_TIGHT_TURN_TOP_ICON_LEFT_MARGIN;
		navTightTurnTopIconRightMargin = TOYOTA_TIGHT_TURN_TOP_ICON_RIGHT_MARGIN;
		navTightTurnTopDistanceTextSize = TOYOTA_TIGHT_TURN_TOP_DISTANCE_TEXT_SIZE;
		navTightTurnTopStreetNameTextSize = TOYOTA_TIGHT_TURN_TOP_STREET_NAME_TEXT_SIZE;
		navTightTurnBottomDistanceTextSize = TOYOTA_TIGHT_TURN_BOTTOM_DISTANCE_TEXT_SIZE;
		navTightTurnBottomStreetNameTextSize = TOYOTA_TIGHT_TURN_BOTTOM_STREET_NAME_TEXT_SIZE;
		arrivalIconDim = TOYOTA_ARRIVAL_ICON_DIM;
		bottomButtonsTextSize = TOYOTA_BOTTOM_BUTTONS_TEXT_SIZE;
		bottomButtonsImageWidth = TOYOTA_BOTTOM_IMAGES_WIDTH;
		bottomButtonsImageHeight = TOYOTA_BOTTOM_IMAGES_HEIGHT;
		bottomButtonsIconMargin = TOYOTA_BOTTOM_ICON_MARGIN;
		// VISIBLE (0), so whatever view a caller applies this to stays shown in this branch.
		thenVisibility = View.VISIBLE;
		navTightTurnBottomLayoutHeight = TOYOTA_TIGHT_TURN_BOTTOM_LAYOUT_HEIGHT;
		navTightTurnTopLayoutHeight = TOYOTA_TIGHT_TURN_TOP_LAYOUT_HEIGHT;
		navpanelTopBarLeftMargin = TOYOTA_TOPBAR_LEFT_MARGIN;
	}

	/**
	 * Configuration for the one matching vendor string, filled from the first constant group.
	 * Unlike the fallback, it takes a fixed pixel width for the road name and a fixed turn-list
	 * item height from resources. It uses layout sentinels and flags of its own where noted.
	 */
	private void setLexusConfig() {
		navPanelWidth = LEXUS_NAVPANEL_WIDTH;
		navPanelDistanceTextSize = LEXUS_NAVPANEL_DISTANCE_TURN_TEXT_SIZE;
		navPanelDistanceMarginBottom = LEXUS_NAVPANEL_DISTANCE_MARGIN_BOTTOM;
		navPanelRoadNameTextSize = LEXUS_NAVPANEL_ROAD_NAME_TEXT_SIZE;
		// A real pixel width from resources, where the fallback branch leaves the road name to
		// wrap its content.
		navPanelRoadNameWidth = LEXUS_NAVPANEL_ROAD_NAME_WIDTH;
		navTurnListMargin = LEXUS_NAVTURNLIST_MARGIN;
		navTurnListDistanceTextSize = LEXUS_NAVTURNLIST_DISTANCE_TEXT_SIZE;
		navTurnListRoadTextSize = LEXUS_NAVTURNLIST_TURN_ROAD_TEXT_SIZE;
		// A fixed pixel item height from resources, where the fallback branch uses MATCH_PARENT.
		navTurnListItemHeight = LEXUS_NAVTURNLIST_ITEM_HEIGHT;
		navTightTurnBottomIconSize = LEXUS_NAVTIGHTTURN_BOTTOM_ICON_SIZE;
		navTightTurnTopIconSize = LEXUS_NAVTIGHTTURN_TOP_ICON_SIZE;
		// True here, so isUpdateLayoutRequested differs between the two branches.
		updateLayoutRequested = true;
		trafficAlertBottomTextSize = LEXUS_TRAFFICALERT_BOTTOM_TEXT_SIZE;
		navTripDetailsItemMargin = LEXUS_NAVTRIPDETAILS_ITEM_MARGIN;
		// MATCH_PARENT (-1), so the phone number spans its parent, which is what makes the left
		// gravity below visible.
		arrivalPhoneNumberWidth = LayoutParams.MATCH_PARENT;
		arrivalPhoneNumberPadding = LEXUS_ARRIVAL_PHONENUMBER_PADDING;
		// CENTER_VERTICAL | LEFT = 16 | 3 = 19: vertically centred, left-aligned. LEFT is
		// absolute, not START, so it does not flip for right-to-left layouts.
		arrivalPhoneNumberGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		arrivalPinLeftMargin = LEXUS_ARRIVAL_PIN_LEFT_MARGIN;
		arrivalPinWidth = LEXUS_ARRIVAL_PIN_WIDTH;
		arrivalTextLeftMargin = LEXUS_ARRIVAL_TEXT_LEFT_MARGIN;
		tripOptionsButtonDim = LEXUS_TRIP_OPTIONS_BUTTON_DIM;
		tripOptionsLayoutMargin = LEXUS_TRIP_OPTIONS_LAYOUT_MARGIN;
		overviewAnnotationTopTextSize = LEXUS_OVERVIEW_ANNOTATION_TOP_TEXT_SIZE;
		overviewAnnotationBottomTextSize = LEXUS_OVERVIEW_ANNOTATION_BOTTOM_TEXT_SIZE;
		navTurnListDistanceBottomMargin = LEXUS_NAVTURNLIST_DISTANCE_BOTTOM_MARGIN;
		// False here, the opposite of the fallback branch.
		tripDetailsTextPadding = false;
		tripdetailUpDownPadding = LEXUS_TRIP_DETAILS_CALL_DELETE_UP_DOWN_PADDING;
		tripdetailCallLeftPadding = LEXUS_TRIP_DETAILS_CALL_LEFT_PADDING;
		tripdetailDeleteLeftPadding = LEXUS_TRIP_DETAILS_DELETE_LEFT_PADDING;
		navTightTurnTopIconLeftMargin = LEXUS_TIGHT_TURN_TOP_ICON_LEFT_MARGIN;
		navTightTurnTopIconRightMargin = LEXUS_TIGHT_TURN_TOP_ICON_RIGHT_MARGIN;
		navTightTurnTopDistanceTextSize = LEXUS_TIGHT_TURN_TOP_DISTANCE_TEXT_SIZE;
		navTightTurnTopStreetNameTextSize = LEXUS_TIGHT_TURN_TOP_STREET_NAME_TEXT_SIZE;
		navTightTurnBottomDistanceTextSize = LEXUS_TIGHT_TURN_BOTTOM_DISTANCE_TEXT_SIZE;
		navTightTurnBottomStreetNameTextSize = LEXUS_TIGHT_TURN_BOTTOM_STREET_NAME_TEXT_SIZE;
		arrivalIconDim = LEXUS_ARRIVAL_ICON_DIM;
		bottomButtonsTextSize = LEXUS_BOTTOM_BUTTONS_TEXT_SIZE;
		bottomButtonsImageWidth = LEXUS_BOTTOM_IMAGES_WIDTH;
		bottomButtonsImageHeight = LEXUS_BOTTOM_IMAGES_HEIGHT;
		bottomButtonsIconMargin = LEXUS_BOTTOM_ICON_MARGIN;
		// GONE (8) removes the view from layout entirely, not just hiding it, so siblings take its
		// space.
		thenVisibility = View.GONE;
		navTightTurnBottomLayoutHeight = LEXUS_TIGHT_TURN_BOTTOM_LAYOUT_HEIGHT;
		navTightTurnTopLayoutHeight = LEXUS_TIGHT_TURN_TOP_LAYOUT_HEIGHT;
		navpanelTopBarLeftMargin = LEXUS_TOPBAR_LEFT_MARGIN;
	}

	/**
	 * Pixel width from whichever constant group the constructor chose; the truncating resource
	 * call means it carries no fractional part.
	 */
	public int getNavPanelWidth() {
		return navPanelWidth;
	}

	public int getNavTurnListMargin() {
		return navTurnListMargin;
	}

	public int getNavTurnListDistanceTextSize() {
		return navTurnListDistanceTextSize;
	}

	public int getNavTurnListRoadTextSize() {
		return navTurnListRoadTextSize;
	}

	/**
	 * Either a pixel height (matching vendor) or MATCH_PARENT (-1), so callers must treat a
	 * negative result as a LayoutParams sentinel.
	 */
	public int getNavTurnListItemHeight() {
		return navTurnListItemHeight;
	}

	public int getNavPanelDistanceTextSize() {
		return navPanelDistanceTextSize;
	}

	public int getNavPanelDistanceMarginBottom() {
		return navPanelDistanceMarginBottom;
	}

	public int getNavPanelRoadNameTextSize() {
		return navPanelRoadNameTextSize;
	}

	/**
	 * Either a pixel width (matching vendor) or WRAP_CONTENT (-2); negative results are sentinels,
	 * not sizes.
	 */
	public int getNavPanelRoadNameWidth() {
		return navPanelRoadNameWidth;
	}

	public int getNavTightTurnBottomIconSize() {
		return navTightTurnBottomIconSize;
	}

	/**
	 * Returns the flag fixed at construction: true for the matching vendor, false for every other
	 * vendor string.
	 */
	public boolean isUpdateLayoutRequested() {
		return updateLayoutRequested;
	}

	public int getTrafficAlertBottomTextSize() {
		return trafficAlertBottomTextSize;
	}

	public int getNavTripDetailsItemMargin() {
		return navTripDetailsItemMargin;
	}

	/**
	 * Returns MATCH_PARENT (-1) or WRAP_CONTENT (-2), never a pixel count, so the result belongs
	 * in a LayoutParams width.
	 */
	public int getArrivalPhoneNumberWidth() {
		return arrivalPhoneNumberWidth;
	}

	public int getArrivalPhoneNumberPadding() {
		return arrivalPhoneNumberPadding;
	}

	/**
	 * Returns a Gravity mask, 17 or 19, intended for a gravity setter rather than for any size.
	 */
	public int getArrivalPhoneNumberGravity() {
		return arrivalPhoneNumberGravity;
	}

	public int getArrivalPinLeftMargin() {
		return arrivalPinLeftMargin;
	}

	public int getArrivalTextLeftMargin() {
		return arrivalTextLeftMargin;
	}

	public int getArrivalPinWidth() {
		return arrivalPinWidth;
	}

	public int getTripOptionsButtonDim() {
		return tripOptionsButtonDim;
	}

	public int getTripOptionsLayoutMargin() {
		return tripOptionsLayoutMargin;
	}

	public int getOverviewAnnotationTopTextSize() {
		return overviewAnnotationTopTextSize;
	}

	public int getOverviewAnnotationBottomTextSize() {
		return overviewAnnotationBottomTextSize;
	}

	public int getNavTurnListDistanceBottomMargin() {
		return navTurnListDistanceBottomMargin;
	}

	/**
	 * Returns the flag set at construction: true in the fallback branch, false for the matching
	 * vendor.
	 */
	public boolean hasTripDetailsTextPadding() {
		return tripDetailsTextPadding;
	}

	public int getTripdetailUpDownPadding() {
		return tripdetailUpDownPadding;
	}

	public int getTripdetailCallLeftPadding() {
		return tripdetailCallLeftPadding;
	}

	public int getTripdetailDeleteLeftPadding() {
		return tripdetailDeleteLeftPadding;
	}

	public int getNavTightTurnTopIconSize() {
		return navTightTurnTopIconSize;
	}

	public int getNavTightTurnTopIconLeftMargin() {
		return navTightTurnTopIconLeftMargin;
	}

	public int getNavTightTurnTopIconRightMargin() {
		return navTightTurnTopIconRightMargin;
	}

	public int getNavTightTurnTopDistanceTextSize() {
		return navTightTurnTopDistanceTextSize;
	}

	public int getNavTightTurnTopStreetNameTextSize() {
		return navTightTurnTopStreetNameTextSize;
	}

	public int getNavTightTurnBottomDistanceTextSize() {
		return navTightTurnBottomDistanceTextSize;
	}

	public int getNavTightTurnBottomStreetNameTextSize() {
		return navTightTurnBottomStreetNameTextSize;
	}

	public int getArrivalIconDim() {
		return arrivalIconDim;
	}

	public int getBottomButtonsTextSize() {
		return bottomButtonsTextSize;
	}

	public int getBottomButtonsImageWidth() {
		return bottomButtonsImageWidth;
	}

	public int getBottomButtonsImageHeight() {
		return bottomButtonsImageHeight;
	}

	public int getBottomButtonsIconMargin() {
		return bottomButtonsIconMargin;
	}

	/**
	 * Returns View.VISIBLE (0) or View.GONE (8), ready to pass to setVisibility.
	 */
	public int getThenVisibility() {
		return thenVisibility;
	}

	public int getNavTightTurnBottomLayoutHeight() {
		return navTightTurnBottomLayoutHeight;
	}

	public int getNavTightTurnTopLayoutHeight() {
		return navTightTurnTopLayoutHeight;
	}

	/**
	 * Pixel margin read with the truncating call; like every other getter, it only returns the
	 * field that the constructor's branch set.
	 */
	public int getNavpanelTopBarLeftMargin() {
		return navpanelTopBarLeftMargin;
	}

}
