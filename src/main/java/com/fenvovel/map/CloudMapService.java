/*
 * Builds HTTP requests for a cloud map backend from config properties and request value objects,
 * sends them through the shared HttpNetwork singleton, and turns the replies into route, traffic,
 * incident or raw tile byte results. Each public method builds a URL, logs it, sends a GET or
 * POST, and either parses a non-empty body into its response object or copies the network status
 * into a fresh ServiceStatus when the body is empty. Any Throwable raised on the way is wrapped in
 * MapServiceException. Vector tiles come either one by one, with a shared cache and a list of
 * paths known to be empty, or as bundled big tiles. A big tile's layout comes from a BigTileConfig
 * that is loaded once, kept in a static field, and used to slice out the requested tile.
 */
package com.fenvovel.map;

import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.map.proto.VectorProtoc;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.ReportIncidentRequest;
import com.fenvovel.map.vo.ReportIncidentResponse;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.TrafficIdsRequest;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.map.vo.TrafficTileRequest;
import com.fenvovel.map.vo.TrafficTileResponseInPB;
import com.fenvovel.map.vo.VectorMapRequest;
import com.fenvovel.map.vo.VectorTileResponseInPB;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Singleton: the private constructor and the eagerly created static instance make getInstance the
 * only way to reach this service.
 */
final class CloudMapService extends AbstractMapService {

	/**
	 * Cache-relative paths of single tiles that answered 404 or 403; vectorTileInPB checks it
	 * before any request so those paths are not fetched again. It is a synchronized list because
	 * tile requests can arrive from several threads, and nothing in this class removes entries.
	 */
	private List<String> emptyTiles = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Null until getBigTileConfig parses a non-empty reply; once set, every later big-tile request
	 * reuses it without a network call.
	 */
	private static VectorProtoc.BigTileConfig bigTileConfig;

	private static CloudMapService instance = new CloudMapService();

	private CloudMapService() {
	}

	public static CloudMapService getInstance() {
		return instance;
	}

