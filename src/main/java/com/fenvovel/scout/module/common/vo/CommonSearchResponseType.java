/*
 * Classifies an entity search response into a result category for the search screens.
 * resolveResponseType starts from poi and overrides it: empty results and empty suggestions give
 * no_results on the first page and results_exhausted on later ones; otherwise the sub-status
 * decides, and an UNKNOWN sub-status falls back to checking whether the first result's entity is
 * an address.
 */
package com.fenvovel.scout.module.common.vo;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntitySearchSubStatus;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.entity.vo.SearchResult;

public enum CommonSearchResponseType {

    none,
    no_results,
    suggestion,
    poi,
    suggestion_address,
    address,
    results_exhausted;

    public static CommonSearchResponseType resolveResponseType(int pageNum, EntitySearchResponse entitySearchResponse){

        CommonSearchResponseType responseType = CommonSearchResponseType.poi;
        // Both lists must be non-null and empty; a null list skips this branch, and the sub-status
        // is used instead.
        if(entitySearchResponse.getResults() != null && entitySearchResponse.getResults().size() == 0 &&
            entitySearchResponse.getSuggestions() != null && entitySearchResponse.getSuggestions().size() == 0) {
            // Example: nothing found on page 0 gives no_results, while on page 2 it gives
            // results_exhausted.
            responseType = pageNum == 0 ? CommonSearchResponseType.no_results : CommonSearchResponseType.results_exhausted;
        }else if (entitySearchResponse.getSubStatus() == EntitySearchSubStatus.UNKNOWN) {
            //there is no substatus; check to see if it's an address
            if (entitySearchResponse.getResults() != null && entitySearchResponse.getResults().size() > 0) {
                Entity entity = entitySearchResponse.getResults().get(0).getEntity();
                if(entity != null) {
                    //determine if its entityType is address
                    if (entity.getEntityType() == EntityType.Address) {
                        responseType = CommonSearchResponseType.address;
                    }
                }
            }
        } else {
            // Any sub-status not listed here keeps the poi default.
            if(entitySearchResponse.getSubStatus() == EntitySearchSubStatus.SUGGESTIONS) {
                responseType = CommonSearchResponseType.suggestion;
            }else if (entitySearchResponse.getSubStatus() == EntitySearchSubStatus.ADDRESS_MULTI) {
                responseType = CommonSearchResponseType.suggestion_address;
            }else if (entitySearchResponse.getSubStatus() == EntitySearchSubStatus.ADDRESS_EXACTLY ||
                        entitySearchResponse.getSubStatus() == EntitySearchSubStatus.ADDRESS_LATLON){
                responseType = CommonSearchResponseType.address;
            }
        }
        return responseType;
    }

}
