package com.fenvovel.carconnect.impl.microserver;

import com.fenvovel.carconnect.Result;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSModuleDelegate;

/**
 * Passes the handler's raw bytes and data type through instead of JSON text.
 */
public class ImageModuleFactory implements MSHTTPModuleFactory {

    @Override
    public MSModuleDelegate create() {
        MSModuleDelegate delegate = new TnModuleDelegateBase() {
            @Override
            public Result handleHttpRequest(MSHTTPRequest httpRequest) {
                Result result = UIEAdapter.getResult(UIEAdapter.getInvokeProtocol(), reqParam.getOperation(), reqParam.getParameters());
                
                // Only the data type and data are copied; a result without an image (the handler's
                // JSON status, e.g. no map snapshot) goes back as it is.
                return result == null || result.getData() == null ? result : new Result(result.getDataType(), result.getData());
            }
        };
        
        return delegate;
    }

}
