/*
 * Binds a trip-detail row's holder fields to the views inside one inflated row, and sends clicks
 * on the call and delete containers to the holder's onCall and onDelete. The constructor looks up
 * each view by id under source, and Butter Knife's required-view lookups throw if one is missing
 * or has the wrong type. The two clickable views are kept so that unbind can detach their
 * listeners. unbind clears everything once, and a second call throws IllegalStateException.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class TripDetailsPanelView$TripDetailsAdapter$TripDetailHolder_ViewBinding implements Unbinder {
  private TripDetailsPanelView.TripDetailsAdapter.TripDetailHolder target;

  /**
   * Kept only so that unbind can remove the listener set on the call container. deleteBtnView
   * serves the same purpose for delete.
   */
  private View callBtnView;

  private View deleteBtnView;

  public TripDetailsPanelView$TripDetailsAdapter$TripDetailHolder_ViewBinding(
      final TripDetailsPanelView.TripDetailsAdapter.TripDetailHolder target, View source) {
    this.target = target;

    View view;
    target.poiNameTB = Utils.findRequiredViewAsType(source, R.id.poiNameTV, "field 'poiNameTB'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.addressTV, "field 'addressTV'", TextView.class);
    target.etaTV = Utils.findRequiredViewAsType(source, R.id.etaTV, "field 'etaTV'", TextView.class);
    target.distanceTV = Utils.findRequiredViewAsType(source, R.id.distanceTV, "field 'distanceTV'", TextView.class);
    // The call container is fetched once as a plain View, so the same object is cast for the
    // field, wrapped in a debouncing listener and remembered for unbind. The debouncing listener
    // drops repeat clicks that arrive before the first click has been handled.
    view = Utils.findRequiredView(source, R.id.callBtn, "field 'callBtn' and method 'onCall'");
    target.callBtn = Utils.castView(view, R.id.callBtn, "field 'callBtn'", LinearLayout.class);
    callBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onDelete'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", LinearLayout.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.callBtnTv = Utils.findRequiredViewAsType(source, R.id.callBtn_tv, "field 'callBtnTv'", TextView.class);
    target.deleteBtnTv = Utils.findRequiredViewAsType(source, R.id.deleteBtn_tv, "field 'deleteBtnTv'", TextView.class);
    target.tripDetailsPOIImage = Utils.findRequiredViewAsType(source, R.id.tripDetailsPOIImage, "field 'tripDetailsPOIImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TripDetailsPanelView.TripDetailsAdapter.TripDetailHolder target = this.target;
    // Clearing target right after this check makes a repeated unbind fail loudly instead of
    // dereferencing the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.poiNameTB = null;
    target.addressTV = null;
    target.etaTV = null;
    target.distanceTV = null;
    target.callBtn = null;
    target.deleteBtn = null;
    target.callBtnTv = null;
    target.deleteBtnTv = null;
    target.tripDetailsPOIImage = null;

    // Removing the listeners stops the anonymous listeners, which capture the holder, from calling
    // onCall or onDelete after unbind.
    callBtnView.setOnClickListener(null);
    callBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
