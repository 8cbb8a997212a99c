/*
 * Records the opening of a place details view: how it was reached, the place's entity and iid
 * values, distance, category, sponsorship and search id. toJsonPacket always writes trigger,
 * entity_id, iid and is_sponsored. It writes distance only when non-negative and the remaining
 * strings only when non-empty. fromJSonPacket reads them back, using null, -1 or false for missing
 * keys.
 */
package com.fenvovel.scout.log.analytics;

import android.text.TextUtils;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsLog extends UserLogEvent {
    public enum PlaceDetailsTrigger {
        VOICE,
        ONEBOX,
        CATEGORY,
        WAYPOINT,
        RECENT,
        FAVORITE
    }

    private PlaceDetailsTrigger trigger;
    private String entityID;
    private String iID;
    /**
     * Starts at 0, so a fresh event that never calls setDistance still logs distance 0. Only a
     * negative value, such as the -1 fromJSonPacket uses for a missing key, leaves it out.
     */
    private double distance;

    private String category;
    private String categoryId;
    private boolean isSponsored;
    private String searchID;

    @Override
    public JSONObject toJsonPacket() {
        JSONObject packet = new JSONObject();
        try {
            // toString is called on trigger directly, so trigger must be set before serializing.
            packet.put("trigger", handleString(trigger.toString()));
            // A null or empty entity id is written as explicit JSON null rather than dropped, so
            // the key is always present.
            if (TextUtils.isEmpty(entityID))
                packet.put("entity_id", JSONObject.NULL);
            else {
                //strip line breaks from the entity id before logging it
                if(entityID.contains("\n")) {
                    // Only "\n" is removed, and the stripped value is kept in the field. For
                    // example, "ab\ncd" becomes "abcd".
                    entityID = entityID.replace("\n", "");
                }
                packet.put("entity_id", entityID);
            }
            packet.put("iid", handleString(iID));
            if(distance >= 0)
                packet.put("distance", distance);

            if (category!=null && !category.isEmpty()) {
                packet.put("category", category);
            }

            if (categoryId!=null && !categoryId.isEmpty()) {
                packet.put("category_id", categoryId);
            }

            // Written on every call; it is false unless setSponsored(true) was called.
            packet.put("is_sponsored", isSponsored);

            if (searchID!=null && !searchID.isEmpty()) {
                packet.put("search_id", searchID);
            }

        } catch (JSONException e) {
            // A JSONException is only printed, and keys put before it remain in the returned
            // packet.
            e.printStackTrace();
        }
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        trigger = object.has("trigger") ? PlaceDetailsTrigger.valueOf(object.getString("trigger")) : null;
        // Checking isNull as well as has maps the JSON null written by toJsonPacket back to a null
        // field.
        entityID = object.has("entity_id") && !object.isNull("entity_id") ? object.getString("entity_id") : null;
        iID = object.has("iid") ? object.getString("iid") : null;
        // -1 marks a missing distance, so re-serializing the event leaves the key out instead of
        // writing 0.
        distance = object.has("distance") ? object.getDouble("distance") : -1;

        category = object.has("category")?object.getString("category"):null;
        categoryId = object.has("category_id") ? object.getString("category_id") : null;

        isSponsored = object.has("is_sponsored") ? object.getBoolean("is_sponsored") : false;

        searchID = object.has("search_id")?object.getString("search_id"):null;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.PLACE_DETAILS.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.PlaceDetails.name();
    }

    public void setTrigger(PlaceDetailsTrigger trigger) {
        this.trigger = trigger;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setiID(String iID) {
        this.iID = iID;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setCategoryId(String categoryId){
        this.categoryId = categoryId;
    }

    public void setSponsored(boolean sponsored) {
        this.isSponsored = sponsored;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }
}
