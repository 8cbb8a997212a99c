package com.fenvovel.positionengine.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native map-matching engine (libMapMatchingJNI), which cannot be had here. Each
 * fix it is fed goes to every user attached to it, which matches it onto its route and is then
 * notified the way the native engine calls back.
 */
public class TxNavEngineJNI
{
    /** Each attached user with the mode mask it is served in (4 = navigation). */
    private final Map<TxNavEngineUserJNI, Integer> users = new ConcurrentHashMap<TxNavEngineUserJNI, Integer>();

    private volatile boolean started;

    private volatile String lastFix;

    public void Initialize(String parameters)
    {
    }

    public void FreeMemory()
    {
        users.clear();
        lastFix = null;
    }

    /** A fix fed before the start is matched at the start. */
    public void Start(boolean d2SegRequired, int loopSuppressionLevel)
    {
        started = true;
        if (lastFix != null)
        {
            setFix(lastFix, false);
        }
    }

    public void Stop()
    {
        started = false;
    }

    public void setUser(TxNavEngineUserJNI user, int modeMask)
    {
        users.put(user, modeMask);
    }

    public void setFix(String location, boolean isTethered)
    {
        lastFix = location;
        if (!started)
        {
            return;
        }
        for (Map.Entry<TxNavEngineUserJNI, Integer> user : users.entrySet())
        {
            user.getKey().match(location, user.getValue());
        }
    }
}
