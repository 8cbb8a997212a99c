/*
 * Builds JSON attribute objects for navigation, map data usage, traffic, route, entity, entity
 * refresh and ad events, and passes each event to the matching TnDomainLog process method together
 * with a ServiceContext. Application events look up their context through ScoutContextHelper by a
 * fixed or caller-given name, while traffic and route events use the caller's context.
 * logRouteEvent stores the route response source in MovingMapDao, and logNavigationEvent later
 * reads it for its onboard_mode flag, so a route should be logged before the navigation it belongs
 * to. Entity and ad logging runs from logEntityAndAdEvent into per-type helpers that check
 * TnDomainLogDao and skip an event and item pair already marked as reported.
 */
package com.fenvovel.scout.log;

import android.location.Location;

import com.fenvovel.ad.vo.AdEvent;
import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.BaseServiceResponse;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.TnDomainLogDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.logevent.ApplicationLogEvent;
import com.fenvovel.scout.data.vo.logevent.EntityLogEvent;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.data.vo.logevent.EntityRefreshLogEvent;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.map.resource.TileResourceUsageMonitor;
import com.fenvovel.scout.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method is static, and anything that persists between calls lives in the DAO
 * and context singletons it reads and writes.
 */
public class TnDomainLogHelper {

    /**
     * Log details about the navigation experience of getting from the origin to a destination.
     *
     * @param requestName
     * @param routeRequestId
     * @param durationInMinute
     * @param distanceInMeter
     */
    public static void logNavigationEventWithRequestName(String requestName, String routeRequestId, float durationInMinute, int distanceInMeter) throws JSONException {
        // Short form of the navigation event with no coordinates or sources: the context is looked
        // up by requestName, and the event is named after that context's transaction name.
        JSONObject navEvent = new JSONObject();
        navEvent.put("route_request_id", routeRequestId);
        // The distance goes out as a two-decimal string in the default locale, with the unit in a
        // separate key; a distance the converter turns into 3.456 miles is sent as 3.46.
        navEvent.put("navigation_distance", String.format("%.2f", DistanceUtil.convertMeter2Mile(distanceInMeter)));
        navEvent.put("distance_unit", "mile");
        navEvent.put("navigation_duration", String.format("%.2f", durationInMinute));
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext(requestName);
        TnDomainLog.processApplicationEvent(new ApplicationLogEvent.Builder()
                .serviceContext(serviceContext)
                .name(serviceContext.getTransactionContext().getTransactionName())
                .eventAttributes(navEvent).build());
    }

    /**
     * Log details about the navigation experience of getting from the origin to a destination.
     *
     * @param origin
     * @param destination
     * @param entity
     * @param routeStyle
     */
    public static void logNavigationEvent(Location origin, Location destination, Entity entity, String routeStyle, String routeRequestId, float durationInMinute, int distanceInMeter) throws JSONException {
        // origin, destination and entity are dereferenced without checks, so all three must be
        // non-null; unlike the request-name variant, the context here is looked up under the fixed
        // name Navigation.
        JSONObject navEvent = new JSONObject();

        navEvent.put("route_request_id", routeRequestId);
        navEvent.put("origin_lat", origin.getLatitude());
        navEvent.put("origin_lon", origin.getLongitude());
        navEvent.put("destination_lat", destination.getLatitude());
        navEvent.put("destination_lon", destination.getLongitude());
        navEvent.put("destination_label", entity.getName());
        navEvent.put("route_style", routeStyle);
        navEvent.put("navigation_distance", String.format("%.2f", DistanceUtil.convertMeter2Mile(distanceInMeter)));
        navEvent.put("distance_unit", "mile");
        navEvent.put("navigation_duration", String.format("%.2f", durationInMinute));

        String mapSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource);
        // A missing or empty stored map source falls back to a fixed default name, and the traffic
        // source below falls back to Default in the same way.
        if (mapSource == null || mapSource.isEmpty()) {
            mapSource = "TomTom";
        }
        navEvent.put("map_source", mapSource);

