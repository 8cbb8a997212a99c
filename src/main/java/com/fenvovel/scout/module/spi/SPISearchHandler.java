/*
 * Serves car-side search commands. It takes each one to a private method by command name, and that
 * method builds a request with a `ServiceContext` from `ScoutContextHelper`, calls the entity
 * service through `ServiceManager`, and turns the response into a JSON string. `handleCommand`
 * wraps that string in a `Result`. Service and JSON failures become the status strings from
 * `SPIUtil`. A search also overwrites the shared Logshed search settings and stores the response
 * through `SPICache`. Local suggestions read device contacts and make no service call. Entity
 * detail makes an extra HTTP request for each entity to add facets.
 */
package com.fenvovel.scout.module.spi;

import android.content.ContentResolver;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntityFacetRequest;
import com.fenvovel.entity.vo.EntityFacetResponse;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.vo.ApplicationContext;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResponseType;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each call depends only on its arguments and the singletons it reaches.
 */
public class SPISearchHandler implements SPICommandHandler {

    @Override
    public Result handleCommand(String command, Map<String, List<String>> parameters, String payLoad) {

        String result = null;
        TnLog.log(LogEnum.LogPriority.info, SPISearchHandler.this.getClass(), "SPISearchHandler command: " + command + " parameters: " + parameters);

        if (parameters != null && parameters.size() != 0) {
            // The string switch matches command names exactly and case-sensitively. Any other name
            // is logged and gets a bad-request result.
            switch (command) {
                case "search":
                    result = searchWithParameters(parameters);
                    break;
                case "entity_detail":
                    result = entityDetailWithParameters(parameters);
                    break;
                case "facet":
                    result = facetWithParameters(parameters);
                    break;
                case "suggestions":
                    result = suggestionWithParameters(parameters);
                    break;
                case "local_suggestions":
                    result = localSuggestionWithParameters(parameters);
                    break;
                default:
                    TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "SPISearchHandler cannot deal with the command:" + command);
                    result = SPIUtil.badRequestResult();
                    break;
            }

            TnLog.log(LogEnum.LogPriority.info, SPISearchHandler.this.getClass(), "SPISearchHandler result: " + result);
            // A handler that returns null is answered with a no-content result rather than a null
            // `Result` body.
            if (result != null) {
                return new Result(result);
            } else {
                return new Result(SPIUtil.noContentResult());
            }
        } else {
            TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "SPISearchHandler Cannot deal with empty params");
            return new Result(SPIUtil.badRequestResult());
        }

    }

    /**
     * Only the first value of each parameter is used. A missing query is sent as an empty string,
     * and the page size is always 24 whatever the caller asks. An offset that is not a decimal
     * integer gets a bad request.
     */
    private String searchWithParameters(Map<String, List<String>> parameters) {

        EntitySearchRequest searchRequest = new EntitySearchRequest();
        // The "EntitySearch" context also supplies the transaction id that is copied into the
        // Logshed search settings after the call.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("EntitySearch");
        searchRequest.setContext(serviceContext);
        searchRequest.setQuery(parameters.containsKey("query") ? parameters.get("query").get(0) : "");
        if (parameters.containsKey("rank_by")) {
            searchRequest.setRankBy(parameters.get("rank_by").get(0));
        }
        if (parameters.containsKey("offset")) {
            try {
                // This is plain `Integer.parseInt`, so "10" is accepted and "ten" or "1.5" returns
                // a bad request before any network call.
                searchRequest.setOffset(Integer.parseInt(parameters.get("offset").get(0)));
            } catch (NumberFormatException e) {
                TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.class, "searchWithParameters", e);
                return SPIUtil.badRequestResult();
            }
        }
        searchRequest.setLimit(24);


        // A missing location is passed to `strToLoc` as an empty string. When no `LatLon` comes
        // back, the request carries no location, and the null `loc` still goes on to the distance
        // step in `toJsonSearchResp`.
        LatLon loc = SPIUtil.strToLoc(parameters.containsKey("current_location") ? parameters.get("current_location").get(0) : "");
        if (loc != null) {
            searchRequest.setCurrentLocation(loc);
        }

        try {
            // A service failure throws `EntityServiceException`, which skips the logging and
            // caching below and ends in the service-not-available result.
            EntitySearchResponse searchResp = ServiceManager.getInstance().getEntityService().search(searchRequest);
            ArrayList<CommonSearchResult> resultList = new ArrayList<CommonSearchResult>();
            CommonSearchUtils.addSearchResult(resultList, searchResp.getResults());
            // The Logshed search settings object is shared and reused, so every field is
            // overwritten here before `processSearchLog`. Query type is reset to null when there
            // is no resolution, so a value from an earlier search does not carry over.
            LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(searchRequest.getContext().getTransactionContext().getTransactionId());
            if (searchResp.getQueryResolution() != null && searchResp.getQueryResolution().getQueryType() != null) {
                LogshedManager.getInstance().getLogshedSearchSettings().setQueryType(searchResp.getQueryResolution().getQueryType());
            } else {
                LogshedManager.getInstance().getLogshedSearchSettings().setQueryType(null);
            }
            LogshedManager.getInstance().getLogshedSearchSettings().setList(resultList);
            // The log entry always records limit 1, start position 0 and the ONEBOX trigger,
            // whatever the request's own offset and limit were.
            LogshedManager.getInstance().getLogshedSearchSettings().setLimit(1);
            LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(0);
            LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.ONEBOX);
            TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());

            if (searchRequest.getContext() != null && searchRequest.getContext().getApplicationContext() != null) {
                ApplicationContext appContext = searchRequest.getContext().getApplicationContext();
                TnLog.log(LogEnum.LogPriority.debug, this.getClass(), String.format("\nX-TN-AppId:%s", appContext.getApplicationId()));
            }
            // The response is cached before it is converted to JSON, so a `JSONException` in the
            // conversion still leaves the cache filled.
            SPICache.saveEntityToCache(searchRequest, searchResp);
            CommonSearchResponseType resoponesType = CommonSearchResponseType.poi;
            // `loc` is passed on so each result's distance is measured from the caller's location,
            // not taken from the server.
            return toJsonSearchResp(searchResp, loc).toString();
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "searchWithParameters", e);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.this.getClass(), "searchWithParameters", e);
        }

        // Reached only after one of the two caught exceptions.
        return SPIUtil.serviceNotAvailableResult();

    }

    /**
     * Every `entity_id` value is sent, not just the first. Without that key the request goes out
     * with no ids set.
     */
    private String entityDetailWithParameters(Map<String, List<String>> parameters) {

        EntityDetailRequest entityDetailRequest = new EntityDetailRequest();
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("EntityDetail");
        entityDetailRequest.setContext(serviceContext);

        if (parameters.containsKey("entity_id")) {
            entityDetailRequest.setEntityIds(new ArrayList<String>(parameters.get("entity_id")));
        }

        try {
            EntityDetailResponse entityResp = ServiceManager.getInstance().getEntityService().detail(entityDetailRequest);
            // This picks the `EntityDetailResponse` overload, which makes one more HTTP request
            // for each entity to add extra facets.
            return toJsonEntityDetailResp(entityResp).toString();
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "searchWithParameters", e);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.this.getClass(), "searchWithParameters", e);
        }

        return SPIUtil.serviceNotAvailableResult();

    }

    private String facetWithParameters(Map<String, List<String>> parameters) {

        EntityFacetRequest entityFacetRequest = new EntityFacetRequest();
        // Uses the "syncEntity" context rather than the "EntityDetail" one used for details.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("syncEntity");
        entityFacetRequest.setContext(serviceContext);

        if (parameters.containsKey("entity_id")) {
            entityFacetRequest.setEntityIds(new ArrayList<String>(parameters.get("entity_id")));
        }
        // Double-brace initialisation makes an anonymous `ArrayList` subclass holding one type, so
        // only review ratings are requested.
        entityFacetRequest.setFacetTypes(new ArrayList<String>() {{
            add("REVIEW_RATINGS");
        }});

        try {
            EntityFacetResponse entityFacetResponse = ServiceManager.getInstance().getEntityService().facet(entityFacetRequest);
            // Overload resolution picks the `EntityFacetResponse` version, which converts the
            // facets without any extra network fetch.
            return toJsonEntityDetailResp(entityFacetResponse).toString();
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "searchWithParameters", e);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return SPIUtil.serviceNotAvailableResult();

    }

    private String suggestionWithParameters(Map<String, List<String>> parameters) {

        EntitySuggestionsRequest suggestionRequest = new EntitySuggestionsRequest();
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("EntitySuggestion");
        suggestionRequest.setContext(serviceContext);
        // The transaction id goes into the auto-suggest Logshed settings before the service call,
        // so it is set even when the call fails.
        LogshedManager.getInstance().getLogshedAutoSuggestSettings().setTransactionId(suggestionRequest.getContext().getTransactionContext().getTransactionId());
        suggestionRequest.setKeyword(parameters.containsKey("keyword") ? parameters.get("keyword").get(0) : "");

        LatLon loc = SPIUtil.strToLoc(parameters.containsKey("current_location") ? parameters.get("current_location").get(0) : "");
        if (loc != null) {
            suggestionRequest.setCurrentLocation(loc);
        }

        try {
            // The response packet is changed in place by `toCarConnectJson` and then serialised.
            JSONObject jsonPkt = ServiceManager.getInstance().getEntityService().suggestion(suggestionRequest).toJsonPacket();
            toCarConnectJson(jsonPkt);
            return jsonPkt.toString();
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, SPISearchHandler.this.getClass(), "suggestionWithParameters", e);
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.this.getClass(), "suggestionWithParameters", e);
        }
        return SPIUtil.serviceNotAvailableResult();

    }

    private String localSuggestionWithParameters(Map<String, List<String>> parameters) {
        // Without a type there is nothing to look up, so the request is rejected before contacts
        // are read.
        if (!parameters.containsKey("type")) {
            return SPIUtil.badRequestResult();
        }

        // With no limit given, the cap is effectively removed. A negative limit makes `listSize`
        // negative, so the loop does not run and the result is empty.
        int limit = Integer.MAX_VALUE;
        if (parameters.containsKey("limit")) {
            try {
                limit = Integer.parseInt(parameters.get("limit").get(0));
            } catch (NumberFormatException e) {
                TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.class, "localSuggestionWithParameters", e);
                return SPIUtil.badRequestResult();
            }
        }

        try {
            JSONArray resultJsonArray = new JSONArray();

            List<String> suggestionTypeList = parameters.get("type");
            // Types are compared case-sensitively and only "CONTACT" produces entries. Other types
            // add nothing, and a repeated "CONTACT" appends the contacts again.
            for (String typeStr : suggestionTypeList) {
                if (typeStr.equals("CONTACT")) {
                    // The content resolver comes from the application context held by
                    // `ScoutContextHelper`. The timing around the query is only logged.
                    ContentResolver contentResolver = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getContentResolver();
                    long start = System.currentTimeMillis();
                    List<Contact> contactList = ContactProvider.listContactsWithAddress(contentResolver);
                    long end = System.currentTimeMillis();
                    TnLog.log(LogEnum.LogPriority.debug, SPISearchHandler.class, "query contacts with address took : " + (end - start) + "ms");

                    // The limit applies to each "CONTACT" type value. For example, 30 contacts
                    // with limit 10 gives entries 0 to 9 in the order `ContactProvider` returned
                    // them.
                    int listSize = contactList.size();
                    if (listSize > limit) {
                        listSize = limit;
                    }

                    for (int i = 0; i < listSize; i++) {
                        Contact contact = contactList.get(i);
                        JSONObject suggestionJsonObj = new JSONObject();
                        // The contact's address becomes the query text, and the name is only the
                        // label shown.
                        suggestionJsonObj.put("query", contact.getAddress());
                        suggestionJsonObj.put("display_label", contact.getName());

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("suggestion", suggestionJsonObj);
                        jsonObject.put("type", "CONTACT");

                        resultJsonArray.put(jsonObject);
                    }
                }
            }

            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            // `total_results` is the number of entries actually built, not the number of contacts
            // found.
            resultJsonObject.put("total_results", resultJsonArray.length());
            resultJsonObject.put("result", resultJsonArray);

            return resultJsonObject.toString();
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, SPISearchHandler.class, "localSuggestionWithParameters", e);
            // Unlike the network-backed commands, a JSON failure here answers with a bad request,
            // not service-not-available.
            return SPIUtil.badRequestResult();
        }
    }

    /*
     * Strips the server-only fields from a suggestion response before it is handed to the car side.
     */
    private void toCarConnectJson(JSONObject jsonObj) throws JSONException {

        // `remove` returns the removed value, which is how the status object is taken out for
        // trimming and then put back.
        jsonObj.remove("metaData");
        jsonObj.remove("elapsedTime");
        jsonObj.remove("responseSource");
        JSONObject status = (JSONObject) jsonObj.remove("status");
        {
            // Only `headers` and `network_status` are dropped from the status. Its other fields
            // pass through to the car side.
            status.remove("headers");
            status.remove("network_status");
        }// end status
        jsonObj.put("status", status);

    }

    /**
     * Builds `sub_status`, `total_results` and `status`, then adds `result`, `suggestion` and
     * `query_resolution` only when the response has them.
     */
    private JSONObject toJsonSearchResp(EntitySearchResponse entitySearchResp, LatLon location) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("sub_status", entitySearchResp.getSubStatus().name());
        jsonObj.put("total_results", entitySearchResp.getTotalResults());
        jsonObj.put("status", SPIUtil.generateJsonObjectForStatus(entitySearchResp.getStatus().getStatusCode()));

        // The `result` key is left out entirely when there are no results, instead of being an
        // empty array.
        if (!entitySearchResp.getResults().isEmpty()) {
            JSONArray resultsArray = new JSONArray();
            ArrayList<SearchResult> searchResultArrayList = entitySearchResp.getResults();
            for (SearchResult searchResult : searchResultArrayList) {
                // Results without an entity are skipped, so the array can be shorter than
                // `total_results`.
                if (searchResult.getEntity() != null) {
                    Entity availableEntity = searchResult.getEntity();
                    // The name is changed on the response's own `Entity` object, so later readers
                    // of that object see the labelled name too.
                    availableEntity.setName(AddressUtil.displayPoiNameWithLabel(availableEntity));
                    JSONObject searchResultJSONObj = new JSONObject();
                    searchResultJSONObj.put("entity", availableEntity.toJsonPacket());
                    ArrayList<Facet> facets = searchResult.getFacets();
                    if (!facets.isEmpty()) {
                        searchResultJSONObj.put("facet", toJsonFacets(facets));
                    }

                    {// favorite item of the entity
                        // Looks up the user's favorite items for the entity and uses only the
                        // first one.
                        ArrayList<Item> itemsForAvailableEntity = UserItemDao.getInstance().getItems(availableEntity, SystemMarker.FAVORITE);
                        if (itemsForAvailableEntity != null && !itemsForAvailableEntity.isEmpty()) {
                            com.fenvovel.user.vo.Item item = itemsForAvailableEntity.get(0);
                            // The stored item's id is replaced with an external id built from the
                            // entity id and "FAVORITE" before it is serialised.
                            item.setItemId(SPIUtil.toExternalItemId(availableEntity.getEntityId(), SystemMarker.FAVORITE.name()));
                            searchResultJSONObj.put("item", item.toJsonPacket());
                        }
                    }// end favorite item

                    // recalculate distance from the given location
                    double distance = DistanceUtil.getDistance(availableEntity.getRooftopGeocode(), location);
                    // The distance uses the entity's rooftop geocode and the location from the
                    // request.
                    searchResultJSONObj.put("distance", distance);
                    resultsArray.put(searchResultJSONObj);
                }
            }// end for searchresult in searchResultArrayList

            jsonObj.put("result", resultsArray);
        }
        if (!entitySearchResp.getSuggestions().isEmpty()) {
            JSONArray querySuggestionArray = new JSONArray();
            ArrayList<QuerySuggestion> arrayList = entitySearchResp.getSuggestions();
            for (QuerySuggestion suggestion : arrayList) {
                // Query suggestions are copied through unchanged, in server order.
                querySuggestionArray.put(suggestion.toJsonPacket());
            }
            jsonObj.put("suggestion", querySuggestionArray);
        }
        if (entitySearchResp.getQueryResolution() != null) {
            jsonObj.put("query_resolution", entitySearchResp.getQueryResolution().toJsonPacket());
        }

        return jsonObj;

    }

    /**
     * Builds a GET URL from the configured facet base: "/json?entity_id=..." followed by one
     * `facet` parameter for each available facet, then `REVIEW_RATINGS`. For example, id "a b"
     * with facets [X] gives `json?entity_id=a+b&facet=X&facet=REVIEW_RATINGS`. Only the entity id
     * is URL-encoded.
     */
    private ArrayList<JSONObject> getExtraFacetsFromServer(String entityId, ArrayList<String> facetNameArrayList) {
        ArrayList<JSONObject> result = new ArrayList<>();
        String host = EntityServiceManager.getInstance().getConfig().getProperty("service.entity.cloud.facet.url") + "/json?";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(host);
        try {
            stringBuilder.append("entity_id=").append(URLEncoder.encode(entityId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, an empty list is returned and no request is made.
            return result;
        }
        if (!facetNameArrayList.isEmpty()) {
            for (String facet : facetNameArrayList) {
                stringBuilder.append("&facet=").append(facet);
            }
        }
        // `REVIEW_RATINGS` is always appended, even when the available facets already name it.
        stringBuilder.append("&facet=REVIEW_RATINGS");

        String url = stringBuilder.toString();

        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("EntityDetail");
        try {
            // The request is synchronous and uses the "EntityDetail" service context.
            byte[] bytes = HttpNetwork.getInstance().get(url, serviceContext).data;
            if (bytes != null && bytes.length > 0) {
                // The bytes are decoded with the platform default charset. The body must hold an
                // `entity_detail` array whose entries each have a `facet` array.
                JSONObject retObj = new JSONObject(new String(bytes));
                JSONArray entityDetails = retObj.getJSONArray("entity_detail");
                for (int i = 0; i < entityDetails.length(); i++) {
                    JSONArray facets = entityDetails.getJSONObject(i).getJSONArray("facet");
                    for (int j = 0; j < facets.length(); j++) {
                        // facet_data arrives as a JSON string and is parsed into an object
                        String type = facets.getJSONObject(j).getString("type");
                        String facetStr = facets.getJSONObject(j).getString("facet_data");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", type);
                        // `facet_data` is parsed from its string form into a nested object, so a
                        // malformed value throws and ends the loop.
                        jsonObject.put("facet_data", new JSONObject(facetStr));
                        result.add(jsonObject);
                    }
                }
            }
        } catch (Throwable e) {
            // extra facets are optional; return what was collected so far
        }
        // Any error, thrown anywhere above, still returns the facets collected up to that point.
        return result;
    }

    /**
     * For each entity it writes the entity, its available facet names and its response facets,
     * then appends facets fetched from the server.
     */
    private JSONObject toJsonEntityDetailResp(EntityDetailResponse entityDetailResp) throws JSONException {

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("status", SPIUtil.generateJsonObjectForStatus(entityDetailResp.getStatus().getStatusCode()));

        if (!entityDetailResp.getEntityDetails().isEmpty()) {
            JSONArray entityDetailArray = new JSONArray();
            ArrayList<EntityDetail> entityDetailArrayList = entityDetailResp.getEntityDetails();
            for (EntityDetail detail : entityDetailArrayList) {
                if (detail.getEntity() != null) {
                    Entity availableEntity = detail.getEntity();
                    availableEntity.setName(AddressUtil.displayPoiNameWithLabel(availableEntity));
                    JSONObject entityDetailJSONObj = new JSONObject();
                    entityDetailJSONObj.put("entity", availableEntity.toJsonPacket());
                    ArrayList<String> availableFacets = detail.getAvailableFacets();
                    if (!availableFacets.isEmpty()) {
                        JSONArray availableFacetsArray = new JSONArray();
                        for (String facet : availableFacets) {
                            availableFacetsArray.put(facet);
                        }
                        entityDetailJSONObj.put("availableFacet", availableFacetsArray);
                    }
                    JSONArray facetsArray = null;
                    ArrayList<Facet> facets = detail.getFacets();
                    if (!facets.isEmpty()) {
                        facetsArray = toJsonFacets(facets);
                        entityDetailJSONObj.put("facet", facetsArray);
                    }
                    // One network request is made for each detail that has an entity, using that
                    // entity's available facet names.
                    ArrayList<JSONObject> extraFacets = getExtraFacetsFromServer(detail.getEntity().getEntityId(), availableFacets);
                    if (!extraFacets.isEmpty()) {
                        // A new `facet` array is added only when the response had none. Otherwise
                        // the extra facets go onto the array already stored.
                        if (facetsArray == null) {
                            entityDetailJSONObj.put("facet", new JSONArray());
                        }
                        for (JSONObject facet : extraFacets) {
                            // `getJSONArray` returns the stored array itself, so `put` appends to
                            // what the caller receives.
                            entityDetailJSONObj.getJSONArray("facet").put(facet);
                        }
                    }
                    entityDetailArray.put(entityDetailJSONObj);
                }
            }
            jsonObj.put("entity_detail", entityDetailArray);
        }
        return jsonObj;
    }

    /**
     * Has the same shape as the detail conversion, but uses only the facets the service returned
     * and makes no extra request.
     */
    private JSONObject toJsonEntityDetailResp(EntityFacetResponse entityFacetResponse) throws JSONException {

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("status", SPIUtil.generateJsonObjectForStatus(entityFacetResponse.getStatus().getStatusCode()));

        if (!entityFacetResponse.getEntityDetails().isEmpty()) {
            JSONArray entityDetailArray = new JSONArray();
            ArrayList<EntityDetail> entityDetailArrayList = entityFacetResponse.getEntityDetails();
            for (EntityDetail detail : entityDetailArrayList) {
                if (detail.getEntity() != null) {
                    Entity availableEntity = detail.getEntity();
                    availableEntity.setName(AddressUtil.displayPoiNameWithLabel(availableEntity));
                    JSONObject entityDetailJSONObj = new JSONObject();
                    entityDetailJSONObj.put("entity", availableEntity.toJsonPacket());
                    ArrayList<String> availableFacets = detail.getAvailableFacets();
                    if (!availableFacets.isEmpty()) {
                        JSONArray availableFacetsArray = new JSONArray();
                        for (String facet : availableFacets) {
                            availableFacetsArray.put(facet);
                        }
                        entityDetailJSONObj.put("availableFacet", availableFacetsArray);
                    }
                    if (!detail.getFacets().isEmpty()) {
                        entityDetailJSONObj.put("facet", toJsonFacets(detail.getFacets()));
                    }
                    entityDetailArray.put(entityDetailJSONObj);
                }
            }
            jsonObj.put("entity_detail", entityDetailArray);
        }
        return jsonObj;
    }

    private JSONArray toJsonFacets(ArrayList<Facet> facets) throws JSONException {
        JSONArray facetsArray = new JSONArray();
        for (Facet facet : facets) {
            JSONObject facetObject = facet.toJsonPacket();
            // Each facet's `facet_data` string is replaced by the parsed object. Invalid facet
            // data throws `JSONException`, which the callers turn into service-not-available.
            facetObject.put("facet_data", new JSONObject(facet.getFacetData()));
            facetsArray.put(facetObject);
        }
        return facetsArray;
    }

}
