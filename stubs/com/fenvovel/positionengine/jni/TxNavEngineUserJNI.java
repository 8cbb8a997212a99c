package com.fenvovel.positionengine.jni;

import com.fenvovel.positionengine.api.TxNavEngineUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native map-matching engine user (libMapMatchingJNI). Its indicator puts the
 * last fix it was handed back as raw, navigation and on-route location, at the start of the route,
 * on track; it keeps the tiles it is given and asks for none.
 */
public class TxNavEngineUserJNI
{
    /** The Java user that the engine notifies. */
    public TxNavEngineUser userImpl;

    private final Set<Long> tiles = new HashSet<Long>();

    private String indicator = "{}";

    public void initialize()
    {
    }

    public void freeMemory()
    {
        tiles.clear();
    }

    public void setPredictTime(double predictTime)
    {
    }

    public String getIndicator()
    {
        return indicator;
    }

    public boolean IsTileExisted(long tileId)
    {
        return tiles.contains(tileId);
    }

    public boolean AddTile(String tile, boolean direction)
    {
        try
        {
            tiles.add(new JSONObject(tile).getLong("tileId"));
            return true;
        }
        catch (JSONException e)
        {
            return false;
        }
    }

    public void SetRoutes(String routes)
    {
    }

    public void ClearRouteData()
    {
    }

    /** Hands the fix back as this user's indicator and notifies the user. */
    void match(String location, int modeMask)
    {
        try
        {
            JSONObject fix = new JSONObject(location);
            JSONObject json = new JSONObject();
            json.put("navMode", modeMask);
            // 4: on track, in navigation
            json.put("navStatus", (modeMask & 4) != 0 ? 4 : 0);
            json.put("rawLocation", fix);
            json.put("navLocation", fix);
            json.put("onRouteLocation", fix);
            indicator = json.toString();
        }
        catch (JSONException e)
        {
            return;
        }
        if (userImpl != null)
        {
            userImpl.GotNotification();
        }
    }
}
