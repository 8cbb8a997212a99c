/*
 * Fits a map view around routes and markers, and thins point lists for drawing. Every route shape
 * point and marker is projected into one GposBounds. calculateMapCenterAndZoom turns that box into
 * a centre and a zoom. simplifyScreenPoints projects at the same inverted zoom. All methods are
 * static and keep no state between calls.
 */
package com.fenvovel.scout.module.spi.map;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * this class includes utility functions
 */
public class MapUtil {
    //highest zoom level, zoom levels range from 0 to 17; used by calculateZoom
    private static int MAX_ZOOM_LEVEL = 17;

    /**
     * Widens the box only on the sides where the point lies outside it; a point already inside
     * leaves it unchanged.
     */
    private static void expandBoundBoxByGlobalPos(GposBounds gposBounds, GlobalPos gpos) {
        if (gpos.getPosX() < gposBounds.getLeftBound()) {
            gposBounds.setLeftBound(gpos.getPosX());
        }
        if (gpos.getPosX() > gposBounds.getRightBound()) {
            gposBounds.setRightBound(gpos.getPosX());
        }
        if (gpos.getPosY() < gposBounds.getBottomBound()) {
            gposBounds.setBottomBound(gpos.getPosY());
        }
        if (gpos.getPosY() > gposBounds.getTopBound()) {
            gposBounds.setTopBound(gpos.getPosY());
        }
    }

    /**
     * Returns the zoom value given a span and a size.
     */
    private static int calculateZoom(double span, int size) {
        int zoom = 0;
        // A span of zero or less, as when every point projects to the same spot, yields -1.
        if (span <= 0) {
            return -1;
        }
        // Stops at the smallest zoom, up to 18, for which span times 2^(25-zoom) fits in size, and
        // returns 18 if none fits. Example: span 0.001 and size 500 give 33554 at zoom 0, 524 at
        // zoom 6 and about 262 at zoom 7, so the result is 7.
        while ((zoom < MAX_ZOOM_LEVEL + 1) && !((1 << (25 - zoom)) * span <= size)) {
            zoom++;
        }
        return zoom;
    }

    /**
     * calculate bound box for paths and markers
     */
    public static GposBounds calculateBoundBoxForPathsAndMarkers(ArrayList<Path> paths, ArrayList<LatLon> markers) {
        // A box whose four bounds are all zero counts as unseeded, so the next point sets every
        // edge to its own position instead of widening from the origin. With no shape points and
        // no markers, the all-zero box is returned.
        final GposBounds gposBounds = new GposBounds(0.0, 0.0, 0.0, 0.0);
        Iterator<Path> pathIterator = paths.iterator();
        while (pathIterator.hasNext()) {
            for (GuidanceSegment segment : pathIterator.next().getGuidanceSegments()) {
                Iterator<Edge> edgeIterator = segment.getEdges().iterator();
                while (edgeIterator.hasNext()) {
                    for (LatLon latLon : edgeIterator.next().getShapePoints()) {
                        final GlobalPos gpos = new EarthPos(latLon.getLon(), latLon.getLat()).convert2GlobalPos();
                        if (gposBounds.getLeftBound() == 0 && gposBounds.getRightBound() == 0 && gposBounds.getTopBound() == 0 && gposBounds.getBottomBound() == 0) {
                            gposBounds.setLeftBound(gpos.getPosX());
                            gposBounds.setRightBound(gpos.getPosX());
                            gposBounds.setTopBound(gpos.getPosY());
                            gposBounds.setBottomBound(gpos.getPosY());
                        }
                        else {
                            expandBoundBoxByGlobalPos(gposBounds, gpos);
                        }
                    }
                }
            }
        }

        for (LatLon marker : markers) {
            final GlobalPos gpos = new EarthPos(marker.getLon(), marker.getLat()).convert2GlobalPos();
            if (gposBounds.getLeftBound() == 0 && gposBounds.getRightBound() == 0 && gposBounds.getTopBound() == 0 && gposBounds.getBottomBound() == 0) {
                gposBounds.setLeftBound(gpos.getPosX());
                gposBounds.setRightBound(gpos.getPosX());
                gposBounds.setTopBound(gpos.getPosY());
                gposBounds.setBottomBound(gpos.getPosY());
            }
            else {
                expandBoundBoxByGlobalPos(gposBounds, gpos);
            }
        }

        return gposBounds;
    }

    /**
     * calculate map center and zoom level
     *
     * @param width     image width
     * @param height    image height
     * @param paddingX  padding for x
     * @param paddingY  padding for y
     * @return MapCenter
     */
    public static EarthPos calculateMapCenterAndZoom(ArrayList<Path> paths, ArrayList<LatLon> markers, int width, int height, int paddingX, int paddingY) {
        EarthPos retCenter;
        // With nothing to fit there is no centre, and the caller gets null.
        if (paths.size() == 0 && markers.size() == 0) {
            retCenter = null;
        }
        else {
            final GposBounds gposBounds = calculateBoundBoxForPathsAndMarkers(paths, markers);
            // Each axis is fitted to the image size minus the padding on both sides.
            final int zoomX = calculateZoom(gposBounds.getRightBound() - gposBounds.getLeftBound(), width - paddingX * 2);
            final int zoomY = calculateZoom(gposBounds.getTopBound() - gposBounds.getBottomBound(), height - paddingY * 2);
            // The larger of the two values belongs to the axis that needs more room, and
            // subtracting it from 17 inverts the scale. When both spans are zero, both values are
            // -1 and the zoom is 18.
            final int zoom = MAX_ZOOM_LEVEL - Math.max(zoomX, zoomY);

            // The centre is the midpoint of the box in projected coordinates, converted back to a
            // position, not the mean of the latitudes.
            retCenter = new GlobalPos((gposBounds.getLeftBound() + gposBounds.getRightBound()) / 2, (gposBounds.getBottomBound() + gposBounds.getTopBound()) / 2).convert2EarthPos();
            retCenter.setZoom(zoom);
        }

        return retCenter;
    }

    //simplify geo-points using screen points and threshold
    public static ArrayList<LatLon> simplifyScreenPoints(ArrayList<LatLon> geoPoints, double threshold, int zoom) {
        ScreenPoint sPoint;
        ScreenPoint sPointPrevious = null;
        final ArrayList<LatLon> simplified = new ArrayList<LatLon>();
        for (LatLon locPoint : geoPoints) {
            sPoint = new EarthPos(locPoint.getLon(), locPoint.getLat()).getScreenPoint(MAX_ZOOM_LEVEL - zoom);
            // Keeps the first point, then each point farther than threshold from the last kept
            // one. Example: with threshold 5, points 3 and 6 pixels past the first give a drop of
            // the 3 and a keep of the 6.
            if (sPointPrevious == null || (sPointPrevious != null && distance(sPointPrevious, sPoint) > threshold)) {
                simplified.add(locPoint);
                sPointPrevious = sPoint;
            }
        }
        return simplified;
    }

    private static double distance(ScreenPoint sPoint, ScreenPoint sPointPrevious) {
        // Euclidean distance between the two screen points, so the order of the arguments does not
        // matter.
        return Math.pow((sPoint.getX() - sPointPrevious.getX()) * (sPoint.getX() - sPointPrevious.getX()) + (sPoint.getY() - sPointPrevious.getY()) * (sPoint.getY() - sPointPrevious.getY()), 0.5);
    }


}
