/*
 * Reads the common-search paging and sponsored-ad settings from the config held by PlaceAsset,
 * through one eagerly created instance. Each getter looks up its key on every call and parses it
 * with Integer.parseInt, so a missing or non-numeric value throws NumberFormatException rather
 * than giving a default.
 */
package com.fenvovel.scout.module.common;

import com.fenvovel.scout.asset.app.PlaceAsset;

/**
 * Common search parameters read from the common search config.
 */
public class CommonSearchParam {
    
    private static CommonSearchParam instance = new CommonSearchParam();
    private CommonSearchParam() {

    }

    public static CommonSearchParam getInstance() {
        return instance;
    }

    /**
     * CommonSearchUtils.getNumOfAdsBefore multiplies this by the page index to count the ads on
     * earlier pages.
     */
    public int getNumberOfSponsorAdsPerPage() {
        return Integer.parseInt(PlaceAsset.getInstance()
            .getCommonSearchConfig()
            .getProperty("common.search.sponsor.ads.per.page"));
    }

    public int getPageSize() {
        return Integer.parseInt(PlaceAsset.getInstance()
            .getCommonSearchConfig()
            .getProperty("common.search.page.size"));
    }

    public int getMaxNumberOfResults() {
        return Integer.parseInt(PlaceAsset.getInstance()
            .getCommonSearchConfig()
            .getProperty("common.search.max.results"));
    }

    /**
     * Get the configured number of sponsor Ads.
     */
    public int getNumOfSponsorAds() {
        return Integer.parseInt(PlaceAsset.getInstance()
            .getCommonSearchConfig()
            .getProperty("common.search.sponsor.ads.size"));
    }
}
