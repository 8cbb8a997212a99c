/*
 * Binds POIBaseHalfView's fields to the views of its layout and wires the destination box and
 * drive area taps to the view's handlers; unbind undoes all of it. The constructor looks up each
 * required id, failing when one is absent. It keeps the two tapped views so that unbind can remove
 * their listeners.
 */
package com.fenvovel.lahaina.view.partial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * ButterKnife ViewBinding for POIBaseHalfView
 * <p>
 * This class contains all butter knife injected Views & their corresponding listeners for a
 * layout. Do not modify. This code is generated at compile-time by ButterKnife.
 *
 */
public class POIBaseHalfView_ViewBinding implements Unbinder {
  private POIBaseHalfView target;

  /**
   * Holds the destination box, as view2131296337 holds the bottom layout, so that unbind can
   * detach their listeners.
   */
  private View view2131296338;

  private View view2131296337;

  public POIBaseHalfView_ViewBinding(final POIBaseHalfView target, View source) {
    this.target = target;

    View view;
    target.destinationTV = Utils.findRequiredViewAsType(source, R.id.destinationStreet, "field 'destinationTV'", TextView.class);
    target.goBtn = Utils.findRequiredViewAsType(source, R.id.goBtn, "field 'goBtn'", TextView.class);
    target.etaTv = Utils.findRequiredViewAsType(source, R.id.eta, "field 'etaTv'", TextView.class);
    target.poiDetailsToast = Utils.findRequiredViewAsType(source, R.id.poiDetailsToast, "field 'poiDetailsToast'", ViewGroup.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.carImage, "field 'carImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.destinationBox, "field 'destinationBox' and method 'onDestinationBoxClicked'");
    target.destinationBox = view;
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationBoxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout' and method 'onDriveClicked'");
    target.bottomLayout = view;
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    POIBaseHalfView target = this.target;
    // A second unbind is rejected, because target is cleared right after this check, so any later
    // call takes this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while target itself is kept, and removing the
    // listeners stops later taps from calling into target.
    target.destinationTV = null;
    target.goBtn = null;
    target.etaTv = null;
    target.poiDetailsToast = null;
    target.carImage = null;
    target.destinationBox = null;
    target.bottomLayout = null;

    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
