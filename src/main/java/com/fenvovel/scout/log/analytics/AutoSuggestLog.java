/*
 * Records one auto-suggest interaction: the typed term, the suggestion type, a transaction id and
 * the suggestions shown, each a SearchListLogItem. toJsonPacket writes each item's own packet into
 * an array, and fromJSonPacket rebuilds the items the same way. Reading only overwrites fields
 * whose keys are present, and for the type and the list also non-null, so values already set
 * survive an incomplete packet.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoSuggestLog extends UserLogEvent {

    public enum SuggestionType {
        DID_YOU_MEAN,
        DID_YOU_MEAN_ADDRESS,
        OTHER
    }

    private List<SearchListLogItem> suggestionList;
    private String term;
    private SuggestionType suggestionType;
    private String transactionID;

    /**
     * transactionID starts as null, and a null suggestionType is written as JSON null.
     */
    public AutoSuggestLog() {
        suggestionList = new ArrayList<SearchListLogItem>();
        term = "";
        suggestionType = null;
    }

    /**
     * A null term is ignored, and the previous value is kept.
     */
    public void setTerm(String term) {
        if (term != null) {
            this.term = term;
        }
    }

    public void setSuggestionType(SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    public void setSuggestionList(List<SearchListLogItem> suggestionList) {
        this.suggestionList = suggestionList;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.AUTOSUGGEST.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.Autosuggest.name();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (suggestionType == null) {
            jsonObject.put("type", JSONObject.NULL);
        } else {
            jsonObject.put("type", suggestionType.name());
        }

        if (term == null) {
            term = "";
        }
        jsonObject.put("term", term);
        // With org.json, putting a null value removes the key, so an unset transaction id leaves
        // transaction_id out of the packet.
        jsonObject.put("transaction_id", transactionID);

        // A null or empty list is written as JSON null; null items are skipped, so a list of a,
        // null, b produces a two-element array.
        if (suggestionList == null || suggestionList.isEmpty()) {
            jsonObject.put("suggestion_list", JSONObject.NULL);
        } else {
            JSONArray entityList = new JSONArray();
            for (SearchListLogItem item : suggestionList) {
                if (item != null) {
                    entityList.put(item.toJsonPacket());
                }
            }
            jsonObject.put("suggestion_list", entityList);
        }
        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A JSON null type leaves the current suggestionType unchanged instead of clearing it.
            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                setSuggestionType(SuggestionType.valueOf(jsonObject.getString("type")));
            }

            if (jsonObject.has("term")) {
                setTerm(jsonObject.getString("term"));
            }

            if (jsonObject.has("transaction_id")) {
                setTransactionID(jsonObject.getString("transaction_id"));
            }

            if (jsonObject.has("suggestion_list") && !jsonObject.isNull("suggestion_list")) {
                JSONArray entityList = jsonObject.getJSONArray("suggestion_list");
                // The list is replaced only for a non-empty array; an empty array keeps the
                // existing list.
                if (entityList != null && entityList.length() > 0) {
                    suggestionList = new ArrayList<>();
                    for (int index = 0; index < entityList.length(); index++) {
                        // Every element must be a JSON object, or the cast throws
                        // ClassCastException.
                        JSONObject object = (JSONObject) entityList.get(index);
                        if (object != null) {
                            SearchListLogItem item = new SearchListLogItem();
                            item.fromJSonPacket(object);
                            suggestionList.add(item);
                        }
                    }
                }
            }
        }
    }
}
