/*
 * Receives navigation guidance messages on this handler's thread and turns info, voice and
 * traffic-update events into JSON strings pushed to a static list of SPINavStatusListener objects.
 * An info event builds a status packet with the current and next segments, a guidance phase, ETA,
 * vehicle position and timestamp. The first info event after startNavigation also sends the route
 * detail. The phase comes from speed-bucketed distance thresholds, is sequenced against the static
 * lastGuidancePhase so it steps INFO, PREPARE, ACTION, and is then replaced by the navigation
 * status when that is not ON_TRACK. An incident on an info event starts a background thread that
 * measures the distance to it along the path, asks for an alternative route and publishes that
 * route plus an incident audio prompt. Listeners, phase state and the rerouting flag are static,
 * so every instance shares them.
 */
package com.fenvovel.scout.module.spi;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.asset.lib.NavGuidanceAsset;
import com.fenvovel.scout.data.audio.rule.TrafficInfoRuleParam;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceUtil;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceVoiceGenerator;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.user.vo.Item;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation Guidance callback for SPI, will parse TE event and send update back to SPI service
 */
public class SPINavGuidanceCallback extends Handler {
  /**
   * Navigation status from the previous info event, starting at ADI; comparing it with the new
   * status detects an ON_TRACK to DEVIATED change, which arms shouldPlayRerouting.
   */
  private static MapMatchingIndicator.NAV_STATUS_TYPE currentNavStatusType = MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI;

  /**
   * Created lazily by addListener, so it is null until the first listener registers; every
   * publishing path checks for null before looping.
   */
  private static ArrayList<SPINavStatusListener> listeners;
  /**
   * Sequenced phase from the last info event; reset to INFO when the segment index changes, on
   * newRoute and newPath voice events, and on the first info event of a navigation.
   */
  private static String lastGuidancePhase = "INFO";

  /**
   * Phase strings written as "guidance_phase" into the current segment JSON.
   */
  private static String GUIDANCETYPE_INFO = "INFO";
  private static String GUIDANCETYPE_PREPARE = "PREPARE";
  private static String GUIDANCETYPE_ACTION = "ACTION";

  /**
   * Values that replace the sequenced phase when the navigation status is ADI or another
   * non-ON_TRACK status.
   */
  private static String GUIDANCETYPE_OFFTRACK = "OFF_TRACK";
  private static String GUIDANCETYPE_ADI = "ADI";


  /**
   * Segment index seen by the previous info event; it is boxed, so the comparison in handleNavInfo
   * uses equals rather than reference equality.
   */
  private static Integer lastSegmentIndex = 0;

  /**
   * Set on an ON_TRACK to DEVIATED transition and consumed by resetAudioGuidance(true) on a
   * newRoute event, which sends one "rerouting" notification.
   */
  private static boolean shouldPlayRerouting = false;
  /**
   * False until the first info event after startNavigation; it then turns true, so route detail is
   * sent once for each navigation start.
   */
  private boolean isNewPath = false;

  /**
   * Set true by a newRoute voice event and cleared by startNavigation.
   */
  boolean deviationRequested = false;
  /**
   * Holds the latest event.isArrived() value, assigned inside the JSON put in handleNavInfo.
   */
  boolean isArrived = false;
  /**
   * Indices from the latest info event, copied into audio packets; getSPIDistanceToIncident also
   * overwrites them, and it runs on the route-check thread.
   */
  Integer currentPathIndex = 0;
  Integer currentSegmentIndex = 0;
  Integer currentEdgeIndex = 0;


  /**
   * True once an incident has started a route check; cleared when an info event carries no
   * incident, so the same incident showing up again later starts a new check.
   */
  private boolean hasTrafficIncident = false;
  /**
   * Incident that last started a route check, compared by its toString in isTrafficIncidentEqual.
   */
  private TrafficIncident incidentCache = null;
  /**
   * Non-null while a route check runs; new incidents are not acted on until AdaptiveRoute sets it
   * back to null.
   */
  private TnThread threadFetchNewRoute = null;

