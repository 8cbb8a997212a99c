/*
 * Builds the request for a brand-filter search along a route and carries it between processes as a
 * Parcelable. toJsonPacket produces the wire form: the literal filter "brand", the route, the
 * paging values, and two source names read from the shared entity service config. writeToParcel
 * and the Parcel constructor must handle route, offset and limit in the same order.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.foundation.vo.BaseServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandSearchRequest extends BaseServiceRequest {
    /**
     * Starts as a new SearchRoute, so a fresh request sends a route object; the null check in
     * toJsonPacket drops the key only if the route is cleared.
     */
    private SearchRoute route = new SearchRoute();
    private int offset;
    private int limit;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject JSON = new JSONObject();
        JSON.put("filter", "brand");
        if (route != null) {
            JSON.put("route", route.toJsonPacket());
        }
        JSON.put("offset", offset);
        JSON.put("limit", limit);
        // Both source names are looked up in the config on every call and never stored, so they
        // appear only in the JSON and not in the parcel.
        String entitySource = EntityServiceManager.getInstance().getConfig().getProperty("service.entity.entity.source", "");
        JSON.put("entity_source", entitySource);
        String geoSource =EntityServiceManager.getInstance().getConfig().getProperty("service.entity.geo.source", "");
        JSON.put("geo_source", geoSource);
        return JSON;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.route, flags);
        dest.writeInt(this.offset);
        dest.writeInt(this.limit);
    }

    public BrandSearchRequest() {
    }

    protected BrandSearchRequest(Parcel in) {
        this.route = in.readParcelable(BrandSearchRequest.class.getClassLoader());
        this.offset = in.readInt();
        this.limit = in.readInt();
    }

    public static final Parcelable.Creator<BrandSearchRequest> CREATOR = new Parcelable.Creator<BrandSearchRequest>() {
        @Override
        public BrandSearchRequest createFromParcel(Parcel source) {
            return new BrandSearchRequest(source);
        }

        @Override
        public BrandSearchRequest[] newArray(int size) {
            return new BrandSearchRequest[size];
        }
    };
}
