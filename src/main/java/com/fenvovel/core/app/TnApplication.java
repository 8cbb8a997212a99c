/*
 * Bootstraps the app process. onCreate builds a Mortar root scope of shared managers, and
 * getSystemService resolves those names before falling back to the platform. It also wires
 * crash-report keys, a battery receiver, foreground tracking, activity counting and local
 * broadcast receivers for head-unit status. Once setCompanionAppPackage accepts a package, the
 * UMAProjectorService is started and bound. onServiceConnected then registers listeners for
 * presentations, channels, dialogs, locale, app mode and screen lock before calling start().
 * App-mode changes drive the page mode, GPS monitoring, lock-screen commands and the microserver,
 * which is started and stopped through local broadcasts; GPS quality flows from location fixes and
 * provider-change broadcasts into gpsReception and the registered listeners.
 */
package com.fenvovel.core.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.util.StatusPrinter;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.fenvovel.CallPlayer;
import com.fenvovel.HSActiveNavSessionInfo;
import com.fenvovel.HSPOIDetailsInfo;
import com.fenvovel.LocaleHelper;
import com.fenvovel.TTSPlayer;
import com.fenvovel.carconnect.impl.microserver.UIEService;
import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.core.connectivity.BluetoothConnectivityManager;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.AppStartupEventsLogger;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.DialogManager;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.HUActivity;
import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.RegionUtils;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ServiceUtils;
import com.fenvovel.lahaina.TaskRemovedMonitor;
import com.fenvovel.lahaina.UsbConnectionManager;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.receipts.view.SubscriptionPopupActivity;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
import com.fenvovel.scout.data.store.GooglePlayRateDao;
import com.fenvovel.scout.data.store.ScoutApplicationStateDao;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.HMIConnectedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.accessoryconnected.HuBluetoothConnectionEvent;
import com.fenvovel.scout.module.accessoryconnected.HuConnectedEvent;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.screenlock.SPIScreenLockGuidanceUtil;
import com.fenvovel.scout.module.spi.SPIAudioDataAdapter;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.module.spi.SPIDefinitions.CarBrand;
import com.fenvovel.scout.module.spi.SPIDefinitions.CarBrandSource;
import com.fenvovel.scout.module.spi.SPIDefinitions.HUConnectionStatus;
import com.fenvovel.scout.module.spi.SPIDefinitions.ProductionCode;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.service.status.HandsetStatusService;
import com.fenvovel.scout.util.notification.SystemNotification;
import com.fenvovel.scout.util.notification.SystemNotificationChannel;
import com.fenvovel.scout.util.notification.SystemNotificationContent;
import com.fenvovel.scout.util.notification.SystemNotificationProperties;
import com.fenvovel.scout.util.permission.PermissionManager;

import dagger.ObjectGraph;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mortar.MortarScope;
import mortar.dagger1support.ObjectGraphService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAOBSystemData;
import uie.renretor.app.UMAPresentation;
import uie.renretor.app.UMAProjectorService;
import uie.renretor.app.UMAProjectorService.AppMode;
import uie.renretor.app.UMAProjectorService.Channel;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Abstract, so a concrete subclass is what the manifest names; subclasses can hook in through the
 * protected init().
 */
public abstract class TnApplication extends Application {

  /**
   * Set in the constructor, so it is non-null as soon as the platform instantiates the app, before
   * attachBaseContext and onCreate run; other methods here use it for resources and context.
   */
  public static TnApplication application = null;

  private static final String TAG = TnApplication.class.getSimpleName();

  /**
   * App version name
   */
  protected static String appVersionName;

  /**
   * App version code
   */
  protected static String appVersionCode;

  /**
   * Filled by retrieveApplicationPackageInfo during init(); stays null if the package manager is
   * missing or the lookup throws.
   */
  protected String appPackageName;
  /**
   * Starts as GOOD, so hasGoodGPSReception returns true before any fix arrives. The location
   * listener, the provider-change receiver and the app-mode handler overwrite it, and
   * setScreenGPSListener replays it to a new screen listener.
   */
  private GPSReception gpsReception = GPSReception.GOOD;
  /**
   * Reports foreground and background transitions to the listener registered in onCreate, which
   * keeps isAppInForeground in step.
   */
  private AppStatusNotifier notifier = new AppStatusNotifier();
  /**
   * Set once a DashboardActivity is created; together with isLoginScreenShown it decides whether a
   * USB permission dialog can run at once or must wait. Read and written only under usbObj.
   */
  private boolean isDashboardShown = false;
  /**
   * Set when an FtueActivity is created; treated the same as isDashboardShown when deciding
   * whether to defer the USB permission dialog.
   */
  private boolean isLoginScreenShown = false;
  /**
   * Holds a USB permission dialog request that arrived before any dashboard or login screen
   * existed. The next DashboardActivity or FtueActivity creation runs it and clears it, so it runs
   * at most once.
   */
  private Runnable mUsbPermissionRunnable = null;
  /**
   * Lock shared by the activity-created callback and the USB permission dialog listener. The check
   * of the two screen flags and the handoff of mUsbPermissionRunnable happen as one step, so a
   * request cannot slip in between.
   */
  private Object usbObj = new Object();
  /**
   * Separate logger name, so GPS fix traces can be routed or filtered apart from the general app
   * log.
   */
  private static Logger gpsLogger = LoggerFactory.getLogger("SCOUT/GPS");

  private Logger logger = LoggerFactory.getLogger("SCOUT/APP");

  /**
   * Starts true and is flipped by the notifier listener. It is sent in both microserver intents
   * and gates the process kill in onActivityDestroyed.
   */
  private boolean isAppInForeground = true;
  /**
   * Incremented in onActivityCreated and decremented in onActivityDestroyed, so it counts live
   * activity instances; isScoutRunning and the exit logic read it.
   */
  private int activityNums = 0;

  /**
   * False while the 20-second wait started by startHuConnectionTimer is pending. True once it
   * expires or once a head-unit status broadcast arrives. A Bluetooth disconnect resets it to
   * false.
   */
  public boolean huConnectionTimeout;

  /**
   * Non-null only while a connection timer is pending. huBluetoothConnectionReceiver uses that to
   * avoid starting a second timer.
   */
  Handler huConnectionHandler;
  /**
   * Fires when no head-unit status broadcast arrived within the timer window. It marks the timeout
   * and posts a HuConnectedEvent carrying whatever LahainaUtils reports at that moment, so
   * subscribers can stop waiting.
   */
  Runnable huConnectionRunnable = new Runnable() {
    @Override
    public void run() {
      huConnectionTimeout = true;
      huConnectionHandler.removeCallbacks(huConnectionRunnable);
      EventBus.getDefault().post(new HuConnectedEvent(LahainaUtils.isHUConnected()));
    }
  };

  public boolean isHuConnectionTimeout() {
    return huConnectionTimeout;
  }

  /**
   * Creates the Handler on the calling thread's Looper, which the platform requires to exist, and
   * posts the timeout 20 seconds out (20000 ms). Calling it again replaces the handler reference
   * without removing a runnable already queued on the old one.
   */
  public void startHuConnectionTimer() {
    logger.debug("{} AccessoryConnected startHuConnectionTimer ", TAG);
    huConnectionHandler = new Handler();
    huConnectionTimeout = false;
    huConnectionHandler.postDelayed(huConnectionRunnable, TimeUnit.SECONDS.toMillis(20));
  }

  /**
   * Nulling the handler is what lets huBluetoothConnectionReceiver start a fresh timer on the next
   * Bluetooth connect.
   */
  private void cancelHuConnectionTimer() {
    logger.debug("{} AccessoryConnected cancelHuConnectionTimer ", TAG);
    if (huConnectionHandler != null) {
      huConnectionHandler.removeCallbacks(huConnectionRunnable);
      huConnectionHandler = null;
    }
  }

  /**
   * Created by initializeMixpanelLibrary, either in onCreate when the Mixpanel feature is on or
   * lazily by getMixpanelAPI; stays null otherwise.
   */
  private MixpanelAPI mixpanelAPI;

  private void initializeMixpanelLibrary() {
    mixpanelAPI = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
  }

  /**
   * Asks Google Play services to install or update the platform security provider. This call is
   * synchronous. Both failure types are only logged, so onCreate continues with whatever provider
   * the device has.
   */
  private void updateAndroidSecurityProvider() {
    try {
      ProviderInstaller.installIfNeeded(this);
    } catch (GooglePlayServicesRepairableException e) {
      logger.error("SecurityException errorMessage = {}  , error = {} ",
          "Google Play Services not installed/enabled/updated.", e);
    } catch (GooglePlayServicesNotAvailableException e) {
      logger.error("SecurityException errorMessage = {} , error = {} ",
          "Google Play Services not available.", e);
    }
  }

  private MqttMessenger mm = new MqttMessenger();
  /**
   * Built in onCreate; until then getSystemService skips it and goes to the platform.
   */
  private MortarScope rootScope;

  /**
   * The bound projector service. It is null until onServiceConnected assigns it, and every caller
   * checks for null first.
   */
  private UMAProjectorService mService = null;
  /**
   * Main-looper handler, created lazily by notifyLockScreenStateChanged so listener callbacks run
   * on the UI thread whatever thread the projector service calls from.
   */
  private Handler handler;
  private boolean isSubscriptionChecked = false;
  /**
   * Starts true and tracks the USB channel: onChannelUp sets it false for CHANNEL_USB and
   * onChannelDown sets it back to true.
   */
  public boolean isUSBDown = true;

  /**
   * Prefix placed before the stack-trace text in the debug logs of onCreate and
   * retrieveApplicationPackageInfo.
   */
  private static final String ERRORKEY = "errorMessage = ";
  /**
   * Handset navigation session stored by setHsNavInfo. handleHSHUTransition turns it into a
   * NavPanel page once and then clears it.
   */
  private HSActiveNavSessionInfo navInfo;
  /**
   * Handset POI details stored by setHSPoiDetailsInfo. handleHSHUTransition gives these precedence
   * over navInfo, pushes a POIDetails page and clears them.
   */
  private HSPOIDetailsInfo hspoiDetailsInfo;
  /**
   * Presentation cache keyed by the display size string "width,height"; for example a 1280x720
   * display looks up "1280,720" in onPresentationRequested.
   */
  private Map<String, UMAPresentation> activityMaps = new HashMap<>();
  /**
   * One-shot guard for checkIfLocationInSupportedRegion. The HU status listener set in onCreate
   * clears it on disconnect, so the region check can run again on the next connection.
   */
  private boolean alreadyChecked = false;
  /**
   * Sticky ACTION_BATTERY_CHANGED intent returned when the battery receiver was registered. It is
   * assigned only in onCreate, so the crash keys read level and plug state as they were at
   * registration.
   */
  private Intent batteryStatusIntent;

