/*
 * Represents one entry of a search result list as logged inside a search event: five strings and a
 * position. The entry can be converted to a JSON object, filled from one, and written to an
 * Android Parcel. Fields start at 0 and the empty string. fromJSonPacket only overwrites fields
 * whose keys are present, so a partial payload keeps the earlier values.
 */
package com.fenvovel.scout.log.analytics;

import android.os.Parcel;
import android.text.TextUtils;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListLogItem implements JsonPacket {
    private long position = 0;
    private String iId = "";
    private String entityId = "";
    private String categoryId = "";
    private String term = "";
    private String type = "";

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getIId() {
        return iId;
    }

    public void setIId(String iID) {
        this.iId = iID;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * position is always written. entity_id and category_id are always present, as JSON null when
     * empty, while iid, term and type are left out when empty.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("position", getPosition());

        if (TextUtils.isEmpty(entityId)) {
            jsonObject.put("entity_id", JSONObject.NULL);
        } else {
            // Line feeds are stripped and the result is kept in entityId, so for example "x\ny" is
            // written and stored as "xy" from then on.
            if (entityId.contains("\n")) {
                entityId = entityId.replace("\n", "");
            }
            jsonObject.put("entity_id", entityId);
        }

        if (!TextUtils.isEmpty(getIId())) {
            jsonObject.put("iid", getIId());
        }

        if (!TextUtils.isEmpty(categoryId)) {
            jsonObject.put("category_id", getCategoryId());
        } else {
            jsonObject.put("category_id", JSONObject.NULL);
        }

        if(!TextUtils.isEmpty(getTerm())) {
            jsonObject.put("term", getTerm());
        }

        if(!TextUtils.isEmpty(getType())) {
            jsonObject.put("type", getType());
        }

        return jsonObject;
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            if(jsonObject.has("position")) {
                setPosition(jsonObject.getLong("position"));
            }

            if(jsonObject.has("iid")) {
                setIId(jsonObject.getString("iid"));
            }

            // An explicit JSON null for entity_id or category_id becomes the empty string, which
            // toJsonPacket turns back into JSON null, so both keys keep their null through a round
            // trip.
            if(jsonObject.has("entity_id")) {
                setEntityId(jsonObject.isNull("entity_id") ? "" : jsonObject.getString("entity_id"));
            }

            if(jsonObject.has("category_id")) {
                setCategoryId(jsonObject.isNull("category_id") ? "" : jsonObject.getString("category_id"));
            }

            if(jsonObject.has("type")) {
                setType(jsonObject.getString("type"));
            }

            if(jsonObject.has("term")) {
                setTerm(jsonObject.getString("term"));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeString(iId);
        dest.writeString(entityId);
        dest.writeString(categoryId);
        dest.writeString(term);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
