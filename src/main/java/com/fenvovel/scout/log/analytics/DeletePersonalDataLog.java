/*
 * Records a deletion of either favorites or recents, chosen by the constructor flag, which picks
 * both the event name and the schema name. The packet holds the action, the number of listed items
 * and an optional status.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePersonalDataLog extends UserLogEvent {

    private LogshedConstants.PersonalDataActionType action;
    private int numberOfList;
    private LogshedConstants.StatusType status;
    private boolean isFavorite = false;

    /**
     * The flag can only be set here, so an instance stays a favorite or a recent deletion for its
     * lifetime.
     */
    public DeletePersonalDataLog(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setAction(LogshedConstants.PersonalDataActionType action) {
        this.action = action;
    }

    public void setNumberOfList(int numberOfList) {
        this.numberOfList = numberOfList;
    }

    public void setStatus(LogshedConstants.StatusType status) {
        this.status = status;
    }

    @Override
    public String getEventName() {
        if (isFavorite) {
            return LogshedConstants.EventName.DELETE_FAVORITE.name();
        } else {
            return LogshedConstants.EventName.DELETE_RECENT.name();
        }

    }

    @Override
    public String getSchemaName() {
        if (isFavorite) {
            return LogshedConstants.SchemaDefinition.DeleteFavorite.name();
        } else {
            return LogshedConstants.SchemaDefinition.DeleteRecent.name();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (action != null) {
            jsonObject.put("action", action.toString());
        } else {
            // A null action is written as an empty string, so the action key is always present.
            jsonObject.put("action", "");
        }
        // Always written, so an unset count goes out as 0.
        jsonObject.put("number_of_listed_items", numberOfList);

        // A null status leaves the key out, and a missing key is read back as null.
        if (status != null) {
            jsonObject.put("status", status.toString());
        }
        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing keys, and an empty action, reset the fields to null or 0. Other present names
            // must match enum constants exactly, or valueOf throws IllegalArgumentException.
            action = jsonObject.has("action") && !jsonObject.getString("action").isEmpty() ? LogshedConstants.PersonalDataActionType.valueOf(jsonObject.getString("action")) : null;
            numberOfList = jsonObject.has("number_of_listed_items") ? jsonObject.getInt("number_of_listed_items") : 0;
            status = jsonObject.has("status") ? LogshedConstants.StatusType.valueOf(jsonObject.getString("status")) : null;
        }
    }
}
