/*
 * Wraps a native engine user. It owns a JNI user object, forwards route, tile and prediction
 * settings to it as JSON strings, and turns its indicator JSON into MapMatchingIndicator objects.
 * GotNotification fetches a fresh indicator, hands it to the NavEngineDelegate, then asks the
 * delegate for more tiles or to reset its tile request offset, according to the indicator's tile
 * status. The route given to SetRoutes is kept so that indicators resolve segments against it.
 */
package com.fenvovel.positionengine.api;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TileId;
import com.fenvovel.positionengine.jni.TxNavEngineUserJNI;
import com.fenvovel.positionengine.vo.ProtocolConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class TxNavEngineUser
{

    /**
     * Null until SetRoutes; an indicator decoded in navigation mode before that cannot look up
     * guidance segments.
     */
    private Route route;
    private NavEngineDelegate callback;

    public TxNavEngineUser(NavEngineDelegate callback)
    {
        this.callback = callback;
        this.navEngineUser = new TxNavEngineUserJNI();
        this.navEngineUser.initialize();
        // Gives the JNI object a reference back to this wrapper.
        this.navEngineUser.userImpl = this;
    }
    
    public void setCallback(NavEngineDelegate callback)
    {
        this.callback = callback;
    }

    private TxNavEngineUserJNI navEngineUser;

    public void freeMemory()
    {
        if (null != navEngineUser)
        {
            navEngineUser.freeMemory();
        }
    }
    
    public TxNavEngineUserJNI getNavEngineUser()
    {
        return navEngineUser;
    }
    
    public void setPredictTime(double predictTime)
    {
        if (null != navEngineUser)
        {
        	navEngineUser.setPredictTime(predictTime);
        }
    }
    
    public MapMatchingIndicator getIndicator()
    {
        if (null == navEngineUser)
        {
            return null;
        }
        
        // A new indicator per call; if the native string is not valid JSON, fromJson never runs
        // and the indicator keeps its defaults, including a null navStatusType.
        MapMatchingIndicator indie = new MapMatchingIndicator(route);
        
        String json = navEngineUser.getIndicator();
        try
        {
            indie = indie.fromJson(new JSONObject(json));
        } catch (JSONException e)
        {
            TxNavEngineUser.log(getClass(), LogEnum.LogPriority.warn, "getIndicator failed.", e);
        }
        
        return indie;
    }

    public boolean IsTileExisted(TileId tileId)
    {
        if (navEngineUser != null)
        {
            return navEngineUser.IsTileExisted(ProtocolConverter.createTileId(tileId));
        }
        else
        {
            return false;
        }
    }

    public boolean AddTile(byte[] data, TileId tileId, boolean direction)
    {
        if (null != navEngineUser)
        {
            JSONObject json = ProtocolConverter.tileToJson(data, tileId);
            return navEngineUser.AddTile(json.toString(), direction);
        }
        else
        {
            return false;
        }
    }

    public void SetRoutes(Route route)
    {
        // Stored even without a native user, so later indicators still resolve against it.
        this.route = route;
        if (navEngineUser != null)
        {
            JSONObject json = ProtocolConverter.routesToJson(route);
            navEngineUser.SetRoutes(json.toString());
        }
    }

    public void ClearRouteData()
    {
        if (navEngineUser != null)
        {
            navEngineUser.ClearRouteData();
        }
    }

    public int GotNotification()
    {
        if (callback != null)
        {
            MapMatchingIndicator ind = getIndicator();
            // The delegate receives the indicator before any tile callback.
            callback.mapMatchUpdate(ind);
            
            // A null navStatusType means fromJson did not run, so no tile callback is made.
            if (ind.navStatusType != null)
            {
                // NO_TILE and RE_TILE both request more tiles; a null tile status, meaning neither
                // tile bit was set, resets the offset.
                if (ind.navTileStatusType == MapMatchingIndicator.NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_NO_TILE)
                {
                    callback.needMoreTiles();
                }
                else
                {
                    if (ind.navTileStatusType == MapMatchingIndicator.NAV_TILE_STATUS_TYPE.NAV_TILE_STATUS_RE_TILE)
                    {
                        callback.needMoreTiles();
                    }
                    else
                    {
                        callback.resetTileRequestOffset();
                    }
                }
                
            }
        }
        // Returns 0 whether or not a callback is set.
        return 0;
    }

    
    
    public void LogPrint(String info)
    {
        log(getClass(), LogEnum.LogPriority.debug, info, null);
    }

    /**
     * Static so that other classes such as MapMatchingIndicator can log through it; entries go to
     * the maps domain as trace type at the given priority.
     */
    public static void log(Class<?> clazz, LogEnum.LogPriority priority, String msg, Throwable t)
    {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.maps,
                                     LogEnum.LogType.trace,
                                     priority,
                                     null,
                                     clazz.getName(),
                                     msg,
                                     t);
    }

    
    static {
        // Runs once, when the class is first initialized, so the native library is loaded before
        // any JNI user is created.
        System.loadLibrary("MapMatchingJNI");
    }
}
