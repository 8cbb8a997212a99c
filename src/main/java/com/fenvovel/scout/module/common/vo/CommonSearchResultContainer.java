/*
 * Holds the organic search results and sponsored ads for one search, and interleaves them into a
 * single list when the ads are placed among the results. Results can arrive whole through the
 * Builder or newInstanceFromSearchResults, be appended page by page with addSearchResults, or be
 * merged from a later container with updateSearchResults. Both append paths move pageIndex
 * forward. The cached mixed list is dropped whenever results or ads change. Most methods that
 * touch the lists are synchronized on the instance. The container is Parcelable, and only the core
 * fields cross the parcel; the mixed list is rebuilt when next requested.
 */
package com.fenvovel.scout.module.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.scout.module.common.CommonSearchBroadcastHandler;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.module.common.CommonSearchUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CommonSearchResultContainer implements Parcelable {

    /**
     * Cache for getMixedSearchResults; null means it must be rebuilt from searchResults and
     * searchAdsResults.
     */
    private ArrayList<CommonSearchResult> mixedSearchResults;
    private SourceType sourceType = SourceType.other;
    /**
     * Stays -1 until a first page is added; addSearchResults turns that into page 0.
     */
    private int pageIndex = -1;
    private ArrayList<CommonSearchResult> searchResults = new ArrayList<>();
    private ArrayList<SearchAdvertisement> searchAdsResults = new ArrayList<>();
    private int searchResultTotalCount;
    private String rewrittenQuery;

    private CommonSearchResultContainer(Builder builder) {
        rewrittenQuery = builder.rewrittenQuery;
        searchResults = builder.searchResults;
        searchAdsResults = builder.searchAdsResults;
        pageIndex = builder.pageIndex;
        searchResultTotalCount = builder.searchResultTotalCount;
    }

    public static CommonSearchResultContainer newInstanceFromSearchResults(ArrayList<CommonSearchResult> searchResults) {
        return new Builder().searchResultTotalCount(searchResults.size()).searchResults(searchResults).pageIndex(0).build();
    }

    /**
     * Inserts adsPerPage ads before the first result of each page, cycling through the ads. With
     * pageSize 10, adsPerPage 2, 3 ads and 25 results, it places ads 0,1 before result 0, ads 2,0
     * before result 10 and ads 1,2 before result 20, giving 31 entries. pageSize must be positive
     * because it is used as a modulus.
     */
    public synchronized ArrayList<CommonSearchResult> getMixedSearchResults() {
        if (mixedSearchResults != null) {
            return mixedSearchResults;
        }
        // Without an ad list, the cache points at searchResults itself, so later changes to that
        // list show through it.
        if (searchAdsResults == null) {
            mixedSearchResults = searchResults;
            return mixedSearchResults;
        }
        ArrayList<CommonSearchResult> tmpResults = new ArrayList<>();
        int totalAdsSize = searchAdsResults.size();
        int adsPerPage = CommonSearchParam.getInstance().getNumberOfSponsorAdsPerPage();  //per page
        int pageSize = CommonSearchParam.getInstance().getPageSize();
        int adsIndex = 0;
        for (int i = 0; i < searchResults.size(); i++) {
            if (i % pageSize == 0) {
                // Each page starts where the previous page's ads stopped, so the ads rotate across
                // pages instead of repeating from the first.
                int adsIndexInPage = adsIndex;
                if (0 < totalAdsSize) { //has ads
                    for (int j = 0; j < adsPerPage; j++) {
                        tmpResults.add(new CommonSearchResult(CommonSearchResult.SearchResultType.sponsorAds, searchAdsResults.get(adsIndexInPage % totalAdsSize)));
                        adsIndex++;
                        adsIndexInPage++;
                    }
                }
            }
            tmpResults.add(searchResults.get(i));
        }
        return tmpResults;
    }

    /**
     * Only organic results count here; a container holding only ads is still empty.
     */
    public synchronized boolean isEmpty() {
        return searchResults.size() == 0;
    }

    /**
     * Lists are cleared in place, so any caller that keeps a reference to them, such as an ad list
     * passed to setSearchAdsResults, sees them emptied.
     */
    public synchronized void reset() {
        searchResults.clear();
        searchAdsResults.clear();
        mixedSearchResults = null;
        searchResultTotalCount = 0;
        rewrittenQuery = null;
        pageIndex = -1;
        sourceType = SourceType.other;
    }

    public int getStartIndexOfCurrentPage() {
        return getStartIndexOfPage(pageIndex);
    }

    /**
     * Start position in the mixed list: whole pages of organic results before this page, plus the
     * count that CommonSearchUtils.getNumOfAdsBefore returns for this page and the ad list.
     */
    public synchronized int getStartIndexOfPage(int pageIndex) {
        int cNumOfAds = CommonSearchUtils.getNumOfAdsBefore(pageIndex, searchAdsResults);
        return pageIndex * CommonSearchParam.getInstance().getPageSize() + cNumOfAds;
    }

    public int getStartIndexOfCurrentPageExcludeAds() {
        return getStartIndexOfPageExcludeAds(pageIndex);
    }

    /**
     * Same arithmetic as getStartIndexOfPage, but it asks getNumOfAdsBefore about the next page.
     */
    public synchronized int getStartIndexOfPageExcludeAds(int pageIndex) {
        int cNumOfAds = CommonSearchUtils.getNumOfAdsBefore(pageIndex + 1, searchAdsResults);
        return pageIndex * CommonSearchParam.getInstance().getPageSize() + cNumOfAds;
    }

    /**
     * Takes over the other container's ads, then walks both result lists in order by entity id. A
     * match replaces the existing entry and moves both cursors; a miss moves only the incoming
     * cursor. Incoming entries left after that are appended. With [A,B] held and [A,B,C] incoming,
     * A and B are replaced and C is appended. With [A,B] held and [B,C] incoming, A never matches,
     * the incoming list is used up, and nothing is added.
     */
    public synchronized void updateSearchResults(CommonSearchResultContainer commonSearchResultContainer) {
        if (commonSearchResultContainer == null) {
            return;
        }
        setSearchAdsResults(commonSearchResultContainer.searchAdsResults);
        // Entity ids are compared against a snapshot of the entries as they were before any
        // replacement.
        ArrayList<CommonSearchResult> temp = new ArrayList<>(searchResults);
        int i = 0, j = 0, originalSize = temp.size();
        while (i < originalSize && j < commonSearchResultContainer.searchResults.size()) {
            CommonSearchResult c1 = temp.get(i), c2 = commonSearchResultContainer.searchResults.get(j);
            if (c1.getEntity().getEntityId().equals(c2.getEntity().getEntityId())) {
                searchResults.set(i, c2);
                i++;
            }
            j++;
        }
        while (j < commonSearchResultContainer.searchResults.size()) {
            CommonSearchResult c2 = commonSearchResultContainer.searchResults.get(j);
            searchResults.add(c2);
            j++;
        }
        // Page index and total count are only taken from a later page, so an older response cannot
        // move them backwards.
        if (pageIndex < commonSearchResultContainer.pageIndex) {
            pageIndex = commonSearchResultContainer.pageIndex;
            searchResultTotalCount = commonSearchResultContainer.searchResultTotalCount;
        }
    }

    /**
     * Appends a page only when at least one entity id is new. If it is, the whole list is
     * appended, overlapping entries included. An empty list adds nothing and leaves pageIndex
     * unchanged.
     */
    public synchronized void addSearchResults(ArrayList<CommonSearchResult> value) {
        if (!contains(value)) {
            ++pageIndex;
            searchResults.addAll(value);
            mixedSearchResults = null;
        }
    }

    /**
     * True when every entity id in value already occurs in searchResults; an empty value is always
     * contained.
     */
    private boolean contains(ArrayList<CommonSearchResult> value) {
        ArrayList<CommonSearchResult> temp = new ArrayList<>(searchResults);
        Set<String> s1 = new HashSet<>();
        Set<String> s2 = new HashSet<>();
        for (CommonSearchResult c1 : temp) {
            s1.add(c1.getEntity().getEntityId());
        }
        for (CommonSearchResult c2 : value) {
            s2.add(c2.getEntity().getEntityId());
        }
        return s1.containsAll(s2);
    }

    /**
     * Keeps the caller's list rather than a copy, and drops the mixed cache so the ads are placed
     * again on next request.
     */
    public synchronized void setSearchAdsResults(ArrayList<SearchAdvertisement> value) {
        searchAdsResults = value;
        mixedSearchResults = null;
    }

    public synchronized void clearSearchResults() {
        if (searchResults != null) {
            searchResults.clear();
            mixedSearchResults = null;
        }
    }

    public int getSearchResultTotalCount() {
        return searchResultTotalCount;
    }

    public void setSearchResultTotalCount(int searchResultTotalCount) {
        this.searchResultTotalCount = searchResultTotalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public synchronized int getCountOfSearchResults() {
        return searchResults == null ? 0 : searchResults.size();
    }

    public synchronized int getCountOfSearchAdsResults() {
        return searchAdsResults == null ? 0 : searchAdsResults.size();
    }

    public String getRewrittenQuery() {
        return rewrittenQuery;
    }

    public void setRewrittenQuery(String rewrittenQuery) {
        this.rewrittenQuery = rewrittenQuery;
    }

    /**
     * Scans from the end for the last entry of the organic-ads type and returns its originalIndex
     * plus one. Returns 0 when there is none.
     */
    public synchronized int getLastIndexOfSearchResults() {
        if (searchResults == null) {
            return 0;
        }
        for (int i = searchResults.size() - 1; i >= 0; i--) {
            CommonSearchResult result = searchResults.get(i);
            if (result.isEntityResultWithOrganicAdsType()) {
                EntityResultWithOrganicAds er = (EntityResultWithOrganicAds) result.getData();
                return er.getOriginalIndex() + 1;
            }
        }
        return 0;
    }

    public void setSource(SourceType source) {
        this.sourceType = source;
    }

    /**
     * Stored in parcels by ordinal, so reordering these constants changes how existing parcels are
     * read.
     */
    public enum SourceType {
        RGC,
        other
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. mixedSearchResults is left
        // out and rebuilt lazily.
        dest.writeTypedList(searchResults);
        dest.writeTypedList(searchAdsResults);
        dest.writeInt(pageIndex);
        dest.writeInt(searchResultTotalCount);
        dest.writeInt(sourceType.ordinal());
        dest.writeString(rewrittenQuery);
    }

    public static final Creator<CommonSearchResultContainer> CREATOR = new Creator<CommonSearchResultContainer>() {
        @Override
        public CommonSearchResultContainer createFromParcel(Parcel in) {
            return new CommonSearchResultContainer(in);
        }

        @Override
        public CommonSearchResultContainer[] newArray(int size) {
            return new CommonSearchResultContainer[size];
        }
    };

    protected CommonSearchResultContainer(Parcel in) {
        // Reads into the lists created by the field initializers; sourceType comes back from its
        // stored ordinal.
        in.readTypedList(searchResults, CommonSearchResult.CREATOR);
        in.readTypedList(searchAdsResults, SearchAdvertisement.CREATOR);
        pageIndex = in.readInt();
        searchResultTotalCount = in.readInt();
        sourceType = SourceType.values()[in.readInt()];
        rewrittenQuery = in.readString();
    }

    /**
     * Builder offers no setter for searchAdsResults, so built containers start with an empty ad
     * list and sourceType other.
     */
    public static class Builder {
        private String rewrittenQuery;
        private int pageIndex = -1;
        private int searchResultTotalCount = 0;
        private ArrayList<CommonSearchResult> searchResults = new ArrayList<CommonSearchResult>();
        private ArrayList<SearchAdvertisement> searchAdsResults = new ArrayList<SearchAdvertisement>();

        public Builder searchResults(ArrayList<CommonSearchResult> searchResults) {
            this.searchResults = searchResults;
            return this;
        }

        public Builder pageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder searchResultTotalCount(int searchResultTotalCount) {
            this.searchResultTotalCount = searchResultTotalCount;
            return this;
        }

        public CommonSearchResultContainer build() {
            // Building has a side effect: it calls
            // CommonSearchBroadcastHandler.clearCurrentCommonSearchResultContainer before the new
            // container exists.
            CommonSearchBroadcastHandler.clearCurrentCommonSearchResultContainer();
            return new CommonSearchResultContainer(this);
        }
    }

}
