/*
 * Describes one span of opening time with from and to strings and a flag for a span that ends the
 * next day, and passes these through a Parcel.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHourDuration implements JsonPacket {
    public static final Parcelable.Creator<OpenHourDuration> CREATOR = new Parcelable.Creator<OpenHourDuration>() {
        public OpenHourDuration createFromParcel(Parcel source) {
            return new OpenHourDuration(source);
        }

        public OpenHourDuration[] newArray(int size) {
            return new OpenHourDuration[size];
        }
    };

    private String from;
    private String to;
    private boolean endsNextDay;

    public OpenHourDuration() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as the text true or false rather than as an int, and the constructor
        // restores it by comparing against true. It must be read first, before from and to.
        dest.writeString(endsNextDay ? "true" : "false");
        dest.writeString(from);
        dest.writeString(to);
    }

    protected OpenHourDuration(Parcel in) {
        endsNextDay = in.readString().equals("true");
        from = in.readString();
        to = in.readString();
    }
}
