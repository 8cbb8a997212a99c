/*
 * Connects a SettingsPrivacyView to its inflated layout. The constructor looks up each bound view
 * by id, stores it in the target's fields, and attaches debounced click listeners that call
 * onConfirmed and onCancel. unbind reverses this by clearing those fields and detaching both
 * listeners, and it may run only once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SettingsPrivacyView_ViewBinding implements Unbinder {
  private SettingsPrivacyView target;

  /**
   * Kept only so unbind can detach the click listeners installed below.
   */
  private View confirmedView;
  private View cancelView;

  public SettingsPrivacyView_ViewBinding(final SettingsPrivacyView target, View source) {
    this.target = target;

    View view;
    // Each required lookup checks both that the view exists and that it has the expected type, so
    // a missing or mistyped view in the layout fails here rather than later in the view.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.clearAllRecentsBtn = Utils.findRequiredViewAsType(source, R.id.clearallrecents, "field 'clearAllRecentsBtn'", LinearLayout.class);
    target.clearAllFavoritesBtn = Utils.findRequiredViewAsType(source, R.id.clearallfavorites, "field 'clearAllFavoritesBtn'", LinearLayout.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.reset, "field 'resetBtn'", LinearLayout.class);
    target.clearAllRecentsText = Utils.findRequiredViewAsType(source, R.id.clear_all_recents, "field 'clearAllRecentsText'", TextView.class);
    target.clearAllFavoritesText = Utils.findRequiredViewAsType(source, R.id.clear_all_favorites, "field 'clearAllFavoritesText'", TextView.class);
    target.resetText = Utils.findRequiredViewAsType(source, R.id.reset_text, "field 'resetText'", TextView.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.resetDialog = Utils.findRequiredViewAsType(source, R.id.resetdialog, "field 'resetDialog'", FrameLayout.class);
    target.dialogText = Utils.findRequiredViewAsType(source, R.id.dialogText, "field 'dialogText'", TextView.class);
    // A single lookup serves both the confirmBtn field and the onConfirmed click handler.
    view = Utils.findRequiredView(source, R.id.confirmed, "field 'confirmBtn' and method 'onConfirmed'");
    target.confirmBtn = Utils.castView(view, R.id.confirmed, "field 'confirmBtn'", TextView.class);
    confirmedView = view;
    // Debouncing drops a click that arrives right after another, so a double tap does not run the
    // dialog action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmed();
      }
    });
    // The cancel view has no field; it is looked up only to route its clicks to onCancel.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsPrivacyView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.clearAllRecentsBtn = null;
    target.clearAllFavoritesBtn = null;
    target.resetBtn = null;
    target.clearAllRecentsText = null;
    target.clearAllFavoritesText = null;
    target.resetText = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.resetDialog = null;
    target.dialogText = null;
    target.confirmBtn = null;

    // Detaching the listeners means the views no longer call into the target after unbinding.
    confirmedView.setOnClickListener(null);
    confirmedView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
