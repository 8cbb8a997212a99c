/*
 * Sync state of a stored record, each constant carrying the integer code kept in its status
 * column; valueOf(int) maps a code back and overloads the enum's generated valueOf(String).
 */
package com.fenvovel.user;

enum RecordStatus {
    RECORD_NEW(10),
    RECORD_UPDATE(20),
    RECORD_UNCHANGED(40);

    private final int value;

    RecordStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static RecordStatus valueOf(int status) {
        if (status == 10) {
            return RECORD_NEW;
        } else if (status == 20) {
            return RECORD_UPDATE;
        } else if (status == 40) {
            return RECORD_UNCHANGED;
        } else {
            // unknown values fall back to RECORD_UNCHANGED
            return RECORD_UNCHANGED;
        }
    }
}
