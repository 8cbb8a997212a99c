/*
 * Builds the heartbeat handler. Each heartbeat first triggers an SPI status check which, when
 * running as a service, launches a fixed app activity if the SPI is not ready. The request may
 * then update the heartbeat timeout and the vendor. The reply tells the client whether a profile
 * has already been stored through the general module, and if not, asks for the profile operation
 * next.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.content.ComponentName;
import android.content.Intent;

import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.Config;
import com.fenvovel.carconnect.impl.GlobalContext;
import com.fenvovel.carconnect.impl.service.HeartbeatService;
import com.fenvovel.carconnect.logging.Log;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import org.apache.http.NameValuePair;

/**
 * Heartbeat Module factory, TCA provides a heartbeat mechanism.
 */
public class HeartbeatModuleFactory implements MSHTTPModuleFactory {
    protected static final String TAG = "TNCarConnectSDK";
    
    private static final String JSON_STATUS_OK = "{\"status\" : {\"status\" : 200}}";
    
    /**
     * The same status plus require_operation, which tells the client to send a profile request
     * next.
     */
    private static final String JSON_STATUS_REQUIRE_PROFILE = "{\"status\" : {\"status\" : 200}, \"require_operation\" : \"profile\"}";
    
    @Override
    public MSModuleDelegate create() {
        MSModuleDelegate delegate = new TnModuleDelegateBase() {

            @Override
            public void beforeAction() {
                if (reqParam == null) {
                    Log.v(TAG, "bad heartbeat request");
                } else {
                    Log.v(TAG, "handle heartbeat request " + reqParam.getRequestId());
                }
                
                // Runs even when reqParam is null, so the SPI check happens for every heartbeat,
                // including one whose parameters could not be parsed.
                HeartbeatModuleFactory.this.recheckSPIStatus();
                
                super.beforeAction();
            }

            @Override
            public Result handleHttpRequest(MSHTTPRequest httpRequest) {
            	android.util.Log.d(TAG, "HeartbeatModuleFactory handleHttpRequest: " + httpRequest.getMethod());
                int paramSize = reqParam.getParameters().size();
                
                String json = null;
                String vendor = null;
                
                if (paramSize > 0) {
                    for (NameValuePair pair : reqParam.getParameters()) {
                        if (pair == null || pair.getName() == null) continue;
                        
                        // The timeout is in seconds and must parse as a positive integer. A value
                        // of 30 is passed on, while 0, -5 or abc are logged and ignored, which
                        // leaves the current timeout in place.
                        if (pair.getName().equals("timeout")) {
                            int timeoutInSeconds;
                            try {
                                timeoutInSeconds = Integer.parseInt(pair.getValue());
                            } catch (NumberFormatException nfe) {
                                Log.v(TAG, "invalid heartbeat timeout : " + pair.getValue());
                                continue;
                            }
                            if (timeoutInSeconds > 0) {
                                HeartbeatService.getDefaultInstance().setTimeout(timeoutInSeconds);
                            } else {
                                Log.v(TAG, "invalid heartbeat timeout : " + timeoutInSeconds);
                            }
                        } else if (pair.getName().equals("vendor")) {
                            // A later vendor pair overrides an earlier one; a null value leaves
                            // the adapter's vendor untouched.
                            vendor = pair.getValue();
                        }
                    }
                }
                
                UIEAdapter adapter = UIEAdapter.getInstance();
                // With no adapter the vendor is dropped and the reply is a Result built from null
                // JSON.
                if (adapter != null) {
                    if (vendor != null) {
                        adapter.setVendor(vendor);
                    }
                    
                    if (null != adapter.retrieveStatusByKey("profile")) {
                        // if device already exist, return OK
                        json = JSON_STATUS_OK;
                    } else {
                        // if no device, requires profile information
                        json = JSON_STATUS_REQUIRE_PROFILE;
                    }
                }
                
                Log.v(TAG, "heartbeat json : " + json);
                return new Result(json);
            }
        };
        
        return delegate;
    }

    /**
     * If first time run as Service, need to check SPI status!
     */
    private void recheckSPIStatus() {
        // The check is needed only when running as a service; in other modes nothing happens.
        if (!Config.getInstance().isRunAsService()) {
            return;
        }

        UIEAdapter adapter = UIEAdapter.getInstance();
        // A missing adapter, or a missing invoker below, is treated like an uninitialised SPI and
        // also launches the activity.
        if (adapter == null) {
            startScout4CarsActivity();
            return;
        }
        
        InvokeProtocol invoker = adapter.getInvoker();
        if (invoker == null) {
            startScout4CarsActivity();
            return;
        }
        
        // The SPI counts as not ready if the call gives no result, null or empty JSON, or JSON
        // matching the spi_init false text exactly, spaces included.
        Result result = invoker.invokeWithOperation("check_spi_status", null, "v1");
        
        // if spi not exist, need to start activity!
        if (result == null ||
                result.getJson() == null ||
                result.getJson().length() == 0 || 
                result.getJson().equals("{\"spi_init\" : false}")) {
            startScout4CarsActivity();
        }
    }
    
    private void startScout4CarsActivity() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.fenvovel.app.android.scout4cars", "com.fenvovel.app.android.scout4cars.FenvoVel"));
        // Android requires NEW_TASK to start an activity from a non-activity context such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Log.d(TAG, "start activity from service ??");
        // Requires GlobalContext to have been set first, because getContext returns null until
        // then.
        GlobalContext.getContext().startActivity(intent);
    }
}
