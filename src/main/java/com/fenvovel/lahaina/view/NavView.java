/*
 * Acts as the base for navigation panel views: a RelativeLayout whose annotated fields hold the
 * destination, next-turn, tight-turn and speed-limit widgets, and whose setters push text, icons
 * and visibility into them. The fields are filled by a ButterKnife binding, and the resource
 * manager is set through setNavigationResourceManager. Both must be in place before the background
 * methods or isSmallTurnIconUsed run, since those read the manager directly. Subclasses decide how
 * the alert panel is enabled and disabled.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.resourcesmanagers.navigation.NavigationResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class NavView extends RelativeLayout {

    /* package */ static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    /**
     * Supplies the top-bar background resource ids and the small-icon flag; it stays null until
     * setNavigationResourceManager is called.
     */
    private NavigationResourceManager navigationResourceManager;

    @BindView(R.id.destInfo)
    protected RelativeLayout destInfoLayout;

    @BindView(R.id.eta_time_hour_textview)
    protected TextView timeToDestinationTV;

    @BindView(R.id.arrival_time_hour_textview)
    protected TextView timeAtDestinationTV;

    @BindView(R.id.distance_textview)
    protected TextView distanceToDestinationTV;

    @BindView(R.id.distance_units_textview)
    protected TextView distanceUnitsTV;

    @BindView(R.id.eta_label_textview)
    protected TextView etaLabelTV;

    @BindView(R.id.arrival_time_day_period_textview)
    protected TextView dayPeriodTV;

    @BindView(R.id.disttoturn)
    protected TextView distanceToTurnTV;

    @BindView(R.id.nextroadname)
    protected TextView nextRoadNameTV;

    @BindView(R.id.turnicon)
    protected ImageView turnIconImgView;

    @BindView(R.id.speed_limit_layout_ca)
    protected LinearLayout speedLimitLayoutCA;

    @BindView(R.id.speed_limit_layout_us)
    protected LinearLayout speedLimitLayoutUS;

    @BindView(R.id.speed_limit_text)
    protected TextView speedLimitText;

    @BindView(R.id.speed_limit_value_us)
    protected TextView speedLimitValueUS;

    @BindView(R.id.speed_limit_value_ca)
    protected TextView speedLimitValueCA;

    @BindView(R.id.tightTurnDistance)
    protected TextView tightTurnDistanceTV;

    @BindView(R.id.tightTurnStreetName)
    protected TextView tightTurnStreetNameTV;

    @BindView(R.id.tightTurnIcon)
    protected ImageView tightTurnIconImgView;

    /**
     * Unlike the protected fields above, these three have package access, so only classes in this
     * package can reach the containers.
     */
    @BindView(R.id.arrival_text_container)
    View arrival_text_container;

    @BindView(R.id.eta_text_container)
    View eta_text_container;

    @BindView(R.id.distance_text_container)
    View distance_text_container;

    /**
     * Delegates with a defStyleAttr of 0, so no default style attribute is applied.
     */
    public NavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the day or night top-bar background for destInfoLayout; the resource id is read from
     * the manager on each call.
     */
    public void enableNavPanelScreen(final boolean isDay) {
        logger.debug("NavView enableNavPanelScreen isDay = " + "{}", isDay);
        if (isDay) {
            destInfoLayout.setBackgroundResource(navigationResourceManager.getNavTopBarPanelResource());
        } else {
            destInfoLayout.setBackgroundResource(navigationResourceManager.getNavTopBarPanelResourceNight());
        }
    }

    /**
     * Uses the manager's gray resource whether the panel was last in day or night mode.
     */
    public void disableNavPanelScreen() {
        logger.debug("NavView disableNavPanelScreen ");
        destInfoLayout.setBackgroundResource(navigationResourceManager.getNavTopBarPanelGrayResource());
    }


    /**
     * Hides the Canadian layout before showing the US one, so that only one sign is shown. The int
     * is displayed as its decimal text; for example, 65 becomes "65".
     */
    public void showSpeedLimitUS(final int speedLimit) {
        logger.trace("Show speed limit in US: {}", speedLimit);
        speedLimitLayoutCA.setVisibility(GONE);
        speedLimitLayoutUS.setVisibility(VISIBLE);

        speedLimitValueUS.setText(String.valueOf(speedLimit));
    }

    public void hideSpeedLimit() {
    }

    /**
     * Reuses the US speed-limit sign as a readout, and only when the zoom-level debug preference
     * is on. It sets the label to "Zoom Level" and shows the float as text; for example, 14.5f
     * becomes "14.5". It leaves the Canadian layout's visibility unchanged.
     */
    public void setZoomLevelTextDebug(final float zoomLevel) {
        if (LahainaUtils.isZoomLevelDebugPreferenceOn()) {
            speedLimitLayoutUS.setVisibility(VISIBLE);
            speedLimitText.setText("Zoom Level");
            speedLimitValueUS.setText("" + zoomLevel);
        }
    }

    /**
     * Unlike showSpeedLimitUS, this leaves the US layout's visibility unchanged.
     */
    public void showSpeedLimitCA(final int speedLimit) {
        logger.trace("Show speed limit in Canada: {}", speedLimit);
        speedLimitLayoutCA.setVisibility(VISIBLE);
        // The cast assumes the parent layout supplies MarginLayoutParams; other params types throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) speedLimitLayoutCA.getLayoutParams();

        // Layout-param margins are in pixels, and this value is reapplied on every call.
        layoutParams.topMargin = 60;
        speedLimitLayoutCA.setLayoutParams(layoutParams);
        speedLimitValueCA.setText(String.valueOf(speedLimit));
    }

    public void setNavigationResourceManager(NavigationResourceManager navigationResourceManager) {
        this.navigationResourceManager = navigationResourceManager;
    }

    /**
     * The pair's first element is the number shown and its second is the unit label, each written
     * to its own TextView.
     */
    public void setDistanceToDestinationTV(Pair<String, String> distance) {
        this.distanceToDestinationTV.setText(distance.first);
        this.distanceUnitsTV.setText(distance.second);
    }

    /**
     * The pair's first element goes to the ETA value and its second to the ETA label.
     */
    public void setTimeToDestinationTV(Pair<String, String> timeToDestination) {
        this.timeToDestinationTV.setText(timeToDestination.first);
        this.etaLabelTV.setText(timeToDestination.second);
    }

    /**
     * A null or empty second element hides the day-period view, for example a pair with "" as the
     * period. Any other value shows the view with that text.
     */
    public void setTimeAtDestination(Pair<String, String> timeAtDestination) {
        timeAtDestinationTV.setText(timeAtDestination.first);
        if (TextUtils.isEmpty(timeAtDestination.second)) {
            dayPeriodTV.setVisibility(View.GONE);
        } else {
            dayPeriodTV.setVisibility(View.VISIBLE);
            dayPeriodTV.setText(timeAtDestination.second);
        }

    }

    public void setDistanceToTurnTV(String distanceToTurn) {
        this.distanceToTurnTV.setText(distanceToTurn);
    }

    public void setNextStreetNameTV(String nextStreetName) {
        this.nextRoadNameTV.setText(nextStreetName);
    }

    /**
     * A hidden name uses GONE, so the view takes no layout space instead of leaving a blank gap.
     */
    public void setNextStreetVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        nextRoadNameTV.setVisibility(visibility);
    }

    public void setTurnIconImgView(int drawableId) {
        this.turnIconImgView.setImageResource(drawableId);
    }

    public void setTightTurnDistance(String distance) {
        this.tightTurnDistanceTV.setText(distance);
    }

    public void setTightTurnStreetName(String streetName) {
        this.tightTurnStreetNameTV.setText(streetName);
    }

    public void setTightTurnStreetNameVisibility(boolean isVisible) {
        tightTurnStreetNameTV.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTightTurnIcon(int drawableId) {
        this.tightTurnIconImgView.setImageResource(drawableId);
    }

    /**
     * Reads the flag from the manager on each call, so the manager must already be set.
     */
    public boolean isSmallTurnIconUsed() {
        return navigationResourceManager.isSmallTurnIcon();
    }

    /**
     * Subclasses decide how the alert panel appears; isTwoLine is passed through unchanged for
     * them to use.
     */
    public abstract void enableAlertNavPanel(final boolean isTwoLine);

    public abstract void disableAlertNavPanel();
}
