/*
 * Runs a step-by-step permission prompt: location permission first, then Bluetooth permission when
 * BuildVersionUtil.isAtLeastS() holds, then contacts, with a location-service step inside FTUE.
 * The int state field picks which screen is shown, what the enable-access button does and what
 * onResume rechecks. onCreate must run before onViewCreated, since it picks the starting state and
 * saves the orientation that onDestroyView restores. PermissionResponseListener callbacks advance
 * state, and PermissionDao records first denials so later clicks open phone settings. removeScreen
 * ends the flow and may notify the app or reattach SPICommandManager.
 */
package com.fenvovel.scout.module.initialpermission;

import android.content.IntentSender;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.fenvovel.carconnect.impl.Config;
import com.fenvovel.carconnect.impl.utils.LogcatRecorder;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.GpsGuarder;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.scout.data.store.PermissionDao;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.util.BuildVersionUtil;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.scout.util.permission.PermissionResponseListener;
import com.fenvovel.scout.util.permission.PermissionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

public class InitialPermissionPresenterImpl implements InitialPermissionPresenter {
    private static final String TAG = "InitialPermissionPresenterImpl";

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * View associated with this presenter.
     */
    private InitialPermissionView view;

    /**
     * Holds one of the State constants; it reads 0 (LOCATION_PERMISSION) until onCreate sets it.
     */
    private int state;
    /**
     * Saved in onCreate, before blockDeviceOrientationInPortrait changes it, and handed back to
     * the view in onDestroyView.
     */
    private int deviceOrientation;

    /**
     * Makes handleLocationPermissionGranted run once per presenter, since both the grant callback
     * and onResume can call it.
     */
    private boolean locationPermissionGrantedHandled;

    /**
     * The view may later be set to null by onDestroyView, so methods that use it check for null
     * and then skip their UI work.
     */
    InitialPermissionPresenterImpl(InitialPermissionView view) {
        this.view = view;
    }

    /**
     * Picks the first step not yet satisfied. For example, with location granted, isAtLeastS true
     * and Bluetooth not granted, state becomes BLUETOOTH_CONNECTED. Contacts is chosen without
     * checking it, and onResume removes the screen if contacts is already granted.
     */
    @Override
    public void onCreate() {
        // Location permission is required first.
        if (!PermissionManager.isLocationPermissionGranted()) {
            state = State.LOCATION_PERMISSION;
        } else if (BuildVersionUtil.isAtLeastS() && !PermissionManager.isBluetoothPermissionGranted()) {
            state = State.BLUETOOTH_CONNECTED;
        } else {
            state = State.CONTACTS_PERMISSION;
        }
        if (view != null) {
            deviceOrientation = view.getDeviceOrientation();
            logger.debug("{} onCreate state is {} and activity is {}", TAG, getStringForCurrentState(), view.getActivity());
        }
    }

    /**
     * Shows the screen for the current state and, for location or Bluetooth, starts the system
     * request at once. The contacts step only shows its screen and waits for the button.
     * LOCATION_SERVICE is not handled because onCreate never sets it.
     */
    @Override
    public void onViewCreated() {
        if (view == null) {
            return;
        }

        // Block the device portrait orientation.
        view.blockDeviceOrientationInPortrait();

        if (state == State.LOCATION_PERMISSION) {
            view.showPriorityPermissionEnableAccessScreen(
                    TnApplication.application.getResources().getString(2131821435),
                    TnApplication.application.getResources().getString(2131821432),
                    2131231181);

            // shouldRequestStoragePermission returns false, so this branch goes straight to
            // requestLocationPermission.
            if (shouldRequestStoragePermission()) {
                // Request storage permission first.
                requestStoragePermission();
            } else {
                // Request location permission directly.
                requestLocationPermission();
            }
        } else if (state == State.BLUETOOTH_CONNECTED && BuildVersionUtil.isAtLeastS()) {
            view.showPriorityPermissionEnableAccessScreen(TnApplication.application.getResources().getString(2131821430),
                    TnApplication.application.getResources().getString(2131821429), 2131231177);
            requestBluetoothPermission();
        } else if (state == State.CONTACTS_PERMISSION) {
            showContactsScreen();
        }
    }