        String trafficSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.TrafficSource);
        if (trafficSource == null || trafficSource.isEmpty()) {
            trafficSource = "Default";
        }
        navEvent.put("traffic_source", trafficSource);

        // onboard_mode is true only when the mode last stored in MovingMapDao, which logRouteEvent
        // writes, equals the name of the embedded response source; if no mode is stored, equals
        // returns false.
        boolean embedded = BaseServiceResponse.ResponseSource.embedded.name().equals(MovingMapDao.getInstance().getOnBoardMode());
        navEvent.put("onboard_mode", embedded);
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("Navigation");
        TnDomainLog.processApplicationEvent(new ApplicationLogEvent.Builder()
                .serviceContext(serviceContext)
                .name(serviceContext.getTransactionContext().getTransactionName())
                .eventAttributes(navEvent).build());
    }

    /**
     * Log details about map data resource usage.
     */
    public static void logMapDataUsage(int totalDistanceMeters, Location origin, Location destination) throws JSONException {
        // Negative distances and missing locations log nothing, while a zero distance is still
        // logged.
        if (totalDistanceMeters < 0 || origin == null || destination == null) {
            return;
        }

        // %f prints six decimals, so origin 37.5, -122.25 and destination 37.6, -122.3 give
        // From_37.500000_-122.250000_To_37.600000_-122.300000; a repeated trip with identical
        // coordinates gets the same id.
        String sessionId = String.format("From_%f_%f_To_%f_%f", origin.getLatitude(), origin.getLongitude(), destination.getLatitude(), destination.getLongitude());
        String totalMiles = String.format("%.3f miles", DistanceUtil.convertMeter2Mile(totalDistanceMeters));
        JSONObject mapDataUsageEvent = new JSONObject();
        mapDataUsageEvent.put("Session_ID", sessionId);
        mapDataUsageEvent.put("Route_length", totalMiles);

        // Tile sizes are read from the monitor at logging time and sent as strings with an M
        // suffix, so 12.3456 becomes 12.346M.
        double mapTileSize = TileResourceUsageMonitor.getInstance().getMapTileUsageInMegaBytes();
        mapDataUsageEvent.put("Map_tiles_size", String.format("%.3fM", mapTileSize));

        double trafficTileSize = TileResourceUsageMonitor.getInstance().getTrafficTileUsageInMegaBytes();
        mapDataUsageEvent.put("Traffic_tiles_size", String.format("%.3fM", trafficTileSize));

        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("MapDataUsage");
        TnDomainLog.processApplicationEvent(new ApplicationLogEvent.Builder()
                .serviceContext(serviceContext)
                .name(serviceContext.getTransactionContext().getTransactionName())
                .eventAttributes(mapDataUsageEvent).build());
    }

    /**
     * Log traffic event.
     *
     * @param serviceContext
     * @param trafficResponse
     */
    public static void logTrafficEvent(ServiceContext serviceContext, TrafficResponse trafficResponse) throws JSONException {
        // Uses the caller's context and the response's status code and elapsed time; getFlows and
        // getIncidents must return non-null lists, because only their sizes are sent.
        JSONObject trafficEvent = new JSONObject();
        trafficEvent.put("flow_count", trafficResponse.getFlows().size());
        trafficEvent.put("incident_count", trafficResponse.getIncidents().size());

        String trafficDataSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.TrafficSource);
        if (trafficDataSource == null || trafficDataSource.isEmpty()) {
            trafficDataSource = "Default";
        }
        // This event uses the key traffic_data_source, while the navigation and route events put
        // the same value under traffic_source.
        trafficEvent.put("traffic_data_source", trafficDataSource);

        TnDomainLog.processServiceEvent(new ServiceLogEvent.Builder()
                .serviceContext(serviceContext)
                .domain(LogEnum.FunctionalDomain.maps)
                .statusCode(trafficResponse.getStatus().getStatusCode())
                .serviceAttributes(trafficEvent)
                .eventSource("Scout")
                .duration(trafficResponse.getElapsedTime()).build());
    }

    /**
     * Log route event.
     *
     * @param serviceContext
     * @param statusCode
     * @param routeResponse
     * @param etaOnly
     */
    public static void logRouteEvent(ServiceContext serviceContext, int statusCode, com.fenvovel.map.vo.Location origin, com.fenvovel.map.vo.Location destination, Entity destinationEntity,
            RouteStyle routeStyle, RouteResponse routeResponse, boolean etaOnly, String navigationJourneyName) throws JSONException {
        // origin, destination and destinationEntity are dereferenced directly and must be
        // non-null; the status code comes from the caller, not from routeResponse.
        JSONObject routeEvent = new JSONObject();
        routeEvent.put("origin_lat", origin.getLatLon().getLat());
        routeEvent.put("origin_lon", origin.getLatLon().getLon());
        routeEvent.put("destination_lat", destination.getLatLon().getLat());
        routeEvent.put("destination_lon", destination.getLatLon().getLon());
        routeEvent.put("destination_label", destinationEntity.getName());
        routeEvent.put("route_style", routeStyle);

        String mapSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource);
        if (mapSource == null || mapSource.isEmpty()) {
            mapSource = "TomTom";
        }
        routeEvent.put("map_source", mapSource);

        String trafficSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.TrafficSource);
        if (trafficSource == null || trafficSource.isEmpty()) {
            trafficSource = "Default";
        }
        routeEvent.put("traffic_source", trafficSource);

        // The flag comes from this response's source, and the next line stores that source name in
        // MovingMapDao, which logNavigationEvent later compares against.
        boolean embedded = BaseServiceResponse.ResponseSource.embedded.name().equals(routeResponse.getResponseSource().name());
        routeEvent.put("onboard_mode", embedded);
        MovingMapDao.getInstance().setOnBoardMode(routeResponse.getResponseSource().name());

        routeEvent.put("eta_only", etaOnly);
        // An ETA-only request overrides whatever journey name the caller passed, so purpose is
        // ETACalculation for every ETA-only route.
        if (etaOnly) {
            navigationJourneyName = "ETACalculation";
        }
        routeEvent.put("purpose", navigationJourneyName);

        TnDomainLog.processServiceEvent(new ServiceLogEvent.Builder()
                .serviceContext(serviceContext)
                .domain(LogEnum.FunctionalDomain.maps)
                .statusCode(statusCode)
                .serviceAttributes(routeEvent)
                .eventSource("Scout")
                .duration(routeResponse.getElapsedTime()).build());
    }

    /**
     * log entity event.
     *
     * @param entity
     * @param logEventType
     */
    public static void logEntityEvent(Entity entity, EntityLogEventType logEventType, int position, String requestId, String source) {
        // The context comes from the current search session rather than a plain named lookup, and
        // the position and request id are set on the event after it is built.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("EntityEvent");

        EntityLogEvent entityLogEvent = new EntityLogEvent.Builder()
                .entity(entity)
                .eventType(logEventType)
                .serviceContext(serviceContext)
                .eventSource(source)
                .build();
        entityLogEvent.setEntityPosition(position);
        entityLogEvent.setSearchRequestId(requestId);
        TnDomainLog.processEntityEvent(entityLogEvent);
    }

    /**
     * log entity refresh event.
     */
    public static void logEntityRefreshEvent(int totalNumber, int successNumber, int failureNumber, String homeEnity, String workEntity, long timeCost) {
        // The counts and the home and work statuses are copied as given onto the built event
        // before it is processed.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("EntityDatasetSwitchComplete");
        EntityRefreshLogEvent entityLogEvent = new EntityRefreshLogEvent.Builder().serviceContext(serviceContext).build();

        entityLogEvent.setTotal(totalNumber);
        entityLogEvent.setSuccessful(successNumber);
        entityLogEvent.setFailure(failureNumber);
        entityLogEvent.setHomeStatus(homeEnity);
        entityLogEvent.setWorkStatus(workEntity);
        entityLogEvent.setTimeCost(timeCost);

        TnDomainLog.processRefreshEntityEvent(entityLogEvent);
    }

    public static void logEntityAndAdEvent(ArrayList<CommonSearchResult> data, int position, EntityLogEventType eventType, AdEventType adEventType, String eventSource,
            String requestId) {
        // A null list, or a position outside 0 to size-1, logs nothing; otherwise the same
        // position is passed on as the entity's logged position.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        CommonSearchResult commonSearchResult = data.get(position);
        logEntityAndAdEvent(commonSearchResult, position, eventType, adEventType, eventSource, requestId);
    }

    public static void logEntityAndAdEvent(CommonSearchResult commonSearchResult, int position, EntityLogEventType eventType, AdEventType adEventType, String eventSource, String requestId) {
        // commonSearchResult must be non-null. Entity results with organic ads are logged only
        // when getEntity() is non-null. Sponsor ads get only an ad event, ignoring eventType,
        // position, requestId and eventSource. Any other result type logs nothing.
        if (commonSearchResult.isEntityResultWithOrganicAdsType()) {
            if (commonSearchResult.getEntity() != null) {
                // The cast relies on the type check above meaning that getData() holds an
                // EntityResultWithOrganicAds; any other object would throw ClassCastException.
                EntityResultWithOrganicAds entityWithOgranicAds = (EntityResultWithOrganicAds) commonSearchResult.getData();
                logEventForEntityWithOrganicAds(entityWithOgranicAds, eventType, adEventType, position, requestId, eventSource);
            }

        } else if (commonSearchResult.isSponsorAdsType()) {
            SearchAdvertisement sponsorAds = (SearchAdvertisement) commonSearchResult.getData();
            if (sponsorAds != null) {
                logEventForSponsorAds(sponsorAds, adEventType);
            }
        }
    }

    private static void logAdEvent(RichAdvertisement advertisement, AdEventType adLogEventType) {
        // The extra true argument goes to the search-session lookup; the visitor id is the user
        // context's instance id, and the timestamp is the moment of logging.
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("AdEvent", true);
        AdEvent adEvent = new AdEvent.Builder().advertisementId(advertisement.getAdvertisementID()).eventType(adLogEventType).timestamp(new Date())
                .visitorId(serviceContext.getUserContext().getInstanceId()).build();
        adEvent.setServiceContext(serviceContext);

        TnDomainLog.processAdEvent(adEvent);
    }

    private static void logEventForSponsorAds(SearchAdvertisement advertisement, AdEventType adEventType) {
        // Each ad event type is sent once per advertisement, as tracked by TnDomainLogDao; the
        // pair is marked only after logAdEvent returns, so an exception there leaves it unmarked.
        if (TnDomainLogDao.getInstance().isEventReported(adEventType, advertisement)) {
            return;
        }

        logAdEvent(advertisement, adEventType);
        TnDomainLogDao.getInstance().addEventReported(adEventType, advertisement);
    }

    private static void logEventForEntityWithOrganicAds(EntityResultWithOrganicAds entityWithOrganicAds, EntityLogEventType entityLogEventType, AdEventType adLogEventType, int position,
            String requestId, String eventSource) {
        // The entity and the advertisement are logged independently, each with its own duplicate
        // check keyed by its event type, so one can be sent while the other is null or already
        // reported.
        RichAdvertisement advertisement = entityWithOrganicAds.getRichAdvertisement();
        SearchResult entity = entityWithOrganicAds.getSearchResult();
        // Only the SearchResult is null-checked; its getEntity() value is passed unchecked to both
        // the duplicate store and logEntityEvent.
        if (entity != null && !TnDomainLogDao.getInstance().isEventReported(entityLogEventType, entity.getEntity())) {
            logEntityEvent(entity.getEntity(), entityLogEventType, position, requestId, eventSource);
            TnDomainLogDao.getInstance().addEventReported(entityLogEventType, entity.getEntity());
        }

        if (advertisement != null && !TnDomainLogDao.getInstance().isEventReported(adLogEventType, advertisement)) {
            logAdEvent(advertisement, adLogEventType);
            TnDomainLogDao.getInstance().addEventReported(adLogEventType, advertisement);
        }
    }
}
