/*
 * Map engine configuration with no members of its own; all behaviour comes from ConfigProperties.
 */
package com.fenvovel.map.engine;

import com.fenvovel.foundation.util.ConfigProperties;

public class MapEngineConfig extends ConfigProperties {
}