	@Override
	public RouteResponse directions(RouteRequest request) throws MapServiceException {
		long startTime = System.currentTimeMillis();
		try {
			log(getClass(), LogPriority.debug, "start direction request to cloud.");

			// "/json" picks the JSON form of the reply, which is parsed below with JSONObject.
			String urlPattern = getConfig().getProperty("service.map.cloud.directions.url");
			StringBuilder urlBuilder = new StringBuilder(urlPattern);
			urlBuilder.append("/json");
			// Coordinates are written lat first, then lon; an origin at lat 31.2, lon 121.5 gives
			// "?origin=31.2,121.5".
			urlBuilder.append("?origin=").append(request.getOrigin().getLatLon().getLat()).append(",")
					.append(request.getOrigin().getLatLon().getLon());
			urlBuilder.append("&destination=").append(request.getDestination().getLatLon().getLat()).append(",")
					.append(request.getDestination().getLatLon().getLon());
			// 增加destination address
			if (request.getDestination().getAddress() != null) {
				// The house number is trimmed, and each value is URL-encoded as UTF-8. A street or
				// cross street whose formatted name is null is still sent, as an empty value such
				// as "&dest_street_name=".
				if (request.getDestination().getAddress().getHouseNumber() != null)
					urlBuilder.append("&dest_house_number=").append(
							URLEncoder.encode(request.getDestination().getAddress().getHouseNumber().trim(), "utf-8"));
				if (request.getDestination().getAddress().getStreet() != null) {
					urlBuilder.append("&dest_street_name=")
							.append(URLEncoder.encode(
									request.getDestination().getAddress().getStreet().getFormattedName() != null
											? request.getDestination().getAddress().getStreet().getFormattedName()
											: "",
									"utf-8"));
				}
				if (request.getDestination().getAddress().getCrossStreet() != null) {
					urlBuilder.append("&dest_cross_street_name=")
							.append(URLEncoder.encode(request.getDestination().getAddress()
									.getCrossStreet().getFormattedName() != null
									? request.getDestination().getAddress()
											.getCrossStreet().getFormattedName()
									: "",
									"utf-8"));
				}
			}

			// Each waypoint is followed by "|" and the last one is removed, so two waypoints (1,2)
			// and (3,4) become "1,2|3,4". The isEmpty guard keeps deleteCharAt from removing the
			// "=".
			if (!request.getWayPoints().isEmpty()) {
				urlBuilder.append("&waypoints=");
				for (Location wayPoint : request.getWayPoints()) {
					urlBuilder.append(wayPoint.getLatLon().getLat()).append(",")
							.append(wayPoint.getLatLon().getLon());
					urlBuilder.append("|");
				}
				urlBuilder.deleteCharAt(urlBuilder.length() - 1);
			}

			urlBuilder.append("&heading=").append(request.getHeading());
			urlBuilder.append("&speed_in_mps=").append(request.getSpeedInMps());
			urlBuilder.append("&max_route_number=").append(request.getMaxRouteNumber());
			
			urlBuilder.append("&traffic_source=").append(getConfig().getProperty("service.map.cloud.traffic.dataSet"));



			// Styles not listed here add no mode parameter at all.
			switch (request.getStyle()) {
			case Fastest:
				urlBuilder.append("&mode=fastest");
				break;
			case Pedestrian:
				urlBuilder.append("&mode=pedestrian");
				break;
			case Shortest:
				urlBuilder.append("&mode=shortest");
				break;
			case ECO:
				urlBuilder.append("&mode=eco");
			default:
				break;
			}

			// Stays null unless preferred edge ids are present; its null-ness later picks GET or
			// POST and whether a JSON content-type header is sent.
			JSONObject postParams = null;
			if (request.getOption() != null) {
				// Every chosen avoid flag adds its token plus a comma, and the last comma is cut
				// off on output. For example, avoiding highway and tolls gives
				// "&avoid=highway,tolls"; with no flags set, no avoid parameter is sent.
				StringBuilder avoidRequest = new StringBuilder();
				if (request.getOption().isAvoidCarTrain()) {
					avoidRequest.append("car_train,");
				}
				if (request.getOption().isAvoidHighway()) {
					// 拼出&avoid=highway
					avoidRequest.append("highway,");
				}
				if (request.getOption().isAvoidFerry()) {
					avoidRequest.append("ferry,");
				}
				if (request.getOption().isAvoidHOVLane()) {
					avoidRequest.append("hov,");
				}
				if (request.getOption().isAvoidTollRoad()) {
					avoidRequest.append("tolls,");
				}
				if (request.getOption().isAvoidTraffic()) {
					avoidRequest.append("traffic,");
				}
				if (request.getOption().isAvoidTunnel()) {
					avoidRequest.append("tunnel,");
				}
				if (request.getOption().isAvoidUnpavedRoad()) {
					avoidRequest.append("unpaved,");
				}
				if (request.getOption().isAvoidUturn()) {
					avoidRequest.append("uturn,");
				}
				if (request.getOption().isAvoidBorder()) {
					avoidRequest.append("border,");
				}

				if (avoidRequest.length() > 0) {
					urlBuilder.append("&avoid=").append(avoidRequest.substring(0, avoidRequest.length() - 1));
				}

				// Same join pattern as the waypoints. The isEmpty checks matter because, on an
				// empty list, deleteCharAt would remove the "=" of the parameter name.
				if (!request.getOption().getTryAvoidTrafficIds().isEmpty()) {
					urlBuilder.append("&avoid_traffic_ids=");
					for (String trafficId : request.getOption().getTryAvoidTrafficIds()) {
						urlBuilder.append(trafficId).append(",");
					}
					urlBuilder.deleteCharAt(urlBuilder.length() - 1);
				}

				if (!request.getOption().getMustAvoidEdgeIds().isEmpty()) {
					urlBuilder.append("&must_avoid_eids=");
					for (String eid : request.getOption().getMustAvoidEdgeIds()) {
						urlBuilder.append(eid).append(",");
					}
					urlBuilder.deleteCharAt(urlBuilder.length() - 1);
				}
				
				if (!request.getOption().getTryAvoidEdgeIds().isEmpty()) {
					urlBuilder.append("&try_avoid_eids=");
					for (String eid : request.getOption().getTryAvoidEdgeIds()) {
						urlBuilder.append(eid).append(",");
					}
					urlBuilder.deleteCharAt(urlBuilder.length() - 1);
				}

				// Preferred edge ids go in the POST body rather than the URL, as one comma-joined
				// string under "preferred_eids", e.g. {"preferred_eids":"11,12"}.
				if (!request.getOption().getPreferredEdgeIds().isEmpty()) {
					StringBuffer preferredEidsString = new StringBuffer();
					for (String eid : request.getOption().getPreferredEdgeIds()) {
						preferredEidsString.append(eid).append(",");
					}

					preferredEidsString.deleteCharAt(preferredEidsString.length() - 1);
					postParams = new JSONObject();
					postParams.put("preferred_eids", preferredEidsString.toString());
				}
			}
			
			// Destination and origin edge ids are written as plain long values, comma-separated.
			if (!request.getDestination().getEdgeIds().isEmpty()) {
				urlBuilder.append("&destinationEdgeIds=");
				for (Long id : request.getDestination().getEdgeIds()) {
					urlBuilder.append(id.longValue()).append(",");
				}
				urlBuilder.deleteCharAt(urlBuilder.length() - 1);
			}
			if (!request.getOrigin().getEdgeIds().isEmpty()) {
				urlBuilder.append("&originEdgeIds=");
				for (Long id : request.getOrigin().getEdgeIds()) {
					urlBuilder.append(id.longValue()).append(",");
				}
				urlBuilder.deleteCharAt(urlBuilder.length() - 1);
			}

			// eta_only is always sent; the detail flags are added only when a full route is
			// requested.
			urlBuilder.append("&eta_only=").append(request.isEtaOnly());
			if (!request.isEtaOnly()) {
				urlBuilder.append("&edge_detail=").append(request.isEdgeDetail());
				urlBuilder.append("&with_traffic_id=").append(request.isWithTrafficId());
				urlBuilder.append("&overview=").append(request.isOverview());
				urlBuilder.append("&deviation_count=").append(request.getDeviationCount());
				urlBuilder.append("&speed_limit=").append(request.isSpeedLimit());
				urlBuilder.append("&lane_info=").append(request.isLaneInfo());
			}

			// user_id is added only when the whole context chain down to the user id is non-null.
			if (request.getContext() != null && request.getContext().getUserContext() != null
					&& request.getContext().getUserContext().getUserId() != null)
				urlBuilder.append("&user_id=").append(request.getContext().getUserContext().getUserId());

			// map_source is omitted when the property is missing or empty.
			String dataSet = getConfig().getProperty("service.map.cloud.map.dataSet");
			if (dataSet != null && !dataSet.isEmpty()) {
				urlBuilder.append("&map_source=").append(dataSet);
			}

			String requestUrl = urlBuilder.toString();
			log(getClass(), LogPriority.debug, "direction url: " + requestUrl);

			HashMap<String, String> headers = new HashMap<String, String>();
			// gzip is always requested, on both GET and POST.
			headers.put("Accept-Encoding", "gzip");
			if (postParams != null) {
				headers.put("content-type", "application/json");
			}

			NetworkResponse networkResponse = null;
			if (postParams == null) {
				networkResponse = HttpNetwork.getInstance().get(requestUrl, headers, request.getContext());
			} else {
				networkResponse = HttpNetwork.getInstance().post(requestUrl, headers, request.getContext(),
						new StringEntity(postParams.toString()));
			}

			// On a non-empty body the HTTP status is not examined: the body is parsed as JSON
			// whatever the status. Only an empty or null body falls back to the network status.
			byte[] responseBytes = networkResponse.data;
			RouteResponse response = new RouteResponse();

			response.setStatus(new ServiceStatus());
			if (responseBytes != null && responseBytes.length > 0) {
				// new String(byte[]) decodes with the platform default charset.
				String jsonString = new String(responseBytes);
				// 将返回值中的NaN替换为0，避免JSON解析异常
				jsonString = jsonString.replaceAll(" NaN,", " 0,");
				JSONObject packet = new JSONObject(jsonString);
				response.fromJSonPacket(packet);
				// responseTime is set only when a body was parsed, while elapsedTime below is set
				// on both paths and also covers the time spent building the response.
				response.setResponseTime(System.currentTimeMillis() - startTime);
				// The route is marked traffic-optimized only because avoidTraffic was requested;
				// nothing in the reply is checked for this.
				if (request.getOption() != null && request.getOption().isAvoidTraffic()) {
					response.setTrafficOptimized(true);
				}
			} else {
				response.getStatus().fromNetworkResponse(networkResponse);
			}

			response.setRequestUrl(requestUrl);
			response.setElapsedTime(System.currentTimeMillis() - startTime);
			return response;
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		} finally {
			
			// Runs on success and on failure, so the cost is logged even when the request throws.
			log(getClass(), LogPriority.debug, "finish directions request to cloud, and cost time is "
					+ (System.currentTimeMillis() - startTime));
		}

	}



