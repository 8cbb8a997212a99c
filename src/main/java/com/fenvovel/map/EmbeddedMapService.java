/*
 * Serves routes and vector map tiles from a native on-device map engine reached through
 * EmbeddedMapJNI. For directions, the request VO is converted into a DirectionsProtoc request and
 * serialized to bytes for the native call. The returned bytes are parsed back into Route VOs
 * carrying segments, edges, lane info, warnings and paths. Both directions and vectorTileInPB call
 * init first; init reads the configured paths and sets isInitialized from the native result.
 * Traffic tiles, traffic ids and incident reports are not offered and throw. Any failure during a
 * request is rethrown as MapServiceException, and the elapsed time is logged at debug level.
 */
package com.fenvovel.map;

import com.fenvovel.app.android.jni.EmbeddedMapJNI;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.BaseServiceResponse;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.map.proto.VectorProtoc;
import com.fenvovel.map.proto.v4.DirectionsProtoc;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceRoadType;
import com.fenvovel.map.vo.HighlightedLane;
import com.fenvovel.map.vo.LaneInfo;
import com.fenvovel.map.vo.LanePattern;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Name;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.ReportIncidentRequest;
import com.fenvovel.map.vo.ReportIncidentResponse;
import com.fenvovel.map.vo.RoadType;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.SegementRoadName;
import com.fenvovel.map.vo.SignPost;
import com.fenvovel.map.vo.TrafficIdsRequest;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.map.vo.TrafficTileRequest;
import com.fenvovel.map.vo.TurnInfo;
import com.fenvovel.map.vo.VectorMapRequest;
import com.fenvovel.map.vo.VectorTileResponseInPB;
import com.fenvovel.proto.common.Address;
import com.fenvovel.proto.common.Country;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.Street;

import java.util.ArrayList;
import java.util.List;

final class EmbeddedMapService extends AbstractMapService {

	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach the single instance.
	 */
	private static final EmbeddedMapService instance = new EmbeddedMapService();

	/** indicates if embedded map service has been initialized */
	private boolean isInitialized;

	private EmbeddedMapService() {

	}

	public static EmbeddedMapService getInstance() {
		return instance;
	}

