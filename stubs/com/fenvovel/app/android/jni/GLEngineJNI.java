package com.fenvovel.app.android.jni;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the binding to the native OpenGL map engine (map renderer), which cannot be had here.
 * It keeps the view state it is given (camera look-at, zoom, modes, annotations, routes from its
 * client support) and draws nothing: snapshots are blank and hit tests find nothing. Only the
 * members that map/engine calls are here.
 */
public class GLEngineJNI
{
    private static long nextId = 1;

    private final Map<Long, ViewState> views = new ConcurrentHashMap<Long, ViewState>();
    private final Map<Long, TnMapAnnotationParams> annotations = new ConcurrentHashMap<Long, TnMapAnnotationParams>();
    private final TnMapClientSupportJNI clientSupport = new TnMapClientSupportJNI();

    private GLEngineJNI()
    {
    }

    private static synchronized long newId()
    {
        return nextId++;
    }

    /** The state the engine keeps for one view. */
    private static class ViewState
    {
        int width;
        int height;
        float zoomLevel;
        int interactionMode;
        int renderingMode;
        double declination;
        float heading;
        double latitude;
        double longitude;
    }

    private ViewState view(long viewId)
    {
        ViewState state = views.get(viewId);
        return state != null ? state : new ViewState();
    }

    // ---- engine ----

    public static long GetDefaultEngineConfig()
    {
        return newId();
    }

    public static GLEngineJNI CreateMapEngine(long engineConfig, String configFile, String bingKey)
    {
        return new GLEngineJNI();
    }

    public static void DestroyMapEngine(GLEngineJNI engine)
    {
        engine.views.clear();
        engine.annotations.clear();
    }

    public static void SetResourceConfigPath(String path)
    {
    }

    public static void SetDataCustomFlag(int flag)
    {
    }

    public TnMapClientSupportJNI GetClientSupport()
    {
        return clientSupport;
    }

    public long GetDefaultConfig()
    {
        return newId();
    }

    public void AddConfig(long config, String file)
    {
    }

    public void AddConfig(long config, byte[] data)
    {
    }

    public void Build()
    {
    }

    // ---- views ----

    public long CreateView(long config, int x, int y, int width, int height, float dpi, float scale, double latitude, double longitude)
    {
        ViewState state = new ViewState();
        state.width = width;
        state.height = height;
        state.latitude = latitude;
        state.longitude = longitude;
        long viewId = newId();
        views.put(viewId, state);
        return viewId;
    }

    public void ResizeView(long viewId, int x, int y, int width, int height)
    {
        ViewState state = view(viewId);
        state.width = width;
        state.height = height;
    }

    public void DeleteView(long viewId)
    {
        views.remove(viewId);
    }

    public void Render(long viewId)
    {
    }

    public void Update(long viewId, float seconds)
    {
    }

    public void UpdateAndRender(long viewId, float seconds)
    {
    }

    public void Notify(long viewId, int what)
    {
    }

    public void SetBool(long viewId, int key, boolean value)
    {
    }

    public void SetDouble(long viewId, int key, double value)
    {
    }

    public void SetDoubleArray(long viewId, int key, ZoomValuePair[] values)
    {
        // key 6 is the camera declination by zoom level
        if (key == 6 && values.length > 0)
        {
            ViewState state = view(viewId);
            int level = Math.max(0, Math.min(values.length - 1, (int) state.zoomLevel));
            state.declination = values[level].value;
        }
    }

    public void SetStringList(long viewId, int key, String[] values)
    {
    }

    public void SetTransitionTime(long viewId, float seconds)
    {
    }

    public void EnableRasterType(long viewId, int type)
    {
    }

    // ---- camera ----

    public void LookAt(long viewId, double latitude, double longitude, float heading)
    {
        ViewState state = view(viewId);
        state.latitude = latitude;
        state.longitude = longitude;
        state.heading = heading;
    }

    public void SetZoomLevel(long viewId, float zoomLevel)
    {
        view(viewId).zoomLevel = zoomLevel;
    }

    public float GetZoomLevel(long viewId)
    {
        return view(viewId).zoomLevel;
    }

    public void SetInteractionMode(long viewId, int mode)
    {
        view(viewId).interactionMode = mode;
    }