	@Override
	public byte[] vectorTileInPB(VectorMapRequest request, boolean onlyCache) throws MapServiceException {
		try {
			String urlPattern = getConfig().getProperty("service.map.cloud.vectorTile.url");
			// Builds the path "/dataSet/region/version/zoom/y/x" and skips empty parts; it is used
			// both as the cache key and, behind the base URL, as the request URL. Example: dataSet
			// "ds", no region, default version, zoom 12, y 1500, x 3400 gives
			// "/ds/current/12/1500/3400".
			StringBuilder urlRequestBuilder = new StringBuilder();

			String dataSet = getConfig().getProperty("service.map.cloud.map.dataSet");
			if (dataSet != null && !dataSet.isEmpty()) {
				urlRequestBuilder.append("/").append(dataSet);
			}
			String region = getConfig().getProperty("service.map.cloud.map.region");
			if (region != null && !region.isEmpty()) {
				urlRequestBuilder.append("/").append(region);
			}
			String version = getConfig().getProperty("service.map.cloud.map.version", "current");
			if (version != null && !version.isEmpty()) {
				urlRequestBuilder.append("/").append(version);
			}

			urlRequestBuilder.append("/").append(request.getZoomLevel());
			// y comes before x in the path.
			urlRequestBuilder.append("/").append(request.getY());
			urlRequestBuilder.append("/").append(request.getX());
			String fileName = urlRequestBuilder.toString();

			urlRequestBuilder.insert(0, urlPattern);
			String requestUrl = urlRequestBuilder.toString();
			// An absent property defaults to "true"; any other value that is not "true", ignoring
			// case, selects single-tile mode.
			boolean isBigTile = Boolean
					.valueOf(getConfig().getProperty("service.map.cloud.vectorTile.isBigTile", Boolean.TRUE.toString()));

			VectorTileResponseInPB response = new VectorTileResponseInPB();
			response.setStatus(new ServiceStatus());
			response.setUrl(requestUrl);
			// The big-tile helper writes its slice into response, and its return value is not
			// used: the result is read from response at the end.
			if (isBigTile) {
				// 如果是大瓦片，用大瓦片的逻辑执行
				vectorTileForBigTile(request, response, onlyCache);
			} else {
				log(getClass(), LogPriority.debug, "vectorTileInPB url: " + requestUrl);
				// 小瓦片

				MapServiceCache mapVectorTileCache = MapServiceManager.getInstance().getMapVectorTileCache();
				if (mapVectorTileCache != null) {
					response.setVectorMapTileData(mapVectorTileCache.get(fileName));
				}
				// In cache-only mode this returns whatever the cache held, which may be null,
				// without touching the network.
				if (onlyCache || response.getVectorMapTileData() != null) {
					// 1,如果完全是cache的方式，直接返回vectorTileData
					// 2,如果是命中缓存的方式，则vectorTileData肯定不为null
					log(getClass(), LogPriority.debug, "vectorTileInPB get from cache ");
					return response.getVectorMapTileData();
				}else{
					// 如果这个vector tile为空则不在发送请求，直接返回空数据
					if(emptyTiles.contains(fileName)){
						return response.getVectorMapTileData();
					}
				}
				NetworkResponse networkResponse = HttpNetwork.getInstance().get(requestUrl, request.getContext(),
						15 * 1000, 1);
				byte[] responseBytes = networkResponse.data;

				// Only a 200 with a body is cached. Both 404 and 403 mark the path as empty for
				// later calls, and any other status leaves the data null.
				if (responseBytes != null && networkResponse.status == HttpStatus.SC_OK) {
					response.setVectorMapTileData(responseBytes);
					if (mapVectorTileCache != null)
						mapVectorTileCache.put(fileName, response.getVectorMapTileData());
				} else if (networkResponse.status == HttpStatus.SC_NOT_FOUND) {// 如果没有瓦片，则将瓦片路径放入空瓦片列表中
					emptyTiles.add(fileName);
				} else if (networkResponse.status == HttpStatus.SC_FORBIDDEN) {
					emptyTiles.add(fileName);
				} else {
					response.getStatus().fromNetworkResponse(networkResponse);
				}
			}
			return response.getVectorMapTileData();
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		}

	}