	/**
	 * Synchronized on the instance, so route requests run one at a time through the native engine;
	 * init uses the same monitor.
	 */
	@Override
	public synchronized RouteResponse directions(RouteRequest request) throws MapServiceException {
		long ts = System.currentTimeMillis();
		RouteResponse res = null;
		try {
			// Must run before any native call; if an earlier initialization failed, this retries
			// it.
			init();

			// convert from VO to PB
			DirectionsProtoc.RouteRequest.Builder directionRequestBuilder = DirectionsProtoc.RouteRequest.newBuilder();

			// FASTEST is the fallback for any style that no case below matches.
			DirectionsProtoc.RouteStyle style = DirectionsProtoc.RouteStyle.FASTEST;
			switch (request.getStyle()) {
			case ECO:
				style = DirectionsProtoc.RouteStyle.ECO;
				break;
			case Fastest:
				style = DirectionsProtoc.RouteStyle.FASTEST;
				break;
			case Pedestrian:
				style = DirectionsProtoc.RouteStyle.PEDESTRIAN;
				break;
			case Shortest:
				style = DirectionsProtoc.RouteStyle.SHORTEST;
				break;
			}

			directionRequestBuilder.setStyle(style);
			directionRequestBuilder.setOrigin(toProtoLocation(request.getOrigin()));
			directionRequestBuilder.setDestination(toProtoLocation(request.getDestination()));
			directionRequestBuilder.setHeading(request.getHeading());
			directionRequestBuilder.setSpeedInMps(request.getSpeedInMps());
			directionRequestBuilder.setMaxRouteNumber(request.getMaxRouteNumber());

			DirectionsProtoc.OutputOption.Builder outputOptions = DirectionsProtoc.OutputOption.newBuilder();
			outputOptions.setEtaOnly(request.isEtaOnly());
			outputOptions.setTrafficId(request.isWithTrafficId());
			outputOptions.setEdgeDetail(request.isEdgeDetail());
			outputOptions.setOverview(request.isOverview());
			directionRequestBuilder.setOutputOption(outputOptions);

			// Route options are copied only when present; without them the proto option field
			// stays unset.
			if (request.getOption() != null) {
				DirectionsProtoc.RouteOption.Builder optionBuilder = DirectionsProtoc.RouteOption.newBuilder();
				optionBuilder.setAvoidCarTrain(request.getOption().isAvoidCarTrain());
				optionBuilder.setAvoidFerry(request.getOption().isAvoidFerry());
				optionBuilder.setAvoidHighway(request.getOption().isAvoidHighway());
				optionBuilder.setAvoidHovLane(request.getOption().isAvoidHOVLane());
				optionBuilder.setAvoidTraffic(request.getOption().isAvoidTraffic());
				optionBuilder.setAvoidTunnel(request.getOption().isAvoidTunnel());
				optionBuilder.setAvoidTollRoad(request.getOption().isAvoidTollRoad());
				optionBuilder.setAvoidUnpavedRoad(request.getOption().isAvoidUnpavedRoad());
				optionBuilder.setAvoidUturn(request.getOption().isAvoidUturn());

				// The emptiness checks only skip empty loops; each id is copied as a string into
				// the matching proto list.
				if (!request.getOption().getMustAvoidEdgeIds().isEmpty()) {
					for (String id : request.getOption().getMustAvoidEdgeIds()) {
						optionBuilder.addMustAvoidEdgeId(String.valueOf(id));
					}
				}

				if (!request.getOption().getPreferredEdgeIds().isEmpty()) {
					for (String id : request.getOption().getPreferredEdgeIds()) {
						optionBuilder.addPreferredEdgeId(String.valueOf(id));
					}
				}

				// The VO's try-avoid traffic ids fill the proto's avoid-traffic-id list.
				if (!request.getOption().getTryAvoidTrafficIds().isEmpty()) {
					for (String id : request.getOption().getTryAvoidTrafficIds()) {
						optionBuilder.addAvoidTrafficId(id);
					}
				}

				if (!request.getOption().getTryAvoidEdgeIds().isEmpty()) {
					for (String id : request.getOption().getTryAvoidEdgeIds()) {
						optionBuilder.addTryAvoidEdgeId(String.valueOf(id));
					}
				}

				directionRequestBuilder.setOption(optionBuilder);
			}

			// construct way points
			for (Location location : request.getWayPoints()) {
				// Waypoints are appended in the order the request lists them.
				directionRequestBuilder.addWaypoint(toProtoLocation(location));
			}

			// call embedded map service
			byte[] bytes = EmbeddedMapJNI.Directions(directionRequestBuilder.build().toByteArray());
			// The response is tagged as embedded so callers such as the hybrid service can tell
			// which source answered.
			res = new RouteResponse();
			res.setResponseSource(BaseServiceResponse.ResponseSource.embedded);
			ServiceStatus status = new ServiceStatus();

			// A null result from the native engine means no route was computed; RouteNotFound is
			// returned without a response time, though the finally block still logs.
			if (bytes == null) {
				status.setStatusCode(MapServiceStatus.RouteNotFound.value());
				res.setStatus(status);
				return res;
			}

			// parse response
			DirectionsProtoc.RouteResponse directionResponse = DirectionsProtoc.RouteResponse.parseFrom(bytes);

			// Zero routes gives RouteNotFound with an empty route list, which the hybrid service
			// treats as a reason to fall back.
			if (directionResponse.getRouteCount() > 0) {
				for (int i = 0; i < directionResponse.getRouteCount(); i++) {
					DirectionsProtoc.Route route = directionResponse.getRoute(i);
					// construct route VO
					com.fenvovel.map.vo.Route routeVO = new com.fenvovel.map.vo.Route();
					routeVO.setRouteInfo(fromProtoRouteInfo(route.getRouteInfo()));

					// add segment
					List<DirectionsProtoc.GuidanceSegment> segments = route.getSegmentList();
					// The counter restarts at zero for each route. It numbers the segments and
					// also serves as the routeId argument that seeds edge ids, so segment 2 gives
					// its edges ids from 20000 upward.
					int id = 0;
					for (DirectionsProtoc.GuidanceSegment s : segments) {
						com.fenvovel.map.vo.GuidanceSegment segment = fromProtoRouteInfo(s, id);
						// Post-increment: the segment gets the current value, then the counter
						// advances for the next segment.
						segment.setId(id++);
						routeVO.getSegments().add(segment);
					}

					// add path
					if (route.getPathCount() > 0) {
						// Each proto path becomes a Path that refers to this route's segments by
						// index.
						for (DirectionsProtoc.Path path : route.getPathList()) {
							routeVO.addPath(fromProtoRouteInfo(path, routeVO));
						}
					} else {
						// no path in the response, build one covering all segments
						Path pathObj = new Path(routeVO);
						// The fallback path lists every segment index in order, e.g. a route with
						// 3 segments gets a path of 0, 1, 2.
						for (int index = 0; index < routeVO.getSegments().size(); index++) {
							pathObj.addGuidanceSegmentIndex(index);
						}
						routeVO.addPath(pathObj);
					}

					res.addRoute(routeVO);
				}

				// Ok is set only after every route has been converted; a failure midway leaves the
				// status unset and goes to the catch.
				status.setStatusCode(MapServiceStatus.Ok.value());

			} else {
				status.setStatusCode(MapServiceStatus.RouteNotFound.value());
			}

			res.setStatus(status);

			// calculate response time
			res.setResponseTime(System.currentTimeMillis() - ts);
		} catch (Throwable e) {
			// Every Throwable, including protobuf parse errors and runtime errors from conversion,
			// is wrapped, so callers see only MapServiceException.
			throw new MapServiceException(e);
		} finally {
			// Runs on success, on the early RouteNotFound return and on failure alike.
			log(this.getClass(), LogEnum.LogPriority.debug,
					"finish direction request to embedded, and cost time is " + (System.currentTimeMillis() - ts));
		}

		return res;
	}

