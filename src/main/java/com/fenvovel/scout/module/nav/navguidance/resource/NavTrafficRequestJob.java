/*
 * Fetches traffic data for the route ahead of the current position and attaches it to the route's
 * edges. requestDelegate walks the path at pathIndex from segmentIndex/edgeIndex and indexes the
 * edges inside the min/max distance window by traffic id or by map edge id. It then requests flows
 * and incidents for every traffic id on the route, and sets flows on the edges from the start
 * position. Each incident goes onto its closest indexed edge. createTrafficSegment then turns the
 * path into TrafficSegment summaries, which the getters expose. Route edges are changed in place,
 * so flows and incidents must be attached before the segments are built.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapService;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TrafficFlow;
import com.fenvovel.map.vo.TrafficIdsRequest;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceUtil;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdge;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdgeIncident;
import com.fenvovel.scout.module.nav.navguidance.TrafficSegment;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * A job object for Traffic data downloading.
 */
public class NavTrafficRequestJob extends AbstractNavResourceJob {

   /**
    * Meters per second to kilometers per hour.
    */
   private static final float MPS2KPH = 3.6f;

   /**
    * Edges within this distance from the current position are not collected for traffic.
    */
   private int minTrafficUpdateLength;

   /**
    * Stays null until a request succeeds; unchanged if traffic is not handled, the response is
    * null or the request throws.
    */
   ArrayList<TrafficSegment> trafficSegments;

   /**
    * request traffic in between start point + minTrafficUpdateLength to start point + maxTrafficUpdateLength
    */
   private int maxTrafficUpdateLength;

   /**
    * latest traffic data: pathIndex.segmentIndex.edgeIndex
    */
   private int pathIndex;

   /**
    * Guidance segment where scanning starts; used both for the path's segments and, in
    * addTrafficToSegments, for route.getSegments().
    */
   private int segmentIndex;

   /**
    * Only the first scanned segment starts at this edge; later segments start at edge 0.
    */
   private int edgeIndex;

   /**
    * Edges reached through this route are changed in place: flows are set, and incidents and
    * equipments are cleared and refilled.
    */
   private Route route;

   /**
    * Passed as partialLength to createTrafficSegment. When it is non-zero it replaces the start
    * edge's length in the traffic edge totals.
    */
   private int distToEdge;

   /**
    * Number of incidents in the last response, counting those that matched no edge.
    */
   private int trafficIncidentCount;

   /**
    * Constructor meant for Traffic Resource job
    * 
    * @param route
    * @param pathIndex
    *            the last path index
    * @param segmentIndex
    *            the last segment Index
    * @param edgeIndex
    *            the last edge index
    * @param minTrafficUpdateLength
    * @param maxTrafficUpdateLength
    * @param distToEdge
    */
   public NavTrafficRequestJob(Route route, int pathIndex, int segmentIndex, int edgeIndex, int minTrafficUpdateLength,
         int maxTrafficUpdateLength, int distToEdge) {
      // Only stores the arguments; the request itself is made in requestDelegate.
      this.route = route;
      this.pathIndex = pathIndex;
      this.segmentIndex = segmentIndex;
      this.edgeIndex = edgeIndex;
      this.minTrafficUpdateLength = minTrafficUpdateLength;
      this.maxTrafficUpdateLength = maxTrafficUpdateLength;
      this.distToEdge = distToEdge;
   }

   public int getMaxTrafficUpdateLength() {
      return maxTrafficUpdateLength;
   }

   public int getTrafficIncidentCount() {
      return trafficIncidentCount;
   }

   /**
    * Null before a successful requestDelegate, and also when createTrafficSegment rejects its
    * inputs.
    */
   public ArrayList<TrafficSegment> getTrafficSegments() {
      return trafficSegments;
   }

   public int getPathIndex() {
      return pathIndex;
   }

   public int getSegmentIndex() {
      return segmentIndex;
   }

   public int getEdgeIndex() {
      return edgeIndex;
   }

   public int getDistToEdge() {
      return distToEdge;
   }

