/*
 * Holds only the Intent enum, which tells a detail view from a way-point addition.
 */
package com.fenvovel.lahaina.model;

public class DetailModel {
    public enum Intent {
        DETAIL,
        ADD_WAY_POINT
    }
}
