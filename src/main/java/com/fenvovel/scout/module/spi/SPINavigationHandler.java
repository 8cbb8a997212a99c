/*
 * Serves the SPI navigation commands. Each command string is dispatched to a private method that
 * reads the first value of each parameter it needs and returns a JSON status packet as a string.
 * The directions command builds a RouteRequest from SPINavParser conversions and calls the map
 * service. Unless only ETAs are wanted, it also resets the cached nav status and hands the routes
 * to the handler's SPINavModel, and the start, stop and adaptive commands then act on that same
 * model instance. Traffic flow reads from a model and audio guidance reads from
 * NavGuidanceService.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handle spi messages like directions, start_navigation,
 * stop_navigation, traffic_flow, adaptive_navigation, audio_guidance.
 * 
 */
public class SPINavigationHandler implements SPICommandHandler {
    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV"); 
    
    /**
     * Created once per handler, so routes planned by directions and the start, stop and
     * accept-route commands all go to this one instance.
     */
    private SPINavModel navModel;

    public SPINavigationHandler() {
        super();
        navModel = new SPINavModel();
    }

    @Override
    public Result handleCommand(String command, Map<String, List<String>> parameters, String body) {
  	  logger.debug("JW SPINavigationHandler {}", command);
        String resultStr = null;
        if (command.equals("directions")) {
            resultStr = directionWithCommand(parameters);
        } else if (command.equals("start_navigation")) {
            resultStr = startNavigationWithCommand(parameters);
        } else if (command.equals("stop_navigation")) {
            resultStr = stopNavigationWithCommand(parameters);
        } else if (command.equals("traffic_flow")) {
            resultStr = trafficFlowWithCommand(parameters);
        } else if (command.equals("adaptive_navigation")) {
            resultStr = adaptiveNavWithCommand(parameters);
        } else if (command.equals("audio_guidance")) {
            resultStr = audioGuidanceWithCommand(parameters);
        } else {
            TnLog.log(LogEnum.LogPriority.warn, getClass(),
                "SPINavigationHandler cannot deal with the command:" + command);
        }
        // Every sub-handler returns its own result string, even for bad requests, so only an
        // unknown command leaves resultStr null here.
        if (resultStr != null) {
            return new Result(resultStr);
        } else {
            return new Result(SPIUtil.badRequestResult());
        }
    }

