/*
 * Shows an arrival panel with the destination's name, street, city, callable phone number and
 * favourite state. It offers either a close button or a next-route button, depending on whether
 * another route follows. The presenter and NavPanelLayoutManager arrive through setters, and each
 * of the four public display methods uses at least one of them, so both must be set first. Views
 * are bound in onFinishInflate. Day and night colours and icons come from ArrivalResourceManager,
 * and taps on exit, favourite, phone and next go to the presenter.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.layoutmanagers.NavPanelLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.navigation.ArrivalResourceManager;
import com.fenvovel.lahaina.screen.NavPanelScreen;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.util.AddressUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * arrival panel view
 */
public class ArrivalPanelView extends RelativeLayout {

    /**
     * One logger under the "SCOUT/NAV" tag, shared by all instances.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    private ArrivalResourceManager arrivalResourceManager;
    @BindView(R.id.arrivalText)
    TextView arrivalText;
    @BindView(R.id.arrivalImage)
    ImageView arrivalImage;
    @BindView(R.id.arrivalPin)
    ImageView arrivalPin;

    @BindView(R.id.destinationAddressStreet)
    TextView destinationAddressStreetTV;
    @BindView(R.id.destinationAddressCity)
    TextView destinationAddressCityTV;
    @BindView(R.id.destinationName)
    TextView destinationNameTV;
    @BindView(R.id.arrivalPanelLayout)
    LinearLayout arrivalLayout;
    @BindView(R.id.middleContainerArrival)
    LinearLayout middleContainerArrival;
    @BindView(R.id.closeLayout)
    LinearLayout arrivalCloseLayout;
    @BindView(R.id.nextLayout)
    LinearLayout arrivalNextLayout;
    @BindView(R.id.favoriteLayout)
    LinearLayout favoriteLayout;
    @BindView(R.id.favoriteImage)
    ImageView favoriteImage;
    @BindView(R.id.favoriteTV)
    TextView favoriteTV;
    @BindView(R.id.arrival_top_bar_layout)
    public LinearLayout arrivalTopBarLayout;

    @BindView(R.id.arrival_bottom_container)
    public LinearLayout arrivalBottomContainer;
    @BindView(R.id.exit_trip_arrival_image)
    ImageView exitTripArrivalIV;
    @BindView(R.id.exitTripArrivalTV)
    TextView exitTripArrivalTV;
    @BindView(R.id.phoneNumber)
    TextView phoneNumberTV;
    @BindView(R.id.arrivalBtnWaypoint)
    ImageView arrivalBtnWaypoint;

    /**
     * Null until setPresenter is called; updateFavoriteImage, setArrivalScreenColor and the click
     * handlers call it without a check.
     */
    private NavPanelScreen.Presenter presenter;
    private NavPanelLayoutManager layoutManager;

