/*
 * Response to a feedback save that carries only the base response fields; its JSON reader, Parcel
 * writer and Parcel constructor each just delegate to BaseServiceResponse.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save User Feedback API response.
 *
 */
public class SaveUserFeedbackResponse extends BaseServiceResponse {

    public SaveUserFeedbackResponse() {
    }

    @Override
    public void fromJSonPacket(JSONObject jData) throws JSONException {
        // Any payload beyond the base fields is ignored.
        super.fromJSonPacket(jData);
        //No any wrapped data currently.
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes nothing extra, so the Parcel constructor must also read nothing beyond super(in).
        super.writeToParcel(out, flags);
    }

    protected SaveUserFeedbackResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SaveUserFeedbackResponse> CREATOR = new Parcelable.Creator<SaveUserFeedbackResponse>() {
        @Override
        public SaveUserFeedbackResponse createFromParcel(Parcel source) {
            return new SaveUserFeedbackResponse(source);
        }

        @Override
        public SaveUserFeedbackResponse[] newArray(int size) {
            return new SaveUserFeedbackResponse[size];
        }
    };
}
