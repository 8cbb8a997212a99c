/*
 * Holds the list of offers a service returns and converts it to and from JSON under
 * "available_offers". It also moves the list across a Parcel as a typed list of OfferDetail. The
 * list is final and created once, so every path fills the same instance. fromJSonPacket appends
 * parsed offers to it, and the Parcel constructor reads into it through OfferDetail.CREATOR.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAvailableOffersResponse extends BaseServiceResponse {

    /**
     * Initialised at declaration, so the list already exists when the constructor body after
     * super(in) reads into it.
     */
    private final ArrayList<OfferDetail> availableOffers = new ArrayList<>();

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        if (availableOffers != null) {
            JSONArray jsonArray = new JSONArray();

            // Each offer becomes one JSON object, and an empty list still writes an empty array
            // under the key.
            for (OfferDetail offerDetail : availableOffers) {
                jsonArray.put(offerDetail.toJsonPacket());
            }
            jsonObject.put("available_offers", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(availableOffers);
    }

    protected GetAvailableOffersResponse(Parcel in) {
        super(in);
        // readTypedList fills the existing list in the order writeTypedList wrote the entries.
        in.readTypedList(availableOffers, OfferDetail.CREATOR);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        // Parsed offers are appended to whatever the list already holds. For example, two packets
        // of 2 offers each leave 4 entries.
        if (jsonObject.has("available_offers")) {
            JSONArray availableOffers = jsonObject.getJSONArray("available_offers");
            for (int i = 0; i < availableOffers.length(); i++) {
                OfferDetail offerDetail = new OfferDetail();
                offerDetail.fromJSonPacket(availableOffers.getJSONObject(i));
                // The explicit this. is needed because the local JSONArray has the same name as
                // the field.
                this.availableOffers.add(offerDetail);
            }
        }
    }

    public static final Creator<GetAvailableOffersResponse> CREATOR = new Creator<GetAvailableOffersResponse>() {
        @Override
        public GetAvailableOffersResponse createFromParcel(Parcel source) {
            return new GetAvailableOffersResponse(source);
        }

        @Override
        public GetAvailableOffersResponse[] newArray(int size) {
            return new GetAvailableOffersResponse[size];
        }
    };

    public GetAvailableOffersResponse() {
    }
}
