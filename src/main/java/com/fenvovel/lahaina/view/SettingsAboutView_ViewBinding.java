package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link SettingsAboutView} to the ids of its layout.
 */
public class SettingsAboutView_ViewBinding implements Unbinder {
  private SettingsAboutView target;


  public SettingsAboutView_ViewBinding(final SettingsAboutView target, View source) {
    this.target = target;

    View view;
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsAboutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.versionText = null;
  }
}
