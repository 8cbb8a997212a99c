/*
 * Holds a feature's name, alias and language strings and moves them across Android parcels.
 * writeToParcel and the parcel constructor handle the three strings in the same order; any of them
 * may be null.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureName implements JsonPacket {

    private String name;
    private String alias;
    private String language;

    public static final Parcelable.Creator<FeatureName> CREATOR = new Parcelable.Creator<FeatureName>() {

        @Override
        public FeatureName createFromParcel(Parcel source) {
            return new FeatureName(source);
        }

        @Override
        public FeatureName[] newArray(int size) {
            return new FeatureName[size];
        }

    };

    public FeatureName(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.language);

    }

    /**
     * Must read name, alias and language in the order writeToParcel wrote them.
     */
    protected FeatureName(Parcel source){
        this.name = source.readString();
        this.alias = source.readString();
        this.language = source.readString();
    }


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }
}
