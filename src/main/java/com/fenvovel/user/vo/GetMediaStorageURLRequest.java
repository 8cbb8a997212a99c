/*
 * Describes a request for a media storage URL, carrying a file extension and a MediaType.
 * toJsonPacket and writeToParcel both write a null mediaType as an empty string. The Parcel
 * constructor turns that empty string back into null, so the enum round trips by its name.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMediaStorageURLRequest extends BaseUserRequest{

    private String fileExtension;
    private MediaType mediaType;

    public GetMediaStorageURLRequest() {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // Nulls become empty strings, so both keys are present in every packet.
        json.put("file_extension", fileExtension != null ? fileExtension : "");
        json.put("media_type", mediaType != null ? mediaType.name() : "");
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fileExtension);
        // The enum is written by name, and "" stands for no media type.
        dest.writeString(mediaType == null ? "" : mediaType.name());
    }

    protected GetMediaStorageURLRequest(Parcel in) {
        super(in);
        this.fileExtension = in.readString();
        String mt = in.readString();
        // Only a non-empty name reaches MediaType.valueOf, which throws IllegalArgumentException
        // for a name that is not in the enum.
        if(!mt.isEmpty()){
            this.mediaType = MediaType.valueOf(mt);
        }
    }

    public static final Creator<GetMediaStorageURLRequest> CREATOR = new Creator<GetMediaStorageURLRequest>() {

        @Override
        public GetMediaStorageURLRequest createFromParcel(Parcel source) {
            return new GetMediaStorageURLRequest(source);
        }

        @Override
        public GetMediaStorageURLRequest[] newArray(int size) {
            return new GetMediaStorageURLRequest[size];
        }
    };
}
