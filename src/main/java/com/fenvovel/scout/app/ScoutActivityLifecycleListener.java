/*
 * Tracks the started activities to tell when the whole app moves between foreground and
 * background, and starts or stops process-wide services to match. onActivityStarted and
 * onActivityStopped share the lastStartedActivities list and the isToBackground flag. The first
 * start after a background period runs foreground handling and logs an activation. The stop that
 * empties the list runs background handling and logs a deactivation. startLifecycle brings up
 * token refresh, location, logging, connectivity, resource and navigation services, and
 * stopLifecycle shuts them down unless navigation or a head-unit link is active.
 */
package com.fenvovel.scout.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.app.TnActivityLifecycleListener;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.AppActivatedLog;
import com.fenvovel.scout.log.analytics.AppDeactivatedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.service.cache.CachedDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listen the system's lifecycle
 */
public class ScoutActivityLifecycleListener extends TnActivityLifecycleListener{
    private static Logger logger = LoggerFactory.getLogger("SCOUT/GPS");
    private static final String TAG = "LOCATION " + ScoutActivityLifecycleListener.class.getSimpleName();
    /**
     * Entries are keyed by Activity.toString(). A full-screen start clears the list, so it holds
     * the latest full-screen activity plus any dialog-themed ones started after it.
     */
    private List<ActivityInfo> lastStartedActivities = new ArrayList<ActivityInfo>();
    /**
     * Starts true, so the very first activity start counts as coming to the foreground. It is set
     * true again whenever the list empties.
     */
    private boolean isToBackground = true;
    /**
     * Time in ms of the last posted user-info sync. The value -1 makes the first five-minute check
     * always pass.
     */
    private long lastSyncTime = -1;
    @Override
    public void onActivityStarted(Activity activity)
    {
        String name = getThemeName(activity);
        ActivityInfo activityInfo = new ActivityInfo(activity.toString());
        // A theme entry name containing "dialog", in any case, marks a dialog-style activity,
        // which is added on top instead of replacing the list. An unresolved theme counts as
        // full-screen. For example, an entry named "AppTheme_Dialog" keeps the activity beneath it
        // in the list.
        if(TextUtils.isEmpty(name) || !name.toLowerCase().contains("dialog")){
            lastStartedActivities.clear();
        }else{
            activityInfo.isDialog = true;
        }
        lastStartedActivities.add(activityInfo);

        if(isToBackground){
            TnLogshedLog.processAppActivatedLog(AppActivatedLog.TriggerName.BACKGROUND, AppActivatedLog.LaunchTypeName.FOREGROUND);
            onApplicationToForeground(activity);
            isToBackground = false;
        }

        ScoutApplicationStateLog.getInstance().logIfApplicationStarted();
        ScoutApplicationStateLog.getInstance().logIfApplicationEnterForeground();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        SPIUtil.log(LogEnum.LogPriority.debug, getClass(), "onActivityPaused");

        // Walks backwards with the iterator's own remove, so every entry matching this instance is
        // dropped safely during the loop.
        ListIterator<ActivityInfo> iterator = lastStartedActivities.listIterator(lastStartedActivities.size());
        while(iterator.hasPrevious()){
            if(iterator.previous().name.equals(activity.toString())){
                iterator.remove();
            }
        }

        // An empty list means no tracked activity is still started. Because a new full-screen
        // activity's onStart clears the list before the old one's onStop, moving between
        // activities normally leaves the new entry in place.
        if(lastStartedActivities.size() == 0){
            // determine if the activity is the default activity of current package or search widget  activity
            String packageName = activity.getClass().getPackage().getName();
            // True only for a package containing "scout" but not "searchwidget". For example,
            // com.fenvovel.scout.app gives true, while a ...scout.searchwidget package gives
            // false.
            boolean isSessionActivityStopIgnored = (packageName.contains("scout") && packageName.indexOf("searchwidget") < 0);
            ScoutApplicationStateLog.getInstance().logIfApplicationEnterBackground(isSessionActivityStopIgnored);

            onApplicationToBackground(activity);
            TnLogshedLog.processAppDeactivatedLog(AppDeactivatedLog.DeactivatedTriggerType.BACKGROUND, "Unknown");
            isToBackground = true;
        }
    }

