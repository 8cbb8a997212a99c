/*
 * ButterKnife binding for WelcomeHalfView. The constructor finds the two required child views by
 * id in source and assigns them to the target's fields, and unbind clears those fields again.
 */
package com.fenvovel.lahaina.view.partial;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class WelcomeHalfView_ViewBinding implements Unbinder {
  private WelcomeHalfView target;

  public WelcomeHalfView_ViewBinding(WelcomeHalfView target, View source) {
    this.target = target;

    target.welcomeIntro = Utils.findRequiredViewAsType(source, R.id.welcome_intro, "field 'welcomeIntro'", RelativeLayout.class);
    target.ftueIntroBtn = Utils.findRequiredViewAsType(source, R.id.ftue_intro_btn, "field 'ftueIntroBtn'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeHalfView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeIntro = null;
    target.ftueIntroBtn = null;
  }
}
