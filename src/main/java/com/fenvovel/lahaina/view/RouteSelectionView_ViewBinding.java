/*
 * Wires the route selection screen's child views into RouteSelectionView and connects three
 * buttons to its handlers: continue and cancel in the replace-navigation dialog, and the bottom Go
 * button. Each view is found once in the source hierarchy, and the clickable ones are also kept
 * here. unbind clears the view's fields and detaches those listeners. The view calls bind at the
 * start of onFinishInflate, because everything after it reads these fields.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class RouteSelectionView_ViewBinding implements Unbinder {
  private RouteSelectionView target;

  private View continueButtonView;

  private View bottomBtnView;

  private View cancelButtonView;

  public RouteSelectionView_ViewBinding(final RouteSelectionView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description when its id is absent, naming the field
    // and the method that need the view.
    target.replaceNavigationDialog = Utils.findRequiredView(source, R.id.replacenavigation_dialog, "field 'replaceNavigationDialog'");
    view = Utils.findRequiredView(source, R.id.replacenavigation_continue_button, "field 'replaceNavigationContinueButton' and method 'onContinueButtonClick'");
    target.replaceNavigationContinueButton = Utils.castView(view, R.id.replacenavigation_continue_button, "field 'replaceNavigationContinueButton'", TextView.class);
    continueButtonView = view;
    // Debounced, so a double tap on continue runs the stored listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClick();
      }
    });
    target.carIcon = Utils.findRequiredViewAsType(source, R.id.bottomImageView, "field 'carIcon'", ImageView.class);
    // The bottom button stays a plain View, so no cast check is needed; the same view fills
    // bottomBtn and triggers onBottom.
    view = Utils.findRequiredView(source, R.id.bottombtn, "field 'bottomBtn' and method 'onBottom'");
    target.bottomBtn = view;
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottom();
      }
    });
    target.routeSelectionLayout = Utils.findRequiredViewAsType(source, R.id.route_selection_layout, "field 'routeSelectionLayout'", RelativeLayout.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'navigationBar'", NavigationBar.class);
    target.routeList = Utils.findRequiredViewAsType(source, R.id.routelist, "field 'routeList'", ListView.class);
    // The cancel button has no field in the view; only this binding keeps it, so the listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.replacenavigation_cancel_button, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    RouteSelectionView target = this.target;
    // After the first unbind target is null, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replaceNavigationDialog = null;
    target.replaceNavigationContinueButton = null;
    target.carIcon = null;
    target.bottomBtn = null;
    target.routeSelectionLayout = null;
    target.navigationBar = null;
    target.routeList = null;

    // Removing the listeners drops the buttons' references to the view, held through the anonymous
    // classes.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
