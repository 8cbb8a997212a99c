/*
 * Immutable holder for one source's review summary: average star rating, review count, link and
 * external id, all fixed at construction.
 */
package com.fenvovel.scout.data.vo;

public class ReviewRatingItem {
    private String source;
    private double averageStars;
    private int totalReviews;
    private String url;
    private String externalId;

    /**
     * Values are stored as given; nothing checks the star range or that the count is non-negative.
     */
    public ReviewRatingItem(String source, double averageStars,
                            int totalReviews, String url, String externalId) {
        this.source = source;
        this.averageStars = averageStars;
        this.totalReviews = totalReviews;
        this.url = url;
        this.externalId = externalId;
    }

    public String getSource() {
        return source;
    }

    public double getAverageStars() {
        return averageStars;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public String getUrl() {
        return url;
    }
}
