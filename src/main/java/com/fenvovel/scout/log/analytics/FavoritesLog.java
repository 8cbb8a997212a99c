/*
 * Records which screen a favorites action came from as a single "trigger" value, for the FAVORITES
 * event and the Favorites schema.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesLog extends UserLogEvent {
    public enum FavoritesTrigger {
        DASHBOARD,
        PLACE_DETAILS,
        VR
    }

    private FavoritesTrigger trigger;

    @Override
    public JSONObject toJsonPacket() {
        JSONObject packet = new JSONObject();
        try {
            // A null trigger reaches handleString as null, without calling toString on it. A
            // JSONException is only printed, so the method still returns the packet, possibly
            // empty.
            packet.put("trigger", handleString(trigger != null ? trigger.toString() : null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        // valueOf needs the stored text to match a constant name exactly, for example "VR", and
        // throws IllegalArgumentException otherwise.
        trigger = object.has("trigger") ? FavoritesTrigger.valueOf(object.getString("trigger")) : null;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.FAVORITES.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.Favorites.name();
    }

    public void setTrigger(FavoritesTrigger trigger) {
        this.trigger = trigger;
    }
}
