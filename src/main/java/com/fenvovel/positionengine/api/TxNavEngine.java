/*
 * Wraps the native engine object: the constructor serializes the parameters to JSON and
 * initializes the engine, and the other methods forward their calls, turning location fixes into
 * JSON strings first. Users are attached by passing their JNI counterpart into a numbered slot.
 */
package com.fenvovel.positionengine.api;

import android.location.Location;

import com.fenvovel.positionengine.jni.TxNavEngineJNI;
import com.fenvovel.positionengine.vo.ProtocolConverter;
import com.fenvovel.positionengine.vo.TnNavParameters;

import org.json.JSONObject;

public class TxNavEngine
{

    private TxNavEngineJNI navEngine;

    public TxNavEngine(TnNavParameters params)
    {
        navEngine = new TxNavEngineJNI();
        String json = ProtocolConverter.navParameterToJson(params).toString();
        // Initialize runs inside the constructor, before any other call can reach the engine.
        navEngine.Initialize(json);
    }

    public void FreeMemory()
    {
        if (navEngine != null)
        {
            navEngine.FreeMemory();
        }
    }

    public void Start(boolean d2SegRequired, int loopSuppresionLeverl)
    {
        if (null != navEngine)
        {
            navEngine.Start(d2SegRequired, loopSuppresionLeverl);
        }
    }

    public void Stop()
    {
        if (null != navEngine)
        {
            navEngine.Stop();
        }
    }

    /**
     *  Attaches a user to the engine.
     *  
     * @param user
     * @param slotIndex
     */
    public void setUser(TxNavEngineUser user, int slotIndex)
    {
        if (null != navEngine)
        {
            // Hands the engine the wrapper's JNI user object rather than the wrapper itself.
            navEngine.setUser(user.getNavEngineUser(), slotIndex);
        }
    }

    /**
     *  Passes a raw location fix to the engine.
     * @param rawLocation
     * @param isTehereded
     */
    public void setFix(Location rawLocation, boolean isTehereded)
    {
        if (null != navEngine)
        {
            JSONObject json = ProtocolConverter.locationToJson(rawLocation);
            navEngine.setFix(json.toString(), isTehereded);
        }
    }

}
