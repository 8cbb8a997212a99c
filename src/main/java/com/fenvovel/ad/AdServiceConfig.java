/*
 * Configuration that turns four cloud endpoint keys into full URLs by joining the "ADS" base
 * property with a fixed path; every other key goes to the inherited lookup.
 */
package com.fenvovel.ad;

import com.fenvovel.foundation.util.ConfigProperties;

import java.util.HashMap;

public class AdServiceConfig extends ConfigProperties {

    private HashMap<String, String> retrieveUrlHashMap = new HashMap<String, String>();

    public AdServiceConfig() {
        initRetrieveUrl();
    }

    private void initRetrieveUrl() {
        retrieveUrlHashMap.put("service.ads.cloud.search.url", "/ads/v1/search");
        retrieveUrlHashMap.put("service.ads.cloud.organic.url", "/ads/v1/organic");
        retrieveUrlHashMap.put("service.ads.cloud.detail.url", "/ads/v1/detail");
        retrieveUrlHashMap.put("service.ads.cloud.report.url", "/ads/v1/events");
    }

    @Override
    public String getProperty(String key) {
        String url = retrieveUrlHashMap.get(key);
        if (url == null) {
            return super.getProperty(key);
        } else {
            // For example, the search key yields the ADS value followed by /ads/v1/search; if the
            // ADS lookup returns null, StringBuffer appends the text null in its place.
            return new StringBuffer().append(super.getProperty("ADS")).append(url).toString();
        }
    }
}
