/*
 * Ad format enum; each constant carries an integer code returned by value().
 */
package com.fenvovel.ad.vo;

public enum AdType {

    IMAGE(100), TEXT(200), VIDEO(300), UNKNOWN(999);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
