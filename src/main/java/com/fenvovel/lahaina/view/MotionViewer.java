package com.fenvovel.lahaina.view;

/**
 * Receives the touch trace that {@link MotionDetector} reports: cleared when a gesture starts,
 * then one point per touch event.
 */
public interface MotionViewer {

    void clear();

    void addPoint(float x, float y);
}
