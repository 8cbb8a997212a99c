/*
 * Implements the route-avoidance settings page. The Presenter reads five avoid flags (carpool,
 * ferry, highway, toll road, cross border) from the SPI service and sets them on
 * SettingsAvoidOnRoadView. It writes each toggle the view reports straight back to the service, so
 * the service holds the state and the screen holds none of its own. Back pops one page. Close
 * clears pages down to NavPanel if present, otherwise down to Dashboard.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.SettingsAvoidOnRoadView;

import dagger.Provides;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(value = R.layout.screen_settings_avoid_on_road)
@WithModule(SettingsAvoidOnRoadScreen.Module.class)
public class SettingsAvoidOnRoadScreen extends Screen {
    /**
     * A single static logger shared by the screen and its presenter, writing to the "SCOUT/APP"
     * logger.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public SettingsAvoidOnRoadScreen() {
        logger.debug("SettingsAvoidOnRoadScreen created");
    }

    @dagger.Module(addsTo = LahainaModule.class, injects = {SettingsAvoidOnRoadView.class}, library = true)
    public class Module {
        @Provides
        Presenter providePresenter() {
            Presenter p = new Presenter();
            return p;
        }
    }

    public class Presenter extends LahainaPresenter<SettingsAvoidOnRoadView> {

        @Override
        protected void onInit(Bundle b) {
            // Each flag is logged and then read again from the service when it is set on the view.
            logger.debug("JW AvoidOnRoadScreen {}", (Object) getView());
            // Without a view none of the flags are read or applied.
            if (getView() != null) {
                logger.debug("JW AvoidCarpool={}", getSPIService().isAvoidCarpool());
                logger.debug("JW isAvoidFerry={}", getSPIService().isAvoidFerry());
                logger.debug("JW isAvoidHighway={}", getSPIService().isAvoidHighway());
                logger.debug("JW isAvoidTollRoad={}", getSPIService().isAvoidTollRoad());
                logger.debug("JW isAvoidCrossBorder={}", getSPIService().isAvoidCrossBorder());

                ((SettingsAvoidOnRoadView) getView()).setAvoidCarpool(getSPIService().isAvoidCarpool());
                ((SettingsAvoidOnRoadView) getView()).setAvoidFerry(getSPIService().isAvoidFerry());
                ((SettingsAvoidOnRoadView) getView()).setAvoidHighway(getSPIService().isAvoidHighway());
                ((SettingsAvoidOnRoadView) getView()).setAvoidTollRoad(getSPIService().isAvoidTollRoad());
                ((SettingsAvoidOnRoadView) getView()).setAvoidCrossBorder(getSPIService().isAvoidCrossBorder());
            }
        }

        /**
         * Unlike the other settings screens, back and close here do not check setTransitionFlag
         * first.
         */
        public void onBack() {
            getPageManager().pop();
        }

        /**
         * Clears down to "NavPanel" when that page is on the stack, otherwise down to "Dashboard".
         */
        public void onClose() {
            if (getPageManager().hasPage("NavPanel")) {
                getPageManager().clearTop("NavPanel");
            } else {
                getPageManager().clearTop("Dashboard");
            }
        }

        /**
         * Each avoid setter below logs the value and stores it through the SPI service; the view
         * is not refreshed from here.
         */
        public void avoidHighway(boolean isAvoidHighway) {
            logger.debug("JW avoid Highway {}", isAvoidHighway);
            getSPIService().setAvoidHighway(isAvoidHighway);
        }

        public void avoidCarpool(boolean isAvoidCarpool) {
            logger.debug("JW avoid carpool {}", isAvoidCarpool);
            getSPIService().setAvoidCarpool(isAvoidCarpool);
        }

        public void avoidFerry(boolean isAvoidFerry) {
            logger.debug("JW avoid ferry {}", isAvoidFerry);
            getSPIService().setAvoidFerry(isAvoidFerry);
        }

        public void avoidTollRoad(boolean isAvoidTollRoad) {
            logger.debug("JW avoid Toll road    {}", isAvoidTollRoad);
            getSPIService().setAvoidTollRoad(isAvoidTollRoad);
        }

        public void avoidCrossBorder(boolean isAvoidCrossBorder) {
            logger.debug("JW avoid cross border: {}", isAvoidCrossBorder);
            getSPIService().setAvoidCrossBorder(isAvoidCrossBorder);
        }
    }
}
