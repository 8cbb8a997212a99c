/*
 * Tracks, in static state, which screen the phone shows, which screen the head unit reports and
 * which transfer features the head unit supports. cachePhoneCurrentActivity records the phone's
 * page. transfer then takes the head unit's feature list, sets the feature flags, moves or stops
 * navigation, hands cached entity data to registered listeners, and returns the state name the
 * head unit should show. syncActivity records the head unit's page and item index. transferBack
 * uses that page and the flags to reopen navigation or a list on the phone.
 */
package com.fenvovel.scout.module.spi;

import android.content.Intent;
import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.NavEndLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.address.list.AddressListActivity;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.screenlock.SPIScreenLockActivity;

import java.util.ArrayList;

public class SPIConnectivityManager {

    /**
     * The four feature flags are cleared and set again by each transfer call, from the strings
     * NAVIGATION_TRANSFER, POI_TRANSFER, MAP_SNAPSHOT and STATIC_MAP; until the first call all are
     * false.
     */
    private static boolean navTransferSupported;

    private static boolean poiTransferSupported;

    private static boolean mapSnapShotSupported;

    private static boolean staticImageSupported;

    /**
     * Written only by cachePhoneCurrentActivity and read by transfer, so transfer acts on the page
     * seen at the last cache call, not necessarily the page open now.
     */
    private static SPIActivity currentPhoneActivity = SPIActivity.NONE;

    /**
     * Head unit side page, written by syncActivity and read by transferBack to choose which list
     * to reopen.
     */
    private static SPIActivity currentHUActivity = SPIActivity.NONE;

    /**
     * Item index reported with the head unit page; -1 means none, and it is reset to -1 whenever
     * the head unit goes to NONE.
     */
    private static Integer currentActivityIndex = -1;

    /**
     * Null until the first addListener call; transfer and removeListener check for null before
     * use.
     */
    private static ArrayList<SPIConnectivityListener> listeners;

    /**
     * The constant names double as the strings exchanged with the head unit: syncActivity parses
     * them with valueOf and transfer returns name().
     */
    enum SPIActivity {
        NONE, NAVIGATION, ENTITY_LIST, FAVORITE_LIST, RECENT_STOP_LIST,

        ENTITY_DETAIL, FAVORITE_DETAIL, RECENT_STOP_DETAIL
    }

    private static SPIActivity getCurrentPhoneActivity() {
        return currentPhoneActivity;
    }

    private static void resetFeature() {
        mapSnapShotSupported = false;
        navTransferSupported = false;
        poiTransferSupported = false;
        staticImageSupported = false;
    }

