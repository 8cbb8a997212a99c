package com.fenvovel.lahaina.view.partial;

import android.view.View;
import android.widget.ImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link DashboardHalfView} to the ids of its layout.
 */
public class DashboardHalfView_ViewBinding implements Unbinder {
  private DashboardHalfView target;

  private View view_cards_list_controller;

  public DashboardHalfView_ViewBinding(final DashboardHalfView target, View source) {
    this.target = target;

    View view;
    target.cardsListView = Utils.findRequiredViewAsType(source, R.id.cards_list, "field 'cardsListView'", RecyclerView.class);
    target.cardsListController = Utils.findRequiredViewAsType(source, R.id.cards_list_controller, "field 'cardsListController'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.cards_list_controller, "method 'onCardsControllerClicked'");
    view_cards_list_controller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardsControllerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardHalfView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardsListView = null;
    target.cardsListController = null;
    if (view_cards_list_controller != null) {
      view_cards_list_controller.setOnClickListener(null);
      view_cards_list_controller = null;
    }
  }
}
