/*
 * Declares what CarConnect returns. setInvoker supplies the InvokeProtocol used for outgoing
 * calls, and onHttpResponse takes an id, status code, headers and body in two forms. send takes an
 * operation name with JSON, and each remaining setter takes one string for a named kind of state.
 */
package com.fenvovel.carconnect;

import java.util.List;

import org.apache.http.NameValuePair;

public interface Protocol {

    void setInvoker(InvokeProtocol invoker);

    void onHttpResponse(int id, int code, List<NameValuePair> headers, byte[] data);

    void onHttpResponse(int id, int code, List<NameValuePair> headers, byte[] data, int timeout, boolean priority);

    int send(String op, String json);

    int setDayNightStatus(String json);

    int setRouteDetail(String json);

    int setAlternativeRoute(String json);

    int setNavigationAudioPrompt(String json);

    int setTelephonyStatus(String json);

    int setNetworkStatus(String json);

    int setGpsStatus(String json);

    int setAppStatus(String json);

    int setNavigationStatus(String json);

    int setEntitySessionTransfer(String json);

    int setEtaStatus(String status);

    int setIntentToTransfer(String json);

    int setTrafficFlow(String json);

    int setPosition(String json);

    void clearNavigationAudioPrompt();
}
