/*
 * Builds a request that selects markers by marker id, marker type and label, and converts it to
 * JSON and to a Parcel. JSON gets an empty string for every null field. The parcel writes strings
 * as they are but writes the enum as its name, or an empty string when null, and the reading
 * constructor restores it in the same order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListMarkersRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListMarkersRequest> CREATOR = new Parcelable.Creator<ListMarkersRequest>()
    {
        @Override
        public ListMarkersRequest createFromParcel(Parcel parcel)
        {
            return new ListMarkersRequest(parcel);
        }

        @Override
        public ListMarkersRequest[] newArray(int i)
        {
            return new ListMarkersRequest[i];
        }
    };

    private String markerId;
    private MarkerType markerType;
    private String label;

    public ListMarkersRequest()
    {
    }

    public String getMarkerId()
    {
        return markerId;
    }

    public MarkerType getMarkerType()
    {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType)
    {
        this.markerType = markerType;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // All three keys are always sent; null becomes "".
        jsonObject.put("marker_id", markerId != null ? markerId : "");
        jsonObject.put("marker_type", markerType != null ? markerType.name() : "");
        jsonObject.put("label", label != null ? label : "");

        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(markerId);
        // An empty string stands for a null marker type so the reader can tell it apart from a
        // real constant name.
        dest.writeString(markerType != null ? markerType.name() : "");
        dest.writeString(label);
    }

    protected ListMarkersRequest(Parcel in)
    {
        super(in);
        markerId = in.readString();
        // Any non-empty name that is not a MarkerType constant makes valueOf throw
        // IllegalArgumentException, and the parcel read fails at that point.
        String enumType = in.readString();
        if (!enumType.isEmpty())
        {
            markerType = MarkerType.valueOf(enumType);
        }
        // Read last, matching the last writeString in writeToParcel.
        label = in.readString();
    }
}