	@Override
	public byte[] trafficTileRequestInPB(TrafficTileRequest trafficTileRequest) throws MapServiceException {
		throw new MapServiceException("Don't support trafficTileRequestInPB() at EmbeddedMapService");
	}

	@Override
	public TrafficResponse trafficIdsRequest(TrafficIdsRequest trafficIdsRequest) throws MapServiceException {
		throw new MapServiceException("Don't support trafficTileByIds() at EmbeddedMapService");
	}

	@Override
	public ReportIncidentResponse reportIncident(ReportIncidentRequest reportIncidentRequest)
			throws MapServiceException {
		throw new MapServiceException("Don't support reportIncident() at EmbeddedMapService");
	}

	@Override
	public byte[] vectorTileInPB(VectorMapRequest request, boolean isBlocker) throws MapServiceException {

		// Blocker requests get null at once, without init or any native call.
		if (isBlocker)
			return null;
		long ts = System.currentTimeMillis();
		byte[] vectorMapTileData = null;
		try {
			init();

			// The tile is addressed by its x, y and zoom level.
			byte[] bytes = EmbeddedMapJNI.VectorTile(request.getX(), request.getY(), request.getZoomLevel());

			VectorTileResponseInPB response = new VectorTileResponseInPB();
			ServiceStatus status = new ServiceStatus();
			if (bytes == null)
				status.setStatusCode(MapServiceStatus.NoContent.value());
			else {
				status.setStatusCode(MapServiceStatus.Ok.value());
				response.setVectorMapTileData(bytes);
				// The tile is read back from the response as a VectorMapTile to check whether it
				// holds any features.
				VectorProtoc.VectorMapTile vectorMapTile = response.getVectorMapTile();
				// A tile counts as content only if at least one of its four feature lists is
				// non-empty; otherwise the status becomes NoContent and the data is cleared.
				if (vectorMapTile != null && (vectorMapTile.getAfCount() != 0 || vectorMapTile.getLfCount() != 0
						|| vectorMapTile.getPfCount() != 0 || vectorMapTile.getRfCount() != 0)) {
					status.setStatusCode(MapServiceStatus.Ok.value());
					// The data is replaced with the tile re-serialized from the parsed message.
					response.setVectorMapTileData(vectorMapTile.toByteArray());
				} else {
					status.setStatusCode(MapServiceStatus.NoContent.value());
					response.setVectorMapTileData(null);
				}
			}
			response.setStatus(status);
			// Only the bytes reach the caller; the status is dropped, so null stands for both a
			// missing tile and an empty one.
			vectorMapTileData = response.getVectorMapTileData();

		} catch (Throwable e) {
			throw new MapServiceException(e);
		} finally {
			log(this.getClass(), LogEnum.LogPriority.debug, "finish vectorTileBatchRequest request to embedded, and cost time is "
					+ (System.currentTimeMillis() - ts));
		}

		return vectorMapTileData;
	}

