/*
 * Converts navigation routes into GLMapRoute drawing geometry by copying each guidance segment's
 * edge shape points into matching GLMapSegment and GLMapEdge objects. The list methods pair each
 * route with the entry at the same position in a parallel list and delegate to the single-route
 * methods. Those either convert one chosen path or concatenate several paths in a given order.
 */
package com.fenvovel.scout.util;

import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GLMapRoute;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;

import java.util.ArrayList;

public class NavUtil {

    private NavUtil() {
    }

    public static ArrayList<GLMapRoute> navRouteToGLMapRoutes(ArrayList<Route> navRoutes,
            ArrayList<Integer> paths) {
        ArrayList<GLMapRoute> routes = new ArrayList<GLMapRoute>();
        // paths must hold at least navRoutes.size() entries. A route with no paths yields null and
        // is skipped, so output positions can shift relative to the input.
        for (int i = 0; i < navRoutes.size(); i++) {
            GLMapRoute glMapRoute = navRouteToGLMapRoute(navRoutes.get(i), paths.get(i));
            if (glMapRoute != null) {
                routes.add(glMapRoute);
            }

        }
        return routes;
    }

    public static GLMapRoute navRouteToGLMapRoute(Route navRoute, int pathIndex) {
        if (navRoute.getPaths().isEmpty()) {
            return null;
        }
        GLMapRoute glMapRoute = new GLMapRoute();

        // pathIndex must be a valid position in the route's path list; only that one path is
        // converted.
        Path path = (Path) navRoute.getPaths().get(pathIndex);
        for (GuidanceSegment ps : path.getGuidanceSegments()) {

            GLMapRoute.GLMapSegment gmapSegment = new GLMapRoute.GLMapSegment();
            for (Edge e : ps.getEdges()) {
                // Each edge becomes its own GLMapEdge, so segment and edge boundaries survive
                // instead of all points merging into one line.
                GLMapRoute.GLMapEdge gmapEdge = new GLMapRoute.GLMapEdge();
                gmapEdge.getLatLonList().addAll(e.getShapePoints());

                gmapSegment.addEdge(gmapEdge);
            }
            glMapRoute.addSegment(gmapSegment);
        }

        return glMapRoute;
    }

    public static ArrayList<GLMapRoute> navRouteToGLMapRoutesWithIndexes(
            ArrayList<Route> navRoutes, ArrayList<ArrayList<Integer>> indexes) {
        ArrayList<GLMapRoute> routes = new ArrayList<GLMapRoute>();
        for (int i = 0; i < navRoutes.size(); i++) {
            GLMapRoute r = navRouteToGLMapRouteWithIndexes(navRoutes.get(i), indexes.get(i));
            if (r != null) {
                routes.add(r);
            }

        }
        return routes;
    }

    public static GLMapRoute navRouteToGLMapRouteWithIndexes(Route navRoute,
            ArrayList<Integer> indexes) {
        if (navRoute.getPaths().isEmpty()) {
            return null;
        }
        GLMapRoute glMapRoute = new GLMapRoute();

        // Segments from all listed paths go into one GLMapRoute in index order, so indexes [2, 0]
        // appends path 2's segments, then path 0's. An empty index list gives an empty route, not
        // null.
        for (int i = 0; i < indexes.size(); i++) {
            Path path = (Path) navRoute.getPaths().get(indexes.get(i));
            for (GuidanceSegment ps : path.getGuidanceSegments()) {

                GLMapRoute.GLMapSegment gmapSegment = new GLMapRoute.GLMapSegment();
                for (Edge e : ps.getEdges()) {
                    GLMapRoute.GLMapEdge gmapEdge = new GLMapRoute.GLMapEdge();
                    gmapEdge.getLatLonList().addAll(e.getShapePoints());

                    gmapSegment.addEdge(gmapEdge);
                }

                glMapRoute.addSegment(gmapSegment);
            }

        }

        return glMapRoute;
    }
}
