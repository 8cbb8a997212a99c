/*
 * Shows point-of-interest details such as name, address, distance, ETA, reviews and action
 * buttons, and forwards button presses to an injected DataMashupScreen.Presenter, which in turn
 * drives the view through its public setters and enable or disable methods. The constructor
 * injects the presenter from the context's object graph. onFinishInflate binds the child views and
 * applies sizes, margins and colours taken from the layout and resources managers. Attaching and
 * detaching register and unregister the view with the presenter. Two flags track the scroll-button
 * states and a handler times out the in-view toast. Many state changes end with
 * LayoutUpdateManager.updateLayout so the shared layout picks up the new enabled or visible state.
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
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.POIDetailsLayoutManager;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HUPoiDetailsResourcesManager;
import com.fenvovel.lahaina.screen.DataMashupScreen;
import com.fenvovel.scout.data.vo.ReviewRatingItem;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataMashupView extends RelativeLayout {

    /**
     * Static logger with a fixed tag; here it only writes the debug line for layout changes.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @BindView(R.id.poi_name_tv)
    TextView poiNameTV;
    @BindView(R.id.poi_address_tv)
    TextView poiAddressTV;
    @BindView(R.id.eta_text)
    TextView etaText;
    @BindView(R.id.go_text)
    TextView go_text;
    @BindView(R.id.distance_text)
    TextView distanceText;
    @BindView(R.id.drive_btn)
    View driveBtn;
    @BindView(R.id.route_btn)
    View routeBtn;
    @BindView(R.id.call_btn)
    View callBtn;
    @BindView(R.id.call_btn_tv)
    TextView callBtnTv;
    @BindView(R.id.call_image_id)
    ImageView callImage;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.routestv)
    TextView routesTv;
    @BindView(R.id.routes_image_id)
    ImageView routeImage;
    @BindView(R.id.like_btn)
    View likeBtn;
    @BindView(R.id.like_image_id)
    ImageView likeImage;
    @BindView(R.id.like_text_id)
    TextView likeText;
    @BindView(R.id.poiDetailsScrollView)
    NestedScrollView poiDetailsScrollView;
    @BindView(R.id.scroll_button_down)
    LinearLayout scrollButtonDown;
    @BindView(R.id.scroll_button_down_image)
    ImageView scrollButtonDownImageView;
    @BindView(R.id.scroll_button_up)
    LinearLayout scrollButtonUp;
    @BindView(R.id.scroll_button_up_image)
    ImageView scrollButtonUpImageView;
    @BindView(R.id.poi_detail_top_layout)
    RelativeLayout poiDetailTopLayout;
    /**
     * Its measured height also serves as the step size for the scroll-up and scroll-down buttons.
     */
    @BindView(R.id.provider_layout)
    View providerLayout;
    @BindView(R.id.review_nr_text)
    TextView reviewNrText;
    @BindView(R.id.rating_image)
    ImageView ratingImage;
    @BindView(R.id.bottomImageView)
    ImageView carIcon;
    @BindView(R.id.data_mashup_layout)
    RelativeLayout dataMashupLayout;
    @BindView(R.id.navigationbar)
    NavigationBar navigationBar;
    @BindView(R.id.datamashup_dialog)
    View datamashupDialog;
    @BindView(R.id.datamashup_content)
    TextView datamashupContent;
    @BindView(R.id.datamashup_continue_button)
    TextView datamashupContinueButton;
    @BindView(R.id.datamashup_toast)
    ViewGroup datamashupToast;

    @BindView(R.id.data_mashup_container)
    View dataMashupContainer;

    /**
     * Supplies drawables, colours and the scroll-button visibility; created in the constructor, so
     * it is ready before onFinishInflate uses it.
     */
    private HUPoiDetailsResourcesManager resourcesManager;
    /**
     * Supplies pixel sizes, margins and text sizes, and whether map clicks and the loading screen
     * are enabled.
     */
    private POIDetailsLayoutManager layoutManager;

    @Inject
    DataMashupScreen.Presenter presenter;

    /**
     * Both flags start true, so the first call that passes false to the
     * setScroll…TouchpadFocusEnabled methods really disables the button and records the change.
     */
    private boolean scrollUpEnabled = true;
    private boolean scrollDownEnabled = true;

    /**
     * Holds the pending hide callback of the latest toast; each showToast clears its messages
     * before replacing it.
     */
    private Handler toastHandler;

    public DataMashupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataMashupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection happens in the constructor, so presenter is set before onAttachedToWindow and
        // the click handlers use it.
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUPoiDetailsResourcesManager();
        layoutManager = new POIDetailsLayoutManager();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first; every following step reads bound views.
        ButterKnife.bind(this);

        // navigationBar is the only bound view checked for null here.
        if (navigationBar != null) {
            navigationBar.setTitle(TnApplication.application.getString(2131820851));
            navigationBar.setListener(new NavigationBar.NavListener() {
                @Override
                public void onBack() {
                    presenter.goBack();
                    // Back and close both notify the presenter first and then clear the phone
                    // number that DataMashupManager holds.
                    DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
                }

                @Override
                public void onClose() {
                    presenter.onClose();
                    DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
                }
            });
        }

        ScreenConfigManager.getInstance().setScreenSize(this);
        // Any layout change of the main layout triggers a global layout update.
        dataMashupLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                logger.debug("dataMashupLayout changed!!!!");
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        });

        // Tapping the dialog backdrop dismisses it only when the head unit vendor differs from
        // this fixed value; otherwise only the continue and cancel buttons close it.
        if (!HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            datamashupDialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
        }

        // Runs last, after the views are bound and the listeners are set.
        setLayoutConfig();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with dropView in onDetachedFromWindow, so the presenter only holds the view while
        // it is attached.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @OnClick(R.id.scroll_button_up)
    @Optional
    public void scrollUpButtonClicked() {
        // Scrolls up by one provider-layout height; if that layout measures 120 px, each press
        // moves the content 120 px.
        poiDetailsScrollView.scrollBy(0, -(providerLayout.getMeasuredHeight()));
    }

    @OnClick(R.id.scroll_button_down)
    @Optional
    public void scrollDownButtonClicked() {
        poiDetailsScrollView.scrollBy(0, providerLayout.getMeasuredHeight());
    }

    @OnClick(R.id.like_btn)
    public void onFavorite() {
        presenter.favorite();
    }

    @OnClick(R.id.call_btn)
    public void onCall() {
        presenter.call();
    }

    @OnClick(R.id.route_btn)
    public void onRoute() {
        presenter.onRouteButtonClick();
    }

    @OnClick(R.id.datamashup_continue_button)
    public void onContinueButtonClick() {
        // The tag holds the listener that showDialog stored; when none was stored, the button only
        // dismisses the dialog.
        if (datamashupContinueButton.getTag() != null) {
            ((OnClickListener) datamashupContinueButton.getTag()).onClick(datamashupContinueButton);
        }

        // Dismisses whether or not a listener ran.
        dismissDialog();
    }

    public boolean isMapClickEnabled(){
        return layoutManager.isMapClickEnabled();
    }

    /**
     * Undoes showDialog step by step: it hides the dialog, re-enables the container and the map,
     * resets the cursor pattern and refreshes the layout.
     */
    private void dismissDialog() {
        datamashupDialog.setVisibility(View.GONE);
        dataMashupContainer.setEnabled(true);
        presenter.setMapEnabled(true);
        presenter.resetCursorPattern();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public void showProgressBar(boolean show){
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.datamashup_cancel_button)
    public void onCancelButtonClick() {
        dismissDialog();
    }

    public int getDriveBtnHeight() {
        return driveBtn.getHeight();
    }

    public void setPoiNameTV(String text) {
        poiNameTV.setText(text);
    }

    public void setPoiAddressTV(String text) {
        poiAddressTV.setText(text);
    }

    public void setDistance(String text) {
        distanceText.setText(text);
    }

    /**
     * Makes the provider row visible and aligns its left edge with the name and address. It
     * formats the total review count into a string resource and picks the rating image from the
     * average stars.
     */
    public void updateExternalProviderLayout(ReviewRatingItem ratingItem) {
        providerLayout.setVisibility(View.VISIBLE);
        ((MarginLayoutParams) providerLayout.getLayoutParams()).leftMargin = layoutManager.getNameAndAddressLeftMargin();
        reviewNrText.setText(
                getResources().getString(2131821584, ratingItem.getTotalReviews()));
        ratingImage.setImageResource(LahainaUtils.getImageForRating(ratingItem.getAverageStars()));
    }

    public void setEta(String text) {
        etaText.setText(text);
    }

    /**
     * Enabling reinstalls a listener that calls onCall and applies the normal image and text
     * colour; disabling applies the disabled look.
     */
    public void setCallButton(boolean isEnabled) {
        if(isEnabled) {
            callBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall();
                }
            });
            callImage.setImageDrawable(getResources().getDrawable(resourcesManager.getCallButtonImage()));
            callBtnTv.setTextColor(resourcesManager.getButtonsTextColor());
            callBtn.setEnabled(true);
        } else {
            // Disabling also removes the click listener. Enabling sets it again.
            callBtn.setOnClickListener(null);
            callImage.setImageDrawable(getResources().getDrawable(resourcesManager.getCallButtonImageDis()));
            callBtnTv.setTextColor(resourcesManager.getButtonsTextColorDisabled());
            callBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.drive_btn)
    public void onDriveto() {
        presenter.onDriveClick();
    }

    /**
     * Earlier hide callbacks are removed so each new message gets its full duration. For example,
     * showToast("a", 3000) followed by showToast("b", 3000) one second later hides the toast at
     * 4000 ms, not 3000 ms. new Handler() binds to the calling thread's looper, so this must run
     * on a looper thread such as the UI thread.
     */
    public void showToast(String message, long milliseconds) {
        datamashupToast.setVisibility(View.VISIBLE);
        ((TextView) datamashupToast.findViewById(R.id.toastTextView)).setText(message);
        if (toastHandler != null) {
            toastHandler.removeCallbacksAndMessages(null);
        }
        toastHandler = new Handler();
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                datamashupToast.setVisibility(View.GONE);
            }
        }, milliseconds);
    }

    /**
     * Passing false makes the route button enabled and clickable with its normal look; passing
     * true gives it the disabled image and colour and makes it unclickable.
     */
    public void disableRouteButton(boolean enabled) {
        if(!enabled) {
            routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImage()));
            routeBtn.setEnabled(true);
            routeBtn.setClickable(true);
            routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        } else {
            routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImageDis()));
            routeBtn.setEnabled(false);
            routeBtn.setClickable(false);
            routesTv.setTextColor(resourcesManager.getButtonsTextColorDisabled());
        }
    }

    /**
     * Changes the address bottom margin only when the presenter has facets. With the provider row
     * visible it also requires the scroll buttons to be hidden. In any other case the margin stays
     * as it was.
     */
    public void adjustLayout() {
        if (providerLayout.getVisibility() == View.VISIBLE) {
            if (resourcesManager.getScrollButtonsVisibility() != View.VISIBLE && presenter.hasFacets()) {
                ((MarginLayoutParams) poiAddressTV.getLayoutParams()).bottomMargin = layoutManager.getAddressBottomMarginWithProviderLayout();
            }
        } else {
            if (presenter.hasFacets()){
                ((MarginLayoutParams) poiAddressTV.getLayoutParams()).bottomMargin = layoutManager.getAddressBottomMargin();
            }
        }
    }

    private void setScrollUpTouchpadFocusEnabled(boolean enabled) {
        // Acts only when scroll buttons are shown and the state really changes, which avoids extra
        // global layout updates.
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE && enabled != scrollUpEnabled) {
            scrollButtonUp.setEnabled(enabled);
            scrollButtonUpImageView.setEnabled(enabled);
            scrollUpEnabled = enabled;
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    private void setScrollDownTouchpadFocusEnabled(boolean enabled) {
        // Same guard as for the up button, applied to the down button and its flag.
        if ((resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) && enabled != scrollDownEnabled) {
            scrollButtonDown.setEnabled(enabled);
            scrollButtonDownImageView.setEnabled(enabled);
            scrollDownEnabled = enabled;
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    /**
     * Defers the check to the next global layout of the scroll content, because measured heights
     * are not reliable before that.
     */
    public void handleScrollableState() {
        final View child = poiDetailsScrollView.getChildAt(0);
        ViewTreeObserver vto = child.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int scrollViewHeight = child.getMeasuredHeight();
                    int presentedHeight = poiDetailsScrollView.getHeight();
                    // Content is scrollable when the viewport is shorter than content plus
                    // vertical padding. With 800 px of content, 10 px padding top and bottom and a
                    // 600 px viewport, 600 < 820 means scrollable; with 500 px of content, 600 <
                    // 520 is false.
                    boolean isScrollable = presentedHeight < scrollViewHeight + poiDetailsScrollView.getPaddingTop() + poiDetailsScrollView.getPaddingBottom();
                    if (isScrollable) {
                        setScrollDownTouchpadFocusEnabled(true);
                        // A zero fade duration with fading disabled keeps the scrollbar visible
                        // for as long as the content can scroll.
                        poiDetailsScrollView.setScrollBarFadeDuration(0);
                        poiDetailsScrollView.setScrollbarFadingEnabled(false);
                        poiDetailsScrollView.setVerticalScrollBarEnabled(true);
                        if (resourcesManager.getScrollButtonsVisibility() != View.VISIBLE) {
                            // Without scroll buttons, this removes any touch-consuming listener so
                            // the user can drag to scroll again.
                            poiDetailsScrollView.setOnTouchListener(null);
                        }
                    } else {
                        setScrollDownTouchpadFocusEnabled(false);
                        poiDetailsScrollView.setScrollbarFadingEnabled(true);
                        poiDetailsScrollView.setVerticalScrollBarEnabled(false);
                        // When the content fits, touches on the scroll view are consumed, so it
                        // cannot be dragged. This listener is removed again once the content
                        // becomes scrollable, unless scroll buttons are shown.
                        poiDetailsScrollView.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }
                    // Removes itself so each handleScrollableState call evaluates only one layout
                    // pass.
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Restores the drive button and, through disableRouteButton(false), the route button; it uses
     * the same colour resource for the texts as the loading branch of disableGoAndRoutes.
     */
    public void enableGoAndRoutes() {
        driveBtn.setClickable(true);
        driveBtn.setEnabled(true);
        driveBtn.setBackgroundResource(resourcesManager.getGoButtonBg());
        carIcon.setImageResource(resourcesManager.getGoCarIcon());

        disableRouteButton(false);

        int color = TnApplication.application.getResources().getColor(2131099940);
        go_text.setTextColor(color);
        etaText.setTextColor(color);
    }

    /**
     * Both buttons become unclickable in either case; isLoading only chooses the look. While
     * loading they keep the enabled images and colours, and the drive background is dimmed only if
     * the layout manager shows a loading screen. Otherwise everything gets the disabled look.
     */
    public void disableGoAndRoutes(boolean isLoading) {
        driveBtn.setClickable(false);
        routeBtn.setClickable(false);
        driveBtn.setEnabled(false);
        routeBtn.setEnabled(false);

        if (isLoading) {
            if(layoutManager.isShowLoadingScreen()) {
                driveBtn.setBackgroundResource(resourcesManager.getGoButtonDisabledBg());
            }
            carIcon.setImageResource(resourcesManager.getGoCarIcon());
            routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImage()));
            routesTv.setTextColor(resourcesManager.getButtonsTextColor());
            int color = TnApplication.application.getResources().getColor(2131099940);
            go_text.setTextColor(color);
            etaText.setTextColor(color);
        } else {
            driveBtn.setBackgroundResource(resourcesManager.getGoButtonDisabledBg());
            carIcon.setImageResource(resourcesManager.getGoCarIconDisabled());
            routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImageDis()));
            routesTv.setTextColor(resourcesManager.getButtonsTextColorDisabled());
            int color = resourcesManager.getDisabledTextColor();
            go_text.setTextColor(color);
            etaText.setTextColor(color);
        }
    }

    /**
     * The listener is kept in the continue button's tag for onContinueButtonClick. The container
     * and the map stay disabled and the cursor pattern stays switched until dismissDialog reverses
     * it.
     */
    public void showDialog(OnClickListener onContinueClickListener) {
        datamashupContinueButton.setTag(onContinueClickListener);
        datamashupDialog.setVisibility(View.VISIBLE);
        dataMashupContainer.setEnabled(false);
        presenter.setMapEnabled(false);
        presenter.setCursorPattern(LayoutUpdateManager.CursorPattern.CP_B);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public void setScreenLayoutResources() {
        setCurrentColors();
        // Mutates the existing layout params in place; the later requestLayoutForScreen in
        // setLayoutConfig makes the new sizes take effect.
        poiDetailsScrollView.getLayoutParams().height = layoutManager.getScrollviewHeight();
        dataMashupLayout.getLayoutParams().width = layoutManager.getLayoutWidth();
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        // Scroll buttons start disabled; scroll changes or handleScrollableState enable them
        // later.
        scrollButtonDown.setEnabled(false);
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setEnabled(false);

        // When scroll buttons drive scrolling, touch scrolling is swallowed by the listener below.
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            // Scrolling is driven by the scroll buttons, so touch scrolling is swallowed
            poiDetailsScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        // Because scrollUpEnabled starts true, this first call disables the up button when scroll
        // buttons are visible and stores false.
        setScrollUpTouchpadFocusEnabled(false);
        MarginLayoutParams params = ((MarginLayoutParams) poiDetailTopLayout.getLayoutParams());
        params.topMargin = layoutManager.getTopLayoutTopMargin();
        params.rightMargin = layoutManager.getDistanceAndEtaRightMargin();
        params.leftMargin = layoutManager.getNameAndAddressLeftMargin();
        callImage.setImageDrawable(getResources().getDrawable(resourcesManager.getCallButtonImage()));
        callBtnTv.setTextColor(resourcesManager.getButtonsTextColor());
        routeImage.setImageDrawable(getResources().getDrawable(resourcesManager.getRoutesButtonImage()));
        routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        likeImage.setImageResource(resourcesManager.getFavoriteButtonImageDisabled());
        likeText.setText(TnApplication.application.getResources().getString(2131821604));
        likeBtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        likeBtn.getLayoutParams().height = layoutManager.getButtonsHeight();
        routeBtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        routeBtn.getLayoutParams().height = layoutManager.getButtonsHeight();
        callBtn.getLayoutParams().width = layoutManager.getButtonsWidth();
        callBtn.getLayoutParams().height = layoutManager.getButtonsHeight();

        distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getDistanceTextSize());
        poiNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getNameTextSize());
        poiAddressTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getAddressTextSize());

        ((MarginLayoutParams) poiAddressTV.getLayoutParams()).leftMargin = layoutManager.getNameAndAddressLeftMargin();
        ((MarginLayoutParams) etaText.getLayoutParams()).rightMargin = layoutManager.getDistanceAndEtaRightMargin();
        ((MarginLayoutParams) distanceText.getLayoutParams()).rightMargin = layoutManager.getDistanceAndEtaRightMargin();

        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            // Resets both flags so the scroll listener below starts from the disabled state.
            setScrollUpTouchpadFocusEnabled(false);
            setScrollDownTouchpadFocusEnabled(false);
            poiDetailsScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At the top, scrollY is 0 and there is nothing to scroll up to.
                    if (scrollY == 0) {
                        setScrollUpTouchpadFocusEnabled(false);
                    } else {
                        setScrollUpTouchpadFocusEnabled(true);

                    }
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height; with 900 px of content in a 600 px view that is scrollY 300. Any
                    // other value, 299 for example, keeps the down button enabled.
                    if (scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())) {
                        setScrollDownTouchpadFocusEnabled(false);
                    } else {
                        setScrollDownTouchpadFocusEnabled(true);
                    }
                }
            });
        }

        // The same margin is applied on all four sides of the drive button.
        int margin = layoutManager.getGoButtonMargin();
        ((MarginLayoutParams) driveBtn.getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    /**
     * Applies the theme colours from the resources manager to the navigation bar, drive button,
     * texts and background; it is also called at the start of setScreenLayoutResources.
     */
    public void setCurrentColors() {
        navigationBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
        driveBtn.setBackgroundResource(resourcesManager.getGoButtonBg());
        poiAddressTV.setTextColor(resourcesManager.getAddressTextColor());
        routesTv.setTextColor(resourcesManager.getButtonsTextColor());
        likeText.setTextColor(resourcesManager.getButtonsTextColor());
        dataMashupLayout.setBackgroundColor(resourcesManager.getHUBackgroundColor());
    }

    /**
     * interactable chooses the enabled or disabled state. When enabled, isFavorite chooses between
     * the unfavourite image with its label and the favourite image with its label. The disabled
     * state shows the same label as the not-favourite case.
     */
    public void updateFavoriteImage(boolean interactable, boolean isFavorite) {
        if (interactable) {
            if (isFavorite) {
                likeImage.setImageResource(resourcesManager.getUnfavoriteButtonImage());
                likeText.setText(TnApplication.application.getResources().getString(2131821606));
            } else {
                likeImage.setImageResource(resourcesManager.getFavoriteButtonImage());
                likeText.setText(TnApplication.application.getResources().getString(2131821604));
            }
            likeText.setTextColor(resourcesManager.getButtonsTextColor());
            likeBtn.setEnabled(true);
        } else {
            likeImage.setImageResource(resourcesManager.getFavoriteButtonImageDisabled());
            likeText.setText(TnApplication.application.getResources().getString(2131821604));
            likeText.setTextColor(resourcesManager.getButtonsTextColorDisabled());
            likeBtn.setEnabled(false);
        }
    }

    /**
     * Applies the resources first so the screen config manager measures and lays out the view with
     * the final sizes.
     */
    public void setLayoutConfig() {
        setScreenLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * Passes the day and night locate images, the route image and the recenter dimension to the
     * presenter, which uses them for the recenter controls.
     */
    public void setCenterPoiAndRouteResources() {
        presenter.setCenterOnPoiResources(resourcesManager.getLocatePoiDayImage(), resourcesManager.getLocatePoiNightImage(), layoutManager.getRecenterDim());
        presenter.setCenterOnRouteResources(resourcesManager.getLocateRoute(), layoutManager.getRecenterDim());
    }
}
