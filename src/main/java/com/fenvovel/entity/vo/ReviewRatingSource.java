/*
 * Lists the providers a review rating can come from; ReviewRatingFacetData parcels their names as
 * text.
 */
package com.fenvovel.entity.vo;

public enum ReviewRatingSource {
    TNREVIEW, Yelp, TripAdvisor, HERE
}
