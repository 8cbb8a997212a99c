/*
 * Holds a media storage answer: a read URL, a write URL, a media id and how many seconds the write
 * URL lasts. fromJSonPacket sets each string to null when its key is missing, and toJsonPacket
 * omits null strings, so the string keys survive a JSON round trip unchanged. The Parcel
 * constructor reads the four fields in exactly the order writeToParcel writes them, after the base
 * fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMediaStorageURLResponse extends BaseServiceResponse {

    private String readUrl;
    private String writeUrl;
    private String mediaId;
    /**
     * Stays 0 when its key is absent. Unlike the strings, fromJSonPacket does not reset it, so an
     * earlier value survives a later parse without the key.
     */
    private long writeUrlExpiresInSecs;

    public GetMediaStorageURLResponse() {
        super();
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        // A missing key gives null instead of keeping a value from an earlier parse.
        readUrl = jsonObject.has("read_url")
                ? jsonObject.getString("read_url")
                : null;

        writeUrl = jsonObject.has("write_url")
                ? jsonObject.getString("write_url")
                : null;

        mediaId = jsonObject.has("media_id")
                ? jsonObject.getString("media_id")
                : null;

        if(jsonObject.has("write_url_expires_in_secs")){
            writeUrlExpiresInSecs = jsonObject.getLong("write_url_expires_in_secs");
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();

        if (readUrl != null) {
            json.put("read_url", readUrl);
        }
        if (writeUrl != null) {
            json.put("write_url", writeUrl);
        }

        if (mediaId != null) {
            json.put("media_id", mediaId);
        }

        // Written in every case, so a fresh object parsed without the key serializes
        // "write_url_expires_in_secs": 0.
        json.put("write_url_expires_in_secs", writeUrlExpiresInSecs);

        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(readUrl);
        dest.writeString(writeUrl);
        dest.writeString(mediaId);
        dest.writeLong(writeUrlExpiresInSecs);
    }

    protected GetMediaStorageURLResponse(Parcel in) {
            super(in);
            this.readUrl = in.readString();
            this.writeUrl = in.readString();
            this.mediaId = in.readString();
            this.writeUrlExpiresInSecs = in.readLong();
    }

    public static final Creator<GetMediaStorageURLResponse> CREATOR = new Creator<GetMediaStorageURLResponse>() {

        @Override
        public GetMediaStorageURLResponse createFromParcel(Parcel source) {
            return new GetMediaStorageURLResponse(source);
        }

        @Override
        public GetMediaStorageURLResponse[] newArray(int size) {
            return new GetMediaStorageURLResponse[size];
        }
    };
}
