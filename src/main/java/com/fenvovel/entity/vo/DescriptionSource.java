/*
 * Lists where a description came from; DescriptionFacet parcels these values by constant name.
 */
package com.fenvovel.entity.vo;

public enum DescriptionSource {
    Tn_Content,
    ADS,
    OTHER
}
