/*
 * Wraps a NavGuidanceInfoEvent and precomputes display strings for it: distances, durations,
 * arrival time, top-bar pairs and validated street names. Both the constructor and
 * setNavGuidanceInfoEvent store the event and listener and then run processEvent, so the formatted
 * values are a snapshot taken at that moment and change only on another set call. Raw values such
 * as turn type, indexes or location are read live from the wrapped event. The optional listener
 * supplies the destination coordinates used for the time at destination.
 */
package com.fenvovel.lahaina.model;

import android.location.Location;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;
import com.fenvovel.scout.util.StringConverter;

import java.util.concurrent.TimeUnit;

public class HUNavGuidanceInfoEvent {
    /**
     * Must be non-null: processEvent and every pass-through getter dereference it.
     */
    private NavGuidanceInfoEvent navGuidanceInfoEvent;
    private boolean isTightTurn;
    private String formattedTimeOfArrival;
    private String formattedDistanceToDestinationInMeters;
    private String formattedDistanceToTurnInMeters;
    private String formattedTimeToDestinationInSeconds;
    private String validCurrentStreetName;
    private String validTightTurnStreetName;
    private String validNextStreetName;

    private Pair<String, String> formattedTimeToDestinationTopBar = new Pair<>("", "");
    private Pair<String, String> formattedTimeAtDestinationTopBar = new Pair<>("", "");
    private Pair<String, String> formattedDistanceToDestinationTopBar = new Pair<>("", "");

    private OnDestinationInfoRequiredListener onDestinationInfoRequiredListener;

    /**
     * Package-private; processing runs at once, so the event and listener must be ready before
     * construction.
     */
    HUNavGuidanceInfoEvent(NavGuidanceInfoEvent navGuidanceInfoEvent,
                           OnDestinationInfoRequiredListener onDestinationInfoRequiredListener) {
        this.onDestinationInfoRequiredListener = onDestinationInfoRequiredListener;
        this.navGuidanceInfoEvent = navGuidanceInfoEvent;
        processEvent();
    }

    /**
     * Reuses this object for a new event; all formatted fields are recomputed in the same order as
     * at construction.
     */
    void setNavGuidanceInfoEvent(NavGuidanceInfoEvent navGuidanceInfoEvent,
                                 OnDestinationInfoRequiredListener onDestinationInfoRequiredListener) {
        this.navGuidanceInfoEvent = navGuidanceInfoEvent;
        this.onDestinationInfoRequiredListener = onDestinationInfoRequiredListener;
        processEvent();
    }

    public NavGuidanceInfoEvent originEvent() {
        return navGuidanceInfoEvent;
    }

    private void processEvent() {
        // TextUtils.isEmpty treats both null and "" as empty, so a tight turn exists only when the
        // event names its street.
        isTightTurn = !TextUtils.isEmpty(navGuidanceInfoEvent.getTightTurnStreetName());
        formattedDistanceToDestinationInMeters =
                LahainaUtils.convertDistance(getDistanceToDestinationInMeters());
        formattedDistanceToTurnInMeters =
                LahainaUtils.getFormattedDistanceToTurn(getDistanceToTurnInMeters());
        formattedTimeToDestinationInSeconds =
                LahainaUtils.formatDuration(getTimeToDestinationInSeconds());

        // Arrival time is the current clock plus the remaining time: 600 seconds left at 10:00
        // becomes now + 600000 ms and yields a 10:10 arrival.
        formattedTimeOfArrival =
                StringConverter.getInstance().convertETA(System.currentTimeMillis() +
                                                                 TimeUnit.SECONDS.toMillis(getTimeToDestinationInSeconds()));
        formattedTimeToDestinationTopBar =
                LahainaUtils.formatDurationForTopBar(getTimeToDestinationInSeconds());
        formattedDistanceToDestinationTopBar =
                LahainaUtils.getFormattedDistanceToDestinationForTopBar(getDistanceToDestinationInMeters());
        // Without a listener there is no destination position, so the time-at-destination pair
        // falls back to two empty strings.
        if (onDestinationInfoRequiredListener != null) {
            formattedTimeAtDestinationTopBar =
                    LahainaUtils.getFormattedTimeAtDestination(onDestinationInfoRequiredListener.getLatLonAtDestination(),
                                                               getTimeToDestinationInSeconds());
        } else {
            formattedTimeAtDestinationTopBar = new Pair<>("", "");
        }
        validCurrentStreetName = LahainaNavUtils.validateRoadName(getCurrentStreetName());
        // Validated from the raw event, so this value is produced even when isTightTurn is false.
        validTightTurnStreetName =
                LahainaNavUtils.validateRoadName(navGuidanceInfoEvent.getTightTurnStreetName());
        validNextStreetName = LahainaNavUtils.validateRoadName(getNextStreetName());
    }