    public ArrivalPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding fills every @BindView field. The resource manager is created right after, before
        // any colour or icon method can run.
        ButterKnife.bind(this);
        arrivalResourceManager = new ArrivalResourceManager();
    }


    public void setPresenter(NavPanelScreen.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setLayoutManager(NavPanelLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void showArrivalScreen(Entity destination, int iconId, boolean hasNextRoute) {
        setVisibility(VISIBLE);
        // The button set is chosen only when the panel is hidden. A repeat call on a visible panel
        // refreshes the texts but keeps the earlier close or next choice.
        if (arrivalLayout.getVisibility() == View.GONE) {
            arrivalLayout.setVisibility(View.VISIBLE);
            // With a next route, the next button and the waypoint button are shown and close is
            // hidden; otherwise the reverse.
            if (hasNextRoute) {
                arrivalCloseLayout.setVisibility(View.GONE);
                arrivalNextLayout.setVisibility(View.VISIBLE);
                arrivalPin.setImageDrawable(getResources().
                        getDrawable(2131231665));
                arrivalBtnWaypoint.setVisibility(VISIBLE);
            } else {
                arrivalCloseLayout.setVisibility(View.VISIBLE);
                arrivalNextLayout.setVisibility(View.GONE);
                arrivalPin.setImageResource(arrivalResourceManager.getNavTopBarPinIcon());
                arrivalBtnWaypoint.setVisibility(GONE);
            }
        }
        // Logs the name, phone number, formatted address and icon id at debug level.
        logger.debug("JW Show arrival screen {} {} {} resId= {}", destination.getName(), destination.getPhoneNumber(),
                AddressUtil.formulateAddress(destination.getAddress()), iconId);
        destinationNameTV.setText(AddressUtil.displayPoiNameWithLabel(destination));
        destinationAddressStreetTV.setText(AddressUtil.extractStreetAddress(destination));
        destinationAddressCityTV.setText(AddressUtil.extractCityAddress(destination));
        // The raw number first goes through the mash-up check. The phone line is shown only if the
        // result is callable, otherwise it is hidden.
        String phoneNumber = LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(destination.getPhoneNumber());
        if (LahainaUtils.isCallable(phoneNumber)) {
            phoneNumberTV.setText(phoneNumber);
            phoneNumberTV.setVisibility(View.VISIBLE);
        } else {
            phoneNumberTV.setVisibility(View.GONE);
        }
        // Reads the favourite state from the presenter, so the presenter must already be set.
        updateFavoriteImage();
        arrivalImage.setImageResource(iconId);
        // The icon is made square, with both sides set to the layout manager's arrival icon size.
        arrivalImage.getLayoutParams().width = layoutManager.getArrivalIconDim();
        arrivalImage.getLayoutParams().height = layoutManager.getArrivalIconDim();
        // Runs on every call, even when the panel was already visible.
        SPIService.getSPIService().clearLastDestination();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * The day branch and the night branch set the same views with matching resources. After the
     * branch, the bottom panel, pin, end button and phone styling are set the same way for both.
     * This also resets arrivalPin to the resource manager's pin, replacing the next-route pin set
     * by showArrivalScreen.
     */
    public void setArrivalScreenColor(boolean isdayTime) {
        logger.debug("ArrivalView setArrivalScreenColor isDay = " + isdayTime);
        if(isdayTime) {
            middleContainerArrival.setBackgroundResource(arrivalResourceManager.getNavMiddlePanelDayResource());
            destinationNameTV.setTextColor(arrivalResourceManager.getArrivalScreenItemTextDayColor());
            destinationAddressStreetTV.setTextColor(arrivalResourceManager.getAddressTextColorDay());
            destinationAddressCityTV.setTextColor(arrivalResourceManager.getAddressTextColorDay());
            favoriteTV.setTextColor(arrivalResourceManager.getNavButtonsDayTextColor());
            exitTripArrivalTV.setTextColor(arrivalResourceManager.getNavButtonsDayTextColor());

            arrivalCloseLayout.setBackgroundResource(arrivalResourceManager.getNavButtonDayBackgroundColor());
            favoriteLayout.setBackgroundResource(arrivalResourceManager.getNavButtonDayBackgroundColor());
        } else {
            middleContainerArrival.setBackgroundResource(arrivalResourceManager.getNavMiddlePanelNightResource());
            destinationNameTV.setTextColor(arrivalResourceManager.getArrivalScreenItemTextNightColor());
            destinationAddressStreetTV.setTextColor(arrivalResourceManager.getAddressTextColorNight());
            destinationAddressCityTV.setTextColor(arrivalResourceManager.getAddressTextColorNight());
            favoriteTV.setTextColor(arrivalResourceManager.getNavButtonsNightTextColor());
            exitTripArrivalTV.setTextColor(arrivalResourceManager.getNavButtonsNightTextColor());

            arrivalCloseLayout.setBackgroundResource(arrivalResourceManager.getNavButtonNightBackgroundColor());
            favoriteLayout.setBackgroundResource(arrivalResourceManager.getNavButtonNightBackgroundColor());
        }
        arrivalBottomContainer.setBackgroundResource(arrivalResourceManager.getNavBottomPanelResource());
        arrivalPin.setImageResource(arrivalResourceManager.getNavTopBarPinIcon());

        exitTripArrivalIV.setImageResource(arrivalResourceManager.getEndButtonIcon());
        phoneNumberTV.setTextColor(arrivalResourceManager.getPhoneNumberTextColor());
        phoneNumberTV.setCompoundDrawablesRelativeWithIntrinsicBounds(arrivalResourceManager.getArrivalCallButtonResource(),
                0, 0, 0);
        // The top bar background is skipped only when both presenter checks are true: the new
        // recolour feature is supported, and the alert is shown or the weak-GPS notice was
        // dismissed.
        if (!presenter.doesHUSupportNewRecolorFeature() || !presenter.isAlertShownOrGPSWeakDismissed()) {
            arrivalTopBarLayout.setBackgroundResource(arrivalResourceManager.getNavTopBarPanelResource());
        }
    }

    public void updateFavoriteImage() {
        // A destination already in favourites shows the unfavourite icon and the "unlike" text;
        // otherwise it shows the favourite icon and "like".
        if(presenter.isDestinationInFavorites()) {
            favoriteImage.setImageDrawable(getResources().
                    getDrawable(arrivalResourceManager.getArrivalScreenUnFavoriteIcon()));
            favoriteTV.setText(TnApplication.application.getResources().getString(R.string.unlike));
        } else {
            favoriteImage.setImageDrawable(getResources().
                    getDrawable(arrivalResourceManager.getArrivalScreenFavoriteIcon()));
            favoriteTV.setText(TnApplication.application.getResources().getString(R.string.like));
        }
        // Any map colour other than day uses the night text colour.
        if(presenter.getMapColor() == GLMapSurfaceView.MapColor.day) {
            favoriteTV.setTextColor(arrivalResourceManager.getNavButtonsDayTextColor());
        } else {
            favoriteTV.setTextColor(arrivalResourceManager.getNavButtonsNightTextColor());
        }
    }

    /**
     * Applies the layout manager's sizes to the panel width, the pin, the text margin and the
     * phone line.
     */
    public void setArrivalScreenLayout() {
        arrivalLayout.getLayoutParams().width = layoutManager.getNavPanelWidth();

        arrivalPin.getLayoutParams().width = layoutManager.getArrivalPinWidth();
        ((ViewGroup.MarginLayoutParams) arrivalPin.getLayoutParams()).leftMargin = layoutManager.getArrivalPinLeftMargin();
        ((ViewGroup.MarginLayoutParams) arrivalText.getLayoutParams()).leftMargin = layoutManager.getArrivalTextLeftMargin();

        // COMPLEX_UNIT_PX means the layout manager's text size is used as raw pixels.
        exitTripArrivalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,layoutManager.getBottomButtonsTextSize());

        phoneNumberTV.getLayoutParams().width = layoutManager.getArrivalPhoneNumberWidth();
        phoneNumberTV.setGravity(layoutManager.getArrivalPhoneNumberGravity());
        // Only the start padding comes from the layout manager; the other three sides are set to
        // zero.
        phoneNumberTV.setPadding(layoutManager.getArrivalPhoneNumberPadding(),0,0,0);
    }

    /**
     * Bound by ButterKnife to the exit_trip_arrival id, not to the image or text fields.
     */
    @OnClick(R.id.exit_trip_arrival)
    public void onExitTripArival() {
        logger.debug("ArrivalView onExitTripArrival ");
        presenter.exitTrip();
    }

    @OnClick(R.id.favorite)
    public void onLike() {
        logger.debug("ArrivalView onLike ");
        presenter.like();
    }

    @OnClick(R.id.phone_number)
    public void onCall() {
        logger.debug("ArrivalView onCall ");
        // Passes whether the trip has a waypoint, so the presenter can handle the call for that
        // case.
        presenter.call(presenter.hasWayPoint());
    }

    @OnClick(R.id.arrivalNextLayout)
    public void onArrivalNext() {
        // The next-route button is only shown when showArrivalScreen got hasNextRoute true.
        presenter.startNextRoute();
    }
}
