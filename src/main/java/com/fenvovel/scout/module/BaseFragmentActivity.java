/*
 * Base activity for the app's fragment screens, giving them shared lifecycle handling, permission
 * gating, map color theming, dialogs, async hooks and a static registry of live instances. Each
 * instance joins the static activities list when constructed and leaves it in onDestroy or after
 * exit, and the static lookups read that list from its end as the top of the stack. Async work
 * goes through the helper: postAsync hands a model and id to it, and onActivityPreExecute,
 * onActivityPostExecute and the dialog callbacks relay results first to the activity's own hooks
 * and then to the fragment that getCurrentFragment finds by tag. onResume registers the activity
 * as the features listener, so the last resumed activity runs the force-update, what's-new and
 * app-rating checks in onFeaturesDone. The exit methods finish every registered activity and end
 * the process from a background thread unless an activity resumes first.
 */
package com.fenvovel.scout.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.app.android.scout4cars.FenvoVel;
import com.fenvovel.carconnect.impl.microserver.UIEService;
import com.fenvovel.core.app.TnActivityLifecycleListener;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnFragmentActivity;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.ServiceUtils;
import com.fenvovel.map.engine.GLMapImageAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.LocationDayModeCalculator;
import com.fenvovel.scout.app.ScoutActivityLifecycleListener;
import com.fenvovel.scout.app.ScoutApplicationStateLog;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.EducationTipsDao;
import com.fenvovel.scout.data.store.TnSQLiteOpenHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.forceupdate.ForceUpdateActivity;
import com.fenvovel.scout.information.WhatsNewActivity;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.applinks.common.AppLinksActivity;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.dsr.DsrActivity;
import com.fenvovel.scout.module.initialpermission.InitialPermissionFragment;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.onebox.OneboxActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.rating.AppRatingFeatureManager;
import com.fenvovel.scout.module.rating.FeedBackActivity;
import com.fenvovel.scout.module.rating.RateUsActivity;
import com.fenvovel.scout.module.rating.ThanksPopupActivity;
import com.fenvovel.scout.module.screenlock.SPIScreenLockActivity;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.module.splash.SplashActivity;
import com.fenvovel.scout.util.BuildVersionUtil;
import com.fenvovel.scout.util.CrashMonitorUtil;
import com.fenvovel.scout.util.permission.PermissionManager;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>BaseFragmentActivity</code> is the base class for the app's fragment activities.
 * 
 *
 */
public abstract class BaseFragmentActivity extends TnFragmentActivity implements ConfigurableFeaturesManager.OnFeaturesDoneListener, IBaseFragment {

    /**
     * Used only by onFeaturesDone to log why the update and rating prompts were skipped or run.
     */
    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    
    /**
     * Their name() strings serve as extra keys; in this class only currentFragment is read, by
     * getCurrentFragment, to choose which fragment gets callbacks.
     */
    public static enum CommonKeys {
        entity,                 //ISearchEntity
        entityIndex,            //int, represents the index of the entity in a result list
        
        searchResultList,       //ArrayList<ISearchEntity>
        searchCategory,         //String
        searchResultContainer,  //List<ArrayList<ISearchEntity>>
        
        itemId,                 //String
                
        marker,                 //GLMapImageAnnotation
        sourceActivityType,     //String
        currentFragment,        //String
        
        searchRequestId,        //String
        phoneNumber,
        routeStyle,             //Integer
        routeOption,            //Integer
        
        launchDsr,              //boolean
        sourceActivityName
    }
    
    /**
     * Their name() strings are used as async ids; requestSyncUserInfo skips both the pre-execute
     * and post-execute relays below.
     */
    public static enum Actions {
        requestSyncUserInfo, requestLogout
    }
    
    /**
     * Stack of live activities, in creation order.
     */
    private static ArrayList<BaseFragmentActivity> activities = new ArrayList<BaseFragmentActivity>();

    /**
     * A helper class to handle Asyncs
     */
    private BaseFragmentActivityHelper helper;

    /**
     * The model for the activity
     */
    protected BaseModel model;
    
    /**
     * Set by exit and cleared by every onResume. The exit thread polls it, so it is volatile: a
     * resume within the grace period stops the process kill.
     */
    private static volatile boolean isExiting = false;

    public BaseModel getModel() {
        return model;
    }
    
