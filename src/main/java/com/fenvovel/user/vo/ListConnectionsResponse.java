/*
 * Reads a service response that carries a list of connections, building each one with
 * Connection.fromJSonPacket after the base response reads its own fields. It also writes the list
 * back to JSON and to a Parcel, with the base class's data first in each direction.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListConnectionsResponse extends BaseServiceResponse {
    private List<Connection> connections;

    public ListConnectionsResponse() {
    }

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        super.fromJSonPacket(json);
        JSONArray connectionJSONArray = null;
        if (json.has("connections")) {
            connectionJSONArray = json.getJSONArray("connections");
        }
        // After parsing, connections is always a non-null list holding only what this packet
        // carried: it is empty when "connections" is missing, and older entries are cleared.
        if (null == this.connections) {
            this.connections = new ArrayList<>();
        } else {
            this.connections.clear();
        }
        if (connectionJSONArray != null) {
            JSONObject connectionJSON;
            Connection connection;
            for (int i = 0; i < connectionJSONArray.length(); i++) {
                connectionJSON = connectionJSONArray.getJSONObject(i);
                connection = new Connection();
                connection.fromJSonPacket(connectionJSON);
                this.connections.add(connection);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        JSONObject json = super.toJsonPacket();
        JSONArray connectionJSONArray = null;
        // When connections was never filled, the array stays null, and put with a null value
        // leaves no "connections" key in the output.
        if (connections != null) {
            connectionJSONArray = new JSONArray();
            for (Connection connection : connections) {
                connectionJSONArray.put(connection.toJsonPacket());
            }
        }
        json.put("connections", connectionJSONArray);
        return json;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.connections);
    }

    /**
     * Rebuilds the list from a fresh ArrayList, reading elements in the layout writeTypedList
     * produced, with Connection.CREATOR creating each one.
     */
    public ListConnectionsResponse(Parcel in) {
        super(in);
        this.connections = new ArrayList<>();
        in.readTypedList(this.connections, Connection.CREATOR);

    }

    public static final Parcelable.Creator<ListConnectionsResponse> CREATOR = new Parcelable.Creator<ListConnectionsResponse>() {
        @Override
        public ListConnectionsResponse createFromParcel(Parcel source) {
            return new ListConnectionsResponse(source);
        }

        @Override
        public ListConnectionsResponse[] newArray(int size) {
            return new ListConnectionsResponse[size];
        }
    };

}
