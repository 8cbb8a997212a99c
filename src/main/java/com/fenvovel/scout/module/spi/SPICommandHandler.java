package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;

import java.util.List;
import java.util.Map;

/**
 * the interface which deal with the request from Head Unit
 *
 */
public interface SPICommandHandler {
    /**
     * Answers one head unit command; uri selects the command, params carry its values.
     */
    public Result handleCommand(String uri, Map<String, List<String>> params, String allText);
}
