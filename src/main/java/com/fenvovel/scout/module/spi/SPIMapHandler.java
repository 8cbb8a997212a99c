/*
 * Answers map-related SPI commands: each command name, with its parameters as lists of strings, is
 * routed to a handler that returns a Result holding a JSON status and sometimes PNG bytes. Four
 * handlers (map_view, map_view_update, map_interaction, map_image) drive the live map in
 * SPIScreenLockActivity, either pushing settings and touches into it or reading its screenshot
 * back. static_map_info fits the requested routes and markers to a canvas on the device and
 * returns a center and zoom. static_map_image turns the same kinds of parameters into a form body,
 * posts it through a lazily built shared OkHttpClient to a raster URL read from environment
 * configuration, and returns the image. Handlers catch their own parsing errors and answer with
 * bad-request or no-content results rather than throwing.
 */
package com.fenvovel.scout.module.spi;

import android.view.MotionEvent;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.screenlock.SPIScreenLockActivity;
import com.fenvovel.scout.module.spi.map.EarthPos;
import com.fenvovel.scout.module.spi.map.GlobalPos;
import com.fenvovel.scout.module.spi.map.GposBounds;
import com.fenvovel.scout.module.spi.map.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIMapHandler implements SPICommandHandler {

    /**
     * Status reported by the static_map_image failure response when no image comes back;
     * getRasterImageFromServer resets both to -1 and the empty string when no raster URL is
     * configured.
     */
    private int lastErrorCode = -1;
    private String lastErrorMessage = "";

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Keys for the "key=value" pairs of the raster request body, joined with connector; getImage
     * later splits the body on "&" and "=" to rebuild form fields, so a value holding either
     * character would be cut there.
     */
    public static final String mapCenterKey = "center=";
    public static final String zoomKey = "zoom=";
    public static final String scaleKeyInUrl = "scale=";
    public static final String heightKey = "height=";
    public static final String widthKey = "width=";
    public static final String pathKey = "path=";
    public static final String boundBoxKey = "bbox=";
    public static final String resolutionKey = "resolution=";
    public static final String markersKey = "markers=";
    public static final String connector = "&";
    /**
     * Tag that generateRouteInfo looks for in an "id:<value>" segment of a path parameter;
     * separator is used to rejoin the remaining segments and to join point sequences.
     */
    public static final String routeId = "id";
    public static final String separator = "|";

    /**
     * Regex forms for String.split: the pipe must be escaped because split takes a regular
     * expression and a bare "|" would match the empty string between every character.
     */
    private static final String pattenSemicolon = ":";
    private static final String pattenSeparator = "\\|";
    private static final String pattenComma = ",";

    /**
     * Configures the live map from one request: checks snapshot support and map_size, then applies
     * size, center, zoom, orientation, layers, routes and POI annotations to the activity in that
     * order and replies with the status and the zoom actually used. Any exception along the way,
     * such as a non-numeric size or a malformed POI list, is logged and turned into a bad request.
     */
    private Result handleMapViewCommand(Map<String, List<String>> nParamMap, String resourcePath)
    {
        // check spi device setting
        if (!SPIConnectivityManager.isMapSnapShotSupported())
        {
            // Rejected before the activity is touched, so an unsupported device sees no change to
            // the map.
            return new Result(SPIUtil.badRequestResult());
        }

        //check required field "map_size"
        if (!nParamMap.containsKey("map_size")) return new Result(SPIUtil.badRequestResult());

        try {
            // Earlier activities are cleared before the screen-lock activity is fetched; the cast
            // requires the registered instance to be an SPIScreenLockActivity, and a failed cast
            // is caught below as a bad request.
            BaseFragmentActivity.clearPreviousActivities(SPIScreenLockActivity.class);
            final SPIScreenLockActivity activity = (SPIScreenLockActivity)BaseFragmentActivity.getActivity(SPIScreenLockActivity.class);

            //get map size from parameters
            String[] mapSize = nParamMap.get("map_size").get(0).split(",");
            // map_size is expected as "width,height", e.g. "800,480" gives resizeMapView(800,
            // 480); a value without a comma throws ArrayIndexOutOfBoundsException and ends in a
            // bad request.
            activity.resizeMapView(Integer.parseInt(mapSize[0]), Integer.parseInt(mapSize[1]));

            //update map center
            LatLon latlon = SPIUtil.strToLoc(nParamMap.containsKey("map_center")?nParamMap.get("map_center").get(0):"");
            // Without map_center an empty string goes to strToLoc, and whatever it returns is
            // handed to mapViewLookAt unchanged.
            activity.mapViewLookAt(latlon);

            //update zoom level
            float zoomLevel = activity.getDefaultZoomLevel(); //set to the default zoomLevel
            // Starts from the activity's default so the response can always echo a concrete zoom,
            // whether or not the request gave one.
            if (nParamMap.containsKey("zoom_level"))
            {
                zoomLevel = Float.parseFloat(nParamMap.get("zoom_level").get(0));
            }
            activity.updateMapViewZoomLevel(zoomLevel);

            //update mapOrientation
            String mapOrientation = "2D_NORTH";  //default map orientation is 2D-north
            // The orientation string is passed through unchecked; only its default of "2D_NORTH"
            // is fixed here.
            if (nParamMap.containsKey("map_orientation"))
            {
                mapOrientation = nParamMap.get("map_orientation").get(0);
            }
            activity.setMapOrientation(mapOrientation);

            //update layer
            boolean showTraffic = false;
            boolean showSpeedTrap = false;
            boolean showRoute = false;
            boolean showPOIs = false;
            // layer is a comma list matched case-sensitively, e.g. "TRAFFIC,ROUTE" sets
            // showTraffic and showRoute; names that match none of the four cases are ignored.
            if (nParamMap.containsKey("layer"))
            {
                String[] layers = nParamMap.get("layer").get(0).split(",");
                if (layers != null)
                {
                    for (String layer: layers)
                    {
                        if ("TRAFFIC".equals(layer))
                        {
                            showTraffic = true;
                        }
                        else if ("SPEED_TRAP".equals(layer))
                        {
                            showSpeedTrap = true;
                        }
                        else if ("ROUTE".equals(layer))
                        {
                            showRoute = true;
                        }
                        else if ("POI".equals(layer))
                        {
                            showPOIs = true;
                        }
                    }
                }
            }
            // Only the traffic and speed-trap flags go to enableMapLayers; the route and POI flags
            // drive the two blocks below.
            activity.enableMapLayers(showTraffic, showSpeedTrap);

            //update route layer
            if (showRoute)
            {
                // Stays null when route_ids is absent, and enableRoutes then receives null rather
                // than an empty array.
                String[] routeIds = null;
                if (nParamMap.containsKey("route_ids"))
                {
                    String rawRouteIds = nParamMap.get("route_ids").get(0);
                    routeIds = rawRouteIds.split(",");
                }
                activity.enableRoutes(routeIds);

                boolean aroundAllRoutes = false;
                if (nParamMap.containsKey("area_contain_all_routes"))
                {
                    aroundAllRoutes = Boolean.parseBoolean(nParamMap.get("area_contain_all_routes").get(0));
                    //TODO: support aroundAllRoutes
                }

                String highlightRouteId = null;
                if (nParamMap.containsKey("highlight_route_id"))
                {
                    highlightRouteId = nParamMap.get("highlight_route_id").get(0);
                    //TODO: support it
                }
            }

            //update poi annotation layer
            if (showPOIs)
            {
                // The first poi_items value is parsed as a JSON array whose elements are cast to
                // String; a non-string element or invalid JSON throws and yields a bad request,
                // while strings that strToLoc turns into null are skipped.
                if (nParamMap.containsKey("poi_items"))
                {
                    List<String> itemList = nParamMap.get("poi_items");
                    JSONArray jsonArray = new JSONArray(itemList.get(0));
                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        String strLocation = (String) jsonArray.get(i);
                        LatLon loc = SPIUtil.strToLoc(strLocation);
                        if (loc != null)
                        {
                            activity.addAnnotation(loc);
                        }
                    }
                }
            }

            //TODO: XX: how to verify the mapview is updated
            //TODO: if previously no received mapview, how to use "interaction"

            // create the response json
            JSONObject jsonWrapper = new JSONObject();
            // The response has the shape {"status": {...}, "zoom_level": <float>}.
            final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");
            jsonWrapper.put("status", jsonStatus);
            jsonWrapper.put("zoom_level", zoomLevel);
            return new Result(jsonWrapper.toString());
        }
        catch (Exception e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "mapViewWithParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * Adjusts a map already shown by map_view: with no screenshot yet it answers with no content;
     * otherwise it applies a relative zoom change and an optional orientation and reports the new
     * zoom.
     */
    private Result handleMapViewUpdatedCommand(Map<String, List<String>> nParamMap, String resourcePath)
    {
        BaseFragmentActivity.clearPreviousActivities(SPIScreenLockActivity.class);
        final SPIScreenLockActivity activity = (SPIScreenLockActivity)BaseFragmentActivity.getActivity(SPIScreenLockActivity.class);
        try
        {
            // A null screenshot means no map view has been produced yet, so there is nothing to
            // update.
            if (null == activity.getScreenShot())
            {
                return new Result(SPIUtil.noContentResult());
            }
            else
            {
                String interaction = "null";
                if (nParamMap.containsKey("interaction"))
                {
                    interaction = nParamMap.get("interaction").get(0);
                    //TODO:XX: now we do not know what to do for "interaction" parameter
                    //TODO:XX: for example, if "interaction" is TOUCH, should we need the room to return the map view(screenshot)
                }

                float zoom_level = activity.getMapViewZoomLevel();
                if (nParamMap.containsKey("zoom_level_change"))
                {
                    //update zoom level
                    float zoomLevelChange = Float.parseFloat(nParamMap.get("zoom_level_change").get(0));
                    // The change is relative to the current zoom, e.g. a current 12.0 with
                    // zoom_level_change "-1.5" becomes 10.5, and that value is both applied and
                    // returned.
                    zoom_level += zoomLevelChange;
                    activity.updateMapViewZoomLevel(zoom_level);
                }

                if (nParamMap.containsKey("map_orientation"))
                {
                    //update map orientation
                    activity.setMapOrientation(nParamMap.get("map_orientation").get(0));
                }

                // create the response json
                JSONObject jsonWrapper = new JSONObject();
                final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");
                jsonWrapper.put("status", jsonStatus);
                jsonWrapper.put("zoom_level", zoom_level);
                return new Result(jsonWrapper.toString());
            }
        }
        catch (Exception e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "mapViewUpdatedWithErrorParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * Maps the request's gesture names onto Android MotionEvent actions: "BEGIN" to ACTION_DOWN,
     * "MOVE" to ACTION_MOVE, "END" to ACTION_UP; any other value, including null, falls back to
     * ACTION_DOWN.
     */
    private int MotionEventType(String motionEventType)
    {
        if ("BEGIN".equals(motionEventType))
        {
            return MotionEvent.ACTION_DOWN;
        }
        else if ("MOVE".equals(motionEventType))
        {
            return MotionEvent.ACTION_MOVE;
        }
        else if ("END".equals(motionEventType))
        {
            return MotionEvent.ACTION_UP;
        }
        //default
        return MotionEvent.ACTION_DOWN;
    }

    /**
     * Forwards a single touch to the live map. type, x and y are all required: a missing key gives
     * null from the map, and the resulting exception, like a non-numeric coordinate, is caught and
     * returned as a bad request.
     */
    private Result handleMapInteractionCommand(Map<String, List<String>> nParamMap, String resourcePath)
    {
        BaseFragmentActivity.clearPreviousActivities(SPIScreenLockActivity.class);
        final SPIScreenLockActivity activity = (SPIScreenLockActivity)BaseFragmentActivity.getActivity(SPIScreenLockActivity.class);
        try
        {
            if (null == activity.getScreenShot())
            {
                return new Result(SPIUtil.noContentResult());
            }
            else
            {
                String str_type = nParamMap.get("type").get(0);
                float x = Float.parseFloat(nParamMap.get("x").get(0));
                float y = Float.parseFloat(nParamMap.get("y").get(0));
                //handle the touch event
                activity.handleUITouch(MotionEventType(str_type), x, y);
                // create the response json
                JSONObject jsonWrapper = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");
                // Unlike the other live-map replies, this one is the bare status object with no
                // zoom_level wrapper.
                return new Result(jsonWrapper.toString());
            }
        }
        catch (Exception e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "mapInteractionWithErrorParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * Returns the current live-map screenshot as PNG bytes alongside a JSON status with the zoom;
     * here a missing screenshot is logged and answered as a bad request, whereas map_view_update
     * and map_interaction answer no content.
     */
    private Result handleMapImage(Map<String, List<String>> nParamMap, String resourcePath)
    {
        BaseFragmentActivity.clearPreviousActivities(SPIScreenLockActivity.class);
        final SPIScreenLockActivity activity = (SPIScreenLockActivity)BaseFragmentActivity.getActivity(SPIScreenLockActivity.class);
        try
        {
            if (null == activity.getScreenShot())
            {
                TnLog.log(LogEnum.LogPriority.error, getClass(), "null == activity.getScreenShot() ");
                return new Result(SPIUtil.badRequestResult());
            }
            else
            {
                // create the response json
                JSONObject jsonWrapper = new JSONObject();
                final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");
                jsonWrapper.put("status", jsonStatus);
                jsonWrapper.put("zoom_level", activity.getMapViewZoomLevel());
                // The three-argument Result carries the JSON, the media type and the screenshot
                // bytes from toByteArray.
                return new Result(jsonWrapper.toString(),"image/png", activity.getScreenShot().toByteArray());
            }
        }
        catch (Exception e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "mapImageWithErrorParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * Computes, without fetching any image, the center and zoom that fit the requested paths and
     * markers into a canvas of map_size, reduced by resolution and inset by margin. Parsing errors
     * in the size block end in a bad request before any route or marker is looked at.
     */
    private Result handleStaticMapInfo(Map<String, List<String>> nParamMap, String resourcePath)
    {
        //get width & height of the map view
        int width;
        int height;
        int margin_x = 0, margin_y = 0;
        try
        {
            String[] mapSize = nParamMap.get("map_size").get(0).split(",");
            width = Integer.parseInt(mapSize[0]);
            height = Integer.parseInt(mapSize[1]);

            //resize the image
            if (nParamMap.containsKey("resolution"))
            {
                Integer resolution = Integer.parseInt(nParamMap.get("resolution").get(0));

                // Integer division shrinks the canvas, e.g. "800,480" with resolution 2 gives 400
                // by 240; a resolution of 0 throws ArithmeticException, which is a
                // RuntimeException and so also ends in a bad request.
                width /= resolution;
                height /= resolution;
            }

            //get margins
            if (nParamMap.containsKey("margin"))
            {
                // margin is expected as "x,y" in the same form as map_size; both default to 0 when
                // it is absent.
                String[] margins = nParamMap.get("margin").get(0).split(",");
                margin_x = Integer.parseInt(margins[0]);
                margin_y = Integer.parseInt(margins[1]);
            }
        }
        catch (RuntimeException e)
        {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "staticMapInfoWithErrorParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }

        //add route paths
        ArrayList<Path> pathList = new ArrayList<Path>();
        if (nParamMap.containsKey("path"))
        {
            List<String> paths = nParamMap.get("path");
            if (paths.size() > 0)
            {
                // In navigation mode only the first path parameter is used; otherwise every path
                // is looked up. Each lookup uses the route id taken from the path string by
                // generateRouteInfo.
                if (NavGuidanceService.isInNavigationMode())
                {
                    String[] routeInfo = generateRouteInfo(paths.get(0));
                    Path routePath = SPINavModel.getRoutePath(routeInfo[0]);
                    pathList.add(routePath);
                }
                else
                {
                    for ( int i = 0; i < paths.size(); i++)
                    {
                        String[] routeInfo = generateRouteInfo(paths.get(i));
                        Path routePath = SPINavModel.getRoutePath(routeInfo[0]);
                        pathList.add(routePath);
                    }
                }
            }
        }

        //add markers
        ArrayList<LatLon> markerList = new ArrayList<LatLon>();
        if (nParamMap.containsKey("marker"))
        {
            List<String> markers = nParamMap.get("marker");

            for ( int i = 0; i < markers.size(); i++)
            {
                LatLon latlong = SPIUtil.strToLoc(markers.get(i));
                if(latlong != null)
                {
                    markerList.add(latlong);
                }
            }
        }

        // The key's presence is all that matters here; its value is not read, and the location
        // comes from strToLoc called with an empty string and true.
        if (nParamMap.containsKey("marker_current_location"))
        {
            LatLon loc = SPIUtil.strToLoc("", true);
            if (loc != null)
            {
                markerList.add(loc);
            }
        }

        if (nParamMap.containsKey("marker_destination"))
        {
            LatLon loc = SPIUtil.strToLoc(nParamMap.get("marker_destination").get(0));
            if (loc != null)
            {
                markerList.add(loc);
            }
        }

        // A null result from the fitting step is answered as a bad request rather than a zero
        // center.
        EarthPos newCenterAndZoom = MapUtil.calculateMapCenterAndZoom(pathList, markerList, width, height, margin_x, margin_y);
        if (null == newCenterAndZoom)
        {
            return new Result(SPIUtil.badRequestResult());
        }

        // The response has the shape {"status": {...}, "map_center": {"lat": ..., "lon": ...},
        // "zoom_level": ...}.
        try {
            // create the response json
            JSONObject jsonWrapper = new JSONObject();
            final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");

            final JSONObject mapCenter = new JSONObject();
            jsonWrapper.put("status", jsonStatus);
            mapCenter.put("lat", newCenterAndZoom.getLatitude());
            mapCenter.put("lon", newCenterAndZoom.getLongitude());
            jsonWrapper.put("map_center", mapCenter);
            jsonWrapper.put("zoom_level", newCenterAndZoom.getZoom());
            return new Result(jsonWrapper.toString());
        } catch (JSONException e1) {
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * Splits a path parameter on "|" into the route id and the remaining style text. For
     * "color:red|id:7|weight:3" the result is {"7", "color:red|weight:3"}. A later "id:" segment
     * overrides an earlier one; "id:" with no value splits to one element and is kept as style
     * text; with no id segment the id is the empty string.
     */
    private String[] generateRouteInfo(String rawPath) {
        String[] path = rawPath.split(pattenSeparator);
        String routeId = "";
        String routePath = "";

        for (int i = 0; i < path.length; i++) {
            String[] subString = path[i].split(pattenSemicolon);
            if (subString.length > 1 && subString[0].equals(SPIMapHandler.routeId)) {
                routeId = subString[1];
            } else if (routePath.isEmpty()) {
                routePath = path[i];
            } else {
                routePath = routePath + separator + path[i];
            }
        }
        return new String[]{routeId, routePath};
    }

    /**
     * Turns one route into a "|"-joined point string for the raster request: the route alone is
     * fitted to the canvas to get a zoom, every shape point of every edge of every guidance
     * segment is collected in order, and that list is simplified for the zoom before each point is
     * rendered by locToStr.
     */
    private String generateRouteSequence(Path routePath, int canvasWidth,
                                         int canvasHeight) {
        ArrayList<Path> pathList = new ArrayList<Path>();
        pathList.add(routePath);
        ArrayList<LatLon> locationList = new ArrayList<LatLon>();

        EarthPos newCenterAndZoom = MapUtil.calculateMapCenterAndZoom(pathList, locationList, canvasWidth, canvasHeight, 0, 0);

        ArrayList<LatLon> pointList = new ArrayList<LatLon>();
        for (GuidanceSegment element : routePath.getGuidanceSegments()) {
            List<Edge> edges = element.getEdges();
            for (Edge edge : edges) {
                ArrayList<LatLon> shapePoints = edge.getShapePoints();
                for (LatLon point : shapePoints) {
                    pointList.add(point);
                }
            }
        }

        System.out.println("SPIDebug: start simplify screen points for static_map, share points count:" + pointList.size() + ", zoom:" + newCenterAndZoom.getZoom());

        // 1.0 and the fitted zoom are the simplification arguments, so a smaller canvas, giving a
        // lower zoom, can leave fewer points in the sequence.
        ArrayList<LatLon> shreshPoints = MapUtil.simplifyScreenPoints(pointList, 1.0, newCenterAndZoom.getZoom());

        System.out.println("SPIDebug: end simplify screen points, simplified points count:" + shreshPoints.size());

        StringBuilder locationSequence = new StringBuilder();

        for (LatLon element : shreshPoints) {
            // The first point is written without a leading separator so the sequence never starts
            // with "|".
            if (locationSequence.length() <= 0) {
                locationSequence.append(SPIUtil.locToStr(element));
            } else {
                locationSequence.append(separator + SPIUtil.locToStr(element));
            }

        }
        return locationSequence.toString();
    }


    /**
     * Builds the "key=value&..." body for the raster service in a fixed order: resolution, width
     * and height, center, scale, zoom, paths, markers, current location, destination, origin, then
     * the bounding box. A missing or malformed map_size throws a RuntimeException that
     * handleStaticMapImage catches.
     */
    private String generateRasterRequestBody(Map<String, List<String>> nParamMap) {
        StringBuilder strBD = new StringBuilder();

        //mapsize
        int width = 0;
        int height = 0;
        // needcalculateBox starts true and is only lowered when a zoom is given together with a
        // center.
        Boolean centerMissing = false;
        Boolean needcalculateBox = true;
        String[] mapSize = nParamMap.get("map_size").get(0).split(pattenComma);
        width = Integer.parseInt(mapSize[0]);
        height = Integer.parseInt(mapSize[1]);

        //resize the image
        if (nParamMap.containsKey("resolution")) {
            Integer resolution = Integer.parseInt(nParamMap.get("resolution").get(0));

            width /= resolution;
            height /= resolution;

            // Resolution is the only pair written without a leading connector; every later pair
            // has one, so without resolution the body starts with "&".
            strBD.append(resolutionKey).append(resolution);
        }

        //append mapsize to body
        if (mapSize.length > 1) {
            // The divided size is sent, e.g. "800,480" with resolution 2 gives
            // "resolution=2&width=400&height=240".
            strBD.append(connector).append(widthKey).append(width)
                    .append(connector).append(heightKey).append(height);
        }

        if (nParamMap.containsKey("map_center")) {
            List<String> center = nParamMap.get("map_center");
            // The center is forwarded verbatim as the first value, with no parsing or checking.
            strBD.append(connector).append(mapCenterKey).append(center.get(0));
        } else {
            centerMissing = true;
        }

        UserProfileDao.UnitsType currentUnitsType = UserProfileDao.getInstance().getUnitsType();
        // The scale pair follows the user's unit setting: "scale=1" for imperial and "scale=0" for
        // any other units type.
        String scaleKeyValue = UserProfileDao.UnitsType.imperial == currentUnitsType?scaleKeyInUrl+"1":scaleKeyInUrl+"0";
        strBD.append(connector).append(scaleKeyValue);

        // Together with centerMissing this means a bounding box is sent unless the request
        // supplies both map_center and zoom_level.
        if (nParamMap.containsKey("zoom_level")) {
            List<String> zoomValue = nParamMap.get("zoom_level");
            strBD.append(connector).append(zoomKey).append(zoomValue.get(0));
            // with a zoom level the box is only needed when no center was given
            needcalculateBox = centerMissing;
        }

        ArrayList<Path> pathList = new ArrayList<Path>();

        // Each path whose route can be found contributes "path=<style>|<points>", with the style
        // text from generateRouteInfo and the points from generateRouteSequence; a path whose
        // route lookup returns null is left out of both the body and the box calculation.
        if (nParamMap.containsKey("path")) {
            List<String> paths = nParamMap.get("path");
            for (String path : paths) {
                String[] routeInfo = generateRouteInfo(path);
                Path routePath = SPINavModel.getRoutePath(routeInfo[0]);
                if (routePath != null) {
                    String routePathSequence = generateRouteSequence(routePath, width, height);
                    strBD.append(connector).append(pathKey).append(routeInfo[1]).append(separator).append(routePathSequence);
                    pathList.add(routePath);
                }
            }
        }

        ArrayList<LatLon> markerList = new ArrayList<LatLon>();

        if (nParamMap.containsKey("marker")) {
            List<String> markers = nParamMap.get("marker");
            for (int i = 0; i < markers.size(); i++) {
                // For the bounding box a marker is split on "|" and only its last segment is
                // parsed as a location, and only when there are at least two segments; the raw
                // marker string is forwarded to the service unchanged in every case.
                String[] latlong = markers.get(i).split(pattenSeparator);
                if(latlong.length > 1)
                {
                    LatLon point = SPIUtil.strToLoc(latlong[latlong.length - 1]);
                    if (point != null) {
                        markerList.add(point);
                    }
                }


                strBD.append(connector).append(markersKey).append(markers.get(i));
            }
        }

        // The parameter's value serves as the style prefix and the current location is appended
        // after a "|"; if no location is returned, neither the marker nor the box point is added.
        if (nParamMap.containsKey("marker_current_location")) {
            LatLon point = SPIUtil.strToLoc("", true);
            if (point != null) {
                markerList.add(point);
                List<String> markerCurrentLocation = nParamMap
                        .get("marker_current_location");
                strBD.append(connector).append(markersKey).append(markerCurrentLocation.get(0)).append(separator).append(SPIUtil.locToStr(point));
            }
        }

        // Origin and destination markers are added only when at least one route resolved; they are
        // written into the body but not into markerList, so they do not widen the bounding box.
        if (pathList.size() > 0) {
            LatLon dest = null;
            LatLon origin = SPINavModel.getOriginLocation();
            for (Path path : pathList) {
                ArrayList<GuidanceSegment> guidanceSegments = path
                        .getGuidanceSegments();
                // Searches backwards through segments and edges so that dest becomes the last
                // shape point of the first route in pathList that has any shape points at all.
                for (int i = guidanceSegments.size() - 1; i >= 0; i--) {
                    ArrayList<Edge> edges = guidanceSegments.get(i).getEdges();
                    for (int x = edges.size() - 1; x >= 0; x--) {
                        if (edges.get(x).getShapePoints().size() > 0) {
                            dest = edges.get(x).getShapePoints().get(edges.get(x).getShapePoints().size() - 1);
                            break;
                        }
                    }
                    if (dest != null)
                        break;
                }
                if (dest != null)
                    break;
            }

            if (nParamMap.containsKey("marker_destination") && dest != null) {
                List<String> markerDestination = nParamMap
                        .get("marker_destination");
                strBD.append(connector).append(markersKey)
                        .append(markerDestination.get(0)).append(separator).append(SPIUtil.locToStr(dest));
            }

            if (nParamMap.containsKey("marker_origin") && origin != null) {
                List<String> markerOrigin = nParamMap.get("marker_origin");
                strBD.append(connector).append(markersKey)
                        .append(markerOrigin.get(0)).append(separator)
                        .append(SPIUtil.locToStr(origin));
            }
        }

        //calculate the bounding box automatically when the request does not fix the view
        if (needcalculateBox) {
            // The box spans every resolved route and every parsed marker; its two corners are
            // converted to EarthPos strings and sent as "bbox=<corner>,<corner>".
            GposBounds gb = MapUtil.calculateBoundBoxForPathsAndMarkers(pathList, markerList);
            GlobalPos leftUp = new GlobalPos(gb.getLeftBound(), gb.getBottomBound());
            GlobalPos rightDown = new GlobalPos(gb.getRightBound(), gb.getTopBound());

            strBD.append(connector).append(boundBoxKey)
                    .append(leftUp.convert2EarthPos().toString()).append(",")
                    .append(rightDown.convert2EarthPos().toString());
        }

        return strBD.toString();
    }

    /**
     * Shared by every instance and built on the first getImage call, so the timeout and logging
     * interceptor set there apply to all later requests.
     */
    private static OkHttpClient client;
    private static HttpLoggingInterceptor logging;

    /**
     * Posts the "&"-joined body as form fields to url and returns the response body bytes for a
     * successful status, or null when the status is unsuccessful or any exception is thrown; the
     * response is closed in every case.
     */
    public static byte[] getImage(String url, String body)
    {
        if (client == null) {
            logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    logger.debug("hu request image: {}", message);
                }
            });

            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            client = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
        }

        FormBody.Builder builder = new FormBody.Builder();

        // Each pair is split at "=", e.g. "a=1&&b=2" gives the fields a=1 and b=2; a pair holding
        // more than one "=" keeps only the text between the first and second.
        for (String value : body.split(connector)) {
            String[] keyValue = value.split("=");
            // a request without resolution leaves an empty pair ("&&") in the body
            if (keyValue.length > 1) {
                builder.add(keyValue[0], keyValue[1]);
            }
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(builder.build());

        byte[] responseData = null;
        Request request = requestBuilder.build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            logger.debug("hu request image: response success?{}, {}", response.isSuccessful(), response);
            if(response.isSuccessful()) {
                // OkHttp reports -1 when the length is unknown, which picks readByteArray to read
                // until the end; a known length fills a buffer of exactly that size with
                // readFully.
                int contentLength = (int)response.body().contentLength();
                MediaType contentType = response.body().contentType();
                logger.debug("hu request image: content length is {}, type {}", contentLength, contentType);

                responseData = contentLength >= 0 ? new byte[contentLength] : null;
                logger.debug("hu request image: exhausted?{}", response.body().source().exhausted());
                if (responseData == null) {
                    responseData = response.body().source().readByteArray();
                } else {
                    response.body().source().readFully(responseData);
                }
                logger.debug("hu request image: exhausted?{}", response.body().source().exhausted());
            }
        } catch (Exception e) {
            logger.debug("hu request image: exception {}", e.getMessage());
            responseData = null;
        } finally {
            // Closing the response releases the connection back to the client whether or not the
            // body was read.
            if (response != null) {
                response.close();
            }
        }

        return responseData;
    }

    /**
     * Looks up RASTER_MAP_URL for the current environment, prepends fixed layers and sc pairs to
     * the body and posts it to that base URL plus "/maps/v4/staticmap". A JSON lookup failure is
     * logged and leaves the URL empty, which leads to the early null return.
     */
    private byte[] getRasterImageFromServer(String rasterRequestBody) {
        String rasterMapUrl = "";
        try {
            rasterMapUrl = AppEnvAsset.getInstance().getLocalHostList(AppEnvAsset.getInstance().getCurEnvName()).getString("RASTER_MAP_URL");
        } catch (JSONException err) {
            logger.debug("hu request image JSONException: {}", err.getMessage());
            TnLog.log(LogEnum.LogPriority.error, getClass(), "get raster map url failed.", err);
        }

        // hasn't received the raster url.
        if (rasterMapUrl == null || rasterMapUrl.isEmpty()) {
            // Both fields are reset before returning null, and handleStaticMapImage builds its
            // failure status from them.
            lastErrorCode = -1;
            lastErrorMessage = "";

            return null;
        }

        // The fixed pairs come first, so a body that already starts with "&" produces an empty
        // "&&" pair, which getImage skips.
        String requestBody = "layers=NA_OSM&sc=TR" + connector + rasterRequestBody;

        byte[] responseData = getImage(rasterMapUrl + "/maps/v4/staticmap", requestBody);
        return responseData;
    }

    /**
     * Serves static_map_image: a body-building error is a bad request, downloaded bytes are
     * returned as PNG with an OK status, and a null download gives a status built from
     * lastErrorCode and lastErrorMessage.
     */
    private Result handleStaticMapImage(Map<String, List<String>> nParamMap, String resourcePath) {
        logger.debug("hu request image parameters: {} /{}", nParamMap, resourcePath);
        String rasterRequestBody;
        try {
            rasterRequestBody = generateRasterRequestBody(nParamMap);
        } catch (RuntimeException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "staticMapImageWithErrorParameters", e);
            return new Result(SPIUtil.badRequestResult());
        }

        logger.debug("hu request image getRasterImageFromServer {}", rasterRequestBody);
        byte[] responseData = getRasterImageFromServer(rasterRequestBody);
        if (responseData != null) {
            // create the response json
            JSONObject jsonWrapper = new JSONObject();
            final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK");
            try {
                jsonWrapper.put("status", jsonStatus);
                return new Result(jsonWrapper.toString(), "image/png", responseData);
            } catch (JSONException e1) {
                logger.debug("hu request image exception");
                return new Result(SPIUtil.noContentResult());
            }
        } else {
            JSONObject jsonWrapper = new JSONObject();
            // getImage does not set these fields, so a failed download reports whatever they last
            // held, initially -1 and the empty string.
            final JSONObject jsonStatus = SPIUtil.generateJsonObjectForStatus(lastErrorCode, lastErrorMessage);
            try {
                jsonWrapper.put("status", jsonStatus);
                return new Result(jsonWrapper.toString());
            } catch (JSONException e1) {
                return new Result(SPIUtil.noContentResult());
            }
        }
    }



    /**
     * Routes on an exact, case-sensitive command name to one of six handlers; any other name is
     * logged as a warning and answered with a bad request.
     */
    @Override
    public Result handleCommand(
            String command,
            Map<String, List<String>> nParamMap,
            String resourcePath)
    {
        if (command.equals("map_view"))
        {
            return handleMapViewCommand(nParamMap, resourcePath);
        }
        if (command.equals("map_view_update"))
        {
            return handleMapViewUpdatedCommand(nParamMap, resourcePath);
        }

        if (command.equals("map_interaction"))
        {
            return handleMapInteractionCommand(nParamMap, resourcePath);
        }

        if (command.equals("map_image"))
        {
            return handleMapImage(nParamMap, resourcePath);
        }

        if (command.equals("static_map_info"))
        {
            return handleStaticMapInfo(nParamMap, resourcePath);
        }

        if (command.equals("static_map_image"))
        {
            return handleStaticMapImage(nParamMap, resourcePath);
        }
        // couldn't handle this command
        TnLog.log(LogEnum.LogPriority.warn, getClass(),"SPIMapHandler cannot deal with the command:"+command);
        return new Result(SPIUtil.badRequestResult());

    }
}
