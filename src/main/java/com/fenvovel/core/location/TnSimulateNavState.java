/*
 * Simulates movement along a Route with a cursor of path, segment, edge and shape-point indexes
 * plus a range offset into the current pair of shape points, and writes the matching coordinates
 * and bearing into one reused Location. set and walkRouteFromCurrentShapePoint both run
 * adjustNavState, which carries out-of-range indexes across edges and segments or clamps them to
 * the route head or tail, and then calcPositionFromIndexes interpolates the position. getDeltaRs
 * supplies pair lengths in the units range uses.
 */
package com.fenvovel.core.location;

import android.location.Location;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;

class TnSimulateNavState {
	private Route route;
	/**
	 * Updated in place, so every getPosition caller holds the same object.
	 */
	private Location position;
	private int pathIndex;
	private int segmentIndex;
	private int edgeIndex;
	private int pointIndex;
	/**
	 * Offset from shape point pointIndex toward pointIndex+1 in getDeltaRs units; adjustRange
	 * brings it below the pair's length.
	 */
	private int range;
	public TnSimulateNavState(Route route,int pathIdx,int segmentIdx,int edgeIdx,int pointIdx) {
		position = new Location("SIMULATE_ALONG_ROUTE");
		set(route,pathIdx,segmentIdx,edgeIdx,pointIdx);
	}

	public Location getPosition() {
		return position;
	}
	public GuidanceSegment getCurrentSegment() {
		if (route==null) {
			return null;
		}
		Path path = route.getPaths().get(pathIndex);
		return path.getGuidanceSegments().get(segmentIndex);
	}
	public boolean haveCurrentData() {
		GuidanceSegment segment = getCurrentSegment();
		if (segment==null || segment.getEdges().size()<=0) {
			return false;
		}
		return true;
	}
	public Edge getCurrentEdge() {
		GuidanceSegment segment = getCurrentSegment();
		if(segment==null) {
			return null;
		}
		return segment.getEdges().get(edgeIndex);
	}

	public double getCurrentShapePointLat() {
		Edge edge = getCurrentEdge();
		return edge==null?0:edge.getShapePoints().get(pointIndex).getLat();
	}
	public double getCurrentShapePointLon() {
		Edge edge = getCurrentEdge();
		return edge==null?0:edge.getShapePoints().get(pointIndex).getLon();
	}
	public int getCurrentRange() {
		return range;
	}
	/**
	 * Range restarts at 0, so the position lands on shape point pointIdx after normalization; e.g.
	 * edgeIdx -1 moves to the last edge of the previous segment.
	 */
	public void set(Route route,int pathIdx,int segmentIdx,int edgeIdx,int pointIdx) {
		this.route = route;
		pathIndex = pathIdx;
		segmentIndex = segmentIdx;
		edgeIndex = edgeIdx;
		pointIndex = pointIdx;
		range = 0;
		adjustNavState();
		calcPositionFromIndexes(route);
	}

	public double nextLat() {
		return nextP(true);
	}
	public double nextLon() {
		return nextP(false);
	}

	/**
	 * True at the last shape point of the last edge of the path's last segment, where
	 * resetIndexesToTail leaves the cursor; forward carries otherwise turn a last point into point
	 * 0 of the next edge.
	 */
	public boolean isAtTheEndOfRoute() {
		Path path = route.getPaths().get(pathIndex);
		return (segmentIndex==path.getGuidanceSegments().size()-1
				&& getCurrentSegment()!=null
				&& edgeIndex==getCurrentSegment().getEdges().size()-1
				&& getCurrentEdge()!=null
				&& pointIndex==getCurrentEdge().getShapePoints().size()-1);
	}
	public boolean walkRouteFromCurrentShapePoint(int step) {
		if (!haveCurrentData()) {
			return false;
		}
		// The step replaces leftover range instead of adding to it; adjustRange then turns it into
		// whole pairs plus a remainder.
		range = step;
		adjustNavState();
		calcPositionFromIndexes(route);
		return true;
	}

