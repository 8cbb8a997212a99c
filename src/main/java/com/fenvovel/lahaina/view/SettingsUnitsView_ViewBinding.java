/*
 * Binds the fields of SettingsUnitsView to child views of source, and routes clicks on the metric
 * and imperial rows to onMetric and onImperial. Lookups throw at bind time if an id is missing or
 * has the wrong type. The two clickable rows are kept in the view7f fields so unbind can clear
 * their listeners, and a second unbind throws.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SettingsUnitsView_ViewBinding implements Unbinder {
  private SettingsUnitsView target;

  /**
   * This field and the next hold the metric and imperial rows, kept only for clearing their
   * listeners in unbind.
   */
  private View view7f090361;

  private View view7f0902c3;

  public SettingsUnitsView_ViewBinding(final SettingsUnitsView target, View source) {
    this.target = target;

    View view;
    // The row is found as a plain View, cast for the field, stored, and given a listener.
    // DebouncingOnClickListener suppresses repeated clicks fired in quick succession.
    view = Utils.findRequiredView(source, R.id.metric_units_button, "field 'metricUnitButton' and method 'onMetric'");
    target.metricUnitButton = Utils.castView(view, R.id.metric_units_button, "field 'metricUnitButton'", LinearLayout.class);
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetric();
      }
    });
    view = Utils.findRequiredView(source, R.id.imperial_units_button, "field 'imperialUnitButton' and method 'onImperial'");
    target.imperialUnitButton = Utils.castView(view, R.id.imperial_units_button, "field 'imperialUnitButton'", LinearLayout.class);
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImperial();
      }
    });
    // The spacers are bound without a type cast, matching their plain View fields.
    target.space1 = Utils.findRequiredView(source, R.id.space_1, "field 'space1'");
    target.space2 = Utils.findRequiredView(source, R.id.space_2, "field 'space2'");
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.metricBtn = Utils.findRequiredViewAsType(source, R.id.metricbtn, "field 'metricBtn'", RadioButton.class);
    target.imperialBtn = Utils.findRequiredViewAsType(source, R.id.imperialbtn, "field 'imperialBtn'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw rather than clear twice.
    SettingsUnitsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metricUnitButton = null;
    target.imperialUnitButton = null;
    target.space1 = null;
    target.space2 = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.navBar = null;
    target.metricBtn = null;
    target.imperialBtn = null;

    // Removing the listeners stops the rows from calling onMetric or onImperial on the unbound
    // view.
    view7f090361.setOnClickListener(null);
    view7f090361 = null;
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
  }
}
