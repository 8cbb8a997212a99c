/*
 * Handles the "settings" command: it stores the requested map day/night color in the user profile
 * and answers with the mode in effect. Any other command, or a null or empty parameter map, gets a
 * bad request.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.engine.LocationDayModeCalculator;
import com.fenvovel.scout.data.store.UserProfileDao;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SPISettingsHandler implements SPICommandHandler {

  @Override
  public Result handleCommand(String command, Map<String, List<String>> parameters, String payLoad) {
    TnLog.log(LogEnum.LogPriority.info, SPISettingsHandler.this.getClass(), "SPISettingsHandler command: " + command + " parameters: " + parameters);

    if (parameters != null && parameters.size() != 0) {
      if (command.equals("settings")) {
        return handleSettings(parameters);
      } else {
        TnLog.log(LogEnum.LogPriority.warn, SPISettingsHandler.this.getClass(), "SPISettingsHandler cannot deal with the command:" + command);
        return new Result(SPIUtil.badRequestResult());
      }
    } else {
      TnLog.log(LogEnum.LogPriority.warn, SPISettingsHandler.this.getClass(), "SPISettingsHandler Cannot deal with empty params");
      return new Result(SPIUtil.badRequestResult());
    }

  }

  private Result handleSettings(Map<String, List<String>> parameters) {
    // Needs exactly one day_night_mode value. It must match a MapColor constant name exactly, or
    // the request gets a bad-request result.
    if (parameters.get("day_night_mode") != null && parameters.get("day_night_mode").size() == 1) {
      String dayNightModeValue = parameters.get("day_night_mode").get(0);
      UserProfileDao.MapColor dayNightMode;
      try {
        dayNightMode = UserProfileDao.MapColor.valueOf(dayNightModeValue);
      } catch (IllegalArgumentException e) {
        return new Result(SPIUtil.badRequestResult());
      }
      // The requested value, including automatic, is saved before it is resolved, so the profile
      // keeps "automatic" and not the mode computed below.
      UserProfileDao.getInstance().setMapColor(dayNightMode);
      String dayNight;
      // Automatic is resolved from the last known location, and only for the reply. For example,
      // an "automatic" request that the calculator puts in the daytime reports "daytime".
      if(dayNightMode== UserProfileDao.MapColor.automatic){
        dayNightMode = LocationDayModeCalculator.isDayMode(TnLocationManager.getInstance().getLastKnownLocation())?UserProfileDao.MapColor.daytime: UserProfileDao.MapColor.nighttime;
      }
      // Any other `MapColor` value falls to the default and is reported as "daytime".
      switch (dayNightMode){
        case nighttime:
          dayNight = "nighttime";
          break;
        case daytime:
        default:
          dayNight = "daytime";
          break;
      }
      JSONObject object = new JSONObject();
      try {
        object.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
        object.put("day_night_status", dayNight);
      } catch (JSONException e) {
        // If building the JSON fails, the object is still returned, possibly without some fields.
        e.printStackTrace();
      }
      return new Result(object.toString());
    }else {
      return new Result(SPIUtil.badRequestResult());
    }
  }
}
