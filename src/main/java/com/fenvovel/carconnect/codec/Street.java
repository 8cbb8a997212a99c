/*
 * Models a street as a body, a formatted name, a type and an ordered list of direction strings,
 * and converts it to and from JSON. Serialization writes each string field under "body", "type" or
 * "formatted_name" only when it is non-empty. It writes "dirs" as a JSON array only when the list
 * has entries. Deserialization reverses this and keeps the array order. Any JSON error in either
 * step prints the stack trace and yields null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Street {
    private String body;
    private String formattedName;
    private String type;
    /**
     * Created empty in the constructor and never reassigned, so the dir methods can rely on it
     * being non-null.
     */
    private ArrayList<String> dirs;

    public Street()
    {
        dirs = new ArrayList<String>();
    }

    public void addAllDirs(List<String> arg)
    {
        dirs.addAll(arg);
    }

    public void addDir(String dir)
    {
        dirs.add(dir);
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to size minus 1, as ArrayList.get
     * does.
     */
    public String getDir(int index)
    {
        return dirs.get(index);
    }

    /**
     * Returns the internal list itself, so changes made through it show up in later calls to
     * serialize.
     */
    public List<String> getDirs()
    {
        return this.dirs;
    }

    public String getBody()
    {
        return this.body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getFormattedName()
    {
        return this.formattedName;
    }

    public void setFormattedName(String formattedName)
    {
        this.formattedName = formattedName;
    }

    JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
            if (body != null && body.length() > 0) json.put("body", body);
            if (type != null && type.length() > 0) json.put("type", type);
            if (formattedName != null && formattedName.length() > 0) json.put("formatted_name", formattedName);
            // An empty list writes no "dirs" key, and on reading a missing key leaves the list
            // empty, so both cases round-trip to an empty list.
            if (dirs.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < dirs.size(); i++) {
                    array.put(dirs.get(i));
                }
                json.put("dirs", array);
            }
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

    static Street deserializeFromJSONObject(JSONObject json)
    {
        if (json == null) return null;

        try {
            Street street = new Street();
            if (json.has("body")) street.setBody(json.getString("body"));
            if (json.has("formatted_name")) street.setFormattedName(json.getString("formatted_name"));
            if (json.has("type")) street.setType(json.getString("type"));

            if (json.has("dirs")) {
                JSONArray array = json.getJSONArray("dirs");
                for (int i = 0; i < array.length(); i++) {
                    street.addDir(array.getString(i));
                }
            }

            return street;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Street deserialize(String json)
    {
        try {
            return deserializeFromJSONObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