    /**
     * Constructor
     */
    public BaseFragmentActivity() {
        super();

        // Every instance joins the shared stack at construction, before onCreate. It leaves only
        // in onDestroy or when exit removes the activities it finished, so the list order is
        // construction order.
        activities.add(this);
        // Both exist before onCreate. createModel runs inside this base constructor, before the
        // subclass constructor body and its field initializers, so an override must not rely on
        // subclass fields; a null model is tolerated by the lifecycle methods below.
        helper = new BaseFragmentActivityHelper(this);
        model = createModel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The microserver is started here only when the app was not launched by the companion app
        // and the service is not already running.
        boolean isServiceRunning = ServiceUtils.isServiceRunning(TnApplication.application.getApplicationContext(), UIEService.class);
        if (!TnApplication.application.isLaunchedByCompanionApp() && !isServiceRunning) {
            FirebaseCrashlytics.getInstance().log("BaseFragmentActivity\t on create --> start microserver");
            // On Android S and later the start also needs the Bluetooth permission; without it
            // onCreate goes on and the start is left for a later create.
            if(!BuildVersionUtil.isAtLeastS() || PermissionManager.isBluetoothPermissionGranted()) {
                TnApplication.application.startMicroserver();
            }
        }
        
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and any setContentView a subclass calls.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Hardware volume keys on these screens adjust the music stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Screen height and width are re-recorded on each create, so the shared app info follows
        // the latest display size.
        ScoutContextHelper.getInstance().getScoutAppInfo().setScreenHeight(getWindowManager().getDefaultDisplay().
                getHeight());
        
        ScoutContextHelper.getInstance().getScoutAppInfo().setScreenWidth(getWindowManager().getDefaultDisplay().getWidth
                ());
        
        // The lifecycle delegate is installed once; later activities find it set and keep it.
        if(TnActivityLifecycleListener.getInstance().getDelegate() == null) {
            ScoutActivityLifecycleListener delegate = new ScoutActivityLifecycleListener();
            TnActivityLifecycleListener.getInstance().setDelegate(delegate);
        }

        //Refresh user color theme
        GLMapSurfaceView mapView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        // The color is applied only if the layout contains the shared map view; by this point only
        // a content view set before super.onCreate returns can be found.
        if(mapView != null) {
            setMapSurfaceViewColor(mapView);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        // The permission screen is needed when location is not granted, or for a first-run
        // FtueActivity that still lacks contacts permission; on Android S and later a missing
        // Bluetooth permission also counts.
        boolean needInitialPermissionFrag = !PermissionManager.isLocationPermissionGranted()
                || (this instanceof FtueActivity && FtueActivity.needFtue() && PermissionManager.isContactsPermissionNotGranted());

        if (BuildVersionUtil.isAtLeastS()) {
            needInitialPermissionFrag = needInitialPermissionFrag || !PermissionManager.isBluetoothPermissionGranted();
        }

        // Splash, launcher and app-link screens never get the wrapper, even when permissions are
        // missing.
        if(isActivityAcceptedForLocationPermissionHandling() && needInitialPermissionFrag) {
            // Need the default layout and the (initial permission) fragment, which handles location, contacts permission
            // and FTUE.
            RelativeLayout rl = new RelativeLayout(this);
            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.setLayoutParams(rlLayoutParams);

            // Default layout
            View contentView = getLayoutInflater().inflate(layoutResID, null);

            // Container for the initial permission fragment
            FrameLayout fl = new FrameLayout(this);
            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            fl.setLayoutParams(flLayoutParams);
            // A view id lets a fragment transaction target this container; without one it could
            // not be addressed by id.
            fl.setId(1001002);

            // The container is added after the content, so in the RelativeLayout it is drawn above
            // the normal layout and covers it.
            rl.addView(contentView);
            rl.addView(fl);

            super.setContentView(rl);
        }  else {
            // For most the cases, just call super methods.
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the permission fragment only for a first-run FtueActivity whose location
        // permission and location service are both on but which still lacks contacts permission;
        // on Android S and later Bluetooth must also be granted for this case.
        boolean needInitialPermissionFrag = this instanceof FtueActivity
                && FtueActivity.needFtue()
                && PermissionManager.isLocationPermissionGranted()
                && TnLocationManager.getInstance().isLocationEnabled()
                && PermissionManager.isContactsPermissionNotGranted();

        if (BuildVersionUtil.isAtLeastS()) {
            needInitialPermissionFrag = needInitialPermissionFrag && PermissionManager.isBluetoothPermissionGranted();
        }
        InitialPermissionFragment initialPermissionFragment = (InitialPermissionFragment) getSupportFragmentManager().findFragmentByTag(InitialPermissionFragment.TAG);
        // When that case holds, back never leaves the screen; it only adds the fragment if it is
        // absent. Otherwise an open permission fragment takes the back press before the default
        // handling.
        if (needInitialPermissionFrag) {
            if (initialPermissionFragment == null) {
                PermissionManager.startInitialPermissionFragment(this);
            }
        } else {
            if (initialPermissionFragment != null) {
                initialPermissionFragment.onBackPressed();
            } else {
               super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStart() {
        // The fragment is added before super.onStart, and only when none is present, so repeated
        // starts do not stack copies.
        if(isActivityAcceptedForLocationPermissionHandling()) {
            InitialPermissionFragment initialPermissionFragment = (InitialPermissionFragment) getSupportFragmentManager().findFragmentByTag(InitialPermissionFragment.TAG);
            // Unlike setContentView, contacts permission is not checked here; only location and,
            // on Android S and later, Bluetooth.
            boolean permissionNotGranted = !PermissionManager.isLocationPermissionGranted();
            if (BuildVersionUtil.isAtLeastS()) {
                permissionNotGranted = permissionNotGranted || !PermissionManager.isBluetoothPermissionGranted();
            }
            if (permissionNotGranted && initialPermissionFragment == null) {
                PermissionManager.startInitialPermissionFragment(this);
            }
        }
        super.onStart();
    }

    /*
     * Splash, launcher and app-link activities don't show the initial permission fragment.
     * */
    private boolean isActivityAcceptedForLocationPermissionHandling() {
        // Class checks use instanceof, so subclasses of these three activities are excluded too.
        return !(this instanceof SplashActivity) && !(this instanceof FenvoVel) && !(this instanceof AppLinksActivity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // The model pauses after the framework pause, and the map view pauses with it so rendering
        // stops while the screen is hidden.
        if(model != null) {
            model.onPause();
        }
        
        GLMapSurfaceView mapView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if(mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here makes a pending non-forced exit stop waiting without killing the
        // process.
        isExiting = false;
        // Each resume replaces the listener, so onFeaturesDone goes to the most recently resumed
        // activity.
        ConfigurableFeaturesManager.getInstance().setListener(this);
        if(model != null) {
            model.onResume();
        }
        
        // The map resumes and its color is recomputed, since time of day or the stored preference
        // may have changed while paused.
        GLMapSurfaceView mapView = (GLMapSurfaceView) findViewById(R.id.commonMapSurfaceView);
        if(mapView != null) {
            mapView.onResume();
            setMapSurfaceViewColor(mapView);
        }
    }
    
    
    private void setMapSurfaceViewColor(GLMapSurfaceView mapView) {
        // Maps the stored user preference to a view color; automatic asks the day-mode calculator
        // about the last known location.
        UserProfileDao.MapColor mapColor = UserProfileDao.getInstance().getMapColor();
        GLMapSurfaceView.MapColor viewColor = null;
        switch(mapColor) {
            case automatic:
                boolean isAlwaysDayMode = 
                        LocationDayModeCalculator.isDayMode(TnLocationManager.getInstance().getLastKnownLocation());
                if (isAlwaysDayMode) {
                    viewColor = GLMapSurfaceView.MapColor.day;
                } else {
                    viewColor = GLMapSurfaceView.MapColor.night;
                }
                break;
                
            case daytime:
                viewColor = GLMapSurfaceView.MapColor.day;
                break;
                
            case nighttime:
                viewColor = GLMapSurfaceView.MapColor.night;
                break;
                
            default:
                break;
        }
        
        setMapSurfaceViewColor(mapView, viewColor);
    }
    
    public void setMapSurfaceAutoColor(GLMapSurfaceView mapView, Location location) {
        // Location updates only change the color when the preference is automatic; a fixed day or
        // night choice is left alone.
        if(UserProfileDao.getInstance().getMapColor() != UserProfileDao.MapColor.automatic) {
            return;
        }
        
        boolean dayMode = LocationDayModeCalculator.isDayMode(location);
        boolean isDay = mapView.getMapColor() == GLMapSurfaceView.MapColor.day;
        
        // Example: map showing day, location now in night mode gives isDay true and dayMode false,
        // so the color switches to night; if both agree nothing is done.
        if(isDay != dayMode) {
            setMapSurfaceViewColor(mapView, dayMode ? GLMapSurfaceView.MapColor.day : GLMapSurfaceView.MapColor.night);
        }
    }
    
    /**
     * Null map views are ignored, and an unchanged color returns early so views and resources are
     * not touched again.
     */
    protected void setMapSurfaceViewColor(GLMapSurfaceView mapView, GLMapSurfaceView.MapColor mapColor) {
        if(mapView == null) {
            return;
        }
        
        GLMapSurfaceView.MapColor existingColor = mapView.getMapColor();
        if(existingColor == mapColor) {
            return;
        }
        
        switch(mapColor) {
            case day:
                mapView.setMapColor(GLMapSurfaceView.MapColor.day);
                View dayBlankLayer = findViewById(R.id.commonMapSurfaceViewBlankLayer);
                ImageView dayNavImage = (ImageView) findViewById(R.id.commonMapScoutLogo);
                TextView dayNavTextLabel = (TextView) findViewById(R.id.commonMapCopyright);
                if (dayBlankLayer != null) {
                    dayBlankLayer.setBackgroundResource(2131099734);
                }
                if(dayNavImage != null) {
                    dayNavImage.setImageResource(2131231901);
                }
                if(dayNavTextLabel != null) {
                    dayNavTextLabel.setTextColor(getResources().getColor(2131099732));
                }
                break;
                
            case night:
                mapView.setMapColor(GLMapSurfaceView.MapColor.night);
                View nightBlankLayer = findViewById(R.id.commonMapSurfaceViewBlankLayer);
                ImageView nightNavImage = (ImageView) findViewById(R.id.commonMapScoutLogo);
                TextView nightNavTextLabel = (TextView) findViewById(R.id.commonMapCopyright);
                if (nightBlankLayer != null) {
                    nightBlankLayer.setBackgroundResource(2131099735);
                }
                if(nightNavImage != null) {
                    nightNavImage.setImageResource(2131231902);
                }
                if(nightNavTextLabel != null) {
                    nightNavTextLabel.setTextColor(getResources().getColor(2131099733));
                }
                break;
                
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Leaving the list here keeps topActivity and getActivity from returning a destroyed
        // activity; the model is destroyed after the framework callback.
        super.onDestroy();

        activities.remove(this);
        
        if (model != null) {
            model.onDestroy();
        }
    }

    /**
     * Returns the activity from stack.
     * 
     * @param clazz
     * @return
     */
    public static BaseFragmentActivity getActivity(Class<? extends BaseFragmentActivity> clazz) {
        // Searches from the most recently constructed entry, so the newest instance wins. Classes
        // are compared by exact name, so a subclass does not match its parent; a null class
        // returns null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseFragmentActivity ac = activities.get(i);
            if (clazz != null && ac.getClass().getName().equals(clazz.getName())) {
                return ac;
            }
        }

        return null;
    }

    /**
     * Returns the top activity from the stack.
     * 
     * @return
     */
    public static BaseFragmentActivity topActivity() {
        // The top is the last constructed live instance, which may already be finishing; an empty
        // list gives null.
        if (!activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        
        return null;
    }

    /**
     * Returns the top activity from the stack which is not finishing.
     * 
     * @return
     */
    public static BaseFragmentActivity topActivityNotFinishing() {
        if (!activities.isEmpty()) {
            // Example: list [Dashboard, Map] with Map finishing returns Dashboard; if every entry
            // is finishing, null.
            for (int i = activities.size() - 1; i >= 0; i--) {
                BaseFragmentActivity ac = activities.get(i);
                if (!ac.isFinishing()) {
                    return ac;
                }
            }
        }

        return null;
    }

    /**
     * Finishes all activities on the stack except DashboardActivity and the ones of the given class.
     * 
     * @param exceptionalClazz
     */
    public static void clearPreviousActivities(Class<? extends BaseFragmentActivity> exceptionalClazz) {
        // finish only requests destruction, and removal happens later in onDestroy, so the list is
        // not changed during this loop.
        for (BaseFragmentActivity ac : activities) {
            if (ac.getClass().getName().equals(DashboardActivity.class.getName())) {
                continue;
            }

            // Exact class-name matches only; a null class spares nothing beyond DashboardActivity.
            if (exceptionalClazz != null && ac.getClass().getName().equals(exceptionalClazz.getName())) {
                continue;
            }

            ac.finish();
        }
    }

    /**
     * Exit the application
     */
    public void exit() {
       // A normal exit leaves the microserver running and may be cancelled by a resume within the
       // grace period.
       exit(false);
    }

    /**
     * Exit the application
     */
    public void exit(final boolean isForce) {
        // Repeated calls while an exit is pending are ignored, until an onResume clears the flag.
        if (isExiting) {
            return;
        }

        isExiting = true;

        // Only a forced exit stops the microserver, and it also skips the wait below.
        if (isForce) {
            FirebaseCrashlytics.getInstance().log("BaseFragmentActivity\t force exit --> stop microserver");
            ((TnApplication) getApplication()).stopMicroserver();
        }

        // A failure hiding the navigation notification is logged and does not stop the exit.
        try {
            NavNotificationManager.hideNotification();
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "exit nav notification when application exits: ", e);
        }
        // The task goes to the background before the activities are finished.
        moveTaskToBack(true);

        for (BaseFragmentActivity activity : activities) {
            activity.finish();
        }
        // A snapshot is taken so the background thread later removes exactly these activities, not
        // ones created after this point.
        final ArrayList<BaseFragmentActivity> exitingActivities = new ArrayList<BaseFragmentActivity>(activities);

        // Database close, reporting and the wait run off the UI thread so the screen is not
        // blocked.
        new TnThread("BASE_FRAGMENT_ACTIVITY_EXIT", new Runnable() {

            @Override
            public void run() {
                // The shared database helper is closed first, before the event reporting.
                TnSQLiteOpenHelper.getInstance().close();

                try {
                    /* kontagent reporting */
                    KontagentLogger.INSTANCE.addCustomEvent("NativeMenu", "App_Exit");
                    // Reporting failures are caught so they cannot prevent the process from
                    // ending.
                    ScoutApplicationStateLog.getInstance().logIfApplicationTerminate();
                } catch (Exception e) {
                    // Just blocked, continue exit.
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "Event reporting error when application exits: ", e);
                }

                try {
                    CrashMonitorUtil.removeCrashMarker();
                    // The list is changed back on the UI thread, the same thread that adds and
                    // removes entries in the lifecycle methods.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activities.removeAll(exitingActivities);
                        }
                    });
                } catch (Exception e) {
                    // Just blocked, continue exit.
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "exit", e);
                }

                try {
                    // 10 seconds max.
                    long start = System.currentTimeMillis();

                    // Polls every 100 ms for at most 10,000 ms, about 100 checks. It stops early
                    // if an onResume clears the flag; a forced exit does not wait.
                    while (!isForce && isExiting && ((System.currentTimeMillis() - start) < 1000 * 10)) {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "exit sleep.. ", e);
                } finally {
                    // Runs even if the wait is interrupted; the process is killed only if no
                    // activity resumed during the wait.
                    if (isExiting) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
        }).start();
    }

    @Override
    public final void onClick(View v) {
        // onClick is final so the shared onebox buttons are always handled here. Other clicks
        // reach the subclass through onClickDelegate and then the current fragment.
        switch (v.getId()) {
            case R.id.commonOneboxDsrButton:
                handleVoiceSearch();
                break;
            case R.id.commonOneboxTextView:
                handleOneBoxSearch();
                // return and break have the same effect here, since nothing follows the switch.
                return;
            default:
                onClickDelegate(v);

                IBaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onClick(v);
                }
        }
    }

    /**
     * handle onbox search click
     * 
     */
    private void handleOneBoxSearch() {
        // Only the analytics screen name differs by activity; other activities send no search
        // event.
        if (this instanceof DashboardActivity) {
            KontagentLogger.INSTANCE.addCustomEvent("Dashboard", "One_Box_Search");
        } else if ((this instanceof PlaceBoardActivity)) {
            KontagentLogger.INSTANCE.addCustomEvent("Nearby", "One_Box_Search");
        } else if ((this instanceof MapActivity)) {
            KontagentLogger.INSTANCE.addCustomEvent("Map", "One_Box_Search");
        }

        // Map and place list open onebox for a result with request codes 5000 and 4000; the map
        // first clears the stored POI details. Other screens start it without a result.
        if (this instanceof MapActivity) {
            TnApplication.application.clearPOIDetailsInfo();

            OneboxActivity.executeForResult(this, null, 5000,
                OneboxActivity.RequestForWhat.listForMap);
        } else if (this instanceof PlaceListActivity) {
            OneboxActivity.executeForResult(this, null, 4000,
                OneboxActivity.RequestForWhat.list);
        } else {
            OneboxActivity.execute(this, null);
        }
    }

    /**
     * handle voice search click
     */
    public void handleVoiceSearch() {
        // Example: a MapActivity sends trigger point 3; an activity that is none of the three
        // keeps 0 and logs the event without a trigger point.
        int triggerPoint = 0;
        if (this instanceof DashboardActivity) {
            triggerPoint = 2;
        } else if ((this instanceof PlaceListActivity)) {
            triggerPoint = 4;
        } else if ((this instanceof MapActivity)) {
            triggerPoint = 3;
        }
        if (triggerPoint > 0) {
            KontagentLogger.INSTANCE.addCustomEvent("DSR", "DSR_manual_start", triggerPoint);
        } else {
            KontagentLogger.INSTANCE.addCustomEvent("DSR", "DSR_manual_start");
        }
        // For those DSR inside of map
        if ((this instanceof MapActivity) || (this instanceof PlaceListActivity)) {
            // Map and place list start voice search for a result with request code 3000; the rest
            // start it plainly.
            DsrActivity.executeForResult(this, null, 3000);
        } else {
            DsrActivity.execute(this, null);
        }
    }

    /**
     * Given a boolean flag to indicate whether dsr is enabled, update the onebox text depending on the status of dsr feature
     * 
     * @param dsrEnabled
     */
    protected void updateOneBoxDisplay(boolean dsrEnabled) {
        // Both views must exist or nothing changes. The voice button is hidden in both branches,
        // while its enabled state and the hint text still follow dsrEnabled.
        TextView oneBoxTextView = (TextView) findViewById(R.id.commonOneboxTextView);
        ImageView oneboxDsrButton = (ImageView) findViewById(R.id.commonOneboxDsrButton);
        
        if (oneBoxTextView != null && oneboxDsrButton != null) {
            oneboxDsrButton.setVisibility(View.GONE);

            oneBoxTextView.setPadding(10, 0, 0, 0);

            if (dsrEnabled) {
                oneBoxTextView.setHint(2131821628);
                oneboxDsrButton.setEnabled(true);
            } else {
                oneBoxTextView.setHint(2131820616);
                oneboxDsrButton.setEnabled(false);
            }
        }
    }

    /**
     * Hides a in-progress dialog.
     * 
     * @param asyncId
     */
    public final void hideProgressDialog(String asyncId) {
        // Only the dialog owned by this async id is dismissed; a null id or another id does
        // nothing. A destroyed activity skips the dismiss.
        if (asyncId != null && asyncId.equals(helper.currentDialogId) && helper.currentAlertDialog != null) {
            if (this.isDestroyed()) {
                return;
            }

            helper.currentAlertDialog.dismiss();
        }
    }
    
    /**
     * Shows a progress dialog with the given async to be responsible for the dismiss operation.
     * 
     * @param asyncId
     * @param message
     * @param isCancelable
     */
    public final void showProgressDialog(String asyncId, String message, boolean isCancelable) {
        // The helper records the async id, so hideProgressDialog and post-execute can later match
        // and dismiss this dialog.
        helper.showProgressDialog(asyncId, message, isCancelable);
    }

    /**
     * Shows a message alert dialog.
     * 
     * @param asyncId
     * @param messageResId
     * @param positiveButtonResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, int messageResId, int positiveButtonResId, boolean isErrorDialog){
        // The message-dialog overloads fill their unused text slots with an empty string or zero
        // and meet in the eight-argument form.
        showMessageDialog(asyncId, "", 0, "", messageResId, new int[] { positiveButtonResId }, isErrorDialog);
    }

    /**
     * Shows a message alert dialog.
     *
     * @param asyncId
     * @param message
     * @param positiveButtonResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, String message, int positiveButtonResId, boolean isErrorDialog){
        showMessageDialog(asyncId, "", 0, message, 0, new int[] { positiveButtonResId }, isErrorDialog);
    }
    
    /**
     * Shows a message alert dialog.
     * 
     * @param asyncId
     * @param message
     * @param buttonListResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, String message, int[] buttonListResId, boolean isErrorDialog){
        showMessageDialog(asyncId, "", 0, message, 0, buttonListResId, isErrorDialog);
    }
    
    /**
     * Shows a message alert dialog with positive and negative buttons.
     * 
     * @param asyncId
     * @param messageResId
     * @param buttonListResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, int messageResId, int[] buttonListResId, boolean isErrorDialog){
        showMessageDialog(asyncId, "", 0, "", messageResId, buttonListResId, isErrorDialog);
    }
    
    /**
     * Shows a message alert dialog with positive and negative buttons.
     * 
     * @param asyncId
     * @param title
     * @param titleResId
     * @param message
     * @param messageResId
     * @param buttonListResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, String title, int titleResId, String message, int messageResId,
        int[] buttonListResId, boolean isErrorDialog) {
        // Without an icon argument the icon is null.
        showMessageDialog(asyncId, null, title, titleResId, message, messageResId, buttonListResId, isErrorDialog);
    }
    
    /**
     * Shows a message alert dialog with positive and negative buttons.
     * 
     * @param asyncId
     * @param icon
     * @param title
     * @param titleResId
     * @param message
     * @param messageResId
     * @param buttonListResId
     * @param isErrorDialog
     */
    public final void showMessageDialog(String asyncId, Bitmap icon, String title, int titleResId, String message, int messageResId,
        int[] buttonListResId, boolean isErrorDialog){
        // This overload always asks for a close button; use the next one to choose.
        helper.showMessageDialog(asyncId, icon, title, titleResId, message, messageResId, buttonListResId, isErrorDialog, true);
    }
    
    /**
     * Shows a message alert dialog with positive and negative buttons.
     * 
     * @param asyncId
     * @param icon
     * @param title
     * @param titleResId
     * @param message
     * @param messageResId
     * @param buttonListResId
     * @param isErrorDialog
     * @param hasCloseButton
     */
    public final void showMessageDialog(String asyncId, Bitmap icon, String title, int titleResId, String message, int messageResId,
        int[] buttonListResId, boolean isErrorDialog, boolean hasCloseButton){
        helper.showMessageDialog(asyncId, icon, title, titleResId, message, messageResId, buttonListResId, isErrorDialog, hasCloseButton);
    }
    
    /**
     * Hides the message dialog which is displayed from method showMessageDialog or equivalent.
     */
    public final void dismissMessageDialog(){
        // Delegates to the helper's dismissProgressDialog, the same dismissal used for the message
        // dialog.
        helper.dismissProgressDialog();
    }

    /**
     * Shows a internet is not available dialog.
     */
    public void showDialogForNoInternetAvailable(){        
        // Uses the string "100" as the dialog's async id and two buttons; it is shown as an error
        // dialog.
        showMessageDialog(Integer.toString(100),
                getString(2131821344), new int[] { 2131821376, 2131820716 }, true);
    }

    /**
     * Passes the response of a dialog click to inner method onDialogClick.
     * 
     * @param asyncId
     * @param which
     */
    final void onActivityDialogClick(String asyncId, int which) {        
        // The activity's handler runs before the current fragment's, and both see every click.
        onDialogClick(asyncId, which);
        
        IBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onDialogClick(asyncId, which);
        }
    }

    @Override
    public void onDialogClick(String dialogId, int which) {
        AppRatingFeatureManager afm = ConfigurableFeaturesManager.getInstance().
                getAppRatingFeatureManager();
        // Only the enjoy dialog is handled. Positive records the answer, logs positive feedback
        // and continues into the rating flow; any other button opens feedback with request code
        // 90, which onActivityResult checks.
        if(dialogId.equals("ENJOY_DIALOG_ID")) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                afm.handleUserResponse(true, false);
                TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.POSITIVE, "");
                handleAppRatingDialog();
            } else {
                Intent fbIntent = new Intent(this, FeedBackActivity.class);
                startActivityForResult(fbIntent, 90);
                afm.handleUserResponse(false, false);
            }
        }
    }

    /**
     * Passes the response of a dialog cancel to inner method onDialogCancel.and abort the request
     * 
     * @param asyncId
     */
    final void onActivityDialogCancel(String asyncId) {
        // The async is cancelled before the cancel hooks run, so they already see it as cancelled.
        cancelAsync(asyncId);
        
        onDialogCancel(asyncId);
        
        IBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onDialogCancel(asyncId);
        }
    }

    /**
     * Empty by default; subclasses override to react to a cancelled dialog.
     */
    @Override
    public void onDialogCancel(String asyncId) {
    }

    /**
     * Posts the given async to the helper, always on the UI thread.
     * 
     * @param asyncId
     */
    public final void postAsync(final String asyncId) {
        // The model is read once, so a runnable posted to the UI thread uses the model current at
        // the call.
        final BaseModel bm = this.model;
        
        // On the main thread the helper is called directly; from another thread the call is
        // posted, so the helper only runs on the UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            helper.postAsync(bm, asyncId);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    helper.postAsync(bm, asyncId);
                }
            });
        }
    }

    /**
     * Cancels the given async.
     * 
     * @param asyncId
     */
    public final void cancelAsync(String asyncId) {
        helper.cancelAsync(asyncId);
    }

    /**
     * Returns true if the given async is aborted.
     * 
     * @param asyncId
     * @return
     */
    public final boolean isAsyncCancelled(String asyncId) {
        return helper.isAsyncCancelled(asyncId);
    }

    /**
     * Passes the async id to {@link #onPreExecute(String)} to process.
     * 
     * @param asyncId
     * @return
     */
    final boolean onActivityPreExecute(String asyncId) {
        // When FTUE is flagged but not on screen, it is started and this activity finished; the
        // checks below still run for this call.
        if (UserContextDao.getInstance().isShowFTUEFlag() && !UserContextDao.getInstance().isFTUEInDisplay()) {
            FtueActivity.execute(this);
             // The Activity must now destroy itself to commence FTUE execution
             finish();
        }

        //DO not intercept requestSyncUserInfo
        if (Actions.requestSyncUserInfo.name().equals(asyncId)) {
            return true;
        }

        // The activity hook always runs, but when a current fragment exists its result replaces
        // the activity's as the value returned.
        boolean adjust = onPreExecute(asyncId);
        
        IBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            return currentFragment.onPreExecute(asyncId);
        }
        
        return adjust;
    }

    /**
     * Passes the async id and response status to {@link #onPostExecuteSuccessful(String)} or {@link #onPostExecuteFailed(String)} to
     * handle.
     * 
     * @param asyncId
     * @param status
     */
    final void onActivityPostExecute(String asyncId, ResponseStatus status) {
        //DO not handle requestSyncUserInfo
        if (Actions.requestSyncUserInfo.name().equals(asyncId)) {
            // Sync calls get neither dialog dismissal nor success or failure hooks.
            return;
        }

        // Dismissal errors are logged and swallowed so the result hooks still run.
        if (asyncId != null && asyncId.equals(helper.currentDialogId) && helper.currentAlertDialog != null) {
            try {
                helper.currentAlertDialog.dismiss();
            } catch (Throwable e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "dismiss failed", e);
            }
        }

        if(status != null) {
            // Success means no message and a good prepare state; anything else counts as failure,
            // and the fragment's failure hook is reached through onPostExecuteFailed.
            if(status.getMessage() == null && status.isPrepareOk()) {
                onPostExecuteSuccessful(asyncId);
                IBaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onPostExecuteSuccessful(asyncId);
                }
            } else {
                // A toast appears only when a message exists and the fragment, or the default of
                // true, allows it.
                if(needShowErrorToast(asyncId) && status.getMessage() != null) {
                    Toast.makeText(this, status.getMessage(), Toast.LENGTH_SHORT).show();
                } 
                onPostExecuteFailed(asyncId);
            }
        } else {
            // A null status is treated as success.
            onPostExecuteSuccessful(asyncId);
            IBaseFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onPostExecuteSuccessful(asyncId);
            }
        }
        
    }
    
    @Override
    public boolean needShowErrorToast(String asyncId) {
        // Without a current fragment, error toasts are shown.
        IBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            return currentFragment.needShowErrorToast(asyncId);
        }
        return true;
    }
    @Override
    public void onPostExecuteFailed(String asyncId) {
        // The failure hook forwards to the current fragment, if any; subclasses that override it
        // decide whether to keep that.
        IBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onPostExecuteFailed(asyncId);
        }
    }
    /**
     * Returns an intent for the given class, prepared by <code>_getIntent</code>.
     * 
     * @param context
     * @param clazz
     * @return
     */
    protected static Intent getBaseIntent(Context context, Class<?> clazz) {
        // The class is set on the intent before it is passed to _getIntent.
        Intent i = new Intent();
        i.setClass(context, clazz);
        
        return _getIntent(i);
    }
    
    /**
     * Create a model
     *
     * @return
     */
    protected abstract BaseModel createModel();
    
    /**
     * Gets the current fragment tag
     *
     * @return
     */
    protected String getCurrentFragmentTag() {
        // Default null; subclasses return a tag when the intent does not carry one.
        return null;
    }
    
    /**
     * Deal with onClick event delegate by subclass
     *
     * @param v
     */
    protected abstract void onClickDelegate(View v);
    
    /**
     * Pre execute the async task
     *
     * @param asyncId
     * @return
     */
    @Override
    public abstract boolean onPreExecute(String asyncId);
    
    /**
     * Deal with async task execute successully
     *
     * @param asyncId
     */
    @Override
    public abstract void onPostExecuteSuccessful(String asyncId);
    
    /**
     * Gets current fragment
     *
     * @return
     */
    private IBaseFragment getCurrentFragment() {
        // A tag in the launch intent takes priority; an empty or missing one falls back to
        // getCurrentFragmentTag.
        String currentFragmentTag = getIntent().getStringExtra(CommonKeys.currentFragment.name());
        if(currentFragmentTag == null || currentFragmentTag.length() == 0) {
            currentFragmentTag = getCurrentFragmentTag();
        }
        
        if (currentFragmentTag == null || currentFragmentTag.isEmpty()) {
            return null;
        }
        
        // Returns null when no fragment has that tag; a fragment with that tag must implement
        // IBaseFragment or the cast fails.
        return (IBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }
    /**
     * Shows an dialog with positive and negative buttons.
     * 
     * @param asyncId
     */
    public void showDialog(String asyncId) {
        
        // Only the enjoy id shows a dialog, with two buttons and no error style; other ids do
        // nothing.
        if(asyncId.equals("ENJOY_DIALOG_ID")) {
            showMessageDialog("ENJOY_DIALOG_ID", "", 0
                    , "", 2131820929, new int[] { 2131821968, 2131821338 }, false);     
        }
 
    }
    
    /**
     * Shows thank you popup
     */       
    private void showThankYouMessage() {
        // The thank-you popup starts 200 ms later, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseFragmentActivity.this, ThanksPopupActivity.class);
                intent.putExtra("scope_key", "feedback");
                startActivity(intent);
            }
        }, 200);
    }

    /**
     * Handles app rating dialog
     * 
     */
    private void handleAppRatingDialog() {
        // Nothing happens until configurable features are initialized.
        if(!ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
            return;
        }
        
        AppRatingFeatureManager appRatingFeatureManager = ConfigurableFeaturesManager.getInstance().
                getAppRatingFeatureManager();
        boolean shouldshowAppRatingDialog = appRatingFeatureManager.canShowAppRating();
        
        int rateState = appRatingFeatureManager.getRateState();
        
        if(shouldshowAppRatingDialog) {
            // State 0 asks the enjoy question, 3 and 4 open the rate screen, 1 opens it with the
            // first-time flag, and other states do nothing.
            switch(rateState) {
            case 0:
                showDialog("ENJOY_DIALOG_ID");
                break;
            case 3:
            case 4:
                Intent appRateIntent = new Intent(this, RateUsActivity.class);
                startActivity(appRateIntent);
                break;
            case 1: 
                appRateIntent = new Intent(this, RateUsActivity.class);
                appRateIntent.putExtra("request_app_rating_the_first_time", true);
                startActivity(appRateIntent);
                break;
            }
        }
    }
    
    @Override
    public void onFeaturesDone() {
        
        // Prompts are skipped during navigation, on the screen-lock activity, or while the head
        // unit is connected.
        boolean isScreenLockShowing = this instanceof SPIScreenLockActivity;
        boolean isHUConnected = PageManager.getPageManager().isConnected();
        logger.debug("ForceUpdateFeatureManager -> onFeaturesDone; instanceof SPIScreenLockActivity = {}, " +
                "HU is connected = {}", isScreenLockShowing, isHUConnected);

        if (!NavGuidanceService.isInNavigationMode() && !isScreenLockShowing && !isHUConnected) {
            // At most one prompt is started: force update first, then what's new, and the rating
            // flow only when neither applies.
            if(ConfigurableFeaturesManager.getInstance().getForceUpdateFeatureManager().
                    isForceUpdateAvailable()) {
                Intent forceUpdateIntent = new Intent(this, ForceUpdateActivity.class);
                startActivity(forceUpdateIntent);
            } else {
                boolean shouldPromptWhatsNew = UserProfileDao.getInstance().canPromptWhatsNew();
                if (shouldPromptWhatsNew) {
                    Intent whatsNew = new Intent(this, WhatsNewActivity.class);
                    startActivity(whatsNew);
                } else {
                    //Check app rating
                    handleAppRatingDialog();
                }
            }
        } 
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 90 is the feedback screen started from the enjoy dialog; only an OK result
        // shows the thank-you popup.
        if(resultCode == Activity.RESULT_OK && requestCode == 90) {
            showThankYouMessage();
        }
        // This result is passed to the permission fragment when one is present; the result code is
        // not checked.
        if (requestCode == 1010) {
            InitialPermissionFragment initialPermissionFragment = (InitialPermissionFragment) getSupportFragmentManager().
                    findFragmentByTag(InitialPermissionFragment.TAG);
            
            if (initialPermissionFragment != null) {
                initialPermissionFragment.handleLocationSettingsChangeResponse();
            }
        }
    }
   
    /**
     * A null location gives null; otherwise the bitmap for resId is decoded on each call and
     * centered on the location.
     */
    protected GLMapImageAnnotation getAnnotation(Location s, int id, int resId){
        if(s != null) {
            LatLon center = new LatLon();
            center.setLat(s.getLatitude());
            center.setLon(s.getLongitude());
            return new GLMapImageAnnotation(this, id, BitmapFactory.decodeResource(getResources(), resId), center);
        }
        return null;
    }

    /**
     * @param loc
     * @param isLink
     * @param isNavGuideMode
     * @param runAnimation
     * @param mapSurfaceView
     * @param forceToUpdateMap
     *            not used here
     */
    protected void setVehicleLocation(Location loc, boolean isLink, boolean isNavGuideMode, boolean runAnimation, GLMapSurfaceView mapSurfaceView, boolean forceToUpdateMap) {
        // Both the location and the map view must be non-null, or the call does nothing.
        if (loc != null) {
            if (mapSurfaceView != null) {
                SPIUtil.log("GPS", "@BaseFragmentActivity.setVehicleLocation. set mapSurfaceView loc : " + loc);
                mapSurfaceView.setVehicleLocation(loc, isLink, isNavGuideMode, runAnimation);
            }
        }
    }

    /**
     * Shows the education tips panel with the given id unless its tips were already shown before, otherwise hides it.
     * 
     * @param personalizationContainerId
     */
    public void checkEducationTipsPanel(int personalizationContainerId) {
        // The tip flag is stored under the container id as a string, and the lookup runs before
        // checking whether the view exists.
        boolean isEducationTipsPanelShown = EducationTipsDao.getInstance().getEducationTipsShown(personalizationContainerId + "");
        View educationTipsPanel = findViewById(personalizationContainerId);

        if (educationTipsPanel == null) {
            return;
        }

        // A panel whose tips were already shown is hidden; otherwise it is made visible.
        if (!isEducationTipsPanelShown) {
            educationTipsPanel.setVisibility(View.VISIBLE);
        } else {
            educationTipsPanel.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }
}
