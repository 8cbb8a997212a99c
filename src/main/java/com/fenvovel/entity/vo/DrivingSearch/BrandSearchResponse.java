/*
 * Holds the brand list returned by a brand search and moves it between JSON and Parcel forms.
 * fromJSonPacket lets the base class read its fields first, then builds one EntityBrand for each
 * entry of the "filters" array. toJsonPacket writes the brands back under the same key, and the
 * parcel path carries only the brand list.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandSearchResponse extends BaseServiceResponse {
    /**
     * Starts empty so fromJSonPacket and the Parcel constructor can add to it directly.
     */
    private ArrayList<EntityBrand> brands = new ArrayList<>();


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject JSON = new JSONObject();
        if (brands != null) {
            JSONArray jsonArray = new JSONArray();
            for (EntityBrand item : brands) {
                jsonArray.put(item.toJsonPacket());
            }
            JSON.put("filters", jsonArray);
        }
        return JSON;
    }


    @Override
    public void fromJSonPacket(JSONObject JSON) throws JSONException {
        super.fromJSonPacket(JSON);
        if (JSON.has("filters")) {
            JSONArray jsonArray = JSON.getJSONArray("filters");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EntityBrand entityBrand = new EntityBrand();
                // Each entry holds its brand as a JSON string under "data" rather than as a nested
                // object, so that string is parsed on its own. An entry shaped like
                // {"data":"{...}"} yields one brand, and a missing or non-JSON "data" throws
                // JSONException.
                JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                entityBrand.fromJSonPacket(dataObject);
                brands.add(entityBrand);
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.brands);
    }

    public BrandSearchResponse() {
    }

    protected BrandSearchResponse(Parcel in) {
        in.readTypedList(this.brands, EntityBrand.CREATOR);
    }

    public static final Parcelable.Creator<BrandSearchResponse> CREATOR = new Parcelable.Creator<BrandSearchResponse>() {
        @Override
        public BrandSearchResponse createFromParcel(Parcel source) {
            return new BrandSearchResponse(source);
        }

        @Override
        public BrandSearchResponse[] newArray(int size) {
            return new BrandSearchResponse[size];
        }
    };
}
