/*
 * Parcelable holder of a resource's key, raw bytes, change flag, remote URL and local URI. Only
 * the key, data and remote URL have getters.
 */
package com.fenvovel.app.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class Resource implements Parcelable {

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    public String getResourceKey() {
        return resourceKey;
    }

    /**
     * This returns the internal array itself, so changes made by a caller affect this resource.
     */
    public byte[] getData() {
        return data;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    private String resourceKey;
    private byte[] data;
    private boolean isChanged;
    private String remoteUrl;
    private String localUri;

    public Resource(String resourceKey, byte[] data, boolean isChanged, String remoteUrl, String localUri) {
        this.resourceKey = resourceKey;
        this.data = data;
        this.isChanged = isChanged;
        this.remoteUrl = remoteUrl;
        this.localUri = localUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the private Parcel constructor. isChanged is written as 1 or
        // 0 and read back as true when greater than 0. A null data array is written as a null and
        // read back as null by createByteArray.
        dest.writeString(resourceKey);
        dest.writeByteArray(data);
        dest.writeInt(isChanged ? 1 : 0);
        dest.writeString(remoteUrl);
        dest.writeString(localUri);
    }

    private Resource(Parcel in) {
        resourceKey = in.readString();
        data = in.createByteArray();
        isChanged = in.readInt() > 0;
        remoteUrl = in.readString();
        localUri = in.readString();
    }
}