	/**
	 * isInitialized becomes true only when the native Initialize returns true. Until then, every
	 * request re-reads both properties, logs them and calls Initialize again.
	 */
	private synchronized void init() {
		if (isInitialized) {
			return;
		}

		String configPath = getConfig().getProperty("service.map.embedded.configPath");
		String dataPath = getConfig().getProperty("service.map.embedded.dataPath");
		log(this.getClass(), LogEnum.LogPriority.info, "config path: " + configPath);
		log(this.getClass(), LogEnum.LogPriority.info, "data path: " + dataPath);
		isInitialized = EmbeddedMapJNI.Initialize(configPath, dataPath);
	}

	/**
	 * Copies the proto path's segment indexes in order into a Path bound to the given route.
	 */
	private com.fenvovel.map.vo.Path fromProtoRouteInfo(DirectionsProtoc.Path path, Route route) {
		com.fenvovel.map.vo.Path pathObj = new com.fenvovel.map.vo.Path(route);
		for (Integer index : path.getSegmentIndexList()) {
			pathObj.addGuidanceSegmentIndex(index);
		}
		return pathObj;
	}

	/**
	 * Builds one guidance segment: length, language and driving side, then turn info, road names,
	 * sign post and turn type, then edges, lane info and warnings. The routeId argument only seeds
	 * the edge ids.
	 */
	private com.fenvovel.map.vo.GuidanceSegment fromProtoRouteInfo(DirectionsProtoc.GuidanceSegment segment, int routeId) {
		com.fenvovel.map.vo.GuidanceSegment seg = new com.fenvovel.map.vo.GuidanceSegment();
		seg.setLanguage(segment.getLanguage());
		seg.setLeftSideDrive(segment.getIsLeftSideDrive());
		seg.setLengthInMeter(segment.getLengthInMeter());

		if (segment.getTurnInfo() != null) {
			TurnInfo turnInfo = new TurnInfo();
			// Road types are matched by their proto enum number, not by name.
			turnInfo.setFromRoadtype(GuidanceRoadType.valueOf(segment.getTurnInfo().getFromRoadtype().getNumber()));
			turnInfo.setToRoadtype(GuidanceRoadType.valueOf(segment.getTurnInfo().getToRoadtype().getNumber()));
			turnInfo.setNthTurn(segment.getTurnInfo().getNthTurn());
			turnInfo.setNthTurnDistances(segment.getTurnInfo().getNthTurnDistancesList());
			turnInfo.setRadiusInMeter(segment.getTurnInfo().getRadiusInMeter());
			turnInfo.setTargetNumber(segment.getTurnInfo().getTargetNumber());
			seg.setTurnInfo(turnInfo);
		}

		if (segment.getRoadName() != null) {
			SegementRoadName segementRoadName = new SegementRoadName();
			// Alternate names, official names and route numbers each go through generateNameList,
			// so missing name parts arrive as empty strings.
			segementRoadName.addAllAlternateNames(generateNameList(segment.getRoadName().getAlternateNameList()));
			segementRoadName.addAllOfficialNames(generateNameList(segment.getRoadName().getOfficialNameList()));
			segementRoadName.addAllRouteNumbers(generateNameList(segment.getRoadName().getRouteNumberList()));

			seg.setSegementRoadName(segementRoadName);
		}

		if (segment.getSignPost() != null) {
			SignPost signPost = new SignPost();

			Name exitLabel = new Name();
			exitLabel.setText(segment.getSignPost().getExitLabel().getText());
			exitLabel.setPhoneme(segment.getSignPost().getExitLabel().getPhoneme());
			signPost.setExitLabel(exitLabel);

			// Place names are copied in their proto order, each with its text and phoneme.
			for (int index = 0; index < segment.getSignPost().getPlaceNameCount(); index++) {
				Name placeName = new Name();
				placeName.setText(segment.getSignPost().getPlaceName(index).getText());
				placeName.setPhoneme(segment.getSignPost().getPlaceName(index).getPhoneme());
				signPost.addPlaceName(placeName);
			}

			signPost.addAllRoadNames(generateNameList(segment.getSignPost().getRouteNumberList()));

			seg.setSignPost(signPost);
		}

		// logically generate turn type
		seg.setTurnType(seg.generateTurnType(DirectionsProtoc.TurnType.valueOf(segment.getTurnType().name()),
				seg.getTurnInfo().getFromRoadtype(), seg.getTurnInfo().getToRoadtype()));

		// Edge id is routeId times 10000 plus the edge's position, e.g. routeId 3 and position 7
		// give 30007; ids stay distinct only while a segment has fewer than 10000 edges.
		int index = 0;
		// add edge
		for (DirectionsProtoc.Edge edge : segment.getEdgeList()) {
			com.fenvovel.map.vo.Edge edgeObj = fromProtoRouteInfo(edge);
			edgeObj.setId(routeId * 10000 + index);
			seg.addEdge(edgeObj);
			index++;
		}

		// add lane info
		for (com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo laneInfo : segment.getLaneInfoList()) {
			seg.addLaneInfo(fromProtoLaneInfo(laneInfo));
		}

		// add warning
		for (DirectionsProtoc.Warning warning : segment.getWarningList()) {
			// Warnings are matched by ordinal position, so the VO Warning enum must declare its
			// constants in the same order as the proto Warning enum.
			seg.addWarning(com.fenvovel.map.vo.Warning.values()[warning.ordinal()]);
		}

		return seg;
	}