    /**
     * For each permission step, once a first denial is recorded and the platform says no rationale
     * should be shown, the button opens the phone's app settings instead of asking again. onResume
     * then rechecks the permission when the user returns.
     */
    @Override
    public void handleEnableAccessButtonClick() {
        if (view == null) {
            return;
        }

        logger.debug("{} handleEnableAccessButtonClick state is {}", TAG, getStringForCurrentState());

        if (state == State.LOCATION_PERMISSION) {
            if (PermissionDao.getInstance().isLocationPermissionFirstDenied()
                    && !PermissionManager.shouldShowLocationPermissionRationale(view.getActivity())) {
                PermissionUtil.startPhoneAppSettings();
            } else {
                requestLocationPermission();
            }
        } else if (state == State.LOCATION_SERVICE) {
            requestLocationSettingsChange();
        } else if (state == State.BLUETOOTH_CONNECTED && BuildVersionUtil.isAtLeastS()) {
            if (PermissionDao.getInstance().isBluetoothPermissionFirstDenied()
                    && !PermissionManager.shouldShowBluetoothPermissionRationale(view.getActivity())) {
                PermissionUtil.startPhoneAppSettings();
            } else {
                requestBluetoothPermission();
            }
        } else if (state == State.CONTACTS_PERMISSION) {
            if (PermissionDao.getInstance().isContactsPermissionFirstDenied()
                    && !PermissionManager.shouldShowContactsPermissionRationale(view.getActivity())) {
                PermissionUtil.startPhoneAppSettings();
            } else {
                requestContactsPermission();
            }
        }
    }

    /**
     * Returns false only after onDestroyView has cleared the view, letting the host handle back
     * then.
     */
    @Override
    public boolean onBackPressed() {
        // Consume the back press while the view is attached.
        return (view != null);
    }

    /**
     * Covers grants made in phone settings, which never reach the request listeners.
     */
    @Override
    public void onResume() {
        if (view == null) {
            return;
        }

        logger.debug("{} onResume state is {} and activity is {}", TAG, getStringForCurrentState(), view.getActivity());

        if (state == State.LOCATION_PERMISSION) {
            // Re-check the permission, as it may have been granted outside the request callback.
            if (PermissionManager.isLocationPermissionGranted()) {
                handleLocationPermissionGranted();
            }
        } else if (state == State.BLUETOOTH_CONNECTED && BuildVersionUtil.isAtLeastS()) {
            // Re-check the permission, as it may have been granted outside the request callback.
            if (PermissionManager.isBluetoothPermissionGranted()) {
                // Mirrors the Bluetooth listener's onPermissionGranted; both paths must stay in
                // step.
                TnApplication.application.startMicroserver();
                HUBluetoothConnectionHelper.initCheck();
                state = State.CONTACTS_PERMISSION;
                showContactsScreen();
            }
        } else if (state == State.CONTACTS_PERMISSION) {
            // Re-check the permission, as it may have been granted outside the request callback.
            if (!PermissionManager.isContactsPermissionNotGranted()) {
                // isContactsPermissionNotGranted is negated, so the screen is removed only once
                // contacts is granted.
                removeScreen();
            }
        }
    }

    /**
     * Ends the flow from any state without requesting the remaining permissions.
     */
    @Override
    public void handleSkipButtonClick() {
        removeScreen();
    }

    /**
     * After the view is cleared, late callbacks from permission listeners or the settings task
     * skip their UI work through the null checks.
     */
    @Override
    public void onDestroyView() {
        if (view != null) {
            view.setDeviceOrientation(deviceOrientation);

            logger.debug("{} onDestroyView state is {} and activity is {}", TAG, getStringForCurrentState(), view.getActivity());
        }

        view = null;
    }