    /**
     * Navigation mode wins over whatever page is on top. Otherwise a PlaceListActivity maps to
     * ENTITY_LIST, and an AddressListActivity opened as favorite or recent maps to its list state.
     * Any other page, an address list with no type extra, or no page at all gives NONE. The detail
     * states are never produced here.
     */
    static SPIActivity cachePhoneCurrentActivity(){

        BaseFragmentActivity curActivity = BaseFragmentActivity.topActivity();
        SPIActivity current = SPIActivity.NONE;

        if (curActivity != null) {
            TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "Current Phone Activity Page: " + curActivity.getClass().getSimpleName());
            if (NavGuidanceService.isInNavigationMode()) {
                current = SPIActivity.NAVIGATION;
            } else {
                if (curActivity.getClass().equals(PlaceListActivity.class)) {
                    current = SPIActivity.ENTITY_LIST;
                } else if (curActivity.getClass().equals(AddressListActivity.class)) {
                    Intent aIntent = curActivity.getIntent();
                    String typeStr = aIntent.getStringExtra(AddressListActivity.Keys.type.name());
                    if (!TextUtils.isEmpty(typeStr)) {
                        // A type string that names no Types constant makes valueOf throw
                        // IllegalArgumentException.
                        AddressListActivity.Types type = AddressListActivity.Types.valueOf(typeStr);
                        if (type == AddressListActivity.Types.favorite) {
                            current = SPIActivity.FAVORITE_LIST;
                        } else if (type == AddressListActivity.Types.recent) {
                            current = SPIActivity.RECENT_STOP_LIST;
                        }
                    }
                }
            }
        } else {
            TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "Current Phone Activity Page: None");
        }

        currentPhoneActivity = current;
        return currentPhoneActivity;
    }

    public static boolean isMapSnapShotSupported(){
        return mapSnapShotSupported;
    }

    static void syncActivity(String activityString, Integer itemId) {
        // valueOf throws IllegalArgumentException for a name outside SPIActivity. itemId is
        // unboxed in the check further down, so it must not be null.
        SPIActivity incomingState = SPIActivity.valueOf(activityString);

        // Only a real change of state acts here, and moving to NONE clears SPICache and the index.
        // Example: ENTITY_LIST with item 3 stores index 3; a following NONE with item 5 leaves
        // NONE and -1.
        if (incomingState != currentHUActivity) {
            currentHUActivity = incomingState;

            if (SPIActivity.NONE == currentHUActivity) {
                SPICache.clearCache();
                currentActivityIndex = -1;
            }
        }

        // This is skipped while the state is NONE, so the index stays -1 there. An
        // itemId of -1 keeps the current index.
        if(itemId != -1 && SPIActivity.NONE != currentHUActivity){
            currentActivityIndex = itemId;
        }
    }

    /**
     * Navigation mode is checked before currentHUActivity. Without nav transfer support the
     * delegate is asked to stop navigation. In the other states, lists reopen only when POI
     * transfer is supported, and NONE and detail states do nothing. With no page open no screen
     * is started.
     */
    static void transferBack(final SPICommandHandler delegate) {
        if (NavGuidanceService.isInNavigationMode()) {
            if (navTransferSupported) {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "support navTransferSupported");
                SPINavModel.transferBackNav();
                // The activity launch has to run on the UI thread of an open page. With no page
                // open the guidance goes on in its service and no screen is started.
                if (BaseFragmentActivity.topActivity() != null) {
                    BaseFragmentActivity.topActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MovingMapActivity.execute(BaseFragmentActivity.topActivity(), null,
                                    NavGuidanceService.getDestination(),
                                    NavGuidanceService.getSelectedRote(),
                                    NavGuidanceService.isDefaultSelectedRoute(), "", null);
                        }
                    });
                }
            } else {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "doesn't support navTransferSupported");
                if (delegate != null) {
                    delegate.handleCommand("stop_navigation", null, null);
                }
            }
        } else {
            switch (currentHUActivity) {
                case FAVORITE_LIST:
                    // The list is launched from the DashboardActivity instance, while the Runnable
                    // only borrows the top page's UI thread.
                    if (poiTransferSupported && BaseFragmentActivity.topActivity() != null) {
                        BaseFragmentActivity.topActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AddressListActivity.execute(
                                        BaseFragmentActivity.getActivity(DashboardActivity.class),
                                        AddressListActivity.Types.favorite);
                            }
                        });
                    }
                    break;
                case RECENT_STOP_LIST:
                    if (poiTransferSupported && BaseFragmentActivity.topActivity() != null) {
                        BaseFragmentActivity.topActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AddressListActivity.execute(
                                        BaseFragmentActivity.getActivity(DashboardActivity.class),
                                        AddressListActivity.Types.recent);
                            }
                        });
                    }
                    break;
                case ENTITY_LIST:
                    if (poiTransferSupported && BaseFragmentActivity.topActivity() != null) {
                        // Category, request id and results are read from the cached Intent on the
                        // calling thread before posting, and captured as finals for the Runnable.
                        Intent intent = SPICache.getEntityCache();
                        final CategoryNode searchCat = intent.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
                        final String searchRequestId = intent.getStringExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name());
                        final CommonSearchResultContainer commonSearchResultContainer = intent.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
                        BaseFragmentActivity.topActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaceListActivity.execute(BaseFragmentActivity.getActivity(DashboardActivity.class), searchCat, searchRequestId, commonSearchResultContainer);
                            }
                        });

                    }
                    break;
            }
        }
    }

    static String transfer(ArrayList<String> features) {

        // Clearing first drops flags left from an earlier head unit. Unknown feature strings are
        // ignored and duplicates are harmless.
        resetFeature();
        TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "features:" + features.toString());
        for (String item : features) {
            if (item.equals("NAVIGATION_TRANSFER")) {
                navTransferSupported = true;
            } else if (item.equals("POI_TRANSFER")) {
                poiTransferSupported = true;
            } else if (item.equals("MAP_SNAPSHOT")) {
                mapSnapShotSupported = true;
            } else if (item.equals("STATIC_MAP")) {
                staticImageSupported = true;
            }
        }
        // This is the value stored by the last cachePhoneCurrentActivity call, so that call should
        // come first.
        SPIActivity curActivity = getCurrentPhoneActivity();
        TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "current phone activity:" + curActivity.toString());
        // Example: the phone is in NAVIGATION and the features are [POI_TRANSFER]. Nav transfer is
        // missing, so the session is logged as ended, stopped and its cached status cleared, and
        // the result becomes NONE.
        if (SPIActivity.NAVIGATION == curActivity) {
            if (!navTransferSupported) {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "doesn't support nav transfer, need to stop nav");
                TnLogshedLog.logNavEnd(NavEndLog.CausedByType.EXIT);
                NavigationHelper.stopNavigationSession(BaseFragmentActivity.topActivity());
                curActivity = SPIActivity.NONE;
                SPINavModel.clearNavStatusCache();
            } else {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "support nav transfer");
                NavNotificationManager.hideNotification();
                SPINavModel.transferNav();
            }
        }

        // With POI transfer, each listener receives the result of its own transferEntityCache call
        // keyed by the PlaceListActivity simple name.
        if (SPIActivity.ENTITY_LIST == curActivity) {
            if (!poiTransferSupported) {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "doesn't support poi transfer, need to stop nav");
                curActivity = SPIActivity.NONE;
            } else {
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "support poi transfer, push to listener: " + String.valueOf(listeners));
                if (listeners != null) {
                    for (SPIConnectivityListener listener : listeners) {
                        listener.onEntityTransfer(SPICache.transferEntityCache(PlaceListActivity.class.getSimpleName()));
                    }
                }
            }
        }

        // Favorite and recent lists stay as the result only with POI transfer; otherwise the head
        // unit is told NONE.
        if (!poiTransferSupported && (SPIActivity.FAVORITE_LIST == curActivity || SPIActivity.RECENT_STOP_LIST == curActivity)) {
            curActivity = SPIActivity.NONE;
        }

        // Without map snapshots, an open SPIScreenLockActivity is told to stop its map updates; no
        // other page is touched.
        if (!mapSnapShotSupported){
            SPIScreenLockActivity lockActivity = (SPIScreenLockActivity) BaseFragmentActivity.getActivity(SPIScreenLockActivity.class);
            if(lockActivity != null){
                TnLog.log(LogEnum.LogPriority.info, SPIConnectivityManager.class, "SPIScreenLockActivity stop map update");
                lockActivity.stopMapUpdate();
            }
        }

        // Example: the phone is on the favorite list and the features are [POI_TRANSFER], so
        // FAVORITE_LIST is returned.
        return curActivity.name();
    }

    /**
     * The list is created on first use, and a listener equal to one already added is skipped.
     */
    public static void addListener(SPIConnectivityListener listener){
        if (listeners == null) {
            listeners = new ArrayList<SPIConnectivityListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or before any was added, does nothing.
     */
    public static void removeListener(SPIConnectivityListener listener){
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
