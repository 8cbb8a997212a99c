/*
 * Converts SPI navigation request parameters into map-service inputs, and converts calculated
 * routes back into JSON packets. On the way in, toUserItem resolves a JSON destination id into a
 * UserItem through SPICache and UserItemDao. The route style, avoid options and route count come
 * from string parameters, and fall back to the user profile or to one route when absent. On the
 * way out, toJsonRouteArray walks the routes, toJsonRoute emits the route info and the segments of
 * one path, and each segment expands into road-name and sign-post objects. The route summary picks
 * a road name through displayNameForCurrentStreetName.
 */
package com.fenvovel.scout.module.spi;

import android.text.TextUtils;
import android.util.Log;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.RoadName;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.SegementRoadName;
import com.fenvovel.map.vo.SignPost;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains all of the parsing methods needed to decode and parse the
 * route calculation packet.
 * 
 */
public class SPINavParser {

    /**
     * Returns an item given a JSON string holding an id, which could be entity_id or just item_id
     * 
     * @param destination_id
     *            JSON string with one of the ids
     * @return a userItem has the above entity and label with VALID item ID
     */
    static UserItem toUserItem(String destination_id) {
        // Returns null for empty input, text that is not valid JSON, or an item_id whose marker
        // part is not a SystemMarker name. An "item_id" is tried first, and "entity_id" is only
        // the fallback when the item_id path yields no usable detail.
        if (TextUtils.isEmpty(destination_id)) return null;
        try {
            JSONObject jsonObj = new JSONObject(destination_id);
            if (jsonObj.has("item_id")) {
                String item_id = jsonObj.getString("item_id");
                if (!TextUtils.isEmpty(item_id)) {
                    // Index 0 is used as the entity key and index 1 as a SystemMarker name; fewer
                    // than two parts falls through to the entity_id branch.
                    String[] correlationTypes = SPIUtil.toEntityMarker(item_id);
                    if (correlationTypes!=null && correlationTypes.length>=2) {
                        UserItem detailItem = SPICache.getUserItemDetail(correlationTypes[0], 
                                SystemMarker.valueOf(correlationTypes[1]));
                        if (detailItem != null
                            && detailItem.getEntity() != null) {
                            String correlationId = detailItem.getEntity().getEntityId();
                            // Stored items for this entity and marker take precedence. The first
                            // one is set on a new UserItem that carries only that Item, and the
                            // cached detail's entity is not copied onto it.
                            ArrayList<Item> items = UserItemDao.getInstance()
                                .getItems(detailItem.getEntity(), SystemMarker.valueOf(correlationTypes[1]));
                            if (!items.isEmpty()) {
                                Item validItem = items.get(0);
                                detailItem = new UserItem();
                                detailItem.setItem(validItem);
                            } else if (correlationId != null) {
                                setupItemForUserItem(detailItem, correlationId);
                            }
                            // Returns once a cached detail with an entity is found, so entity_id
                            // is not consulted. When the entity id is null and no items are
                            // stored, the detail's existing item is left as it was.
                            return detailItem;
                        }
                    }
                }
            }
            // Reached when there is no item_id, it is empty, its marker split is short, or no
            // cached detail with an entity exists for it.
            if (jsonObj.has("entity_id")) {
                String entity_id = jsonObj.getString("entity_id");
                if (!TextUtils.isEmpty(entity_id)) {
                    // If item_id is null, then make sure we at least have
                    // an correlation id into our Item.
                    UserItem detailItem = SPICache.getUserItemDetail(entity_id);
                    setupItemForUserItem(detailItem, entity_id);
                    return detailItem;
                }
            }
        } catch (JSONException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /**
     * Sets up an Item on the user item when all we have is the correlation id.
     * @param detailItem
     * @param correlationId
     */
    private static void setupItemForUserItem(UserItem detailItem,
        String correlationId) {
        // Replaces any Item already on detailItem with one that carries only the correlation id.
        Item entityItem = new Item();
        entityItem.setCorrelationId(correlationId);
        detailItem.setItem(entityItem);
    }

    /**
     * Unrecognised or empty modes, including lowercase spellings such as "fastest", fall back to
     * the style stored in the user profile. The profile is read even when the mode matches.
     */
    static RouteStyle toRouteStyle(String mode) {
        RouteStyle res = UserProfileDao.getInstance().getRouteStyle();
        if ("FASTEST".equals(mode)) {
            return RouteStyle.Fastest;
        } else if ("PEDESTRIAN".equals(mode)) {
            return RouteStyle.Pedestrian;
        } else if ("SHORTEST".equals(mode)) {
            return RouteStyle.Shortest;
        } else if ("ECO".equals(mode)) {
            return RouteStyle.ECO;
        }
        return res;
    }

    /**
     * An empty avoid string keeps the user's saved RouteOption. A non-empty one starts with all
     * five avoid flags off, so any flag it does not list is off even if the profile had it on.
     */
    static RouteOption toRouteOption(String avoid) {
        if (!TextUtils.isEmpty(avoid)) {
            RouteOption res = new RouteOption();
            // init route option
            res.setAvoidTollRoad(false);
            res.setAvoidHighway(false);
            res.setAvoidHOVLane(false);
            res.setAvoidFerry(false);
            res.setAvoidTraffic(false);
            // Tokens are matched exactly, with no trimming or case folding. "TOLLS,HOV" sets both
            // toll and HOV avoidance, while "TOLLS, HOV" sets only toll avoidance; unknown tokens
            // are ignored.
            String[] avoids = avoid.split(",");
            for (String item : avoids) {
                if ("TOLLS".equals(item)) {
                    res.setAvoidTollRoad(true);
                } else if ("HIGHWAY".equals(item)) {
                    res.setAvoidHighway(true);
                } else if ("HOV".equals(item)) {
                    res.setAvoidHOVLane(true);
                } else if ("FERRIES".equals(item)) {
                    res.setAvoidFerry(true);
                } else if ("TRAFFIC".equals(item)) {
                    res.setAvoidTraffic(true);
                }
            }
            return res;
        }
        return UserProfileDao.getInstance().getRouteOption();
    }

    /**
     * The string goes to SPIUtil.strToLoc unchanged. An empty origin still produces a Location
     * object, holding whatever lat/lon the helper returns for it.
     */
    static Location toLocation(String originStr) {
        Location loc = new Location();
        loc.setLatLon(SPIUtil.strToLoc(originStr));
        return loc;
    }

    /**
     * Returns null when the item is null or has no entity. Otherwise the address comes from the
     * entity and the coordinates from the navigation location that EntityUtil picks for it.
     */
    static Location toLocation(UserItem destItem) {
        if (destItem == null) return null;
        Location loc = null;
        Entity entity = destItem.getEntity();
        if (entity != null) {
            loc = new Location();
            loc.setAddress(entity.getAddress());
            loc.setLatLon(EntityUtil.getNavLocationForEntity(entity).getLatLon());
        }
        return loc;
    }

    /**
     * Defaults to 1 when the parameter is empty or is not an integer, and logs the second case.
     * Any parsed value, including zero or a negative number, is returned unchanged.
     */
    static Integer toMaxRouteNumber(String max_route_number) {
        Integer res = 1;
        if (!TextUtils.isEmpty(max_route_number)) {
            try {
                res = Integer.parseInt(max_route_number);
            } catch (NumberFormatException e) {
                TnLog.log(LogEnum.LogPriority.error, SPINavParser.class,
                    "parsing " + max_route_number + " error", e);
            }
        }
        return res;
    }

    /**
     * Null routes are skipped without using up an id, so ids stay consecutive: for [A, null, B], A
     * gets getRouteName(0) and B gets getRouteName(1). Only path 0 of each route is serialised.
     */
    static JSONArray toJsonRouteArray(ArrayList<Route> routes, boolean eta_only) throws JSONException {
        Integer routeID = 0;
        JSONArray packetArray = new JSONArray();
        for(Route route : routes) {
            if (route == null) continue;
            JSONObject jsonRoute = toJsonRoute(route,0, eta_only);
            jsonRoute.put("route_id", SPINavModel.getRouteName(routeID));
            routeID++;
            packetArray.put(jsonRoute);
        }
        return packetArray;
    }

    /**
     * return json presentation of the route.
     * 
     * @param route
     *            <ol>
     *            <li>routeInfo</li>
     *            <li>segment</li>
     *            </ol>
     * @return
     * @throws JSONException
     */
    static JSONObject toJsonRoute(Route route, Integer pathId, boolean eta_only) throws JSONException {
        JSONObject packetRoute = new JSONObject();
        packetRoute.put("route_info", toJsonRouteInfo(route));
        JSONArray packetSegments = new JSONArray();
        // The segment array is added only when the requested path index exists; otherwise the
        // packet holds only route_info. Null segments are skipped.
        if (route.getPaths()!=null && pathId < route.getPaths().size()) {
            Path path = route.getPaths().get(pathId);
            if (path != null) {
                for (GuidanceSegment segment : path.getGuidanceSegments()) {
                    if (segment == null) continue;
                    // This caller always passes false for is_tight_turn.
                    packetSegments.put(toJsonSegment(segment, eta_only, false));
                }
            }
            packetRoute.put("segment", packetSegments);
        }
        Log.d("SPINavParser", " route Json = " + packetRoute);
        return packetRoute;
    }

    /**
     * Return the Json presentation of the routeInfo of the route.
     * 
     * @param route
     * @return
     * <ol>
     *    <li>summary: string</li>
     *    <li>travel_time_in_second: integer</li>
     *    <li>travel_dist_in_meter: integer</li>
     *    <li>traffic_delay_in_second: integer</li>
     *    <li>overview: string</li>
     * </ol>
     * @throws JSONException
     */
    static JSONObject toJsonRouteInfo(Route route) throws JSONException {
        // Timing and distance fields are written only when routeInfo exists, and overview only
        // when it is non-empty. Summary is always present.
        JSONObject routeInfo = new JSONObject();
        if (route.getRouteInfo() != null) {
            if (!TextUtils.isEmpty(route.getRouteInfo().getOverview())) routeInfo.put("overview", route.getRouteInfo()
                    .getOverview());
            routeInfo.put("travel_time_in_second", route.getRouteInfo().getTravelTimeInSeconds());
            routeInfo.put("travel_dist_in_meter", route.getRouteInfo().getTravelDistanceInMeters());
            routeInfo.put("traffic_delay_in_second", route.getRouteInfo().getTrafficDelayInSeconds());
        }
        routeInfo.put("summary", getSummaryFromRoute(route));
        return routeInfo;
    }
    
    
    
    /**
     * Picks the name of the longest segment of the first path, scanning in order. Only a strictly
     * longer segment replaces the choice, so ties keep the earlier one. For lengths 100, 500 and
     * 300, the 500 m segment wins; if its name is empty, the 100 m segment's name stays. With no
     * usable path or no name found, the result is "UNKOWN".
     */
    static String getSummaryFromRoute(Route route){
        String roadName= "UNKOWN";
        if(route == null || route.getPaths() == null || route.getPaths().size() ==0 || route.getPaths().get(0)==null)return roadName;
        Path path = route.getPaths().get(0);
        double lastLength=0;
        GuidanceSegment lastSegment = null;
        for (GuidanceSegment segment : path.getGuidanceSegments()) {
            if(segment.getLengthInMeter()>lastLength){
                lastLength = segment.getLengthInMeter();
                // lastSegment is the segment just before this one, not the previous longest,
                // because it is updated on every pass.
                String tempName = displayNameForCurrentStreetName(segment,lastSegment);
                if(tempName!=null && !tempName.isEmpty()){
                    roadName = tempName;
                }
            }
            lastSegment = segment;
        }
        return roadName;
    }

    /**
     * return a json structure of a segment.
     * <ol>
     * <li>turn_type, road_type: String</li>
     * <li>road_name: Object</li>
     * <li>sign_post: Object</li>
     * <li>length_in_meter: number</li>
     * <li>is_tight_turn, is_left_side_drive, nth_turn (not for eta only)</li>
     * </ol>
     * @param segment
     * @param eta_only
     * @param is_tight_turn
     * @return
     * @throws JSONException
     */
    static JSONObject toJsonSegment(GuidanceSegment segment, boolean eta_only, boolean is_tight_turn)
        throws JSONException {
        JSONObject packetSegment = new JSONObject();

        // turn_type and road_type both carry the upper-cased name of the turn type.
        if (segment.getTurnType() != null && !TextUtils.isEmpty(segment.getTurnType().name())) {
            packetSegment.put("turn_type", segment.getTurnType().name().toUpperCase());
            packetSegment.put("road_type", segment.getTurnType().name().toUpperCase());
        }
        if (segment.getSegementRoadName() != null) {
            packetSegment.put("road_name", toJsonRoadName(segment.getSegementRoadName()));
        }
        if (segment.getSignPost() != null) {
            packetSegment.put("sign_post", toJsonSignPost(segment.getSignPost()));
        }
        // Length is always written. The three remaining fields are left out in eta-only mode, and
        // nth_turn is also left out when the segment has no turn info.
        packetSegment.put("length_in_meter", segment.getLengthInMeter());
        if (!eta_only) {
            packetSegment.put("is_tight_turn", is_tight_turn);
            packetSegment.put("is_left_side_drive", segment.isLeftSideDrive());
            if (segment.getTurnInfo() != null) packetSegment.put("nth_turn", segment.getTurnInfo().getNthTurn());
        }
        return packetSegment;
    }

    /**
     * return trafficIncident into json format, with "edge_id" renamed to "edge_index".
     * 
     * @param trafficIncident
     * @return
     * @throws JSONException
     */
    static JSONObject toJsonTrafficIncident(TrafficIncident trafficIncident) throws JSONException {
        // Builds on the incident's own packet. remove returns the old edge_id value, and putting
        // null into an org.json object removes the key, so an incident without edge_id gets no
        // edge_index either. Null input returns null.
        if (trafficIncident != null) {
            JSONObject jsonTraffic = trafficIncident.toJsonPacket();
            jsonTraffic.put("edge_index", (JSONArray)jsonTraffic.remove("edge_id"));
            return jsonTraffic;
        } else {
            return null;
        }
    }

    /**
     * Each entry adds its full name text, or its short name when the full name is empty. Entries
     * with neither are dropped, so the array can be shorter than the list. Null input gives an
     * empty array.
     */
    private static JSONArray toRoadNames(ArrayList<RoadName> roadNames) throws JSONException {
        JSONArray jsonRoadNames = new JSONArray();
        if (roadNames == null) return jsonRoadNames;
        for (RoadName roadName : roadNames) {
            if (roadName == null) continue;
            if (roadName.getName() != null && !TextUtils.isEmpty(roadName.getName().getText())){
                jsonRoadNames.put(roadName.getName().getText());
            }else if(roadName.getShortName()!=null && !TextUtils.isEmpty(roadName.getShortName().getText()))
                jsonRoadNames.put(roadName.getShortName().getText());
        }
        return jsonRoadNames;
    }

    /**
     * Keys are added only for non-empty lists, so a road name with no lists yields an empty object
     * rather than null.
     */
    private static JSONObject toJsonRoadName(SegementRoadName roadName) throws JSONException {
        JSONObject jsonRoadName = new JSONObject();
        if (roadName == null) return jsonRoadName;
        if (roadName.getOfficialNames() != null && roadName.getOfficialNames().size() > 0) {
            jsonRoadName.put("official_name", toRoadNames(roadName.getOfficialNames()));
        }
        if (roadName.getAlternateNames() != null && roadName.getAlternateNames().size() > 0) {
            jsonRoadName.put("alternate_name", toRoadNames(roadName.getAlternateNames()));
        }
        if (roadName.getRouteNumbers() != null && roadName.getRouteNumbers().size() > 0) {
            jsonRoadName.put("route_number", toRoadNames(roadName.getRouteNumbers()));
        }
        return jsonRoadName;
    }

    /**
     * The sign post's road names go out under official_name, and only the first place name is
     * used. Absent or empty parts leave their keys out.
     */
    private static JSONObject toJsonSignPost(SignPost signpost) throws JSONException {
        JSONObject jsonSignpost = new JSONObject();
        if (signpost == null) return jsonSignpost;
        if (signpost.getRoadNames() != null && signpost.getRoadNames().size() > 0) {
            jsonSignpost.put("official_name", toRoadNames(signpost.getRoadNames()));
        }
        if (signpost.getPlaceNames() != null
                && signpost.getPlaceNames().size() > 0
                && !TextUtils.isEmpty(signpost.getPlaceNames().get(0).getText())) {
            jsonSignpost.put("place_name", signpost.getPlaceNames().get(0).getText());
        }
        if (signpost.getExitLabel() != null && !TextUtils.isEmpty(signpost.getExitLabel().getText())) {
            jsonSignpost.put("exit_label", signpost.getExitLabel().getText());
        }
        if (signpost.getRouteNumbers() != null && signpost.getRouteNumbers().size() > 0) {
            jsonSignpost.put("route_number", toRoadNames(signpost.getRouteNumbers()));
        }
        if (signpost.getAlternateNames() != null && signpost.getAlternateNames().size() > 0) {
            jsonSignpost.put("alternate_name", toRoadNames(signpost.getAlternateNames()));
        }
        return jsonSignpost;
    }
    
    /**
     * Returns null only for a null current segment, and an empty string when no name is found.
     * Only index 0 of each list is examined, so a usable name at a later index is ignored. The
     * previous segment's sign post is consulted only when the current segment gives neither an
     * official name nor a route number.
     */
    static String displayNameForCurrentStreetName(GuidanceSegment currentSegment,
            GuidanceSegment previousSegment) {
        if (currentSegment == null) return null;
        // 1. check in the current segment, in
        // currentSegment.getSegementRoadName(), from
        // getOfficialNames().get(0), getName().getText()
        // 2. if not, check in the current segment, in
        // currentSegment.getSegementRoadName(), from
        // getRouteNumbers().get(0),getName().getText()
        // 3. if not, check in the previous segment, in
        // previousSegment.getSignPost(),
        // from getRoadNames().get(0), getName().getText()
        // 4. other wise, use empty string
         
        String displayName = "";
        SegementRoadName segmentRoadName = currentSegment.getSegementRoadName();
        if (segmentRoadName != null) {
            if (segmentRoadName.getOfficialNames() != null && segmentRoadName.getOfficialNames().size() > 0) {
                RoadName roadName = segmentRoadName.getOfficialNames().get(0);
                if (roadName != null
                    && roadName.getName() != null
                    && !TextUtils.isEmpty(roadName.getName().getText())) {
                    return roadName.getName().getText();
                }
            }

            if (segmentRoadName.getRouteNumbers() != null && segmentRoadName.getRouteNumbers().size() > 0) {
                RoadName roadName = segmentRoadName.getRouteNumbers().get(0);
                if (roadName != null
                    && roadName.getName() != null
                    && !TextUtils.isEmpty(roadName.getName().getText())) {
                    return roadName.getName().getText();
                }
            }
        }
        
        if(previousSegment == null)return displayName;

        SignPost signPost = previousSegment.getSignPost();
        if (signPost != null && signPost.getRoadNames() != null && signPost.getRoadNames().size() > 0) {
            RoadName roadName = signPost.getRoadNames().get(0);
            if (roadName != null && roadName.getName() != null && ! TextUtils.isEmpty(roadName.getName().getText())) {
                displayName = roadName.getName().getText();
            }
        }
        return displayName;
    }

}
