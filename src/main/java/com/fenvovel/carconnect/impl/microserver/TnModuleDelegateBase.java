/*
 * Shared request pipeline for the microserver module delegates. dispatch parses the request into
 * reqParam and marks the head unit connected. It rejects a request without an operation with 400
 * and answers 503 when the invoke protocol is missing. It then checks the handset id before
 * calling the subclass's handleHttpRequest. The subclass only builds a Result, which dispatch
 * turns into the HTTP reply. validateHSID and getHSID read the hsid parameter and use
 * UIESessionManager and HeartbeatService to accept, tolerate or reset the session.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.service.HeartbeatService;
import com.fenvovel.json.JSONObject;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSHTTPResponder;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import org.apache.http.NameValuePair;

public abstract class TnModuleDelegateBase implements MSModuleDelegate {

    protected static final String TAG = "TNCarConnectSDK";
    /**
     * Set at the start of each dispatch and read by subclasses inside handleHttpRequest. As an
     * instance field, it holds only the latest request handled by this delegate instance.
     */
    RequestParameter reqParam;

    private void logRequest(MSHTTPRequest httpReq) {
        if (httpReq != null && httpReq.getRequestInfo() != null && httpReq.getRequestInfo().getRequestUri() != null) {
            Log.d(TAG, "hu request : " + httpReq.getRequestInfo().getRequestUri());
        }
    }

    private void logRequestComplete(MSHTTPRequest httpReq) {
        if (httpReq != null && httpReq.getRequestInfo() != null && httpReq.getRequestInfo().getRequestUri() != null) {
            Log.d(TAG, "hu request complete : " + httpReq.getRequestInfo().getRequestUri());
        }
    }

    private void logResponse(String strJson) {
        if (strJson != null) {
            // print the whole json in chunks.
            final int unit = 500;
            Log.v(TAG, "json length = " + strJson.length());
            Log.v(TAG, "json response -> hu : ");

            String log;
            for (int i = 0; i < strJson.length(); i += unit) {
                if (i + unit > strJson.length()) {
                    log = strJson.substring(i);
                    Log.v(TAG, (i / unit) + "th. " + log);
                } else {
                    log = strJson.substring(i, i + unit);
                    Log.v(TAG, (i / unit) + "th. " + log);
                }
            }
        }
    }

    @Override
    public void dispatch(MSHTTPRequest httpReq, MSHTTPResponder httpResp) {
        logRequest(httpReq);

        // Any incoming request marks the head unit as connected. This happens before parsing, so
        // it also applies to requests rejected below.
        if (UIEAdapter.getInstance() != null && !(UIEAdapter.getInstance().isConnected())) {
            Log.d(TAG, "TnModuleDelegateBase set hu connected");
            UIEAdapter.getInstance().setIsHUConnected(true);
        }

        // Must come before handleHttpRequest, which reads reqParam instead of parsing the request
        // again.
        reqParam = MicroserverUtils.getRequestParameter(httpReq);

        // The early returns below skip afterAction and the completion log. Those run only for
        // requests that reach the validation path.
        beforeAction();

        // invalid request.
        if (reqParam == null || reqParam.getOperation() == null || reqParam.getOperation().length() == 0) {
            Log.e(TAG, "Parse uri error.");

            // generate 400 error message.
            MicroserverUtils.writeResponse(httpResp, 400);
            return;
        }

        if (UIEAdapter.getInvokeProtocol() == null) {
            Log.e(TAG, "internel invoke is null");

            // generate 503 error message.
            MicroserverUtils.writeResponse(httpResp, 503);
            return;
        }

        Result result = null;
        // heartbeat requests are handled even when the hsid does not match.
        if (validateHSID(reqParam)  || reqParam.getOperation().equals("heartbeat")) {
            Log.d(TAG, "dispatch -> reqParams operation" + reqParam.getOperation());

            Log.d(TAG, "dispatch -> reqParams request id" + reqParam.getRequestId());

            result = handleHttpRequest(httpReq);
            
            Log.d(TAG, "dispatch -> validateHSID");
        } else {
            Log.d(TAG, "dispatch -> validateHSID failed");
            // A failed check is answered with an ordinary status 200 body flagged hsid_error, not
            // with an HTTP error code.
            result = new Result(UIESessionManager.HSIDMismatchJsonResponse);
        }

        // A null Result maps to 500, as does a Result with neither JSON nor data below.
        if (result == null) {
            Log.d(TAG, "dispatch -> server  error");
            MicroserverUtils.writeResponse(httpResp, 500);
        } else {
            if (result.getJson() != null && result.getJson().length() > 0) {

                String json = result.getJson();

                Log.d(TAG, "dispatch -> json response");

                if (reqParam.hasRequestId()) {
                    Log.d(TAG, "dispatch -> json response -> has request id");

                    // The handler's JSON must parse as an object here so that request_id can be
                    // added. For example, request id 7 yields "request_id":7 in the reply.
                    JSONObject jsonObject = new JSONObject(json);
                    
                    jsonObject.put("request_id", reqParam.getRequestId());

                    Log.d(TAG, "dispatch -> json response -> get request id" + reqParam.getRequestId());

                    json = jsonObject.toString();
                }
                
                logResponse(json);
                
                // valid request. return results.
                MicroserverUtils.writeResponse(httpResp, 200, json, reqParam.getOutputFormat());
            } else {
                // When there is no JSON, the Result's bytes are sent as image/png with status 200.
                if (result.getData() != null && result.getData().length > 0) {
                    MicroserverUtils.writeResponse(httpResp, "image/png", 200, result.getData());
                } else {
                    // generate 500. server error message.
                    MicroserverUtils.writeResponse(httpResp, 500);
                }
            }
        }

        afterAction();

        logRequestComplete(httpReq);
    }

    public abstract Result handleHttpRequest(MSHTTPRequest httpReq);

    /**
     * Check HSID validation.
     */
    protected boolean validateHSID(RequestParameter reqParam) {
        // With handset ids unsupported, every request is accepted and counts as a heartbeat.
        if(!UIESessionManager.isHandsetIDSupported()){
            HeartbeatService.getDefaultInstance().notifyHeartbeatReceived();
            return true;
        }
        
        // Without parameters there is no hsid to check, so the request is refused without touching
        // session state.
        if(reqParam == null || reqParam.getOperation() == null || reqParam.getParameters() == null) {
            return false;
        }
        
        int hsid = getHSID(reqParam);
        
        Log.v(TAG, "*** hsid = " + hsid);

        // Only a match with the active id refreshes the heartbeat. A tolerated previous id is
        // accepted without refreshing it.
        if (UIESessionManager.getInstance().isActiveHandsetID(hsid)) {
            HeartbeatService.getDefaultInstance().notifyHeartbeatReceived();
            return true;
        }

        // This also accepts -1, which is what getHSID returns when hsid is absent, within 15
        // seconds of the last setActiveHSID.
        if (UIESessionManager.getInstance().isPreviousHandsetID(hsid)) {
            return true;
        }

        // unknown hsid: reset the connection state.
        Log.v(TAG, "not previous handset id, reset connection state");
        // An unknown id drops the connection and records the id as the head unit's last one.
        // setActiveHSID then clears the active id and restamps connectTime. As a result, the same
        // id sent again within 15 seconds is accepted by isPreviousHandsetID.
        HeartbeatService.getDefaultInstance().setConnectionState(false);
        UIESessionManager.getInstance().setPreviousHSIDInHU(hsid);
        // invalidate active hsid.
        UIESessionManager.getInstance().setActiveHSID(UIESessionManager.INVALID_HANDSET_ID);

        return false;
    }
    
    /**
     * Returns the first hsid value that parses as an int, and the name match is case-sensitive.
     * Unparseable values are skipped and the search continues: hsid=x followed by hsid=42 gives
     * 42. With no usable value the result is INVALID_HANDSET_ID.
     */
    protected static int getHSID(RequestParameter reqParam)
    {
        if (reqParam == null || reqParam.getParameters() == null) {
            Log.d(TAG, "getHSID invalid hs id");
            return UIESessionManager.INVALID_HANDSET_ID;
        }
        
        Log.d(TAG, "getHSID params = " + reqParam.getParameters().toString());

        // get predefined HANDSETID
        int HSID = UIESessionManager.INVALID_HANDSET_ID;

        for (NameValuePair nvp : reqParam.getParameters()) {
            String name = nvp.getName();
            if (name == null || !name.equals("hsid")) {
                continue;
            }

            String value = nvp.getValue();
            if (value == null) {
                continue;
            }

            try {
                HSID = Integer.parseInt(value);
                break;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "getHSID HSID = " + HSID);
        return HSID;
    }
    
    
    public void beforeAction() {
        Log.v(TAG, "@" + getClass().getSimpleName() + ".Dispatch");
    }

    public void afterAction() {
        Log.v(TAG, "#" + getClass().getSimpleName() + ".Dispatch");
    }
}
