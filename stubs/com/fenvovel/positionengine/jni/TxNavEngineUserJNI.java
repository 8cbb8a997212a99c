package com.fenvovel.positionengine.jni;

import com.fenvovel.positionengine.api.TxNavEngineUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native map-matching engine user (libMapMatchingJNI). It matches each fix onto
 * the route it was handed (SetRoutes): the nearest point on the route's shape, on any of its
 * paths, gives the path, segment, edge and shape point indexes and the distances to the end of
 * the edge, to the next turn (the end of the segment) and to the destination, in the engine's
 * units (1e-5 degree of latitude, the units of the route's lengths). A fix within
 * {@link #ON_TRACK_UNITS} of the route is on track, a farther one deviated. Without a route the
 * fix is handed back as it is. It keeps the tiles it is given and asks for none.
 */
public class TxNavEngineUserJNI
{
    /** About 40 m: farther from the route a fix is off it. */
    private static final double ON_TRACK_UNITS = 36;

    /** The Java user that the engine notifies. */
    public TxNavEngineUser userImpl;

    private final Set<Long> tiles = new HashSet<Long>();

    private String indicator = "{}";

    /** Per path, per segment, per edge: the shape points as lat, lon pairs (1e-5 degree). */
    private List<List<List<int[]>>> paths = new ArrayList<List<List<int[]>>>();

    /** Per path, per segment, per edge: the edge's length in engine units. */
    private List<List<List<Double>>> lengths = new ArrayList<List<List<Double>>>();

    public void initialize()
    {
    }

    public void freeMemory()
    {
        tiles.clear();
        ClearRouteData();
    }

    public void setPredictTime(double predictTime)
    {
    }

    public String getIndicator()
    {
        return indicator;
    }

    public boolean IsTileExisted(long tileId)
    {
        return tiles.contains(tileId);
    }

    public boolean AddTile(String tile, boolean direction)
    {
        try
        {
            tiles.add(new JSONObject(tile).getLong("tileId"));
            return true;
        }
        catch (JSONException e)
        {
            return false;
        }
    }

    /** Keeps the shape of each path of the route (the JSON of ProtocolConverter.routesToJson). */
    public synchronized void SetRoutes(String routes)
    {
        ClearRouteData();
        try
        {
            JSONObject json = new JSONObject(routes);
            JSONArray segments = json.getJSONArray("segments");
            JSONArray routePaths = json.getJSONArray("paths");
            for (int p = 0; p < routePaths.length(); p++)
            {
                JSONArray indexes = routePaths.getJSONObject(p).getJSONArray("segments");
                List<List<int[]>> path = new ArrayList<List<int[]>>();
                List<List<Double>> pathLengths = new ArrayList<List<Double>>();
                for (int s = 0; s < indexes.length(); s++)
                {
                    JSONArray edges = segments.getJSONObject(indexes.getInt(s)).getJSONArray("edges");
                    List<int[]> segment = new ArrayList<int[]>();
                    List<Double> segmentLengths = new ArrayList<Double>();
                    for (int e = 0; e < edges.length(); e++)
                    {
                        JSONArray points = edges.getJSONObject(e).getJSONArray("points");
                        int[] shape = new int[points.length()];
                        for (int i = 0; i < shape.length; i++)
                        {
                            shape[i] = points.getInt(i);
                        }
                        segment.add(shape);
                        double length = edges.getJSONObject(e).optDouble("length", 0);
                        segmentLengths.add(length > 0 ? length : shapeLength(shape, 0, 0));
                    }
                    path.add(segment);
                    pathLengths.add(segmentLengths);
                }
                paths.add(path);
                lengths.add(pathLengths);
            }
        }
        catch (JSONException e)
        {
            ClearRouteData();
        }
    }

    public synchronized void ClearRouteData()
    {
        paths = new ArrayList<List<List<int[]>>>();
        lengths = new ArrayList<List<List<Double>>>();
    }

    /** Matches the fix onto the route, keeps the result as this user's indicator and notifies it. */
    void match(String location, int modeMask)
    {
        try
        {
            JSONObject fix = new JSONObject(location);
            JSONObject json = new JSONObject();
            json.put("navMode", modeMask);
            json.put("rawLocation", fix);
            JSONObject onRoute = (modeMask & 4) != 0 ? matchOnRoute(fix, json) : null;
            if (onRoute == null)
            {
                // no route: the fix as it is, on track
                json.put("navStatus", (modeMask & 4) != 0 ? 4 : 0);
                onRoute = fix;
            }
            json.put("navLocation", onRoute);
            json.put("onRouteLocation", onRoute);
            indicator = json.toString();
        }
        catch (JSONException e)
        {
            return;
        }
        if (userImpl != null)
        {
            userImpl.GotNotification();
        }
    }

    /**
     * Puts the match's indexes, distances and status into json and returns the matched point as a
     * location (heading along the route), or null without a route.
     */
    private synchronized JSONObject matchOnRoute(JSONObject fix, JSONObject json) throws JSONException
    {
        int lat = fix.getInt("latitude");
        int lon = fix.getInt("longitude");
        double best = Double.MAX_VALUE;
        int[] at = null;
        double fraction = 0;
        for (int p = 0; p < paths.size(); p++)
        {
            for (int s = 0; s < paths.get(p).size(); s++)
            {
                for (int e = 0; e < paths.get(p).get(s).size(); e++)
                {
                    int[] shape = paths.get(p).get(s).get(e);
                    for (int k = 0; k + 3 < shape.length; k += 2)
                    {
                        double[] piece = project(shape, k, lat, lon);
                        // at a shared point the later piece wins, so a fix at a turn is past it
                        if (piece[0] <= best)
                        {
                            best = piece[0];
                            fraction = piece[1];
                            at = new int[] {p, s, e, k / 2};
                        }
                    }
                }
            }
        }
        if (at == null)
        {
            return null;
        }
        int[] shape = paths.get(at[0]).get(at[1]).get(at[2]);
        int k = at[3] * 2;
        double edgeShape = shapeLength(shape, 0, 0);
        double left = shapeLength(shape, k, fraction);
        double dist2Edge = edgeShape > 0 ? lengths.get(at[0]).get(at[1]).get(at[2]) * left / edgeShape : 0;
        double dist2Turn = dist2Edge;
        List<Double> segmentLengths = lengths.get(at[0]).get(at[1]);
        for (int e = at[2] + 1; e < segmentLengths.size(); e++)
        {
            dist2Turn += segmentLengths.get(e);
        }
        double dist2Dest = dist2Turn;
        for (int s = at[1] + 1; s < lengths.get(at[0]).size(); s++)
        {
            for (double length : lengths.get(at[0]).get(s))
            {
                dist2Dest += length;
            }
        }
        json.put("routeIndex", at[0]);
        json.put("segmentIndex", at[1]);
        json.put("edgeIndex", at[2]);
        json.put("pointIndex", at[3]);
        json.put("dist2Edge", (int) Math.round(dist2Edge));
        json.put("GetDistanceToTurn", (int) Math.round(dist2Turn));
        json.put("dist2Dest", (int) Math.round(dist2Dest));
        json.put("distance2Segment", (int) Math.round(best));
        // 4: on track, 2: deviated
        json.put("navStatus", best <= ON_TRACK_UNITS ? 4 : 2);

        double pieceLat = shape[k + 2] - shape[k];
        double pieceLon = (shape[k + 3] - shape[k + 1]) * Math.cos(Math.toRadians(shape[k] / 1e5));
        JSONObject onRoute = new JSONObject(fix.toString());
        onRoute.put("latitude", (int) Math.round(shape[k] + fraction * (shape[k + 2] - shape[k])));
        onRoute.put("longitude", (int) Math.round(shape[k + 1] + fraction * (shape[k + 3] - shape[k + 1])));
        onRoute.put("heading", (int) ((Math.toDegrees(Math.atan2(pieceLon, pieceLat)) + 360) % 360));
        return onRoute;
    }

    /**
     * The distance from the point to the piece of shape from point k/2 to the next, and how far
     * along the piece (0 to 1) its nearest point lies.
     */
    private static double[] project(int[] shape, int k, int lat, int lon)
    {
        double scale = Math.cos(Math.toRadians(shape[k] / 1e5));
        double dy = shape[k + 2] - shape[k];
        double dx = (shape[k + 3] - shape[k + 1]) * scale;
        double py = lat - shape[k];
        double px = (lon - shape[k + 1]) * scale;
        double squared = dx * dx + dy * dy;
        double t = squared == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / squared));
        return new double[] {Math.hypot(px - t * dx, py - t * dy), t};
    }

    /** The length of the shape from the given fraction of the piece at k to its end. */
    private static double shapeLength(int[] shape, int k, double fraction)
    {
        double length = 0;
        for (int i = k; i + 3 < shape.length; i += 2)
        {
            double scale = Math.cos(Math.toRadians(shape[i] / 1e5));
            double piece = Math.hypot(shape[i + 2] - shape[i], (shape[i + 3] - shape[i + 1]) * scale);
            length += i == k ? piece * (1 - fraction) : piece;
        }
        return length;
    }
}
