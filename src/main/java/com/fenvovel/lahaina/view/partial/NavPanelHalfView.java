/*
 * Shows the turn-by-turn navigation panel inside the half home screen and passes taps to
 * NavPanelHalfScreen.Presenter. The constructor injects the presenter and creates the resource and
 * layout managers. onFinishInflate binds the views and applies backgrounds, colours and sizes, and
 * attach and detach hand the view to and from the presenter. The presenter then drives the display
 * through the show and hide methods for the arrival screen, tight-turn box, mini panel and traffic
 * alert. Several of these ask LayoutUpdateManager to refresh the layout afterwards.
 */
package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers.NavPanelHalfLayoutManager;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.resourcesmanagers.halfmanagers.NavPanelHalfResourceManager;
import com.fenvovel.lahaina.screen.partial.NavPanelHalfScreen;
import com.fenvovel.lahaina.view.NavView;
import com.fenvovel.scout.util.AddressUtil;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

/**
 * NavPanelHalfView displays the {@link NavPanelHalfScreen}. Separate ResourceManager & LayoutManager
 * classes provide the resources and layout values for this class.
 * It handles the display of the current navigation panel in the half home panel screen.
 * User actions are passed to the presenter.
 */
public class NavPanelHalfView extends NavView {
    /**
     * Set by ObjectGraphService.inject in the constructor, before onFinishInflate reads it through
     * setScreenLayoutResources.
     */
    @Inject
    NavPanelHalfScreen.Presenter presenter;

    /**
     * Supplies day and night backgrounds, tight-turn colours and the exit icon; the same instance
     * is also handed to the NavView superclass.
     */
    private NavPanelHalfResourceManager resourceManager;
    private NavPanelHalfLayoutManager layoutManager;

    @BindView(R.id.thenText)
    public TextView thenText;

    @BindView(R.id.tightTurnSeparator)
    public TextView tightTurnSeparator;

    @BindView(R.id.destinationAddress)
    TextView destinationAddress;

    @BindView(R.id.tightTurnInfoContainer)
    RelativeLayout tightTurnInfoContainer;

    @BindView(R.id.mininavpanel)
    LinearLayout miniNavPanel;

    @BindView(R.id.navContainer)
    RelativeLayout navContainerLayout;

    @BindView(R.id.text_container)
    View textContainerLayout;

    @BindView(R.id.destInfo)
    RelativeLayout destInfo;

    @BindView(R.id.arrivalMessage)
    TextView arrivalMessage;

    @BindView(R.id.exittrip)
    ImageButton exitTripBtn;

    @BindView(R.id.nextPoint)
    ImageButton nextTripBtn;

    @BindView(R.id.navpanel_traffic_alert_halfpanel)
    public View trafficAlertPanel;

    @BindView(R.id.traffic_alert_incident_type)
    public TextView trafficAlertIncidentType;

    @BindView(R.id.traffic_alert_incident_type_image)
    public ImageView trafficAlertIncidentTypeImage;

    @BindView(R.id.traffic_alert_better_route)
    public TextView trafficAlertBetterRoute;

    public NavPanelHalfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavPanelHalfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Injection comes first because the presenter is needed during inflation, when
        // onFinishInflate runs.
        ObjectGraphService.inject(context, this);

