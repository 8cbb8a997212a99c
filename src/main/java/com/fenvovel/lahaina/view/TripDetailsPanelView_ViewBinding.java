/*
 * Binds TripDetailsPanelView's panel, top bar and list fields to views by id, and sends top-bar
 * clicks through a debouncing listener to onTripDetailsTitleClick. unbind clears the fields and
 * that listener, and throws IllegalStateException if called twice.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class TripDetailsPanelView_ViewBinding implements Unbinder {
  private TripDetailsPanelView target;

  /**
   * The top-bar view is kept only so that unbind can detach its click listener.
   */
  private View tripDetailsTitleView;

  public TripDetailsPanelView_ViewBinding(final TripDetailsPanelView target, View source) {
    this.target = target;

    View view;
    target.tripDetailsPanel = Utils.findRequiredViewAsType(source, R.id.tripdetailspanel, "field 'tripDetailsPanel'", RelativeLayout.class);
    // The top bar is fetched once as a plain View, so the same object becomes the LinearLayout
    // field, gets the click listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tripdetailstitle, "field 'tripDetailsTopBar' and method 'onTripDetailsTitleClick'");
    target.tripDetailsTopBar = Utils.castView(view, R.id.tripdetailstitle, "field 'tripDetailsTopBar'", LinearLayout.class);
    tripDetailsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTripDetailsTitleClick();
      }
    });
    target.tripDetailsListView = Utils.findRequiredViewAsType(source, R.id.tripDetailsListView, "field 'tripDetailsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TripDetailsPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tripDetailsPanel = null;
    target.tripDetailsTopBar = null;
    target.tripDetailsListView = null;

    // Detaching the listener stops the anonymous listener, which captures the panel, from calling
    // onTripDetailsTitleClick after unbind.
    tripDetailsTitleView.setOnClickListener(null);
    tripDetailsTitleView = null;
  }
}
