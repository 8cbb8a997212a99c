/*
 * Describes one intent as a category, an action, an entity and an optional item, and converts it
 * to and from JSON. Each enum carries a lowercase wire value that toString returns and fromValue
 * looks up again through a static map built once when the enum loads. Serialization nests the
 * entity and item objects; deserialization fills a blank instance through the private setters, so
 * the no-argument constructor serves only that path. JSON errors are printed and give null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Intent {
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_ACTION = "action";
    private static final String KEY_ENTITY = "entity";
    private static final String KEY_ITEM = "item";

    private Category category;
    private Action action;
    private Entity entity;
    private Item item;

    public enum Category {
        DESTINATION("destination"),
        CAR_POSITION("car_position");

        private final String value;
        /**
         * Filled in the static block from each constant's wire value, so fromValue is a single map
         * lookup.
         */
        private static Map<String, Category> constants = new HashMap<String, Category>();

        static {
            for (Category c : values()) {
                constants.put(c.value, c);
            }
        }

        private Category(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException carrying the unknown string; the deserializers catch
         * only JSONException, so this reaches their caller instead of becoming null.
         */
        public static Category fromValue(String value) {
            Category constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    public enum Action {
        NULL("null"), DISPLAY("display"),
        PLAN("plan"), NAVIGATE("navigate"),
        DELAYED_DISPLAY("delayed_display");

        private final String value;
        private static Map<String, Action> constants = new HashMap<String, Action>();

        static {
            for (Action c : values()) {
                constants.put(c.value, c);
            }
        }

        private Action(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public static Action fromValue(String value) {
            Action constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    /**
     * Leaves item null, and serializeToJSONObject then omits the item key.
     */
    public Intent(Category category, Action action, Entity entity) {
        this.category = category;
        this.action = action;
        this.entity = entity;
    }

    public Intent(Category category, Action action, Entity entity, Item item) {
        this.category = category;
        this.action = action;
        this.entity = entity;
        this.item = item;
    }

    private Intent() {
    }

    public Category getCategory() {
        return category;
    }

    private void setCategory(Category category) {
        this.category = category;
    }

    public Action getAction() {
        return action;
    }

    private void setAction(Action action) {
        this.action = action;
    }

    public Entity getEntity() {
        return entity;
    }

    private void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Delegates to serialize, so it can return null when the JSON cannot be built.
     */
    @Override
    public String toString() {
        return serialize();
    }

    JSONObject serializeToJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Entity is written unconditionally while item is guarded, so entity is the required
            // part of the record.
            jsonObject.put(KEY_CATEGORY, category);
            jsonObject.put(KEY_ACTION, action);
            jsonObject.put(KEY_ENTITY, entity.serializeToJSONObject());
            if (item != null) {
                jsonObject.put(KEY_ITEM, item.serializeToJSONObject());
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

    /**
     * category, action and entity must all be present, and item is read only if its key exists. An
     * unknown category or action string fails in fromValue rather than returning null.
     */
    static Intent deserializeFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            Intent intent = new Intent();
            intent.setCategory(Category.fromValue(jsonObject.getString(KEY_CATEGORY)));
            intent.setAction(Action.fromValue(jsonObject.getString(KEY_ACTION)));
            intent.setEntity(Entity.deserializeFromJSONObject(jsonObject.getJSONObject(KEY_ENTITY)));
            if (jsonObject.has(KEY_ITEM)) {
                intent.setItem(Item.deserializeFromJSONObject(jsonObject.getJSONObject(KEY_ITEM)));
            }
            return intent;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Intent deserialize(String serializedString) {
        // Null or empty text returns null before any parsing.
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
}
