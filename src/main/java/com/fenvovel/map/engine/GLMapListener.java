/*
 * Callback interface for map events: frame updates, declination and zoom changes, touches on
 * pickables or annotations, gestures and load-status changes.
 */
package com.fenvovel.map.engine;

public interface GLMapListener {

    public void onMapFrameUpdate();

    public void onMapDeclinationChanged(double declination);

    public void updateMapZoom(float zoomLevel);

    public boolean onMapUIEvent(GLMapAnnotation.TouchType touchType, MapSelectedPickable pickable,
            GLMapAnnotation annotation);

    public void onMapUIGesture(GLMapSurfaceView.GestureType type);

    public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus mapLoadStatus);
}
