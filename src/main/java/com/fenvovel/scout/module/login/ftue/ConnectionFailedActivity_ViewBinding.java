/*
 * Assigns the five view fields of ConnectionFailedActivity, wires the top button to
 * onTopButtonClicked and the bottom text to onBottomButtonClicked, and clears both in unbind.
 */
package com.fenvovel.scout.module.login.ftue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class ConnectionFailedActivity_ViewBinding implements Unbinder {
    private ConnectionFailedActivity target;

    /**
     * These views are stored only so that unbind can detach their click listeners.
     */
    private View view7f090650;
    private View view7f090114;

    public ConnectionFailedActivity_ViewBinding(final ConnectionFailedActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name if the layout has no view with
        // that id or the view has another type.
        target.connectionImage = Utils.findRequiredViewAsType(source, R.id.connection_icon, "field 'connectionImage'", ImageView.class);
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.centerText = Utils.findRequiredViewAsType(source, R.id.center_message, "field 'centerText'", TextView.class);
        // A single lookup provides both the topButton field and the view that gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.top_button, "field 'topButton' and method 'onTopButtonClicked'");
        target.topButton = Utils.castView(view, R.id.top_button, "field 'topButton'", Button.class);
        view7f090650 = view;
        // Debounced, so a quick double tap logs the help choice and opens HelpToPairActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopButtonClicked();
            }
        });
        // bottom_text is bound for its click only, because the activity has no field for it,
        // unlike in the companion screen's binding.
        view = Utils.findRequiredView(source, R.id.bottom_text, "method 'onBottomButtonClicked'");
        view7f090114 = view;
        // Debounced like the top button, so a quick double tap switches modes and opens the
        // dashboard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectionFailedActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same set of fields that the constructor assigned.
        target.connectionImage = null;
        target.leftImage = null;
        target.titleText = null;
        target.centerText = null;
        target.topButton = null;

        // Detaching the listeners removes each view's reference to its anonymous handler, which
        // holds the activity.
        view7f090650.setOnClickListener(null);
        view7f090650 = null;
        view7f090114.setOnClickListener(null);
        view7f090114 = null;
    }
}
