/*
 * Builds the in-trip options pager. It creates six PageItems (mute, traffic, map view, screen
 * display, settings, about), each with up to three icon and label states, sets the starting state
 * of the four toggles from TripOptionsDao and SPIService, and wraps them in a PageViewInfo
 * together with a new Presenter. On a click, the presenter turns the item's action ID into a
 * NavPanel mute call, a TripOptionsDao toggle, a map-color change, or a push of another page.
 * model is static, so each new screen replaces the value seen by every instance.
 */
package com.fenvovel.lahaina.screen;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PageItem;
import com.fenvovel.lahaina.model.PageViewInfo;
import com.fenvovel.lahaina.model.TripOptionModel;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserProfileDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(2131493019)
@WithModule(AbstractPagerScreen.Module.class)
public class TripOptionScreen extends AbstractPagerScreen {
    /**
     * Action IDs are matched by onItemClicked's switch, not by array position; data[0..5] holds
     * MUTE, TRAFFIC, MAP_VIEW, SCREEN_DISPLAY, SETTINGS and ABOUT.
     */
    public static final int MUTE_ACTION = 0;
    public static final int TRAFFIC_ACTION = 1;
    private static final int MAP_VIEW_ACTION = 2;
    private static final int ADD_STOP_ACTION = 3;
    private static final int SCREEN_DISPLAY_ACTION = 6;
    private static final int SETTINGS_ACTION = 5;
    private static final int ABOUT_ACTION = 7;
    /**
     * Shared log tag for this screen's debug output.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private static TripOptionModel model;

    public TripOptionScreen(TripOptionModel dataModel) {
        super();
        model = dataModel;
        // Each PageItem takes parallel arrays of icon resource ids and labels, one entry per
        // state, with -1 and null filling unused slots: mute and traffic have two states, map view
        // and screen display three, settings and about one.
        PageItem[] data = new PageItem[]{
                new PageItem(new int[]{2131231758, 2131231762, -1},
                        new String[]{TnApplication.application.getResources().getString(2131821941),
                                TnApplication.application.getResources().getString(2131821940), null}, MUTE_ACTION),

                new PageItem(new int[]{2131231774, 2131231772, -1},
                        new String[]{TnApplication.application.getResources().getString(2131821851),
                                TnApplication.application.getResources().getString(2131821850), null}, TRAFFIC_ACTION),

                new PageItem(new int[]{2131231747, 2131231752, 2131231750},
                        new String[]{TnApplication.application.getResources().getString(2131821210),
                                TnApplication.application.getResources().getString(2131821212),
                                TnApplication.application.getResources().getString(2131821211)}, MAP_VIEW_ACTION),

                new PageItem(new int[]{2131231764, 2131231765, 2131231769},
                        new String[]{TnApplication.application.getResources().getString(2131821621),
                                TnApplication.application.getResources().getString(2131821621),
                                TnApplication.application.getResources().getString(2131821621)},
                        SCREEN_DISPLAY_ACTION),

                new PageItem(new int[]{2131231770, -1, -1},
                        new String[]{TnApplication.application.getResources().getString(2131821683), null, null},
                        SETTINGS_ACTION),
                new PageItem(new int[]{2131231754, -1, -1},
                        new String[]{TnApplication.application.getResources().getString(2131820601), null, null},
                        ABOUT_ACTION),
        };

        // Check Mute state
        if (TripOptionsDao.getInstance().isMuted()) {
            // Mute uses state 1 when muted and 0 when not.
            data[0].setCurrentState(1);
        } else {
            data[0].setCurrentState(0);
        }

        //check traffic state
        if (TripOptionsDao.getInstance().isTrafficEnabled()) {
            // Traffic is inverted: state 0 when traffic is enabled, 1 when it is disabled.
            data[1].setCurrentState(0);
        } else {
            data[1].setCurrentState(1);
        }

        // Mode 0, 1 or 2 maps straight to the item state; any other value leaves the state as the
        // PageItem set it.
        switch (TripOptionsDao.getInstance().getMapViewModeState()) {
            case 0:
                data[2].setCurrentState(0);
                break;
            case 1:
                data[2].setCurrentState(1);
                break;
            case 2:
                data[2].setCurrentState(2);
                break;
        }

        // automatic, daytime and nighttime map to states 0, 1 and 2; onItemClicked maps them back
        // in the same order.
        switch(SPIService.getMapColor()){
            case automatic:
                data[3].setCurrentState(0);
                break;
            case daytime:
                data[3].setCurrentState(1);
                break;
            case nighttime:
                data[3].setCurrentState(2);
                break;
        }

        String titleString = TnApplication.application.getResources().getString(2131821392);
        // pageViewInfo and presenter are not declared in this class, so these assignments fill
        // fields inherited from AbstractPagerScreen.
        pageViewInfo = new PageViewInfo(data, titleString, 2131492999, PageViewInfo.PageType.TRIP_OPTION);
        presenter = new Presenter();
    }

    class Presenter extends AbstractPagerScreen.Presenter {
        public Presenter() {
            super();
        }

        @Override
        public void onItemClicked(PageItem item) {
            logger.debug("{} -  onItemClicked {}", getClass().getName(), item.toString());

            // Null when no NavPanel model is registered; mute then does nothing.
            NavPanelModel navPanelModel = (NavPanelModel) PageManager.getPageManager().getModel(
                    "NavPanel");
            switch (item.getActionID()) {
                case MUTE_ACTION: {
                    if (navPanelModel != null) {
                        // Reads the current mute state from the DAO and calls the opposite method
                        // on the NavPanel model; the DAO is not written here.
                        if (TripOptionsDao.getInstance().isMuted()) {
                            navPanelModel.unmute();
                        } else {
                            navPanelModel.mute();
                        }
                    }
                }
                break;
                case TRAFFIC_ACTION: {
                    // Flips the stored traffic preference based on isTrafficDisabled.
                    if (TripOptionsDao.getInstance().isTrafficDisabled()) {
                        TripOptionsDao.getInstance().enableTrafficPreference();
                    } else {
                        TripOptionsDao.getInstance().disableTrafficPreference();
                    }
                    break;
                }

                case MAP_VIEW_ACTION: {
                    // cycle map view mode 0 -> 1 -> 2 -> 0
                    switch (TripOptionsDao.getInstance().getMapViewModeState()) {
                        case 2:
                            TripOptionsDao.getInstance().setMapViewModeState(0);
                            break;
                        case 0:
                            TripOptionsDao.getInstance().setMapViewModeState(1);
                            break;
                        case 1:
                            TripOptionsDao.getInstance().setMapViewModeState(2);
                            break;
                    }
                    break;
                }

                case ADD_STOP_ACTION: {
                    getPageManager().push("AddWayPoint", null);
                    break;
                }

                case SCREEN_DISPLAY_ACTION: {
                    // Maps the item's current state mod 3 to a color: 0 automatic, 1 daytime, 2
                    // nighttime. For example, state 4 gives 4 % 3 = 1, daytime. A negative state
                    // leaves a negative remainder, which matches no case.
                    switch((item.getCurrentState() % 3)){
                        case 0: // will go to automatic mode
                            setMapColor(UserProfileDao.MapColor.automatic);
                            break;
                        case 1: // will go to daytime mode
                            setMapColor(UserProfileDao.MapColor.daytime);
                            break;
                        case 2: // will go to nighttime mode
                            setMapColor(UserProfileDao.MapColor.nighttime);
                            break;
                    }

                    break;
                }

                case SETTINGS_ACTION: {
                    // Opens the full settings page without checking the transition flag.
                    getPageManager().push("Settings", null);
                    break;
                }

                case ABOUT_ACTION: {
                    logger.debug("JW About action clicked");
                    getPageManager().push("SettingsAbout", null);
                    break;
                }
            }
        }

        public void setMapColor(UserProfileDao.MapColor mapColor){
            // Passes the inherited mapview and this presenter to SPIService along with the color.
            SPIService.setMapColor(mapColor, mapview, this);
        }

        @Override
        public void onClose() {
            // Acts only when setTransitionFlag returns true, then returns to NavPanel if it is on
            // the stack, otherwise to Dashboard.
            if (setTransitionFlag()) {
                if(getPageManager().hasPage("NavPanel")) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }
    }

}
