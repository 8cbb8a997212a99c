/*
 * Finds the nearest blocking traffic incident and the nearest speed trap or camera ahead of the
 * map-matched position, with their route distances. updateNextIncidentAndInstrument walks edges
 * from the current segment and edge onward. For each candidate it calls getDistanceToIncident,
 * which uses getIncidentRoutePosition to place the incident as a segment index plus an offset from
 * the segment start, then measures that point against the vehicle. Results are kept in four fields
 * read through the getters. reset sets both distances to 0, while an update that finds nothing
 * stores null and -1.
 */
package com.fenvovel.scout.module.nav.navguidance;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.positionengine.api.MapMatchingIndicator;

class NavGuidanceTrafficCenter {

    private TrafficIncident nextIncident;
    private TrafficIncident nextInstrument;

    private int distToNextIncident;
    private int distToNextInstrument;

    void reset() {
        nextIncident = null;
        nextInstrument = null;

        distToNextIncident = 0;
        distToNextInstrument = 0;
    }

    /**
     * A null indicator returns at once and keeps the previous results. When prefetch reports no
     * incidents the scan is skipped, and both results are set to not found.
     */
    void updateNextIncidentAndInstrument(MapMatchingIndicator indicator, NavGuidancePrefetch prefetch) {
        if (indicator == null) {
            return;
        }
        boolean bFoundIncident = false;
        boolean bFoundInstrument = false;
        int nIncdentDistance = -1;
        int nInstrumentDistance = -1;

        if (prefetch.getTrafficIncidentCount() > 0) {
            int segmentCount = indicator.getSegmentCount();
            // The scan starts at the current segment, and within that segment at the current edge,
            // because earlier edges are already behind the vehicle.
            int startSegIndex = indicator.currentSegmentIndex;

            for (int indexSeg = startSegIndex; indexSeg < segmentCount; indexSeg++) {
                GuidanceSegment segment = indicator.getSegmentAtIndex(indexSeg);
                int indexEdgeStart = 0;
                if (indexSeg == indicator.currentSegmentIndex) {
                    indexEdgeStart = indicator.currentEdgeIndex;
                }
                for (int indexEdge = indexEdgeStart; indexEdge < segment.getEdges().size(); indexEdge++) {
                    Edge edge = segment.getEdges().get(indexEdge);
                    if (edge.getTrafficIncidents() == null) {
                        continue;
                    }
                    for (final TrafficIncident incident : edge.getTrafficIncidents()) {
                        if (incident != null) {
                            //这里trafficIncidentCenter，同样没有处理severity类型的细化情况
                            if (!bFoundIncident && incident.getIncidentSeverity().value() < 3) {
                                // we have blocking incident
                                nIncdentDistance = getDistanceToIncident(indicator, incident.getIncidentId());
                                // A distance of 0 or less rejects the candidate and the scan goes
                                // on. Since edges are visited in route order, the first accepted
                                // incident is the nearest one ahead.
                                if (nIncdentDistance > 0) {
                                    nextIncident = incident;
                                    bFoundIncident = true;
                                }
                            }
                            // The incident type is compared, ignoring case, with three fixed
                            // labels; one incident can count both as blocking and as an
                            // instrument.
                            if (!bFoundInstrument &&
                                    (incident.getIncidentType().equalsIgnoreCase("SPEED TRAP") ||
                                            incident.getIncidentType().equalsIgnoreCase("SPEED CAMERA") ||
                                            incident.getIncidentType().equalsIgnoreCase("TRAFFIC CAMERA"))) {
                                // we have traffic camera or speed trap
                                nInstrumentDistance = getDistanceToIncident(indicator, incident.getIncidentId());
                                if (nInstrumentDistance > 0) {
                                    nextInstrument = incident;
                                    bFoundInstrument = true;
                                }
                            }

                            // Once both results are found, this break and the two below leave the
                            // incident, edge and segment loops.
                            if (bFoundIncident && bFoundInstrument) {
                                break;
                            }
                        }
                    }

                    if (bFoundIncident && bFoundInstrument) {
                        break;
                    }
                }

                if (bFoundIncident && bFoundInstrument) {
                    break;
                }
            }
        }

        // -1 marks not found, which is different from the 0 that reset stores.
        if (!bFoundIncident) {
            nextIncident = null;
            distToNextIncident = -1;
        } else {
            distToNextIncident = nIncdentDistance;
        }

        if (!bFoundInstrument) {
            nextInstrument = null;
            distToNextInstrument = -1;
        } else {
            distToNextInstrument = nInstrumentDistance;
        }
    }

    TrafficIncident getNextIncident() {
        return nextIncident;
    }

    int getDistToNextIncident() {
        return distToNextIncident;
    }

    TrafficIncident getNextInstrument() {
        return nextInstrument;
    }

    int getDistToNextInstrument() {
        return distToNextInstrument;
    }

