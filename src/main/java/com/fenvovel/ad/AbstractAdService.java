/*
 * Base for ad services: supplies the manager's configuration and logs trace messages under the ads
 * domain, tagged with the given class's name.
 */
package com.fenvovel.ad;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

abstract class AbstractAdService implements AdService {

    static AdServiceConfig getConfig() {
        return AdServiceManager.getInstance().getConfig();
    }

    static void log(Class<?> clazz, LogEnum.LogPriority priority, String message) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.ads, LogEnum.LogType.trace, priority, null, clazz.getName(), message);
    }
}
