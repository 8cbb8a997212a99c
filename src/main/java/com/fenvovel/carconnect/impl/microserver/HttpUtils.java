/*
 * Helpers that turn a request URI into a RequestParameter, group query pairs by name, and build
 * the no-cache, close-connection response headers used by MicroserverUtils.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.impl.utils.http.HeaderBuilder;
import com.dalvavan.microserver.http.Header;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpUtils {

    private static final String TAG = "TNCarConnectSDK";

    public static RequestParameter parseUri(URI uri) {
        if (uri == null) {
            Log.e(TAG, "URI is null. invalid parameter");
            return null;
        } else {
            Log.d(TAG, "parseURI");
        }

        // Parse the request path
        String path = uri.getPath().replaceFirst("^/", "");

        // Query pairs are percent-decoded as UTF-8 and kept in request order, repeats included.
        List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
        Log.d(TAG, "parseURI uri =" + uri);
        // parse output string type
        String output = "json";
        int requestId = -1;
        // Example: ?output=xml&request_id=7 gives output xml and id 7. A repeated key takes its
        // last value, and a missing, empty or non-numeric request_id leaves -1.
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i).getName().equals("output")) {
                output = params.get(i).getValue();
            } else if (params.get(i).getName().equals("request_id")) {
                String requestIdValue = params.get(i).getValue();
                if (requestIdValue != null && requestIdValue.length() > 0) {
                    try {
                        requestId = Integer.parseInt(requestIdValue);
                    } catch (NumberFormatException nfe) {
                        Log.w(TAG, "" + nfe);
                        requestId = -1;
                    }
                }
            }
        }

        return new RequestParameter(path, params, output, requestId);
    }

    public static Map<String, List<String>> pairList2Map(List<NameValuePair> pairsList) {
        if (pairsList == null) {
            return null;
        }

        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> valueList = null;

        // Repeated names collect every value in order, so a=1&b=2&a=3 gives a -> [1, 3] and b ->
        // [2].
        for (NameValuePair pair : pairsList) {
            if (map.containsKey(pair.getName())) {
                map.get(pair.getName()).add(pair.getValue());
            } else {
                valueList = new ArrayList<String>();
                valueList.add(pair.getValue());
                map.put(pair.getName(), valueList);
            }
        }

        return map;
    }

    /**
     * The content length must equal the number of bytes written afterwards, which is why callers
     * pass the encoded array length.
     */
    public static Header[] generateHeader(String contentType, int contentLength) {
        HeaderBuilder builder = new HeaderBuilder();
        builder.setCacheControl("no-cache");
        builder.setConnection("close");
        builder.setContentLength(contentLength);
        builder.setContentType(contentType);
        return builder.build();
    }

    /**
     * Header-only variant with content length 0 and no content type, for responses without a body.
     */
    public static Header[] generateHeader() {
        HeaderBuilder builder = new HeaderBuilder();
        builder.setCacheControl("no-cache");
        builder.setConnection("close");
        builder.setContentLength(0);
        return builder.build();
    }
}
