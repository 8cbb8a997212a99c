/*
 * Handles the first-time HU screen being dismissed because driving started: it counts the
 * dismissal, goes back a page and hides that screen.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.lahaina.PageManager;
import com.fenvovel.scout.data.store.FtueHUDao;
import com.fenvovel.scout.data.store.UserContextDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomeModel {
    protected static Logger logger = LoggerFactory.getLogger("SCOUT/APP");


    public void handleDrivingState() {
        PageManager.PAGE_MANAGER_LOGGER.debug("{} WelcomeModel handleDrivingState", "PageManagerLoggerTag");
        FtueHUDao.getInstance().increaseDismissedFtueByDrivingNo();
        PageManager.getPageManager().goBack();
        PageManager.getPageManager().setShowHUFtue(false);

        // Equality rather than >= means completion fires only on the third such dismissal: counts
        // 1 and 2 just go back, count 3 completes the welcome flow, and later counts do not
        // trigger it again.
        if (FtueHUDao.getInstance().getDismissedFtueByDrivingNo() == 3) {
            logger.debug(" FTUE HU: ftue flow completed. FTUE was dismissed 3 times by start driving");
            UserContextDao.getInstance().setWelcomeFlowCompleted();
            if (PageManager.getPageManager().getWelcomeFlowListener() != null)
                PageManager.getPageManager().getWelcomeFlowListener().onWelcomeFlowCompleted();
        }

    }
}
