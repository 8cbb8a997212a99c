/*
 * Describes one file to sync by its URL, MD5 and size, and can be passed in an Android Parcel.
 * writeToParcel writes url, md5 and size in that order, and the Parcel constructor reads them back
 * in the same order, so the two must change together.
 */
package com.fenvovel.filesync.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSyncBean implements JsonPacket {
    private String url;
    private String md5;
    /**
     * Starts at Long.MIN_VALUE, so a size that was never set, by setSize or from a parcel, is
     * distinct from a real size of 0.
     */
    private long size = Long.MIN_VALUE;

    public FileSyncBean() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; reordering only one side would put
     * the md5 text into url and the other way round.
     */
    protected FileSyncBean(Parcel in) {
        this.url = in.readString();
        this.md5 = in.readString();
        this.size = in.readLong();
    }

    /**
     * Used by Parcel to rebuild instances through the protected Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<FileSyncBean> CREATOR = new Parcelable.Creator<FileSyncBean>() {
        @Override
        public FileSyncBean createFromParcel(Parcel in) {
            return new FileSyncBean(in);
        }

        @Override
        public FileSyncBean[] newArray(int size) {
            return new FileSyncBean[size];
        }
    };

    /**
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     *
     * @return MD5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 
     * @param md5 md5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 
     * @return size 
     */
    public long getSize() {
        return size;
    }

    /**
     *
     * @param size size
     */
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeLong(size);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }
}
