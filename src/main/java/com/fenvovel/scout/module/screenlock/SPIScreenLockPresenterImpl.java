/*
 * Drives a lock-out screen view from the location setting, internet availability, USB state and
 * battery-saving callbacks. Each state callback leads into handleScreenLock, which logs a
 * first-display event once, picks the title text and sets the USB icon. It then either brightens
 * the screen or restarts an 8-second dim timer. onViewResume registers the presenter with the
 * application and the connectivity manager, and it must be paired with onViewPause, which
 * unregisters it and cancels any pending dim. Dimming happens only while both location and
 * internet are available; otherwise the screen is left bright.
 */
package com.fenvovel.scout.module.screenlock;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.GpsGuarder;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.sunset.SunsetManager;

import java.util.AbstractMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the activiating and dimming of the lock screen based on connectivity and location settings
 */

public class SPIScreenLockPresenterImpl implements TnApplication.CarConnectionChangedListener, TnApplication.LocationSettingsChangedListener, TnConnectivityListener, SPIScreenLockPresenter {

    private static final String TAG = "JW " + SPIScreenLockPresenterImpl.class.getSimpleName();
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Delay, in milliseconds, from the latest brighten or state change to the dim runnable firing.
     */
    private static final long SCREEN_DIM_MILISECONDS = 8000;

    private static final String UNKNOWN_MODE = "UNKNOWN_MODE";
    private static final String VIDEO_MODE = "VIDEO_MODE";
    private static final String REDUCED_MODE = "REDUCED_MODE";
    /**
     * Mode seen on the previous shouldBrighten call. Starting at UNKNOWN_MODE makes the first call
     * report a change, because only VIDEO_MODE or REDUCED_MODE is ever compared against it.
     */
    private String lastAppMode = UNKNOWN_MODE;

    private SPIScreenLockView spiScreenLockView;
    private Handler handler;
    /**
     * Set by the battery callback. When location and internet are both available, it selects the
     * battery title over the default one.
     */
    private boolean needBatteryMessage;

    SPIScreenLockPresenterImpl(SPIScreenLockView spiScreenLockView) {
        this.spiScreenLockView = spiScreenLockView;
    }

    @Override
    public void onViewResume() {
        logger.debug("{} : setView", TAG);

        // Listeners are registered only when a view was supplied, so a null view leaves the
        // presenter inert.
        if (spiScreenLockView != null) {
            TnApplication.application.setCarConnectionChangedListener(this);
            TnApplication.application.setLocationSettingsChangedListener(this);
            TnConnectivityManager.getInstance().addListener(this);
            spiScreenLockView.showLockOutScreen();
            // Runs once right away so the screen shows the current state without waiting for a
            // callback.
            handleScreenLock();
        }
    }

    @Override
    public void onViewPause() {
        logger.debug("{} : removeView", TAG);
        TnApplication.application.setCarConnectionChangedListener(null);
        TnApplication.application.setLocationSettingsChangedListener(null);
        TnConnectivityManager.getInstance().removeListener(this);

        // Cancels a pending dim so the runnable cannot reach the view after pause.
        removeTimer();
    }

    @Override
    public void onSettingsLocationChanged() {
        handleScreenLock();
    }

    @Override
    public void onCarConnectionChanged() {
        handleScreenLock();
    }

    @Override
    public void updateConnectivityStatus(boolean isInternetAvailable, boolean isOfflineMode) {
        handleScreenLock();
    }

    @Override
    public void onBatterySaveModeChanged(boolean isBatterySavingOn, boolean isLockScreen) {

        logger.debug("{} onBatterySaveModeChanged isBatterySavingOn= {} isLockScreen= {}", TAG, isBatterySavingOn, isLockScreen);
        if (isBatterySavingOn) {
            if (isLockScreen) {
                // With a lock screen the battery-saving warning goes through ErrorManager; it uses
                // the same string resource that handleLockOutMessage uses as the battery title.
                ErrorManager.getErrorManager().showError(TnApplication.application.getResources().getString(2131820690));
            } else {
                GpsGuarder.getInstance().restartGpsProvider();
            }
        }

        // For example, saving on with isLockScreen false gives true; saving on with isLockScreen
        // true, or saving off, gives false.
        needBatteryMessage = (!isLockScreen && isBatterySavingOn);
        handleScreenLock();
    }