	@Override
	public TrafficResponse trafficIdsRequest(TrafficIdsRequest request) throws MapServiceException {
		long startTime = System.currentTimeMillis();
		try {
			log(getClass(), LogPriority.debug, "start trafficTileByIds request to cloud.");

			StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.map.cloud.trafficId.url"));
			urlBuilder.append("/json");

			urlBuilder.append("?");

			urlBuilder.append("map_source=").append(getConfig().getProperty("service.map.cloud.map.dataSet"));
			urlBuilder.append("&authorized_region=").append(getConfig().getProperty("service.map.cloud.traffic.region"));
			urlBuilder.append("&traffic_source=").append(getConfig().getProperty("service.map.cloud.traffic.dataSet"));
			urlBuilder.append("&type=").append("flow,incident,equipment");

			// The time has minute precision, so calls made within the same UTC minute send
			// identical URLs.
			urlBuilder.append("&time=").append(getTimeString());

			String requestUrl = urlBuilder.toString();
			log(getClass(), LogPriority.debug, "trafficTileByIds url: " + requestUrl);
			StringBuilder trafficIdsBuilder = new StringBuilder("");
			if (request.getTrafficIds() != null)
				for (int i = 0; i < request.getTrafficIds().size(); i++) {
					// The comma goes before every id except the first, so there is no trailing
					// separator to remove.
					if (i != 0)
						trafficIdsBuilder.append(",");
					trafficIdsBuilder.append(request.getTrafficIds().get(i));
				}

			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("content-type", "text/plain");

			ByteArrayEntity entity = new ByteArrayEntity(trafficIdsBuilder.toString().getBytes("utf-8"));
			NetworkResponse networkResponse = HttpNetwork.getInstance().post(requestUrl, headers, request.getContext(), entity);

			byte[] responseBytes = networkResponse.data;
			TrafficResponse response = new TrafficResponse();

			response.setStatus(new ServiceStatus());
			// As in directions, a non-empty body is parsed regardless of HTTP status.
			if (responseBytes != null && responseBytes.length > 0) {
				String jsonString = new String(responseBytes);
				JSONObject packet = new JSONObject(jsonString);
				response.fromJSonPacket(packet);
			} else {
				response.getStatus().fromNetworkResponse(networkResponse);
			}
			return response;
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		} finally {
			log(getClass(), LogPriority.debug, "finish trafficTileByIds request to cloud, and cost time is "
					+ (System.currentTimeMillis() - startTime));
		}
	}


