/*
 * Builds a request that looks items up by item id, item type, marker id, marker type, correlation
 * id and name, and serialises it to JSON and to a Parcel. In JSON every null field becomes an
 * empty string. In the parcel only the two enums are mapped that way, and the reading constructor
 * turns an empty string back into a null enum. Fields must be read in exactly the order
 * writeToParcel writes them, after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItemsRequest extends BaseUserRequest
{
    public static final Parcelable.Creator<ListItemsRequest> CREATOR = new Parcelable.Creator<ListItemsRequest>()
    {
        @Override
        public ListItemsRequest createFromParcel(Parcel parcel)
        {
            return new ListItemsRequest(parcel);
        }

        @Override
        public ListItemsRequest[] newArray(int i)
        {
            return new ListItemsRequest[i];
        }
    };

    private String correlationId;
    private String itemId;
    private ItemType itemType;
    private String markerId;
    private MarkerType markerType;
    private String name;

    public ListItemsRequest()
    {
    }

    public String getCorrelationId()
    {
        return correlationId;
    }

    public void setCorrelationId(String correlationId)
    {
        this.correlationId = correlationId;
    }

    public String getItemId()
    {
        return itemId;
    }

    public ItemType getItemType()
    {
        return itemType;
    }

    public void setItemType(ItemType itemType)
    {
        this.itemType = itemType;
    }

    public String getMarkerId()
    {
        return markerId;
    }

    public void setMarkerId(String markerId)
    {
        this.markerId = markerId;
    }

    public MarkerType getMarkerType()
    {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType)
    {
        this.markerType = markerType;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // Every key is always present. A null value is sent as an empty string instead of being
        // dropped.
        jsonObject.put("item_id", itemId != null ? itemId : "");
        jsonObject.put("correlation_id", correlationId != null ? correlationId : "");
        // Enums are sent by constant name via name(), so renaming a constant changes the value on
        // the wire.
        jsonObject.put("item_type", itemType != null ? itemType.name() : "");
        jsonObject.put("marker_id", markerId != null ? markerId : "");
        jsonObject.put("marker_type", markerType != null ? markerType.name() : "");
        jsonObject.put("name", name != null ? name : "");

        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(correlationId);
        dest.writeString(itemId);
        // The enum is written by name, and an empty string marks null so the reader can restore
        // it. Plain strings go through writeString, which keeps null as null.
        dest.writeString(itemType != null ? itemType.name() : "");
        dest.writeString(markerId);
        dest.writeString(markerType != null ? markerType.name() : "");
        dest.writeString(name);
    }

    protected ListItemsRequest(Parcel in)
    {
        super(in);
        correlationId = in.readString();
        itemId = in.readString();
        // Reads the item type name. An empty string means no type was set. Any other text must
        // match a constant name exactly, or valueOf throws IllegalArgumentException.
        String enumType = in.readString();
        if (!enumType.isEmpty())
        {
            itemType = ItemType.valueOf(enumType);
        }
        markerId = in.readString();
        // The same local is reused for the marker type, which sits between markerId and name in
        // the parcel.
        enumType = in.readString();
        if (!enumType.isEmpty())
        {
            markerType = MarkerType.valueOf(enumType);
        }
        name = in.readString();
    }
}
