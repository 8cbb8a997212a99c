/*
 * Connects the app to a voice-recognition messaging channel. Calls on an outbound VRInterface are
 * turned by a dynamic proxy into invocations on the MqttMessenger handler, and the same messenger
 * delivers inbound events to this class as its VRListener. Driver requests fetch favorites,
 * previous destinations or search results through SPIService, cache them, set curOverlay and reply
 * with item maps whose IDs are list positions. Later transitions, actions and completions send
 * those position strings back, and each is resolved against the cached list that curOverlay names.
 * sendExtraInfoFor records per-item distances that later logging reads, and vrStart or vrCancel
 * clear the cached lists and overlay.
 */
package com.fenvovel.lahaina;

import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.FacetsUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles all of the callbacks and pushes related to VR.
 */
public class VRManager implements MqttMessenger.VRListener {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Key under which getVRManager looks this manager up through the application context's
     * getSystemService.
     */
    public static final String SERVICE_NAME = VRManager.class.getCanonicalName();
    private VRInterface vrinterface;
    /**
     * Distance per item ID from the last known location, filled by sendExtraInfoFor and read
     * through getStoredDistance. It is null until the first extra-info request and is replaced
     * wholesale by each one.
     */
    private Map<String, Integer> searchResultDistances;
    /**
     * Results of the latest voice search; positions in this list are the IDs sent to the VR side,
     * so "2" means the third result.
     */
    private List<SearchResult> searchResults;
    /**
     * Favorite destinations from the last favorites request, indexed by position like
     * searchResults and read when curOverlay is FavoritesList.
     */
    private List<UserItem> favorites;
    /**
     * Previous destinations from the last recents request, indexed by position and read when
     * curOverlay is PreviousList.
     */
    private List<UserItem> recents;
    /**
     * Entity picked on a POIDetails or WaypointDetails transition; getEntity returns it for any ID
     * while either of those overlays is current.
     */
    private Entity curPoi;
    /**
     * Validator built for the current POI on a POIDetails transition; each such transition
     * replaces it, and cleanup leaves it in place.
     */
    private AddressValidator validator;

    /**
     * Resolves the shared instance through the application context's system-service lookup keyed
     * by SERVICE_NAME, so it only works where that lookup returns this manager.
     */
    public static VRManager getVRManager() {
        return (VRManager) TnApplication.application.getApplicationContext().getSystemService(SERVICE_NAME);
    }

    /**
     * Outbound VR messages. Calls go through the constructor's proxy to the messenger's invocation
     * handler, which receives the Method and the arguments tagged with RequestId and JsonKey
     * names.
     */
    public interface VRInterface {
        public void SendExtraInfo(@RequestId String requestId,
                                  @JsonKey(name = "ActionType") String ActionType,
                                  @JsonKey(name = "AssociationType") String AssociationType,
                                  @JsonKey(name = "ListType") String ListType,
                                  @JsonKey(name = "Params") Map m1,
                                  @JsonKey(name = "List") Map[] m2);

        void VRSetRecoParam(@JsonKey(name = "name") String name,
                            @JsonKey(name = "value") String value);

        void onDriverResponse(@RequestId String requestId,
                              @JsonKey(name = "ActionType") String action,
                              @JsonKey(name = "ListType") String listType,
                              @JsonKey(name = "Params") Map m1,
                              @JsonKey(name = "List") Map[] m2);

        public void onDriverResponse2(@RequestId String requestId,
                                      @JsonKey(name = "ActionType") String ActionType,
                                      @JsonKey(name = "Params") Map m);
    }

