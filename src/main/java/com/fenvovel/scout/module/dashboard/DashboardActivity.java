/*
 * Runs the dashboard screen: a small map preview, Home, Work and resume-trip buttons with cached
 * ETAs, and a row of category shortcuts, each built twice so the portrait and landscape copies can
 * be swapped by visibility. onCreate builds the views and the map, while onResume re-registers the
 * listeners that onPause removes, refreshes the ETA buttons and posts a dashboard rebuild when
 * cached data is older than a day. Background work is requested through postAsync with names from
 * the Actions enum, and the onPreExecute and onPostExecute callbacks switch on those names; names
 * starting with "common" go to CommonSearchActivityHelper instead. Connectivity, Bluetooth,
 * location-settings and bus events all end in handleRequiredSystemSettings, which asks
 * MapBannersManager to pick a banner, and MapBannersManager calls back through
 * onMapBannerActionRequired so a click action can be attached to the banner.
 */
package com.fenvovel.scout.module.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.calendar.CalendarEvent;
import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.core.calendar.CalendarSettings;
import com.fenvovel.core.calendar.CalendarStatusListener;
import com.fenvovel.core.connectivity.BluetoothConnectivityManager;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.AppStartupEventsLogger;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapListener;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.MapSelectedPickable;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.accessoryconnected.HuBluetoothConnectionEvent;
import com.fenvovel.scout.module.accessoryconnected.HuConnectedEvent;
import com.fenvovel.scout.module.accessoryconnected.UsbAccessoryEvent;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.address.list.AddressListActivity;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.dsr.DsrActivity;
import com.fenvovel.scout.module.login.CarConnectActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.map.resource.GLMapResourceJobFactory;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.screenlock.SPIScreenLockGuidanceActivity;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.module.splash.SplashActivity;
import com.fenvovel.scout.service.cache.CachedDataManager;
import com.fenvovel.scout.service.cache.MapRefreshListener;
import com.fenvovel.scout.service.status.HandsetStatusService;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.notification.SystemNotification;
import com.fenvovel.scout.util.notification.SystemNotificationChannel;
import com.fenvovel.scout.util.notification.SystemNotificationContent;
import com.fenvovel.scout.util.notification.SystemNotificationPendingIntent;
import com.fenvovel.scout.util.notification.SystemNotificationProperties;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.sunset.SunsetManager;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.UserCredentials;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements several listener interfaces, so the activity itself is what gets registered: with
 * CalendarManager in syncCalendarEvents, with TnConnectivityManager in onResume, and with the map
 * view in onCreate. It also receives MapBannersManager callbacks.
 */
public class DashboardActivity extends BaseFragmentActivity implements CalendarStatusListener, TnConnectivityListener, GLMapListener, MapBannersManager.MapBannerListener, MapRefreshListener
{
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Public static one-shot flag: onResume clears it before starting
     * SPIScreenLockGuidanceActivity, so the guidance screen opens once for each time the flag is
     * set.
     */
    public static boolean shouldStartGuidanceActivity = false;

    /**
     * Static because execute sets it from the calling activity's intent before this activity
     * exists. onCreate reads it afterwards, so a reused instance that only gets onNewIntent does
     * not act on it.
     */
    private static boolean isLaunchDsr = false;
    /**
     * Static so initSPICommandManager runs once for each process, not once for each dashboard
     * instance that onCreate builds.
     */
    private static boolean isSPICommandManagerInitialized = false;

    private static final String TAG = DashboardActivity.class.getSimpleName();

    /**
     * Location at which onCurrentLocationChanged last posted buildDashboardRequest. It suppresses
     * repeat requests until the device moves more than 500 away from it. updateAddressInformation
     * resets it to null when the verified location is less than a day old.
     */
    private Location lastLocationSentDashboardRequest = null;

    private CommonSearchActivityHelper commonSearchActivityHelper;
    
    /**
     * Once true, onCurrentLocationChanged ignores further location updates. onPause resets it, so
     * every resume re-centres the map on the next location.
     */
    private boolean mapAlreadyCenteredOnCurrentParkingLocation;

    /**
     * Created lazily and kept so that onPause can remove exactly the instance that onResume added.
     */
    private BluetoothConnectivityManager.BluetoothConnectivityListener bluetoothConnectivityListener;

    /**
     * Like the Bluetooth listener, built once and handed to the application object on each resume.
     * onPause clears it by setting null on the application object.
     */
    private TnApplication.LocationSettingsChangedListener locationSettingsChangedListener;

    private MapBannersManager mapBannersManager;

    private RelativeLayout mapBannerLayout;

    /**
     * Only touches the registration status, and only when LahainaUtils reports the user as not
     * registered.
     */
    private void initSPICommandManager()
    {
        logger.debug(TAG + ": devuser: init spi @ DashboardActivity");
        if(LahainaUtils.isUserNotRegistered()){
            UserCredentials userCredentials = UserContextDao.getInstance().getUserCrendentials();
            setRegistrationStatusBasedOnUserCredentials(userCredentials);
        }
    }

    /**
     * Null credentials fall to the else branch, so anything other than a non-null ANONYMOUS
     * credential is reported as EMAIL_LOGIN.
     */
    private void setRegistrationStatusBasedOnUserCredentials(UserCredentials userCredentials){
        if(userCredentials != null && userCredentials.getType() == CredentialType.ANONYMOUS){
            HandsetStatusService.getInstance().setRegistrationStatus(HandsetStatusService.RegistrationStatus.ANONYMOUS_LOGIN);
        } else {
            HandsetStatusService.getInstance().setRegistrationStatus(HandsetStatusService.RegistrationStatus.EMAIL_LOGIN);
        }
    }

    /**
     * Undefined is only the starting value, so the first updateConnectivityStatus call always
     * counts as a change and refreshes the UI.
     */
    enum NetworkStatusType
    {
        Undefined,
        Available,
        Unavailable
    }

    private NetworkStatusType lastNetworkStatus = NetworkStatusType.Undefined;

    /**
     * Zero lets the first request through the 10-second throttle in onCurrentLocationChanged,
     * because the current time minus 0 is far above 10000.
     */
    private long lastBuildDashboardRequestTime = 0;

    /**
     * The ordinals are the request codes: none 0, home 1, work 2, favorite 3,
     * locationSettingsChangeRequest 4, networkSettingsChangeRequest 5. Inserting or reordering
     * constants changes every later code, for both the requests sent and the checks in
     * onActivityResult.
     */
    enum RequestCodes
    {
        none,
        home,
        work,
        favorite,
        locationSettingsChangeRequest,
        networkSettingsChangeRequest,
    }

    /**
     * Its name is the intent extra key under which a Location parcelable is read by
     * onCurrentLocationChanged and, as a fallback, by setButtonStatus.
     */
    enum Keys
    {
        currentLocation,
    }

    /**
     * The constant names are the strings passed to postAsync. The callbacks turn them back into
     * constants with valueOf, so renaming a constant changes the action string.
     */
    enum Actions
    {
        buildDashboardRequest,
        requestFindMe,
        requestHomeEta,
        requestWorkEta,
        requestLastTripEta,
        updateCurrentLocationAction,
        gpsProviderDisabled,
    }

    /**
     * Stores the source's launchDsr extra in the static field. It marks sourceActivityType true
     * only when called from SplashActivity, CarConnectActivity or MovingMapActivity, and clears
     * both FTUE flags. CLEAR_TOP with SINGLE_TOP brings an existing dashboard forward through
     * onNewIntent instead of stacking a second one. It always returns true.
     */
    public static boolean execute(final Activity sourceActivity)
    {
        isLaunchDsr = sourceActivity.getIntent().getBooleanExtra(CommonKeys.launchDsr.name(), false);
        Intent intent = getBaseIntent(sourceActivity, DashboardActivity.class);
        intent.putExtra(CommonKeys.sourceActivityType.name(), (sourceActivity instanceof SplashActivity || sourceActivity instanceof CarConnectActivity || sourceActivity instanceof MovingMapActivity));
        UserContextDao.getInstance().clearFTUEInDisplay();
        UserContextDao.getInstance().clearShowFTUEFlag();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sourceActivity.startActivity(intent);
        return true;
    }

