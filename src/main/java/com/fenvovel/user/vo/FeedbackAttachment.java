/*
 * Carries one feedback attachment, made of a FeedbackAttachmentType plus data and format strings,
 * for sending as JSON and passing through a Parcel. The enum is stored by its constant name in
 * both forms and read back from the parcel with valueOf.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAttachment implements JsonPacket {

    private FeedbackAttachmentType attachmentType;
    private String attachmentData;
    private String attachmentFormat;

    public FeedbackAttachment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // attachmentType must be set before writing, because name() is called on it. The
        // writeString order here matches the reads in the Parcel constructor.
        dest.writeString(attachmentType.name());
        dest.writeString(attachmentData);
        dest.writeString(attachmentFormat);
    }
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        // The type goes out as its constant name, so renaming a constant changes the JSON value
        // too.
        json.put("attachment_type", attachmentType.name());
        json.put("attachment_data", attachmentData);
        json.put("attachment_format", attachmentFormat);
        return json;
    }

    protected FeedbackAttachment(Parcel in) {
        // valueOf needs exactly the constant name written by writeToParcel and throws
        // IllegalArgumentException for any other string, so renaming an enum constant breaks
        // parcels written under the old name.
        this.attachmentType = FeedbackAttachmentType.valueOf(in.readString());
        this.attachmentData = in.readString();
        this.attachmentFormat = in.readString();
    }

    public static final Parcelable.Creator<FeedbackAttachment> CREATOR = new Parcelable.Creator<FeedbackAttachment>() {
        @Override
        public FeedbackAttachment createFromParcel(Parcel source) { return new FeedbackAttachment(source); }

        @Override
        public FeedbackAttachment[] newArray(int size) { return new FeedbackAttachment[size]; }
    };
}