   /**
    * Keeps order and duplicates across every segment, not only from the start position. Two edges
    * sharing id "A" give "A" twice, and null or empty ids are skipped.
    */
   private ArrayList<String> getTrafficIds(List<GuidanceSegment> segments) {
      ArrayList<String> trafficIds = new ArrayList<String>();
      for (GuidanceSegment segment : segments) {
         for (Edge edge : segment.getEdges()) {
            String trafficId = edge.getTrafficId();
            if (TextUtils.isEmpty(trafficId) == false) {
               trafficIds.add(trafficId);
            }
         }
      }
      return trafficIds;
   }

   private void addTrafficToSegments(List<TrafficFlow> trafficFlows, List<GuidanceSegment> segments) {
      // For duplicate traffic ids the first flow in the response wins.
      Map<String, TrafficFlow> trafficFlowMap = new HashMap<String, TrafficFlow>();
      for (TrafficFlow trafficFlow : trafficFlows) {
         if (trafficFlowMap.get(trafficFlow.getTrafficId()) == null) {
            trafficFlowMap.put(trafficFlow.getTrafficId(), trafficFlow);
         }
      }
      int size = segments.size();
      // Every edge from the start position on is overwritten, so an edge whose id has no flow in
      // the map gets null and loses any earlier flow.
      for (int i = this.segmentIndex; i < size; ++i) {
         GuidanceSegment segment = segments.get(i);
         int edgesSize = segment.getEdges().size();

         int k = i == this.segmentIndex ? this.edgeIndex : 0;
         for (; k < edgesSize; ++k) {
            Edge edge = segment.getEdges().get(k);
            edge.setFlow(trafficFlowMap.get(edge.getTrafficId()));
         }
      }
   }

