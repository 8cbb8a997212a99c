/*
 * Holds an integer minimum and maximum zoom and converts them to and from JSON under "minimum" and
 * "maximum". Both keys are always written and both are required on reading, so a JSON object
 * missing either one deserializes to null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class ZoomLevel {
    private int minimum = 0;
    private int maximum = 0;

    /**
     * Values are stored as given and never reordered or compared, so new ZoomLevel(18, 3) keeps 18
     * as the minimum.
     */
    public ZoomLevel(int minimum, int maximum)
    {
        setMinimum(minimum);
        setMaximum(maximum);
    }

    public void setMinimum(int minimum)
    {
        this.minimum = minimum;
    }

    public int getMinimum()
    {
        return this.minimum;
    }

    public void setMaximum(int maximum)
    {
        this.maximum = maximum;
    }

    public int getMaximum()
    {
        return this.maximum;
    }

    JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("minimum", this.minimum);
            json.put("maximum", this.maximum);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize()
    {
        JSONObject json = serializeToJSONObject();
        return json != null ? json.toString() : null;
    }

    static ZoomLevel deserializeFromJSONObject(JSONObject json)
    {
        if (json == null) return null;

        try {
            int min = json.getInt("minimum");
            int max = json.getInt("maximum");
            return new ZoomLevel(min, max);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ZoomLevel deserialize(String json)
    {
        try {
            return deserializeFromJSONObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
