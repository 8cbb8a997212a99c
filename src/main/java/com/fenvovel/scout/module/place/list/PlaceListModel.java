/*
 * Background model for the place list. It passes requests that start with "common" to a
 * CommonSearchModelHelper marked as a category-triggered search. Any other request gets a new,
 * untouched ResponseStatus. As the helper's category delegate, it numbers each newly received
 * entity result and appends the whole batch to the search result container in the intent.
 */
package com.fenvovel.scout.module.place.list;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;

import java.util.ArrayList;

class PlaceListModel extends BaseModel implements CommonSearchModelHelper.CategoryRequestDelegate {

    private CommonSearchModelHelper commonSearchModelHelper;
    
    public PlaceListModel(BaseFragmentActivity activity) {
        super(activity);
        commonSearchModelHelper = new CommonSearchModelHelper(activity);
    }
    
    @Override
    protected ResponseStatus doInBackground(String request) {
        ResponseStatus responseStatus = new ResponseStatus();

        // Only requests with the "common" prefix run a search; the trigger type is set before each
        // run so the search is logged as a category search.
        if (request.startsWith("common")) {
            commonSearchModelHelper.setSearchEventTrigger(LogshedConstants.SearchTriggerType.CATEGORY);
            responseStatus = commonSearchModelHelper.doInBackground(request);
        }

        return responseStatus;
    }

    @Override
    public void parseCategoryResponseDelegate() {
        CommonSearchResultContainer searchResultContainer = 
            getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        
        // Numbering continues from the container's last index, so a later page carries on from the
        // earlier ones. With last index 10 and a new batch of ad, entity, entity, the entities get
        // 10 and 11 and the ad gets none. Both intent extras are used without null checks, so both
        // must be present.
        int startIndex = searchResultContainer.getLastIndexOfSearchResults();
        
        ArrayList<CommonSearchResult> results = 
            getIntent().getParcelableArrayListExtra(
                CommonSearchActivityHelper.Keys.commonSearchResultList.name());
        for(CommonSearchResult result : results) {
            if(result.isEntityResultWithOrganicAdsType()) {
                EntityResultWithOrganicAds entityContainer = (EntityResultWithOrganicAds) result.getData();
                entityContainer.setOriginalIndex(startIndex);
                ++startIndex;
            }
        }
        searchResultContainer.addSearchResults(results);
    }
}
