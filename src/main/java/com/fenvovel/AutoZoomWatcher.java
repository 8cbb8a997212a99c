/*
 * Picks a map zoom level from each navigation guidance update. The segment's from-road type and
 * the distance to the turn select a highway, local or turn state, and each state maps to a zoom
 * value that is pushed to a Zoomable. A zoom is applied only when the state changes. The last
 * applied state and zoom are remembered, so repeated updates in the same state do nothing and
 * trySetDefaultZoomlevel can restore the last zoom. stopWatch and watchIt switch update handling
 * off and on.
 */
package com.fenvovel;

import com.fenvovel.map.vo.GuidanceRoadType;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoZoomWatcher {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private boolean zoomSetByUser;
    /**
     * Starts as STATE_NONE, which updateZoomLevel never computes, so the first processed update
     * always counts as a state change.
     */
    private State previousState;
    /**
     * Starts at 2.0, the same value used for local and turn states.
     */
    private float previousZoomLevel;
    private boolean bStopWatch;
    private static final String TAG = "AutoZoom";

    public AutoZoomWatcher() {
        this.previousState = State.STATE_NONE;
        this.previousZoomLevel = 2.0F;
        this.bStopWatch = false;
    }

    public void setZoomSetByUser(boolean zoomSetByUser) {
        this.zoomSetByUser = zoomSetByUser;
    }

    /**
     * Re-applies the last zoom chosen by updateZoomLevel, or 2.0 if none has been applied;
     * zoomSetByUser is only logged here.
     */
    public void trySetDefaultZoomlevel(Zoomable zoomable) {
        logger.debug("{} trySetDefaultZoomLevel zoomSetByUser = {}, previousZoomLevel = {}", TAG, this.zoomSetByUser, this.previousZoomLevel);
        zoomable.setZoomLevel(this.previousZoomLevel);
    }

    public void stopWatch() {
        logger.debug("{} stopWatch", TAG);
        this.bStopWatch = true;
    }

    public void watchIt() {
        logger.debug("{} watchIt", TAG);
        this.bStopWatch = false;
    }

    public void updateZoomLevel(NavGuidanceInfoEvent currentNavInfo, GuidanceSegment guidanceSegment, Zoomable zoomable) {
        // Updates are ignored while stopped or when there is no segment, and no state is recorded.
        if (!this.bStopWatch && guidanceSegment != null) {
            boolean isHighway = guidanceSegment.getTurnInfo().getFromRoadtype() == GuidanceRoadType.GRT_HIGHWAY;
            int distanceToTurn = currentNavInfo.getDistanceToTurnInMeters();
            // Segment length minus the distance still to go; for example, a 5000 m segment with
            // 3500 m to the turn gives 1500. The length is truncated to int.
            int distanceAfterTurn = (int) guidanceSegment.getLengthInMeter() - distanceToTurn;
            boolean meetsDistanceConditions = distanceAfterTurn > 800 && distanceToTurn > 3200;
            State currentState;
            if (isHighway) {
                currentState = State.STATE_HIGHWAY;
                // On highways the turn state starts 482 m before the turn.
                if (distanceToTurn < 482) {
                    logger.debug("{} Highway change to STATE_TURN, turnType = {}", TAG, currentNavInfo.getTurnType());
                    currentState = State.STATE_TURN;
                }
            } else {
                currentState = State.STATE_LOCAL;
                // On local roads the turn state starts only 122 m before the turn.
                if (distanceToTurn < 122) {
                    logger.debug("{} Local change to STATE_TURN, turnType = {}", TAG, currentNavInfo.getTurnType());
                    currentState = State.STATE_TURN;
                }
            }

            if (currentState != this.previousState) {
                logger.debug("{} UpdateZoomLevel - current = {} previousState = {} distanceToTurn = {} distanceAfterTurn = {} previousZoomLevel = {} , currentZoomLevel = {} ", new Object[]{TAG, currentState.name(), this.previousState.name(), distanceToTurn, distanceAfterTurn, this.previousZoomLevel, zoomable.getZoomLevel()});
                float newZoomLevel = 0.0F;
                // Highway zooms out to 4.0; local and turn both use 2.0.
                switch (currentState) {
                    case STATE_HIGHWAY:
                        newZoomLevel = 4.0F;
                        break;
                    case STATE_LOCAL:
                    case STATE_TURN:
                        newZoomLevel = 2.0F;
                }

                boolean isAlreadyInAutoZoom = true;
                if (currentState == State.STATE_HIGHWAY) {
                    // Highway zoom is applied only with more than 800 m after the turn and more
                    // than 3200 m to it. For example, 3500 m to go on a 5000 m segment leaves 1500
                    // m after, so 4.0 applies; with 2000 m to go it does not.
                    isAlreadyInAutoZoom = distanceAfterTurn > 800 && distanceToTurn > 3200;
                }

                logger.debug("{} UpdateZoomLevel - isHighway = {} distanceToTurn = {} distanceAfterTurn = {} currentZoomLevel = {} previousZoomLevel = {}", new Object[]{TAG, isHighway, distanceToTurn, distanceAfterTurn, zoomable.getZoomLevel(), this.previousZoomLevel});
                logger.debug("{} UpdateZoomLevel - is AutoZoom condition met = {} ", TAG, isAlreadyInAutoZoom);
                if (isAlreadyInAutoZoom) {
                    logger.debug("{} UpdateZoomLevel -> setZoomLevel = {}", TAG, newZoomLevel);
                    logger.debug("{} UpdateZoomLevel - currentState = {} previousState = {} distanceCondition = {}", new Object[]{TAG, currentState, this.previousState, meetsDistanceConditions});
                    zoomable.setZoomLevel(newZoomLevel);
                    // State and zoom are recorded only when the zoom is actually applied. A
                    // rejected highway state is therefore retried on every later update.
                    this.previousState = currentState;
                    this.previousZoomLevel = newZoomLevel;
                }

            }
        } else {
            logger.debug("{} bStopWatch or guidanceSegment null -> return", TAG);
        }
    }

    /**
     * The map surface whose zoom is read for logging and written on each state change.
     */
    public interface Zoomable {
        float getZoomLevel();

        void setZoomLevel(float zoomLevel);
    }

    enum State {
        STATE_HIGHWAY,
        STATE_LOCAL,
        STATE_TURN,
        STATE_NONE;

        private State() {
        }
    }
}