    /**
     * Anything that is not landscape counts as portrait, including an undefined orientation.
     */
    private boolean isPortrait()
    {
        Configuration configuration = this.getResources().getConfiguration();
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Both orientation layouts live in the same content view, so a configuration change only needs
     * to swap their visibility.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setOrientationLayout();
    }

    /**
     * Exactly one pair of drive and place layouts is visible at a time. Every update method still
     * writes both copies, so a later rotation shows current data.
     */
    private void setOrientationLayout()
    {
        if(isPortrait())
        {
            findViewById(R.id.dashboard0DriveLayout_portrait).setVisibility(View.VISIBLE);
            findViewById(R.id.dashboard0PlaceLayout_portrait).setVisibility(View.VISIBLE);
            findViewById(R.id.dashboard0DriveLayout_landscape).setVisibility(View.GONE);
            findViewById(R.id.dashboard0PlaceLayout_landscape).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.dashboard0DriveLayout_portrait).setVisibility(View.GONE);
            findViewById(R.id.dashboard0PlaceLayout_portrait).setVisibility(View.GONE);
            findViewById(R.id.dashboard0DriveLayout_landscape).setVisibility(View.VISIBLE);
            findViewById(R.id.dashboard0PlaceLayout_landscape).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The traffic preference is read before super.onCreate so that onResume has a baseline to
     * compare with and only rebuilds the traffic layer when the setting changed.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        isTrafficPreferenceOn = SPIUtil.isTrafficPreferenceOn();
        AppStartupEventsLogger.dashboardScreenHSShown();
        // Start the initial download of the configurable feature files.
        ConfigurableFeaturesManager.getInstance().handleInitDownload();
        if (!isSPICommandManagerInitialized) {
            initSPICommandManager();
            isSPICommandManagerInitialized = true;
        }

        ((TnApplication) getApplication()).setFtueFlag(false);
        FtueActivity.finishActivity();
        super.onCreate(savedInstanceState);
        // originalRequestedOrientation is still -1 from its field initializer, which is Android's
        // value for an unspecified requested orientation.
        setRequestedOrientation(originalRequestedOrientation);
        
        logger.debug("Dashboard sgl build info= {}", ScoutContextHelper.getInstance().getBuildInfo());
        
        // The launch counter grows only on a fresh start, not when the activity is recreated with
        // saved state.
        if(savedInstanceState == null)
        {
            DashboardDao.getInstance().setAppLaunchTimes((int) (DashboardDao.getInstance().getAppLaunchTimes() + 1));
        }
        
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);

        // The content view has to be set before addCategoryView and every findViewById call that
        // follows.
        this.setContentView(2131492934);
        addCategoryView();
        final String FONT_PATH = "freetype_font_path";
        // The font path from the system property is only logged.
        String fontPath = System.getProperty(FONT_PATH);
        logger.debug("JW font path {}", fontPath); 

        // Touch is turned off on the map. A tap on the map view is handled in onClickDelegate,
        // which opens MapActivity. The default zoom level of 4 is the level
        // onCurrentLocationChanged resets to.
        GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
        mapView.init(GLMapResourceJobFactory.getInstance(), R.id.commonMapSurfaceViewBlankLayer);
        mapView.disableTouch(true);
        mapView.setMapListener(this);
        mapView.setDefaultZoomLevel(4);
        ((TextView)findViewById(R.id.commonMapCopyright)).setText(ScoutContextHelper.getInstance().getMapCopyright());

        // At this point lastNetworkStatus is still Undefined, so setButtonStatus receives false
        // and every dashboard button starts disabled until onResume reports connectivity.
        updateAddressInformation();

        KontagentLogger.INSTANCE.addCustomEvent("Global", "Dashboard_Screen_Displayed");
        
        setOrientationLayout();

		if(isLaunchDsr)
		{
			DsrActivity.execute(this, null);
		}

        // Only registers for calendar updates when the profile setting allows calendar
        // notifications.
        syncCalendarEvents();

        handleRequestedPopups();

		// The settings check is only started when location permission exists but location is
		// switched off. Its result listeners update the banner manager created below.
		if(PermissionManager.isLocationPermissionGranted() &&
				!TnLocationManager.getInstance().isLocationEnabled()){
			requestLocationSettingsChange();
		}

