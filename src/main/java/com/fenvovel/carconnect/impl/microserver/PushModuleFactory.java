/*
 * Answers status queries from the head unit by reading the status JSON that UIEAdapter keeps under
 * the request's operation name. Each create() call returns a new delegate. Its handleHttpRequest
 * runs from TnModuleDelegateBase.dispatch, so reqParam is already parsed when it runs. A
 * navigation_status request first removes the entries its parameters name. The stored status is
 * then returned with a status 200 block merged in, or a status 500 body when nothing is stored.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.impl.utils.JSONUtils;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import org.apache.http.NameValuePair;

/**
 * Create delegate object when needed.
 * For each single push request, delegate will check it's validation and return request results.
 */
@SuppressWarnings("nls")
public class PushModuleFactory implements MSHTTPModuleFactory {

    protected static final String TAG = "TNCarConnectSDK";
    /**
     * Merged into each non-empty stored status, so the reply carries a nested status of 200 next
     * to the stored fields.
     */
    private final static String JSON_STATUS_OK = "{\"status\" : {\"status\" : 200}}";
    /**
     * Sent as the whole reply, with no merging, when nothing is stored for the operation; despite
     * its name it carries status 500.
     */
    private final static String JSON_STATUS_NO_CONTENT = "{\"status\" : {\"status\" : 500}}";

    @Override
    public MSModuleDelegate create() {
        return createDelegate();
    }

    MSModuleDelegate createDelegate() {
        return new TnModuleDelegateBase() {

            @Override
            public Result handleHttpRequest(MSHTTPRequest httpReq) {

                String json = null;
                UIEAdapter holder = UIEAdapter.getInstance();

                // reqParam was filled by the base dispatch before this call. For
                // navigation_status, each parameter names a status key and its value is an index
                // to drop. For example, a pair key=3 removes entry 3 under that key before the
                // status is read back. This includes an hsid parameter if one is present.
                if (reqParam.getOperation().equals("navigation_status") && reqParam.getParameters() != null && reqParam.getParameters().size() > 0) {
                    String key, value;

                    for (NameValuePair nvp : reqParam.getParameters()) {
                        key = nvp.getName();
                        value = nvp.getValue();

                        // The output parameter selects the response format, not a status entry, so
                        // it is skipped.
                        if (key.equalsIgnoreCase("output")) {
                            continue;
                        }

                        try {
                            holder.removeStatusByKeyAndIndex(key, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            // A non-numeric index only prints the trace; the loop carries on with
                            // the next pair.
                            e.printStackTrace();
                        }
                    }
                }

                if (holder != null) {
                    json = holder.retrieveStatusByKey(reqParam.getOperation());
                }

                // Both null and an empty string count as no stored status.
                if (json == null || json.length() == 0) {
                    json = JSON_STATUS_NO_CONTENT;
                } else {
                    json = JSONUtils.merge(json, JSON_STATUS_OK);
                    Log.d(TAG, "after merge = " + json);
                }

                return new Result(json);
            }
        };
    }

}