  @Override
  public void handleMessage(Message msg) {

    // Only updateNavGuidanceResponse is acted on; for info, voice and trafficUpdate events, a
    // JSONException ends that event's handling, and whatever was not yet published is not sent.
    TnLog.log(LogEnum.LogPriority.info, getClass(),
      "SPINavGuidanceCallBack msg: " + msg.what);
    // msg.what is used as an ordinal of NavGuidanceService.Responses, so a value outside that
    // enum's range throws an index exception.
    switch (NavGuidanceService.Responses.values()[msg.what]) {
      case updateNavGuidanceResponse:
        NavGuidanceEvent event = null;
        Bundle bundle = msg.getData();
        event =
          (NavGuidanceEvent) bundle
            .getParcelable(NavGuidanceService.ResponseKeys.navGuidanceEvent
              .name());
        switch (event.getGuidanceEventType()) {
          case info:
            try {
              handleNavInfo((NavGuidanceInfoEvent) event);
              // Runs after handleNavInfo so routeDetail uses the currentPathIndex taken from this
              // event.
              if (!isNewPath) {
                resetLastGuidancePhase();
                routeDetail();
                isNewPath = true;
              }


              // The incident check comes after the status packet, so listeners get the status even
              // when a route check follows.
              handleNavTrafficIncident((NavGuidanceInfoEvent) event);
            } catch (JSONException e) {
            }
            break;
          case voice:
            try {
              handleNavVoice((NavGuidanceVoiceEvent) event);
            } catch (JSONException e) {
            }
            break;
          case trafficUpdate:
            try {
              handleTrafficUpdate((NavTrafficUpdateEvent) event);
            } catch (JSONException e) {
            }
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  public void startNavigation() {
    // Clears per-navigation flags so the next info event resets the phase and resends route
    // detail.
    deviationRequested = false;
    isNewPath = false;
  }

  private void handleNavInfo(NavGuidanceInfoEvent event) throws JSONException {

    // With no paths on the selected route, nothing is published and the indices keep their old
    // values.
    Route route = NavGuidanceService.getSelectedRote();
    int pathCount = route.getPaths().size();
    if (0 == pathCount) {
      return;
    }

    // These indices are kept on the instance because handleNavVoice and routeDetail read them
    // later.
    currentPathIndex = event.getPathIndex();
    currentSegmentIndex = event.getSegmentIndex();
    currentEdgeIndex = event.getEdgeIndex();
    JSONObject jsonUpdateNavigationStatus = new JSONObject();

    // add current path index to JSON data
    Path path = route.getPaths().get(currentPathIndex);

    // add current segment index to json data
    double speedLimitForCurentEdge = 0;
    jsonUpdateNavigationStatus.put("current_path_index", currentPathIndex);
    jsonUpdateNavigationStatus.put("current_segment_index",
            currentSegmentIndex);
    // An out-of-range segment index leaves out current_segment and the phase logic, and the speed
    // limit stays 0.
    if (currentSegmentIndex < path.getGuidanceSegments().size()) {
      GuidanceSegment segment = path.getGuidanceSegments()
              .get(currentSegmentIndex);

      // The tight-turn flag is true only when the event has a non-empty tight-turn street name;
      // the same flag is passed for both the current and the next segment.
      boolean isTightTurn = !TextUtils.isEmpty(event.getTightTurnStreetName())
              ? true : false;
      // add current guidance segment to json data
      JSONObject jsonUpdateNavigationStatusCurrentSeg = null;
      if (segment != null) {
        jsonUpdateNavigationStatusCurrentSeg = SPINavParser.toJsonSegment(
                segment, false, isTightTurn);
      }

      // Entering a new segment restarts the INFO, PREPARE, ACTION sequence for that segment's
      // turn.
      if (!lastSegmentIndex.equals(currentSegmentIndex)) {
        resetLastGuidancePhase();
        lastSegmentIndex = currentSegmentIndex;
      }
      // Speed is the location's speed in meters per second; calculateGuidancePhase converts it to
      // miles per hour.
      String guidancePhase = calculateGuidancePhase(segment,
              event.getDistanceToTurnInMeters(), event.getVehicleLocation()
                      .getSpeed());

      // Example: last phase INFO and a calculated ACTION yields PREPARE now; on the next event
      // ACTION is compared with PREPARE and yields ACTION.
      guidancePhase = correctGuidancePhaseBySequence(guidancePhase,
              lastGuidancePhase);
     // Arms the rerouting notice only on a direct ON_TRACK to DEVIATED change; DEVIATED following
     // another status does not arm it.
     if(currentNavStatusType== MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK && event.getNavStatusType()== MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED)
        {
          shouldPlayRerouting=true;
        }
      currentNavStatusType= event.getNavStatusType();
      // The navigation status overrides the sequenced phase. ADI and any non-null status other
      // than ON_TRACK replace it. The sequenced phase is stored as lastGuidancePhase before the
      // override, so the next sequence check compares against it. A null status keeps the
      // calculated phase.
      lastGuidancePhase = guidancePhase;
      // ADI is checked first because it is also a non-ON_TRACK status and would otherwise become
      // OFF_TRACK.
      if (event.getNavStatusType() == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ADI) {
        guidancePhase = GUIDANCETYPE_ADI;
      } else if (event.getNavStatusType()!= null && event.getNavStatusType() != MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_ON_TRACK) {
           guidancePhase = GUIDANCETYPE_OFFTRACK;
         }
      System.out.println("jdoe: navstatus type: "+currentNavStatusType);
      if (jsonUpdateNavigationStatusCurrentSeg != null) {
        jsonUpdateNavigationStatusCurrentSeg.put("guidance_phase", guidancePhase);
          jsonUpdateNavigationStatus.put("current_segment", jsonUpdateNavigationStatusCurrentSeg);
      }

      // When the edge index is in range, its speed limit is written here; the later put of the
      // same key rewrites the same value, or 0 when the edge was out of range.
      if (currentEdgeIndex < segment.getEdges().size()) {
        Edge currentEdge = segment.getEdges().get(currentEdgeIndex);
        speedLimitForCurentEdge = currentEdge.getSpeedLimitInKPH();
        jsonUpdateNavigationStatus.put("speed_limit_in_KPH", speedLimitForCurentEdge);
      }
    }
    // The next segment is added on its own index check, so it can appear even when current_segment
    // is missing.
    if (event.getNextSegmentIndex() < path.getGuidanceSegments().size()) {

      GuidanceSegment nextSegment = path.getGuidanceSegments().get(event.getNextSegmentIndex());

      boolean isTightTurn = !TextUtils.isEmpty(event.getTightTurnStreetName())
              ? true : false;
      if(null != nextSegment)
      {
        jsonUpdateNavigationStatus.put("next_segment",SPINavParser.toJsonSegment(nextSegment, false, isTightTurn));
      }
    }
      // add destination eta to json data
    JSONObject jeta = new JSONObject();
    JSONObject estimation = new JSONObject();
    estimation.put("distance_in_meter", event.getDistanceToDestinationInMeters());
    // The distance is also stored in SPINavModel besides being sent.
    SPINavModel.setDistanceToDestInMeter(event.getDistanceToDestinationInMeters());
    estimation.put("time_in_second", event.getTimeToDestinationInSeconds());
    // The assignment inside the put records the arrival flag in isArrived as well as sending it.
    jeta.put("arrival", isArrived = event.isArrived());
    jeta.put("estimation", estimation);
    jsonUpdateNavigationStatus.put("destination_eta", jeta);
    jsonUpdateNavigationStatus.put("distance_to_turn_in_meter", event.getDistanceToTurnInMeters());
    jsonUpdateNavigationStatus.put("speed_limit_in_KPH", speedLimitForCurentEdge);

    // add vehicle position to json data
    Location loc = event.getVehicleLocation();
    if (loc != null) {
      JSONObject jsonVehiclePosition = new JSONObject();
      jsonVehiclePosition.put("lat", loc.getLatitude());
      jsonVehiclePosition.put("lon", loc.getLongitude());
      jsonVehiclePosition.put("heading", loc.getBearing());
      jsonVehiclePosition.put("speed_in_mps", loc.getSpeed());
      // The JSON key is the provider name returned by SPIStatusAdapter and the value is its last
      // status.
      jsonVehiclePosition
          .put(SPIStatusAdapter.lastGpsProvider(), SPIStatusAdapter.lastGpsStatus());
      jsonUpdateNavigationStatus.put("vehicle_position",
              jsonVehiclePosition);
    }

      // This field is set to NORMAL for every packet; off-track and ADI states are reported only
      // through guidance_phase.
      jsonUpdateNavigationStatus.put("navigation_status", "NORMAL");

    // add current utc
    Calendar cal = Calendar.getInstance();
    // The timestamp is shifted by the zone offset, plus the DST offset while daylight time is in
    // effect, giving local wall-clock seconds.
    long offset = cal.get(Calendar.ZONE_OFFSET);
    long DSTOffset = cal.get(Calendar.DST_OFFSET);
    boolean DSTEnabled = cal.getTimeZone().inDaylightTime(cal.getTime());
    long currentTimeMillis = System.currentTimeMillis();
    currentTimeMillis = currentTimeMillis + offset;
    if (DSTEnabled) {
      currentTimeMillis = currentTimeMillis + DSTOffset;
    }
    // Adding 500 before the integer division rounds to the nearest second: 13,601,200 ms plus 500
    // gives 13,601,700, and dividing by 1000 gives 13,601 s, while 13,601,600 gives 13,602 s.
    currentTimeMillis = currentTimeMillis + 500; //round
    currentTimeMillis = currentTimeMillis / 1000;

    jsonUpdateNavigationStatus.put("utc_timestamp", currentTimeMillis);

    // The street name is passed through LahainaNavUtils.validateRoadName before it is sent.
    jsonUpdateNavigationStatus.put("current_road_name", LahainaNavUtils.validateRoadName(event.getCurrentStreetName()));

    // All listeners get the same serialized string.
    if (listeners != null) {
      for (SPINavStatusListener listener : listeners) {
        listener.onUpdateNavigationStatus(
            jsonUpdateNavigationStatus.toString());
      }
    }
  }

  private void handleTrafficUpdate(NavTrafficUpdateEvent event) throws JSONException {
    // The event's contents are not read; a new SPINavModel supplies the current traffic JSON, and
    // nothing is sent when it returns null.
    SPINavModel spiModel = new SPINavModel();
    JSONObject jsonInfo = spiModel.getCurrentTrafficInfoJson();
    if (listeners != null && jsonInfo != null) {
      for (SPINavStatusListener listener : listeners) {
        listener.onUpdateTraffic(jsonInfo.toString());
      }
    }
  }

  private void handleNavTrafficIncident(final NavGuidanceInfoEvent navEvent) throws JSONException {
    // A route check starts only when no check thread is running and the incident is new or differs
    // from the cached one.
    final TrafficIncident trafficIncident = navEvent.getTrafficIncident();
    if (trafficIncident != null) {
      if (!hasTrafficIncident || !isTrafficIncidentEqual(trafficIncident)) {
        TnLog.log(LogEnum.LogPriority.info, this.getClass(), "SPITrafficIncident:" + trafficIncident.toString());
        // When a thread is already running, the incident is neither acted on nor cached, so it can
        // start a check on a later info event.
        if (threadFetchNewRoute == null) {
          threadFetchNewRoute = new TnThread("FETCH_NEW_ROUTE_THREAD", "FetchNewRoute-Thread") {
            public void run() {
              TnLog.log(LogEnum.LogPriority.info, this.getClass(), "Start check new route");
              AdaptiveRoute(trafficIncident, navEvent);
            }
          };
          threadFetchNewRoute.start();
          // The flag and cache are set on this thread right after start, before the route check
          // ends.
          hasTrafficIncident = true;
          incidentCache = trafficIncident;
        }
      }
    } else {
      hasTrafficIncident = false;
    }
  }

  private void AdaptiveRoute(TrafficIncident incident, NavGuidanceInfoEvent event) {
    // Get new route
    ArrayList<TrafficIncident> alertedIncidents = new ArrayList<>();
    alertedIncidents.add(incident);
    // The distance is measured before the route check; zero or negative means the incident is
    // behind the vehicle, off this path or unmeasurable, so no route is requested.
    int distanceToIncident = getSPIDistanceToIncident(event, incident.getIncidentId());
    if (distanceToIncident <= 0) {
      // Clearing the thread reference lets the next new incident start another check.
      threadFetchNewRoute = null;
      return;
    }

    // Asks SPINavModel for a route that avoids this single incident; a null result means no
    // alternative route, and only a log line is written.
    Route route = SPINavModel.checkAlternativeRoute(null, alertedIncidents, true);
    if (route != null) {
      if (listeners != null) {
        for (SPINavStatusListener listener : listeners) {
          try {
            JSONObject jsonData = new JSONObject();
            if (incident != null) {
              jsonData.put("traffic_incident_alert", SPINavParser.toJsonTrafficIncident(incident));
            }

            // Original route
            Route mainRoute = NavGuidanceService.getSelectedRote();
            if (mainRoute != null) {
              JSONObject jsonOriginalRoute = new JSONObject();
              jsonOriginalRoute.put("route_id", SPINavModel.getRouteName(0));
              jsonOriginalRoute.put("route_info", SPINavParser
                  .toJsonRouteInfo(mainRoute));
              jsonData.put("original_route", jsonOriginalRoute);
            }
            jsonData.put("alternative_route_type", "AVOID_TRAFFIC_INCIDENT");
            JSONObject jsonNewRoute = new JSONObject();
            jsonNewRoute.put("route_id", SPINavModel.getAdaptiveRouteName());
            jsonNewRoute.put("route_info", SPINavParser
                .toJsonRouteInfo(route));
            jsonData.put("alternative_route", jsonNewRoute);
            listener.onUpdateAlternativeRoute(jsonData.toString());

            // Audio prompt
            String streetName = incident.getStreetName();
            // Falls back to the first cross street when the incident has no street name; the
            // second cross street is used as the nearby street in the prompt.
            if (streetName == null || streetName.isEmpty()) {
              streetName = incident.getFirstCrossStreet();
            }
            // The audio prompt is built only when NavGuidanceVoiceGenerator reports audio for the
            // street name.
            if (NavGuidanceVoiceGenerator.hasAudioForStreetPrompt(streetName, null, null)) {
              NavGuidanceVoiceEvent voiceEvent = createSPIIncidentAudio(
                  event,
                  incident.getIncidentType(),
                  distanceToIncident,
                  streetName,
                  incident.getSecondCrossStreet());
              voiceEvent.setTrafficIncident(incident);
              // The built event has voice type incident, so handleNavVoice publishes it with type
              // INCIDENT and no reset steps.
              handleNavVoice(voiceEvent);
            }
          } catch (JSONException le) {

          }
        }
      }
    } else {
      TnLog.log(LogEnum.LogPriority.info, this.getClass(), "SPITrafficIncident no new route found");
    }
    // Reached after a published or missing alternative route, which frees the slot for the next
    // incident.
    threadFetchNewRoute = null;
  }

  int getSPIDistanceToIncident(NavGuidanceInfoEvent event, int SPIIncidentID) {
    // Returns the meters from the vehicle to the incident along the path, or -1 when the route has
    // no paths, the current segment index is out of range, or the incident lies behind.
    Route route = NavGuidanceService.getSelectedRote();
    if (0 == route.getPaths().size()) {
      return -1;
    }

    // get NavGuidanceInfoEvent data
    currentPathIndex = event.getPathIndex();
    currentSegmentIndex = event.getSegmentIndex();
    currentEdgeIndex = event.getEdgeIndex();

    // Locates the incident on the same path the vehicle is on.
    Path path = route.getPaths().get(currentPathIndex);

    // to know trafficIncident's position in route
    RoutePosition incidentRoutePosition = getSPIIncidentRoutePosition(path, SPIIncidentID);

    // distance of current position to current segment start
    if (currentSegmentIndex >= path.getGuidanceSegments().size()) {
      return -1;
    }
    GuidanceSegment currentSegment = path.getGuidanceSegments().get(currentSegmentIndex);
    double distFromPrevSegment = NavGuidanceUtil.distFromPrevSegment(currentSegment, this.currentEdgeIndex, event.getDistanceToEdgeInMeters());
    // If the incident was not found, its position stays at segment 0 with distance 0, so any later
    // current segment returns -1.
    if (currentSegmentIndex > incidentRoutePosition.segIndex) {
      return -1;
    }
    // in the same segment as traffic incident
    else if (currentSegmentIndex == incidentRoutePosition.segIndex) {
      // Same segment: the incident must lie farther from the segment start than the vehicle.
      // Example: incident 400 m in and vehicle 150 m in gives 250.
      if (incidentRoutePosition.distFromSegStart > distFromPrevSegment) {
        return (int) (incidentRoutePosition.distFromSegStart - distFromPrevSegment);
      } else {
        return -1;
      }
    } else {
      // Distance to the turn covers the rest of the current segment; the loop adds every full
      // segment strictly between it and the incident's segment. Example: 120 m to the turn, one
      // 800 m segment between them and the incident 50 m into its segment gives 970.
      double distanceInMeters = event.getDistanceToTurnInMeters();
      for (int j = currentSegmentIndex + 1; j < incidentRoutePosition.segIndex; ++j) {
        distanceInMeters += SPISegmentLength(path.getGuidanceSegments().get(j));
      }
      distanceInMeters += incidentRoutePosition.distFromSegStart;
      return (int) distanceInMeters;
    }
  }

  /**
   * Scans segments and edges in order for the first incident with this ID, picks the shape-point
   * pair nearest to it, and measures its distance from the start of its segment.
   */
  private RoutePosition getSPIIncidentRoutePosition(Path path, int SPIIncidentID) {
    // segDistance is reset for each segment, so it sums only the lengths of earlier edges in the
    // incident's own segment.
    int segNum = path.getGuidanceSegments().size();
    RoutePosition returnIncidentRoutePosition = new RoutePosition();
    double segDistance = 0;
    positionLoop:
    for (int s = 0; s < segNum; s++) {
      GuidanceSegment segment = path.getGuidanceSegments().get(s);
      int edgeNum = segment.getEdges().size();
      segDistance = 0;
      for (int e = 0; e < edgeNum; e++) {
        Edge edge = segment.getEdges().get(e);
        if (edge.getTrafficIncidents() != null) {
          for (TrafficIncident trafficIncident : edge.getTrafficIncidents())
            if (trafficIncident.getIncidentId() == SPIIncidentID) {
              returnIncidentRoutePosition.segIndex = s;
              returnIncidentRoutePosition.edgeIndex = e;
              returnIncidentRoutePosition.pointIndex = 0;
              // in which point it falls into
              int pointNum = edge.getShapePoints().size();
              LatLon incidentLatLon = trafficIncident.getIncidentLocation();
              // Starting value larger than any expected distance, so the first pair always becomes
              // the minimum; edges with fewer than two shape points keep pointIndex 0.
              double min = 10000000000.00;
              for (int p = 0; p < pointNum - 1; p++) {
                double distance = NavGuidanceUtil.distanceFromPoint(incidentLatLon,
                    edge.getShapePoints().get(p), edge.getShapePoints().get(p + 1));
                if (distance < min) {
                  min = distance;
                  returnIncidentRoutePosition.pointIndex = p;
                }
              }
              // get distFromSegStart
              double distFromPtStart = 0;
              // Adds the straight pieces between shape points up to the chosen point.
              for (int x = 0; x < returnIncidentRoutePosition.pointIndex; x++) {
                LatLon a = edge.getShapePoints().get(x);
                LatLon b = edge.getShapePoints().get(x + 1);
                distFromPtStart += NavGuidanceUtil.getDistanceLatFrom(a.getLat(), a.getLon(), b.getLat(), b.getLon());
              }
              // Example: earlier edges of 100 m and 200 m, shape pieces of 30 m and 40 m before
              // point 2, and 15 m from that point to the incident give 100 + 200 + 70 + 15 = 385
              // m.
              returnIncidentRoutePosition.distFromSegStart = segDistance
                  + distFromPtStart
                  + NavGuidanceUtil.getDistanceLatFrom(
                  edge.getShapePoints().get(returnIncidentRoutePosition.pointIndex).getLat(),
                  edge.getShapePoints().get(returnIncidentRoutePosition.pointIndex).getLon(),
                  incidentLatLon.getLat(), incidentLatLon.getLon());
              // The labeled break leaves all three loops at the first match, so any later edge
              // carrying the same ID is ignored.
              break positionLoop;
            }
        }
        // Added after the edge's incidents are scanned, so a match on edge e counts only the edges
        // before e.
        segDistance = segDistance + edge.getLengthInMeter();
      }
    }
    return returnIncidentRoutePosition;
  }

  private double SPISegmentLength(GuidanceSegment segment) {
    // Sums the edge lengths, in meters, so segments between the vehicle and the incident can be
    // added whole.
    int edgesNumber = segment.getEdges().size();
    double segLength = 0;
    for (int i = 0; i < edgesNumber; i++) {
      segLength += segment.getEdges().get(i).getLengthInMeter();
    }
    return segLength;
  }

  private NavGuidanceVoiceEvent createSPIIncidentAudio(NavGuidanceInfoEvent event,
                                                       String incidentType, int distanceToIncident, String streetName,
                                                       String nearStreetName) {
    // incident type
    int incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.MISC.value();
    if (incidentType.equalsIgnoreCase("ACCIDENT")) {
      incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.ACCIDENT.value();
    } else if (incidentType.equalsIgnoreCase("CONGESTION")) {
      incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.CONGESTION.value();
    } else if (incidentType.equalsIgnoreCase("CONSTRUCTION")) {
      incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.CONSTRUCTION.value();
    } else if (incidentType.equalsIgnoreCase("DISABLED VEHICLE")) {
      incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.DISABLED_CAR.value();
    } else if (incidentType.equalsIgnoreCase("EVENT")) {
      incidentTypeValue = TrafficInfoRuleParam.ruleIncidentType.EVENT.value();
    }

    // audio prompt
    ArrayList<TnAudioData> audioList = NavGuidanceVoiceGenerator.createIncidentPrompt(
        distanceToIncident,
        UserProfileDao.getInstance().getUnitsType(),
        incidentTypeValue,
        streetName,
        nearStreetName, 0);
    // voice event
    NavGuidanceVoiceEvent guidanceVoiceEvent = new NavGuidanceVoiceEvent(
        event.getPathIndex()
        , event.getSegmentIndex()
        , event.getEdgeIndex()
        , event.getPointIndex());
    guidanceVoiceEvent.setVehicleLocation(event.getVehicleLocation());
    guidanceVoiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.incident);
    guidanceVoiceEvent.setAudioList(audioList);
    return guidanceVoiceEvent;
  }

  private boolean isTrafficIncidentEqual(TrafficIncident trafficIncident) {
    // Incidents count as equal when their toString outputs match, so equality depends on what
    // toString includes.
    if (incidentCache == null)
      return false;
    else if (incidentCache.toString().equals(trafficIncident.toString()))
      return true;
    else return false;
  }

  private void handleNavVoice(NavGuidanceVoiceEvent event)
      throws JSONException {
    // newRoute also marks a deviation and resets audio, and newPath does not. handleNewRouteEvent
    // must run before routeDetail so that the detail uses the new path index. deviationFailed and
    // GPS events return without publishing audio.
    switch (event.getVoiceType()) {
      case newRoute:
        handleNewRouteEvent(event);
        deviationRequested = true;
        // Passing true lets the reset also send the armed rerouting notice and then clear the
        // flag.
        resetAudioGuidance(true);
        resetLastGuidancePhase();
        routeDetail();
        break;
      case newPath:
        handleNewRouteEvent(event);
        resetLastGuidancePhase();
        routeDetail();
        break;
      case deviationFailed:
        // Sends a route-detail packet carrying only the service-unavailable status.
        routeDetailError();
        return;
      case gpsRecover:
        return;
      case gpsUnAvailable:
        return;
      case incident:
        // Incident events only fall through to publishing, with type INCIDENT.
        break;
      case info:
      case prepare:
      case action:
      case adi:
      case camera:
      case speedTrap:
      default:
        break;
    }

    if (event.getAudioList() != null) {
      JSONObject jsonUpdateAudioGuidance = new JSONObject();
      JSONObject jsonTiText = new JSONObject();
      jsonTiText.put("type", toAudioType(event.getVoiceType()));
      jsonTiText.put("text", toAudioText(event.getAudioList()));
      // This value is raw epoch milliseconds, unlike the status packet's offset seconds.
      jsonTiText.put("utc_timestamp", System.currentTimeMillis());
      // These indices come from the latest info event or a new route, not from the voice event
      // itself.
      jsonTiText.put("current_path_index", currentPathIndex);
      jsonTiText.put("current_segment_index", currentSegmentIndex);
      // add a jsonTiText into jsonUpdateAudioGuidance
      jsonUpdateAudioGuidance.put("audio_guidance", jsonTiText);

      if (listeners != null) {
        for (SPINavStatusListener listener : listeners) {
          listener.onUpdateAudioGuidance(jsonUpdateAudioGuidance.toString());
        }
      }
    }
  }

  private void handleNewRouteEvent(NavGuidanceVoiceEvent event) {
    // A null route leaves currentPathIndex and the location manager unchanged.
    Route route = event.getRoute();
    if (route == null) {
      return;
    }
    currentPathIndex = event.getPathIndex();
    // Gives the location manager the new route and the start position taken from the event.
    TnLocationManager.getInstance().setRoute(route, event.getPathIndex(),
      event.getSegmentIndex(), event.getEdgeIndex(),
      event.getPointIndex());
  }


  private String toAudioType(NavGuidanceVoiceEvent.NavGuidanceVoiceType type) {
    // audioType: INFO, PREPARE, ACTION, ADI, INCIDENT, NOTIFICATION,
    // UNKNOWN
    String audioType = "UNKNOWN";
    // Voice types not listed here map to UNKNOWN.
    switch (type) {
      case prepare: {
        audioType = "PREPARE";
        break;
      }
      case action: {
        audioType = "ACTION";
        break;
      }
      case adi: {
        audioType = "ADI";
        break;
      }
      case incident: {
        audioType = "INCIDENT";
        break;
      }
      // Route, GPS, camera and speed-trap events all map to NOTIFICATION.
      case newRoute:
      case gpsRecover:
      case gpsUnAvailable:
      case newPath:
      case camera:
      case speedTrap: {
        // TODO: how to tell camera and speedtrap
        audioType = "NOTIFICATION";
        break;
      }
      case info: {
        audioType = "INFO";
        break;
      }
      default:
        break;
    }
    return audioType;
  }

  private String toAudioText(
      ArrayList<TnAudioData> audioList) {
    // Joins the byte data of each entry, decoded with the platform default charset, using single
    // spaces and skipping null data; an empty list gives "". Example: "Turn", null, "left" gives
    // "Turn left".
    String audioText = "";
    for (TnAudioData tnAudioData : audioList) {
      if (tnAudioData.getData() != null) {
        if (TextUtils.isEmpty(audioText)) {
          audioText = new String(tnAudioData.getData());
        } else {
          audioText += " " + new String(tnAudioData.getData());
        }
      }
    }
    return audioText;
  }

  private void resetAudioGuidance(Boolean playRerouting) {
    // With no listeners registered, nothing is sent and shouldPlayRerouting stays set.
    if (listeners != null) {
      for (SPINavStatusListener listener : listeners) {
        listener.onResetAudioGuidance();
        // The flag is cleared after the loop, so every listener gets the rerouting notice and
        // onResetAudioGuidance.
        if(playRerouting&& shouldPlayRerouting) {
          try {
              JSONObject jsonUpdateAudioGuidance = new JSONObject();
              JSONObject jsonTiText = new JSONObject();
              jsonTiText.put("type", "NOTIFICATION");
              jsonTiText.put("text", "rerouting");
              jsonTiText.put("utc_timestamp", System.currentTimeMillis());
              jsonTiText.put("current_path_index", currentPathIndex);
              jsonTiText.put("current_segment_index", currentSegmentIndex);
              jsonUpdateAudioGuidance.put("audio_guidance", jsonTiText);
              listener.onUpdateAudioGuidance(jsonUpdateAudioGuidance.toString());
          } catch (JSONException e)
          {}
        }

      }
      if (playRerouting) {
        shouldPlayRerouting = false;
      }
    }
  }

  private void routeDetail() {
    try {
      Entity mEntity;
      // Nothing is sent when there is no selected route.
      Route mRoute = NavGuidanceService.getSelectedRote();
      if (mRoute != null) {
        TnLog.log(LogEnum.LogPriority.info, this.getClass(), "Route route = NavGuidanceService.getSelectedRote();");
        JSONObject jsonRouteInfoPacket = new JSONObject();
        // The route array holds one entry: the selected route rendered for currentPathIndex.
        jsonRouteInfoPacket.put("route_detail_status_code",
            SPIDefinitions.TnSPICommonStatus_OK);
        JSONObject jsonRoute = SPINavParser.toJsonRoute(mRoute, currentPathIndex, false);
        JSONArray jsonRoutes = new JSONArray();
        jsonRoutes.put(jsonRoute);
        jsonRouteInfoPacket.put("route", jsonRoutes);
        //adding destination
        mEntity = NavGuidanceService.getDestination();
        if (mEntity != null) {
          // The destination entity is wrapped in a UserItem whose Item takes the entity's name and
          // its ID as correlation ID, so SPIUtil can serialize it.
          UserItem mUserItem = new UserItem();
          Item useritem = new Item();
          useritem.setName(mEntity.getName());
          useritem.setCorrelationId(mEntity.getEntityId());
          mUserItem.setEntity(mEntity);
          mUserItem.setItem(useritem);
          jsonRouteInfoPacket
              .put("destination", SPIUtil.userItemToJson(mUserItem, ""));
        }
        if (listeners != null) {
          for (SPINavStatusListener listener : listeners) {
            listener.onUpdateRouteDetail(jsonRouteInfoPacket.toString());
          }
        }
      }
    } catch (JSONException e) {}
  }

  private void routeDetailError() {
    try {
      JSONObject jsonRouteInfoPacket = new JSONObject();
      // The packet carries only the status code, with no route or destination.
      jsonRouteInfoPacket.put("route_detail_status_code",
          SPIDefinitions.TnSPICommonStatus_ServiceUnavailable);
      if (listeners != null) {
        for (SPINavStatusListener listener : listeners) {
          listener.onUpdateRouteDetail(jsonRouteInfoPacket.toString());
        }
      }
    } catch (JSONException e) {}
  }

  private String calculateGuidancePhase(GuidanceSegment segment,
                                        Integer distanceToTurnMeters, double speed) {
    // Returns INFO unless the distance falls inside a threshold band; the segment argument is not
    // read.
    String phase = GUIDANCETYPE_INFO;

    double threshold = 0.0;
    double maxThreshold = 0.0;

    // thresholds are looked up by speed range
    speed = speed * 3.6 / 1.60934;
    // Buckets are up to 25, 35, 45 and 55 mph, inclusive, and anything faster.
    if (speed <= 25) {
      threshold = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_00_25");
      maxThreshold = NavGuidanceAsset.getInstance().getThreshold("maxThresholdsForPrepAudio", "mph_00_25");
      // Above the minimum and at most the maximum gives PREPARE; at or below the minimum gives
      // ACTION; above the maximum stays INFO.
      if (threshold < distanceToTurnMeters && distanceToTurnMeters <= maxThreshold) {
        phase = GUIDANCETYPE_PREPARE;
      } else if (distanceToTurnMeters <= threshold) {
        phase = GUIDANCETYPE_ACTION;
      }
    } else if (speed <= 35) {
      threshold = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_25_35");
      maxThreshold = NavGuidanceAsset.getInstance().getThreshold("maxThresholdsForPrepAudio", "mph_25_35");
      if (threshold < distanceToTurnMeters && distanceToTurnMeters <= maxThreshold) {
        phase = GUIDANCETYPE_PREPARE;
      } else if (distanceToTurnMeters <= threshold) {
        phase = GUIDANCETYPE_ACTION;
      }
    } else if (speed <= 45) {
      threshold = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_35_45");
      maxThreshold = NavGuidanceAsset.getInstance().getThreshold("maxThresholdsForPrepAudio", "mph_35_45");
      if (threshold < distanceToTurnMeters && distanceToTurnMeters <= maxThreshold) {
        phase = GUIDANCETYPE_PREPARE;
      } else if (distanceToTurnMeters <= threshold) {
        phase = GUIDANCETYPE_ACTION;
      }
    } else if (speed <= 55) {
      threshold = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_45_55");
      maxThreshold = NavGuidanceAsset.getInstance().getThreshold("maxThresholdsForPrepAudio", "mph_45_55");
      if (threshold < distanceToTurnMeters && distanceToTurnMeters <= maxThreshold) {
        phase = GUIDANCETYPE_PREPARE;
      } else if (distanceToTurnMeters <= threshold) {
        phase = GUIDANCETYPE_ACTION;
      }
    } else {
      threshold = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_55_1000");
      maxThreshold = NavGuidanceAsset.getInstance().getThreshold("maxThresholdsForPrepAudio", "mph_55_1000");
      if (threshold < distanceToTurnMeters && distanceToTurnMeters <= maxThreshold) {
        phase = GUIDANCETYPE_PREPARE;
      } else if (distanceToTurnMeters <= threshold) {
        phase = GUIDANCETYPE_ACTION;
      }
    }
    return phase;
  }

  /**
   * ensure the order of status INFO -> PREPARE -> ACTION to avoid the unexpected sequence
   *
   * @param calCalculatePhase guidance phase from calculation
   * @param lastPhaseStored last guidance phase stored
   */
  private String correctGuidancePhaseBySequence(String calCalculatePhase, String lastPhaseStored) {
    // A mismatch steps forward one phase from the stored one: INFO becomes PREPARE, and PREPARE or
    // ACTION becomes ACTION. Once at ACTION, the phase stays there until a reset, even if the
    // calculation returns INFO.
    if (lastPhaseStored.equals(calCalculatePhase)) {
      return calCalculatePhase;
    } else {
      if (lastPhaseStored.equals(GUIDANCETYPE_INFO)) {
        return GUIDANCETYPE_PREPARE;
      } else {
        return GUIDANCETYPE_ACTION;
      }
    }
  }

  private void resetLastGuidancePhase() {
    // Restarts the sequence so the next calculated phase is compared with INFO.
    lastGuidancePhase = GUIDANCETYPE_INFO;
  }


  public static void addListener(SPINavStatusListener listener) {
    // The list is created on first use; contains relies on the listener's equals, so an equal
    // listener is added only once.
    if (listeners == null) {
      listeners = new ArrayList<SPINavStatusListener>();
    }
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void removeListener(SPINavStatusListener listener) {
    // Removing the last listener leaves an empty list rather than null.
    if (listeners != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /**
   * Incident location on a path; fields keep their zero defaults when the ID is not found, and
   * distFromSegStart is in meters from the start of segment segIndex.
   */
  private class RoutePosition {
    int segIndex;
    int edgeIndex;
    int pointIndex;
    double distFromSegStart;
  }


}
