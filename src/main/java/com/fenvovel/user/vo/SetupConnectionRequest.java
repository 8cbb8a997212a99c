/*
 * Asks the service to connect one user with a list of other users, under a given connection type
 * and with optional metadata. Callers set the fields through the setters. toJsonPacket then builds
 * the payload, and writeToParcel writes the same fields to a Parcel, which the Parcel constructor
 * reads back in the same order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup connection API request: connects a user with other users.
 *
 */
public class SetupConnectionRequest extends BaseUserRequest{
    private String userId;
    /**
     * Stays null until setConnectedUserIds or the Parcel constructor assigns it; toJsonPacket
     * handles null.
     */
    private List<String> connectedUserIds;
    private ConnectionType connectionType;
    private String metadata;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        json.put("user_id", userId);
        // The ids go out as a JSON array under "connected_user_id", and a null or empty list
        // leaves the key out. For example, the ids "a" and "b" become ["a","b"].
        if(connectedUserIds != null && !connectedUserIds.isEmpty()){
            JSONArray jConnectedUserIds = new JSONArray();
            for(String connectedUserId:connectedUserIds){
                jConnectedUserIds.put(connectedUserId);
            }
            json.put("connected_user_id", jConnectedUserIds);
        }
        // connectionType must be set before this call, since name() on null throws
        // NullPointerException; the constant's name is sent.
        json.put("connection_type", connectionType.name());
        json.put("metadata", metadata);
        return json;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.userId);
        out.writeStringList(connectedUserIds);
        // The same non-null requirement applies; the Parcel constructor turns the name back into
        // the enum with valueOf.
        out.writeString(connectionType.name());
        out.writeString(metadata);
    }

    protected SetupConnectionRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
        // A fresh list is created for readStringList to fill.
        connectedUserIds = new ArrayList<>();
        in.readStringList(connectedUserIds);
        // valueOf throws IllegalArgumentException if the stored name matches no ConnectionType
        // constant.
        connectionType = ConnectionType.valueOf(in.readString());
        metadata = in.readString();
    }

    public static final Parcelable.Creator<SetupConnectionRequest> CREATOR = new Parcelable.Creator<SetupConnectionRequest>() {
        @Override
        public SetupConnectionRequest createFromParcel(Parcel source) {
            return new SetupConnectionRequest(source);
        }

        @Override
        public SetupConnectionRequest[] newArray(int size) {
            return new SetupConnectionRequest[size];
        }
    };

    public SetupConnectionRequest() {}

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setConnectedUserIds(List<String> connectedUserIds) {
        // Stores the caller's list itself, so later changes to it show up in the request.
        this.connectedUserIds = connectedUserIds;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
