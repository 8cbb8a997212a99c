/*
 * Represents an item with a correlation id, name, type, modification timestamp, optional id and
 * metadata, and two ordered lists of marks, and converts it to and from JSON. Serialization writes
 * the required fields always and the optional ones only when non-empty; deserialization fills a
 * blank instance through private setters and decodes each mark with
 * ItemMark.deserializeFromJSONObject. equals compares every field including both mark lists in
 * order, while hashCode uses only the scalar fields, which still keeps equal items hashing alike.
 * JSON errors are printed and give null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Item {
    private static final String KEY_CORRELATION_ID = "correlation_id";
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_MODIFIED_UTC_TIMESTAMP = "modified_utc_timestamp";
    private static final String KEY_NAME = "name";
    private static final String KEY_SYSTEM_MARKS = "system_marks";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USER_MARKS = "user_marks";

    private String correlationId;
    /**
     * Written to JSON only when non-empty, so an empty string comes back as null after a round
     * trip, and equals then treats the two as different.
     */
    private String itemId;// optional
    private String metadata;// optional
    private long modifiedUtcTimestamp;
    private String name;
    /**
     * Starts as an empty list so equals and serialization can call size() directly; a decoded
     * empty or absent array leaves this default in place.
     */
    private List<ItemMark> systemMarks = new ArrayList<ItemMark>();// optional
    private Type type;
    private List<ItemMark> userMarks = new ArrayList<ItemMark>();// optional

    public enum Type {
        /**
         * Wire values are uppercase and match the constant names, unlike the lowercase values in
         * Intent's enums.
         */
        ENTITY("ENTITY"), ROUTE("ROUTE"), TRIP("TRIP");

        private final String value;
        private static Map<String, Type> constants = new HashMap<String, Type>();

        static {
            for (Type c : values()) {
                constants.put(c.value, c);
            }
        }

        private Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public static Type fromValue(String value) {
            Type constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    /**
     * Covers only the required fields; itemId, metadata and the mark lists are set afterwards
     * through the public setters.
     */
    public Item(String correlationId, long modifiedUtcTimestamp, String name, Type type) {
        this.correlationId = correlationId;
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
        this.name = name;
        this.type = type;
    }

    private Item() {
    }

    public String getCorrelationId() {
        return correlationId;
    }

    private void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    private void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public List<ItemMark> getSystemMarks() {
        return systemMarks;
    }

    /**
     * equals calls size() on both lists, so it expects a non-null list here.
     */
    public void setSystemMarks(List<ItemMark> systemMarks) {
        this.systemMarks = systemMarks;
    }

    public Type getType() {
        return type;
    }

    private void setType(Type type) {
        this.type = type;
    }

    public List<ItemMark> getUserMarks() {
        return userMarks;
    }

    public void setUserMarks(List<ItemMark> userMarks) {
        this.userMarks = userMarks;
    }

    @Override
    public String toString() {
        return serialize();
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null, since null is never an instance of Item.
        if ((o instanceof Item) == false) {
            return false;
        }
        Item item = (Item) o;
        // correlationId and name are compared by calling equals on this object's values, so these
        // two are expected to be set; itemId and metadata allow null on either side.
        if (this.correlationId.equals(item.correlationId) == false) {
            return false;
        }
        if (this.itemId == null ? item.itemId != null : this.itemId.equals(item.itemId) == false) {
            return false;
        }
        if (this.metadata == null ? item.metadata != null : this.metadata.equals(item.metadata) == false) {
            return false;
        }
        if (this.modifiedUtcTimestamp != item.modifiedUtcTimestamp) {
            return false;
        }

        if (this.name.equals(item.name) == false) {
            return false;
        }
        if (this.systemMarks.size() != item.systemMarks.size()) {
            return false;
        }
        // Marks are compared position by position with ItemMark.equals, so the same marks in a
        // different order make items unequal.
        for (int i = 0; i < this.systemMarks.size(); i++) {
            if (this.systemMarks.get(i).equals(item.systemMarks.get(i)) == false) {
                return false;
            }
        }
        if (this.type != item.type) {
            return false;
        }
        if (this.userMarks.size() != item.userMarks.size()) {
            return false;
        }
        for (int i = 0; i < this.userMarks.size(); i++) {
            if (this.userMarks.get(i).equals(item.userMarks.get(i)) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The mark lists are left out of the 31-multiplier combination, which is allowed because
        // items equal under equals also agree on every field used here.
        int result = correlationId == null ? 0 : correlationId.hashCode();
        result = 31 * result + (itemId == null ? 0 : itemId.hashCode());
        result = 31 * result + (metadata == null ? 0 : metadata.hashCode());
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves: for 0x0000000100000002 the
        // halves are 1 and 2, giving 3.
        result = 31 * result + (int) (modifiedUtcTimestamp ^ (modifiedUtcTimestamp >>> 32));
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    /**
     * correlation_id, modified_utc_timestamp, name and type are read without has() checks and so
     * are required; item_id, metadata and both mark arrays are optional.
     */
    static Item deserializeFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            Item item = new Item();
            item.setCorrelationId(jsonObject.getString(KEY_CORRELATION_ID));
            if (jsonObject.has(KEY_ITEM_ID)) {
                item.setItemId(jsonObject.getString(KEY_ITEM_ID));
            }

            if (jsonObject.has(KEY_METADATA)) {
                item.setMetadata(jsonObject.getString(KEY_METADATA));
            }
            item.setModifiedUtcTimestamp(jsonObject.getLong(KEY_MODIFIED_UTC_TIMESTAMP));
            item.setName(jsonObject.getString(KEY_NAME));
            if (jsonObject.has(KEY_SYSTEM_MARKS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(KEY_SYSTEM_MARKS);
                // An empty array keeps the default empty list; marks that decode to null are
                // dropped, so the list may be shorter than the array.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<ItemMark> systemMarks = new ArrayList<ItemMark>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemMark mark = ItemMark.deserializeFromJSONObject(jsonArray.getJSONObject(i));
                        if (mark != null) {
                            systemMarks.add(mark);
                        }
                    }
                    item.setSystemMarks(systemMarks);
                }
            }
            // An unknown type string raises IllegalArgumentException from fromValue, which is not
            // caught here.
            item.setType(Type.fromValue(jsonObject.getString(KEY_TYPE)));
            if (jsonObject.has(KEY_USER_MARKS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(KEY_USER_MARKS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<ItemMark> userMarks = new ArrayList<ItemMark>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemMark mark = ItemMark.deserializeFromJSONObject(jsonArray.getJSONObject(i));
                        if (mark != null) {
                            userMarks.add(mark);
                        }
                    }
                    item.setUserMarks(userMarks);
                }
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Item deserialize(String serializedString) {
        // Null or empty text returns null without parsing.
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

    JSONObject serializeToJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CORRELATION_ID, correlationId);
            if (itemId != null && itemId.length() > 0) {
                jsonObject.put(KEY_ITEM_ID, itemId);
            }
            if (metadata != null && metadata.length() > 0) {
                jsonObject.put(KEY_METADATA, metadata);
            }
            jsonObject.put(KEY_MODIFIED_UTC_TIMESTAMP, modifiedUtcTimestamp);
            jsonObject.put(KEY_NAME, name);
            // The null check lets a list set to null through setSystemMarks serialize without the
            // key.
            if (systemMarks != null && systemMarks.size() > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < systemMarks.size(); i++) {
                    arr.put(systemMarks.get(i).serializeToJSONObject());
                }
                jsonObject.put(KEY_SYSTEM_MARKS, arr);
            }
            jsonObject.put(KEY_TYPE, type);
            if (userMarks != null && userMarks.size() > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < userMarks.size(); i++) {
                    arr.put(userMarks.get(i).serializeToJSONObject());
                }
                jsonObject.put(KEY_USER_MARKS, arr);
            }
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