  public void setHsNavInfo(HSActiveNavSessionInfo info) {
    this.navInfo = info;
  }

  public void setHSPoiDetailsInfo(HSPOIDetailsInfo info) {
    this.hspoiDetailsInfo = info;
    logger.debug("{} HS-HU POIDETAILS setHSPoiDetailsInfo {} ", TAG, info);
  }

  public void clearNavInfo() {
    navInfo = null;
  }

  public void clearPOIDetailsInfo() {
    hspoiDetailsInfo = null;
    logger.debug("{} HS-HU POIDETAILS  clearPOIDetailsInfo ", TAG);
  }

  /**
   * constructor
   */
  public TnApplication() {
    super();
    application = this;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // The logging config is read from the app's own files folder, which no other app can write.
    System.setProperty("logback.configurationFile",
        new File(base.getFilesDir(), "sgllogsetting.xml").getPath());
    MultiDex.install(this);
  }

  /**
   * Wraps the handler of the thread running onCreate, which is the main thread. It logs the crash,
   * tries to attach state keys, then always delegates to the previous handler so normal crash
   * handling and reporting still take place.
   */
  private void setupUncaughtExceptionHandler() {
    final Thread.UncaughtExceptionHandler defaultHandler =
        Thread.currentThread().getUncaughtExceptionHandler();
    Thread.currentThread()
        .setUncaughtExceptionHandler((Thread t, Throwable e) -> {
          logger.error("________ SYSTEM CRASH ________", e);
          // Errors while gathering keys are swallowed here; otherwise the delegate call below
          // would be skipped and the crash would not reach the default handler.
          try {
            logCrashlyticsReportKeys();
          } catch (Throwable reportError) {
            logger.error("crash report keys not logged", reportError);
          }
          defaultHandler.uncaughtException(t, e);
        });
  }

