/*
 * Copies log text that the head unit posts into the Android log. The body is decoded as UTF-8,
 * split on newline and logged line by line with an [hu log] prefix. A missing body is ignored.
 * Whatever the body, the handler returns a status 200 JSON, so dispatch writes a 200 reply.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;

import com.fenvovel.carconnect.Result;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

import java.io.UnsupportedEncodingException;

public class TnHULogModuleFactory implements MSHTTPModuleFactory{
    @Override
    public MSModuleDelegate create() {
        return new TnModuleDelegateBase(){
            
            @Override
            public Result handleHttpRequest(MSHTTPRequest httpreq) {
                byte[] postData = httpreq.getHttpBody();

                if (postData != null) {
                    Log.d(TAG, "post data length = " + postData.length);

                    try {
                        String strLines = new String(postData, "UTF-8");

                        // Splitting on \n alone leaves any \r at line ends. split drops trailing
                        // empty strings, so a final newline adds no blank log line.
                        String lines[] = strLines.split("\n");

                        for (String s : lines) {
                            Log.d(TAG, "[hu log] : " + s);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                return new Result("{\"status\":200}");
            }
        };
    }
}
