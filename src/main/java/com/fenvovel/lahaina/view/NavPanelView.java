/*
 * Drives the in-trip navigation panel. It binds the inflated layout, styles it for day or night
 * mode and for the screen size, and forwards taps on turn info, overview, trip details, exit,
 * traffic alert and recenter controls to the injected presenter. The presenter is injected in the
 * constructor, takes the view on window attach and drops it on detach, and supplies every route
 * segment, distance and state flag. Turn info takes one of three forms that replace each other:
 * the regular turn container, the two-row tight turn layout, or the scrolling turn list, whose
 * adapter is created when the list opens and dropped when it closes. Most visibility changes end
 * with a LayoutUpdateManager updateLayout call.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.TurnIconHelper;
import com.fenvovel.lahaina.layoutmanagers.NavPanelLayoutManager;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.resourcesmanagers.navigation.NavPanelResourceManager;
import com.fenvovel.lahaina.screen.NavPanelScreen;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.scout.util.AddressUtil;

import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

/**
 * Widgets and helpers such as distanceToTurnTV, nextRoadNameTV, the tight turn views,
 * destInfoLayout and logger come from NavView or its superclasses, as do enableNavPanelScreen and
 * disableNavPanelScreen.
 */
public class NavPanelView extends NavView {

    /**
     * Nav panel layout
     */
    @BindView(R.id.navpanel)
    LinearLayout navPanel;

    /**
     * Mini nav panel
     */
    @BindView(R.id.layout_mini_nav_panel)
    View miniNavPanel;

    /**
     * Turn info layout
     */
    @BindView(R.id.turn_info_container_layout)
    public RelativeLayout turnInfoContainer;

    /**
     * Turn icon tray
     */
    @BindView(R.id.turnicontray)
    public LinearLayout turnIconTray;

    /**
     * Tight turn container
     */
    @BindView(R.id.tightTurnInfoLayout)
    public LinearLayout tightTurnInfoLayout;

    /**
     * Turn info root layout
     */
    @BindView(R.id.turnInfoRootLayout)
    public LinearLayout turnInfoRootLayout;

    /**
     * Bottom bar container
     */
    @BindView(R.id.bottomcontainer)
    public LinearLayout bottomContainer;
    /**
     * Tight turn top layout
     */
    @BindView(R.id.navTightTurnTopRootContainer)
    public RelativeLayout navTightTurnTopRootContainer;
    /**
     * Tight turn now distance
     */
    @BindView(R.id.navTightTurnTopDistance)
    public TextView navTightTurnTopDistance;
    /**
     * Tight turn now street name
     */
    @BindView(R.id.navTightTurnTopRoadName)
    public TextView navTightTurnTopRoadName;
    /**
     * Tight turn now turn icon
     */
    @BindView(R.id.navTightTurnTopIcon)
    public ImageView navTightTurnTopIcon;

    /**
     * Tight turn bottom container with little turn icon.
     */
    @BindView(R.id.nav_tight_turn_bottom_container)
    public LinearLayout navTightTurnBottomContainer;

    /**
     * Tight turn 'then' label
     **/
    @BindView(R.id.thenText)
    public TextView thenText;

    /**
     * Parent of the normal navigation UI; showArrivalScreen hides it, and hideArrivalScreen or
     * goToNavScreen shows it again.
     */
    @BindView(R.id.navigationLayout)
    RelativeLayout navigationLayout;

    /**
     * Nav root layout
     */
    @BindView(R.id.navRootLayout)
    FrameLayout navRootLayout;

    /**
     * Navigation end trip button layout
     */
    @BindView(R.id.exittripLayout)
    LinearLayout exittripLayout;
    /**
     * End trip button icon
     */
    @BindView(R.id.end_trip_image)
    ImageView endTripImage;
    /**
     * End trip button text
     */
    @BindView(R.id.exittrip)
    public TextView exitTrip;

    /**
     * Navigation overview button layout
     */
    @BindView(R.id.overviewLayout)
    LinearLayout overviewLayout;
    /**
     * Overview button icon
     */
    @BindView(R.id.overview_image)
    ImageView overviewImage;
    /**
     * Overview button text
     */
    @BindView(R.id.route)
    TextView overviewTV;
    /**
     * Turn icon BIG
     */
    @BindView(R.id.turnicon)
    ImageView turnIconBtn;
    /**
     * Navigation scroll down button layout
     */
    @BindView(R.id.scroll_button_down)
    LinearLayout scrollButtonDown;
    /**
     * Scroll down button
     */
    @BindView(R.id.scroll_button_down_image)
    ImageView scrollButtonDownImageView;
    /**
     * Navigation scroll up button layout
     */
    @BindView(R.id.scroll_button_up)
    LinearLayout scrollButtonUp;
    /**
     * Scroll up button
     */
    @BindView(R.id.scroll_button_up_image)
    ImageView scrollButtonUpImageView;

    /**
     * Turns list container
     */
    @BindView(R.id.navTurnListLayout)
    View navTurnListLayout;
    /**
     * Turns list bottom 'more' indicator image
     */
    @BindView(R.id.navTurnMore)
    ImageView navTurnMoreIndicator;
    /**
     * Turns list
     */
    @BindView(R.id.navTurnsListView)
    public OverScrollListView navTurnsListView;
    /**
     * Bottom separator.
     */
    @BindView(R.id.nav_layout_separator)
    View navLayoutBottomSeparator;
    /**
     * Top bar text container
     */
    @BindView(R.id.text_container)
    View topBarTextContainer;
    /**
     * Trip details panel view.
     */
    @BindView(R.id.tripDetailsPanelView)
    protected TripDetailsPanelView tripDetailsPanelView;
    /**
     * Arrival panel view.
     */
    @BindView(R.id.arrivalPanelView)
    protected ArrivalPanelView arrivalPanelView;
    /**
     * Made visible together with confirmDialog and hidden again in dismissConfirmationDialog.
     */
    @BindView(R.id.transparentView)
    View transparentView;

    /**
     * Confirmation dialog for exiting the trip or replacing the current navigation
     */
    @BindView(R.id.confirmDialog)
    ViewGroup confirmDialog;
    /**
     * Dialog Cancel Button used in confirmation dialog
     */
    @BindView(R.id.cancelBtn)
    TextView dialogCancelBtn;
    /**
     * Dialog confirm Button used in confirmation dialog
     */
    @BindView(R.id.confirmBtn)
    TextView dialogConfirmBtn;
    /**
     * Dialog Text
     */
    @BindView(R.id.confirmationTV)
    TextView confirmationTV;

    /**
     * Map Center Layout
     */
    @BindView(R.id.centerMapLayout)
    LinearLayout centerMapLayout;
    /**
     * Current Street Name layout
     */
    @BindView(R.id.currentRoadLayout)
    public View currentRoadLayout;
    /**
     * Current Street Name
     */
    @BindView(R.id.currentRoad)
    TextView currentRoad;
    /**
     * Favorite button text
     */
    @BindView(R.id.favoriteTV)
    TextView favoriteTV;
    /**
     * Trip options layout
     */
    @BindView(R.id.trip_options_layout)
    LinearLayout tripOptionsLayout;
    /**
     * Trip options button
     */
    @BindView(R.id.trip_options_button)
    public ImageButton navTripOptionsButton;

    /**
     * Traffic alert panel
     */
    @BindView(R.id.navpanel_traffic_alert_panel)
    public View trafficAlertPanel;

    /**
     * Gets the same middle-panel background as turnIconTray and the tight turn top container in
     * every day, night and alert-recolor path.
     */
    @BindView(R.id.traffic_alert_top_layout)
    public RelativeLayout trafficAlertTopLayout;
    /**
     * Traffic alert - next turn icon
     */
    @BindView(R.id.traffic_alert_turn_icon)
    public ImageView trafficAlertTurnIcon;
    /**
     * Traffic alert - next road name
     */
    @BindView(R.id.traffic_alert_turn_road)
    public TextView trafficAlertTurnRoad;
    /**
     * Traffic alert - next turn distance
     */
    @BindView(R.id.traffic_alert_turn_distance)
    public TextView trafficAlertTurnDistance;
    /**
     * Traffic alert - incident type
     */
    @BindView(R.id.traffic_alert_incident_type)
    public TextView trafficAlertIncidentType;
    /**
     * Its drawable is chosen from the incident string in showTrafficAlertPanel; it is hidden when
     * no incident is given.
     */
    @BindView(R.id.traffic_alert_incident_type_image)
    public ImageView trafficAlertIncidentTypeImage;
    /**
     * Traffic alert - better route
     */
    @BindView(R.id.traffic_alert_better_route)
    public TextView trafficAlertBetterRoute;
    /**
     * Traffic alert - accept button
     */
    @BindView(R.id.navpanel_traffic_alert_accept)
    public Button trafficAlertAccept;
    /**
     * Traffic alert - dismiss button
     */
    @BindView(R.id.navpanel_traffic_alert_dismiss)
    public Button trafficAlertDismiss;

