/*
 * Gives each suggestion type a fixed integer code through value(); for example, CITYSTATE gives 1
 * and ALL gives 100.
 */
package com.fenvovel.entity.vo;

public enum SuggestionType {
    CITYSTATE(1), ALL(100);

    private final int value;

    private SuggestionType(int val) {
        this.value = val;
    }

    public int value () {
        return this.value;
    }
}