    /**
     * Drops the listener so this object no longer keeps it reachable; the time-at-destination pair
     * already computed is kept until the next set call, which supplies a listener again.
     */
    public void releaseListener() {
        onDestinationInfoRequiredListener = null;
    }

    public boolean isTightTurn() {
        return isTightTurn;
    }

    public String getFormattedDistanceToTurnInMeters() {
        return formattedDistanceToTurnInMeters;
    }

    public String getFormattedDistanceToDestinationInMeters() {
        return formattedDistanceToDestinationInMeters;
    }

    public String getValidCurrentStreetName() {
        return validCurrentStreetName;
    }

    public String getValidTightTurnStreetName() {
        return validTightTurnStreetName;
    }

    public String getValidNextStreetName() {
        return validNextStreetName;
    }

    public String getFormattedTimeToDestinationInSeconds() {
        return formattedTimeToDestinationInSeconds;
    }

    public Pair<String, String> getFormattedTimeToDestinationTopBar() {
        return formattedTimeToDestinationTopBar;
    }

    public Pair<String, String> getFormattedDistanceToDestinationTopbar() {
        return formattedDistanceToDestinationTopBar;
    }

    public Pair<String, String> getFormattedTimeAtDestinationTopBar() {
        return formattedTimeAtDestinationTopBar;
    }

    /**
     * The pass-through getters below read the wrapped event on each call, so they reflect
     * whichever event was set most recently.
     */
    public int getEdgeIndex() {
        return navGuidanceInfoEvent.getEdgeIndex();
    }

    public MapMatchingIndicator.NAV_STATUS_TYPE getNavStatusType() {
        return navGuidanceInfoEvent.getNavStatusType();
    }

    public int getTimeToDestinationInSeconds() {
        return navGuidanceInfoEvent.getTimeToDestinationInSeconds();
    }

    public Location getVehicleLocation() {
        return navGuidanceInfoEvent.getVehicleLocation();
    }

    public int getDistanceToTurnInMeters() {
        return navGuidanceInfoEvent.getDistanceToTurnInMeters();
    }

    public int getDistanceToDestinationInMeters() {
        return navGuidanceInfoEvent.getDistanceToDestinationInMeters();
    }

    public boolean isArrived() {
        return navGuidanceInfoEvent.isArrived();
    }

    public int getSegmentIndex() {
        return navGuidanceInfoEvent.getSegmentIndex();
    }

    public TurnType getTurnType() {
        return navGuidanceInfoEvent.getTurnType();
    }

    public int getNextSegmentIndex() {
        return navGuidanceInfoEvent.getNextSegmentIndex();
    }

    public String getCurrentStreetName() {
        return navGuidanceInfoEvent.getCurrentStreetName();
    }

    public String getNextStreetName() {
        return navGuidanceInfoEvent.getNextStreetName();
    }

    public TurnType getTightTurnType() {
        return navGuidanceInfoEvent.getTightTurnType();
    }

    public boolean isDeviated() {
        return navGuidanceInfoEvent.isDeviated();
    }

    /**
     * Asked during processing for the destination's coordinates, which are combined with the
     * remaining seconds to format the time at destination.
     */
    public interface OnDestinationInfoRequiredListener {
        LatLon getLatLonAtDestination();
    }
}
