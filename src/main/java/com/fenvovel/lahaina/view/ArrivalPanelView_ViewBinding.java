/*
 * Binds the views of the arrival panel layout to fields of an ArrivalPanelView and wires four of
 * them to its click handlers. The constructor looks up each view under source by id and casts it
 * to the field's type. It attaches debouncing click listeners to the close, next, phone number and
 * favorite views, and keeps those four views in fields of its own. unbind may run only once: it
 * nulls every target field and removes the four listeners.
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

public class ArrivalPanelView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ArrivalPanelView target;

  /**
   * Kept only so unbind can detach this view's click listener; the panel's own field for the same
   * view is cleared separately.
   */
  private View closeLayoutView;

  private View nextLayoutView;

  private View phoneNumberView;

  private View favoriteLayoutView;

  /**
   * Every lookup here is required. If source holds no view with the id, or the view is not of the
   * requested class, Butter Knife throws, and the description string (such as field
   * 'arrivalLayout') names the failing binding in the message.
   */
  public ArrivalPanelView_ViewBinding(ArrivalPanelView target, View source) {
    this.target = target;

    View view;
    target.arrivalLayout = Utils.findRequiredViewAsType(source, R.id.arrivalPanelLayout, "field 'arrivalLayout'", LinearLayout.class);
    target.destinationNameTV = Utils.findRequiredViewAsType(source, R.id.destinationName, "field 'destinationNameTV'", TextView.class);
    target.destinationAddressStreetTV = Utils.findRequiredViewAsType(source, R.id.destinationAddressStreet, "field 'destinationAddressStreetTV'", TextView.class);
    target.destinationAddressCityTV = Utils.findRequiredViewAsType(source, R.id.destinationAddressCity, "field 'destinationAddressCityTV'", TextView.class);
    // This view feeds both a field and a click handler, so it is fetched once untyped and then
    // cast. The untyped reference is kept so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.closeLayout, "field 'arrivalCloseLayout' and method 'onExitTripArival'");
    target.arrivalCloseLayout = Utils.castView(view, R.id.closeLayout, "field 'arrivalCloseLayout'", LinearLayout.class);
    closeLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released on the main thread, so a fast double tap calls onExitTripArival once. The listener
    // captures the constructor's target parameter, not the field, so it keeps the panel reachable
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExitTripArival();
      }
    });
    target.arrivalPin = Utils.findRequiredViewAsType(source, R.id.arrivalPin, "field 'arrivalPin'", ImageView.class);
    target.arrivalText = Utils.findRequiredViewAsType(source, R.id.arrivalText, "field 'arrivalText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextLayout, "field 'arrivalNextLayout' and method 'onArrivalNext'");
    target.arrivalNextLayout = Utils.castView(view, R.id.nextLayout, "field 'arrivalNextLayout'", LinearLayout.class);
    nextLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArrivalNext();
      }
    });
    target.arrivalBtnWaypoint = Utils.findRequiredViewAsType(source, R.id.arrivalBtnWaypoint, "field 'arrivalBtnWaypoint'", ImageView.class);
    // The clickable view is the text view itself, so tapping the shown number calls onCall.
    view = Utils.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumberTV' and method 'onCall'");
    target.phoneNumberTV = Utils.castView(view, R.id.phoneNumber, "field 'phoneNumberTV'", TextView.class);
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCall();
      }
    });
    target.arrivalImage = Utils.findRequiredViewAsType(source, R.id.arrivalImage, "field 'arrivalImage'", ImageView.class);
    target.middleContainerArrival = Utils.findRequiredViewAsType(source, R.id.middleContainerArrival, "field 'middleContainerArrival'", LinearLayout.class);
    target.favoriteTV = Utils.findRequiredViewAsType(source, R.id.favoriteTV, "field 'favoriteTV'", TextView.class);
    target.exitTripArrivalTV = Utils.findRequiredViewAsType(source, R.id.exitTripArrivalTV, "field 'exitTripArrivalTV'", TextView.class);
    // The favorite layout is the click target, while favoriteTV and favoriteImage inside it are
    // bound separately without handlers.
    view = Utils.findRequiredView(source, R.id.favoriteLayout, "field 'favoriteLayout' and method 'onLike'");
    target.favoriteLayout = Utils.castView(view, R.id.favoriteLayout, "field 'favoriteLayout'", LinearLayout.class);
    favoriteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLike();
      }
    });
    target.arrivalTopBarLayout = Utils.findRequiredViewAsType(source, R.id.arrival_top_bar_layout, "field 'arrivalTopBarLayout'", LinearLayout.class);
    target.exitTripArrivalIV = Utils.findRequiredViewAsType(source, R.id.exit_trip_arrival_image, "field 'exitTripArrivalIV'", ImageView.class);
    target.arrivalBottomContainer = Utils.findRequiredViewAsType(source, R.id.arrival_bottom_container, "field 'arrivalBottomContainer'", LinearLayout.class);
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.favoriteImage, "field 'favoriteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArrivalPanelView target = this.target;
    // A second unbind call lands here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any panel code that reads these fields sees null, so it must not
    // touch them once unbind has run.
    target.arrivalLayout = null;
    target.destinationNameTV = null;
    target.destinationAddressStreetTV = null;
    target.destinationAddressCityTV = null;
    target.arrivalCloseLayout = null;
    target.arrivalPin = null;
    target.arrivalText = null;
    target.arrivalNextLayout = null;
    target.arrivalBtnWaypoint = null;
    target.phoneNumberTV = null;
    target.arrivalImage = null;
    target.middleContainerArrival = null;
    target.favoriteTV = null;
    target.exitTripArrivalTV = null;
    target.favoriteLayout = null;
    target.arrivalTopBarLayout = null;
    target.exitTripArrivalIV = null;
    target.arrivalBottomContainer = null;
    target.favoriteImage = null;

    // Each listener holds the panel through the captured constructor parameter, so removing it
    // here is what releases that reference; the stored views are then dropped as well.
    closeLayoutView.setOnClickListener(null);
    closeLayoutView = null;
    nextLayoutView.setOnClickListener(null);
    nextLayoutView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;
    favoriteLayoutView.setOnClickListener(null);
    favoriteLayoutView = null;
  }
}