	@Override
	public byte[] trafficTileRequestInPB(TrafficTileRequest request) throws MapServiceException {
		long startTime = System.currentTimeMillis();
		try {
			log(getClass(), LogPriority.debug, "start trafficTileRequest request to cloud.");

			StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.map.cloud.trafficTile.url"));
			urlBuilder.append("/protobuf");

			urlBuilder.append("?tile_id=").append(request.getTileId().getXIndex());
			urlBuilder.append("-").append(request.getTileId().getYIndex());
			urlBuilder.append("-").append(request.getTileId().getZIndex());

			urlBuilder.append("&map_source=").append(getConfig().getProperty("service.map.cloud.map.dataSet"));

			{
				String version = getConfig().getProperty("service.map.cloud.map.version", "current");
				if (version != null && !version.isEmpty()) {
					urlBuilder.append("&map_version=").append(version);
				}
			}

			urlBuilder.append("&authorized_region=").append(getConfig().getProperty("service.map.cloud.traffic.region"));

			urlBuilder.append("&traffic_source=").append(getConfig().getProperty("service.map.cloud.traffic.dataSet"));

			urlBuilder.append("&type=").append("flow,incident,equipment");

			// locale is sent only when the property is non-empty.
			String local = getConfig().getProperty("service.map.cloud.traffic.locale");
			if (local != null && local.length() > 0)
				urlBuilder.append("&locale=").append(local);

			urlBuilder.append("&time=").append(getTimeString());


			String requestUrl = urlBuilder.toString();
			log(getClass(), LogPriority.debug, "trafficTileRequest url: " + requestUrl);

			NetworkResponse networkResponse = HttpNetwork.getInstance().get(requestUrl, request.getContext(), 15 * 1000, 1);

			byte[] responseBytes = networkResponse.data;
			TrafficTileResponseInPB response = new TrafficTileResponseInPB();
			response.setStatus(new ServiceStatus());
			if (responseBytes != null && responseBytes.length > 0)
				response.setTrafficTileData(responseBytes);
			else
				response.getStatus().fromNetworkResponse(networkResponse);
			return response.getTrafficTileData();
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		} finally {
			log(getClass(), LogPriority.debug, "finish trafficTileRequest request to cloud, and cost time is "
					+ (System.currentTimeMillis() - startTime));
		}
	}

