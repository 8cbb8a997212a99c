/*
 * Wraps a service response that may return the Item that was unmarked. The item is optional in
 * every form. JSON carries it under unmarked_item only when it is set, and the Parcel stores it
 * after the base fields, possibly as null.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UnmarkResponse extends BaseServiceResponse {

    private Item unmarkedItem;

    public UnmarkResponse() { }

    public Item getUnmarkedItem() {
        return unmarkedItem;
    }

    public void setUnmarkedItem(Item unmarkedItem) {
        this.unmarkedItem = unmarkedItem;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        // When the key is absent, the previous item is kept, not cleared.
        if(jsonObject.has("unmarked_item")){
            unmarkedItem = new Item();
            unmarkedItem.fromJSonPacket(jsonObject.getJSONObject("unmarked_item"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        if(unmarkedItem != null){
            jsonObject.put("unmarked_item", unmarkedItem.toJsonPacket());
        }

        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable accepts null, and the matching readParcelable then returns null, so an
        // absent item comes back as absent.
        dest.writeParcelable(this.unmarkedItem, flags);
    }

    protected UnmarkResponse(Parcel in) {
        super(in);

        // Item's class loader is passed so that the nested parcelable can be instantiated when it
        // is read.
        this.unmarkedItem = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnmarkResponse> CREATOR = new Parcelable.Creator<UnmarkResponse>() {
        @Override
        public UnmarkResponse createFromParcel(Parcel source) {
            return new UnmarkResponse(source);
        }

        @Override
        public UnmarkResponse[] newArray(int size) {
            return new UnmarkResponse[size];
        }
    };
}
