/*
 * Rewrites outgoing proxied HTTP requests before they are sent. doIntercept first calls
 * setIsHUConnected(true) on the adapter singleton when it reports not connected. It then redirects
 * any request whose URI mentions the legacy OTA host, dalvavan.com or the new OTA host to a
 * software-update endpoint on redirectHost. The query of that endpoint is rebuilt from the
 * original currentVersion and HUType values plus an optional rounded vehicle position. Finally,
 * windows.net URIs are forced to https. redirectHost is a static field shared by all instances and
 * changed only through setRedirectHost.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;
import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.http.HttpRequestBase;
import com.dalvavan.microserver.modules.MSHTTPProxyRequestInterceptor;

import java.net.URI;
import java.util.Locale;

public class UJMLRequestInterceptor implements MSHTTPProxyRequestInterceptor
{
    private static final String TAG = "TNCarConnectSDK-" + UJMLRequestInterceptor.class.getSimpleName();

    private static final String oldHost = "legacy-ota.example";
    private static final String newHost = "api.ota-service.example";
    private static final String integrationRotaryHost = "int-api.ota-service.example";
    private static final String UIEHost = "dalvavan.com";
    /**
     * Static and shared by every instance; it starts as newHost and sets the host of every
     * redirected OTA request. Only integrationRotaryHost gets plain http, and every other host
     * gets https.
     */
    private static String redirectHost = newHost;

    /**
     * Null or empty input is ignored, so the previous host stays in effect. A change applies to
     * requests intercepted afterwards by any instance.
     */
    public static void setRedirectHost(String host)
    {
        if (host != null && host.length() > 0)
        {
            redirectHost = host;
        }
    }

    @Override
    public HttpRequestBase doIntercept(HttpRequestBase baseRequest)
    {
        Log.d("TNCarConnectSDK", "interceptor doIntercept");
        // Runs on each request: if an adapter instance exists and reports not connected, an
        // intercepted request is enough to mark it connected. When getInstance() returns null
        // nothing is set.
        if (UIEAdapter.getInstance() != null && ! UIEAdapter.getInstance().isConnected())
        {
            Log.d("TNCarConnectSDK", "interceptor set hu connected");
            UIEAdapter.getInstance().setIsHUConnected(true);
        }
        else
        {
            Log.d("TNCarConnectSDK", "interceptor get request while app is connected");
        }
        // The OTA rewrite runs first, so the windows.net check sees the already-redirected URI.
        interceptOTAServer(baseRequest);
        interceptWindowsDotNet(baseRequest);
        return baseRequest;
    }

    private void interceptWindowsDotNet(HttpRequestBase baeRequest)
    {
        URI uri = baeRequest.getURI();
        if (uri == null)
        {
            return;
        }
        String uriString = uri.toString();
        if (uriString.toLowerCase().contains("windows.net"))
        {
            if (uriString.toLowerCase().startsWith("http:"))
            {
                uriString = "https:" + uriString.substring(5);
            }
            uri = URI.create(uriString);
            baeRequest.setURI(uri);
        }
    }

    private void interceptOTAServer(HttpRequestBase baseRequest)
    {
        Log.d("TNCarConnectSDK", "interceptOTAServer ");
        URI uri = baseRequest.getURI();
        if (uri == null)
        {
            Log.d("TNCarConnectSDK", "interceptOTAServer uri null ");
            return;
        }
        Log.d(TAG, "uri = " + uri);

        String uriString = uri.toString();
        if (uriString.contains(oldHost) || uriString.contains(UIEHost) || uriString.contains(newHost))
        {
            // addParaMark records whether a '?' has already been written, so each later parameter
            // chooses '?' or '&'.
            boolean addParaMark = false ;
            boolean isHttp =false;
            
            StringBuilder uie = new StringBuilder();
            if (integrationRotaryHost.equals(redirectHost))
            {
                uie.append("http://").append(redirectHost).append("/1.0/softwareupdate");	
                isHttp = true;
            }
            else
            {
                uie.append("https://").append(redirectHost).append("/1.0/softwareupdate");	
            }

            // mark requests coming from the entune hosts
            int entunePlus = 0;
            if (uriString.contains(oldHost) || uriString.contains(UIEHost))
            {
                uie.append("?entune=1");
                entunePlus = 1;
            }
            // Setting addParaMark here too stops HUType and position from opening a second '?'
            // after entune=1.
            if (uriString.contains(oldHost) || uriString.contains(UIEHost))
            {
                addParaMark = true;
            }
            
            // Each copied parameter runs from its name up to, but not including, the next '&', or
            // to the end of the URI if no '&' follows.
            int versionIndex = uriString.indexOf("currentVersion");
            if (versionIndex != -1)
            {
                int versionEndIndex = uriString.indexOf("&", versionIndex);
                if (entunePlus == 1)
                {
                    uie.append("&");
                }
                else
                {
                    addParaMark = true;
                    uie.append("?");
                }
                if (versionEndIndex == -1)
                {
                    uie.append(uriString.substring(versionIndex));
                }
                else
                {
                    uie.append(uriString.substring(versionIndex, versionEndIndex));
                }
            }
            int idx = uriString.indexOf("HUType");
            if (idx != -1)
            {
                int HUTypeEndIndex = uriString.indexOf("&", idx);
                if (addParaMark)
                {
                    uie.append("&");
                }
                else
                {
                    addParaMark = true;
                    uie.append("?");
                }
                String strToAppend = null;
                if (HUTypeEndIndex == -1)
                {
                    strToAppend = uriString.substring(idx);
                }
                else
                {
                    strToAppend = uriString.substring(idx, HUTypeEndIndex);
                }
                if (isHttp)				
                {					
                    // On the integration host the last character of the copied HUType text is
                    // replaced by 1, so HUType=A2 becomes HUType=A1. The copied text always
                    // includes the six letters of the name, so the substring end is never
                    // negative.
                    strToAppend = strToAppend.substring(0, strToAppend.length()-1) + "1";				
                }				
                uie.append(strToAppend);
            }
            String positionJson = UIEAdapter.getInstance().getPositionJson();
            Log.d(TAG, "position json : " + positionJson);
            if (positionJson!=null)
            {
                try
                {
                    JSONObject jsonPosition = new JSONObject (positionJson).getJSONObject("vehicle_position");
                    if (jsonPosition != null)
                    {
                        double lat = jsonPosition.getDouble("lat");
                        double lon = jsonPosition.getDouble("lon");
                        // Coordinates are rounded to one decimal with a US locale so the decimal
                        // point is always '.', and %%2C writes a URL-encoded comma. For example,
                        // lat 37.77 and lon -122.42 give position=37.8%2C-122.4. A missing field
                        // or malformed JSON is logged, and the URI is used without position.
                        String posParam = String.format(Locale.US, "position=%.1f%%2C%.1f", lat, lon);
                        if (! addParaMark)
                        {
                            uie.append("?");
                            addParaMark = true;
                        }
                        else
                        {
                            uie.append("&");
                        }
                        uie.append(posParam);
                    }
                }
                catch (JSONException e)
                {
                    Log.e("TNCarConnectSDK", "parse position json error", e);
                }
                catch (NumberFormatException e)
                {
                    Log.e("TNCarConnectSDK", "parse position lat/lon error", e);
                }

            }
            System.out.println(uie.toString());

            // The request URI is replaced in place; this same request object is what doIntercept
            // returns.
            uri = URI.create(uie.toString());
            baseRequest.setURI(uri);
            Header[] headers = baseRequest.getAllHeaders();
            for (Header h : headers)
            {
                Log.d(TAG, "header : " + h.getName() + " - " + h.getValue());
            }
            Log.d(TAG, "new uri = " + baseRequest.getURI());
            Log.d("TNCarConnectSDK", "interceptOTAServer new uie = " + baseRequest.getURI());
        }
    }
}