    @Override
    public void onTextClicked() {
        if (spiScreenLockView != null) {
            // Location takes priority: with both location and internet off, only the location
            // settings request is made; with both available, a tap does nothing.
            if (!TnLocationManager.getInstance().isLocationEnabled()) {
                spiScreenLockView.requestLocationSettingsChange();
            } else if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
                spiScreenLockView.requestNetworkSettingsChange();
            }
        }
    }

    @Override
    public void onScreenTouched() {
        // When the screen is not dimmable it is already kept bright, so a touch has nothing to
        // undo.
        if (isScreenDimmable()) {
            brightenScreen();
        }
    }

    private void restartScreenDim() {
        // Cancelling first keeps at most one dim runnable queued on the handler.
        removeTimer();
        startScreenDimTimer();
    }

    private void removeTimer() {
        if (handler != null) {
            handler.removeCallbacks(dimScreenRunnable);
        }
    }

    private void startScreenDimTimer() {
        if (handler == null) {
            // Created lazily on the main looper, so the dim runnable runs on the UI thread
            // whatever thread started the timer.
            handler = new Handler(Looper.getMainLooper());
        }

        handler.postDelayed(dimScreenRunnable, SCREEN_DIM_MILISECONDS);
    }

    private Runnable dimScreenRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because location or internet may have dropped during the
            // wait.
            if (isScreenDimmable()) {
                dimScreen();
            }
        }

        private void dimScreen() {
            if (spiScreenLockView != null) {
                spiScreenLockView.dimScreen();
            }
        }
    };

    private boolean isScreenDimmable() {
        return TnLocationManager.getInstance().isLocationEnabled() && TnConnectivityManager.getInstance().isInternetAvailable();
    }

    @Override
    public void onLocationSettingsSatisfied() {
        handleScreenLock();
    }

    private void handleScreenLock() {
        logger.debug("{} : handleScreenLock", TAG);

        if (spiScreenLockView != null) {
            // Check if we logged the FTUE_LOCK_SCREEN event
            if (!UserProfileDao.getInstance().getLoggedFtueLockEvent()) {
                // The flag is stored through UserProfileDao, so later passes and later resumes
                // skip this event.
                TnLogshedLog.processFTUEDisplay("FTUE_LOCK_SCREEN", "");
                UserProfileDao.getInstance().setLoggedFtueLockEvent(true);
            }

            // Message and icons are refreshed before the brighten decision, so the view updates
            // even when only the dim timer restarts.
            handleLockOutMessage();

            handleLockOutIcons();

            // If a change in state, brighten
            if (shouldBrighten()) {
                // When shouldBrighten is true because location or internet is missing,
                // brightenScreen does not restart the timer, so the screen stays bright until a
                // later state change.
                brightenScreen();
            } else {
                restartScreenDim();
            }
        }
    }

    private void handleLockOutMessage() {
        if (spiScreenLockView != null) {
            Resources resources = spiScreenLockView.getResources();

            // Title priority is location off, then no internet, then the battery message, then the
            // default title; only the first match applies.
            if (!TnLocationManager.getInstance().isLocationEnabled()) {
                setLocationWarningText();
            } else if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
                setDataWarningText();
            } else if (needBatteryMessage) {
                spiScreenLockView.setTitleText(resources.getString(2131820690));
            } else {
                spiScreenLockView.setTitleText(resources.getString(2131820884));
            }

            // Sunset text is set only on the target date; on other dates the view's sunset text is
            // left unchanged.
            if (SunsetManager.getInstance().isSunsetTargetDate()) {
                spiScreenLockView.setSunsetText(resources.getString(2131821755) + resources.getString(2131821757));
            }
        }
    }

    private void handleLockOutIcons() {
        if (spiScreenLockView != null) {
            // On this head unit the USB icon is hidden and its enabled state is not touched.
            if (SPIScreenLockGuidanceUtil.isWaikikiHU()) {

                spiScreenLockView.hideUSBIcon();

            } else {

                spiScreenLockView.showUSBIcon();

                if (isVPM()) {
                    spiScreenLockView.enableUSBIcon();
                } else {
                    spiScreenLockView.disableUSBIcon();
                }
            }
        }
    }

    /**
     * Assumes spiScreenLockView is non-null; it is called only from handleLockOutMessage after
     * that check.
     */
    private void setLocationWarningText() {

        String combinedWarning = spiScreenLockView.getResources().getString(2131821880);
        String keyword = spiScreenLockView.getResources().getString(2131821882);
        // The keyword's start and end indexes inside the full warning are passed along with the
        // text so the view can treat that span separately.
        AbstractMap.SimpleEntry<Integer, Integer> keyWordIndex = SPIUtil.getWordStartEndIndexes(combinedWarning, keyword);
        spiScreenLockView.setTitleText(combinedWarning, keyWordIndex);
    }

    private void setDataWarningText() {
        String combinedWarning = spiScreenLockView.getResources().getString(2131821876);
        String keyword = spiScreenLockView.getResources().getString(2131821877);
        AbstractMap.SimpleEntry<Integer, Integer> keyWordIndex = SPIUtil.getWordStartEndIndexes(combinedWarning, keyword);
        spiScreenLockView.setTitleText(combinedWarning, keyWordIndex);
    }

    private void brightenScreen() {
        // Cancelling before brightening stops an already queued dim from firing straight after.
        removeTimer();

        if (spiScreenLockView != null) {
            spiScreenLockView.brightenScreen();
        }

        if (isScreenDimmable()) {
            restartScreenDim();
        }
    }

    private boolean isVPM() {
        // True whenever the application's isUSBDown flag is false.
        return !TnApplication.application.isUSBDown;
    }

    /**
     * This method overwrites lastAppMode, so two calls in a row can return different results;
     * handleScreenLock calls it once per pass.
     */
    private boolean shouldBrighten() {

        String newMode = REDUCED_MODE;

        if (isVPM()) {
            newMode = VIDEO_MODE;
        }

        boolean hasConnectivity = TnLocationManager.getInstance().isLocationEnabled() && TnConnectivityManager.getInstance().isInternetAvailable();
        // True whenever location or internet is unavailable, whether or not that differs from the
        // previous call.
        boolean connectivityChanged = !hasConnectivity;
        boolean modeChanged = !newMode.equals(lastAppMode);

        lastAppMode = newMode;

        // Example: on the first call with USB up, VIDEO_MODE differs from UNKNOWN_MODE, so the
        // result is true. A second call with the same USB state and both location and internet on
        // returns false, and the caller restarts the dim timer instead.
        return modeChanged || connectivityChanged;
    }
}
