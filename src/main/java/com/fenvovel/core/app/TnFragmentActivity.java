/*
 * Base activity that reports each lifecycle step to the shared TnActivityLifecycleListener and
 * keeps flags for paused, destroyed and attached-to-window. Every lifecycle override calls super
 * first, then updates its flag, then notifies the listener. Each startActivityForResult tags the
 * intent with its request code, so a started TnFragmentActivity can read that code back through
 * getRequestCode. Attaching to a window also notifies UsbConnectionManager, unless the activity is
 * a SplashActivity or a FenvoVel.
 */
package com.fenvovel.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenvovel.app.android.scout4cars.FenvoVel;
import com.fenvovel.lahaina.UsbConnectionManager;
import com.fenvovel.scout.module.splash.SplashActivity;

public abstract class TnFragmentActivity extends FragmentActivity  {
    /**
     * True from onPause until the next onResume; it starts false.
     */
    private boolean isPaused;
    private boolean isDestroyed;
    /**
     * Follows the last onAttachedToWindow or onDetachedFromWindow call, and is read back through
     * isAttachedToWindow().
     */
    private boolean isAttachedToWindow;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Splash and FenvoVel activities do not notify UsbConnectionManager when attached.
        if (!(this instanceof SplashActivity) && !(this instanceof FenvoVel)) {
            UsbConnectionManager.onActivityAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so the platform has finished its own step before the listener sees the
        // activity.
        super.onCreate(savedInstanceState);
        TnActivityLifecycleListener.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TnActivityLifecycleListener.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        TnActivityLifecycleListener.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        TnActivityLifecycleListener.getInstance().onActivityPaused(this);
    }

    /**
     * Whether onDestroy has been called for this activity.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isAttachedToWindow() {
        return isAttachedToWindow;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TnActivityLifecycleListener.getInstance().onActivityRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TnActivityLifecycleListener.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TnActivityLifecycleListener.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        TnActivityLifecycleListener.getInstance().onActivityRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy and before the listener is notified, so the listener already
        // sees isDestroyed() return true.
        isDestroyed = true;
        TnActivityLifecycleListener.getInstance().onActivityDestroyed(this);
    }

    /**
     * Puts the request code into the intent so the started activity can read it
     * back with getRequestCode().
     *
     * @param intent
     * @param requestCode
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The extras are written into the caller's own Intent object. A null intent throws
        // NullPointerException here, before super is reached.
        intent.putExtra("intent.request", requestCode);
        intent.putExtra("intent.isFromExecutor", true);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,  Bundle options) {
        // Same tagging as the two-argument overload, with options passed through unchanged.
        intent.putExtra("intent.request", requestCode);
        intent.putExtra("intent.isFromExecutor", true);
        super.startActivityForResult(intent, requestCode, options);
    }

    public int getRequestCode(){
        // Returns -1 when the launching intent lacks the extra, for example when the activity was
        // opened with a plain startActivity.
        return getIntent().getIntExtra("intent.request", -1);
    }

    protected static Intent _getIntent(Intent intent) {
        // Substitutes an empty Intent for null, so callers can add extras without a null check.
        return intent == null ? new Intent() : intent;
    }

    /**
     * Empty default; subclasses override it to handle clicks.
     */
    public void onClick(View view) {

    }
}
