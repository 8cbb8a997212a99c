/*
 * Hosts the head-unit dashboard: a parked header with a search bar and icons, a driving header
 * with larger icons, the map-cards list, a one-button no-route dialog, a first-run coach-mark
 * overlay and a timed toast. The constructor injects the presenter from the Mortar object graph
 * and creates the layout and resource managers. onFinishInflate binds views, picks the header from
 * the car's driving-restriction state, and applies sizes and drawables. The presenter is taken on
 * window attach and dropped on detach, and click handlers forward to it. Driving-state changes
 * cross-fade the two headers, and the map color selects day or night driving icons.
 */
package com.fenvovel.lahaina.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.DashboardLayoutManager;
import com.fenvovel.lahaina.mapcards.MapCardsManager;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.resourcesmanagers.HUDashboardResourcesManager;
import com.fenvovel.lahaina.screen.DashboardScreen;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.log.TnLogshedLog;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DashboardView extends FrameLayout {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Filled in the constructor by ObjectGraphService.inject, so it is already set when
     * onFinishInflate reads it.
     */
    @Inject
    DashboardScreen.Presenter presenter;

    @BindView(R.id.parking_search)
    LinearLayout parkingSearch;

    @BindView(R.id.parking_search_holder)
    LinearLayout parkingSearchHolder;

    @BindView(R.id.overlay_parking_search_holder)
    RelativeLayout overlaySearchHolder;

    @BindView(R.id.parkingHeader)
    RelativeLayout parkingHeader;

    @BindView(R.id.movingHeader)
    LinearLayout movingHeader;

    @BindView(R.id.search_box_tv)
    TextView searchBoxTv;

    @BindView(R.id.search_parked_icon)
    ImageView searchParkedIcon;

    @BindView(R.id.parking_favorite)
    ImageView favoriteParkedIcon;

    @BindView(R.id.parking_nearby)
    ImageView nearbyParkedIcon;

    @BindView(R.id.parking_option)
    ImageView optionsParkedIcon;

    @BindView(R.id.moving_search)
    ImageView movingSearch;

    @BindView(R.id.moving_nearby)
    ImageView movingNearby;

    @BindView(R.id.moving_favorite)
    ImageView movingFavorite;

    @BindView(R.id.moving_option)
    ImageView movingOption;

    @BindView(R.id.cards_list_controller)
    ImageButton cardsListController;

    @BindView(R.id.transparentView)
    View transparentView;

    @BindView(R.id.listView)
    RecyclerView cardsListView;

    @BindView(R.id.confirmDialog)
    FrameLayout noRouteAvailableDialog;

    @BindView(R.id.dialogButtonsSeparator)
    View dialogButtonSeparator;

    @BindView(R.id.got_it_button)
    Button gotItButton;

    @BindView(R.id.confirmationTV)
    TextView noRouteAvailableTV;

    @BindView(R.id.cancelBtn)
    TextView cancelBtn;

    @BindView(R.id.confirmBtn)
    TextView okBtn;

    @BindView(R.id.overlay_map_coachmarks)
    RelativeLayout mapOverlay;

    @BindView(R.id.overlay_map_arrow)
    ImageView mapOverlayImage;

    @BindView(R.id.dashBoardToast)
    ViewGroup dashBoardToast;

    @BindView(R.id.hu_dashboard_root_layout)
    FrameLayout dashboardRootLayout;

    @BindView(R.id.headerHolder)
    FrameLayout topBarHolder;

    /**
     * Supplies every pixel size and margin applied in setScreenLayoutResources and
     * setParkingSearchConfig.
     */
    private DashboardLayoutManager layoutManager;
    /**
     * Supplies drawables, colors and backgrounds for both headers, the zoom buttons and the
     * re-center control.
     */
    private HUDashboardResourcesManager resourcesManager;
    private Handler toastHandler;
    /**
     * Kept as one final instance because Handler.removeCallbacks matches the posted Runnable by
     * identity.
     */
    private final Runnable hideToastRunnable = () -> dashBoardToast.setVisibility(GONE);

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before onFinishInflate, which runs after construction and calls the presenter
        // right away.
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUDashboardResourcesManager();
        layoutManager = new DashboardLayoutManager();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every @BindView field is null until this call, so all code below depends on it running
        // first.
        ButterKnife.bind(this);
        // Driving hides the parked header with INVISIBLE, while parked hides the driving header
        // with GONE, so the two states do not reserve the same layout space.
        boolean isDriveState = SPIService.isCarInDrivingRestrictionMode();

        if (isDriveState) {
            movingHeader.setVisibility(VISIBLE);
            parkingHeader.setVisibility(INVISIBLE);
            setDriveModeIcons(presenter.getMapColor());
        } else {
            movingHeader.setVisibility(GONE);
            parkingHeader.setVisibility(VISIBLE);
            // When the presenter reports true, the "get started" overlay is shown and
            // enableRootLayout(false) moves the search bar into the overlay holder and turns off
            // map interaction, so only the search bar and the overlay stay usable.
            if (presenter.isFtueHUCompletedSuccessfully()) {
                TnLogshedLog.processFTUEDisplay("HU_GET_STARTED", "");
                mapOverlay.setVisibility(VISIBLE);
                enableRootLayout(false);
            }
        }

        // Parked always forces the cards list visible; driving hides it only when the presenter's
        // expired flag is set, and otherwise leaves it as it was.
        if (!isDriveState) {
            MapCardsManager.getInstance().setCardsListVisible(true);
        } else {
            if (presenter.isHandlerExpired()) {
                MapCardsManager.getInstance().setCardsListVisible(false);
            }
        }

        // Consuming every touch stops taps on the coach-mark overlay from reaching the map and
        // views beneath it.
        mapOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The routing-failure flag is cleared inside showNoRouteAvailableDialog, so each failure
        // shows the dialog once.
        if (NavPanelModel.isDataMashupRoutingFailed()) {
            showNoRouteAvailableDialog();
        }

        // Runs last because it writes sizes into views that must already be bound.
        setLayoutConfig();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same instance is handed back to dropView on detach, so the presenter holds this view
        // only while it is in a window.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    /**
     * false moves the search bar to the overlay holder and disables the root and the map; true
     * moves the bar back to the parked holder and re-enables both, then a layout update is
     * requested.
     */
    private void enableRootLayout(boolean isEnabled) {
        setSearchBar(!isEnabled);
        dashboardRootLayout.setEnabled(isEnabled);
        presenter.enableMapInteraction(isEnabled);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Reuses the confirm dialog as a single-button notice: the cancel button and separator are
     * hidden and only OK remains, over the transparent backdrop.
     */
    private void showNoRouteAvailableDialog() {
        transparentView.setVisibility(VISIBLE);
        noRouteAvailableDialog.setVisibility(VISIBLE);

        // Swallows touches so taps on the dialog's empty area do not fall through to the map.
        noRouteAvailableDialog.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        cancelBtn.setVisibility(GONE);
        dialogButtonSeparator.setVisibility(GONE);
        okBtn.setText(TnApplication.application.getString(
            R.string.hu_nearby_destination_dialog_ok));

        noRouteAvailableTV.setText(
            TnApplication.application.getString(R.string.default_no_route_available));
        // Puts the dialog above its siblings in drawing and touch order.
        noRouteAvailableDialog.bringToFront();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        NavPanelModel.setDataMashupRoutingFailed(false);
    }

    @OnClick
    public void onSearchClicked() {
        presenter.onSearchClicked();

        if (isMapOverlayShown()) {
            // In case that user clicked on search button without closing "get started" dialog
            mapOverlay.setVisibility(GONE);
            // Also moves the search bar from the overlay holder back to the parked holder.
            enableRootLayout(true);
        }
    }

    @OnClick
    public void onFavoriteClicked() {
        presenter.onFavoriteClicked();
    }

    @OnClick
    public void onNearbyClicked() {
        presenter.onNearbyClicked();
    }

    @OnClick
    public void onOptionClicked() {
        presenter.onOptionClicked();
    }

    @Optional
    @OnClick
    public void onRouteNotAvailableOkClicked() {
        transparentView.setVisibility(GONE);
        noRouteAvailableDialog.setVisibility(GONE);
    }

    @OnClick
    public void onGotItClicked() {
        mapOverlay.setVisibility(GONE);
        enableRootLayout(true);
        // Logs the "HU_MAP" first-run event after the overlay is dismissed, while "HU_GET_STARTED"
        // is logged when it is shown.
        TnLogshedLog.processFTUEDisplay("HU_MAP", "");
    }

    /**
     * The controller button is the complement of the list: shown only while the list is INVISIBLE
     * or GONE.
     */
    public void handleCardsVisibilityChanged() {
        if (cardsListView.getVisibility() == VISIBLE) {
            cardsListController.setVisibility(GONE);
        } else {
            cardsListController.setVisibility(VISIBLE);
        }
    }

    /**
     * A View can have only one parent, so it is removed first; addView on a view that still has a
     * parent throws IllegalStateException. The size and margin are then reapplied to whatever
     * layout params the new parent holds.
     */
    private void setSearchBar(boolean isOnline) {
        ViewGroup parent = (ViewGroup) parkingSearch.getParent();
        if (parent != null) {
            parent.removeView(parkingSearch);

        }

        if (isOnline) {
            overlaySearchHolder.addView(parkingSearch);
        } else {
            parkingSearchHolder.addView(parkingSearch);
        }
        setParkingSearchConfig();

    }


    /**
     * flag true shows the driving header and false shows the parked header
     * (onDriveRestrictionStateChanging passes the restriction state straight in). It returns early
     * when already in the target state, e.g. flag true with parkingHeader INVISIBLE and
     * movingHeader VISIBLE; any mixed state, such as both visible, runs the animation.
     */
    public void showNonDrivingUI(boolean flag) {

        if ((flag && parkingHeader.getVisibility() != VISIBLE && movingHeader.getVisibility()
            == VISIBLE)
            || (!flag && parkingHeader.getVisibility() == VISIBLE && movingHeader.getVisibility()
            != VISIBLE)) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The driving header fades 0 to 1 when flag is true and 1 to 0 otherwise; the parked
        // header runs the opposite way.
        ObjectAnimator animatDriving = ObjectAnimator
            .ofFloat(movingHeader, "alpha", flag ? 0f : 1f, flag ? 1f : 0f);
        ObjectAnimator animatParking = ObjectAnimator
            .ofFloat(parkingHeader, "alpha", flag ? 1f : 0f, flag ? 0f : 1f);

        // Going to driving puts the search bar back in the parked holder first, then fades out the
        // parked header, hides it at its end, and only then shows the driving header with icons
        // matching the current map color.
        if (flag) {
            setSearchBar(false);
            animatorSet.playSequentially(animatParking, animatDriving);
            animatParking.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parkingHeader.setVisibility(INVISIBLE);
                }
            });
            animatDriving.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    movingHeader.setVisibility(VISIBLE);
                    GLMapSurfaceView.MapColor mapColor = presenter.getMapColor();
                    setDriveModeIcons(mapColor);
                }
            });

        } else {
            // The reverse order: the driving header fades out and is hidden, then the parked
            // header becomes visible before it fades in.
            animatorSet.playSequentially(animatDriving, animatParking);
            animatDriving.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    movingHeader.setVisibility(INVISIBLE);
                }
            });
            animatParking.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    parkingHeader.setVisibility(VISIBLE);
                    GLMapSurfaceView.MapColor mapColor = presenter.getMapColor();
                    setDriveModeIcons(mapColor);
                }
            });
        }
        // AnimatorSet.setDuration applies 200 ms to each child, so the two sequential fades take
        // about 400 ms. The final listener sets both visibilities again, since onAnimationEnd also
        // fires after a cancel, then asks the presenter to update layout info.
        animatorSet.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                movingHeader.setVisibility(flag ? VISIBLE : INVISIBLE);
                parkingHeader.setVisibility(flag ? INVISIBLE : VISIBLE);
                presenter.updateLayoutInfo();
            }
        });
        animatorSet.start();
    }

    /**
     * Only night selects night icons; day and any other enum value get day icons. A null mapColor
     * throws NullPointerException at the switch.
     */
    public void setDriveModeIcons(GLMapSurfaceView.MapColor mapColor) {
        switch (mapColor) {
            case day:
                setDriveModeIconsDay();
                break;
            case night:
                setDriveModeIconsNight();
                break;
            default:
                setDriveModeIconsDay();
                break;
        }

    }

    /**
     * Also sets the cards-list controller icon, so it matches the driving header's theme.
     */
    private void setDriveModeIconsDay() {
        movingSearch.setImageResource(resourcesManager.getSearchDriveButton());
        movingNearby.setImageResource(resourcesManager.getNearbyDriveButton());
        movingFavorite.setImageResource(resourcesManager.getFavoritesDriveButton());
        movingOption.setImageResource(resourcesManager.getOptionsDriveButton());
        cardsListController.setImageResource(resourcesManager.getCardsDriveButton());
    }

    private void setDriveModeIconsNight() {
        movingSearch.setImageResource(resourcesManager.getSearchDriveButtonNigth());
        movingNearby.setImageResource(resourcesManager.getNearbyDriveButtonNight());
        movingFavorite.setImageResource(resourcesManager.getFavoritesDriveButtonNight());
        movingOption.setImageResource(resourcesManager.getOptionsDriveButtonNight());
        cardsListController.setImageResource(resourcesManager.getCardsDriveButtonNight());
    }


    /**
     * Passes the flag through unchanged, so true (restricted) shows the driving header.
     */
    public void onDriveRestrictionStateChanging(boolean isInDrivingRestriction) {
        logger.debug("XY It's in drivingRestrictionState mode? {}", isInDrivingRestriction);
        showNonDrivingUI(isInDrivingRestriction);

    }

    public RecyclerView getCardsListView() {
        return cardsListView;
    }

    @OnClick
    public void onCardsControllerClicked() {
        // Clears the flag that onFinishInflate reads to hide the cards list while driving, before
        // the presenter handles the click.
        presenter.setHandlerExpired(false);
        presenter.onCardsControllerClicked();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * duration is in milliseconds; 0 hides the toast on the next pass of the message queue after
     * this call returns.
     */
    public void showDashBoardToast(String message, long duration) {
        dashBoardToast.setVisibility(VISIBLE);
        dashBoardToast.bringToFront();
        // The text view is looked up inside the toast container on each call, not kept in a field.
        TextView textView = dashBoardToast.findViewById(R.id.toastTextView);
        textView.setText(message);
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. duration is in milliseconds. A hide posted by an earlier call is cancelled first,
        // so it cannot hide a newer message.
        if (toastHandler != null) {
            toastHandler.removeCallbacks(hideToastRunnable);
        }
        toastHandler = new Handler();
        toastHandler.postDelayed(hideToastRunnable, duration);
    }

    public int getZoomButtonsVisibility() {
        return resourcesManager.getZoomButtonsVisibility();
    }

    public boolean isMapClickEnabled() {
        return layoutManager.isMapClickEnabled();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    public boolean isMapOverlayShown() {
        return mapOverlay.getVisibility() == VISIBLE;
    }

    /**
     * Sizes and drawables are written into the layout params first, then ScreenConfigManager is
     * given this view to size and to request its layout.
     */
    public void setLayoutConfig() {
        setScreenLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * Casting to MarginLayoutParams works in both holders, because LinearLayout and RelativeLayout
     * params both extend it. Params are changed in place with no requestLayout call here.
     */
    private void setParkingSearchConfig() {
        parkingSearch.getLayoutParams().width = layoutManager.getSearchParkedLayoutWidth();
        parkingSearch.getLayoutParams().height = layoutManager.getSearchParkedLayoutHeight();
        ((MarginLayoutParams) parkingSearch.getLayoutParams())
            .leftMargin = layoutManager.getSearchbarLeftMargin();
    }

    private void setScreenLayoutResources() {
        parkingHeader.setBackgroundColor(resourcesManager.getTopbarBackground());
        parkingHeader.getLayoutParams().height = layoutManager.getTopbarHeight();

        ((MarginLayoutParams) mapOverlayImage.getLayoutParams()).topMargin =
            layoutManager.getTopbarHeight();

        // The holder is as wide as the bar plus its left margin, so the margin does not clip the
        // bar: width 400 and margin 20 give a holder of 420.
        parkingSearchHolder.getLayoutParams().width =
            layoutManager.getSearchParkedLayoutWidth() + layoutManager.getSearchbarLeftMargin();
        parkingSearchHolder.getLayoutParams().height = layoutManager.getSearchParkedLayoutHeight();
        // The overlay holder takes the top bar's height, so the search bar keeps the same vertical
        // slot when it moves there.
        overlaySearchHolder.getLayoutParams().height = layoutManager.getTopbarHeight();

        parkingSearch.setBackground(resourcesManager.getSearchParkedBackground());
        setParkingSearchConfig();
        searchBoxTv.setWidth(layoutManager.getSearchParkedTextWidth());
        searchBoxTv.setTextColor(resourcesManager.getSearchbarTextColor());
        searchBoxTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            layoutManager.getParkedSearchTextSize());

        searchParkedIcon.setImageResource(resourcesManager.getSearchParkedButton());
        searchParkedIcon.getLayoutParams().height = layoutManager.getSearchParkedBtnDim();
        searchParkedIcon.getLayoutParams().width = layoutManager.getSearchParkedBtnDim();
        ((MarginLayoutParams) searchParkedIcon.getLayoutParams()).leftMargin =
            layoutManager.getParkedSearchBtnLeftMargin();

        favoriteParkedIcon.setImageResource(resourcesManager.getFavoritesParkedButton());
        favoriteParkedIcon.getLayoutParams().height = layoutManager.getParkedIconsDim();
        favoriteParkedIcon.getLayoutParams().width = layoutManager.getParkedIconsDim();
        ((MarginLayoutParams) favoriteParkedIcon.getLayoutParams()).leftMargin =
            layoutManager.getParkedIconsMarginLeft();

        nearbyParkedIcon.setImageResource(resourcesManager.getNearbyParkedButton());
        nearbyParkedIcon.getLayoutParams().height = layoutManager.getParkedIconsDim();
        nearbyParkedIcon.getLayoutParams().width = layoutManager.getParkedIconsDim();
        ((MarginLayoutParams) nearbyParkedIcon.getLayoutParams()).leftMargin =
            layoutManager.getParkedIconsMarginLeft();

        // The options icon alone also gets right and top margins, on top of the left margin shared
        // by the parked icons.
        optionsParkedIcon.setImageResource(resourcesManager.getOptionsParkedButton());
        optionsParkedIcon.getLayoutParams().height = layoutManager.getParkedIconsDim();
        optionsParkedIcon.getLayoutParams().width = layoutManager.getParkedIconsDim();
        MarginLayoutParams lp = (MarginLayoutParams) optionsParkedIcon.getLayoutParams();
        lp.leftMargin = layoutManager.getParkedIconsMarginLeft();
        lp.rightMargin = layoutManager.getOptionsParkedRightMargin();
        lp.topMargin = layoutManager.getOptionsParkedTopMargin();

        // All four driving icons are squares of the same size, but only nearby and search get a
        // right margin; the option icon is sized through lp2 with its margins left untouched.
        movingNearby.getLayoutParams().height = layoutManager.getMovingIconsDim();
        movingNearby.getLayoutParams().width = layoutManager.getMovingIconsDim();
        ((MarginLayoutParams) movingNearby.getLayoutParams()).rightMargin =
            layoutManager.getMovingIconsMarginRight();

        movingFavorite.getLayoutParams().height = layoutManager.getMovingIconsDim();
        movingFavorite.getLayoutParams().width = layoutManager.getMovingIconsDim();

        MarginLayoutParams lp2 = (MarginLayoutParams) movingOption.getLayoutParams();
        lp2.height = layoutManager.getMovingIconsDim();
        lp2.width = layoutManager.getMovingIconsDim();

        movingSearch.getLayoutParams().height = layoutManager.getMovingIconsDim();
        movingSearch.getLayoutParams().width = layoutManager.getMovingIconsDim();
        ((MarginLayoutParams) movingSearch.getLayoutParams()).rightMargin =
            layoutManager.getMovingIconsMarginRight();

        MarginLayoutParams lp3 = (MarginLayoutParams) movingHeader.getLayoutParams();
        lp3.topMargin = layoutManager.getMovingHeaderTopMargin();
        lp3.rightMargin = layoutManager.getMovingHeaderRightMargin();

        // The controller button is sized like the driving icons, so it lines up with them.
        cardsListView.getLayoutParams().width = layoutManager.getCardWidth();
        cardsListController.getLayoutParams().width = layoutManager.getMovingIconsDim();
        cardsListController.getLayoutParams().height = layoutManager.getMovingIconsDim();

        gotItButton.setBackgroundResource(resourcesManager.getGotItBackground());
    }

    /**
     * This view has no re-center widget, so it hands the resource manager's drawables and text
     * color and the layout manager's height and width to the presenter to apply.
     */
    public void updateMapCenterUI() {
        presenter.updateMapCenterUI(resourcesManager.getCenterMapLayoutBackground(),
            resourcesManager.getCenterMapIconDrawable(),
            resourcesManager.getCenterMapTextViewColor(),
            layoutManager.getRecenterBackgroundHeight(),
            layoutManager.getRecenterBackgroundWidth());
    }

    public void updateZoomButtonsUI() {
        // The order is zoom-in day, zoom-in night, zoom-out day, zoom-out night, then the four
        // disabled variants in the same order.
        presenter.updateZoomButtonsUI(resourcesManager.getZoomInDayButton(),
            resourcesManager.getZoomInNightButton(), resourcesManager.getZoomOutDayButton(),
            resourcesManager.getZoomOutNightButton(),
            resourcesManager.getZoomInButtonDisabledDay(),
            resourcesManager.getZoomInButtonDisabledNight(),
            resourcesManager.getZoomOutButtonDisabledDay(),
            resourcesManager.getZoomOutButtonDisabledNight());
    }

    public void setSearchBoxTv() {
        // Restores the default search label from the application's resources.
        searchBoxTv.setText(
            TnApplication.application.getResources().getString(R.string.nav_SearchLabel_name));
    }
}
