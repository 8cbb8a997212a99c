/*
 * Builds the options pager page as a fixed array of six items, each with up to three icon and
 * label states. Each item's starting state is read from stored trip options and the map colour
 * setting. Item clicks toggle or cycle those stored settings or push another page by name. Click
 * handling switches on each item's action ID, while the constructor sets initial states by array
 * index. Reordering the array therefore means updating both places.
 */
package com.fenvovel.lahaina.screen;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.OptionsModel;
import com.fenvovel.lahaina.model.PageItem;
import com.fenvovel.lahaina.model.PageViewInfo;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserProfileDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(2131493019)
@WithModule(AbstractPagerScreen.Module.class)
public class OptionsScreen extends AbstractPagerScreen {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Action IDs identify items in onItemClicked and need not match array positions;
     * SCREEN_DISPLAY_ACTION is 6, but its item sits at index 3.
     */
    public static final int TRAFFIC_ACTION = 1;
    private static final int MUTE_ACTION = 0;
    private static final int MAP_VIEW_ACTION = 2;
    private static final int ADD_STOP_ACTION = 3;
    private static final int SHARE_ETA_ACTION = 4;
    private static final int SETTINGS_ACTION = 5;
    private static final int ABOUT_ACTION = 7;
    private static final int SCREEN_DISPLAY_ACTION = 6;

    /**
     * The model field is static, so each new OptionsScreen replaces the model seen by all
     * instances.
     */
    private static OptionsModel model;
    public OptionsScreen(OptionsModel model) {

        this.model = model;

        // Each item pairs an icon-id array with a label array indexed by state. A -1 icon and a
        // null label pad unused states, so mute and traffic have two states and settings and about
        // have one.
        PageItem[] items = new PageItem[] {
                new PageItem(new int[] {
                        2131231762,
                        -1, -1
                }, new String[] {
                        TnApplication.application.getResources().getString(2131821941),
                        TnApplication.application.getResources().getString(2131821940), null
                }, MUTE_ACTION),


                new PageItem(new int[] {
                        2131231774,
                        2131231772,
                        -1
                }, new String[] {
                        TnApplication.application.getResources().getString(2131821851),
                        TnApplication.application.getResources().getString(2131821850), null
                }, TRAFFIC_ACTION),

                new PageItem(new int[] {
                        2131231747,
                        2131231752,
                        2131231750
                }, new String[] {
                        TnApplication.application.getResources().getString(2131821210),
                        TnApplication.application.getResources().getString(2131821212),
                        TnApplication.application.getResources().getString(2131821211)
                }, MAP_VIEW_ACTION),
                new PageItem(new int[] {
                        2131231764,
                        2131231765,
                        2131231769
                }, new String[] {
                        TnApplication.application.getResources().getString(2131821621),
                        TnApplication.application.getResources().getString(2131821621),
                        TnApplication.application.getResources().getString(2131821621)
                }, SCREEN_DISPLAY_ACTION),
                new PageItem(new int[] {
                        2131231770,
                        -1, -1
                }, new String[] {
                        TnApplication.application.getResources().getString(2131821683),
                        null, null
                }, SETTINGS_ACTION),
                new PageItem(new int[] {
                        2131231754,
                        -1, -1
                }, new String[] {
                        TnApplication.application.getResources().getString(2131820601),
                        null, null
                }, ABOUT_ACTION),
        };

        // In the mute item, state 0 means sound on and state 1 means muted, matching the toggle in
        // onItemClicked.
        if (!TripOptionsDao.getInstance().isMuted()) {
            items[0].setCurrentState(0);
        } else {
            items[0].setCurrentState(1);
        }

        // Only the mute item is given a disabled icon.
        items[0].setDisabledIconId(2131231759);

        // In the traffic item, state 0 means traffic enabled and state 1 means disabled.
        if (TripOptionsDao.getInstance().isTrafficEnabled()) {
            items[1].setCurrentState(0);
        } else {
            items[1].setCurrentState(1);
        }


        // Stored map view modes 0, 1 and 2 map straight to item states; any other value leaves the
        // state unset here.
        switch(TripOptionsDao.getInstance().getMapViewModeState()) {
            case 0:
                items[2].setCurrentState(0);
                break;
            case 1:
                items[2].setCurrentState(1);
                break;
            case 2:
                items[2].setCurrentState(2);
                break;
        }

        // Screen display states run automatic 0, daytime 1, nighttime 2, the same order
        // onItemClicked maps back to colours.
        switch(SPIService.getMapColor()) {
            case daytime:
                items[3].setCurrentState(1);
                break;
            case nighttime:
                items[3].setCurrentState(2);
                break;
            case automatic:
                items[3].setCurrentState(0);
                break;
        }

        SPIService.logInfo("SETTING", "VPM", "using " + SPIService.getMapColor());

        String headerString = TnApplication.application.getResources().getString(2131821392);
        // The page info gets the items only after their states are set, and the presenter is
        // created last.
        pageViewInfo = new PageViewInfo(items, headerString, 2131492999, PageViewInfo.PageType.OPTIONS);
        this.presenter = new Presenter();
    }

