/*
 * Builds and adjusts the lists of CommonSearchResult that back the search result list. Search
 * responses, entities, search results and user items are each wrapped as
 * entityResultWithOrganicAds entries, and the convertToCommonSearchResultsArrayList overloads
 * funnel an Entity or UserItem down to the SearchResult form. Organic ads that arrive later are
 * matched onto existing entries in place by entity id, and the per-page sponsored ad count from
 * CommonSearchParam sets how many ads come before a page.
 */
package com.fenvovel.scout.module.common;

import android.os.Bundle;

import com.fenvovel.ad.vo.OrganicAdsResponse;
import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchUtils {

    /**
     * Throws IndexOutOfBoundsException when position is outside the list, so callers must pass a
     * valid index.
     */
    public static boolean isSponsorAdsInSearchResultList(List<CommonSearchResult> searchResults, int position) {
        CommonSearchResult result = searchResults.get(position);
        return result.isSponsorAdsType();
    }

    public static void addSearchResult(ArrayList<CommonSearchResult> searchResults, EntitySearchResponse response) {
        addSearchResult(searchResults, response.getResults());
    }

    public static void addSearchResult(ArrayList<CommonSearchResult> searchResults,
                                       ArrayList<SearchResult> results) {

        // The counter passed to EntityResultWithOrganicAds counts from 0 within this call only, so
        // a second page appended later starts again at 0.
        int i = 0;
        for(SearchResult result : results) {
            searchResults
                .add(new CommonSearchResult(
                    CommonSearchResult.SearchResultType.entityResultWithOrganicAds, new EntityResultWithOrganicAds(
                    result, null, i++)));

        }
    }

    /**
     * Counts the sponsored ads on earlier pages, assuming each is full: with 2 ads per page, page
     * 3 gives 6. It is 0 when the ad list is null or empty, and page 0 always gives 0.
     */
    public static int getNumOfAdsBefore(int pageIndex, ArrayList<SearchAdvertisement> adsArray) {
        int adsNum = CommonSearchParam.getInstance()
            .getNumberOfSponsorAdsPerPage();
        return (adsArray != null && adsArray.size() > 0) ? pageIndex * adsNum
                                                         : 0;
    }

    static void decorateSearchResultWithOrganicAds(ArrayList<CommonSearchResult> searchResults, OrganicAdsResponse response) {
        ArrayList<RichAdvertisement> adsArray = response.getAdvertisements();
        // Ads are keyed by entity id in a Bundle so each result needs one lookup; when two ads
        // share an id, the later one wins.
        Bundle mappedAdsBundle = new Bundle(adsArray.size());
        for (RichAdvertisement adv : adsArray) {
            mappedAdsBundle.putParcelable(adv.getEntityID(), adv);
        }

        if (null == searchResults) {
            return;
        }

        for (CommonSearchResult res : searchResults) {

            // Only entity entries are matched; sponsored entries are left alone, and a result with
            // no matching ad keeps whatever ad it already had.
            if (res.isEntityResultWithOrganicAdsType()) {
                EntityResultWithOrganicAds result =
                    (EntityResultWithOrganicAds) res.getData();
                RichAdvertisement richAd = (RichAdvertisement) mappedAdsBundle.get(
                    result.getSearchResult().getEntity().getEntityId());
                if (richAd != null) {
                    result.setRichAdvertisement(richAd);
                }
            }
        }
    }

    /**
     * convert entity result into one element of list adapter.
     */
    public static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(Entity entity){
        return convertToCommonSearchResultsArrayList(entity, null);
    }
    /**
     * convert from entity to CommonSearchResult, userItem may be null.
     */
    private static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(Entity entity, UserItem userItem) {
        ArrayList<CommonSearchResult> searchResults = new ArrayList<CommonSearchResult>();
        if (null == entity) {
            return searchResults;
        }
        // The entity is wrapped in a new SearchResult so the entity and user item paths share the
        // SearchResult conversion below.
        SearchResult result = new SearchResult();
        result.setEntity(entity);
        if(null != userItem && null != userItem.getFacets()) {
            // Facets of the user item are carried onto the wrapper SearchResult; without a user
            // item, or one with no facets, it keeps its empty list.
            result.setFacets(new ArrayList<Facet>(userItem.getFacets()));
        }
        return convertToCommonSearchResultsArrayList(result, userItem);
    }
    /**
     * convert entity with faceted information; no ads are attached.
     */
    public static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(SearchResult result){
        return convertToCommonSearchResultsArrayList(result, null);
    }
    /**
     * convert one entity result into element of list adapter. the userItem can be null.
     */
    private static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(SearchResult result,
                                                                                      UserItem userItem) {
        ArrayList<CommonSearchResult> searchResults = new ArrayList<CommonSearchResult>();
        if (null == result) {
            return searchResults;
        }
        // The list holds exactly one entry here, with position 0 and no ad; the user item,
        // possibly null, is attached to that entry.
        CommonSearchResult searchResult =
            new CommonSearchResult(
                CommonSearchResult.SearchResultType.entityResultWithOrganicAds, new EntityResultWithOrganicAds(
                    result, null, 0));
        searchResult.setUserItem(userItem);
        searchResults.add(searchResult);

        return searchResults;
    }

    /**
     * userItem must be non-null; if its entity is null the result is an empty list.
     */
    public static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(UserItem userItem) {
        return convertToCommonSearchResultsArrayList(userItem.getEntity(), userItem);
    }

    /**
     * convert a list of user items into the list type required by the list adapter.
     */
    public static ArrayList<CommonSearchResult> convertToCommonSearchResultsArrayList(List<UserItem> userItems) {
        ArrayList<CommonSearchResult> searchResults = new ArrayList<CommonSearchResult>();
        for (UserItem item : userItems) {
            // Each entry is built with a null SearchResult and position 0, so the item's data
            // lives only in the attached user item.
            CommonSearchResult searchResult =
                new CommonSearchResult(
                    CommonSearchResult.SearchResultType.entityResultWithOrganicAds,
                    new EntityResultWithOrganicAds(null, null, 0));
            searchResult.setUserItem(item);
            searchResults.add(searchResult);
        }
        return searchResults;
    }

}
