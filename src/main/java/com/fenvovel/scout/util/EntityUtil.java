/*
 * Fetches entity details from the entity service in batches of twenty, uses them to move the saved
 * work, home, favorite and recent-stop items whose entity id has changed onto the new id, and
 * reads event, location and external-POI data from single entities. retreiveEntities calls
 * buildSyncEntity once per batch, and its result is the detail list that refreshEntities expects;
 * refreshEntities reads and writes saved items and the entity cache through the UserItemDao
 * singleton. createEntityFacetRequest applies the same batching to review-rating facet requests on
 * a separate thread and passes each batch's details to a callback. The remaining static methods
 * are helpers that work on a single Entity.
 */
package com.fenvovel.scout.util;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntityFacetRequest;
import com.fenvovel.entity.vo.EntityFacetResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.Street;
import com.fenvovel.lahaina.search.FacetResultCallback;
import com.fenvovel.map.vo.Location;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.vo.SystemMarker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityUtil {

    /**
     * Helper method to get the EntityDetails for the given Entity IDs, requested in batches of 20.
     * Returns null if any batch fails.
     */
    public static ArrayList<EntityDetail> retreiveEntities(List<String> entityIds) {
        // entityResults collects the details from every batch, and tempEntityIds holds the current
        // batch, which is reused after each request.
        ArrayList<EntityDetail> entityResults = new ArrayList<EntityDetail>();
        ArrayList<String> tempEntityIds = new ArrayList<String>();
        for (String entityId : entityIds) {
            tempEntityIds.add(entityId);
            // A batch is sent as soon as it holds 20 ids. For example, 45 ids are sent as 20 and
            // 20 inside the loop, and the last 5 are sent after it.
            if (tempEntityIds.size() >= 20) {
                ArrayList<EntityDetail> list = buildSyncEntity(tempEntityIds);
                // One failed batch discards the details already gathered, so the caller gets null
                // instead of a partial list.
                if (list == null) {
                    entityResults.clear();
                    tempEntityIds.clear();
                    return null;
                }
                for (EntityDetail entity : list) {
                    entityResults.add(entity);
                }
                tempEntityIds.clear();
            }
        }
        // Sends the last partial batch. An empty input sends no request and returns an empty list,
        // not null.
        if (tempEntityIds.size() > 0) {
            ArrayList<EntityDetail> list = buildSyncEntity(tempEntityIds);
            if (list == null) {
                entityResults.clear();
                tempEntityIds.clear();
                return null;
            }
            for (EntityDetail entity : list) {
                entityResults.add(entity);
            }
        }
        return entityResults;
    }

    /**
     * Helper method to refresh the local entity data for the saved user items
     * (work, home, favorite and recent stops).
     *
     * @param entityDetails the list of {@link EntityDetail} as retrieved from
     *                      previous Entity API "/detail" request.
     * @return true - if the local entity data has been refreshed,
     * false - if there were no entity details to refresh with.
     */
    public static boolean refreshEntities(ArrayList<EntityDetail> entityDetails, long startTime,
                                          List<String> entityIdsToRefresh, boolean enabledLoging) {
        boolean result = false;
        if (entityDetails != null && entityDetails.size() > 0) {
            // Indexes the returned details by entity id. If an id appears twice, the later detail
            // replaces the earlier one.
            HashMap<String, EntityDetail> entityHashMap = new HashMap<String, EntityDetail>();
            // Groups saved user items by entity id, or by correlation id when an item has no
            // entity, and then by marker, so every item saved under an old id can be found from
            // that id.
            HashMap<String, HashMap<SystemMarker, ArrayList<UserItem>>> itemsHashMap = new HashMap<String, HashMap<SystemMarker, ArrayList<UserItem>>>();
            for (EntityDetail detail : entityDetails) {
                entityHashMap.put(detail.getEntity().getEntityId(), detail);
            }

            // The number of distinct ids returned is logged as the updated count, and subtracting
            // it from the requested count gives the missing count.
            int updated = entityHashMap.size();
            // These stay empty unless they are set to "NA" (no saved item of that kind) or
            // "SUCCESS" (an item was re-added under a new id); an empty value is logged as
            // "FAILURE".
            String homeResult = "";
            String workResult = "";

            for (Map.Entry<String, EntityDetail> entry : entityHashMap.entrySet()) {
                String id = entry.getKey();
                EntityDetail detail = entry.getValue();
                // Only a detail whose entity carries a non-blank new id causes saved items to be
                // re-keyed; any other detail just refreshes the cached entity in the else branch.
                if (detail.getEntity().getEntityNewId() != null && detail.getEntity().getEntityNewId().trim().length() > 0) {
                    // The item index is built the first time a detail with a new id is met. It is
                    // rebuilt only if it is still empty, which happens when the user has no saved
                    // items at all.
                    if (itemsHashMap.size() == 0) {

                        // Work items are read first, ordered by time. An empty list records "NA"
                        // for work.
                        ArrayList<UserItem> workStops = UserItemDao.getInstance().listUserItem(SystemMarker.WORK, UserItem.OrderBy.time, false);
                        if (workStops.size() == 0) workResult = "NA";
                        else {
                            for (UserItem item : workStops) {
                                HashMap<SystemMarker, ArrayList<UserItem>> markerHash = new HashMap<SystemMarker, ArrayList<UserItem>>();

                                String entityId;

                                // An item without an entity is keyed by its correlation id, so it
                                // can only match a detail whose id equals that value.
                                if (item.getEntity() == null) {
                                    // for item with no entity, set correlation id as key
                                    entityId = item.getItem().getCorrelationId();
                                } else {
                                    entityId = item.getEntity().getEntityId();
                                }

                                // if the key already exists, merge with its markers, otherwise add a new entry
                                if (itemsHashMap.containsKey(entityId)) {
                                    ArrayList<UserItem> tempItems = itemsHashMap.get(entityId).get(SystemMarker.HOME);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.HOME, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.FAVORITE);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.FAVORITE, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.RECENT_STOP);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.RECENT_STOP, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.WORK);
                                    if (tempItems == null)
                                        tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.WORK, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                } else {
                                    ArrayList<UserItem> tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.WORK, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                }
                            }
                        }
                        // Home items are merged the same way, appending to the HOME list. An empty
                        // list records "NA" for home.
                        ArrayList<UserItem> homeStops = UserItemDao.getInstance().listUserItem(SystemMarker.HOME, UserItem.OrderBy.time, false);
                        if (homeStops.size() == 0)
                            homeResult = "NA";
                        else {
                            for (UserItem item : homeStops) {
                                HashMap<SystemMarker, ArrayList<UserItem>> markerHash = new HashMap<SystemMarker, ArrayList<UserItem>>();

                                String entityId;

                                if (item.getEntity() == null) {
                                    // for item with no entity, set correlation id as key
                                    entityId = item.getItem().getCorrelationId();
                                } else {
                                    entityId = item.getEntity().getEntityId();
                                }

                                if (itemsHashMap.containsKey(entityId)) {
                                    ArrayList<UserItem> tempItems = itemsHashMap.get(entityId).get(SystemMarker.WORK);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.WORK, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.FAVORITE);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.FAVORITE, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.RECENT_STOP);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.RECENT_STOP, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.HOME);
                                    if (tempItems == null)
                                        tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.HOME, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                } else {
                                    ArrayList<UserItem> tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.HOME, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                }
                            }
                        }

                        // Favorites are merged the same way. Unlike work and home, an empty list
                        // sets no result string.
                        ArrayList<UserItem> favoriteStops = UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
                        if (favoriteStops.size() > 0) {
                            for (UserItem item : favoriteStops) {
                                HashMap<SystemMarker, ArrayList<UserItem>> markerHash = new HashMap<SystemMarker, ArrayList<UserItem>>();

                                String entityId;

                                if (item.getEntity() == null) {
                                    // for item with no entity, set correlation id as key
                                    entityId = item.getItem().getCorrelationId();
                                } else {
                                    entityId = item.getEntity().getEntityId();
                                }

                                if (itemsHashMap.containsKey(entityId)) {
                                    ArrayList<UserItem> tempItems = itemsHashMap.get(entityId).get(SystemMarker.HOME);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.HOME, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.WORK);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.WORK, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.RECENT_STOP);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.RECENT_STOP, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.FAVORITE);
                                    if (tempItems == null)
                                        tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.FAVORITE, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                } else {
                                    ArrayList<UserItem> tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.FAVORITE, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                }
                            }
                        }

                        // Recent stops are merged the same way, appending to the RECENT_STOP list.
                        ArrayList<UserItem> recentStops = UserItemDao.getInstance().listUserItem(SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false);
                        if (recentStops.size() > 0) {
                            for (UserItem item : recentStops) {
                                HashMap<SystemMarker, ArrayList<UserItem>> markerHash = new HashMap<SystemMarker, ArrayList<UserItem>>();
                                String entityId;
                                if (item.getEntity() == null) {
                                    // for item with no entity, set correlation id as key
                                    entityId = item.getItem().getCorrelationId();
                                } else {
                                    entityId = item.getEntity().getEntityId();
                                }
                                if (itemsHashMap.containsKey(entityId)) {
                                    ArrayList<UserItem> tempItems = itemsHashMap.get(entityId).get(SystemMarker.HOME);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.HOME, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.WORK);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.WORK, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.FAVORITE);
                                    if (tempItems != null)
                                        markerHash.put(SystemMarker.FAVORITE, tempItems);
                                    tempItems = itemsHashMap.get(entityId).get(SystemMarker.RECENT_STOP);
                                    if (tempItems == null)
                                        tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.RECENT_STOP, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                } else {
                                    ArrayList<UserItem> tempItems = new ArrayList<UserItem>();
                                    tempItems.add(item);
                                    markerHash.put(SystemMarker.RECENT_STOP, tempItems);
                                    itemsHashMap.put(entityId, markerHash);
                                }
                            }
                        }
                    }
                    // Looks up items by the detail's original id (the map key), because that is
                    // the id the items were saved under.
                    if (itemsHashMap.containsKey(id)) {
                        for (Map.Entry<SystemMarker, ArrayList<UserItem>> itemMakerUpdated : itemsHashMap.get(id).entrySet()) {

                            for (UserItem itemUpdated : itemMakerUpdated.getValue()) {

                                // Each item is removed under its marker and re-added from the
                                // detail's entity, whose id has just been switched to the new id.
                                // Repeating setEntityId for later items leaves the same value.
                                UserItemDao.getInstance().removeUserItem(itemUpdated, itemMakerUpdated.getKey());

                                detail.getEntity().setEntityId(detail.getEntity().getEntityNewId());
                                // Home and work items are re-added with the fixed names "home" and
                                // "work" and set their success flag. Items under any other marker
                                // keep their stored name.
                                if (itemMakerUpdated.getKey() == SystemMarker.HOME) {
                                    UserItemDao.getInstance().addUserItem(detail.getEntity(), itemMakerUpdated.getKey(), "home");
                                    homeResult = "SUCCESS";
                                } else if (itemMakerUpdated.getKey() == SystemMarker.WORK) {
                                    UserItemDao.getInstance().addUserItem(detail.getEntity(), itemMakerUpdated.getKey(), "work");
                                    workResult = "SUCCESS";
                                } else
                                    UserItemDao.getInstance().addUserItem(detail.getEntity(), itemMakerUpdated.getKey(), itemUpdated.getItem().getName());
                            }
                        }
                    }
                } else {
                    // entity id unchanged, just refresh the cache
                    UserItemDao.getInstance().addEntityToCache(detail.getEntity(), detail.getFacets());
                }
            }

            // Requested ids that have no returned detail are removed from the entity cache,
            // together with any saved items grouped under them. Those items are found only if the
            // item index was built earlier in this call.
            if (entityIdsToRefresh != null && entityIdsToRefresh.size() > 0) {
                for (String id : entityIdsToRefresh) {
                    if (!entityHashMap.containsKey(id)) {
                        UserItemDao.getInstance().removeEntityFromCache(id);
                        if (itemsHashMap.containsKey(id))
                            for (Map.Entry<SystemMarker, ArrayList<UserItem>> itemMakerUpdated : itemsHashMap.get(id).entrySet())
                                for (UserItem itemUpdated : itemMakerUpdated.getValue())
                                    UserItemDao.getInstance().removeUserItem(itemUpdated, itemMakerUpdated.getKey());
                    }
                }
            }

            if (enabledLoging) {
                if (homeResult.trim().length() == 0)
                    homeResult = "FAILURE";
                if (workResult.trim().length() == 0)
                    workResult = "FAILURE";
                // Logs requested, updated and missing counts. For example, 10 ids requested and 8
                // details returned log 10, 8 and 2, together with the home and work results and
                // the start time.
                TnDomainLogHelper.logEntityRefreshEvent(entityIdsToRefresh.size(), updated, (entityIdsToRefresh.size() - updated), homeResult, workResult, startTime);
            }

            // Returns true whenever the detail list was non-empty, even if no saved item changed.
            result = true;
        }
        return result;
    }

    /**
     * Sends one detail request for the given ids under the "syncEntity" service context. It
     * returns the response's details only when the status is OK or Updated, and returns null for
     * any other status, a missing response or status, or an EntityServiceException.
     */
    public static ArrayList<EntityDetail> buildSyncEntity(ArrayList<String> entityIdsList) {

        EntityDetailRequest request = new EntityDetailRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("syncEntity"));
        request.setEntityIds(entityIdsList);

        ArrayList<EntityDetail> details = null;
        EntityDetailResponse res = null;
        try {
            res = ServiceManager.getInstance().getEntityService().detail(request);
            if (res != null && res.getStatus() != null
                    && (res.getStatus().getStatusCode() == EntityServiceStatus.OK.value() || res.getStatus().getStatusCode() == EntityServiceStatus.Updated.value())) {
                details = res.getEntityDetails();
            }
        } catch (EntityServiceException e) {
            e.printStackTrace();
        }

        return details;
    }

    public static void createEntityFacetRequest(final ArrayList<String> entityIdList, final FacetResultCallback facetResultCallback) {
        // Work runs on a TnThread named "FACET", so the caller returns at once and the callback is
        // invoked from that thread, once per batch.
        TnThread searchThread = new TnThread("FACET", new Runnable() {
            @Override
            public void run() {
                ArrayList<String> entityIds = new ArrayList<String>();
                // Splits the ids into full batches of 20 plus a remainder. For example, 45 ids
                // give divides 2 and remainder 5, so the sublists are [0,20), [20,40) and [40,45).
                int divides = entityIdList.size() / 20;
                int remainder = entityIdList.size() % 20;

                for (int i = 0; i < divides; i++) {
                    int start = i * 20;
                    int end = start + 20;
                    // The sublist is copied into one shared list, and that list is cleared after
                    // each request before the next batch is added.
                    entityIds.addAll(entityIdList.subList(start, end));
                    EntityUtil.requestFacetsForEntities(entityIds, facetResultCallback);
                    entityIds.clear();
                }

                if (remainder != 0) {
                    int start = entityIdList.size() - remainder;
                    int end = entityIdList.size();
                    entityIds.addAll(entityIdList.subList(start, end));
                    EntityUtil.requestFacetsForEntities(entityIds, facetResultCallback);
                    entityIds.clear();
                }
            }
        });
        searchThread.start();
    }

    /**
     * Requests only the REVIEW_RATINGS facet type for one batch, under the "syncEntity" context.
     */
    private static void requestFacetsForEntities(ArrayList<String> entityIds, FacetResultCallback facetResultCallback) {
        EntityFacetRequest request = new EntityFacetRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("syncEntity"));
        request.setEntityIds(entityIds);
        ArrayList<String> facetTypes = new ArrayList<String>() {{
            add("REVIEW_RATINGS");
        }};
        request.setFacetTypes(facetTypes);
        EntityFacetResponse res = null;
        try {
            res = ServiceManager.getInstance().getEntityService().facet(request);
            boolean statusOK = res.getStatus().getStatusCode() == EntityServiceStatus.OK.value();
            boolean statusUpdated = res.getStatus().getStatusCode() == EntityServiceStatus.Updated.value();
            if (res != null && res.getStatus() != null
                    && (statusOK || statusUpdated)) {
                // The callback gets the details when the status is OK or Updated, and gets null
                // after an EntityServiceException. For any other status it is not called.
                facetResultCallback.onFacetResult(res.getEntityDetails());
            }
        } catch (EntityServiceException e) {
            e.printStackTrace();
            facetResultCallback.onFacetResult(null);
        }
    }

    /**
     * Reads "event_start_time" in seconds from the entity's event facet JSON and formats it in the
     * default locale and time zone as weekday, month, day and year, followed by 12-hour time with
     * AM/PM. Returns null when there is no facet, the value is not positive, or the JSON cannot be
     * parsed.
     */
    public static String getEventDate(Entity work) {
        String returnValue = null;
        Facet eventFacet = UserItemDao.getInstance().getEntityEventFacetForEntity(work);
        if (eventFacet != null) {
            try {
                JSONObject eventFacetObject = new JSONObject(eventFacet.getFacetData());
                // A missing key falls back to -1, so both a missing time and a zero time produce
                // null.
                long epoch = eventFacetObject.optLong("event_start_time", -1);
                if (epoch > 0) {
                    Date netDate = new Date(epoch * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy,hh:mm a");
                    returnValue = sdf.format(netDate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnValue;
    }

    /**
     * Returns the event start time in milliseconds, or -1 if there's no event facet
     * or no valid start time for this entity.
     */
    public static long getEventTime(Entity work) {
        // Uses the same facet and key as getEventDate but returns milliseconds. For example, a
        // start time of 1000 seconds returns 1000000.
        long returnValue = -1;
        Facet eventFacet = UserItemDao.getInstance().getEntityEventFacetForEntity(work);
        if (eventFacet != null) {
            try {
                JSONObject eventFacetObject = new JSONObject(eventFacet.getFacetData());
                long epoch = eventFacetObject.optLong("event_start_time", -1);
                if (epoch > 0) {
                    returnValue = epoch * 1000;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnValue;
    }

    /**
     * getString throws when "venue" is absent. That exception is caught, so a missing venue
     * returns null just like a missing facet does.
     */
    public static String getEventVenue(Entity entitty) {
        Facet eventFacet = UserItemDao.getInstance().getEntityEventFacetForEntity(entitty);
        String venueName = null;
        if (eventFacet != null)
            try {
                JSONObject eventObj = new JSONObject(eventFacet.getFacetData());
                venueName = eventObj.getString("venue");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return venueName;
    }

    /**
     * Used for Lat Lon only navigation. Put together an entity just on the lat lon.
     */
    public static Entity getEntityFromLatlon(LatLon latlon, String nickName) {
        // A null latlon returns null. Otherwise the entity carries only an address built from the
        // coordinates, a rooftop geocode and a name.
        Entity item = null;
        if (latlon != null) {
            item = new Entity();
            Street street = new Street();
            // The coordinate string is used as the street's formatted name and also as the name
            // when no nickname is given.
            street.setFormattedName(getLatLonDisplayStr(latlon));
            Address address = new Address();
            address.setStreet(street);
            item.setAddress(address);
            item.setRooftopGeocode(latlon);
            if (nickName != null) {
                item.setName(nickName);
            } else {
                item.setName(street.getFormattedName());
            }
        }
        return item;
    }

    private static String getLatLonDisplayStr(LatLon dropLocation) {
        // The pattern has no required integer digits and exactly five decimals. For example, 37.4
        // and -122.08 give "lat 37.40000, lon -122.08000", while 0.5 gives ".50000". The decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat(".00000");
        return "lat " + df.format(dropLocation.getLat()) + ", lon " + df.format(dropLocation.getLon());
    }

    /**
     * An entity counts as external when its id contains "YP-" anywhere. A null entity or a null id
     * returns false.
     */
    public static boolean isExternalPOI(Entity entity) {
        if (entity != null) {
            String entityId = entity.getEntityId();
            if (entityId != null && entityId.contains("YP-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A last-update time of -2 marks the external entity as invalid.
     */
    private static boolean isExternalPOIInvalid(Entity entity) {
        return entity.getLastUpdateTime() == -2;
    }

    /**
     * Only external entities can expire. Expiry happens when the entity is invalid or when 12 or
     * more whole days have passed since the timestamp the DAO stores for it.
     */
    public static boolean isExternalPOIExpired(Entity entity) {
        boolean result = false;
        if (isExternalPOI(entity)) {
            long updateTime = UserItemDao.getInstance().getTimestampForEntity(entity);
            // toDays truncates: 12 days and 1 hour counts as 12 and expires, while 11 days and 23
            // hours counts as 11 and does not.
            long daysSinceUpdate = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - updateTime);
            if (isExternalPOIInvalid(entity) || daysSinceUpdate >= 12) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Prefers the first entrance geocode and falls back to the rooftop geocode. If both are
     * absent, the location's LatLon is null, while its address is still copied from the entity.
     */
    public static Location getNavLocationForEntity(Entity entity) {
        List<LatLon> latLonList = entity.getEntranceGeocodes();
        LatLon destGeocode = null;
        if (latLonList != null && latLonList.size() > 0) {
            destGeocode = latLonList.get(0);
        }
        if (destGeocode == null) {
            destGeocode = entity.getRooftopGeocode();
        }

        Location location = new Location();
        location.setLatLon(destGeocode);
        location.setAddress(entity.getAddress());
        return location;
    }
}
