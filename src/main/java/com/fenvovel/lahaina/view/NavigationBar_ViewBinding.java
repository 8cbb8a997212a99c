/*
 * Connects NavigationBar's three view fields and its back-button click method to the views found
 * in a source view, and reverses both in unbind.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class NavigationBar_ViewBinding implements Unbinder {
  private NavigationBar target;

  /**
   * Held so unbind can detach the click listener after the target's navBack field is nulled.
   */
  private View navBackView;

  public NavigationBar_ViewBinding(final NavigationBar target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'title'", TextView.class);
    // One lookup serves both the field and the click method, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.navBack, "field 'navBack' and method 'onNavBack'");
    target.navBack = Utils.castView(view, R.id.navBack, "field 'navBack'", ImageButton.class);
    navBackView = view;
    // The debouncing listener drops further clicks until the main thread has handled the one it
    // already took, so onNavBack is not fired twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBack();
      }
    });
    target.navClose = Utils.findRequiredViewAsType(source, R.id.navClose, "field 'navClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NavigationBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.navBack = null;
    target.navClose = null;

    // Clearing the listener stops later clicks from calling into a target whose fields are now
    // null.
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
