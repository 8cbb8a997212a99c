/*
 * Wires the views of an HUActivity layout into the activity's fields and connects its two close
 * buttons to handlers. The constructor looks up each view by id in the given root view, casting
 * where a specific type is needed, and assigns it directly into the activity's fields. It also
 * keeps its own references to the two clickable views. unbind reverses this: it nulls every field
 * it filled and detaches both click listeners, and it can run only once per binding.
 */
package com.fenvovel.lahaina;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.view.BasicMapView;

public class HUActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private HUActivity target;
    /**
     * Kept apart from target.closeButton so unbind can still detach the listener after the
     * activity's fields are cleared.
     */
    private View closeAlertButton;
    private View closeSunsetAlertButton;

    /**
     * The view must contain every id looked up below; Butterknife's findRequiredView throws if one
     * is missing, and its description string names the field or method in the error.
     */
    public HUActivity_ViewBinding(HUActivity target, View view) {
        this.target = target;
        target.controller = Utils.findRequiredViewAsType(view, R.id.hu_controller, "field 'controller'", ViewGroup.class);
        target.container = Utils.findRequiredViewAsType(view, R.id.hu_container, "field 'container'", ViewGroup.class);
        target.basicMapView = Utils.findRequiredViewAsType(view, R.id.hu_basicMapView, "field 'basicMapView'", BasicMapView.class);
        target.toastView = Utils.findRequiredView(view, R.id.hu_toastView, "field 'toastView'");
        target.tutorialDismissedMessageLayout = Utils.findRequiredView(view, R.id.hu_tutorial_dismissed_message, "field 'tutorialDismissedMessageLayout'");
        target.alertView = Utils.findRequiredView(view, R.id.hu_alertView, "field 'alertView'");
        target.blurLayout = Utils.findRequiredView(view, R.id.hu_blur_layout, "field 'blurLayout'");
        target.alertTextView = Utils.findRequiredViewAsType(view, R.id.hu_alertTextView, "field 'alertTextView'", TextView.class);
        target.closeButton = Utils.findRequiredView(view, R.id.hu_close_button, "field 'closeButton'");
        target.alertBottomLayout = Utils.findRequiredView(view, R.id.hu_alert_bottom_layout, "field 'alertBottomLayout'");
        target.sunsetBlurLayout = Utils.findRequiredView(view, R.id.hu_sunset_blur_layout, "field 'sunsetBlurLayout'");
        target.sunsetAlertView = Utils.findRequiredView(view, R.id.hu_sunset_alertView, "field 'sunsetAlertView'");
        target.sunsetAlertTextView = Utils.findRequiredViewAsType(view, R.id.hu_sunset_alertTextView, "field 'sunsetAlertTextView'", TextView.class);
        target.sunsetCloseButton = Utils.findRequiredView(view, R.id.hu_sunset_close_button, "field 'sunsetCloseButton'");
        target.sunsetAlertBottomLayout = Utils.findRequiredView(view, R.id.hu_sunset_alert_bottom_layout, "field 'sunsetAlertBottomLayout'");
        // Same id as closeButton above, so the activity field and this listener holder refer to
        // the same view.
        closeAlertButton = Utils.findRequiredView(view, R.id.hu_close_button, "method 'closeAlertView'");
        // The debouncing listener filters rapid repeat clicks before doClick forwards to the
        // activity.
        closeAlertButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.closeAlertView();
            }
        });
        closeSunsetAlertButton = Utils.findRequiredView(view, R.id.hu_sunset_close_button, "method 'closeSunsetAlertView'");
        closeSunsetAlertButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.closeSunsetAlertView();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first while the activity's fields can still be
        // nulled.
        HUActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared state.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.controller = null;
            target.container = null;
            target.basicMapView = null;
            target.toastView = null;
            target.tutorialDismissedMessageLayout = null;
            target.alertView = null;
            target.blurLayout = null;
            target.alertTextView = null;
            target.closeButton = null;
            target.alertBottomLayout = null;
            target.sunsetBlurLayout = null;
            target.sunsetAlertView = null;
            target.sunsetAlertTextView = null;
            target.sunsetCloseButton = null;
            target.sunsetAlertBottomLayout = null;
            // Removing the listener drops its reference to the activity, so the view no longer
            // calls into it after unbind.
            closeAlertButton.setOnClickListener((View.OnClickListener)null);
            closeAlertButton = null;
            closeSunsetAlertButton.setOnClickListener((View.OnClickListener)null);
            closeSunsetAlertButton = null;
        }
    }

}
