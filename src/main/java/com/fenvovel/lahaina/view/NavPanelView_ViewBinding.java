/*
 * Binds the views of a NavPanelView layout to the panel's fields and routes their clicks to its
 * handler methods, all inside one constructor. The parent binding runs first. Then each view is
 * looked up by id under the given source view. If an id is absent, or its view is not of the
 * requested type, the lookup throws with the quoted field or method description, so the layout
 * must contain every id listed here. Each clickable view gets a debouncing listener that calls
 * straight into the target, and the binding keeps its own reference to each of those views.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Extends the NavView binding, so building this object first runs that binding's setup on the same
 * target and source, then the panel-specific lookups below.
 */
public class NavPanelView_ViewBinding extends NavView_ViewBinding {

    /**
     * The panel whose fields are assigned below and whose handler methods every listener calls.
     */
    private NavPanelView target;
    /**
     * Each of these sixteen fields holds the view that received one click listener in the
     * constructor, one per handler. Three of them (destInfoView, moreButtonView,
     * tightTurnMoreView) hold views that are never assigned to a field on the target.
     */
    private View exitTripLayoutView;
    private View overviewLayoutView;
    private View turnIconView;
    private View dialogCancelView;
    private View dialogConfirmView;
    private View tightTurnBottomView;
    private View tightTurnTopIconView;
    private View trafficAlertAcceptView;
    private View trafficAlertDismissView;
    private View tripOptionsView;
    private View scrollUpView;
    private View scrollDownView;
    private View centerMapView;
    private View destInfoView;
    private View moreButtonView;
    private View tightTurnMoreView;

