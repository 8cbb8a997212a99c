/*
 * Value object for one configuration bucket: an ID and a configuration path, read from and written
 * to JSON. It also holds a root URL that BootstrapConfiguration assigns after parsing. The root
 * URL is carried in neither the JSON nor the Parcel, so copies made through either form lose it.
 */
package com.fenvovel.app.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationBucket implements JsonPacket {

    ConfigurationBucket() {

    }

    public static final Parcelable.Creator<ConfigurationBucket> CREATOR = new Parcelable.Creator<ConfigurationBucket>() {
        @Override
        public ConfigurationBucket createFromParcel(Parcel in) {
            return new ConfigurationBucket(in);
        }

        @Override
        public ConfigurationBucket[] newArray(int size) {
            return new ConfigurationBucket[size];
        }
    };

    public String getConfigurationPath() {
        return configurationPath;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    private String bucketID;
    private String configurationPath;
    private String rootUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: bucketID first,
        // then configurationPath.
        dest.writeString(bucketID);
        dest.writeString(configurationPath);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bucketID", bucketID);
        json.put("configurationPath", configurationPath);
        return json;
    }

    /**
     * Missing keys set the field to null instead of keeping its earlier value.
     */
    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
        bucketID = jsonPacket.has("bucketID") ? jsonPacket.getString("bucketID") : null;
        configurationPath = jsonPacket.has("configurationPath") ? jsonPacket.getString("configurationPath") : null;
    }

    protected ConfigurationBucket(Parcel in) {
        bucketID = in.readString();
        configurationPath = in.readString();
    }
}
