package com.fenvovel.user.vo;

/**
 * Row of the UserSyncTimestamp table: when a user's data of one type was last synced. The id is
 * null until the row has been stored.
 */
public class UserSyncTimestamp {

    private Integer id;

    private String userId;

    private SyncDataType syncDataType;

    private long lastSyncTimestamp;

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SyncDataType getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(SyncDataType syncDataType) {
        this.syncDataType = syncDataType;
    }

    public long getLastSyncTimestamp() {
        return lastSyncTimestamp;
    }

    public void setLastSyncTimestamp(long lastSyncTimestamp) {
        this.lastSyncTimestamp = lastSyncTimestamp;
    }
}
