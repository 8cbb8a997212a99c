/*
 * Implements every MapEventListener callback as an empty method, so a subclass overrides only the
 * events it cares about.
 */
package com.fenvovel.lahaina.map;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;

/**
 * Abstract although nothing is left to implement, so it is used only through a subclass.
 */
public abstract class MapEventAdapter implements MapEventListener
{

    @Override
    public void onWidgetClicked(MapWidget widget)
    {
    }

    @Override
    public void onNotCentered()
    {
    }

    @Override
    public void onGesture(GLMapSurfaceView.GestureType gestureType)
    {
    }

    @Override
    public void onAnnotationClicked(GLMapAnnotation clickedAnnotation)
    {
    }

    @Override
    public void onMapColorChanged(GLMapSurfaceView.MapColor newColor)
    {
    }

    @Override
    public void onMapTouch()
    {
    }

    @Override
    public void onMapClicked(LatLon clickedPos)
    {
    }

    @Override
    public void onMapReady()
    {
    }

    @Override
    public void onMapSizeChanged()
    {
    }

    @Override
    public void onMapZoomChanged(float currentZoom)
    {
    }

}
