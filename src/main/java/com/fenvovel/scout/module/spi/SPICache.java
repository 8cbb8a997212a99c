/*
 * Keeps one shared search cache in static state. It holds an Intent whose extras store the current
 * search category, the last response, its request id and a growing result container, plus a list
 * of the request pages already merged into it. The request/response overload of saveEntityToCache
 * merges each new page into that container and resets it when the search title changes, while
 * clearCache drops everything. getUserItemDetail reads the container as the middle lookup step
 * between the user item store and the entity service, and transferEntityCache turns the cached
 * search into a JSON string for the head unit. All members are static, so every caller shares the
 * same cache.
 */
package com.fenvovel.scout.module.spi;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DataVersionDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.BaseFragmentActivity.CommonKeys;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResponseType;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.Marker;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * save the cache of search result
 */
public class SPICache
{
    /**
     * Holds the search state as Intent extras keyed by CommonKeys and helper Keys names; it is
     * null until a save creates or supplies one, and clearCache sets it back to null.
     */
    private static Intent entityCache;

    /**
     * Requests already merged into the cached results, used to skip repeated pages; set to null
     * whenever the search title changes or the cache is cleared, and created again on the next
     * save.
     */
    private static ArrayList<EntitySearchRequest> requests;

    /**
     * Replaces the whole cached Intent with the caller's one; a null intent is ignored and the
     * previous cache stays. The request list is left as it is, so it may still describe pages
     * merged into the earlier cache.
     */
    public static void saveEntityToCache(Intent intent)
    {
        if (intent != null)
        {
            entityCache = intent;
        }

    }