   @Override
   protected void requestDelegate() {
      // When traffic cannot be handled, nothing is cleared or fetched and trafficSegments keeps
      // its previous value.
      boolean canHandleTraffic = SPIUtil.canHandleTraffic();
      if (!canHandleTraffic) {
         return;
      }
      // Only this path is scanned for incident matching and used to build traffic segments.
      Path path = route.getPaths().get(pathIndex);
      int size = path.getGuidanceSegments().size();

      // Edges with a traffic id are grouped into one list per id. Edges without one get a
      // single-element list stored under each of their map edge ids. The two turn-name maps hold
      // the display name for each of those keys.
      Map<String, ArrayList<Edge>> trafficEdgeIdMap = new HashMap<String, ArrayList<Edge>>();
      Map<String, ArrayList<Edge>> edgeIdEdgeMap = new HashMap<String, ArrayList<Edge>>();

      Map<String, String> edgeTurnTraffic = new HashMap<String, String>();
      Map<String, String> edgeTurnMapEdge = new HashMap<String, String>();

      // Cumulative length from the start of the start edge, counting that edge in full. With min
      // 500 and edge lengths 300 and 400, the first edge gives 300 and is skipped; the second
      // gives 700 and is indexed.
      int length = 0;
      for (int i = this.segmentIndex; i < size; i++) {
         GuidanceSegment seg2 = null;
         // The previous segment, null for the first segment of the path, is paired with the
         // current one to compute the turn display name.
         if (i != 0) {
            seg2 = path.getGuidanceSegments().get(i - 1);
         }
         GuidanceSegment seg1 = path.getGuidanceSegments().get(i);
         for (int j = i == this.segmentIndex ? this.edgeIndex : 0; j < seg1.getEdges().size(); j++) {
            Edge e = seg1.getEdges().get(j);

            length += e.getLengthInMeter();
            if (length < minTrafficUpdateLength) {
               continue;
            }

            // Reset incidents and equipments before new traffic data is attached.
            e.getTrafficIncidents().clear();
            e.getTrafficEquipments().clear();

            // Edges sharing a traffic id, possibly across segments, are grouped together.
            if (e.getTrafficId() != null && e.getTrafficId().length() > 0) {
               ArrayList<Edge> trafficStartEdgeList = trafficEdgeIdMap.get(e.getTrafficId());
               String streetName = edgeTurnTraffic.get(e.getTrafficId());
               // The name is computed once per traffic id from the first edge seen. It is
               // recomputed on later edges only while the stored result is null or empty.
               if (streetName == null || streetName.isEmpty()) {
                  String result = NavGuidanceUtil.displayNameForRouteTurnFromSegment(seg2, seg1);
                  edgeTurnTraffic.put(e.getTrafficId(), result);
               }
               if (trafficStartEdgeList != null) {
                  trafficStartEdgeList.add(e);
               } else {
                  ArrayList<Edge> list = new ArrayList<Edge>(3);
                  list.add(e);
                  trafficEdgeIdMap.put(e.getTrafficId(), list);
               }
            } else {
               // A later edge with the same map edge id replaces this entry, so the last edge
               // scanned wins.
               ArrayList<Edge> edges = new ArrayList<Edge>(1);
               edges.add(e);
               String result = NavGuidanceUtil.displayNameForRouteTurnFromSegment(seg2, seg1);
               for (String mapId : e.getMapEdgeIds()) {
                  edgeIdEdgeMap.put("" + mapId, edges);
                  edgeTurnMapEdge.put("" + mapId, result);
               }
            }
            // The edge that pushes the length past the maximum is still indexed, and then the scan
            // stops. With max 1000 and lengths 600 and 500, the second edge reaches 1100, is
            // indexed, and both loops break.
            if (length <= this.maxTrafficUpdateLength) {
               continue;
            }
            break;
         }
         if (length > this.maxTrafficUpdateLength) {
            break;
         }
      }
      // get traffic ids
      ArrayList<String> trafficIds = getTrafficIds(route.getSegments());

      try {
         MapService mapService = ServiceManager.getInstance().getMapService();
         ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("TrafficCheck");
         TrafficIdsRequest trafficRequest = new TrafficIdsRequest();
         trafficRequest.setTrafficIds(trafficIds);
         trafficRequest.setContext(context);
         TrafficResponse trafficResponse = mapService.trafficIdsRequest(trafficRequest);

         // A null response leaves incidents cleared on the scanned edges and leaves
         // trafficSegments unchanged.
         if (trafficResponse == null) {
            return;
         }
         // add traffic to segments
         addTrafficToSegments(trafficResponse.getFlows(), route.getSegments());

         // Counted before matching, so incidents that fit no edge are still included.
         trafficIncidentCount = trafficResponse.getIncidents().size();

         for (TrafficIncident incident : trafficResponse.getIncidents()) {
            ArrayList<Edge> edges = null;
            // The turn-name map must match the map that supplied the edges, because
            // addIncidentIntoEdge looks names up by the same kind of key.
            Map<String, String> turnNames = edgeTurnTraffic;
            // The first traffic id with a group wins. Map edge ids are tried only when no traffic
            // id matches, and an incident matching neither is not attached.
            for (String id : incident.getTrafficIds()) {
               edges = trafficEdgeIdMap.get(id);
               if (edges != null) {
                  break;
               }
            }
            if (edges == null) {
               turnNames = edgeTurnMapEdge;
               for (String id : incident.getEdgeIds()) {
                  edges = edgeIdEdgeMap.get(id);
                  if (edges != null) {
                     break;
                  }
               }
            }

            if (edges != null) {
               // adds the incident to the closest edge only.
               addIncidentIntoEdge(edges, incident, turnNames);
            }
         }

         TnDomainLogHelper.logTrafficEvent(context, trafficResponse);

         // build traffic segments from the current position.
         trafficSegments = createTrafficSegment(path, segmentIndex, edgeIndex, distToEdge);
      } catch (MapServiceException e) {
         TnLog.log(LogEnum.LogPriority.warn, getClass(), "NavTrafficRequestJob failed. " + getJobUri(), e);
      } catch (JSONException e) {
         TnLog.log(LogEnum.LogPriority.warn, getClass(), "NavTrafficRequestJob failed. " + getJobUri(), e);
      }
   }

   /*
    * Method to add the incident to edge. Chooses the edge closest to the incident.
    */
   private void addIncidentIntoEdge(ArrayList<Edge> edgesFromDbQuery, TrafficIncident incident,
         Map<String, String> edgeTurnName) {
      // an incident may match several edges; it is attached to the closest one only.
      double distance = Double.MAX_VALUE;
      Edge closerEdge = null;
      // Strict comparison keeps the earliest edge on a tie, and an edge whose distance is not
      // below Double.MAX_VALUE is never chosen.
      for (Edge ei : edgesFromDbQuery) {
         double tmp = NavGuidanceUtil.distanceFromPointToEdge(incident.getIncidentLocation(), ei);
         if (tmp < distance) {
            closerEdge = ei;
            distance = tmp;
         }
      }
      if (closerEdge != null) {
         if (closerEdge.getTrafficIncidents() == null) {
            closerEdge.setTrafficIncidents(new ArrayList<TrafficIncident>());
         }
         // The street name is filled only when the incident has none. It is looked up by the
         // edge's traffic id first, then by each of its map edge ids, and set to null when nothing
         // matches; the incident object itself is changed.
         if (incident.getStreetName() == null || incident.getStreetName().length() == 0) {
            String name = edgeTurnName.get(closerEdge.getTrafficId());
            if (name == null) {
               for (String mapId : closerEdge.getMapEdgeIds()) {
                  name = edgeTurnName.get("" + mapId);
                  if (name != null) {
                     break;
                  }
               }
            }
            incident.setStreetName(name);
         }
         closerEdge.getTrafficIncidents().add(incident);
      }
   }

