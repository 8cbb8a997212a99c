/*
 * Adds a user id and a connection type to the base user request, appending them after the parent's
 * fields in both the JSON packet and the Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListConnectionsRequest extends BaseUserRequest {

    private String userId;
    private ConnectionType connectionType;

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        JSONObject json = super.toJsonPacket();
        json.put("user_id", userId);
        // connectionType must be set before serializing, since name() is called on it here and in
        // writeToParcel; the Parcel constructor expects that exact constant name back.
        json.put("connection_type", connectionType.name());
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userId);
        dest.writeString(this.connectionType.name());
    }

    public ListConnectionsRequest() {
    }

    /**
     * super(in) must run first so the parent's fields are consumed before userId and the type name
     * are read.
     */
    protected ListConnectionsRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
        this.connectionType = ConnectionType.valueOf(in.readString());
    }

    public static final Parcelable.Creator<ListConnectionsRequest> CREATOR = new Parcelable.Creator<ListConnectionsRequest>() {
        @Override
        public ListConnectionsRequest createFromParcel(Parcel source) {
            return new ListConnectionsRequest(source);
        }

        @Override
        public ListConnectionsRequest[] newArray(int size) {
            return new ListConnectionsRequest[size];
        }
    };
}
