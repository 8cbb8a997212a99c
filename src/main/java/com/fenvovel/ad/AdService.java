/*
 * Contract for ad back ends: search ads, fetch organic ads for entities, and report ad events,
 * each taking a request value object and signalling any failure as AdServiceException.
 */
package com.fenvovel.ad;

import com.fenvovel.ad.vo.AdEventRequest;
import com.fenvovel.ad.vo.AdEventResponse;
import com.fenvovel.ad.vo.OrganicAdsRequest;
import com.fenvovel.ad.vo.OrganicAdsResponse;
import com.fenvovel.ad.vo.SearchAdsRequest;
import com.fenvovel.ad.vo.SearchAdsResponse;

public interface AdService {
    public SearchAdsResponse searchAds(SearchAdsRequest request) throws AdServiceException;

    public OrganicAdsResponse organicAds(OrganicAdsRequest request) throws AdServiceException;

    public AdEventResponse reportEvents(AdEventRequest request) throws AdServiceException;
}
