/*
 * Defines the welcome screen, which holds a WelcomeModel and a Presenter that hides the map,
 * reacts to driving restriction, logs step displays and handles dismissal. The Dagger module
 * builds a new inner Presenter per request, and that Presenter reads the enclosing screen's model.
 * Each dismissal sets PageManager flags and raises a stored counter in FtueHUDao. The third
 * dismissal marks the welcome flow completed; any other count tries the subscription or region
 * dialog instead.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.HUMapDelegate;
import com.fenvovel.lahaina.model.WelcomeModel;
import com.fenvovel.lahaina.view.WelcomeView;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.scout.data.store.FtueHUDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.log.TnLogshedLog;

import dagger.Provides;

/**
 * The welcome (FTUE) screen shown on the HU.
 */

@Layout(2131493045)
@WithModule(WelcomeScreen.Module.class)
public class WelcomeScreen extends Screen {
    /**
     * Set by the constructor and read only by the Presenter's driving-restriction listener through
     * WelcomeScreen.this.
     */
    private WelcomeModel model;
    public WelcomeScreen(WelcomeModel m) {
        model = m;
    }

    /**
     * The module for component scope service provider
     */
    @dagger.Module(
            injects = WelcomeView.class,
            addsTo = LahainaModule.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter getPresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<WelcomeView> {
        @Override
        protected void setupMapView(HUMapDelegate mapDelegate) {
            super.setupMapView(mapDelegate);
            mapDelegate.setMapVisibility(this, false);
        }

        @Override
        protected void onInit(Bundle savedInstanceState) {
            // The listener ignores the level it receives and rechecks SPIService's static
            // restriction test. Only while restricted does the model handle the driving state. The
            // message then shows only while the separate driving-dismissal counter is 0, 1 or 2.
            getSPIService().setDrivingRestrictionStateListener(drivingRestrictionLevel -> {
                if (SPIService.isCarInDrivingRestrictionMode()) {
                    WelcomeScreen.this.model.handleDrivingState();
                    if(FtueHUDao.getInstance().getDismissedFtueByDrivingNo() < 3) {
                        LocaleHelper.presentation.showTutorialDismissedMessage();
                    }
                }
             });
        }
    
        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
        }

        /**
         * Steps 1 to 3 each log their own display event; any other step logs nothing.
         */
        public void logFTUEEvent(int step) {
            switch (step) {
                case 3:
                    TnLogshedLog.processFTUEDisplay("HU_INTRODUCTION_S3", "");
                    break;
                case 2:
                    TnLogshedLog.processFTUEDisplay("HU_INTRODUCTION_S2", "");
                    break;
                case 1:
                    TnLogshedLog.processFTUEDisplay("HU_INTRODUCTION_S1", "");
                    break;
                default:
                    break;
            }
        }

        public void handleDismissFtue() {
            PageManager.PAGE_MANAGER_LOGGER.debug("{} WelcomeScreen handleDismissFtue", "PageManagerLoggerTag");

            // Leaves the screen first, then records the dismissal in PageManager and increments
            // the stored count.
            PageManager.getPageManager().goBack();
            PageManager.getPageManager().setFtueHuDismissed(true);
            PageManager.getPageManager().setShowHUFtue(false); // ftue dismissed by clicking the "show later" button
            FtueHUDao.getInstance().increaseDismissedFTUENo();
            // This is an exact match, so counts 1 and 2 take the dialog branch. The third
            // dismissal completes the flow and notifies the listener if one is set. Counts above 3
            // fall into the else branch again.
            if (FtueHUDao.getInstance().getDismissedFTUENo() == 3) {
                logger.debug(" FTUE HU:: ftue flow completed. FTUE was dismissed 3 times by clicking Show later button");
                UserContextDao.getInstance().setWelcomeFlowCompleted();
                if (PageManager.getPageManager().getWelcomeFlowListener() != null) {
                    PageManager.getPageManager().getWelcomeFlowListener().onWelcomeFlowCompleted();
                }
            } else { // dialog should pop up for this session
                logger.debug("{} in this session FTUE was dismissed -> check again for trial/subscription dialog", UserReceiptManager.TAG);
                // The dialog is attempted only while PageManager reports a connection.
                if (PageManager.getPageManager().isConnected()) {
                    ((TnApplication) TnApplication.application).displaySubscriptionOrRegionNotSupportedDialog();
                }
            }
        }

        /**
         * Returning true consumes the hardware back press, so it cannot leave this screen.
         */
        @Override
        public boolean onHardBackButton() {
            /*the back button is consumed on this screen*/
            return true;
        }
    }
}