   /**
    * Current time in milliseconds as a string, so each call can return a different value.
    */
   public String getJobUri() {
      return "" + System.currentTimeMillis();
   }

   /**
    * Copies the segment through a JSON round trip. On a JSON error the stack trace is printed and
    * the partly filled segment is still returned.
    */
   private TrafficSegment cloneGuidanceSegment(GuidanceSegment guideSegment) {
      TrafficSegment trfSegment = new TrafficSegment();
      try {
         trfSegment.fromJSonPacket(guideSegment.toJsonPacket());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return trfSegment;
   }

   private void reCalculateTrafficEdgeInfo(int edgeIdx, TrafficSegment trafficSegment) {
      Edge currEdge = null;
      LatLon lastIncidentPt = null;

      int totalEdges = trafficSegment.getEdges().size();
      // An index past the last edge leaves currEdge null, so no incident distances are set for
      // this segment.
      if (edgeIdx < totalEdges) {
         currEdge = trafficSegment.getEdges().get(edgeIdx);
      }

      // fetch start point of the current edge.
      if (currEdge != null && currEdge.getShapePoints() != null && currEdge.getShapePoints().size() > 0) {
         lastIncidentPt = currEdge.getShapePoints().get(0);
      }

      ArrayList<TrafficEdge> trafficEdges = trafficSegment.getTrafficEdges();

      // Edge weights below are each traffic edge's length divided by this total.
      int segLength = trafficSegment.getLengthInMeterFromCurrentPos();
      // with a single traffic edge its speed and speed limit are the averages; otherwise the averages are
      // weighted by edge length.
      double highSpeed = -99999;
      double lowSpeed = 99999;
      double highSpeedLimit = 0;
      double lowSpeedLimit = 0;
      double averageSpeed = 0;
      double averageSpeedlimit = 0;
      for (TrafficEdge te : trafficEdges) {
         if (trafficEdges.size() == 1) {
            TrafficEdge trafficEdge = trafficEdges.get(0);
            averageSpeed = trafficEdge.getTravelSpeedInMps();
            averageSpeedlimit = trafficEdge.getSpeedLimitInKPH();
            lowSpeed = highSpeed = lowSpeedLimit = highSpeedLimit = Double.MIN_VALUE;
         } else {
            if (lowSpeed > te.getTravelSpeedInMps()) {
               lowSpeed = te.getTravelSpeedInMps();
               lowSpeedLimit = te.getSpeedLimitInKPH();
            }
            if (highSpeed < te.getTravelSpeedInMps()) {
               highSpeed = te.getTravelSpeedInMps();
               highSpeedLimit = te.getSpeedLimitInKPH();
            }
            // Example: edges of 600 m at 10 m/s and 400 m at 20 m/s with segLength 1000 give 6 + 8
            // = 14 m/s, stored as 50.4 km/h. In the next line the division by MPS2KPH and the
            // multiplication by it cancel, so the limit is averaged by length directly in km/h.
            averageSpeed += (te.getTravelSpeedInMps() * te.getLengthInMeter()) / segLength;
            averageSpeedlimit += te.getSpeedLimitInKPH() / MPS2KPH * te.getLengthInMeter() / segLength
                  * MPS2KPH;
         }
         // Each incident with a location gets its distance from the previous located incident,
         // chained across traffic edges in order. The chain starts at the first shape point of the
         // start edge and never begins if that point is missing.
         ArrayList<TrafficEdgeIncident> teIncidents = te.getIncidents();
         if (teIncidents.size() > 0) {
            for (TrafficEdgeIncident teIncident : teIncidents) {
               if (teIncident.getIncidentLocation() != null) {
                  if (lastIncidentPt != null) {
                     float dist = NavGuidanceUtil.getDistanceLatFrom(lastIncidentPt.getLat(), lastIncidentPt.getLon(),
                           teIncident.getIncidentLocation().getLat(), teIncident.getIncidentLocation().getLon());
                     lastIncidentPt = teIncident.getIncidentLocation();
                     teIncident.setDistance(dist);
                  }
               }
            }
         }
      }
      // Speeds are kept in m/s above and converted here; speed limits are already in km/h.
      trafficSegment.setHighSpeedInKph(highSpeed * MPS2KPH);
      trafficSegment.setLowSpeedInKph(lowSpeed * MPS2KPH);
      trafficSegment.setHighSpeedLimitInKph(highSpeedLimit);
      trafficSegment.setLowSpeedLimitInKph(lowSpeedLimit);
      trafficSegment.setAverageSpeedInKph(averageSpeed * MPS2KPH);
      trafficSegment.setAverageSpeedLimitInKph(averageSpeedlimit);
   } // end reCalculateTrafficEdgeInfo method

   /*
    * Splits the path from the given position into traffic segments. Within a segment a new traffic edge starts
    * where the traffic speed changes sharply.
    */
   ArrayList<TrafficSegment> createTrafficSegment(Path path, int segIdx, int edgeIdx, int partialLength) {
      // Negative inputs, a null path or a segment index past the last segment return null instead
      // of a list.
      if (path == null || segIdx < 0 || edgeIdx < 0 || partialLength < 0 || segIdx > path.getGuidanceSegments().size() - 1) {
         return null;
      }
      ArrayList<TrafficSegment> trafficSegmentsResult = new ArrayList<TrafficSegment>();
      ArrayList<GuidanceSegment> allRouteSegments = path.getGuidanceSegments();
      int size = path.getGuidanceSegments().size();

      // Builds one TrafficSegment for every guidance segment from segIdx to the end of the path,
      // with no limit from maxTrafficUpdateLength.
      for (int segCount = segIdx; segCount < size; segCount++) {
         int edgePos = 0;
         GuidanceSegment guideSegment = allRouteSegments.get(segCount);

         TrafficSegment trafficSegment = cloneGuidanceSegment(guideSegment);
         ArrayList<TrafficEdge> trafficEdges = new ArrayList<TrafficEdge>();

         // Initialize first traffic edge
         int edgeSize = guideSegment.getEdges().size();
         int firstEdgeIndex = 0;
         // starting point for first segment of path
         if (segCount == segIdx) {
            firstEdgeIndex = edgeIdx;
         }
         // Each segment starts with a single traffic edge running to its last edge; each speed
         // split ends the current one and opens another.
         TrafficEdge trafficEdge = new TrafficEdge();
         trafficEdge.setStartEdgeIndex(firstEdgeIndex);
         // default to the last edge of the segment
         trafficEdge.setEndEdgeIndex(edgeSize > 0 ? edgeSize - 1 : 0);
         trafficEdge.setIncidents(new ArrayList<TrafficEdgeIncident>());
         trafficEdges.add(trafficEdge);
         // Reset for each segment, so a split never compares speeds across segments and cannot
         // happen on a segment's first counted edge.
         double lastTrafficSpeed = 0;
         boolean hasTrafficFlow = false;

         int segLength = 0;
         for (edgePos = firstEdgeIndex; edgePos < edgeSize; edgePos++) {
            Edge currEdge = guideSegment.getEdges().get(edgePos);
            double currEdgeLen = currEdge.getLengthInMeter();
            // The total counts edges shorter than 1 m and the full start edge, even when
            // partialLength shortens the traffic edge length.
            segLength += currEdgeLen;
            if (currEdgeLen < 1) {
               continue;
            }

            // firstEdgeIndex will only be non zero starting point in case of First segment of path. We consider
            // partial length only for first segment of partial path.
            double currStaticTTA = NavGuidanceUtil.calculateStaticETA(currEdge);
            double currDynamicTTA = NavGuidanceUtil.calculateDynamicETA(currEdge);
            // Scales both travel times to the remaining length. Example: a 200 m edge with a 20 s
            // static time and partialLength 50 gives 5 s.
            if (segCount == segIdx && edgePos == edgeIdx && partialLength != 0) {
               currEdgeLen = partialLength;
               currStaticTTA = (currEdgeLen * currStaticTTA) / currEdge.getLengthInMeter();
               currDynamicTTA = (currEdgeLen * currDynamicTTA) / currEdge.getLengthInMeter();
            }

            double freeSpeed = NavGuidanceUtil.getFreeSpeedInMPS(currEdge);
            freeSpeed *= MPS2KPH;

            // Flow speed is used only when it is positive and below the free speed. hasTrafficFlow
            // is set whenever an edge has a flow, even if its speed is not used.
            double currTrafficSpeed = freeSpeed;
            if (currEdge.getFlow() != null) {
               if (freeSpeed > currEdge.getFlow().getSpeedInMps() * MPS2KPH
                     && currEdge.getFlow().getSpeedInMps() > 0) {
                  currTrafficSpeed = currEdge.getFlow().getSpeedInMps() * MPS2KPH;
               }
               // traffic flow present for this edge.
               hasTrafficFlow = true;
            }
            // speed change above 15 mph (in km/h) on a long traffic edge
            if (lastTrafficSpeed > 0 && freeSpeed > 0
                  && Math.abs(currTrafficSpeed - lastTrafficSpeed) > 24.1401
                  && trafficEdge.getLengthInMeter() > 5000) {
               trafficEdge.setEndEdgeIndex(edgePos - 1);

               // create new traffic edge
               trafficEdge = new TrafficEdge();
               trafficEdge.setStartEdgeIndex(edgePos);
               trafficEdge.setEndEdgeIndex(edgeSize - 1);
               trafficEdge.setIncidents(new ArrayList<TrafficEdgeIncident>());
               trafficEdges.add(trafficEdge);
            }

            // Incidents are copied through JSON with the id set explicitly. After a JSON error the
            // partly filled copy is still added to the current traffic edge.
            if (currEdge.getTrafficIncidents() != null && currEdge.getTrafficIncidents().size() > 0) {
               for (TrafficIncident entryI : currEdge.getTrafficIncidents()) {
                  TrafficEdgeIncident trafficEdgeIncident = new TrafficEdgeIncident();
                  try {
                     trafficEdgeIncident.fromJSonPacket(entryI.toJsonPacket());
                     trafficEdgeIncident.setIncidentId(entryI.getIncidentId());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
                  //Adding the traffic incident
                  trafficEdge.getIncidents().add(trafficEdgeIncident);
               }
            }
            // add static Tta and dynamic Tta for this traffic edge.
            trafficEdge.setLengthInMeter((int) (trafficEdge.getLengthInMeter() + currEdgeLen));
            // The speed limit becomes the highest free speed among the edge's members.
            if (trafficEdge.getSpeedLimitInKPH() < freeSpeed) {
               trafficEdge.setSpeedLimitInKPH(freeSpeed);
            }
            trafficEdge.setFreeTravelTimeInSecond(trafficEdge.getFreeTravelTimeInSecond() + currStaticTTA);
            // The delay is dynamic minus static time, so it is negative when the dynamic estimate
            // is shorter.
            trafficEdge.setTrafficDelayInSecond(trafficEdge.getTrafficDelayInSecond() + currDynamicTTA - currStaticTTA);
            // Free time plus delay equals the sum of the dynamic times, so this is length over
            // dynamic travel time, in m/s.
            double currEdgeSpeed = trafficEdge.getLengthInMeter()
                  / (trafficEdge.getFreeTravelTimeInSecond() + trafficEdge.getTrafficDelayInSecond());
            trafficEdge.setTravelSpeedInMps(currEdgeSpeed);
            lastTrafficSpeed = currTrafficSpeed;
         } // end for loop for each gss edges.

         trafficSegment.setRouteSegmentIndex(segCount);
         trafficSegment.setLengthInMeterFromCurrentPos(segLength);
         trafficSegment.setTrafficEdges(trafficEdges);
         trafficSegment.setHasTrafficFlow(hasTrafficFlow);
         // recalculate speed .
         reCalculateTrafficEdgeInfo(firstEdgeIndex, trafficSegment);
         trafficSegmentsResult.add(trafficSegment);
      }// end for loop for each segments
      return trafficSegmentsResult;
   }
}
