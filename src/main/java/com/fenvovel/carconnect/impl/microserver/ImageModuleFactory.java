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
                
                // Expects a non-null result from the invoke protocol. Only the data type and data
                // are copied.
                return new Result(result.getDataType(), result.getData());
            }
        };
        
        return delegate;
    }

}
