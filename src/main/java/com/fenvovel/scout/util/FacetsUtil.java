/*
 * Pulls gas prices and review ratings out of the JSON carried by Facet objects, and checks whether
 * a cached facet has passed the external-POI age limit. Each parser stops at the first facet of
 * the wanted type, parses its facetData, and reads the first element of the relevant array. It
 * returns null when no facet matches, when the data is null, or when the expected top-level key is
 * missing, and it logs JSON errors as warnings. The SearchResult overloads work on the result's
 * facets in the same way.
 */
package com.fenvovel.scout.util;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.ReviewRatingItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacetsUtil {

    private FacetsUtil() {
    }

    /**
     * Returns the first price's value and symbol as a two-element array.
     */
    public static String[] getGasPriceFacets(List<Facet> facets) {
        String[] results = null;
        for (Facet f : facets) {
            if ("GAS_PRICES".equals(f.getType())) {
                if (f.getFacetData() != null) {
                    try {
                        JSONObject jObject = new JSONObject(f.getFacetData());
                        if (jObject.has("price")) {
                            // The array is created before the nested fields are read. If a JSON
                            // error occurs after this point, the method returns an array whose
                            // unread entries are null, not null itself.
                            results = new String[2];
                            JSONArray priceArray = jObject.getJSONArray("price");
                            // Follows the path price[0].price and reads the "value" and "symbol"
                            // strings from it.
                            JSONObject priceObject = priceArray.getJSONObject(0).getJSONObject("price");
                            results[0] = priceObject.getString("value");
                            results[1] = priceObject.getString("symbol");
                        }
                    } catch (JSONException e) {
                        TnLog.log(LogEnum.LogPriority.warn, FacetsUtil.class, "parse price failed.", e);
                    }
                }
                // The loop stops at the first GAS_PRICES facet even when its data is null, so
                // later facets of that type are never read.
                break;
            }
        }
        return results;
    }

    /**
     * Reads the same price path but returns only the value string, and returns null on a JSON
     * error.
     */
    public static String getGasPriceFacets(SearchResult searchResult) {
        String result = null;
        for (Facet f : searchResult.getFacets()) {
            if ("GAS_PRICES".equals(f.getType())) {
                if (f.getFacetData() != null) {
                    try {
                        JSONObject jObject = new JSONObject(f.getFacetData());
                        if (jObject.has("price")) {
                            JSONArray priceArray = jObject.getJSONArray("price");
                            JSONObject priceObject = priceArray.getJSONObject(0).getJSONObject("price");
                            result = priceObject.getString("value");
                        }
                    } catch (JSONException e) {
                        TnLog.log(LogEnum.LogPriority.warn, FacetsUtil.class, "parse price failed.", e);
                    }
                }
                break;
            }
        }
        return result;
    }

    public static ReviewRatingItem getReviewRatingFacets(SearchResult searchResult) {
        return getReviewRatingFromFacets(searchResult.getFacets());
    }

    public static ReviewRatingItem getReviewRatingFacets(List<Facet> facets) {
        return getReviewRatingFromFacets(facets);
    }

    /**
     * A null facet list returns null. Only the first REVIEW_RATINGS facet is parsed.
     */
    private static ReviewRatingItem getReviewRatingFromFacets(List<Facet> facets) {
        ReviewRatingItem result = null;
        if (facets != null) {
            for (Facet f : facets) {
                if ("REVIEW_RATINGS".equals(f.getType())) {
                    if (f.getFacetData() != null) {
                        try {
                            JSONObject jObject = new JSONObject(f.getFacetData());
                            if (jObject.has("review_rating")) {
                                // Reads source from review_rating[0] and four fields from its
                                // star_rating_statistics. The item is built only after all five
                                // reads succeed, so any missing field gives null.
                                JSONArray facetsJSONArray = jObject.getJSONArray("review_rating");
                                JSONObject facetsObj = facetsJSONArray.getJSONObject(0);
                                String source = facetsObj.getString("source");
                                JSONObject reviewRatingObj = facetsObj.getJSONObject("star_rating_statistics");

                                double avg = reviewRatingObj.getDouble("average_star_rating");
                                int count = reviewRatingObj.getInt("total_review_count");
                                String url = reviewRatingObj.getString("url");
                                String externalId = reviewRatingObj.getString("external_id");
                                result = new ReviewRatingItem(source, avg, count, url, externalId);
                            }
                        } catch (JSONException e) {
                            TnLog.log(LogEnum.LogPriority.warn, FacetsUtil.class, "parse rating reviews failed.", e);
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first REVIEW_RATINGS facet without parsing it, or null when there is none or the
     * list is null.
     */
    public static Facet getReviewRatingFacetFromList(List<Facet> facets) {
        if (facets != null) {
            for (Facet f : facets) {
                if ("REVIEW_RATINGS".equals(f.getType())) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * A facet is expired once the milliseconds elapsed since the timestamp the DAO stores for it
     * reach EXTERNAL_POI_OUTDATED_TIME.
     */
    public static boolean isFacetExpired(Facet facet) {
        long timestamp = UserItemDao.getInstance().getTimestampForFacet(facet);
        return System.currentTimeMillis() - timestamp >= ExternalPOICachingManager.EXTERNAL_POI_OUTDATED_TIME;
    }
}
