/*
 * Wires the remove button inside a map card row to the row holder's onRemoveClicked through a
 * debouncing click listener, and undoes that wiring on unbind. unbind may run only once: a second
 * call throws, because target is already cleared.
 */
package com.fenvovel.lahaina.mapcards;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvovel.app.android.scout4cars.R;

public class MapCardsManager$MapCardsAdapter$MapCardHolder_ViewBinding implements Unbinder {
  private MapCardsManager.MapCardsAdapter.MapCardHolder target;

  private View view7f0904d2;

  public MapCardsManager$MapCardsAdapter$MapCardHolder_ViewBinding(MapCardsManager.MapCardsAdapter.MapCardHolder target,
      View source) {
    this.target = target;

    View view;
    // If the layout has no such view, no listener is set and unbind skips the view.
    view = source.findViewById(R.id.remove_resume_btn);
    if (view != null) {
      view7f0904d2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRemoveClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MapCardsManager.MapCardsAdapter.MapCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view7f0904d2 != null) {
      view7f0904d2.setOnClickListener(null);
      view7f0904d2 = null;
    }
  }
}
