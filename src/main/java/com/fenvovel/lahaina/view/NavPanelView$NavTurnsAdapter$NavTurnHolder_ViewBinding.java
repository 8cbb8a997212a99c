/*
 * Butter Knife binding for a NavTurnHolder. The constructor looks up three child views of a turn
 * list row and stores them in the holder. It also routes clicks on the row root to the holder's
 * onTurnClicked through a debouncing listener. unbind reverses all of this exactly once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class NavPanelView$NavTurnsAdapter$NavTurnHolder_ViewBinding implements Unbinder {
  private NavPanelView.NavTurnsAdapter.NavTurnHolder target;

  private View navTurnListItemView;

  public NavPanelView$NavTurnsAdapter$NavTurnHolder_ViewBinding(
          final NavPanelView.NavTurnsAdapter.NavTurnHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or has the wrong view
    // type, so a layout change fails at bind time rather than on first use.
    target.turnDistance = Utils.findRequiredViewAsType(source, R.id.navTurnDistance, "field 'turnDistance'", TextView.class);
    target.turnRoadName = Utils.findRequiredViewAsType(source, R.id.navTurnRoadName, "field 'turnRoadName'", TextView.class);
    target.turnIcon = Utils.findRequiredViewAsType(source, R.id.navTurnIcon, "field 'turnIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.navTurnListItem, "method 'onTurnClicked'");
    navTurnListItemView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap produces at most one
    // onTurnClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTurnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NavPanelView.NavTurnsAdapter.NavTurnHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turnDistance = null;
    target.turnRoadName = null;
    target.turnIcon = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the row view
    // no longer keeps it reachable.
    navTurnListItemView.setOnClickListener(null);
    navTurnListItemView = null;
  }
}
