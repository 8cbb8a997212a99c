/*
 * Records how the app was activated: a trigger, a launch type and a display screen, held as plain
 * strings and written under fixed keys. The nested enums list named values, but the setters accept
 * any string, and neither toJsonPacket nor fromJSonPacket checks a value against them.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * log info of instance activation
 */
public class AppActivatedLog extends LogEvent {

    public enum TriggerName {
        SHORTCUT,
        FACEBOOK,
        GPLUS,
        WIDGET,
        SMS,
        EMAIL,
        PUSH_NOTIFICATION,
        WHATS_APP,
        APP_ICON,
        BACKGROUND
    }

    public enum LaunchTypeName {
        FTUE,
        SUBSEQUENT,
        FOREGROUND
    }

    public enum DisplayScreen {
        DASHBOARD,
        PLACE_DETAILS,
        ROUTE,
        SRP,
        COUPONS,
        COUPON_DETAILS,
        MILEAGE,
        EXPLORE_CATEGORY,
        NAVIGATION,
        OTHER
    }

    private String trigger;
    private String launchType;
    private String displayScreen;

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setDisplayScreen(String displayScreen) {
        this.displayScreen = displayScreen;
    }

    @Override
    public JSONObject toJsonPacket() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null fields are replaced by empty strings in the object itself, so after one call
            // they stay empty rather than null.
            if (trigger == null) {
                trigger = "";
            }
            jsonObject.put("trigger", trigger);

            if (launchType == null) {
                launchType = "";
            }
            jsonObject.put("launch_type", launchType);

            if (displayScreen == null) {
                displayScreen = "";
            }
            jsonObject.put("display_screen", displayScreen);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // jsonObject must be non-null; each missing key sets its field back to null.
        trigger = jsonObject.has("trigger") ? jsonObject.getString("trigger") : null;
        launchType = jsonObject.has("launch_type") ? jsonObject.getString("launch_type") : null;
        displayScreen = jsonObject.has("display_screen") ? jsonObject.getString("display_screen") : null;
    }
}
