/*
 * Binds every @BindView field of a SettingsView to its child view by id, and clears those fields
 * again on unbind. ButterKnife.bind in SettingsView.onFinishInflate creates it, with the view as
 * both target and source. The constructor looks each id up within the source view and stores the
 * result on the target.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SettingsView_ViewBinding implements Unbinder {
  private SettingsView target;

  /**
   * Each lookup throws if the id is missing under source or the view has another type; the string
   * names the field in that error. The lookups are independent, so their order does not matter.
   */
  public SettingsView_ViewBinding(SettingsView target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.privacyBtn = Utils.findRequiredViewAsType(source, R.id.privacybtn, "field 'privacyBtn'", LinearLayout.class);
    // Uses findRequiredView without a type, because the field is a plain View and needs no cast.
    target.trafficAlertBottomDivider = Utils.findRequiredView(source, R.id.traffic_alert_bottom_divider, "field 'trafficAlertBottomDivider'");
    target.nextSetupHWImage = Utils.findRequiredViewAsType(source, R.id.next_setup_hw, "field 'nextSetupHWImage'", ImageView.class);
    target.nextAvoidImage = Utils.findRequiredViewAsType(source, R.id.next_avoid, "field 'nextAvoidImage'", ImageView.class);
    target.nextPrivacy = Utils.findRequiredViewAsType(source, R.id.next_privacy, "field 'nextPrivacy'", ImageView.class);
    target.nextUnits = Utils.findRequiredViewAsType(source, R.id.next_units, "field 'nextUnits'", ImageView.class);
    target.traffic_alert_layout = Utils.findRequiredViewAsType(source, R.id.traffic_alert_hu_setting_layout, "field 'traffic_alert_layout'", LinearLayout.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.trafficIncidentSwitch = Utils.findRequiredViewAsType(source, R.id.trafficincidentswitch, "field 'trafficIncidentSwitch'", ToggleButton.class);
    target.avoidOnRouteTv = Utils.findRequiredViewAsType(source, R.id.avoidonroutetxt, "field 'avoidOnRouteTv'", TextView.class);
    target.setupHomeWorkTv = Utils.findRequiredViewAsType(source, R.id.setupHWTv, "field 'setupHomeWorkTv'", TextView.class);
    target.unitsTv = Utils.findRequiredViewAsType(source, R.id.unitsTv, "field 'unitsTv'", TextView.class);
    target.avoidOnRouteBtn = Utils.findRequiredViewAsType(source, R.id.avoidonroadbtn, "field 'avoidOnRouteBtn'", LinearLayout.class);
    target.unitsBtn = Utils.findRequiredViewAsType(source, R.id.unitsbtn, "field 'unitsBtn'", LinearLayout.class);
    target.setupHWBtn = Utils.findRequiredViewAsType(source, R.id.setupHWbtn, "field 'setupHWBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // unbind may run only once. The target is copied and then nulled, so a second call finds null
    // and throws. Afterwards every bound field of the SettingsView is null, and its methods that
    // use those fields would fail.
    SettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.privacyBtn = null;
    target.trafficAlertBottomDivider = null;
    target.nextSetupHWImage = null;
    target.nextAvoidImage = null;
    target.nextPrivacy = null;
    target.nextUnits = null;
    target.traffic_alert_layout = null;
    target.navBar = null;
    target.trafficIncidentSwitch = null;
    target.avoidOnRouteTv = null;
    target.setupHomeWorkTv = null;
    target.unitsTv = null;
    target.avoidOnRouteBtn = null;
    target.unitsBtn = null;
    target.setupHWBtn = null;
  }
}
