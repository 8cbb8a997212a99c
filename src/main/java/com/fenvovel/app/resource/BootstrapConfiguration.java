/*
 * Holds a resource root URL and an ordered list of configuration buckets, and converts them to and
 * from JSON and a Parcel. The static bootstrap method parses UTF-8 JSON into an existing instance,
 * so repeated calls update the same bucket objects in place. It then picks the default bucket. On
 * the first call the default is bucket 0. On later calls bucket 0's JSON is copied into the
 * existing default object, which then replaces index 0. The Parcel form carries only the root URL
 * and the bucket list, not the default bucket.
 */
package com.fenvovel.app.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapConfiguration implements JsonPacket {

    BootstrapConfiguration(){

    }
    protected BootstrapConfiguration(Parcel in) {
        resourceRootURL = in.readString();
        // buckets is non-null here because field initialisers run before the constructor body;
        // buckets read from a Parcel have no root URL, since ConfigurationBucket does not parcel
        // it.
        in.readTypedList(buckets, ConfigurationBucket.CREATOR);
    }

    public static final Parcelable.Creator<BootstrapConfiguration> CREATOR = new Parcelable.Creator<BootstrapConfiguration>() {
        @Override
        public BootstrapConfiguration createFromParcel(Parcel in) {
            return new BootstrapConfiguration(in);
        }

        @Override
        public BootstrapConfiguration[] newArray(int size) {
            return new BootstrapConfiguration[size];
        }
    };

    public ConfigurationBucket getDefaultConfigurationBucket() {
        return defaultConfiguration;
    }

    public void setDefaultConfigurationBucket(ConfigurationBucket defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }

    public String getResourceRootURL() {
        return resourceRootURL;
    }

    private String resourceRootURL;
    private ArrayList<ConfigurationBucket> buckets = new ArrayList<>();
    private ConfigurationBucket defaultConfiguration;

    /**
     * If data is null, a warning is logged and nothing changes. If parsing fails, a warning is
     * logged but default selection still runs over whatever buckets already exist.
     */
    static void bootstrap(byte[] data, BootstrapConfiguration bootstrapConfiguration) {
        try {
            if (data == null) {
                LogManager.getInstance().log(LogEnum.FunctionalDomain.foundation, LogEnum.LogType.trace, LogEnum.LogPriority.warn, null, BootstrapConfiguration.class.getName(), "bootstrap data is empty");
                return;
            }
            String s = new String(data, "utf-8");
            JSONObject jsonPacket = new JSONObject(s);
            bootstrapConfiguration.fromJSonPacket(jsonPacket);
        } catch (Exception e) {
            LogManager.getInstance().log(LogEnum.FunctionalDomain.foundation, LogEnum.LogType.trace, LogEnum.LogPriority.warn, null, BootstrapConfiguration.class.getName(), "failed", e);
        }

        // With no buckets, the default bucket is left as it was, possibly null.
        if (bootstrapConfiguration == null || bootstrapConfiguration.buckets.isEmpty()) return;

        ConfigurationBucket defaultBucket = bootstrapConfiguration.getDefaultConfigurationBucket();
        if (defaultBucket == null) {
            defaultBucket = bootstrapConfiguration.buckets.get(0);
        } else {
            try {
                // The data is copied into the existing default object instead of swapping
                // references, so anyone holding it sees the new ID and path. rootUrl is not in the
                // bucket JSON, so the default keeps its own.
                defaultBucket.fromJSonPacket(bootstrapConfiguration.buckets.get(0).toJsonPacket());
                bootstrapConfiguration.buckets.set(0, defaultBucket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bootstrapConfiguration.setDefaultConfigurationBucket(defaultBucket);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceRootURL);
        dest.writeTypedList(buckets);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // With org.json, putting a null value removes the key, so a null root URL is left out of
        // the output.
        JSONObject json = new JSONObject();
        json.put("resourceRootURL", resourceRootURL);

        // When the list is empty, the array is omitted; feeding this JSON back to fromJSonPacket
        // then leaves the existing buckets untouched.
        if (!buckets.isEmpty()) {
            JSONArray bArray = new JSONArray();
            for (ConfigurationBucket b : buckets) {
                bArray.put(b.toJsonPacket());
            }
            json.put("configurationBuckets", bArray);
        }
        return json;
    }

    /**
     * Existing buckets are reused by index and extras are appended, but none are removed. Example:
     * with 3 held and 2 in the JSON, buckets 0 and 1 are updated and bucket 2 keeps its old
     * values. A missing "resourceRootURL" key resets the root URL to null.
     */
    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
        resourceRootURL = jsonPacket.has("resourceRootURL") ? jsonPacket.getString("resourceRootURL") : null;
        if (jsonPacket.has("configurationBuckets")) {
            JSONArray bArray = jsonPacket.getJSONArray("configurationBuckets");
            ConfigurationBucket cb;
            ArrayList<ConfigurationBucket> temp = new ArrayList<>();
            for (int i = 0; i < bArray.length(); ++i) {
                if (i < buckets.size()) {
                    cb = buckets.get(i);
                } else {
                    cb = new ConfigurationBucket();
                    temp.add(cb);
                }
                cb.fromJSonPacket(bArray.getJSONObject(i));
                // The root URL is set before the loop and pushed into each parsed bucket, because
                // bucket JSON does not carry it.
                cb.setRootUrl(getResourceRootURL());
            }
            buckets.addAll(temp);
        }
    }
}