    public NavPanelView_ViewBinding(NavPanelView target, View source) {
        // Java requires this call first; it runs the NavView binding with the same target and
        // source before any field of this class is assigned.
        super(target, source);

        this.target = target;

        // Reused for each element that needs both a field and a listener: the view is found once,
        // cast into the target field, stored in this binding, then given its listener.
        View view;
        // findRequiredViewAsType combines the lookup and the cast. It throws if the id is missing
        // under source or if the view is not the given class, and the quoted text names the field
        // in the error message.
        target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.navigationLayout, "field 'navigationLayout'", RelativeLayout.class);
        target.tripDetailsPanelView = Utils.findRequiredViewAsType(source, R.id.tripDetailsPanelView, "field 'tripDetailsPanelView'", TripDetailsPanelView.class);
        target.arrivalPanelView = Utils.findRequiredViewAsType(source, R.id.arrivalPanelView, "field 'arrivalPanelView'", ArrivalPanelView.class);
        target.confirmationTV = Utils.findRequiredViewAsType(source, R.id.confirmationTV, "field 'confirmationTV'", TextView.class);
        target.navPanel = Utils.findRequiredViewAsType(source, R.id.navpanel, "field 'navPanel'", LinearLayout.class);
        // The field name does not follow the id here: overviewTV is bound to R.id.route.
        target.overviewTV = Utils.findRequiredViewAsType(source, R.id.route, "field 'overviewTV'", TextView.class);
        // The description names both the field and the handler, so a missing view is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.exittripLayout, "field 'exittripLayout' and method 'onExitTrip'");
        target.exittripLayout = Utils.castView(view, R.id.exittripLayout, "field 'exittripLayout'", LinearLayout.class);
        exitTripLayoutView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a fast double tap calls onExitTrip once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onExitTrip();
            }
        });

        view = Utils.findRequiredView(source, R.id.overviewLayout, "field 'overviewLayout' and method 'onOverview'");
        target.overviewLayout = Utils.castView(view, R.id.overviewLayout, "field 'overviewLayout'", LinearLayout.class);
        overviewLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOverview();
            }
        });

        // R.id.turnicon is also bound in NavView as turnIconImgView. turnIconBtn therefore refers
        // to the same ImageView, and taps on the turn icon reach onTurnIconClicked.
        view = Utils.findRequiredView(source, R.id.turnicon, "field 'turnIconBtn' and method 'onTurnIconClicked'");
        target.turnIconBtn = Utils.castView(view, R.id.turnicon, "field 'turnIconBtn'", ImageView.class);
        turnIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTurnIconClicked();
            }
        });

        target.currentRoad = Utils.findRequiredViewAsType(source, R.id.currentRoad, "field 'currentRoad'", TextView.class);
        target.favoriteTV = Utils.findRequiredViewAsType(source, R.id.favoriteTV, "field 'favoriteTV'", TextView.class);
        target.confirmDialog = Utils.findRequiredViewAsType(source, R.id.confirmDialog, "field 'confirmDialog'", ViewGroup.class);
        // These three use findRequiredView without a class argument, so any View type is accepted
        // and no cast check is made.
        target.transparentView = Utils.findRequiredView(source, R.id.transparentView, "field 'transparentView'");
        target.navTurnListLayout = Utils.findRequiredView(source, R.id.navTurnListLayout, "field 'navTurnListLayout'");
        target.navLayoutBottomSeparator = Utils.findRequiredView(source, R.id.nav_layout_separator, "field 'navLayoutBottomSeparator'");
        // The id cancelBtn is cast to TextView, so a Button or any other TextView subclass in the
        // layout also passes the check.
        view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'dialogCancelBtn' and method 'onConfirmationDialogCancelClick'");
        target.dialogCancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'dialogCancelBtn'", TextView.class);
        dialogCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmationDialogCancelClick();
            }
        });

        // The confirm button is also cast only to TextView; cancel and confirm call separate
        // handlers on the target.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'dialogConfirmBtn' and method 'onConfirmDialogConfirmClick'");
        target.dialogConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'dialogConfirmBtn'", TextView.class);
        dialogConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmDialogConfirmClick();
            }
        });

        target.navTurnMoreIndicator = Utils.findRequiredViewAsType(source, R.id.navTurnMore, "field 'navTurnMoreIndicator'", ImageView.class);
        target.navTightTurnMoreIndicator = Utils.findRequiredViewAsType(source, R.id.navTightTurnMore, "field 'navTightTurnMoreIndicator'", ImageView.class);
        target.endTripImage = Utils.findRequiredViewAsType(source, R.id.end_trip_image, "field 'endTripImage'", ImageView.class);
        target.overviewImage = Utils.findRequiredViewAsType(source, R.id.overview_image, "field 'overviewImage'", ImageView.class);
        target.currentRoadLayout = Utils.findRequiredView(source, R.id.currentRoadLayout, "field 'currentRoadLayout'");
        target.turnInfoRootLayout = Utils.findRequiredViewAsType(source, R.id.turnInfoRootLayout, "field 'turnInfoRootLayout'", LinearLayout.class);
        target.turnInfoContainer = Utils.findRequiredViewAsType(source, R.id.turn_info_container_layout, "field 'turnInfoContainer'", RelativeLayout.class);
        target.navTightTurnTopRootContainer = Utils.findRequiredViewAsType(source, R.id.navTightTurnTopRootContainer, "field 'navTightTurnTopRootContainer'", RelativeLayout.class);
        target.tightTurnInfoLayout = Utils.findRequiredViewAsType(source, R.id.tightTurnInfoLayout, "field 'tightTurnInfoLayout'", LinearLayout.class);
        // The whole bottom tight-turn container is the click target, so a tap anywhere inside it
        // calls onTightTurnBottomTurnClicked.
        view = Utils.findRequiredView(source, R.id.nav_tight_turn_bottom_container, "field 'navTightTurnBottomContainer' and method 'onTightTurnBottomTurnClicked'");
        target.navTightTurnBottomContainer = Utils.castView(view, R.id.nav_tight_turn_bottom_container, "field 'navTightTurnBottomContainer'", LinearLayout.class);
        tightTurnBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTightTurnBottomTurnClicked();
            }
        });

        // In the top tight-turn area only the icon is clickable; the distance and road-name views
        // bound just after it get no listener.
        view = Utils.findRequiredView(source, R.id.navTightTurnTopIcon, "field 'navTightTurnTopIcon' and method 'onTightTurnTopIconClicked'");
        target.navTightTurnTopIcon = Utils.castView(view, R.id.navTightTurnTopIcon, "field 'navTightTurnTopIcon'", ImageView.class);
        tightTurnTopIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTightTurnTopIconClicked();
            }
        });

        target.navTightTurnTopDistance = Utils.findRequiredViewAsType(source, R.id.navTightTurnTopDistance, "field 'navTightTurnTopDistance'", TextView.class);
        target.navTightTurnTopRoadName = Utils.findRequiredViewAsType(source, R.id.navTightTurnTopRoadName, "field 'navTightTurnTopRoadName'", TextView.class);
        target.thenText = Utils.findRequiredViewAsType(source, R.id.thenText, "field 'thenText'", TextView.class);
        // This must be an OverScrollListView. A plain ListView under this id fails the type check
        // and throws.
        target.navTurnsListView = Utils.findRequiredViewAsType(source, R.id.navTurnsListView, "field 'navTurnsListView'", OverScrollListView.class);
        target.turnIconTray = Utils.findRequiredViewAsType(source, R.id.turnicontray, "field 'turnIconTray'", LinearLayout.class);
        // The alert panel itself is kept as a plain View; its child views below are type-checked
        // one by one.
        target.trafficAlertPanel = Utils.findRequiredView(source, R.id.navpanel_traffic_alert_panel, "field 'trafficAlertPanel'");
        target.trafficAlertTopLayout = Utils.findRequiredViewAsType(source, R.id.traffic_alert_top_layout, "field 'trafficAlertTopLayout'", RelativeLayout.class);
        target.trafficAlertTurnIcon = Utils.findRequiredViewAsType(source, R.id.traffic_alert_turn_icon, "field 'trafficAlertTurnIcon'", ImageView.class);
        target.trafficAlertTurnDistance = Utils.findRequiredViewAsType(source, R.id.traffic_alert_turn_distance, "field 'trafficAlertTurnDistance'", TextView.class);
        target.trafficAlertTurnRoad = Utils.findRequiredViewAsType(source, R.id.traffic_alert_turn_road, "field 'trafficAlertTurnRoad'", TextView.class);
        target.trafficAlertIncidentType = Utils.findRequiredViewAsType(source, R.id.traffic_alert_incident_type, "field 'trafficAlertIncidentType'", TextView.class);
        target.trafficAlertIncidentTypeImage = Utils.findRequiredViewAsType(source, R.id.traffic_alert_incident_type_image, "field 'trafficAlertIncidentTypeImage'", ImageView.class);
        target.trafficAlertBetterRoute = Utils.findRequiredViewAsType(source, R.id.traffic_alert_better_route, "field 'trafficAlertBetterRoute'", TextView.class);
        // Accept and dismiss for the traffic alert go to separate handlers, and both views must be
        // Buttons.
        view = Utils.findRequiredView(source, R.id.navpanel_traffic_alert_accept, "field 'trafficAlertAccept' and method 'onNavPanelTrafficAlertAcceptClick'");
        target.trafficAlertAccept = Utils.castView(view, R.id.navpanel_traffic_alert_accept, "field 'trafficAlertAccept'", Button.class);
        trafficAlertAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavPanelTrafficAlertAcceptClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.navpanel_traffic_alert_dismiss, "field 'trafficAlertDismiss' and method 'onNavPanelTrafficAlertDismissClick'");
        target.trafficAlertDismiss = Utils.castView(view, R.id.navpanel_traffic_alert_dismiss, "field 'trafficAlertDismiss'", Button.class);
        trafficAlertDismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavPanelTrafficAlertDismissClick();
            }
        });

        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomcontainer, "field 'bottomContainer'", LinearLayout.class);
        // Cast to ImageButton, unlike the other clickable layouts here, which are LinearLayouts.
        view = Utils.findRequiredView(source, R.id.trip_options_button, "field 'navTripOptionsButton' and method 'onTripOptionsClick'");
        target.navTripOptionsButton = Utils.castView(view, R.id.trip_options_button, "field 'navTripOptionsButton'", ImageButton.class);
        tripOptionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTripOptionsClick();
            }
        });

        target.exitTrip = Utils.findRequiredViewAsType(source, R.id.exittrip, "field 'exitTrip'", TextView.class);
        // The scroll-up and scroll-down buttons are clickable LinearLayouts. Their arrow images
        // are bound separately just below, with no listeners.
        view = Utils.findRequiredView(source, R.id.scroll_button_up, "field 'scrollButtonUp' and method 'onScrollButtonUpClick'");
        target.scrollButtonUp = Utils.castView(view, R.id.scroll_button_up, "field 'scrollButtonUp'", LinearLayout.class);
        scrollUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onScrollButtonUpClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.scroll_button_down, "field 'scrollButtonDown' and method 'onScrollButtonDownClick'");
        target.scrollButtonDown = Utils.castView(view, R.id.scroll_button_down, "field 'scrollButtonDown'", LinearLayout.class);
        scrollDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onScrollButtonDownClick();
            }
        });

        target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
        target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
        target.topBarTextContainer = Utils.findRequiredView(source, R.id.text_container, "field 'topBarTextContainer'");
        target.tripOptionsLayout = Utils.findRequiredViewAsType(source, R.id.trip_options_layout, "field 'tripOptionsLayout'", LinearLayout.class);
        target.navRootLayout = Utils.findRequiredViewAsType(source, R.id.navRootLayout, "field 'navRootLayout'", FrameLayout.class);
        // The center-map control is bound as a LinearLayout, and tapping anywhere in it calls
        // onCenterMap.
        view = Utils.findRequiredView(source, R.id.centerMapLayout, "field 'centerMapLayout' and method 'onCenterMap'");
        target.centerMapLayout = Utils.castView(view, R.id.centerMapLayout, "field 'centerMapLayout'", LinearLayout.class);
        centerMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCenterMap();
            }
        });

        target.miniNavPanel = Utils.findRequiredView(source, R.id.layout_mini_nav_panel, "field 'miniNavPanel'");

        // The last three views are looked up only to attach a listener, so each description names
        // the method alone. R.id.destInfo is the same id NavView binds as destInfoLayout, so
        // tapping the top bar calls onTripDetailsClick.
        view = Utils.findRequiredView(source, R.id.destInfo, "method 'onTripDetailsClick'");
        destInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTripDetailsClick();
            }
        });

        // A tap on the more button calls showNavTurnList on the target.
        view = Utils.findRequiredView(source, R.id.more_button, "method 'showNavTurnList'");
        moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showNavTurnList();
            }
        });

        // The tight-turn variant of the more button has its own handler, onTightTurnMoreClicked,
        // separate from showNavTurnList.
        view = Utils.findRequiredView(source, R.id.tight_turn_more_button, "method 'onTightTurnMoreClicked'");
        tightTurnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTightTurnMoreClicked();
            }
        });
    }
}
