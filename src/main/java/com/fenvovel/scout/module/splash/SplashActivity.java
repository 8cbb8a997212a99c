/*
 * Shows the launch screen, runs a SplashTask to check GPS and load startup data, then sends the
 * user to the first-run flow, an app-link target or the dashboard. execute and executeForNewTask
 * start it with a fastLaunch extra. When that extra is true, onCreate skips the layout and version
 * label, and SplashTask skips its one-second minimum wait. If GPS is off, the task calls
 * doShowGpsSettingFlow. Either closing that dialog or coming back from the system location
 * settings starts a new task with the warning suppressed, and that task then goes on to
 * doNormalFlow. SplashModel does the background work for the autoLogin action, and the two
 * onPostExecute callbacks handle its result.
 */
package com.fenvovel.scout.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.module.tts.TtsDownloadTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splash
 */
public class SplashActivity extends BaseFragmentActivity {
    
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    
    /**
     * Replaced with a new task on each retry, because the dialog-cancel and settings-return paths
     * each start a fresh task rather than rerunning the old one.
     */
    private SplashTask splashTask;

    /**
     * The constant's name() is the intent extra key, and SplashTask reads the same key from this
     * activity's intent.
     */
    enum Keys {
        fastLaunch
    }

    /**
     * Action strings are matched with valueOf in both this class and SplashModel, so renaming a
     * constant changes the action string the two must agree on.
     */
    public enum Actions {
        autoLogin
    }
    
    /**
     * name() is the dialog callback id that onDialogClick and onDialogCancel compare against.
     */
    enum DialogIds {
        gpsLocationSetting
    }
    
    /**
     * fastLaunch is set from ScoutApplication.isAppRunning(), so starting the splash while the app
     * is already running skips the visible splash screen.
     */
    public static boolean execute(Activity baseActivity) {
        Intent intent = BaseFragmentActivity.getBaseIntent(baseActivity,
                SplashActivity.class);
        intent.putExtra(Keys.fastLaunch.name(), ScoutApplication.isAppRunning());
        baseActivity.startActivity(intent);
        return true;
    }
    
    /**
     * Execute a new task.
     */
    public static boolean executeForNewTask(Activity activity, boolean isFastLaunch) {
        Intent intent = BaseFragmentActivity.getBaseIntent(activity,
                SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes the task's existing activities, so the splash starts as
        // the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Keys.fastLaunch.name(), isFastLaunch);
        activity.startActivity(intent);
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version label lookup stays inside this branch because findViewById needs the layout
        // that is only set on a normal launch.
        if(!getIntent().getBooleanExtra(Keys.fastLaunch.name(), false)) {
            setContentView(2131493224);

            // populate the version label
            String versionLabel = getString(2131821926,
                    ScoutContextHelper.getInstance().getScoutAppInfo().getReleaseVersion());
            ((TextView) findViewById(R.id.splashVersion)).setText(versionLabel);
        }
        
        //print sgl build info for testing verification
        logger.debug("Splash sgl build info= {}",ScoutContextHelper.getInstance().getBuildInfo());
        
        // The task holds this activity and reads its intent, so it must be created after the
        // intent is in place.
        splashTask = new SplashTask(this);
        // With the warning not suppressed, the task shows the GPS prompt when GPS is off.
        splashTask.setSuppressGPSWarning(false);
        splashTask.execute();
    }
    
    /**
     * Called by SplashTask.onPostExecute when GPS is off and the app was not launched by the
     * companion app.
     */
    void doShowGpsSettingFlow() {
        showMessageDialog(DialogIds.gpsLocationSetting.name(), 2131821878, new int[] {2131821376}, true);
    }
    
    @Override
    public void onDialogClick(String callbackId, int buttonClicked) {
        // Whichever button is clicked, the location settings open with request code 1, which
        // onActivityResult checks for.
        if(DialogIds.gpsLocationSetting.name().equals(callbackId)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);
        }
    }
    
    @Override
    public void onDialogCancel(String callbackId) {
        super.onDialogCancel(callbackId);
        // A cancel reruns the task with the GPS warning suppressed, so the user is not shown the
        // same dialog again.
        if(callbackId.equals(DialogIds.gpsLocationSetting.name())) {
            splashTask = new SplashTask(this);
            splashTask.setSuppressGPSWarning(true);
            splashTask.execute();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The task reruns with the warning suppressed whatever resultCode is, so returning without
        // turning GPS on still moves past the splash.
        if(requestCode == 1) {
            splashTask = new SplashTask(this);
            splashTask.setSuppressGPSWarning(true);
            splashTask.execute();
        }
    }
    
    /**
     * When FTUE is needed, FtueActivity.execute returns true and only the launch event is logged.
     * Otherwise, if SPICommandManager reattach returns true, nothing else happens here. If it
     * returns false, an app link is tried, and the dashboard opens only when dispatch returns
     * false.
     */
    void doNormalFlow() {
        /* Do check ftue logic here */
        boolean needFtue = FtueActivity.needFtue();
        logger.debug("JW SplashActivity doNormalFlow {}",needFtue);
        PageManager.getPageManager().setFtueFlag(needFtue);
        if(FtueActivity.execute(this)) {
            // The launch event is logged on the FTUE and dashboard paths but not when an app link
            // handles the launch.
            KontagentLogger.INSTANCE.addCustomEvent("Global", "Application_Launch");
            finish();
        } else {
            if (!SPICommandManager.getInstance().reattach()) {
                if (!ApplinksDispatcher.dispatch(this)) {
            SPIUtil.log("TOYWAIKIKI", "dispatch return false");
            KontagentLogger.INSTANCE.addCustomEvent("Global", "Application_Launch");
            
            DashboardActivity.execute(this);
            
                            //Finish activities after start activity to insure the application has
                            //at least one activity, otherwise, the whole application would be
                            //finished.
                            this.finish();
                            this.clearPreviousActivities(null);
                } else {
                    SPIUtil.log("TOYWAIKIKI", "dispatch return true");
                }
                // Reached whether or not dispatch handled an app link, but not after FTUE or a
                // successful reattach.
                KontagentLogger.INSTANCE.addCustomEvent("Global", "Loading_Screen_Displayed");
                /* after splash or ftue, start tts download task */
                TtsDownloadTask.getInstance().startDownload();
            } 
        }
    }

    @Override
    protected BaseModel createModel() {
        return new SplashModel(this);
    }

    @Override
    protected void onClickDelegate(View v) {

    }

    @Override
    public boolean onPreExecute(String action) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
        // An action string that is not in Actions makes valueOf throw, and the catch ignores it.
        try {
            switch(Actions.valueOf(action)) {
                case autoLogin:
                    doNormalFlow();
                    break;
            }
        } catch(Exception ex) {
        }
    }

    @Override
    public void onPostExecuteFailed(String action) {
        // A failed autoLogin calls exit(), and the base failure handler still runs afterwards.
        try {
            switch(Actions.valueOf(action)) {
                case autoLogin:
                    exit();
                    break;
            }
        } catch(Exception ex) {
        }
        super.onPostExecuteFailed(action);
    }

    /*
     * Ignore back press to make the splash never end we can not exit from it, only can kill the process
     */
    @Override
    public void onBackPressed() {} 

}
