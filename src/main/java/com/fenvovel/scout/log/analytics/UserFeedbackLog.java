/*
 * Logs one piece of user feedback together with the car it came from. The four strings are written
 * to a flat JSON object and read back, under event and schema names from LogshedConstants.
 */
package com.fenvovel.scout.log.analytics;

import android.text.TextUtils;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackLog extends UserLogEvent {

    private String feedbackType;
    private String feedbackContent;
    private String autoMake;
    private String carId;

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.USER_BETA_FEEDBACK.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.UserFeedback.name();
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }


    public void setAutoMake(String autoMake) {
        this.autoMake = autoMake;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * All four keys are always present. A null or empty field is written as JSON null rather than
     * left out, so the object always has the same shape.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(feedbackType)) {
            jsonObject.put("feedback_type", feedbackType);
        } else {
            jsonObject.put("feedback_type", JSONObject.NULL);
        }

        if (!TextUtils.isEmpty(feedbackContent)) {
            jsonObject.put("feedback_content", feedbackContent);
        } else {
            jsonObject.put("feedback_content", JSONObject.NULL);
        }

        if (!TextUtils.isEmpty(autoMake)) {
            jsonObject.put("auto_make", autoMake);
        } else {
            jsonObject.put("auto_make", JSONObject.NULL);
        }

        if (!TextUtils.isEmpty(carId)) {
            jsonObject.put("car_id", carId);
        } else {
            jsonObject.put("car_id", JSONObject.NULL);
        }

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject payload) throws JSONException {
        feedbackType = !payload.isNull("feedback_type") ? payload.getString("feedback_type") : null;
        feedbackContent = !payload.isNull("feedback_content") ? payload.getString("feedback_content") : null;
        autoMake = !payload.isNull("auto_make") ? payload.getString("auto_make") : null;
        carId = !payload.isNull("car_id") ? payload.getString("car_id") : null;
    }
}