    class Presenter extends AbstractPagerScreen.Presenter {

        public Presenter() {
            super();
        }

        @Override
        public void onItemClicked(PageItem pageItem) {
            logger.debug("JW -  onItemClicked {},{}", pageItem.getActionID(), pageItem.toString());

            // The branch is chosen by action ID, not by the clicked item's position in the array.
            switch (pageItem.getActionID()) {
                case MUTE_ACTION:
                    if (TripOptionsDao.getInstance().isMuted()) {
                        TripOptionsDao.getInstance().setMutedState(0);
                    } else {
                        TripOptionsDao.getInstance().setMutedState(1);
                    }
                    break;
                case TRAFFIC_ACTION:
                    // This checks the disabled flag, while the constructor reads the enabled flag
                    // to choose the starting state.
                    if (TripOptionsDao.getInstance().isTrafficDisabled()) {
                        TripOptionsDao.getInstance().enableTrafficPreference();
                    } else {
                        TripOptionsDao.getInstance().disableTrafficPreference();
                    }
                    break;
                case MAP_VIEW_ACTION:
                    // cycle through the map view modes 0 -> 1 -> 2 -> 0
                    switch (TripOptionsDao.getInstance().getMapViewModeState()) {
                        case 0:
                            TripOptionsDao.getInstance().setMapViewModeState(1);
                            break;
                        case 1:
                            TripOptionsDao.getInstance().setMapViewModeState(2);
                            break;
                        case 2:
                            TripOptionsDao.getInstance().setMapViewModeState(0);
                            break;
                    }
                    break;
                case ADD_STOP_ACTION:
                    getPageManager().push("AddWayPoint", null);
                    break;
                case SHARE_ETA_ACTION:
                    getPageManager().push("RecentContact", null);
                    break;
                case SETTINGS_ACTION:
                    getPageManager().push("Settings", null);
                    break;
                case SCREEN_DISPLAY_ACTION:

                    // The item's state is reduced modulo 3 and mapped in the constructor's order;
                    // for example, a state of 4 gives 1 and selects daytime.
                    switch (pageItem.getCurrentState() % 3) {
                        case 0:
                            setMapColor(UserProfileDao.MapColor.automatic);
                            break;
                        case 1:
                            setMapColor(UserProfileDao.MapColor.daytime);
                            break;
                        case 2:
                            setMapColor(UserProfileDao.MapColor.nighttime);
                            break;
                    }
                    SPIService.logInfo("SETTING", "VPM", "setting " + SPIService.getMapColor());
                    break;
                case ABOUT_ACTION:
                    getPageManager().push("SettingsAbout", null);
                    break;
            }
        }

        public void setMapColor(UserProfileDao.MapColor color) {
            // The colour is handed to the service together with the current map view and this
            // presenter.
            SPIService.setMapColor(color, mapview, this);
        }
    }
}