    /**
     * Wiring happens once per manager: the proxy makes the messenger the invocation handler for
     * every VRInterface call, and two listeners route inbound events here. The extra-info listener
     * expects its map to hold a ListItems list of item ID strings and hands it unchecked to
     * sendExtraInfoFor.
     */
    public VRManager(MqttMessenger service) {
        vrinterface =
                (VRInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VRInterface.class}, service);
        service.setVRListener(this);
        service.setExtraListener((requestId, m) -> sendExtraInfoFor(requestId, (List<String>) m.get("ListItems")));
    }

    /**
     * Answers an extra-info request with one map per item ID, in request order, holding the ID,
     * review data when available and a display distance. Each ID is resolved against the list
     * curOverlay names, so the same ID can mean different places under different overlays.
     * Example: on ResultsList with two cached results, IDs "0" and "5" give one resolved entry and
     * one entry with Distance "0", and Available is "True" because at least one ID resolved.
     */
    private void sendExtraInfoFor(String requestId, List<String> items) {
        Map[] list = new Map[items.size()];
        boolean listAvailable = false;
        // A fresh map on every request drops the distances recorded for the previous list, so
        // later lookups only see IDs from the latest request.
        searchResultDistances = new HashMap<>();

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("ID", item);
            list[i] = map;

            ReviewRatingItem reviewRatingItem = null;
            Entity entity = null;

            // Search results and user lists carry facets, so only these two branches can fill
            // review data; other overlays resolve only the entity.
            if ("ResultsList".equalsIgnoreCase(curOverlay)) {
                SearchResult result = getSearchResult(item);
                if (null == result) {
                    entity = null;
                } else {
                    entity = result.getEntity();
                    reviewRatingItem = FacetsUtil.getReviewRatingFacets(result.getFacets());
                }
            } else if ("FavoritesList".equalsIgnoreCase(curOverlay) || "PreviousList".equalsIgnoreCase(curOverlay)) {
                UserItem userItem = getUserItem(item);
                if (null == userItem) {
                    entity = null;
                } else {
                    entity = userItem.getEntity();
                    reviewRatingItem = FacetsUtil.getReviewRatingFacets(userItem.getFacets());
                }
            } else {
                // Under POIDetails or WaypointDetails this yields curPoi for any ID; under
                // Guidance or an empty overlay it yields null.
                entity = getEntity(item);
            }

            // Review fields are added only when the facets hold review ratings; Price is always
            // empty and the source image is a local asset.
            if (null != reviewRatingItem) {
                map.put("Source", reviewRatingItem.getSource());
                map.put("Rating", String.valueOf(reviewRatingItem.getAverageStars()));
                map.put("ReviewCount", TnApplication.application.getResources().getString(R.string.poi_review_count, reviewRatingItem.getTotalReviews()));

                map.put("Price", "");
                map.put("SourceImage", MqttMessenger.localAssets("yelp_logo.png"));
            }

            if (null != entity) {
                LatLon uiLatlon = entity.getRooftopGeocode();
                // Two distances are kept: a display string from LahainaUtils goes into the reply,
                // and the integer from DistanceUtil against the last known location is stored for
                // the place-details and add-favorite logs.
                map.put("Distance", LahainaUtils.getDistance(uiLatlon));

                int distance = DistanceUtil.getDistance(uiLatlon, TnLocationManager.getInstance().getLastKnownLocation());
                searchResultDistances.put(item, distance);

                listAvailable = true;
            } else {
                // Unresolved IDs still get a distance of 0, both in the reply and in the stored
                // distances.
                searchResultDistances.put(item, 0);
                map.put("Distance", String.valueOf(0));
            }
        }

        // Summary parameters; Available stays "False" only when no ID resolved to an entity, which
        // includes an empty ID list.
        Map<String, String> map = new HashMap<>();
        map.put("Available", listAvailable ? "True" : "False");
        vrinterface.SendExtraInfo(requestId, "SendExtraInfo", "Distance", "default list", map, list);
    }

    /**
     * Starting or ending a route always sends waypointDisabled as "true" after the activeroute
     * flag, so disableWayPoint(false) has to be called afterwards to enable waypoints again.
     */
    public void setActiveRoute(boolean active) {
        vrinterface.VRSetRecoParam("activeroute", active ? "true" : "false");
        vrinterface.VRSetRecoParam("waypointDisabled", "true");
    }

    public void disableWayPoint(boolean disabled) {
        vrinterface.VRSetRecoParam("waypointDisabled", disabled ? "true" : "false");
    }

    /**
     * Sends ftuecomplete as the string "true" or "false"; like the other setters here, booleans
     * travel as strings.
     */
    public void setFtueFlag(boolean flag) {
        vrinterface.VRSetRecoParam("ftuecomplete", flag ? "true" : "false");
    }

    /**
     * Each new VR session starts with no cached lists and an empty overlay, so IDs from a previous
     * session resolve to nothing.
     */
    @Override
    public void vrStart() {
        cleanup();
    }

    /**
     * Tracks which screen the VR side shows: each known type sets curOverlay, while an unknown or
     * missing type leaves it unchanged. The type checks are separate ifs, but the literals differ,
     * so at most one branch runs.
     */
    @Override
    public void vrTransition(Map<String, Object> params) {
        String t = (String) params.get("type");
        logger.debug("JW  vrTransition {}", t == null ? " null " : t);

        if (t != null) {
            if ("Guidance".equals(t)) {
                curOverlay = "Guidance";
            }

            if ("ResultsList".equals(t)) {
                curOverlay = "ResultsList";
            }

            if ("FavoritesList".equals(t)) {
                curOverlay = "FavoritesList";
            }

            if ("PreviousList".equals(t)) {
                curOverlay = "PreviousList";
            }

            if ("POIDetails".equals(t)) {
                String itemId = (String) params.get("id");

                // The ID is resolved before curOverlay changes, so it refers to a position in the
                // list that was shown, such as the third search result for "2"; the entity is then
                // kept in curPoi for lookups while details are shown.
                curPoi = getEntity(itemId);
                curOverlay = "POIDetails";

                // The trigger is set before processPlaceDetailsLog runs so that log records a
                // voice trigger.
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.VOICE);

                // Without a rooftop geocode, no validator is built and no place-details log is
                // written.
                if (curPoi != null && curPoi.getRooftopGeocode() != null) {
                    LatLon uiLatlon = curPoi.getRooftopGeocode();
                    // The POI name is passed twice along with the rooftop coordinate; an empty
                    // name runs validate(), while a non-empty one marks the address valid
                    // directly.
                    validator = new AddressValidator(curPoi.getName(), curPoi.getName(), uiLatlon.getLat(), uiLatlon.getLon());
                    validator.setValidEntity(curPoi);
                    if (TextUtils.isEmpty(curPoi.getName())) {
                        validator.validate();
                    } else {
                        validator.setAddressIsValid();
                    }
                    // The distance is 0 unless an earlier extra-info request recorded one for this
                    // ID.
                    TnLogshedLog.processPlaceDetailsLog(curPoi.getEntityId(), "", getStoredDistance(itemId), false);
                }
            }

            if ("WaypointDetails".equals(t)) {
                String itemId = (String) params.get("id");

                // As with POIDetails, the ID is resolved against the previous overlay before the
                // switch.
                curPoi = getEntity(itemId);
                curOverlay = "WaypointDetails";
            }
        }
    }

    /**
     * Handles only AddFavorite, and other action types are ignored. The entity is looked up under
     * the current overlay, and a speech log with the success flag is written whether or not it
     * resolved.
     */
    @Override
    public void vrAction(Map<String, Object> params) {
        String t = (String) params.get("type");

        if (null != t && "AddFavorite".equals(t)) {
            String itemId = (String) params.get("id");

            Entity entity = getEntity(itemId);
            // getFacet reads searchResults unless a favorites or previous list is shown.
            Facet facet = getFacet(itemId);

            if (entity != null) {
                // Trigger, screen and distance settings are set before likePoi; the stored
                // distance comes from sendExtraInfoFor, falls back to 0 and is converted with
                // DistanceUtil.convertMeter2Mile.
                LogshedManager.getInstance().getLogshedAddFavoriteSettings().setTrigger(AddFavoriteLog.AddFavoriteTrigger.VR);
                LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen.VR);
                LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDistance(DistanceUtil.convertMeter2Mile(getStoredDistance(itemId)));
                getSPIService().likePoi(entity, facet);
            }
            TnLogshedLog.processSpeechLog(t, entity != null);
        }
    }

    /**
     * Returns a result only while ResultsList is current. The ID is parsed as a zero-based index,
     * and an index at or beyond the list size gives null, e.g. "3" with three results. A
     * non-numeric ID makes Integer.parseInt throw NumberFormatException.
     */
    private SearchResult getSearchResult(String itemId) {
        SearchResult result = null;
        logger.debug("JW  getSearchResult for {}, overlay {}", itemId, curOverlay);

        if (curOverlay.equals("ResultsList")) {
            if (searchResults != null) {
                int index = Integer.parseInt(itemId);
                if (index < searchResults.size())
                    result = searchResults.get(index);
            }
        }

        return result;
    }

    /**
     * The ID is parsed before the overlay is checked, so a non-numeric ID throws even when neither
     * user list is current; an index at or beyond the list size returns null.
     */
    private UserItem getUserItem(String itemId) {
        UserItem result = null;
        logger.debug("JW  getUserItem for {}, overlay {}", itemId, curOverlay);

        int index = Integer.parseInt(itemId);

        if ("FavoritesList".equalsIgnoreCase(curOverlay)) {
            if (favorites != null && index < favorites.size()) {
                if (favorites != null && index < favorites.size()) {
                    result = favorites.get(index);
                }
            }
        } else if ("PreviousList".equalsIgnoreCase(curOverlay)) {
            if (recents != null && index < recents.size()) {
                result = recents.get(index);
            }
        }

        return result;
    }

    /**
     * Maps an ID to an entity through the list curOverlay names, parsing the index as
     * getSearchResult does. Details overlays ignore the ID and return curPoi, and Guidance or an
     * empty overlay returns null.
     */
    private Entity getEntity(String itemId) {
        Entity entity = null;

        logger.debug("JW  getEntity for {}, overlay {}", itemId, curOverlay);

        if (curOverlay.equals("ResultsList")) {
            if (searchResults != null) {
                int index = Integer.parseInt(itemId);
                if (index < searchResults.size()) {
                    SearchResult result = searchResults.get(index);
                    if (result != null)
                        entity = result.getEntity();
                }
            }
        } else if (curOverlay.equals("FavoritesList")) {
            if (favorites != null) {
                int index = Integer.parseInt(itemId);
                if (index < favorites.size()) {
                    entity = favorites.get(index).getEntity();
                }
            }
        } else if (curOverlay.equals("PreviousList")) {
            if (recents != null) {
                int index = Integer.parseInt(itemId);
                if (index < recents.size()) {
                    entity = recents.get(index).getEntity();
                }
            }
        } else if (curOverlay.equals("POIDetails")) {
            if (curPoi != null)
                entity = curPoi;

        } else if (curOverlay.equals("WaypointDetails")) {
            if (curPoi != null)
                entity = curPoi;
        }

        return entity;
    }

    /**
     * Looks in searchResults whenever neither user list is current, including under details
     * overlays, where the ID is still read as a search-result index. It returns the first facet
     * whose type matches REVIEW_RATINGS ignoring case, or null.
     */
    private Facet getFacet(String itemId) {
        Facet facet = null;

        if (searchResults != null && !"FavoritesList".equalsIgnoreCase(curOverlay) && !"PreviousList".equalsIgnoreCase(curOverlay)) {
            int index = Integer.parseInt(itemId);
            if (index < searchResults.size()) {
                SearchResult result = searchResults.get(index);
                if (result != null && result.getFacets() != null) {
                    for (Facet f : result.getFacets()) {
                        if ("REVIEW_RATINGS".equalsIgnoreCase(f.getType())) {
                            facet = f;
                            break;
                        }
                    }

                }
            }
        }

        return facet;
    }

    /**
     * Returns the distance stored for the item ID by sendExtraInfoFor, or 0 when none is stored.
     */
    private int getStoredDistance(String itemId) {
        // The map is null before the first extra-info request, and an unknown ID maps to null;
        // both cases give 0.
        Integer distance = searchResultDistances == null ? null : searchResultDistances.get(itemId);
        return distance == null ? 0 : distance.intValue();
    }

    /**
     * Name of the list or screen the VR side shows. It starts empty, every assignment in this
     * class is a literal, and cleanup resets it to empty, so it is never null and is compared with
     * equals directly.
     */
    private String curOverlay = "";

    private SPIService getSPIService() {
        return SPIService.getSPIService();
    }

    private PageManager getPageManager() {
        return PageManager.getPageManager();
    }

    /**
     * Runs the completed voice command named by type; unknown types do nothing. Home and work
     * navigate without a facet, while destinations resolved from the current list pass their
     * review-rating facet to navigateTo.
     */
    @Override
    public void vrComplete(Map<String, Object> params) {
        String t = (String) params.get("type");

        if ("CancelRoute".equals(t)) {
            getSPIService().cancelRoute();
        } else if ("GoToHome".equals(t)) {
            Entity home = getSPIService().getHomeAddress();
            if (home != null) {
                navigateTo(home);
            }
            // The speech log records whether an address was saved, so a missing home address logs
            // false and starts no route.
            TnLogshedLog.processSpeechLog("GoToHome", home == null ? false : true);
        } else if ("GoToWork".equals(t)) {
            Entity work = getSPIService().getWorkAddress();
            if (work != null) {
                navigateTo(work);
            }
            TnLogshedLog.processSpeechLog("GoToWork", work == null ? false : true);
        } else if ("CallPOI".equals(t)) {
            // TODO make call
        } else if ("SetWaypoint".equals(t)) {
            String itemId = (String) params.get("id");
            logger.debug("VR SetWaypoint is not implemented {}", itemId);

            // The entity is passed on as resolved, including null when the ID does not resolve
            // under the current overlay.
            Entity entity = getEntity(itemId);
            SPIService.getSPIService().addWayPoint(entity);
        } else if ("SetDestination".equals(t) || "ReplaceDestination".equals(t)) {
            logger.debug("VR got {} Overlay {}", t, curOverlay);

            String itemId = (String) params.get("id");
            Entity entity = getEntity(itemId);
            Facet facet = getFacet(itemId);

            if (entity != null) {
                navigateTo(entity, facet);
            } else {
                logger.debug("VR Cannot get Entity {}", itemId);
            }
            // Both SetDestination and ReplaceDestination are logged under the name GoThere.
            TnLogshedLog.processSpeechLog("GoThere", entity == null ? false : true);
        }
    }

    /**
     * Navigation without a review-rating facet, used for home and work.
     */
    private void navigateTo(Entity entity) {
        navigateTo(entity, null);
    }

    /**
     * Sets the route trigger, then requests directions and updates pages asynchronously in the
     * callback. If the NavPanel page already exists, its model gets the new destination and the
     * history is rebuilt to Dashboard followed by NavPanel; otherwise a new NavPanelModel is built
     * from the first route. The facet is only used in that second case.
     */
    private void navigateTo(Entity destination, Facet facet) {
        logger.debug("VR Drive to Entity {}", destination);

        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        getSPIService().getDirections(
                destination,
                1,
                false,
                (routeResponse, errorCode, errorMessage) -> {
                    if (routeResponse != null) {
                        // The model is read before the page check and may be null; in that case
                        // the rebuilt history pushes NavPanel with a null model.
                        NavPanelModel navPanelModel = (NavPanelModel) getPageManager().getModel("NavPanel");
                        List<Route> routes = (List<Route>) routeResponse.get("routes");
                        String routeRequestId = (String) routeResponse.get("routeRequestId");

                        if (getPageManager().hasPage("NavPanel")) {

                            PageManager pageManager = PageManager.getPageManager();
                            if (navPanelModel != null) {
                                navPanelModel.setDataMashupEntity(destination);
                            }

                            History history = pageManager.getHistory().buildUpon()
                                    .popTo(new PageModel("Dashboard"))
                                    .push(new PageModel("NavPanel", navPanelModel))
                                    .build();
                            // When the page manager cannot dispatch, the history is only stored;
                            // otherwise it is dispatched.
                            if (!pageManager.canDispatch()) {
                                pageManager.setHistory(history);
                            } else {
                                pageManager.dispatchHistory(history, 1);
                            }
                        } else {
                            List<Facet> facets = new ArrayList<Facet>(1);
                            if (facet != null)
                                facets.add(facet);
                            // Relies on the response holding at least one route, since
                            // routes.get(0) is read without a size check.
                            navPanelModel = new NavPanelModel(routes.get(0), destination, routeRequestId, 0, facets);
                            PageManager.getPageManager().moveTo("Dashboard", "NavPanel", navPanelModel);
                        }
                    } else {
                        // Only error code 11400 shows the no-route error; any other failure gives
                        // no feedback.
                        if (errorCode == 11400)
                            ErrorManager.getErrorManager().noRouteAvailable();
                    }
                });
    }

    /**
     * A NoRoute cancel also cancels the active route; every cancel then clears the cached lists
     * and overlay.
     */
    @Override
    public void vrCancel(Map<String, Object> params) {
        String t = (String) params.get("type");

        if (null != t && "NoRoute".equals(t)) {
            getSPIService().cancelRoute();
        }

        cleanup();
    }

    /**
     * Clears the lists and overlay so leftover IDs resolve to nothing. searchResultDistances and
     * validator are not cleared, so a stored distance can still be read after cleanup.
     */
    private void cleanup() {
        searchResults = null;
        favorites = null;
        recents = null;
        curPoi = null;

        curOverlay = "";

        logger.info("JW cleanup");
    }

    /**
     * Builds one reply entry whose ID is the list position i, which later requests send back and
     * getEntity parses. Name and address pass through LahainaUtils.filterAllNonEmojiCharacters,
     * and a null phone number, postal code or city becomes an empty string. The entity and its
     * address must be non-null.
     */
    private Map<String, String> getMapFromEntity(Entity entity, int i) {
        Map<String, String> map = new HashMap<String, String>();
        String name = LahainaUtils.filterAllNonEmojiCharacters(AddressUtil.displayPoiNameWithLabel(entity));
        String address = LahainaUtils.filterAllNonEmojiCharacters(entity.getAddress().getFormattedAddress());
        map.put("Name", name);
        map.put("Phone Number", entity.getPhoneNumber() == null ? "" : entity.getPhoneNumber());
        map.put("ZIP Code", entity.getAddress().getPostalCode() == null ? "" : entity.getAddress().getPostalCode());
        map.put("Address", address);
        map.put("ID", Integer.toString(i));
        map.put("City", entity.getAddress().getCity() != null ? entity.getAddress().getCity() : "");
        return map;
    }

    /**
     * hook for VR requests
     */
    @Override
    public void vrDriverRequest(String requestId, Map<String, Object> map) {

        // Requests naming another agent are ignored; requests with no agent name are handled.
        if (map.containsKey("VRAgentName")) {
            if (!"Scout".equals(map.get("VRAgentName")))
                return;
        }
        // Without an action type nothing is replied.
        if (!map.containsKey("VRActionType")) {
            return;
        }
        String VRActionType = (String) map.get("VRActionType");
        logger.debug("JW got vrDriver Request action={}", VRActionType);

        if (VRActionType.equals("Scout Favorite Destinations Request") || VRActionType.equals("Scout Previous Destinations Request")) {

            // Shared by the favorites and previous requests: it caches the returned list, even a
            // null one, into favorites or recents by the captured action type and replies with one
            // entry per item. A null list gets no reply and no speech log, and an empty one
            // replies with Available "False". replaceAll turns "Scout Favorite Destinations
            // Request" into "Scout Favorite Destinations Reply".
            SPIService.SPICallback cb = new SPIService.SPICallback() {
                @Override
                public void onSPIServiceComplete(Object object) {
                    if (VRActionType.equals("Scout Favorite Destinations Request")) {
                        favorites = (List<UserItem>) object;
                    } else {
                        recents = (List<UserItem>) object;
                    }

                    List<UserItem> userItems = (List<UserItem>) object;
                    if (userItems != null) {
                        Map list[] = new Map[userItems.size()];
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Available", userItems.isEmpty() ? "False" : "True");

                        if (!userItems.isEmpty()) {
                            for (int i = 0; i < userItems.size(); i++) {
                                UserItem searchResult = userItems.get(i);
                                list[i] = getMapFromEntity(searchResult.getEntity(), i);
                            }
                        }
                        vrinterface.onDriverResponse(requestId, VRActionType.replaceAll("Request", "Reply"), "searchresultlist", map, list);
                        TnLogshedLog.processSpeechLog(VRActionType, userItems.isEmpty() ? false : true);
                    }
                }
            };

            // curOverlay is set right after the fetch starts, so later IDs resolve against the
            // list this request fills.
            if ("Scout Favorite Destinations Request".equals(VRActionType)) {
                getSPIService().getFavorites(cb);
                LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(FavoritesLog.FavoritesTrigger.VR);
                TnLogshedLog.processFavoritesLog();

                logger.debug("JW vrDriverRequest curOverlay = FavoritesList");
                curOverlay = "FavoritesList";
            } else {
                getSPIService().getRecents(cb);
                logger.debug("JW vrDriverRequest curOverlay = PreviousList");
                curOverlay = "PreviousList";
            }
        } else if (VRActionType.equals("Scout Address Request")) {
            {
                // Needs a non-empty Address parameter, otherwise nothing is replied; when offline,
                // a network error is shown and no search runs.
                Map<String, String> params = (Map<String, String>) map.get("VRParamMap");

                if (params != null && params.containsKey("Address")) {
                    String query = params.get("Address");
                    if (null != query && query.length() > 0) {

                        if (!SPIService.isOnline()) {        // Check if we are online
                            ErrorManager.getErrorManager().networkError();
                            return;
                        }
                        // The overlay switches to ResultsList before the search so the returned
                        // IDs resolve against the results doSearch caches.
                        curOverlay = "ResultsList";

                        doSearch(query, requestId, VRActionType);
                    }
                }
            }
        } else if (VRActionType.equals("Home Location Request") || VRActionType.equals("Work Location Request")) {
            // Replies Available plus the formatted address of the saved home or work entity; when
            // none is saved, Available is "False" and no address is sent.
            Entity entity = VRActionType.equals("Home Location Request") ? getSPIService().getHomeAddress() : getSPIService().getWorkAddress();
            Map<String, String> m = new HashMap<String, String>();
            m.put("Available", entity != null ? "True" : "False");
            if (entity != null) {
                m.put("Address", entity.getAddress().getFormattedAddress());
            }
            vrinterface.onDriverResponse2(requestId, VRActionType.replaceAll("Request", "Reply"), m);
            TnLogshedLog.processSpeechLog(VRActionType, entity == null ? false : true);
        } else if (VRActionType.equals("Max Favorites Request")) {
            // The reply always reports "False".
            Map<String, String> m = new HashMap<String, String>();
            m.put("Max Favorites", "False");
            vrinterface.onDriverResponse2(requestId, VRActionType.replaceAll("Request", "Reply"), m);
        } else if (VRActionType.equals("Scout POI Request")) {
            // The online check comes before the parameter checks, so an offline request shows the
            // network error even without a name.
            if (!SPIService.isOnline()) {        // Check if we are online
                ErrorManager.getErrorManager().networkError();
                return;
            }
            curOverlay = "ResultsList";
            logger.debug("JW vrDriverRequest curOverlay = ResultsList");
            Map<String, String> params = (Map<String, String>) map.get("VRParamMap");
            if (null != params) {
                String name = (String) params.get("Name");
                String city = (String) params.get("City");
                if (name != null && name.length() > 0) {
                    // The city is appended after a space, so Name "cafe" and City "Paris" search
                    // for "cafe Paris"; without a name nothing is searched, though the overlay is
                    // already ResultsList.
                    doSearch((city != null) ? name + " " + city : name, requestId, VRActionType);
                }
            }
        }
    }

    /**
     * Runs a voice-triggered search for up to 25 results. The callback replaces searchResults with
     * the new list, which must be non-null since isEmpty and size are called on it, and replies
     * with one entry per result whose ID is its position.
     */
    private void doSearch(String query, String id, String action) {
        logger.debug("JW VR DoSearch query = {} id = {}, action = {}", query, id, action);

        LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.VOICE);

        SPIService.getSPIService().search(query, 25, searchResults -> {
            logger.debug("JW search results = {} curOverlay:{}", searchResults, curOverlay);

            // The lambda parameter shadows the field, so the field is set through this.
            this.searchResults = searchResults; // save the search result.

            Map<String, String> reply = new HashMap<String, String>();
            reply.put("Available", this.searchResults.isEmpty() ? "False" : "True");

            Map[] list = new Map[searchResults.size()];
            for (int i = 0; i < searchResults.size(); i++) {
                SearchResult result = searchResults.get(i);
                list[i] = new HashMap<String, String>();
                list[i] = getMapFromEntity(result.getEntity(), i);
            }
            // The reply action swaps Request for Reply, e.g. "Scout POI Request" becomes "Scout
            // POI Reply".
            vrinterface.onDriverResponse(id, action.replaceAll("Request", "Reply"), "searchresultlist", reply, list);
            TnLogshedLog.processSpeechLog(action, searchResults.isEmpty() == true ? false : true);
        });
    }
}
