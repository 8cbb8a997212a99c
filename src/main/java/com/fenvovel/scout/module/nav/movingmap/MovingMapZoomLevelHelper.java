package com.fenvovel.scout.module.nav.movingmap;

/**
 * A helper program that simplify the manipulation of zoom level in MAC.
 * <p>
 * Propose: Create a helper program that can simple the manipulation of zoom level in MAC.
 * <ul>
 * <li> Share business logic {@link #updateZoomLevel(float)} </li>
 * <li> Manage map zoom level {@link #updateZoomLevel(float)} and
 * detect manual zoom by user {@link #isManuallyZoomed()}. </li>
 * </ul>
 * </p>
 * <p>Notice: The zoom level is based on the orientation of the map view. The zoom level
 * of landscape mode is two times of that of portrait mode. In the MAC, we try to use a
 * unified zoom level.
 * </p>
 * <p>Notice: The default zoom level is 1x for portrait mode, and 2x for landscape mode.
 * </p>
 */

class MovingMapZoomLevelHelper {

    private boolean isPortrait;
    private float lastZoomLevel;
    private boolean isManuallyZoomed;

    /**
     * Constructor
     *
     * @param isPortrait the orientation of MAC
     */
    MovingMapZoomLevelHelper(boolean isPortrait) {
        this.isPortrait = isPortrait;
        // The default is 1 in portrait and 2 in landscape, matching getDefaultZoomLevel.
        this.lastZoomLevel = isPortrait ? 1.0f : 2.0f; // default zoom level.
        this.isManuallyZoomed = false; // the beginning of manually zoom is never.
    }

    /**
     * Respond the orientation change. Then, we can use corresponding scale rate of
     * zoom level.
     *
     * @param isPortrait the current orientation of MAC
     */
    void updateOrientation(boolean isPortrait) {
        // Only the flag changes. lastZoomLevel and isManuallyZoomed keep their values until the
        // next update or reset.
        this.isPortrait = isPortrait;
    }

    /**
     *
     * @return true if user has manually modify the zoom level,
     * otherwise return false.
     */
    boolean isManuallyZoomed() {
        return this.isManuallyZoomed;
    }

    /**
     * Update the last zoom level that identify the current zoom level of map.
     *
     * @param newZoomLevel the new zoom level.
     */
    void updateZoomLevel(float newZoomLevel) {
        // Negative levels are clamped to 0.
        if (newZoomLevel < 0.0f) { // Can't be less than zero.
            newZoomLevel = 0.0f;
        }
        this.lastZoomLevel = newZoomLevel;

        // detect manually zoom
        this.isManuallyZoomed = isPortrait ? (this.lastZoomLevel != 1.0f) : (this.lastZoomLevel != 2.0f);
    }

    /**
     * Reset the zoom level of MAC as the default zoom level according to current orientation.
     */
    void resetZoomLevel() {
        this.lastZoomLevel = isPortrait ? 1.0f : 2.0f;
        this.isManuallyZoomed = false;
    }

    float getDefaultZoomLevel() {
        return isPortrait ? 1.0f : 2.0f;
    }
}