        resourceManager = new NavPanelHalfResourceManager();
        layoutManager = new NavPanelHalfLayoutManager();
        setNavigationResourceManager(resourceManager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView and dropView follow attach and detach, so the presenter holds this view only
        // while it is in a window.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before setLayoutConfig, which styles the bound views; without it those
        // fields would still be null.
        ButterKnife.bind(this);
        // When the layout manager allows it, a tap on the panel that no child handles opens the
        // full screen, like the destination, tight-turn and traffic-alert taps below.
        if (layoutManager.isMapHalfScreenClickable()) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.goFullScreen();
                }
            });
        }
        setLayoutConfig();
    }

    @OnClick(R.id.destInfo)
    public void onDestInfoClick() {
        presenter.goFullScreen();
    }

    @OnClick(R.id.tightTurnInfoContainer)
    public void onTightTurnClick() {
        presenter.goFullScreen();
    }

    @OnClick(R.id.exittrip)
    public void onExitTrip() {
        presenter.exitTrip();
    }

    @OnClick(R.id.nextPoint)
    public void onNext() {
        presenter.startNextRoute();
    }

    @OnClick(R.id.navpanel_traffic_alert_halfpanel)
    public void trafficAlertClicked() {
        presenter.goFullScreen();
    }

    @OnClick(R.id.navContainer)
    public void onNavInfoContainer() {
        // Tapping the turn container replays the last spoken instruction instead of leaving the
        // half screen.
        presenter.repeatLastAudio();
    }

    /**
     * turns on tight turn info container if valid data is present for that turn
     * @param dataAvailable : true if valid data is available to display else false
     */
    public void showRemoveTightTurnInfoContainer(boolean dataAvailable) {
        // GONE frees the box's space instead of leaving a blank area, and the layout refresh that
        // follows runs in both cases.
        if(dataAvailable) {
            tightTurnInfoContainer.setVisibility(VISIBLE);
        } else {
            tightTurnInfoContainer.setVisibility(GONE);
        }
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * turns on/off the mini navigation panel
     * @param visibility : true if you want to show this block
     */
    public void showRemoveMiniNavPanel(boolean visibility) {
        if(visibility) {
            miniNavPanel.setVisibility(VISIBLE);
        } else {
            miniNavPanel.setVisibility(GONE);
        }
    }

    @Override
    public void disableNavPanelScreen() {
        super.disableNavPanelScreen();
    }

    @Override
    public void enableNavPanelScreen(boolean isDay) {
        super.enableNavPanelScreen(isDay);
    }

    @Override
    public void enableAlertNavPanel(boolean isDay) {
        // Enables the panel as enableNavPanelScreen does, then gives the turn container the day or
        // night middle-panel background chosen by isDay.
        super.enableNavPanelScreen(isDay);
        navContainerLayout.setBackgroundResource(isDay ? resourceManager.getNavMiddlePanelDayResource()
                : resourceManager.getNavMiddlePanelNightResource());
    }

    @Override
    public void disableAlertNavPanel() {
        // Disables the panel through the superclass, then puts a fixed background resource on the
        // turn container.
        super.disableNavPanelScreen();
        // disabled background color
        navContainerLayout.setBackgroundResource(2131099886);
    }

    /**
     * Switches to the arrival layout for poi, which must be non-null because its address is read.
     * The turn text and distance are hidden; the arrival message, POI name and formatted address
     * are shown; the tight-turn box is hidden. For a waypoint the next-route button replaces the
     * exit button; otherwise both buttons keep their current state. It then clears the stored last
     * destination, refreshes the layout and re-enables the panel with the presenter's day flag.
     */
    public void showArrivalScreen(Entity poi, boolean isWayPointType) {
        navContainerLayout.setVisibility(resourceManager.getNavContainerVisibility());
        if(isWayPointType) {
            nextTripBtn.setVisibility(View.VISIBLE);
            exitTripBtn.setVisibility(View.GONE);
        }
        textContainerLayout.setVisibility(View.GONE);
        arrivalMessage.setVisibility(View.VISIBLE);
        distanceToTurnTV.setVisibility(View.GONE);
        nextRoadNameTV.setText(AddressUtil.displayPoiNameWithLabel(poi));
        nextRoadNameTV.setVisibility(View.VISIBLE);
        destinationAddress.setVisibility(View.VISIBLE);
        destinationAddress.setText(AddressUtil.formulateAddress(poi.getAddress()));
        tightTurnInfoContainer.setVisibility(View.GONE);
        SPIService.getSPIService().clearLastDestination();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        enableNavPanelScreen(presenter.isDay());
    }

    /**
     * Undoes the waypoint arrival layout: the next button and the arrival message and address are
     * hidden, while the exit button, text container and distance are shown. Each view changes only
     * if it is not already in that state. The turn container visibility, road name and tight-turn
     * box stay as showArrivalScreen left them.
     */
    public void hideWayPointArrivalScreen() {
        if(nextTripBtn.getVisibility() == View.VISIBLE) {
            nextTripBtn.setVisibility(View.GONE);
        }
        if(exitTripBtn.getVisibility() == View.GONE) {
            exitTripBtn.setVisibility(View.VISIBLE);
        }
        if(arrivalMessage.getVisibility() == View.VISIBLE) {
            arrivalMessage.setVisibility(View.GONE);
        }
        if(textContainerLayout.getVisibility() == View.GONE) {
            textContainerLayout.setVisibility(View.VISIBLE);
        }
        if(distanceToTurnTV.getVisibility() == View.GONE) {
            distanceToTurnTV.setVisibility(View.VISIBLE);
        }
        if(destinationAddress.getVisibility() == View.VISIBLE) {
            destinationAddress.setVisibility(View.GONE);
        }
    }

    public void showTrafficAlertPanel(String incidentType, int newEta, HUNavGuidanceInfoEvent navigationInfo) {
        // A null or empty incident type stands for a better-route alert, so only the better-route
        // label is shown and the incident text and image are hidden.
        if (incidentType == null || incidentType.isEmpty()) {
            // better route description label
            trafficAlertBetterRoute.setText(2131820695);
            trafficAlertBetterRoute.setVisibility(View.VISIBLE);
            trafficAlertIncidentType.setVisibility(View.GONE);
            trafficAlertIncidentTypeImage.setVisibility(View.GONE);
        } else {
            // label for the incident type, upcoming traffic label by default
            int incidentTypeLabelId = 2131820786;
            // Only these three exact strings select a specific label. Any other value, including
            // lowercase "accident", keeps the default label assigned above.
            switch (incidentType) {
                case "ACCIDENT":
                    incidentTypeLabelId = 2131820603;
                    break;
                case "ROAD HAZARD":
                    incidentTypeLabelId = 2131821589;
                    break;
                case "CONSTRUCTION":
                    incidentTypeLabelId = 2131820795;
                    break;
            }
            trafficAlertIncidentType.setText(incidentTypeLabelId);
            trafficAlertIncidentType.setVisibility(View.VISIBLE);
            trafficAlertBetterRoute.setVisibility(View.GONE);
            trafficAlertIncidentTypeImage.setVisibility(VISIBLE);
        }
        // The image resource is set in both branches; the visibility chosen above decides whether
        // it is seen.
        trafficAlertIncidentTypeImage.setImageResource(2131232254);
        trafficAlertPanel.setVisibility(View.VISIBLE);
    }

    public void hideTrafficAlertPanel() {
        trafficAlertPanel.setVisibility(View.GONE);
    }

    /**
     * The arrival message's visibility serves as the flag: showArrivalScreen makes it visible and
     * hideWayPointArrivalScreen hides it.
     */
    public boolean isArrivalScreenShown() {
        return arrivalMessage.getVisibility() == View.VISIBLE;
    }

    public void setLayoutConfig() {
        setScreenLayoutResources();
        setScreenLayout();
    }

    private void setScreenLayout() {
        // The mini panel gets the layout manager's width and the same margin on all four sides;
        // the cast needs the parent to supply MarginLayoutParams.
        int halfPanelMargin = layoutManager.getNavPanelHalfMargin();
        miniNavPanel.getLayoutParams().width = layoutManager.getNavPanelHalfWidth();
        ((ViewGroup.MarginLayoutParams) miniNavPanel.getLayoutParams()).setMargins(
                halfPanelMargin, halfPanelMargin, halfPanelMargin, halfPanelMargin);
    }

    private void setScreenLayoutResources() {
        // When isAlertShownOrGPSWeakDismissed and doesHUSupportNewRecolorFeature both return true,
        // the panel starts in the disabled alert style. Otherwise the destination bar and turn
        // container get the resource manager's normal backgrounds. The tight-turn colours and exit
        // icon below apply in either case.
        if(presenter.isAlertShownOrGPSWeakDismissed() && presenter.doesHUSupportNewRecolorFeature()) {
            disableAlertNavPanel();
        } else {
            destInfo.setBackgroundResource(resourceManager.getNavDestInfoTopBarBackground());
            navContainerLayout.setBackgroundResource(resourceManager.getNavTurnContainerBackground());
        }
        tightTurnInfoContainer.setBackgroundColor(resourceManager.getNavTightTurnBackground());
        tightTurnStreetNameTV.setTextColor(resourceManager.getNavTightTurnTextColor());
        tightTurnDistanceTV.setTextColor(resourceManager.getNavTightTurnTextColor());
        thenText.setTextColor(resourceManager.getNavTightTurnTextColor());
        exitTripBtn.setImageResource(resourceManager.getNavExitTripButton());
        tightTurnSeparator.setTextColor(resourceManager.getNavTightTurnTextColor());
    }

    public boolean isDefaultTightTurnIconUsed() {
        return resourceManager.isTightTurnIcon();
    }
}