    /**
     * Advances only when location is enabled; otherwise state stays LOCATION_SERVICE and the
     * button runs the settings check again.
     */
    @Override
    public void handleLocationSettingsChangeResponse() {
        logger.debug("{} handleLocationSettingsChangeResponse", TAG);

        if (TnLocationManager.getInstance().isLocationEnabled()) {
            handleLocationStatusOn();
        }
    }

    /**
     * Passes the recorded first-denial flag to PermissionManager. A denial only records that flag
     * and leaves the screen up, so the next button click chooses between asking again and opening
     * settings.
     */
    private void requestLocationPermission() {
        if (view == null) {
            return;
        }

        PermissionResponseListener listener = new PermissionResponseListener() {
            @Override
            public void onPermissionGranted() {
                handleLocationPermissionGranted();
            }

            @Override
            public void onPermissionDenied() {
                if (!PermissionDao.getInstance().isLocationPermissionFirstDenied()) {
                    PermissionDao.getInstance().setLocationPermissionFirstDenied();
                }
            }

            @Override
            public void onPermissionPermanentDenied() {
            }
        };
        PermissionManager.requestLocationPermission(view.getActivity(), PermissionDao.getInstance().isLocationPermissionFirstDenied(), listener);
    }

    /**
     * On grant it starts the microserver and runs HUBluetoothConnectionHelper.initCheck before
     * moving to the contacts screen; a denial only records the first-denial flag.
     */
    private void requestBluetoothPermission() {
        if (view == null) {
            return;
        }

        PermissionResponseListener listener = new PermissionResponseListener() {
            @Override
            public void onPermissionGranted() {
                TnApplication.application.startMicroserver();
                HUBluetoothConnectionHelper.initCheck();
                state = State.CONTACTS_PERMISSION;
                showContactsScreen();
            }

            @Override
            public void onPermissionDenied() {
                if (!PermissionDao.getInstance().isBluetoothPermissionFirstDenied()) {
                    PermissionDao.getInstance().setBluetoothPermissionFirstDenied();
                }
            }

            @Override
            public void onPermissionPermanentDenied() {
            }
        };
        PermissionManager.requestBluetoothPermission(view.getActivity(), PermissionDao.getInstance().isBluetoothPermissionFirstDenied(), listener);
    }

    /**
     * Contacts is the last step and every outcome (grant, denial, permanent denial) removes the
     * screen, so this step never blocks the flow.
     */
    private void requestContactsPermission() {
        if (view == null) {
            return;
        }

        PermissionResponseListener listener = new PermissionResponseListener() {
            @Override
            public void onPermissionGranted() {
                removeScreen();
            }

            @Override
            public void onPermissionDenied() {
                if (!PermissionDao.getInstance().isContactsPermissionFirstDenied()) {
                    PermissionDao.getInstance().setContactsPermissionFirstDenied();
                }

                removeScreen();
            }

            @Override
            public void onPermissionPermanentDenied() {
                removeScreen();
            }
        };
        PermissionManager.requestContactsPermission(view.getActivity(), PermissionDao.getInstance().isContactsPermissionFirstDenied(), listener);
    }

