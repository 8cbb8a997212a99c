/*
 * Abstract base for service responses holding a status, an elapsed time, free-form metadata and
 * whether the response came from the cloud or an embedded source, with conversion to and from JSON
 * and an Android Parcel.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServiceResponse implements JsonPacket {
    private ServiceStatus status;
    /**
     * -1 stands for not set, while metadata starts empty and the source as cloud.
     */
    private long elapsedTime = -1l;
    private String metaData = "";
    private ResponseSource responseSource = ResponseSource.cloud;

    public BaseServiceResponse() {
    }

    public ServiceStatus getStatus() {
        return status;
    }

    public void setStatus(ServiceStatus status) {
        this.status = status;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public ResponseSource getResponseSource() {
        return responseSource;
    }

    public void setResponseSource(ResponseSource responseSource) {
        this.responseSource = responseSource;
    }

    /**
     * A null status is omitted, while null metadata or source is written as "".
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = new JSONObject();
        if (this.status != null)
            jsonPacket.put("status", this.status.toJsonPacket());
        jsonPacket.put("elapsedTime", this.elapsedTime);
        jsonPacket.put("metaData",this.metaData != null? this.metaData:"");
        jsonPacket.put("responseSource", this.responseSource != null?this.responseSource.name():"");
        return jsonPacket;
    }

    /**
     * Updates in place: the status from getStatus() is reused and filled, a new one is created
     * only when none exists, and missing keys keep their current values.
     */
    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
        this.status = getStatus();
        if (this.status == null)
            this.status = new ServiceStatus();
        if (jsonPacket.has("status"))
            this.status.fromJSonPacket(jsonPacket.getJSONObject("status"));
        if (jsonPacket.has("elapsedTime"))
            this.elapsedTime = jsonPacket.getLong("elapsedTime");
        if (jsonPacket.has("metaData"))
            this.metaData = jsonPacket.getString("metaData");
        // valueOf accepts only "cloud" or "embedded"; any other name, "" included, throws
        // IllegalArgumentException.
        if (jsonPacket.has("responseSource"))
            this.responseSource = ResponseSource.valueOf(jsonPacket.getString("responseSource"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as status, elapsed time, metadata, then source name, and the Parcel constructor
     * reads the same order; responseSource.name() needs a non-null source.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.status, flags);
        dest.writeLong(this.elapsedTime);
        dest.writeString(this.metaData);
        dest.writeString(this.responseSource.name());
    }

    protected BaseServiceResponse(Parcel in) {
        this.status = in.readParcelable(ServiceStatus.class.getClassLoader());
        this.elapsedTime = in.readLong();
        this.metaData = in.readString();
        this.responseSource = ResponseSource.valueOf(in.readString());
    }

    /**
     * Constants are written by name() into JSON and Parcels, so renaming one changes both formats.
     */
    public enum ResponseSource{
        cloud,
        embedded,
    }
}
