/*
 * Maps search intent text to constants and back; toString returns that text, not the constant
 * name.
 */
package com.fenvovel.entity.vo;

public enum SearchIntentEnum {
    SearchIntent_Around("around"),
    SearchIntent_Recommend("recommend"),
    SearchIntent_Unknown("");

    private String searchIntent;

    /**
     * By default private constructors.
     *
     * @param searchIntent String.
     */
    private SearchIntentEnum(String searchIntent) {
        this.searchIntent = searchIntent;
    }

    public String getValue() {
        return this.searchIntent;
    }

    public String toString() {
        return this.getValue();
    }

    /**
     * Matching is exact and case-sensitive, so any other text, such as "Around", gives
     * SearchIntent_Unknown. A null text throws NullPointerException from equals.
     */
    public static SearchIntentEnum fromString(String text) {
        SearchIntentEnum intent = SearchIntent_Unknown;
        if (text.equals(SearchIntent_Around.getValue())) {
            intent = SearchIntent_Around;
        } else if (text.equals(SearchIntent_Recommend.getValue())) {
            intent = SearchIntent_Recommend;
        } else {
            intent = SearchIntent_Unknown;
        }
        return intent;
    }
}