    /**
     * Two requests count as the same page when query text, offset, current location and rank order
     * all match; other fields are not compared. Returns false while no list exists.
     */
    private static boolean isRequestExist(EntitySearchRequest req)
    {
        if (requests != null)
        {
            for (EntitySearchRequest temp : requests)
            {
                if (temp.getQuery().equals(req.getQuery()) && temp.getOffset() == req.getOffset()
                        && temp.getCurrentLocation().equals(req.getCurrentLocation()) && temp.getRankBy() == req.getRankBy())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the text between "what=" and the first ";": for "what=coffee;where=x" the indexes are
     * 0 and 11, and substring(5, 11) gives "coffee". If either marker is absent the query comes
     * back unchanged, so the title is then the whole query.
     */
    private static String getTitle(String query)
    {
        int what = query.indexOf("what=");
        int semicolon = query.indexOf(";");
        if (-1 != what && -1 != semicolon)
        {
            query = query.substring(what + 5, semicolon);
        }
        return query;
    }

    /**
     * Merges one response page into the cached container and returns the type resolved from the
     * response, whether or not the page was new. A null request or response leaves the cache
     * untouched and returns none.
     */
    public static CommonSearchResponseType saveEntityToCache(EntitySearchRequest req, EntitySearchResponse rep)
    {
        if (req == null || rep == null)
        {
            return CommonSearchResponseType.none;
        }
        // A cache is created on first use so the extras below have somewhere to live; an Intent
        // supplied earlier through the other overload is reused as it is.
        if (entityCache == null)
        {
            entityCache = new Intent();
        }
        String what = getTitle(req.getQuery());
        CategoryNode category = (CategoryNode) entityCache.getParcelableExtra(CommonKeys.searchCategory.name());
        if (category == null)
        {
            category = new CategoryNode();
        }
        else
        {
            // When the title of the cached query differs from the new request's title, results and
            // request history are dropped, so pages of different searches are not mixed.
            String lastWhat = getTitle(category.getQuery());
            if (!lastWhat.equals(what))
            {
                TnLog.log(LogPriority.info, SPICache.class, "saveEntityToCache refresh cache");
                entityCache.removeExtra(CommonKeys.searchResultContainer.name());
                requests = null;
            }
        }
        // The category always takes the newest request's query, so the next call compares its
        // title against this one.
        category.setQuery(req.getQuery());
        category.setLabel(what);
        category.setTitle(what);
        entityCache.putExtra(CommonKeys.searchCategory.name(), category);
        if (requests == null)
        {
            requests = new ArrayList<EntitySearchRequest>();
        }
        // A repeated page is not appended again, which keeps results from doubling when the same
        // page is saved twice; in that case only the category is refreshed.
        if (!isRequestExist(req))
        {
            TnLog.log(LogPriority.info, SPICache.class, "add new request");
            requests.add(req);
            entityCache.putExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name(), rep);
            // The stored response and request id are those of the latest new page, not the first
            // one.
            entityCache.putExtra(CommonKeys.searchRequestId.name(), req.getContext().getRequestContext().getRequestId());
            CommonSearchResultContainer currentSearchResultContainer = (CommonSearchResultContainer) entityCache
                    .getParcelableExtra(CommonKeys.searchResultContainer.name());
            if (currentSearchResultContainer == null)
            {
                TnLog.log(LogPriority.info, SPICache.class, "new search result");
                currentSearchResultContainer = new CommonSearchResultContainer.Builder().build();
                entityCache.putExtra(CommonKeys.searchResultContainer.name(), currentSearchResultContainer);
            }
            currentSearchResultContainer.setSearchResultTotalCount(rep.getTotalResults());
            if (rep.getQueryResolution() != null)
                currentSearchResultContainer.setRewrittenQuery(rep.getQueryResolution().getRewrittenQuery());
            // Organic results on this page are numbered on from the container's last index. For
            // example, if the container reports 10 and the page holds three such results, they get
            // 10, 11 and 12; other result types get no index and don't advance the count.
            int lastIndexOfResults = currentSearchResultContainer.getLastIndexOfSearchResults();
            ArrayList<CommonSearchResult> entities = new ArrayList<CommonSearchResult>();
            CommonSearchUtils.addSearchResult(entities, rep);
            for (CommonSearchResult currentRS : entities)
            {
                if (currentRS.isEntityResultWithOrganicAdsType())
                {
                    ((EntityResultWithOrganicAds) currentRS.getData()).setOriginalIndex(lastIndexOfResults);
                    lastIndexOfResults++;
                }
            }
            currentSearchResultContainer.addSearchResults(entities);
            // Put back after it is changed so that the extra holds the updated container,
            // including one that was just created.
            entityCache.putExtra(CommonKeys.searchResultContainer.name(), currentSearchResultContainer);
            return CommonSearchResponseType.resolveResponseType(0, rep);
        }
        return CommonSearchResponseType.resolveResponseType(0, rep);

    }

    /**
     * Drops both the cached Intent and the request list, so the next save starts a fresh cache.
     */
    public static void clearCache()
    {
        entityCache = null;
        requests = null;
    }

    /**
     * Get UserItemDetail, First find in the UserItemDao cache, if not found
     * then in the EntityCache, and at last from the server
     * 
     * @param entityId
     *            , like '1/1377f685-c3b6-45d8-8d4f-6f54822485d9' Get entity and
     *            facets detail from the EntitySearchResponse
     */
    public static UserItem getUserItemDetail(String entityId, SystemMarker marker)
    {
        // Filled by whichever source answers first; the method returns null when none does.
        UserItem result = new UserItem();

        Entity entityFound = UserItemDao.getInstance().getEntityFromCache(entityId);
        if (entityFound != null)
        {
            result.setEntity(entityFound);
        }

        // An entity from the user item store ends the search here, even when no marker is given
        // and so no facets are set.
        if (entityFound != null)
        {

            if (marker != null)
            {
                // The event facet is looked up against the other system marker: FAVORITE pairs
                // with RECENT_STOP and RECENT_STOP with FAVORITE. For any other marker the store
                // is asked with a null marker.
                SystemMarker oppositeMaker = null;
                if (marker.equals(SystemMarker.FAVORITE))
                {
                    oppositeMaker = SystemMarker.RECENT_STOP;
                }
                else if (marker.equals(SystemMarker.RECENT_STOP))
                {
                    oppositeMaker = SystemMarker.FAVORITE;
                }

                Marker oppoiteMarker = oppositeMaker == null ? null : UserItemDao.getInstance().getMarker(oppositeMaker);

                Facet eventFacet = UserItemDao.getInstance().getEntityEventFacetForEntity(entityFound.getEntityId(), oppoiteMarker);
                if (eventFacet != null)
                {
                    List<Facet> fs = new ArrayList<Facet>(1);
                    fs.add(eventFacet);
                    result.setFacets(fs);
                }
            }

            return result;

        }

        if (entityCache != null)
        {
            CommonSearchResultContainer currentSearchResultContainer = (CommonSearchResultContainer) entityCache
                    .getParcelableExtra(CommonKeys.searchResultContainer.name());
            if (currentSearchResultContainer != null)
            {
                // Each cached result's data is cast unconditionally to EntityResultWithOrganicAds.
                // The result object is overwritten on each pass, so its contents matter only when
                // the id matches; otherwise the server path below sets them again.
                for (CommonSearchResult sr : currentSearchResultContainer.getMixedSearchResults())
                {
                    EntityResultWithOrganicAds organicAds = (EntityResultWithOrganicAds) sr.getData();
                    SearchResult sRes = organicAds.getSearchResult();
                    result.setEntity(sr.getEntity());
                    if (sRes != null)
                        result.setFacets(sRes.getFacets());
                    if (result.getEntity() != null && result.getEntity().getEntityId().equals(entityId))
                    {
                        return result;
                    }
                }
            }
        }

        // If not found in cache, get from the server
        try
        {
            EntityDetailRequest entityDetailRequest = new EntityDetailRequest();
            // The request asks for exactly one id, built with an anonymous ArrayList subclass
            // whose initializer adds it.
            entityDetailRequest.setContext(ScoutContextHelper.getInstance().getServiceContext("EntityDetail"));
            ArrayList<String> entityIds = new ArrayList<String>()
            {
                {
                    add(entityId);
                }
            };

            entityDetailRequest.setEntityIds(entityIds);
            EntityDetailResponse entityDetailResponse = ServiceManager.getInstance().getEntityService().detail(entityDetailRequest);

            // Get entity detail/facets from server to the UserItem
            if (entityDetailResponse != null)
            {
                // Only the first detail is used; an empty detail list or a null response falls
                // through to return null.
                for (EntityDetail ed : entityDetailResponse.getEntityDetails())
                {
                    result.setEntity(ed.getEntity());
                    result.setFacets(ed.getFacets());
                    return result;
                }
            }

        }
        catch (EntityServiceException e)
        {
            // A service failure is logged and treated as not found, so callers get null rather
            // than an exception.
            TnLog.log(LogPriority.error, SPICache.class, "EntityServiceException getUserItemDetail");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup without a marker, so a hit in the user item store returns the entity without
     * event facets.
     */
    public static UserItem getUserItemDetail(String entityId)
    {
        return getUserItemDetail(entityId, null);
    }

    /**
     * get the cache search result from Entity cache in intent as a json string
     * 
     * @param currentActivityName
     */
    public static String transferEntityCache(String currentActivityName)
    {
        // Without a cached Intent there is nothing to send, so null is returned instead of an
        // empty JSON object.
        if (entityCache == null)
            return null;
        try
        {
            JSONObject json = new JSONObject();
            JSONObject parameters = new JSONObject();
            // put search parameters into json
            CategoryNode category = (CategoryNode) entityCache.getParcelableExtra(CommonKeys.searchCategory.name());
            if (category != null)
            {
                parameters.put("query", category.getQuery());
            }
            // current_location and the per-result distances are measured from the cached search
            // anchor entity when there is one, otherwise from the device's last known location.
            Entity anchor = (Entity) entityCache.getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
            LatLon pos = null;
            if (anchor != null)
                pos = anchor.getRooftopGeocode();
            else
            {
                Location loc = TnLocationManager.getInstance().getLastKnownLocation();
                pos = new LatLon();
                pos.setLat(loc.getLatitude());
                pos.setLon(loc.getLongitude());
            }
            parameters.put("current_location", SPIUtil.locToStr(pos));
            // The data version string must be JSON containing versions.entity_source.name and
            // versions.geo_source.name; a missing key throws JSONException and the whole method
            // returns null.
            String dataSource = DataVersionDao.getInstance().getEntityRawVersion();
            JSONObject jsonDataObject = new JSONObject(dataSource);
            JSONObject jsonDataObjectSource = jsonDataObject.getJSONObject("versions");
            JSONObject entitySource = jsonDataObjectSource.getJSONObject("entity_source");
            String entitySourceName = entitySource.getString("name");
            JSONObject geoSource = jsonDataObjectSource.getJSONObject("geo_source");
            String geoSourceName = geoSource.getString("name");
            parameters.put("entity_source", entitySourceName);
            parameters.put("geo_source", geoSourceName);
            final String sortBy = entityCache.getStringExtra(CommonSearchActivityHelper.Keys.searchRankBy.name());
            // An empty or missing rank setting is sent as BEST_MATCH.
            parameters.put("rank_by", TextUtils.isEmpty(sortBy) ? "BEST_MATCH" : sortBy);
            json.put("parameters", parameters);
            // put results into json
            CommonSearchResultContainer currentSearchResultContainer = (CommonSearchResultContainer) entityCache
                    .getParcelableExtra(CommonKeys.searchResultContainer.name());
            // Without a container only the parameters object is sent, with no totals, sub status
            // or result array.
            if (currentSearchResultContainer != null)
            {
                json.put("total_results", currentSearchResultContainer.getSearchResultTotalCount());
                json.put("sub_status", toResponseType(currentActivityName));
                JSONArray jsonArr = new JSONArray();
                UserItem ui;
                for (CommonSearchResult sr : currentSearchResultContainer.getMixedSearchResults())
                {
                    Entity entity = sr.getEntity();
                    if (entity == null)
                        continue;
                    Item pi;
                    // if the item is favorite
                    ArrayList<Item> favoriteItems = UserItemDao.getInstance().getItems(entity, SystemMarker.FAVORITE);
                    // A result the user saved as a favorite is sent with its first stored item.
                    // Otherwise a new item is built, keyed by entity id and named by the entity
                    // name, or by its formatted address when the name is empty.
                    if (favoriteItems.size() > 0)
                    {
                        pi = favoriteItems.get(0);
                    }
                    else
                    {
                        pi = new Item();
                        pi.setCorrelationId(entity.getEntityId());
                        if (!TextUtils.isEmpty(entity.getName()))
                        {
                            pi.setName(entity.getName());
                        }
                        else
                        {
                            pi.setName(entity.getAddress().getFormattedAddress());
                        }
                    }

                    ui = new UserItem();
                    ui.setEntity(entity);
                    ui.setItem(pi);
                    JSONObject jui = SPIUtil.userItemToJson(ui, null);
                    // pos is null only when the anchor has no rooftop geocode, and then the
                    // distance is left out.
                    if (pos != null)
                    {
                        double dis = DistanceUtil.getDistance(entity.getRooftopGeocode(), pos);
                        jui.put("distance", dis);
                    }
                    jsonArr.put(jui);
                }
                json.put("result", jsonArr);

                // query_resolution is added only when the response rewrote the query to non-empty
                // text.
                if (!TextUtils.isEmpty(currentSearchResultContainer.getRewrittenQuery()))
                {
                    JSONObject jsonQueryResolution = new JSONObject();
                    jsonQueryResolution.put("rewritten_query", currentSearchResultContainer.getRewrittenQuery());
                    json.put("query_resolution", jsonQueryResolution);
                }
            }
            return json.toString();
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    /**
     * Returns the live cached Intent, not a copy, so changes to its extras change the cache
     * itself.
     */
    public static Intent getEntityCache()
    {
        return entityCache;
    }

    /**
     * map to a proper sub status when sent entity results to the HU
     * 
     * @param currentActivityName
     */
    private static String toResponseType(String currentActivityName)
    {
        // PlaceListActivity maps to POI_BY_DEFAULT_LOC, and any other activity name maps to
        // POI_BY_USER_INPUT.
        String responseType = null;
        if (currentActivityName.equals(PlaceListActivity.class.getSimpleName()))
        {
            responseType = "POI_BY_DEFAULT_LOC";
        }
        else
        {
            responseType = "POI_BY_USER_INPUT";
        }
        return responseType;
    }
}
