/*
 * Builds the request handler for general operations. Before forwarding each request to
 * UIEAdapter.getResult, it updates adapter state according to the operation name. On
 * start_navigation it clears navigation-related status, and on profile it stores the profile
 * parameters and vendor. On hu_login and hu_subscription it derives the vendor from a head unit
 * uuid or type. When UIESessionManager reports that handset IDs are supported, the result of a
 * profile request passes through profileOpGenerateHSID, which may add a fresh hsid to the JSON;
 * validateHSID lets profile requests through unchecked and sends all other operations to the base
 * check.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.service.HeartbeatService;
import com.fenvovel.carconnect.impl.utils.JSONUtils;
import com.fenvovel.json.JSONObject;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import org.apache.http.NameValuePair;

public class GeneralModuleFactory implements MSHTTPModuleFactory {

    @Override
    public MSModuleDelegate create() {
        MSModuleDelegate delegate = new TnModuleDelegateBase() {
            @Override
            public Result handleHttpRequest(MSHTTPRequest httpRequest) {
            	android.util.Log.d("TNCarConnectSDK", "GeneralModuleFactory handleHttpRequest: " + httpRequest.getMethod());
                /*
                 * reset status at "start_navigation"
                 */
                if (reqParam.getOperation().equals("start_navigation")) {
                    UIEAdapter adapter = UIEAdapter.getInstance();
                    if (adapter != null) {
                        adapter.removeStatusByKey("navigation_status");
                        adapter.removeStatusByKey("route_detail");
                        adapter.removeStatusByKey("audio_guidance");
                        adapter.removeStatusByKey("alternative_route");
                    }
                } else if (reqParam.getOperation().equals("profile")) {
                    /*
                     * store/update profile information at each profile request
                     */
                    
                    UIEAdapter adapter = UIEAdapter.getInstance();
                    if (adapter != null) {
                        JSONObject profileJsonObject = new JSONObject();
                        String vendor = "vendor-unknown";
                        // Every pair with both a name and a value is copied into the profile JSON.
                        // If several vendor pairs appear, the last one wins; with none, the vendor
                        // stays vendor-unknown.
                        for (NameValuePair pair : reqParam.getParameters()) {
                            if (pair == null || pair.getName() == null || pair.getValue() == null) continue;
                            
                            if (pair.getName().equals("vendor")) vendor = pair.getValue();
                            
                            profileJsonObject.put(pair.getName(), pair.getValue());
                        }
                        
                        adapter.setVendor(vendor);
                        // Stored under the key profile, which the heartbeat handler checks to
                        // decide whether to ask the client for a profile.
                        adapter.storeStatus("profile", profileJsonObject.toString());
                    }
                } else if (reqParam.getOperation().equals("hu_login")) {
                    // derive the vendor from the head unit uuid
                    UIEAdapter adapter = UIEAdapter.getInstance();
                    if (adapter != null) {
                        for (NameValuePair pair : reqParam.getParameters()) {
                            if (pair == null || pair.getName() == null || pair.getValue() == null) continue;
                            
                            if (pair.getName().equals("uuid")) {
                                // Example: uuid ABC:123 gives type ABC, which is shorter than 17
                                // characters and so maps to vendor-unknown. getVendorFromHUType
                                // falls back to that default rather than returning null, so any
                                // uuid pair sets the vendor.
                                String vendor = getVendorFromHUType(getHUTypeFromUUID(pair.getValue()));
                                if (vendor != null) adapter.setVendor(vendor);
                            }
                        }
                    }
                } else if (reqParam.getOperation().equals("hu_subscription")) {
                    // derive the vendor from the head unit type
                    UIEAdapter adapter = UIEAdapter.getInstance();
                    if (adapter != null) {
                        for (NameValuePair pair : reqParam.getParameters()) {
                            if (pair == null || pair.getName() == null || pair.getValue() == null) continue;
                            
                            if (pair.getName().equals("hu_type")) {
                                String vendor = getVendorFromHUType(pair.getValue());
                                if (vendor != null) adapter.setVendor(vendor);
                            }
                        }
                    }
                }
                
                // Called after the state updates above, so those changes are already in place when
                // the request is forwarded.
                Result result = UIEAdapter.getResult(UIEAdapter.getInvokeProtocol(), reqParam.getOperation(), reqParam.getParameters());
                
                if( UIESessionManager.isHandsetIDSupported() ){
                	Log.d("TNCarConnectSDK", "handleHttpRequest: isHandsetIDSupported");
                    return profileOpGenerateHSID(reqParam, result);
                }
                
                Log.d("TNCarConnectSDK", "handleHttpRequest: HS not supported");
                return result;
            }
            
            @Override
            protected boolean validateHSID(RequestParameter params) {
                // Without an operation name there is nothing to check, so the request is rejected.
                if (params == null || params.getOperation() == null) {
                    return false;
                }
                
                if (params.getOperation().equals("profile")) {
                    // only update heartbeat without validating HSID
                    HeartbeatService.getDefaultInstance().notifyHeartbeatReceived();
                    return true;
                }
                
                return super.validateHSID(params);
            }

            /**
             * 
             * @param params
             * @param result
             * @return
             */
            private Result profileOpGenerateHSID(RequestParameter params, Result result){
                android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID params = "+params+";  result = "+result);
                
            	// Missing request data returns the result untouched, and a null result stays null.
            	if( params == null || params.getOperation() == null || params.getParameters() == null){
            	    android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID out 1 with result");
            		return result;
            	}

            	if( result == null ){
            	    android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID out 2 null");
            		return null;
            	}
            	
            	if( params.getOperation().equals("profile") ){
            		int hsid = getHSID(params);
            		
            		// generate a new hsid in two conditions: 1) not found; 2) expired. 
            		if( hsid == -1 || !UIESessionManager.getInstance().isActiveHandsetID(hsid) ){
            			hsid = UIESessionManager.generateHSID();
            			// Example: a generated hsid of 42 gives the fragment {"hsid":42}, which
            			// JSONUtils.merge combines with the handler's JSON; that id is then
            			// recorded as the active handset id.
            			String str = "{\"hsid\":"+hsid+"}";
		    			result = new Result(JSONUtils.merge(result.getJson(), str));
            			UIESessionManager.getInstance().setActiveHSID(hsid);
            			///WARNING: keep this log for debugging quickly! ///
            			android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID out 3 with result");
            			return result;
            		}
            	
            	}

            	// Profile requests with a still-active hsid, and every other operation, return the
            	// handler's result unchanged.
            	android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID out 4 with result");
            	return result;
            }
        };
        
        android.util.Log.d("TNCarConnectSDK", "profileOpGenerateHSID out 5 with module " + delegate);

        return delegate;
    }

    // the head unit type is the part of the uuid before the first ':'
    static String getHUTypeFromUUID(String aHuUUID) {
        if(aHuUUID == null ){
            return null;
        }
        
        String type = null;
        
        // split drops trailing empty pieces, so ABC: gives a single piece and is returned whole
        // and untrimmed. ABC:1:2 gives ABC, and :X gives an empty type.
        String[] strAry = aHuUUID.split(":");
        if(strAry != null && 1 != strAry.length) {
            type = strAry[0].trim();
        } else {
            type = aHuUUID;
        }
        
        return type;
    }
    

    
    // the vendor is encoded in the 17th character of the head unit type
    static String getVendorFromHUType(String aHUType){
        // Null, any value shorter than 17 characters, or any other character at index 16 yields
        // vendor-unknown, so the method never returns null.
        String vendor = "vendor-unknown";
        
        if( aHUType == null || 17 > aHUType.length()){
            return vendor;
        }
        
        char c = aHUType.charAt(16);
        if(  '0' == c ) {    //Toyota
            vendor = "toyota-waikiki";
        } else if( '1' == c ){    //Lexus
            vendor = "lexus-waikiki";
        }
        return vendor;
    }
}
