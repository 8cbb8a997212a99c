/*
 * Converts basemap data into the JSON objects the map matching engine consumes, and converts
 * position fixes both ways between android.location.Location and that JSON. tileToJson parses one
 * protobuf vector tile, computes its bounding box from the tile indexes, drops road kinds vehicles
 * cannot use and decodes each polyline into a flat lat/lon array; routeType2NavType and
 * roadDirection2NavDirection map the basemap enums to the engine's codes. routesToJson nests
 * segmentToJson, pathToJson and, through segments, edgeToJson to serialize a guidance Route. Edge
 * points, tile bounds and fixes carry coordinates as integers in 1/100000 degree. The converters
 * that build JSON or a Location catch the exceptions they expect, report them and return whatever
 * was built so far.
 */
package com.fenvovel.positionengine.vo;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.proto.MapCommonProtoc;
import com.fenvovel.map.proto.VectorProtoc;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TileId;
import com.fenvovel.positionengine.api.TxNavEngineUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将basemap的数据转化为此mapmatching可以处理的规则。
 */
public class ProtocolConverter {

    /**
     * 根据瓦片的信息，生成tileid。x占高位，y左移8位，z在低位。
     */
    public static long createTileId(final TileId tileId) {
        // Packs x from bit 24 up, y from bit 8 and z into the low bits, joined with OR; e.g. x=1,
        // y=2, z=3 gives 16777216 | 512 | 3 = 16777731. The three fields only stay apart while z
        // fits in 8 bits and y in 16.
        long id = ((long)tileId.getXIndex()) << 24 | (tileId.getYIndex() << 8) | tileId.getZIndex();
        return id;
    }

