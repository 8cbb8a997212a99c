/*
 * Collects the Item objects returned by a service response. It fills them from a JSON items array
 * or from a Parcel, and also lets callers append items directly. Each Item converts itself, so
 * this class only iterates and delegates. A JSON load appends to the existing list instead of
 * replacing it.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemsResponse extends BaseServiceResponse
{
    public static final Parcelable.Creator<ListItemsResponse> CREATOR = new Parcelable.Creator<ListItemsResponse>()
    {
        @Override
        public ListItemsResponse createFromParcel(Parcel parcel)
        {
            return new ListItemsResponse(parcel);
        }

        @Override
        public ListItemsResponse[] newArray(int i)
        {
            return new ListItemsResponse[i];
        }
    };

    /**
     * Created at declaration, so the list is never null and the parcel constructor can fill it
     * directly.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    public ListItemsResponse()
    {
    }

    protected ListItemsResponse(Parcel parcel)
    {
        super(parcel);
        parcel.readTypedList(items, Item.CREATOR);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in later serialisation.
     */
    public ArrayList<Item> getItems()
    {
        return items;
    }

    public void addItem(Item item)
    {
        items.add(item);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        super.fromJSonPacket(jsonObject);
        // Parsed items are added after any already present. For example, loading a packet with 2
        // items into a response holding 3 leaves 5.
        if (jsonObject.has("items"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Item item = new Item();
                item.fromJSonPacket(jsonArray.getJSONObject(i));
                items.add(item);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = super.toJsonPacket();
        // An empty list omits the items key from the JSON.
        if (!items.isEmpty())
        {
            JSONArray jsonArray = new JSONArray();
            for (Item item : items)
            {
                jsonArray.put(item.toJsonPacket());
            }
            jsonObject.put("items", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(items);
    }
}
