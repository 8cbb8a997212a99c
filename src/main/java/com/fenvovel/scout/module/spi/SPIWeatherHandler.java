/*
 * Answers the weather command by resolving a position from the current_location parameter,
 * requesting current conditions from the weather service, and returning a JSON result with a
 * weather object plus an OK status. When the parameter is missing or has no comma,
 * SPIUtil.strToLoc falls back to the device's last known location. Failures produce status-only
 * results: a service error gives bad request, and a JSON error or a null response gives no
 * content. Any other command is answered with bad request.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.service.weather.WeatherServiceException;
import com.fenvovel.scout.service.weather.vo.WeatherRequest;
import com.fenvovel.scout.service.weather.vo.WeatherResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler call for the SPI weather request.
 *
 */
public class SPIWeatherHandler implements SPICommandHandler {
    @Override
    public Result handleCommand(String command, Map<String, List<String>> parameters, String body) {
        if (command.equals("weather")) {
            try {
                // Position
                String tempLoc = "";
                if (parameters != null && parameters.containsKey("current_location")) {
                    // Only the first value in the list is read. For example, "37.4,-122.1" yields
                    // latitude 37.4 and longitude -122.1.
                    tempLoc = parameters.get("current_location").get(0);
                }
                // An empty tempLoc makes strToLoc use the last known location instead of returning
                // null.
                LatLon position = SPIUtil.strToLoc(tempLoc);

                // Create the web request
                WeatherRequest request = new WeatherRequest();
                request.setLat(position.getLat());
                request.setLon(position.getLon());

                // Request the current conditions
                WeatherResponse response = ServiceManager.getInstance().getWeatherService().requestCurrentConditions(request);
                if (response != null) {
                    JSONObject json = new JSONObject();
                    json.put("weather", weartherToJson(response));
                    json.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
                    return new Result(json.toString());
                }
            } catch (WeatherServiceException e) {
                TnLog.log(LogEnum.LogPriority.error, getClass(), "weatherWithParameters", e);
                return new Result(SPIUtil.badRequestResult());
            } catch (JSONException e) {
                TnLog.log(LogEnum.LogPriority.error, getClass(), "weatherWithParameters", e);
                // A failure while building the reply JSON is reported as no content rather than
                // bad request.
                return new Result(SPIUtil.noContentResult());
            }
        } else {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "SPIWeatherHandler cannot deal with the command:" + command);
            return new Result(SPIUtil.badRequestResult());
        }

        // Reached only when the service returned a null response.
        return new Result(SPIUtil.noContentResult());
    }

    /**
     * Get JSON object of the weather result.
     *
     * @param response weather result in the type of WeatherResponse.
     * @return JSON object of the weather result.
     * @throws JSONException
     */
    private JSONObject weartherToJson(WeatherResponse response) throws JSONException{
        JSONObject weatherJson = new JSONObject();

        weatherJson.put("temperature_in_fahrenheit", response.getTemperature());
        // The weather code is sent as a number, so it must be a decimal integer string such as
        // "32".
        weatherJson.put("icon", Integer.parseInt(response.getWeatherCode()));
        weatherJson.put("icon_name", response.getWeatherIconName());
        weatherJson.put("description", response.getWeatherDescription());

        return weatherJson;
    }
}