	/**
	 * Reads only the next point of the current edge and returns 0 at an edge's last point.
	 * adjustNavState runs first, so a read can move the cursor.
	 */
	private double nextP(boolean bLat) {
		if (route==null) {
			return 0;
		}
		adjustNavState();
		int nextPointIndex = pointIndex + 1;
		int nextEdgeIndex =  edgeIndex;
		int nextSegmentIdex = segmentIndex;
		if (getCurrentEdge()==null) {
			return 0;
		}
		Path path = route.getPaths().get(pathIndex);
		Edge edge = path.getGuidanceSegments().get(nextSegmentIdex).getEdges().get(nextEdgeIndex);
		if (edge==null) {
			return 0;
		}
		if (nextPointIndex>=edge.getShapePoints().size()) {
			return 0;
		} else {
			if (bLat) {
				return edge.getShapePoints().get(nextPointIndex).getLat();
			} else {
				return edge.getShapePoints().get(nextPointIndex).getLon();
			}
		}
	}
	/**
	 * Normalizes from coarse to fine; finer adjusters call coarser ones when they carry past a
	 * boundary, and true means the cursor was clamped to head or tail, so adjustment stops.
	 */
	private void adjustNavState() {
		if (route==null) {
			return;
		}
		// Paths are never crossed: a negative index resets to the head, and overflow clamps to the
		// tail of the last path, or of the current path when only the segment overflows.
		if (pathIndex<0 || segmentIndex<0) {
			resetIndexesToHead();
			return;
		}
		if (pathIndex>=route.getPaths().size()
			|| segmentIndex>=route.getPaths().get(pathIndex).getGuidanceSegments().size()) {
			resetIndexesToTail(route);
			return;
		}
		if (adjustEdgeIndex(route))
			return;
		if (adjustPointIndex(route))
			return;
		if (adjustRange(route))
			return;
	}
	private boolean adjustEdgeIndex(Route route) {
		Path path = route.getPaths().get(pathIndex);
		GuidanceSegment segment;
		for (;edgeIndex<0;) {
			if(--segmentIndex<0) {
				resetIndexesToHead();
				return true;
			}
			segment = path.getGuidanceSegments().get(segmentIndex);
			edgeIndex += segment.getEdges().size();
		}
		segment = path.getGuidanceSegments().get(segmentIndex);
		// Surplus edges spill forward, e.g. edgeIndex 5 in a 3-edge segment becomes edge 2 of the
		// next segment.
		for (;edgeIndex>=segment.getEdges().size();) {
			edgeIndex -= segment.getEdges().size();
			++segmentIndex;
			if(segmentIndex>=path.getGuidanceSegments().size()) {
				break;
			}
			segment = path.getGuidanceSegments().get(segmentIndex);
		}
		if(segmentIndex>=path.getGuidanceSegments().size()) {
			resetIndexesToTail(route);
			return true;
		}
		return false;
	}

	private boolean adjustPointIndex(Route route) {
		while(pointIndex<0) {
			--edgeIndex;
			if (edgeIndex<0) {
				if (adjustEdgeIndex(route)) {
					return true;
				}
			}
			Edge edge = getCurrentSegment().getEdges().get(edgeIndex);
			if(edge==null) {
				return false;
			}
			// Example: pointIndex -1 with a previous 5-point edge gives 4, that edge's last point,
			// so it drops to 3, the start of its final pair.
			pointIndex += edge.getShapePoints().size();
			if (pointIndex==edge.getShapePoints().size()-1) {
				pointIndex = edge.getShapePoints().size() - 2;
			}			
		}
		{
			Edge edge = getCurrentSegment().getEdges().get(edgeIndex);
			if(edge==null) {
				return false;
			}
			// An edge's last point starts no pair, so it becomes point 0 of the next edge; larger
			// overflows subtract the full point count, e.g. 6 on a 5-point edge becomes 1 on the
			// next.
			while(pointIndex>=edge.getShapePoints().size()-1) {
				if (pointIndex==edge.getShapePoints().size()-1) {
					pointIndex = 0;
				} else {
					pointIndex -= edge.getShapePoints().size();
				}
				++edgeIndex;
				if (edgeIndex>=getCurrentSegment().getEdges().size()) {
					if (adjustEdgeIndex(route)) {
						return true;
					}
				}
				edge  = getCurrentSegment().getEdges().get(edgeIndex);
				if(edge==null) {
					break;
				}
			}
		}
		return false;
	}

	private boolean adjustRange(Route route) {
		// Negative range steps back one pair at a time, adding each pair's length.
		while (range<0) {
			--pointIndex;
			if (pointIndex<0) {
				if (adjustPointIndex(route)) {
					return true;
				}
			}
			Edge edge = getCurrentSegment().getEdges().get(edgeIndex);
			if (edge==null) {
				return false;
			}
			range += getDeltaRs(edge, pointIndex);
		}
		{
			Edge edge = getCurrentSegment().getEdges().get(edgeIndex);
			if (edge==null) {
				return false;
			}
			int deltaR = getDeltaRs(edge, pointIndex);
			// Consumes whole pairs: with lengths 30 and 50 and range 70, range becomes 40, 40 of
			// 50 into the second pair.
			while (range>=deltaR) {
				range -= deltaR;
				++pointIndex;
				if (pointIndex>=edge.getShapePoints().size()-1) {
					if (adjustPointIndex(route)) {
						return true;
					}
				}
				if (getCurrentSegment()==null) {
					return false;
				}
				edge = getCurrentSegment().getEdges().get(edgeIndex);
				if (edge==null) {
					return false;
				}
				deltaR = getDeltaRs(edge, pointIndex);
			}
		}
		return false;
	}
	
