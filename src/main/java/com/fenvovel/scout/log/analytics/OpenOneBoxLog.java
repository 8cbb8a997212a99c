/*
 * Records an opening of the one-box with a click action and the screen it came from, for the
 * OPEN_ONEBOX event. Both keys are always written, as empty strings when unset. A null object
 * passed to fromJSonPacket leaves the fields unchanged.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOneBoxLog extends UserLogEvent {
    private LogshedConstants.ClickActionType action;
    private String displayScreen;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        if (action != null) {
            packet.put("action", action.toString());
        } else {
            packet.put("action", "");
        }
        // The empty default is stored back into the field, so the object keeps "" after
        // serializing.
        if (displayScreen == null) {
            displayScreen = "";
        }
        packet.put("display_screen", displayScreen);
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        if (object!=null) {
            // valueOf throws IllegalArgumentException when the stored action text is not a
            // ClickActionType constant name.
            action = object.has("action") ? LogshedConstants.ClickActionType.valueOf(object.getString("action")) : null;
            displayScreen = object.has("display_screen")?object.getString("display_screen"):null;
        }
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.OPEN_ONEBOX.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.OpenOnebox.name();
    }

}
