/*
 * Location settings, naming the config key for the default anchor position.
 */
package com.fenvovel.core.location;

import com.fenvovel.foundation.util.ConfigProperties;

/**
 * Supply location configuration extend ConfigProperties
 *
 */
public class TnLocationConfig extends ConfigProperties
{
    public static String KEY_DEFAULT_LOCATION = "location.default.anchor";
}