    private void onApplicationToForeground(Activity activity) {
        logger.debug("{} onApplicationToForeground", TAG);
        ScoutApplication.appToForeground();
        // Notification and sync steps apply only when a non-empty user id is stored.
        // startLifecycle below runs either way.
        if (UserContextDao.getInstance().getUserId() != null && UserContextDao.getInstance().getUserId().length() > 0) {
            if (!NavGuidanceService.isInNavigationMode()) {
                NavNotificationManager.hideNotification();
            }
            // The sync runs only from a BaseFragmentActivity and only when more than 300,000 ms (5
            // minutes) have passed since lastSyncTime. That time is set inside the delayed
            // runnable, not when the sync is scheduled.
            if(activity instanceof BaseFragmentActivity
                && (System.currentTimeMillis() - lastSyncTime > 5 * 60 * 1000) ){
                final BaseFragmentActivity fragmentActivity = (BaseFragmentActivity)activity;
                // Runs on the main looper 5,000 ms later. Until then the runnable holds a
                // reference to the activity.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastSyncTime = System.currentTimeMillis();
                        fragmentActivity.postAsync(BaseFragmentActivity.Actions.requestSyncUserInfo.name());
                    }
                }, 5*1000);
                CachedDataManager.getInstance().SyncDataVersion(null);
            }
		}
        startLifecycle(activity);
    }

    private void onApplicationToBackground(Activity activity) {
        logger.debug("{} onApplicationToBackground", TAG);
        ScoutApplication.appToBackground();
        stopLifecycle(activity);
    }

    /**
     * Static so it can be called with any Context. The context argument is not used here.
     */
    public static void startLifecycle(Context context) {
        logger.debug("{} startLifecycle",TAG);
        RefreshTokenService.getInstance().start();
        String gpsConfig = SecretSettingsDao.getInstance().getSettings("gpsConfig");
        // A non-empty gpsConfig names a provider by enum constant and adds the simulation
        // settings. Enum.valueOf throws IllegalArgumentException for a name that matches no
        // constant. Without gpsConfig, the real provider starts with no extra parameters.
        if(!TextUtils.isEmpty(gpsConfig)){
            String alongRouteGpsSpeed = SecretSettingsDao.getInstance().getSettings("alongRouteGpsSpeed");
            String mViewerIp = SecretSettingsDao.getInstance().getSettings("MViewer_IP");
            String latOfDefaultLocation = SecretSettingsDao.getInstance().getSettings("LatOfDefaultLocation");
            String lonOfDefaultLocation = SecretSettingsDao.getInstance().getSettings("LonOfDefaultLocation");
            TnLocationManager.TnLocationProvider locationType = TnLocationManager.TnLocationProvider.valueOf(gpsConfig);

            TnLocationManager.getInstance().start(locationType,alongRouteGpsSpeed, mViewerIp,latOfDefaultLocation, lonOfDefaultLocation);

        }else{
            TnLocationManager.getInstance().start(TnLocationManager.TnLocationProvider.real,null, null, null,null);
        }

        LogManager.getInstance().start();
        TnConnectivityManager.getInstance().start();
        // 1000l * 60 * 30 is 1,800,000 ms, or 30 minutes.
        ResourceManager.getInstance().start(5000l, 1000l * 60 * 30);

        String navLogEnabledString = SecretSettingsDao.getInstance().getSettings("navLogEnabled");
        // Only the exact string "true" enables navigation logging. Null, "TRUE" or any other value
        // gives false.
        boolean navLogEnabled = Boolean.TRUE.toString().equals(navLogEnabledString);

        // Navigation guidance starts only when ScoutApplication found the native library.
        if(ScoutApplication.isNativeLibAvailable()){
            NavGuidanceService.start(TnApplication.application.getApplicationContext(), navLogEnabled);
        }
    }

    public static void stopLifecycle(Context context){
        logger.debug("{} stopLifecycle isInNavigationMode() = {} SPIStatusAdapter.isHUConnected() = {}", TAG, NavGuidanceService.isInNavigationMode(), SPIStatusAdapter.isHUConnected());
        // Everything keeps running while navigating or while SPIStatusAdapter.isHUConnected() is
        // true, so going to the background does not interrupt these. A null context skips only the
        // navigation guidance stop.
        if (!NavGuidanceService.isInNavigationMode() && !SPIStatusAdapter.isHUConnected()){
            // There is no activity started, so stop to get the location
            TnLocationManager.getInstance().stop();
            LogManager.getInstance().stop();
            TnConnectivityManager.getInstance().stop();
            ResourceManager.getInstance().stop();
            if(context != null){
            	NavGuidanceService.stop(context.getApplicationContext());
            }
            RefreshTokenService.getInstance().stop();
        }
    }

    /**
     * Returns the resource entry name of the activity's theme, or null if it can't be resolved.
     */
    private String getThemeName(Activity activity){
        try {
            android.content.pm.ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            // theme is 0 when the activity declares none. getResourceEntryName(0) then throws
            // NotFoundException, and the method returns null.
            int resId = activityInfo.theme;
            return activity.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e){

        } catch (PackageManager.NameNotFoundException e){

        }
        return null;
    }

    /**
     * Entry for one started activity. name comes from Activity.toString(), which by default
     * includes an identity hash, so two instances of the same class stay distinct.
     */
    private static class ActivityInfo{
        String name;
        boolean isDialog;

        public ActivityInfo(String name){
            this.name = name;
        }
    }
}