    /**
     * 从basemap的参数转为mapmatching的参数
     */
    public static JSONObject navParameterToJson(final TnNavParameters parameters) {
        // Copies each getter into a fixed key; a JSONException is only printed, so the caller may
        // get an object missing the later keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interval", parameters.getM_nInterval());
            jsonObject.put("navLogOn", parameters.isM_bNavLogOn());
            jsonObject.put("logPath", parameters.getM_sLogPath());
            jsonObject.put("devLogOn", parameters.isM_devLogOn());
            jsonObject.put("reTileSideLen", parameters.getM_ReTileSideLen());
            jsonObject.put("bGPSFilterOn", parameters.isM_GpsFilter());
            jsonObject.put("bErrorSizeValid", parameters.isM_ErrorSizeValid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 将pb协议的二进制流转为json数据，给地图匹配使用的。
     */
    public static JSONObject tileToJson(final byte[] mapTile, final TileId tileId) {
        final JSONObject mapTileJson = new JSONObject();
        try {
            mapTileJson.put("tileId", createTileId(tileId));

            // 生成一个tile的bounding box
            int z = tileId.getZIndex();
            int x = tileId.getXIndex();
            int y = tileId.getYIndex();

            // 2^z tiles per axis at zoom z, held as a double so the divisions below are not
            // integer divisions.
            double twoPosN = 1 << z;
            double rx = x;
            // Longitude of the tile's west and east edges by the slippy-map tile formula, scaled
            // by 100000 and truncated toward zero; e.g. z=1, x=0 gives -18000000 and 0.
            int lonFromX = (int) ((rx / twoPosN * 360.0 - 180.0) * 100000.0);
            int lonFromNextX = (int) (((rx + 1) / twoPosN * 360.0 - 180.0) * 100000.0);
            double ry = y;
            double ryBelow = y + 1;

            final double divisor = 114.59155902616465D;
            // Latitude of the tile's y and y+1 edges, scaled like the longitudes; latitude falls
            // as y grows, so the value computed from y is the northern, larger one.
            int minLatFromMaxY = (int) ((Math.atan(Math.exp(3.141592653589793 - ry * 6.283185307179586 / twoPosN))
                    * divisor - 90.0) * 100000.0);
            int maxLatFromMiny = (int) ((Math.atan(Math.exp(3.141592653589793 - ryBelow * 6.283185307179586
                    / twoPosN)) * divisor - 90.0) * 100000.0);

            // Taking min and max keeps the bounds ordered whichever edge each formula produced.
            int minLat = Math.min(minLatFromMaxY, maxLatFromMiny);
            int maxLat = Math.max(minLatFromMaxY, maxLatFromMiny);

            int minLon = Math.min(lonFromX, lonFromNextX);
            int maxLon = Math.max(lonFromX, lonFromNextX);
            mapTileJson.put("minLat", minLat);
            mapTileJson.put("maxLat", maxLat);
            mapTileJson.put("minLon", minLon);
            mapTileJson.put("maxLon", maxLon);

            // normal line segments
            final JSONArray mapEdges = new JSONArray();
            mapTileJson.put("mapEdges", mapEdges);
            // Decoded coordinates are divided by this before output; integer division truncates
            // toward zero.
            final int LAT_LON_UNIT = 10;
            // Road features whose type matches any entry here are skipped entirely, before any
            // name or point work.
            final MapCommonProtoc.RoadType ROAD_TYPE_FILTERS_OUT[] = {
                    MapCommonProtoc.RoadType.RT_CYCLEWAY,     // 自行车
                    MapCommonProtoc.RoadType.RT_PEDESTRIAN,   // 步行
                    MapCommonProtoc.RoadType.RT_NON_NAVIGABLE,// 不能导航
                    MapCommonProtoc.RoadType.RT_LAYOUT,
            };
            // parseFrom throws on malformed bytes; the Throwable catch then returns the id and
            // bounds already put, with an empty or partial mapEdges.
            VectorProtoc.VectorMapTile vectorMapTile = VectorProtoc.VectorMapTile.parseFrom(mapTile);
            List<VectorProtoc.RoadFeature> roadFeatures = vectorMapTile.getRfList();
            for (final VectorProtoc.RoadFeature roadFeature : roadFeatures) {
                // Features without a road type are skipped, which also keeps the switch in
                // routeType2NavType from receiving null.
                if (roadFeature.getRoadType() != null) {
                    // 过滤一些车辆无法通过的道路。
                    boolean isFiteredOut = false;
                    for (final MapCommonProtoc.RoadType roadType : ROAD_TYPE_FILTERS_OUT) {
                        if (roadFeature.getRoadType() == roadType) {
                            isFiteredOut = true;
                            break;
                        }
                    }
                    if (isFiteredOut) {
                        continue;
                    }

                    // 转换name
                    String roadName = null;
                    // The name falls back to the alias when absent or empty, and to an empty
                    // string when neither gives one, so roadName is never null in the output.
                    if (roadFeature.hasRoadName()) {
                        roadName = roadFeature.getRoadName();
                    }
                    if ((roadName == null || roadName.length() == 0) && roadFeature.hasRoadAlias()) {
                        roadName = roadFeature.getRoadAlias();
                    }
                    if (roadName == null) {
                        roadName = "";
                    }

                    // Types not listed in routeType2NavType yield -1, which is written as is.
                    final int roadClass = routeType2NavType(roadFeature.getRoadType());

                    // 将basemap的点转化为JSONobject。
                    for (final VectorProtoc.Polyline polyline : roadFeature.getLinesList()) {
                        // Polylines with no coordinates produce no segment; one holding a single
                        // value still produces a segment with an empty points array.
                        if (polyline.getLatlonCount() > 0) {
                            final JSONArray points = new JSONArray();

                            final JSONObject lineSegment = new JSONObject();
                            lineSegment.put("roadName", roadName);
                            lineSegment.put("roadType", roadClass);
                            lineSegment.put("points", points);

                            final RoadDirection roadDirection = roadDirection2NavDirection(roadFeature
                                    .getRoadDirection());
                            // Name, type and direction come from the feature, so every polyline of
                            // one feature carries the same three values.
                            lineSegment.put("direction", roadDirection.value());

                            // The segment is added before its points are filled; the JSONArray is
                            // held by reference, so points put later still appear in it.
                            mapEdges.put(lineSegment);

                            // Values come as lat,lon pairs; an odd trailing value is dropped by
                            // the halving.
                            final int pointCount = polyline.getLatlonCount() / 2;
                            if (pointCount > 0) {
                                // lat lon差分编码，这里全部解码出来。
                                int lat = polyline.getLatlon(0);
                                int lon = polyline.getLatlon(1);
                                points.put(lat / LAT_LON_UNIT);
                                points.put(lon / LAT_LON_UNIT);
                                // After the first absolute pair, each pair is a delta added to the
                                // running undivided sums, so truncation by LAT_LON_UNIT does not
                                // accumulate; e.g. [3990000, 11640000, 50, -30] yields 399000,
                                // 1164000, 399005, 1163997.
                                for (int i = 1; i < pointCount; i++) {
                                    final int deltaLat = polyline.getLatlon(2 * i);
                                    final int deltaLon = polyline.getLatlon(2 * i + 1);
                                    lat += deltaLat;
                                    lon += deltaLon;
                                    points.put(lat / LAT_LON_UNIT);
                                    points.put(lon / LAT_LON_UNIT);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Any failure, including parse errors or an unhandled enum, is logged and the partial
            // object is still returned.
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "tileToJson failed.", ex);
        }
        return mapTileJson;
    }

    /**
     * 将json的定位数据转为Location
     */
    public static android.location.Location locationFromJson(final JSONObject location) {
        android.location.Location locObj = new android.location.Location("MapMatching");
        // A missing or non-numeric key stops the copying there; the Location is still returned
        // with the fields set so far and defaults for the rest.
        try {
            // Coordinates arrive as integers in 1/100000 degree; e.g. 3990000 becomes 39.9.
            final double latitude = (double) location.getInt("latitude") / (double) 100000;
            final double longitude = (double) location.getInt("longitude") / (double) 100000;
            locObj.setLatitude(latitude);
            locObj.setLongitude(longitude);

            // Speed is rescaled by 1.113 / 10, so a stored 100 becomes 11.13; locationToJson
            // applies the inverse.
            float speed = location.getInt("speed");
            speed = 1.113f * speed;
            speed = speed / 10;
            locObj.setSpeed(speed);
            // Heading goes straight to bearing; the timestamp is in seconds and is multiplied by
            // 1000 for Location's milliseconds.
            locObj.setBearing(location.getInt("heading"));
            final long timestamp = location.getLong("timestamp");
            locObj.setTime(timestamp * 1000);
            locObj.setAccuracy((float) location.getDouble("accuracy"));
        } catch (JSONException e) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "locationFromJson failed.", e);
        }
        return locObj;
    }

    /**
     * 将定位信息转为地图匹配所需的json对象
     */
    public static JSONObject locationToJson(final android.location.Location locationObj) {
        final JSONObject location = new JSONObject();
        try {
            // Degrees are scaled by 100000 and truncated toward zero by intValue; e.g. 0.5 becomes
            // 50000.
            final Double lat = locationObj.getLatitude() * 100000;
            final Double lon = locationObj.getLongitude() * 100000;
            location.put("latitude", lat.intValue());
            location.put("longitude", lon.intValue());
            float fspeed = locationObj.getSpeed();
            fspeed = 10 * fspeed;
            // Inverse of locationFromJson's speed scaling: times 10, divided by 1.113 and
            // truncated, so a round trip can lose up to one unit.
            location.put("speed", (int) (fspeed / 1.113));
            location.put("heading", (int) locationObj.getBearing());
            // Milliseconds become whole seconds, truncated, then narrowed to int.
            location.put("timestamp", (int) (locationObj.getTime() / 1000));
            location.put("accuracy", locationObj.getAccuracy());
        } catch (Throwable ex) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "locationToJson failed.", ex);
        }
        return location;
    }

    /**
     * 根据guidance的多条途径信息，转化为地图匹配可以识别的信息。
     */
    public static JSONObject routesToJson(final Route routes) {
        final JSONObject routesObj = new JSONObject();
        final JSONArray tiles = new JSONArray();
        try {
            // 转换guidance segment
            final JSONArray segments = new JSONArray();
            // Segments are emitted in the route's list order; their position in this array is the
            // only identifier written for them.
            for (int i = 0; i < routes.getSegments().size(); i++) {
                final JSONObject segment = segmentToJson(routes.getSegments().get(i));
                segments.put(segment);
            }
            routesObj.put("segments", segments);

            // 转化多条路线信息，以序号作为routeId
            final ArrayList<Path> paths = routes.getPaths();
            for (int i = 0; i < paths.size(); i++) {
                final JSONObject tile = pathToJson(paths.get(i));
                // Each path's routeId is its index in getPaths, so the first path gets 0.
                tile.put("routeId", i);
                tiles.put(tile);
            }
            routesObj.put("paths", tiles);

        } catch (Throwable ex) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "routesToJson failed.", ex);
        }
        return routesObj;
    }

    /**
     * 将一条路线的guidance segment序号转化为mapmatching的信息。
     */
    public static JSONObject pathToJson(final Path path) {
        final JSONObject tile = new JSONObject();
        try {
            final JSONArray tiles = new JSONArray();
            tile.put("segments", tiles);
            // The guidance segment indexes are copied unchanged and in order; nothing checks them
            // against the segments array routesToJson writes.
            for (Integer ref : path.getGuidanceSegmentIndexes()) {
                tiles.put(ref);
            }
        } catch (Throwable ex) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "pathToJson failed.", ex);
        }
        return tile;
    }

    /**
     * guidance的segment和mapmatching的segment的差异还是比较大的。顾只能做成从一种到另一种的数据清洗过程。
     */
    public static JSONObject segmentToJson(final GuidanceSegment segment) {
        final JSONObject segmentJson = new JSONObject();
        // In segmentLength the cast binds to the metre value only; the product plus 4096 is then
        // shifted right 13 bits, which rounds to nearest since 4096 is half of 8192; e.g. 100.7 m
        // becomes 100, then (735900 + 4096) >> 13 = 90.
        try {
            // 转成dm6格式的支路长度。这里直接用m到dm6的转换。
            segmentJson.put("segmentLength", (int) segment.getLengthInMeter() * 7359 + 4096 >> 13);
            segmentJson.put("turnType", segment.getTurnType().value());

            // road type取自getTurnInfo中的来路类型，没有时为空字符串。
            segmentJson.put("roadType", segment.getTurnInfo() != null && segment.getTurnInfo().getFromRoadtype() != null
                    ? Integer.valueOf(segment.getTurnInfo().getFromRoadtype().value()) : "");

            // 转化所有支路
            final JSONArray edges = new JSONArray();
            segmentJson.put("edges", edges);
            // Edges keep the order of getEdges; edgeToJson catches its own failures, so a bad edge
            // still leaves a possibly partial entry.
            for (Edge edge : segment.getEdges()) {
                final JSONObject edgeJson = edgeToJson(edge);
                edges.put(edgeJson);
            }
        } catch (Throwable ex) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "segmentToJson failed.", ex);
        }
        return segmentJson;
    }

    /**
     * 转化一条支路的具体信息。
     */
    public static JSONObject edgeToJson(final Edge edge) {
        final JSONObject edgeJson = new JSONObject();
        try {
            edgeJson.put("ID", edge.getId());

            // speed limit，这里需要注意一下单位，basemap的单位是KPH，这里是dm6/s
            int speedLimitDM6 = (int) ((long) (edge.getSpeedLimitInKPH() * 1000.0 / 3600.0 * 73590.0 + 4096.0) >> 13);
            edgeJson.put("averageSpeed", speedLimitDM6);
            edgeJson.put("speedLimitForward", speedLimitDM6);
            edgeJson.put("speedLimitBackward", speedLimitDM6);

            // length
            double dlength = edge.getLengthInMeter();
            // Length uses factor 7359 with the same rounding, cast to int before the shift; e.g.
            // 100.0 m gives 90. It is written as both length and sphereLength.
            long length = (int) (dlength * 7359.0 + 4096.0) >> 13;
            edgeJson.put("length", length);
            edgeJson.put("sphereLength", length);

            // 转化所有形状点，而不是所有angle point。
            final JSONArray points = new JSONArray();
            edgeJson.put("points", points);
            List<LatLon> pointList = edge.getShapePoints();
            for (LatLon point : pointList) {
                // Shape points go out as a flat lat,lon list in 1/100000 degree, truncated toward
                // zero.
                int lat = (int) (point.getLat() * 100000);
                int lon = (int) (point.getLon() * 100000);
                points.put(lat);
                points.put(lon);
            }
        } catch (Throwable ex) {
            TxNavEngineUser.log(ProtocolConverter.class, LogEnum.LogPriority.warn, "edgeToJson failed.", ex);
        }
        return edgeJson;
    }

    /**
     * roadDirection的basemap到mapmatching的转化
     */
    static RoadDirection roadDirection2NavDirection(final VectorProtoc.RoadDirection roadDirection) {
        // A null direction throws from the switch and is caught by tileToJson's handler; values
        // outside the listed cases fall through to UNKNOWN.
        switch (roadDirection) {
            case CLOSED:
                return RoadDirection.ROAD_DIRECTION_BOTH_CLOSE;
            case NEGATIVE:
                return RoadDirection.ROAD_DIRECTION_BACKWARD;
            case POSITIVE:
                return RoadDirection.ROAD_DIRECTION_FORWARD;
            case BOTHWAY:
                return RoadDirection.ROAD_DIRECTION_BOTH_OPEN;
            case UNKONWN:
                return RoadDirection.ROAD_DIRECTION_UNKNOWN;
            default:
                break;
        }
        return RoadDirection.ROAD_DIRECTION_UNKNOWN;
    }
    
    /**
     * basemap的道路类型转化为mapMatching的道路类型。basemap只提供了极少的几个类型，比如基础道路类型定义为地方道路。
     */
    static int routeType2NavType(final MapCommonProtoc.RoadType roadType) {
        // Returns the CPNL_RoadType ordinal, so the output depends on that enum's declaration
        // order; e.g. RT_FREE_RAMP gives 3.
        switch (roadType) {
            case RT_HIGHWAY:
                return CPNL_RoadType.ROAD_CLASS_HIGHWAY.ordinal();
            case RT_ARTERIAL:
                return CPNL_RoadType.ROAD_CLASS_ARTERIAL.ordinal();
            case RT_LOCAL:
                return CPNL_RoadType.ROAD_CLASS_LOCAL_STREET.ordinal();
            case RT_TERMINAL:
                // terminal类型当作地方道路处理
                return CPNL_RoadType.ROAD_CLASS_LOCAL_STREET.ordinal();
            case RT_FREE_RAMP:
                return CPNL_RoadType.ROAD_CLASS_RAMP.ordinal();
            case RT_ARTERIAL_RAMP:
                return CPNL_RoadType.ROAD_CLASS_ARTERIAL.ordinal(); // basemap被定义为artrial ramp，但mapmatching没有这个东西。
            case RT_FERRY:
                return CPNL_RoadType.ROAD_CLASS_FERRY.ordinal();
            default:
                // Any type not listed above returns -1, which tileToJson writes as the road type
                // unchanged.
                return -1;
        }
    }

    /**
     * 米转到dm6，也就是m乘以系数RADUS_OF_EARTH_DM6再右移13位
     */
    static long meter2Dm6(long meter) {
        int RADUS_OF_EARTH_DM6 = 73590;
        return (meter * RADUS_OF_EARTH_DM6 + 4096) >> 13;
    }

}
