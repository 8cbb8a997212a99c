/*
 * Response carrying one rich advertisement, converted to and from JSON under the "ad" key and to
 * and from a Parcel after the base response fields.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailResponse extends BaseServiceResponse {

        	public static final Parcelable.Creator<AdDetailResponse> CREATOR =
		new Parcelable.Creator<AdDetailResponse>() {
			@Override
			public AdDetailResponse createFromParcel(final Parcel source) {
				return new AdDetailResponse(source);
			}

			@Override
			public AdDetailResponse[] newArray(final int size) {
				return new AdDetailResponse[size];
			}
		};

    private RichAdvertisement advertisement;

    public AdDetailResponse() {
        // Starts with an empty advertisement, so callers see a non-null value unless
        // setAdvertisement(null) or unparcelling replaces it.
        advertisement = new RichAdvertisement();
    }

    /**
     * Reads a presence flag and then the advertisement right after the base fields, matching writeToParcel's order.
     */
    protected AdDetailResponse(Parcel in) {
        super(in);
        advertisement = in.readByte() != 0 ? new RichAdvertisement(in) : null;
    }

    public void setAdvertisement(RichAdvertisement advertisement) {
        this.advertisement = advertisement;
    }


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject response =  super.toJsonPacket();
        // A null advertisement leaves the "ad" key out rather than writing a JSON null.
        if(advertisement!=null){
            response.put("ad", advertisement.toJsonPacket());
        }
        return response;
    }

    @Override
    public void fromJSonPacket(JSONObject response) throws JSONException {
        super.fromJSonPacket(response);

        // Without an "ad" key the current advertisement is kept, which for a fresh instance is the
        // empty default.
        if (response.has("ad")) {
            JSONObject adObject = response.getJSONObject("ad");
            RichAdvertisement advertisement = new RichAdvertisement();
            advertisement.fromJSonPacket(adObject);
            setAdvertisement(advertisement);
        }
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        super.writeToParcel(output, flags);
        // The 1/0 presence byte tells the reader whether advertisement fields follow; this order
        // must stay in step with the Parcel constructor.
        output.writeByte((byte) (advertisement != null ? 1 : 0));
        if(advertisement!=null){
            advertisement.writeToParcel(output, flags);
        }

    }
}
