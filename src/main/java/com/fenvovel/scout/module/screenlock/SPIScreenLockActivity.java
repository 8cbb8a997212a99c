/*
 * Drives a lock-out screen shown while a head unit is linked: a presenter decides the status text,
 * sunset text, USB icon and dimming, and pushes them back through the SPIScreenLockView methods,
 * while touches, clicks and resume/pause go to the presenter. onCreate builds the views and a map
 * surface that ignores finger input. It registers for location updates and starts a device-state
 * receiver that feeds the presenter, and onDestroy undoes both. Location and provider callbacks
 * move or restyle the map vehicle only when map snapshots are supported. onResume finishes the
 * screen and returns to the dashboard when no head unit is connected.
 */
package com.fenvovel.scout.module.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.device.DeviceStateManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.AppStartupEventsLogger;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.ViewUtils;
import com.fenvovel.lahaina.services.LocationLoggerService;
import com.fenvovel.map.engine.GLMapImageAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.rating.AppRatingFeatureManager;
import com.fenvovel.scout.module.spi.SPIConnectivityManager;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.module.spi.SPIUtil;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIScreenLockActivity extends BaseFragmentActivity implements LocationListener, TnConnectivityListener, SPIScreenLockView {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static Object lock = new Object();

    /**
     * Request codes that tag the location-settings resolution dialog and the system Settings
     * screen started for a result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 77;
    private static final int REQUEST_CHECK_NETWORK_SETTINGS = 78;

    private ImageView scoutLogo;
    private ImageView icoWarningImage;
    private ImageView usbImageView;
    private TextView connectionText;
    private TextView statusTextView;
    private TextView sunsetTextView;
    private View lockOutScreenContainer;
    private SPIScreenLockPresenter sPIScreenLockPresenter;
    private DeviceStateManager deviceStateManager;
    /**
     * Set true when the provider is disabled, out of service or temporarily unavailable, and false
     * when it is enabled again; updateVehicleModel reads it to pick the greyed or hidden vehicle.
     */
    private boolean isGpsWeek;
    private View debugLocationContainer;
    private TextView debugDevice;
    private TextView debugRawLocation;
    private TextView debugMapMatchingLocation;
    private View debugGPSStatusColor;
    private SecretDetector secretDetector = new SecretDetector();

    /**
     * Shows the container and, only when the location logger service is enabled, also shows the
     * debug panel, starts the logger and wires its change callback and a long-press toggle; each
     * call registers these again.
     */
    @Override
    public void showLockOutScreen() {
        logger.debug("JW showLockOutScreen");

        // leave room for the status bar above the container
        lockOutScreenContainer.setPadding(0, ViewUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(2131166622), 0, 0);
        lockOutScreenContainer.setVisibility(View.VISIBLE);
        if (LocationLoggerService.isEnabled()) {
            debugLocationContainer.setVisibility(View.VISIBLE);
            debugDevice.setText("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nOS: " + Build.VERSION.RELEASE);
            LocationLoggerService.getInstance().startLocationLogger();
            // The logger callback posts locationLoggerRunnable through this main-looper handler,
            // so the debug TextViews are always updated on the UI thread whatever thread reports
            // the change.
            final Handler mainLooperHandler = new Handler(Looper.getMainLooper());
            LocationLoggerService.getInstance().setLocationLoggerListener(new LocationLoggerService.LocationLoggerListener() {
                @Override
                public void onLocationParametersChanged() {
                    mainLooperHandler.post(locationLoggerRunnable);
                }
            });
            // Long-pressing the connection text flips the debug panel between VISIBLE and GONE;
            // returning true consumes the press so no click follows it.
            connectionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(debugLocationContainer.getVisibility() != View.VISIBLE)
                        debugLocationContainer.setVisibility(View.VISIBLE);
                    else
                        debugLocationContainer.setVisibility(View.GONE);
                    return true;
                }
            });
        }
    }

    @Override
    public void setTitleText(String title) {
        if (statusTextView != null)
            statusTextView.setText(title);
    }

    @Override
    public void setSunsetText(String sunsetText) {
        // A null text leaves the view as it was; once shown, the sunset text is never hidden again
        // by this method.
        if(sunsetTextView != null && sunsetText != null) {
            sunsetTextView.setVisibility(View.VISIBLE);
            sunsetTextView.setText(sunsetText);
        }
    }

    @Override
    public void setTitleText(String title, AbstractMap.SimpleEntry<Integer, Integer> editBlockRange) {
        if (statusTextView != null) {
            // The entry's key and value are passed as the two bounds of the underlined span, so
            // editBlockRange must be non-null whenever the status view exists.
            SpannableString styledString = SPIUtil.getTextWithUnderline(title, editBlockRange.getKey(), editBlockRange.getValue());
            statusTextView.setText(styledString);
        }
    }

    @Override
    public void enableUSBIcon() {
        // Enable and disable tint the same USB drawable with two different colours; visibility is
        // handled separately by showUSBIcon and hideUSBIcon.
        if (usbImageView != null)
            usbImageView.setImageDrawable(ViewUtils.getDrawableWithColor(2131232422, 2131100247));
    }

    @Override
    public void disableUSBIcon() {
        if (usbImageView != null)
            usbImageView.setImageDrawable(ViewUtils.getDrawableWithColor(2131232422, 2131099855));
    }

    @Override
    public void hideUSBIcon() {
        if (usbImageView != null)
            usbImageView.setVisibility(View.GONE);
    }

    @Override
    public void showUSBIcon() {
        if (usbImageView != null)
            usbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimScreen() {
        // The transition must begin before the colour changes so TransitionManager captures them
        // and fades them in; brightenScreen repeats the same steps with the brighter colour set.
        prepareFadeInTransition();
        statusTextView.setTextColor(getResources().getColor(2131099955));
        sunsetTextView.setTextColor(getResources().getColor(2131099955));
        icoWarningImage.setImageDrawable(ViewUtils.getDrawableWithColor(2131231358, 2131099955));
        scoutLogo.setImageDrawable(ViewUtils.getDrawableWithColor(2131231900, 2131099953));
        connectionText.setTextColor(getResources().getColor(2131099953));
    }

    @Override
    public void brightenScreen() {
        prepareFadeInTransition();
        statusTextView.setTextColor(getResources().getColor(2131099954));
        sunsetTextView.setTextColor(getResources().getColor(2131099954));
        icoWarningImage.setImageDrawable(ViewUtils.getDrawableWithColor(2131231358, 2131099954));
        scoutLogo.setImageDrawable(ViewUtils.getDrawableWithColor(2131231900, 2131099952));
        connectionText.setTextColor(getResources().getColor(2131099952));
    }

    /**
     * Starts a 300 ms fade-in over the lock-out container for the view changes made next; the
     * container must be a ViewGroup for the cast to succeed.
     */
    private void prepareFadeInTransition() {
        Fade fadeTransaction = new Fade(Fade.IN);
        fadeTransaction.setDuration(300);
        TransitionManager.beginDelayedTransition((ViewGroup)lockOutScreenContainer, fadeTransaction);
    }

    /**
     * Checks the device settings against the high-accuracy location request; success tells the
     * presenter, a resolvable failure opens the system dialog under REQUEST_CHECK_SETTINGS, and
     * any other failure produces no callback.
     */
    @Override
    public void requestLocationSettingsChange() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(TnLocationManager.getInstance().highAccurateLocationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());

        // Passing the activity scopes both listeners to it, so Play Services drops them when the
        // activity stops.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                sPIScreenLockPresenter.onLocationSettingsSatisfied();
            }
        });


        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // location settings can be resolved, prompt the user a dialog to turn them on
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        requestLocationSettingsChange(resolvable);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The presenter is created before the layout is inflated because the touch and click
        // listeners set up below call into it.
        super.onCreate(icicle);
        AppStartupEventsLogger.screenLockShown();

        // enable translucent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logger.debug("JW SPIScreenLockActivity onCreate");
        sPIScreenLockPresenter = new SPIScreenLockPresenterImpl(this);

        setContentView(2131493194);

        lockOutScreenContainer = findViewById(R.id.lock_out_screen_container);
        // All lock-screen views are looked up inside the container rather than the whole window;
        // the map surface is the only view found at window level.
        debugLocationContainer = lockOutScreenContainer.findViewById(R.id.debug_location_container);
        debugDevice = (TextView) lockOutScreenContainer.findViewById(R.id.debug_device);
        debugRawLocation = (TextView) lockOutScreenContainer.findViewById(R.id.debug_raw_location);
        debugMapMatchingLocation = (TextView) lockOutScreenContainer.findViewById(R.id.debug_matching_location);
        debugGPSStatusColor = lockOutScreenContainer.findViewById(R.id.gps_status_color);

        icoWarningImage = (ImageView) lockOutScreenContainer.findViewById(R.id.screen_lock_warning_icon);
        scoutLogo = (ImageView) lockOutScreenContainer.findViewById(R.id.scout_logo);
        connectionText = (TextView) lockOutScreenContainer.findViewById(R.id.connected_text);

        // Every touch on the container notifies the presenter, but returning false leaves the
        // event unconsumed so normal touch handling still runs.
        lockOutScreenContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sPIScreenLockPresenter.onScreenTouched();
                return false;
            }
        });
        statusTextView = (TextView) lockOutScreenContainer.findViewById(R.id.status_text);
        statusTextView.setOnClickListener(view -> sPIScreenLockPresenter.onTextClicked());
        sunsetTextView = (TextView) lockOutScreenContainer.findViewById(R.id.sunset_text);
        usbImageView = (ImageView) lockOutScreenContainer.findViewById(R.id.usb_icon);

        mapSurfaceView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        // The map starts at zoom level 6 with finger input disabled; map gestures reach it only
        // through handleUITouch.
        mapSurfaceView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        mapSurfaceView.disableTouch(true);
        updateMapViewZoomLevel(6);

        logger.debug("GPS-0 SPIScreenLockActivity add location listener : {}", this);
        // Registered here and removed in onDestroy, so location callbacks arrive for the whole
        // life of the activity.
        TnLocationManager.getInstance().addListener(this);

        secretDetector.reset();

        deviceStateManager = new DeviceStateManager(this);
        // The presenter is passed as the receiver's listener, which works because
        // SPIScreenLockPresenter extends DeviceStateListener.
        deviceStateManager.startReceiver(sPIScreenLockPresenter);

        boolean suspendAudio = UserProfileDao.getInstance().isAudioSuspendDuringCall();
        // Copies the user's stored audio-suspend-during-call preference into the shared audio
        // player each time this screen is created.
        TnAudioPlayer.getInstance().setAudioSuspendDuringCall(suspendAudio);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations, sets the exit flag through stopMapUpdate, stops the
        // device-state receiver, then records the dismissal and a disconnect for the rating
        // feature.
        super.onDestroy();
        TnLocationManager.getInstance().removeListener(this);
        TnLog.log(LogEnum.LogPriority.info, this.getClass(), "onDestroy StopMapUpdate");
        stopMapUpdate();
        deviceStateManager.stopReceiver();
        AppStartupEventsLogger.screenLockDismissed();
        AppRatingFeatureManager.setAppDisconnect(true);
    }

    @Override
    protected void onResume() {
        // pauseThread is cleared here and set again in onPause, so it is true only while the
        // activity is paused.
        pauseThread = false;
        super.onResume();
        logger.debug("JW SPIScreenLockActivity onResume");
        sPIScreenLockPresenter.onViewResume();
        // Two connection checks depending on head-unit kind: for a non-Waikiki unit, a false
        // isHUAppConnected leaves the screen; for a Waikiki unit, a false
        // LahainaUtils.isHUConnected does. Any other combination keeps the screen open.
        if ((!SPIService.isWaikikiHU() && !SPIHUStatusManager.getInstance().isHUAppConnected()) || (SPIService.isWaikikiHU() && !LahainaUtils.isHUConnected())) {
            logger.debug("JW SPIScreenLockActivity onResume NOT isHUAppConnected");
            BaseFragmentActivity.topActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the back stack down to the dashboard and finishes this screen, so a
                    // disconnected head unit never leaves the user on the lock screen.
                    BaseFragmentActivity.clearPreviousActivities(DashboardActivity.class);
                    finish();
                    System.out.println("headunit not connected, SPICommandManager clear previous activity!");

                }
            });

        }
    }

    @Override
    protected void onPause() {
        pauseThread = true;
        super.onPause();
        sPIScreenLockPresenter.onViewPause();
    }

    /**
     * Static launcher for the lock screen: a null owner is logged and returns false; otherwise the
     * activity starts with SINGLE_TOP so an instance already on top is reused instead of stacked.
     */
    public static boolean execute(Activity owner) {
        logger.debug("SPIScreenLockActivity execute");
        if (owner == null) {
            TnLog.log(LogEnum.LogPriority.info, SPIScreenLockActivity.class, "ownerActivity is null");
            return false;
        }
        Intent i = getBaseIntent(owner, SPIScreenLockActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.startActivity(i);
        return true;
    }

    /**
     * Shows the Play Services resolution dialog; the SendIntentException it may throw is caught
     * and ignored by the failure listener above.
     */
    private void requestLocationSettingsChange(ResolvableApiException resolvable) throws IntentSender.SendIntentException {
        resolvable.startResolutionForResult(
                SPIScreenLockActivity.this,
                REQUEST_CHECK_SETTINGS);
    }

    @Override
    public void requestNetworkSettingsChange() {
        // Opens the general system Settings screen rather than a network-specific page, tagged
        // with REQUEST_CHECK_NETWORK_SETTINGS.
        Intent intentSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivityForResult(intentSettings,REQUEST_CHECK_NETWORK_SETTINGS);
    }


    @Override
    public boolean onPreExecute(String id) {
        return false;
    }

    /**
     * No model backs this screen, so createModel returns null.
     */
    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void onPostExecuteSuccessful(String id) {
    }


    @Override
    protected void onClickDelegate(View view) {
    }

    /**
     * Left empty so the back button cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {

    }

    private GLMapSurfaceView mapSurfaceView = null;

    /**
     * Like the other map helpers, this does nothing while mapSurfaceView is null.
     */
    public void updateMapViewZoomLevel(float zoomLevel) {
        if (null != mapSurfaceView) {
            mapSurfaceView.setZoomLevel(zoomLevel, false);
        }
    }

    /**
     * Returns 0 when there is no map view, which callers cannot tell apart from a real zoom of 0.
     */
    public float getMapViewZoomLevel() {
        float zoomLevel = 0;
        if (null != mapSurfaceView) {
            zoomLevel = mapSurfaceView.getZoomLevel() ;
        }
        return zoomLevel;
    }

    public void setMapOrientation(final String mode) {
        if (null != mapSurfaceView) {
            // Matching is exact and case-sensitive; any other string leaves the render mode
            // unchanged, and a null mode throws once the map exists.
            if (mode.equals("2D_NORTH"))
                mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m2dNorthUp);
            else if (mode.equals("2D_VEHICLE_HEADING"))
                mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m2dHeadingUp);
            else if (mode.equals("3D_NORTH"))
                mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m3dNorthUp);
            else if (mode.equals("3D_VEHICLE_HEADING"))
                mapSurfaceView.setRenderMode(GLMapSurfaceView.RenderMode.m3dHeadingUp);
        }
    }

    public float getDefaultZoomLevel() {
        float zoomLevel = 0;
        if (null != mapSurfaceView) {
            zoomLevel = mapSurfaceView.getDefaultZoomLevel();
        }
        return zoomLevel;
    }

    /**
     * Outside navigation a weak GPS hides the vehicle and otherwise a sprite is shown. In
     * navigation the profile's car icon selects a model with a ".grey_mod" or ".mod" suffix, so a
     * model "sedan" with weak GPS becomes "sedan.grey_mod". The map then follows the last known
     * location, or moves to lookUpLocation when not following.
     */
    public void updateVehicleModel() {
        if (null != mapSurfaceView) {
            if (NavGuidanceService.isInNavigationMode() == false) {
                if (isGpsWeek)
                    mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
                else
                    mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.sprite);
            } else {
                String type = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon);
                String model = MapEngineAsset.getInstance().getCarModel(type).model;
                if (isGpsWeek)
                    model = model + ".grey_mod";
                else
                    model = model + ".mod";

                mapSurfaceView.setVehicleMode(GLMapSurfaceView.VehicleMode.car);
                mapSurfaceView.addCarModel(null, model);
            }


            if (this.isFollowVechile) {
                Location vehicleLocation = TnLocationManager.getInstance().getLastKnownLocation();
                mapSurfaceView.setVehicleLocation(vehicleLocation, false, true, true);
            } else {
                // When not following the vehicle and no look-up point is set, the map is left
                // where it is.
                if (null != lookUpLocation)
                    mapSurfaceView.moveTo(lookUpLocation);
            }
        }
    }

    private boolean isFollowVechile = true;
    private LatLon lookUpLocation;
    private Handler compressHandler = null;
    private final String compressKey = "compressImage";
    /**
     * exitThread is set by stopMapUpdate, pauseThread tracks onPause/onResume, and resized becomes
     * true once resizeMapView has applied new layout params.
     */
    private boolean resized = false, exitThread = false, pauseThread = false;
    private ByteArrayOutputStream screenshot;

    /**
     * Only raises the exit flag; it does not touch the map view itself.
     */
    public void stopMapUpdate() {
        exitThread = true;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location fixes move the map vehicle only when map snapshots are supported; otherwise
        // they are dropped.
        if (SPIConnectivityManager.isMapSnapShotSupported()) {
            if (null != mapSurfaceView)
                mapSurfaceView.setVehicleLocation(location, false, true, true);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (SPIConnectivityManager.isMapSnapShotSupported()) {
            // Out-of-service and temporarily-unavailable are treated as the provider being
            // disabled; an AVAILABLE status does not clear isGpsWeek, only onProviderEnabled does.
            if (status == LocationProvider.OUT_OF_SERVICE ||
                    status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                onProviderDisabled(provider);
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The flag is updated even when snapshots are unsupported, so a later updateVehicleModel
        // call sees the current GPS state.
        isGpsWeek = false;
        if (SPIConnectivityManager.isMapSnapShotSupported()) {
            SPIScreenLockActivity.this.updateVehicleModel();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        isGpsWeek = true;
        if (SPIConnectivityManager.isMapSnapShotSupported()) {
            updateVehicleModel();
        }
    }

    public ByteArrayOutputStream getScreenShot() {
        // Reads the screenshot under mutex so callers see the reference consistently with any
        // writer that locks the same object.
        synchronized (mutex) {
            return this.screenshot;
        }
    }

    private class SecretDetector {
        private int count;
        private Type waitFor;

        /**
         * Puts the detector back to waiting for a DoubleTap with a zero count; onCreate calls it
         * once at startup.
         */
        public void reset() {
            waitFor = Type.DoubleTap;
            count = 0;
        }
    }

    public enum Type {
        LongPress, DoubleTap
    }

    final private Object mutex = new Object();

    @Override
    public void updateConnectivityStatus(boolean isWifiActive, boolean isActive) {
        // Map data is refreshed when either Wi-Fi or another connection is active and snapshots
        // are supported; there is no null check here, so it relies on onCreate having set
        // mapSurfaceView.
        boolean enable = isWifiActive || isActive;

        if (SPIConnectivityManager.isMapSnapShotSupported() && enable) {
            mapSurfaceView.refreshMapData();
        }
    }

    public void addAnnotation(LatLon point) {

        if (null != mapSurfaceView) {
            // Each call decodes the marker bitmap again and adds a new annotation with id 0.
            GLMapImageAnnotation ann = new GLMapImageAnnotation(this, 0, BitmapFactory.decodeResource(this.getResources(), 2131231798), point);
            mapSurfaceView.addAnnotation(ann);
        }
    }

    /**
     * The null check runs on the caller's thread, but the layout change is posted to the UI
     * thread, so this may be called from other threads; width and height are pixel sizes for
     * FrameLayout params.
     */
    public void resizeMapView(int width, int height) {
        if (null != mapSurfaceView) {
            final int w = width;
            final int h = height;
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    mapSurfaceView.setLayoutParams(params);
                    resized = true;
                }
            });
        }

    }

    public void mapViewLookAt(LatLon point) {
        if (null != mapSurfaceView) {
            mapSurfaceView.moveTo(point);
        }
    }

    public void enableMapLayers(boolean enableTraffic, boolean enableLabel) {
        if (null != mapSurfaceView) {
            // Only traffic and labels come from the arguments; the other three layer flags are
            // fixed at true, true and false.
            mapSurfaceView.setLayer(enableTraffic, true, true, enableLabel, false);
        }
    }

    public void enableRoutes(String[] routes) {
    }

    public void handleUITouch(int type, float x, float y) {
        // Builds a synthetic event with zero down and event times and no meta state, using type as
        // the action, and hands it straight to the map; mapSurfaceView must be non-null here.
        MotionEvent motionEvent = MotionEvent.obtain(0, 0, type, x, y, 0);
        mapSurfaceView.onTouchEvent(motionEvent);
    }

    /**
     * Refreshes the debug panel from the logger's raw and map-matched location strings and colours
     * the status swatch from the GPS connection state: 4 and 8 each get their own colour and every
     * other state shares a third.
     */
    private Runnable locationLoggerRunnable = new Runnable() {
        @Override
        public void run() {
            debugRawLocation.setText(LocationLoggerService.getInstance().getRawLocationDisplayString());
            debugMapMatchingLocation.setText(LocationLoggerService.getInstance().getMapMatchingLocationDisplayString());
            int statusColor;
            switch (LocationLoggerService.getInstance().getGPSConnectionState()) {
                case 4:
                    statusColor = 2131099958;
                    break;
                case 8:
                    statusColor = 2131099964;
                    break;
                default:
                    statusColor = 2131099960;
            }
            debugGPSStatusColor.setBackgroundColor(ContextCompat.getColor(SPIScreenLockActivity.this, statusColor));
        }
    };
}
