/*
 * Lists, sets and clears user items under system markers (home, work, suspended navigation, recent
 * stops, favorites) for the commands "items", "mark" and "unmark", and returns each outcome as a
 * JSON string wrapped in a Result. handleCommand rejects a null or empty parameter map before it
 * dispatches to one private handler per command. The handlers read only the first value of each
 * parameter, except that the listing handler iterates over every marker_id. Home and work
 * addresses come from HomeWorkDao, the last trip from DashboardDao, and recent stops and favorites
 * from UserItemDao, each reached through getInstance. Marker names are parsed with
 * SystemMarker.valueOf, so an unknown name raises IllegalArgumentException, which each handler
 * turns into a bad-request result.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.Marker;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.SystemMarker;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPIUserHandler implements SPICommandHandler {
	/**
	 * sort_by value that selects alphabetical order for recent stops and favorites; any other
	 * value, or no sort_by at all, sorts by time.
	 */
	private static final String SORTBY_ALPHABET = "ALPHABET";
	/**
	 * Marker id that the listing skips before it is parsed, so it adds no entries and raises no
	 * error.
	 */
	private static final String MARKERID_ARIPORT = "AIRPORT";

	/**
	 * The command match is case-sensitive, and command must be non-null because equals is called
	 * on it.
	 */
	@Override
	public Result handleCommand(String command, Map<String, List<String>> params,
			String data) {
		
		String output = null;
		
		// This check runs before the command is examined, so an unknown command with no parameters
		// still gets the empty-params warning.
		if(params==null || params.size()==0){
			TnLog.log(LogPriority.warn, getClass(), "SPIUserHandler Cannot deal with empty params");
			return new Result(SPIUtil.badRequestResult());
		}

		if (command.equals("items")) {
			output = itemsWithParameters(params);
			
		} else if (command.equals("mark")) {
			output = markWithParameters(params);
			
		} else if (command.equals("unmark")) {
			output = unmarkWithParameters(params);
			
		} else {
			TnLog.log(LogPriority.warn, getClass(), "SPIUserHandler cannot deal with the command:" + command);
			output = SPIUtil.badRequestResult();
		}
		
		// A null output from a handler becomes a no-content result instead of an empty body.
		if(output!=null){
			return new Result(output);
		}
		return new Result(SPIUtil.noContentResult());
	}

	/**
	 * Builds one JSON array across all requested markers, in request order; for example,
	 * marker_id=[HOME, FAVORITE] puts the home entry before the favorites. query and sort_by
	 * affect only RECENT_STOP and FAVORITE. A request without marker_id falls through to a bad
	 * request.
	 */
	private String itemsWithParameters(Map<String, List<String>> params) {
		
		if(params.containsKey("marker_id")){
			List<String> marker_ids = params.get("marker_id");
			
			String query = "";
			if(params.containsKey("query")){
				query = params.get("query").get(0);
			}
			
			String sortby = "";
			if(params.containsKey("sort_by")){
				sortby = params.get("sort_by").get(0);
			}
			
			JSONArray jsonArray = new JSONArray();
			
			// A JSONException for one marker is logged and the loop goes on with the next marker.
			// An invalid marker name instead aborts the whole request, and entries already
			// collected are discarded.
			for(String marker_id:marker_ids){
				
				if(marker_id.equals(MARKERID_ARIPORT)){continue;}
				
				try{
					// marker_id must be a SystemMarker constant name, or valueOf throws
					// IllegalArgumentException, which gives a bad request.
					switch(SystemMarker.valueOf(marker_id)){
					
					case HOME:
						Entity home = HomeWorkDao.getInstance().getHomeAddress();
						if(home!=null){
							UserItem ui = entityToUserItem(home, "HOME", marker_id);
							jsonArray.put(SPIUtil.userItemToJson(ui, marker_id));
						}
						break;
					
					// The last trip is tagged NAVIGATION_SUSPENDED, and also HOME or WORK when its
					// destination's formatted address equals the stored address string exactly.
					case NAVIGATION_SUSPENDED:
						UserItem ui = SPIUtil.getLastTrip();
						
						if(ui!=null && ui.getItem()!=null){
							ItemMarker im = new ItemMarker();
							im.setMarkerId(SystemMarker.NAVIGATION_SUSPENDED.name());
							im.setRemoved(false);
							ui.getItem().addMarker(im, MarkerType.SYSTEM);
						
							Entity lastdest = DashboardDao.getInstance().getLastTripDest();
							Entity homeinfo = HomeWorkDao.getInstance().getHomeAddress();
							Entity workinfo = HomeWorkDao.getInstance().getWorkAddress();
							
							// also mark the last trip as home/work when its destination matches
							if(homeinfo!=null && homeinfo.getAddress().getFormattedAddress().equals(
										lastdest.getAddress().getFormattedAddress())){
								
								ItemMarker homeMarker = new ItemMarker();
								homeMarker.setMarkerId(SystemMarker.HOME.name());
								homeMarker.setRemoved(false);
								ui.getItem().addMarker(homeMarker, MarkerType.SYSTEM);
							}
							
							if(workinfo!=null && workinfo.getAddress().getFormattedAddress().equals(
										lastdest.getAddress().getFormattedAddress())){
								
								ItemMarker workMarker = new ItemMarker();
								workMarker.setMarkerId(SystemMarker.WORK.name());
								workMarker.setRemoved(false);
								ui.getItem().addMarker(workMarker, MarkerType.SYSTEM);
							}
						}
						
						// The entry is emitted whenever the trip entity has an id, including when
						// the trip has no item and so received no markers.
						if(ui!=null && ui.getEntity().getEntityId()!=null){
							jsonArray.put(SPIUtil.userItemToJson(ui, marker_id));
						}
						
						break;
					
					case WORK:
						Entity work = HomeWorkDao.getInstance().getWorkAddress();
						if(work!=null){
							UserItem ui2 = entityToUserItem(work, "WORK", marker_id);
							jsonArray.put(SPIUtil.userItemToJson(ui2, marker_id));
						}
						
						break;
						
					// Recent stops are fetched with the caller's order. Favorites are fetched with
					// the same query, always in time order, so they can be matched against the
					// recent stops.
					case RECENT_STOP:
						ArrayList<UserItem> recentUserItems = new ArrayList<UserItem>();
						if(sortby.equals(SORTBY_ALPHABET)){
							System.out.println("debug: sort by alphabet!");
							recentUserItems = UserItemDao.getInstance().searchUserItem(query,SystemMarker.RECENT_STOP, UserItem.OrderBy.alphabet, false);
						}else{
							recentUserItems = UserItemDao.getInstance().searchUserItem(query,SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false);
						}
						
						// The recent list is passed through UserItem.removePreviousHomeWork before
						// any annotation.
						UserItem.removePreviousHomeWork(recentUserItems);

						ArrayList<UserItem> favoriteUserItems = new ArrayList<UserItem>();
						favoriteUserItems = UserItemDao.getInstance().searchUserItem(query,SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
						// A recent stop is skipped if it has no entity, no entity id, or an
						// expired external POI. Otherwise it gains a FAVORITE marker when its
						// entity also has favorite items, and that marker takes the first favorite
						// item's modified timestamp.
						for(UserItem recent:recentUserItems){
							
							if(recent.getEntity()==null){
								continue;
							}
							if(recent.getEntity().getEntityId()==null){
								continue;
							}
							if(EntityUtil.isExternalPOIExpired(recent.getEntity()) == true){
								continue;
							}
							
							ArrayList<Item> favoriteItems = UserItemDao.getInstance().getItems(recent.getEntity(), SystemMarker.FAVORITE);
							
							if(!favoriteItems.isEmpty()){
								Item itm = recent.getItem();
								ItemMarker im = new ItemMarker();
								im.setMarkerId(SystemMarker.FAVORITE.name());
								im.setRemoved(false);
								im.setModifiedUtcTimestamp(favoriteItems.get(0).getModifiedUtcTimestamp());
								itm.addMarker(im, MarkerType.SYSTEM);
								recent.setItem(itm);
							}
								
							// Facets are copied from the first favorite whose entity id matches;
							// the break stops at that first match.
							for(UserItem favorite:favoriteUserItems){
								if(favorite.getEntity()!=null && favorite.getEntity().getEntityId()!=null && favorite.getEntity().getEntityId().equals(recent.getEntity().getEntityId())){
									recent.setFacets(favorite.getFacets());
									break;
								}
							}
							
							jsonArray.put(SPIUtil.userItemToJson(recent, marker_id,recent.getFacets()));
						}
						break;
					
					case FAVORITE:
						ArrayList<UserItem> favorites = new ArrayList<UserItem>();
						
						if(sortby.equals(SORTBY_ALPHABET)){
							favorites = UserItemDao.getInstance().searchUserItem(query,SystemMarker.FAVORITE, UserItem.OrderBy.alphabet, false);
						}else{
							favorites = UserItemDao.getInstance().searchUserItem(query,SystemMarker.FAVORITE, UserItem.OrderBy.time, false);
						}
						
						UserItem.removePreviousHomeWork(favorites);
						
						// Null items are skipped silently. Items without an entity, or with an
						// expired external POI, are logged and then skipped.
						for(UserItem item:favorites){
							if(item == null ){
								continue;
							}
							if(item.getEntity() == null || EntityUtil.isExternalPOIExpired(item.getEntity()) == true){
								SPIUtil.log("OBN-999", "user item has no entity : "+item.toJsonPacket().toString());
								continue;
							}
							
							jsonArray.put(SPIUtil.userItemToJson(item, marker_id,item.getFacets()));
						}
						
						break;
						
						default:
							break;
					}
				}catch(JSONException e){
					TnLog.log(LogPriority.error, getClass(), "itemsWithParameters", e);
				}catch(IllegalArgumentException e){
					TnLog.log(LogPriority.warn, getClass(), "itemsWithParameters", e);
					return SPIUtil.badRequestResult();
				}
			}
			
			// Once every marker has been processed, the status is always OK.
			try{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("status",SPIUtil.generateJsonObjectForStatus(UserServiceStatus.OK.value()));
				
				// The "items" key is left out when nothing matched, so an empty result is a
				// status-only object rather than an empty array.
				if(jsonArray.length()>0){
					jsonObject.put("items", jsonArray);
				}
				
				System.out.println("debug: return items: " + jsonObject.toString());
				return jsonObject.toString();
				
			}catch(JSONException e){
				TnLog.log(LogPriority.error, getClass(), "itemsWithParameters", e);
			}
		}
		
		// Reached when marker_id is absent or when the response object cannot be built.
		return SPIUtil.badRequestResult();
	}
	
	
	/**
	 * Builds a synthetic item for a stored home or work entity. The correlation id is the entity
	 * id, the name is the fixed label passed in, and the item id comes from
	 * SPIUtil.toExternalItemId(entity id, marker). The item carries one system marker whose id and
	 * label are both the marker name.
	 */
	private UserItem entityToUserItem(Entity entity, String name, String marker_id){
		Item item = new Item();
		item.setCorrelationId(entity.getEntityId());
		item.setName(name);
		item.setItemId(SPIUtil.toExternalItemId(entity.getEntityId(), marker_id));
		
		Marker marker = new Marker();
		marker.setMarkerId(marker_id);
		marker.setLabel(marker_id);
		marker.setMarkerType(MarkerType.SYSTEM);

		item.addMarker(marker);
		
		UserItem userItem = new UserItem();
		userItem.setEntity(entity);
		userItem.setItem(item);
		return userItem;

	}
	
	/**
	 * The "item" parameter holds a JSON-encoded item, not a plain id; only its correlation id is
	 * used, to look up cached details in SPICache. Note that unmark reads "item_id" instead.
	 */
	private String markWithParameters(Map<String, List<String>> params) {
		String item_id = null;
		String marker_id = null;
		String facet = null;
		
		if(	params.containsKey("item") &&
			params.containsKey("marker_id")){
			
			try{
				item_id = params.get("item").get(0);			
				marker_id = params.get("marker_id").get(0);
				
				List<String> temp = params.get("facet");
				if(temp!=null){
					facet = params.get("facet").get(0);		
				}
				
				Item item = new Item();
				// Malformed item JSON throws JSONException, which is logged and ends in a
				// bad-request result.
				JSONObject jsonObject = new JSONObject(item_id);
				item.fromJSonPacket(jsonObject);
				
				UserItem uItem = SPICache.getUserItemDetail(item.getCorrelationId(), SystemMarker.valueOf(marker_id));
				
				// A cache miss means there is no entity to store, so the request is rejected
				// before any store changes.
				if(uItem==null){
					return SPIUtil.badRequestResult().toString();
				}
				
				if(uItem!=null){
					boolean success = false;
					
					switch(SystemMarker.valueOf(marker_id)){
					
					// Alongside the new home address, the stored home ETA is blanked and the
					// dashboard's last-updated value is set to 0.
					case HOME:
						HomeWorkDao.getInstance().setHomeAddress(uItem.getEntity(), "HOME");
						DashboardDao.getInstance().setLastHomeEta("");	
						DashboardDao.getInstance().setLastUpdated(0);
						success = true;
						
						break;
					
					// The cached entity is stored as the last trip's detour destination and
					// stamped with the current time; the trip ETA is blanked and last-updated is
					// zeroed.
					case NAVIGATION_SUSPENDED:
						DashboardDao.getInstance().setLastTripDetourDest(uItem.getEntity());
						DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
						DashboardDao.getInstance().setLastTripEta("");	
						DashboardDao.getInstance().setLastUpdated(0);
						success = true;
							
						break;
					
					case WORK:
						HomeWorkDao.getInstance().setWorkAddress(uItem.getEntity(), "WORK");
						DashboardDao.getInstance().setLastWorkEta("");	
						DashboardDao.getInstance().setLastUpdated(0);
						success = true;
						
						break;
						
					// Recent stops and favorites store the entity together with the facets from
					// the cache entry.
					case RECENT_STOP:
						UserItemDao.getInstance().addUserItem(uItem.getEntity(), SystemMarker.valueOf(marker_id),uItem.getFacets());
						success = true;
						
						break;
						
					case FAVORITE:
						UserItemDao.getInstance().addUserItem(uItem.getEntity(), SystemMarker.valueOf(marker_id),uItem.getFacets());
						success = true;
						
						break;
						
					default:						
						break;
					}				
					
					jsonObject = new JSONObject();

					if(success == true){
						jsonObject.put("status",SPIUtil.generateJsonObjectForStatus(UserServiceStatus.OK.value()));
						// For a suspended trip, the marked item comes from the last trip. For
						// other markers it is the first stored item for the entity and marker,
						// with its id rewritten to the external form, and it is left out when none
						// is found.
						if(SystemMarker.NAVIGATION_SUSPENDED==SystemMarker.valueOf(marker_id)){
							jsonObject.put("marked_item", SPIUtil.getLastTrip().getItem().toJsonPacket());
						}else{
							ArrayList<Item> markedItems = UserItemDao.getInstance().getItems(uItem.getEntity(), SystemMarker.valueOf(marker_id));
							if(markedItems.size()>0){
								Item marked_item = markedItems.get(0);
								marked_item.setItemId(SPIUtil.toExternalItemId(uItem.getEntity().getEntityId(), marker_id));
								jsonObject.put("marked_item", marked_item.toJsonPacket());
							}
						}
					}else{
						// success stays false only through the default branch, that is, for
						// SystemMarker constants that have no case here.
						jsonObject.put("status",SPIUtil.generateJsonObjectForStatus(UserServiceStatus.InvalidRequest.value()));
					}
					
					return jsonObject.toString();
				}
			} catch (JSONException e) {
				TnLog.log(LogPriority.error, getClass(), "markWithParameters", e);
			} catch (IllegalArgumentException e) {
				TnLog.log(LogPriority.warn, getClass(), "markWithParameters", e);
			}
		}
		return SPIUtil.badRequestResult().toString();
	}
	
	
	/**
	 * Requires both item_id and marker_id, though item_id is read only when removing a single
	 * recent stop or favorite. HOME, WORK and NAVIGATION_SUSPENDED clear their stored value
	 * whatever item_id holds.
	 */
	private String unmarkWithParameters(Map<String, List<String>> params) {

		if( params.containsKey("item_id") &&
			params.containsKey("marker_id")){
			
			try{
				
				List<String> temp = params.get("marker_id");
				String marker_id = temp.get(0);
				
				boolean unmark_all = false;
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// means false.
				if(params.containsKey("unmark_all")){
					unmark_all = Boolean.valueOf(params.get("unmark_all").get(0)).booleanValue();
				}
				
				boolean success = false;
					
				switch(SystemMarker.valueOf(marker_id)){
				
				case HOME:
					
					HomeWorkDao.getInstance().removeHomeAddress();
					success = true;					
					break;
				
				case NAVIGATION_SUSPENDED:
					DashboardDao.getInstance().removeLastTripDest();
					success = true;
					break;
				
				case WORK:
					HomeWorkDao.getInstance().removeWorkAddress();
					success = true;
					break;
					
				case RECENT_STOP:
					
					// With unmark_all, every item under the marker is cleared and item_id is
					// ignored.
					if(unmark_all == true){
						UserItemDao.getInstance().clear(SystemMarker.valueOf(marker_id));						
						success = true;
						
					}else{
						// The external item id is mapped back through SPIUtil.toEntityMarker,
						// whose first element is the entity id. Every item stored for that entity
						// under the marker is removed.
						String item_id = params.get("item_id").get(0);
						String[] entityMarker = SPIUtil.toEntityMarker(item_id);
						
						// If the id cannot be mapped, success stays false and the reply carries
						// InvalidRequest status instead of a bad request.
						if (entityMarker != null) {
							String entityId = entityMarker[0];
							Entity ent = new Entity();
							ent.setEntityId(entityId);
							
							List<Item> items = UserItemDao.getInstance().getItems(ent,SystemMarker.valueOf(marker_id));
						
							for (Item item : items) {
								UserItemDao.getInstance().removeUserItem(item,SystemMarker.valueOf(marker_id));
							}
							
							success = true;
						}
					}
					
					break;
					
				case FAVORITE:
					
					if(unmark_all == true ){
						UserItemDao.getInstance().clear(SystemMarker.valueOf(marker_id));					
						success = true;
						
					}else{
						String item_id = params.get("item_id").get(0);
						String[] entityMarker = SPIUtil.toEntityMarker(item_id);
						
						if (entityMarker != null) {
							String entityId = entityMarker[0];

							Entity ent = new Entity();
							ent.setEntityId(entityId);
							
							List<Item> items = UserItemDao.getInstance().getItems(ent,SystemMarker.valueOf(marker_id));
						
							for (Item item : items) {
								UserItemDao.getInstance().removeUserItem(item,SystemMarker.valueOf(marker_id));
							}
							
							success = true;
						}
					}
					
					
					break;
					
					default:
						
						break;
				}				
				
				JSONObject jsonObject = new JSONObject();
				
				if(success == true){
					jsonObject.put("status",SPIUtil.generateJsonObjectForStatus(UserServiceStatus.OK.value()));
				}else{
					jsonObject.put("status",SPIUtil.generateJsonObjectForStatus(UserServiceStatus.InvalidRequest.value()));
				}
		
				return jsonObject.toString();
				
			} catch (JSONException e) {
				TnLog.log(LogPriority.error, getClass(), "unmarkWithParameters  ", e);
			} catch (IllegalArgumentException e) {
				TnLog.log(LogPriority.warn, getClass(), "unmarkWithParameters  ", e);
			}
		}
		
		return SPIUtil.badRequestResult();
	}
	
	/**
	 * Case-insensitive substring test on the trimmed query. A null or blank query accepts
	 * anything; otherwise a null or empty str is rejected. For example, str "Main St" with query "
	 * main " returns true.
	 */
	private boolean isAcceptable(String str, String query){
		
		if(query == null || query.trim().length() == 0){
			return true;
		} else if(str == null || str.length() == 0 || str.toUpperCase().indexOf(query.trim().toUpperCase()) == -1){
			return false;
		}
				
		return true;
	}

}
