/*
 * Binds an ASListView.ASViewHolder to the views of one inflated row. The constructor looks up each
 * required child by id, casts it to the expected widget type and stores it on the holder. It also
 * hooks the row root to the holder's onItemClick. unbind reverses all of this, and it may run only
 * once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class ASListView$ASViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here means the bindings were already
   * cleared.
   */
  private ASListView.ASViewHolder target;

  /**
   * Kept separately from target.rootLayout so unbind can still remove the click listener after the
   * holder's fields are nulled.
   */
  private View rootLayoutView;

  public ASListView$ASViewHolder_ViewBinding(final ASListView.ASViewHolder target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.as_icon, "field 'icon'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.as_content, "field 'content'", TextView.class);
    target.resultName = Utils.findRequiredViewAsType(source, R.id.as_name, "field 'resultName'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.as_distance, "field 'distance'", TextView.class);
    // The description names both the field and the click method, so a missing view reports both of
    // its uses.
    view = Utils.findRequiredView(source, R.id.asroot, "field 'rootLayout' and method 'onItemClick'");
    target.rootLayout = Utils.castView(view, R.id.asroot, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    // Butterknife's debouncing listener drops repeat clicks that arrive too quickly, so one tap
    // reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    ASListView.ASViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.content = null;
    target.resultName = null;
    target.distance = null;
    target.rootLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the unbound holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
