/*
 * Fills a NavView's view fields by looking up each id in a source view, and unbind later clears
 * them. The constructor runs once, and every lookup must succeed or it throws. After that, unbind
 * may be called only once, because a second call finds the target already cleared and throws. The
 * target's fields are the only state the two methods share.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class NavView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards. unbind uses this null to detect
   * a repeated call.
   */
  private NavView target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException if the id is absent from source
   * or the view has the wrong class. The quoted description names the field in that message.
   * Fields assigned before a failing lookup stay set on the target.
   */
  public NavView_ViewBinding(NavView target, View source) {
    this.target = target;

    target.destInfoLayout = Utils.findRequiredViewAsType(source, R.id.destInfo, "field 'destInfoLayout'", RelativeLayout.class);
    target.timeAtDestinationTV = Utils.findRequiredViewAsType(source, R.id.arrival_time_hour_textview, "field 'timeAtDestinationTV'", TextView.class);
    target.dayPeriodTV = Utils.findRequiredViewAsType(source, R.id.arrival_time_day_period_textview, "field 'dayPeriodTV'", TextView.class);
    target.distanceToDestinationTV = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceToDestinationTV'", TextView.class);
    target.distanceUnitsTV = Utils.findRequiredViewAsType(source, R.id.distance_units_textview, "field 'distanceUnitsTV'", TextView.class);
    target.timeToDestinationTV = Utils.findRequiredViewAsType(source, R.id.eta_time_hour_textview, "field 'timeToDestinationTV'", TextView.class);
    target.etaLabelTV = Utils.findRequiredViewAsType(source, R.id.eta_label_textview, "field 'etaLabelTV'", TextView.class);
    target.distanceToTurnTV = Utils.findRequiredViewAsType(source, R.id.disttoturn, "field 'distanceToTurnTV'", TextView.class);
    target.nextRoadNameTV = Utils.findRequiredViewAsType(source, R.id.nextroadname, "field 'nextRoadNameTV'", TextView.class);
    target.turnIconImgView = Utils.findRequiredViewAsType(source, R.id.turnicon, "field 'turnIconImgView'", ImageView.class);
    target.tightTurnDistanceTV = Utils.findRequiredViewAsType(source, R.id.tightTurnDistance, "field 'tightTurnDistanceTV'", TextView.class);
    target.tightTurnStreetNameTV = Utils.findRequiredViewAsType(source, R.id.tightTurnStreetName, "field 'tightTurnStreetNameTV'", TextView.class);
    target.tightTurnIconImgView = Utils.findRequiredViewAsType(source, R.id.tightTurnIcon, "field 'tightTurnIconImgView'", ImageView.class);
    // These three containers are bound as plain View with no class check, so any view type under
    // these ids is accepted.
    target.arrival_text_container = Utils.findRequiredView(source, R.id.arrival_text_container, "field 'arrival_text_container'");
    target.eta_text_container = Utils.findRequiredView(source, R.id.eta_text_container, "field 'eta_text_container'");
    target.distance_text_container = Utils.findRequiredView(source, R.id.distance_text_container, "field 'distance_text_container'");
    // Both the US and CA speed-limit layouts and values are looked up unconditionally, so source
    // must contain all of them even if only one is ever used.
    target.speedLimitLayoutUS = Utils.findRequiredViewAsType(source, R.id.speed_limit_layout_us, "field 'speedLimitLayoutUS'", LinearLayout.class);
    target.speedLimitLayoutCA = Utils.findRequiredViewAsType(source, R.id.speed_limit_layout_ca, "field 'speedLimitLayoutCA'", LinearLayout.class);
    target.speedLimitText = Utils.findRequiredViewAsType(source, R.id.speed_limit_text, "field 'speedLimitText'", TextView.class);
    target.speedLimitValueUS = Utils.findRequiredViewAsType(source, R.id.speed_limit_value_us, "field 'speedLimitValueUS'", TextView.class);
    target.speedLimitValueCA = Utils.findRequiredViewAsType(source, R.id.speed_limit_value_ca, "field 'speedLimitValueCA'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before the view fields are cleared.
    // A second unbind therefore hits the null check and throws instead of clearing twice.
    NavView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point NavView reads null from every bound field, so any code that touches these
    // views after unbind must check for null.
    target.destInfoLayout = null;
    target.timeAtDestinationTV = null;
    target.dayPeriodTV = null;
    target.distanceToDestinationTV = null;
    target.distanceUnitsTV = null;
    target.timeToDestinationTV = null;
    target.etaLabelTV = null;
    target.distanceToTurnTV = null;
    target.nextRoadNameTV = null;
    target.turnIconImgView = null;
    target.tightTurnDistanceTV = null;
    target.tightTurnStreetNameTV = null;
    target.tightTurnIconImgView = null;
    target.arrival_text_container = null;
    target.eta_text_container = null;
    target.distance_text_container = null;
    target.speedLimitLayoutUS = null;
    target.speedLimitLayoutCA = null;
    target.speedLimitText = null;
    target.speedLimitValueUS = null;
    target.speedLimitValueCA = null;
  }
}
