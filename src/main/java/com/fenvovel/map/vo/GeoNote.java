/*
 * Holds one note tied to a map position: text fields, user and client details, heading and speed,
 * optional GeoPoints for position, route start, route end and deviation, and an optional GeoLine
 * trace. toJsonPacket and fromJSonPacket map these fields to JSON keys and delegate nested objects
 * to GeoPoint and GeoLine. toString reuses the JSON form. The Parcel constructor and writeToParcel
 * move the same twenty fields in one fixed order, which both sides must keep.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoNote implements JsonPacket {
    private String noteID;
    private String description;
    private String status;
    private String mapDataSet;
    private String mapDataVersion;
    private String userID;
    private String clientName;
    private String clientVersion;
    private String userEmail;
    private String userFirstName;
    private String userLastName;
    private GeoPoint position;
    private double heading;
    private double speed;
    private String createdAt;
    private GeoPoint routeStart;
    private GeoPoint routeEnd;
    private GeoPoint deviation;
    private String category;
    private GeoLine trace;

    /**
     * Always "geonote" unless changed in code. It is written to JSON but neither read from JSON
     * nor carried in the Parcel, so a parcelled copy also gets the default.
     */
    private String type = "geonote";

    public static final Parcelable.Creator<GeoNote> CREATOR = new Parcelable.Creator<GeoNote>() {
        @Override
        public GeoNote createFromParcel(Parcel in) {
            return new GeoNote(in);
        }

        @Override
        public GeoNote[] newArray(int size) {
            return new GeoNote[size];
        }
    };

    public GeoNote() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only shifts every later read.
     */
    protected GeoNote(Parcel in) {
        noteID = in.readString();
        description = in.readString();
        status = in.readString();
        mapDataSet = in.readString();
        mapDataVersion = in.readString();
        userID = in.readString();
        clientName = in.readString();
        clientVersion = in.readString();
        userEmail = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        position = in.readParcelable(GeoPoint.class.getClassLoader());
        heading = in.readDouble();
        speed = in.readDouble();
        createdAt = in.readString();
        routeStart = in.readParcelable(GeoPoint.class.getClassLoader());
        routeEnd = in.readParcelable(GeoPoint.class.getClassLoader());
        deviation = in.readParcelable(GeoPoint.class.getClassLoader());
        category = in.readString();
        trace = in.readParcelable(GeoLine.class.getClassLoader());
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject result = new JSONObject();

        if(type != null)
            result.put("type", type);

        // Several JSON keys differ from the field names: noteID is "id", userID is "userId" and
        // createdAt is "created".
        if(noteID != null)
            result.put("id", noteID);

        if(description != null)
            result.put("description", description);

        if(status != null)
            result.put("status", status);

        if(mapDataSet != null)
            result.put("mapDataSet", mapDataSet);

        if(mapDataVersion != null)
            result.put("mapDataVersion", mapDataVersion);

        if(userID != null)
            result.put("userId", userID);

        if(clientName != null)
            result.put("clientName", clientName);

        if(clientVersion != null)
            result.put("clientVersion", clientVersion);

        if(userEmail != null)
            result.put("userEmail", userEmail);

        if(userFirstName != null)
            result.put("userFirstName", userFirstName);

        if(userLastName != null)
            result.put("userLastName", userLastName);

        // Nested points and the trace become nested JSON objects through their own toJsonPacket.
        if(position != null)
            result.put("position", position.toJsonPacket());

        // heading and speed are primitives, so they are always written, as 0.0 when never set.
        // org.json rejects NaN or infinite doubles here with JSONException.
        result.put("heading", heading);

        result.put("speed", speed);

        if(createdAt != null)
            result.put("created", createdAt);

        if(routeStart != null)
            result.put("routeStart", routeStart.toJsonPacket());

        if(routeEnd != null)
            result.put("routeEnd", routeEnd.toJsonPacket());

        if(deviation != null)
            result.put("deviation", deviation.toJsonPacket());

        if(category != null)
            result.put("category", category);

        if(trace != null)
            result.put("trace", trace.toJsonPacket());

        return result;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // Each string field becomes null when its key is absent, so reading into a reused instance
        // clears old values instead of keeping them.
        noteID = (jsonObject.has("id") ? jsonObject.getString("id") : null);
        description = (jsonObject.has("description") ? jsonObject.getString("description") : null);
        status = (jsonObject.has("status") ? jsonObject.getString("status") : null);
        mapDataSet = (jsonObject.has("mapDataSet") ? jsonObject.getString("mapDataSet") : null);
        mapDataVersion = (jsonObject.has("mapDataVersion") ? jsonObject.getString("mapDataVersion") : null);
        userID = (jsonObject.has("userId") ? jsonObject.getString("userId") : null);
        clientName = (jsonObject.has("clientName") ? jsonObject.getString("clientName") : null);
        clientVersion = (jsonObject.has("clientVersion") ? jsonObject.getString("clientVersion") : null);
        userEmail = (jsonObject.has("userEmail") ? jsonObject.getString("userEmail") : null);
        userFirstName = (jsonObject.has("userFirstName") ? jsonObject.getString("userFirstName") : null);
        userLastName = (jsonObject.has("userLastName") ? jsonObject.getString("userLastName") : null);

        // Unlike the strings, a missing nested key leaves the earlier position, routeStart,
        // routeEnd, deviation or trace in place. A fresh GeoPoint is built each time because
        // GeoPoint.fromJSonPacket appends coordinates rather than replacing them.
        if(jsonObject.has("position")) {
            position = new GeoPoint();
            position.fromJSonPacket(jsonObject.getJSONObject("position"));
        }

        // A missing heading or speed resets to 0.0, so "absent" cannot be told apart from a real
        // zero.
        heading = (jsonObject.has("heading") ? jsonObject.getDouble("heading") : 0.0);
        speed = (jsonObject.has("speed") ? jsonObject.getDouble("speed") : 0.0);
        createdAt = (jsonObject.has("created") ? jsonObject.getString("created") : null);

        if(jsonObject.has("routeStart")) {
            routeStart = new GeoPoint();
            routeStart.fromJSonPacket(jsonObject.getJSONObject("routeStart"));
        }
        if(jsonObject.has("routeEnd")) {
            routeEnd = new GeoPoint();
            routeEnd.fromJSonPacket(jsonObject.getJSONObject("routeEnd"));
        }
        if(jsonObject.has("deviation")) {
            deviation = new GeoPoint();
            deviation.fromJSonPacket(jsonObject.getJSONObject("deviation"));
        }

        category = (jsonObject.has("category") ? jsonObject.getString("category") : null);

        // Gets a fresh GeoLine for the same reason as the points: GeoLine.fromJSonPacket appends
        // to its tuple list.
        if(jsonObject.has("trace")) {
            trace = new GeoLine();
            trace.fromJSonPacket(jsonObject.getJSONObject("trace"));
        }
    }

    @Override
    public String toString() {
        // Produces the JSON text of toJsonPacket. If that throws, for example because speed is
        // NaN, it falls back to Object's class-name-and-hash form instead of propagating the
        // exception.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noteID);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(mapDataSet);
        dest.writeString(mapDataVersion);
        dest.writeString(userID);
        dest.writeString(clientName);
        dest.writeString(clientVersion);
        dest.writeString(userEmail);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        // Null nested objects are written as a null marker, and readParcelable returns null for
        // them on the other side.
        dest.writeParcelable(position, flags);
        dest.writeDouble(heading);
        dest.writeDouble(speed);
        dest.writeString(createdAt);
        dest.writeParcelable(routeStart, flags);
        dest.writeParcelable(routeEnd, flags);
        dest.writeParcelable(deviation, flags);
        dest.writeString(category);
        dest.writeParcelable(trace, flags);
    }
}
