/*
 * Picks either the on-device EmbeddedMapService or CloudMapService for each request and falls back
 * to the other when the first gives nothing. useEmbeddedMode decides which service goes first,
 * using config properties and the request's network context. Directions and vector tiles follow
 * this fallback logic, while traffic tiles, traffic ids and incident reports always go to the
 * cloud service.
 */
package com.fenvovel.map;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.map.vo.ReportIncidentRequest;
import com.fenvovel.map.vo.ReportIncidentResponse;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.TrafficIdsRequest;
import com.fenvovel.map.vo.TrafficResponse;
import com.fenvovel.map.vo.TrafficTileRequest;
import com.fenvovel.map.vo.VectorMapRequest;

final class HybridMapService extends AbstractMapService {

	private static HybridMapService instance = new HybridMapService();

	private HybridMapService() {

	}

	public static HybridMapService getInstance() {
		return instance;
	}

	/**
	 * With the cloud first, an empty result or an exception leads to the embedded service only
	 * when service.map.embedded.available is true; otherwise the exception is rethrown. With the
	 * embedded service first, an empty result leads to the cloud unless the context says Offline,
	 * and a missing context counts as online. An exception from the embedded service propagates
	 * without a cloud retry.
	 */
	@Override
	public RouteResponse directions(final RouteRequest request) throws MapServiceException {
		// determine use embedded map service or cloud map service
		boolean isEmbedded = useEmbeddedMode(request);

		log(this.getClass(), LogEnum.LogPriority.debug, "directions: isEmbedded - " + isEmbedded);

		RouteResponse routeResponse = null;
		if (!isEmbedded) { // cloud mode first
			try {
				routeResponse = CloudMapService.getInstance().directions(request);
				if ((routeResponse == null || routeResponse.getRoutes().isEmpty())
						&& Boolean.valueOf(getConfig().getProperty("service.map.embedded.available",
								Boolean.FALSE.toString()))) {
					routeResponse = EmbeddedMapService.getInstance().directions(request);
				}
			} catch (MapServiceException mse) {
				if (Boolean.valueOf(
						getConfig().getProperty("service.map.embedded.available", Boolean.FALSE.toString()))) {
					routeResponse = EmbeddedMapService.getInstance().directions(request);
				} else {
					throw mse;
				}
			}
		} else { // embedded mode first
			routeResponse = EmbeddedMapService.getInstance().directions(request);

			if ((routeResponse == null || routeResponse.getRoutes().isEmpty())
					&& (request.getContext() == null || request.getContext().getNetworkContext().getConnectionType() != InternetConnectionType.Offline)) {
				routeResponse = CloudMapService.getInstance().directions(request);
			}
		}

		return routeResponse;
	}

	@Override
	public byte[] vectorTileInPB(final VectorMapRequest request, final boolean isBlocker) throws MapServiceException {
		// determine use embedded map service or cloud map service
		boolean isEmbedded = useEmbeddedMode(request);

		log(this.getClass(), LogEnum.LogPriority.debug, "vectorTileBatchRequest: isEmbedded - " + isEmbedded);

		// Fallback runs only from embedded to cloud; a null tile from the cloud-first path is
		// returned as it is.
		byte[] vectorMapTileData = (isEmbedded ? EmbeddedMapService.getInstance() : CloudMapService.getInstance()).vectorTileInPB(request, isBlocker);

		if (vectorMapTileData == null && isEmbedded && (request.getContext() == null || request.getContext().getNetworkContext()
				.getConnectionType() != InternetConnectionType.Offline)) {
			vectorMapTileData = CloudMapService.getInstance().vectorTileInPB(request, isBlocker );
		}

		return vectorMapTileData;
	}

	@Override
	public byte[] trafficTileRequestInPB(TrafficTileRequest trafficTileRequest) throws MapServiceException {
		return CloudMapService.getInstance().trafficTileRequestInPB(trafficTileRequest);
	}

	@Override
	public TrafficResponse trafficIdsRequest(TrafficIdsRequest trafficIdsRequest) throws MapServiceException {
		return CloudMapService.getInstance().trafficIdsRequest(trafficIdsRequest);
	}

	@Override
	public ReportIncidentResponse reportIncident(ReportIncidentRequest reportIncidentRequest)
			throws MapServiceException {
		return CloudMapService.getInstance().reportIncident(reportIncidentRequest);
	}

	/**
	 * && binds tighter than ||, so embedded mode needs available to be true plus one of three
	 * things: a context that is Offline, a context with poor signal, or preferBuildingBlock set to
	 * true. For example, with available true, no context and preferBuildingBlock false, the cloud
	 * goes first.
	 */
	private boolean useEmbeddedMode(BaseServiceRequest request) {
		return Boolean.valueOf(getConfig().getProperty("service.map.embedded.available", Boolean.FALSE.toString()))
				&& (request.getContext() != null
						&& request.getContext().getNetworkContext()
								.getConnectionType() == InternetConnectionType.Offline
						|| request.getContext() != null && request.getContext().getNetworkContext()
								.isPoorSignalStrength() ||
						Boolean.valueOf(getConfig().getProperty("service.map.embedded.preferBuildingBlock",
								Boolean.FALSE.toString())));
	}
}
