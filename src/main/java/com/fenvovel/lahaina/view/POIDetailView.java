/*
 * Point-of-interest detail panel. It shows the name, address, gas prices, rating, ETA and
 * distance, and forwards button taps to an injected POIDetailsScreen presenter. The constructor
 * injects the presenter and creates the resource and layout managers. onFinishInflate then binds
 * views and applies colors, sizes and scroll setup from those managers. The presenter holds the
 * view only while it is attached to a window, and calls the public setters in that time. A tap on
 * the drive button blocks the other actions for 2500 ms. Two flags track whether the scroll
 * buttons are enabled, and each change is followed by a LayoutUpdateManager layout update.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.POIDetailsLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUPoiDetailsResourcesManager;
import com.fenvovel.lahaina.screen.POIDetailsScreen;
import com.fenvovel.scout.data.vo.ReviewRatingItem;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class POIDetailView extends RelativeLayout {
    /**
     * The views below are bound by ButterKnife.bind in onFinishInflate, so they are null until
     * then.
     */
    @BindView(R.id.bottombtn)
    View bottomBtn;
    @BindView(R.id.bottomImageView)
    ImageView bottomView;
    @BindView(R.id.poi_detail_layout)
    LinearLayout poiDetailLayout;
    @BindView(R.id.name)
    TextView poiName;
    @BindView(R.id.address1)
    TextView poiAddress;
    @BindView(R.id.routebtn)
    LinearLayout routebtn;
    @BindView(R.id.likebtn)
    LinearLayout likebtn;
    @BindView(R.id.callbtn)
    LinearLayout callBtn;
    @BindView(R.id.call_image_id)
    ImageView callImage;
    @BindView(R.id.routes_image_id)
    ImageView routeImage;
    @BindView(R.id.like_image_id)
    ImageView likeImage;
    @BindView(R.id.routestv)
    TextView routesTv;
    @BindView(R.id.calltv)
    TextView callBtnTv;
    @BindView(R.id.like_text_id)
    TextView likeText;
    @BindView(R.id.poieta)
    TextView poiEta;
    @BindView(R.id.distance)
    TextView poiDistance;
    @BindView(R.id.poi_detail_gasprices_regular)
    TextView poiGasRegular;
    @BindView(R.id.poi_detail_gasprices_plus)
    TextView poiGasPlus;
    @BindView(R.id.poi_detail_gasprices_premium)
    TextView poiGasPremium;
    @BindView(R.id.poi_detail_gasprices_diesel)
    TextView poiGasDiesel;
    @BindView(R.id.poiDetailsScrollView)
    NestedScrollView poiDetailsScrollView;
    @BindView(R.id.poi_detail_top_layout)
    RelativeLayout poiDetailTopLayout;
    @BindView(R.id.poiDetailsToast)
    ViewGroup poiDetailsToast;
    @BindView(R.id.poiDetailsBottomText)
    TextView poiDetailsBottomText;
    @BindView(R.id.provider_layout)
    View providerLayout;
    @BindView(R.id.review_nr_text)
    TextView reviewNrText;
    @BindView(R.id.rating_image)
    ImageView ratingImage;
    @BindView(R.id.navigationbar)
    NavigationBar navigationBar;
    @Inject
    POIDetailsScreen.Presenter presenter;

    /**
     * Back and close are dropped for 2500 ms after the drive button is tapped. For example, with a
     * drive tap at t=10000, a back tap at 11200 gives 1200 < 2500 and is ignored, while one at
     * 12600 gives 2600 and reaches the presenter.
     */
    private NavigationBar.NavListener navListener = new NavigationBar.NavListener() {
        @Override
        public void onBack() {
            if (System.currentTimeMillis() - lastOnRouteClickTimestamp < 2500) {
                return;
            }
            presenter.onBack();
        }

        @Override
        public void onClose() {
            if (System.currentTimeMillis() - lastOnRouteClickTimestamp < 2500) {
                return;
            }
            presenter.onClose();
        }
    };

    public POIDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POIDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is injected here, before onFinishInflate calls isCallable and isFavorite.
        // The inflating context's object graph must therefore supply POIDetailsScreen.Presenter.
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUPoiDetailsResourcesManager();
        layoutManager = new POIDetailsLayoutManager();
    }

    private POIDetailsLayoutManager layoutManager;

    private HUPoiDetailsResourcesManager resourcesManager;
    private final Handler toastHandler = new Handler();

    /**
     * Like, call and route share the drive-button guard, so they do nothing within 2500 ms of a
     * drive tap.
     */
    @OnClick(R.id.likebtn)
    public void onLike() {
        if (System.currentTimeMillis() - lastOnRouteClickTimestamp < 2500) {
            return;
        }
        presenter.like();
    }

    @OnClick(R.id.callbtn)
    public void onCall() {
        if (System.currentTimeMillis() - lastOnRouteClickTimestamp < 2500) {
            return;
        }
        presenter.call();
    }

    /**
     * The timestamp starts at 0, so the guard passes until the drive button is first tapped. Only
     * onDriveToClicked sets it.
     */
    private long lastOnRouteClickTimestamp;
    @OnClick(R.id.routebtn)
    public void onRouteClicked() {
        if (System.currentTimeMillis() - lastOnRouteClickTimestamp < 2500) {
            return;
        }
        presenter.route();
    }

    /**
     * The tap is not guarded itself, so each tap restarts the 2500 ms window. The button starts
     * disabled in onFinishInflate and becomes usable through enableDriveButton.
     */
    @OnClick(R.id.bottombtn)
    public void onDriveToClicked() {
        lastOnRouteClickTimestamp = System.currentTimeMillis();
        presenter.onDriveTo();
    }

    @BindView(R.id.scroll_down_layout)
    LinearLayout scrollButtonDown;
    @BindView(R.id.scroll_up_layout)
    LinearLayout scrollButtonUp;

    @BindView(R.id.scroll_button_down_image)
    ImageView scrollButtonDownImageView;
    @BindView(R.id.scroll_button_up_image)
    ImageView scrollButtonUpImageView;

    @OnClick(R.id.scroll_up_layout)
    @Optional
    public void scrollUpButtonClicked() {
        if (poiGasRegular.getVisibility() == VISIBLE) {
            poiDetailsScrollView.scrollBy(0, -(poiAddress.getHeight() / poiAddress.getLineCount()));
        } else {
            poiDetailsScrollView.scrollBy(0, -providerLayout.getMeasuredHeight());
        }
    }

    @OnClick(R.id.scroll_down_layout)
    @Optional
    public void scrollDownButtonClicked() {
        if (poiGasRegular.getVisibility() == VISIBLE) {
            poiDetailsScrollView.scrollBy(0, poiAddress.getHeight() / poiAddress.getLineCount());
        } else {
            poiDetailsScrollView.scrollBy(0, providerLayout.getMeasuredHeight());
        }
    }

    /**
     * Binding comes first because every later step touches bound views. The navigation bar is
     * optional in the layout, so it is null-checked.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        bottomBtn.setEnabled(false);
        if (navigationBar != null) {
            navigationBar.setTitle(TnApplication.application.getString(R.string.pdps_kNaviBarTitle));
            navigationBar.setListener(navListener);
        }
        if (presenter.isCallable()) {
            callImage.setImageDrawable(getResources().getDrawable(resourcesManager.getCallButtonImage()));
            callBtnTv.setTextColor(resourcesManager.getButtonsTextColor());
        } else {
            // Clearing the listener makes taps on a non-callable call button do nothing, in
            // addition to the disabled icon and text color.
            callBtn.setOnClickListener(null);
            callImage.setImageDrawable(getResources().getDrawable(resourcesManager.getCallButtonImageDis()));
            callBtnTv.setTextColor(resourcesManager.getButtonsTextColorDisabled());
        }
        updateFavoriteImage();
        setLayoutConfig();
    }

    /**
     * A one-shot global-layout listener decides, after measurement, whether the content overflows.
     * With a viewport of 400, padding 10+10 and a child of 420, 400 < 440, so it scrolls. The
     * listener removes itself after the first callback, and the scroll view must already have a
     * child.
     */
    public void handleScrollableState() {
        final View child = poiDetailsScrollView.getChildAt(0);
        ViewTreeObserver viewtreeobserver = child.getViewTreeObserver();
        if (viewtreeobserver.isAlive()) {
            viewtreeobserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int childHeight = child.getMeasuredHeight();

                    if (poiDetailsScrollView.getHeight() < childHeight + poiDetailsScrollView.getPaddingTop() + poiDetailsScrollView.getPaddingBottom()) {
                        // vertical scroll possible - enable scroll down focus
                        setScrollDownTouchpadFocusEnabled(true);
                        // show the scrollbar without a fade delay
                        poiDetailsScrollView.setScrollBarFadeDuration(0);
                        // permanently show the scrollbar on touch instead of using the default fading approach
                        poiDetailsScrollView.setScrollbarFadingEnabled(false);
                        // and show the vertical scrollbar of the scrollview
                        poiDetailsScrollView.setVerticalScrollBarEnabled(true);

                        // Clearing the listener removes any touch-consuming listener installed by
                        // setScreenLayoutResources, so the overflowing content can be scrolled by
                        // touch.
                        poiDetailsScrollView.setOnTouchListener(null);
                    } else {
                        // no scroll possible - disable scroll down focus
                        setScrollDownTouchpadFocusEnabled(false);
                        // show the scrollbar on touch and fade it out after a predefined delay
                        poiDetailsScrollView.setScrollbarFadingEnabled(true);
                        // hide the vertical scrollbar
                        poiDetailsScrollView.setVerticalScrollBarEnabled(false);

                        // consume all touch events so the content cannot be scrolled
                        poiDetailsScrollView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }

                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Colors and images come from the resources manager. This runs first in
     * setScreenLayoutResources, before sizes are applied.
     */
    private void setCurrentColorsAndResources() {
        navigationBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
        bottomBtn.setBackgroundResource(resourcesManager.getGoButtonBg());
        poiAddress.setTextColor(resourcesManager.getAddressTextColor());
        routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        likeText.setTextColor(resourcesManager.getButtonsTextColor());
        routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        routeImage.setImageResource(resourcesManager.getRoutesButtonImage());
        setBottomLayout(resourcesManager.getGoCarIcon());
        poiDetailLayout.setBackgroundColor(resourcesManager.getHUBackgroundColor());
    }

    /**
     * The button offers the opposite of the current state: a favorite shows the unfavorite icon
     * and label. It must be called again after the presenter's favorite state changes.
     */
    public void updateFavoriteImage() {
        if (presenter.isFavorite()) {
            likeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getUnfavoriteButtonImage()));
            likeText.setText(TnApplication.application.getResources().getString(R.string.pdps_buttonName_unfavorite));
        } else {
            likeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getFavoriteButtonImage()));
            likeText.setText(TnApplication.application.getResources().getString(R.string.pdps_buttonName_favorite));
        }
    }

    /**
     * The presenter is given this view on attach and released on detach, so it holds the view only
     * while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    public void setPoiName(String name) {
        this.poiName.setText(name);
    }

    public void setPoiAddress(String address) {
        this.poiAddress.setText(address);
    }

    /**
     * The address bottom margin changes only when the presenter reports facets. With the provider
     * row visible, it also requires the scroll buttons to be hidden. The params are edited in
     * place, so the margin applies at the next layout pass.
     */
    public void adjustLayout() {
        if (providerLayout.getVisibility() == View.VISIBLE) {
            if (resourcesManager.getScrollButtonsVisibility() != View.VISIBLE && presenter.hasFacets()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) poiAddress.getLayoutParams();
                params.bottomMargin = layoutManager.getAddressBottomMarginWithProviderLayout();
            }
        } else {
            if (presenter.hasFacets()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) poiAddress.getLayoutParams();
                params.bottomMargin = layoutManager.getAddressBottomMargin();
            }
        }
    }

    /**
     * Each gas price setter reveals its row and enables scroll-down. A visible regular price also
     * switches the scroll buttons to line-sized steps.
     */
    public void setRegularGasPrice(String regular) {
        poiGasRegular.setVisibility(View.VISIBLE);
        poiGasRegular.setText(regular);
        setScrollDownTouchpadFocusEnabled(true);
    }

    public void setPlusGasPrice(String plus) {
        poiGasPlus.setVisibility(View.VISIBLE);
        poiGasPlus.setText(plus);
        setScrollDownTouchpadFocusEnabled(true);
    }

    public void setPremiumGasPrice(String premium) {
        poiGasPremium.setVisibility(View.VISIBLE);
        poiGasPremium.setText(premium);
        setScrollDownTouchpadFocusEnabled(true);
    }

    public void setDieselGasPrice(String diesel) {
        poiGasDiesel.setVisibility(View.VISIBLE);
        poiGasDiesel.setText(diesel);
        setScrollDownTouchpadFocusEnabled(true);
    }
    /**
     * Sets the image shown in the bottom layout.
     *
     * @param drawable image resource id
     */
    public void setBottomLayout(int drawable) {
        bottomView.setImageResource(drawable);
    }

    public void setBottomLayoutText(String text) {
        poiDetailsBottomText.setText(text);
    }

    /**
     * Icon, enabled state and text color switch together, and then the shared layout update runs.
     * disableRoutes below mirrors this.
     */
    public void enableRoutes() {
        routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImage()));
        routebtn.setEnabled(true);
        routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public void disableRoutes() {
        routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImageDis()));
        routebtn.setEnabled(false);
        routesTv.setTextColor(resourcesManager.getButtonsTextColorDisabled());
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public void setPoiDistance(String distance) {
        poiDistance.setText(distance);
    }

    public void setEta(String eta) {
        poiEta.setText(eta);
    }

    /**
     * The toast stays visible for delayMillis after the latest call, because an older pending hide
     * is cancelled.
     */
    public void showDashBoardToast(final String addedString, final long delayMillis) {
        poiDetailsToast.setVisibility(View.VISIBLE);
        TextView poiDetailsToastTextView = (TextView) poiDetailsToast.findViewById(R.id.toastTextView);
        poiDetailsToastTextView.setText(addedString);

        // The Handler posts to the looper of the thread that created this view, the UI thread. A
        // hide posted by an earlier call is cancelled first, so it cannot hide a newer message.
        toastHandler.removeCallbacksAndMessages(null);
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poiDetailsToast.setVisibility(View.GONE);
            }
        }, delayMillis);
    }

    /**
     * Both clickable and enabled are cleared. The ETA and bottom text take the disabled color, and
     * the icon follows the waypoint rule in setDriveButtonImage.
     */
    public void disableDriveButton() {
        bottomBtn.setClickable(false);
        bottomBtn.setEnabled(false);
        bottomBtn.setBackgroundResource(resourcesManager.getGoButtonDisabledBg());
        setDriveButtonImage(false);
        poiDetailsBottomText.setTextColor(resourcesManager.getDisabledTextColor());
        poiEta.setTextColor(resourcesManager.getDisabledTextColor());
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public void enableDriveButton() {
        bottomBtn.setClickable(true);
        bottomBtn.setEnabled(true);
        bottomBtn.setBackgroundResource(resourcesManager.getGoButtonBg());
        setDriveButtonImage(true);
        // Re-enabling restores the text color from a fixed app color resource, not from the
        // resources manager.
        int color = TnApplication.application.getResources().getColor(R.color.pdp_eta_dist_text);
        poiDetailsBottomText.setTextColor(color);
        poiEta.setTextColor(color);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Without a waypoint the car icon comes from the resources manager. With a waypoint a fixed
     * blue arrow drawable is used, in either its enabled or its disabled form.
     */
    private void setDriveButtonImage(boolean enabled) {
        if (!presenter.hasWaypoint()) {
            this.setBottomLayout(enabled ? resourcesManager.getGoCarIcon() : resourcesManager.getGoCarIconDisabled());
        } else {
            this.setBottomLayout(enabled ? R.drawable.icon_arrow_r_blueeta : R.drawable.icon_arrow_r_blueeta_disable);
        }
    }

    /**
     * Shows the provider row, left-aligned with the name and address. The review total is
     * formatted into a string resource, and the star image is picked by LahainaUtils from the
     * average. reviewRatingItem must be non-null.
     */
    public void updateExternalProviderLayout(ReviewRatingItem reviewRatingItem){
        providerLayout.setVisibility(VISIBLE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) providerLayout.getLayoutParams();
        params.leftMargin = layoutManager.getNameAndAddressLeftMargin();

        reviewNrText.setText(getResources().getString(R.string.pdps_external_provider_review_text, reviewRatingItem.getTotalReviews()));
        ratingImage.setImageResource(LahainaUtils.getImageForRating(reviewRatingItem.getAverageStars()));
    }

    /**
     * Child colors, sizes and scroll setup are applied before the view is passed to
     * ScreenConfigManager for screen sizing and a layout request.
     */
    public void setLayoutConfig() {
        setScreenLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * All dimensions come from the layout manager. The ETA and the top layout share the right
     * margin, and the top layout, address and provider row share the left margin.
     */
    private void setSizes() {
        poiDetailsScrollView.getLayoutParams().height = layoutManager.getScrollviewHeight();
        poiDetailLayout.getLayoutParams().width = layoutManager.getLayoutWidth();
        routebtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        routebtn.getLayoutParams().height = layoutManager.getButtonsHeight();
        likebtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        likebtn.getLayoutParams().height = layoutManager.getButtonsHeight();
        callBtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        callBtn.getLayoutParams().height = layoutManager.getButtonsHeight();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) poiEta.getLayoutParams();
        params.rightMargin = layoutManager.getDistanceAndEtaRightMargin();

        params = (ViewGroup.MarginLayoutParams) poiDetailTopLayout.getLayoutParams();
        params.topMargin = layoutManager.getTopLayoutTopMargin();
        params.rightMargin = layoutManager.getDistanceAndEtaRightMargin();
        params.leftMargin = layoutManager.getNameAndAddressLeftMargin();

        params = (ViewGroup.MarginLayoutParams) poiAddress.getLayoutParams();
        params.leftMargin = layoutManager.getNameAndAddressLeftMargin();

        params = (ViewGroup.MarginLayoutParams) bottomBtn.getLayoutParams();
        int buttonMargin = layoutManager.getGoButtonMargin();
        params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
    }

    private void setScreenLayoutResources() {

        setCurrentColorsAndResources();
        setSizes();

        setCenterPoiAndRouteResources();

        // With scroll buttons shown, every touch on the scroll view is consumed, so content moves
        // only through the buttons. handleScrollableState can later clear or replace this
        // listener.
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            poiDetailsScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        // Content starts at the top, so scroll-up begins disabled.
        setScrollUpTouchpadFocusEnabled(false);

        // The sizes are set in raw pixels, so user font scaling does not change them.
        poiDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getDistanceTextSize());
        poiName.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNameTextSize());
        poiAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getAddressTextSize());

        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            setScrollUpTouchpadFocusEnabled(false);
            setScrollDownTouchpadFocusEnabled(false);

            // Scroll-up is enabled whenever scrollY > 0. Scroll-down is disabled only at the
            // maximum offset, child height minus viewport height. For example, a child of 900 in a
            // 400 viewport gives a maximum of 500: down is off at 500 and on at 499.
            poiDetailsScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == 0) {
                        setScrollUpTouchpadFocusEnabled(false);
                    } else {
                        setScrollUpTouchpadFocusEnabled(true);
                    }

                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        setScrollDownTouchpadFocusEnabled(false);
                    } else {
                        setScrollDownTouchpadFocusEnabled(true);
                    }
                }
            });
        }
    }

    public boolean isMapClickEnabled() {
        return layoutManager.isMapClickEnabled();
    }

    /**
     * Passes the day and night recenter images and the recenter size to the presenter, which uses
     * them for its center-on-POI and center-on-route controls.
     */
    public void setCenterPoiAndRouteResources() {
        presenter.setCenterOnPoiResources(resourcesManager.getLocatePoiDayImage(),
                resourcesManager.getLocatePoiNightImage(), layoutManager.getRecenterDim());

        presenter.setCenterOnRouteResources(resourcesManager.getLocateRoute(), layoutManager.getRecenterDim());
    }

    /**
     * The ETA shows the calculating text and the drive button is always disabled. The disabled
     * background is applied only when the layout manager asks for a loading screen.
     */
    public void showLoadingMessage() {
        setEta(TnApplication.application.getString(R.string.request_grid_calculating_route_text));
        if (layoutManager.isShowLoadingScreen()) {
            bottomBtn.setBackgroundResource(resourcesManager.getGoButtonDisabledBg());
        }
        bottomBtn.setEnabled(false);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * These flags record the last enabled state applied to each scroll button. They start true, so
     * the first false in setScreenLayoutResources really disables the buttons. Equal values are
     * skipped to avoid repeated layout updates.
     */
    private boolean scrollUpEnabled = true;
    private boolean scrollDownEnabled = true;

    /**
     * Does nothing when scroll buttons are hidden, so both flags stay true in that configuration.
     */
    private void setScrollUpTouchpadFocusEnabled(boolean enabled) {
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            if (enabled != scrollUpEnabled) {
                scrollButtonUp.setEnabled(enabled);
                scrollButtonUpImageView.setEnabled(enabled);
                scrollUpEnabled = enabled;
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        }
    }

    private void setScrollDownTouchpadFocusEnabled(boolean enabled) {
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            if (enabled != scrollDownEnabled) {
                scrollButtonDown.setEnabled(enabled);
                scrollButtonDownImageView.setEnabled(enabled);
                scrollDownEnabled = enabled;
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        }
    }
}
