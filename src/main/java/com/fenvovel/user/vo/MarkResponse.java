/*
 * Carries the item that a mark operation returned, parsed from the JSON "marked_item" object,
 * written back under that key when present, and copied through a Parcel after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkResponse extends BaseServiceResponse {

    private Item markedItem;

    public MarkResponse() {
    }

    public Item getMarkedItem() {
        return markedItem;
    }

    public void setMarkedItem(Item markedItem) {
        this.markedItem = markedItem;
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        // A missing key leaves markedItem as it was; a present key always replaces it with a newly
        // parsed Item.
        if (packet.has("marked_item")) {
            this.markedItem = new Item();
            this.markedItem.fromJSonPacket(packet.getJSONObject("marked_item"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A null item leaves out "marked_item" instead of writing a placeholder.
        if (this.markedItem != null) {
            jsonPacket.put("marked_item", markedItem.toJsonPacket());
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.markedItem, flags);
    }

    protected MarkResponse(Parcel in) {
        super(in);
        // Uses Item's class loader so that readParcelable can resolve the class recorded by
        // writeParcelable; a null written there comes back as null.
        this.markedItem = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarkResponse> CREATOR = new Parcelable.Creator<MarkResponse>() {
        @Override
        public MarkResponse createFromParcel(Parcel source) {
            return new MarkResponse(source);
        }

        @Override
        public MarkResponse[] newArray(int size) {
            return new MarkResponse[size];
        }
    };
}
