/*
 * Logging configuration properties that LogDispatcher reads through getProperty.
 */
package com.fenvovel.foundation.log;

import com.fenvovel.foundation.util.ConfigProperties;

public class LogConfig extends ConfigProperties {
}
