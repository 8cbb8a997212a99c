/*
 * Describes a search along a driving route, narrowed by category and brand, and turns it into a
 * JSON body or a Parcel. toJsonPacket writes the fields along with two source names taken from the
 * shared entity service config at call time, and adds the route only when it is set. writeToParcel
 * and the protected Parcel constructor form a pair that must handle the seven fields in exactly
 * the same order.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.foundation.vo.BaseServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingSearchRequest extends BaseServiceRequest {
    private String category;
    private String brand;
    private String lang;
    /**
     * Sent under the key "rid", the same key DrivingSearchResponse reads its requestId from.
     */
    private String requestId;
    private SearchRoute route = new SearchRoute();
    private int offset;
    private int limit;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json removes a key whose value is null, so an unset category, brand, lang or
        // requestId simply does not appear in the packet.
        jsonObject.put("category", category);
        jsonObject.put("brand", brand);
        jsonObject.put("lang", lang);
        jsonObject.put("rid", requestId);
        String entitySource = EntityServiceManager.getInstance().getConfig().getProperty("service.entity.entity.source", "");
        jsonObject.put("entity_source", entitySource);
        String geoSource = EntityServiceManager.getInstance().getConfig().getProperty("service.entity.geo.source", "");
        jsonObject.put("geo_source", geoSource);
        if (this.route != null) {
            JSONObject routeJson = this.route.toJsonPacket();
            jsonObject.put("route", routeJson);
        }
        jsonObject.put("offset", offset);
        jsonObject.put("limit", limit);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.brand);
        dest.writeString(this.lang);
        dest.writeString(this.requestId);
        dest.writeParcelable(this.route, flags);
        dest.writeInt(this.offset);
        dest.writeInt(this.limit);
    }

    public DrivingSearchRequest() {
    }

    protected DrivingSearchRequest(Parcel in) {
        this.category = in.readString();
        this.brand = in.readString();
        this.lang = in.readString();
        this.requestId = in.readString();
        // The route is written with writeParcelable, so a null route comes back as null.
        this.route = in.readParcelable(SearchRoute.class.getClassLoader());
        this.offset = in.readInt();
        this.limit = in.readInt();
    }

    public static final Parcelable.Creator<DrivingSearchRequest> CREATOR = new Parcelable.Creator<DrivingSearchRequest>() {
        @Override
        public DrivingSearchRequest createFromParcel(Parcel source) {
            return new DrivingSearchRequest(source);
        }

        @Override
        public DrivingSearchRequest[] newArray(int size) {
            return new DrivingSearchRequest[size];
        }
    };
}
