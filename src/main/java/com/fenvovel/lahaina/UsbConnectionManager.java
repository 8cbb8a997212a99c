/*
 * Keeps one error overlay view in a static field and attaches it as a panel window on the top
 * activity that is not finishing. showDialog builds a new overlay for a DialogType and replaces
 * the previous one. hideDialog detaches the overlay but keeps it stored, so onForeground and
 * onActivityAttachedToWindow add it back later. dismissDialog detaches the overlay and forgets it,
 * and onBackground only hides it.
 */
package com.fenvovel.lahaina;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.splash.SplashActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsbConnectionManager {

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private static final String TAG = UsbConnectionManager.class.getSimpleName();

    /**
     * Non-null means an overlay is pending or showing; a null parent marks it as built but not
     * attached to any window.
     */
    private static View dialog = null;

    public static void onForeground() {
        logger.debug("{} onForeground", TAG);
        showDialogIfNecessary();
    }

    public static void onBackground() {
        logger.debug("{} onBackground", TAG);
        hideDialog();
    }

    public static void onActivityAttachedToWindow() {
        logger.debug("{} onActivityAttachedToWindow", TAG);
        showDialogIfNecessary();
    }

    /**
     * Centered and sized to its content. It takes no key focus and, being not touch modal, lets
     * touches outside its bounds reach the windows behind it.
     */
    private static LayoutParams getLayoutParameter() {

        LayoutParams lp = new LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.type = LayoutParams.TYPE_APPLICATION_PANEL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        lp.buttonBrightness = 1f;
        lp.windowAnimations = android.R.style.Animation_Dialog;

        return lp;
    }
    
    public enum DialogType {
        USBERROR,
        SPPERROR,
        ENCODERERROR,
    }

    /**
     * With no non-finishing activity or no window manager it returns at once, so the previous
     * overlay stays stored and untouched.
     */
    public static void showDialog(DialogType dialogType) {
        logger.debug("{} showDialog dialogType is {}", TAG, dialogType);

        BaseFragmentActivity activity = BaseFragmentActivity.topActivityNotFinishing();
        if (activity == null) return;

        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) return;

        // The old view is detached before the field is cleared, because hideDialog can remove only
        // what the field still points at.
        hideDialog();
        dialog = null;

        LayoutParams lp = getLayoutParameter();

        View dialogView = View.inflate(activity, 2131493251, null);

        TextView errortextTextView = (TextView) dialogView.findViewById(R.id.errortext);
        Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);

        switch (dialogType) {
            case USBERROR:
                errortextTextView.setText(activity.getString(2131821916));
                okBtn.setVisibility(View.VISIBLE);
                // Only this type's button ends the app, through the application's exit method.
                okBtn.setOnClickListener(v -> {
                    TnApplication tnApplication = (TnApplication) TnApplication.application;
                    tnApplication.exitScoutOnHU();
                });
                break;
            case SPPERROR:
                errortextTextView.setText(activity.getString(2131820699));
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setOnClickListener(v -> {
                    // hideDialog keeps the reference, so this overlay is added again on the next
                    // onForeground or onActivityAttachedToWindow.
                    hideDialog();
                });
                break;
            case ENCODERERROR:
                // No listener is set here, and the button keeps whatever visibility the inflated
                // layout gives it.
                errortextTextView.setText(activity.getString(2131821934));
                break;
        }

        dialog = dialogView;

        // When the activity is not attached yet, or is the splash screen, the view stays stored
        // but unattached, and showDialogIfNecessary may add it later.
        if (dialog.getParent() == null && activity.isAttachedToWindow()) {
            if (!(activity instanceof SplashActivity)) {
                windowManager.addView(dialog, lp);
            }
        }
    }

    /**
     * Does nothing unless the view is attached; it is removed through its own context's window
     * manager. The stored reference is always kept.
     */
    private static void hideDialog() {
        if (dialog != null && dialog.getParent() != null) {
            WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.removeViewImmediate(dialog);
            }
        }
    }
    
    /**
     * The only way to drop the stored overlay; after it, the foreground and attach callbacks show
     * nothing.
     */
    public static void dismissDialog() {
        hideDialog();
        dialog = null;
    }

    /**
     * Adds a stored but detached overlay to the current top activity with fresh layout params. An
     * overlay that is already attached, or none at all, is left alone.
     */
    private static void showDialogIfNecessary() {
        if (dialog != null && dialog.getParent() == null) {

            BaseFragmentActivity activity = BaseFragmentActivity.topActivityNotFinishing();
            if (activity == null) return;

            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null && activity.isAttachedToWindow()) {
                LayoutParams lp = getLayoutParameter();
                windowManager.addView(dialog, lp);
            }
        }
    }

}
