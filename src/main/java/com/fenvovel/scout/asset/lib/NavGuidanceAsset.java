/*
 * Looks up integer navigation-guidance thresholds from a JSON asset that maps group names to
 * objects of named thresholds. The file is parsed once and kept for later calls.
 */
package com.fenvovel.scout.asset.lib;

import android.app.Application;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.util.AssetFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NavGuidanceAsset {
    private static final NavGuidanceAsset instance = new NavGuidanceAsset();

    private JSONObject jsonObject;

    private NavGuidanceAsset() {
    }

    public static NavGuidanceAsset getInstance() {
        return instance;
    }

    /**
     * get threshold by group.
     */
    public synchronized int getThreshold(String groupName, String distanceUnderLimit) {
        // Returned when the lookup fails. A missing group, a missing key, a value that cannot be
        // read as an int, or an unparsable asset all raise JSONException and yield 0.
        int threshold = 0;

        try {
            // Parsed only while jsonObject is null. If parsing throws, the field stays null and
            // the next call tries again.
            if (jsonObject == null) {
                Application cxt = ScoutContextHelper.getInstance().getScoutAppInfo()
                    .getAppContext();
                String assertPath = "lib/navengine/nav_guidance_thresholds.json";
                String json = AssetFileUtil.getAssetForString(cxt, assertPath);
                jsonObject = new JSONObject(json);
            }

            threshold = jsonObject.getJSONObject(groupName).getInt(distanceUnderLimit);
        } catch (JSONException e) {
            TnLog.log(LogPriority.warn, getClass(), "getThreshold failed", e);
        }

        return threshold;
    }
}