    /**
     * Remove the full-screen fragment which uses this Presenter.
     */
    private void removeScreen() {
        if (view != null) {
            PermissionManager.removeInitialPermissionFragment(view.getActivity());

            // The PageManager connection is checked first; the Lahaina path applies only to a
            // Waikiki HU that LahainaUtils reports as connected.
            boolean waikiki = PageManager.getPageManager().isConnected();
            boolean lahainaButtonPlaced = false;
            if (SPIService.isWaikikiHU() && LahainaUtils.isHUConnected()) {
                lahainaButtonPlaced = true;
            }

            // Runs only when FTUE is not needed. A PageManager connection wins: with it, the app
            // is notified through handleLocationAccessGrantedForLahaina. Otherwise, for example
            // with only the Lahaina HU connected in a non-dashboard activity, SPICommandManager
            // reattaches.
            if (!FtueActivity.needFtue() && (waikiki || lahainaButtonPlaced)) {
                if (waikiki) {
                    ((TnApplication) view.getActivity().getApplication()).handleLocationAccessGrantedForLahaina();
                } else {
                    if (view.getActivity() instanceof DashboardActivity) {
                        // Nothing to do on the dashboard.
                    } else {
                        SPICommandManager.getInstance().reattach();
                    }
                }
            }
        }
    }

    /**
     * FTUE is only needed when the host is FtueActivity and FtueActivity.needFtue() is true. In
     * that case location must also be enabled in high-accuracy mode, or state moves to
     * LOCATION_SERVICE and the settings check starts. Outside FTUE the GPS provider restarts and
     * the Bluetooth screen is shown without a request, so the user must press the button. If
     * Bluetooth is not required, the screen is removed and the contacts step is skipped.
     */
    private void handleLocationPermissionGranted() {
        if (locationPermissionGrantedHandled || view == null) {
            return;
        }

        locationPermissionGrantedHandled = true;

        boolean needFtue = (view.getActivity() instanceof FtueActivity) && FtueActivity.needFtue();

        if (needFtue) {
            // Check if the location service is turned on or not.
            if (TnLocationManager.getInstance().isLocationEnabled() && TnLocationManager.getInstance().isSettingsLocationHighAccuracy()) {
                handleLocationStatusOn();
            } else {
                state = State.LOCATION_SERVICE;
                requestLocationSettingsChange();
            }
        } else {
            restartGpsProvider();

            if (BuildVersionUtil.isAtLeastS() && !PermissionManager.isBluetoothPermissionGranted()) {
                state = State.BLUETOOTH_CONNECTED;
                view.showPriorityPermissionEnableAccessScreen(TnApplication.application.getResources().getString(2131821430),
                        TnApplication.application.getResources().getString(2131821429), 2131231177);
            } else {
                removeScreen();
            }
        }
    }

    /**
     * Reports the grant to AlertsManager, then restarts the GPS provider on a new thread so the
     * calling callback does not wait for it.
     */
    private void restartGpsProvider() {
        AlertsManager.getInstance().handleLocationPermissionStatusUpdate(true);

        new Thread(() -> GpsGuarder.getInstance().restartGpsProvider()).start();
    }

    /**
     * Unlike the non-FTUE grant path, this shows the Bluetooth screen and requests the permission
     * right away. Without isAtLeastS it goes straight to the contacts screen.
     */
    private void handleLocationStatusOn() {
        restartGpsProvider();

        if (BuildVersionUtil.isAtLeastS()) {
            state = State.BLUETOOTH_CONNECTED;
            if (view != null) {
                view.showPriorityPermissionEnableAccessScreen(TnApplication.application.getResources().getString(2131821430),
                        TnApplication.application.getResources().getString(2131821429), 2131231177);
            }
            requestBluetoothPermission();
        } else {
            state = State.CONTACTS_PERMISSION;
            showContactsScreen();
        }
    }

    /**
     * Only shows the screen; the contacts request waits for handleEnableAccessButtonClick.
     */
    private void showContactsScreen() {
        if (view != null) {
            view.showContactsEnableAccessScreen(TnApplication.application.getResources().getString(2131821432),
                    TnApplication.application.getResources().getString(2131821431));
        }
    }

