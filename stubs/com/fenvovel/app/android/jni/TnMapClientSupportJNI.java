package com.fenvovel.app.android.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native map engine's client support: the data base URLs and the routes the
 * client draws. It keeps the routes it is given, as named point lists, for the stand-in
 * GLEngineJNI.
 */
public class TnMapClientSupportJNI
{
    /** Route name to its points, each {latitude, longitude}. */
    final Map<String, List<double[]>> routes = new HashMap<String, List<double[]>>();

    private List<double[]> currentRoute;

    public void SetVectorDataBaseURL(String url)
    {
    }

    public void SetTrafficDataBaseURL(String url)
    {
    }

    public void SetLandmarkDataBaseURL(String url)
    {
    }

    public void SetAnnotationDataBaseURL(String url)
    {
    }

    public void SetFontPath(String path)
    {
    }

    public void SetRequestResult(int result)
    {
    }

    public void SetRouteClear()
    {
        routes.clear();
        currentRoute = null;
    }

    public void SetRouteNewRoute(long viewId, String name, String style, String labelStyle)
    {
        currentRoute = new ArrayList<double[]>();
        routes.put(name, currentRoute);
    }

    public void SetRouteNewSegment()
    {
    }

    public void SetRouteNewSegment(long viewId, String style, boolean stretchRight, int turnType)
    {
    }

    public void SetRouteNewEdge()
    {
    }

    public void SetRouteNewEdge(String style)
    {
    }

    public void SetRouteAddPoint(double latitude, double longitude, double height)
    {
        if (currentRoute != null)
        {
            currentRoute.add(new double[] { latitude, longitude });
        }
    }
}
