/*
 * Binds the view's fields to the views of its inflated layout and clears them again. The
 * constructor looks up each id in source and casts the result to the field's type;
 * findRequiredViewAsType fails with an error naming the field if a view is missing or has another
 * type. unbind may run only once: it clears target first, so a second call throws, and then sets
 * every bound field back to null so the view drops those references.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SettingsAvoidOnRoadView_ViewBinding implements Unbinder {
    /**
     * The bound view; null after unbind, which is how a repeated unbind is detected.
     */
    private SettingsAvoidOnRoadView target;

    public SettingsAvoidOnRoadView_ViewBinding(SettingsAvoidOnRoadView target, View source) {
        this.target = target;

        // The description strings only label the field in the error raised when its view cannot be
        // found.
        target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.avoidHighway = Utils.findRequiredViewAsType(source, R.id.avoidhighwayswitch, "field 'avoidHighway'", ToggleButton.class);
        target.avoidTollRoad = Utils.findRequiredViewAsType(source, R.id.avoidtollroadswitch, "field 'avoidTollRoad'", ToggleButton.class);
        target.avoidFerry = Utils.findRequiredViewAsType(source, R.id.avoidferryswitch, "field 'avoidFerry'", ToggleButton.class);
        target.avoidCarpool = Utils.findRequiredViewAsType(source, R.id.avoidcarpoolswitch, "field 'avoidCarpool'", ToggleButton.class);
        target.avoidCrossBorder = Utils.findRequiredViewAsType(source, R.id.avoidCountryBorder, "field 'avoidCrossBorder'", ToggleButton.class);
        target.highwayButton = Utils.findRequiredViewAsType(source, R.id.highway_button, "field 'highwayButton'", LinearLayout.class);
        target.tollButton = Utils.findRequiredViewAsType(source, R.id.tolls_button, "field 'tollButton'", LinearLayout.class);
        target.ferriesButton = Utils.findRequiredViewAsType(source, R.id.ferries_button, "field 'ferriesButton'", LinearLayout.class);
        target.carPoolButton = Utils.findRequiredViewAsType(source, R.id.car_pool_button, "field 'carPoolButton'", LinearLayout.class);
        target.borderButton = Utils.findRequiredViewAsType(source, R.id.borders_button, "field 'borderButton'", LinearLayout.class);
        target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
        target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
        target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
        target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsAvoidOnRoadView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so from this point the instance counts as unbound.
            this.target = null;

            // Only the fields set in the constructor are nulled; the presenter and the scroll
            // state are left as they are.
            target.navBar = null;
            target.scrollView = null;
            target.avoidHighway = null;
            target.avoidTollRoad = null;
            target.avoidFerry = null;
            target.avoidCarpool = null;
            target.avoidCrossBorder = null;
            target.highwayButton = null;
            target.tollButton = null;
            target.ferriesButton = null;
            target.carPoolButton = null;
            target.borderButton = null;
            target.scrollButtonUp = null;
            target.scrollButtonDown = null;
            target.scrollButtonUpImageView = null;
            target.scrollButtonDownImageView = null;
        }
    }
}
