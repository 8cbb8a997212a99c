/*
 * Binds the fields of SettingsSetupHomeWorkView to child views of source and wires four click
 * listeners, and unbind undoes both. Each lookup in the constructor fails at once if the id is
 * missing or the view has the wrong type. The four clickable views are also kept in the view7f
 * fields so unbind can clear their listeners. unbind works once: a second call throws because
 * target has already been cleared.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SettingsSetupHomeWorkView_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. A null value marks the bindings as cleared.
   */
  private SettingsSetupHomeWorkView target;

  /**
   * This field and the next three hold the delete home, delete work, setup home and setup work
   * views, in that order. They are kept only for clearing listeners in unbind.
   */
  private View view7f0901e3;

  private View view7f0901e4;

  private View view7f090582;

  private View view7f090583;

  public SettingsSetupHomeWorkView_ViewBinding(final SettingsSetupHomeWorkView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the type differs. A
    // layout missing any of these views therefore fails at bind time.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.homeTxt = Utils.findRequiredViewAsType(source, R.id.homeTxt, "field 'homeTxt'", TextView.class);
    target.workTxt = Utils.findRequiredViewAsType(source, R.id.workTxt, "field 'workTxt'", TextView.class);
    // A clickable view is found as a plain View, cast for the field, stored for unbind, then given
    // a listener. DebouncingOnClickListener suppresses repeated clicks fired in quick succession.
    view = Utils.findRequiredView(source, R.id.deleteHomeBtn, "field 'deleteHomeBtn' and method 'deleteHomeBtnClicked'");
    target.deleteHomeBtn = Utils.castView(view, R.id.deleteHomeBtn, "field 'deleteHomeBtn'", ImageView.class);
    view7f0901e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHomeBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteWorkBtn, "field 'deleteWorkBtn' and method 'deleteWorkBtnClicked'");
    target.deleteWorkBtn = Utils.castView(view, R.id.deleteWorkBtn, "field 'deleteWorkBtn'", ImageView.class);
    view7f0901e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteWorkBtnClicked();
      }
    });
    target.space1 = Utils.findRequiredViewAsType(source, R.id.space_1, "field 'space1'", RelativeLayout.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'space2'", RelativeLayout.class);
    // The setup rows call homeTextClicked and workTextClicked, which forward to the presenter.
    view = Utils.findRequiredView(source, R.id.setup_home_btn, "field 'setupHomeBtn' and method 'homeTextClicked'");
    target.setupHomeBtn = Utils.castView(view, R.id.setup_home_btn, "field 'setupHomeBtn'", LinearLayout.class);
    view7f090582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_work_btn, "field 'setupWorkBtn' and method 'workTextClicked'");
    target.setupWorkBtn = Utils.castView(view, R.id.setup_work_btn, "field 'setupWorkBtn'", LinearLayout.class);
    view7f090583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workTextClicked();
      }
    });
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", RelativeLayout.class);
    target.workLayout = Utils.findRequiredViewAsType(source, R.id.work_layout, "field 'workLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before anything is released, so a repeated unbind throws
    // instead of clearing twice.
    SettingsSetupHomeWorkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the null checks in setUpHomeText, setUpWorkText and the visibility methods skip
    // their work.
    target.navBar = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.homeTxt = null;
    target.workTxt = null;
    target.deleteHomeBtn = null;
    target.deleteWorkBtn = null;
    target.space1 = null;
    target.space2 = null;
    target.setupHomeBtn = null;
    target.setupWorkBtn = null;
    target.homeLayout = null;
    target.workLayout = null;

    // Removing the listeners stops the stored views from calling into the unbound target. The
    // order among the four does not matter.
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f0901e4.setOnClickListener(null);
    view7f0901e4 = null;
    view7f090583.setOnClickListener(null);
    view7f090583 = null;
    view7f090582.setOnClickListener(null);
    view7f090582 = null;
  }
}
