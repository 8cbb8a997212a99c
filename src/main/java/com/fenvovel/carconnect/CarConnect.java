/*
 * Hands out one shared Protocol, built lazily as an AdapterManager with double-checked locking on
 * the volatile field. Each call passes its Context to the three Config singletons first, even when
 * the instance already exists, while the AdapterManager keeps the Context of the first call.
 */
package com.fenvovel.carconnect;

import android.content.Context;
import android.util.Log;

import com.fenvovel.carconnect.impl.AdapterManager;
import com.fenvovel.tnlink.Config;

public class CarConnect {
    private static volatile Protocol sAdapterManager;

    public static Protocol carConnectProtocol(Context context) {
        Config.initInstance(context);
        com.fenvovel.carconnect.logging.Config.initInstance(context);
        com.fenvovel.carconnect.impl.Config.getInstance().setContext(context);
        if (sAdapterManager == null) {
            synchronized (CarConnect.class) {
                Log.d("TNCarConnectSDK", "CarConnectSDK version : " + BuildInfo.version);
                if (sAdapterManager == null) {
                    sAdapterManager = new AdapterManager(context);
                }
            }
        }
        return sAdapterManager;
    }
}
