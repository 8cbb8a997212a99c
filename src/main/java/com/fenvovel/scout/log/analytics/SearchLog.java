/*
 * Records one search event: its trigger, ids that link it to other logs, and the list of result
 * items shown. The event is serialized to a JSON object whose event and schema names come from
 * LogshedConstants. Each result item is a SearchListLogItem; the list becomes a JSON array on
 * write and is rebuilt one object at a time on read. Four keys (trigger, transaction_id,
 * search_id, display) are always written, as the empty string when unset, while most others are
 * left out when empty.
 */
package com.fenvovel.scout.log.analytics;

import android.text.TextUtils;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLog extends UserLogEvent {
    /**
     * The trigger is stored as an enum and written by its constant name, which fromJSonPacket
     * turns back into the enum with valueOf.
     */
    private LogshedConstants.SearchTriggerType trigger;
    private String transactionId;
    private String term;
    private List<SearchListLogItem> srpList;
    private String parentLogId;
    private String autoSuggestId;
    private String display;
    private String categoryId;
    private String autoSuggestionIid;
    private String category;
    private String subcategory;
    /**
     * Written as impression_limit on every call, and 0 when never set.
     */
    private int limit;
    private String searchId;
    private String gecodingSource;

    public void setTrigger(LogshedConstants.SearchTriggerType trigger) {
        this.trigger = trigger;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setSrpList(List<SearchListLogItem> srpList) {
        this.srpList = srpList;
    }

    public void setParentLogId(String parentLogId) {
        this.parentLogId = parentLogId;
    }

    public void setAutoSuggestId(String autoSuggestId) {
        this.autoSuggestId = autoSuggestId;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAutoSuggestionIid(String autoSuggestionIid) {
        this.autoSuggestionIid = autoSuggestionIid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setGecodingSource(String gecodingSource) {
        this.gecodingSource = gecodingSource;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.SEARCH.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.Search.name();
    }

    /**
     * Builds a new object on each call. Serializing srpList also strips line feeds from each
     * item's entity id, because SearchListLogItem.toJsonPacket rewrites that field.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // An unset trigger is written as the empty string instead of JSON null, and fromJSonPacket
        // treats that empty string as no trigger.
        if(trigger != null) {
            jsonObject.put("trigger", trigger.name());
        } else {
            jsonObject.put("trigger", "");
        }

        if(!TextUtils.isEmpty(transactionId)) {
            jsonObject.put("transaction_id", transactionId);
        } else {
            jsonObject.put("transaction_id", "");
        }

        if(!TextUtils.isEmpty(searchId)) {
            jsonObject.put("search_id", searchId);
        } else {
            jsonObject.put("search_id", "");
        }

        if(!TextUtils.isEmpty(gecodingSource)) {
            jsonObject.put("gecoding_source", gecodingSource);
        }

        if(!TextUtils.isEmpty(term)) {
            jsonObject.put("term", term);
        }


        // A null or empty list leaves srp_list out entirely instead of writing an empty array.
        if(srpList != null && !srpList.isEmpty()) {
            jsonObject.put("srp_list", convertToJsonObject(srpList));
        }

        if(!TextUtils.isEmpty(parentLogId)) {
            jsonObject.put("parent_log_id", parentLogId);
        }

        if(!TextUtils.isEmpty(autoSuggestId)) {
            jsonObject.put("autosuggest_id", autoSuggestId);
        }

        if(!TextUtils.isEmpty(autoSuggestionIid)) {
            jsonObject.put("autosuggest_iid", autoSuggestionIid);
        }

        if(!TextUtils.isEmpty(display)) {
            jsonObject.put("display", display);
        } else {
            jsonObject.put("display", "");
        }

        if(!TextUtils.isEmpty(categoryId)) {
            jsonObject.put("category_id", categoryId);
        }

        if(!TextUtils.isEmpty(category)) {
            jsonObject.put("category", category);
        }

        if(!TextUtils.isEmpty(subcategory)) {
            jsonObject.put("subcategory", subcategory);
        }

        jsonObject.put("impression_limit", limit);

        return jsonObject;
    }

    /**
     * Serializes the items in list order, so each item's index in the array matches its list
     * index. A null element makes item.toJsonPacket throw NullPointerException.
     */
    private JSONArray convertToJsonObject(List<SearchListLogItem> srpList) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        for(SearchListLogItem item : srpList) {
            jSONArray.put(item.toJsonPacket());
        }

        return jSONArray;
    }

    @Override
    public void fromJSonPacket(JSONObject payload) throws JSONException {
        // A null payload leaves every field unchanged.
        if(payload != null) {
            // The empty-string check pairs with toJsonPacket writing "" for an unset trigger. Any
            // other name that matches no SearchTriggerType constant makes valueOf throw
            // IllegalArgumentException.
            trigger = payload.has("trigger") && !TextUtils.isEmpty(payload.getString("trigger")) ? LogshedConstants.SearchTriggerType.valueOf(payload.getString("trigger")) : null;
            transactionId = payload.has("transaction_id") ? payload.getString("transaction_id") : null;
            term = payload.has("term") ? payload.getString("term") : null;
            // When srp_list is absent, the previous list is kept rather than cleared.
            if(payload.has("srp_list")) {
                srpList = convertToListObject(payload.getJSONArray("srp_list"));
            }

            parentLogId = payload.has("parent_log_id") ? payload.getString("parent_log_id") : null;
            autoSuggestId = payload.has("autosuggest_id") ? payload.getString("autosuggest_id") : null;
            autoSuggestionIid = payload.has("autosuggest_iid") ? payload.getString("autosuggest_iid") : null;
            display = payload.has("display") ? payload.getString("display") : null;
            categoryId = payload.has("category_id") ? payload.getString("category_id") : null;
            category = payload.has("category") ? payload.getString("category") : null;
            subcategory = payload.has("subcategory") ? payload.getString("subcategory") : null;
            limit = payload.has("impression_limit") ? payload.getInt("impression_limit") : 0;
            // Unlike the other strings, searchId and gecodingSource default to the empty string
            // when absent, so a parsed log writes search_id as "" again.
            searchId = payload.has("search_id") ? payload.getString("search_id") : "";
            gecodingSource = payload.has("gecoding_source") ? payload.getString("gecoding_source") : "";
        }
    }

    /**
     * Builds one SearchListLogItem per array element, in order. Each element must be a JSON
     * object, or the cast throws ClassCastException. An empty array gives an empty list, which
     * toJsonPacket then leaves out.
     */
    private List<SearchListLogItem> convertToListObject(JSONArray srpList) throws JSONException {
        List<SearchListLogItem> list = new ArrayList<SearchListLogItem>();
        if(srpList != null && srpList.length() > 0) {
            for (int i= 0; i < srpList.length(); i++) {
                SearchListLogItem item = new SearchListLogItem();
                item.fromJSonPacket((JSONObject) srpList.get(i));
                list.add(item);
            }
        }

        return list;
    }
}
