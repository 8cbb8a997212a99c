/*
 * Opens the onebox search screen preloaded with a keyword and runs that search by itself, both
 * when the activity is created and when a new intent reaches an existing instance. With a network
 * connection the keyword goes to onebox search; otherwise it goes to address search.
 */
package com.fenvovel.scout.module.onebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;

public class AutoOneboxActivity extends OneboxActivity{

    public static boolean execute(Activity fromActivity, Entity searchAnchor, String keyword){
        Intent intent = getBaseIntent(fromActivity, AutoOneboxActivity.class );
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused and gets
        // onNewIntent instead of a new onCreate, which is why both callbacks start the search.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(), searchAnchor);
        intent.putExtra(Keys.requestForWhat.name(), RequestForWhat.list.name());
        intent.putExtra(Keys.isDismissSetupHomeWork.name(), false);
        intent.putExtra("keyword_from_scout_connect",keyword);
        intent.putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), new CommonSearchResultContainer.Builder().build());

        fromActivity.startActivity(intent);
        // Always returns true once the activity has been started.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doAutoSearch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doAutoSearch();
    }

    private void doAutoSearch() {
        String keyword = getIntent().getStringExtra("keyword_from_scout_connect");
        if(TnConnectivityManager.getInstance().isNetworkAvailable()){
            doOneboxSearch(keyword);
        }else {
            doAddressSearch(keyword,"");
        }
    }

}
