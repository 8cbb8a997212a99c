/*
 * Base for map services that clears both the route cache and the vector tile cache through the
 * MapServiceManager singleton. It also reads that singleton's config and logs trace messages under
 * the maps domain, using the given class's name as the source.
 */
package com.fenvovel.map;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

abstract class AbstractMapService implements MapService {
    @Override
    public void clearCache() {
        MapServiceManager.getInstance().clearMapRouteCache();
        MapServiceManager.getInstance().clearMapVectorTileCache();
    }

    static MapServiceConfig getConfig() {
        return MapServiceManager.getInstance().getConfig();
    }

    static void log(Class<?> clazz, LogEnum.LogPriority priority, String message) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.maps, LogEnum.LogType.trace, priority, null, clazz.getName(), message);
    }

    static void log(Class<?> clazz, LogEnum.LogPriority priority, String message, Throwable t) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.maps, LogEnum.LogType.trace, priority, null, clazz.getName(), message, t);
    }
}
