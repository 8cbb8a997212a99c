/*
 * Connects NavPanelHalfView's fields to the views of its inflated layout and sends their taps to
 * its click handlers. The superclass constructor binds NavView's own fields first. This
 * constructor then finds each view by id and casts it to the field's type. For the six clickable
 * views it also installs a debouncing listener that calls the matching handler on target, and it
 * keeps each of those views in a view-prefixed field.
 */
package com.fenvovel.lahaina.view.partial;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.view.NavView_ViewBinding;

/**
 * ButterKnife ViewBinding for NavPanelHalfView
 * <p>
 * This class contains all butter knife injected Views & their corresponding listeners for a
 * layout. Do not modify. This code is generated at compile-time by ButterKnife.
 *
 */
public class NavPanelHalfView_ViewBinding extends NavView_ViewBinding {
  private NavPanelHalfView target;

  /**
   * In declaration order these hold the clicked views: the tight-turn container, destination info,
   * exit button, turn container, next button and traffic alert panel.
   */
  private View view2131297015;
  private View view2131296424;
  private View view2131297005;
  private View view2131296992;
  private View view2131296995;
  private View view2131297734;

  public NavPanelHalfView_ViewBinding(final NavPanelHalfView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception built from the quoted description when the id is
    // missing or the view has another type, so a layout lacking any of these ids cannot be bound.
    target.thenText = Utils.findRequiredViewAsType(source, R.id.thenText, "field 'thenText'", TextView.class);
    target.tightTurnSeparator = Utils.findRequiredViewAsType(source, R.id.tightTurnSeparator, "field 'tightTurnSeparator'", TextView.class);
    target.destinationAddress = Utils.findRequiredViewAsType(source, R.id.destinationAddress, "field 'destinationAddress'", TextView.class);
    // Clickable views are fetched untyped first, so that one instance can be cast into the field,
    // stored and given the listener.
    view = Utils.findRequiredView(source, R.id.tightTurnInfoContainer, "field 'tightTurnInfoContainer' and method 'onTightTurnClick'");
    target.tightTurnInfoContainer = Utils.castView(view, R.id.tightTurnInfoContainer, "field 'tightTurnInfoContainer'", RelativeLayout.class);
    view2131297015 = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after another, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTightTurnClick();
      }
    });
    target.miniNavPanel = Utils.findRequiredViewAsType(source, R.id.mininavpanel, "field 'miniNavPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.navContainer, "field 'navContainerLayout' and method 'onNavInfoContainer'");
    target.navContainerLayout = Utils.castView(view, R.id.navContainer, "field 'navContainerLayout'", RelativeLayout.class);
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavInfoContainer();
      }
    });
    // Bound as a plain View, so no cast is needed; trafficAlertPanel below is handled the same
    // way.
    target.textContainerLayout = Utils.findRequiredView(source, R.id.text_container, "field 'textContainerLayout'");
    view = Utils.findRequiredView(source, R.id.destInfo, "field 'destInfo' and method 'onDestInfoClick'");
    target.destInfo = Utils.castView(view, R.id.destInfo, "field 'destInfo'", RelativeLayout.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestInfoClick();
      }
    });
    target.arrivalMessage = Utils.findRequiredViewAsType(source, R.id.arrivalMessage, "field 'arrivalMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exittrip, "field 'exitTripBtn' and method 'onExitTrip'");
    target.exitTripBtn = Utils.castView(view, R.id.exittrip, "field 'exitTripBtn'", ImageButton.class);
    view2131297005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitTrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextPoint, "field 'nextTripBtn' and method 'onNext'");
    target.nextTripBtn = Utils.castView(view, R.id.nextPoint, "field 'nextTripBtn'", ImageButton.class);
    view2131296995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.navpanel_traffic_alert_halfpanel, "field 'trafficAlertPanel' and method 'trafficAlertClicked'");
    target.trafficAlertPanel = view;
    view2131297734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trafficAlertClicked();
      }
    });
    // The traffic alert children are found after the panel that contains them; order does not
    // matter, since every lookup starts from source.
    target.trafficAlertIncidentTypeImage = Utils.findRequiredViewAsType(source, R.id.traffic_alert_incident_type_image, "field 'trafficAlertIncidentTypeImage'", ImageView.class);
    target.trafficAlertIncidentType = Utils.findRequiredViewAsType(source, R.id.traffic_alert_incident_type, "field 'trafficAlertIncidentType'", TextView.class);
    target.trafficAlertBetterRoute = Utils.findRequiredViewAsType(source, R.id.traffic_alert_better_route, "field 'trafficAlertBetterRoute'", TextView.class);
  }
}