	@Override
	public ReportIncidentResponse reportIncident(ReportIncidentRequest request) throws MapServiceException {
		long startTime = System.currentTimeMillis();
		try {
			log(getClass(), LogPriority.debug, "start reportIncident request to cloud.");

			StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.map.cloud.reportTraffic.url"));
			urlBuilder.append("/json");

			String requestUrl = urlBuilder.toString();

			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("content-type", "application/json");


			String dataSet = getConfig().getProperty("service.map.cloud.map.dataSet");
			if (dataSet != null && !dataSet.isEmpty()) {
				request.setDataSet(dataSet);
			}

			// The body is encoded as UTF-8 explicitly, matching the JSON content type.
			StringEntity stringEntity = new StringEntity(request.toJsonPacket().toString(), "UTF-8");
			log(getClass(), LogPriority.debug, "reportIncident url: " + requestUrl);
			// This post overload takes no request context, unlike the other calls in this class.
			NetworkResponse networkResponse = HttpNetwork.getInstance().post(requestUrl, headers, stringEntity);
			byte[] responseBytes = networkResponse.data;
			ReportIncidentResponse response = new ReportIncidentResponse();

			response.setStatus(new ServiceStatus());
			if (responseBytes != null && responseBytes.length > 0) {
				String jsonString = new String(responseBytes);
				JSONObject packet = new JSONObject(jsonString);
				response.fromJSonPacket(packet);
			} else {
				response.getStatus().fromNetworkResponse(networkResponse);
			}
			return response;
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		} finally {
			log(getClass(), LogPriority.debug, "finish reportIncident request to cloud, and cost time is "
					+ (System.currentTimeMillis() - startTime));
		}

	}

