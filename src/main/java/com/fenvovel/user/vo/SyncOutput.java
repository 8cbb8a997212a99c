/*
 * Response for a sync call, carrying the data type, the latest sync timestamp and the records that
 * were inserted or updated. fromJSonPacket fills it from server JSON on top of the base response
 * fields. toJsonPacket and the Parcel methods write it back out, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the service response object for the sync API.
 * 
 */
public class SyncOutput extends BaseServiceResponse {

    /**
     * The type of data being synchronized.
     */
    private SyncDataType type;

    /**
     * The timestamp indicating the latest successful sync activity by the Caller.
     */
    private long latestSyncTimestamp;

    /**
     * List of records which are new and must be added to collection.
     */
    private ArrayList<SyncRecord> insertedRecords = new ArrayList<SyncRecord>();

    /**
     * List of records which have been updated and modified and need to replace the older version in the collection.
     */
    private ArrayList<SyncRecord> updatedRecords = new ArrayList<SyncRecord>();

    public SyncOutput()
    {
        super();
    }

    public long getLatestSyncTimestamp() {
        return latestSyncTimestamp;
    }

    public ArrayList<SyncRecord> getUpdatedRecords() {
        // Returns the list itself, so callers work on the response's own records.
        return updatedRecords;
    }

    public ArrayList<SyncRecord> getInsertedRecords() {
        return insertedRecords;
    }

    @Override
    public void fromJSonPacket( JSONObject jsonObject ) throws JSONException {
        super.fromJSonPacket( jsonObject );
        // A missing key gives a null type and a 0 timestamp. A type string that names no
        // SyncDataType constant makes valueOf throw IllegalArgumentException.
        this.type = jsonObject.has( "type" ) ? SyncDataType.valueOf( jsonObject.getString( "type" ) ) : null;
        this.latestSyncTimestamp = jsonObject.has( "latest_sync_timestamp" ) ? jsonObject
                .getLong( "latest_sync_timestamp" ) : 0;
        // Each array element is parsed into a new SyncRecord and appended. The lists are not
        // cleared first, so the records are added to whatever the lists already hold.
        if (jsonObject.has( "inserted_records" )) {
            JSONArray insertedRecordsArray = jsonObject.getJSONArray( "inserted_records" );
            for (int i = 0; i < insertedRecordsArray.length(); i++) {
                SyncRecord record = new SyncRecord();
                record.fromJSonPacket( insertedRecordsArray.getJSONObject( i ) );
                this.insertedRecords.add( record );
            }
        }
        if (jsonObject.has( "updated_records" )) {
            JSONArray updatedRecordsArray = jsonObject.getJSONArray( "updated_records" );
            for (int i = 0; i < updatedRecordsArray.length(); i++) {
                SyncRecord record = new SyncRecord();
                record.fromJSonPacket( updatedRecordsArray.getJSONObject( i ) );
                this.updatedRecords.add( record );
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = super.toJsonPacket();

        // type must be non-null here, since its name is written.
        object.put( "type", this.type.name() );

        object.put( "latest_sync_timestamp", this.latestSyncTimestamp );

        // Write inserted records
        if (!insertedRecords.isEmpty()) {
            // Unlike SyncInput, an empty list is left out entirely. fromJSonPacket reads a missing
            // key back as an empty list, because it parses only keys that are present.
            JSONArray insertedArray = new JSONArray();
            for (SyncRecord item : insertedRecords) {
                insertedArray.put( item.toJsonPacket() );
            }
            object.put( "inserted_records", insertedArray );
        }

        // Write updated records
        if (!updatedRecords.isEmpty()) {
            JSONArray updatedArray = new JSONArray();
            for (SyncRecord item : updatedRecords) {
                updatedArray.put( item.toJsonPacket() );
            }
            object.put( "updated_records", updatedArray );
        }

        return object;
    }

    /******************************
     *
     * Parcelable Methods
     *
     ******************************/
    public static final Parcelable.Creator<SyncOutput> CREATOR = new Parcelable.Creator<SyncOutput>() {

        @Override
        public SyncOutput createFromParcel(Parcel source) {
            return new SyncOutput( source );
        }

        @Override
        public SyncOutput[] newArray(int size) {
            return new SyncOutput[ size ];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then the type name, the timestamp and both lists, in the order
        // the Parcel constructor reads them.
        super.writeToParcel( dest, flags );
        dest.writeString( type.name() );
        dest.writeLong( latestSyncTimestamp );
        dest.writeTypedList( insertedRecords );
        dest.writeTypedList( updatedRecords );
    }

    protected SyncOutput(Parcel in) {
        super( in );
        this.type = SyncDataType.valueOf( in.readString() );
        this.latestSyncTimestamp = in.readLong();
        // readTypedList appends into the lists that the field initializers created before this
        // body ran.
        in.readTypedList( this.insertedRecords, SyncRecord.CREATOR );
        in.readTypedList( this.updatedRecords, SyncRecord.CREATOR );
    }
}
