package com.fenvovel.carconnect.impl.microserver;

import com.fenvovel.carconnect.impl.microserver.polygon.Point;
import com.fenvovel.carconnect.impl.microserver.polygon.Polygon;

/**
 * Tells whether a position lies in the United States the service covers: a coarse outline of the
 * contiguous states and a box round Alaska. Points near the borders may fall either way.
 */
public class USRegionUtils {
    private static final Polygon CONTIGUOUS = outline(new double[][] {
            {-124.8, 48.4}, {-123.0, 49.0}, {-95.2, 49.0}, {-89.6, 48.0}, {-84.5, 46.5},
            {-82.4, 45.3}, {-82.5, 41.7}, {-79.0, 42.9}, {-76.0, 44.2}, {-71.5, 45.0},
            {-69.2, 47.5}, {-67.0, 45.0}, {-70.0, 41.5}, {-74.0, 40.3}, {-75.5, 35.2},
            {-81.0, 31.5}, {-80.0, 26.5}, {-80.4, 25.0}, {-81.8, 24.5}, {-82.8, 27.8},
            {-84.0, 30.0}, {-89.0, 30.1}, {-89.6, 28.9}, {-94.0, 29.5}, {-97.2, 25.9},
            {-99.5, 27.5}, {-101.4, 29.8}, {-104.5, 29.6}, {-106.6, 31.8}, {-111.1, 31.3},
            {-114.8, 32.5}, {-117.1, 32.5}, {-120.6, 34.5}, {-124.4, 40.4}
    });
    private static final Polygon ALASKA = outline(new double[][] {
            {-179.9, 51.0}, {-129.9, 54.6}, {-141.0, 69.7}, {-156.8, 71.5}, {-169.0, 66.0},
            {-179.9, 56.0}
    });

    public static boolean isInsideUS(double lat, double lon) {
        Point p = new Point(lon, lat);
        return CONTIGUOUS.contains(p) || ALASKA.contains(p);
    }

    private static Polygon outline(double[][] lonLat) {
        Polygon.Builder b = new Polygon.Builder();
        for (double[] v : lonLat) {
            b.addVertex(new Point(v[0], v[1]));
        }
        return b.build();
    }
}
