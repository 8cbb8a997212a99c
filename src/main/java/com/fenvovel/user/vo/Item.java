/*
 * Models an item with identity, name and metadata fields plus two separate marker lists, one for
 * system markers and one for user markers, and converts it to and from JSON and a Parcel.
 * addMarker merges by marker id, ignoring case, and updates the timestamp and removal flag of a
 * match instead of appending. fromJSonPacket sends parsed markers through the same merge.
 * getMarksOfType hands out the live lists, so caller changes show up in later serialization.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item implements JsonPacket {

    private String itemId;

    private ItemType type;

    private String correlationId;

    private String name;

    private String metadata;

    private long modifiedUtcTimestamp;

    /**
     * Final and created once; the Parcel constructor and fromJSonPacket fill these lists in place
     * rather than replacing them.
     */
    private final ArrayList<ItemMarker> systemMarkers = new ArrayList<>();

    private final ArrayList<ItemMarker> userMarkers = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * A null or empty string leaves the type unchanged; any other text must be an exact ItemType
     * constant name, or valueOf throws IllegalArgumentException.
     */
    public void setType(String itemType) {
        if (null != itemType && !itemType.isEmpty())
            setType(ItemType.valueOf(itemType));
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public long getModifiedUtcTimestamp() {
        return modifiedUtcTimestamp;
    }

    public void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes this item; any type
     * other than USER selects the system list.
     */
    public ArrayList<ItemMarker> getMarksOfType(MarkerType markerType) {
        switch (markerType) {
            case USER:
                return userMarkers;
            case SYSTEM:
                return systemMarkers;
            default:
                return systemMarkers;
        }
    }


    /**
     * Matching ignores case, so "Tag1" updates an existing "tag1" in place and the passed object
     * is not added; the result is true whether the marker was added or merged.
     */
    public boolean addMarker(ItemMarker marker, MarkerType markerType) {
        ArrayList<ItemMarker> markers = getMarksOfType(markerType);
        boolean doesntExists = true;

        Iterator<ItemMarker> itr = markers.iterator();
        while (itr.hasNext()) {
            ItemMarker iMarker = itr.next();
            if (iMarker.getMarkerId().equalsIgnoreCase(marker.getMarkerId())) {
                iMarker.setModifiedUtcTimestamp(marker.getModifiedUtcTimestamp());
                iMarker.setRemoved(marker.isRemoved());
                doesntExists = false;
                break;
            }
        }
        if (doesntExists)
            markers.add(marker);

        return true;
    }

    /**
     * Wraps a Marker in a fresh, non-removed ItemMarker stamped with the current time in
     * milliseconds and files it under the marker's own type.
     */
    public boolean addMarker(Marker marker) {
        ItemMarker mark = new ItemMarker();
        mark.setModifiedUtcTimestamp(System.currentTimeMillis());
        mark.setMarkerId(marker.getMarkerId());
        mark.setRemoved(false);
        return addMarker(mark, marker.getMarkerType());
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {

        itemId = json.has("item_id") ? json.getString("item_id") : null;
        // Three cases: no "type" key gives ItemType.ENTITY, an empty string gives null (the value
        // toJsonPacket writes for a null type), and any other value must be a constant name.
        type = !json.has("type") ? ItemType.ENTITY : json.getString("type").isEmpty() ? null : ItemType.valueOf(json.getString("type"));
        this.correlationId = json.has("correlation_id") ? json.getString("correlation_id") : null;
        this.name = json.has("name") ? json.getString("name") : null;
        this.metadata = json.has("metadata") ? json.getString("metadata") : null;
        // Unlike Invitation, absent keys here reset the field to null or 0 instead of keeping the
        // old value.
        this.modifiedUtcTimestamp = json.has("modified_utc_timestamp") ? json.getLong("modified_utc_timestamp") : 0;

        // The marker lists are not cleared first, so parsing merges with the markers already held;
        // a repeated id within the array updates the earlier entry instead of adding a second one.
        if (json.has("system_marks")) {
            JSONArray systemMarksArray = json.getJSONArray("system_marks");
            for (int counter = 0; counter < systemMarksArray.length(); counter++) {
                ItemMarker systemMark = new ItemMarker();
                systemMark.fromJSonPacket(systemMarksArray.getJSONObject(counter));
                addMarker(systemMark, MarkerType.SYSTEM);
            }
        }
        if (json.has("user_marks")) {
            JSONArray systemUserArray = json.getJSONArray("user_marks");
            for (int counter = 0; counter < systemUserArray.length(); counter++) {
                ItemMarker systemUser = new ItemMarker();
                systemUser.fromJSonPacket(systemUserArray.getJSONObject(counter));
                addMarker(systemUser, MarkerType.USER);
            }
        }
    }

    public boolean hasNoMarkers() {
        return systemMarkers.size() == 0 && userMarkers.size() == 0;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject itemJSON = new JSONObject();
        itemJSON.put("item_id", itemId);
        // A null type is written as "", which fromJSonPacket reads back as null.
        itemJSON.put("type", type == null ? "" : type.name());
        itemJSON.put("correlation_id", correlationId);
        itemJSON.put("name", name);
        itemJSON.put("metadata", metadata);
        itemJSON.put("modified_utc_timestamp", modifiedUtcTimestamp);
        // Empty marker lists are omitted, and fromJSonPacket leaves the lists as they are when
        // those keys are absent.
        if (!systemMarkers.isEmpty()) {
            JSONArray systemMarkerJSONArray = new JSONArray();
            for (ItemMarker itemMarker : systemMarkers) {
                systemMarkerJSONArray.put(itemMarker.toJsonPacket());
            }
            itemJSON.put("system_marks", systemMarkerJSONArray);
        }
        if (!userMarkers.isEmpty()) {
            JSONArray userMarkerJSONArray = new JSONArray();
            for (ItemMarker itemMarker : userMarkers) {
                userMarkerJSONArray.put(itemMarker.toJsonPacket());
            }
            itemJSON.put("user_marks", userMarkerJSONArray);
        }
        return itemJSON;
    }

    @Override
    public String toString() {
        try {
            return this.toJsonPacket().toString();
        } catch (JSONException e) {
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        // As in JSON, a null type is written as "", so the constructor can test isEmpty without a
        // null check.
        dest.writeString(this.type == null ? "" : this.type.name());
        dest.writeString(this.correlationId);
        dest.writeString(this.name);
        dest.writeString(this.metadata);
        dest.writeLong(this.modifiedUtcTimestamp);
        // System markers go before user markers, and the constructor reads them in that same
        // order.
        dest.writeTypedList(this.systemMarkers);
        dest.writeTypedList(this.userMarkers);
    }

    public Item() {
    }

    protected Item(Parcel in) {
        this.itemId = in.readString();
        String type = in.readString();
        if (!type.isEmpty())
            this.type = ItemType.valueOf(type);
        this.correlationId = in.readString();
        this.name = in.readString();
        this.metadata = in.readString();
        this.modifiedUtcTimestamp = in.readLong();
        // readTypedList fills the final lists directly, without the id merge that addMarker
        // applies.
        in.readTypedList(systemMarkers, ItemMarker.CREATOR);
        in.readTypedList(userMarkers, ItemMarker.CREATOR);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