    /**
     * nav tight turn up/down scroll indicator
     */
    @BindView(R.id.navTightTurnMore)
    ImageView navTightTurnMoreIndicator;

    /**
     * Filled by ObjectGraphService.inject in the constructor, so it is already usable in
     * onFinishInflate, before onAttachedToWindow hands this view to it.
     */
    @Inject
    NavPanelScreen.Presenter presenter;

    /**
     * scroll listener
     */
    private AbsListView.OnScrollListener navTurnListScrollChangeListener = new AbsListView.OnScrollListener() {

        // Each scroll state change (start, fling, stop) recomputes which scroll buttons are
        // enabled; per-frame onScroll calls do nothing.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            handleNavListScrollButtons();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // empty

        }
    };

    /**
     * Created on first use by getNavInfoGestureDetector and reused afterwards.
     */
    private GestureDetectorCompat mDetector;
    private NavPanelLayoutManager layoutManager;
    private NavPanelResourceManager navPanelResourceManager;
    /**
     * Non-null from showNavTurnList until closeNavTurnList, so every method that touches it
     * outside the list checks for null first.
     */
    private NavTurnsAdapter navTurnsAdapter;
    private boolean isConfirmationDialogShown = false;

    // 1: exit trip confirmation, 2: replace current navigation confirmation
    private int confirmationDialogType;

    /**
     * Tracks the recenter button shown by showCenterMapBtn and hidden by dismissCenterMapBtn, so
     * callers need not read view visibility.
     */
    private boolean recenterVisible;

    // swipe listener down to up, show turn list
    private View.OnTouchListener swipeListener = new View.OnTouchListener() {

        // A single listener instance serves four containers, so this field holds the Y of the
        // latest ACTION_DOWN on whichever one was touched.
        private float actionDownY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownY = event.getY();
                    // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP
                    // to this listener.
                    return true;

                case MotionEvent.ACTION_UP:

                    // Movement under 5 pixels counts as a tap: a down at y=200 and up at y=203
                    // repeats the audio, while an up at y=120 is an upward swipe that opens the
                    // turn list.
                    float yDelta = 5.0f;
                    if (Math.abs(event.getY() - actionDownY) < yDelta) {
                        // single tap
                        ClickBeepGenerator.sendBeepForTapGesture();
                        presenter.repeatLastAudio();
                        // Returning false for a tap lets the view's own click handling, such as
                        // the OnClick on the turn icon, run as well.
                        return false;
                    } else if (event.getY() < actionDownY) {
                        // down to up swipe
                        showNavTurnList();
                    }
                    // A downward swipe reaches here with no action and is still reported as
                    // consumed.
                    break;
            }

            return true;
        }
    };

    public NavPanelView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public NavPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection must come before anything reads presenter; the resource manager is then shared
        // with NavView so both classes style with the same instance.
        ObjectGraphService.inject(context, this);
        layoutManager = new NavPanelLayoutManager();
        navPanelResourceManager = new NavPanelResourceManager();
        setNavigationResourceManager(navPanelResourceManager);
    }

    @OnClick
    public void onOverview() {
        // Taps within 1500 ms of the last accepted one are ignored, and so is every tap while the
        // mini nav panel is visible; lastOverviewClickTime starts at 0, so the first tap always
        // passes.
        if (System.currentTimeMillis() - lastOverviewClickTime < 1500 || isMiniNavPanelShown()) {
            return;
        }
        lastOverviewClickTime = System.currentTimeMillis();
        // The timestamp is updated before this check, so a tap during an overview calculation
        // still starts a new 1500 ms window without toggling anything.
        if (!presenter.isOverviewCalculationInProgress()) {
            // The selected state of the overview layout is the overview on/off flag that
            // isOverviewOn reads.
            overviewLayout.setSelected(!overviewLayout.isSelected());
            if (overviewLayout.isSelected() == true) {
                // The turn list is closed first so the turn info is visible again when the
                // overview starts.
                closeNavTurnList(true);
                presenter.showOverview();
            } else {
                presenter.cancelOverview(false);
            }
        }
    }

    private long lastOverviewClickTime;

    @OnClick
    public void onExitTrip() {
        // Opens the dialog as type 1, so a confirm goes through the waypoint, destination or exit
        // branches in onConfirmDialogConfirmClick.
        showConfirmationDialog(getResources().getString(2131820718));
    }

    @OnClick
    public void onTripDetailsClick() {
        if (isMiniNavPanelShown()) {
            return;
        }
        // Passing false keeps the arrival panel's visibility unchanged.
        tripDetailsClicked(false);
    }

    @OnClick
    public void showNavTurnList() {

        if (isMiniNavPanelShown()) {
            return;
        }
        // An empty or null segment list leaves the panel unchanged, so the list never opens with
        // no rows.
        List<GuidanceSegment> guidanceSegmentsList = getRouteSegmentListForTurnList();
        if (guidanceSegmentsList == null || guidanceSegmentsList.isEmpty()) {
            return;
        }
        // Any running overview is cancelled and the presenter told the list is open before the
        // regular and tight turn info are hidden in favour of the list.
        presenter.cancelOverview(false);
        presenter.onTurnListOpened();
        navTurnListLayout.setVisibility(View.VISIBLE);
        turnInfoContainer.setVisibility(View.GONE);
        tightTurnInfoLayout.setVisibility(View.GONE);

        // A fresh adapter is created on every open; it reads the presenter's segment list on each
        // call, so rows always show current route data.
        navTurnsAdapter = new NavTurnsAdapter();
        // Scroll bars start off here and are turned on by the posted runnable in
        // handleNavListScrollButtons once the list has laid out.
        navTurnsListView.setVerticalScrollBarEnabled(false);
        navTurnsListView.setAdapter(navTurnsAdapter);
        handleNavListScrollButtons();

        navTurnsListView.setOnTouchListener(new View.OnTouchListener() {

            // An actionDownY of 0 is the "no down seen" marker used by ACTION_MOVE below.
            private float actionDownY;
            // -1 means no first visible position has been captured for the current gesture.
            private int visiblePosition = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDownY = event.getY();
                        visiblePosition = navTurnsListView.getFirstVisiblePosition();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // If ACTION_DOWN was not seen, or its Y was 0, the first move supplies the
                        // start Y and first visible position instead.
                        actionDownY = LahainaUtils.isFloatingEqual(actionDownY, 0.0) ? event.getY() : actionDownY;
                        visiblePosition = visiblePosition == -1 ? navTurnsListView.getFirstVisiblePosition() : visiblePosition;

                        break;

                    case MotionEvent.ACTION_UP:

                        float upY = event.getY();
                        float yDelta = 5.0f;
                        // A tap under 5 pixels returns false so the row's own click listener
                        // handles it.
                        if (Math.abs(upY - actionDownY) < yDelta) {
                            //reset all
                            visiblePosition = -1;
                            actionDownY = 0f;
                            return false;
                        } else if (visiblePosition == 0 && upY > actionDownY) {
                            //reset all
                            visiblePosition = -1;
                            actionDownY = 0f;
                            closeNavTurnList(true);
                            presenter.recenter();
                            return true;
                        }
                        //reset all
                        visiblePosition = -1;
                        // Every other gesture resets the state and returns false so the list can
                        // handle it.
                        actionDownY = 0f;
                        return false;
                }
                return false;
            }
        });

        // Requested after the list and its listeners are set up, so the new layout includes the
        // open list.
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    @OnClick
    public void onTightTurnMoreClicked() {

        // Ignored while the mini nav panel is visible; showNavTurnList makes the same check.
        if (isMiniNavPanelShown()) {
            return;
        }
        showNavTurnList();
    }

    public void setWayPointName(String wayPointName) {

    }

    @OnClick
    public void onTurnIconClicked() {
        // The turn icon, tight turn top icon and tight turn bottom container all repeat the last
        // spoken guidance.
        repeatGuidance();
    }

    @OnClick
    public void onTightTurnTopIconClicked() {
        repeatGuidance();
    }

    @OnClick
    public void onTightTurnBottomTurnClicked() {
        repeatGuidance();
    }

    private void repeatGuidance() {
        presenter.repeatLastAudio();
    }

    @OnClick
    public void onNavPanelTrafficAlertAcceptClick() {
        if (isMiniNavPanelShown()) {
            return;
        }
        // The new route is started before the alert is accepted; the panel is not hidden here.
        presenter.startNewRoute();
        presenter.acceptTrafficAlert();
    }

    @OnClick
    public void onNavPanelTrafficAlertDismissClick() {
        if (isMiniNavPanelShown()) {
            return;
        }
        // The panel is hidden before the presenter is told, and hideTrafficAlertPanel itself
        // re-enables the bottom buttons.
        hideTrafficAlertPanel();
        presenter.dismissTrafficAlert();
    }

    @OnClick
    public void onCenterMap() {
        // Recenters first, then hides the button and restores the current road label.
        presenter.recenter();
        dismissCenterMapBtn();
    }

    @OnClick
    public void onTripOptionsClick() {
        presenter.onTripOptionsClick();
    }

    @OnClick
    public void onScrollButtonDownClick() {
        // Scrolls so the row after the first visible one sits at the top, animated over 300 ms.
        navTurnsListView.smoothScrollToPositionFromTop(navTurnsListView.getFirstVisiblePosition() + 1, 0, 300);
    }

    @OnClick
    public void onScrollButtonUpClick() {
        // Scrolls so the row before the first visible one sits at the top, animated over 300 ms.
        navTurnsListView.smoothScrollToPositionFromTop(navTurnsListView.getFirstVisiblePosition() - 1, 0, 300);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        logger.debug("NavPanelView onFinishInflate");
        // Every @BindView field is null until this bind, so nothing below may move above it.
        ButterKnife.bind(this);

        // The child panels receive the same presenter and layout manager this view uses.
        arrivalPanelView.setPresenter(presenter);
        arrivalPanelView.setLayoutManager(layoutManager);

        navTurnListLayout.setVisibility(GONE);
        tripDetailsPanelView.setPresenter(presenter);
        tripDetailsPanelView.setLayoutManager(layoutManager);

        // The dialog consumes every touch so taps cannot reach the map or panel below it.
        confirmDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // disable touch pass through
                return true;
            }
        });

        // Touch listeners, colors and sizes are applied after binding, and setScreenDisplayColor
        // does nothing while navigation is not enabled.
        setSwipeEnabledContainers();
        setScreenDisplayColor(presenter.getMapColor());
        setLayoutConfig();

    }

    private void setSwipeEnabledContainers() {

        turnInfoRootLayout.setOnTouchListener(swipeListener);
        turnIconBtn.setOnTouchListener(swipeListener);
        navTightTurnTopIcon.setOnTouchListener(swipeListener);
        navTightTurnBottomContainer.setOnTouchListener(swipeListener);
    }

    /*
     * Set UI resources and sizes for the current screen configuration
     */
    public void setLayoutConfig() {
        //Set resources for day/night modes
        setScreenLayoutResources(presenter.getMapColor() == GLMapSurfaceView.MapColor.day);
        // Sizes are applied after colors and icons; then ScreenConfigManager records this view's
        // screen size and requests a layout for it.
        setScreenLayout();
        setMapCenterBtnUI();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * enable/disable nav layout, it's like all nav functions.
     *
     * @param enable whether the nav root layout is enabled
     * @param updateLayout whether a layout update is requested
     */
    public void enableNavRootLayout(boolean enable, boolean updateLayout) {

        // Disabling the root is how the confirmation dialogs block navigation controls; the
        // re-enable calls pass true to refresh the layout.
        navRootLayout.setEnabled(enable);
        if (updateLayout) {
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    private List<GuidanceSegment> getRouteSegmentListForTurnList() {
        // Every turn list read goes through here, so the adapter's count and rows always match the
        // presenter's current full route.
        return presenter.getFullRouteSegmentList();
    }

    /**
     * compute navi panel view component sizes
     */
    private void setScreenLayout() {

        // Each size below comes from the layout manager for the current screen and is written
        // straight into the existing layout params.
        navPanel.getLayoutParams().width = layoutManager.getNavPanelWidth();

        distanceToTurnTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavPanelDistanceTextSize());
        ViewGroup.MarginLayoutParams distanceParams = (ViewGroup.MarginLayoutParams) distanceToTurnTV.getLayoutParams();
        distanceParams.bottomMargin = layoutManager.getNavPanelDistanceMarginBottom();

        nextRoadNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavPanelRoadNameTextSize());
        nextRoadNameTV.getLayoutParams().width = layoutManager.getNavPanelRoadNameWidth();

        ViewGroup.MarginLayoutParams topTightTurnLp = (ViewGroup.MarginLayoutParams) navTightTurnTopIcon.getLayoutParams();
        topTightTurnLp.width = layoutManager.getNavTightTurnTopIconSize();
        topTightTurnLp.height = layoutManager.getNavTightTurnTopIconSize();
        topTightTurnLp.leftMargin = layoutManager.getNavTightTurnTopIconLeftMargin();
        topTightTurnLp.rightMargin = layoutManager.getNavTightTurnTopIconRightMargin();

        tightTurnIconImgView.getLayoutParams().width = layoutManager.getNavTightTurnBottomIconSize();
        tightTurnIconImgView.getLayoutParams().height = layoutManager.getNavTightTurnBottomIconSize();

        ViewGroup.MarginLayoutParams turnListParams = (ViewGroup.MarginLayoutParams) navTurnsListView.getLayoutParams();
        turnListParams.topMargin = layoutManager.getNavTurnListMargin();
        turnListParams.bottomMargin = layoutManager.getNavTurnListMargin();

        trafficAlertIncidentType.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getTrafficAlertBottomTextSize());
        trafficAlertBetterRoute.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getTrafficAlertBottomTextSize());
        ViewGroup.MarginLayoutParams topBarTextContParams = (ViewGroup.MarginLayoutParams) topBarTextContainer.getLayoutParams();
        topBarTextContParams.leftMargin = layoutManager.getNavpanelTopBarLeftMargin();
        navTripOptionsButton.getLayoutParams().width = layoutManager.getTripOptionsButtonDim();
        navTripOptionsButton.getLayoutParams().height = layoutManager.getTripOptionsButtonDim();
        ViewGroup.MarginLayoutParams tripOptLayoutParams = (ViewGroup.MarginLayoutParams) tripOptionsLayout.getLayoutParams();
        tripOptLayoutParams.topMargin = layoutManager.getTripOptionsLayoutMargin();
        tripOptLayoutParams.rightMargin = layoutManager.getTripOptionsLayoutMargin();

        // The scroll up button starts disabled; handleNavListScrollButtons enables it once the
        // list has scrolled away from its first row.
        setScrollUpTouchpadEnabled(false);

        // Child panels apply their own sizes after this panel's.
        arrivalPanelView.setArrivalScreenLayout();

        tripDetailsPanelView.setTripDetailsLayout();

        // listen to list scrolling
        navTurnsListView.setOnScrollListener(navTurnListScrollChangeListener);
    }

    /**
     * Set layout resources for day/night
     *
     * @param isDay - Set color in day mode
     */
    private void setScreenLayoutResources(boolean isDay) {

        logger.debug("SetScreenLayoutResources isDay={} ", isDay);
        // Colors are applied first, then text sizes, icons and margins that do not depend on day
        // or night.
        if (isDay)
            setDayColors();
        else
            setNightColors();

        // All three bottom button labels share one text size.
        overviewTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getBottomButtonsTextSize());
        favoriteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getBottomButtonsTextSize());
        exitTrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getBottomButtonsTextSize());

        navTightTurnTopDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTightTurnTopDistanceTextSize());
        navTightTurnTopRoadName.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTightTurnTopStreetNameTextSize());
        tightTurnDistanceTV.setTextColor(navPanelResourceManager.getTightTurnTextColor());
        tightTurnDistanceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTightTurnBottomDistanceTextSize());
        tightTurnStreetNameTV.setTextColor(navPanelResourceManager.getTightTurnTextColor());
        tightTurnStreetNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTightTurnBottomStreetNameTextSize());

        navTightTurnMoreIndicator.setImageResource(navPanelResourceManager.getScrollIndicatorIcon());

        thenText.setTextColor(navPanelResourceManager.getTightTurnTextColor());
        thenText.setVisibility(layoutManager.getThenVisibility());

        endTripImage.setImageResource(navPanelResourceManager.getEndButtonIcon());
        endTripImage.getLayoutParams().height = layoutManager.getBottomButtonsImageHeight();
        endTripImage.getLayoutParams().width = layoutManager.getBottomButtonsImageWidth();
        ViewGroup.MarginLayoutParams endTripParams = (ViewGroup.MarginLayoutParams) endTripImage.getLayoutParams();
        endTripParams.leftMargin = layoutManager.getBottomButtonsIconMargin();
        endTripParams.rightMargin = layoutManager.getBottomButtonsIconMargin();

        overviewImage.setImageResource(navPanelResourceManager.getOverviewButtonIcon());
        overviewImage.getLayoutParams().height = layoutManager.getBottomButtonsImageHeight();
        overviewImage.getLayoutParams().width = layoutManager.getBottomButtonsImageWidth();
        ViewGroup.MarginLayoutParams overviewParams = (ViewGroup.MarginLayoutParams) overviewImage.getLayoutParams();
        overviewParams.leftMargin = layoutManager.getBottomButtonsIconMargin();
        overviewParams.rightMargin = layoutManager.getBottomButtonsIconMargin();

        // Both scroll buttons follow one visibility value from the resource manager, and other
        // methods use that value to decide whether scroll-button behaviour applies.
        scrollButtonUp.setVisibility(navPanelResourceManager.getScrollButtonsVisibility());
        scrollButtonDown.setVisibility(navPanelResourceManager.getScrollButtonsVisibility());
        navTurnMoreIndicator.setImageResource(navPanelResourceManager.getScrollIndicatorIcon());
        navLayoutBottomSeparator.setBackgroundColor(navPanelResourceManager.getBottomDividerColor());

        dialogCancelBtn.setTextColor(navPanelResourceManager.getDialogButtonsTextColor());
        dialogConfirmBtn.setTextColor(navPanelResourceManager.getDialogButtonsTextColor());

        trafficAlertAccept.setTextColor(navPanelResourceManager.getTrafficAlertButtonsTextColor());
        trafficAlertDismiss.setTextColor(navPanelResourceManager.getTrafficAlertButtonsTextColor());

        // bottom container
        bottomContainer.setBackgroundResource(navPanelResourceManager.getNavBottomPanelResource());

        // arrival screen
        arrivalPanelView.setArrivalScreenColor(isDay);

        // trip details
        tripDetailsPanelView.setTripDetailsResources(isDay);

        //tight turn bottom container
        navTightTurnBottomContainer.getLayoutParams().height = layoutManager.getNavTightTurnBottomLayoutHeight();
        //tight turn top container
        navTightTurnTopRootContainer.getLayoutParams().height = layoutManager.getNavTightTurnTopLayoutHeight();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logger.debug("JW NavPanelView takeView");
        // Attaching hands this view to the presenter; the matching dropView is in
        // onDetachedFromWindow.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logger.debug("JW navPanelView onDetachedFromWindow dropview");

        // Dropping the view on detach keeps the presenter from calling into a view that is off
        // screen.
        presenter.dropView(this);
    }

    /**
     * Set NavPanel's widgets color according to day/or night
     */
    public void setScreenDisplayColor(GLMapSurfaceView.MapColor color) {
        logger.debug("JW setScreenDisplayColor ");

        // No colors are applied while navigation is disabled, including the call from
        // onFinishInflate.
        if (!presenter.isNavigationEnabled()) {
            return;
        }

        // Only day and night change anything; any other map color leaves the current colors.
        switch (color) {
            case day: {
                setDayColors();
                break;
            }
            case night: {
                setNightColors();
                break;
            }
        }
    }


    private void setDayColors() {

        // set day layout background drawables
        navTurnsListView.setBackgroundColor(navPanelResourceManager.getTurnListDayBackground());
        // Traffic alert and bottom buttons use a resource id from the manager as a background
        // resource.
        trafficAlertAccept.setBackgroundResource(navPanelResourceManager.getNavButtonDayBackgroundColor());
        trafficAlertDismiss.setBackgroundResource(navPanelResourceManager.getNavButtonDayBackgroundColor());

        bottomContainer.setBackgroundResource(navPanelResourceManager.getNavBottomPanelResource());
        // In day mode the list container is plain white; night mode uses a light gray.
        navTurnListLayout.setBackgroundColor(Color.WHITE);

        exittripLayout.setBackgroundResource(navPanelResourceManager.getNavButtonDayBackgroundColor());
        overviewLayout.setBackgroundResource(navPanelResourceManager.getNavButtonDayBackgroundColor());

        navTripOptionsButton.setImageResource(navPanelResourceManager.getOptionDriveButtonDay());
        currentRoadLayout.setBackgroundResource(ScreenConfigManager.getInstance().getCurrentStreetBackground());
        navTightTurnBottomContainer.setBackgroundColor(navPanelResourceManager.getTightTurnDayColor());

        exitTrip.setTextColor(navPanelResourceManager.getNavButtonsDayTextColor());
        overviewTV.setTextColor(getResources().getColorStateList(navPanelResourceManager.getOverviewButtonDayTextColor()));

        // When an alert is shown or the weak GPS notice was dismissed, and the presenter reports
        // recolor support, the top and middle panels get the alert background instead of day
        // styling.
        if (presenter.isAlertShownOrGPSWeakDismissed() && presenter.doesHUSupportNewRecolorFeature()) {
            disableAlertNavPanel();
        } else {
            tripDetailsPanelView.setTripDetailsResources(true);
            arrivalPanelView.setArrivalScreenColor(true);
            destInfoLayout.setBackgroundResource(navPanelResourceManager.getNavTopBarPanelResource());
            trafficAlertTopLayout.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
            turnIconTray.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
            navTightTurnTopRootContainer.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
        }
    }


    private void setNightColors() {

        // set night layout drawables
        navTurnsListView.setBackgroundColor(navPanelResourceManager.getTurnListNightBackground());
        trafficAlertAccept.setBackgroundResource(navPanelResourceManager.getNavButtonNightBackgroundColor());
        trafficAlertDismiss.setBackgroundResource(navPanelResourceManager.getNavButtonNightBackgroundColor());
        bottomContainer.setBackgroundResource(navPanelResourceManager.getNavBottomPanelResource());
        // Same layout as setDayColors with night resources; only the container gray differs from a
        // plain resource lookup.
        navTurnListLayout.setBackgroundColor(Color.rgb(219, 219, 219));

        overviewLayout.setBackgroundResource(navPanelResourceManager.getNavButtonNightBackgroundColor());
        exittripLayout.setBackgroundResource(navPanelResourceManager.getNavButtonNightBackgroundColor());

        navTripOptionsButton.setImageResource(navPanelResourceManager.getOptionDriveButtonNight());
        currentRoadLayout.setBackgroundResource(ScreenConfigManager.getInstance().getCurrentStreetBackground());
        navTightTurnBottomContainer.setBackgroundColor(navPanelResourceManager.getTightTurnNightColor());

        exitTrip.setTextColor(navPanelResourceManager.getNavButtonsNightTextColor());
        overviewTV.setTextColor(getResources().getColorStateList(navPanelResourceManager.getOverviewButtonNightTextColor()));

        // Same alert check as in setDayColors, choosing between the alert background and night
        // styling.
        if (presenter.isAlertShownOrGPSWeakDismissed() && presenter.doesHUSupportNewRecolorFeature()) {
            disableAlertNavPanel();
        } else {
            arrivalPanelView.setArrivalScreenColor(false);
            tripDetailsPanelView.setTripDetailsResources(false);
            destInfoLayout.setBackgroundResource(navPanelResourceManager.getNavTopBarPanelResourceNight());
            trafficAlertTopLayout.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
            turnIconTray.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
            navTightTurnTopRootContainer.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
        }
    }

    public int getZoomButtonsVisibility() {
        // The value comes from the resource manager, so callers receive a View visibility
        // constant.
        return navPanelResourceManager.getZoomButtonsVisibility();
    }

    public int getOverviewAnnotationTopTextSize() {
        return layoutManager.getOverviewAnnotationTopTextSize();
    }

    public int getOverviewAnnotationBottomTextSize() {
        return layoutManager.getOverviewAnnotationBottomTextSize();
    }

    public void showWayPointView(boolean showWayPointView) {
        logger.debug("JW NavPanelScreen showWayPointView show= {}", showWayPointView);

    }

    public void changeBackgroundColor(int viewId, int resourceId) {
        // Only the destination info bar can be recolored through this method; any other id is
        // ignored.
        if (viewId == R.id.destInfo) {
            destInfoLayout.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void disableNavPanelScreen() {
        logger.debug(" NavPanelView: disableNavPanelScreen");
        super.disableNavPanelScreen();
    }

    @Override
    public void enableNavPanelScreen(boolean isDay) {
        logger.debug(" NavPanelView: enableNavPanelScreen");
        super.enableNavPanelScreen(isDay);
    }

    @Override
    public void enableAlertNavPanel(boolean isDay) {
        // Restores the panel, then the three middle panels in day or night style.
        super.enableNavPanelScreen(isDay);
        if (isDay) {
            trafficAlertTopLayout.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
            turnIconTray.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
            navTightTurnTopRootContainer.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
        } else {
            trafficAlertTopLayout.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
            turnIconTray.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
            navTightTurnTopRootContainer.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
        }
        // Row 0's background depends on the alert state, so an open list is redrawn to match.
        if (isNavTurnListShown())
            navTurnsAdapter.notifyDataSetChanged();
    }

    @Override
    public void disableAlertNavPanel() {
        // The three middle panels share one background resource while the alert recolor is active.
        super.disableNavPanelScreen();
        trafficAlertTopLayout.setBackgroundResource(2131099886);
        turnIconTray.setBackgroundResource(2131099886);
        navTightTurnTopRootContainer.setBackgroundResource(2131099886);
        // Redrawn for the same row 0 reason as in enableAlertNavPanel.
        if (isNavTurnListShown())
            navTurnsAdapter.notifyDataSetChanged();
    }

    public void updateFavoriteImage() {
        arrivalPanelView.updateFavoriteImage();
    }

    public void setSelectedOverviewButton(boolean selected) {
        overviewLayout.setSelected(selected);
    }

    public boolean isOverviewOn() {
        // The overview layout's selected state is the only overview flag this view keeps.
        return overviewLayout.isSelected();
    }

    public boolean isTripDetailsOn() {
        // Trip details count as on whenever their panel is visible.
        return tripDetailsPanelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the nav panel and shows the trip details with the route overview
     *
     * @param hideArrivalPanel - whether the arrival panel is hidden too
     */
    private void tripDetailsClicked(boolean hideArrivalPanel) {
        // Nothing changes while the presenter is calculating an overview.
        if (!presenter.isOverviewCalculationInProgress()) {
            navPanel.setVisibility(View.GONE);
            closeNavTurnList(true);
            if (hideArrivalPanel) {
                arrivalPanelView.setVisibility(View.GONE);
            }
            navigationLayout.setVisibility(View.VISIBLE);
            tripDetailsPanelView.showTripDetails();
            // The old overview is deleted and views recentered before a new overview is shown for
            // the trip details.
            presenter.deleteOverview(false);
            presenter.recenterViews(true);
            presenter.showOverview();
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    /**
     * Lazily builds one detector; a tap repeats guidance, and an upward fling of more than 5
     * pixels opens the turn list.
     */
    private GestureDetectorCompat getNavInfoGestureDetector() {
        if (mDetector == null) {
            mDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ClickBeepGenerator.sendBeepForTapGesture();
                    presenter.repeatLastAudio();
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // down to up fling
                    if (e1.getY() - e2.getY() > 5.0f) {
                        showNavTurnList();
                    }
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true from onDown is required for GestureDetector to keep reporting
                    // later tap and fling events for the gesture.
                    return true;
                }
            });
        }
        return mDetector;
    }

    /**
     * Rows are built on demand from the presenter's full route list; row 0 is the current maneuver
     * and the last row shows the waypoint or destination name.
     */
    public class NavTurnsAdapter extends BaseAdapter {

        /**
         * Index of the highlighted row, or -1 when none; row 0 is never made focused by a click.
         */
        private int currentFocusedListItem = -1;

        void resetCurrentFocusedListItem() {
            currentFocusedListItem = -1;
            notifyDataSetChanged();
        }

        boolean hasFocusedListItem() {
            return currentFocusedListItem != -1;
        }

        /**
         * Stops at 0, so the index never becomes -1 here; from 1 it moves to row 0.
         */
        void decreaseCurrentFocusedListItemIndex() {
            if (currentFocusedListItem > 0) {
                currentFocusedListItem--;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Reads the presenter on every call, so notifyDataSetChanged alone is enough to show a
            // changed route.
            return getRouteSegmentListForTurnList().size();
        }

        @Override
        public GuidanceSegment getItem(int position) {
            return getRouteSegmentListForTurnList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            NavTurnHolder navTurnHolder;
            GLMapSurfaceView.MapColor mapColor = presenter.getMapColor();
            // New rows are inflated without attaching to the parent; recycled rows reuse the
            // holder stored in their tag at the end of this method.
            if (convertView == null) {
                /* There is no recycled view so create a new one and set it's view holder*/
                final LayoutInflater layoutInflater = (LayoutInflater) navTurnsListView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(2131493015, parent, false);
                navTurnHolder = new NavTurnHolder(convertView);
            } else {
                /* There is a recycled view so simply get its view holder */
                navTurnHolder = (NavTurnHolder) convertView.getTag();
            }


            // set items height, fonts size
            navTurnHolder.turnDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTurnListDistanceTextSize());
            navTurnHolder.turnRoadName.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNavTurnListRoadTextSize());
            // Text sizes and row height are reapplied on every bind, so recycled rows also pick up
            // size changes.
            convertView.getLayoutParams().height = layoutManager.getNavTurnListItemHeight();
            //If height is not match parent, then there is not enough room for 2 lines road name. Only allow a single line.
            if (convertView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                navTurnHolder.turnRoadName.setSingleLine(true);
                navTurnHolder.turnRoadName.setEllipsize(TextUtils.TruncateAt.END);
            }


            // With recolor support, row 0 uses the alert background while an alert is shown,
            // otherwise the day or night middle panel; without support it uses the first-item
            // background; its text is always white.
            if (position == 0) {
                if (presenter.doesHUSupportNewRecolorFeature()) {
                    if (presenter.isAlertShownOrGPSWeakDismissed()) {
                        convertView.setBackgroundResource(2131099886);
                    } else {
                        if (presenter.isDay()) {
                            convertView.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelDayResource());
                        } else {
                            convertView.setBackgroundResource(navPanelResourceManager.getNavMiddlePanelNightResource());
                        }
                    }
                } else {
                    convertView.setBackgroundResource(navPanelResourceManager.getTurnFirstItemBackground());
                }
                navTurnHolder.turnDistance.setTextColor(Color.WHITE);
                navTurnHolder.turnRoadName.setTextColor(Color.WHITE);
            } else {
                // A focused row's color takes precedence over the day or night list background.
                if (currentFocusedListItem == position) {
                    convertView.setBackgroundColor(navPanelResourceManager.getFocusedItemColor());
                } else if (mapColor == GLMapSurfaceView.MapColor.day) {
                    convertView.setBackgroundColor(navPanelResourceManager.getTurnListDayBackground());
                } else if (mapColor == GLMapSurfaceView.MapColor.night) {
                    convertView.setBackgroundColor(navPanelResourceManager.getTurnListNightBackground());
                }
                navTurnHolder.turnDistance.setTextColor(navPanelResourceManager.getTurnItemTextColor());
                navTurnHolder.turnRoadName.setTextColor(navPanelResourceManager.getTurnItemTextColor());
            }
            //Get guidance segment data
            List<GuidanceSegment> segmentList = getRouteSegmentListForTurnList();
            GuidanceSegment guidanceSegment = segmentList.get(position);
            GuidanceSegment nextGuidanceSegment = null;
            // The following segment is passed only when one exists; for the last row it stays
            // null.
            if (segmentList.size() > position + 1) {
                nextGuidanceSegment = segmentList.get(position+1);
            }
            // Populate the guidance data.
            if (position == 0) {
                // Row 0 uses the same icon set as the tight turn top row.
                populateTurnInfo(guidanceSegment,
                        nextGuidanceSegment,
                        navTurnHolder.turnIcon,
                        navTurnHolder.turnRoadName,
                        navTurnHolder.turnDistance,false, false, true, false);
            } else {
                // Other rows use the tight or small icon set, chosen by the resource manager.
                populateTurnInfo(guidanceSegment,
                        nextGuidanceSegment,
                        navTurnHolder.turnIcon,
                        navTurnHolder.turnRoadName,
                        navTurnHolder.turnDistance,false, navPanelResourceManager.isTightTurnIcon(),false,navPanelResourceManager.isSmallTurnIcon());
            }

            // A live distance replaces row 0's full segment length unless the presenter reports
            // -1.
            if ((presenter.getCurrentDistanceToNextTurnInMeters() != -1) && (position == 0)) {
                // use formatted distance to next turn
                navTurnHolder.turnDistance.setText(LahainaUtils.convertDistance(presenter.getCurrentDistanceToNextTurnInMeters()));
            }

            // The last row shows the waypoint, if any, otherwise the destination, cut at the first
            // comma: "Name, Street" becomes "Name".
            if (position == getCount() - 1) {
                Entity entity;
                String normalOrLabel;

                if (presenter.hasWayPoint()) {
                    entity = presenter.getWayPointEntity();
                } else {
                    entity = presenter.getDestinationEntity();
                }

                normalOrLabel = AddressUtil.displayPoiNameWithLabel(entity);
                int index = normalOrLabel.indexOf(",");
                if (index != -1) {
                    normalOrLabel = normalOrLabel.substring(0, index);
                }

                navTurnHolder.turnRoadName.setText(normalOrLabel);
            }
            // The holder remembers its row so a click can tell the presenter which segment was
            // tapped.
            navTurnHolder.position = position;

            // update the 'next road' margin if needed
            if (navTurnHolder.turnRoadName.getVisibility() == View.VISIBLE) {
                // The distance margin is changed only while the road name is visible.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) navTurnHolder.turnDistance.getLayoutParams();
                params.bottomMargin = layoutManager.getNavTurnListDistanceBottomMargin();
            }

            /* set view holder tag */
            convertView.setTag(navTurnHolder);
            return convertView;
        }

        class NavTurnHolder {

            @BindView(R.id.navTurnDistance)
            public TextView turnDistance;
            @BindView(R.id.navTurnRoadName)
            public TextView turnRoadName;
            @BindView(R.id.navTurnIcon)
            public ImageView turnIcon;

            /**
             * Set on each bind in getView, since recycled holders move between rows.
             */
            private int position;

            public NavTurnHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick
            public void onTurnClicked() {
                // With scroll buttons visible, tapping row 0 closes the list instead of selecting
                // it.
                if (position == 0
                        && navPanelResourceManager.getScrollButtonsVisibility() == View.VISIBLE) {
                    closeNavTurnList(true);
                } else {
                    // Only rows after 0 become focused.
                    if (position!=0){
                        currentFocusedListItem = position;
                        navTurnsAdapter.notifyDataSetChanged();
                    }
                    // Turn selection goes to the presenter only when the overview is off;
                    // otherwise only the highlight changes.
                    if (!isOverviewOn()) {
                        presenter.recenterViews(false);
                        presenter.turnClicked(position);
                    }
                }
            }
        }
    }

    public void updateNavTurnList() {

        logger.debug("JW updateNavTurnList ");
        // Only an open list is refreshed.
        if (navTurnsAdapter != null) {
            navTurnsAdapter.notifyDataSetChanged();
            // Scroll buttons are recomputed only when they are visible and the route has three or
            // fewer segments.
            if (navPanelResourceManager.getScrollButtonsVisibility() == View.VISIBLE && isNavTurnListScrollable()) {
                handleNavListScrollButtons();
            }
        }

    }

    private boolean isNavTurnListScrollable() {
        return getRouteSegmentListForTurnList().size() <= 3;
    }

    private void closeNavTurnList(boolean showTurnInfo) {
        // Hides only the list; callers pass false when they show turn info themselves, as
        // showTightTurnLayout does.
        navTurnListLayout.setVisibility(GONE);

        if (showTurnInfo) {
            // checks which version of turn info needs to be shown.
            if (presenter.getLastGuindanceInfoEvent() == null || presenter.getLastGuindanceInfoEvent().isTightTurn()) {
                // The tight turn layout is used when there is no last guidance event or the last
                // event says tight turn; showTightTurnLayout calls back into this method with
                // false, which cannot loop.
                showTightTurnLayout();
            } else {
                turnInfoContainer.setVisibility(View.VISIBLE);
            }
        }

        // The layout update and onTurnListClosed run on every call, even when the list was not
        // open, so a close through the tight turn path reports twice.
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

        // inform presenter the turn list is closed
        presenter.onTurnListClosed();
        // Dropping the adapter marks the list closed for the null checks in the other methods.
        navTurnsAdapter = null;
    }

    ///<editor-fold desc = "IsShown"

    public boolean isNavTurnListShown() {
        // The list container's visibility is the open/closed flag for the turn list.
        return navTurnListLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isArrivalScreenShown() {
        return arrivalPanelView.getVisibility() == View.VISIBLE;
    }

    private boolean isMiniNavPanelShown() {
        // Most panel controls return early while this mini panel is visible.
        return miniNavPanel.getVisibility() == View.VISIBLE;
    }


    public boolean isTripDetailsShownWaypointArrived() {
        // Both trip details visibility and the presenter's waypoint-arrived flag must hold.
        return tripDetailsPanelView.getVisibility() == View.VISIBLE && presenter.isArrivedToWayPoint();
    }

    ///</editor-fold>

    public boolean isMapClickEnabled() {
        return layoutManager.isMapClickEnabled();
    }

    public void showArrivalScreen(Entity entity, int index, boolean isNewAdded) {
        logger.debug("JW NavPanelView showArrivalScreen {} {}{} {}", entity, index, isNewAdded, arrivalPanelView.getVisibility());
        //hide the nav panel screen show the arrival screen.
        navigationLayout.setVisibility(GONE);
        // The overview is cancelled before the arrival panel is filled, so the arrival screen
        // never appears over it.
        presenter.cancelOverview(false);
        arrivalPanelView.showArrivalScreen(entity, index, isNewAdded);

    }

    public void hideArrivalScreen() {
        // Reverses showArrivalScreen without touching the presenter.
        arrivalPanelView.setVisibility(GONE);
        navigationLayout.setVisibility(VISIBLE);
    }


    /**
     * Responsible for the transition to the navigation screen from the arrival panel,
     * or show the nav panel that is currently hidden behind the trip details
     *
     * @param startNavigation - signals whether a nav request is initiated at this moment
     */
    public void goToNavScreen(boolean startNavigation) {

        logger.debug("JW Show goToNavScreen startNewNavigation= {}", startNavigation);
        // A hidden navigation layout means the arrival screen is up: show navigation and hide both
        // side panels.
        if (navigationLayout.getVisibility() == GONE) {
            logger.debug("Show goToNavScreen is gone ");
            navigationLayout.setVisibility(VISIBLE);
            tripDetailsPanelView.setVisibility(GONE);
            arrivalPanelView.setVisibility(GONE);
        } else if (navPanel.getVisibility() == GONE) {
            if (presenter.isArrivedToWayPoint()) {
                arrivalPanelView.setVisibility(VISIBLE);
            } else {
                navPanel.setVisibility(VISIBLE);
            }
            tripDetailsPanelView.setVisibility(GONE);
        }

        // In both cases the overview button is deselected, and startNavigation tells
        // cancelOverview whether a new navigation is starting.
        setSelectedOverviewButton(false);
        presenter.goToNavScreen();
        presenter.displayWaypointLayout();
        presenter.cancelOverview(startNavigation);

        // The layout is updated only when the layout manager asks for it.
        if (layoutManager.isUpdateLayoutRequested()) {
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }

        // An open turn list is closed last, restoring the matching turn info layout.
        if (isNavTurnListShown())
            closeNavTurnList(true);

    }

    @OnClick
    public void onConfirmationDialogCancelClick() {
        // For the continue-navigation dialog the cancel is sent here and the type cleared, so
        // dismissConfirmationDialog does not send it again.
        if (confirmationDialogType == 2) {
            presenter.cancelReplaceNavigationWithDataMashupDestination();
            confirmationDialogType = 0;
        }
        dismissConfirmationDialog();
        // Controls disabled when the dialog opened are re-enabled with a layout update.
        enableNavRootLayout(true, true);

    }

    @OnClick
    public void onConfirmDialogConfirmClick() {
        logger.debug("JW onConfirmDialogConfirmClick ");
        if (confirmationDialogType == 1) {
            // Type 1 first deletes a waypoint shown in trip details, then the destination, but
            // only before the waypoint is reached; after either deletion navigation stays active.
            if (tripDetailsPanelView.isWayPoint() && !presenter.isArrivedToWayPoint()) {
                logger.debug("   delete wayPoint");
                presenter.deleteWayPoint();
                enableNavRootLayout(true, true);
            } else if (tripDetailsPanelView.isDestination() && !presenter.isArrivedToWayPoint()) {
                logger.debug("   delete destination");
                presenter.deleteDestination();
                enableNavRootLayout(true, true);
            } else {
                // Otherwise the trip ends: the overview is deleted and the presenter exits the
                // trip.
                presenter.deleteOverview(true);
                presenter.exitTrip();
            }
        } else {
            // Every type other than 1 lands here; the type is cleared so the dismiss that follows
            // does not cancel the replacement just confirmed.
            presenter.navigateToDataMashupDestination();
            confirmationDialogType = 0;
        }

        dismissConfirmationDialog();

    }

    public void dismissConfirmationDialog() {

        // Hides the overlay and dialog but leaves the nav root disabled; callers re-enable it
        // where needed.
        transparentView.setVisibility(GONE);
        confirmDialog.setVisibility(GONE);
        isConfirmationDialogShown = false;

        // confirmationDialogType is set when a dialog is shown and cleared once a dialog button
        // has handled it.
        if (confirmationDialogType == 2) {
            presenter.cancelReplaceNavigationWithDataMashupDestination();
        }
    }

    public void showTrafficAlertPanel(String incident, int timeToNewRoute, HUNavGuidanceInfoEvent nextGuidance) {

        logger.debug("TrafficAlert - NavPanelView  - showTrafficAlertPanel");

        // nextGuidance is dereferenced here unconditionally, so callers must pass a non-null
        // event.
        int turnResId = TurnIconHelper.getTurnTypeResId(nextGuidance.getTurnType(), false, true, false, false, false);

        // shows the panel and deactivates the bottom buttons and trip details
        trafficAlertPanel.setVisibility(View.VISIBLE);
        trafficAlertAccept.setVisibility(View.VISIBLE);
        trafficAlertDismiss.setVisibility(View.VISIBLE);

        exittripLayout.setVisibility(View.GONE);
        overviewLayout.setVisibility(View.GONE);
        // While the alert is shown, the exit and overview buttons are hidden and the turn tray and
        // trip details disabled, until hideTrafficAlertPanel.
        turnIconTray.setEnabled(false);
        tripDetailsPanelView.setEnabled(false);

        // fill in the new route traffic info
        if (presenter.getCurrentGuidanceSegment() != null) {
            // Turn details are filled only when the presenter has a current segment; otherwise the
            // panel keeps earlier values.
            trafficAlertTurnIcon.setImageResource(turnResId);
            trafficAlertTurnRoad.setText(nextGuidance.getValidNextStreetName());
            trafficAlertTurnDistance.setText(nextGuidance.getFormattedDistanceToTurnInMeters());
        }

        // fill in incident details
        int incidentIcon = 2131232254;
        // Null or empty incidents hide the incident text and image; the image still gets the first
        // default icon.
        if (incident != null && !incident.isEmpty()) {
            incidentIcon = 2131232256;
            // Unknown incident strings keep the second default icon and the same text as
            // CONGESTION.
            int incidentTypeStr = 2131820786;
            switch (incident) {
                case "ACCIDENT":
                    incidentTypeStr = 2131820603;
                    incidentIcon = 2131232253;
                    break;
                case "ROAD HAZARD":
                    incidentTypeStr = 2131821589;
                    incidentIcon = 2131232258;
                    break;
                case "CONSTRUCTION":
                    incidentTypeStr = 2131820795;
                    incidentIcon = 2131232257;
                    break;
                case "CONGESTION":
                    incidentTypeStr = 2131820786;
                    break;
                default:
                    break;
            }
            trafficAlertIncidentType.setText(incidentTypeStr);

            trafficAlertIncidentType.setVisibility(VISIBLE);
            trafficAlertIncidentTypeImage.setVisibility(View.VISIBLE);
        } else {
            trafficAlertIncidentType.setVisibility(GONE);
            trafficAlertIncidentTypeImage.setVisibility(View.GONE);
        }
        trafficAlertIncidentTypeImage.setImageResource(incidentIcon);

        // fill in better route info

        // compute timeToNewRoute in minutes
        int mins = (int) (timeToNewRoute / 60.0);
        // timeToNewRoute is in seconds: 4500 gives mins 75, hours 1 and modMins 15; 119 truncates
        // to 1 minute with no hour part.
        int hours = mins / 60;
        int modMins = mins % 60;

        String timeStr = "";
        if (hours > 0) {
            timeStr += hours + " " + TnApplication.application.getString(2131821070) + " ";
        }

        timeStr += modMins + TnApplication.application.getString(2131821249);

        // The assembled time string is the format argument of the better-route text.
        String faster = getResources().getString(2131820696, timeStr);
        trafficAlertBetterRoute.setText(faster);

        // Removing pending callbacks first keeps a repeated alert from running two countdown
        // chains at once.
        removeCallbacks(trafficAlertCountdownRunnable);
        trafficAlertCountdownRunnable.run();

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Resets the dismiss button text, then reposts itself every 1000 ms while the presenter
     * reports seconds left.
     */
    private Runnable trafficAlertCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            String trafficDismissBtnText = getResources().getString(2131820870);
            int countdown = presenter.getTrafficAlertSecondsLeft();
            trafficAlertDismiss.setText(trafficDismissBtnText);
            if (countdown > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public void hideTrafficAlertPanel() {

        // Does nothing when already hidden, so the bottom buttons are not re-enabled twice.
        if (trafficAlertPanel.getVisibility() == View.GONE) {
            return;
        }

        // top view
        trafficAlertPanel.setVisibility(View.GONE);
        trafficAlertAccept.setVisibility(View.GONE);
        trafficAlertDismiss.setVisibility(View.GONE);

        // bottom view
        exittripLayout.setVisibility(View.VISIBLE);
        overviewLayout.setVisibility(View.VISIBLE);
        turnIconTray.setEnabled(true);
        tripDetailsPanelView.setEnabled(true);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

    }

    public void setTripDetailsDistanceToDestination(String distance) {
        tripDetailsPanelView.setDistanceToDestination(distance);

    }

    public void setTripDetailsTimeToDestination(String timeToDestination) {
        tripDetailsPanelView.setDuration(timeToDestination);
    }

    public void setDurationToFinalDestination(String timeToWaypoint) {
        tripDetailsPanelView.setDurationToFinalDestination(timeToWaypoint);
    }

    public void setDistanceToFinalDestination(String distanceToWaypoint) {
        tripDetailsPanelView.setDistanceToFinalDestination(distanceToWaypoint);
    }

    public void setCurrentRoad(String roadName) {
        currentRoad.setText(roadName);
    }

    /**
     * Keep the current street layout horizontally center aligned with
     * the display area
     */
    public void centerCurrentStreetLayoutHorizontal() {
        // The street layout sits inside navigationLayout and must have RelativeLayout params for
        // this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationLayout
                .findViewById(R.id.directandroadLayout).getLayoutParams();

        // center horizontal with parent requires removing any previous
        // horizontal alignment parameters
        params.removeRule(RelativeLayout.RIGHT_OF);
        // RIGHT_OF is removed first so the two horizontal rules do not both apply.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    /**
     * Animate the current street layout and move it to the right of the nav container
     */
    public void moveCurrentStreetLayoutToTheRight() {
        // The transition is begun before the rules change so ChangeBounds can animate from the old
        // bounds to the new ones.
        animateCurrentStreetLayout();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationLayout
                .findViewById(R.id.directandroadLayout).getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.navContainerLayout);
    }

    private void animateCurrentStreetLayout() {
        ChangeBounds changeBounds = new ChangeBounds();
        // Layout changes in the next frame animate over 480 ms.
        changeBounds.setDuration(480);
        TransitionManager.beginDelayedTransition((ViewGroup) navigationLayout
                .findViewById(R.id.directandroadLayout), changeBounds);
    }

    /**
     * Checks if the center map layout on nav screen is visible or not
     */
    public boolean isRecenterVisible() {
        return recenterVisible;
    }

    /**
     * Dismiss current street layout
     */
    public void dismissCurrentRoad() {
        // Hides the street layout only if it is not already gone.
        if (currentRoadLayout.getVisibility() != View.GONE) {
            currentRoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show current road layout if there is a road name
     */
    public void showCurrentRoad() {
        // Shows it only when it is gone and a road name has been set.
        if (currentRoadLayout.getVisibility() == View.GONE && !TextUtils.isEmpty(currentRoad.getText())) {
            currentRoadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display center map layout on nav screen
     */
    public void showCenterMapBtn() {
        // The road label is hidden before the recenter button appears.
        dismissCurrentRoad();
        centerMapLayout.setVisibility(View.VISIBLE);
        if (currentRoadLayout.getVisibility() != View.GONE) {
            currentRoadLayout.setVisibility(View.INVISIBLE);

        }
        // The flag and a layout update follow every show.
        recenterVisible = true;
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Dismiss center map layout on nav screen
     */
    public void dismissCenterMapBtn() {
        centerMapLayout.setVisibility(View.GONE);
        // A label hidden as INVISIBLE comes back first; showCurrentRoad then restores a GONE label
        // that has text.
        if (currentRoadLayout.getVisibility() == View.INVISIBLE) {
            currentRoadLayout.setVisibility(View.VISIBLE);
        }
        recenterVisible = false;
        showCurrentRoad();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Display Confirmation dialog to confirm exit trip if user clicks on exit trip button
     */
    public void showConfirmationDialog(String text) {

        // Type 1 routes the confirm button to the exit, waypoint and destination branches.
        confirmationDialogType = 1;
        transparentView.setVisibility(View.VISIBLE);
        confirmDialog.setVisibility(VISIBLE);
        dialogCancelBtn.setText(2131821338);
        dialogConfirmBtn.setText(2131821968);
        // Brought to front so it draws above its siblings, including the overlay.
        confirmDialog.bringToFront();
        confirmationTV.setText(text);
        isConfirmationDialogShown = true;

        // The root is disabled without a layout pass; the single update below covers both changes.
        enableNavRootLayout(false, false);

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }


    public void showContinueNavigationDialog() {
        // Type 2 makes confirm switch navigation and makes cancel or any dismiss cancel the
        // replacement.
        confirmationDialogType = 2;
        transparentView.setVisibility(View.VISIBLE);
        confirmDialog.setVisibility(VISIBLE);
        dialogCancelBtn.setText(2131820716);
        dialogConfirmBtn.setText(2131820800);
        confirmDialog.bringToFront();
        confirmationTV.setText(TnApplication.application.getString(2131821564));

        enableNavRootLayout(false, false);
        isConfirmationDialogShown = true;
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Update center map layout UI resources and size
     */
    private void setMapCenterBtnUI() {
        // The background, icon and text color come from the resource manager, the size from the
        // layout manager.
        LinearLayout centerLayout = centerMapLayout.findViewById(R.id.centerMapLayout);
        ImageView centerIcon = centerMapLayout.findViewById(R.id.centerIcon);
        TextView centerTextView = centerMapLayout.findViewById(R.id.centerTextView);
        centerLayout.setBackgroundResource(navPanelResourceManager.getCenterMapLayoutBackground());
        centerIcon.setImageResource(navPanelResourceManager.getCenterMapIconDrawable());
        centerTextView.setTextColor(navPanelResourceManager.getCenterMapTextViewColor());

        centerLayout.getLayoutParams().height = layoutManager.getRecenterBackgroundHeight();
        centerLayout.getLayoutParams().width = layoutManager.getRecenterBackgroundWidth();
    }

    public void updateZoomButtonsUI() {
        // The presenter receives every enabled and disabled zoom icon for day and night in one
        // call.
        presenter.updateZoomButtonsUI(navPanelResourceManager.getZoomInDayButton(),
                navPanelResourceManager.getZoomInNightButton(), navPanelResourceManager.getZoomOutDayButton(),
                navPanelResourceManager.getZoomOutNightButton(), navPanelResourceManager.getZoomInButtonDisabledDay(),
                navPanelResourceManager.getZoomInButtonDisabledNight(),
                navPanelResourceManager.getZoomOutButtonDisabledDay(),
                navPanelResourceManager.getZoomOutButtonDisabledNight());
    }

    public boolean isConfirmationDialogShown() {
        return isConfirmationDialogShown;
    }

    /**
     * Checks whether the current Turn Info shown is the tight turn version.
     *
     * @return true if the tight turn layout is visible
     */
    public boolean isTightTurnShown() {

        // Tight turn info counts as shown while its layout is visible.
        return tightTurnInfoLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reapplies the day/night colors of the current map color.
     */
    public void enableNavTurnList() {
        // Reapplies day or night colors for the current map color, which also restyles the list
        // background.
        setScreenDisplayColor(presenter.getMapColor());
    }


    /**
     * Shows the tight turn layout with the current and the next turn.
     */
    public void showTightTurnLayout() {

        logger.debug("showTightTurnLayout");
        // Nothing changes while the presenter's route segment list is empty.
        if (presenter.isCurrentRouteSegmentsListEmpty()) {
            logger.debug("showTightTurnLayout routesegementlist is empty");
            return;
        }
        // The list is closed with false so it does not call back into this method.
        closeNavTurnList(false);

        turnInfoContainer.setVisibility(GONE);
        tightTurnInfoLayout.setVisibility(View.VISIBLE);
        // Attaching the swipe listener lets an upward swipe on the tight turn layout open the turn
        // list.
        tightTurnInfoLayout.setOnTouchListener(swipeListener);

        //Ensure scroller button is enabled.
        if (navPanelResourceManager.getScrollButtonsVisibility() == View.VISIBLE) {
            // With scroll buttons visible, the layout is enabled again if removeTightTurnLayout
            // disabled it.
            if (!tightTurnInfoLayout.isEnabled()) {
                tightTurnInfoLayout.setEnabled(true);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }

        }
        //current turn upper box, aligned on top row, has the next instruction and the street name
        logger.debug("showTightTurnLayout call populateTurnInfo TOP");
        // The top row shows the current segment, using the next one to pick the road name, with
        // the same icon set as list row 0.
        populateTurnInfo(presenter.getCurrentGuidanceSegment(), presenter.getNextGuidanceSegment(), navTightTurnTopIcon, navTightTurnTopRoadName, navTightTurnTopDistance, false, false, true, false);
        // Like list row 0, the live distance replaces the segment length unless the presenter
        // reports -1.
        if (presenter.getCurrentDistanceToNextTurnInMeters() != -1)
            navTightTurnTopDistance.setText(LahainaUtils.getFormattedDistanceToTurn(presenter.getCurrentDistanceToNextTurnInMeters()));

        //bottom box, aligned on bottom row, has the next+1 instruction.

        if (presenter.getNextGuidanceSegment() != null) {
            logger.debug("showTightTurnLayout call populateTurnInfo BOTTOM");
            // The bottom row shows the next segment, with the one after it for the road name, and
            // the tight turn icon when the resource manager asks for it.
            populateTurnInfo(presenter.getNextGuidanceSegment(), presenter.getNextNextGuidanceSegment(), tightTurnIconImgView, tightTurnStreetNameTV, tightTurnDistanceTV, navPanelResourceManager.isTightTurnIcon(),false,false,isSmallTurnIconUsed());
            // The bottom distance is the full length of the next segment, truncated to whole
            // meters.
            tightTurnDistanceTV.setText(LahainaUtils.getFormattedDistanceToTurn((int) presenter.getNextGuidanceSegment().getLengthInMeter()));
        }
    }
    /**
     * Fills one turn's icon, road name and distance; any view passed as null is skipped.
     */
    private void populateTurnInfo(GuidanceSegment firstGuidance, GuidanceSegment secondGuidance, ImageView iconView, TextView roadNameView, TextView distanceView, boolean isTightTurnIcon, boolean isUseLahainaIconA, boolean isUseLahainaIconB, boolean isSmallTurnIcon) {

        logger.debug("populateTurnInfo");
        // A null first segment leaves all three views unchanged.
        if (firstGuidance == null) {
            logger.debug("populateTurnInfo guidanceSegment is null so return");
            return;
        }

        if (iconView != null) {
            logger.debug("JW populateTurnInfo turnType= {}", firstGuidance.getTurnType());
            //If the icon is for small icon, tight turn icon or lahaina icon
            if (isTightTurnIcon) {
                // The flags are checked in order tight, A, B, small, and the first true one picks
                // the icon set; with none true the icon keeps its previous image.
                iconView.setImageResource(TurnIconHelper.getTurnTypeResId(firstGuidance.getTurnType(), true, false,false,false,false));
            }else if (isUseLahainaIconA) {
                iconView.setImageResource(TurnIconHelper.getTurnTypeResId(firstGuidance.getTurnType(), false,false,true,false, false));
            }else if (isUseLahainaIconB) {
                iconView.setImageResource(TurnIconHelper.getTurnTypeResId(firstGuidance.getTurnType(), false,false,false,true, false));
            }else if (isSmallTurnIcon) {
                iconView.setImageResource(TurnIconHelper.getTurnTypeResId(firstGuidance.getTurnType(), false, false, false, false, true));
            }

        }

        if (roadNameView != null){
            String roadName = LahainaNavUtils.getTurnRoadNameForSegmentChange(firstGuidance, secondGuidance);
            // An empty road name hides the label rather than showing blank text.
            if (TextUtils.isEmpty(roadName)) {
                roadNameView.setVisibility(GONE);
            } else {
                roadNameView.setText(roadName);
                roadNameView.setVisibility(VISIBLE);
            }
        }

        if (distanceView != null){
            // The segment length is cast to int before formatting, so fractional meters are
            // dropped.
            distanceView.setText(LahainaUtils.convertDistance((int)firstGuidance.getLengthInMeter()));
        }

    }
    /**
     * Remove the tight turn layout, and show the regular turn instruction layout from trip panel
     */
    public void removeTightTurnLayout() {

        logger.debug("removeTightTurnLayout");
        // Shows the regular container and hides the tight turn layout, the reverse of
        // showTightTurnLayout.
        turnInfoContainer.setVisibility(VISIBLE);
        tightTurnInfoLayout.setVisibility(GONE);

        // disable the scroller button if needed
        if (navPanelResourceManager.getScrollButtonsVisibility() == View.VISIBLE) {
            // With scroll buttons visible the tight turn layout is disabled, which
            // showTightTurnLayout later reverses.
            tightTurnInfoLayout.setEnabled(false);
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }


    }

    private void handleNavListScrollButtons() {

        // Posted so it runs after the list has laid out and its visible positions are current.
        navTurnsListView.post(new Runnable() {
            @Override
            public void run() {
                navTurnsListView.setVerticalScrollBarEnabled(true);
                // Scroll up is enabled only when the first row is off screen.
                boolean enable = navTurnsListView.getFirstVisiblePosition() == 0 ? false : true;
                setScrollUpTouchpadEnabled(enable);

                // Scroll down is disabled once the last row is visible: with 5 rows and rows 0 to
                // 2 visible, up is off and down on; when row 4 shows, down turns off.
                enable = navTurnsListView.getLastVisiblePosition() >= navTurnsListView.getCount() - 1 ? false : true;
                setScrollDownTouchpadEnabled(enable);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        });
    }

    private void setScrollUpTouchpadEnabled(boolean enabled) {

        // The button layout and its image are enabled together so both show the same state.
        scrollButtonUp.setEnabled(enabled);
        scrollButtonUpImageView.setEnabled(enabled);
    }

    private void setScrollDownTouchpadEnabled(boolean enabled) {

        scrollButtonDown.setEnabled(enabled);
        scrollButtonDownImageView.setEnabled(enabled);
    }

    ///<editor-fold desc = " ListView management">

    public void scrollListToTop() {
        // Scrolls back to the current maneuver row.
        navTurnsListView.smoothScrollToPosition(0);
    }

    public void resetFocusedItem() {
        // The adapter is reset only while the list is open and a row is focused.
        if (navTurnsAdapter != null && navTurnsAdapter.hasFocusedListItem()) {
            navTurnsAdapter.resetCurrentFocusedListItem();
        }
    }

    public boolean hasTurnListItemFocused() {
        // Reports false when the list is closed.
        if (navTurnsAdapter != null) {
            return navTurnsAdapter.hasFocusedListItem();
        }
        return false;
    }


    public void decreaseCurrentSelectedListItemIndex() {
        // Does nothing while the list is closed.
        if (navTurnsAdapter != null) {
            navTurnsAdapter.decreaseCurrentFocusedListItemIndex();
        }
    }

    ///</editor-fold>

}
