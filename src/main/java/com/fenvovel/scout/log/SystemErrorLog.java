/*
 * Error event that writes an optional trigger and type as enum names under the event name
 * SYSTEM_ERROR and the schema SystemError, and restores both from such a packet.
 */
package com.fenvovel.scout.log;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemErrorLog extends UserLogEvent
{
    private LogshedConstants.SystemErrorTrigger trigger;
    private LogshedConstants.SystemErrorType type;

    @Override
    public String getEventName()
    {
        return LogshedConstants.EventName.SYSTEM_ERROR.name();
    }

    @Override
    public String getSchemaName()
    {
        return LogshedConstants.SchemaDefinition.SystemError.name();
    }

    public void setTrigger(LogshedConstants.SystemErrorTrigger trigger)
    {
        this.trigger = trigger;
    }

    public void setType(LogshedConstants.SystemErrorType type)
    {
        this.type = type;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // Unset fields are left out, so an event with neither field set yields an empty object.
        if(trigger != null)
        {
            jsonObject.put("trigger", trigger.name());
        }

        if(type != null)
        {
          jsonObject.put("type", type.name());
        }

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException
    {
        // An absent key resets the field to null, and a name that matches no constant makes
        // valueOf throw IllegalArgumentException. A packet holding only a trigger therefore
        // restores the trigger and clears the type.
        trigger = jsonObject.has("trigger") ? LogshedConstants.SystemErrorTrigger.valueOf(jsonObject.getString("trigger")) : null;
        type = jsonObject.has("type") ? LogshedConstants.SystemErrorType.valueOf(jsonObject.getString("type")) : null;
    }
}
