/*
 * Holds a menu image string and the menu text and passes them through a Parcel. toString gives the
 * JSON form, or the default form if building it fails.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFacet implements JsonPacket {
    public static final Parcelable.Creator<MenuFacet> CREATOR = new Parcelable.Creator<MenuFacet>() {
        public MenuFacet createFromParcel(Parcel source) {
            return new MenuFacet(source);
        }

        public MenuFacet[] newArray(int size) {
            return new MenuFacet[size];
        }
    };

    /**
     * Either string may be null, and writeString and readString carry a null through unchanged.
     */
    private String menuImage;
    private String menuText;

    /**
     * Leaves both strings null.
     */
    public MenuFacet() {
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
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
        // The constructor reads the image and then the text, matching this order.
        dest.writeString(menuImage);
        dest.writeString(menuText);
    }

    protected MenuFacet(Parcel in) {
        menuImage = in.readString();
        menuText = in.readString();
    }
}
