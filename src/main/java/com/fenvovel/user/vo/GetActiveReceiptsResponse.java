/*
 * Holds a service response with a receipts string, an encryption flag and a server UTC timestamp.
 * It is filled either from a JSON packet through fromJSonPacket or from a Parcel through CREATOR.
 * Both paths call the superclass first, so the base response fields are read before these ones.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to line
 * up.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActiveReceiptsResponse extends BaseServiceResponse {

    /**
     * Stays null until a packet with "active_receipts" is read, so the getter can return null.
     */
    private String activeReceipts = null;
    private boolean isEncrypted = false;
    /**
     * Zero until a JSON packet containing the key, or a Parcel, supplies a value.
     */
    private long systemUtcTimestamp;

    public GetActiveReceiptsResponse() {
    }

    public String getActiveReceipts() {
        return activeReceipts;
    }

    public boolean getIsEncrypted() {
        return isEncrypted;
    }

    public static final Parcelable.Creator<GetActiveReceiptsResponse> CREATOR = new Parcelable.Creator<GetActiveReceiptsResponse>() {

        @Override
        public GetActiveReceiptsResponse createFromParcel(Parcel source) {
            return new GetActiveReceiptsResponse(source);
        }

        @Override
        public GetActiveReceiptsResponse[] newArray(int size) {
            return new GetActiveReceiptsResponse[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: the base fields, then the receipts string,
     * then the timestamp.
     */
    protected GetActiveReceiptsResponse(Parcel in) {
        super(in);
        activeReceipts = in.readString();
        systemUtcTimestamp = in.readLong();
    }


    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        // Each key is optional. An absent key leaves the field at its current value instead of
        // resetting it, so parsing twice into one object keeps older values for any missing keys.
        if (jsonObject.has("active_receipts")) {
            activeReceipts = jsonObject.getString("active_receipts");
        }

        if (jsonObject.has("is_encrypted")) {
            isEncrypted = jsonObject.getBoolean("is_encrypted");
        }

        if (jsonObject.has("system_utc_timestamp")) {
            systemUtcTimestamp = jsonObject.getLong("system_utc_timestamp");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(activeReceipts);
        dest.writeLong(systemUtcTimestamp);
    }

    public long getSystemUtcTimestamp() {
        return systemUtcTimestamp;
    }
}
