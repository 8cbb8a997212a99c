/*
 * Gathers Marker objects from a service response, loaded from a JSON markers array or a Parcel, or
 * appended by callers. Each Marker handles its own conversion, and this class just loops over the
 * array. JSON loads add to the current list rather than replacing it.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMarkersResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListMarkersResponse> CREATOR = new Parcelable.Creator<ListMarkersResponse>()
    {
        @Override
        public ListMarkersResponse createFromParcel(Parcel parcel)
        {
            return new ListMarkersResponse(parcel);
        }

        @Override
        public ListMarkersResponse[] newArray(int i)
        {
            return new ListMarkersResponse[i];
        }
    };

    /**
     * Initialised at declaration, so the list is never null in any path here and the parcel
     * constructor fills it in place.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    public ListMarkersResponse()
    {
    }

    protected ListMarkersResponse(Parcel parcel)
    {
        super(parcel);
        parcel.readTypedList(markers, Marker.CREATOR);
    }

    /**
     * Returns the internal list itself, so edits by the caller affect what is later written to
     * JSON or a parcel.
     */
    public ArrayList<Marker> getMarkers()
    {
        return markers;
    }

    public void addMarker(Marker marker)
    {
        markers.add(marker);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // Markers are appended. Loading a packet of 4 markers twice leaves 8 entries.
        if (jsonObject.has("markers"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("markers");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Marker marker = new Marker();
                marker.fromJSonPacket(jsonArray.getJSONObject(i));
                markers.add(marker);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // With no markers the key is left out instead of written as an empty array.
        if (!markers.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            for (Marker marker : markers)
            {
                jsonArray.put(marker.toJsonPacket());
            }
            jsonObject.put("markers", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        // Written after the base fields; the parcel constructor reads it back in the same
        // position.
        parcel.writeTypedList(markers);
    }
}
