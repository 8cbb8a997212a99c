/*
 * Switches between the full navigation panel and a compact mini panel during guidance, and keeps
 * the mini panel's distance, ETA and turn views current. Guidance events enter through
 * handleNavigationUpdate once navigation has run for 8 seconds. When the panel is hidden and the
 * turn is far enough away, a delay timer starts, and the panel is shown only if the show test
 * still holds when the timer fires. A visible panel hides as soon as the turn gets close, or when
 * an overview, turn list, traffic incident or tight turn appears. Closing any of those, or a tap
 * on the panel, restarts the timer, whose callback runs on the Looper of the thread that called
 * startTimer.
 */
package com.fenvovel.lahaina.mininavpanel;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.map.vo.GuidanceRoadType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiniNavPanelManagerImpl implements MiniNavPanelManager {

    private static final String TAG = MiniNavPanelManagerImpl.class.getSimpleName();
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private NavPanelModel model;
    private MiniNavPanelListener listener;

    // Total Mini panel
    @BindView(R.id.layout_mini_nav_panel)
    View miniNavPanel;

    // Total navigation panel
    @BindView(R.id.navpanel)
    View navigationPanel;

    @BindView(R.id.text_mini_nav_panel_distance_to_turn)
    TextView distanceToTurnTextView;

    @BindView(R.id.image_mini_nav_panel_next_turn)
    ImageView nextTurnImageView;

    @BindView(R.id.text_mini_nav_panel_eta)
    TextView etaTextView;
    @BindView(R.id.text_mini_nav_panel_eta_units)
    TextView etaUnitsTextView;
    @BindView(R.id.text_mini_nav_panel_total_distance)
    TextView totalDistanceTextView;
    @BindView(R.id.text_mini_nav_panel_total_distance_units)
    TextView totalDistanceUnitsTextView;

    /**
     * Recreated by each startTimer call; stopTimer clears every pending callback on it.
     */
    private Handler handler;
    /**
     * Latest guidance event accepted after the 8-second wait; it is null until then and again
     * after resetValues.
     */
    private HUNavGuidanceInfoEvent event;
    private boolean overviewActive;
    private boolean turnListOpen;
    private boolean trafficIncidentFound;

    /**
     * True while the mini panel is visible; showMiniNavPanel and hideMiniNavPanel use it to skip
     * repeated calls.
     */
    private boolean miniPanelActive;
    /**
     * True from startTimer until the delayed check runs or stopTimer is called, which keeps
     * handleMiniNavPanel from restarting a pending timer.
     */
    private boolean timerStarted;
    /**
     * Set by a tap on the mini panel so the next timer waits 8 s instead of 5 s; it is cleared as
     * soon as that timer is scheduled.
     */
    private boolean expandedByUser;

    /**
     * Last shown values, used to skip redundant view updates; because they start empty, a first
     * call with an empty value is skipped.
     */
    private String previousTotalDistance = "";
    private String previousEta = "";

    private String previousDistanceToTurn = "";
    /**
     * 0 means no turn icon has been set yet.
     */
    private int previousTurnResourceId = 0;

    public MiniNavPanelManagerImpl(NavPanelModel model, View view, MiniNavPanelListener listener) {
        this.model = model;
        this.listener = listener;

        // ButterKnife fills the @BindView fields and the click handler from view, which must
        // happen before the background call can use miniNavPanel.
        ButterKnife.bind(this, view);
        setBackgroundDependingOnCarManufacturer();
    }

    @Override
    public void handleNavigationUpdate(HUNavGuidanceInfoEvent hunNavGuidanceInfoEvent) {
        // Events are ignored until a guidance segment exists and 8000 ms have passed since
        // navigation started; for example, an event at 5 s is only logged and leaves the stored
        // event unchanged.
        if ((model.getCurrentGuidanceSegment() != null)
                && System.currentTimeMillis() - model.getNavigationStartTime() >= 8000){
            event = hunNavGuidanceInfoEvent;
            handleMiniNavPanel();
        } else {
            logger.debug(TAG + " handleNavigationUpdate, waiting for 8 seconds = {}" ,(System.currentTimeMillis() - model.getNavigationStartTime())/1000);
        }
    }

    @Override
    public void setDistanceToDestination(Pair<String, String> distanceToDestination) {
        // Only the value part is compared with the last call, so the units are rewritten only when
        // the value changes.
        if (previousTotalDistance.equals(distanceToDestination.first)) {
            return;
        }
        logger.debug(TAG + " setDistanceToDestination, distance = {} {}" ,distanceToDestination.first, distanceToDestination.second);
        previousTotalDistance = distanceToDestination.first;
        totalDistanceTextView.setText(distanceToDestination.first + " ");
        totalDistanceUnitsTextView.setText(distanceToDestination.second);
    }

    @Override
    public void setTimeAtDestination(Pair<String, String> timeAtDestination) {
        if (previousEta.equals(timeAtDestination.first)) {
            return;
        }
        logger.debug(TAG + " setTimeAtDestination, time = {} {}" ,timeAtDestination.first, timeAtDestination.second);
        previousEta = timeAtDestination.first;
        etaTextView.setText(timeAtDestination.first + " ");
        // An empty unit string hides the units view instead of leaving old text on screen.
        if(TextUtils.isEmpty(timeAtDestination.second)) {
            etaUnitsTextView.setVisibility(View.GONE);
        } else {
            etaUnitsTextView.setVisibility(View.VISIBLE);
            etaUnitsTextView.setText(timeAtDestination.second);
        }
    }

    @Override
    public void setDistanceToTurn(String distance) {
        if (previousDistanceToTurn.equals(distance)) {
            return;
        }
        previousDistanceToTurn = distance;
        logger.debug(TAG + " setDistanceToTurn, distance = {}" ,distance);
        distanceToTurnTextView.setText(distance);
    }

    @Override
    public void setTurnIconImage(int imageResource) {
        if (previousTurnResourceId == imageResource){
            return;
        }
        previousTurnResourceId = imageResource;
        logger.debug(TAG + " setTurnIconImage");
        nextTurnImageView.setImageResource(imageResource);
    }

    @Override
    public void resetValues() {
        // Hiding runs before miniPanelActive is cleared, because hideMiniNavPanel returns early
        // once that flag is already false.
        hideMiniNavPanel();
        expandedByUser = false;
        miniPanelActive = false;
        event = null;
        stopTimer();
    }

    @Override
    public void setTurnListOpen(boolean turnListOpen) {
        logger.debug(TAG + " setTurnListOpen = {}" ,turnListOpen);
        this.turnListOpen = turnListOpen;
        // Closing the turn list restarts the delay. Opening it needs no timer, since the scenario
        // check then fails and the next update hides the panel.
        if (!turnListOpen) {
            startTimer();
        }
    }

    @Override
    public void setOverviewActive(boolean overviewActive) {
        logger.debug(TAG + " setOverviewActive = {}" ,overviewActive);
        this.overviewActive = overviewActive;
        // Same pattern as setTurnListOpen: only leaving overview restarts the delay.
        if (!overviewActive) {
            startTimer();
        }
    }

    @Override
    public void setTrafficIncidentVisible(boolean trafficIncidentFound) {
        // A repeated report with the same value returns early, so the timer is not restarted on
        // every update.
        if (trafficIncidentFound == this.trafficIncidentFound) {
            return;
        }
        logger.debug(TAG + " setTrafficIncidentVisible = {}" ,trafficIncidentFound);
        this.trafficIncidentFound = trafficIncidentFound;
        if (!trafficIncidentFound) {
            startTimer();
        }
    }

    @Override
    public boolean isTrafficAlert() {
        return this.trafficIncidentFound;
    }

    @OnClick
    void onMiniNavPanelClick() {
        logger.debug(TAG + " onMiniNavPanelClick");
        // A tap hides the mini panel and marks the next timer for the longer 8 s wait before the
        // panel may reappear.
        expandedByUser = true;
        hideMiniNavPanel();
        startTimer();
    }

    private void setBackgroundDependingOnCarManufacturer(){
        // One specific vendor string from the head unit status selects the alternative background
        // drawable.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("toyota-lahaina")) {
            miniNavPanel.setBackgroundResource(R.drawable.scout_hu_custom_mini_nav_panel_bg_toyota);
        } else {
            miniNavPanel.setBackgroundResource(R.drawable.scout_hu_custom_mini_nav_panel_bg);
        }
    }

    private void handleMiniNavPanel() {
        // A visible panel can only be hidden here; showing always goes through the timer.
        if (miniPanelActive) {
            if (shouldHidePanel()) {
                hideMiniNavPanel();
            }
        } else {
            // If !miniPanelActive, then check maybe it should be show.
            // If there is no timer already running then start it
            if(shouldShowMiniNavPanel()) {
                if(!timerStarted) {
                    startTimer();
                }
            }
        }
    }

    private boolean shouldShowMiniNavPanel() {
        // A highway road type on the current segment selects the larger distance thresholds.
        final boolean isHighway = (model.getCurrentGuidanceSegment() != null) &&
                (model.getCurrentGuidanceSegment().getTurnInfo().getFromRoadtype() == GuidanceRoadType.GRT_HIGHWAY);


        // The show thresholds are above the hide thresholds so the panel does not flicker. Off the
        // highway the panel can appear beyond 2400 m and hides below 480 m, so at 1000 m a shown
        // panel stays shown and a hidden one stays hidden.
        final int distanceThreshold = isHighway ? 3200 : 2400;

        return event != null &&
                event.getDistanceToTurnInMeters() > distanceThreshold &&
                areScenariosConditionsMet();
    }

    private boolean shouldHidePanel() {
        final boolean isHighway = (model.getCurrentGuidanceSegment() != null)
                && (model.getCurrentGuidanceSegment().getTurnInfo().getFromRoadtype() == GuidanceRoadType.GRT_HIGHWAY);

        // On a highway the panel is shown beyond 3200 m from the turn and hidden below 2000 m.
        final int distanceThreshold = isHighway ? 2000 : 480;

        // Hides when the turn is close, or as soon as any blocking condition appears.
        return (event != null && event.getDistanceToTurnInMeters() < distanceThreshold)
                || !areScenariosConditionsMet();
    }

    /**
     * Every blocking condition must be clear: no tight turn, no overview, no open turn list and no
     * traffic incident.
     */
    private boolean areScenariosConditionsMet() {
        return !event.isTightTurn()
                && !overviewActive
                && !turnListOpen
                && !trafficIncidentFound;
    }

    private void showMiniNavPanel() {
        if (miniPanelActive) {
            return;
        }
        logger.debug(TAG + " showMiniNavPanel");
        miniPanelActive = true;
        // Only one of the two panels is visible at a time, and the layout manager is asked to
        // relayout after the swap.
        navigationPanel.setVisibility(View.GONE);
        miniNavPanel.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onPanelShown();
        }
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    private void hideMiniNavPanel() {
        if (!miniPanelActive) {
            return;
        }
        logger.debug(TAG + " hideMiniNavPanel");
        miniPanelActive = false;
        navigationPanel.setVisibility(View.VISIBLE);
        miniNavPanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPanelHidden();
        }
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

    }

    private void startTimer() {
        logger.debug(TAG + " startTimer");
        // Cancels any pending check first, so at most one delayed show is queued; otherwise a
        // callback posted on the old Handler could still fire.
        stopTimer();

        timerStarted = true;

        // Waits 8000 ms after a route segment change or a user tap, and 5000 ms otherwise.
        final int TIME_IN_MS = model.hasRouteSegmentChanged() || expandedByUser ? 8000 : 5000;

        handler = new Handler();
        handler.postDelayed(() -> {
            timerStarted = false;

            // Conditions are checked again when the timer fires, so a turn that came close during
            // the wait keeps the panel hidden.
            if (shouldShowMiniNavPanel()) {
                showMiniNavPanel();
            }

        }, TIME_IN_MS);

        // Cleared after the delay is chosen, so a user tap lengthens only this one timer.
        expandedByUser = false;
    }

    private void stopTimer() {
        logger.debug(TAG + " stopTimer");
        timerStarted = false;
        if (handler != null) {
            // A null token removes every callback and message posted on this Handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
