/*
 * A singleton data-access object that reads and writes a user's marked items (favorites, recent
 * stops, home, work and user-defined markers) through the remote user service, and keeps local
 * copies next to it. Results of listing a marker are held in an in-memory per-marker cache guarded
 * by a read-write lock. Entity JSON and review-rating facets go into a SQLite key-value store
 * under "ENTITY~" and "Event_Detail~" keys. addUserItem and removeUserItem change data on the
 * service and then drop the marker's cached list, so the next searchUserItem refills it through
 * listUserItem. The item sync timestamp lives in a separate sortable map store.
 */
package com.fenvovel.scout.data.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSQLiteMapStorage;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.data.vo.UserItem.OrderBy;
import com.fenvovel.scout.log.LogshedConstants.StatusType;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.SortUtil;
import com.fenvovel.user.UserService;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.ItemType;
import com.fenvovel.user.vo.ListItemsRequest;
import com.fenvovel.user.vo.ListMarkersRequest;
import com.fenvovel.user.vo.MarkRequest;
import com.fenvovel.user.vo.MarkResponse;
import com.fenvovel.user.vo.Marker;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.SyncDataType;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.SystemMarker;
import com.fenvovel.user.vo.UnmarkRequest;
import com.fenvovel.user.vo.UnmarkResponse;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserItemDao extends AbstractSortableMapDao {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * The enum's names are used as keys in the sortable map store returned by getStore;
     * lastUpdateTime is the only one.
     */
    enum Keys {
        lastUpdateTime
    }

    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach this object.
     */
    private static UserItemDao dao = new UserItemDao();

    private UserItemDao(){
    }

    /**
     * Guards userItemsCache; false selects non-fair lock ordering. Readers are searchUserItem,
     * getUserItemCacheFavoritesSize and clear; writers are listUserItem and
     * removeUserItemsFromCache.
     */
    private ReadWriteLock userItemsCacheReadWriteLock = new ReentrantReadWriteLock(false);
    public static UserItemDao getInstance(){
	return dao;

    }

    /**
     * Synchronized on the singleton so two item syncs never run at once. On an OK status the
     * service's latest sync timestamp is saved and true is returned. On any other status that
     * status is copied into the caller's ResponseStatus and false is returned, so status must be
     * non-null there. On a UserServiceException the failure is logged, status is left untouched
     * and false is returned.
     */
    public synchronized boolean syncItem(ResponseStatus status)
    {
	SyncRequest req = new SyncRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("syncRequestAction"));
	req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
	req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
	req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
	req.setSyncDataType(SyncDataType.ITEMS);
	try{
	    UserService service = ServiceManager.getInstance().getUserService();
	    SyncResponse res = service.sync(req);
	    if (res.getStatus().getStatusCode() == UserServiceStatus.OK.value()){
		setLastUpdateTime(res.getLatestSyncTimestamp());
	    }
	    else{

		status.setServiceStatus(ResponseStatus.ServiceType.user, res.getStatus());
		return false;
	    }
	} catch (UserServiceException e) {
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildSyncRequest", e);
	    return false;
	}
	
	return true;
    }

    /**
     * Writes under the "lastUpdateTime" key, then calls store() on the same store so the change is
     * not left only in the map.
     */
    public void setLastUpdateTime(long lastUpdateTime){
	putLong(Keys.lastUpdateTime.name(), lastUpdateTime);
	getStore().store();
    }
    public long getLastUpdateTime(){
	return getLong(Keys.lastUpdateTime.name());
    }

    public void removeLastUpdateTime(){
	remove(Keys.lastUpdateTime.name());
	getStore().store();
    }

    /**
     * The removal overloads narrow step by step: SystemMarker to Marker through getMarker,
     * UserItem to Item, then Item and Marker to plain ids for the service call. The void variants
     * drop the boolean result.
     */
    public void removeUserItem(UserItem userItem, SystemMarker sysMarker){
	removeUserItem(userItem, getMarker(sysMarker));
    }

    public boolean removeUserItem(UserItem userItem, Marker marker){
	return removeUserItem(userItem.getItem(), marker);
    }

    public void removeUserItem(Item item, SystemMarker sysMarker){
	removeUserItem(item, getMarker(sysMarker));
    }

    public boolean removeUserItem(Item item, Marker marker){
	return removeUserItem(item.getItemId(), marker.getMarkerId(), marker.getMarkerType());
    }

    /**
     * Unmarks the item from its user-defined marker. It takes the last non-removed USER mark id on
     * the item, lists the user's markers from the service and unmarks the item from each
     * non-deleted marker with that id. When the marker list cannot be fetched (null), it is
     * replaced by an empty list and nothing is removed.
     */
    public void removeUserItem(Item item) {
        String markerId = getInstance().getUserMarkerIdFromItem(item);
        ArrayList<Marker> userMarks = getInstance().getUserMarks();
        if (userMarks == null) {
            userMarks = new ArrayList<Marker>();
        }
        if (markerId != null) {
            for (Marker m : userMarks) {
                if (!m.isDeleted() && m.getMarkerId().equals(markerId)) {
                    getInstance().removeUserItem(item, m);
                }
            }
        }
    }

    /**
     * Hashtable rejects null keys, hence the early return. Dropping the entry makes the next
     * searchUserItem for this marker relist from the service.
     */
    private void removeUserItemsFromCache(String markerID){
	if (markerID == null) return;
	Lock writeLock = userItemsCacheReadWriteLock.writeLock();
	writeLock.lock();
	try{
	    userItemsCache.remove(markerID);
	}
	finally{
	    writeLock.unlock();
	}
    }

    /**
     * Sends an UnmarkRequest for one item and marker. The result is true only when the response
     * carries an unmarked item whose first SYSTEM mark is flagged removed. The marker's cached
     * list is dropped after any response, even when the result is false. If the call throws, the
     * result is false and the cache is kept.
     */
    public boolean removeUserItem(String itemId, String markerId, MarkerType markerType){
	boolean result = false;

	UserService service = ServiceManager.getInstance().getUserService();

	UnmarkRequest req = new UnmarkRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("removeUserItem"));
	req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
	req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
	req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
     	req.setItemId(itemId);
     	req.setMarkerId(markerId);
        req.setMarkerType(markerType);
	try{
	    UnmarkResponse res =	service.unmarkItem(req);
	    // All of the response, the unmarked item and its SYSTEM mark list must be non-null before
	    // the removal flag is read.
	    result = res != null && res.getUnmarkedItem() != null && res.getUnmarkedItem().getMarksOfType(MarkerType.SYSTEM) !=null && res.getUnmarkedItem().getMarksOfType(MarkerType.SYSTEM).get(0).isRemoved();
	    removeUserItemsFromCache(markerId);
	}
	catch(Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "removeUserItem failed", e);
	    result = false;
	}


	return result;

    }

   /**
    * For each FAVORITE item recorded for the entity, unmarks it from FAVORITE, then from its
    * user-defined marker, then deletes the FAVORITE-labelled event facet stored for the entity. A
    * failed item lookup (null) ends the method with nothing removed.
    */
   public void removeUserItem(Entity curEntity) {
       List<com.fenvovel.user.vo.Item> itemList = getInstance().getItems(curEntity, SystemMarker.FAVORITE);
       if (itemList == null) {
           return;
       }
       Iterator<com.fenvovel.user.vo.Item> iterator = itemList.iterator();
       while(iterator.hasNext()) {
           com.fenvovel.user.vo.Item item = iterator.next();
           getInstance().removeUserItem(item, SystemMarker.FAVORITE);
           getInstance().removeUserItem(item);
           String itemID = curEntity.getEntityId();
           getInstance().removeFacetForEntity(itemID, getMarker(SystemMarker.FAVORITE));
       }
   }

    public Item addUserItem(Entity entity, SystemMarker sysMarker){
	// The cast picks the (Entity, String, SystemMarker) overload; a bare null would match more
	// than one overload.
	return addUserItem(entity, (String)null, sysMarker);
    }

    public Item addUserItem(Entity entity, String itemId, Marker marker){
	return addUserItem(entity, itemId, null, false, marker, null);
    }


    public Item addUserItem(Entity entity, SystemMarker sysMarker, List<Facet> facets){
        return addUserItem(entity, null, null, false, getMarker(sysMarker), facets);
    }


    public Item addUserItem(Entity entity, String itemId, SystemMarker sysMarker){
	return addUserItem(entity, itemId, getMarker(sysMarker));
    }

    public Item addUserItem(Entity entity, SystemMarker sysMarker, String anotherName){
	return addUserItem(entity, null, anotherName, false, getMarker(sysMarker),  null);
    }

    /**
     * Unlike addUserItem(entity, sysMarker, anotherName), this passes manualAlias true, so a
     * non-empty anotherName replaces the name of an item already recorded for the entity.
     */
    public void addUserItemWithName(Entity entity, SystemMarker sysMarker, String anotherName){
	addUserItem(entity, null, anotherName, true, getMarker(sysMarker),  null);
    }

    /**
     * Uses the same "ENTITY~<id>" key format that addEntityToCache writes and getEntityFromCache
     * reads.
     */
    public void removeEntityFromCache(String entityKey){
        TnSQLiteMapStorage userEntityStore = getUserEntityStore();
        entityKey = ItemType.ENTITY.name() + "~" + entityKey;
        userEntityStore.remove(entityKey);
    }

    public void addEntityToCache(Entity entity, List<Facet> facets)
    {
	addEntityToCache(entity, facets, null);
    }
    /**
     * Stores the entity's JSON bytes under "ENTITY~<id>", then its facets. Any failure is logged
     * and swallowed, so callers cannot tell whether the cache was written.
     */
    public void addEntityToCache(Entity entity, List<Facet> facets, Marker marker)
    {
	String keyEntity = entity.getEntityId();

	TnSQLiteMapStorage userEntityStore = getUserEntityStore();

	try{

            keyEntity = ItemType.ENTITY.name() + "~" + keyEntity;
	    userEntityStore.put(keyEntity, entity.toJsonPacket().toString().getBytes());
	    addFacetToCache(entity,facets,marker);
	}
	catch(Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
	}
    }
    /**
     * Stores only facets whose type is REVIEW_RATINGS, ignoring case. Each is first given a
     * "last_update_time" field copied from the entity, which getTimestampForFacet later reads;
     * this also changes the caller's Facet object. With a marker labelled FAVORITE and entity id
     * "e1" the key is "Event_Detail~FAVORITE~e1"; with no marker it is "Event_Detail~e1". Several
     * rating facets for one entity share one key, so the last one written stays.
     */
    public void addFacetToCache(Entity entity, List<Facet> facets, Marker marker){
	String _event_detail = "Event_Detail";
	String keyEntity = entity.getEntityId();
	TnSQLiteMapStorage userEntityStore = getUserEntityStore();
	try
	{
	    if (facets != null){
		for( Facet facet :  facets) {
		    String _type = facet.getType();
		    if ("REVIEW_RATINGS".equalsIgnoreCase(_type)){
			JSONObject _object = new JSONObject( facet.getFacetData());
			_object.put("last_update_time",entity.getLastUpdateTime());
			facet.setFacetData(_object.toString());
			String _key;
			if (marker != null) {
			    _key = _event_detail + "~" + marker.getLabel() + "~" + keyEntity;
			} else {
			    _key = _event_detail + "~" + keyEntity;
			}
			userEntityStore.put(_key, facet.toJsonPacket().toString().getBytes());
		    }
		}
	    }
	}
	catch(Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
	}
    }

    /**
     * -1 means the entity is not in the local cache; otherwise it is the cached copy's last update
     * time, not the passed entity's.
     */
    public long getTimestampForEntity(Entity entity) {
        long timestamp = -1;

        Entity cachedEntity = this.getEntityFromCache(entity.getEntityId());

        if (cachedEntity != null) {
            timestamp = cachedEntity.getLastUpdateTime();
        }

        return timestamp;
    }

    /**
     * Reads the marker-labelled key written by addFacetToCache. Returns null when nothing is
     * stored or the stored bytes do not parse.
     */
    public Facet getEntityEventFacetForEntity(String entityId, Marker marker) {

        TnSQLiteMapStorage userEntityStore = getUserEntityStore();
        Facet entityEventFacet = null;
        try {
            byte[] keyByte = userEntityStore.get("Event_Detail" + "~" + marker.getLabel() + "~" + entityId);
            if (keyByte != null) {
                entityEventFacet = new Facet();
                entityEventFacet.fromJSonPacket(new JSONObject(new String(keyByte)));
            }
        } catch (Throwable e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
            entityEventFacet = null;
        }

        return entityEventFacet;
    }
    /**
     * Reads the unlabelled key, which addFacetToCache writes only when it was given no marker.
     */
    public Facet getEntityEventFacetForEntity(Entity entity) {

        TnSQLiteMapStorage userEntityStore = getUserEntityStore();
        Facet entityEventFacet = null;
        try {
            byte[] keyByte = userEntityStore.get("Event_Detail" + "~" + entity.getEntityId());
            if (keyByte != null) {
                entityEventFacet = new Facet();
                entityEventFacet.fromJSonPacket(new JSONObject(new String(keyByte)));
            }
        } catch (Throwable e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
            entityEventFacet = null;
        }

        return entityEventFacet;
    }

    /**
     * Returns -1 when the facet is null, its data is not JSON, or it has no "last_update_time"
     * field.
     */
    public long getTimestampForFacet(Facet facet) {
	long _facet_last_timestamp = -1;
	if (facet != null )
	{
	    try {
		JSONObject _facetObject = new JSONObject(facet.getFacetData());
		if (_facetObject.has("last_update_time"))
		{
		    _facet_last_timestamp = _facetObject.getLong("last_update_time");
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return _facet_last_timestamp;
    }

    /**
     * Removes only the marker-labelled key; a facet stored under the unlabelled
     * "Event_Detail~<id>" key stays.
     */
    public void removeFacetForEntity(String entityId, Marker marker) {
	String _fact_prefix = "Event_Detail";
	TnSQLiteMapStorage userEntityStore = getUserEntityStore();
	userEntityStore.remove(_fact_prefix + "~" + marker.getLabel() + "~" + entityId);
    }

    /**
     * force true refetches every entity referenced by the four system lists;
     * retrieveEntityDataMissed passes false so that only entities absent from the local cache are
     * fetched.
     */
    public boolean refreshEntityData(){
	return buildSyncEntityRequest(true);
    }
    public boolean retrieveEntityDataMissed(){
	return buildSyncEntityRequest(false);
    }

    /**
     * Fetches one entity without checking the cache first and without gathering ids from the
     * lists.
     */
    public boolean retrieveEntityDataMissed(Entity entity){
        List<String> entityIdList = Arrays.asList(entity.getEntityId());
	return buildSyncEntityRequestFromEntityIDList(entityIdList,false);
    }

    /**
     * Returns null both when the entity was never cached and when the stored JSON fails to parse.
     */
    public Entity getEntityFromCache(String entityID){
	Entity entity = null;

	TnSQLiteMapStorage userEntityStore = getUserEntityStore();

	try {
            String key = ItemType.ENTITY.name() + "~" + entityID;
            byte[] keyByte = userEntityStore.get(key);
	    if (keyByte != null){
		entity = new Entity();
		entity.fromJSonPacket(new JSONObject(new String(keyByte)));
	    }

	} catch (Throwable e) {
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
	    entity = null;
	}

	return entity;
    }

    /**
     * Lists the user-defined markers. Returns null on any failure, so callers must check, as
     * removeUserItem(Item) does.
     */
    public ArrayList<Marker> getUserMarks(){

	ListMarkersRequest req = new ListMarkersRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("getUserMarks"));
	req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
	req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
	req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
	req.setMarkerType(MarkerType.USER);

	ArrayList<Marker> res = null;

	UserService service = ServiceManager.getInstance().getUserService();

	try{
	    res = service.listMarkers(req).getMarkers();
	}
	catch(Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "Select userMarks failed", e);
	    res = null;
	}
	return res;

    }
    

    /**
     * Adds correlation ids of ENTITY items under the marker, skipping ids already in the list.
     * Calling listUserItem here also refreshes that marker's cached list as a side effect.
     */
    private void addEntityIdToListForMarker(SystemMarker sysMarker, ArrayList<String> entityIdSet){
	List<UserItem> userItems = UserItemDao.getInstance().listUserItem(sysMarker, OrderBy.alphabet,false);
	for (UserItem item : userItems){
            if(item.getItem().getType() == ItemType.ENTITY) {
                String correlationId = item.getItem().getCorrelationId();
                if ( !entityIdSet.contains(correlationId) ){
                    entityIdSet.add(item.getItem().getCorrelationId());
                }
            }
	}
    }


    /**
     * Gathers ids from RECENT_STOP, FAVORITE, HOME and WORK, in that order and without duplicates.
     * When all four lists are empty it returns true and sends no request. Synchronized so two
     * list-wide refreshes do not overlap.
     */
    private synchronized boolean buildSyncEntityRequest(boolean force){
	EntityDetailRequest req = new EntityDetailRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("syncEntity"));

	ArrayList<String> entityIDLst = new ArrayList<String>(40);

	addEntityIdToListForMarker(SystemMarker.RECENT_STOP, entityIDLst);
	addEntityIdToListForMarker(SystemMarker.FAVORITE, entityIDLst);
 	addEntityIdToListForMarker(SystemMarker.HOME, entityIDLst);
 	addEntityIdToListForMarker(SystemMarker.WORK, entityIDLst);

	if (entityIDLst.size() == 0) return true;

	// Without force, ids that already have an "ENTITY~" entry are dropped, so only missing
	// entities are fetched.
	if (!force){
	    ArrayList<String> nonCachedList = new ArrayList<String>();
	    for(String entityID: entityIDLst){
		if (getEntityFromCache(entityID) == null){
		    nonCachedList.add(entityID);
		}
	    }
	    entityIDLst = nonCachedList;
	}

	return buildSyncEntityRequestFromEntityIDList(entityIDLst,force);
    }
    
    /**
     * Times retreiveEntities and passes that duration to refreshEntities together with the ids and
     * the force flag.
     */
    private boolean buildSyncEntityRequestFromEntityIDList(List<String> entityIDLst, boolean force){
	Long timeStart = System.currentTimeMillis();
	return EntityUtil.refreshEntities(EntityUtil.retreiveEntities(entityIDLst), System.currentTimeMillis() - timeStart, entityIDLst, force);
    }

    public boolean isExist(Entity entity, SystemMarker sysMarker){
	return isExist(entity, getMarker(sysMarker));
    }

    /**
     * False both when no live item exists and when the lookup failed (null).
     */
    public boolean isExist(Entity entity, Marker marker){
	ArrayList<Item> result = getItems(entity, marker);
	return (result != null && !result.isEmpty());
    }

    public ArrayList<Item> getItems(Entity entity, SystemMarker sysMarker){

	return getItems(entity, getMarker(sysMarker));

    }

    /**
     * Keeps each item that has a mark of the marker's type with the same marker id and no removed
     * flag. The break adds an item at most once, and items with no marks of that type are dropped.
     */
    private ArrayList<Item> filterRemovedItem(ArrayList<Item> items,Marker marker){
        ArrayList<Item> removedFilteredItems = new ArrayList<Item>();
        for (Item i : items) {
            ArrayList<ItemMarker> Markers =  i.getMarksOfType(marker.getMarkerType());
        	if (Markers !=null){
        		for(ItemMarker tempMatker : Markers){
        			if (tempMatker.getMarkerId().equals(marker.getMarkerId()) && !tempMatker.isRemoved()) {
        				removedFilteredItems.add(i);
        				break;
        			}
        		}
        	}
        }
        return removedFilteredItems;
    }

    /**
     * Asks the service for ENTITY items under this marker whose correlation id is the entity id,
     * then removes items whose mark has been removed. Returns null on any failure.
     */
    public ArrayList<Item> getItems(Entity entity, Marker marker){

	ArrayList<Item> result = null;

	ListItemsRequest req = new ListItemsRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("listUserItem"));
	req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
	req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
	req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
	req.setMarkerId(marker.getMarkerId());
	req.setMarkerType(marker.getMarkerType());
	req.setItemType(ItemType.ENTITY);
	req.setCorrelationId(entity.getEntityId());

	UserService service = ServiceManager.getInstance().getUserService();

	try{
	    result = service.listItems(req).getItems();
	    result=filterRemovedItem(result,marker);
	}

	catch(Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "Select Items failed", e);
	    result = null;
	}

	return result;

    }

    public ArrayList<UserItem> searchUserItem(String keyword, SystemMarker sysMarker, OrderBy orderBy, boolean ascOrder){
	return searchUserItem(keyword, getMarker(sysMarker), orderBy, ascOrder, false);
    }

    public ArrayList<UserItem> searchUserItem(String keyword, SystemMarker sysMarker, OrderBy orderBy, boolean ascOrder, boolean exceptAddress){
	return searchUserItem(keyword, getMarker(sysMarker), orderBy, ascOrder, exceptAddress);
    }
    
    /**
     * Keyed by marker id. The values are the lists built by listUserItem; search results are new
     * lists, but they hold the same UserItem objects.
     */
    private Hashtable<String, ArrayList<UserItem>> userItemsCache = new Hashtable<String, ArrayList<UserItem>>();

    public ArrayList<UserItem> searchUserItem(String keyword, Marker marker, OrderBy orderBy, boolean ascOrder){
	return searchUserItem(keyword, marker, orderBy, ascOrder, false);
    }

    /**
     * A null keyword becomes "", and startKeyword treats an empty keyword as a match, so every
     * cached item is returned. Each item is tested against the item name, then the entity name,
     * then the formatted address unless exceptAddress is set. The continue statements add an item
     * only once.
     */
    public ArrayList<UserItem> searchUserItem(String keyword, Marker marker, OrderBy orderBy, boolean ascOrder, boolean exceptAddress){
	ArrayList<UserItem> result = new ArrayList<UserItem>();
	if (keyword == null){
	    keyword = "";
	}
	keyword = keyword.toLowerCase(Locale.US);
	
	Lock readLock = userItemsCacheReadWriteLock.readLock();
        readLock.lock();
        
        try {
	    // The read lock is released before listUserItem because that method takes the write lock,
	    // and a ReentrantReadWriteLock cannot upgrade a held read lock to a write lock. While the
	    // lock is released another thread may change the entry, so source may still be null
	    // afterwards.
	    if (!userItemsCache.containsKey(marker.getMarkerId()))
	    {
	        readLock.unlock();
	        // orderBy and ascOrder only take effect when the list is fetched here; on a cache hit
	        // the results keep whatever order the list was cached in.
	        listUserItem(marker, orderBy, ascOrder);
	        readLock.lock();
	    }
	    ArrayList<UserItem> source = userItemsCache.get(marker.getMarkerId());
	    if( source != null && source.size() > 0){
	    	for(UserItem item : source){
	    		String compare = item.getItem().getName();
	    		if (startKeyword(compare,keyword)){
	    			result.add(item);
	    			continue;
	    		}
	            Entity entity = item.getEntity();
	            if(entity != null && entity.getName() != null && startKeyword(entity.getName(), keyword)){
                    result.add(item);
                    continue;
	            }
	    		if (exceptAddress == false && entity != null && entity.getAddress() != null && entity.getAddress().getFormattedAddress() != null && startKeyword(item.getEntity().getAddress().getFormattedAddress(), keyword)){
	    			result.add(item);
	    		}
	    	}
	    }
	}
	catch( Exception e)
	{
	    logger.error("Error while searching user item", e);
	}
	finally{
	    readLock.unlock();
	}
	return result;
    }

    public ArrayList<UserItem> listUserItem (SystemMarker sysMarker, OrderBy orderBy, boolean ascOrder){

	return listUserItem(getMarker(sysMarker), orderBy, ascOrder);
    }

    /**
     * Returns null when no FAVORITE list is cached, which is different from an empty favorites
     * list giving 0.
     */
    public Integer getUserItemCacheFavoritesSize(){
 	   Lock readLock = userItemsCacheReadWriteLock.readLock();
	    readLock.lock();
	    ArrayList<UserItem> list = null;
	    try {
	    	list = userItemsCache
	    			.get(getMarker(SystemMarker.FAVORITE).getMarkerId());
	    }
	    finally{
	    	readLock.unlock();
	    }

	    return list != null ? Integer.valueOf(list.size()) : null;
    }
    /**
     * Always returns a non-null list. Each live item is wrapped in a UserItem, given its
     * marker-labelled event facet when one exists and has not expired, and then sorted. When
     * listing succeeds the list is cached under the marker id; when any step throws, the entry is
     * removed so that a later search fetches again.
     */
    public ArrayList<UserItem> listUserItem(Marker marker, OrderBy orderBy, boolean ascOrder){
	ArrayList<UserItem> result = null;
	result = new ArrayList<UserItem>();
	boolean listed = false;
	UserService service = ServiceManager.getInstance().getUserService();

	ListItemsRequest req = new ListItemsRequest();
	req.setContext(ScoutContextHelper.getInstance().getServiceContext("listUserItem"));
	req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
	req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
	req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
	req.setMarkerId(marker.getMarkerId());
	req.setMarkerType(marker.getMarkerType());
	req.setItemType(ItemType.ENTITY);

	try{
	    ArrayList<Item> items = service.listItems(req).getItems();
	    items=filterRemovedItem(items,marker);
	    for (Item item:items) {
		    UserItem userItem = new UserItem();
		    userItem.setItem(item);
		    String correlationID = item.getCorrelationId();
            Facet facet = getEntityEventFacetForEntity(correlationID,marker) ;
            if (facet != null && !FacetsUtil.isFacetExpired(facet))
		    {
                List<Facet> list = new ArrayList<Facet>(1);
                list.add(facet);
                userItem.setFacets(list);
		    }
            result.add(userItem);
	    }

	    // A SYSTEM marker id must be a SystemMarker name, as getMarker produces; an unknown name
	    // makes valueOf throw, which is caught as a failed listing. User markers sort as FAVORITE
	    // does.
	    if (marker.getMarkerType() == MarkerType.SYSTEM) {
            SortUtil.sort(result, orderBy, ascOrder, SystemMarker.valueOf(marker.getMarkerId()));
        } else {
            SortUtil.sort(result, orderBy, ascOrder, SystemMarker.FAVORITE);
        }
	    listed = true;
	}
	catch (Throwable e){
	    TnLog.log(LogEnum.LogPriority.warn, this.getClass(),"listUserItem failed", e);
	}
	finally {
	    Lock writeLock = userItemsCacheReadWriteLock.writeLock();
	     writeLock.lock();
	     try{
		 if (listed) {
		     userItemsCache.put(marker.getMarkerId(), result);
		 } else {
		     userItemsCache.remove(marker.getMarkerId());
		 }
	     }
	     finally{
		 writeLock.unlock();
	     }
	}

	return result;
    }

    /**
     * For FAVORITE only, records SUCCESS or FAIL for the deletion in the logshed settings, then
     * calls processDeleteFavorite.
     */
    public void clear(SystemMarker sysMarker){
        boolean deleteFavoriteSuccess = clear(getMarker(sysMarker));

        if(sysMarker == SystemMarker.FAVORITE){
          StatusType deleteFavoriteStatus = StatusType.FAIL;
          if(deleteFavoriteSuccess) {
            deleteFavoriteStatus = StatusType.SUCCESS;
          }
          LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setStatus(deleteFavoriteStatus);
          TnLogshedLog.processDeleteFavorite();
        }
    }

    /**
     * deleteSuccess starts as whether the fresh listing reached the cache, which happens only when
     * listing succeeded. Any failed unmark then makes it false. The cache entry is dropped at the
     * end even though each removeUserItem already drops it.
     */
    public boolean clear(Marker marker){
        boolean deleteSuccess = true;
        List<UserItem> items = listUserItem(marker, OrderBy.distance, false);
        Lock readLock = userItemsCacheReadWriteLock.readLock();
        readLock.lock();
        try {
            deleteSuccess = userItemsCache.containsKey(marker.getMarkerId());
        } finally {
            readLock.unlock();
        }
        for(UserItem item : items)
        {
          boolean result = removeUserItem(item, marker);
          if (deleteSuccess && !result)
          {
            deleteSuccess = false;
          }
        }
        removeUserItemsFromCache(marker.getMarkerId());
        return deleteSuccess;
    }


    /**
     * Backs only the sync timestamp; entities and facets live in the separate store returned by
     * getUserEntityStore.
     */
    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
	return StoreManager.getInstance().getUserItemStore();
    }
    private TnSQLiteMapStorage getUserEntityStore(){
	return StoreManager.getInstance().getUserEntityStore();
    }

    /**
     * Builds a new SYSTEM marker each time, with both id and label set to the enum name; FAVORITE
     * gives id "FAVORITE" and label "FAVORITE". The id keys userItemsCache and the label is part
     * of the facet keys.
     */
    public Marker getMarker(SystemMarker sysMarker){
	Marker marker = new Marker();
	marker.setMarkerId(sysMarker.name());
	marker.setLabel(sysMarker.name());
	marker.setMarkerType(MarkerType.SYSTEM);

	return marker;
    }

    /**
     * Checks FAVORITE, RECENT_STOP, HOME and WORK in that order and returns the first item of the
     * first non-empty result, making up to four service calls. Returns null when the entity is
     * recorded nowhere.
     */
    private Item getFirstRecordedItem(Entity entity){
           ArrayList<Item> relatedFavoriteItems = getItems(entity, SystemMarker.FAVORITE);
           if (relatedFavoriteItems != null && relatedFavoriteItems.size() > 0)
           {
             return relatedFavoriteItems.get(0);
           }
           ArrayList<Item> relatedRecentItems = getItems(entity, SystemMarker.RECENT_STOP);
           if (relatedRecentItems != null && relatedRecentItems.size() > 0)
           {
             return relatedRecentItems.get(0);
           }
           ArrayList<Item> relatedHomeItems = getItems(entity, SystemMarker.HOME);
           if (relatedHomeItems != null && relatedHomeItems.size() > 0)
           {
             return relatedHomeItems.get(0);
           }
           ArrayList<Item> relatedWorkItems = getItems(entity, SystemMarker.WORK);
           if (relatedWorkItems != null && relatedWorkItems.size() > 0)
           {
             return relatedWorkItems.get(0);
           }
           return null;
    }

    /**
     * Builds an Item for the entity, marks it under the marker through the service, caches the
     * entity and its facets, and drops the marker's cached list. Returns the service's marked
     * item, or null when the call fails.
     */
    public Item addUserItem(Entity entity, String userDefinedItemID, String anotherName, boolean manualAlias, Marker marker, List<Facet> facets){
        Item result = null;
        logger.debug("JW -- NEW add user item {}" , anotherName);

        // For external POIs added to FAVORITE or RECENT_STOP, the last update time is set before
        // caching; this step is skipped when it is -2.
        if (entity.getLastUpdateTime() != -2)
        {
            String label = marker.getLabel();
            if (EntityUtil.isExternalPOI(entity) && (label.equalsIgnoreCase(SystemMarker.FAVORITE.name())
                    || label.equalsIgnoreCase(SystemMarker.RECENT_STOP.name())))
            {
                long now = System.currentTimeMillis();
                long cachedTimestamp = getTimestampForEntity(entity);
                long cachedAge = System.currentTimeMillis() - cachedTimestamp;
                // keep the cached timestamp if the external POI is still fresh in the other list
                boolean keepCachedTimestamp;
                if (label.equalsIgnoreCase(SystemMarker.FAVORITE.name()))
                {
                    // Adding to FAVORITE: if the entity is also in recents and its cached copy is
                    // younger than EXTERNAL_POI_OUTDATED_TIME, the cached timestamp T is kept;
                    // otherwise now is used. This keeps one freshness value across both lists.
                    keepCachedTimestamp = SPIService.getSPIService().isInRecents(entity) && cachedTimestamp != -2
                            && cachedAge < ExternalPOICachingManager.EXTERNAL_POI_OUTDATED_TIME;
                }
                else
                {
                    keepCachedTimestamp = label.equalsIgnoreCase(SystemMarker.RECENT_STOP.name())
                            && SPIService.getSPIService().isInFavorites(entity) && cachedTimestamp != -2
                            && cachedAge < ExternalPOICachingManager.EXTERNAL_POI_OUTDATED_TIME;
                }
                entity.setLastUpdateTime(keepCachedTimestamp ? cachedTimestamp : now);
            }
        }

        UserItem tempItem = new UserItem();
        tempItem.setEntity(entity);

        Item item = new com.fenvovel.user.vo.Item();
        // An entity already recorded in another list lends its item id and name, so the same
        // entity shares an item id across lists. A userDefinedItemID overrides only the id.
        Item firstRecorded= getFirstRecordedItem(entity);
        if(userDefinedItemID!=null){
        	item.setItemId(userDefinedItemID);
        }
        else
        {
        	if (firstRecorded != null)
        	{
        	  item.setItemId(firstRecorded.getItemId());
                  item.setName(firstRecorded.getName());
        	}

        }
        item.setCorrelationId(tempItem.getEntity().getEntityId());
        // Name precedence: a non-empty manual alias, then the first recorded item's name, then
        // anotherName, then the entity name, then the formatted address up to its first comma,
        // then the street.
        if (manualAlias && !TextUtils.isEmpty(anotherName))
        {
          item.setName(anotherName);
        }
        else
        {
          if (firstRecorded != null)
          {
              item.setName(firstRecorded.getName());
          }
        }
        if (TextUtils.isEmpty(item.getName()))  //not entity name, but item name accepted, otherwise entity name
        {

            if (anotherName != null)
            {
                item.setName(anotherName);
            }
            else
            {
                item.setName(tempItem.getEntity().getName());
            }
            if (item.getName() == null || item.getName().length() == 0)
            {
                String address = tempItem.getEntity().getAddress().getFormattedAddress();
                if (address != null)
                {
                    // For a formatted address "12 Main St, Springfield" the name becomes "12 Main
                    // St".
                    item.setName(address.split(",")[0]);
                }
                else
                {
                    String temp = tempItem.getEntity().getAddress().getStreet().toString();
                    if (temp.length() > 0)
                    {
                        item.setName(temp);
                    }
                }
            }
        }
        item.setType(ItemType.ENTITY);
        item.setModifiedUtcTimestamp(System.currentTimeMillis());
        item.setMetadata("");
        item.addMarker(marker);

        tempItem.setItem(item);


        UserService service = ServiceManager.getInstance().getUserService();


        MarkRequest req = new MarkRequest();
        req.setContext(ScoutContextHelper.getInstance().getServiceContext("addUserItem"));
        req.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        req.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        req.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
        req.setMarkerType(marker.getMarkerType());
        req.setMarkerId(marker.getMarkerId());
        req.setItem(item);
        MarkResponse res = null;
        try {
            // The entity is cached only after markItem returns; if markItem throws, nothing is
            // cached.
            res =    service.markItem(req);
            UserItemDao.getInstance().addEntityToCache(entity, facets, marker);

            // Event entities also get a background fetch of their details from the service after
            // being marked.
            if(entity.getEntityType() == EntityType.Event) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        UserItemDao.getInstance().retrieveEntityDataMissed(entity);
                        return null;
                    }
                }.execute();
            }
        }
        catch(Throwable e){
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addUserItem failed", e);
        }
        finally {
            // Runs whether or not marking succeeded, so the next search always relists this
            // marker.
            removeUserItemsFromCache(marker.getMarkerId());
        }

        return res != null ? res.getMarkedItem() : result;
    }

    /**
     * Returns the id of the last non-removed USER mark on the item, or null when there is none.
     */
    private String getUserMarkerIdFromItem(Item i) {
        ArrayList<ItemMarker> markers = i.getMarksOfType(MarkerType.USER);
        String markerID = null;
        if (markers == null) {
            return markerID;
        }
        for (ItemMarker m : markers) {
            if (!m.isRemoved()) {
                markerID = m.getMarkerId();
            }
        }
        return markerID;
    }


    /**
     * Matches ignoring case, either at the start of compare or at the start of a word that follows
     * a space or a comma. For "joe's pizza, main", "pi" matches through " pi" and "main" through "
     * main", but "izza" does not. An empty keyword always matches; a null or empty compare never
     * does.
     */
    private boolean startKeyword(String compare,String keyword){
	if (keyword == null || keyword.length() == 0){
	    return true;
	}
	boolean result= false;
	if (compare != null && compare.length() > 0 ){
	    compare = compare.toLowerCase(Locale.US);
	    keyword = keyword.toLowerCase(Locale.US);
	    result = compare.startsWith(keyword);
	    if (!result ){
		result = compare.contains(" "+keyword)|| compare.contains(","+keyword);
	    }
	}
	return result;
    }
}
