package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link FavoriteView} to the ids of its layout.
 */
public class FavoriteView_ViewBinding implements Unbinder {
  private FavoriteView target;

  private View view_confirmBtn;
  private View view_scroll_button_down;
  private View view_scroll_button_up;

  public FavoriteView_ViewBinding(final FavoriteView target, View source) {
    this.target = target;

    View view;
    target.favoriteList = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'favoriteList'", PagedListView.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_button_up, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_button_down, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.driverRestrictionToast = Utils.findRequiredViewAsType(source, R.id.driver_restriction_toast, "field 'driverRestrictionToast'", ViewGroup.class);
    target.favRootView = Utils.findRequiredViewAsType(source, R.id.fav_root_view, "field 'favRootView'", LinearLayout.class);
    target.transparentView = Utils.findRequiredView(source, R.id.transparentView, "field 'transparentView'");
    target.permanentlyClosedPoiDialog = Utils.findRequiredViewAsType(source, R.id.permanently_closed_poi_dialog, "field 'permanentlyClosedPoiDialog'", ViewGroup.class);
    target.dialogConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'dialogConfirmBtn'", TextView.class);
    target.dialogCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'dialogCancelBtn'", TextView.class);
    target.dialogDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.dialog_description_text_view, "field 'dialogDescriptionTextView'", TextView.class);
    target.dialogButtonsSeparator = Utils.findRequiredView(source, R.id.dialog_buttons_separator, "field 'dialogButtonsSeparator'");
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onPermanentlyClosedDialogOkBtnClick'");
    view_confirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermanentlyClosedDialogOkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_button_down, "method 'onScrollButtonDownPressed'");
    view_scroll_button_down = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollButtonDownPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_button_up, "method 'onScrollButtonUpPressed'");
    view_scroll_button_up = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollButtonUpPressed();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoriteList = null;
    target.navBar = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.driverRestrictionToast = null;
    target.favRootView = null;
    target.transparentView = null;
    target.permanentlyClosedPoiDialog = null;
    target.dialogConfirmBtn = null;
    target.dialogCancelBtn = null;
    target.dialogDescriptionTextView = null;
    target.dialogButtonsSeparator = null;
    if (view_confirmBtn != null) {
      view_confirmBtn.setOnClickListener(null);
      view_confirmBtn = null;
    }
    if (view_scroll_button_down != null) {
      view_scroll_button_down.setOnClickListener(null);
      view_scroll_button_down = null;
    }
    if (view_scroll_button_up != null) {
      view_scroll_button_up.setOnClickListener(null);
      view_scroll_button_up = null;
    }
  }
}