    /**
     * Checks the device settings against TnLocationManager's high-accuracy request. Success goes
     * to handleLocationSettingsChangeResponse. A resolvable failure opens the system resolution
     * dialog, whose result comes back to the activity under request code 1010.
     */
    private void requestLocationSettingsChange() {
        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(TnLocationManager.getInstance().highAccurateLocationRequest);
        // Check whether current setting is satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(view.getActivity());
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        // Task success, that means the location settings are fine, and the location settings
        // change dialog won't show up.
        task.addOnSuccessListener(view.getActivity(), locationSettingsResponse -> handleLocationSettingsChangeResponse());
        // If the settings is not satisfied, check the exception object type and try to fix it
        task.addOnFailureListener(view.getActivity(), exception -> {
            if (exception instanceof ResolvableApiException) {
                try {
                    if (view != null) {
                        // Prompt the user to change location settings.
                        ((ResolvableApiException) exception).startResolutionForResult(view.getActivity(), 1010);
                    }
                    // Returns without re-checking while the resolution dialog is pending, and also
                    // when the view is already gone.
                    return;
                } catch (IntentSender.SendIntentException sendEx) {
                    // Fall through to re-check the location settings.
                }
            }

            // Reached for a failure that cannot be resolved or when sending the resolution intent
            // fails; if location is still off, state stays LOCATION_SERVICE.
            handleLocationSettingsChangeResponse();
        });
    }

    /**
     * On grant it reloads Config, starts LogcatRecorder when Config has logcat recording on, and
     * re-runs logback auto-configuration on the current LoggerContext. A grant or denial continues
     * to the location request; a permanent denial stops here.
     */
    private void requestStoragePermission() {
        PermissionResponseListener responseListener = new PermissionResponseListener() {
            @Override
            public void onPermissionGranted() {
                logger.debug("{} Storage permission granted", TAG);

                Config.getInstance().loadConfig();
                if (Config.getInstance().isLogcatRecording()) {
                    LogcatRecorder.getInstance().record();
                }

                try {
                    // The cast needs the SLF4J binding to be logback's, since its factory must be
                    // a LoggerContext.
                    LoggerContext c = (LoggerContext) StaticLoggerBinder.getSingleton().getLoggerFactory();
                    ContextInitializer contextInitializer = new ContextInitializer(c);
                    contextInitializer.autoConfig();
                } catch (JoranException e) {
                    e.printStackTrace();
                }

                logger.debug("{} Storage permission granted -> loadedConfig and started logcat-recorder if needed & reset logback dependencies", TAG);

                // Request location permission.
                requestLocationPermission();
            }

            @Override
            public void onPermissionDenied() {
                if (view != null) {
                    view.showToastMessage("You'll not have logs!");
                }

                // Request location permission.
                requestLocationPermission();
            }

            @Override
            public void onPermissionPermanentDenied() {
            }
        };

        // Request the storage permission.
        PermissionManager.requestStoragePermission(view.getActivity(), false, responseListener);
    }

    private boolean shouldRequestStoragePermission() {
        PermissionManager.isStoragePermissionNotGranted();

        // The storage permission is currently never requested.
        return false;
    }

    /**
     * Used only for log messages; a value outside the four constants is logged as
     * DEFAULT_LOCATION_PERMISSION.
     */
    private String getStringForCurrentState() {
        switch (state) {
            case State.LOCATION_PERMISSION:
                return "LOCATION_PERMISSION";
            case State.LOCATION_SERVICE:
                return "LOCATION_SERVICE";
            case State.BLUETOOTH_CONNECTED:
                return "BLUETOOTH_CONNECTED";
            case State.CONTACTS_PERMISSION:
                return "CONTACTS_PERMISSION";
            default:
                return "DEFAULT_LOCATION_PERMISSION";
        }
    }

    /**
     * To handle the enable access prompt screen.
     */
    private static final class State {
        /**
         * Values are only compared for equality, so they must stay distinct, and
         * getStringForCurrentState needs a case for each one.
         */
        private static final int LOCATION_PERMISSION = 0;
        private static final int LOCATION_SERVICE = 1;
        private static final int BLUETOOTH_CONNECTED = 4;
        private static final int CONTACTS_PERMISSION = 3;
    }
}
