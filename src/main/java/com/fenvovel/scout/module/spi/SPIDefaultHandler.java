/*
 * Command handler that ignores every action, parameter and body and always answers with a null
 * Result.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;

import java.util.List;
import java.util.Map;

public class SPIDefaultHandler implements SPICommandHandler {

    @Override
    public Result handleCommand(String action, Map<String, List<String>> parameters, String body) {

        return null;
    }
}