    /**
     * Works from the vehicle's offset within its current segment. If the incident lies in an
     * earlier segment, or in the same segment but not ahead, the result is -1. If it lies in a
     * later segment, the result is dist2Turn plus the full length of each segment in between plus
     * the incident's offset. Example: dist2Turn 120, one middle segment of 200 and 300 m, incident
     * 50 m into its segment: 120 + 500 + 50 = 670.
     */
    int getDistanceToIncident(MapMatchingIndicator indicator, int incidentId) {
        int dist = -1;
        RoutePosition rp = getIncidentRoutePosition(indicator, incidentId);
        GuidanceSegment seg = indicator.getSegmentAtIndex(indicator.currentSegmentIndex);
        double distFromSegStart = NavGuidanceUtil.distFromPrevSegment(seg, indicator.currentEdgeIndex, indicator.dist2Edge);
        double distMapThisSeg = 0;
        if (indicator.currentSegmentIndex > rp.segIndex) {
            dist = -1;
        } else if (indicator.currentSegmentIndex == rp.segIndex) {
            if (rp.distFromSegStart > distFromSegStart) {
                dist = (int) (rp.distFromSegStart - distFromSegStart);
            } else {
                return -1;
            }
        } else {
            distMapThisSeg = indicator.dist2Turn;
            for (int indexSeg = indicator.currentSegmentIndex + 1; indexSeg < rp.segIndex; indexSeg++) {
                seg = indicator.getSegmentAtIndex(indexSeg);
                distMapThisSeg += segmentLength(seg);
            }
            dist = (int) (distMapThisSeg + rp.distFromSegStart);
        }
        return dist;
    }

    /**
     * distFromSegStart is the incident's distance from the start of its segment; the edge and
     * shape-point indexes record where that offset was found.
     */
    private class RoutePosition {
        int segIndex;
        int edgeIndex;
        int pointIndex;
        double distFromSegStart;
    }

    /**
     * Searches the whole route from segment 0 and stops at the first edge whose incident list
     * contains the id. The offset is the length of the earlier edges in that segment, plus the
     * shape length up to the closest span, plus the straight distance from that span's start to
     * the incident. If the id is never found, segment 0 with offset 0 is returned.
     */
    private RoutePosition getIncidentRoutePosition(MapMatchingIndicator indicator, int incidentId) {
        RoutePosition rp = new RoutePosition();
        int segmentCount = indicator.getSegmentCount();

        for (int indexSeg = 0; indexSeg < segmentCount; indexSeg++) {
            GuidanceSegment segment = indicator.getSegmentAtIndex(indexSeg);
            double distFromSegSart = 0;
            for (int indexEdge = 0; indexEdge < segment.getEdges().size(); indexEdge++) {
                Edge edge = segment.getEdges().get(indexEdge);
                if (edge.getTrafficIncidents() == null) {
                    distFromSegSart += edge.getLengthInMeter();
                    continue;
                }
                for (TrafficIncident id : edge.getTrafficIncidents()) {
                    if (id.getIncidentId() == incidentId) {
                        rp.segIndex = indexSeg;
                        rp.edgeIndex = indexEdge;
                        rp.pointIndex = 0;
                        int edgeShapePointCount = edge.getShapePoints().size();
                        LatLon incidentLocation = id.getIncidentLocation();
                        // The large starting value lets the first span always win. An edge with
                        // fewer than two shape points runs no span, and pointIndex stays 0.
                        double minDist = 10000000000.0;
                        // find the shape-point segment closest to the incident
                        for (int indexPointStart = 0; indexPointStart < edgeShapePointCount - 1; indexPointStart++) {
                            LatLon pointStart = edge.getShapePoints().get(indexPointStart);
                            LatLon pointEnd = edge.getShapePoints().get(indexPointStart + 1);
                            double dist = NavGuidanceUtil.distanceFromPoint(incidentLocation, pointStart, pointEnd);
                            if (dist < minDist) {
                                minDist = dist;
                                rp.pointIndex = indexPointStart;
                            }
                        }
                        // Adds the lengths of the spans before the closest one. Example: points A,
                        // B, C with the incident nearest span B–C gives pointIndex 1 and an edge
                        // offset of |AB| + |B to incident|.
                        int indexPointStart = 0;
                        double distFromEdgeStart = 0;
                        while (indexPointStart < rp.pointIndex) {
                            LatLon pointStart = edge.getShapePoints().get(indexPointStart);
                            LatLon pointEnd = edge.getShapePoints().get(indexPointStart + 1);
                            distFromEdgeStart += NavGuidanceUtil.getDistanceLatFrom(pointStart.getLat(), pointStart.getLon(), pointEnd.getLat(), pointEnd.getLon());
                            indexPointStart++;
                        }
                        LatLon pointStart = edge.getShapePoints().get(indexPointStart);
                        distFromEdgeStart += NavGuidanceUtil.getDistanceLatFrom(pointStart.getLat(), pointStart.getLon(), incidentLocation.getLat(), incidentLocation.getLon());
                        distFromSegSart += distFromEdgeStart;
                        rp.distFromSegStart = distFromSegSart;
                        return rp;
                    }
                }
                // An edge that does not carry the incident adds its full length. The running
                // offset restarts at 0 for each segment.
                distFromSegSart += edge.getLengthInMeter();
            }
        }
        return rp;
    }

    /**
     * A segment's length is the sum of its edges' getLengthInMeter values.
     */
    private double segmentLength(GuidanceSegment seg) {
        double dist = 0;
        for (int i = 0; i < seg.getEdges().size(); i++) {
            dist += seg.getEdges().get(i).getLengthInMeter();
        }
        return dist;
    }
}