    public void SetRenderingMode(long viewId, int mode)
    {
        view(viewId).renderingMode = mode;
    }

    public int GetRenderingMode(long viewId)
    {
        return view(viewId).renderingMode;
    }

    public void SetMultiTouchMode(long viewId, int mode)
    {
    }

    public void GetViewState(long viewId, EngineState[] state)
    {
        ViewState view = view(viewId);
        EngineState engineState = new EngineState();
        engineState.sceneComplete = true;
        engineState.interactionMode = view.interactionMode;
        engineState.cameraDeclination = view.declination;
        engineState.cameraHeading = view.heading;
        engineState.cameraLatitude = view.latitude;
        engineState.cameraLongitude = view.longitude;
        state[0] = engineState;
    }

    public void ShowRegion(long viewId, double north, double west, double south, double east, int x, int y, int width, int height,
                    boolean withinRegion)
    {
        LookAt(viewId, (north + south) / 2, (west + east) / 2, view(viewId).heading);
    }

    public void ShowRegionForRoutes(long viewId, String[] routeIds, int x, int y, int width, int height, boolean addPaddings)
    {
        double north = -90, south = 90, west = 180, east = -180;
        for (String routeId : routeIds)
        {
            List<double[]> points = clientSupport.routes.get(routeId);
            if (points == null)
            {
                continue;
            }
            for (double[] point : points)
            {
                north = Math.max(north, point[0]);
                south = Math.min(south, point[0]);
                east = Math.max(east, point[1]);
                west = Math.min(west, point[1]);
            }
        }
        if (north >= south)
        {
            ShowRegion(viewId, north, west, south, east, x, y, width, height, true);
        }
    }

    public boolean CalcRegion(long viewId, double north, double west, double south, double east, int x, int y, int width, int height,
                    float[] zoomLevel, double[] centerLatitude, double[] centerLongitude)
    {
        zoomLevel[0] = view(viewId).zoomLevel;
        centerLatitude[0] = (north + south) / 2;
        centerLongitude[0] = (west + east) / 2;
        return true;
    }

    /** Without a projection every screen point maps to the camera position. */
    public void GetLatLon(long viewId, int x, int y, LatLonHeight result)
    {
        ViewState state = view(viewId);
        result.degreeLatitude = state.latitude;
        result.degreeLongitude = state.longitude;
        result.meterHeight = 0;
    }

    /** A blank RGBA buffer of the asked size. */
    public BitmapSnapshot GetBitmapSnapshot(int left, int top, int width, int height)
    {
        BitmapSnapshot snapshot = new BitmapSnapshot();
        snapshot.bytes = new byte[Math.max(0, width * height * 4)];
        return snapshot;
    }

    public boolean HandleTouchEvent(long viewId, long timestamp, int event, int x, int y, float intensity)
    {
        return true;
    }

    public boolean HandleMultiTouchEvent(long viewId, long timestamp, int event, Point2f first, Point2f second)
    {
        return true;
    }

    /** Nothing is drawn, so nothing is ever hit. */
    public AnnotationSearchResult[] GetNearest(long viewId, int x, int y, int radius)
    {
        return new AnnotationSearchResult[0];
    }

    // ---- annotations ----

    public long AddAnnotationGraphic(String file)
    {
        return newId();
    }

    public long AddAnnotationGraphic(byte[] data, int width, int height)
    {
        return newId();
    }

    public void RemoveAnnotationGraphic(long graphicId)
    {
    }

    public TnMapAnnotationParams GetDefaultAnnotationParams(long viewId, String style)
    {
        return new TnMapAnnotationParams();
    }

    public long CreateAnnotation(long viewId, TnMapAnnotationParams params, long graphicId, long pickableId)
    {
        long annotationId = newId();
        annotations.put(annotationId, params);
        return annotationId;
    }

    public void RemoveAnnotation(long viewId, long annotationId)
    {
        annotations.remove(annotationId);
    }

    public void EnableAnnotation(long annotationId)
    {
        TnMapAnnotationParams params = annotations.get(annotationId);
        if (params != null)
        {
            params.enabled = true;
        }
    }

    public void DisableAnnotation(long annotationId)
    {
        TnMapAnnotationParams params = annotations.get(annotationId);
        if (params != null)
        {
            params.enabled = false;
        }
    }

