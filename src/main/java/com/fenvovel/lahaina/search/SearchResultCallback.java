package com.fenvovel.lahaina.search;

import com.fenvovel.entity.vo.SearchResult;

import java.util.List;

/**
 * SearchResultCallback needs implemented when you will do some action when
 * search entities result received.
 */
public interface SearchResultCallback {
    /**
     * When search entities result received, this method will be called.
     *
     * @param searchResultList the result search list.
     */
    void onSearchResult(List<SearchResult> searchResultList);
}
