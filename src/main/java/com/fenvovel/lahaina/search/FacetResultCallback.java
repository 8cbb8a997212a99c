package com.fenvovel.lahaina.search;

import com.fenvovel.entity.vo.EntityDetail;

import java.util.List;

/**
 * FacetResultCallback needs implemented when you will wanna something when
 * get search by category result
 */
public interface FacetResultCallback {
    /**
     * This method will be called when the search by category result return.
     *
     * @param entities the categories entity list.
     */
    void onFacetResult(List<EntityDetail> entities);
}