	/**
	 * Each proto road name becomes a RoadName with a name and a short name. A missing part becomes
	 * a Name with empty text and phoneme rather than null, and an empty input list gives an empty
	 * list.
	 */
	private List<com.fenvovel.map.vo.RoadName> generateNameList(
			List<com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName> protoRoadNameList) {
		List<com.fenvovel.map.vo.RoadName> list = new ArrayList<com.fenvovel.map.vo.RoadName>();
		for (com.fenvovel.map.proto.v4.DirectionsProtoc.RoadName roadName : protoRoadNameList) {
			com.fenvovel.map.vo.RoadName object = new com.fenvovel.map.vo.RoadName();
			com.fenvovel.map.vo.Name name = new com.fenvovel.map.vo.Name();
			name.setText(roadName.hasName() ? roadName.getName().getText() : "");
			name.setPhoneme(roadName.hasName() ? roadName.getName().getPhoneme() : "");
			com.fenvovel.map.vo.Name shortName = new com.fenvovel.map.vo.Name();
			shortName.setText(roadName.hasShortName() ? roadName.getShortName().getText() : "");
			shortName.setPhoneme(roadName.hasShortName() ? roadName.getShortName().getPhoneme() : "");
			object.setName(name);
			object.setShortName(shortName);
			list.add(object);
		}

		return list;
	}

