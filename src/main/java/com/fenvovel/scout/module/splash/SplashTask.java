package com.fenvovel.scout.module.splash;

import android.location.LocationManager;
import android.os.AsyncTask;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.receipts.OfferManager;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.scout.module.place.board.PlaceBoardLoader;
import com.fenvovel.user.UserServiceManager;

/**
 * This task used for initializing Scout data.
 * It is started in Splash activity, user can only interact with system after the task finished.
 * 
 */
public class SplashTask extends AsyncTask<Void, Void, Integer> {
    
    /**
     * The task keeps the activity for its whole lifetime and reads the activity's intent on the
     * background thread.
     */
    private SplashActivity ownerActivity;
    private boolean suppressGPSWarning;
    
    public SplashTask(SplashActivity splashActivity) {
        ownerActivity = splashActivity;
        suppressGPSWarning = false;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        long startTime = System.currentTimeMillis();
        boolean isFastLaunch = ownerActivity.getIntent().getBooleanExtra(SplashActivity.Keys.fastLaunch.name(), false);
        
        try {
            // Returning 0 skips the data load and the minimum display time, so the GPS prompt
            // appears at once.
            if (!isGpsProviderEnabled() && !suppressGPSWarning) {
                return 0;
            }
            // An exception in any load step skips the remaining steps. It is logged below, and
            // launch still goes ahead with result 1.
            loadBackgroundData();
            
        } catch(Throwable ex) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "load background data failed during splash task.", ex);
        }
        
        if(!isFastLaunch) {
            // display splash screen for at least 1 second to make it not so harsh visually
            long elapsed = System.currentTimeMillis() - startTime;
            // Keeps the sleep non-negative. A load of 300 ms sleeps 700 ms; a load of 1200 ms
            // sleeps 0.
            long sleep = elapsed >= 1000 ? 0 : 1000 - elapsed;
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "thread sleep failed during splash task.", e);
            }
        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer buttonId) {
        // 0 means GPS is off and not suppressed; 1 means proceed. A launch from the companion app
        // shows no dialog: it raises the GPS-off error and continues into the normal flow.
        switch(buttonId) {
            case 0:
                if (!((TnApplication)ownerActivity.getApplication()).isLaunchedByCompanionApp()) {
                    ownerActivity.doShowGpsSettingFlow();
                    return;
                } else {
                    ErrorManager errorManager = (ErrorManager) ownerActivity.getApplication().getSystemService(ErrorManager.SERVICE_NAME);
                    errorManager.gpsOffError();
                }
                // fall through to the normal flow

            case 1:
                ownerActivity.doNormalFlow();
                break;
        }
    }
    
    private boolean isGpsProviderEnabled() {
        TnLocationManager tnLocationManager = TnLocationManager.getInstance();
        return tnLocationManager.isProviderAvailable(LocationManager.GPS_PROVIDER);
    }
    
    /**
     * Sets whether the warning for no gps provider should be suppress
     * @param suppress 
     *  true, the warning should be suppress and proceed the splash task to next step, 
     *  false, the warning should not be suppress and ask user to set GPS enabled
     */
    public void setSuppressGPSWarning(boolean suppress) {
        suppressGPSWarning = suppress;
    }
    
    private void loadBackgroundData() {
        startFreshTokenService();
        initLocation();
        initUserService();
        loadJsonCache();
        // refresh receipts offer config
        OfferManager.getInstance().refreshDataConfig();
    }
    
    private void initLocation() {
        DashboardDao dashboardDao = DashboardDao.getInstance();
        // The return values are discarded; only the calls themselves matter here.
        dashboardDao.getLastVerifiedLocation();
        
        HomeWorkDao homeWorkDao = HomeWorkDao.getInstance();
        homeWorkDao.getHomeAddress();
    }
    
    private void initUserService() {        
        try {
            // A failure here is logged and does not stop the JSON cache load or the offer refresh.
            UserServiceManager.getInstance().getService(UserServiceManager.ServiceKind.cloud).init();
        } catch(Throwable ex) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init map service failed.");
        }
    }
    
    private void loadJsonCache() {
        //init all category json
        EntityServiceAsset.getInstance().loadCategoriesFromJson(ownerActivity.getApplication(), EntityServiceAsset.JsonCategoryRes.all);
        //init dashboard json
        EntityServiceAsset.getInstance().loadCategoriesFromJson(ownerActivity.getApplication(), EntityServiceAsset.JsonCategoryRes.dashboard);
        //init poi json
        EntityServiceAsset.getInstance().loadCategoriesFromJson(ownerActivity.getApplication(), EntityServiceAsset.JsonCategoryRes.poi);
        //preload banner
        PlaceBoardLoader.preload(ownerActivity);
    }
    
    private void startFreshTokenService() {
        RefreshTokenService.getInstance().start();
    }

}
