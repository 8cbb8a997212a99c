/*
 * Connects the two buttons in the given view tree to the activity's click handlers, and undoes
 * that in unbind.
 */
package com.fenvovel.scout.module.login.ftue;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class BluetoothConnectionActivity_ViewBinding implements Unbinder {
    private BluetoothConnectionActivity target;

    private View view7f09067a;
    private View view7f090694;

    public BluetoothConnectionActivity_ViewBinding(final BluetoothConnectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout has no view with this id, and the quoted text
        // names the handler in that error.
        view = Utils.findRequiredView(source, R.id.turn_on_bluetooth_button, "method 'onTurnOnBluetoothClicked'");
        view7f09067a = view;
        // The debounced listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTurnOnBluetoothClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.use_phone_only_button, "method 'usePhoneOnlyClicked'");
        view7f090694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.usePhoneOnlyClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners drops each view's reference to the anonymous handler, which holds
        // the activity.
        view7f09067a.setOnClickListener(null);
        view7f09067a = null;
        view7f090694.setOnClickListener(null);
        view7f090694 = null;
    }
}
