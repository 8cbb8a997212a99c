/*
 * Holds an application's id, name, signature and version, and converts them to and from a JSON
 * object with camelCase keys and an Android Parcel; toString shows the JSON form.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationContext implements JsonPacket, Parcelable{
    private String applicationId;
    private String applicationSignature;
    private String applicationName;
    private String applicationVersion;

    /**
     * Leaves all four fields null until setters or fromJSonPacket fill them.
     */
    public ApplicationContext(){}

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationSignature() {
        return applicationSignature;
    }

    public void setApplicationSignature(String applicationSignature) {
        this.applicationSignature = applicationSignature;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String toString(){
        try{
            return toJsonPacket().toString();
        }catch (JSONException e){
            return super.toString();
        }
    }


    /**
     * Null fields are left out of the packet, because Android's JSONObject.put removes the key for
     * a null value.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("applicationId", this.applicationId);
        packet.put("applicationName", this.applicationName);
        packet.put("applicationSignature", this.applicationSignature);
        packet.put("applicationVersion", this.applicationVersion);
        return packet;
    }

    /**
     * All four keys must be present: getString throws JSONException when a key is missing, leaving
     * the fields read before it already assigned.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        this.applicationId = json.getString("applicationId");
        this.applicationName = json.getString("applicationName");
        this.applicationSignature = json.getString("applicationSignature");
        this.applicationVersion = json.getString("applicationVersion");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is id, name, signature, version, which differs from the field declaration
     * order; the Parcel constructor must read in this same order, so change both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applicationId);
        dest.writeString(this.applicationName);
        dest.writeString(this.applicationSignature);
        dest.writeString(this.applicationVersion);
    }

    protected ApplicationContext(Parcel in) {
        this.applicationId = in.readString();
        this.applicationName = in.readString();
        this.applicationSignature = in.readString();
        this.applicationVersion = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ApplicationContext> CREATOR = new Creator<ApplicationContext>() {
        @Override
        public ApplicationContext createFromParcel(Parcel source) {
            return new ApplicationContext(source);
        }

        @Override
        public ApplicationContext[] newArray(int size) {
            return new ApplicationContext[size];
        }
    };

}
