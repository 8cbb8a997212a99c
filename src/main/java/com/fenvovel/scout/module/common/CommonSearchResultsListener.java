package com.fenvovel.scout.module.common;

import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;

/**
 * Callback that receives a result container and returns the container it produced.
 */
public interface CommonSearchResultsListener {

    /**
     * Updates the given search result container and returns the result.
     */
    public CommonSearchResultContainer updateSearchResultContainer(CommonSearchResultContainer results);

}