	/**
	 * The 'Z' is a quoted literal, so the formatter is set to UTC to match it. It has minute
	 * precision only. A new formatter is built per call because
	 * SimpleDateFormat is not thread-safe.
	 */
	private String getTimeString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Seconds are dropped, not rounded: a current time of 14:05:59 UTC is formatted as 14:05.
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	private List<String> emptyBuildingBlock = new ArrayList<String>();

	/**
	 * The requested tile lies inside a big tile that covers 2^power by 2^power tiles. That whole
	 * big tile is fetched or read from the cache under its own path, and the requested tile's
	 * bytes are then copied out using offsets from MapServiceUtil. It returns null when the tile's
	 * block is not found, but the caller reads only the data stored in response.
	 */
	private VectorTileResponseInPB vectorTileForBigTile(VectorMapRequest request, VectorTileResponseInPB response, boolean onlyCache)
			throws Exception {
		// 获取大瓦片的元信息
		bigTileConfig = getBigTileConfig();

		// A null config means the config reply was empty; response is left without data, so
		// vectorTileInPB returns null. Fetch failures arrive as MapServiceException and are
		// wrapped again by the caller.
		if (bigTileConfig == null) {
			log(getClass(), LogPriority.debug, "bigTileConfig is null.");
			return response;
		}

		// 获取大瓦片索引及block索引
		int power = bigTileConfig.getZoomlevel(request.getZoomLevel()).getPower();

		// power is read from the config's zoomlevel entry at the index equal to the zoom level.
		// With power 2 the width is 4, so tile y 1500, x 3401 falls in big tile y 375, x 850 by
		// integer division.
		int bigmapsPowerWidth = (int) Math.pow(2, power);

		int bigTileY = request.getY() / bigmapsPowerWidth;
		int bigTileX = request.getX() / bigmapsPowerWidth;

		// The path layout matches single tiles, but with big-tile indices, so the cache key names
		// the whole big tile.
		String urlPattern = getConfig().getProperty("service.map.cloud.vectorTile.url");
		StringBuilder urlRequestBuilder = new StringBuilder();

		String dataSet = getConfig().getProperty("service.map.cloud.map.dataSet");
		if (dataSet != null && !dataSet.isEmpty()) {
			urlRequestBuilder.append("/").append(dataSet);
		}
		String region = getConfig().getProperty("service.map.cloud.map.region");
		if (region != null && !region.isEmpty()) {
			urlRequestBuilder.append("/").append(region);
		}
		String version = getConfig().getProperty("service.map.cloud.map.version", "current");
		if (version != null && !version.isEmpty()) {
			urlRequestBuilder.append("/").append(version);
		}

		urlRequestBuilder.append("/").append(request.getZoomLevel());
		urlRequestBuilder.append("/").append(bigTileY);
		urlRequestBuilder.append("/").append(bigTileX);
		String fileName = urlRequestBuilder.toString();

		urlRequestBuilder.insert(0, urlPattern);


		String requestUrl = urlRequestBuilder.toString();
		log(getClass(), LogPriority.debug, "vectorTileForBigTile url: " + requestUrl);

		byte[] bigTileData = null;
		MapServiceCache mapVectorTileCache = MapServiceManager.getInstance().getMapVectorTileCache();
		if (mapVectorTileCache != null)
			bigTileData = mapVectorTileCache.get(fileName);

		// A cache-only miss skips the network and leaves bigTileData null, which the check below
		// turns into an empty response.
		if (onlyCache || bigTileData != null) {

			log(getClass(), LogPriority.debug, "get tile from cache...");
		} else {
			NetworkResponse networkResponse = HttpNetwork.getInstance().get(requestUrl, request.getContext(), 15 * 1000, 1);
			bigTileData = networkResponse.data;

			// On failure the status is recorded and nothing is cached, so the next call tries the
			// network again.
			if (bigTileData == null || networkResponse.status != HttpStatus.SC_OK) {
				response.getStatus().fromNetworkResponse(networkResponse);
				return response;
			}
			// Only a 200 response is cached and sliced below.
			if (mapVectorTileCache != null && networkResponse.status == HttpStatus.SC_OK)
				mapVectorTileCache.put(fileName, bigTileData);
		}
		if (bigTileData == null) {
			return response;
		}
		// * binds tighter than <<, so this is 1 << (power * 2): power 2 gives 16 blocks, a 4 by 4
		// grid.
		int maxIndex = 1 << power * 2;// 块数
		int pos = MapServiceUtil.getIndexInTile(request.getX(), request.getY(), power);
		int blockBeginIndex = MapServiceUtil.getBeginPosInTile(bigTileData, pos);// 子瓦片块的起始位置
		// A negative start means the block is not found; the response keeps no data, so the caller
		// returns null.
		if (blockBeginIndex < 0) {
			return null;
		}
		int endIndex = MapServiceUtil.getEndPosInTile(bigTileData, pos, maxIndex);// 块的结束位置
		// The slice runs from the block's start up to its end offset and is copied into its own
		// array, so the cached big tile is not handed out.
		int blockLength = endIndex - blockBeginIndex;
		byte[] splitData = new byte[blockLength];
		System.arraycopy(bigTileData, blockBeginIndex, splitData, 0, blockLength);
		response.setVectorMapTileData(splitData);
		return response;
	}

