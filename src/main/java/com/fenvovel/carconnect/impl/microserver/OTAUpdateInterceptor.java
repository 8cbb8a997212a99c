/*
 * Watches proxied HTTP responses from the update servers. start accepts a response only when the
 * request host contains one of four fixed host fragments. The later doIntercept and end callbacks
 * pass the status line, headers and body through unchanged, while the body bytes are gathered and
 * logged. Chunks from doIntercept(BytePack) and end accumulate in one shared buffer that only end
 * empties, so each response must reach end before the next one begins.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.http.HttpRequestBase;
import com.dalvavan.microserver.http.StatusLine;
import com.dalvavan.microserver.modules.MSHTTPProxyResponseInterceptor;

import java.io.ByteArrayOutputStream;

/**
 * 
 *         This class is provided as a sample implementation of
 *         MSHTTPProxyResponseInterceptor which just prints
 */
public class OTAUpdateInterceptor implements MSHTTPProxyResponseInterceptor {
    private static final String TAG = "TNCarConnectSDK"
            + "-" + OTAUpdateInterceptor.class.getSimpleName();

    /**
     * Collects body chunks from doIntercept and end. It is cleared in end once the response
     * body has been taken out.
     */
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    private static final String newHost = "datlconnect.com";
    private static final String newApiHost = "api.datlconnect.com";
    private static final String oldHost = "tweddletech.com";
    private static final String UIEHost = "dalvavan.com";

    public OTAUpdateInterceptor() {
    }

    @Override
    public boolean start(HttpRequestBase httpRequestBase,
            StatusLine statusLine, Header[] headers) {

        Log.d(TAG, "2 handle http request : " + httpRequestBase);

        if (httpRequestBase != null && httpRequestBase.getURI() != null
                && httpRequestBase.getURI().getHost() != null
                && httpRequestBase.getURI().getHost().length() > 0) {
            // Lower-casing makes the fragment match case-insensitive, so a host written in upper
            // case is still recognised.
            String httpHost = httpRequestBase.getURI().getHost().toLowerCase();
            Log.d(TAG, "2 handle http request host : " + httpHost);
            Log.d(TAG, "2 handle http request host  newHost: "
                    + httpHost.contains(newHost));
            Log.d(TAG, "2 handle http request host  oldHost: "
                    + httpHost.contains(oldHost));
            Log.d(TAG, "2 handle http request host  UIEHost: "
                    + httpHost.contains(UIEHost));
            Log.d(TAG, "2 handle http request host  new host with api. : "
                    + httpHost.contains(newApiHost));

            if ( httpHost.contains(oldHost) 
            		|| httpHost.contains(UIEHost)
                    || httpHost.contains(newHost)
                    || httpHost.contains(newApiHost) ){
                Log.d(TAG, "possible ota request. handle http request : "
                        + httpRequestBase);
                return true;
            }
        }

        // Requests with no URI or an empty host are never claimed.
        return false;
    }

    @Override
    public StatusLine doIntercept(StatusLine statusLine) {
        Log.d(TAG, "doIntercept StatusLine ");

        if (statusLine != null) {
            Log.d(TAG, "status line : " + statusLine.getStatusCode() + ". "
                    + statusLine.getProtocolVersion() + ". "
                    + statusLine.getReasonPhrase());
        }

        // Returned unchanged, because this interceptor only observes.
        return statusLine;
    }

    @Override
    public Header[] doIntercept(Header[] headers) {
        Log.d(TAG, "doIntercept Header ");

        if (headers != null) {
            Log.d(TAG, "headers : " + headers);
        }
        return headers;
    }

    @Override
    public BytePack doIntercept(BytePack pack) {
        Log.d(TAG, "doIntercept BytePack ");

        // dump the html
        if (pack != null && pack.buffer != null && pack.length > 0) {

            Log.d(TAG, "doIntercept BytePack baos.write length = {}"
                    + pack.length);
            // Only the valid slice, length bytes starting at offset, is copied, and the pack
            // itself is returned untouched.
            baos.write(pack.buffer, pack.offset, pack.length);

        }
        Log.d(TAG, "doIntercept BytePack return ");

        return pack;
    }

    @Override
    public BytePack end(BytePack pack) {
        // dump the html
        if (pack != null && pack.buffer != null && pack.length > 0) {
            Log.d(TAG, "END response from ota WRITE");
            // The final pack, when it is non-empty, is appended before the buffer is read, so the
            // logged body is complete.
            baos.write(pack.buffer, pack.offset, pack.length);
        }

        byte[] otaResponsePacket = baos.toByteArray();
        // Reset right after copying, so the next response starts from an empty buffer instead of
        // being appended to this one.
        baos.reset();

        if (otaResponsePacket != null) {
            // Decoded with the platform default charset and split on newlines, so each line of the
            // body is logged separately.
            String otaResponse = new String(otaResponsePacket);

            String[] lines = otaResponse.split("\n");

            Log.d(TAG, "END response from ota 1 : " + "\n");
            for (String line : lines) {
                Log.d(TAG, line);
            }
            Log.d(TAG, "END response from ota 2 : " + otaResponse);
        }
        return pack;
    }

}