    public void EnableAnnotationLayer(long viewId, int layer)
    {
    }

    public void DisableAnnotationLayer(long viewId, int layer)
    {
    }

    public long AddModel(String model)
    {
        return newId();
    }

    public void RemoveModel(long modelId)
    {
    }

    public long AddModelAnnotation(long viewId, int layer, long modelId, double latitude, double longitude, double height)
    {
        return newId();
    }

    public void SetVehiclePosition(double latitude, double longitude, double heading, int accuracy)
    {
    }

    public void SetGPSAccuracyAnimation(boolean enabled, double accuracy)
    {
    }

    // ---- routes ----

    public void HighlightRoute(long viewId, String routeName)
    {
    }

    public void UnhighlightRoute(long viewId)
    {
    }

    public void ReorderRoutes(long viewId, String[] routeIds)
    {
    }

    public void EnableTurnArrow(long viewId, int junction)
    {
    }

    public void DisableTurnArrow(long viewId, int junction)
    {
    }

    public void DisableAllTurnArrows(long viewId)
    {
    }

    public RouteLabelPlacement[] GetRouteLabelPlacements(long viewId)
    {
        return new RouteLabelPlacement[0];
    }

    // ---- nested types ----

    /** The camera and scene state of one view. */
    public static class EngineState
    {
        public boolean sceneComplete;
        public int interactionMode;
        public double cameraDeclination;
        public float cameraHeading;
        public double cameraLatitude;
        public double cameraLongitude;
    }

    /** A position in degrees and metres. */
    public static class LatLonHeight
    {
        public double degreeLatitude;
        public double degreeLongitude;
        public double meterHeight;

        public LatLonHeight(double degreeLatitude, double degreeLongitude, double meterHeight)
        {
            this.degreeLatitude = degreeLatitude;
            this.degreeLongitude = degreeLongitude;
            this.meterHeight = meterHeight;
        }
    }

    /** A screen point. */
    public static class Point2f
    {
        public float x;
        public float y;

        public Point2f(float x, float y)
        {
            this.x = x;
            this.y = y;
        }
    }

    /** A value that applies from a zoom level on. */
    public static class ZoomValuePair
    {
        public float zoomLevel;
        public double value;
    }

    /** Where the engine placed a route's label. */
    public static class RouteLabelPlacement
    {
    }

    /** The pixels of a snapshot. */
    public static class BitmapSnapshot
    {
        public byte[] bytes;
    }

    /** How one annotation is drawn. */
    public static class TnMapAnnotationParams
    {
        boolean enabled;

        public void SetAnnotationLayer(int layer)
        {
        }

        public void SetAnnotationType(int type)
        {
        }

        public void SetLatitudeLongitude(double latitude, double longitude)
        {
        }

        public void SetText(String text)
        {
        }

        public void SetIconWidth(int width)
        {
        }

        public void SetIconHeight(int height)
        {
        }

        public void SetIconX(int x)
        {
        }

        public void SetIconY(int y)
        {
        }

        public void SetTexCoordLeft(double left)
        {
        }

        public void SetTexCoordRight(double right)
        {
        }

        public void SetTexCoordTop(double top)
        {
        }

        public void SetTexCoordBottom(double bottom)
        {
        }

        public void SetRotateFlag(boolean rotate)
        {
        }
    }

    /** One hit of GetNearest. */
    public static class AnnotationSearchResult
    {
        public Object pickable;
        public double distance;
        public float insideX;
        public float insideY;

        /** Anything that can be picked, by its id. */
        public static class IPickable
        {
            public long id;
        }

        /** A picked point of the map. */
        public static class LatLonPickable extends IPickable
        {
            public double latitude;
            public double longitude;
        }

        /** A picked route. */
        public static class RoutePickable extends IPickable
        {
            public String name;
        }

        /** A picked traffic incident. */
        public static class TrafficPickable extends IPickable
        {
            public String firstCrossStreet;
            public String secondCrossStreet;
            public String incidentType;
            public String message;
            public int severity;
        }

        /** A picked place. */
        public static class EntityLitePickable extends IPickable
        {
            public String id;
            public boolean isGrouped;
            public String[] actualIds;
            public int[] categories;
            public int[] brands;
            public double lat;
            public double lon;
        }
    }
}