  /**
   * Snapshots app, head-unit, battery, power and service state into Crashlytics custom keys so
   * they appear on the crash report.
   */
  private void logCrashlyticsReportKeys() {
    FirebaseCrashlytics.getInstance().setCustomKey("app_in_foreground", isAppInForeground);
    Activity activity = BaseFragmentActivity.topActivity();
    FirebaseCrashlytics.getInstance().setCustomKey("last_activity",
        activity != null ? activity.getLocalClassName() : "");
    FirebaseCrashlytics.getInstance().setCustomKey("bluetooth_connected",
        BluetoothConnectivityManager.getInstance().isBluetoothOn());
    // Reads the stored sticky intent: a missing level reads as 0, and a missing status or plug
    // value reads as -1, so neither flag below is set.
    int batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    FirebaseCrashlytics.getInstance().setCustomKey("battery_level", batteryLevel);
    int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    // Both CHARGING and FULL count as charging; only USB power counts for the plugged flag, so AC
    // or wireless charging reports false.
    boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
        status == BatteryManager.BATTERY_STATUS_FULL);
    FirebaseCrashlytics.getInstance().setCustomKey("battery_status_charging", isCharging);
    int chargePlug = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
    FirebaseCrashlytics.getInstance().setCustomKey("battery_plugged_usb", usbCharge);
    PageManager pageManager = PageManager.getPageManager();
    History history = pageManager.getHistory();
    String huScreen = null;
    // Reports the top page name only while connected. For example, connected with an empty history
    // gives null, and disconnected gives an empty string whatever the history holds.
    if (history != null && pageManager.isConnected()) {
      huScreen = history.size() > 0 ? history.top().page : null;
    } else {
      huScreen = "";
    }
    FirebaseCrashlytics.getInstance().setCustomKey("last_hu_screen", huScreen);
    String screenType = pageManager.getScreenType();
    FirebaseCrashlytics.getInstance().setCustomKey("hu_screen_type", screenType);
    String mode = pageManager.getMode();
    FirebaseCrashlytics.getInstance().setCustomKey("hu_screen_mode", mode);
    SPIHUStatusManager huStatusManager = SPIHUStatusManager.getInstance();
    HUConnectionStatus huStatus = huStatusManager.getHuConnectionStatus();
    FirebaseCrashlytics.getInstance().setCustomKey("hu_connection_status",
        huStatus != null ? huStatus.name() : "");
    ProductionCode productionCode = huStatusManager.getProductionCode();
    FirebaseCrashlytics.getInstance().setCustomKey("hu_production_code",
        productionCode != null ? productionCode.name() : "N/A");
    FirebaseCrashlytics.getInstance()
        .setCustomKey("in_driving_restriction", SPIService.isCarInDrivingRestrictionMode());
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    FirebaseCrashlytics.getInstance().setCustomKey("is_device_idle", pm.isDeviceIdleMode());
    FirebaseCrashlytics.getInstance().setCustomKey("is_power_save", pm.isPowerSaveMode());
    FirebaseCrashlytics.getInstance().setCustomKey("is_interactive", pm.isInteractive());
    boolean isUIEServiceRunning =
        ServiceUtils.isServiceRunning(application.getApplicationContext(), UIEService.class);
    FirebaseCrashlytics.getInstance()
        .setCustomKey("is_uie_service_running", isUIEServiceRunning);
    boolean isUmaProjectorServiceRunning =
        ServiceUtils.isServiceRunning(TnApplication.this, UMAProjectorService.class);
    FirebaseCrashlytics.getInstance()
        .setCustomKey("is_uma_projector_service_running", isUmaProjectorServiceRunning);
  }

  /**
   * Only REDUCED and PROJECTION stop the microserver; IDLE, LISTEN and any other mode leave it
   * running.
   */
  public void handleMicroserverConnectionBasedOnXMAState(AppMode appMode) {

    if (appMode == AppMode.APP_MODE_REDUCED || appMode == AppMode.APP_MODE_PROJECTION) {
      FirebaseCrashlytics.getInstance()
          .log("TNCarConnectSDK-Connectivity\t handleMicroserverConnectionBasedOnXMAState stop microserver");
      stopMicroserver();
    }
  }

  /**
   * Sends the stop request only while UIEService is running. It goes through
   * LocalBroadcastManager, so only receivers registered in this process see it.
   */
  public void stopMicroserver() {
    logger.debug("{} Stop microserver ", "TNCarConnectSDK-Connectivity");
    if (ServiceUtils.isServiceRunning(application.getApplicationContext(), UIEService.class)) {
      FirebaseCrashlytics.getInstance()
          .log("TNCarConnectSDK-Connectivity\t Stop microserver -> send UIE_STOP_SERVICE intent");
      logger.debug("{} Stop microserver -> send UIE_STOP_SERVICE intent ", "TNCarConnectSDK-Connectivity");
      Intent intent = new Intent("UIE_STOP_SERVICE");
      intent.putExtra("isappinforeground", isAppInForeground);
      intent.setAction("UIE_STOP_SERVICE");
      LocalBroadcastManager.getInstance(ScoutContextHelper.getInstance().getScoutAppInfo()
          .getAppContext()).sendBroadcast(intent);
    }
  }

  /**
   * Unlike stopMicroserver, this does not check whether the service is already running. It
   * initializes the command manager first, then broadcasts a start request carrying a prebuilt
   * low-importance notification, its id and the foreground flag.
   */
  public void startMicroserver() {
    logger.debug("{} Start microserver ", "TNCarConnectSDK-Connectivity");
    FirebaseCrashlytics.getInstance()
        .log("TNCarConnectSDK-Connectivity\t Start microserver -> send UIE_START_SERVICE intent");
    SPICommandManager.getInstance().initWithConfiguration();
    Intent intent4MicroServer = new Intent("UIE_START_SERVICE");
    intent4MicroServer.setAction("UIE_START_SERVICE");
    intent4MicroServer.putExtra("uieservicenotif",
        SystemNotification.getNotification(new SystemNotificationContent(application.getResources().getString(2131821245), application.getResources().getString(2131821244), 2131232162),
            new SystemNotificationProperties(true, true, NotificationCompat.PRIORITY_DEFAULT),
            new SystemNotificationChannel("uieServiceMicroserverChannelId",
                application.getResources().getString(2131821243),
                application.getResources().getString(2131821242),
                NotificationManager.IMPORTANCE_LOW),
            null));
    intent4MicroServer.putExtra("isappinforeground", isAppInForeground);
    intent4MicroServer.putExtra("uieservicenotifid", 10002);
    LocalBroadcastManager.getInstance(ScoutContextHelper.getInstance().getScoutAppInfo()
        .getAppContext()).sendBroadcast(intent4MicroServer);
  }

  /**
   * True while at least one activity instance is alive according to the created/destroyed count.
   */
  public boolean isScoutRunning() {
    logger.debug("{} isScoutRunning activityNums = {}", TAG, activityNums);
    return activityNums > 0;
  }

  /**
   * GOOD and OK count as good reception; WEAK, BAD and NONE do not.
   */
  public boolean hasGoodGPSReception() {
    return gpsReception == GPSReception.GOOD || gpsReception == GPSReception.OK;
  }

  /**
   * Final, so subclasses cannot reorder startup. The crash handler goes in right after
   * super.onCreate so later failures are reported with keys, and UMAProjectorService is prepared
   * before any binding can happen.
   */
  @Override
  public final void onCreate() {
    AppStartupEventsLogger.appStarted();
    super.onCreate();
    setupUncaughtExceptionHandler();
    UMAProjectorService.prepare(this);
    // These managers all receive the same MqttMessenger instance, and the page manager also
    // becomes its title-bar and session-change listener.
    PageManager pageManager = new PageManager();
    VRManager vrManager = new VRManager(mm);
    ErrorManager errorManager = new ErrorManager(mm);
    DataMashupManager dmManager = new DataMashupManager(mm, pageManager);
    TTSPlayer ttsPlayer = new TTSPlayer(mm);
    UJBCVersionManager ujbcVersionManager = new UJBCVersionManager(mm);
    CallPlayer callPlayer = new CallPlayer(mm);
    DialogManager dialogManager = new DialogManager(mm);
    pageManager.setTitleBarListener(mm);
    pageManager.setSessionChangeListener(mm);

    // Registers each manager under its SERVICE_NAME. getSystemService returns these instances, so
    // getSystemService(ErrorManager.SERVICE_NAME) yields errorManager. Lookups done before this
    // point fall through to the platform.
    rootScope = MortarScope.buildRootScope()
        .withService(ObjectGraphService.SERVICE_NAME, ObjectGraph.create(new LahainaModule()))
        .withService(SPIService.SERVICE_NAME, new SPIService())
        .withService(ErrorManager.SERVICE_NAME, errorManager)
        .withService(PageManager.SERVICE_NAME, pageManager)
        .withService(MqttMessenger.SERVICE_NAME, mm)
        .withService(VRManager.SERVICE_NAME, vrManager)
        .withService(TTSPlayer.SERVICE_NAME, ttsPlayer)
        .withService(UJBCVersionManager.SERVICE_NAME, ujbcVersionManager)
        .withService(CallPlayer.SERVICE_NAME, callPlayer)
        .withService(DataMashupManager.SERVICE_NAME, dmManager)
        .withService(DialogManager.SERVICE_NAME, dialogManager)
        .withService(LayoutUpdateManager.SERVICE_NAME, new LayoutUpdateManager(mm))
        .withService(HandsetStatusService.SERVICE_NAME, new HandsetStatusService(this))
        .build("Root");

    logger.info("Application onCreate()");

    // Prints logback's internal status. The cast holds only when logback-classic is the SLF4J
    // binding.
    StatusPrinter.print((LoggerContext) LoggerFactory.getILoggerFactory());
    RollingFileAppender<Object> r = new RollingFileAppender<>();

    // Sets the default Calligraphy font to the bundled regular font file, read through the
    // fontPath attribute.
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("lib/mapengine/fonts/roboto_regular.ttf")
        .setFontAttrId(uk.co.chrisjenx.calligraphy.R.attr.fontPath)
        .build()
    );
    System.setProperty("freetype_font_path", "");

    // init() is a protected hook. Any exception is logged with its stack trace and startup goes
    // on, so version info may stay null.
    try {
      init();
    } catch (Exception e) {
      StringWriter errors = new StringWriter();
      e.printStackTrace(new PrintWriter(errors));
      String errorMessage = errors.toString();
      logger.debug("application init " + ERRORKEY + "{} , error= ", errorMessage, e);
    }
    // Runs after init so version bookkeeping happens on every launch, even when the package lookup
    // failed.
    handleAppVersion();

    GLMapSurfaceView.setContextSharable(false);

    // check battery level
    batteryStatusIntent = registerBatteryListener();

    // Keeps isAppInForeground current and tells UsbConnectionManager about each transition.
    notifier.registerNotifier(this, new AppStatusNotifier.Listener() {

      @Override
      public void onBecameForeground() {
        isAppInForeground = true;
        UsbConnectionManager.onForeground();
      }

      @Override
      public void onBecameBackground() {
        isAppInForeground = false;
        UsbConnectionManager.onBackground();
      }
    });

    // Starts TaskRemovedMonitor as a plain started service at every app launch.
    startService(new Intent(this, TaskRemovedMonitor.class));

    // Counts activities and hands off deferred USB permission dialogs; the destroyed callback also
    // decides when the process shuts itself down.
    registerActivityLifecycleCallbacks(
        new ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle bundle) {
            activityNums++;
            // Only the dashboard and first-run screens unblock a deferred USB permission dialog;
            // other activities only change the count.
            if (activity instanceof DashboardActivity || activity instanceof FtueActivity) {
              {
                synchronized (usbObj) {
                  if (activity instanceof DashboardActivity) {
                    isDashboardShown = true;
                  } else {
                    isLoginScreenShown = true;
                  }
                  // Runs the deferred dialog with the orientation sensor locked and clears it, so
                  // a second dashboard creation cannot run it again.
                  if (mUsbPermissionRunnable != null) {
                    disableOrientationSensor(true);
                    mUsbPermissionRunnable.run();
                    mUsbPermissionRunnable = null;
                  }
                }
              }
            }
          }

          @Override
          public void onActivityStarted(Activity activity) {

          }

          @Override
          public void onActivityResumed(Activity activity) {
            // Registers UserReceiptManager for connectivity changes only while some activity is
            // resumed; onActivityPaused removes it again.
            TnConnectivityManager.getInstance().addListener(UserReceiptManager.getInstance());
          }

          @Override
          public void onActivityPaused(Activity activity) {
            TnConnectivityManager.getInstance().removeListener(UserReceiptManager.getInstance());
          }

          @Override
          public void onActivityStopped(Activity activity) {

          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            // The process exits only when the count reaches zero, the destroyed activity is its
            // task's root, and the app is in the background. In that case it marks the app as not
            // running, stops the microserver, USB and projector service, flushes Mixpanel, then
            // kills its own process.
            activityNums--;
            logger.debug("Activity destroyed {} {}/isTaskRoot=?{}, info={}", activity, activityNums, activity.isTaskRoot(), getActivitiesInfo());
            if (activityNums == 0 && activity.isTaskRoot()
                && !isAppInForeground) {
              logger.debug("stop Usb before exit...");
              ScoutApplication.setAppRunning(false);
              logger.debug("{} onActivityDestroyed ", "TNCarConnectSDK-Connectivity");
              FirebaseCrashlytics.getInstance()
                  .log("TNCarConnectSDK-Connectivity\t onActivityDestroyed");
              stopMicroserver();
              if (mService != null) {
                mService.tempStopUsb();
                stopProjectorService();
              }
              if (ConfigurableFeaturesManager.getInstance()
                  .getMixPanelConfigurableFeatureManager()
                  .isFeatureOn()) {
                // Flushing before killProcess matters because the kill ends the process at once,
                // and events still queued in memory would be lost.
                if(mixpanelAPI != null) {
                  mixpanelAPI.flush();
                }
              }
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }
        });

    // Seeds the audio locale from the app's configured language; the locale listener later
    // replaces it with the head unit's language.
    LocaleHelper.setAudioLocale(
        application.getResources().getConfiguration().locale.getLanguage());

    // Runs on the main thread during startup, so a slow provider update delays onCreate.
    updateAndroidSecurityProvider();

    // Resetting alreadyChecked on disconnect lets the next connection show the region error again
    // if needed.
    PageManager.getPageManager().setHuStatusListener(new PageManager.HUStatusListener() {

      @Override
      public void statusChanged(boolean isConnected) {
        logger.debug("{} TnApplication -> status Changed {}", UserReceiptManager.TAG, isConnected);
        if (!isConnected) {
          alreadyChecked = false;
        }
      }
    });

    // Starts every launch in the NotConnected state; channel and app-mode callbacks move it
    // forward later.
    SPIHUStatusManager.getInstance()
        .setHUConnectedStatusWithProductionCode(HUConnectionStatus.NotConnected,
            ProductionCode.Lahaina);
    HUBluetoothConnectionHelper.initCheck();
    logger.debug(
        "{} AccessoryConnected is ACCESSORY_CONNECTED_BANNER_FEATURE_ENABLED: {} usbAccessoryManufacturer: {}",
        TAG, true, usbAccessoryManufacturer);
    // Both receivers are registered with LocalBroadcastManager, so they only see broadcasts sent
    // inside this process.
    IntentFilter bluetoothStatusFilter = new IntentFilter();
    bluetoothStatusFilter.addAction("HU_BT_DEVICE_CONNECTED");
    bluetoothStatusFilter.addAction("HU_BT_DEVICE_DISCONNECTED");
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(huBluetoothConnectionReceiver, bluetoothStatusFilter);

    LocalBroadcastManager.getInstance(this)
        .registerReceiver(huStatusConnectionReceiver,
            new IntentFilter("HUConnectionStatusChanged"));

    // Mixpanel is created here only when the feature flag is on; getMixpanelAPI can still create
    // it later on demand.
    if (ConfigurableFeaturesManager.getInstance()
        .getMixPanelConfigurableFeatureManager()
        .isFeatureOn()) {
      initializeMixpanelLibrary();
    }

    logger.debug("{} Tnapplication---> handleUserReceipts", UserReceiptManager.TAG);
    UserReceiptManager.getInstance().retrieveReceipts();

  }

  /**
   * A status-change broadcast settles any pending connection wait: it cancels the timer and marks
   * timeout true. If the newly connected unit is the Waikiki type, it deletes stored receipt data,
   * then posts the current connection state.
   */
  private BroadcastReceiver huStatusConnectionReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      if ("HUConnectionStatusChanged".equals(intent.getAction())) {
        logger.debug("{} AccessoryConnected huStatusConnectionReceiver onReceive: HUConnected ",
            TAG);
        cancelHuConnectionTimer();
        huConnectionTimeout = true;

        if (LahainaUtils.isHUConnected() && SPIScreenLockGuidanceUtil.isWaikikiHU()) {
          logger.debug("{} connected to waikiki -> delete any stored data from previous connected 17CY",
              UserReceiptManager.TAG);
          UserReceiptManager.getInstance().deleteAllStoredData();
        }
        EventBus.getDefault().post(new HuConnectedEvent(LahainaUtils.isHUConnected()));
      }
    }
  };

  /**
   * On a Bluetooth connect it starts the 20-second wait only if USB is not already attached and no
   * timer is pending, so a repeated connect does not restart the clock. On a disconnect it cancels
   * the wait and clears the timeout flag. The raw action is always reposted as a
   * HuBluetoothConnectionEvent.
   */
  private BroadcastReceiver huBluetoothConnectionReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      if (intent.getAction() == null) {
        return;
      }

      logger.debug("{} huBluetoothConnectionReceiver onReceive = {} ", TAG, intent.getAction());

      boolean isHuBluetoothDeviceConnected =
          "HU_BT_DEVICE_CONNECTED".equals(intent.getAction());
      boolean isHuBluetoothDeviceDisconnected =
          "HU_BT_DEVICE_DISCONNECTED".equals(intent.getAction());

      if (isHuBluetoothDeviceConnected) {
        if (!LahainaUtils.isUsbAccessoryConnectedToHu() && huConnectionHandler == null) {
          startHuConnectionTimer();
        }
      } else if (isHuBluetoothDeviceDisconnected) {
        cancelHuConnectionTimer();
        huConnectionTimeout = false;
      }

      EventBus.getDefault().post(new HuBluetoothConnectionEvent(intent.getAction()));
    }
  };

  /**
   * Does nothing unless the projector service is bound. It requests shutdown mode, then resets the
   * status to NotConnected with the production code that matches the connected unit type.
   */
  public void exitScoutOnHU() {
    logger.debug("Exit Scout on HU");
    if (mService != null) {
      mService.setAppMode(AppMode.APP_MODE_SHUTDOWN);
      if (SPIScreenLockGuidanceUtil.isWaikikiHU()) {
        SPIHUStatusManager.getInstance()
            .setHUConnectedStatusWithProductionCode(HUConnectionStatus.NotConnected,
                ProductionCode.Waikiki);
      } else {
        SPIHUStatusManager.getInstance()
            .setHUConnectedStatusWithProductionCode(HUConnectionStatus.NotConnected,
                ProductionCode.Lahaina);
      }
    }
  }

  /**
   * Stopping the projector service here also unbinds it and may restart the microserver, as
   * stopProjectorService describes.
   */
  @Override
  public final void onTerminate() {
    super.onTerminate();
    releaseResource();
    logger.debug("application terminate()");
  }

  private void releaseResource() {
    stopProjectorService();
  }

  /**
   * Initial app
   */
  protected void init() {
    retrieveApplicationPackageInfo();

  }


  /**
   * Get app version name
   *
   * @return the app version name
   */
  public static String getAppVersionName() {
    return appVersionName;
  }

  /**
   * Reads the package name and version info
   */
  private void retrieveApplicationPackageInfo() {
    Context context = getApplicationContext();
    if (context != null) {
      PackageManager pm = context.getPackageManager();
      if (pm == null) {
        return;
      }
      try {
        appPackageName = context.getPackageName();
        PackageInfo packageinfo = null;
        packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
        if (packageinfo != null) {
          appVersionCode = Integer.toString(packageinfo.versionCode);
          appVersionName = packageinfo.versionName;
        }
      } catch (Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        String errorMessage = errors.toString();
        logger.debug("retrieve application package info " + ERRORKEY + " {} , error = {} ",
            errorMessage, e);

      }
    }
  }

  /**
   * Starts the projector service only when a recognized companion package is set. It initializes
   * the command map, starts the service in the foreground with a low-importance notification, then
   * binds; the bound instance arrives in mServiceConnection.onServiceConnected.
   */
  private void checkProjectorService() {
    boolean isProjectServiceRunning =
        ServiceUtils.isServiceRunning(this, UMAProjectorService.class);
    logger.debug("{} checkProjectService running? {}", "TNCarConnectSDK-Connectivity", isProjectServiceRunning);
    if (isLaunchedByCompanionApp()) {
      SPICommandManager.getInstance().initCommandMap();
      logger.debug("{} checkProjectService start projector service ", "TNCarConnectSDK-Connectivity");
      Intent serviceIntent = new Intent(TnApplication.this, UMAProjectorService.class);
      serviceIntent.putExtra("uie.renretor.extra.NOTIFICATION_SMALL_ICON", 2131232162);
      serviceIntent.putExtra("uie.renretor.extra.NOTIFICATION_COLOR", 0);
      serviceIntent.putExtra("uie.renretor.extra.NOTIFICATION_TITLE", getResources().getString(2131821368));
      serviceIntent.putExtra("uie.renretor.extra.NOTIFICATION_DESCRIPTION", getResources().getString(2131821367));
      serviceIntent.putExtra("uie.renretor.extra.NOTIFICATION_IMPORTANCE", NotificationManager.IMPORTANCE_LOW);
      startForegroundService(serviceIntent);
      bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  /**
   * Always asks a bound service to stop USB first. If the service is running, it re-arms the
   * head-unit FTUE, stops ETA updates, unbinds, stops the service and clears cappPackage, so
   * isLaunchedByCompanionApp becomes false. It then starts the microserver when that is not
   * running and the app is, handing the connection over to that path.
   */
  public void stopProjectorService() {
    logger.debug("{} stopProjectorService ", "TNCarConnectSDK-Connectivity");
    if (mService != null) {
      mService.tempStopUsb();
    }
    boolean isProjectServiceRunning =
        ServiceUtils.isServiceRunning(this, UMAProjectorService.class);
    logger.debug("{} stopProjectorService isServiceRunning = {} ", "TNCarConnectSDK-Connectivity",
        isProjectServiceRunning);
    if (isProjectServiceRunning) {
      if (!PageManager.getPageManager().isShowHUFtue()) {
        PageManager.getPageManager().setShowHUFtue(true);
      }

      ETAService.getInstance().stopService();
      Intent serviceIntent = new Intent(this, UMAProjectorService.class);
      unbindService(mServiceConnection);
      stopService(serviceIntent);
      cappPackage = null;
      boolean isUIEServiceRunning =
          ServiceUtils.isServiceRunning(application.getApplicationContext(), UIEService.class);
      boolean isAppRunning = ScoutApplication.isAppRunning();
      logger.debug("{} stopProjectorService isUIEServiceRunning = {} ,isAppRunning = {} ",
          "TNCarConnectSDK-Connectivity", isUIEServiceRunning, isAppRunning);
      if (!isUIEServiceRunning && isAppRunning) {
        FirebaseCrashlytics.getInstance()
            .log("TNCarConnectSDK-Connectivity\t stop projector service --> start microserver");
        startMicroserver();
      }
    }
  }

  /**
   * Connection state as PageManager sees it; it drives lock-screen, GPS monitoring and Bluetooth
   * status decisions.
   */
  public boolean isHUConnected() {
    return PageManager.getPageManager().isConnected();
  }

  /**
   * Tells VRManager whether navigation guidance is active, so the head unit learns about an
   * ongoing route when a presentation starts or a connection comes up.
   */
  private void sendActiveRoute() {
    VRManager vrManager = (VRManager) application.getSystemService(VRManager.SERVICE_NAME);
    boolean inNavigationMode = NavGuidanceService.isInNavigationMode();
    vrManager.setActiveRoute(inNavigationMode);
  }

  /**
   * A due subscription popup wins. Only when none is due, and the GPS provider is on, does the
   * one-shot region check run. The popup needs FLAG_ACTIVITY_NEW_TASK because it is started from
   * the application context.
   */
  public void displaySubscriptionOrRegionNotSupportedDialog() {
    logger.debug("{} nr of days calculated = {}", TAG,
        UserReceiptManager.getInstance()
            .getRemainingDaysUntilUserProductExpires());
    if (UserReceiptManager.getInstance().getSubscriptionDialogManager().isSubscriptionPopupDue()) {
      Intent intent = new Intent(this, SubscriptionPopupActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else if (isGpsEnabled()) {
      checkIfLocationInSupportedRegion();
    }
  }

  /**
   * Carries a handset screen onto the head unit. It acts only when the remaining-days value is
   * non-zero and the page mode is still UNKNOWN_MODE, which is why the app-mode handler calls it
   * before setMode. POI details win over navigation, and each is consumed once and cleared.
   */
  private void handleHSHUTransition() {
    if (UserReceiptManager.getInstance()
        .getRemainingDaysUntilUserProductExpires() != 0) {
      if (PageManager.getPageManager().getMode().equals("UNKNOWN_MODE")) {
        History history = PageManager.getPageManager().getHistory();
        if (hspoiDetailsInfo != null) {
          PageModel pm = new PageModel("POIDetails",
              new PoiDetailModel(0, hspoiDetailsInfo.getEntity(),
                  hspoiDetailsInfo.getFacets()));
          history =
              history.buildUpon().push(pm).build();
          clearPOIDetailsInfo();
          PageManager.getPageManager().setHistory(history);
        } else if (navInfo != null) {
          // Stops handset guidance before pushing the NavPanel page, which carries the stored
          // route, destination and request id.
          NavGuidanceService.stopNavigation();
          PageModel pm = new PageModel("NavPanel",
              new NavPanelModel(navInfo.route(), navInfo.dest(), navInfo.requestId(),
                  0));
          history =
              history.buildUpon().push(pm).build();
          clearNavInfo();
          PageManager.getPageManager().setHistory(history);
        }
      }
    }
  }

  /**
   * Runs once per connection. The flag is set before the location test, so a missing last-known
   * location also uses up the check until a disconnect resets it.
   */
  public void checkIfLocationInSupportedRegion() {
    if (alreadyChecked) {
      return;
    }

    alreadyChecked = true;

    Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
    if (lastKnownLocation != null && RegionUtils.regionNotSupported(lastKnownLocation.getLatitude(),
        lastKnownLocation.getLongitude())) {
      logger.debug("{} show location not supported in: {}, {} this region", TAG,
          lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
      ErrorManager error = (ErrorManager) getSystemService(ErrorManager.SERVICE_NAME);
      error.regionError();
    } else {
      logger.debug("{} don't show region error", TAG);
    }
  }

  /**
   * Receives the bound UMAProjectorService. All listeners and security settings are applied before
   * start() is called, and mService is assigned before start so other methods can reach the
   * service as soon as it runs.
   */
  private ServiceConnection mServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
      UMAProjectorService xma = ((UMAProjectorService.LocalBinder) service).getService();

      logger.debug("{} onServiceConnected UMAService connected ", "TNCarConnectSDK-Connectivity");
      boolean isUIEServiceRunning =
          ServiceUtils.isServiceRunning(application.getApplicationContext(), UIEService.class);
      logger.debug("{} onServiceConnected, isUIEServiceRunning = {} ", "TNCarConnectSDK-Connectivity",
          isUIEServiceRunning);

      xma.setPresentationProvider(new UMAProjectorService.PresentationProvider() {
        // Reuses a cached presentation whose key matches the display size; otherwise it builds a
        // new HUActivity. Each request also pushes the active-route state and, when set, the FTUE
        // flag to the voice layer.
        @Override public UMAPresentation onPresentationRequested(Display display) {
          logger.debug("{} onPresentationRequested ", "PageManager");
          Point screenSize = new Point();
          display.getSize(screenSize);
          String mapSize = Integer.toString(screenSize.x) + ',' + screenSize.y;
          SPIService.logInfo("JW", "Preference", "onPresentationRequested " + mapSize);
          UMAPresentation result = null;
          if (activityMaps.containsKey(mapSize)) {
            result = activityMaps.get(mapSize);
          } else {
            result = new HUActivity(getApplicationContext(), display);
          }

          sendActiveRoute();

          PageManager pageManager = PageManager.getPageManager();
          if (pageManager.isFtueFlagSet()) {
            VRManager.getVRManager().setFtueFlag(pageManager.getFtueFlag());
          }
          return result;

        }
      });
      // Only logs the two named states, but forwards any state that differs from SPIService's
      // current one; repeating the same state is ignored.
      xma.setDrivingRestrictionListener(state -> {
        switch (state) {
          case DRIVING_RESTRICTION_DEFAULT:
            logger.debug("DrivingRestriction: set to default");
            break;
          case DRIVING_RESTRICTION_CANCEL:
            logger.debug("DrivingRestriction: driving restriction cancel");
            break;
        }
        // forward driving restriction changes
        if (SPIService.getDrivingState() != state) {
          logger.debug("DrivingRestriction: driving restriction state changed");
          SPIService.onDrivingRestrictionStateChanged(state);
        }

      });

      // USB up and down flip isUSBDown and, in quarter-screen layout, notify the car-connection
      // listener. Bluetooth up raises the status to AccessoryConnected only while PageManager is
      // not connected, so an ApplicationConnected state is not downgraded. Bluetooth down sets
      // NotConnected unconditionally.
      xma.setChannelStateListener(new UMAProjectorService.ChannelStateListener() {
        @Override public void onChannelUp(Channel channel) {
          logger.debug("Channel: onChannelUp {} ", channel);
          switch (channel) {
            case CHANNEL_WIFI:
              logger.debug("ChannelUp: Wifi is up");
              break;
            case CHANNEL_USB:
              isUSBDown = false;
              if (PageManager.getPageManager()
                  .getScreenType()
                  .equals("QUARTER_SCREEN")) {
                notifyLockScreenStateChanged();
              }
              logger.debug("JW ChannelUp: USB is up");
              break;
            case CHANNEL_BLUETOOTH:
              logger.debug("ChannelUp: Bluetooth is up");
              if (!isHUConnected()) {
                SPIHUStatusManager.getInstance()
                    .setHUConnectedStatusWithProductionCode(HUConnectionStatus.AccessoryConnected,
                        ProductionCode.Lahaina);
              }
              break;
            default:
              logger.debug("channelUp: default");
              break;
          }
        }

        @Override public void onChannelDown(Channel channel) {
          logger.debug("Channel: onChannelDown {}", channel);
          switch (channel) {
            case CHANNEL_WIFI:
              logger.debug("ChannelDown: WIFI is down");
              break;
            case CHANNEL_USB:
              isUSBDown = true;
              if (PageManager.getPageManager()
                  .getScreenType()
                  .equals("QUARTER_SCREEN")) {
                notifyLockScreenStateChanged();
              }
              logger.debug("JW ChannelDown: USB is down");
              break;
            case CHANNEL_BLUETOOTH:
              SPIHUStatusManager.getInstance()
                  .setHUConnectedStatusWithProductionCode(HUConnectionStatus.NotConnected,
                      ProductionCode.Lahaina);
              logger.debug("ChannelDown: Bluetooth is down");
              break;
          }
        }

      });
      // Maps three projector error messages to head-unit dialogs; any other message type is
      // ignored. Running out of SPP resources also records a Bluetooth system error and notifies
      // sppConnectionError if one is set.
      xma.setDialogRequestListener(new UMAProjectorService.NotificationDialogListener() {
        @Override public void onRequestShowDialog(MessageType msg) {
          SPIService.logInfo("JW", "onRequestShowDialog", "msg " + msg.name());

          switch (msg) {
            case ERROR_VIDEO_ENCODER_SETUP:
              UsbConnectionManager.showDialog(
                  UsbConnectionManager.DialogType.ENCODERERROR);
              break;
            // We will react on this message by showing of the "please reconnect USB" dialog on the HU
            case ERROR_NEED_USB_RECONNECT:
              UsbConnectionManager.showDialog(
                  UsbConnectionManager.DialogType.USBERROR);
              break;
            case ERROR_OUT_OF_SPP_RESOURCE:
              UsbConnectionManager.showDialog(
                  UsbConnectionManager.DialogType.SPPERROR);
              TnLogshedLog.processSystemError(
                  LogshedConstants.SystemErrorTrigger.BLUETOOTH_ERROR);
              if (sppConnectionError != null) {
                sppConnectionError.onSPPError();
              }
              break;
          }
        }

        // Any of the three error types dismisses the single dialog UsbConnectionManager shows;
        // other types are ignored.
        @Override public void onRequestDismissDialog(MessageType msg) {
          SPIService.logInfo("JW", "onRequestDismissDialog", "msg " + msg.name());
          switch (msg) {
            case ERROR_NEED_USB_RECONNECT:
            case ERROR_OUT_OF_SPP_RESOURCE:
            case ERROR_VIDEO_ENCODER_SETUP:
              UsbConnectionManager.dismissDialog();
              break;

          }

        }
      });

      // Order matters: the new language is set before the audio resources and TTS cache are reset,
      // so the TTS player and app locale are rebuilt for that language.
      xma.setLocaleListener(new UMAProjectorService.LocaleListener() {
        @Override public void onLocaleChanged(Locale locale, Locale displayLocale) {
          SPIService.getSPIService()
              .setLanguage(locale.getLanguage());
          SPIAudioDataAdapter.resetAudioResources();
          AudioDataCache.getInstance().clear(); // clear cached TTS audio data
          SPIService.getSPIService().handleTTSPlayerBasedOnCurrentLanguage();
          LocaleHelper.setLocaleAndAudio(application.getResources(), SPIService.getLanguage());
        }
      });

      // Runs the whole mode transition. It stops or keeps the microserver, sets up or clears the
      // MQTT proxy, installs a one-shot FTUE listener, updates head-unit status and page mode,
      // adjusts GPS monitoring and error display, forwards the mode to SPIService, and in IDLE
      // stops the projector service.
      xma.setAppModeListener(new UMAProjectorService.AppModeListener() {
        @Override public void onAppModeChanged(AppMode appMode) {
          logger.debug("{} APP MODE changed -> handleMicroserverConnectionBasedOnXMAState ", "TNCarConnectSDK-Connectivity");
          handleMicroserverConnectionBasedOnXMAState(appMode);
          switch (appMode) {
            case APP_MODE_REDUCED:
              PageManager.getPageManager().initMqttProxy();
              AppStartupEventsLogger.showRMRequested();
              break;
            case APP_MODE_PROJECTION:
              PageManager.getPageManager().initMqttProxy();
              AppStartupEventsLogger.showVPMRequested();
              break;
            default:
              PageManager.getPageManager().clearMqttProxy();
              break;
          }
          // size stays null when the remote screen size is unknown; setMode then receives null for
          // REDUCED or VIDEO mode.
          Point size = null;
          String screenSizeText = "";
          if (xma.getRemoteScreenSize() != null) {
            size = xma.getRemoteScreenSize();
            screenSizeText = "[" + size.x + "," + size.y + "]";
          } else {
            screenSizeText = "null size";
          }

          SPIService.logInfo("JW", "Preference", "onAppModeChanged appMode=" + appMode + "/" + screenSizeText);

          PageManager pm = PageManager.getPageManager();
          // Fires while connected. A remaining-days value of -1 means it has not been calculated
          // yet, so the listener stays installed and tries again. Any other value runs the
          // subscription/region eligibility check and removes the listener, so it acts once.
          pm.setFtueListener(() -> {
            if (PageManager.getPageManager().isConnected()) {
              if (UserReceiptManager.getInstance().getRemainingDaysUntilUserProductExpires() == -1) {
                logger.debug("{} Tnapplication nr of days not calculated yet", UserReceiptManager.TAG);
              } else {
                UserReceiptManager.getInstance().checkIfSubscriptionOrRegionNotSupportedDialogIsEligibleToBeShown();
                pm.setFtueListener(null);
              }
            }
          });
          logger.debug("AppMode changed {}/{} build info= {}", appMode.name(), screenSizeText,
              ScoutContextHelper.getInstance().getBuildInfo());
          // In REDUCED or PROJECTION it copies device type, Bluetooth address and vendor into the
          // head-unit model and marks ApplicationConnected. In other modes only an
          // ApplicationConnected status is lowered to AccessoryConnected; lower states are left
          // alone.
          switch (appMode) {
            case APP_MODE_REDUCED:
            case APP_MODE_PROJECTION:
              // set device type when connected
              String deviceType = UMAOBSystemData.getInstance().getDeviceType();
              if (deviceType == null) {
                SPIUtil.log("HeadUnit", "cannot get device type when connected");
              } else {
                SPIUtil.log("HeadUnit", "device type = " + deviceType);

                // set device type into model
                HeadUnitStatusModel.getInstance().getInfo().setDeviceType(deviceType);

                // set bluetooth address
                String address = UMAOBSystemData.getInstance().getBluetoothAddress();
                if (address != null) {
                  HeadUnitStatusModel.getInstance().getInfo().setBluetoothAddress(address);
                  SPIHUStatusManager.getInstance().setHeadunitUUID(address);
                } else {
                  SPIUtil.log("HeadUnit",
                      "cannot get bluetoothAddress when connected " + address);
                }

                // set connected HU vendor
                SPIHUStatusManager.getInstance()
                    .setConnectedHUVendor(HeadUnitStatusModel.getInstance().getInfo().getVendor());
              }
              SPIHUStatusManager.getInstance()
                  .setHUConnectedStatusWithProductionCode(HUConnectionStatus.ApplicationConnected,
                      ProductionCode.Lahaina);
              break;

            default:
              if (HUConnectionStatus.ApplicationConnected
                  == SPIHUStatusManager.getInstance().getHuConnectionStatus()) {
                SPIHUStatusManager.getInstance()
                    .setHUConnectedStatusWithProductionCode(HUConnectionStatus.AccessoryConnected,
                        ProductionCode.Lahaina);
              }
              break;
          }

          // The Lahaina flag is set only when a remote screen size is known. The HMI log trigger
          // is USB for PROJECTION and Bluetooth for REDUCED, and the FTUE flag is recomputed
          // before the lock-screen listener is notified.
          switch (appMode) {

            case APP_MODE_REDUCED:
            case APP_MODE_PROJECTION:
              if (xma.getRemoteScreenSize() != null) {
                SPIService.setLahainaHU(true);
              }
              disableOrientationSensor(true);
              CalendarManager.getInstance().hideAllCalendarNotifications();
              HMIConnectedLog.eHMIConnectedTrigger trigger = HMIConnectedLog.eHMIConnectedTrigger.BLUETOOTH;

              if (appMode == AppMode.APP_MODE_PROJECTION) {
                trigger = HMIConnectedLog.eHMIConnectedTrigger.USB;
              }
              handleHSHUTransition();
              pm.setMode(appMode == AppMode.APP_MODE_PROJECTION
                      ? "VIDEO_MODE"
                      : "REDUCED_MODE",
                  size);
              boolean ftueFlag = FtueActivity.needFtue();
              pm.setFtueFlag(ftueFlag);
              notifyLockScreenStateChanged();
              if (SPIStatusAdapter.isHUConnected()) {
                TnLogshedLog.processHMIConnectedLog(trigger);
              }
              break;

            // IDLE and LISTEN unlock the orientation and return the page manager to UNKNOWN_MODE
            // with no size.
            case APP_MODE_IDLE:
            case APP_MODE_LISTEN:
              disableOrientationSensor(false);
              pm.setMode("UNKNOWN_MODE", (Point) null);
              break;

            default:
              break;
          }

          // PageManager's connection state decides whether GPS monitoring is registered or removed
          // in this transition.
          boolean needLocked = PageManager.getPageManager().isConnected();
          if (needLocked) {
            sendActiveRoute();
          }

          handleGPSListener(needLocked);
          // when HU is connected and GPS is off, show GPS off notification
          if (needLocked && !isGpsEnabled()) {
            logger.debug("JW check if isGpsEnabled {}", isGpsEnabled());
            ErrorManager mErrorManager =
                (ErrorManager) application.getSystemService(ErrorManager.SERVICE_NAME);
            mErrorManager.clearGpsError();
            mErrorManager.gpsOffError();
            gpsReception = GPSReception.NONE;
            if (screenGPSListener != null) {
              screenGPSListener.onGPSOff();
            }
          }

          SPIService.getSPIService().onAppModeChanged(appMode);

          // Leaving for IDLE stops the projector service, which may in turn start the microserver.
          if (appMode == AppMode.APP_MODE_IDLE) {
            SPIService.setLahainaHU(false);
            stopProjectorService();
          }

          SPIUtil.log("zx-umaobsystemdata", "deviceType:" + UMAOBSystemData.getInstance().getDeviceType() + ", ecode:" +
              UMAOBSystemData.getInstance().getECode() + ", remoteDevice" +
              UMAOBSystemData.getInstance().getmRemoteDevice() + ", mileage:" +
              UMAOBSystemData.getInstance().getTotalMileage() + ", drivingRestriction:" +
              UMAOBSystemData.getInstance().getDrivingRestriction() + ", accurary:" +
              UMAOBSystemData.getInstance().getGpsAccuracy() + ", heading:" +
              UMAOBSystemData.getInstance().getGpsDirection() + ", lat:" +
              UMAOBSystemData.getInstance().getGpsLatitude() + ", lon:" +
              UMAOBSystemData.getInstance().getGpsLongitude() + ", gpsSpeed:" +
              UMAOBSystemData.getInstance().getGpsSpeed() + ", timestamp:" +
              UMAOBSystemData.getInstance().getGpsUpdatedTime() + ", nightmode:" +
              UMAOBSystemData.getInstance().getNightMode() + ", prndl:" +
              UMAOBSystemData.getInstance().getPrndl() + ", rawGps:" +
              UMAOBSystemData.getInstance().getRawGpsData() + ", speed:" +
              UMAOBSystemData.getInstance().getVehicleSpeed());
        }
      });

      // On lock it turns on the traffic preference if it is in its no-state. A null device type
      // returns before any lock-screen command, leaving that unit type to other code. On unlock it
      // drops cached route planning results and restores the system language.
      xma.setScreenLockStateListener(new UMAProjectorService.ScreenLockStateListener() {
        @Override public void onScreenLockStateChanged(boolean isLocked) {
          if (isLocked) {
            AppStartupEventsLogger.screenLockRequested();
            TripOptionsDao dao = TripOptionsDao.getInstance();
            if (dao.isTrafficInNoState()) {
              logger.debug("TrafficFlow TnApplication enableTrafficPreference");
              dao.enableTrafficPreference();
            }
          } else {
            AppStartupEventsLogger.screenUnlockRequested();
          }

          String deviceType = UMAOBSystemData.getInstance().getDeviceType();
          if (deviceType == null) {
            logger.debug(
                "deviceType is null, non Lahaina HU connected, will handled by implementation for WAIKIKI");
            return;
          }

          logger.debug("lock status called {}, HU type {}", isLocked, deviceType);
          // Sends the lock state to the head unit and, on unlock, clears every GPS reception
          // listener.
          showLockScreen(isLocked);

          // Log HMI Connected
          if (isLocked) {
            HMIConnectedLog.eHMIConnectedTrigger trigger = HMIConnectedLog.eHMIConnectedTrigger.UNKNOWN;
            if (PageManager.getPageManager().getMode().equals("REDUCED_MODE")) {
              trigger = HMIConnectedLog.eHMIConnectedTrigger.BLUETOOTH;
            } else if (PageManager.getPageManager().getMode().equals("VIDEO_MODE")) {
              trigger = HMIConnectedLog.eHMIConnectedTrigger.USB;
            }
            if (SPIStatusAdapter.isHUConnected()) {
              TnLogshedLog.processHMIConnectedLog(trigger);
            }
          }

          if (!isLocked) {
            // clear cached route planning results when the HU disconnects
            RoutePlanningActivity.currentRoutes = null;
            RoutePlanningActivity.extraRoutes = null;
            RoutePlanningActivity.currentRouteRequestID = null;
            RoutePlanningActivity.selectedRouteIndex = -1;

            // whenever the HU disconnects, reset the language and audio corresponding to the native settings
            LocaleHelper.setLocaleAndAudio(application.getResources(),
                Resources.getSystem().getConfiguration().locale.getLanguage());

          }
        }
      });

      xma.setPRNDLListener(prndl -> SPIService.getSPIService().onPRNDLStateChanged(prndl));

      // Defers the dialog while neither the dashboard nor the login screen has been created;
      // otherwise it runs at once with the orientation sensor locked. onDialogResult always
      // unlocks the orientation again.
      xma.setUsbPermissionDialogListener(
          new UMAProjectorService.UsbPermissionDialogListener() {
            @Override public void requestShowDialog(Runnable runnable) {
              synchronized (usbObj) {
                if (!isDashboardShown && !isLoginScreenShown) {
                  mUsbPermissionRunnable = runnable;
                } else {
                  disableOrientationSensor(true);
                  runnable.run();
                }
              }
            }

            @Override public void onDialogResult(DialogResult result) {
              logger.debug("JW onDialogResult {}", result.name());
              disableOrientationSensor(false);
            }
          });

      logger.debug("{} onServiceConnected start UMA service", "TNCarConnectSDK-Connectivity");

      // Secure mode is off only when the stored setting is exactly "false". For example "FALSE", a
      // missing setting or any other text leaves it on.
      String tmp = SecretSettingsDao.getInstance().getSettings("uma_secure_enable");
      if ((Boolean.FALSE.toString().equals(tmp))) {
        logger.debug("{} uma set secure false", "zx");
        xma.setSecure(false);
      } else {
        xma.setSecure(true);
      }

      mService = xma;
      List<Map<String, Object>> records = mService.getSppServiceRecords();
      // With a companion package, each SPP record is enabled only if its name matches the record
      // name tied to that package. A recognized package that matches neither branch leaves the
      // records untouched. Without a package, every record is enabled.
      if (cappPackage != null) {
        logger.debug("{} onServiceConnected setCompanionAppPackage cappPackage = {}", "TNCarConnectSDK-Connectivity",
            cappPackage);
        mService.setCompanionAppPackage(cappPackage);
        for (int i = 0; i < records.size(); i++) {
          Map<String, Object> record = records.get(i);
          String recordName = (String) record.get("name");
          if (cappPackage.equals("com.toyota.oneapp")) {
            mService.setSppServiceRecordEnabled(i, recordName.equals("Toyota Multimedia"));
          } else if (cappPackage.contains("com.lexus.oneapp")) {
            mService.setSppServiceRecordEnabled(i, recordName.equals("Lexus Multimedia"));
          }
        }
      }else{
        for (int i = 0; i < records.size(); i++) {
          mService.setSppServiceRecordEnabled(i, true);
        }
      }
      // start() runs after all configuration; the layout manager is then handed to
      // LayoutUpdateManager, and a failure there is logged without stopping the connection.
      mService.start();
      try {
        LayoutUpdateManager layoutUpdateManager = LayoutUpdateManager.getLayoutUpdateManager();
        layoutUpdateManager.setLayoutManager(mService.getLayoutManager());
      } catch (Exception e) {
        logger.debug("initLayoutManager fail " + Log.getStackTraceString(e));
      }

      mm.doConnect();
      String devicetype = UMAOBSystemData.getInstance().getDeviceType();
      logger.debug("devicetype is {}", devicetype);
      // Reads a boolean from the app's manifest meta-data; it stays false when the key is absent,
      // and a missing meta-data bundle surfaces as a NullPointerException that is logged.
      boolean USESSL = false;
      try {
        ApplicationInfo ai = getPackageManager()
            .getApplicationInfo(getPackageName(),
                PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        USESSL = bundle.getBoolean("uie.renretor.mqtt.USESSL");
        logger.debug("JW USESSL={}", USESSL);
      } catch (PackageManager.NameNotFoundException e) {
        logger.error("JW Failed to load meta-data, NameNotFound: {} , error = {}  ", e.getMessage(),
            e);
      } catch (NullPointerException e) {
        logger.error("JW Failed to load meta-data, NullPointer: {} , error = {} ", e.getMessage(),
            e);
      }
      AppStartupEventsLogger.xmaServiceInitialized();
    }

    // Only logs; no field is reset when the service connection drops.
    @Override
    public void onServiceDisconnected(ComponentName name) {
      logger.debug("{} UMA projector service onServiceDisconnected", "TNCarConnectSDK-Connectivity");
    }
  };

  /**
   * Posts to the main looper so the listener runs on the UI thread. The listener is checked again
   * inside the runnable because it can be cleared between posting and running.
   */
  private void notifyLockScreenStateChanged() {
    if (carConnectionChangedListener != null) {
      if (handler == null) {
        handler = new Handler(Looper.getMainLooper());
      }
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (carConnectionChangedListener != null) {
            carConnectionChangedListener.onCarConnectionChanged();
          }
        }
      });
    }
  }

  /**
   * Only switches between UNSPECIFIED and NOSENSOR. An activity that asked for any other
   * orientation, such as portrait, is left unchanged whether disabling or enabling.
   */
  private void disableOrientationSensor(boolean disable) {
    Activity activity = SPIService.getTopActivity();
    logger.debug("JW disableOrientationSensor {}", activity);
    if (activity != null) {
      SPIUtil.log("TOYLAHAINA-1955",
          "original orientation : " + activity.getRequestedOrientation());
      if (disable && ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == activity
          .getRequestedOrientation()) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
      } else if (!disable && ActivityInfo.SCREEN_ORIENTATION_NOSENSOR == activity
          .getRequestedOrientation()) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
    }
  }

  /**
   * True when TnLocationManager reports the GPS provider as available; used to gate the region
   * check and the GPS-off error.
   */
  public boolean isGpsEnabled() {
    return TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER);
  }

  /**
   * Prevents registering or unregistering locationSettingsReceiver twice.
   */
  boolean isLocationReceiverConnected = false;
  private BroadcastReceiver locationSettingsReceiver;

  private LocationSettingsChangedListener locationSettingsChangedListener;

  /**
   * Each add creates a new receiver for provider changes and registers it with the app context; a
   * remove unregisters that same instance and drops it.
   */
  public void handleLocationReceiver(boolean shouldAdd) {
    if (shouldAdd && !isLocationReceiverConnected) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

      isLocationReceiverConnected = true;
      // Register the broadcast receiver
      locationSettingsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
          if (intent != null && intent.getAction() != null && LocationManager.PROVIDERS_CHANGED_ACTION.matches(intent.getAction())) {
            if (locationSettingsChangedListener != null) {
              locationSettingsChangedListener.onSettingsLocationChanged();
            }
          }
        }
      };
      registerReceiver(locationSettingsReceiver, filter);


    } else if (!shouldAdd && isLocationReceiverConnected) {
      isLocationReceiverConnected = false;
      unregisterReceiver(locationSettingsReceiver);
      locationSettingsReceiver = null;
    }
  }

  /**
   * Last USB accessory manufacturer string passed in; logged during onCreate and used to infer the
   * car brand.
   */
  private String usbAccessoryManufacturer;

  public String getUsbAccessoryManufacturer() {
    return usbAccessoryManufacturer;
  }

  /**
   * Stores the value, then for a non-empty string sets the car brand from a substring match,
   * source VIA_USB. The first brand string is tested first, and a value matching neither leaves
   * the brand unchanged.
   */
  public void setUsbAccessoryManufacturer(String usbAccessoryManufacturer) {
    logger.debug("{} AccessoryConnected setUsbAccessoryManufacturer = {}", TAG,
        usbAccessoryManufacturer);
    this.usbAccessoryManufacturer = usbAccessoryManufacturer;
    if (!TextUtils.isEmpty(usbAccessoryManufacturer)) {
      if (usbAccessoryManufacturer.contains("Toyota")) {
        SPIHUStatusManager
            .getInstance()
            .setCarBrand(CarBrand.Toyota, CarBrandSource.VIA_USB);
      } else if (usbAccessoryManufacturer.contains("Lexus")) {
        SPIHUStatusManager
            .getInstance()
            .setCarBrand(CarBrand.Lexus, CarBrandSource.VIA_USB);
      }
    }
  }

  /**
   * Passing the same listener again does nothing. A different non-null listener replaces it and
   * makes sure the receiver is registered, and null removes both.
   */
  public void setLocationSettingsChangedListener(LocationSettingsChangedListener changedListener) {
    if (changedListener != null && locationSettingsChangedListener != changedListener) {
      locationSettingsChangedListener = changedListener;
      handleLocationReceiver(true);
    } else if (changedListener == null) {
      locationSettingsChangedListener = null;
      handleLocationReceiver(false);
    }
  }

  /**
   * Receives GPS on/off and quality changes; addGPSReceptionListener ignores duplicates, and
   * showLockScreen clears the whole list on unlock.
   */
  private List<GPSReceptionListener> gpsReceptionListeners = new ArrayList<>();
  /**
   * Single screen-level listener. It is told on every good fix, unlike the list listeners, and is
   * cleared on unlock.
   */
  private GPSReceptionListener screenGPSListener;

  public void addGPSReceptionListener(GPSReceptionListener listener) {
    if (gpsReceptionListeners.contains(listener)) {
      return;
    }
    gpsReceptionListeners.add(listener);
  }

  public void removeGPSReceptionListener(GPSReceptionListener listener) {
    gpsReceptionListeners.remove(listener);
  }

  /**
   * Replays the current reception to the new listener right away; for example WEAK calls
   * onGPSSignalWeak. BAD has no case, so nothing is replayed for it.
   */
  public void setScreenGPSListener(GPSReceptionListener listener) {
    screenGPSListener = listener;
    if (listener != null) {
      switch (gpsReception) {
        case OK:
          listener.onGPSOn();
          break;
        case NONE:
          listener.onGPSOff();
          break;
        case GOOD:
          listener.onGPSSignal();
          break;
        case WEAK:
          listener.onGPSSignalWeak();
          break;
      }
    }
  }

  /**
   * Tracks whether gpsReceiver and gpsListener are registered, so handleGPSListener never does the
   * same step twice.
   */
  private boolean receiverRegistered = false;
  /**
   * On a provider-change broadcast it re-checks the GPS provider. Off raises the error, notifies
   * every listener and sets NONE. On clears the error, calls onGPSOn and sets OK; later good fixes
   * raise it to GOOD.
   */
  private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getAction() != null && LocationManager.PROVIDERS_CHANGED_ACTION.matches(intent.getAction())) {
        logger.debug("Changed");
        ErrorManager mErrorManager =  (ErrorManager)getSystemService(ErrorManager.SERVICE_NAME);

        if (!TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER)) {
          logger.debug(" GPS OFF ERROR");
          mErrorManager.gpsOffError();
          for (GPSReceptionListener scl : gpsReceptionListeners) {
            scl.onGPSOff();
          }
          if (screenGPSListener != null) {
            screenGPSListener.onGPSOff();
          }
          gpsReception = GPSReception.NONE;
        } else {
          logger.debug(" GPS CLEAR ERROR");
          mErrorManager.clearGpsError();
          for (GPSReceptionListener scl : gpsReceptionListeners) {
            scl.onGPSOn();
          }
          if (screenGPSListener != null) {
            screenGPSListener.onGPSOn();
          }
          gpsReception = GPSReception.OK;
        }
      }
    }
  };

  public interface LocationSettingsChangedListener {

    void onSettingsLocationChanged();
  }

  public interface GPSReceptionListener {

    public void onGPSOn();

    public void onGPSOff();

    public void onGPSSignal();

    public void onGPSSignalWeak();
  }

  /**
   * Listed from best to worst; the location listener chooses a level from the fix accuracy.
   */
  public enum GPSReception {
    GOOD,
    OK,
    WEAK,
    BAD,
    NONE
  }

  /**
   * Registers the provider-change receiver and the location listener together, and removes them
   * together, so both are either active or inactive.
   */
  public void handleGPSListener(boolean shouldAdd) {
    if (shouldAdd && !receiverRegistered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

      // Register the broadcast receiver
      registerReceiver(gpsReceiver, filter);

      TnLocationManager.getInstance().addListener(gpsListener);

      receiverRegistered = true;
    } else if (!shouldAdd && receiverRegistered) {
      receiverRegistered = false;
      unregisterReceiver(gpsReceiver);
      TnLocationManager.getInstance().removeListener(gpsListener);
    }
  }

  /**
   * The two counters live in this single listener instance, so they carry across fixes and across
   * unregister and register cycles.
   */
  private LocationListener gpsListener = new LocationListener() {

    int badGPSCounter = 0;
    int goodGPSCounter = 0;

    // Accuracy is in metres. Up to 20 gives GOOD, up to 40 OK, up to 60 WEAK, up to 100 BAD, and
    // above 100 or no accuracy gives NONE. For example 45 m gives WEAK.
    private GPSReception getReception(Location location) {
      if (!location.hasAccuracy()) {
        return GPSReception.NONE;
      } else if (location.getAccuracy() <= 20) {
        return GPSReception.GOOD;
      } else if (location.getAccuracy() <= 40) {
        return GPSReception.OK;
      } else if (location.getAccuracy() <= 60) {
        return GPSReception.WEAK;
      } else if (location.getAccuracy() <= 100) {
        return GPSReception.BAD;
      } else {
        return GPSReception.NONE;
      }
    }

    @Override
    public void onLocationChanged(Location location) {
      gpsLogger.debug("JW TnApplication onLocationChanged {}", location);
      gpsLogger.debug(
          "JW TnApplication onLocationChanged UMAOBSystem accuracy={} direction={} latitude={} longitude={} speed={} updatedTime={} rawGPSData={} vehicleSpeed={}",
          UMAOBSystemData.getInstance().getGpsAccuracy(),
          UMAOBSystemData.getInstance().getGpsDirection(),
          UMAOBSystemData.getInstance().getGpsLatitude(),
          UMAOBSystemData.getInstance().getGpsLongitude(),
          UMAOBSystemData.getInstance().getGpsSpeed(),
          UMAOBSystemData.getInstance().getGpsUpdatedTime(),
          UMAOBSystemData.getInstance().getRawGpsData(),
          UMAOBSystemData.getInstance().getVehicleSpeed());

      // The null check comes after the logging, which reads UMAOBSystemData rather than the
      // location.
      if (location == null) {
        return;
      }
      GPSReception reception = getReception(location);
      ErrorManager mErrorManager =  (ErrorManager)getSystemService(ErrorManager.SERVICE_NAME);
      // A WEAK, BAD or NONE fix counts against the good streak. With the provider off, every such
      // fix raises the GPS-off notice without changing gpsReception.
      if (reception == GPSReception.WEAK || reception == GPSReception.BAD
          || reception == GPSReception.NONE) {
        gpsLogger.debug("JW TnApplication onLocationChanged BAD GPSListeners={}   badGPSCounter={} ",
            gpsReceptionListeners, badGPSCounter);
        badGPSCounter++;
        goodGPSCounter = 0;

        if (!TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER)){
          mErrorManager.gpsOffError();
          for (GPSReceptionListener scl : gpsReceptionListeners) {
            scl.onGPSOff();
          }
          if (screenGPSListener != null) {
            screenGPSListener.onGPSOff();
          }
        } else {

          if (badGPSCounter == 5) {
            gpsLogger.debug("JW TnApplication Power saving mode =  "
                + TnLocationManager.getInstance().isSettingsLocationBatterySaving());
          }
          // The weak notice needs more than 15 bad fixes in a row, so the 16th consecutive bad fix
          // triggers it and resets the count; the 5th only logs the battery-saving location
          // setting.
          if (badGPSCounter > 15) {
            for (GPSReceptionListener scl : gpsReceptionListeners) {
              scl.onGPSSignalWeak();
            }
            if (screenGPSListener != null) {
              screenGPSListener.onGPSSignalWeak();
            }
            gpsReception = GPSReception.WEAK;
            badGPSCounter = 0;
          }
        }
      } else {
        badGPSCounter = 0;
        goodGPSCounter++;
        gpsLogger.debug("TnApplication onLocationChanged GOOD GPS {} ", goodGPSCounter);

        if (goodGPSCounter > 5) {
          for (GPSReceptionListener scl : gpsReceptionListeners) {
            scl.onGPSSignal();
          }
          goodGPSCounter = 0;
        }
        if (screenGPSListener != null) {
          screenGPSListener.onGPSSignal();
        }
        gpsReception = GPSReception.GOOD;
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };


  /**
   * Raises a low-battery error only on a drop onto exactly 15 percent. For example 16 then 15
   * triggers, 15 then 15 does not, and 16 then 14 skips it. formerBatLevel starts at 0, so the
   * first broadcast never triggers.
   */
  private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

    private int formerBatLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      if (level == 15 && formerBatLevel != 0
          && level < formerBatLevel) { // 15% check bat level
        logger.debug("got battery low");
        ErrorManager mErrorManager =
            (ErrorManager) getSystemService(ErrorManager.SERVICE_NAME);
        if (mErrorManager != null) {
          mErrorManager.batteryLow();
        }
      }
      formerBatLevel = level;

    }
  };

  /**
   * Registering for the sticky battery action returns the current battery intent at once; onCreate
   * keeps it for the crash keys.
   */
  private Intent registerBatteryListener() {
    return registerReceiver(mBatInfoReceiver,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  /**
   * Last lock state requested by the head unit; handleLocationAccessGrantedForLahaina and
   * setFtueFlag replay it once their blocking condition clears.
   */
  private boolean bNeedLocked = false;

  /**
   * An unlock clears the GPS listeners and is sent right away. A lock is sent only when no FTUE is
   * needed and location permission is granted. Otherwise it waits: a missing permission alerts the
   * user, and a later grant or FTUE completion calls this again with bNeedLocked.
   */
  private void showLockScreen(boolean needLocked) {

    if (!needLocked) {
      gpsReceptionListeners.clear();
      screenGPSListener = null;
    }

    logger.debug("{} showLockScreen needLocked= {}", TAG, needLocked);
    bNeedLocked = needLocked;

    if (!needLocked) {
      lockScreen(false);
      return;
    }

    boolean ftueFlag = FtueActivity.needFtue();
    logger.debug("{} showLockScreen ftueFlag= {}", TAG, ftueFlag);
    PageManager.getPageManager().setFtueFlag(ftueFlag);

    boolean isLocationPermitted = PermissionManager.isLocationPermissionGranted();
    if (!isLocationPermitted) {
      AlertsManager.getInstance().handleLocationPermissionStatusUpdate(false);
    }

    if (!ftueFlag && isLocationPermitted) {
      lockScreen(needLocked);
    }
  }

  /**
   * An unlock clears the MQTT message listener on the calling thread. The background task then
   * sends the connection status, project code and device type to /connection_status v1 and updates
   * the voice layer's route and waypoint state. A null device type skips the task's work.
   */
  private void lockScreen(final boolean needLocked) {
      if(!needLocked){
        MqttMessenger.getMqttMessenger().setMessageListener(null);
      }
      // Uses the thread-pool executor, so this task can run alongside other AsyncTasks instead of
      // waiting in the serial queue.
      new AsyncTask<Void, Void, Void>() {
          @Override protected Void doInBackground(Void... params) {
              final String deviceType = UMAOBSystemData.getInstance().getDeviceType();

              if (deviceType == null) {
                  logger.debug(
                          "lockScreen won't be proceed for deviceType is null, HU is for WAIKIKI");
                  return null;
              }

              logger.debug("needLocked = {} deviceType={}", needLocked, deviceType);
              List<NameValuePair> argument = new ArrayList<NameValuePair>();
              argument.add(new BasicNameValuePair("connected", (needLocked ? "true" : "false")));
              argument.add(new BasicNameValuePair("project_code", "lahaina"));
              argument.add(new BasicNameValuePair("device_type", deviceType));
              SPICommandManager.getInstance().invokeWithOperation("/connection_status", argument, "v1");

              VRManager vrManager = (VRManager) application.getSystemService(VRManager.SERVICE_NAME);
              boolean inNavigationMode = NavGuidanceService.isInNavigationMode();
              vrManager.setActiveRoute(inNavigationMode);

              vrManager = (VRManager) application.getSystemService(VRManager.SERVICE_NAME);
              vrManager.disableWayPoint(true);
              return null;
          }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Notified on the main thread through notifyLockScreenStateChanged when the USB channel changes
   * in quarter-screen layout or when a connected mode begins.
   */
  CarConnectionChangedListener carConnectionChangedListener = null;
  /**
   * Told when the projector reports it ran out of SPP resources, after the error dialog is shown.
   */
  SPPConnectionError sppConnectionError = null;

  public void setCarConnectionChangedListener(
      CarConnectionChangedListener carConnectionChangedListener) {
    this.carConnectionChangedListener = carConnectionChangedListener;
  }

  public void setSppConnectionError(SPPConnectionError sppConnectionError) {
    this.sppConnectionError = sppConnectionError;
  }

  public interface CarConnectionChangedListener {

    void onCarConnectionChanged();
  }

  public interface SPPConnectionError {

    void onSPPError();
  }

  /**
   * Root-scope services win over platform services of the same name. Before onCreate builds the
   * scope every name goes to the platform, so an ErrorManager lookup made that early would not
   * return the manager.
   */
  @Override
  public Object getSystemService(String name) {
    return rootScope != null && rootScope.hasService(name)
        ? rootScope.getService(name)
        : super.getSystemService(name);
  }

  /**
   * Companion package that launched the app; set by setCompanionAppPackage, read when the service
   * connects, and cleared by stopProjectorService.
   */
  private String cappPackage;

  /**
   * Accepts only recognized companion packages. It stores the package and starts and binds the
   * projector service. If the service is already bound, the package is passed on at once;
   * otherwise onServiceConnected passes it after binding. Anything else is logged and ignored.
   */
  public void setCompanionAppPackage(String cappPackage) {
    AppStartupEventsLogger.scoutInvokedByXMA();
    logger.debug("{}  setCompanionAppPackage cappPackage {}, app {}", "TNCarConnectSDK-Connectivity", cappPackage,
        this);
    if (isTcappPackage(cappPackage)) {
      this.cappPackage = cappPackage;
      logger.debug("{} setCompanionAppPackage: Package has set, start project service",
          "TNCarConnectSDK-Connectivity");
      checkProjectorService();
      if (mService != null && cappPackage != null) {
        mService.setCompanionAppPackage(cappPackage);
      }
    } else {
      logger.debug("{}  setCompanionAppPackage called but cappPackage is null or not by launched by tcapp, just return", "TNCarConnectSDK-Connectivity");
    }
  }

  /**
   * Three names must match exactly; the fourth needs only to appear as a substring, so a package
   * that extends that name is also accepted. Null is rejected.
   */
  private boolean isTcappPackage(String packageName) {
    return packageName != null
        && ("au.com.intelematics.ToyotaLink".equals(packageName)
        || "au.com.intelematics.LexusEnform".equals(packageName)
        || "com.toyota.oneapp".equals(packageName)
        || packageName.contains("com.lexus.oneapp"));
  }

  /**
   * True only while a recognized companion package is stored; stopProjectorService clears it.
   */
  public boolean isLaunchedByCompanionApp() {
    logger.debug("{} isLaunchedByCompanionApp {} {}", "TNCarConnectSDK-Connectivity", this, cappPackage);
      return isTcappPackage(cappPackage);
  }

  /**
   * Replays the last requested lock state once location permission is granted, so a lock deferred
   * by showLockScreen is sent.
   */
  public void handleLocationAccessGrantedForLahaina() {
    showLockScreen(bNeedLocked);
  }

  /**
   * Completing the FTUE (false) replays the pending lock state; setting it to true only records
   * the flag.
   */
  public void setFtueFlag(boolean needFtue) {
    PageManager.getPageManager().setFtueFlag(needFtue);
    if (!needFtue) {
      showLockScreen(bNeedLocked);
    }
  }

  private boolean isFirstRunAfterUpdate;
  private boolean isFirstRunAfterInstall;

  /**
   * Handles app version changes.
   */
  public void handleAppVersion() {
    int currentVersion = ScoutApplicationStateDao.getInstance().getAppVersion();
    isFirstRunAfterUpdate =
        currentVersion < 8007215
            && currentVersion > 0;
    isFirstRunAfterInstall = currentVersion == 0;
    if (isFirstRunAfterInstall || isFirstRunAfterUpdate) {
      ScoutApplicationStateDao.getInstance()
          .updateAppVersion(8007215);
      UserProfileDao.getInstance().setSkipCount(0);
      GooglePlayRateDao.getInstance().reset();
    }
    if (isFirstRunAfterUpdate) {
      UserProfileDao.getInstance().setCanPromptWhatsNew(true);
    }
  }

  /**
   * Creates the instance on first use even when the Mixpanel feature flag is off.
   */
  public MixpanelAPI getMixpanelAPI() {
    if (mixpanelAPI == null) {
      initializeMixpanelLibrary();
    }
    return mixpanelAPI;
  }

  public String getActivitiesInfo() {
    StringBuilder sb = new StringBuilder();

    return sb.toString();
  }

}
