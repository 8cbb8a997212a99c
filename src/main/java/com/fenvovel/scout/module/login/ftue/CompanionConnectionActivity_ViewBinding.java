/*
 * Fills the eight view fields of CompanionConnectionActivity from the layout and wires three click
 * targets, then clears them all again in unbind. The companion icon and the top button both call
 * onTopButtonClicked, so tapping the icon acts like the button. The bottom text calls
 * onBottomButtonClicked. The fields are assigned directly, so the activity's fields must be
 * visible within the package.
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

public class CompanionConnectionActivity_ViewBinding implements Unbinder {
    private CompanionConnectionActivity target;

    /**
     * These three views are kept only so that unbind can remove the click listeners they were
     * given.
     */
    private View view7f09017d;
    private View view7f090650;
    private View view7f090114;

    public CompanionConnectionActivity_ViewBinding(final CompanionConnectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the view and checks its type. The quoted text names the
        // field in the error raised when there is no such id or the type differs.
        target.connectionImage = Utils.findRequiredViewAsType(source, R.id.connection_icon, "field 'connectionImage'", ImageView.class);
        // One lookup serves both the field and the click handler: the same view is cast for the
        // field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.companion_app_image, "field 'companionAppImage' and method 'onTopButtonClicked'");
        target.companionAppImage = Utils.castView(view, R.id.companion_app_image, "field 'companionAppImage'", ImageView.class);
        view7f09017d = view;
        // Debounced, so a quick double tap on the icon opens the companion app or the store only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopButtonClicked();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.centerText = Utils.findRequiredViewAsType(source, R.id.center_message, "field 'centerText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_button, "field 'topButton' and method 'onTopButtonClicked'");
        target.topButton = Utils.castView(view, R.id.top_button, "field 'topButton'", Button.class);
        view7f090650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopButtonClicked();
            }
        });
        // bottom_text is a TextView used as a button for the standalone path.
        view = Utils.findRequiredView(source, R.id.bottom_text, "field 'bottomText' and method 'onBottomButtonClicked'");
        target.bottomText = Utils.castView(view, R.id.bottom_text, "field 'bottomText'", TextView.class);
        view7f090114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomButtonClicked();
            }
        });
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.additionImage = Utils.findRequiredViewAsType(source, R.id.addition_image, "field 'additionImage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the method clear this.target first, so a second call throws while
        // this call still clears the fields.
        CompanionConnectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the activity's fields drops its references to the views of this layout.
        target.connectionImage = null;
        target.companionAppImage = null;
        target.titleText = null;
        target.centerText = null;
        target.topButton = null;
        target.bottomText = null;
        target.leftImage = null;
        target.additionImage = null;

        // Removing the listeners breaks the link from each view back to the activity.
        view7f09017d.setOnClickListener(null);
        view7f09017d = null;
        view7f090650.setOnClickListener(null);
        view7f090650 = null;
        view7f090114.setOnClickListener(null);
        view7f090114 = null;
    }
}