		// The banner manager must exist before onResume, which calls handleRequiredSystemSettings
		// right away.
		mapBannerLayout = (RelativeLayout) findViewById(R.id.dashboard_map_banner);
		mapBannersManager = new MapBannersManager(mapBannerLayout);
		mapBannersManager.setMapBannerListener(this);
    }

    /**
     * The common path for the Bluetooth, location-settings, network-settings, bus-event and
     * activity-result triggers: MapBannersManager decides which banner, if any, to show.
     */
    private void handleRequiredSystemSettings()
	{
		mapBannersManager.handleShowingMapBannerOnMap();
	}

	/**
	 * The sunset banner is shown only when SunsetManager reports the target date. Otherwise
	 * nothing changes.
	 */
	private void handleSunsetMessage(){
		if(SunsetManager.getInstance().isSunsetTargetDate()){
			mapBannersManager.showSunsetMessageMapBanner();
		}
	}

    /**
     * The application object holds one location-settings listener, so this sets rather than adds.
     * The explicit null in onPause keeps the application from calling a paused dashboard.
     */
    private void initLocationConnectivityListener() {
        if(locationSettingsChangedListener == null) {
            locationSettingsChangedListener =
                    new TnApplication.LocationSettingsChangedListener() {
                        @Override
                        public void onSettingsLocationChanged() {
                            handleRequiredSystemSettings();
                        }
                    };
        }
        TnApplication scoutApp = TnApplication.application;
        scoutApp.setLocationSettingsChangedListener(locationSettingsChangedListener);
        return;
    }

	/**
	 * Both the on and off callbacks only re-evaluate banners. Adding on every resume is balanced
	 * by the removal in onPause, because the same listener instance is reused.
	 */
	private void initBluetoothConnectivityListener() {
    	if(bluetoothConnectivityListener == null) {
			bluetoothConnectivityListener =
					new BluetoothConnectivityManager.BluetoothConnectivityListener() {
						@Override
						public void onBluetoothTurnedOn() {
							// Bluetooth is turned on...
							handleRequiredSystemSettings();
						}

						@Override
						public void onBluetoothTurnedOff() {
							// Bluetooth is turned off ...
							handleRequiredSystemSettings();
						}
					};
		}
		BluetoothConnectivityManager.getInstance().
				addBluetoothConnectivityListener(bluetoothConnectivityListener);
		return;
	}

	/**
	 * Asks the Play services settings client whether the high-accuracy location request can be
	 * met. Success removes the current banner. A resolvable failure opens the system dialog under
	 * request code locationSettingsChangeRequest, which onActivityResult answers by re-evaluating
	 * banners. Any other failure, or a dialog that cannot be launched, re-evaluates banners
	 * directly.
	 */
	private void requestLocationSettingsChange(){
    	// Needed because inside the anonymous listener "this" refers to the listener, while
    	// startResolutionForResult needs the activity.
    	final DashboardActivity contextRef = this;

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(TnLocationManager.getInstance().highAccurateLocationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this)
                        .checkLocationSettings(builder.build());

        // Registering with the activity as the first argument ties the listener's lifetime to this
        // activity.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied
            	DashboardActivity.this.mapBannersManager.removeMapBanner();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        // Show the dialog to ask
                        // user to change the location settings
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(contextRef, RequestCodes.locationSettingsChangeRequest.ordinal());
                    } catch (IntentSender.SendIntentException sendEx) {
						DashboardActivity.this.handleRequiredSystemSettings();
                    }
				} else{
					DashboardActivity.this.handleRequiredSystemSettings();
				}
            }
        });

    	return;
	}

    /**
     * Only logs the outcome of requestBatteryOptimization.
     */
    private void handleRequestedPopups()
    {
       boolean batteryRequested = requestBatteryOptimization();
       if (!batteryRequested) {
           logger.debug("battery optimization NOT requested");
       } else {
           logger.debug("battery optimization requested");
       }

    }

    /**
     * Returns false, so handleRequestedPopups logs the not-requested message.
     */
    private boolean requestBatteryOptimization()
    {
        boolean successfullyRequested = false;
        return successfullyRequested;        
    }

    /**
     * The bus registration made in onResume is undone only here, so bus events keep arriving while
     * the activity is paused. Clearing the calendar listener stops the CalendarManager singleton
     * from holding on to this activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dismissMessageDialog();
        EventBus.getDefault().unregister(this);
        CalendarManager.getInstance().setCalendarStatusListener(null);
    }

    /**
     * Turns on update registration and automatic re-sync, makes this activity the status listener
     * and starts a sync. The events come back through the CalendarStatusListener methods at the
     * end of this class.
     */
    private void syncCalendarEvents()
    {
        if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification))
        {
            CalendarSettings settings = new CalendarSettings();
            settings.registerForCalendarUpdates = true;
            settings.enableAutoCalendarReSync = true;
            CalendarManager.getInstance().setCalendarSettings(settings);
            CalendarManager.getInstance().setCalendarStatusListener(this);
            CalendarManager.getInstance().syncCalendar();
        }
    }
    
    /**
     * The two flags collapse into one status: for example (false, true) gives Available and
     * (false, false) gives Unavailable. Work is done only when the status differs from the last
     * one, so repeated reports of the same state are ignored.
     */
    @Override
    public void updateConnectivityStatus(boolean networkAvailable, boolean isWifiAvaliable)
    {
        NetworkStatusType currentNetworkStatus = (networkAvailable || isWifiAvaliable) ? NetworkStatusType.Available : NetworkStatusType.Unavailable;
        
        if(lastNetworkStatus != currentNetworkStatus)
        {
            lastNetworkStatus = currentNetworkStatus;
            
            // The runnable reads lastNetworkStatus when it runs, not when it was posted, so if the
            // status flips again first it draws the newest value.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    updateOneBoxDisplay(lastNetworkStatus == NetworkStatusType.Available);
                    setButtonStatus(lastNetworkStatus == NetworkStatusType.Available);
                }
            });

            // The map is reloaded only on a change to Available, and this call is made on the
            // calling thread rather than through runOnUiThread.
            if(lastNetworkStatus == NetworkStatusType.Available)
            {
                GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
                if(mapView != null)
                {
                    mapView.refreshMapData();
                }
            }
        }
    }

    @Override
    public void doRefreshMap()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
                mapView.refreshMapData();
                ((TextView)findViewById(R.id.commonMapCopyright)).setText(ScoutContextHelper.getInstance().getMapCopyright());
    
                UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.MapSourceTmp, "");
                UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.AddressSourceTmp, "");

            }
        });
    }

    /**
     * Only the two exact status strings are handled and any other value is ignored. A connection
     * forces the accessory banner into SHOW before re-evaluating. A disconnection removes the
     * current banner only when that banner is the accessory one, leaving other banners in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectionChanged(HuBluetoothConnectionEvent event) {
        logger.debug("{} AccessoryConnected onBluetoothConnectionChanged event: {}", TAG, event.getHuBluetoothConnectionStatus());
        final String status = event.getHuBluetoothConnectionStatus();
        if (status.equals("HU_BT_DEVICE_CONNECTED")) {
            mapBannersManager.setAccessoryConnectBannerState(AccessoryConnectBannerState.SHOW);
            handleRequiredSystemSettings();
        } else if (status.equals("HU_BT_DEVICE_DISCONNECTED")) {
            if (mapBannersManager.isAccessoryConnectedBannerDisplayed()) {// hide the banner if it was displayed / visible
                mapBannersManager.removeMapBanner();
            }
        }
    }

    /**
     * The connected flag is only logged. Banners are re-evaluated only while the detecting-car
     * banner is the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHUConnected(HuConnectedEvent event) {
        logger.debug("{} AccessoryConnected onHUConnected event: {}", TAG, event.isHuConnected());
        if (mapBannersManager.getBannerType() == BannerType.DETECTING_CAR_BANNER) {
            handleRequiredSystemSettings();
        }
    }

    /**
     * Every USB accessory action, whatever its value, forces the accessory banner into SHOW and
     * re-evaluates banners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsbAccessoryActionReceived(UsbAccessoryEvent event){
        logger.debug("{} AccessoryConnected onUsbAccessoryActionReceived event: {}", TAG, event.getUsbAction());
        mapBannersManager.setAccessoryConnectBannerState(AccessoryConnectBannerState.SHOW);
        handleRequiredSystemSettings();
    }

    /**
     * Traffic setting last applied to the map. onCreate seeds it and onResume updates it when the
     * preference changes.
     */
    private boolean isTrafficPreferenceOn;
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume runs many times, while EventBus refuses a second registration of the same
        // subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The traffic layer, refresh interval and traffic overlay are reconfigured only when the
        // preference changed since the last resume, and fresh traffic is fetched only when traffic
        // is turned on.
        boolean isTrafficPreferenceOnTemp = SPIUtil.isTrafficPreferenceOn();
        if(isTrafficPreferenceOnTemp != isTrafficPreferenceOn)
        {
            isTrafficPreferenceOn = isTrafficPreferenceOnTemp;
            GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
            if(mapView != null)
            {
                mapView.setLayer(isTrafficPreferenceOn, isTrafficPreferenceOn, false, false, false);
                mapView.setTrafficUpdateInterval(LahainaUtils.getTrafficRefreshInterval());
                mapView.enableTraffic(isTrafficPreferenceOn);
                if(isTrafficPreferenceOn)
                {
                    mapView.updateTraffic();
                }
            }
        }

        boolean audioSuspendDuringCall = UserProfileDao.getInstance().isAudioSuspendDuringCall();
        TnAudioPlayer.getInstance().setAudioSuspendDuringCall(audioSuspendDuringCall);
        // These listeners are removed in onPause, so each resume must register them again.
        initLocationConnectivityListener();
        initBluetoothConnectivityListener();
        updateMapSource();

        TnConnectivityManager.getInstance().addListener(this);
        // Querying the current state right after subscribing makes the buttons reflect
        // connectivity at once instead of waiting for the next change.
        updateConnectivityStatus(TnConnectivityManager.getInstance().isNetworkAvailable(), TnConnectivityManager.getInstance().isWifiAvailable());
        
        // The same flag shows the resume-trip button but hides Home and Work. With a valid last
        // trip, only the resume button is visible; without one, Home and Work are shown instead.
        boolean isValid = isLastTripDestinationValid();
        updateEtaForLastTrip(isValid);
        updateEtaForHome(isValid);
        updateEtaForWork(isValid);

        long lastUpdateTime = DashboardDao.getInstance().getLastUpdateTime();
        // 60*60*24*1000 is 86,400,000 ms, one day. Data updated 25 hours ago fails this check and
        // triggers buildDashboardRequest, while data from 23 hours ago is kept.
        if(System.currentTimeMillis() - lastUpdateTime < 60 * 60 * 24 * 1000)
        {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "local data is good enough");
        }
        else
        {
            postAsync(Actions.buildDashboardRequest.name());
        }
        
        // The sourceActivityType extra set by execute or onNewIntent is removed after the first
        // resume that sees it.
        if(getIntent().getBooleanExtra(CommonKeys.sourceActivityType.name(), false))
        {
            getIntent().removeExtra(CommonKeys.sourceActivityType.name());
        }

        // Reattach the SPI protocol while a head unit is connected
        boolean isWaikikiHUConnected = SPIService.isWaikikiHU() && LahainaUtils.isHUConnected();
        if (SPIHUStatusManager.getInstance().isHUAppConnected() || isWaikikiHUConnected) {
            SPICommandManager.getInstance().reattach();
        }

        // Calendar notifications are rescheduled on each resume when the profile allows them. A
        // null event map skips the loop.
        if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification)) {
            if(CalendarManager.getInstance().getCalendarEvents() != null) {
                for (CalendarEvent event : CalendarManager.getInstance().getCalendarEvents().values()) {
                    event.scheduleEventNotification();
                }
            }
        }

        // Banners are re-evaluated on every resume, because settings may have changed while the
        // activity was in the background.
        handleRequiredSystemSettings();

        handleSunsetMessage();

        if (shouldStartGuidanceActivity) {
            shouldStartGuidanceActivity = false;
            startActivity(new Intent(this, SPIScreenLockGuidanceActivity.class));
        }
    }

    /**
     * Runs only when at least one temporary source attribute is non-blank. The temporary values
     * are copied to MapSource and AddressSource only when SyncDataVersion returns true, and
     * doRefreshMap blanks the temporary values afterwards.
     */
    private void updateMapSource()
    {
        if(!(UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSourceTmp).trim().length() == 0 &&
                UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSourceTmp).trim().length() == 0))
        {
            CachedDataManager manager = CachedDataManager.getInstance();
            if(manager.SyncDataVersion(this))
            {
                UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.MapSource, UserContextDao.getInstance().getDataAttribute(
                        UserContextDao.DataAttribute.MapSourceTmp));
                UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.AddressSource,
                        UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSourceTmp));
            }
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP the existing instance keeps its original intent, so only the
     * sourceActivityType flag is copied across from the new one. Any other extra in the new intent
     * is not carried over.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        getIntent().putExtra(CommonKeys.sourceActivityType.name(), intent.getBooleanExtra(CommonKeys.sourceActivityType.name(), false));
    }

    /**
     * The dismissed-banner list is cleared so that dismissed banners can show again after the next
     * resume. The connectivity, cache, Bluetooth and location-settings listeners are detached
     * here, and onResume reattaches them.
     */
    @Override
    protected void onPause()
    {
        super.onPause(); 
        mapBannersManager.getDismissedBannerList().clear();
        mapAlreadyCenteredOnCurrentParkingLocation = false;
        TnConnectivityManager.getInstance().removeListener(this);
        CachedDataManager.getInstance().removeListener();
        BluetoothConnectivityManager.getInstance().removeBluetoothConnectivityListener(bluetoothConnectivityListener);
        TnApplication scoutApp = TnApplication.application;
        scoutApp.setLocationSettingsChangedListener(null);
    }
    
    /**
     * Every tap is ignored while SPIStatusAdapter reports the HU as connected. Each dashboard
     * button has a portrait id and a landscape id that share a case.
     */
    @Override
    protected void onClickDelegate(View v)
    {
        if(SPIStatusAdapter.isHUConnected()){
            return;
        }
        switch(v.getId())
        {
            case R.id.commonMapSurfaceView:
            {
                KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Map_Clicked");
                MapActivity.execute(this, null);
                break;
            }
            // Removing the stored trip makes isLastTripDestinationValid return false, so the
            // resume button hides and Home and Work reappear.
            case R.id.dashboard0Drive0ResumeTripCloseViewPortrait:
            case R.id.dashboard0Drive0ResumeTripCloseViewLandscape:
            {
                KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Resume_Clear_Clicked");
            	DashboardDao.getInstance().removeLastTripDest();
                boolean isValid = isLastTripDestinationValid();
                updateEtaForLastTrip(isValid);
                updateEtaForHome(isValid);
                updateEtaForWork(isValid);
                break;
            }
            case R.id.dashboard0Drive0ResumeTripContainerPortrait:
            case R.id.dashboard0Drive0ResumeTripContainerLandscape:
            {
                // The route trigger is recorded before the null check, so it is set even when
                // there is no stored trip to open.
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.RESUME_ROUTE);
            	Entity lastTripDest = DashboardDao.getInstance().getLastTripDest();
                if(lastTripDest != null)
                {
                    if(lastTripDest.getEntityType() == EntityType.Address)
                    {
                        LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.ADDRESS);
                    }
                    else if(lastTripDest.getEntityType() == EntityType.POI)
                    {
                        LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);
                    }

                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Resume_Clicked");
                    RoutePlanningActivity.execute(this, lastTripDest);
                }
            	break;
            }
            // With a saved home address, route planning starts at once. Without one, address
            // capture opens under request code home, and onActivityResult then posts
            // requestHomeEta.
            case R.id.dashboard0DriveHomeButtonPortrait:
            case R.id.dashboard0DriveHomeButtonLandscape:
            {
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                
                Entity entity = HomeWorkDao.getInstance().getHomeAddress();
                if(entity != null)
                {
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Home_Clicked");
                    RoutePlanningActivity.execute(this, entity);
                }
                else
                {
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Set_Up_Home_Clicked");
                    AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.home, RequestCodes.home.ordinal());
                }
                break;
            }
            // Same flow as Home, using the work address and request code work, which leads to
            // requestWorkEta.
            case R.id.dashboard0DriveWorkButtonPortrait:
            case R.id.dashboard0DriveWorkButtonLandscape:
            {
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                
                Entity entity = HomeWorkDao.getInstance().getWorkAddress();
                if(entity != null)
                {
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Work_Clicked");
                    RoutePlanningActivity.execute(this, entity);
                }
                else
                {
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Set_Up_Work_Clicked");
                    AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.work, RequestCodes.work.ordinal());
                }
                break;
            }
            case R.id.dashboard0DriveRecentsButtonPortrait:
            case R.id.dashboard0DriveRecentsButtonLandscape:
            {
                KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Recents_Clicked");
                AddressListActivity.execute(this, AddressListActivity.Types.recent);
                break;
            }
            // addCategoryView tags only the slots that received a category with their Integer
            // index, and that index selects the category here. An untagged slot opens the place
            // board. The event name drops whitespace, so a label of "Gas Stations" logs
            // "GasStations_Clicked".
            case R.id.dashboard0PlaceItemPortrait:
            case R.id.dashboard0PlaceItemLandscape:
            {
                if(v.getTag() instanceof Integer)
                {
                    CategoryNode cn = EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.dashboard).get((Integer)v.getTag());
                    String categoryName = cn.getLabel();
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", categoryName.replaceAll("\\s", "") + "_Clicked");
                    // Remove existed searchService Context before search.
                    SearchSessionDao.getInstance().removeSearchServiceContext();
                    SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.DashboardCategorySearch.name());
                    PlaceListActivity.execute(this, cn, null);
                }
                else
                {
                    KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "More_Clicked");
                    PlaceBoardActivity.execute(this);
                }
                break;
            }
            case R.id.dashboard0TitleFavoriteButton:
            {
                KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "My_Places_Clicked");
                AddressListActivity.execute(this, AddressListActivity.Types.favorite);
                break;
            }
            case R.id.dashboard0TitlePersonalButton:
            {
                KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "Profile_Clicked");
                ProfileActivity.execute(this);
                break;
            }
        }
    }
    
    /**
     * Home and Work ETA requests are posted only on RESULT_OK. The two settings request codes
     * re-evaluate banners whatever the result code, since the user may have changed settings
     * anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            if(RequestCodes.home.ordinal() == requestCode)
            {
                postAsync(Actions.requestHomeEta.name());
            }
            else if(RequestCodes.work.ordinal() == requestCode)
            {
                postAsync(Actions.requestWorkEta.name());
            }
        }

		if(RequestCodes.locationSettingsChangeRequest.ordinal() == requestCode ||
				RequestCodes.networkSettingsChangeRequest.ordinal() == requestCode){
        	this.handleRequiredSystemSettings();
		}
    }

    /**
     * Not changed anywhere in this class, so onCreate always applies -1.
     */
    int originalRequestedOrientation = -1;

    /**
     * Returns a new DashboardModel bound to this activity, which BaseFragmentActivity obtains
     * through this factory method.
     */
    @Override
    protected BaseModel createModel()
    {
        return new DashboardModel(this);
    }
    
    /**
     * Names starting with "common" are answered by the search helper. For requestFindMe, a missing
     * last known location or one older than 30 minutes (1,800,000 ms) makes it refresh the local
     * address state and return false. A fix taken 10 minutes ago returns true, as do all other
     * actions.
     */
    @Override
    public boolean onPreExecute(String action)
    {
    	if(action.startsWith("common"))
    	{
    	    return commonSearchActivityHelper.onPreExecute(action);
    	}
        Actions actionEnum = Actions.valueOf(action);

        switch(actionEnum)
        {
            case requestFindMe:
            {
                Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
                if(currentLocation == null || System.currentTimeMillis() - currentLocation.getTime() > 30 * 60 * 1000)
                {
                    updateAddressInformation();
                    return false;
                }
                break;
            }
        }
        
        return true;
    }

    /**
     * Search ad results trigger a broadcast so list views refresh. Dashboard actions each redraw
     * the part of the screen they affect, and actions without a case do nothing.
     */
    @Override
    public void onPostExecuteSuccessful(String action)
    {
        // valueOf throws for an action that matches no enum constant; such actions are ignored.
        try
        {
    		if(action.startsWith("common"))
        	{
    			CommonSearchActivityHelper.CommonSearchActions commonActionEnum = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
    			switch(commonActionEnum)
    			{
    				case commonRequestSponsorAds:
    				case commonRequestOrganicAds:
    				    //Broadcast result list data has been changed for list view update
    				    commonSearchActivityHelper.broadCastSearchResultsChange();
    					break;
    			}
        	}
    		else
    		{
    		    Actions actionEnum = Actions.valueOf(action);
		    	switch(actionEnum)
		        {
			        case requestFindMe:
                    {
                    	updateAddressInformation();
                        break;
                    }
			        case buildDashboardRequest:
	                {
	                    onPostBuildDashboardRequest();
	                    break;
	                }
			        case requestHomeEta:
	                {
	                    updateEtaForHome(isLastTripDestinationValid());
	                    break;
	                }
			        case requestWorkEta:
	                {
	                    updateEtaForWork(isLastTripDestinationValid());
	                    break;
	                }
			        case requestLastTripEta:
	                {
	                    updateEtaForLastTrip(isLastTripDestinationValid());
	                    break;
	                }
			        case updateCurrentLocationAction:
			        {
			            onCurrentLocationChanged();
			            break;
			        }
			        case gpsProviderDisabled:
			        {
			            onGpsProviderDisabled();
			            break;
			        }
		        }
    		}
        }
        catch(IllegalArgumentException e)
        {
            // Unknown action, ignored
        }
    }
    
    /**
     * Of the failures, only requestFindMe gets handling, which refreshes local address state. A
     * failed common action matches no case.
     */
    @Override
    public void onPostExecuteFailed(String action)
    {
        try
        {
            if(action.startsWith("common"))
            {
                CommonSearchActivityHelper.CommonSearchActions commonActionEnum = CommonSearchActivityHelper.CommonSearchActions.valueOf(action);
                switch (commonActionEnum)
                {
                }
            }
            else
            {
                Actions actionEnum = Actions.valueOf(action);
                switch (actionEnum)
                {
                    case requestFindMe:
                    {
                    	updateAddressInformation();
                        break;
                    }
                }
            }
        }
        catch(IllegalArgumentException e)
        {
            // Unknown action, ignored
        }
    }
    
    @Override
    public void updateMapZoom(float zoomLevel)
    {
    	
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    /**
     * When needHideETA is true, both Home buttons are hidden and nothing else changes. Otherwise
     * both orientation copies are filled from the saved home entity and its last ETA, and the
     * default label is used when no home is saved.
     */
    private void updateEtaForHome(boolean needHideETA)
    {
        View dashboardDriveHomeContainerPortrait = findViewById(R.id.dashboard0DriveHomeButtonPortrait);
        View dashboardDriveHomeContainerLandscape = findViewById(R.id.dashboard0DriveHomeButtonLandscape);
        if(needHideETA){
            dashboardDriveHomeContainerPortrait.setVisibility(View.GONE);
            dashboardDriveHomeContainerLandscape.setVisibility(View.GONE);
            return;
        }else {
            dashboardDriveHomeContainerPortrait.setVisibility(View.VISIBLE);
            dashboardDriveHomeContainerLandscape.setVisibility(View.VISIBLE);
        }
        String defaultAddress = getResources().getString(2131821058);
        updateEtaForAddress(HomeWorkDao.getInstance().getHomeAddress(), DashboardDao.getInstance().getLastHomeEta(), R.id.dashboard0DriveHomeMainPortrait,
                R.id.dashboard0DriveHomeDescPortrait, getString(2131821834), defaultAddress);
        updateEtaForAddress(HomeWorkDao.getInstance().getHomeAddress(), DashboardDao.getInstance().getLastHomeEta(), R.id.dashboard0DriveHomeMainLandscape,
                R.id.dashboard0DriveHomeDescLandscape, getString(2131821834), defaultAddress);
        
    }
    
    /**
     * Mirrors updateEtaForHome, using the work address and its last stored ETA.
     */
    private void updateEtaForWork(boolean needHideETA)
    {
        View dashboardDriveWorkContainerPortrait = findViewById(R.id.dashboard0DriveWorkButtonPortrait);
        View dashboardDriveWorkContainerLandscape = findViewById(R.id.dashboard0DriveWorkButtonLandscape);
        if(needHideETA){
            dashboardDriveWorkContainerPortrait.setVisibility(View.GONE);
            dashboardDriveWorkContainerLandscape.setVisibility(View.GONE);
            return;
        }else {
            dashboardDriveWorkContainerPortrait.setVisibility(View.VISIBLE);
            dashboardDriveWorkContainerLandscape.setVisibility(View.VISIBLE);
        }
        String defaultAddress = getResources().getString(2131821964);
        updateEtaForAddress(HomeWorkDao.getInstance().getWorkAddress(), DashboardDao.getInstance().getLastWorkEta(), R.id.dashboard0DriveWorkMainPortrait,
                R.id.dashboard0DriveWorkDescPortrait, getString(2131820824), defaultAddress);
        updateEtaForAddress(HomeWorkDao.getInstance().getWorkAddress(), DashboardDao.getInstance().getLastWorkEta(), R.id.dashboard0DriveWorkMainLandscape,
                R.id.dashboard0DriveWorkDescLandscape, getString(2131820824), defaultAddress);
    }

    /**
     * The text size depends on the shorter screen side compared with a dimension threshold. Slots
     * beyond the category count keep their layout content and get no tag, which onClickDelegate
     * turns into the "more" action. Icons are looked up by drawable name, so an unknown icon name
     * resolves to id 0.
     */
    private void addCategoryView()
    {
        int SCREEN_WIDTH_LARGE_TABLET = getResources().getDimensionPixelSize(2131165457);
        int textSize;
        if(Math.min(ScoutContextHelper.getInstance().getScoutAppInfo().getScreenWidth(), ScoutContextHelper.getInstance().getScoutAppInfo().getScreenHeight()) < SCREEN_WIDTH_LARGE_TABLET)
        {
            textSize = getResources().getDimensionPixelSize(2131165459);
        }
        else
        {
            textSize = getResources().getDimensionPixelSize(2131165458);
        }
        LinearLayout containerPortrait = (LinearLayout)findViewById(R.id.dashboard0PlaceContainerPortrait);

        ArrayList<CategoryNode> categoryList = EntityServiceAsset.getInstance().getCategories(
                EntityServiceAsset.JsonCategoryRes.dashboard);

        for(int i = 0; i < containerPortrait.getChildCount(); i++)
        {
            LinearLayout container = (LinearLayout)containerPortrait.getChildAt(i);
            ImageView image = (ImageView)container.getChildAt(0);
            TextView label = (TextView)container.getChildAt(1);

            if(i < categoryList.size())
            {
                container.setTag(i);
                CategoryNode categoryNode = categoryList.get(i);
                int resId = getResources().getIdentifier(categoryNode.getIcon(), "drawable", getPackageName());
                image.setImageResource(resId);
                label.setText(categoryNode.getLabel());
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        LinearLayout containerLandscape = (LinearLayout)findViewById(R.id.dashboard0PlaceContainerLandscape);
        for(int i = 0; i < containerLandscape.getChildCount(); i++)
        {
            LinearLayout container = (LinearLayout)containerLandscape.getChildAt(i);
            ImageView image = (ImageView)container.getChildAt(0);
            TextView label = (TextView)container.getChildAt(1);

            if(i < categoryList.size())
            {
                container.setTag(i);
                CategoryNode categoryNode = categoryList.get(i);
                int resId = getResources().getIdentifier(categoryNode.getIcon(), "drawable", getPackageName());
                image.setImageResource(resId);
                label.setText(categoryNode.getLabel());
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /**
     * The five dashboard background actions never show an error toast. Every other action,
     * including the location and GPS actions, defers to the base class.
     */
    @Override
    public boolean needShowErrorToast(String action)
    {
        return !Actions.buildDashboardRequest.name().equals(action) &&
                !Actions.requestFindMe.name().equals(action) &&
                !Actions.requestLastTripEta.name().equals(action) &&
                !Actions.requestHomeEta.name().equals(action) &&
                !Actions.requestWorkEta.name().equals(action) &&
                super.needShowErrorToast(action);
    }

    /**
     * A verified location less than a day old clears lastLocationSentDashboardRequest, so
     * onCurrentLocationChanged compares only against the verified location. The buttons are then
     * re-enabled according to the current network status.
     */
    private void updateAddressInformation()
    {
        Entity entity = DashboardDao.getInstance().getLastVerifiedLocation();
        long lastUpdateTime = DashboardDao.getInstance().getLastUpdateTime();

        if(entity != null && System.currentTimeMillis() - lastUpdateTime < 1 * 60 * 60 * 24 * 1000)
        {
        	lastLocationSentDashboardRequest = null;
        }
        setButtonStatus(lastNetworkStatus == NetworkStatusType.Available);
    }

    /**
     * False when no trip is stored, when its formatted address equals the home or work address, or
     * when it was saved more than 7 days ago (604,800,000 ms, which fits in an int). A trip saved
     * 8 days ago is therefore invalid even if its address differs from home and work.
     */
    private boolean isLastTripDestinationValid(){
        boolean isValidAddress = true;
        final Entity lastTripDest = DashboardDao.getInstance().getLastTripDest();
        if(lastTripDest == null){
            return false;
        }
        Entity homeEntity = HomeWorkDao.getInstance().getHomeAddress();
        Entity workEntity = HomeWorkDao.getInstance().getWorkAddress();
        Address homeAddress = null;
        Address workAddress = null;
        if(homeEntity != null){
            homeAddress = homeEntity.getAddress();
        }
        if(workEntity != null){
            workAddress = workEntity.getAddress();
        }
        Address destAddress = lastTripDest.getAddress();
        boolean isHome = homeEntity != null && homeAddress != null && destAddress != null
                && homeAddress.getFormattedAddress().equals(destAddress.getFormattedAddress());
        boolean isWork = workEntity != null && workAddress != null && destAddress != null
                && workAddress.getFormattedAddress().equals(destAddress.getFormattedAddress());


        long lastTripSavedTime = DashboardDao.getInstance().getLastTripTime();
        boolean isExpired = (System.currentTimeMillis() - lastTripSavedTime) > (7 * 24 * 60 * 60 * 1000);

        isValidAddress = !(isHome || isWork || isExpired);
        return isValidAddress;
    }

    /**
     * Hides both resume containers when the trip is invalid. Validity implies a stored
     * destination, so the null default name passed below is never shown.
     */
    private void updateEtaForLastTrip(boolean isLastTripValid)
    {
        Entity lastTripDest = DashboardDao.getInstance().getLastTripDest();
        View dashboardDriveLastTripContainerPortrait = findViewById(R.id.dashboard0ResumeTripContainerPortrait);
        View dashboardDriveLastTripContainerLandscape = findViewById(R.id.dashboard0ResumeTripContainerLandscape);
        if(!isLastTripValid){
            dashboardDriveLastTripContainerPortrait.setVisibility(View.GONE);
            dashboardDriveLastTripContainerLandscape.setVisibility(View.GONE);
            return;
        }else {
            dashboardDriveLastTripContainerPortrait.setVisibility(View.VISIBLE);
            dashboardDriveLastTripContainerLandscape.setVisibility(View.VISIBLE);
        }
        String lastTripEta = DashboardDao.getInstance().getLastTripEta();
        String destName = AddressUtil.displayPoiNameWithLabel(lastTripDest);
        updateEtaForAddress(lastTripDest, lastTripEta, R.id.dashboard0Drive0ResumeTripTimeViewPortrait, R.id.dashboard0Drive0ResumeTripAddressViewPortrait, destName, null);
        updateEtaForAddress(lastTripDest, lastTripEta, R.id.dashboard0Drive0ResumeTripTimeViewLandscape, R.id.dashboard0Drive0ResumeTripAddressViewLandscape, destName, null);
    }
    
    /**
     * With no entity it shows the default name and a fixed address string. With a blank ETA, data
     * older than a day, or no verified location, it shows a placeholder string and the entity
     * name. Otherwise it shows the stored ETA. For example, "12 min" with data two hours old is
     * shown as is, but becomes the placeholder once the data is 30 hours old.
     */
    private void updateEtaForAddress(Entity entity, String eta, int etaTextViewId, int addressTextViewId, String entityName, String defaultName)
    {
        TextView etaTextView = (TextView)findViewById(etaTextViewId);
        TextView addressTextView = (TextView)findViewById(addressTextViewId);

        long lastUpdateTime = DashboardDao.getInstance().getLastUpdateTime();
        Entity verifyLocationEnity = DashboardDao.getInstance().getLastVerifiedLocation();

        String resultEta = "";
        String resultAddr = "";

        if(entity == null)
        {
            resultEta = defaultName;
            resultAddr = getResources().getString(2131821779);
        }
        else if(eta == null || eta.trim().length() == 0
                || System.currentTimeMillis() - lastUpdateTime > 1 * 60 * 60 * 24 * 1000 || verifyLocationEnity == null)
        {
            resultEta = getResources().getString(2131820914);
            resultAddr = entityName;
        }
        else
        {
            resultEta = eta;
            resultAddr = entityName;
        }
        etaTextView.setText(resultEta);
        addressTextView.setText(resultAddr);
    }
    

    /**
     * Reads the location from this activity's intent rather than from the location manager. If a
     * car parking location exists, the flag set here stops all later updates until onPause, and
     * the zoom is left as it is.
     */
    private void onCurrentLocationChanged()
    {
        Location currentLocation = getIntent().getParcelableExtra(Keys.currentLocation.name());
        
        GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
        
        if(mapView != null && currentLocation != null && !mapAlreadyCenteredOnCurrentParkingLocation)
        {
            mapAlreadyCenteredOnCurrentParkingLocation = FirstLastMileDao.getInstance().hasCarParkingLocation();
            setMapSurfaceAutoColor(mapView, currentLocation);
            setVehicleLocation(currentLocation, false, false, true, mapView, mapAlreadyCenteredOnCurrentParkingLocation);
            if(mapView.getZoomLevel() != mapView.getDefaultZoomLevel() && !mapAlreadyCenteredOnCurrentParkingLocation)
            {
                mapView.setZoomLevel(mapView.getDefaultZoomLevel(), false);
            }
            
            mapView.setVehicleMode(GLMapSurfaceView.VehicleMode.sprite);
            
            Entity lastVerifiedLocation = DashboardDao.getInstance().getLastVerifiedLocation();
            long lastUpdateTime = DashboardDao.getInstance().getLastUpdateTime();
            // 300 * 1000 ms is five minutes. Older address data alone is enough to request a
            // rebuild.
            boolean isAddressInfoOutOfDate = System.currentTimeMillis() - lastUpdateTime > 300 * 1000; // 5 minutes
            
            boolean needSendBuildDashboardRequest = false;
            
            // A request is needed when there is no verified location, or when the device is more
            // than 500, as measured by DistanceUtil.getDistance, from the verified rooftop point
            // and also more than 500 from where the last request was sent (or none was sent).
            if(lastVerifiedLocation == null)
            {
                needSendBuildDashboardRequest = true;
            }
            else if(DistanceUtil.getDistance(lastVerifiedLocation.getRooftopGeocode(), currentLocation) > 500)
            {
                if(lastLocationSentDashboardRequest == null)
                {
                    needSendBuildDashboardRequest = true;
                }
                else if(DistanceUtil.getDistance(lastLocationSentDashboardRequest, currentLocation) > 500)
                {
                    needSendBuildDashboardRequest = true;
                }
            }
            
            // Requests are throttled to one every 10 seconds. For example, if the verified point
            // is 800 away, the last request was sent 200 away and data is 2 minutes old, nothing
            // is posted. The same case with 6-minute-old data posts a request, provided the
            // throttle allows it.
            if(System.currentTimeMillis() - lastBuildDashboardRequestTime > 10000
                    && (isAddressInfoOutOfDate || needSendBuildDashboardRequest))
            {
                postAsync(Actions.buildDashboardRequest.name());
                lastLocationSentDashboardRequest = currentLocation;
                lastBuildDashboardRequestTime = System.currentTimeMillis();
            }
        }
    }
    
    /**
     * The vehicle sprite is turned off only when neither the GPS provider nor the network provider
     * is available.
     */
    private void onGpsProviderDisabled()
    {
        if(!isGpsProviderEnabled())
        {
            ((GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView)).setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
        }
    }

    /**
     * Checks both providers, so an available network provider alone makes this return true.
     */
    private boolean isGpsProviderEnabled()
    {
        return TnLocationManager.getInstance().isProviderAvailable(android.location.LocationManager.GPS_PROVIDER) ||
                TnLocationManager.getInstance().isProviderAvailable(android.location.LocationManager.NETWORK_PROVIDER) ;
    }
    
    /**
     * After a rebuild, all three ETA buttons are redrawn from the stored data using one validity
     * check, so the resume button and Home and Work stay mutually exclusive.
     */
    private void onPostBuildDashboardRequest()
    {
        boolean isValid = isLastTripDestinationValid();

        updateEtaForHome(isValid);
        updateEtaForWork(isValid);
        updateEtaForLastTrip(isValid);
    }
    
    /**
     * A fix counts as usable when the location manager allows a low-accuracy location, or when the
     * fix is less than a day old. If the location manager has no fix, the location stored in the
     * intent is used instead.
     */
    private void setButtonStatus(boolean isNetworkAvailable)
    {
        Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
        lastKnownLocation = lastKnownLocation != null ? lastKnownLocation :
                (Location) getIntent().getParcelableExtra(Keys.currentLocation.name());

        boolean isValidLocation = lastKnownLocation != null &&
                (TnLocationManager.getInstance().isLowAccurateLocationForBtnStatus() ||
                        System.currentTimeMillis() - lastKnownLocation.getTime() < 1 * 60 * 60 * 24 * 1000);

        // Category slots need both network and a usable location, because they start
        // location-based searches.
        LinearLayout containerPortrait = (LinearLayout)findViewById(R.id.dashboard0PlaceContainerPortrait);
        for(int i = 0; i < containerPortrait.getChildCount(); i++)
        {
            View v = containerPortrait.getChildAt(i);
            if(v != null)
            {
                v.setClickable(isValidLocation && isNetworkAvailable);
                v.setEnabled(isValidLocation && isNetworkAvailable);
            }
        }
        
        LinearLayout containerLandscape = (LinearLayout)findViewById(R.id.dashboard0PlaceContainerLandscape);
        for(int i = 0; i < containerLandscape.getChildCount(); i++)
        {
            View v = containerLandscape.getChildAt(i);
            if(v != null)
            {
                v.setClickable(isValidLocation && isNetworkAvailable);
                v.setEnabled(isValidLocation && isNetworkAvailable);
            }
        }

        View driveHomePortrait = findViewById(R.id.dashboard0DriveHomeButtonPortrait);
        View driveHomeLandscape = findViewById(R.id.dashboard0DriveHomeButtonLandscape);
        View driveWorkPortrait = findViewById(R.id.dashboard0DriveWorkButtonPortrait);
        View driveWorkLandscape = findViewById(R.id.dashboard0DriveWorkButtonLandscape);
        View tripPortrait = findViewById(R.id.dashboard0Drive0ResumeTripContainerPortrait);
        View tripLandscape = findViewById(R.id.dashboard0Drive0ResumeTripContainerLandscape);

        boolean isHomeNotConfigured = HomeWorkDao.getInstance().getHomeAddress() == null;
        boolean isWorkNotConfigured = HomeWorkDao.getInstance().getWorkAddress() == null;

        // Home and Work need network, plus either a usable location or no saved address, so the
        // set-up flow stays reachable without a fix. Example: network up, no fix, home unset and
        // work saved gives Home enabled and Work disabled. The same values drive the landscape
        // copies.
        boolean shouldHomePortraitEnable = isNetworkAvailable && (isValidLocation || isHomeNotConfigured);
        boolean shouldWorkPortraitEnable = isNetworkAvailable && (isValidLocation || isWorkNotConfigured);

        driveHomePortrait.setClickable(shouldHomePortraitEnable);
        driveHomePortrait.setEnabled(shouldHomePortraitEnable);

        driveWorkPortrait.setClickable(shouldWorkPortraitEnable);
        driveWorkPortrait.setEnabled(shouldWorkPortraitEnable);

        tripPortrait.setClickable(isNetworkAvailable && isValidLocation);
        tripPortrait.setEnabled(isNetworkAvailable && isValidLocation);

        driveHomeLandscape.setClickable(shouldHomePortraitEnable);
        driveHomeLandscape.setEnabled(shouldHomePortraitEnable);

        driveWorkLandscape.setClickable(shouldWorkPortraitEnable);
        driveWorkLandscape.setEnabled(shouldWorkPortraitEnable);

        tripLandscape.setClickable(isNetworkAvailable && isValidLocation);
        tripLandscape.setEnabled(isNetworkAvailable && isValidLocation);
    }
    
    @Override
    public void onMapDeclinationChanged(double declination)
    {
        
    }

    /**
     * On renderer creation, the map centres on the last known location. A fix older than a day
     * switches to maximum zoom, moves the vehicle to the default map centre and hides it; a newer
     * fix shows the vehicle sprite. The traffic layers are then set from the current preference
     * and 3D buildings are turned off.
     */
    @Override
    public void onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus status)
    {
        if(status == GLMapSurfaceView.MapLoadStatus.createRender)
        {
            Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
            GLMapSurfaceView mapView = (GLMapSurfaceView)findViewById(R.id.commonMapSurfaceView);
            LatLon latlon = new LatLon();
            latlon.setLat(lastKnownLocation.getLatitude());
            latlon.setLon(lastKnownLocation.getLongitude());
            mapView.moveTo(latlon);
            if(System.currentTimeMillis() - lastKnownLocation.getTime() > 1 * 60 * 60 * 24 * 1000)
            {
                mapView.setZoomLevel(mapView.getMaxZoomLevel(), false);
                setVehicleLocation(TnLocationManager.getInstance().getDefaultMapCenter(), true, false, true, mapView, true);
                mapView.setVehicleMode(GLMapSurfaceView.VehicleMode.disable);
            }
            else
            {
                mapView.setVehicleMode(GLMapSurfaceView.VehicleMode.sprite);
            }

            mapView.addMapConfig("config_map_view.json");
            boolean isTrafficPreferenceOn = SPIUtil.isTrafficPreferenceOn();
            mapView.setLayer(isTrafficPreferenceOn, isTrafficPreferenceOn, false, false, false);
            mapView.disable3DBuilding();
        }
    }
    
    @Override
    public void onMapFrameUpdate()
    {
        
    }
    
    @Override
    public void onMapUIGesture(GLMapSurfaceView.GestureType type)
    {
        
    }
    
    @Override
    public boolean onMapUIEvent(GLMapAnnotation.TouchType touchType, MapSelectedPickable pickable, GLMapAnnotation annotation)
    {
        return false;
    }

    @Override
    public void onDialogCancel(String action)
    {

    }

    @Override
    public void onCalendarEventAdded(CalendarEvent event) {
        logger.debug("{} onCalendarEventAdded {}", getClass().getName(), event.toString());
    }

    /**
     * Hides the notification whose id is the event id cast to int, the same cast
     * onEventDueTimeReached uses, so the ids match even after truncation.
     */
    @Override
    public void onCalendarEventDeleted(CalendarEvent event) {
        logger.debug("{} onCalendarEventDeleted {}", getClass().getName(), event.toString());
        SystemNotification.hideNotification((int)event.id);

    }

    @Override
    public void onCalendarEventUpdated(CalendarEvent event) {
        logger.debug("{} onCalendarEventUpdated {}", getClass().getName(), event.toString());
    }

    /**
     * Only logs the size of the synced event map and each event. A null map is logged with size 0.
     */
    @Override
    public void onCalendarSyncedWithEvents(HashMap<Long, CalendarEvent> list) {
        logger.debug("{} onCalendarSyncedWithEvents list size= {}", getClass().getName(), (list != null ? list.size() : 0));
        if(list != null) {
            for (CalendarEvent event : list.values()) {
                logger.debug("{} onCalendarSyncedWithEvents event = {}", getClass().getName(), event.toString());
            }
        }
    }

    /**
     * Nothing is shown while the HU app is connected. Otherwise it builds a custom notification
     * with the due time and title on a high-importance channel. Tapping the notification opens
     * route planning with the event's entity as both destination and first destination.
     */
    @Override
    public void onEventDueTimeReached(CalendarEvent event) {
        logger.debug("{} onEventDueTimeReached event = {}", getClass().getName(), event);
        if (SPIHUStatusManager.getInstance().isHUAppConnected()){
           return;
        }
        String dueTime = LahainaUtils.getFormattedTime(event.startTime);

        RemoteViews remoteViews = new RemoteViews(this.getApplicationContext().getPackageName(), 2131493121);

        remoteViews.setTextViewText(R.id.firstLine1, getString(2131821615));
        remoteViews.setTextViewText(R.id.firstLine2, getString(2131821370));
        remoteViews.setTextViewText(R.id.secondLine, dueTime + " "+ event.title);
        remoteViews.setTextViewText(R.id.thirdLine, getString(2131820739));

        SystemNotificationContent content = new SystemNotificationContent(remoteViews);

        final int notificationId = (int)event.id;

        SystemNotificationProperties properties = new SystemNotificationProperties(false, true, Notification.PRIORITY_HIGH);

        SystemNotificationChannel channel = new SystemNotificationChannel("calendarChannelId", getString(2131820709),
                getString(2131820708), NotificationManager.IMPORTANCE_HIGH);

        Intent intent = new Intent(this.getApplicationContext(), RoutePlanningActivity.class);
        intent.putExtra(RoutePlanningActivity.Keys.dest.name(), event.entity);
        intent.putExtra(RoutePlanningActivity.Keys.firstDestination.name(), event.entity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        SystemNotificationPendingIntent pendingIntent = new SystemNotificationPendingIntent(notificationId, intent);

        SystemNotification.showNotification(notificationId, content, properties, channel, pendingIntent);
    }

    /**
     * Each banner type replaces the single click listener on the shared banner layout. The network
     * banner opens system settings under networkSettingsChangeRequest, and both location banners
     * rerun the settings check. The high-accuracy banner is also taken off the dismissed list so
     * it can appear again. Other types keep whatever listener was set before.
     */
    @Override
    public void onMapBannerActionRequired(BannerType bannerType) {
        logger.debug("{} AccessoryConnected bannerType: {}", TAG, bannerType);
        switch(bannerType) {
            case NO_NETWORK_BANNER:
                mapBannerLayout.setOnClickListener(view -> {
                    this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                            RequestCodes.networkSettingsChangeRequest.ordinal());
                });
                break;
            case HIGH_ACCURACY_LOCATION_BANNER:
                if(mapBannersManager.getDismissedBannerList().contains(BannerType.HIGH_ACCURACY_LOCATION_BANNER)) {
                    mapBannersManager.getDismissedBannerList().remove(BannerType.HIGH_ACCURACY_LOCATION_BANNER);
                }
                mapBannerLayout.setOnClickListener(view -> requestLocationSettingsChange());
                break;
            case TURN_ON_LOCATION_BANNER:
                mapBannerLayout.setOnClickListener(view -> requestLocationSettingsChange());
                break;
            case READY_TO_CONNECT_TO_CAR_BANNER:
                mapBannerLayout.setOnClickListener(view -> { goToCarConnectTutorialScreen(); });
                break;
            default:
                logger.debug("{} onMapBannerActionRequired AccessoryConnected bannerType: {} no action needed", TAG, bannerType);
                break;
        }
    }

    /**
     * SINGLE_TOP stops a second tutorial screen from stacking when the tutorial is already at the
     * top.
     */
    private void goToCarConnectTutorialScreen() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, CarConnectTutorialActivity.class);
        this.startActivity(intent);
    }

}
