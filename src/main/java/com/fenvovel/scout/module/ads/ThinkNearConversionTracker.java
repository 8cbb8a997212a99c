package com.fenvovel.scout.module.ads;

import android.app.Application;

import com.fenvovel.scout.data.store.ConversionTrackingDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports the install conversion for the ThinkNear ad campaign: the first app open after an
 * install is reported once, and ConversionTrackingDao remembers that it was.
 */
public class ThinkNearConversionTracker {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private static final String TAG = "ThinkNearConversionTracker";
    private static final String APP_OPEN = "thinkNearAppOpen";

    public void reportAppOpen(Application application) {
        ConversionTrackingDao dao = ConversionTrackingDao.getInstance();
        if (dao.isThinkNearConversionTracked(APP_OPEN)) {
            return;
        }
        logger.info("{} app open conversion of {}", TAG, application.getPackageName());
        dao.setThinkNearConversionTracked(APP_OPEN, true);
    }
}