	/**
	 * synchronized, with the null check inside the lock, so threads that miss at the same time
	 * fetch the config only once. An empty reply returns null and leaves the field unset, so the
	 * next call tries again; a parse failure is wrapped in MapServiceException.
	 */
	private synchronized VectorProtoc.BigTileConfig getBigTileConfig() throws MapServiceException {

		long startTime = System.currentTimeMillis();
		try {
			log(getClass(), LogPriority.debug, "start getBigTileConfig request to cloud.");

			if (bigTileConfig != null) {
				log(getClass(), LogPriority.debug, "getBigTileConfig from cache.");
				return bigTileConfig;
			}

			// The config path follows the same dataSet/region/version prefix as the tiles, ending
			// in "/BigTileConfig".
			StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.map.cloud.vectorTile.url"));
			String dataSet = getConfig().getProperty("service.map.cloud.map.dataSet");
			if (dataSet != null && !dataSet.isEmpty()) {
				urlBuilder.append("/").append(dataSet);
			}
			String region = getConfig().getProperty("service.map.cloud.map.region");
			if (region != null && !region.isEmpty()) {
				urlBuilder.append("/").append(region);
			}
			String version = getConfig().getProperty("service.map.cloud.map.version", "current");
			if (version != null && !version.isEmpty()) {
				urlBuilder.append("/").append(version);
			}
			urlBuilder.append("/BigTileConfig");
			String requestUrl = urlBuilder.toString();
			log(getClass(), LogPriority.debug, "getBigTileConfig url: " + requestUrl);
			// This call passes only the URL, with no context or headers.
			byte[] bigTileConfigData = HttpNetwork.getInstance().get(requestUrl).data;
			if (bigTileConfigData != null && bigTileConfigData.length > 0) {
				bigTileConfig = VectorProtoc.BigTileConfig.parseFrom(bigTileConfigData);
				log(getClass(), LogPriority.debug, "bigTileConfig: " + bigTileConfig.toString());
				return bigTileConfig;
			}
			return null;
		} catch (Throwable throwable) {
			throw new MapServiceException(throwable);
		} finally {
			log(getClass(), LogPriority.debug, "finish getBigTileConfig request to cloud, and cost time is "
					+ (System.currentTimeMillis() - startTime));
		}

	}

}
