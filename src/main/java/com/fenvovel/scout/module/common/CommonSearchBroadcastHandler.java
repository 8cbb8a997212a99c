/*
 * Receives the search-result broadcast sent by CommonSearchActivityHelper, skips ones sent from
 * its owner's own class, and passes the result container to the owner. The latest container is
 * also kept in a static field guarded by a shared lock, which
 * getCurrentCommonSearchResultContainer hands out once and then clears.
 */
package com.fenvovel.scout.module.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;

/**
 *  
 *  This class receives common search result broadcasts sent by other activities.
 *
 */
public class CommonSearchBroadcastHandler extends BroadcastReceiver {

    private static final Object lock = new Object();
    private CommonSearchResultsListener owner;
    public static CommonSearchResultContainer commonSearchResultContainer;

    public CommonSearchBroadcastHandler(CommonSearchResultsListener owner) {
        this.owner = owner;
    }

    /**
     * Returns the stored container and clears it under the lock, so a second call returns null
     * until another broadcast stores one.
     */
    public static CommonSearchResultContainer getCurrentCommonSearchResultContainer() {
        CommonSearchResultContainer ret = null;
        synchronized (lock) {
            ret = commonSearchResultContainer;
            commonSearchResultContainer = null;
        }
        return ret;
    }

    public static void clearCurrentCommonSearchResultContainer(){
        synchronized (lock) {
            commonSearchResultContainer = null;
        }        
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null &&
                "com.fenvovel.commonsearch.ads".equals(intent.getAction())&&
                !owner.getClass().getName().equals(intent.getStringExtra(CommonSearchActivityHelper.Keys.broadcastSender.name()))) {
            // The container is stored before the owner is notified, so the owner can also fetch it
            // through the static getter.
            CommonSearchResultContainer resultsList = (CommonSearchResultContainer)intent.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
            synchronized (lock) {
                commonSearchResultContainer = resultsList;
            }
            owner.updateSearchResultContainer(resultsList);
        }
    }
}
