/*
 * Binds a route row's text views and layouts from an inflated row, and sends clicks on the row's
 * root layout to the holder's onClick. The clickable view is kept in its own field so unbind can
 * detach its listener after the holder's fields are cleared.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class RouteSelectionView$RouteViewHolder_ViewBinding implements Unbinder {
  private RouteSelectionView.RouteViewHolder target;

  private View rootLayoutView;

  public RouteSelectionView$RouteViewHolder_ViewBinding(final RouteSelectionView.RouteViewHolder target, View source) {
    this.target = target;

    View view;
    target.via = Utils.findRequiredViewAsType(source, R.id.via_text, "field 'via'", TextView.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'prompt'", TextView.class);
    target.eta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'eta'", TextView.class);
    target.nameRow = Utils.findRequiredViewAsType(source, R.id.name_row, "field 'nameRow'", LinearLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    // One lookup serves both the rootLayout field and the click handler; castView then checks the
    // type, so a missing or wrongly typed rootlayout fails here.
    view = Utils.findRequiredView(source, R.id.rootlayout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = Utils.castView(view, R.id.rootlayout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // A debouncing listener ignores a click that arrives right after one it has just handled, so a
    // quick double tap selects the row once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RouteSelectionView.RouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.via = null;
    target.prompt = null;
    target.eta = null;
    target.nameRow = null;
    target.distance = null;
    target.rootLayout = null;

    // Removing the listener drops the row view's reference to the holder, which the anonymous
    // listener would otherwise keep alive after unbind.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
