/*
 * Represents one sync record: two IDs, a JSON data payload, a modification time and a checksum,
 * moved to and from JSON and a Parcel. Null strings and null data become empty strings on the way
 * out. The readers turn an empty data value back into null, so a record without data stays without
 * data through both round trips.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.user.UserLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates information of a single record being synchronized.
 * 
 */
public class SyncRecord implements JsonPacket {

    /**
     * The synchronization ID of a record.
     */
    private String syncId;

    /**
     * The original ID of a record configured by client.
     */
    private String originalId;

    /**
     * The data JSON object which contains type-specific fields.
     */
    private JSONObject data;

    /**
     * The UTC timestamp indicating the last time the record has been modified.
     */
    private long modifiedUtcTimestamp;

    /**
     * The checksum of the record.
     */
    private String checksum;

    public SyncRecord()
    {
        super();
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public long getModifiedUtcTimestamp() {
        return modifiedUtcTimestamp;
    }

    public void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();

        // Absent strings go out as "", so a record read back from this JSON holds empty strings,
        // not nulls, for sync_id, original_id and checksum.
        object.put( "sync_id", this.syncId != null ? this.syncId : "" );

        object.put( "original_id", this.originalId != null ? this.originalId : "" );

        // A missing payload is sent as an empty string instead of an object, and fromJSonPacket
        // checks for that exact value.
        object.put( "data", this.data != null ? this.data : "" );

        object.put( "modified_utc_timestamp", this.modifiedUtcTimestamp );

        object.put( "checksum", this.checksum != null ? this.checksum : "" );

        return object;
    }

    public void fromJSonPacket( JSONObject jsonObject ) throws JSONException {
        this.syncId = jsonObject.has( "sync_id" ) ? jsonObject.getString( "sync_id" ) : null;
        this.originalId = jsonObject.has( "original_id" ) ? jsonObject.getString( "original_id" ) : null;
        // Only a present value other than "" is read as an object. The "" written by toJsonPacket
        // gives null, and any other value that is not an object makes getJSONObject throw
        // JSONException.
        this.data = jsonObject.has( "data" ) && !"".equals( jsonObject.opt( "data" ) ) ? jsonObject.getJSONObject( "data" ) : null;
        // Missing keys leave the strings null and the timestamp 0.
        this.modifiedUtcTimestamp = jsonObject.has( "modified_utc_timestamp" ) ? jsonObject.getLong( "modified_utc_timestamp" ) : 0;
        this.checksum = jsonObject.has( "checksum" ) ? jsonObject.getString( "checksum" ) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor.
        dest.writeString( this.syncId );
        dest.writeString( this.originalId );
        dest.writeString( this.data != null ? this.data.toString() : "" );
        dest.writeLong( this.modifiedUtcTimestamp );
        dest.writeString( this.checksum );
    }

    public static final Parcelable.Creator<SyncRecord> CREATOR = new Parcelable.Creator<SyncRecord>() {

        @Override
        public SyncRecord createFromParcel(Parcel source) {
            return new SyncRecord( source );
        }

        @Override
        public SyncRecord[] newArray(int size) {
            return new SyncRecord[ size ];
        }
    };

    protected SyncRecord(Parcel in) {
        this.syncId = in.readString();
        this.originalId = in.readString();
        try {
            // Null data was written as "", and new JSONObject("") throws, so the catch logs an
            // error and data stays null. The string has been consumed either way, which keeps the
            // next readLong aligned.
            this.data = new JSONObject( in.readString() );
        } catch (JSONException e) {
            UserLogger.log( SyncRecord.class, LogEnum.LogPriority.error, "SyncRecord failed.", e);
        }
        this.modifiedUtcTimestamp = in.readLong();
        this.checksum = in.readString();
    }
}
