/*
 * Records one mark on an item, giving the marker id, the time it was placed and whether it was
 * removed, and converts it to and from JSON. All three fields are always written and all three are
 * required when reading, so a mark missing any key fails to decode and yields null. equals and
 * hashCode cover the same three fields, so marks compare by value inside Item's lists.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class ItemMark {
    private static final String KEY_IS_REMOVED = "is_removed";
    private static final String KEY_MARKED_UTC_TIMESTAMP = "marked_utc_timestamp";
    private static final String KEY_MARKER_ID = "marker_id";

    private boolean isRemoved;
    private long markedUtcTimestamp;
    private String markerId;

    public ItemMark(String markerId, long markedUtcTimestamp, boolean isRemoved) {
        this.markerId = markerId;
        this.markedUtcTimestamp = markedUtcTimestamp;
        this.isRemoved = isRemoved;
    }

    private ItemMark() {
    }

    public boolean isIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public long getMarkedUtcTimestamp() {
        return markedUtcTimestamp;
    }

    public void setMarkedUtcTimestamp(long markedUtcTimestamp) {
        this.markedUtcTimestamp = markedUtcTimestamp;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public String toString() {
        return serialize();
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof ItemMark) == false) {
            return false;
        }
        ItemMark mark = (ItemMark) o;
        if (this.isRemoved != mark.isRemoved) {
            return false;
        }
        if (this.markedUtcTimestamp != mark.markedUtcTimestamp) {
            return false;
        }
        // markerId is compared by calling equals on this mark's value, so it is expected to be
        // non-null here, whereas hashCode tolerates null.
        if (this.markerId.equals(mark.markerId) == false) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with 1 or 0 for the flag, then folds in the timestamp halves and the marker id
        // with the multiplier 31.
        int result = isRemoved ? 1 : 0;
        result = 31 * result + (int) (markedUtcTimestamp ^ (markedUtcTimestamp >>> 32));
        result = 31 * result + (markerId != null ? markerId.hashCode() : 0);
        return result;
    }

    /**
     * A JSONException from any getter is printed and turns into null, and Item's decoder then
     * skips that mark.
     */
    static ItemMark deserializeFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            ItemMark mark = new ItemMark();
            mark.setIsRemoved(jsonObject.getBoolean(KEY_IS_REMOVED));
            mark.setMarkedUtcTimestamp(jsonObject.getLong(KEY_MARKED_UTC_TIMESTAMP));
            mark.setMarkerId(jsonObject.getString(KEY_MARKER_ID));
            return mark;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ItemMark deserialize(String serializedString) {
        // Null or empty text returns null before parsing.
        if (serializedString == null || serializedString.length() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serializedString);
            return deserializeFromJSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keys are the same fixed names deserializeFromJSONObject reads, so both sides must change
     * together.
     */
    public JSONObject serializeToJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IS_REMOVED, isRemoved);
            jsonObject.put(KEY_MARKED_UTC_TIMESTAMP, markedUtcTimestamp);
            jsonObject.put(KEY_MARKER_ID, markerId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    public String serialize() {
        String result = null;
        JSONObject jsonObject = serializeToJSONObject();
        if (jsonObject != null) {
            result = jsonObject.toString();
        }
        return result;
    }
}
