/*
 * Base presenter for screens that guards against overlapping page transitions and repeated button
 * operations, holds the map while it owns it, and routes GPS, connectivity and alert events to
 * AlertsManager. onLoad sets up only in video mode: it clears both locks, registers for
 * back-button and alert-status events, then calls the subclass onInit. transitionCompleted
 * releases the locks, sets the cursor, runs onTransitionCompleted to register the GPS and
 * connectivity listeners, and updates the layout. onExitScope disposes subscriptions and
 * unregisters the listeners. handleAlerts maps the current alert type to a message posted to the
 * main thread.
 */
package com.fenvovel.lahaina;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.lahaina.map.HUMapDelegate;
import com.fenvovel.lahaina.map.MapOwner;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.receipts.UserReceiptManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mortar.ViewPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

public abstract class LahainaPresenter<V extends View> extends ViewPresenter<V>
        implements TnApplication.GPSReceptionListener,
        TnConnectivityListener, PageManager.HardBackButtonListener,
        TransitionListener, MapOwner, AlertsManager.AlertStatusChangedListener {

    protected static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Created lazily by initOperationLock, so lockOperation and unlockOperation work even before
     * onLoad.
     */
    protected OperationLock operationLock = null; // global operation lock
    /**
     * Created lazily by ensurePageTransitionLock and kept separate from operationLock, so a page
     * change and a button operation are guarded independently.
     */
    protected OperationLock pageTransitionLock = null; // lock for page
    // transition (from page
    // A to page B)
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onOwnershipGain and nulled in onOwnershipLost, so subclasses must expect null while
     * another owner holds the map.
     */
    protected HUMapDelegate mapview;

    /**
     * True from onLoad until exitStage; isCurrentScreen reads it.
     */
    private boolean currentScreenFlag = true;

    /**
     * Main Handler to communicate via UI thread
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Only the caller that takes the lock gets true; while a transition is in process, later calls
     * return false until resetTransitionFlag or transitionCompleted releases it. Synchronization
     * keeps the check and the lock together.
     */
    protected synchronized boolean setTransitionFlag() {
        ensurePageTransitionLock();
        if (!pageTransitionLock.isInProcess()) {
            pageTransitionLock.lock();
            return true;
        }

        return false;
    }

    private void ensurePageTransitionLock() {
        if (pageTransitionLock == null) {
            pageTransitionLock = new OperationLock();
        }
    }

    /**
     * Creates the lock first if needed, so this can be called before any setTransitionFlag.
     */
    protected synchronized void resetTransitionFlag() {
        ensurePageTransitionLock();
        pageTransitionLock.unlock();
    }

    private void initOperationLock() {
        if (operationLock == null) {
            operationLock = new OperationLock();
        }
    }

    /**
     * allow any button in global flow (any button in a button-pane) to
     * trigger only one operation.
     *
     * @return if succeed to lock. True means the function will be executed
     * once.
     */
    protected synchronized boolean lockOperation() {
        initOperationLock();
        // A second call while locked returns false, so the caller skips its operation until
        // unlockOperation or transitionCompleted runs.
        if (operationLock.isInProcess()) {
            return false;
        } else {
            operationLock.lock();
            return true;
        }
    }

    protected synchronized void unlockOperation() {
        initOperationLock();
        operationLock.unlock();
    }

    protected Context getContext() {
        // Null when no view is attached.
        return hasView() ? getView().getContext() : null;
    }

    /**
     * Re-reads the alert state once AlertsManager reports that setup is done, so the matching
     * alert is shown or hidden.
     */
    @Override
    public void onAlertSetupDone() {
        handleAlerts();
    }


    private boolean isInVideoMode() {
        return PageManager.getPageManager().isInVideoMode();
    }

    @Override
    protected final void onLoad(Bundle savedInstanceState) {
        logger.debug("Presenter Init, video mode=? {}", isInVideoMode());
        // Outside video mode the presenter does no setup, and onInit is never called.
        if (isInVideoMode()) {
            // Clearing both locks first means a lock still held from an earlier screen cannot
            // block this one.
            resetTransitionFlag();
            unlockOperation();
            currentScreenFlag = true;
            PageManager.getPageManager().setHardBackButtonListener(this);
            AlertsManager.getInstance().setAlertStatusChangedListener(this);
            // Subclass initialization runs last, after the listeners are registered.
            onInit(savedInstanceState);
        }
    }

    protected abstract void onInit(Bundle savedInstanceState);

    protected void toast(int stringResource, long milliSecondForHandleToast) {
        LocaleHelper.presentation.showToast(
                TnApplication.application.getResources().getString(
                        stringResource), milliSecondForHandleToast);
    }

    // whether this presenter's screen is the current one
    protected boolean isCurrentScreen() {
        return currentScreenFlag;
    }

    @Override
    public void onOwnershipGain(HUMapDelegate mapDelegate) {
        this.mapview = mapDelegate;

        // The listener and visibility are set before the map is cleaned and its settings restored;
        // the subclass setupMapView then runs on the prepared map.
        this.mapview.setMapEventListener(this, null);
        this.mapview.setMapVisibility(this, true);

        this.mapview.cleanMapView(this);
        this.mapview.restoreMapSettings(this);

        setupMapView(mapDelegate);
    }

    @Override
    public void onOwnershipLost() {
        logger.debug("LahainaPresenter onOwnershipLost ");
        this.mapview = null;
    }

    protected void setupMapView(HUMapDelegate mapview) {
    }

    @Override
    public String identification() {
        // Uses the fully qualified class name, so every instance of one subclass reports the same
        // identification.
        return getClass().getName();
    }

    @Override
    public final void transitionCompleted() {
        logger.debug("{} transitionCompleted",
                MarkerFactory.getMarker("Preference"));
        // The locks are released before the subclass hook runs, so code in onTransitionCompleted
        // may start another operation or transition.
        resetTransitionFlag();
        unlockOperation();

        // show cursor after transition
        setCursorPattern(LayoutUpdateManager.CursorPattern.CP_B);

        onTransitionCompleted();
        // notify layout manager to do layout update by the info from this
        // presenter.
        updateLayout();

    }

    /**
     * Registers for GPS and connectivity callbacks and pushes the current status, counting either
     * wifi or any network as internet; an override that skips super loses both registrations.
     */
    protected void onTransitionCompleted() {
        ((TnApplication) TnApplication.application).setScreenGPSListener(this);

        TnConnectivityManager.getInstance().addListener(this);
        AlertsManager.getInstance().handleInternetStatusChange(
                TnConnectivityManager.getInstance().isWifiAvailable()
                        || TnConnectivityManager.getInstance()
                        .isNetworkAvailable());
    }

    @Override
    protected void onExitScope() {
        logger.debug("LahainaPresenter onExitScope {}", this);

        // Subscriptions are cleared before super, and then each listener set in onLoad and
        // onTransitionCompleted is removed, along with the driving-restriction listener.
        disposables.clear();
        super.onExitScope();
        PageManager.getPageManager().setHardBackButtonListener(null);
        SPIService.getSPIService().setDrivingRestrictionStateListener(null);
        ((TnApplication) TnApplication.application).setScreenGPSListener(null);
        TnConnectivityManager.getInstance().removeListener(this);
        AlertsManager.getInstance().setAlertStatusChangedListener(null);
    }

    @Override
    public void exitStage() {
        // Marks this screen as no longer current; onLoad sets it back to true.
        currentScreenFlag = false;
    }

    protected void setCursorPattern(LayoutUpdateManager.CursorPattern pattern) {
        LayoutUpdateManager.getLayoutUpdateManager().setCursorPattern(pattern);

    }

    protected void setCDRatio(LayoutUpdateManager.CDRatio ratio) {
        LayoutUpdateManager.getLayoutUpdateManager().setCDRatio(ratio);
    }

    protected void showError(String errMessage) {
        ErrorManager.getErrorManager().showError(errMessage);
    }

    protected void showNetworkError() {
        ErrorManager.getErrorManager().networkError();
    }

    protected void updateLayout() {
        // Skipped when no view is attached.
        if (hasView())
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    @Override
    public void onGPSSignal() {
        logger.debug("JW onGPSSignal {} {} name = {}",
                AlertsManager.getInstance().isWeakGPSAlertDismissed(),
                AlertsManager.getInstance().getAlertType(), getClass().getName());
        // A strong signal clears the weak-GPS condition; onGPSSignalWeak passes true to the same
        // call, while onGPSOn and onGPSOff use handleGPSStatusChange instead.
        AlertsManager.getInstance().handleGPSWeakStatusChange(false);
    }

    @Override
    public void onGPSSignalWeak() {
        logger.debug("JW onGPSSignalWeak {} {}  name = {}", AlertsManager.getInstance().isWeakGPSAlertDismissed(),
                AlertsManager.getInstance().getAlertType(), getClass().getName());
        AlertsManager.getInstance().handleGPSWeakStatusChange(true);

    }

    @Override
    public void onGPSOff() {
        logger.debug("JW onGPSOff {} {} name = {}",
                AlertsManager.getInstance().isWeakGPSAlertDismissed(),
                AlertsManager.getInstance().getAlertType(), getClass().getName());
        AlertsManager.getInstance().handleGPSStatusChange(false);
    }

    @Override
    public void onGPSOn() {
        logger.debug("JW onGPSOn {} {} name = {}",
                AlertsManager.getInstance().isWeakGPSAlertDismissed(),
                AlertsManager.getInstance().getAlertType(), getClass().getName());
        AlertsManager.getInstance().handleGPSStatusChange(true);
    }

    @Override
    public void updateConnectivityStatus(boolean isNetworkAvailable,
                                         boolean isWifiAvailable) {
        logger.debug("LahainaPresenter updateConnectivityStatus isNetworkAvailable = {}, isWifiAvailable = {}",
                isNetworkAvailable, isWifiAvailable);

        // Internet counts as available when either flag is true; e.g. (false, true) still leads to
        // onNetworkOn.
        handleNetworkConnectivity(isNetworkAvailable || isWifiAvailable);
    }

    private void handleNetworkConnectivity(boolean networkAvailable) {
        logger.debug("LahainaPresenter  handleNetworkConnectivity hasNetwork = {} ", networkAvailable);
        // AlertsManager is told about the change first, and then the matching subclass hook runs.
        if( networkAvailable ) {
            AlertsManager.getInstance().handleInternetStatusChange(true);
            onNetworkOn();
        } else {
            AlertsManager.getInstance().handleInternetStatusChange(false);
            onNetworkOff();
        }
    }

    /**
     * Empty hooks for subclasses, called from handleNetworkConnectivity after AlertsManager has
     * been updated.
     */
    protected void onNetworkOn() {
    }

    protected void onNetworkOff() {
    }

    protected PageManager getPageManager() {
        return PageManager.getPageManager();
    }

    protected SPIService getSPIService() {
        return SPIService.getSPIService();
    }

    @Override
    public boolean onHardBackButton() {
        // not handled by default
        return false;
    }

    protected void handleAlerts() {
        // With an expired trial or subscription, nothing is shown or hidden, so whatever alert is
        // on screen stays.
        if (UserReceiptManager.getInstance().hasTrialOrSubscriptionExpired()) {
            // don't show alerts after trial expired
            return;
        }

        // mainHandler is set when the presenter is constructed; this only recreates it on the main
        // looper if it has become null.
        if (mainHandler == null) {
            // main handler needed to show alerts on UI thread
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // Type 6 and any unlisted value hide the alert; every other listed type shows its message
        // resource, with the isOkButton flag true only for types 0 and 5.
        switch (AlertsManager.getInstance().getAlertType()) {
            case 0:
                showAlert(2131821950, true);
                break;
            case 1:
                showAlert(2131821342, false);
                break;
            case 2:
                showAlert(2131821345, false);
                break;
            case 3:
                showAlert(2131821572, false);
                break;
            case 4:
                showAlert(2131821595, false);
                break;
            case 5:
                showAlert(2131820814, true);
                break;
            case 6:
                hideAlert();
                break;
            case 7:
                showAlert(2131821437, false);
                break;
            default:
                hideAlert();
                break;
        }
    }

    /**
     * will show message on display
     */
    private void showAlert(int alertResource, boolean isOkButton) {
        // Posting defers the display to the main thread, so handleAlerts can be called from any
        // thread and returns before the alert appears.
        mainHandler.post(createRunnableForMessageShow(alertResource, isOkButton, true));
    }

    /**
     * will hide message on display
     */
    private void hideAlert() {
        // The message id 0 is never read, because isVisible is false.
        mainHandler.post(createRunnableForMessageShow(0, false, false));
    }

    /**
     * Builds the work run on the main thread: when visible it shows the message with the OK flag,
     * and otherwise it hides the alert.
     */
    private Runnable createRunnableForMessageShow(final int message, final boolean isOkButton, final boolean isVisible) {
        return () -> {
            if (isVisible) {
                LocaleHelper.presentation.showAlert(message, isOkButton);
            } else {
                LocaleHelper.presentation.hideAlert();
            }
        };
    }

    /**
     * String overload for the sunset alert; when isVisible is false the runnable does nothing, so
     * it cannot hide an alert.
     */
    private Runnable createRunnableForMessageShow(final String message, final boolean isOkButton, final boolean isVisible) {
        return () -> {
            if (isVisible) {
                LocaleHelper.presentation.showSunsetAlert(message, isOkButton);
            }
        };
    }
}
