/*
 * Answers head unit commands about login and the first-time user experience (FTUE) shown on the
 * head unit. handleCommand routes by action string to one private handler per action, each
 * returning a Result; unknown actions are logged and answered with a bad-request result. Login
 * stores the head unit id in shared preferences and in SPIHUStatusManager. The FTUE actions update
 * dismissal counters and the completion flag, and the two skip actions also turn off the head unit
 * FTUE through PageManager.
 */
package com.fenvovel.scout.module.spi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.FtueHUDao;
import com.fenvovel.scout.data.store.UserContextDao;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIHeadUnitHandler implements SPICommandHandler {

    protected static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static final String HUUUIDSharedPreference = "com.fenvovel.scoutgpslink.hu.uuid";
    private static final String keyHUUUID = "com.fenvovel.scoutgpslink.key.hu.uuid";

    @Override
    public Result handleCommand(String action, Map<String, List<String>> parameters, String body) {
        // action must not be null, since equals is called on it.
        if (action.equals("hu_login")) {
            return handleHuLogin(parameters);
        } else if (action.equals("hu_ftue_skipped_user_action")) {
            return handleHuFtueSkippedByShowLater();
        } else if (action.equals("hu_ftue_skipped_driver_distraction")) {
            return handleHuFtueSkippedByDriverDistraction();
        } else if (action.equals("hu_ftue_finished")) {
            return handleHuFtueFinishedFtue();
        } else {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "SPISettingsHandler cannot deal with the command:" + action);
            return new Result(SPIUtil.badRequestResult());
        }
    }

    private Result handleHuLogin(Map<String, List<String>> parameters) {
        if (parameters != null) {
            // Only the first uuid value is used. A missing map, key or value, or an empty list,
            // skips storing but still answers OK.
            if(parameters.get("uuid") != null && parameters.get("uuid").size() > 0) {
                String baseId = parameters.get("uuid").get(0);
                if (baseId != null) {
                    Application app = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
                    SharedPreferences prefs = app.getSharedPreferences(HUUUIDSharedPreference, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The id is saved in its own preferences file and also handed to
                    // SPIHUStatusManager, which copies it to the user profile as the car id.
                    editor.putString(keyHUUUID, baseId);
                    editor.apply();
                    SPIHUStatusManager.getInstance().setHeadunitUUID(baseId);
                }
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The response is a JSON object whose status entry is built for 200; the bad-request
            // fallback applies only if building it throws.
            jsonObject.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            return new Result(jsonObject.toString());
        } catch (JSONException e) {
            return new Result(SPIUtil.badRequestResult());
        }
    }

    private Result handleHuFtueSkippedByShowLater() {
        logger.debug(" FTUE 15CY HU:  FTUE was dismissed by clicking Show later button");
        FtueHUDao.getInstance().increaseDismissedFTUENo15CY();
        PageManager.getPageManager().setShowHUFtue(false);
        int dismissFtueNo = FtueHUDao.getInstance().getDismissedFTUENo15CY();
        // Because this tests equality, only the third dismissal marks the flow complete; a fourth
        // or later dismissal does not mark it again.
        if (dismissFtueNo == 3) {
            logger.debug(" FTUE 15CY HU:: ftue flow completed. FTUE was dismissed 3 times by clicking Show later button");
            UserContextDao.getInstance().setFtueFlow15CYHUCompleted();
        }
        return new Result(SPIUtil.goodRequestResult());
    }

    private Result handleHuFtueSkippedByDriverDistraction() {
        logger.debug(" FTUE 15CY HU:  FTUE was dismissed by start driving");
        JSONObject responseJsonObj = new JSONObject();
        // This uses a counter separate from the show-later path, so the two kinds of dismissal
        // each count toward their own limit of 3.
        FtueHUDao.getInstance().increaseDismissedFtueByDrivingNo15CY();
        PageManager.getPageManager().setShowHUFtue(false);
        int dismissFtueNo = FtueHUDao.getInstance().getDismissedFtueByDrivingNo15CY();
        // Example: counts 1 and 2 answer driver_distraction_hu_ftue_message_should_show as true;
        // count 3 answers false and completes the flow; count 4 answers true again.
        if (dismissFtueNo == 3) {
            logger.debug(" FTUE 15CY HU: ftue flow completed. FTUE was dismissed 3 times by start driving");
            UserContextDao.getInstance().setFtueFlow15CYHUCompleted();
            setDriverDistractionShowMessageJSON(responseJsonObj, "false");
        } else {
            setDriverDistractionShowMessageJSON(responseJsonObj, "true");
        }
        return new Result(responseJsonObj.toString());
    }

    /**
     * Fills the given object in place and returns it. If a put throws, the stack trace is printed
     * and the object is returned as far as it got.
     */
    private JSONObject setDriverDistractionShowMessageJSON(JSONObject json, String showMessage) {
        try {
            json.put("status", SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            json.put("driver_distraction_hu_ftue_message_should_show", showMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private Result handleHuFtueFinishedFtue() {
        logger.debug(" FTUE 15CY HU:  FTUE was completed");
        // Completes the flow at once, without touching either dismissal counter.
        UserContextDao.getInstance().setFtueFlow15CYHUCompleted();
        return new Result(SPIUtil.goodRequestResult());
    }
}
