/*
 * Carries a brand's code, display name and logo URL. It maps them to the JSON keys "brand_code",
 * "display" and "logo_url", and writes them to a Parcel as three strings in that order, which the
 * Parcel constructor reads back in the same order.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityBrand implements JsonPacket {
    /**
     * name of brand code
     */
    private String brandCode;
    /**
     * display name of brand code
     */
    private String brandName;
    /**
     * logo url of brand code
     */
    private String logoURL;

    public EntityBrand() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Android's JSONObject.put removes the key when the value is null, so an unset field is
        // simply absent from the output.
        JSONObject json = new JSONObject();
        json.put("brand_code", brandCode);
        json.put("display", brandName);
        json.put("logo_url", logoURL);
        return json;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        // A missing key resets the field to null rather than keeping its old value, which matches
        // how null fields are left out on output.
        this.brandCode = json.has("brand_code") ? json.getString("brand_code") : null;
        this.brandName = json.has("display") ? json.getString("display") : null;
        this.logoURL = json.has("logo_url") ? json.getString("logo_url") : null;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(brandCode);
        dest.writeString(brandName);
        dest.writeString(logoURL);
    }
    protected EntityBrand(Parcel in) {

        brandCode = in.readString();
        brandName = in.readString();
        logoURL = in.readString();
    }

    public static final Parcelable.Creator<EntityBrand> CREATOR = new Parcelable.Creator<EntityBrand>() {
        @Override
        public EntityBrand createFromParcel(Parcel in) {
            return new EntityBrand(in);
        }

        @Override
        public EntityBrand[] newArray(int size) {
            return new EntityBrand[size];
        }
    };
}
