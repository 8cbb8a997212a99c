/*
 * Sends phone-call requests through a dynamic proxy whose invocation handler is the MqttMessenger.
 * callPOI forwards the name, number and confirmation flag to CallProxy.CallPhone, and its @JsonKey
 * annotations label each argument. getPlayer fetches the shared instance from the application
 * context's system services, keyed by this class name.
 */
package com.fenvovel;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.JsonKey;
import com.fenvovel.lahaina.MqttMessenger;

import java.lang.reflect.Proxy;

public class CallPlayer {
    public static final String SERVICE_NAME = CallPlayer.class.getName();
    protected CallProxy callProxy = null;


    public static CallPlayer getPlayer() {
        return (CallPlayer) TnApplication.application.getApplicationContext().getSystemService(SERVICE_NAME);
    }

    public CallPlayer(MqttMessenger messenger) {
        // Every CallProxy method call is routed to the messenger's invoke.
        callProxy = (CallProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CallProxy.class}, messenger);
    }

    public interface CallProxy {
        void CallPhone(@JsonKey(name = "name") String name, @JsonKey(name = "number") String number, @JsonKey(name = "suppress") boolean suppress);
    }

    public void callPOI(String name, String number,boolean suppressConfirmation) {
        callProxy.CallPhone(name, number, suppressConfirmation);
    }

}