	/**
	 * Converts one proto edge; length and speed limit are cast to int, dropping any fractional
	 * part.
	 */
	private Edge fromProtoRouteInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.Edge edge) {
		Edge e = new Edge();
		e.setLengthInMeter((int) edge.getLengthInMeter());
		for (String id : edge.getMapEdgeIdList()) {
			try {
				// An id for which addMapEdgeId throws NumberFormatException is logged and skipped,
				// so one bad id does not fail the whole route.
				e.addMapEdgeId(id);
			} catch (NumberFormatException nfe) {
				log(this.getClass(), LogEnum.LogPriority.error, "edge id invalid");
			}
		}

		// decode edge shape
		e.setShapePoints(com.fenvovel.map.vo.Edge.decodePolyline(edge.getEncodedPolyline()));
		e.setSpeedLimitInKPH((int) edge.getSpeedLimitInKph());
		e.setTrafficId(edge.getTrafficId());
		e.setTravelSpeedInMps(edge.getTravelSpeedInMps());
		// A null road type maps to RT_UNKNOWN; otherwise the proto enum number selects the
		// RoadType.
		e.setRoadType((edge.getRoadType()) == null ? RoadType.RT_UNKNOWN : RoadType.valueOf(edge.getRoadType().getNumber()));
		e.setTurnCostInSecond(edge.getTurnCostInSecond());
		return e;
	}

	private LaneInfo fromProtoLaneInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.LaneInfo laneInfo) {
		LaneInfo li = new LaneInfo();
		// Highlight and pattern are matched by their proto enum numbers.
		li.setHighlightedLane(HighlightedLane.valueOf(laneInfo.getHighlight().getNumber()));
		li.setLanePattern(LanePattern.valueOf(laneInfo.getPattern().getNumber()));
		li.setPreferredHighlightedLane(laneInfo.getPreferred());
		return li;
	}

	/**
	 * Copies the route's overview, summary, traffic delay, distance and travel time.
	 */
	private RouteInfo fromProtoRouteInfo(com.fenvovel.map.proto.v4.DirectionsProtoc.RouteInfo routeInfo) {
		RouteInfo ri = new RouteInfo();

		ri.setOverview(routeInfo.getOverview());
		ri.setSummary(routeInfo.getSummary());

		ri.setTrafficDelayInSeconds(routeInfo.getTrafficDelayInSecond());
		ri.setTravelDistanceInMeters(routeInfo.getTravelDistInMeter());
		ri.setTravelTimeInSeconds(routeInfo.getTravelTimeInSecond());

		return ri;
	}

	/**
	 * Latitude and longitude are always copied, so from and its LatLon must be non-null; the
	 * address is added only when present.
	 */
	private com.fenvovel.map.proto.v4.DirectionsProtoc.Location toProtoLocation(Location from) {
		com.fenvovel.map.proto.v4.DirectionsProtoc.Location.Builder builder = com.fenvovel.map.proto.v4.DirectionsProtoc.Location.newBuilder();

		LatLon.Builder latLonBuilder = LatLon.newBuilder();
		latLonBuilder.setLat(from.getLatLon().getLat());
		latLonBuilder.setLon(from.getLatLon().getLon());

		builder.setLatLon(latLonBuilder);
		if (from.getAddress() != null) {
			builder.setAddress(toProtoAddress(from.getAddress()));
		}

		return builder.build();
	}

	/**
	 * Each optional string or street part is set only when non-null, which keeps nulls out of the
	 * protobuf builder.
	 */
	private Address toProtoAddress(com.fenvovel.foundation.vo.Address address) {
		Address.Builder builder = Address.newBuilder();

		if (address.getCity() != null)
			builder.setCity(address.getCity());

		// The country's value is looked up in the proto Country enum; a null result falls back to
		// US, and address.getCountry() must be non-null.
		Country country = Country.valueOf(address.getCountry().value());
		if (country == null)
			country = Country.US;
		builder.setCountry(country);

		if (address.getCrossStreet() != null)
			builder.setCrossStreet(toProtoStreet(address.getCrossStreet()));

		if (address.getFormattedAddress() != null) {
			builder.setFormattedAddress(address.getFormattedAddress());
		}

		if (address.getHouseNumber() != null) {
			builder.setHouseNumber(address.getHouseNumber());
		}

		if (address.getLocality() != null) {
			builder.setLocality(address.getLocality());
		}

		if (address.getPostalCode() != null) {
			builder.setPostalCode(address.getPostalCode());
		}

		if (address.getState() != null) {
			builder.setState(address.getState());
		}

		if (address.getSuite() != null) {
			builder.setSuite(address.getSuite());
		}

		if (address.getStreet() != null) {
			builder.setStreet(toProtoStreet(address.getStreet()));
		}

		if (address.getSubStreet() != null) {
			builder.setSubStreet(address.getSubStreet());
		}

		if (address.getSubLocality() != null) {
			builder.setSubLocality(address.getSubLocality());
		}
		return builder.build();
	}

	/**
	 * Copies only the non-null street parts; dirs are appended as a whole list.
	 */
	private Street toProtoStreet(com.fenvovel.foundation.vo.Street street) {
		Street.Builder builder = Street.newBuilder();
		if (street.getBody() != null) {
			builder.setBody(street.getBody());
		}

		if (street.getFormattedName() != null) {
			builder.setFormattedName(street.getFormattedName());
		}

		if (street.getType() != null) {
			builder.setType(street.getType());
		}

		if (street.getDirs() != null) {
			builder.addAllDirs(street.getDirs());
		}

		return builder.build();
	}
}
