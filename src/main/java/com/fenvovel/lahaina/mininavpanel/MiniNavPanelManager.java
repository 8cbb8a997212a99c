package com.fenvovel.lahaina.mininavpanel;

import androidx.core.util.Pair;

import com.fenvovel.lahaina.model.HUNavGuidanceInfoEvent;

/**
 * Decides when the compact navigation panel replaces the full one, and keeps its distance, ETA and
 * turn views current.
 */
public interface MiniNavPanelManager {
    /**
     * Method to update the total mini navigation panel
     * @param hunNavGuidanceInfoEvent
     */
    void handleNavigationUpdate(HUNavGuidanceInfoEvent hunNavGuidanceInfoEvent);

    /**
     * Method to update the mini navigation panel distance to the destination.
     * @param distanceToDestination
     */
    void setDistanceToDestination(Pair<String, String> distanceToDestination);

    /**
     * Method to update the mini navigation panel eta at the destination.
     * @param timeAtDestination
     */
    void setTimeAtDestination(Pair<String, String> timeAtDestination);

    /**
     * Sets the distance text shown for the next turn.
     */
    void setDistanceToTurn(String distance);

    /**
     * Takes a drawable resource id for the next-turn icon.
     */
    void setTurnIconImage(int imageResource);

    void resetValues();

    /**
     * Method to notify if turn list panel is open or not
     * @param turnListOpen
     */
    void setTurnListOpen(boolean turnListOpen);

    /**
     * Method to notify if overview mode is active or not
     * @param overviewActive
     */
    void setOverviewActive(boolean overviewActive);

    /**
     * While an incident is visible, the mini panel stays hidden.
     */
    void setTrafficIncidentVisible(boolean trafficIncidentFound);

    /**
     * Reports the incident flag last given to setTrafficIncidentVisible.
     */
    boolean isTrafficAlert();
}
