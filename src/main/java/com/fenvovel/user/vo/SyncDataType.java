package com.fenvovel.user.vo;

/**
 * The kinds of user data that sync with the server; the name is what the sync API and the UserSyncTimestamp table carry.
 */
public enum SyncDataType {
    MARKERS,
    ITEMS,
    PROFILE,
    TRIPPLAN
}
