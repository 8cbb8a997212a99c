/*
 * Process-wide singleton that tracks handset ids (hsid) for the head-unit session. It keeps the
 * active id, the previous valid active id, the id recorded through setPreviousHSIDInHU, and the
 * time the active id was last set. TnModuleDelegateBase.validateHSID calls isActiveHandsetID and
 * isPreviousHandsetID. For an unknown id it calls setPreviousHSIDInHU and then
 * setActiveHSID(INVALID_HANDSET_ID). generateHSID supplies new random ids, and the instance state
 * is guarded by the instance lock.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import java.security.SecureRandom;

/**
 * This class is used to store information of current sessions.
 */
public class UIESessionManager
{
    public static final int INVALID_HANDSET_ID = -1;
    /**
     * dispatch sends this with HTTP 200 when validation fails; it carries hsid_error mismatch and
     * require_operation profile.
     */
    public final static String HSIDMismatchJsonResponse = "{\"status\":{\"status\":200},\"hsid_error\":\"mismatch\", \"require_operation\":\"profile\"}";
    private static UIESessionManager instance = new UIESessionManager();
    private static final SecureRandom HSID_RANDOM = new SecureRandom();

    private long connectTime = 0;
    private int activeHSID = INVALID_HANDSET_ID;
    private int previousHSIDInPhone = INVALID_HANDSET_ID;
    private int previousHSIDInHU = INVALID_HANDSET_ID;

    public static UIESessionManager getInstance()
    {
        return instance;
    }

    private UIESessionManager()
    {

    }

    public static int generateHSID()
    {
        // nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE-1, so a generated id is never negative
        // and cannot equal INVALID_HANDSET_ID.
        int HSID = HSID_RANDOM.nextInt(Integer.MAX_VALUE);
        Log.d("TNCarConnectSDK", "generateHSID = " + HSID);
        return HSID;
    }

    public boolean isActiveHandsetID(int hsid)
    {
        // -1 is never reported as active, even while activeHSID itself is -1 after a reset.
        if (INVALID_HANDSET_ID == hsid) {
            return false;
        }

        synchronized (this) {
            return hsid == activeHSID;
        }
    }

    public boolean isPreviousHandsetID(int hsid)
    {

        synchronized (this) {
            // Accepts the recorded head-unit id or -1, but only within 15,000 ms of the last
            // setActiveHSID. If the id was set at t=0, a match at 14,999 ms passes and one at
            // 15,001 ms fails. Before any set, connectTime is 0, so the window has long passed.
            if (previousHSIDInHU == hsid || hsid == INVALID_HANDSET_ID) {
                boolean ret;

                if (System.currentTimeMillis() - connectTime <= 15000) {
                    ret = true;
                } else {
                    Log.v("TNCarConnectSDK", "hsid is invalid. dt : " + (System.currentTimeMillis() - connectTime));
                    ret = false;
                }

                return ret;
            } else {
                Log.v("TNCarConnectSDK", "not prevhsid. hsid : " + hsid + ", prevHsid : " + previousHSIDInHU);
            }

            return false;
        }
    }

    public synchronized void setActiveHSID(int hsid)
    {
        // set previous HSID in phone.
        int currHsid = activeHSID;
        // Only a valid id moves into previousHSIDInPhone. Setting 42 and then -1 leaves previous
        // 42 and active -1, and setting -1 again keeps 42. connectTime is restamped on every call.
        if (INVALID_HANDSET_ID != currHsid) {
            previousHSIDInPhone = currHsid;
        }

        activeHSID = hsid;
        connectTime = System.currentTimeMillis();
        Log.v("TNCarConnectSDK", "set active hsid : " + activeHSID + ", prev hsid : " + previousHSIDInPhone + ", time : " + connectTime);
    }

    public synchronized void setPreviousHSIDInHU(int hsid)
    {
        previousHSIDInHU = hsid;
    }

    /**
     * Constant true, so the hsid checks in validateHSID always run.
     */
    private static final boolean s_is_hsid_supported = true;

    public static boolean isHandsetIDSupported()
    {
        return s_is_hsid_supported;
    }
}
