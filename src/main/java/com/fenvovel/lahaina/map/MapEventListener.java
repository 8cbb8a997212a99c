/*
 * Callbacks for map events, which MapDelegateImpl relays to the listener registered by the current
 * map owner.
 */
package com.fenvovel.lahaina.map;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;

public interface MapEventListener
{
    /**
     * Triggers when a map widget has been clicked.
     */
    void onWidgetClicked(MapWidget widget);

    /**
     * Like every event here, it is relayed only while a listener is registered.
     */
    void onNotCentered();

    void onGesture(GLMapSurfaceView.GestureType gestureType);

    void onAnnotationClicked(GLMapAnnotation clickedAnnotation);

    void onMapColorChanged(GLMapSurfaceView.MapColor newColor);

    void onMapTouch();

    void onMapClicked(LatLon clickedPos);

    void onMapReady();

    void onMapSizeChanged();

    void onMapZoomChanged(float currentZoom);
}
