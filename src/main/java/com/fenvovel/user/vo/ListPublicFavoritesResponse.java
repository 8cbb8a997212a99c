/*
 * Carries the list of favorite entries returned by the service, read from and written to JSON
 * under the "favorites" key and copied through an Android Parcel. The Parcel constructor reads the
 * base fields and then the entry list, in the same order that writeToParcel writes them, and
 * CREATOR sends every Parcel rebuild through that constructor. When parsing JSON, new entries are
 * appended to whatever the list already holds.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPublicFavoritesResponse extends BaseServiceResponse {

    /**
     * Starts non-null so the Parcel constructor can fill it in place, because readTypedList needs
     * an existing list to fill.
     */
    private ArrayList<FavoriteEntry> favorites = new ArrayList<>();

    public ListPublicFavoritesResponse() {
    }

    /**
     * Field initializers run after super(parcel) returns, so the list already exists before the
     * typed list is read into it.
     */
    public ListPublicFavoritesResponse(Parcel parcel) {
        super(parcel);
        parcel.readTypedList(this.favorites, FavoriteEntry.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A null or empty list leaves out the "favorites" key entirely, rather than writing an
        // empty array.
        if (this.favorites != null && !this.favorites.isEmpty()) {
            JSONArray favoritesArray = new JSONArray();
            for (FavoriteEntry entry : this.favorites)
                favoritesArray.put(entry.toJsonPacket());
            jsonPacket.put("favorites", favoritesArray);
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the super call, because the Parcel constructor reads the base fields
        // first and then this list.
        dest.writeTypedList(this.favorites);
    }

    public static final Parcelable.Creator<ListPublicFavoritesResponse> CREATOR = new Parcelable.Creator<ListPublicFavoritesResponse>() {
        @Override
        public ListPublicFavoritesResponse createFromParcel(Parcel source) {
            return new ListPublicFavoritesResponse(source);
        }

        @Override
        public ListPublicFavoritesResponse[] newArray(int size) {
            return new ListPublicFavoritesResponse[size];
        }
    };

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        // If the key is missing, the list is left as it was; a non-array value or a non-object
        // element makes the parse throw JSONException.
        if (packet.has("favorites")) {
            JSONArray favoritesArray = packet.getJSONArray("favorites");
            for (int i = 0; i < favoritesArray.length(); i++) {
                FavoriteEntry entry = new FavoriteEntry();
                entry.fromJSonPacket(favoritesArray.getJSONObject(i));
                this.favorites.add(entry);
            }
        }
    }
}
