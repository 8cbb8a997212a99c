/*
 * Single ad interaction event, built either by the Builder or field by field, serialised to JSON
 * for the report request and to a Parcel for Android transfer. The default constructor gives every
 * string an empty value, the type unknown and the timestamp the current time, while serviceContext
 * and latLon start as null. Parcel writing and reading follow one fixed field order.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEvent implements JsonPacket {

    public static final Parcelable.Creator<AdEvent> CREATOR =
            new Parcelable.Creator<AdEvent>() {
                @Override
                public AdEvent createFromParcel(final Parcel source) {
                    return new AdEvent(source);
                }

                @Override
                public AdEvent[] newArray(final int size) {
                    return new AdEvent[size];
                }
            };
    private ServiceContext serviceContext;
    private String advertisementID;
    private AdEventType type;
    private String detail;
    private String placement;
    private Date timestamp;
    private LatLon latLon;
    private double duration;
    private String eventId;
    private String visitorId;
    private String entityId;

    /**
     * Keeps these fields non-null so each of them appears in the JSON packet.
     */
    public AdEvent() {
        advertisementID = "";
        type = AdEventType.unknown;
        detail = "";
        placement = "";
        timestamp = new Date();
        duration = 0.0;
        eventId = "";
        visitorId = "";
        entityId = "";
    }

    protected AdEvent(Parcel in) {
        // Runs the defaults first; entityId is not in the parcel, so a copy read back carries the
        // empty default.
        this();
        serviceContext = in.readParcelable(ServiceContext.class.getClassLoader());
        advertisementID = in.readString();
        // The type travels as its enum name; a name not in AdEventType makes valueOf throw
        // IllegalArgumentException.
        type = AdEventType.valueOf(in.readString());
        detail = in.readString();
        placement = in.readString();
        timestamp = new Date(in.readLong());
        latLon = in.readParcelable(LatLon.class.getClassLoader());
        duration = in.readDouble();
        eventId = in.readString();
        visitorId = in.readString();
    }

    public void setServiceContext(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Requires serviceContext to be set first, since it is serialised unconditionally.
        jsonObject.put("serviceContext", serviceContext.toJsonPacket());
        jsonObject.put("adId", advertisementID);
        jsonObject.put("event", type.name());
        jsonObject.put("detail", detail);
        jsonObject.put("placement", placement);

        // Formatted with the pattern below, so the zone appears as a numeric offset such as +0100
        // after the seconds.
        jsonObject.put("time", formatTime(timestamp));

        // Location is optional and its key is omitted when absent.
        if (latLon != null) {
            jsonObject.put("lat_lon", latLon.toJsonPacket());
        }

        jsonObject.put("duration", duration);
        jsonObject.put("eventId", eventId);
        jsonObject.put("visitorId", visitorId);
        jsonObject.put("entityId", entityId);

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeParcelable(serviceContext, flags);
        output.writeString(advertisementID);
        output.writeString(type.name());
        output.writeString(detail);
        output.writeString(placement);
        // The date goes as epoch milliseconds and is restored with new Date(long) when reading.
        output.writeLong(timestamp.getTime());
        output.writeParcelable(latLon, flags);
        output.writeDouble(duration);
        output.writeString(eventId);
        output.writeString(visitorId);
    }

    private String formatTime(Date date) {
        // A new formatter per call, using the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return dateFormat.format(date);
    }

    private AdEvent(Builder builder) {
        // The builder sets only ID, type, visitor ID and timestamp; everything else keeps the
        // defaults, including a null service context.
        this();
        this.advertisementID = builder.advertisementID;
        this.type = builder.type;
        this.visitorId = builder.visitorID;
        this.timestamp = builder.timestamp;
    }

    /**
     * Fluent builder whose setters return this for chaining; its fields start with the same
     * defaults as AdEvent.
     */
    public static class Builder {
        private String advertisementID;
        private AdEventType type;
        private String visitorID;
        private Date timestamp;

        public Builder() {
            advertisementID = "";
            type = AdEventType.unknown;
            visitorID = "";
            timestamp = new Date();
        }

        public Builder advertisementId(String advertisementID) {
            this.advertisementID = advertisementID;
            return this;
        }

        public Builder eventType(AdEventType type) {
            this.type = type;
            return this;
        }

        public Builder visitorId(String visitorID) {
            this.visitorID = visitorID;
            return this;
        }

        public Builder timestamp(Date timestamp) {
            // A null timestamp falls back to the current time, so build never yields a null
            // timestamp.
            this.timestamp = timestamp == null ? new Date() : timestamp;
            return this;
        }

        public AdEvent build() {
            return new AdEvent(this);
        }

    }
}
