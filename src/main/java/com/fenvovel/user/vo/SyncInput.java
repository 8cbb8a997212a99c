/*
 * Request for a sync call: the caller sets the data type, the time of its last sync and two record
 * lists, and toJsonPacket appends these to the base request JSON. The same fields go to and come
 * from a Parcel after the base fields, in one fixed order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the request object for the sync API.
 * 
 */
public class SyncInput extends BaseUserRequest {

    /**
     * The type of data being synchronized.
     */
    private SyncDataType type;

    /**
     * The timestamp indicating the last successful sync activity by the Caller.
     */
    private long lastSyncTimestamp;

    /**
     * List of records which are new and must be added to collection.
     */
    private ArrayList<SyncRecord> freshRecords = new ArrayList<SyncRecord>();

    /**
     * List of records which have been updated and modified and need to replace the older version in the collection.
     */
    private ArrayList<SyncRecord> updatedRecords = new ArrayList<SyncRecord>();

    public SyncInput()
    {
        super();
    }

    public void setType(SyncDataType type) {
        this.type = type;
    }

    public void setLastSyncTimestamp(long lastSyncTimestamp) {
        this.lastSyncTimestamp = lastSyncTimestamp;
    }

    public void setUpdatedRecords(ArrayList<SyncRecord> updatedRecords) {
        // The list is stored by reference, so later changes to the caller's list show up in the
        // request.
        this.updatedRecords = updatedRecords;
    }

    public void setFreshRecords(ArrayList<SyncRecord> freshRecords) {
        this.freshRecords = freshRecords;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Starts from the base request's packet so the sync keys sit beside its keys. type must be
        // set before this call, since its name is sent.
        JSONObject object = super.toJsonPacket();

        object.put( "type", type.name() );

        object.put( "last_sync_timestamp", lastSyncTimestamp );

        // Both arrays are sent even when they are empty, so a request carrying only a timestamp
        // still has fresh_records and updated_records as empty arrays.
        JSONArray freshRecordsArray = new JSONArray();
        for (SyncRecord record : freshRecords) {
            freshRecordsArray.put( record.toJsonPacket() );
        }
        object.put( "fresh_records", freshRecordsArray );

        JSONArray updatedRecordsArray = new JSONArray();
        for (SyncRecord record : updatedRecords) {
            updatedRecordsArray.put( record.toJsonPacket() );
        }
        object.put( "updated_records", updatedRecordsArray );

        return object;
    }

    /******************************
     *
     * Parcelable Methods
     *
     ******************************/
    public static final Parcelable.Creator<SyncInput> CREATOR = new Parcelable.Creator<SyncInput>() {

        @Override
        public SyncInput createFromParcel(Parcel source) {
            return new SyncInput( source );
        }

        @Override
        public SyncInput[] newArray(int size) {
            return new SyncInput[ size ];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then the type name, the timestamp and the two lists; the Parcel
        // constructor reads them in this order.
        super.writeToParcel( dest, flags );
        dest.writeString( type.name() );
        dest.writeLong( lastSyncTimestamp );
        dest.writeTypedList( freshRecords );
        dest.writeTypedList( updatedRecords );
    }

    protected SyncInput(Parcel in) {
        super( in );
        this.type = SyncDataType.valueOf( in.readString() );
        this.lastSyncTimestamp = in.readLong();
        // readTypedList fills the lists created by the field initializers, which have already run
        // when the constructor body starts.
        in.readTypedList( this.freshRecords, SyncRecord.CREATOR );
        in.readTypedList( this.updatedRecords, SyncRecord.CREATOR );
    }
}
