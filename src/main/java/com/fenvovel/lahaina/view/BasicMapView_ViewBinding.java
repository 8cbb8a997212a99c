/*
 * Binds the map screen's views to fields of a BasicMapView and routes user input on them to its
 * handler methods. The constructor fetches each view by id under source and casts it where the
 * field's type needs it. Touches on the map surface go to onMapTouch, and debounced clicks on the
 * locate, recenter and zoom views go to their handlers; each of those six views is kept in a field
 * of its own. unbind may run only once: it nulls all nine target fields and removes the six
 * listeners.
 */
package com.fenvovel.lahaina.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.map.engine.GLMapSurfaceView;

public class BasicMapView_ViewBinding implements Unbinder {
  private BasicMapView target;

  /**
   * Holds the map surface so unbind can remove its touch listener; the other five view fields
   * serve the same purpose for click listeners.
   */
  private View mapSurfaceViewView;

  private View locatePoiView;

  private View locateRouteView;

  private View recenterLayoutView;

  private View mapZoomInView;

  private View mapZoomOutView;

  public BasicMapView_ViewBinding(BasicMapView target, View source) {
    this.target = target;

    View view;
    // A missing view or a view that is not a GLMapSurfaceView makes Butter Knife throw, with the
    // description string naming both the field and the handler.
    view = Utils.findRequiredView(source, R.id.commonMapSurfaceView, "field 'tnMapView' and method 'onMapTouch'");
    target.tnMapView = Utils.castView(view, R.id.commonMapSurfaceView, "field 'tnMapView'", GLMapSurfaceView.class);
    mapSurfaceViewView = view;
    // Touches are not debounced: every MotionEvent goes to onMapTouch. Its boolean is returned to
    // Android, where true marks the event consumed so the surface view's own onTouchEvent does not
    // run for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onMapTouch(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.locatepoi, "field 'locatePoi' and method 'onCenterPoi'");
    target.locatePoi = Utils.castView(view, R.id.locatepoi, "field 'locatePoi'", ImageView.class);
    locatePoiView = view;
    // Debounced like the other buttons, so a rapid double tap calls onCenterPoi once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCenterPoi();
      }
    });
    view = Utils.findRequiredView(source, R.id.locateroute, "field 'locateRoute' and method 'onCenterRoute'");
    target.locateRoute = Utils.castView(view, R.id.locateroute, "field 'locateRoute'", ImageView.class);
    locateRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCenterRoute();
      }
    });
    view = Utils.findRequiredView(source, R.id.centerMapLayout, "field 'recenterLayout' and method 'OnCenter'");
    target.recenterLayout = Utils.castView(view, R.id.centerMapLayout, "field 'recenterLayout'", LinearLayout.class);
    recenterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnCenter();
      }
    });
    target.currentRoad = Utils.findRequiredViewAsType(source, R.id.currentRoad, "field 'currentRoad'", TextView.class);
    // Bound as ViewGroup, so any layout class at this id is accepted.
    target.directionAndRoad = Utils.findRequiredViewAsType(source, R.id.directandroad, "field 'directionAndRoad'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.mapZoomIn, "field 'mapZoomIn' and method 'OnZoomIn'");
    target.mapZoomIn = Utils.castView(view, R.id.mapZoomIn, "field 'mapZoomIn'", ImageButton.class);
    mapZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnZoomIn();
      }
    });
    // Bound without a cast, so any View works here; it has no handler and therefore no stored
    // reference for unbind.
    target.mapParent = Utils.findRequiredView(source, R.id.mapParent, "field 'mapParent'");
    view = Utils.findRequiredView(source, R.id.mapZoomOut, "field 'mapZoomOut' and method 'OnZoomOut'");
    target.mapZoomOut = Utils.castView(view, R.id.mapZoomOut, "field 'mapZoomOut'", ImageButton.class);
    mapZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnZoomOut();
      }
    });
  }

  @Override
  public void unbind() {
    BasicMapView target = this.target;
    // A second unbind call lands here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tnMapView = null;
    target.locatePoi = null;
    target.locateRoute = null;
    target.recenterLayout = null;
    target.currentRoad = null;
    target.directionAndRoad = null;
    target.mapZoomIn = null;
    target.mapParent = null;
    target.mapZoomOut = null;

    // The touch listener is cleared with setOnTouchListener to match how it was set; the five
    // click listeners follow, and each stored view is then dropped.
    mapSurfaceViewView.setOnTouchListener(null);
    mapSurfaceViewView = null;
    locatePoiView.setOnClickListener(null);
    locatePoiView = null;
    locateRouteView.setOnClickListener(null);
    locateRouteView = null;
    recenterLayoutView.setOnClickListener(null);
    recenterLayoutView = null;
    mapZoomInView.setOnClickListener(null);
    mapZoomInView = null;
    mapZoomOutView.setOnClickListener(null);
    mapZoomOutView = null;
  }
}
