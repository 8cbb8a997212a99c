/*
 * Carries one favorite like or unlike event and converts it to and from a JSON packet: what
 * triggered it, the screen shown, the entity id, and an optional distance and search id. The
 * constructor's defaults are the same values fromJSonPacket uses when an enum key is missing.
 * Optional fields left null are omitted from the packet.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavoriteLog extends UserLogEvent {

    public enum AddFavoriteTrigger {
        NAV_END,
        PLACE_DETAILS,
        VR,
        FAVORITES
    }

    public enum AddFavoriteAction {
        LIKE,
        UNLIKE
    }

    public enum AddFavoritedDisplayScreen {
        NAVIGATION,
        PLACE_DETAILS,
        VR,
        FAVORITES
    }


    private AddFavoriteTrigger trigger;
    private AddFavoriteAction action;
    private AddFavoritedDisplayScreen displayScreen;
    private String searchId = null;
    /**
     * Boxed so that an unset distance, which is left out of the packet, differs from a distance of
     * 0.
     */
    private Double distance = null;
    private String entityId;

    public AddFavoriteLog() {
        // toJsonPacket writes this empty entity id default as JSON null.
        entityId = "";
        displayScreen = AddFavoritedDisplayScreen.NAVIGATION;
        action = AddFavoriteAction.LIKE;
        trigger = AddFavoriteTrigger.NAV_END;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.ADD_FAVORITE.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.AddFavorite.name();
    }

    public void setTrigger(AddFavoriteTrigger trigger) {
        this.trigger = trigger;
    }

    public void setAction(AddFavoriteAction action) {
        this.action = action;
    }

    public void setDisplayScreen(AddFavoritedDisplayScreen displayScreen) {
        this.displayScreen = displayScreen;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Null enums are written as empty strings; set enums go out as their constant names.
        if (trigger != null) {
            jsonObject.put("trigger", trigger.toString());
        } else {
            jsonObject.put("trigger", "");
        }

        if (action != null) {
            jsonObject.put("action", action.toString());
        } else {
            jsonObject.put("action", "");
        }


        if (displayScreen != null) {
            jsonObject.put("display_screen", displayScreen.toString());
        } else {
            jsonObject.put("display_screen", "");
        }

        if (entityId == null || entityId.length() == 0) {
            jsonObject.put("entity_id", JSONObject.NULL);
        } else {
            // Newlines are removed from the field itself, so the stored id changes too; an id of
            // ab, newline, cd is both sent and kept as abcd.
            if (entityId.contains("\n")) {
                entityId = entityId.replace("\n", "");
            }
            jsonObject.put("entity_id", entityId);

        }


        if (distance != null) {
            jsonObject.put("distance", distance);
        }

        if (searchId != null && !searchId.isEmpty()) {
            jsonObject.put("search_id", searchId);
        }

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing enum key falls back to the constructor default, but a present value must
            // be an exact constant name, or valueOf throws IllegalArgumentException.
            trigger = jsonObject.has("trigger") ? AddFavoriteTrigger.valueOf(jsonObject.getString("trigger")) : AddFavoriteTrigger.NAV_END;
            action = jsonObject.has("action") ? AddFavoriteAction.valueOf(jsonObject.getString("action")) : AddFavoriteAction.LIKE;
            displayScreen = jsonObject.has("display_screen") ? AddFavoritedDisplayScreen.valueOf(jsonObject.getString("display_screen")) : AddFavoritedDisplayScreen.NAVIGATION;
            // A missing or JSON null entity id becomes null here, not the empty string the
            // constructor sets; toJsonPacket writes both as JSON null.
            entityId = jsonObject.has("entity_id") && !jsonObject.isNull("entity_id") ? jsonObject.getString("entity_id") : null;
            // The distance is read as a string and then parsed, so a stored number 2.5 comes back
            // as 2.5, and a non-numeric string throws NumberFormatException.
            distance = jsonObject.has("distance") ? Double.valueOf(jsonObject.getString("distance")) : null;
            searchId = jsonObject.has("search_id") ? jsonObject.getString("search_id") : null;
        }
    }
}
