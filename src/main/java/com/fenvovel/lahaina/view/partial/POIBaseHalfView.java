/*
 * Base for the point-of-interest half screens. It shows a destination box, a drive button with
 * icon and time text, and a short-lived toast, and it sends taps to a presenter that each subclass
 * supplies through getPresenter. The constructor injects dependencies and creates the resource and
 * layout managers. onFinishInflate binds the views and decides which areas accept taps, and attach
 * and detach hand the view to and from the presenter. Enabling or disabling the drive button
 * changes its background, icon and text colours together.
 */
package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers.PoiDetailsHalfLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.halfmanagers.HUPoiDetailsHalfResourcesManager;
import com.fenvovel.lahaina.screen.partial.POIBaseHalfScreen;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POIBaseHalfView is the base view for the POI half screens.
 * User actions are passed to the presenter supplied by the subclass.
 */
public abstract class POIBaseHalfView extends FrameLayout {
    @BindView(R.id.destinationStreet)
    TextView destinationTV;

    @BindView(R.id.destinationBox)
    View destinationBox;

    @BindView(R.id.goBtn)
    TextView goBtn;

    @BindView(R.id.eta)
    TextView etaTv;

    @BindView(R.id.poiDetailsToast)
    ViewGroup poiDetailsToast;

    @BindView(R.id.carImage)
    ImageView carImage;

    @BindView(R.id.bottomLayout)
    View bottomLayout;

    private HUPoiDetailsHalfResourcesManager resourcesManager;
    private PoiDetailsHalfLayoutManager layoutManager;
    /**
     * Together with hideToastRunnable, this holds the pending hide of the toast so that a newer
     * toast can cancel it.
     */
    private Handler toastHandler;
    private Runnable hideToastRunnable;

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public POIBaseHalfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POIBaseHalfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUPoiDetailsHalfResourcesManager();
        layoutManager = new PoiDetailsHalfLayoutManager();
    }

    /**
     * when destination view clicked
     */
    @OnClick(R.id.destinationBox)
    public void onDestinationBoxClicked() {
        getPresenter().goFullScreen();
    }

    /**
     * when go button clicked
     */
    @OnClick(R.id.bottomLayout)
    public void onDriveClicked() {
        getPresenter().onDriveClicked();
    }

    /**
     * Tap handlers, attach, detach and setDriveButtonImage all go through this, so a subclass must
     * return a usable presenter by the time the view attaches, is tapped or changes its drive
     * button state.
     */
    abstract POIBaseHalfScreen.POIBaseHalfPresenter getPresenter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getPresenter().takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getPresenter().dropView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before handleFocusOnLayout enables or disables destinationBox.
        ButterKnife.bind(this);
        handleFocusOnLayout();
    }

    public void setDestinationBoxColor(boolean isDay) {
        destinationBox.setBackgroundColor(isDay ? resourcesManager.getTopBarBackgroundDayColor() :
                resourcesManager.getTopBarBackgroundNightColor());
    }

    /**
     * update destination view
     *
     * @param etaString text shown after the destination label
     */
    public void updateName(String etaString) {
        if (null != destinationTV) {
            // The text is a string resource, one space, then etaString; for example "12 min" gives
            // the label followed by " 12 min".
            String poiStr = TnApplication.application.getString(2131821833);
            destinationTV.setText(poiStr + " " + etaString);
        }
    }

    public int getDestinationBoxHeight() {
        return destinationBox.getHeight();
    }

    public int getBottomLayoutHeight() {
        return bottomLayout.getHeight();
    }

    private void handleFocusOnLayout() {
        // A disabled top box does not fire its click handler; the whole view can still open the
        // full screen if the map half is clickable.
        if (layoutManager.isTopBoxClickListenerEnabled()) {
            //  if touch focus is to be given to top box
            destinationBox.setEnabled(true);
        } else {
            destinationBox.setEnabled(false);
        }
        if (layoutManager.isMapHalfScreenClickable()) {
            //  if touch focus is to be given to Map screen
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().goFullScreen();
                }
            });
        }
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Used to show the dashboard toast.
     *
     * @param message  Message to be displayed on dashboard.
     * @param duration Duration for which toast will be visible.
     */
    public void showDashBoardToast(String message, long duration) {
        poiDetailsToast.setVisibility(View.VISIBLE);

        TextView toastTextView = (TextView) poiDetailsToast.findViewById(R.id.toastTextView);
        toastTextView.setText(message);

        // Any hide still pending from an earlier toast is cancelled first. For example, a 3000 ms
        // toast followed 1000 ms later by a 5000 ms toast stays until 6000 ms after the first
        // call, instead of disappearing at 3000 ms.
        if (toastHandler != null) {
            toastHandler.removeCallbacks(hideToastRunnable);
        }
        // A Handler created without arguments uses the calling thread's Looper, so this must be
        // called on a thread that has one, normally the main thread.
        toastHandler = new Handler();
        hideToastRunnable = new Runnable() {
            @Override
            public void run() {
                poiDetailsToast.setVisibility(View.GONE);
            }
        };
        toastHandler.postDelayed(hideToastRunnable, duration);
    }

    /**
     * Update Driving Time
     *
     * @param str driving time text
     */
    public void setEta(String str) {
        if (etaTv != null) {
            etaTv.setText(str);
        }
    }

    /**
     * disable drive button
     */
    public void disableDriveButton() {
        // Clearing both clickable and enabled makes taps be ignored, and the background, icon and
        // both label colours change together; enableDriveButton sets each of them back.
        bottomLayout.setClickable(false);
        bottomLayout.setEnabled(false);
        bottomLayout.setBackgroundResource(2131231171);
        setDriveButtonImage(false);

        int disableColor = TnApplication.application.getResources()
                .getColor(2131100099);
        goBtn.setTextColor(disableColor);
        etaTv.setTextColor(disableColor);

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * enable drive button
     */
    public void enableDriveButton() {
        bottomLayout.setClickable(true);
        bottomLayout.setEnabled(true);
        bottomLayout.setBackgroundResource(2131231170);
        setDriveButtonImage(true);

        int enableColor = TnApplication.application.getResources()
                .getColor(2131099940);
        goBtn.setTextColor(enableColor);
        etaTv.setTextColor(enableColor);

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * state of drive button icon
     *
     * @param isEnable is drive button's icon enabled
     */
    private void setDriveButtonImage(boolean isEnable) {
        // Without a waypoint the car icon comes from the resource manager; with one, two fixed
        // drawables stand for the enabled and disabled states.
        if (!getPresenter().hasWayPoint()) {
            carImage.setImageResource(isEnable ?
                    resourcesManager.getGoCarIcon() : resourcesManager.getGoCarIconDisabled());
        } else {
            // way point case
            carImage.setImageResource(
                    isEnable ? 2131231098 : 2131231095);
        }
    }
}
