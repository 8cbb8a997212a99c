/*
 * Holds a category-exploration user event and converts it to and from a flat JSONObject. Callers
 * fill the fields through setters. toJsonPacket then writes "action" on every call, and writes
 * each of the other four keys only when its value is non-empty. fromJSonPacket reads the same keys
 * back and leaves null for any that are absent. The event and schema names are the name() of
 * constants in LogshedConstants.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreCategoryLog extends UserLogEvent {
    private String action;
    private String categoryId;

    private String category;
    private String display;
    private String displayScreen;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public String getEventName() {
        // name() returns the constant's declared identifier, so the event name is the text
        // EXPLORE_CATEGORY.
        return LogshedConstants.EventName.EXPLORE_CATEGORY.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.ExploreCategory.name();
    }

    public void setDisplayScreen(String displayScreen){
        this.displayScreen = displayScreen;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // A null action still produces the key with an empty string, so the packet always carries
        // "action".
        if (action != null) {
            packet.put("action", action);
        } else {
            packet.put("action","");
        }

        // Null or empty optional values are left out rather than written as empty. When
        // fromJSonPacket reads such a packet, those keys are missing and the fields come back
        // null, so an empty string does not round-trip.
        if (categoryId!=null && !categoryId.isEmpty()) {
            packet.put("category_id", categoryId);
        }

        if (category!=null && !category.isEmpty()) {
            packet.put("category", category);
        }

        if (display!=null && !display.isEmpty()) {
            packet.put("display", display);
        }

        if (displayScreen!=null&&!displayScreen.isEmpty()){
            packet.put("display_screen", displayScreen);
        }


        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        // has() guards each read because getString throws JSONException for a missing key.
        action = object.has("action") ? object.getString("action") : null;
        category = object.has("category")?object.getString("category"):null;
        categoryId = object.has("category_id") ? object.getString("category_id") : null;
        display = object.has("display") ? object.getString("display") : null;
        displayScreen = object.has("display_screen")?object.getString("display_screen"):null;
    }
}