	private void resetIndexesToHead() {
		pathIndex = 0;
		segmentIndex = 0;
		edgeIndex = 0;
		pointIndex = 0;
		range = 0;
	}
	/**
	 * The tail's pointIndex is the last shape point, which calcPositionFromIndexes rejects, so the
	 * position keeps its previous value.
	 */
	private void resetIndexesToTail(Route route) {
		if (pathIndex>=route.getPaths().size()) {
			pathIndex = route.getPaths().size()-1;
		}
		Path path = route.getPaths().get(pathIndex);
		segmentIndex = path.getGuidanceSegments().size()-1;
		GuidanceSegment segment = path.getGuidanceSegments().get(segmentIndex);
		edgeIndex = segment.getEdges().size()-1;
		Edge edge = segment.getEdges().get(edgeIndex);
		if (edge==null) {
			return;
		}
		pointIndex = edge.getShapePoints().size()-1;
		range = 0;
	}
	private boolean calcPositionFromIndexes(Route route) {
		if (route==null) {
			return false;
		}
		Path path = route.getPaths().get(pathIndex);
		if (segmentIndex<0 || segmentIndex>=path.getGuidanceSegments().size()) {
			return false;
		}
		GuidanceSegment segment = path.getGuidanceSegments().get(segmentIndex);
		if (edgeIndex<0 || edgeIndex>=segment.getEdges().size()) {
			return false;
		}
		Edge edge = segment.getEdges().get(edgeIndex);
		if (pointIndex<0 || edge==null || pointIndex>=edge.getShapePoints().size()-1) {
			return false;
		}
		int deltaR = getDeltaRs(edge, pointIndex);
		if (range<0 || range>=deltaR) {
			return false;
		}
		int lat1 = (int)(edge.getShapePoints().get(pointIndex).getLat()*100000);
		int lon1 = (int)(edge.getShapePoints().get(pointIndex).getLon()*100000);
		int lat2 = (int)(edge.getShapePoints().get(pointIndex+1).getLat()*100000);
		int lon2 = (int)(edge.getShapePoints().get(pointIndex+1).getLon()*100000);
		if (range==0) {
			position.setLatitude(lat1/100000.0);
			position.setLongitude(lon1/100000.0);
		} else {
			// Interpolation in integer 1e-5 degrees: lat1 4000000, lat2 4000100, range 25, deltaR
			// 100 gives 4000025, i.e. 40.00025.
			int s = lat1 + (lat2-lat1)*range/deltaR;
			int l = lon1 + (lon2-lon1)*range/deltaR;
			position.setLatitude(s/100000.0);
			position.setLongitude(l/100000.0);
		}
		int bearing = DataUtil.bearing(lat1, lon1, lat2, lon2);
		position.setBearing(bearing);
		return true;
	}
	public int getDeltaRs(Edge edge, int index) {
		// 0 marks an index with no following point.
		if(index >= edge.getShapePoints().size()-1) {
			return 0;
		}
		
		int cosLat = DataUtil.getCosLat((int)(edge.getShapePoints().get(index).getLat()*100000));
		int dropsLat = (int)(edge.getShapePoints().get(index+1).getLat()*100000) -
			(int)(edge.getShapePoints().get(index).getLat()*100000);
		int dlons = (int)(edge.getShapePoints().get(index+1).getLon()*100000) -
			(int)(edge.getShapePoints().get(index).getLon()*100000);
		int ret = DataUtil.gpsDistance(dropsLat, dlons, cosLat);
		// When DataUtil.gpsDistance yields 0, the summed absolute differences in 1e-5 units give
		// distinct points a non-zero length.
		if(ret == 0) {
			int shapePoint1Lat = (int)(edge.getShapePoints().get(index).getLat()*100000);
			int shapePoint1Lon = (int)(edge.getShapePoints().get(index).getLon()*100000);
			int shapePoint2Lat = (int)(edge.getShapePoints().get(index+1).getLat()*100000);
			int shapePoint2Lon = (int)(edge.getShapePoints().get(index+1).getLon()*100000);
			ret = (int) (Math.abs(shapePoint1Lat - shapePoint2Lat) + Math.abs(shapePoint1Lon - shapePoint2Lon));
		}
		return ret;
	}
}
