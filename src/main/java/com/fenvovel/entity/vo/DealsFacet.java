/*
 * Groups a deal count with a list of DealsDetail entries and parcels both; the count is stored on
 * its own, not derived from the list size.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsFacet implements JsonPacket {
    private int dealCount;
    private ArrayList<DealsDetail> deals = new ArrayList<>();

    public DealsFacet() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return new JSONObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dealCount);
        // The count is written before the list, so the reader takes it first, then rebuilds the
        // list with DealsDetail.CREATOR.
        dest.writeTypedList(this.deals);
    }

    protected DealsFacet(Parcel in) {
        this.dealCount = in.readInt();
        // Fills the field's initial empty list in place, which relies on the field initializer
        // having created that list.
        in.readTypedList(this.deals, DealsDetail.CREATOR);
    }

    public static final Parcelable.Creator<DealsFacet> CREATOR = new Parcelable.Creator<DealsFacet>() {
        @Override
        public DealsFacet createFromParcel(Parcel source) {
            return new DealsFacet(source);
        }

        @Override
        public DealsFacet[] newArray(int size) {
            return new DealsFacet[size];
        }
    };
}