    /**
     * parse the parameters and initialize the request, and send it as a
     * routeCalculation request. Finally, get result, and update the internal
     * map array list, return the json format route result
     * 
     * @param parameters
     * @return
     */
    private String directionWithCommand(Map<String, List<String>> parameters) {
        logger.debug("directionWithCommand ...");
        // Only the first value of each parameter is read. A missing destination, or one that
        // toUserItem cannot resolve, yields a bad request before any routing work is done.
        if (!parameters.containsKey("destination")) {
            logger.debug("No Destination");
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "directionWithCommand: no dest");
            return SPIUtil.badRequestResult();
        }
        String destination_str = parameters.get("destination").get(0);
        UserItem destItem = SPINavParser.toUserItem(destination_str);
        if (destItem == null) {
            logger.debug("destItem null No Destination");
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "directionWithCommand: no dest");
            return SPIUtil.badRequestResult();
        }

        // get origins, as a string with lat and lon separated by comma
        String originStr = "";
        // Missing optional parameters stay empty strings so the parser falls back to the profile
        // style, the profile avoid options and one route.
        if (parameters.containsKey("origin")) {
            originStr = parameters.get("origin").get(0);
        }
        // get mode
        String mode = "";
        if (parameters.containsKey("mode")) {
            mode = parameters.get("mode").get(0);
        }

        String avoid = "";
        if (parameters.containsKey("avoid")) {
            avoid = parameters.get("avoid").get(0);
        }

        String max_route_number = "";
        if (parameters.containsKey("max_route_number")) {
            max_route_number = parameters.get("max_route_number").get(0);
        }

        boolean eta_only = false;
        if (parameters.containsKey("eta_only")) {
            // Boolean.parseBoolean treats anything other than a case-insensitive "true" as false.
            eta_only = Boolean.parseBoolean(parameters.get("eta_only").get(0));
        }

        // conversion on the raw data

        RouteRequest request = new RouteRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("RouteCalculation"));

        request.setOrigin(SPINavParser.toLocation(originStr));
        // navDestination is used for logging and later gates the route-creation log; the request
        // gets its own Location from a second conversion.
        Location navDestination = SPINavParser.toLocation(destItem);
        if(navDestination != null && navDestination.getLatLon() != null){
          logger.debug("JW Dest is {},{}", navDestination.getLatLon().getLat(), navDestination.getLatLon().getLon());
        }
        request.setDestination(SPINavParser.toLocation(destItem));

        request.setStyle(SPINavParser.toRouteStyle(mode));

        RouteOption option = SPINavParser.toRouteOption(avoid);
        request.setOption(option);
        request.setMaxRouteNumber(SPINavParser.toMaxRouteNumber(max_route_number));
        // eta_only turns off edge detail in the request and trims the segment JSON. The request's
        // own ETA-only flag stays false in both cases.
        request.setEdgeDetail(!eta_only);
        request.setEtaOnly(false);

        JSONObject packet = new JSONObject();

        // gps status
        try {
            // The GPS block has the shape {"provider": [{<last provider>: <last status>}]}. A JSON
            // failure here is only logged, and the packet continues without gps_status.
            JSONObject status_detail = new JSONObject();
            status_detail.put(SPIStatusAdapter.lastGpsProvider(), SPIStatusAdapter.lastGpsStatus());
            JSONObject gpsStatus = new JSONObject();
            gpsStatus.put("provider", new JSONArray());
            gpsStatus.getJSONArray("provider").put(status_detail);
            packet.put("gps_status", gpsStatus);
        } catch (JSONException e) {
            logger.debug("generateGPSStatus error");
            TnLog.log(LogEnum.LogPriority.error, getClass(), "generateGPSStatus: " + e.toString());
        }

        try {
          // The request is serialised only for a debug line; any failure is logged and ignored.
          logger.debug("JW will start ... {}", request.toJsonPacket().toString());
        } catch (Exception ex) {
          logger.error("JW {}", ex.getMessage());
        }
        try {
            // send the route calculation request through the map service
            RouteResponse routeResponse = ServiceManager.getInstance().getMapService().directions(request);
            logger.debug("get routeResponse ");
            // A null response or any status other than Ok returns early with only gps_status and
            // status in the packet. A nonzero server code is echoed back; a null response or a
            // code of 0 is reported as NoContent.
            if (routeResponse == null || routeResponse.getStatus().getStatusCode() != MapServiceStatus.Ok.value()) {
                if (routeResponse != null
                        && routeResponse.getStatus() != null
                        && routeResponse.getStatus().getStatusCode() != 0) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "got route response from server with error code: "+routeResponse.getStatus().getStatusCode());
                    packet.put("status", SPIUtil.generateJsonObjectForStatus(routeResponse.getStatus().getStatusCode()));
                } else {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "directionWithCommand: got nil response from server!");
                    packet.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_NoContent));
                }
                return packet.toString();
            }

            // Only full direction requests replace navigation state. The nav status cache is
            // cleared before the new origin and routes are stored, and eta_only calls leave any
            // current plan untouched.
            if (!eta_only) {
                // clear the previous route & notify SPI later.
                SPINavModel.clearNavStatusCache();
                // cache the origin location.
                SPINavModel.cacheOriginLocation(SPIUtil.strToLoc(originStr));
                navModel.routePlan(destItem, routeResponse.getRoutes(), option);
                // route creation logging
                LogshedManager.getInstance()
                    .getLogshedRouteSettings()
                    .setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                // A route-creation log is written for each route, with its index, only when the
                // destination has coordinates. The origin is wrapped in a bare Entity that holds
                // just its rooftop geocode.
                if (navDestination != null && navDestination.getLatLon() != null) {
                    Entity originEntity = new Entity();
                    originEntity.setRooftopGeocode(request.getOrigin().getLatLon());
                    int routeIndex = 0;
                    for (Route route : routeResponse.getRoutes()) {
                        TnLogshedLog.processRouteCreationLog(route, originEntity, 
                            destItem.getEntity(), routeIndex++, routeResponse.getResponseTime());
                    }
                }
            }
            packet.put("data_version", routeResponse.getDataVersion());
            packet.put(
                "status", 
                SPIUtil.generateJsonObjectForStatus(
                    MapServiceStatus.Ok.value(), 
                    MapServiceStatus.Ok.name().toUpperCase()));
            // A successful response with null routes still returns Ok, just without a route key.
            if (routeResponse.getRoutes() != null) {
                packet.put("route", SPINavParser.toJsonRouteArray(
                    routeResponse.getRoutes(), eta_only));
            }
        } catch (MapServiceException e) {
            // Any map-service or JSON failure discards the partly built packet, including
            // gps_status, and returns a bad request.
            TnLog.log(LogEnum.LogPriority.error, getClass(), 
                "ServiceManager.getInstance().getMapService().directions fail: " + e.toString());
            return SPIUtil.badRequestResult();
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), 
                "ServiceManager.getInstance().getMapService().directions fail: " + e.toString());
            return SPIUtil.badRequestResult();
        }
        return packet.toString();
    }

    /**
     * start navigation command.
     * 
     * @param parameters
     * @return
     */
    private String startNavigationWithCommand(Map<String, List<String>> parameters) {
        // A missing route_id is passed on as an empty string, and the model decides whether that
        // starts anything.
        String routeId = "";
        if (parameters.containsKey("route_id")) {
            routeId = parameters.get("route_id").get(0);
        }
        //start the navigation service.
        if (navModel.startNavigation(routeId)) {
          // The resume trip is saved only after navigation has started. A false start and a JSON
          // failure both end in a bad request.
          navModel.saveResumeTrip();
          try {
              JSONObject packet = new JSONObject();
              packet.put("status", 
                  SPIUtil.generateJsonObjectForStatus(MapServiceStatus.Ok.value()));
              return packet.toString();
          } catch (JSONException e) {
              ;
          }
        }
        return SPIUtil.badRequestResult();
    }

    /**
     * stop navigation command.
     * @param parameters
     * @return
     */
    private String stopNavigationWithCommand(Map<String, List<String>> parameters) {
      // Stop reports Ok unless building the JSON fails; the model call returns no result to check.
      navModel.stopNavigation();
      try {
          JSONObject packet = new JSONObject();
          packet.put("status", 
            SPIUtil.generateJsonObjectForStatus(MapServiceStatus.Ok.value()));
          return packet.toString();
      } catch (JSONException e) {
        return SPIUtil.badRequestResult();
      }
    }

    /**
     * parse parameters and return a string for traffic flow.
     * 
     * @param parameters
     * @return json string.
     */
    private String trafficFlowWithCommand(Map<String, List<String>> parameters) {
      TnLog.log(LogEnum.LogPriority.info, getClass(), "trafficFlowWithCommand");
      try {
        // Reads traffic from a new local SPINavModel, which shadows the navModel field. A null
        // result is a bad request, while a JSON failure yields no content.
        SPINavModel navModel = new SPINavModel();  
        JSONObject resultJson = navModel.getCurrentTrafficInfoJson();
        if (resultJson != null) {
            // the route ID is hard-coded to the first route.
            resultJson.put(
                "status", 
                SPIUtil.generateJsonObjectForStatus(MapServiceStatus.Ok.value()));
            // route_id is always the name of route 0, whichever route is active.
            resultJson.put(
                "route_id",
                SPINavModel.getRouteName(0));
            return resultJson.toString();
        }
        return SPIUtil.badRequestResult();
      } catch (JSONException e) {
        return SPIUtil.noContentResult();
      }
    }

    /**
     * called when a user selects a route, and it is just used for adaptive
     * navigation only. maybe, should be an event. but for SPI it is command, so
     * ...
     * 
     * @param parameters
     */
    private String adaptiveNavWithCommand(Map<String, List<String>> parameters) {
        if (!parameters.containsKey("selection")) {
            return SPIUtil.badRequestResult();
        }
        String selection = parameters.get("selection").get(0);
        // Only the exact string "ACCEPT" accepts. Any other value, including lowercase, declines
        // the new route, and both cases report OK.
        navModel.acceptNewRoute(selection.equals("ACCEPT"));
        try {
            JSONObject packet = new JSONObject();
            packet.put("status", 
                SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK, "OK"));
            return packet.toString();
        } catch (JSONException e) {
            return SPIUtil.badRequestResult();
        }
    }

    /**
     * called when SPI is try to get current audio guidance.
     * @param parameters
     * @return
     */
    private String audioGuidanceWithCommand(Map<String, List<String>> parameters) {
        try {
          JSONObject packet = new JSONObject();
          // A null list means no content, while an empty list still returns a packet with empty
          // text.
          ArrayList<TnAudioData> lastAudioDataList = NavGuidanceService.getLastAudio();
          if (lastAudioDataList == null) {
              return SPIUtil.noContentResult();
          }
          String lastText = "";
          for (TnAudioData audioData : lastAudioDataList) {
              // Each audio chunk's bytes are decoded with the platform default charset and
              // appended after a space, so chunks "Turn" and "left" give " Turn left".
              lastText += " " + new String(audioData.getData());
          }

          JSONObject audioGuidance = new JSONObject();
          // The type is ACTION once the destination is reached, and PREPARE otherwise.
          audioGuidance.put("type", NavGuidanceService.isArrivedDest()?"ACTION":"PREPARE");
          audioGuidance.put("text", lastText);
          packet.put("audio_guidance", audioGuidance);
          packet.put("status",
              SPIUtil.generateJsonObjectForStatus(
                  Integer.valueOf(11200)));
          TnLog.log(LogEnum.LogPriority.info, getClass(), "audioGuidanceWithCommand: "+packet.toString());
          return packet.toString();
      } catch (JSONException e) {
          return SPIUtil.noContentResult();
      }
    }

}
